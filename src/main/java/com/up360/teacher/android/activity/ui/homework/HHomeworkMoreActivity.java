/*
 * Lists past days' homework completion rates and opens the status screen for a tapped day, passing
 * that row's date as "endTime". The request is sent from loadViewLayout once the adapter is
 * attached, so initData has nothing left to do.
 */
package com.up360.teacher.android.activity.ui.homework;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.adapter.AHomeworkMoreListviewAdapter;
import com.up360.teacher.android.activity.interfaces.IHomeworkView;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.view.pulllistview.PullToRefreshListView;
import com.up360.teacher.android.bean.HomeworkBean;
import com.up360.teacher.android.presenter.HomeworkPresenter;
import com.up360.teacher.android.presenter.interfaces.IHomeworkPresenter;
import com.up360.teacher.android.utils.TimeUtils;

import java.util.ArrayList;

public class HHomeworkMoreActivity extends BaseActivity {
    @ViewInject(R.id.homewrok_more_listivew)
    private PullToRefreshListView pullToRefreshListView;
    public ListView listView;
    private AHomeworkMoreListviewAdapter adapter;

    private IHomeworkPresenter homeworkPresenter;

    private ArrayList<HomeworkBean> homeworkLists = new ArrayList<HomeworkBean>();
    private IHomeworkView iHomeworkView = new IHomeworkView() {
        @Override
        public void setHomeworkFinishRate(ArrayList<HomeworkBean> homeworkList) {
            // The adapter shows the delivered list, and the same items are appended to
            // homeworkLists, which row clicks read by position.
            adapter.clearTo(homeworkList);
            homeworkLists.addAll(homeworkList);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_a_more);
        ViewUtils.inject(this);
        init();
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    protected void loadViewLayout() {
        setTitleText("往日作业完成率");
        homeworkPresenter = new HomeworkPresenter(context, iHomeworkView);
        // Only the wrapper's pull gesture remains; loading more on scroll is switched off.
        pullToRefreshListView.setScrollLoadEnabled(false);
        // Adapter and click listener go on the inner ListView, not on the pull-to-refresh wrapper.
        listView = pullToRefreshListView.getRefreshableView();
        pullToRefreshListView.setLastUpdatedLabel(TimeUtils.getCurrentTime(TimeUtils.dateFormat));
        adapter = new AHomeworkMoreListviewAdapter(context);
        listView.setAdapter(adapter);
        // Sent after the adapter is set, so the callback finds an adapter to fill.
        homeworkPresenter.getHomeworkFinishRate("", 7, "2");
    }

    @Override
    protected void setListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // The date of the tapped row becomes the end time for the status screen.
                bundle.putString("endTime", homeworkLists.get(position).getDate());
                activityIntentUtils.turnToActivity(HHomeworkFinishStatusActivity.class, bundle);
            }
        });
    }

    @Override
    protected void initData() {

    }


}
