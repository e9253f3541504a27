/*
 * Lets the head teacher hand a class to another teacher, either one chosen on the previous list or
 * one found by an 11-digit phone number. initData reads "classBean" and "userInfoBeans" from the
 * extras. With a teacher it shows the confirmation panel at once; without one it shows the phone
 * panel. Entering the 11th digit asks the presenter for that teacher.
 * onGetTeacherInfoByPhoneSuccess then enables Next for a same-school teacher, refuses a teacher
 * from another school, or offers an SMS invitation for an unknown number. Next reveals the
 * confirmation panel, whose button calls assignmentChargeTeacher, and success ends the screen with
 * RESULT_OK.
 */
package com.up360.teacher.android.activity.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.interfaces.IUserInfoView;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.view.CircleImageView;
import com.up360.teacher.android.bean.ClassBean;
import com.up360.teacher.android.bean.UserInfoBean;
import com.up360.teacher.android.presenter.UserInfoPresenterImpl;
import com.up360.teacher.android.presenter.interfaces.IUserInfoPresenter;

/**
 * 转移班主任
 */
public class MAssignmentChargeTeacherToActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.class_name)
    private TextView            mClassNameText;
    @ViewInject(R.id.school_name)
    private TextView            mSchoolNameText;
    @ViewInject(R.id.assignment_to_teacher_layout)
    private View                mToTeacherLayout;
    @ViewInject(R.id.teacher_icon)
    private CircleImageView     mTeacherImage;
    @ViewInject(R.id.assignment_to)
    private CircleImageView mToImage;
    @ViewInject(R.id.assignment_from)
    private CircleImageView     mFromImage;
    @ViewInject(R.id.to_name)
    private TextView       mToNameText;
    @ViewInject(R.id.to_phone)
    private TextView            mToPhoneText;
    @ViewInject(R.id.assign_to_teacher)
    private TextView   mAssignToTeacherBtn;
    @ViewInject(R.id.assignment_to_phone_layout)
    private View                mToPhoneLayout;
    @ViewInject(R.id.phone)
    private EditText            mPhoneEditText;
    @ViewInject(R.id.prompt)
    private TextView            mPromptText;
    @ViewInject(R.id.next)
    private TextView              mNextBtn;
    @ViewInject(R.id.invite)
    private TextView              mInviteBtn;
    private ClassBean           classBean;

    private IUserInfoPresenter  userInfoPresenter;
    /**
     * Target of the transfer. It comes from the extras, or is replaced by a phone lookup that
     * finds a same-school teacher. The assign button reads its userId.
     */
    private UserInfoBean       mUserInfoBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_m_assignment_charge_teacher_to);
        ViewUtils.inject(this);
        // Both the loading and the load-failure placeholders are the default teacher icon,
        // configured before any display call.
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.teacher_default_icon);
        bitmapUtils.configDefaultLoadingImage(R.drawable.teacher_default_icon);

        // Created before init() because initData calls getUserInfo on it.
        userInfoPresenter = new UserInfoPresenterImpl(context, iUserInfoView);
        init();
    }

    @Override
    protected void loadViewLayout() {

    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    protected void setListener() {
        mAssignToTeacherBtn.setOnClickListener(this);
        mNextBtn.setOnClickListener(this);
        mInviteBtn.setOnClickListener(this);

        // This must come after setOnClickListener, because Android's setOnClickListener makes the
        // view clickable again. Swapping the two lines would leave Next active before any lookup.
        mNextBtn.setClickable(false);
        mPhoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.e("ABC", "s = " + s + " start = " + start + " before = " + before + " count = " + count);
                // Fires when the edit ends exactly at the 11th character. Typing the last digit
                // gives start 10 plus count 1; pasting a full number gives start 0 plus count 11.
                // The field stays locked until the lookup callback re-enables it, so the number
                // cannot change while the request is pending.
                if (count > 0 && (start + count) == 11) {
                    userInfoPresenter.getTeacherInfo(String.valueOf(s));
                    mPhoneEditText.setEnabled(false);
                }
                // Any deletion or replaced text (before > 0) discards the earlier lookup's
                // outcome. The prompt returns to the grey hint, Next goes grey and unclickable,
                // and the invite button hides.
                if (before > 0) {
                    mPromptText.setText("11位手机号码");
                    mPromptText.setTextColor(0xff888888);
                    mNextBtn.setVisibility(View.VISIBLE);
                    mNextBtn.setClickable(false);
                    mNextBtn.setBackgroundResource(R.drawable.btn_round_corner_gray_solid);
                    mNextBtn.setTextColor(0xffc8c7cc);
                    mInviteBtn.setVisibility(View.GONE);

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private IUserInfoView iUserInfoView = new IUserInfoView() {
        @Override
        public void setUserInfo(UserInfoBean userInfo) {
            // Puts the signed-in teacher's avatar into the "from" picture of the confirmation
            // panel.
            if (userInfo != null) {
                if (userInfo.getDataOrigin().equals("10") || userInfo.getDataOrigin().equals("11")
                        || userInfo.getDataOrigin().equals("12")) {
                    bitmapUtils.display(mFromImage, userInfo.getAvatar());
                } else {
                    bitmapUtils.display(mFromImage, userInfo.getAvatar());
                }
            }
        }

        @Override
        public void onGetTeacherInfoByPhoneSuccess(UserInfoBean teacherInfo) {
            if (teacherInfo != null) {
                mInviteBtn.setVisibility(View.GONE);
                mNextBtn.setVisibility(View.VISIBLE);
                // Compares the found teacher's school id string with the class's school id turned
                // into a string, so "37" matches a class school id of 37.
                if (teacherInfo.getSchoolId().equals(String.valueOf(classBean.getSchoolId()))) {
                    //是本校老师
                    mPromptText.setText("本校 " + teacherInfo.getRealName() + "老师");
                    // Only a same-school teacher replaces mUserInfoBean and makes Next clickable
                    // and green. A teacher from another school leaves Next as it was, unclickable,
                    // and keeps the earlier target.
                    mUserInfoBean = teacherInfo;
                    mNextBtn.setClickable(true);
                    mNextBtn.setBackgroundResource(R.drawable.btn_round_corner_green_solid);
                    mNextBtn.setTextColor(0xffffffff);
                    //老师信息
                    bitmapUtils.display(mToImage, mUserInfoBean.getAvatar());
                    mToNameText.setText("转给 " + mUserInfoBean.getRealName() + "老师");
                    String phone = mUserInfoBean.getMobile();
                    // Masks the middle four digits of an 11-digit number, so 13812345678 becomes
                    // 138****5678. Numbers of any other length are shown unchanged.
                    if (phone.length() == 11) {
                        phone = phone.substring(0, 3) + "****" + phone.substring(7);
                    }
                    mToPhoneText.setText(phone);
                    setTitleText("转移给本班老师");
                } else {
                    //不是本校老师
                    mPromptText.setText("非本校老师，不能转移");
                }
                // The phone panel's icon shows the found teacher whichever school they belong to.
                bitmapUtils.display(mTeacherImage, teacherInfo.getAvatar());
            } else {
                //手机号码未注册
                mPromptText.setText("该手机号码未注册启航学堂,是否邀请该老师?");
                // No teacher for that number, so Next is hidden and the invite button is offered
                // instead.
                mInviteBtn.setVisibility(View.VISIBLE);
                mNextBtn.setVisibility(View.GONE);
                mTeacherImage.setImageResource(R.drawable.teacher_unknown_icon);
            }
            mPromptText.setTextColor(0xff63a309);
            // All three outcomes turn the prompt green and re-enable the field that was locked
            // when the 11th digit was entered.
            mPhoneEditText.setEnabled(true);
        }

        @Override
        public void onAssignmentChargeTeacherSuccess() {
            Toast.makeText(context, "转移成功", Toast.LENGTH_LONG).show();
            // RESULT_OK makes the teacher-list screen close as well.
            setResult(RESULT_OK);
            finish();
        }
    };

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        classBean = (ClassBean) bundle.getSerializable("classBean");
        // Absent when the screen is opened from the phone option, so mUserInfoBean is null and the
        // phone panel is shown.
        mUserInfoBean = (UserInfoBean) bundle.getSerializable("userInfoBeans");

        mToPhoneLayout.setVisibility(View.GONE);
        mSchoolNameText.setText(classBean.getSchoolName());
        mClassNameText.setText(classBean.getClassName());

        // Loads the signed-in teacher; the answer arrives in setUserInfo and fills the "from"
        // avatar.
        userInfoPresenter.getUserInfo(context, false);
        if (mUserInfoBean != null) {
            mToTeacherLayout.setVisibility(View.VISIBLE);
            bitmapUtils.display(mToImage, mUserInfoBean.getAvatar());
            mToNameText.setText("转给 " + mUserInfoBean.getRealName() + "老师");
            String phone = mUserInfoBean.getMobile();
            if (phone.length() == 11) {
                phone = phone.substring(0, 3) + "****" + phone.substring(7);
            }
            mToPhoneText.setText(phone);
            setTitleText("转移给本班老师");
        } else {
            mToTeacherLayout.setVisibility(View.GONE);
            mToPhoneLayout.setVisibility(View.VISIBLE);
            setTitleText("手机号码转移");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.assign_to_teacher:
                // Uses whichever teacher mUserInfoBean holds at this moment: the one passed in, or
                // the same-school result of the latest phone lookup.
                userInfoPresenter.assignmentChargeTeacher(mUserInfoBean.getUserId(), classBean.getClassId());
                break;
            case R.id.next:
                // Next becomes clickable only after a same-school lookup, so the confirmation
                // panel it reveals has already been filled by the callback.
                mToTeacherLayout.setVisibility(View.VISIBLE);
                mToPhoneLayout.setVisibility(View.GONE);
                setTitleText("手机号码转移");
                break;
            case R.id.invite:
                // Opens the messaging composer addressed to the typed number. The invitation text
                // carries the sender's stored real name, the class code and the sender's userId.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setType("vnd.android-dir/mms-sms");
                intent.putExtra("address", mPhoneEditText.getText().toString());
                intent.putExtra("sms_body",
                        sharedPreferencesUtils.getStringValues("realName") + "老师邀请您加入启航学堂班级。启航学堂教师版APP快速安装点这里：http://www.school-portal.example/home/share/shareClass?classCode="
                                + classBean.getClassCode() + "&userId="
                                + sharedPreferencesUtils.getStringValues("userId"));
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
