/*
 * Searches the teachers of the current user's school and adds one to a class as the teacher of a
 * given subject, or shares an invite link for that class. init runs loadViewLayout, initData, then
 * setListener. initData reads the class and subject from the extras and the school id from cached
 * user info, then asks the presenter for the user's profile. The presenter answers through
 * iUserInfoView: setUserInfo builds the share content and requests an invite, onGetTeacherInvite
 * fills in its URL, onSearchSchoolTeacher fills the list, and onAddClassTeacher closes the screen
 * after a confirmed add.
 */
package com.up360.teacher.android.activity.ui.classmanagement;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.adapter.AdapterBase;
import com.up360.teacher.android.activity.interfaces.IUserInfoView;
import com.up360.teacher.android.activity.popup.UPShare;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.view.PromptDialog;
import com.up360.teacher.android.activity.view.RoundAngleImageView;
import com.up360.teacher.android.bean.ClassBean;
import com.up360.teacher.android.bean.ShareBean;
import com.up360.teacher.android.bean.UserInfoBean;
import com.up360.teacher.android.config.SystemConstants;
import com.up360.teacher.android.presenter.UserInfoPresenterImpl;
import com.up360.teacher.android.presenter.interfaces.IUserInfoPresenter;
import com.up360.teacher.android.utils.CommonUtils;
import com.up360.teacher.android.utils.OperationUtil;
import com.up360.teacher.android.utils.ToastUtil;

import java.util.ArrayList;

public class AddTeacherActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.search_word)
    private EditText etSearchWord;
    @ViewInject(R.id.search)
    private TextView tvSearch;
    @ViewInject(R.id.teachers)
    private ListView lvTeachers;

    @ViewInject(R.id.add_teacher_invite)
    private TextView tvInvite;

    @ViewInject(R.id.main_layout)
    private RelativeLayout rlMain;

    private TeacherAdapter mTeacherAdapter;

    @ViewInject(R.id.add_teacher_empty)
    private LinearLayout emptyLayout;

    /**
     * Subject id, used for the title, the confirm prompt, the invite request and the add request.
     */
    private String mSubjectId;
    /**
     * School id taken from cached user info. It stays null when nothing is cached under
     * "userInfo".
     */
    private String mSchoolId;
    private ClassBean mClass;
    /**
     * mShareBean is created only once the profile reply reaches setUserInfo.
     */
    private IUserInfoPresenter userInfoPresenter;
    private ShareBean mShareBean;
    private UPShare mUPShare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_cm_add_teacher);
        ViewUtils.inject(this);
        init();
    }

    @Override
    protected void init() {
        // The share popup, the adapter and the presenter are all created before any listener is
        // attached, so no click can reach them while they are still unset.
        loadViewLayout();
        initData();
        setListener();
    }

    @Override
    protected void loadViewLayout() {
        mUPShare = new UPShare(context);
    }

    @Override
    protected void setListener() {
        tvSearch.setOnClickListener(this);
        tvInvite.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Bundle extra = getIntent().getExtras();
        if (extra != null) {
            mClass = (ClassBean) extra.getSerializable("myclass");
            mSubjectId = extra.getString("subject_id");
            setTitleText(CommonUtils.getSubjectName(mSubjectId) + "老师");
        }
        setTitleLeftText("取消");
        getTitleLeft().setCompoundDrawables(null, null, null, null);
        // The cached profile is parsed only when its string is non-empty.
        if (!TextUtils.isEmpty(mSPU.getStringValues("userInfo")))
            mSchoolId = JSON.parseObject(mSPU.getStringValues("userInfo"), UserInfoBean.class).getSchoolId();
        mTeacherAdapter = new TeacherAdapter(context);
        lvTeachers.setAdapter(mTeacherAdapter);
        userInfoPresenter = new UserInfoPresenterImpl(context, iUserInfoView);
        // The reply arrives in setUserInfo, which starts the invite request.
        userInfoPresenter.getUserInfo(context, false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search:
                // The school id string is converted with Long.valueOf, and the search word is sent
                // trimmed. The results arrive in onSearchSchoolTeacher.
                userInfoPresenter.searchSchoolTeacher(Long.valueOf(mSchoolId), etSearchWord.getText().toString().trim());
                break;
            case R.id.add_teacher_invite:
                // The share uses mShareBean, type 3, and a caption naming the class and subject.
                // The event report that follows carries the user id and class id.
                mUPShare.setShareContent(mShareBean, 3, "邀请同事成为 " + mClass.getClassName() + " " + CommonUtils.getSubjectName(mSubjectId) + "老师");
                mUPShare.showAtLocation(rlMain, Gravity.BOTTOM, 0, 0);
                OperationUtil.reportEvent(context, "班级管理_邀请老师","event_share_classmanage_invite_teacher", "userId="+ SystemConstants.USER_ID +"&classId="+ mClass.getClassId());
                break;
        }
    }

    private IUserInfoView iUserInfoView = new IUserInfoView() {

        @Override
        public void onSearchSchoolTeacher(ArrayList<UserInfoBean> arrayList) {
            // A non-empty result replaces the adapter's contents through clearTo and shows the
            // list. A null or empty result hides the list and shows the empty layout, leaving the
            // earlier rows in the adapter.
            if (arrayList != null && arrayList.size() > 0) {
                emptyLayout.setVisibility(View.GONE);
                lvTeachers.setVisibility(View.VISIBLE);
                mTeacherAdapter.clearTo(arrayList);
            } else {
                emptyLayout.setVisibility(View.VISIBLE);
                lvTeachers.setVisibility(View.GONE);
            }
        }

        @Override
        public void onAddClassTeacher(boolean isSuccess) {
            // When the add fails, nothing is shown and the screen stays open.
            if (isSuccess) {
                ToastUtil.show(context, "添加成功");
                setResult(RESULT_OK);
                finish();
            }
        }

        @Override
        public void onGetTeacherInvite(ShareBean shareBean) {
            // The invite URL is used as both the full and the short URL. The update happens only
            // when mShareBean exists, and setUserInfo creates it just before requesting the
            // invite.
            if (mShareBean != null) {
                mShareBean.setUrl(shareBean.getInviteUrl());
                mShareBean.setUrlShort(shareBean.getInviteUrl());
            }
        }

        @Override
        public void setUserInfo(UserInfoBean userInfo) {
            if (userInfo != null) {
                // A fresh ShareBean is built on each profile reply. The title and SMS text combine
                // the teacher's real name, the school name and the class name. The invite is then
                // requested with "2", the class id and the subject id.
                mShareBean = new ShareBean();
                mShareBean.setTitle(userInfo.getRealName() + "老师邀请你加入" + mClass.getClassName());
                mShareBean.setContent("我在向上网布置练习，题型多，功能全，还免批改哦。");
                mShareBean.setSms(userInfo.getRealName() + "老师邀请你加入" + userInfo.getSchoolName() + mClass.getClassName());
                userInfoPresenter.getTeacherInvite("2", mClass.getClassId(), mSubjectId);
            }
        }
    };

    class TeacherAdapter extends AdapterBase<UserInfoBean> {

        public TeacherAdapter(Context context) {
            super(context);
            // The same default head image is used while an avatar loads and when loading fails.
            bitmapUtils.configDefaultLoadingImage(R.drawable.default_head_teacher_rectangle_72);
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.default_head_teacher_rectangle_72);
        }

        @Override
        protected View getExView(final int position, View convertView, ViewGroup parent) {
            ViewHolder vh = null;
            // A new row is inflated only when no recycled view is supplied. Its child views are
            // found once and kept in a ViewHolder stored as the row's tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.activity_ui_cm_add_teacher_item, null);
                vh = new ViewHolder();
                vh.icon = (RoundAngleImageView) convertView.findViewById(R.id.icon);
                vh.name = (TextView) convertView.findViewById(R.id.name);
                vh.note = (TextView) convertView.findViewById(R.id.note);
                vh.add = (TextView) convertView.findViewById(R.id.add);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            final UserInfoBean b = getItem(position);
            bitmapUtils.display(vh.icon, b.getAvatar());
            vh.name.setText(b.getRealName());
            String account = b.getAccount();
            // Mask the middle digits of a phone-number account
            if (account.length() == 11)
                account = account.substring(0, 3) + "****" + account.substring(7, 11);
            // An 11-character account such as 12345678901 is shown as 123****8901. An account of
            // any other length is shown unchanged.
            vh.note.setText(account);
            // A new listener is set on every bind and captures this position's item. A recycled
            // row therefore always confirms the teacher it currently shows.
            vh.add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPromptDialog(b);
                }
            });
            return convertView;
        }

        class ViewHolder {
            RoundAngleImageView icon;
            TextView name;
            TextView note;
            TextView add;
        }
    }

    /**
     * Builds a confirm dialog naming the teacher and the subject. The cancel action goes in the
     * positive-button slot and the add action in the negative-button slot. The add action
     * dismisses the dialog and then calls addClassTeacher, whose result arrives in
     * onAddClassTeacher.
     */
    private void showPromptDialog(final UserInfoBean teacher) {
        PromptDialog.Builder builder = new PromptDialog.Builder(context);
        View view2 = inflater.inflate(R.layout.dialog_prompt_content_35_35, null);
        TextView textView = (TextView) view2.findViewById(R.id.msg);
        textView.setText("您确定添加" + teacher.getRealName() + "为" + CommonUtils.getSubjectName(mSubjectId) + "老师？");
        builder.setContentView(view2);
        builder.setPositiveButton("取消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, 2);
        builder.setNegativeButton("添加",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        userInfoPresenter.addClassTeacher(mClass.getClassId(), teacher.getUserId(), mSubjectId);
                    }
                }, 1);

        PromptDialog dialog = builder.create();

        // The dialog is not shown while the activity is finishing. Above Jelly Bean it is also not
        // shown once the activity is destroyed, since isDestroyed exists only from API 17.
        if (context.isFinishing()) {
            return;
        }

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN && context.isDestroyed()) {
            return;
        }
        dialog.show();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false reports that no message was handled here.
        return false;
    }
}
