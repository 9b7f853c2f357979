// Stand-in for the RongCloud IM kit (io.rong.imkit, not served): a plain stand-in.
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's conversations, the latest first: title (from the app's info providers), last
 * message and unread count. A tap opens the conversation, unless the app's list listener takes it.
 * Every conversation is listed on its own (the stand-in does not aggregate by type).
 */
public class ConversationListFragment extends Fragment implements Runnable, AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener {

    private Uri uri;
    private final List<UIConversation> rows = new ArrayList<UIConversation>();
    private BaseAdapter adapter;

    public static ConversationListFragment getInstance() {
        return new ConversationListFragment();
    }

    /**
     * This stub stores and returns the URI but never reads it when listing. The real fragment
     * reads the URI's query parameters to choose which conversation types to show and which of
     * them to aggregate.
     */
    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        ListView list = new ListView(inflater.getContext());
        TextView empty = new TextView(inflater.getContext());
        empty.setText("暂无会话");
        root.addView(list);
        root.addView(empty);
        list.setEmptyView(empty);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return rows.size();
            }

            @Override
            public Object getItem(int position) {
                return rows.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = convertView == null ? new TextView(parent.getContext()) : (TextView) convertView;
                UIConversation item = rows.get(position);
                Conversation c = RongIMClient.getInstance().getConversation(item.getConversationType(),
                        item.getConversationTargetId());
                String text = item.getUIConversationTitle();
                if (item.getUnReadMessageCount() > 0) {
                    text += " (" + item.getUnReadMessageCount() + ")";
                }
                if (c != null && c.getLatestMessage() != null) {
                    text += "\n" + c.getLatestMessage().getContent().getSummary();
                }
                row.setText(text);
                row.setPadding(24, 16, 24, 16);
                return row;
            }
        };
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        list.setOnItemLongClickListener(this);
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
        super.onPause();
    }

    /** Reloads the rows from the IM client. */
    @Override
    public void run() {
        rows.clear();
        RongIMClient client = RongIMClient.getInstance();
        if (client != null) {
            for (Conversation c : client.getConversationList()) {
                rows.add(new UIConversation(c, RongIM.getInstance().getConversationTitle(
                        c.getConversationType(), c.getTargetId(), c.getConversationTitle())));
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        UIConversation item = rows.get(position);
        RongIM.ConversationListBehaviorListener listener = RongIM.getInstance().getConversationListBehaviorListener();
        if (listener == null || !listener.onConversationClick(getActivity(), view, item)) {
            RongIM.getInstance().startConversation(getActivity(), item.getConversationType(),
                    item.getConversationTargetId(), item.getUIConversationTitle());
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        RongIM.ConversationListBehaviorListener listener = RongIM.getInstance().getConversationListBehaviorListener();
        return listener != null && listener.onConversationLongClick(getActivity(), view, rows.get(position));
    }
}
