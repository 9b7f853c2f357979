/*
 * Click handler for views whose tag holds an image URL. A non-empty tag goes to showImage; an
 * empty or missing tag is ignored.
 */
package com.norvero.homeworkhelper;

import android.text.TextUtils;
import android.view.View;

class ProblemTagClickListener implements View.OnClickListener {

    final ProblemDetailActivity activity;

    ProblemTagClickListener(ProblemDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The tag must be a String or null, otherwise this cast throws ClassCastException.
        String url = (String) v.getTag();
        if (!TextUtils.isEmpty(url)) {
            activity.showImage(url);
        }
    }
}
