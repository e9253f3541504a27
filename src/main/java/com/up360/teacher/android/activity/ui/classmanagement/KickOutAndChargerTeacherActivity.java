/*
 * Serves two modes, chosen by the "status" extra: removing subject teachers from a class, and
 * handing the head-teacher role to another teacher. initData requests the current user.
 * setUserInfo records the school and user ids, then requests the class's teachers.
 * onGetClassTeachers expands each teacher into one row per subject and sorts the rows by subject
 * before showing them through MoveOutTeacherAdapter. Each row's button opens a confirmation dialog
 * that calls the presenter. A successful removal reloads the list and sets mIsChange so that
 * leaving returns RESULT_OK, whereas a successful transfer returns the new head teacher's id and
 * name and closes the screen.
 */
package com.up360.teacher.android.activity.ui.classmanagement;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.interfaces.IUserInfoView;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.view.PromptDialog;
import com.up360.teacher.android.bean.ClassBean;
import com.up360.teacher.android.bean.UserInfoBean;
import com.up360.teacher.android.presenter.UserInfoPresenterImpl;
import com.up360.teacher.android.presenter.interfaces.IUserInfoPresenter;
import com.up360.teacher.android.utils.ToastUtil;

import java.util.ArrayList;

/**
 * 科任老师移班
 * 转让班主任
 */
public class KickOutAndChargerTeacherActivity extends BaseActivity {
    @ViewInject(R.id.move_out_listview)
    private ListView listView;
    @ViewInject(R.id.move_out_empty_layout)
    private RelativeLayout emptyLayout;
    @ViewInject(R.id.move_out_listview_layout)
    private LinearLayout listViewLayout;

    /**
     * Set only after a successful removal. Both the title back button and the back key then finish
     * with RESULT_OK, so the caller knows the class changed.
     */
    private boolean mIsChange = false;
    private IUserInfoPresenter userInfoPresenter;
    private ClassBean mClasses;
    private String mStatus;
    private long mUserId;
    private PromptDialog.Builder mBuilder;
    /**
     * KICK_OUT_TEACHER and CHARGER_TRANSFER are the accepted values of the "status" extra. Any
     * other value leaves the title unset and shows no rows.
     */
    public static final String KICK_OUT_TEACHER = "kick_out_teacher";
    public static final String CHARGER_TRANSFER = "charger_transfer";
    private long mSchoolId;
    /**
     * mChangeUserId and mChangeUserName are captured when a transfer is confirmed and sent back
     * only once the presenter reports success.
     */
    private long mChangeUserId;
    private String mChangeUserName;
    /**
     * Result code used in kick-out mode when the current user has no row among the class's
     * teachers, including when the class has no teachers at all.
     */
    public static final int NOT_IN_CLASS = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_move_out_teacher);
        ViewUtils.inject(this);
        init();
    }

    @Override
    protected void loadViewLayout() {

    }

    @Override
    protected void setListener() {
        getTitleLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mIsChange) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        mBuilder = new PromptDialog.Builder(context);
        if (bundle != null) {
            mClasses = (ClassBean) bundle.getSerializable("classes");
            mStatus = bundle.getString("status");
            if (KICK_OUT_TEACHER.equals(mStatus)) {
                setTitleText("移除老师");
            } else if (CHARGER_TRANSFER.equals(mStatus)) {
                setTitleText("转让班主任");
            }
        }
        userInfoPresenter = new UserInfoPresenterImpl(this, iUserInfoView);
        // Loading the teacher list needs the school id from the user info, so that request is
        // chained through setUserInfo instead of being issued here.
        userInfoPresenter.getUserInfo(context, false);
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    private IUserInfoView iUserInfoView = new IUserInfoView() {
        @Override
        public void setUserInfo(UserInfoBean user) {
            // The school id arrives as a string and must be a decimal number, because
            // Long.parseLong throws on anything else.
            mSchoolId = Long.parseLong(user.getSchoolId());
            mUserId = user.getUserId();
            userInfoPresenter.getClassTeachers(mSchoolId, mClasses.getClassId(), mClasses.getGrade(), mClasses.getClassSeq());
        }

        @Override
        public void onGetClassTeachers(ClassBean classBean) {
            // When classBean is null, nothing changes on screen.
            if (classBean != null) {
                if (classBean.getTeachers() != null && classBean.getTeachers().size() > 0) {
                    ArrayList<UserInfoBean> teachers = new ArrayList<UserInfoBean>();
                    for (UserInfoBean t : classBean.getTeachers()) {
                        // Each teacher becomes one row per listed subject, and entries equal to
                        // "5" are dropped. For example, subjects "1,5,2" give two rows (subject 1
                        // and subject 2), while a teacher whose only subject is "5" gets no row.
                        // The copies carry only the name, subject and user id.
                        String[] subjects = t.getSubjects().split(",");
                        for (String s : subjects) {
                            if (!"5".equals(s)) {
                                UserInfoBean temp = new UserInfoBean();
                                temp.setRealName(t.getRealName());
                                temp.setSubject(s);
                                temp.setUserId(t.getUserId());
                                teachers.add(temp);
                            }
                        }
                    }
                    if (KICK_OUT_TEACHER.equals(mStatus)) {
                        boolean isContain = false;
                        // Kick-out mode requires the current user to own at least one row;
                        // otherwise the screen closes with NOT_IN_CLASS.
                        for (int j = 0; j < teachers.size(); j++) {
                            if (teachers.get(j).getUserId() == mUserId) {
                                isContain = true;
                            }
                        }
                        if (!isContain) {
                            setResult(NOT_IN_CLASS);
                            finish();
                            return;
                        } else {
                            emptyLayout.setVisibility(View.GONE);
                            listViewLayout.setVisibility(View.VISIBLE);
                            // In this mode every row is listed, including the current user's own
                            // rows.
                            MoveOutTeacherAdapter adapter = new MoveOutTeacherAdapter(getSortArray(teachers));
                            listView.setAdapter(adapter);
                        }
                    } else if (CHARGER_TRANSFER.equals(mStatus)) {
                        ArrayList<UserInfoBean> moveTeachers = new ArrayList<UserInfoBean>();
                        for (int i = 0; i < teachers.size(); i++) {
                            // Every row of the current user is excluded. A teacher with two
                            // subjects still appears twice, once per subject.
                            if (teachers.get(i).getUserId() != mUserId) {
                                moveTeachers.add(teachers.get(i));
                            }
                        }
                        if (moveTeachers.size() > 0) {
                            emptyLayout.setVisibility(View.GONE);
                            listViewLayout.setVisibility(View.VISIBLE);
                            MoveOutTeacherAdapter adapter = new MoveOutTeacherAdapter(getSortArray(moveTeachers));
                            listView.setAdapter(adapter);
                        } else {
                            emptyLayout.setVisibility(View.VISIBLE);
                            listViewLayout.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // With no teachers returned, kick-out mode treats the user as not in the
                    // class, while transfer mode shows the empty layout.
                    if (KICK_OUT_TEACHER.equals(mStatus)) {
                        setResult(NOT_IN_CLASS);
                        finish();
                    } else {
                        emptyLayout.setVisibility(View.VISIBLE);
                        listViewLayout.setVisibility(View.GONE);
                    }
                }
            }
        }

        @Override
        public void onGetRemoveTeacherSuccess(boolean isTeacherRemove) {
            if (isTeacherRemove) {
                // The refreshed list goes back through onGetClassTeachers. If the current user's
                // last row was the one removed, that pass finishes with NOT_IN_CLASS.
                userInfoPresenter.getClassTeachers(mSchoolId, mClasses.getClassId(), mClasses.getGrade(), mClasses.getClassSeq());
                mIsChange = true;
                ToastUtil.show(context, "移除成功");
            }
        }

        @Override
        public void onGetChargerTransferTeacherSuccess(boolean isTeacherTransfer) {
            if (isTeacherTransfer) {
                ToastUtil.show(context, "转让成功");
                Intent intent = new Intent();
                // The new head teacher's id is passed as a String extra, not as a long.
                intent.putExtra("newChargeUserId", String.valueOf(mChangeUserId));
                intent.putExtra("chargeName", mChangeUserName);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    };

    /**
     * Maps subject codes "1" to "4" to a label followed by a colon, used as the row prefix.
     * getSubject2 returns the same labels without the colon for the dialog sentence. Any other
     * code yields "".
     */
    private String getSubject(String subject) {
        if ("1".equals(subject)) {
            return "语文老师：";
        } else if ("2".equals(subject)) {
            return "数学老师：";
        } else if ("3".equals(subject)) {
            return "英语老师：";
        } else if ("4".equals(subject)) {
            return "科学老师：";
        }
        return "";
    }

    private String getSubject2(String subject) {
        if ("1".equals(subject)) {
            return "语文老师";
        } else if ("2".equals(subject)) {
            return "数学老师";
        } else if ("3".equals(subject)) {
            return "英语老师";
        } else if ("4".equals(subject)) {
            return "科学老师";
        }
        return "";
    }

    /**
     * Builds the result by insertion: each row after the first goes before the first entry whose
     * subject is numerically larger, or else at the end, so equal subjects keep their input order.
     * Trace for subjects [3,1,3,2]: [3], then [1,3], then [1,3,3], then [1,2,3,3]. Subjects must
     * parse as integers, or parseInt throws. An empty input returns an empty list.
     */
    private ArrayList<UserInfoBean> getSortArray(ArrayList<UserInfoBean> user) {
        ArrayList<UserInfoBean> getList = new ArrayList<UserInfoBean>();
        if (user != null && user.size() > 0) {
            getList.add(user.get(0));
        }
        for (int i=1; i < user.size(); i++) {
            for (int j=0; j < getList.size(); j++) {
                if (Integer.parseInt(getList.get(j).getSubject()) > Integer.parseInt(user.get(i).getSubject())) {
                    getList.add(j,user.get(i));
                    break;
                }
            }
            // A reference comparison is enough because an inserted row is the same object as
            // user.get(i). If it was not inserted above, it belongs at the end.
            boolean isContain = false;
            for (UserInfoBean list : getList) {
                if (user.get(i) == list) {
                    isContain = true;
                }
            }
            if (!isContain) {
                getList.add(user.get(i));
            }
        }
        return getList;
    }

    class MoveOutTeacherAdapter extends BaseAdapter {
        private ArrayList<UserInfoBean> teachers;

        /**
         * Copies the rows into the adapter's own list. A null input leaves teachers null, and
         * getCount then reports 0.
         */
        MoveOutTeacherAdapter(ArrayList<UserInfoBean> moveTeachers) {
            if (moveTeachers != null) {
                teachers = new ArrayList<UserInfoBean>();
                teachers.addAll(moveTeachers);
            }
        }

        @Override
        public int getCount() {
            if (teachers != null && teachers.size() > 0) {
                return teachers.size();
            } else {
                return 0;
            }
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            ViewHolder holder;
            // Rows are inflated once and then reused through the ViewHolder stored in the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(KickOutAndChargerTeacherActivity.this.context, R.layout.item_move_out_teacher, null);
                holder.text = (TextView) convertView.findViewById(R.id.move_out_text);
                holder.moveOut = (TextView) convertView.findViewById(R.id.move_out_button);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (KICK_OUT_TEACHER.equals(mStatus)) {
                holder.text.setText(Html.fromHtml(getSubject(teachers.get(position).getSubject()) + "<font color=\"#666666\">" + teachers.get(position).getRealName() + "</font>"));
                holder.moveOut.setText("移除");
            } else if (CHARGER_TRANSFER.equals(mStatus)) {
                holder.text.setText(Html.fromHtml("<font color=\"#333333\">" + teachers.get(position).getRealName() + "</font>"));
                holder.moveOut.setText("转让");
            }
            // The listener is replaced on every bind so that a recycled row acts on its current
            // position, not on the one it was first created for.
            holder.moveOut.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (KICK_OUT_TEACHER.equals(mStatus)) {
                        if (mClasses != null) {
                            View v = inflater.inflate(
                                    R.layout.dialog_class_manage_no_message, null);
                            ((TextView) v.findViewById(R.id.title)).setText("您确定把"
                                    + getSubject2(teachers.get(position).getSubject())
                                    + "“" + teachers.get(position).getRealName()
                                    + "”移出该班级？");

                            // One builder is shared by all rows. The content view and both buttons
                            // are set again before each dialog is created, so an earlier row's
                            // settings are overwritten.
                            mBuilder.setContentView(v);
                            mBuilder.setNegativeButton("移除",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            // Sends the class id, the row's user id and the row's
                                            // subject. The result arrives in
                                            // onGetRemoveTeacherSuccess.
                                            userInfoPresenter.getTeacherRemove(mClasses.getClassId(), teachers.get(position).getUserId(),
                                                    teachers.get(position).getSubject());
                                            dialog.dismiss();
                                        }
                                    }, 1);
                            mBuilder.setPositiveButton("取消",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(
                                                DialogInterface dialogInterface, int i) {
                                            dialogInterface.dismiss();
                                        }
                                    }, 2);
                            mBuilder.create().show();
                        }
                    } else if (CHARGER_TRANSFER.equals(mStatus)) {
                        View v = inflater.inflate(
                                R.layout.dialog_class_manage_no_message, null);
                        ((TextView) v.findViewById(R.id.title))
                                .setText("您确定要把班主任转让给“"
                                        + teachers.get(position).getRealName()
                                        + "”吗？");

                        mBuilder.setContentView(v);
                        mBuilder.setNegativeButton("转让",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        // Stored before the request because the success callback
                                        // has no access to the row and needs these values for the
                                        // result intent.
                                        mChangeUserId = teachers.get(position).getUserId();
                                        mChangeUserName = teachers.get(position).getRealName();
                                        userInfoPresenter.getTeacherChargerTransfer(mClasses.getClassId(), teachers.get(position).getUserId());
                                        dialog.dismiss();
                                    }
                                }, 1);
                        mBuilder.setPositiveButton("取消",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(
                                            DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                    }
                                }, 2);
                        mBuilder.create().show();
                    }
                }
            });
            return convertView;
        }

        class ViewHolder {
            public TextView text;
            public TextView moveOut;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key behaves like the title back button. After finishing it returns false rather
        // than passing the event to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mIsChange) {
                setResult(RESULT_OK);
                finish();
            } else {
                finish();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
