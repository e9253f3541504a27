/*
 * Shows the user's bean balance and the list of bean records. initData creates the presenter and
 * list adapter, then requests the list. The answer comes back in onGetUserBeanList, which sets the
 * balance text, keeps the help id and passes the records to the adapter. When the adapter has no
 * rows the empty layout takes the list's place, and the get-beans text opens GetUp360BeanActivity.
 */
package com.up360.teacher.android.activity.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.adapter.AdapterBase;
import com.up360.teacher.android.activity.interfaces.IUserInfoView;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.bean.DegreeSunXBean;
import com.up360.teacher.android.presenter.UserInfoPresenterImpl;
import com.up360.teacher.android.presenter.interfaces.IUserInfoPresenter;
import com.up360.teacher.android.utils.DateShowUtils;

import java.util.List;

/*
 *我的向上豆
 */
public class Up360BeansActivity extends BaseActivity {

    /**
     * These fields are filled from the content view by ViewUtils.inject in onCreate, so
     * setContentView has to come first.
     */
    @ViewInject(R.id.up360_beans_listview)
    private ListView lvListview;
    @ViewInject(R.id.empty_layout)
    private LinearLayout llEmptyLayout;
    @ViewInject(R.id.up360_beans_number)
    private TextView tvUp360Beans;
    @ViewInject(R.id.get_up360_beans)
    private TextView tvGetUp360Beans;

    private Up360BeansAdapter mAdapter;

    private String mHelpIdXbean;
    private List<DegreeSunXBean.XbeansBean> mXbeans;
    private IUserInfoPresenter userInfoPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_mine_up360_beans);
        ViewUtils.inject(this);
        init();
    }

    @Override
    protected void loadViewLayout() {
        // The list shows llEmptyLayout in its place whenever the adapter has no items, including
        // before any data arrives.
        lvListview.setEmptyView(llEmptyLayout);

    }

    @Override
    protected void setListener() {
        tvGetUp360Beans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, GetUp360BeanActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        setTitleText("我的向上豆");
        userInfoPresenter = new UserInfoPresenterImpl(context, iUserInfoView);
        mAdapter = new Up360BeansAdapter(context);
        lvListview.setAdapter(mAdapter);

        // Asynchronous request; the result arrives in iUserInfoView.onGetUserBeanList.
        userInfoPresenter.getUserBeanList();
    }

    /**
     * No messages are handled here, and returning false leaves each one unconsumed.
     */
    @Override
    public boolean handleMessage(Message message) {

        return false;
    }

    private IUserInfoView iUserInfoView = new IUserInfoView() {
        @Override
        public void onGetUserBeanList(DegreeSunXBean degreeSunXBean) {
            // A null result leaves the balance and the list as they were.
            if (degreeSunXBean != null) {
                mHelpIdXbean = degreeSunXBean.getHelpIdXbean();
                tvUp360Beans.setText(String.valueOf(degreeSunXBean.getXbean()));
                mXbeans = degreeSunXBean.getXbeans();
                mAdapter.clearTo(mXbeans);
            }
        }
    };

    /**
     * Binds each bean record to an item_up360_beans row, reusing recycled rows through a
     * ViewHolder stored in the view's tag.
     */
    class Up360BeansAdapter extends AdapterBase<DegreeSunXBean.XbeansBean> {

        public Up360BeansAdapter(Context ctx) {
            super(ctx);
        }

        @Override
        protected View getExView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_up360_beans, null);

                holder.content = (TextView) convertView.findViewById(R.id.up360_list_content);
                holder.time = (TextView) convertView.findViewById(R.id.up360_list_time);
                holder.upNum = (TextView) convertView.findViewById(R.id.up360_list_up_num);
                holder.line1 = convertView.findViewById(R.id.up360_list_line1);
                holder.line2 = convertView.findViewById(R.id.up360_list_line2);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // line1 is hidden on the first row and line2 is shown only on the last. With three
            // rows, row 0 shows neither, row 1 shows line1 and row 2 shows both; a single row
            // shows only line2.
            if (position == 0) {
                holder.line1.setVisibility(View.GONE);
            } else {
                holder.line1.setVisibility(View.VISIBLE);
            }
            if (position == getCount() -1) {
                holder.line2.setVisibility(View.VISIBLE);
            } else {
                holder.line2.setVisibility(View.GONE);
            }


            DegreeSunXBean.XbeansBean data = getItem(position);
            holder.content.setText(data.getMemo());
            // The record time is formatted with DateShowUtils' df_y_M_d_H_m pattern.
            holder.time.setText(DateShowUtils.showFormatDate(data.getTime(), DateShowUtils.df_y_M_d_H_m));

            // Non-negative amounts get a leading plus, while negative ones already carry their
            // minus, so 5 shows +5, 0 shows +0 and -3 shows -3.
            StringBuilder stringBuilder = new StringBuilder();
            if (data.getXbean() >= 0) {
                stringBuilder.append("+");
            }
            stringBuilder.append(data.getXbean());

            holder.upNum.setText(stringBuilder.toString());
            return convertView;
        }

        /**
         * Holds the row's views so a recycled row needs no further findViewById calls.
         */
        class ViewHolder {
            public TextView content;
            public TextView time;
            public TextView upNum;
            public View line1;
            public View line2;
        }
    }

}
