/*
 * Shows the teacher's level screen. Two presenter requests fill the header texts, a red progress
 * bar and a table of ways to earn sunshine, while a fixed three-line list shows level privileges.
 * initData builds the presenter with iUserInfoView as its callback. onGetDegreeSystem works out
 * the bar's target width and starts a message loop in handleMessage that widens the bar every 20
 * ms, and onGetReward hands the action rows to GetSunAdapter. The level list kept in mDegrees is
 * passed on to LevelRuleActivity when the get-sun text is clicked.
 */
package com.up360.teacher.android.activity.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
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
import com.up360.teacher.android.utils.DesUtils;
import com.up360.teacher.android.utils.UPUtility;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:我的等级页面
 */
public class MyLevelActivity extends BaseActivity {
    @ViewInject(R.id.level)private TextView tvLevel;
    @ViewInject(R.id.my_sun)private TextView tvMySun;
    @ViewInject(R.id.next_up_level)private TextView tvNextUpLevel;
    @ViewInject(R.id.progress_left_level)private TextView tvProgressLeftLevel;
    @ViewInject(R.id.progress_right_level)private TextView tvProgressRightLevel;
    @ViewInject(R.id.level_white_bar)private TextView tvLevelWhiteBar;
    @ViewInject(R.id.privilege_listview)private ListView lvPrivilegeListView;
    @ViewInject(R.id.get_sun)private TextView tvGetSun;
    @ViewInject(R.id.progress_layout)private RelativeLayout rlProgressLayout;
    @ViewInject(R.id.level_red_bar)private TextView tvLevelRedBar;
    @ViewInject(R.id.main_layout)private LinearLayout llMain;
    @ViewInject(R.id.recycler_view)private RecyclerView mRecyclerView;
    /**
     * Layout params shared by every red bar update: vertically centred, 1 dp side margins and 4 dp
     * high. Only the width changes on each animation step.
     */
    private RelativeLayout.LayoutParams mParams;
    /**
     * mRedBarWidth is the bar's target width in pixels. mMeasuredWidth is the full track width,
     * which is the screen width less 36 dp on each side.
     */
    private int mRedBarWidth,mMeasuredWidth;
    private ArrayList<DegreeSunXBean.DegreesBean> mDegrees;
    /**
     * Pixels added per animation step. It is about one eightieth of the target width and never
     * below 1.
     */
    private double mRollScale;
    /**
     * Current animated bar width. It starts at 0 and is only ever increased.
     */
    private int reScrollWidth = 0;
    private IUserInfoPresenter userInfoPresenter;
    private GetSunAdapter mAdapter;

    /**
     * Privilege texts shown by PrivilegeAdapter, one row per entry.
     */
    String[] privilege = {"1.免费领取相应等级的礼品；","2.在商城兑换等级特权商品；","3.优先体验向上网新的教学功能；"};

    @Override
    protected void loadViewLayout() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_ui_mine_my_level);
        ViewUtils.inject(this);
        init();
    }

    @Override
    protected void setListener() {
        tvGetSun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, LevelRuleActivity.class);
                // Passes the level list received in onGetDegreeSystem, including the header entry
                // inserted there. It is null if that callback has not yet delivered data.
                intent.putExtra("degrees", mDegrees);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        setTitleText("我的等级");
        userInfoPresenter = new UserInfoPresenterImpl(context,iUserInfoView);
        lvPrivilegeListView.setAdapter(new PrivilegeAdapter());
        userInfoPresenter.getDegreeSystem();
        userInfoPresenter.getReward(1);
        UPUtility.setListViewHeightBasedOnChildren(lvPrivilegeListView);
        // Example: on a 1080 px screen where dip2px turns 36 dp into 108 px, the track is 1080 -
        // 216 = 864 px.
        mMeasuredWidth = widthScreen-DesUtils.dip2px(context,36)*2;
        mParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        mParams.addRule(RelativeLayout.CENTER_VERTICAL);
        mParams.setMargins(DesUtils.dip2px(context,1), 0, DesUtils.dip2px(context,1),0);
        mParams.height = DesUtils.dip2px(context,4);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new GetSunAdapter();
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg != null) {
            switch (msg.what){
                case 1:
                    if(tvLevelRedBar.getVisibility()==View.GONE)
                        tvLevelRedBar.setVisibility(View.VISIBLE);

                    // grow the red bar step by step until it reaches its full width
                    reScrollWidth += mRollScale;
                    // The += narrows the double step back to int. The loop stops once another step
                    // would pass the target. With a target of 648 and a step of 8, the widths go
                    // 8, 16, ..., 640. The next value, 648, is above 640, so the width is set
                    // exactly to 648 and no further message is sent.
                    if(reScrollWidth>mRedBarWidth-mRollScale){
                        mParams.width = mRedBarWidth;
                        tvLevelRedBar.setLayoutParams(mParams);
                    }else{
                        mParams.width = reScrollWidth;
                        tvLevelRedBar.setLayoutParams(mParams);
                        // Re-posts message 1 after 20 ms, so about 80 steps take roughly 1.6 s.
                        handler.sendEmptyMessageDelayed(1,20);
                    }
                    break;
            }
        }
        return false;
    }

    /**
     * Builds a fresh TextView for every row without reusing convertView. The padding puts 20 dp
     * above the first row, 3 dp above and below middle rows, and none on the last row, so the
     * three entries get one of these each.
     */
    class PrivilegeAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            return privilege.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView textView = new TextView(context);
            textView.setText(privilege[position]);
            textView.setTextColor(0xff666666);
            textView.setTextSize(16);
            if(position==0)
                textView.setPadding(DesUtils.dip2px(context,15),DesUtils.dip2px(context,20),0,0);
            else{
                if(position+1==getCount())
                    textView.setPadding(DesUtils.dip2px(context,15),0,0,0);
                else
                    textView.setPadding(DesUtils.dip2px(context,15),DesUtils.dip2px(context,3),0,DesUtils.dip2px(context,3));
            }
            return textView;
        }
    }

    /**
     * Receives the presenter results for the two requests made in initData.
     */
    private IUserInfoView iUserInfoView = new IUserInfoView() {
        @Override
        public void onGetDegreeSystem(DegreeSunXBean degrees) {
            if(degrees!=null){
                tvLevel.setText(degrees.getDegreeDisplay());
                tvMySun.setText(Html.fromHtml("阳光值:　<font color=\"#ffffff\">"+degrees.getSunshine()+"</font>"));
                tvNextUpLevel.setText(Html.fromHtml("升级还需:　<font color=\"#ffffff\">"+degrees.getSunToNextDegree()+"</font>"));
                tvProgressLeftLevel.setText(degrees.getDegreeDisplay());
                // The right label names the next level, so degree 3 gives LV4.
                tvProgressRightLevel.setText("LV"+(degrees.getDegree()+1));
                mDegrees = degrees.getDegrees();

                List<DegreeSunXBean.DegreesBean> lstTemp = degrees.getDegrees();
                DegreeSunXBean.DegreesBean mDegreesBean = degrees.new DegreesBean();
                mDegreesBean.setDegreeDisplay("等级");
                mDegreesBean.setMemo("阳光值");
                // Inserts a column-header entry at index 0 of the list returned by getDegrees.
                // This shifts every real level down by one.
                lstTemp.add(0, mDegreesBean);

                double redBarAllWidth = mMeasuredWidth;
                double allSun = degrees.getSunshine()+degrees.getSunToNextDegree();
                // The target width is the share of the track that matches current sunshine. With
                // 300 sunshine, 100 still to go and an 864 px track, this gives 300 * 864 / 400 =
                // 648 px.
                mRedBarWidth = (int)(degrees.getSunshine()*(redBarAllWidth/allSun));
                // Integer division gives 648 / 80 = 8 px per step. Math.max only matters for bars
                // narrower than 80 px, where the division gives 0.
                mRollScale = Math.max(1, mRedBarWidth/80);
                // Starts the animation loop in handleMessage.
                handler.sendEmptyMessage(1);
            }
        }

        @Override
        public void onGetReward(DegreeSunXBean mDegrees) {
            if(mDegrees!=null) {
                // Adds a header action before the rows are handed to the adapter. GetSunAdapter
                // styles position 0 as the header row.
                mDegrees.addActionsBean("用户行为", "阳光值", "说明");
                ArrayList<DegreeSunXBean.ActionsBean> mArr = mDegrees.getActions();
                mAdapter.clearTo(mArr);
            }
        }
    };

    class GetSunAdapter extends RecyclerView.Adapter<GetSunAdapter.ViewHolder>{
        private ArrayList<DegreeSunXBean.ActionsBean> mArr;
        /**
         * Replaces the rows with the given list reference and redraws them all. A null list shows
         * no rows, because getItemCount returns 0.
         */
        public void clearTo(ArrayList<DegreeSunXBean.ActionsBean> data){
            mArr = data;
            notifyDataSetChanged();
        }
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(context, R.layout.item_ui_mine_my_level_get_sun,null);
            return new ViewHolder(view);
        }

        private DegreeSunXBean.ActionsBean getItem(int position){
            return mArr.get(position);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            DegreeSunXBean.ActionsBean item = getItem(position);
            if(item!=null){
                // Position 0 is drawn as the column header: page background, grey text, and the
                // count without a plus sign. Other rows show a green "+count" on white.
                if(position==0){
                    holder.contentLayout.setBackgroundResource(R.color.main_bg_color);
                    holder.sun.setTextColor(0xff666666);
                    holder.sun.setText(item.getRewardCount());
                    holder.line.setBackgroundResource(R.color.main_bg_color);
                }else{
                    holder.contentLayout.setBackgroundResource(R.color.white);
                    holder.sun.setTextColor(0xff37bb52);
                    holder.sun.setText("+"+item.getRewardCount());
                    // Visibility is set explicitly here because a bound holder can be reused from
                    // any earlier position.
                    holder.line.setVisibility(View.VISIBLE);
                    holder.line.setBackgroundResource(R.color.line_color);
                }
                holder.requirement.setText(item.getAction());
                holder.remark.setText(item.getMemo());
            }
        }

        @Override
        public int getItemCount() {
            return mArr==null?0:mArr.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder{
            public View line;
            public LinearLayout contentLayout;
            public TextView requirement,sun,remark;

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
}
