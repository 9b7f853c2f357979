/*
 * Shows a hard-coded list of four online lecture videos and opens the player for the one the user
 * taps. onCreate builds the XVideo list, wraps it in an OnlineVideoAdapter, and only then wires
 * the title bar and list view, since the list view is given that adapter. A tap reads the XVideo
 * back through the list's adapter and passes its videoUrl to OnlineVideoPlayActivity as the "url"
 * extra.
 */
package com.norvero.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.common.base.BaseFragmentActivity;
import com.common.widget.view.TitleView;
import com.norvero.R;
import com.norvero.entity.XVideo;
import com.norvero.widget.adapter.OnlineVideoAdapter;

import java.util.ArrayList;
import java.util.List;

public class OnlineVideoActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener {
    private static final String TAG = OnlineVideoActivity.class.getSimpleName();
    /**
     * Backing data for the adapter, filled once in onCreate and not changed afterwards.
     */
    private List<XVideo> videos;
    private ListView listView;
    private OnlineVideoAdapter adapter;

    private void initTitleBar() {
        TitleView titleView = (TitleView) findViewById(R.id.title_view);
        titleView.setTitle(R.string.video_online);

        OnlineVideoBackListener backListener = new OnlineVideoBackListener(this);
        titleView.setLeftListener(backListener);
    }

    private void initListView() {
        listView = (ListView) findViewById(R.id.list_view);
        listView.setFooterDividersEnabled(false);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_video);

        // All four entries share the first entry's description text and differ only in title and
        // videoUrl.
        videos = new ArrayList<XVideo>();
        XVideo xVideo = new XVideo();
        xVideo.description = "课程目标?\n" +
                "\n" +
                "掌握系统的项目管理知识?\n\n适用人群?\n" +
                "\n" +
                "项目管理从业者，立志成为项目经理的有识之士?\n" +
                "\n" +
                "课程简介\n" +
                "“当今世界，一切都是项目，一切也将成为项目”。《财富》杂志预测，项目管理PM将成为21世纪的首选职业。中国在未来三年内将需要70万名经过认证的项目管理人才。PMP项目管理认证是项目管理的全球标准。本课程基于PMBOK最新版本教材，涵盖项目管理十大知识领域（整合、范围、时间、成本、人力资源，质量，沟通，风险，采购及干系人管理）。将线下价值4000左右的视频，仅几百元，分享给各位同学。?\n" +
                "\n" +
                "学习后，你将掌握系统的项目管理知识，为您工作或通过PMP考试打下良好的基础。";

        xVideo.title = "陈老师2016年PMP课件视频版1";
        xVideo.videoUrl = "http://media.example/movie%2Fpmp2016001.avi";
        videos.add(xVideo);
        // The description is kept in a local so that each later XVideo reuses the same String
        // instead of repeating the literal.
        String description = xVideo.description;
        xVideo = new XVideo();
        xVideo.description = description;
        xVideo.title = "陈老师2016年PMP课件视频版2";
        xVideo.videoUrl = "http://media.example/movie%2Fpmp2016002.avi";
        videos.add(xVideo);
        xVideo = new XVideo();
        xVideo.description = description;
        xVideo.title = "陈老师2016年PMP课件视频版3";
        xVideo.videoUrl = "http://media.example/movie%2Fpmp2016003.avi";
        videos.add(xVideo);
        xVideo = new XVideo();
        xVideo.description = description;
        xVideo.title = "陈老师2016年PMP课件视频版4";
        xVideo.videoUrl = "http://media.example/movie%2Fpmp2016004.avi";
        videos.add(xVideo);
        // The adapter must exist before initListView runs, because initListView hands this field
        // to setAdapter.
        adapter = new OnlineVideoAdapter(this, videos);
        initTitleBar();
        initListView();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItemAtPosition goes through the list's adapter, so the cast holds as long as
        // OnlineVideoAdapter returns XVideo items.
        XVideo video = (XVideo) parent.getItemAtPosition(position);
        Intent intent = new Intent(this, OnlineVideoPlayActivity.class);
        // The "url" key must match the one OnlineVideoPlayActivity reads in its onCreate.
        intent.putExtra("url", video.videoUrl);
        startActivity(intent);
    }
}
