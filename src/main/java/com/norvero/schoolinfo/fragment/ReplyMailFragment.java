/*
 * Shows a dialog pinned to the bottom of the screen, with a text box and a send button for writing
 * a mail reply; the soft keyboard opens with it. On send, the trimmed text is checked. Empty text
 * shows a hint toast and the dialog stays open. Otherwise, if the host activity implements
 * OnReplySubmitListener, the keyboard is hidden, the dialog closes, and the text goes to submit.
 */
package com.norvero.schoolinfo.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.common.util.CommonUtils;
import com.common.util.MaxLengthTextWatcher;
import com.common.util.ToastHelper;
import com.norvero.schoolinfo.AppResourceIds.LayoutIds;
import com.norvero.schoolinfo.AppResourceIds.StringIds;
import com.norvero.schoolinfo.AppResourceIds.ViewIds;

public class ReplyMailFragment extends DialogFragment implements View.OnClickListener {
    private static final String TAG = ReplyMailFragment.class.getSimpleName();

    public interface OnReplySubmitListener {
        void submit(String content);
    }

    /**
     * Input limited by a MaxLengthTextWatcher given a limit of 30.
     */
    private EditText contentInput;
    private ImageView sendButton;
    private ToastHelper toaster;
    /**
     * Stays null when the host activity does not implement OnReplySubmitListener; in that case a
     * non-empty send does nothing.
     */
    private OnReplySubmitListener listener;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The layout is set after super, because DialogFragment attaches the view to the dialog
        // there; the window spans the full width and its height wraps the content.
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity != null && activity instanceof OnReplySubmitListener) {
            listener = (OnReplySubmitListener) activity;
        }
    }

    /**
     * Only the send button is handled. When text is present but there is no listener, the dialog
     * stays open with the text kept.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.iv_send) {
            String content = contentInput.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                toaster.show(StringIds.hint_text_input);
            } else if (listener != null) {
                // The keyboard is hidden while the input view is still attached, then the dialog
                // closes before the host starts handling the reply.
                CommonUtils.hideSoftInput(contentInput);
                dismiss();
                listener.submit(content);
            }
        }
    }

    /**
     * The toaster is created here because onClick needs it to warn about empty input.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toaster = new ToastHelper(getActivity());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        // 让输入法自动弹出
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        // Changes only the gravity; width and height are set later in onActivityCreated.
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;   // 设置对话框置底显示
        window.setAttributes(params);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutIds.fragment_reply_mail, container, false);
        contentInput = (EditText) rootView.findViewById(ViewIds.et_content);
        sendButton = (ImageView) rootView.findViewById(ViewIds.iv_send);
        sendButton.setOnClickListener(this);
        // The watcher receives the activity and the EditText it limits.
        contentInput.addTextChangedListener(new MaxLengthTextWatcher(getActivity(), contentInput, 30));
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
