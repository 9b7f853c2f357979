// Stand-in for the RongCloud IM kit (io.rong.imkit, not served): a plain stand-in.
package io.rong.imkit.widget.provider;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

/**
 * A part of the conversation screen's input bar. The screen hands it the open conversation and
 * itself (to start pickers for a result) before it is used.
 */
public abstract class InputProvider {
    private final RongContext context;
    private Conversation conversation;
    private String title;
    private Fragment fragment;

    public InputProvider(RongContext context) {
        this.context = context;
    }

    public RongContext getContext() {
        return context;
    }

    public Conversation getCurrentConversation() {
        return conversation;
    }

    public void setCurrentConversation(Conversation conversation, String title, Fragment fragment) {
        this.conversation = conversation;
        this.title = title;
        this.fragment = fragment;
    }

    /** Sends the content in the open conversation; the stored message, or null if not sent. */
    protected Message send(MessageContent content) {
        return RongIM.getInstance().sendMessage(conversation.getConversationType(),
                conversation.getTargetId(), content, title);
    }

    protected void startActivityForResult(Intent intent, int requestCode) {
        fragment.startActivityForResult(intent, requestCode);
    }

    /** The input bar's main part (text input). */
    public static abstract class MainInputProvider extends InputProvider {
        public MainInputProvider(RongContext context) {
            super(context);
        }

        public abstract View onCreateView(LayoutInflater inflater, ViewGroup parent);
    }

    /** A button of the input bar (plugin) that sends something else. */
    public static abstract class ExtendProvider extends InputProvider {
        public ExtendProvider(RongContext context) {
            super(context);
        }

        public abstract String getPluginTitle();

        public abstract void onPluginClick(View view);

        public void onActivityResult(int requestCode, int resultCode, Intent data) {
        }
    }
}
