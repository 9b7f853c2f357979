/*
 * A bottom input bar for homework messages that switches between a voice mode, which shows a
 * record button, and a text mode, which shows an edit field with the soft keyboard. In text mode
 * the right-hand icon is the send button while there is non-blank text and the attachment button
 * otherwise. afterTextChanged hands that toggle to PanelUpdateTask through a Handler and cuts
 * input to 500 characters. Send and attachment taps are passed to the OnPanelListener set with
 * setListener.
 */
package com.norvero.schoolinfo.widget.view;

import android.annotation.TargetApi;
import android.content.Context;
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
import com.norvero.schoolinfo.AppResourceIds;

public class HomeworkBottomPanel extends LinearLayout implements TextWatcher,View.OnClickListener {
    public HomeworkBottomPanel(Context context) {
        super(context);
        toaster = new ToastHelper(context);
        initViews();
    }

    @TargetApi(11)
    public HomeworkBottomPanel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        toaster = new ToastHelper(context);
        initViews();
    }

    public HomeworkBottomPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        toaster = new ToastHelper(context);
        initViews();
    }

    /**
     * Starts false, so the first updateInputMode call from initViews shows the text input and asks
     * for the keyboard.
     */
    private boolean voiceMode = false;
    private ImageView switchImage;
    /**
     * attachmentImage and sendImage are package-private because PanelUpdateTask sets their
     * visibility directly.
     */
    ImageView attachmentImage;
    ImageView sendImage;
    private Button recordButton;
    private EditText contentEdit;
    private ToastHelper toaster;

    private void initViews() {
        // Inflating with attachToRoot true makes the layout's views children of this panel, so the
        // findViewById calls below resolve against it.
        LayoutInflater.from(getContext()).inflate(AppResourceIds.LayoutIds.homework_bottom_panel, this, true);

        switchImage = (ImageView) findViewById(AppResourceIds.ViewIds.switch_iv);
        attachmentImage = (ImageView) findViewById(AppResourceIds.ViewIds.add_attachment_iv);
        sendImage = (ImageView) findViewById(AppResourceIds.ViewIds.iv_send);

        recordButton = (Button) findViewById(AppResourceIds.ViewIds.record_button);
        contentEdit = (EditText) findViewById(AppResourceIds.ViewIds.content_et);
        contentEdit.addTextChangedListener(this);

        switchImage.setOnClickListener(this);
        attachmentImage.setOnClickListener(this);
        sendImage.setOnClickListener(this);

        // Must run after every view is looked up, because it sets the icon and visibility of each
        // of them.
        updateInputMode();
    }

    private void updateInputMode(){
        if (voiceMode){
            //switch to voice mode, hide soft keyboard and toggle inputs.
            switchImage.setImageResource(AppResourceIds.DrawableIds.icon_soft_keyboard);
            recordButton.setVisibility(VISIBLE);
            contentEdit.setVisibility(GONE);
            attachmentImage.setVisibility(VISIBLE);
            sendImage.setVisibility(GONE);
            CommonUtils.hideSoftInput(contentEdit);
        }else{
            //switch to text mode, show soft keyboard and toggle inputs.
            switchImage.setImageResource(AppResourceIds.DrawableIds.icon_audio);
            recordButton.setVisibility(GONE);
            contentEdit.setVisibility(VISIBLE);
            // Here any character, spaces included, counts as text, so a field holding only spaces
            // shows the send button when switching back to text mode.
            boolean hasText = !TextUtils.isEmpty(contentEdit.getText().toString());
            attachmentImage.setVisibility(hasText ? GONE : VISIBLE);
            sendImage.setVisibility(hasText ? VISIBLE : GONE);
            CommonUtils.showSoftInput(contentEdit);
        }
    }

    /**
     * Setting empty text fires afterTextChanged, which posts a task that hides send and shows
     * attachment again.
     */
    public void clearInput(){
        contentEdit.setText("");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == AppResourceIds.ViewIds.switch_iv) {
            // Each tap on the switch icon flips the mode and rebuilds the whole input state from
            // the new flag.
            voiceMode = !voiceMode;
            updateInputMode();
        } else if (id == AppResourceIds.ViewIds.iv_send) {
            if (listener != null){
                // The raw text, untrimmed, goes to the listener; the panel keeps it, so clearing
                // is up to the caller through clearInput. With no listener set the tap is ignored.
                listener.onSendClick(contentEdit.getText().toString());
            }

        } else if (id == AppResourceIds.ViewIds.add_attachment_iv) {
            if (listener != null){
                listener.onAttachmentClick();
            }
        }
    }

    /**
     * Field initializers run before the constructor body, so this Handler exists before initViews
     * can trigger afterTextChanged; it posts to the Looper of the thread that builds the panel.
     */
    private Handler handler = new Handler();

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Text that is null, empty or whitespace only gives false; for example "  " hides the send
        // button.
        boolean hasText = s != null && s.length() > 0 && ! TextUtils.isEmpty(s.toString().trim());
        // Posted instead of applied at once, so the visibility change runs after the current
        // text-change callback has returned.
        handler.post(new PanelUpdateTask(this, hasText));

        Editable body = contentEdit.getText();
        // Read before setText, which replaces the text and resets the selection.
        int selEndIndex = Selection.getSelectionEnd(body);
        // For example, pasting until the text is 520 characters with the cursor at 520 keeps the
        // first 500 characters and moves the cursor to 500; a cursor at 10 stays at 10.
        if (body.length() > 500){
            String str = body.toString();
            String newStr = str.substring(0, 500);
            // This re-enters afterTextChanged, which sees 500 characters, posts one more task and
            // does not truncate again.
            contentEdit.setText(newStr);
            body = contentEdit.getText();
            int newLen = body.length();
            if (selEndIndex > newLen) {
                selEndIndex = body.length();
            }
            Selection.setSelection(body, selEndIndex);
            toaster.showToast(AppResourceIds.StringIds.no_more_than_five_hundred);
        }
    }

    public interface OnPanelListener {
        void onSendClick(String text);
        void onAttachmentClick();
    }

    private OnPanelListener listener;
    public void setListener(OnPanelListener listener) {
        this.listener = listener;
    }
}
