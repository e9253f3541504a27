/*
 * Shows one student's name, account and phone from the "student" extra, and offers three actions:
 * send the account details, transfer the student out of the class, or edit. Send and transfer go
 * through the presenter with mClassId and the student's user id, and their results come back
 * through iUserInfoView; a successful transfer closes the screen with RESULT_OK. Edit opens
 * EditStudentActivity for a result. An OK result with data replaces mStudent and refreshes the
 * name and phone.
 */
package com.up360.teacher.android.activity.ui.classmanagement;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.interfaces.IUserInfoView;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.view.PromptDialog;
import com.up360.teacher.android.bean.UserInfoBean;
import com.up360.teacher.android.presenter.UserInfoPresenterImpl;
import com.up360.teacher.android.presenter.interfaces.IUserInfoPresenter;
import com.up360.teacher.android.utils.ToastUtil;

public class StudentDetailActivity extends BaseActivity implements View.OnClickListener{

    @ViewInject(R.id.student_detail_name)
    private TextView tvStudentName;

    @ViewInject(R.id.student_detail_account_number)
    private TextView tvAccountNumber;

    @ViewInject(R.id.student_detail_phone)
    private TextView tvStudentPhone;

    @ViewInject(R.id.student_detail_send)
    private TextView tvSend;

    @ViewInject(R.id.student_detail_kick_out)
    private TextView tvKickOut;

    private IUserInfoPresenter userInfoPresenter;

    private UserInfoBean mStudent;
    /**
     * Boxed Long read from the "classId" extra; getLong gives 0 when the key is absent, and the
     * field stays null when there are no extras.
     */
    private Long mClassId;

    /**
     * One builder is reused for every transfer dialog; its content and buttons are set again each
     * time before create.
     */
    private PromptDialog.Builder mBuilder;

    private final int REQUEST_CODE_STUDENT_EDIT = 1;

    private IUserInfoView iUserInfoView = new IUserInfoView() {

        @Override
        public void onGetStudentAccountSendSuccess(boolean isSuccess) {
            // The toast is shown whatever the isSuccess value.
            ToastUtil.show(context, "账号密码发送成功");

        }

        @Override
        public void onGetStudentRemoveSuccess(boolean isSuccess) {

            // Only a successful removal closes the screen, with RESULT_OK, so the caller can
            // reload its student list.
            if(isSuccess){

                setResult(RESULT_OK);
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_cm_student_detail);
        ViewUtils.inject(this);
        init();
    }

    @Override
    protected void loadViewLayout() {

    }

    @Override
    protected void setListener() {

        tvSend.setOnClickListener(this);
        tvKickOut.setOnClickListener(this);


        getTabRightButton().setText("编辑");
        getTabRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context,EditStudentActivity.class);
                // Passes the class id under "class_id" along with the current student object.
                intent.putExtra("class_id",mClassId);
                intent.putExtra("student",mStudent);
                startActivityForResult(intent, REQUEST_CODE_STUDENT_EDIT);
            }
        });
    }

    @Override
    protected void initData() {

        setTitleText("学生详情");
        mBuilder = new PromptDialog.Builder(context);

        userInfoPresenter = new UserInfoPresenterImpl(this,iUserInfoView);

        Bundle extras = getIntent().getExtras();
        if(extras !=null){
            mStudent = (UserInfoBean)extras.getSerializable("student");
            mClassId = extras.getLong("classId");

            if(mStudent !=null){

                tvStudentName.setText(mStudent.getRealName());

                // An empty account or phone number is shown as "-".
                if(!TextUtils.isEmpty(mStudent.getAccount())){
                    tvAccountNumber.setText(mStudent.getAccount());
                }else{
                    tvAccountNumber.setText("-");
                }

                if(!TextUtils.isEmpty(mStudent.getMobile())){
                    tvStudentPhone.setText(mStudent.getMobile());
                }else{
                    tvStudentPhone.setText("-");
                }

            }




        }



    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_STUDENT_EDIT && resultCode == RESULT_OK) {
            // The result becomes OK even when no data comes back, so the caller reloads after any
            // successful edit.
            setResult(RESULT_OK);
            if(data != null){

                mStudent = (UserInfoBean) data.getSerializableExtra("student");

                // Only name and phone are refreshed; the account label keeps its earlier value.
                tvStudentName.setText(mStudent.getRealName());
                tvStudentPhone.setText(mStudent.getMobile());
            }

        }
    }

    @Override
    public boolean handleMessage(Message message) {
        return false;
    }

    @Override
    public void onClick(View view) {


        switch (view.getId()){

            case R.id.student_detail_send:

                // Sending requires a phone number; without one a toast reports failure and the
                // presenter is not called.
                if(!TextUtils.isEmpty(mStudent.getMobile())){
                    userInfoPresenter.getStudentAccountSend(mClassId,mStudent.getUserId());
                }else{
                    ToastUtil.show(context,"没有手机号，发送失败");
                }

                break;

            case R.id.student_detail_kick_out:

                View transfer_view = inflater.inflate(R.layout.dialog_class_manage_no_message, null);
                ((TextView) transfer_view.findViewById(R.id.title)).setText("您确定要转出“" + mStudent.getRealName() + "”？");
                mBuilder.setContentView(transfer_view);
                // The negative slot carries the transfer-out action and the positive slot carries
                // cancel; the outcome arrives in onGetStudentRemoveSuccess.
                mBuilder.setNegativeButton("转出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        userInfoPresenter.getStudentRemove(mClassId,mStudent.getUserId());
                        dialog.dismiss();
                    }
                }, 1);
                mBuilder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                    }
                }, 2);
                mBuilder.create().show();
                break;
        }
        
    }
}
