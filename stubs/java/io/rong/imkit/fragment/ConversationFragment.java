// Stand-in for the RongCloud IM kit (io.rong.imkit, not served): a plain stand-in.
package io.rong.imkit.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import io.rong.imkit.RongIM;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * One conversation, named by its activity's URI (rong://<package>/conversation/<type>?targetId=
 * &title=): its messages (sender and text, "[图片]" for a picture) and the input bar that the
 * app's input providers make (text box, then a button per plugin). Its messages count as read
 * while it is shown.
 */
public class ConversationFragment extends Fragment implements Runnable {

    private Conversation conversation;
    private String title;
    private final List<Message> messages = new ArrayList<Message>();
    private BaseAdapter adapter;
    private InputProvider.ExtendProvider[] plugins = new InputProvider.ExtendProvider[0];

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        Uri uri = getActivity().getIntent() == null ? null : getActivity().getIntent().getData();
        if (uri == null || uri.getQueryParameter("targetId") == null) {
            return root;
        }
        Conversation.ConversationType type = Conversation.ConversationType.valueOf(
                uri.getLastPathSegment().toUpperCase(Locale.US));
        conversation = new Conversation(type, uri.getQueryParameter("targetId"));
        title = uri.getQueryParameter("title");

        ListView list = new ListView(inflater.getContext());
        adapter = new MessageAdapter();
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RongIM.ConversationBehaviorListener listener = RongIM.getInstance().getConversationBehaviorListener();
                if (listener != null) {
                    listener.onMessageClick(getActivity(), view, messages.get(position));
                }
            }
        });
        list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                RongIM.ConversationBehaviorListener listener = RongIM.getInstance().getConversationBehaviorListener();
                return listener != null && listener.onMessageLongClick(getActivity(), view, messages.get(position));
            }
        });
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout bar = new LinearLayout(inflater.getContext());
        bar.setOrientation(LinearLayout.HORIZONTAL);
        RongIM im = RongIM.getInstance();
        InputProvider.MainInputProvider main = im.getPrimaryInputProvider();
        if (main != null) {
            main.setCurrentConversation(conversation, title, this);
            bar.addView(main.onCreateView(inflater, bar), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        plugins = im.getInputExtensionProviders(type);
        for (final InputProvider.ExtendProvider plugin : plugins) {
            plugin.setCurrentConversation(conversation, title, this);
            Button button = new Button(inflater.getContext());
            button.setText(plugin.getPluginTitle());
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    plugin.onPluginClick(v);
                }
            });
            bar.addView(button);
        }
        root.addView(bar);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        RongIM.getInstance().addObserver(this);
        run();
    }

    @Override
    public void onPause() {
        RongIM.getInstance().removeObserver(this);
        RongIMClient client = RongIMClient.getInstance();
        if (client != null && conversation != null) {
            client.setOpenConversation(null, null);
        }
        super.onPause();
    }

    /** Reloads the messages; the shown conversation's messages are read. */
    @Override
    public void run() {
        RongIMClient client = RongIMClient.getInstance();
        if (conversation == null || client == null) {
            return;
        }
        client.setOpenConversation(conversation.getConversationType(), conversation.getTargetId());
        messages.clear();
        messages.addAll(client.getMessages(conversation.getConversationType(), conversation.getTargetId()));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (InputProvider.ExtendProvider plugin : plugins) {
            plugin.setCurrentConversation(conversation, title, this);
            plugin.onActivityResult(requestCode, resultCode, data);
        }
    }

    private class MessageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Object getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return messages.get(position).getMessageId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout row = new LinearLayout(parent.getContext());
            row.setOrientation(LinearLayout.VERTICAL);
            row.setPadding(24, 12, 24, 12);
            final Message message = messages.get(position);
            // The sender's name stands in for a portrait: tapping it calls onUserPortraitClick,
            // but only once the user info provider has answered. The real kit shows a portrait,
            // and a long press on it calls onUserPortraitLongClick, which this fragment never
            // calls.
            final UserInfo sender = RongIM.getInstance().getUserInfo(message.getSenderUserId());
            TextView name = new TextView(parent.getContext());
            if (message.getMessageDirection() == Message.MessageDirection.SEND) {
                name.setText("我");
            } else {
                name.setText(sender == null ? message.getSenderUserId() : sender.getName());
            }
            name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RongIM.ConversationBehaviorListener listener = RongIM.getInstance().getConversationBehaviorListener();
                    if (listener != null && sender != null) {
                        listener.onUserPortraitClick(getActivity(), message.getConversationType(), sender);
                    }
                }
            });
            TextView content = new TextView(parent.getContext());
            // This stub shows each message only as its summary text. The real kit draws each kind
            // of message through its message providers, and a tapped link in a text message goes
            // to onMessageLinkClick, which this fragment never calls.
            content.setText(message.getContent().getSummary());
            row.addView(name);
            row.addView(content);
            return row;
        }
    }
}
