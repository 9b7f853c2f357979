/*
 * Plays the chat message whose object sits in the tapped audio view's tag, handing it to the
 * adapter that bound it.
 */
package com.norvero.homeworkhelper.view;

import android.view.View;

import com.norvero.homeworkhelper.entity.ChatMessage;

class AudioClickListener implements View.OnClickListener {
    final ChatAdapter adapter;

    AudioClickListener(ChatAdapter chatAdapter) {
	adapter = chatAdapter;
    }

    @Override
    public void onClick(View view) {
	ChatMessage message = (ChatMessage) view.getTag();
	adapter.playMessage(message);
    }
}
