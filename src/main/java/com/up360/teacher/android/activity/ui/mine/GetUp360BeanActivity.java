/*
 * Shows how the user can earn points ("beans") as a list of actions with their reward and a note.
 * initData sets up the RecyclerView and asks the presenter for rewards with type 2. onGetReward
 * adds a labelled row to the returned bean and hands its action list to the inner adapter. The
 * adapter draws position 0 as a header and every other row as a reward entry.
 */
package com.up360.teacher.android.activity.ui.mine;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.interfaces.IUserInfoView;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.bean.DegreeSunXBean;
import com.up360.teacher.android.presenter.UserInfoPresenterImpl;
import com.up360.teacher.android.presenter.interfaces.IUserInfoPresenter;

import java.util.ArrayList;

public class GetUp360BeanActivity extends BaseActivity {

    @ViewInject(R.id.recycler_view)
    private RecyclerView mRecyclerView;
    private Up360BeanAdapter mAdapter;

    private IUserInfoPresenter userInfoPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_mine_beans_sun_help);
        ViewUtils.inject(this);
        init();
    }

    @Override
    protected void initData() {
        setTitleText("怎么获取向上豆");

        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new Up360BeanAdapter();
        mRecyclerView.setAdapter(mAdapter);

        userInfoPresenter = new UserInfoPresenterImpl(context, iUserInfoView);
        // The reply arrives through iUserInfoView.onGetReward, which fills the adapter.
        userInfoPresenter.getReward(2);
    }

    @Override
    protected void loadViewLayout() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    class Up360BeanAdapter extends RecyclerView.Adapter<Up360BeanAdapter.ViewHolder>{

        private ArrayList<DegreeSunXBean.ActionsBean> mArr;

        /**
         * Keeps a reference to the given list rather than a copy, and redraws every row.
         */
        public void clearTo(ArrayList<DegreeSunXBean.ActionsBean> arr){
            mArr = arr;
            notifyDataSetChanged();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(context, R.layout.item_up360_beans_sun_help, null);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            DegreeSunXBean.ActionsBean item = getItem(position);
            if(item == null){
                return;
            }

            // Position 0 is styled as a header: main background colour, a different fixed text
            // colour and the raw count with no plus sign. The divider takes the background colour,
            // so it blends in.
            if(position == 0){
                holder.contentLayout.setBackgroundResource(R.color.main_bg_color);
                holder.sun.setTextColor(0xff666666);
                holder.sun.setText(item.getRewardCount());
                holder.line.setBackgroundResource(R.color.main_bg_color);
            } else {
                holder.contentLayout.setBackgroundResource(R.color.white);
                holder.sun.setTextColor(0xff37bb52);
                holder.sun.setText("+" + item.getRewardCount());
                holder.line.setVisibility(View.VISIBLE);
                holder.line.setBackgroundResource(R.color.line_color);
            }

            holder.requirement.setText(item.getAction());
            holder.remark.setText(item.getMemo());
        }

        @Override
        public int getItemCount() {
            // A null list shows zero rows, so getItem is only called after clearTo has set mArr.
            return mArr == null ? 0 : mArr.size();
        }

        private DegreeSunXBean.ActionsBean getItem(int position){
            return mArr.get(position);
        }

        class ViewHolder extends RecyclerView.ViewHolder{
            public View line;
            public LinearLayout contentLayout;
            public TextView requirement;
            public TextView sun;
            public TextView remark;
            public ViewHolder(View itemView) {
                super(itemView);
                line = itemView.findViewById(R.id.line);
                contentLayout = (LinearLayout) itemView.findViewById(R.id.content_layout);
                requirement = (TextView) itemView.findViewById(R.id.requirement_text);
                sun = (TextView) itemView.findViewById(R.id.sun_text);
                remark = (TextView) itemView.findViewById(R.id.remark_text);
            }
        }
    }

    private IUserInfoView iUserInfoView = new IUserInfoView() {
        @Override
        public void onGetReward(DegreeSunXBean degreeSunXBean) {
            // A null reply leaves the list as it was.
            if(degreeSunXBean == null){
                return;
            }

            // Adds a row carrying column labels for action, beans and note before the list is
            // shown, so the header text comes from the data rather than the layout.
            degreeSunXBean.addActionsBean("用户行为", "向上豆", "说明");
            ArrayList<DegreeSunXBean.ActionsBean> degrees = degreeSunXBean.getActions();
            mAdapter.clearTo(degrees);
        }
    };
}
