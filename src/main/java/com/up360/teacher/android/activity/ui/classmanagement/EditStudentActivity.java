/*
 * Lets a teacher change a student's name and mobile number within a class. initData reads the
 * class id and a serialized student from the intent extras and prefills both fields. Tapping the
 * bottom button validates the input, stores the trimmed values in mSentName and mSentTel, and asks
 * the presenter to update the student. The presenter answers through iUserInfoView: status "1"
 * copies the sent values onto the stored student and returns it with RESULT_OK, while status "2"
 * shows the server message and keeps the screen open.
 */
package com.up360.teacher.android.activity.ui.classmanagement;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.interfaces.IUserInfoView;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.view.ClearEditText;
import com.up360.teacher.android.bean.StatusBean;
import com.up360.teacher.android.bean.UserInfoBean;
import com.up360.teacher.android.presenter.UserInfoPresenterImpl;
import com.up360.teacher.android.presenter.interfaces.IUserInfoPresenter;
import com.up360.teacher.android.utils.InputValidateUtils;
import com.up360.teacher.android.utils.ToastUtil;

public class EditStudentActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.name)
    private ClearEditText cetName;
    @ViewInject(R.id.tel)
    private ClearEditText cetTel;
    @ViewInject(R.id.bottom_btn)
    private TextView tvBottomBtn;

    @ViewInject(R.id.ll_add_student_services)
    private LinearLayout llServices;

    private UserInfoBean mStudent;
    private long mClassId;
    /**
     * These hold the exact values sent, so the success callback writes back what the server
     * accepted rather than whatever the fields hold later.
     */
    private String mSentName;
    private String mSentTel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The add-student layout is reused here; loadViewLayout retitles it and hides the services
        // section, which does not apply when editing.
        setContentView(R.layout.activity_ui_cm_add_student);
        ViewUtils.inject(this);
        init();
    }

    @Override
    protected void loadViewLayout() {
        setTitleLeftText("取消");
        setTitleText("修改学生");
        getTabTitleTextView().setCompoundDrawables(null, null, null, null);
        llServices.setVisibility(View.GONE);
    }

    @Override
    protected void setListener() {
        tvBottomBtn.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        userInfoPresenter = new UserInfoPresenterImpl(context, iUserInfoView);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mClassId = bundle.getLong("class_id");
            mStudent = (UserInfoBean) bundle.getSerializable("student");
            cetName.setText(mStudent.getRealName());
            // Moves the cursor to the end of the prefilled text so the user can append or delete
            // straight away.
            cetName.setSelection(cetName.getText().length());
            cetTel.setText(mStudent.getMobile());
            cetTel.setSelection(cetTel.getText().length());
        }
    }

    private IUserInfoPresenter userInfoPresenter;
    private IUserInfoView iUserInfoView = new IUserInfoView() {

        @Override
        public void onUpdateClassStudent(StatusBean statusBean) {
            // Only "1" and "2" are handled; any other status leaves the screen unchanged and shows
            // nothing.
            if ("1".equals(statusBean.getStatus())) {
                mStudent.setRealName(mSentName);
                mStudent.setMobile(mSentTel);
                Intent intent = new Intent();
                intent.putExtra("student", mStudent);
                setResult(RESULT_OK, intent);
                finish();
            } else if ("2".equals(statusBean.getStatus())) {
                ToastUtil.show(context, statusBean.getMessage());
            }
        }
    };

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bottom_btn:
                String name = cetName.getText().toString().trim();
                // The checks run in order (empty, Chinese-only, length) and stop at the first
                // failure, so only one toast is shown.
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.show(context, "请输入姓名");
                    return;
                } else if (!InputValidateUtils.isChinese(name)) {
                    ToastUtil.show(context, "姓名必须是中文");
                    return;
                } else if (name.length() < 2 || name.length() > 10) {
                    ToastUtil.show(context, "姓名长度必须是2至10个字之内");
                    return;
                }
                if (TextUtils.isEmpty(cetTel.getText().toString().trim())) {
                    ToastUtil.show(context, "请输入手机号码");
                    return;
                } else if (cetTel.getText().toString().trim().length() != 11) {
                    ToastUtil.show(context, "手机号码格式不正确");
                    return;
                }
                // The fields are re-read and re-trimmed here, so the stored values match what was
                // validated above.
                mSentName = cetName.getText().toString().trim();
                mSentTel = cetTel.getText().toString().trim();
                userInfoPresenter.updateClassStudent(mClassId, mStudent.getUserId(), mSentName, mSentTel);
                break;
        }
    }
}
