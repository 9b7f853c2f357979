/*
 * Does the same selection as for a radio button, but holds the view as a plain View and casts it
 * on each touch, so the view must be a RadioButton or the cast throws.
 */
package com.norvero.homeworkhelper.view;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;

class GroupViewTouchListener implements View.OnTouchListener{
    final XRadioGroup group;
    final View button;
    GroupViewTouchListener (XRadioGroup group, View button) {
        this.group = group;
        this.button = button;
    }
    
	@Override
	public boolean onTouch(View View, MotionEvent motionEvent) {
		((RadioButton) button).setChecked(true);
		group.setCheckedButton((RadioButton) button);
		if (group.onCheckedChangeListener != null) {
			group.onCheckedChangeListener.onCheckedChanged(group, button.getId());
		}
		return true;
	}
}
