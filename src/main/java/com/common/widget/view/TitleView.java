package com.common.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.common.R;

/**
 * Title bar of the screens: a back button on the left, the title in the middle and an action
 * button on the right that shows a text or an icon. Built from the layout common_title.
 */
public class TitleView extends FrameLayout {

    private Button leftButton;
    private TextView titleText;
    private Button rightButton;

    public TitleView(Context context) {
        this(context, null);
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.common_title, this, true);
        leftButton = (Button) findViewById(R.id.btn_title_left);
        titleText = (TextView) findViewById(R.id.tv_title);
        rightButton = (Button) findViewById(R.id.btn_title_right);
        // The layout hides the right button for pages that include it directly; here the
        // callers hide it themselves when the page has no action.
        rightButton.setVisibility(VISIBLE);
    }

    public void setTitle(int resId) {
        titleText.setText(resId);
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void setLeftListener(OnClickListener listener) {
        leftButton.setOnClickListener(listener);
    }

    public void setRightListener(OnClickListener listener) {
        rightButton.setOnClickListener(listener);
    }

    public void setLeftVisibility(int visibility) {
        leftButton.setVisibility(visibility);
    }

    public void setRightVisibility(int visibility) {
        rightButton.setVisibility(visibility);
    }

    /**
     * Shows the text on the right button in place of any icon.
     */
    public void setRightButtonText(int resId) {
        rightButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        rightButton.setText(resId);
    }

    public void setRightButtonText(String text) {
        rightButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        rightButton.setText(text);
    }

    /**
     * Shows the icon on the right button in place of any text.
     */
    public void setRightDrawable(int resId) {
        rightButton.setText(null);
        rightButton.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }
}
