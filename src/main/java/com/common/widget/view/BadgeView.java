/*
 * Styles a TextView as a white bold count on a red rounded background, shown only while the count
 * is positive. setTargetView takes the badge out of any current parent. It then adds the badge to
 * the target's FrameLayout parent, or to a new FrameLayout that takes the target's place. The
 * badge keeps its own FrameLayout params, top-right by default, which setBadgeGravity and
 * setBadgeMargin change.
 */
package com.common.widget.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Red round count put over a corner of another view. setTargetView places the badge over its
 * target, wrapping the target in a FrameLayout when its parent is not one already. A count of 0
 * hides the badge.
 */
public class BadgeView extends TextView {

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // setBadgeGravity and setBadgeMargin cast these params to FrameLayout.LayoutParams, so
        // they rely on the badge still having FrameLayout params.
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.TOP));
        setTextColor(Color.WHITE);
        setTypeface(Typeface.DEFAULT_BOLD);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        setGravity(Gravity.CENTER);
        // The 9 dp corner radius is half of the 18 dp minimum width, so a single-digit badge is a
        // round-ended pill.
        setMinWidth(dipToPx(18));
        setPadding(dipToPx(5), dipToPx(1), dipToPx(5), dipToPx(1));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#E53935"));
        background.setCornerRadius(dipToPx(9));
        setBackgroundDrawable(background);
        // Starts with the text "0", hidden.
        setBadgeCount(0);
    }

    public void setBadgeCount(int count) {
        setText(String.valueOf(count));
        // The text is set even when hidden, so getBadgeCount reads 0 or a negative count back
        // correctly.
        setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    public int getBadgeCount() {
        // Parses the shown text, so it holds only while the text was last set through
        // setBadgeCount.
        return Integer.parseInt(getText().toString());
    }

    public void setBadgeGravity(int gravity) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        params.gravity = gravity;
        setLayoutParams(params);
    }

    /**
     * Margins in dp.
     */
    public void setBadgeMargin(int left, int top, int right, int bottom) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        params.leftMargin = dipToPx(left);
        params.topMargin = dipToPx(top);
        params.rightMargin = dipToPx(right);
        params.bottomMargin = dipToPx(bottom);
        setLayoutParams(params);
    }

    public void setTargetView(View target) {
        // Detaching first lets one badge move between targets; a null target just removes the
        // badge.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (target == null) {
            return;
        }
        ViewParent parent = target.getParent();
        // With a FrameLayout parent, the badge is added as the last child, so it draws over the
        // target. A target with no ViewGroup parent gets no badge.
        if (parent instanceof FrameLayout) {
            ((FrameLayout) parent).addView(this);
        } else if (parent instanceof ViewGroup) {
            // The container takes the target's place, index and layout params in its parent.
            ViewGroup parentContainer = (ViewGroup) parent;
            int index = parentContainer.indexOfChild(target);
            ViewGroup.LayoutParams targetParams = target.getLayoutParams();
            parentContainer.removeView(target);

            FrameLayout badgeContainer = new FrameLayout(getContext());
            // The container goes in at the target's index with the target's params, so the
            // surrounding layout is unchanged. The target fills the container and the badge is
            // added after it, so the badge draws on top.
            parentContainer.addView(badgeContainer, index, targetParams);
            badgeContainer.addView(target, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            badgeContainer.addView(this);
        }
    }

    /**
     * Rounds to the nearest pixel: 9 dp at density 1.5 is 13.5, which plus 0.5 truncates to 14.
     */
    private int dipToPx(float dip) {
        return (int) (dip * getResources().getDisplayMetrics().density + 0.5f);
    }
}
