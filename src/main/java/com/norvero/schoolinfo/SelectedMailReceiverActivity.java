/*
 * Lists the mail receivers passed in the "receiver_info" extra, under the title from the "title"
 * extra, and lets the user unselect or reselect them. A tap reported by the adapter flips the
 * receiver both in the adapter and in the static selection held by SendMailActivity, so the two
 * screens stay in step. Back and the title buttons end the screen through their listeners.
 */
package com.norvero.schoolinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.common.util.ToastHelper;
import com.common.widget.view.TitleView;
import com.norvero.schoolinfo.entity.MailReceiver;
import com.norvero.schoolinfo.widget.MailReceiverAdapter;

import java.util.ArrayList;
import java.util.List;

public class SelectedMailReceiverActivity extends Activity implements MailReceiverAdapter.OnItemClickListener {

    private static final String TAG = SelectedMailReceiverActivity.class.getSimpleName();
    private List<MailReceiver> receivers = new ArrayList<MailReceiver>();
    MailReceiverAdapter adapter = null;
    private ToastHelper helper;

    private void initListView(){
        ListView listView = (ListView) findViewById(AppResourceIds.ViewIds.list_view);
        TextView emptyView = (TextView) findViewById(AppResourceIds.ViewIds.empty_view);
        listView.setEmptyView(emptyView);
        // The adapter is built over the receivers list, so onCreate must fill that list before
        // this runs.
        adapter = new MailReceiverAdapter(this, receivers);
        adapter.setListener(this);
        adapter.setShowChildArrow(false);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new SelectedMailReceiverItemClickListener(this));
    }

    private void initTitleBar(String title){
        TitleView titleView = (TitleView) findViewById(AppResourceIds.ViewIds.title_view);
        titleView.setTitle(title);
        titleView.setRightButtonText(AppResourceIds.StringIds.ok);
        titleView.setLeftListener(new SelectedMailReceiverBackListener(this));
        titleView.setRightListener(new SelectedMailReceiverNavListener(this));
    }

    @Override
    public void onBackPressed() {
        // Back always reports RESULT_OK, so the caller treats a back press the same as a confirmed
        // close.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onItemClick(MailReceiver to) {
        // Both toggles must run together: the adapter updates what is shown as selected, and the
        // static call updates the selection that SendMailActivity holds.
        adapter.toggleSelection(to);
        SendMailActivity.toggleReceiver(to);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResourceIds.LayoutIds.activity_selected_mail_receiver);
        helper = new ToastHelper(this);

        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        ArrayList<MailReceiver> infos = intent.getParcelableArrayListExtra("receiver_info");
        receivers.addAll(infos);

        initTitleBar(title);
        initListView();
    }
}
