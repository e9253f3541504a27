/*
 * Lists homework the teacher has assigned, under two tabs that switch both the data source and the
 * paging behaviour. The first tab loads grouped history through getHomeworkHistory and flattens
 * the groups into rows. The second tab first loads the not-expired list, then chains a request for
 * expired homework, and pages further expired items using the last homeworkId as a cursor. All
 * results arrive through the iHomeworkView callbacks, which drop replies whose tab no longer
 * matches tabTag. Replies are accumulated in homeworkLists, which item clicks also read by
 * position. An indicator image slides under the selected tab.
 */
package com.up360.teacher.android.activity.ui.homework;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.adapter.AHomeworkHistoryListviewAdapter;
import com.up360.teacher.android.activity.interfaces.IHomeworkView;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.view.pulllistview.PullToRefreshBase;
import com.up360.teacher.android.activity.view.pulllistview.PullToRefreshListView;
import com.up360.teacher.android.bean.HomeworkBean;
import com.up360.teacher.android.bean.HomeworkHistoryListBean;
import com.up360.teacher.android.config.UmengIdConstants;
import com.up360.teacher.android.presenter.HomeworkPresenter;
import com.up360.teacher.android.presenter.interfaces.IHomeworkPresenter;
import com.up360.teacher.android.utils.TimeUtils;

import java.util.ArrayList;

public class HArrangementHistoryListActivity  extends BaseActivity implements  View.OnClickListener {
    @ViewInject(R.id.homework_history_listivew)
    private PullToRefreshListView pullToRefreshListView;
    private ListView listView;
    @ViewInject(R.id.homework_history_sendtime_text)
    private TextView accordingSendTimeText;
    @ViewInject(R.id.homework_history_endtime_text)
    private TextView accordingEndTimeText;
    @ViewInject(R.id.cut_bar_indicator_image)
    private ImageView cutBarIndicatorImage;
    private AHomeworkHistoryListviewAdapter adapter;
    private IHomeworkPresenter homeworkPresenter;

    private final int TAB_TAG_DATE_START = 0;
    private final int TAB_TAG_DATE_END = 1;
    /**
     * The x position where the indicator's last animation ended, used as the start of the next
     * slide.
     */
    private int currentIndicatorLeft = 0;
    /**
     * The selected tab. Each callback checks it so that a late reply for the other tab is ignored.
     */
    private int tabTag = 0;
    /**
     * Accumulates rows across chained and paged replies and is handed whole to the adapter. It
     * must be cleared before a fresh load, because the callbacks only add to it.
     */
    private ArrayList<HomeworkBean> homeworkLists = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_a_arrangement_history);
        ViewUtils.inject(this);

        init();
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    protected void loadViewLayout() {
        setTitleText("已布置作业");
        RelativeLayout.LayoutParams cursor_Params = (RelativeLayout.LayoutParams) cutBarIndicatorImage.getLayoutParams();
        // The indicator is half the screen wide, one half per tab.
        cursor_Params.width = widthScreen / 2;
        cutBarIndicatorImage.setLayoutParams(cursor_Params);
        // Scroll loading is off for the first tab. Only switching to the second tab enables it.
        pullToRefreshListView.setScrollLoadEnabled(false);
        listView = pullToRefreshListView.getRefreshableView();
        pullToRefreshListView.setLastUpdatedLabel(TimeUtils.getCurrentTime(TimeUtils.dateFormat));
        adapter = new AHomeworkHistoryListviewAdapter(context);
        adapter.setFlag("1");
        listView.setAdapter(adapter);
        // iHomeworkView is declared below, but field initializers run before onCreate, so the
        // presenter receives a non-null view.
        this.homeworkPresenter = new HomeworkPresenter(context, iHomeworkView);
        this.homeworkPresenter.getHomeworkHistory("", "1", 7);
    }

    @Override
    protected void setListener() {
        accordingSendTimeText.setOnClickListener(this);
        accordingEndTimeText.setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // homeworkLists is indexed by the row position, so it must stay in step with what
                // the adapter shows.
                bundle.putString("endTime",homeworkLists.get(position).getEndTime());
                bundle.putInt("homeworkId",homeworkLists.get(position).getHomeworkId());
                activityIntentUtils.turnToActivity(HHomeworkFinishStatusActivity.class,bundle);
                MobclickAgent.onEvent(context, UmengIdConstants.UMENG_CHECK_HOMEWORK_ITEM);
            }
        });
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Clears the rows, then reloads the current tab from the beginning. On the second
                // tab this restarts the not-expired then expired chain.
                homeworkLists.clear();
                if(tabTag==TAB_TAG_DATE_START){
                    homeworkPresenter.getHomeworkHistory("", "1", 7);
                }else{
                    homeworkPresenter.getHomeworkHistoryNotExpired();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Only the second tab pages, using the last homeworkId as the cursor. For example,
                // if the last id is 345, expired items are requested with 345. Otherwise the
                // indicator is simply closed.
                if (tabTag==TAB_TAG_DATE_END && !homeworkLists.isEmpty()){
                    homeworkPresenter.getHomeworkHistoryExpired(homeworkLists.get(homeworkLists.size()-1).getHomeworkId());
                }else{
                    pullToRefreshListView.onPullUpRefreshComplete();
                }
            }
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.homework_history_sendtime_text:
                this.homeworkLists.clear();
                // The rows are cleared and tabTag is set before the request, so the reply passes
                // the tab check and starts from an empty list.
                this.tabTag = TAB_TAG_DATE_START;
                adapter.setFlag("1");
                pullToRefreshListView.setScrollLoadEnabled(false);
                switchBtn(R.id.homework_history_sendtime_text);
                indicatorImageAnim(accordingSendTimeText);
                this.homeworkPresenter.getHomeworkHistory("", "1", 7);
                MobclickAgent.onEvent(context, UmengIdConstants.UMENG_TO_ASSIGNMENGTS_TIME);
                break;
            case R.id.homework_history_endtime_text:
                this.tabTag = TAB_TAG_DATE_END;
                this.homeworkLists.clear();
                // The adapter flag is switched along with the tab: "1" for the first tab, "2" for
                // the second.
                adapter.setFlag("2");
                pullToRefreshListView.setScrollLoadEnabled(true);
                switchBtn(R.id.homework_history_endtime_text);
                indicatorImageAnim(accordingEndTimeText);
                this.homeworkPresenter.getHomeworkHistoryNotExpired();
                MobclickAgent.onEvent(context, UmengIdConstants.UMENG_TO_CLOSE_TIME);
                break;
        }
    }

    public void switchBtn(int id) {
        // The selected tab gets title_bar_bg_color and the other gets hts_cut_bar_press_color. Any
        // other id changes nothing.
        if (id == R.id.homework_history_sendtime_text) {
            accordingSendTimeText.setTextColor(getResources().getColor(R.color.title_bar_bg_color));
            accordingEndTimeText.setTextColor(getResources().getColor(R.color.hts_cut_bar_press_color));
        } else if (id == R.id.homework_history_endtime_text) {
            accordingSendTimeText.setTextColor(getResources().getColor(R.color.hts_cut_bar_press_color));
            accordingEndTimeText.setTextColor(getResources().getColor(R.color.title_bar_bg_color));
        }
    }

    private void indicatorImageAnim(TextView button) {
        // Slides from the previous end point to the tapped tab's left edge. For example, from 0 to
        // a button at 540 it moves 540 px right. setFillAfter keeps it there, and the stored left
        // becomes the start of the next slide.
        TranslateAnimation animation = new TranslateAnimation(currentIndicatorLeft, button.getLeft(), 0, 0);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(50);
        animation.setFillAfter(true);
        cutBarIndicatorImage.startAnimation(animation);
        currentIndicatorLeft = button.getLeft();
    }


    private IHomeworkView iHomeworkView = new IHomeworkView() {
        @Override
        public void setHomeworkHistoryList(ArrayList<HomeworkHistoryListBean> homeworkHistoryList) {
            if (tabTag != TAB_TAG_DATE_START) {
                return;
            }
            // Flattens the groups into single rows, copying each group's count onto its homeworks.
            // For example, groups of 3 and 2 homeworks give 5 rows, each carrying its own group's
            // count.
            for(int i=0;i<homeworkHistoryList.size();i++){
                for (int j=0;j<homeworkHistoryList.get(i).getHomeworks().size();j++){
                    homeworkHistoryList.get(i).getHomeworks().get(j).setCount(homeworkHistoryList.get(i).getCount());
                    homeworkLists.add(homeworkHistoryList.get(i).getHomeworks().get(j));
                }
            }
            // Replaces the adapter contents with everything accumulated, which is why callers
            // clear homeworkLists before reloading.
            adapter.clearTo(homeworkLists);
            pullToRefreshListView.onPullDownRefreshComplete();
            pullToRefreshListView.onPullUpRefreshComplete();
            pullToRefreshListView.setLastUpdatedLabel(TimeUtils.getCurrentTime(TimeUtils.dateFormat));
        }

        @Override
        public void setHomeworkHisoryNotExpiredList(ArrayList<HomeworkBean> homeworkList) {
            if (tabTag != TAB_TAG_DATE_END) {
                return;
            }
            // Not-expired homework is listed first. The expired list is then requested with cursor
            // 0, and the refresh indicators close only when that second reply arrives.
            homeworkLists.addAll(homeworkList);
            adapter.clearTo(homeworkLists);
            homeworkPresenter.getHomeworkHistoryExpired(0);
        }

        @Override
        public void setHomeworkHisoryExpiredList(HomeworkHistoryListBean homeworkHistoryListBean) {
            if (tabTag != TAB_TAG_DATE_END) {
                return;
            }
            // Expired items are appended after what is already listed.
            homeworkLists.addAll(homeworkHistoryListBean.getHomeworks());
            adapter.clearTo(homeworkLists);
            // An empty page turns off further loading. Any non-empty page keeps it on, so paging
            // stops only after a reply with no items.
            if (homeworkHistoryListBean.getHomeworks().size() == 0) {
                pullToRefreshListView.setHasMoreData(false);
            }else{
                pullToRefreshListView.setHasMoreData(true);
            }
            pullToRefreshListView.onPullDownRefreshComplete();
            pullToRefreshListView.onPullUpRefreshComplete();
            pullToRefreshListView.setLastUpdatedLabel(TimeUtils.getCurrentTime(TimeUtils.dateFormat));
        }
    };

}
