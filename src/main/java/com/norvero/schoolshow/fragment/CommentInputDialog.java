/*
 * Bottom-anchored input sheet for writing a comment, with the keyboard forced open and input
 * capped at 500 characters by the watcher. On send it trims the text and rejects empty input with
 * a toast. Otherwise it hides the keyboard, passes the text and the caller's "org_args" bundle to
 * the listener set through setListener, and closes.
 */
package com.norvero.schoolshow.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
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
import com.norvero.schoolshow.AppResources;

public class CommentInputDialog extends DialogFragment implements View.OnClickListener {

	private static final String TAG = CommentInputDialog.class.getSimpleName();
	private EditText commentEdit;
	private ImageView sendButton;
	private ToastHelper messageHelper;
	/**
	 * Set through setListener rather than taken from the activity in onAttach, so the caller must
	 * set it before the user can submit.
	 */
	private CommentSubmitListener listener;
	/**
	 * Caller-supplied context, taken from the nested "org_args" bundle, that is returned with the
	 * comment so the listener knows what the comment belongs to.
	 */
	private Bundle args;

	public void setListener(CommentSubmitListener listener) {
		this.listener = listener;
	}

	public interface CommentSubmitListener {
		void onCommentSubmit(String comment, Bundle args);
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The layout is set here rather than in onCreateDialog so that full width and wrap-content
		// height apply to the window after its content is in place.
		Window window = getDialog().getWindow();
		window.setBackgroundDrawable(new ColorDrawable(0));
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
	}

	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	public void onClick(View v) {
		if (v.getId() == AppResources.Id.iv_send) {
			// Trimming means input made only of whitespace counts as empty and shows the
			// empty-comment message.
			String comment = commentEdit.getText().toString().trim();
			if (TextUtils.isEmpty(comment)) {
				messageHelper.show(AppResources.StringRes.error_input_empty_comment);
				return;
			}
			// Without a listener the tap neither submits nor dismisses, so the dialog stays open
			// with the text intact.
			if (listener != null) {
				// The keyboard is hidden before dismissing, so it does not stay up over the screen
				// below.
				CommonUtils.hideSoftInput(commentEdit);
				listener.onCommentSubmit(comment, args);
				dismiss();
			}
		}
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		messageHelper = new ToastHelper(getActivity());
		Bundle bundle = getArguments();
		if (bundle != null) {
			args = bundle.getBundle("org_args");
		}
	}

	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window window = dialog.getWindow();
		// Shows the soft keyboard as soon as the dialog opens, so typing can start right away.
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		android.view.WindowManager.LayoutParams attributes = window.getAttributes();
		// 80 is the value of Gravity.BOTTOM, which anchors the dialog to the bottom edge just
		// above the keyboard.
		attributes.gravity = 80;
		window.setAttributes(attributes);
		return dialog;
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(AppResources.Layout.dialog_comment_input, container, false);
		commentEdit = (EditText) view.findViewById(AppResources.Id.et_content);
		// Passes 500 to the watcher as the maximum comment length.
		commentEdit.addTextChangedListener(new MaxLengthTextWatcher(getActivity(), commentEdit, 500));
		sendButton = (ImageView) view.findViewById(AppResources.Id.iv_send);
		sendButton.setOnClickListener(this);
		return view;
	}

	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}
}
