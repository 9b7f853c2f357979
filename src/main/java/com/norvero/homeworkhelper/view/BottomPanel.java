/*
 * Input bar that switches between a text mode and an audio record mode, and passes send and
 * attachment taps to a registered listener. Every constructor calls initView, which inflates the
 * layout into the panel itself and looks up all child views, so they exist before any other method
 * runs. In text mode, a text watcher swaps the attachment button for the send button once the
 * trimmed text is non-empty. The same watcher caps the content at 500 characters and shows a toast
 * when it cuts the text.
 */
package com.norvero.homeworkhelper.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.common.util.CommonUtils;
import com.common.util.ToastHelper;
import com.norvero.homeworkhelper.AppResources;

public class BottomPanel extends LinearLayout implements TextWatcher, View.OnClickListener {


    private BottomPanelListener listener;
    /**
     * Bound to the looper of the thread that builds the view; used to defer the button swap out of
     * the text-change callback.
     */
    private Handler handler = new Handler();

    private ToastHelper toaster;

    /**
     * Starts false, so the first updateInputMode call opens the panel in text mode and asks for
     * the keyboard.
     */
    private boolean audioMode = false;

    private ImageView switchButton;
    private Button recordButton;
    private EditText contentEditText;
    ImageView addAttachmentButton;
    ImageView sendButton;


    public interface BottomPanelListener {
        void onSend(String content);
        void onAttachmentClick();
    }


    public BottomPanel(Context context) {
        super(context);

        initView();
    }

    public BottomPanel(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public BottomPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }


    private void initView() {

        toaster = new ToastHelper(getContext());

        LayoutInflater.from(getContext()).inflate(AppResources.Layout.bottom_panel, this, true);

        switchButton = (ImageView) findViewById(AppResources.Id.switch_iv);
        addAttachmentButton = (ImageView) findViewById(AppResources.Id.add_attachment_iv);
        sendButton = (ImageView) findViewById(AppResources.Id.iv_send);
        recordButton = (Button) findViewById(AppResources.Id.record_button);
        contentEditText = (EditText) findViewById(AppResources.Id.content_et);

        contentEditText.addTextChangedListener(this);

        switchButton.setOnClickListener(this);
        addAttachmentButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);

        // Applies the starting mode, so the views match audioMode before the first layout.
        updateInputMode();
    }


    /**
     * Audio mode shows the record and attachment buttons and hides the text box, send button and
     * keyboard. Text mode shows the box, chooses between attachment and send buttons by whether
     * the current text is empty, and then requests the keyboard.
     */
    private void updateInputMode() {

        if (audioMode) {
            switchButton.setImageResource(AppResources.Drawable.icon_soft_keyboard);

            recordButton.setVisibility(VISIBLE);
            contentEditText.setVisibility(GONE);
            addAttachmentButton.setVisibility(VISIBLE);
            sendButton.setVisibility(GONE);

            // 隐藏键盘
            CommonUtils.hideSoftInput(contentEditText);

        } else {
            switchButton.setImageResource(AppResources.Drawable.icon_audio);

            recordButton.setVisibility(GONE);
            contentEditText.setVisibility(VISIBLE);

            // Unlike afterTextChanged, this check does not trim, so text made only of spaces shows
            // the send button here.
            boolean hasText = !TextUtils.isEmpty(contentEditText.getText().toString());

            addAttachmentButton.setVisibility(hasText ? GONE : VISIBLE);
            sendButton.setVisibility(hasText ? VISIBLE : GONE);


            // 显示键盘
            CommonUtils.showSoftInput(contentEditText);
        }
    }


    public void clearText() {
        // Setting empty text fires afterTextChanged, which posts the swap back to the attachment
        // button.
        contentEditText.setText("");
    }


    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {

        // Whitespace-only text counts as empty, so the attachment button stays visible.
        boolean hasText = editable != null && editable.length() > 0 && !TextUtils.isEmpty(editable.toString().trim());
        // Posted instead of applied directly, so the visibility change runs after the current
        // text-change dispatch ends.
        handler.post(new PanelVisibilityTask(this, hasText));

        Editable editable2 = contentEditText.getText();

        // 限制字数不超过500
        int maxContentLength = 500;
        // Example: pasting up to 520 characters with the cursor at the end keeps the first 500 and
        // clamps the cursor from 520 to 500. The setText inside this branch fires afterTextChanged
        // again with exactly 500 characters, which skips the branch, so the nested call stops
        // after one level.
        if (editable2.length() > maxContentLength) {

            // The cursor is read before setText, because setText resets the selection.
            int start = Selection.getSelectionEnd(editable2);
            String from = editable2.toString();
            contentEditText.setText(from.substring(0, maxContentLength));

            Editable newable = contentEditText.getText();

            if (start > newable.length()) {
                start = newable.length();
            }

            Selection.setSelection(newable, start);

            // 超过最大长度的提示
            String format = getContext().getResources().getString(AppResources.Str.format_no_more_than);
            String text = String.format(format, maxContentLength);
            toaster.show(text);
        }

    }


    @Override
    public void onClick(View v) {

        int id = v.getId();

        if (id == AppResources.Id.switch_iv) {
            // Each tap flips the mode and reapplies the visibility and keyboard state.
            audioMode = !audioMode;
            updateInputMode();
        } else if (id == AppResources.Id.iv_send) {
            if (listener != null) {
                // Sends the raw, untrimmed text; the box is not cleared here, clearText does that.
                listener.onSend(contentEditText.getText().toString());
            }

        } else if (id == AppResources.Id.add_attachment_iv) {

            if (null != listener) {
                listener.onAttachmentClick();
            }

        }

    }


    public void setListener(BottomPanelListener listener) {
        this.listener = listener;
    }
}
