/*
 * Lets the user choose how a task is submitted. The video, audio, photo and parent check buttons
 * each post an EventHomeworkSubmitType with its own code on the default EventBus. The text button
 * instead opens TaskSubmitTextEditActivity, passing on the text list and keyboard type read from
 * this screen's own intent. The instructions button opens a web page. Any EventHomeworkSubmitType
 * this activity receives finishes it.
 */
package com.up360.teacher.android.activity.ui.homework2.offline;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.ui.h5.fullscreen.WebViewActivity;
import com.up360.teacher.android.activity.view.click.SingleClick;
import com.up360.teacher.android.bean.event.offlinehomework.EventHomeworkSubmitType;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TaskSubmitTypeActivity extends BaseActivity {

    @BindView(R.id.ll_root)
    LinearLayout llRoot;
    @BindView(R.id.title_bar_text)
    TextView titleBarText;
    @BindView(R.id.title_bar_right_view)
    ImageView titleBarRightView;
    @BindView(R.id.title_bar_back_btn)
    Button btnBack;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_audio_submit)
    TextView tvAudioSubmit;
    @BindView(R.id.tv_video_submit)
    TextView tvVideoSubmit;
    @BindView(R.id.tv_photo_submit)
    TextView tvPhotoSubmit;
    @BindView(R.id.tv_text_submit)
    TextView tvTextSubmit;
    @BindView(R.id.tv_parent_check_submit)
    TextView tvParentCheckSubmit;
    @BindView(R.id.tv_instructions)
    TextView tvInstructions;
    @BindView(R.id.view_head_line)
    View viewHeadLine;


    /**
     * May be null when the starting intent has no such extra; it is forwarded unchanged to the
     * text edit screen.
     */
    private ArrayList<String> mHomeworkSubmitTextList;
    /**
     * Stays 0 when the intent has no "keyboardType" extra, and is forwarded unchanged as well.
     */
    private int keyboardType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_submit_type);
        // Views are bound before init(), so fields such as btnBack are already set when later code
        // reads them.
        ButterKnife.bind(this);
        init();

    }

    @Override
    protected void loadViewLayout() {
        setTitleText("任务提交方式");
        setTitleLeftText("取消");
        mHomeworkSubmitTextList = getIntent().getStringArrayListExtra("HomeworkSubmitTextList");
        keyboardType = getIntent().getIntExtra("keyboardType", 0);
        // Removes every compound drawable from the back button, leaving only its text.
        btnBack.setCompoundDrawables(null, null, null, null);
        viewHeadLine.setVisibility(View.GONE);

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {

    }

    /**
     * Returning false reports every message as not handled here.
     */
    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    /**
     * One handler serves all seven ids, and the switch picks the action by the clicked view's id.
     */
    @OnClick({R.id.title_bar_back_btn, R.id.tv_video_submit, R.id.tv_audio_submit,
            R.id.tv_text_submit, R.id.tv_photo_submit, R.id.tv_parent_check_submit, R.id.tv_instructions})
    @SingleClick()
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_bar_back_btn:
                finish();
                break;
            case R.id.tv_video_submit:
                //视频提交
                EventBus.getDefault().post(new EventHomeworkSubmitType(4,null,0));
                break;
            case R.id.tv_audio_submit:
                //音频提交
                EventBus.getDefault().post(new EventHomeworkSubmitType(3,null,0));
                break;
            case R.id.tv_text_submit:
                //文本提交
                startActivity(new Intent(context,TaskSubmitTextEditActivity.class).putExtra("HomeworkSubmitTextList",mHomeworkSubmitTextList).putExtra("keyboardType",keyboardType));

                break;
            case R.id.tv_photo_submit:
                //图片提交
                EventBus.getDefault().post(new EventHomeworkSubmitType(2,null,0));
                break;
            case R.id.tv_parent_check_submit:
                //家长核查
                EventBus.getDefault().post(new EventHomeworkSubmitType(1,null,0));
                break;
            case R.id.tv_instructions:
                //使用说明
                Intent intent = new Intent(context, WebViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", "https://www.edu-portal.example/common-activity/custom-task/explain");
                intent.putExtras(bundle);
                startActivity(intent);
                break;


        }
    }



    /**
     * Runs on the main thread and finishes the screen for any event of this type, whatever its
     * code, which covers the events posted by the buttons above.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventHomeworkSubmitType(EventHomeworkSubmitType eventHomeworkSubmitType) {

        finish();

    }

}
