/*
 * Lets a teacher add one student to a class by name and phone number, or go to a help page about
 * batch import, or open an online customer-service chat. The class id and help id come from intent
 * extras in initData. The save button checks both fields and passes them to the user-info
 * presenter, which replies through iUserInfoView.onAddClassStudent. On success the fields are
 * cleared and the screen stays open, so several students can be entered in a row, and RESULT_OK is
 * recorded for the caller.
 */
package com.up360.teacher.android.activity.ui.classmanagement;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.interfaces.IUserInfoView;
import com.up360.teacher.android.activity.third_party.onlineservice.OnlineService;
import com.up360.teacher.android.activity.third_party.onlineservice.VisitorInfo;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.ui.mine.MHelpCenterActivity;
import com.up360.teacher.android.activity.view.ClearEditText;
import com.up360.teacher.android.bean.StatusBean;
import com.up360.teacher.android.bean.UserInfoBean;
import com.up360.teacher.android.config.SystemConstants;
import com.up360.teacher.android.presenter.UserInfoPresenterImpl;
import com.up360.teacher.android.presenter.interfaces.IUserInfoPresenter;
import com.up360.teacher.android.utils.InputValidateUtils;
import com.up360.teacher.android.utils.NoDoubleClickListener;
import com.up360.teacher.android.utils.ToastUtil;

public class AddStudentActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.name)
    private ClearEditText cetName;
    @ViewInject(R.id.tel)
    private ClearEditText cetTel;

    @ViewInject(R.id.bottom_btn)
    private TextView tvBottomBtn;

    @ViewInject(R.id.tv_add_student_batch_input)
    private TextView tvBatchInput;
    @ViewInject(R.id.ll_add_student_batch_input)
    private LinearLayout llBatchInput;

    @ViewInject(R.id.tv_add_student_service)
    private TextView tvService;
    @ViewInject(R.id.ll_add_student_service)
    private LinearLayout llService;

    /**
     * Class the student is added to. It stays 0 when the intent carries no extras, because
     * initData then leaves it untouched.
     */
    private long mClassId;
    /**
     * Help question id that is put into the query string of the batch-import help page.
     */
    private String mHelpId;
    private IUserInfoPresenter userInfoPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_cm_add_student);
        ViewUtils.inject(this);
        init();
    }

    @Override
    protected void loadViewLayout() {
        setTitleLeftText("取消");
        setTitleText("添加学生");
        getTabTitleTextView().setCompoundDrawables(null, null, null, null);
        tvBottomBtn.setText("保存并继续添加");
    }

    @Override
    protected void setListener() {
        tvBottomBtn.setOnClickListener(noDoubleClickListener);
        llBatchInput.setOnClickListener(this);
        llService.setOnClickListener(this);

        // Shorten the labels when the full text does not fit
        tvBatchInput.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener is removed on its first call, so the labels are chosen only once.
                // That call comes after the first layout has given the view its real width.
                tvBatchInput.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                tvBatchInput.getHeight();
                double w = tvBatchInput.getWidth();
                double textW = tvBatchInput.getPaint().measureText("批量导入添加");
                // The long label is measured with the view's own paint and compared with the
                // view's width. When it does not fit, both rows switch to their short labels
                // together, so the two entries stay consistent.
                if (textW > w) {
                    tvBatchInput.setText("批量导入");
                    tvService.setText("联系客服");
                } else {
                    tvBatchInput.setText("批量导入添加");
                    tvService.setText("联系客服添加");
                }
            }
        });
    }

    @Override
    protected void initData() {
        // iUserInfoView is a field initializer, so it is already set when this runs. The presenter
        // delivers the add result to onAddClassStudent below.
        userInfoPresenter = new UserInfoPresenterImpl(context, iUserInfoView);
        Bundle extra = getIntent().getExtras();
        if (extra != null) {
            mClassId = extra.getLong("class_id");
            mHelpId = extra.getString("helpId");
            extra.getLong("student_id");
        }
    }

    /**
     * Handles the presenter's reply. Status "1" means success. Statuses "2" and "3" show the
     * message sent with the reply. Any other status shows nothing.
     */
    private IUserInfoView iUserInfoView = new IUserInfoView() {
        @Override
        public void onAddClassStudent(StatusBean statusBean) {
            if ("1".equals(statusBean.getStatus())) {
                setResult(RESULT_OK);
                ToastUtil.show(context, "添加成功");
                // Clearing both fields keeps the screen ready for the next student. RESULT_OK was
                // set just before, so the caller learns that at least one student was added.
                cetName.setText("");
                cetTel.setText("");
            } else if ("2".equals(statusBean.getStatus())) {
                ToastUtil.show(context, statusBean.getMessage());
            } else if ("3".equals(statusBean.getStatus())) {
                ToastUtil.show(context, statusBean.getMessage());
            }
        }
    };

    /**
     * Only the save button is given this listener in setListener, so the switch handles that one
     * id.
     */
    NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.bottom_btn:
                    // The checks run in order: the name must be non-empty, all Chinese per
                    // InputValidateUtils, and 2 to 10 characters long after trimming. Then the
                    // phone must be non-empty and exactly 11 characters. The first failure shows a
                    // toast and returns without calling the presenter. For example, a
                    // one-character name fails the length check, and a 10-digit number fails the
                    // phone check.
                    String name = cetName.getText().toString().trim();
                    if (TextUtils.isEmpty(name)) {
                        ToastUtil.show(context, "请输入姓名");
                        return;
                    } else {
                        if (!InputValidateUtils.isChinese(name)) {
                            ToastUtil.show(context, "姓名必须是中文");
                            return;
                        } else if (name.length() < 2 || name.length() > 10) {
                            ToastUtil.show(context, "姓名长度必须是2至10个字之内");
                            return;
                        }
                    }
                    if (TextUtils.isEmpty(cetTel.getText().toString().trim())) {
                        ToastUtil.show(context, "请输入手机号码");
                        return;
                    } else {
                        if (cetTel.getText().toString().trim().length() != 11) {
                            ToastUtil.show(context, "手机号码格式不正确");
                            return;
                        }
                    }
                    // Both values are read and trimmed again here, so the request carries the same
                    // strings that passed the checks.
                    userInfoPresenter.addClassStudent(mClassId, cetName.getText().toString().trim(), cetTel.getText().toString().trim());
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_add_student_batch_input:
                Bundle bundle = new Bundle();
                // The help-detail URL is built on the server address with mHelpId as the question
                // id. The help activity receives the URL and title in the bundle.
                bundle.putString("url", SystemConstants.SERVER_ADDR + "/bm/help/detail?feedbackQuestionId=" + mHelpId);
                bundle.putString("title", "帮助中心");
                activityIntentUtils.turnToActivity(MHelpCenterActivity.class, bundle);
                break;
            case R.id.ll_add_student_service:
                // The visitor profile is parsed from the user-info JSON cached in preferences
                // under "userInfo".
                UserInfoBean userInfo = JSON.parseObject(mSPU.getStringValues("userInfo"), UserInfoBean.class);
                VisitorInfo info = new VisitorInfo();
                info.setUid(userInfo.getUserId() + "");
                info.setAvatar(userInfo.getAvatar());
                info.setReal_name(userInfo.getRealName());
                info.setPhone(userInfo.getMobile());
                info.setAccount(userInfo.getAccount());
                info.setSchoolAndId(userInfo.getSchoolName() + "(" + userInfo.getSchoolId() + ")");
                // The subjects arrive as a comma-separated id list. Commas become the Chinese
                // enumeration comma and ids 1 to 5 become subject names, so "1,2," turns into
                // "语文、数学、". The check below then cuts the trailing separator, giving "语文、数学".
                String subject = userInfo.getSubjects().replace(",", "、").replace("1","语文").replace("2", "数学").replace("3", "英语").replace("4", "科学").replace("5","其他");
                if(subject.endsWith("、")){
                    subject = subject.substring(0, subject.length()-1);
                }
                info.setSubject(subject);
                // The visitor info is stored on the shared OnlineService instance before
                // openOnlineService is called.
                OnlineService.getInstance().setVisitorInfo(info);
                OnlineService.getInstance().openOnlineService(context, " ", "帮助", "帮助");
                break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false reports that no message was handled here.
        return false;
    }
}
