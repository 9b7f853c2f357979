/*
 * Makes radio buttons act as one group even when they are nested inside inner layouts. After
 * inflation it walks the child tree depth first. It remembers the button already checked and gives
 * each button a GroupRadioTouchListener. setCheckedButton unchecks the previous button when a
 * different one takes over.
 */
package com.norvero.homeworkhelper.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * A radio group whose buttons may sit in nested layouts (rows of a grid): touching a button
 * checks it, unchecks the one checked before and tells the listener.
 */
public class XRadioGroup extends LinearLayout {
    RadioCheckedListener onCheckedChangeListener;
    private RadioButton checkedButton;

    public interface RadioCheckedListener {
        void onCheckedChanged(XRadioGroup group, int checkedId);
    }

    public XRadioGroup(Context context) {
        super(context);
    }

    public XRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckedChangeListener(RadioCheckedListener listener) {
        this.onCheckedChangeListener = listener;
    }

    /**
     * Choosing the button already held unchecks nothing. The new button itself is not checked
     * here.
     */
    void setCheckedButton(RadioButton button) {
        if (checkedButton != null && checkedButton != button) {
            checkedButton.setChecked(false);
        }
        checkedButton = button;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The children exist only after inflation. Buttons added to the tree later get no touch
        // listener.
        bindButtons(this);
    }

    private void bindButtons(ViewGroup parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof RadioButton) {
                RadioButton button = (RadioButton) child;
                // If several buttons start checked, the last one found is remembered and the
                // others stay checked.
                if (button.isChecked()) {
                    checkedButton = button;
                }
                button.setOnTouchListener(new GroupRadioTouchListener(this, button));
            } else if (child instanceof ViewGroup) {
                // Nested layouts are searched as well, which lets buttons sit in grid rows.
                bindButtons((ViewGroup) child);
            }
        }
    }
}
