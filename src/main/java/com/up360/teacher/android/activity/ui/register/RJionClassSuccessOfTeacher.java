/*
 * Confirmation screen shown after a teacher asks to join a class, telling them to wait for the
 * named head teacher's review. The class name and teacher name come from the intent extras and are
 * set into green HTML text. From here the teacher can either browse the main screen or apply to
 * another class. Applying again reopens the join screen for the same school with switchPosition 5,
 * so its back button leads to the main screen instead of back here.
 */
package com.up360.teacher.android.activity.ui.register;

import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.ui.MainActivity;

public class RJionClassSuccessOfTeacher extends BaseActivity implements
        View.OnClickListener {

    @ViewInject(R.id.jion_class_teacher_success_hint_text)
    private TextView hintTextView;

    @ViewInject(R.id.jion_class_teacher_success_add_btn)
    private Button addButton;

    @ViewInject(R.id.jion_class_teacher_success_look_text)
    private TextView lookTextView;

    private String className;
    private String teacherName;

    private String schoolId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_r_success_jion_class_teacher);
        ViewUtils.inject(this);
        init();
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    protected void loadViewLayout() {
        this.setTitleText("加入班级申请");
        this.getTabTitleTextView().setVisibility(View.GONE);
        lookTextView.setVisibility(View.VISIBLE);
        lookTextView.setText(Html
                .fromHtml("<font color=\"#67a452\">去随便看看>></font>"));
    }

    @Override
    protected void setListener() {
        addButton.setOnClickListener(this);
        lookTextView.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        schoolId = bundle.getString("schoolId");

        className = bundle.getString("className");
        teacherName = bundle.getString("chargeTeacherUserName");

        // The extras are joined into the HTML as they are; a missing extra is concatenated as the
        // text null.
        hintTextView.setText(Html.fromHtml("请耐心等待<font color=\"#67a452\">"
                + className + "的班主任" + teacherName + "老师</font>审核"));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.jion_class_teacher_success_look_text:
                // Goes straight to the main screen without applying to another class.
                activityIntentUtils.turnToNextActivity(MainActivity.class);
                break;
            case R.id.jion_class_teacher_success_add_btn:
                Bundle bundle1 = new Bundle();
                bundle1.putString("schoolId", schoolId);
                // Any value above 0 makes the join screen's back button open MainActivity on that
                // tab rather than just finish.
                bundle1.putInt("switchPosition", 5);
                activityIntentUtils.turnToActivity(RJionClassActivity.class,
                        bundle1);
                break;
            default:
                break;
        }
    }

}
