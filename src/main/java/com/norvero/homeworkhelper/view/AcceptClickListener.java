/*
 * Forwards a tap on an answer's accept button to the hosting detail activity, passing the answer
 * id stored in the button's tag.
 */
package com.norvero.homeworkhelper.view;

import android.view.View;

import com.norvero.homeworkhelper.ProblemDetailActivity;

class AcceptClickListener implements View.OnClickListener {
    final AnswerAdapter adapter;

    AcceptClickListener(AnswerAdapter answerAdapter) {
	adapter = answerAdapter;
    }

    @Override
    public void onClick(View view) {
	String answerId = (String) view.getTag();
	((ProblemDetailActivity) adapter.context).acceptAnswer(answerId);
    }
}
