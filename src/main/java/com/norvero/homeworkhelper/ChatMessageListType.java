/*
 * Gson type token for List<ChatMessage>; subclassing keeps the generic element type available at
 * runtime for deserialization.
 */
package com.norvero.homeworkhelper;

import com.google.gson.reflect.TypeToken;
import com.norvero.homeworkhelper.entity.ChatMessage;

import java.util.List;

class ChatMessageListType extends TypeToken<List<ChatMessage>> {
    final DiscussionActivity activity;

    ChatMessageListType(DiscussionActivity activity) {
        this.activity = activity;
    }
}
