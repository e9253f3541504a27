/*
 * Shows the teacher's point total, which the caller passes as the "point" extra, above a history
 * list that the user info presenter fetches. The presenter callback hands the fetched beans to the
 * adapter. The rule link opens a help page. Arrange-homework starts HomeworkArrange for a result,
 * and a RESULT_OK from it is passed on to this screen's caller as this screen finishes.
 */
package com.up360.teacher.android.activity.ui.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.adapter.AdapterBase;
import com.up360.teacher.android.activity.interfaces.IUserInfoView;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.ui.onlinehomework.HomeworkArrange;
import com.up360.teacher.android.bean.AccumulatePointsBean;
import com.up360.teacher.android.config.SystemConstants;
import com.up360.teacher.android.presenter.UserInfoPresenterImpl;
import com.up360.teacher.android.presenter.interfaces.IUserInfoPresenter;

import java.util.ArrayList;

public class MMyAccumulatePointsActivity extends BaseActivity implements View.OnClickListener{

    @ViewInject(R.id.total_accumulate_points)
    private TextView mTotalPoint;
    @ViewInject(R.id.accumulate_points_rule)
    private TextView mRuleText;
    @ViewInject(R.id.arrange_homework)
    private TextView mArrangeBtn;
    @ViewInject(R.id.accumulate_points_history)
    private ListView mListView;
    private AccumulatePointsHistoryAdapter mAdapter;

    /**
     * Lets onActivityResult tell a HomeworkArrange result from any other.
     */
    private final int REQUEST_ARRANGE_HOMEWORK_ONLINE = 1;

    private IUserInfoPresenter userInfoPresenter;
    private IUserInfoView iUserInfoView = new IUserInfoView() {
        @Override
        public void onGetAccumulatePointsSuccess(ArrayList<AccumulatePointsBean> pointBeans) {
            mAdapter.clearTo(pointBeans);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_m_my_accumulate_points);
        ViewUtils.inject(this);
        // Presenter and adapter must exist before initData asks for the history and before the
        // callback writes into mAdapter.
        userInfoPresenter = new UserInfoPresenterImpl(context, iUserInfoView);
        mAdapter = new AccumulatePointsHistoryAdapter(this);
        mListView.setAdapter(mAdapter);
        init();
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.accumulate_points_rule:
                Bundle bundle = new Bundle();
                // The page address is the configured server address plus a fixed path, and the
                // page title comes from the string resource.
                bundle.putString("url", SystemConstants.SERVER_ADDR + "/support/point/point-description.html");
                bundle.putString("title", context.getResources().getString(R.string.accumulate_points_rule));
                activityIntentUtils.turnToActivity(MHelpCenterActivity.class, bundle);
                break;
            case R.id.arrange_homework:
                Bundle arrangeHomeworkBundle = new Bundle();
                arrangeHomeworkBundle.putInt("sendType",0);
                activityIntentUtils.turnToActivityForReuslt(MMyAccumulatePointsActivity.this, HomeworkArrange.class, arrangeHomeworkBundle, REQUEST_ARRANGE_HOMEWORK_ONLINE);
                break;
            default:
                break;

        }
    }

    @Override
    protected void loadViewLayout() {
        setTitleText("我的积分");
    }

    @Override
    protected void setListener() {
        mArrangeBtn.setOnClickListener(this);
        mRuleText.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        // Requires extras holding the total as a String under "point"; with no extras at all,
        // getExtras() returns null and this line throws.
        mTotalPoint.setText(bundle.getString("point"));
        userInfoPresenter.getAccumulatePointsHistory();
    }

    /**
     * Draws each history row as a timeline node whose connector line1 sits above it and line2
     * below it.
     */
    class AccumulatePointsHistoryAdapter extends AdapterBase<AccumulatePointsBean> {

        public AccumulatePointsHistoryAdapter(Context con) {
            super(con);
        }

        @Override
        protected View getExView(int position, View convertView, ViewGroup parent) {
            // Reuses the inflated row and its holder when the list recycles a view, so
            // findViewById runs only once per row view.
            ViewHolder viewHolder = null;
            if(convertView==null){
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_listview_m_accumulate_points,null);
                viewHolder.line1 = convertView.findViewById(R.id.line1);
                viewHolder.line2 = convertView.findViewById(R.id.line2);
                viewHolder.point = (TextView) convertView.findViewById(R.id.point);
                viewHolder.memo = (TextView) convertView.findViewById(R.id.memo);
                viewHolder.time = (TextView) convertView.findViewById(R.id.time);
                convertView.setTag(viewHolder);
            }else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Recycled rows keep old visibility, so every branch sets both lines. With three rows,
            // row 0 hides line1, row 2 hides line2 and row 1 shows both. With a single row only
            // the first branch runs, so its line2 stays visible.
            if (position == 0 ){
                viewHolder.line1.setVisibility(View.INVISIBLE);
                viewHolder.line2.setVisibility(View.VISIBLE);
            }else if(position == getCount() - 1){
                viewHolder.line1.setVisibility(View.VISIBLE);
                viewHolder.line2.setVisibility(View.INVISIBLE);
            }else {
                viewHolder.line1.setVisibility(View.VISIBLE);
                viewHolder.line2.setVisibility(View.VISIBLE);
            }

            AccumulatePointsBean point = getItem(position);
            // Positive amounts get a leading "+", while zero and negative amounts print as they
            // are: 5 gives "+5", 0 gives "0", -3 gives "-3".
            if(point.getPoint()> 0){
                viewHolder.point.setText("+" + point.getPoint());
            }else {
                viewHolder.point.setText(""+point.getPoint());
            }
            viewHolder.memo.setText(point.getMemo());
            viewHolder.time.setText(point.getPointTime());
            return convertView;
        }

        class ViewHolder{
            private TextView point;
            private TextView memo;
            private TextView time;
            private View line1;
            private View line2;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Success in HomeworkArrange ends this screen too and reports RESULT_OK upward, so the
        // caller learns that homework was arranged.
        if(requestCode==REQUEST_ARRANGE_HOMEWORK_ONLINE && resultCode == Activity.RESULT_OK){
            setResult(Activity.RESULT_OK);
            finish();
        }
    }
}
