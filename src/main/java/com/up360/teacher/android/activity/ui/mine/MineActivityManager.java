/*
 * Shows the teacher's activities as a list of image rows in a RecyclerView, loaded through a
 * presenter. initData sets up an empty adapter, creates the presenter with the iUserInfoView
 * callbacks and requests the activity list. The presenter answers through onGetActivityList, which
 * either fills the adapter or shows the empty view. Tapping a row either opens its URL in
 * WebViewActivity or, for the "novice_award" module, asks the presenter for the new-teacher task.
 * That task then arrives in onGetNewTeacherTask, which starts NewTeacherTask for result and passes
 * on the "subjects" extra.
 */
package com.up360.teacher.android.activity.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.interfaces.IUserInfoView;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.ui.h5.fullscreen.WebViewActivity;
import com.up360.teacher.android.activity.view.EmptyView;
import com.up360.teacher.android.activity.view.ImageLoadingView;
import com.up360.teacher.android.bean.ActivityListBean;
import com.up360.teacher.android.bean.TeacherTaskBean;
import com.up360.teacher.android.presenter.UserInfoPresenterImpl;
import com.up360.teacher.android.presenter.interfaces.IUserInfoPresenter;
import com.up360.teacher.android.utils.DesUtils;

import java.util.ArrayList;

/**
 * 我的 - 活动
 */
public class MineActivityManager extends BaseActivity {

    @ViewInject(R.id.activity_recycler_view)
    private RecyclerView mRecyclerView;
    @ViewInject(R.id.ev_hw_activity)
    private EmptyView evActivity;

    private IUserInfoPresenter userInfoPresenter;

    /**
     * Module code that makes a tap fetch the new-teacher task instead of opening a web page.
     */
    private String NOVICE_AWARD = "novice_award";

    /**
     * Taken from the "subjects" extra and passed on to NewTeacherTask only when it is non-empty.
     */
    private String mSubjects;//新手教师任务学科
    private ActivityAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_mine_activity_manager);
        ViewUtils.inject(this);

        init();
    }

    @Override
    protected void loadViewLayout() {

    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void initData() {
        setTitleText("活动");
        Bundle bundle = this.getIntent().getExtras();
        // Without extras mSubjects stays null, which TextUtils.isEmpty treats as empty, so nothing
        // is forwarded.
        if(bundle != null){
            mSubjects = bundle.getString("subjects");
        }

        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        // The adapter is attached before any data arrives; it reports 0 rows while its list is
        // null.
        mAdapter = new ActivityAdapter();
        mRecyclerView.setAdapter(mAdapter);

        // iUserInfoView is a field initializer, so it is already assigned when the presenter is
        // built here.
        userInfoPresenter = new UserInfoPresenterImpl(context, iUserInfoView);
        userInfoPresenter.getActivityList();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // No handler messages are used on this screen; data comes through the presenter callbacks.
        return false;
    }

    private IUserInfoView iUserInfoView = new IUserInfoView() {
        @Override
        public void onGetActivityList(ActivityListBean data) {
            // A null response changes nothing, while an empty or missing activity list shows the
            // empty view with its text.
            if(data != null){
                if(data.getActivities() != null && data.getActivities().size() > 0){
                    mAdapter.clearTo(data.getActivities());
                }else {
                    evActivity.setContent("暂无相关活动");
                    evActivity.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onGetNewTeacherTask(TeacherTaskBean teacherTaskBean) {
            // A null task leads to no navigation.
            if(teacherTaskBean != null){
                Intent intent = new Intent(context, NewTeacherTask.class);
                intent.putExtra("task", teacherTaskBean);
                if(!TextUtils.isEmpty(mSubjects)){
                    intent.putExtra("subjects", mSubjects);
                }
                // Started for result with request code 16.
                startActivityForResult(intent, 16);
            }
        }
    };

    class ActivityAdapter extends RecyclerView.Adapter<ActivityAdapter.ViewHolder>{

        /**
         * Replaces the list reference with the caller's list and redraws every row.
         */
        public void clearTo(ArrayList<ActivityListBean.ActivityBean> data){
            this.list = data;
            notifyDataSetChanged();
        }

        private ArrayList<ActivityListBean.ActivityBean> list;

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(context, R.layout.item_ui_mine_activity_manager, null);
            return new ViewHolder(view);
        }

        private ActivityListBean.ActivityBean getItem(int position){
            // Returns null past the end of the list, and onBindViewHolder then leaves the row
            // unbound.
            return list.size() > position ? list.get(position) : null;
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            final ActivityListBean.ActivityBean item = getItem(position);
            if(item != null){

                // Only the string "1" shows the right-hand image; any other value, including null,
                // hides it.
                if("1".equals(item.getAlreadyGotAward())){
                    holder.rightImg.setVisibility(View.VISIBLE);
                }else {
                    holder.rightImg.setVisibility(View.GONE);
                }

                // The bottom view shows only on the last row; with 3 items, only position 2 shows
                // it.
                if(list.size() - 1 != position){
                    holder.bottomView.setVisibility(View.GONE);
                }else {
                    holder.bottomView.setVisibility(View.VISIBLE);
                }

                holder.image.display(item.getImage());
                holder.image.setSscaleType(ImageView.ScaleType.FIT_XY);
                holder.image.setHideMethod(0);
                // Both corner radii are 4dp, converted to pixels for the current screen density.
                holder.image.setRound(DesUtils.dip2px(context,4), DesUtils.dip2px(context,4));
                holder.image.setStatusLayoutResource(R.drawable.round_corner_ebebeb_solid_radiu_6);
                // The hidden-method clicks, the image click and the row click all call
                // onActivityClick with the item bound here, so a tap anywhere on the row has the
                // same effect.
                holder.image.setOnHideMethodListener(new ImageLoadingView.HideMethodListener() {
                    @Override
                    public void onHideLeftMethodClick() {
                        onActivityClick(item);
                    }

                    @Override
                    public void onHideRightMethodClick() {
                        onActivityClick(item);
                    }
                });
                holder.image.setOnImageClick(new ImageLoadingView.Listener() {
                    @Override
                    public void onImageClick() {
                        onActivityClick(item);
                    }
                    @Override
                    public void onLoadCompleted() {
                    }
                });

                holder.activityLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onActivityClick(item);
                    }
                });
            }
        }

        private void onActivityClick(ActivityListBean.ActivityBean item){
            // A non-novice item with an empty URL does nothing; one with a URL opens the web view
            // titled with the item's name.
            if(!NOVICE_AWARD.equals(item.getModuleCode())){
                String url = item.getUrl();
                if(!TextUtils.isEmpty(url)){
                    Intent intent = new Intent(context, WebViewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("title", item.getName());
                    bundle.putString("url", url);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }else {
                // The task comes back asynchronously in onGetNewTeacherTask.
                userInfoPresenter.getNewTeacherTaskMine();
            }
        }

        @Override
        public int getItemCount() {
            return list != null ? list.size() : 0;
        }

        class ViewHolder extends RecyclerView.ViewHolder{
            /**
             * Each holder looks up its row views once when the row is inflated, and
             * onBindViewHolder reuses them.
             */
            public ImageLoadingView image;
            public ImageView rightImg;
            public RelativeLayout activityLayout;
            public View bottomView;
            public ViewHolder(View itemView) {
                super(itemView);
                image = itemView.findViewById(R.id.image);
                rightImg = itemView.findViewById(R.id.right_img);
                activityLayout = itemView.findViewById(R.id.activity_layout);
                bottomView = itemView.findViewById(R.id.bottom_view);
            }
        }
    }
}
