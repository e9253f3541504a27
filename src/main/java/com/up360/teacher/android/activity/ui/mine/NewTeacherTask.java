/*
 * Shows a new teacher a four-step checklist built from a TeacherTaskBean's current step, and sends
 * each step's button to the screen or action that completes it. The task comes from the launching
 * intent's extras or, when absent, from a presenter request whose callback stores it and rebuilds
 * the list. initView turns the step number into four StepBean rows that StepAdapter renders.
 * Results from the add-class, homework and phone-binding screens broadcast progress, set this
 * activity's result and then finish or reload user info. The last step's reward claim needs user
 * info with a mobile number, goes through RequestMode and ends in a success dialog.
 */
package com.up360.teacher.android.activity.ui.mine;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.adapter.AdapterBase;
import com.up360.teacher.android.activity.interfaces.IUserInfoView;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.ui.classmanagement.AddClassActivity;
import com.up360.teacher.android.activity.ui.h5.fullscreen.WebViewActivity;
import com.up360.teacher.android.activity.ui.homework2.ManagerActivity;
import com.up360.teacher.android.activity.view.PromptDialog;
import com.up360.teacher.android.bean.TeacherTaskBean;
import com.up360.teacher.android.bean.UserInfoBean;
import com.up360.teacher.android.network.RequestMode;
import com.up360.teacher.android.network.ResponseMode;
import com.up360.teacher.android.presenter.UserInfoPresenterImpl;
import com.up360.teacher.android.presenter.interfaces.IUserInfoPresenter;
import com.up360.teacher.android.utils.UPUtility;

import java.util.ArrayList;

public class NewTeacherTask extends BaseActivity {


    /**
     * Adapter for the four step rows; it reads the activity's mNewUserTask and mUserInfo directly
     * instead of getting them from its items.
     */
    class StepAdapter extends AdapterBase<StepBean> {

        public StepAdapter(Context ctx) {
            super(ctx);
        }

        @Override
        protected View getExView(final int position, View view, ViewGroup parent) {
            ViewHolder holder;
            if (view == null) {
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.activity_ui_mine_new_teacher_task_step_item, null);
                holder.iv_index_bg = (ImageView) view.findViewById(R.id.iv_index_bg);
                holder.iv_index_fg = (ImageView) view.findViewById(R.id.iv_index_fg);
                holder.line1 = view.findViewById(R.id.line1);
                holder.line2 = view.findViewById(R.id.line2);
                holder.tv_index = (TextView) view.findViewById(R.id.tv_index);
                holder.rl_step_content = view.findViewById(R.id.rl_step_content);
                holder.text = (TextView) view.findViewById(R.id.text);
                holder.btn = (TextView) view.findViewById(R.id.btn);
                holder.note = (TextView) view.findViewById(R.id.note);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            StepBean bean = getItem(position);
            holder.text.setText(bean.content);
            holder.iv_index_bg.setImageResource(bean.indexBgResId);
            holder.rl_step_content.setBackgroundResource(bean.itemBgResId);
            if (!TextUtils.isEmpty(bean.btnText)) {
                holder.btn.setVisibility(View.VISIBLE);
                holder.btn.setText(bean.btnText);
            } else {
                holder.btn.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(bean.note)) {
                holder.note.setText(bean.note);
            } else {
                holder.note.setText("");
            }
            // Rows 0 to 2 show either a check icon when finished or their 1-based number; for
            // example an unfinished position 1 shows "2". Setting the foreground to 0 clears a
            // check icon a recycled view may still hold.
            if (position < 3) {
                if (bean.finished) {
                    holder.tv_index.setText("");
                    holder.iv_index_fg.setImageResource(R.drawable.new_teacher_task_finish_step_icon);
                } else {
                    holder.tv_index.setText((position + 1) + "");
                    holder.iv_index_fg.setImageResource(0);
                }
            } else {
                // Reward row: up to step 4 it starts the frame animation, which relies on the
                // drawable being an AnimationDrawable for the cast; from step 5 on it shows a
                // static image.
                holder.tv_index.setText("");
                if (mNewUserTask.getCurrentStep() <= 4) {
                    holder.iv_index_fg.setImageResource(R.drawable.new_teacher_task_anim);
                    AnimationDrawable aniDra = (AnimationDrawable) holder.iv_index_fg.getDrawable();
                    aniDra.start();
                } else {
                    holder.iv_index_fg.setImageResource(R.drawable.new_teacher_task_01);
                }
            }
            // line1 and line2 are the connectors above and below the index circle; the first row
            // hides its upper one and row 3 hides its lower one, so the chain ends cleanly at both
            // ends.
            if (position == 0) {
                holder.line1.setVisibility(View.INVISIBLE);
            } else {
                holder.line1.setVisibility(View.VISIBLE);
            }
            if (position == 3) {
                holder.line2.setVisibility(View.INVISIBLE);
            } else {
                holder.line2.setVisibility(View.VISIBLE);
            }
            // A new listener is attached on every bind because it captures this row's position.
            holder.btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch (position) {
                        // Started for a result so onActivityResult can react to
                        // REQUEST_CODE_ADD_CLASS.
                        case 0: {
                            Intent intent = new Intent(context, AddClassActivity.class);
                            startActivityForResult(intent, REQUEST_CODE_ADD_CLASS);
                        }
                        break;

                        case 1: {
                            Intent intent = new Intent(context, ManagerActivity.class);
                            startActivityForResult(intent, REQUEST_CODE_ARRANGE_HOMEWORK);
                        }
                        break;

                        // Starts no screen: it returns result code 2, the same code used after
                        // homework is arranged, and closes this activity.
                        case 2: {
                            setResult(2);
                            finish();
                        }
                        break;

                        // If user info has not arrived yet, it is requested again and nothing else
                        // happens, so the teacher must tap again once setUserInfo has stored it.
                        // Without a mobile number the bind-phone dialog opens; otherwise the claim
                        // dialog shows the number.
                        case 3: {
                            if (mUserInfo == null) {
                                iUserInfoPresenter.getUserInfo(context, false);
                                return;
                            }
                            if (TextUtils.isEmpty(mUserInfo.getMobile())) {
                                showDialog1();
                            } else {
                                showDialog2();
                            }
                        }
                        break;
                    }
                }
            });
            return view;
        }

        class ViewHolder {
            ImageView iv_index_bg;
            ImageView iv_index_fg;
            TextView tv_index;
            View line1;
            View line2;
            View rl_step_content;
            TextView text;
            TextView btn;
            TextView note;
        }
    }

    /**
     * Filled by ViewUtils.inject in onCreate.
     */
    @ViewInject(R.id.steps)
    private ListView lvSteps;

    /**
     * Rebuilt in place by initView, holding four rows after each build.
     */
    private ArrayList<StepBean> mSteps = new ArrayList<>();

    private StepAdapter mAdapter;

    /**
     * Current progress, null until it is read from the intent or delivered by onGetNewTeacherTask.
     * Steps 1 to 4 mark the step in progress; 5 and 6 only change the reward row's note.
     */
    private TeacherTaskBean mNewUserTask;

    /**
     * Stays null until the presenter answers getUserInfo, which the reward button checks before
     * opening a dialog.
     */
    private UserInfoBean mUserInfo;

    private RequestMode mRequestMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must follow setContentView so the annotated views exist.
        setContentView(R.layout.activity_ui_mine_new_teacher_task);
        ViewUtils.inject(this);
        init();
    }

    @Override
    protected void loadViewLayout() {

    }

    @Override
    protected void setListener() {

    }

    private void initView() {
        // Without a task nothing is built and the list keeps its previous rows.
        if (mNewUserTask == null) return;
        mSteps.clear();
        {
            StepBean bean = new StepBean();
            bean.indexBgResId = R.drawable.bg_circle_white;
            bean.itemBgResId = R.drawable.two_semi_circle_solid_ffffff_radius_34;
            bean.btnText = "加入班级";
            bean.content = "加入1个班级";
            if (mNewUserTask.getCurrentStep() == 1) {
                bean.indexBgResId = R.drawable.bg_circle_yellow_select;
                bean.itemBgResId = R.drawable.two_semi_circle_solid_fffea3_radius_34;
            } else if (mNewUserTask.getCurrentStep() >= 2) {
                bean.finished = true;
                bean.btnText = "";
            }
            mSteps.add(bean);
        }
        {
            StepBean bean = new StepBean();
            bean.indexBgResId = R.drawable.bg_circle_white;
            bean.itemBgResId = R.drawable.two_semi_circle_solid_ffffff_radius_34;
            bean.btnText = "发布练习";
            bean.content = "发布1次练习";
            // Step 2 keeps its button only when current; at step 1 the row shows without a button.
            if (mNewUserTask.getCurrentStep() == 1) {
                bean.btnText = "";
            } else if (mNewUserTask.getCurrentStep() == 2) {
                bean.indexBgResId = R.drawable.bg_circle_yellow_select;
                bean.itemBgResId = R.drawable.two_semi_circle_solid_fffea3_radius_34;
            } else if (mNewUserTask.getCurrentStep() >= 3) {
                bean.finished = true;
                bean.btnText = "";
            }
            mSteps.add(bean);
        }
        {
            StepBean bean = new StepBean();
            bean.indexBgResId = R.drawable.bg_circle_white;
            bean.itemBgResId = R.drawable.two_semi_circle_solid_ffffff_radius_34;
            bean.btnText = "查看练习";
            bean.content = "15个学生完成";
            // While current, the content becomes styled HTML that appends the finished count over
            // 15 in red, so a count of 7 ends with "7/15". If getHomeworkFinish is null, the plain
            // text stays. content is a CharSequence so it can hold the Spanned result.
            if (mNewUserTask.getCurrentStep() < 3) {
                bean.btnText = "";
            } else if (mNewUserTask.getCurrentStep() == 3) {
                bean.indexBgResId = R.drawable.bg_circle_yellow_select;
                bean.itemBgResId = R.drawable.two_semi_circle_solid_fffea3_radius_34;
                if (mNewUserTask.getHomeworkFinish() != null)
                    bean.content = Html.fromHtml("15个学生完成  <font color=\"#fc6156\">" + mNewUserTask.getHomeworkFinish().getHwFinishCount() + "/15</font>");
            } else if (mNewUserTask.getCurrentStep() >= 4) {
                bean.finished = true;
                bean.btnText = "";
            }
            mSteps.add(bean);
        }
        {
            StepBean bean = new StepBean();
            // The reward row starts with a yellow circle even when not current; it has a button
            // only at step 4, and steps 5 and 6 replace the button with a status note.
            bean.indexBgResId = R.drawable.bg_circle_yellow;
            bean.itemBgResId = R.drawable.two_semi_circle_solid_ffffff_radius_34;
            bean.btnText = "领取话费";
            bean.content = "领取30元话费";
            if (mNewUserTask.getCurrentStep() < 4) {
                bean.btnText = "";
            } else if (mNewUserTask.getCurrentStep() == 4) {
                bean.indexBgResId = R.drawable.bg_circle_yellow_select;
                bean.itemBgResId = R.drawable.two_semi_circle_solid_fffea3_radius_34;
            } else if (mNewUserTask.getCurrentStep() == 5) {
                bean.indexBgResId = R.drawable.bg_circle_yellow_select;
                bean.note = "已领取";
                bean.btnText = "";
            } else if (mNewUserTask.getCurrentStep() == 6) {
                bean.indexBgResId = R.drawable.bg_circle_yellow_select;
                bean.note = "已到账";
                bean.btnText = "";
            }
            mSteps.add(bean);
        }
        // clearTo hands the rebuilt rows to the adapter; the height helper runs afterwards so it
        // measures the new children.
        mAdapter.clearTo(mSteps);
        UPUtility.setListViewHeightBasedOnChildren(lvSteps);
    }

    @Override
    protected void initData() {
        // The task is passed as a Serializable under "task" and may be absent.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mNewUserTask = (TeacherTaskBean) bundle.getSerializable("task");
        }
        // The adapter, presenter and RequestMode are created before initView or any callback can
        // run, since those use them.
        mAdapter = new StepAdapter(context);
        lvSteps.setAdapter(mAdapter);
        iUserInfoPresenter = new UserInfoPresenterImpl(context, iUserInfoView);
        // User info is requested on every start so the reward button can check the mobile number.
        iUserInfoPresenter.getUserInfo(context, false);
        mRequestMode = new RequestMode(context, aResponseMode);
        // No task was supplied, so it is fetched and onGetNewTeacherTask builds the list when it
        // answers.
        if (mNewUserTask == null) {
            iUserInfoPresenter.getNewTeacherTaskMine();
        } else {
            initView();
        }
    }

    /**
     * Request codes matched in onActivityResult; REQUEST_CODE_BIND_PHONE is used by both phone
     * dialogs.
     */
    private final int REQUEST_CODE_ADD_CLASS = 1;
    private final int REQUEST_CODE_ARRANGE_HOMEWORK = 2;
    private final int REQUEST_CODE_BIND_PHONE = 3;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK counts, and any other result leaves this screen as it was. Adding a class
        // broadcasts, reloads classes and finishes with RESULT_OK. Arranging homework broadcasts
        // and finishes with 2. Binding a phone reloads user info so the next reward tap sees the
        // new number.
        if (requestCode == REQUEST_CODE_ADD_CLASS) {
            if (resultCode == RESULT_OK) {
                sendBroadcast(new Intent("com.up360.teacher.android.broadcast.new_user_task"));
                iUserInfoPresenter.getClassesInfo(true);
                setResult(RESULT_OK);
                finish();
            }
        } else if (requestCode == REQUEST_CODE_ARRANGE_HOMEWORK) {
            if (resultCode == RESULT_OK) {
                sendBroadcast(new Intent("com.up360.teacher.android.broadcast.new_user_task"));
                setResult(2);
                finish();
            }
        } else if (requestCode == REQUEST_CODE_BIND_PHONE) {
            if (resultCode == RESULT_OK) {
                iUserInfoPresenter.getUserInfo(context, false);
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Declines every message.
        return false;
    }

    private IUserInfoPresenter iUserInfoPresenter;
    /**
     * Presenter callbacks. onGetNewTeacherTask sets RESULT_OK before rebuilding, so closing the
     * screen after a reload reports RESULT_OK to the caller.
     */
    private IUserInfoView iUserInfoView = new IUserInfoView() {
        @Override
        public void setUserInfo(UserInfoBean bean) {
            mUserInfo = bean;
        }

        @Override
        public void onGetNewTeacherTask(TeacherTaskBean bean) {
            mNewUserTask = bean;
            setResult(RESULT_OK);
            initView();
        }
    };


    /**
     * Display data for one row; finished only affects rows 0 to 2, and an empty btnText hides the
     * button.
     */
    class StepBean {
        CharSequence content;
        String btnText;
        int itemBgResId;
        int indexBgResId;
        boolean finished;
        String note;
    }

    /**
     * Shown when the account has no mobile number; its button opens AlterPhoneNumberActivity for a
     * result without extras.
     */
    private void showDialog1() {
        PromptDialog.Builder builder = new PromptDialog.Builder(context);
        View layout = View.inflate(context, R.layout.dialog_prompt_content_35_20, null);
        ((TextView) layout.findViewById(R.id.msg)).setText("您未绑定手机，无法充值话费");
        builder.setShowType(3);
        builder.setContentView(layout);
        builder.setBigButton("绑定手机", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(context, AlterPhoneNumberActivity.class);
                startActivityForResult(intent, REQUEST_CODE_BIND_PHONE);
                dialog.dismiss();
            }
        }, 1);
        builder.create().show();
    }

    /**
     * After a successful claim, this keeps the returned URL for the success dialog, fetches the
     * task again so the reward row moves on, shows that dialog and broadcasts the progress.
     */
    private ResponseMode aResponseMode = new ResponseMode() {
        @Override
        public void onAcceptNewTeacherAward(String url) {
            mNewTeacherInviteUrl = url;
            iUserInfoPresenter.getNewTeacherTaskMine();
            showDialog3();

            Intent intent = new Intent("com.up360.teacher.android.broadcast.new_user_task");
            sendBroadcast(intent);
        }
    };

    private String mNewTeacherInviteUrl;

    /**
     * Claim dialog showing the bound number; confirming calls acceptNewTeacherAward, whose answer
     * arrives in aResponseMode. The modify link passes the current number under "mobile" to the
     * phone screen. It reads mUserInfo without a check, which holds because the step-3 click tests
     * it first.
     */
    private void showDialog2() {
        PromptDialog.Builder builder = new PromptDialog.Builder(context);
        View layout = View.inflate(context, R.layout.dialog_prompt_content_modify_phone, null);
        ((TextView) layout.findViewById(R.id.msg)).setText("领取话费，充值到");
        ((TextView) layout.findViewById(R.id.phone)).setText(mUserInfo.getMobile());
        builder.setShowType(3);
        builder.setContentView(layout);
        builder.setBigButton("领取", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mRequestMode.acceptNewTeacherAward();
                dialog.dismiss();
            }
        }, 1);
        final PromptDialog dialog = builder.create();
        layout.findViewById(R.id.modify).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, AlterPhoneNumberActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("mobile", mUserInfo.getMobile());
                intent.putExtras(bundle);
                startActivityForResult(intent, REQUEST_CODE_BIND_PHONE);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Success dialog; its button opens the URL stored by onAcceptNewTeacherAward in
     * WebViewActivity and closes this screen.
     */
    private void showDialog3() {
        PromptDialog.Builder builder = new PromptDialog.Builder(context);
        View layout = View.inflate(context, R.layout.dialog_prompt_content_35_20, null);
        ((TextView) layout.findViewById(R.id.msg)).setText("领取成功，7个工作日内充值到账");
        builder.setShowType(3);
        builder.setContentView(layout);
        builder.setBigButton("获取更多奖励", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent(context, WebViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", mNewTeacherInviteUrl);
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
            }
        }, 1);
        builder.create().show();
    }
}
