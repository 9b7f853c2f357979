/*
 * Lists the receivers handed over in the intent's "receiver_info" extra and lets the user toggle
 * each one, writing every toggle into both the adapter and SendInfoActivity's shared store. The
 * list is filled in onCreate before the adapter is built, so no change notification is needed.
 * Pressing back returns RESULT_OK.
 */
package com.norvero.schoolinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.common.util.ToastHelper;
import com.common.widget.view.TitleView;
import com.norvero.schoolinfo.entity.InfoReceiver;
import com.norvero.schoolinfo.widget.ReceiverListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * shows the selected info receivers.
 *
 */
public class SelectedInfoReceiverActivity extends Activity implements ReceiverListAdapter.OnReceiverItemClickListener{
	private static final String TAG = SelectedInfoReceiverActivity.class.getSimpleName();
	private ToastHelper toast;
	private List<InfoReceiver> receivers = new ArrayList<InfoReceiver>();
	ReceiverListAdapter adapter = null;

	/**
	 * init the list view.
	 */
	private void initListView(){
		ListView listView = (ListView) findViewById(AppResourceIds.ViewIds.list_view);
		TextView emptyView = (TextView) findViewById(AppResourceIds.ViewIds.empty_view);
		listView.setEmptyView(emptyView);
		adapter = new ReceiverListAdapter(this, receivers);
		adapter.setSelectListener(this);
		adapter.setShowArrow(false);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new SelectedInfoReceiverItemClickListener(this));
	}
	
	/**
	 * init titleview.
	 * @param title
	 */
	private void initTitleView(String title){
		TitleView titleView = (TitleView) findViewById(AppResourceIds.ViewIds.title_view);
		titleView.setTitle(title);
		titleView.setRightButtonText(AppResourceIds.StringIds.ok);
		titleView.setLeftListener(new SelectedInfoReceiverBackListener(this));
		titleView.setRightListener(new SelectedInfoReceiverNavListener(this));
	}
	
	/**
	 * the list item click listener.
	 */
	@Override
	public void onReceiverClick(InfoReceiver receiver) {
		// No select-all checkbox exists here, so a tap only updates the two selection stores.
		adapter.toggleSelection(receiver);
		SendInfoActivity.toggleReceiver(receiver);
	}
	
	@Override
	public void onBackPressed() {
		// Unlike the picker screens, back reports RESULT_OK, so the caller sees an accepted
		// result.
		setResult(RESULT_OK);
		finish();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AppResourceIds.LayoutIds.activity_selected_info_receiver);
		//create toast.
		toast = new ToastHelper(this);
		Intent intent = getIntent();
		String title = intent.getStringExtra("title");
		ArrayList<InfoReceiver> receivers = intent.getParcelableArrayListExtra("receiver_info");
		// The extra must be present: getParcelableArrayListExtra returns null when it is absent,
		// and addAll(null) throws NullPointerException.
		this.receivers.addAll(receivers);
		initTitleView(title);
		initListView();
	}
}
