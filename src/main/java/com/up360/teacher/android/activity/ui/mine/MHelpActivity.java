package com.up360.teacher.android.activity.ui.mine;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.adapter.AdapterBase;
import com.up360.teacher.android.activity.interfaces.IUserInfoView;
import com.up360.teacher.android.activity.third_party.onlineservice.OnlineService;
import com.up360.teacher.android.activity.third_party.onlineservice.VisitorInfo;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.bean.FeedbackQuestionBean;
import com.up360.teacher.android.bean.UserInfoBean;
import com.up360.teacher.android.config.SystemConstants;
import com.up360.teacher.android.presenter.UserInfoPresenterImpl;
import com.up360.teacher.android.presenter.interfaces.IUserInfoPresenter;

import java.util.ArrayList;

public class MHelpActivity extends BaseActivity implements View.OnClickListener{

    @ViewInject(R.id.hotline_layout)
    private View mHotlineLayout;

    @ViewInject(R.id.feedback_layout)
    private View mFeedbackLayout;

    @ViewInject(R.id.questions)
    private ListView mQuestionListView;

    private QuestionsAdapter mAdapter;

    private IUserInfoPresenter userInfoPresenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_m_help);
        ViewUtils.inject(this);

        // Both objects must exist before init(), since the presenter's callback writes into
        // mAdapter.
        mAdapter = new QuestionsAdapter(this);
        mQuestionListView.setAdapter(mAdapter);
        userInfoPresenter = new UserInfoPresenterImpl(context,iUserInfoView);
        init();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.feedback_layout:
                activityIntentUtils.turnToActivity(MFeedBackActivity.class);
                break;

            case R.id.hotline_layout:
                // The profile comes from the "userInfo" JSON string in shared preferences, parsed
                // into UserInfoBean.
                UserInfoBean userInfo = JSON.parseObject(mSPU.getStringValues("userInfo"), UserInfoBean.class);
                VisitorInfo visitorInfo = new VisitorInfo();
                visitorInfo.setUid(userInfo.getUserId()+"");
                visitorInfo.setAvatar(userInfo.getAvatar());
                visitorInfo.setReal_name(userInfo.getRealName());
                visitorInfo.setPhone(userInfo.getMobile());
                visitorInfo.setAccount(userInfo.getAccount());
                // The school appears as name followed by id in brackets, e.g. "Xschool(12)".
                visitorInfo.setSchoolAndId(userInfo.getSchoolName()+"("+ userInfo.getSchoolId()+")");
                //判断学科
                String subStr = userInfo.getSubjects();
                subStr = subStr.replace(",","、");
                subStr = subStr.replace("1","语文");
                subStr = subStr.replace("2","数学");
                subStr = subStr.replace("3","英语");
                subStr = subStr.replace("4","科学");
                subStr = subStr.replace("5","其他");
                if(subStr.endsWith("、")){
                    subStr = subStr.substring(0,subStr.length()-1);
                }
                visitorInfo.setSubject(subStr);
                // The visitor info is set on the singleton before the chat opens, so the session
                // carries this profile.
                OnlineService.getInstance().setVisitorInfo(visitorInfo);
                OnlineService.getInstance().openOnlineService(context, " ", "帮助", "帮助");
                break;
        }
    }

    @Override
    protected void loadViewLayout() {
        setTitleText("帮助与反馈");
    }

    @Override
    protected void setListener() {
        mHotlineLayout.setOnClickListener(this);
        mFeedbackLayout.setOnClickListener(this);
        mQuestionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Bundle bundle = new Bundle();
                // The detail URL joins the server address with the id of the question at the
                // tapped position. The question text becomes the page title, so each row opens its
                // own entry.
                bundle.putString("url", SystemConstants.SERVER_ADDR + "/bm/help/detail?feedbackQuestionId=" + mAdapter.getList().get(i).getFeedbackQuestionId());
                bundle.putString("title",mAdapter.getList().get(i).getContent());
                activityIntentUtils.turnToActivity(MHelpCenterActivity.class,bundle);
            }
        });
    }

    @Override
    protected void initData() {
        userInfoPresenter.getFeedbackQuestions();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {

            default:
                break;
        }
        return false;
    }
    private IUserInfoView iUserInfoView = new IUserInfoView() {

        @Override
        public void onGetFeedbackQuestionsSuccess(ArrayList<FeedbackQuestionBean> feedbackQuestionBeanList) {
            // The fetched list goes to the adapter through clearTo, and the list view shows its
            // titles.
            mAdapter.clearTo(feedbackQuestionBeanList);
        }
    };

    class QuestionsAdapter extends AdapterBase<FeedbackQuestionBean> {
        public QuestionsAdapter(Context con) {
            super(con);
        }

        /**
         * A row layout is inflated only when no recycled view is given. Its TextView is cached in
         * a ViewHolder stored as the tag, and each call sets the title from the item at this
         * position.
         */
        @Override
        protected View getExView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_listview_m_feedback_question, null);
                holder.title = (TextView) convertView.findViewById(R.id.question_title);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            FeedbackQuestionBean item = getItem(position);
            holder.title.setText(item.getContent());
            return convertView;
        }

        class ViewHolder {
            private TextView title;
        }
    }
}
