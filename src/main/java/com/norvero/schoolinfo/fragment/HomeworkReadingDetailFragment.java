/*
 * Fragment listing the readers of a homework item; tapping a row opens that reader's personal
 * card. onCreate reads the read state from the arguments, and onCreateView builds the list and an
 * adapter around the readers list. The host later pushes rows in through refreshList, which
 * refills that same list. Dates are shown only for read state "1".
 */
package com.norvero.schoolinfo.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.common.base.BaseFragment;
import com.common.util.ToastHelper;
import com.norvero.schoolinfo.AppResourceIds;
import com.norvero.schoolinfo.entity.HomeworkReader;
import com.norvero.schoolinfo.widget.HomeworkReaderAdapter;

import java.util.ArrayList;
import java.util.List;

public class HomeworkReadingDetailFragment extends BaseFragment implements AdapterView.OnItemClickListener
{
    @SuppressWarnings("unused")
    private static final String TAG = HomeworkReadingDetailFragment.class.getSimpleName();
    
    /** 阅读状态 */
    private String readType = "1";
    /** 数据列表 */
    private List<HomeworkReader> readers = new ArrayList<HomeworkReader>();
    /** 基础信息列表适配器 */
    private HomeworkReaderAdapter adapter;
    /** 对话框 */
    private ToastHelper progressDialog;
    
    
    /**
     * 初始化用户界面
     * 
     * @param view
     *          布局文件根视图
     */
    private void initView(View view) {
    	ListView listView = (ListView) view.findViewById(AppResourceIds.ViewIds.list_view);
    	TextView emptyView = (TextView) view.findViewById(AppResourceIds.ViewIds.empty_view);
    	listView.setEmptyView(emptyView);
        
        // The adapter is handed the readers list itself, which refreshList later clears and
        // refills in place instead of replacing.
        adapter = new HomeworkReaderAdapter(getActivity(), readers);
        // 已读显示日期,未读不显示日期
        adapter.setShowDate(readType.equals("1") ? true : false);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }
    
    /** 刷新列表 */
    public void refreshList(List<HomeworkReader> replys) {
    	// An empty result leaves the rows already shown untouched; a non-empty one replaces them
    	// all. adapter is created in initView, so this must be called after onCreateView.
    	if(replys.size() > 0){
    		readers.clear();
    		readers.addAll(replys);
    		adapter.notifyDataSetChanged();
    	}
    }
    
    
    @Override
    public void onAttach(Activity paramActivity)
    {
        super.onAttach(paramActivity);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setSyncEnabled(false);
        
        // Without arguments readType keeps its default "1"; a bundle that lacks the key sets it to
        // null, since Bundle.getString returns null for a missing key.
        Bundle bundle = getArguments();
        if (bundle != null) {
            readType = bundle.getString("read_type");
        }
        progressDialog = new ToastHelper(getActivity());
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        View view = inflater.inflate(AppResourceIds.LayoutIds.fragment_homework_reading_detail, container, false);
        initView(view);
        return view;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
    	HomeworkReader reader = (HomeworkReader) parent.getItemAtPosition(position);
    	Intent intent = new Intent();
        // The target is named by package and class strings rather than a class reference; the
        // tapped reader's userId is passed as "user_id".
        intent.setClassName("com.norvero", "com.norvero.schoollink.PersonalCardActivity");
        intent.putExtra("user_id", reader.userId);
        startActivity(intent);
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
    }
    
}
