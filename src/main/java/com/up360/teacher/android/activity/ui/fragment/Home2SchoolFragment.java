/*
 * Shows a teacher's home-school conversation list (system notices, school notices, address book
 * and an optional module entry) in a pull-to-refresh list, and routes taps on each row to its
 * screen. The views are injected first; initData then builds the presenter and adapter and
 * requests the notice list and the module list. Results come back through the iNoticeView
 * callbacks, which rebuild toSchoolBeanArrayList and hand it to the adapter. The module entry is
 * cached in wisdomClassBoard and put at the head of the list on every rebuild. Results from the
 * create and view screens trigger a reload of the local conversations.
 */
package com.up360.teacher.android.activity.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.adapter.AdapterBase;
import com.up360.teacher.android.activity.interfaces.INoticeView;
import com.up360.teacher.android.activity.ui.MainActivity;
import com.up360.teacher.android.activity.ui.hometoschool.AddressBookActivity;
import com.up360.teacher.android.activity.ui.hometoschool.CreateNoticeActivity;
import com.up360.teacher.android.activity.ui.hometoschool.HomeToSchoolBean;
import com.up360.teacher.android.activity.ui.hometoschool.SchoolNoticesActivity;
import com.up360.teacher.android.activity.ui.hometoschool.SystemNoticesActivity;
import com.up360.teacher.android.activity.view.PullToRefreshSlideableListView;
import com.up360.teacher.android.activity.view.pulllistview.PullToRefreshBase;
import com.up360.teacher.android.bean.HomeSchoolModuleList;
import com.up360.teacher.android.dbcache.NoticeDBHelper;
import com.up360.teacher.android.presenter.NoticePresenterImpl;
import com.up360.teacher.android.presenter.interfaces.INoticePresenter;
import com.up360.teacher.android.utils.DateShowUtils;
import com.up360.teacher.android.utils.SharedPreferencesUtils;
import com.up360.teacher.android.utils.TimeUtils;
import com.up360.teacher.android.utils.UPUtility;

import java.util.ArrayList;

/**
 * Tab的消息窗口
 */
public class Home2SchoolFragment extends PermissionBaseFragment implements View.OnClickListener {

    @ViewInject(R.id.title_bar_left_btn)
    private RelativeLayout titleLeftBtn;

    @ViewInject(R.id.home_to_school_listview)
    private PullToRefreshSlideableListView delSlideListView;

    @ViewInject(R.id.create_notice)
    private View vCreateNotice; // 这是活动的创建入口

    /**
     * Backing list for mAdapter; it is only rebuilt inside the iNoticeView callbacks and then
     * copied into the adapter with clearTo.
     */
    private ArrayList<HomeToSchoolBean> toSchoolBeanArrayList;

    /**
     * Holds the timestamps stored under "lastTimeRecv" and "lastTimeSend", which every
     * getNoticeList call passes to the presenter.
     */
    public SharedPreferencesUtils mSPU;

    private MainActivity mainActivity;

    ConversationAdapter mAdapter;

    /**
     * Cached type 7 module row built from the first module returned; it outlives local reloads, so
     * onGetLocalConversations can put it back at index 0.
     */
    private HomeToSchoolBean wisdomClassBoard;

    private final int REQUEST_CODE_CREATE_NOTICE = 1;
    /**
     * Both the item screens and the post-create screen use this code, so any return from them
     * reloads local conversations in onActivityResult.
     */
    private final int REQUEST_CODE_VIEW_NOTICE = 2;

    private INoticePresenter noticePresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_to_school, container, false);
        // Injection must come first: loadViewLayout, initData and setListener all use the injected
        // fields, and initData sets the adapter on delSlideListView.
        ViewUtils.inject(this, view);
        loadViewLayout();
        initData();
        setListener();
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host is not MainActivity; loadViewLayout and
        // initData depend on this field, and they run later, from onCreateView.
        mainActivity = (MainActivity) activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_bar_left_btn:
                mainActivity.mineDrawerLayout.openDrawer(Gravity.LEFT);

                break;
            case R.id.create_notice:
                // Without storage permission, storageTask is called and nothing opens; the click
                // is not replayed here, so the user has to tap again.
                if(!hasStoragePermission()){
                    storageTask();
                    return;
                }

                Intent intent = new Intent(context, CreateNoticeActivity.class);
                startActivityForResult(intent, REQUEST_CODE_CREATE_NOTICE);
                break;
        }
    }

    @Override
    protected void loadViewLayout() {
        // Sets the fallback image on the activity's bitmapUtils, so it applies to every load made
        // through that instance, not only this list.
        mainActivity.bitmapUtils.configDefaultLoadFailedImage(R.drawable.default_head_teacher_circle_120);
    }

    @Override
    protected void initData() {
        // The presenter is created once and bound to iNoticeView; if the view is created again,
        // the same presenter is reused while the list and adapter are rebuilt.
        if (noticePresenter == null) {
            noticePresenter = new NoticePresenterImpl(mainActivity,iNoticeView);
        }
        toSchoolBeanArrayList = new ArrayList<>();

        mSPU = new SharedPreferencesUtils(context);
        mAdapter = new ConversationAdapter(context);

        delSlideListView.getRefreshableView().setAdapter(mAdapter);
        // Starts both requests together; the notice result arrives in onGetLocalConversations and
        // the module result in onHomeSchoolModuleList, in either order.
        noticePresenter.getNoticeList(mSPU.getNoticeLastTime("lastTimeRecv"), mSPU.getNoticeLastTime("lastTimeSend"));
        getModuleList();
    }

    @Override
    protected void setListener() {
        titleLeftBtn.setOnClickListener(this);
        delSlideListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(!hasStoragePermission()){
                    storageTask();
                    return;
                }


                // Chooses the target by notice type: -1 opens the address book with no result
                // expected; 1 and 2 expect a result so the list reloads on return; 7 opens the
                // row's url. Other types, such as 6, do nothing on tap.
                HomeToSchoolBean item = mAdapter.getItem(position);
                switch (item.getNoticeType()) {
                    case -1://通讯录
                        Intent intent = new Intent(context,AddressBookActivity.class);
                        startActivity(intent);
                        break;
                    case 1://系统消息
                        intent = new Intent(context, SystemNoticesActivity.class);
                        startActivityForResult(intent, REQUEST_CODE_VIEW_NOTICE);
                        break;
                    case 2://学校消息
                        intent = new Intent(context, SchoolNoticesActivity.class);
                        startActivityForResult(intent, REQUEST_CODE_VIEW_NOTICE);
                        break;
                    case 7://模块入口
                        UPUtility.openModule(Home2SchoolFragment.this.getActivity(),"smart_class_card",item.getUrl());
                        break;
                }

            }
        });
        delSlideListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down reloads both notices and modules; the refresh indicator is closed in
                // onGetLocalConversations, not here.
                noticePresenter.getNoticeList(mSPU.getNoticeLastTime("lastTimeRecv"), mSPU.getNoticeLastTime("lastTimeSend"));
                getModuleList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });

        vCreateNotice.setOnClickListener(this);
    }

    private long refreshMillisecond = 0;

    /**
     * Throttled to one request per 30 seconds: with refreshMillisecond at 0 the first call goes
     * through, and a second call 20,000 ms later is dropped. Unlike a pull-down, it does not
     * reload the module list.
     */
    public void refresh() {
        long time = System.currentTimeMillis();
        if (time - refreshMillisecond < (30 * 1000))
            return;
        refreshMillisecond = time;
        noticePresenter.getNoticeList(mSPU.getNoticeLastTime("lastTimeRecv"), mSPU.getNoticeLastTime("lastTimeSend"));
    }

    class ConversationAdapter extends AdapterBase<HomeToSchoolBean> {

        public ConversationAdapter(Context context) {
            super(context);
        }

        @Override
        protected View getExView(int pos, View v, ViewGroup parent) {
            ViewHolder holder = null;
            // Rows are recycled through the ViewHolder stored in the tag, so every visibility set
            // below has to be set again on each bind.
            if (v == null) {
                v = inflater.inflate(R.layout.activity_ui_fragment_home2school_item, null);
                holder = new ViewHolder();
                holder.icon = (ImageView) v.findViewById(R.id.icon);
                holder.title = (TextView) v.findViewById(R.id.title);
                holder.summary = (TextView) v.findViewById(R.id.summary);
                holder.unread = (TextView) v.findViewById(R.id.unread);
                holder.time = (TextView) v.findViewById(R.id.time);
                holder.clearBtn = v.findViewById(R.id.clear);
                holder.deleteBtn = v.findViewById(R.id.delete);
                holder.line = v.findViewById(R.id.line);
                holder.baseLine = v.findViewById(R.id.base_line);
                holder.arrowRight = v.findViewById(R.id.arrow_right);
                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
            }
            final HomeToSchoolBean item = getItem(pos);
            holder.icon.setImageResource(item.getResId());
            holder.title.setText(item.getTitle());
            // Line breaks become spaces so the summary fits one line; "a\nb" shows as "a b".
            holder.summary.setText(item.getSummary().replace("\n", " ").replace("\r", " "));
            holder.time.setText(DateShowUtils.showFormatDate(item.getTime(), DateShowUtils.df_H_m, DateShowUtils.df_y_M_d2));

            if (item.getNewMsgCount() == 0) {
                // INVISIBLE rather than GONE keeps the badge's space, so titles line up whether or
                // not a row has unread messages.
                holder.unread.setVisibility(View.INVISIBLE);
            } else {

                holder.unread.setVisibility(View.VISIBLE);
                holder.unread.setText(String.valueOf(item.getNewMsgCount()));
            }
            // Reset on each bind because a recycled row may still show the arrow from an earlier
            // type -1 row; only type -1 turns it back on.
            holder.arrowRight.setVisibility(View.GONE);

            // Button visibility is set for types 1, 2, -1, 6 and 7 only; a row of any other type
            // keeps whatever the recycled view last had.
            if (item.getNoticeType() == 2 || item.getNoticeType() == 1) {
                holder.clearBtn.setVisibility(View.VISIBLE);
                holder.deleteBtn.setVisibility(View.GONE);
            }  else if (item.getNoticeType() == -1) {
                holder.clearBtn.setVisibility(View.GONE);
                holder.deleteBtn.setVisibility(View.GONE);
                holder.arrowRight.setVisibility(View.VISIBLE);
            }else if (item.getNoticeType() == 6){
                holder.deleteBtn.setVisibility(View.VISIBLE);
                holder.clearBtn.setVisibility(View.GONE);
            } else if (item.getNoticeType() == 7) {
                holder.clearBtn.setVisibility(View.GONE);
                holder.deleteBtn.setVisibility(View.GONE);
            }

            // The listener is set again on each bind so that it captures this position's item, not
            // the one the recycled view showed before.
            holder.clearBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 清空消息
                    delSlideListView.reset();
                    // The slide is reset first, then the stored notices of that type are deleted
                    // and local conversations reloaded, which rebuilds the list through
                    // onGetLocalConversations.
                    switch (item.getNoticeType()) {
                        case 1:
                            NoticeDBHelper.install(context).deleteNotice(1);
                            noticePresenter.getLocalConversations();
                            break;
                        case 2:
                            NoticeDBHelper.install(context).deleteNotice(2);
                            noticePresenter.getLocalConversations();
                            break;
                    }

                }
            });
            holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    delSlideListView.reset();
                    switch(item.getNoticeType()){
                        case 6:

                            break;
                    }
                }
            });
            // The last row shows the full base line instead of the separator; because of
            // recycling, both branches must set both views.
            if (pos == getCount() - 1) {
                holder.baseLine.setVisibility(View.VISIBLE);
                holder.line.setVisibility(View.GONE);
            } else {
                holder.baseLine.setVisibility(View.GONE);
                holder.line.setVisibility(View.VISIBLE);
            }
            return v;
        }

        class ViewHolder {
            ImageView icon;
            TextView title;
            TextView summary;
            TextView unread;
            TextView time;
            View clearBtn, deleteBtn;
            View line;
            View baseLine;
            View arrowRight;
        }

    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returns false, so no message is consumed here.
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful create, opens the school notices screen with refresh=true under the
        // view code, so coming back from it reloads the list too.
        if(requestCode == REQUEST_CODE_CREATE_NOTICE){ // 创建活动后跳转到活动列表
            if(resultCode == Activity.RESULT_OK){

                Intent intent = new Intent(context, SchoolNoticesActivity.class);
                intent.putExtra("refresh", true);
                startActivityForResult(intent,REQUEST_CODE_VIEW_NOTICE);
            }
        }else if(requestCode == REQUEST_CODE_VIEW_NOTICE){ // 返回到首页后，更新首页的活动列表
            // Reloads on any result code, including a cancel, because the viewed screens may have
            // changed read state.
            noticePresenter.getLocalConversations();
        }
    }


    private INoticeView iNoticeView = new INoticeView(){
        @Override
        public void onGetLocalConversations(ArrayList<HomeToSchoolBean> conversations) {
            // The list is cleared and the cached module row is added before the conversations, so
            // it stays first after every local reload.
            toSchoolBeanArrayList.clear();

            if(wisdomClassBoard != null){
                toSchoolBeanArrayList.add(wisdomClassBoard);
            }

            toSchoolBeanArrayList.addAll(conversations);
            // Both refresh indicators are ended here, whichever refresh started the load, and the
            // main activity is asked to recount unread messages for the whole app.
            mAdapter.clearTo(toSchoolBeanArrayList);
            delSlideListView.onPullDownRefreshComplete();
            delSlideListView.onPullUpRefreshComplete();
            delSlideListView.setLastUpdatedLabel(TimeUtils.getCurrentTime(TimeUtils.dateFormat));
            mainActivity.getUnreadMsgCountTotal();
        }

        @Override
        public void onHomeSchoolModuleList(HomeSchoolModuleList homeSchoolModuleList) {
            super.onHomeSchoolModuleList(homeSchoolModuleList);

            // A null or empty module list returns early, leaving the earlier wisdomClassBoard and
            // the shown list as they were.
            if(homeSchoolModuleList == null || homeSchoolModuleList.getModuleList() == null || homeSchoolModuleList.getModuleList().size() <= 0){
                return;
            }

            // Removes an earlier module row at the head so that re-fetching modules does not add a
            // second type 7 row.
            if(toSchoolBeanArrayList.size() > 0 && toSchoolBeanArrayList.get(0).getNoticeType() == 7){
                toSchoolBeanArrayList.remove(0);
            }
            
            // Only the first module in the list is shown; any others are ignored.
            wisdomClassBoard = new HomeToSchoolBean();
            wisdomClassBoard.setNoticeType(7);
            wisdomClassBoard.setTitle(homeSchoolModuleList.getModuleList().get(0).getModuleTitle());
            wisdomClassBoard.setSummary(homeSchoolModuleList.getModuleList().get(0).getModuleText());
            wisdomClassBoard.setResId(R.drawable.icon_module_list);
            wisdomClassBoard.setUrl(homeSchoolModuleList.getModuleList().get(0).getModuleUrl());

            toSchoolBeanArrayList.add(0,wisdomClassBoard);
            mAdapter.clearTo(toSchoolBeanArrayList);
        }
    };

    /**
     * The result arrives asynchronously in iNoticeView.onHomeSchoolModuleList, which inserts the
     * module row at the head.
     */
    private void getModuleList(){
        noticePresenter.getHomeSchoolModuleList();
    }

}
