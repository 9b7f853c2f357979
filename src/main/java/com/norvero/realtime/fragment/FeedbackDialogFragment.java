/*
 * Full-screen text-entry dialog whose title, hint, initial text, length limit and input type come
 * from fragment arguments. onAttach takes the hosting activity as the submit listener if it
 * implements OnFeedbackSubmitListener. onCreate builds the toaster, and onCreateView finds the
 * EditText. onViewCreated wires the title bar to FeedbackCloseListener and FeedbackSubmitListener,
 * which read this fragment's package-private fields directly. onActivityCreated makes the window
 * transparent and fill the screen.
 */
package com.norvero.realtime.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Selection;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;

import com.common.util.MaxLengthTextWatcher;
import com.common.util.ToastHelper;
import com.common.widget.view.TitleView;
import com.norvero.realtime.activity.ResourceIds.IdRes;
import com.norvero.realtime.activity.ResourceIds.LayoutRes;
import com.norvero.realtime.activity.ResourceIds.StringRes;

/**
 * 意见反馈对话框
 */
public class FeedbackDialogFragment extends DialogFragment {
    public interface OnFeedbackSubmitListener {
        /**
         * inputType is the value read from the "input_type" argument, returned unchanged, or -1
         * when the dialog had no arguments.
         */
        void onSubmit(String content, int inputType);
    }

    private static final String TAG = FeedbackDialogFragment.class.getSimpleName();

    /**
     * Package-private so FeedbackSubmitListener can read the input, show toasts and reach the
     * listener.
     */
    ToastHelper toaster;
    EditText inputView;
    OnFeedbackSubmitListener listener;

    /**
     * Stays -1 only when getArguments() is null; with arguments but no "input_type" key,
     * Bundle.getInt gives 0.
     */
    int inputType = -1;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getDialog();
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0));
        // MATCH_PARENT in both directions makes the dialog fill the screen, and the transparent
        // background lets the layout supply its own look.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // An activity that does not implement the interface leaves listener null, and submitting
        // then only dismisses the dialog.
        if (activity != null && activity instanceof OnFeedbackSubmitListener) {
            listener = (OnFeedbackSubmitListener) activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toaster = new ToastHelper(getActivity());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes.video_dialog_input, container, false);

        inputView = (EditText) view.findViewById(IdRes.et_content);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TitleView titleView = (TitleView) view.findViewById(IdRes.title_view);
        // These defaults apply when there are no arguments; with arguments the title is replaced
        // by the "title" value below.
        titleView.setTitle(StringRes.feedback);
        titleView.setRightVisibility(View.VISIBLE);
        titleView.setRightButtonText(StringRes.commit);
        titleView.setLeftListener(new FeedbackCloseListener(this));
        titleView.setRightListener(new FeedbackSubmitListener(this));

        Bundle args = getArguments();
        if (args != null) {
            inputType = args.getInt("input_type");
            String title = args.getString("title");
            String inputHint = args.getString("text_hint");
            String inputContent = args.getString("text_text");
            // -1 is the default when "max_len" is absent; only a positive value adds a watcher, so
            // 0 or a missing key sets no limit.
            int maxLen = args.getInt("max_len", -1);

            titleView.setTitle(title);
            inputView.setHint(inputHint);
            inputView.setText(inputContent);
            // A limit of 200, for example, attaches a MaxLengthTextWatcher capped at 200
            // characters.
            if (maxLen > 0) {
                inputView.addTextChangedListener(new MaxLengthTextWatcher(getActivity(), inputView,
                        maxLen));
            }

            // 设置光标到文字尾部
            Selection.setSelection(inputView.getText(), inputView.length());
        }
    }
}
