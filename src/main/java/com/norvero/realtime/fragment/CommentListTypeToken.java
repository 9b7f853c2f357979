/*
 * Subclassing Gson's TypeToken keeps the List<Comment> type argument at runtime, so a JSON array
 * can be deserialized into a list of comments.
 */
package com.norvero.realtime.fragment;

import com.google.gson.reflect.TypeToken;
import com.norvero.realtime.entity.Comment;

import java.util.List;

class CommentListTypeToken extends TypeToken<List<Comment>> {
    final CommentListFragment fragment;

    CommentListTypeToken(CommentListFragment fragment) {
        this.fragment = fragment;
    }
}
