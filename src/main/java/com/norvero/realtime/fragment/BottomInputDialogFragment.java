/*
 * Bottom-docked dialog that collects one comment and passes it to an OnSendListener set by the
 * caller. onCreateDialog removes the title, anchors the window to the bottom and asks for the soft
 * keyboard. onCreateView inflates the layout, wires the send button and caps the input at 500
 * characters. onActivityCreated then makes the window transparent and full width. On send, the
 * text is trimmed and checked. The keyboard is hidden and the dialog dismissed before the listener
 * runs.
 */
package com.norvero.realtime.fragment;

import android.app.Activity;
import android.app.Dialog;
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
import com.norvero.realtime.activity.ResourceIds.IdRes;
import com.norvero.realtime.activity.ResourceIds.LayoutRes;
import com.norvero.realtime.activity.ResourceIds.StringRes;

/**
 * 底部输入工具对话框
 */
public class BottomInputDialogFragment extends DialogFragment implements View.OnClickListener {
    private static final String TAG = BottomInputDialogFragment.class.getSimpleName();

    /**
     * Receives the trimmed, non-empty text once the dialog has been dismissed.
     */
    public interface OnSendListener {
        void onSend(String content);
    }

    private ToastHelper toaster;
    private EditText inputView;
    private OnSendListener sendListener;

    private ImageView sendButton;

    /**
     * Only setOnSendListener assigns the listener; if it was never called, a non-empty send
     * neither dismisses the dialog nor delivers the text.
     */
    public void setOnSendListener(OnSendListener listener) {
        this.sendListener = listener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateDialog, so getDialog() returns the window set up there. Color 0 is
        // fully transparent, so only the layout's own background shows. Width matches the parent
        // while height wraps the input row.
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case IdRes.iv_send: {
                // Trimming makes whitespace-only input count as empty: "   " becomes "" and shows
                // the empty-comment toast instead of sending.
                String content = inputView.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    toaster.show(StringRes.error_input_empty_comment);
                } else {
                    if (sendListener != null) {
                        // The keyboard is hidden while inputView is still attached, then the
                        // dialog is dismissed, and only then does the listener get the text.
                        CommonUtils.hideSoftInput(inputView);
                        dismiss();
                        sendListener.onSend(content);
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate, before onCreateView wires the send button, so the toaster exists
        // before any click can arrive.
        toaster = new ToastHelper(getActivity());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        // ALWAYS_VISIBLE shows the keyboard when the window takes focus; together with
        // Gravity.BOTTOM this keeps the input row above the keyboard at the screen's bottom edge.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes.fragment_bottom_input_dialog, container, false);

        inputView = (EditText) view.findViewById(IdRes.et_content);
        sendButton = (ImageView) view.findViewById(IdRes.iv_send);
        sendButton.setOnClickListener(this);
        // Limits the comment to 500 characters through the shared MaxLengthTextWatcher.
        inputView.addTextChangedListener(new MaxLengthTextWatcher(getActivity(), inputView, 500));

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
