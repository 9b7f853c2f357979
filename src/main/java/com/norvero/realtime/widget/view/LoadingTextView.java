/*
 * Compound view that pairs the animated LoadingView with an optional label inside an inflated
 * LinearLayout. The constructor reads text, colour, size, gravity, spacing and layout style from
 * styled attributes, then applies them through setTextStyle and setText. A style of -1 hides the
 * label. Any other value is used as the container's orientation, with textPadding as the gap
 * between spinner and label.
 */
package com.norvero.realtime.widget.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvero.realtime.activity.ResourceIds;

public class LoadingTextView extends FrameLayout {
    private LoadingView loadingView;
    private TextView textView;
    private LinearLayout container;
    private int textPadding;

    public LoadingTextView(Context context) {
        this(context, null);
    }

    public LoadingTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Values missing from both the XML and defStyle fall back to the LoadingTextView style
        // resource.
        TypedArray ta = context.obtainStyledAttributes(attrs, ResourceIds.styleable.LoadingTextView, defStyle, ResourceIds.style.LoadingTextView);
        // The default 1 is LinearLayout.VERTICAL, so an unset style stacks spinner and label.
        int mTextStyle = ta.getInt(ResourceIds.styleable.LoadingTextView_textStyle, 1);
        int mGravity = ta.getInt(ResourceIds.styleable.LoadingTextView_gravity, Gravity.CENTER);
        ColorStateList mTextColor = ta.getColorStateList(ResourceIds.styleable.LoadingTextView_textColor);
        // A pixel size, applied below with COMPLEX_UNIT_PX so it is not scaled twice. The fallback
        // 15 is raw pixels, not sp.
        int mTextSize = ta.getDimensionPixelOffset(ResourceIds.styleable.LoadingTextView_textSize, 15);
        textPadding = ta.getDimensionPixelOffset(ResourceIds.styleable.LoadingTextView_textPadding, 0);
        CharSequence mText = ta.getText(ResourceIds.styleable.LoadingTextView_android_text);
        ta.recycle();

        // Inflated without attaching so the LinearLayout root can be kept as container and added
        // as the only child.
        View root = LayoutInflater.from(context).inflate(ResourceIds.layout.loading_text_view,  this, false);
        addView(root);
        this.container = (LinearLayout) root;
        this.loadingView = (LoadingView) root.findViewById(ResourceIds.id.loading_view);
        this.textView = (TextView) root.findViewById(ResourceIds.id.loading_text);
        // This call must follow the view lookups and the textPadding read, since setTextStyle uses
        // container, textView and textPadding.
        setTextStyle(mTextStyle);
        container.setGravity(mGravity);
        textView.setTextColor(mTextColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        setText(mText);
    }

    public void setText(int resId) {
        textView.setText(resId);
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    public void setTextStyle(int textStyle) {
        if (textStyle == -1) {
            textView.setVisibility(View.GONE);
        } else {
            // Margins change only when the orientation does. If the inflated layout already has
            // this orientation, its XML margins stay.
            if (textStyle != container.getOrientation()) {
                container.setOrientation(textStyle);
                // Edited in place: a vertical layout puts the gap above the label, and a
                // horizontal one puts it to the label's left.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) textView.getLayoutParams();
                if (textStyle == LinearLayout.VERTICAL) {
                    params.leftMargin = 0;
                    params.topMargin = textPadding;
                } else {
                    params.leftMargin = textPadding;
                    params.topMargin = 0;
                }
            }
            textView.setVisibility(View.VISIBLE);
        }
    }
}
