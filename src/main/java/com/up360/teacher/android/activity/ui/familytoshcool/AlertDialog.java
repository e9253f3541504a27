/*
 * Shows the text passed under the "content" extra and closes when the OK button is tapped; a
 * missing extra leaves the text view empty.
 */
package com.up360.teacher.android.activity.ui.familytoshcool;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.up360.teacher.android.activity.R;

/**
 * 对话框样式的提示页：显示 intent 里的 "content"，点"确定"关闭。
 */
public class AlertDialog extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_f_alert_dialog);
        ((TextView) findViewById(R.id.f_alert_dialog_content_text)).setText(getIntent().getStringExtra("content"));
        findViewById(R.id.f_alert_dialog_ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing returns to the caller without setting any result.
                finish();
            }
        });
    }
}
