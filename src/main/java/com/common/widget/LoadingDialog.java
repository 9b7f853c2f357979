/*
 * Shows a dialog, in the loadingDialogStyle theme or a given one, whose content is the loading
 * layout at wrap size. While the dialog is shown it spins the layout's loading_process image:
 * onStart loads and starts the rotate_loading animation and onStop clears it, so each time the
 * dialog is shown again the spin starts fresh.
 */
package com.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.common.R;

/**
 * Small floating dialog with a spinning ring, shown while a request runs. It uses the same
 * layout and style as CommonUtils.showLoadingDialog.
 */
public class LoadingDialog extends Dialog {

    private ImageView progressView;

    public LoadingDialog(Context context) {
        this(context, R.style.loadingDialogStyle);
    }

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        View view = View.inflate(context, R.layout.loading, null);
        progressView = (ImageView) view.findViewById(R.id.loading_process);
        setContentView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onStart() {
        super.onStart();
        progressView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.rotate_loading));
    }

    @Override
    protected void onStop() {
        progressView.clearAnimation();
        super.onStop();
    }
}
