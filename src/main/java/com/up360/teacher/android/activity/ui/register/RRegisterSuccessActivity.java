/*
 * Final registration screen. The boolean extra isJoinClass picks one of two layouts: a prompt to
 * join a class, with a skip link, or a single button that goes straight to MainActivity. On the
 * join path, the main button opens RJionClassActivity with the schoolId from the intent. The back
 * key is swallowed, so the user cannot step back into the finished registration flow.
 */
package com.up360.teacher.android.activity.ui.register;

import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.ui.MainActivity;

public class RRegisterSuccessActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.register_success_hint_text)
    private TextView hintTextView;
    @ViewInject(R.id.register_success_look_text)
    private TextView lookTextView;
    @ViewInject(R.id.register_success_add_btn)
    private Button addButton;
    /**
     * Defaults to false, and getBoolean also yields false when the extra is missing, which selects
     * the direct-to-main layout.
     */
    private boolean isJoinClass = false;
    private String schoolId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_r_success);
        ViewUtils.inject(this);
        init();
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    protected void loadViewLayout() {

        // The title text view from BaseActivity is hidden on this screen.
        getTabTitleTextView().setVisibility(View.GONE);

    }

    @Override
    protected void setListener() {
        addButton.setOnClickListener(this);
        lookTextView.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        setTitleText("注册成功");

        Bundle bundle = getIntent().getExtras();
        isJoinClass = bundle.getBoolean("isJoinClass");

        if (isJoinClass) {
            // schoolId is read only on the join path, since only that path forwards it.
            schoolId = bundle.getString("schoolId");
            hintTextView.setText(Html.fromHtml("你需要加入班级<br>才能使用班级群、通知、布置作业等功能"));
            lookTextView.setVisibility(View.VISIBLE);
            lookTextView.setText(Html.fromHtml("暂时不加入班级，<font color=\"#67a452\">先随便看看>></font>"));
            addButton.setText("立即加入班级");
        } else {
            // INVISIBLE rather than GONE keeps the hint and link taking up space, so the layout
            // doesn't shift.
            hintTextView.setVisibility(View.INVISIBLE);
            lookTextView.setVisibility(View.INVISIBLE);
            addButton.setText("开启我的向上之旅");
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_success_look_text:
                // The "just look around" link skips joining a class and goes to MainActivity.
                activityIntentUtils.turnToNextActivity(MainActivity.class);
                break;
            case R.id.register_success_add_btn:
                if (isJoinClass) {
                    Bundle bundle = new Bundle();
                    bundle.putString("schoolId", schoolId);
                    // The same schoolId and switchPosition 5 extras the verification-code screen
                    // sends to RJionClassActivity.
                    bundle.putInt("switchPosition", 5);
                    activityIntentUtils.turnToActivity(RJionClassActivity.class, bundle);
                } else {
                    activityIntentUtils.turnToNextActivity(MainActivity.class);
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is consumed and returns true, so it does nothing here.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
