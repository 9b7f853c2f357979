/*
 * Opens the problem image whose URL sits in the tapped image's tag in the full-screen viewer, via
 * the adapter.
 */
package com.norvero.homeworkhelper.view;

import android.view.View;

class ProblemImageClickListener implements View.OnClickListener {
    final ProblemAdapter adapter;

    ProblemImageClickListener(ProblemAdapter problemAdapter) {
	adapter = problemAdapter;
    }

    @Override
    public void onClick(View view) {
	String imgUrl = (String) view.getTag();
	this.adapter.openImage(imgUrl);
    }
}
