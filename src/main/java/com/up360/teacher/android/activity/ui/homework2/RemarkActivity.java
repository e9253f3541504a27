/*
 * Lets a teacher write or record a comment on one student's homework and save it. Text and audio
 * are alternatives: switching from one mode to the other asks for confirmation, then discards what
 * the other mode held. For text, saving submits the trimmed text directly. For audio, saving first
 * uploads the recording, and the upload callback then submits the comment with the returned URL
 * and the local file's duration. A successful submit closes the screen with RESULT_OK. Template
 * comments are requested from the presenter according to the homework type, fill a popup, and the
 * chosen one is written into the text box.
 */
package com.up360.teacher.android.activity.ui.homework2;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.interfaces.IOnlineHomeworkView;
import com.up360.teacher.android.activity.ui.PermissionBaseActivity;
import com.up360.teacher.android.activity.ui.hometoschool.AudioPlayerView;
import com.up360.teacher.android.activity.ui.hometoschool.AudioRecordView;
import com.up360.teacher.android.activity.view.PromptDialog;
import com.up360.teacher.android.bean.AudioBean;
import com.up360.teacher.android.bean.HomeworkStudentBean;
import com.up360.teacher.android.bean.NormalBean;
import com.up360.teacher.android.network.RequestMode;
import com.up360.teacher.android.network.ResponseMode;
import com.up360.teacher.android.presenter.OnlineHomeworkPresenter;
import com.up360.teacher.android.presenter.interfaces.IOnlineHomeworkPresenter;
import com.up360.teacher.android.utils.FileUtil;
import com.up360.teacher.android.utils.ToastUtil;
import com.up360.teacher.android.utils.UPMediaPlayerManager;
import com.up360.teacher.android.utils.Utils;

/**
 * Shared state is mRecordPath: a non-empty value means a saved recording exists and audio mode is
 * active. The save, back and mode-switch logic all branch on it.
 */
public class RemarkActivity extends PermissionBaseActivity implements View.OnClickListener{
    @ViewInject(R.id.record_view)
    private AudioRecordView mAudioRecordView;
    @ViewInject(R.id.audio_comment)
    private AudioPlayerView mAudioPlayerView;
    @ViewInject(R.id.text_content)
    private EditText etCommentContent;
    @ViewInject(R.id.audio_icon)
    private ImageView ivAudioIcon;
    @ViewInject(R.id.text_icon)
    private ImageView ivTextIcon;
    @ViewInject(R.id.audio_label)
    private TextView tvAudioLabel;
    @ViewInject(R.id.audio_btn)
    private View mAudioBtn;
    @ViewInject(R.id.txt_btn)
    private View mTxtBtn;
    @ViewInject(R.id.text_label)
    private TextView tvTextLabel;
    @ViewInject(R.id.main_layout)
    private RelativeLayout rlMainLayout;
    @ViewInject(R.id.comment_templet_btn)
    private Button btnCommentTemplet;
    /**
     * Built in loadViewLayout and filled later by onGetCommentList, so it must exist before
     * initData starts the template request.
     */
    CommentTempletPopup mCommentTempletPopup;
    private RequestMode mRequestMode;
    private HomeworkStudentBean mStudent;
    private long mHomeworkId;
    private long mCompleteId;
    /**
     * Set only by the recorder's onSave callback, and reset to empty when the recording is removed
     * or discarded by switchText.
     */
    private String mRecordPath;
    /**
     * Sent with a delay by switchAudio and consumed in handleMessage.
     */
    private final int MSG_SHOW_RECORD_VIEW = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_readhomework_remark);
        ViewUtils.inject(this);
        init();
    }

    @Override
    protected void init() {
        // Network replies for upload and submit arrive in responseMode, which this request object
        // reports to.
        mRequestMode = new RequestMode(context, responseMode);
        // Order matters: loadViewLayout creates the template popup before initData requests the
        // list whose callback writes into it.
        loadViewLayout();
        initData();
        setListener();
    }

    @Override
    protected void loadViewLayout() {
        getTabRightButton().setText("保存");
        getTabRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Save needs either a recording or non-blank text; text made only of spaces counts
                // as empty here.
                if(TextUtils.isEmpty(mRecordPath) && TextUtils.isEmpty(etCommentContent.getText().toString().trim())){
                    ToastUtil.show(context, "请添加评语");
                }else {
                    if (!TextUtils.isEmpty(etCommentContent.getText())) {
                        // Emoji are checked on the raw text before trimming and block saving
                        // entirely.
                        if (Utils.hasEmojiCharacter(etCommentContent.getText().toString())) {
                            ToastUtil.showShortToast(context, R.string.not_emoji_please);
                            return;
                        }
                        // This branch is reached with whitespace-only text only when a recording
                        // also exists, because the check above already caught the case with no
                        // recording.
                        if(etCommentContent.getText().toString().trim().length()==0){
                            ToastUtil.show(context, "请输入内容！");
                        }else{
                            showSavePromptDialog();
                        }
                    }else{
                        showSavePromptDialog();
                    }
                }
            }
        });
        // Enables removal on the player, which leads to the onRemove callback below.
        mAudioPlayerView.setRemoveable();
        mCommentTempletPopup = new CommentTempletPopup(context);
        mCommentTempletPopup.setListener(new CommentTempletPopup.IListener() {
            @Override
            public void onSelected(String text) {
                // A chosen template replaces whatever text was already typed.
                etCommentContent.setText(text);
            }
        });
    }

    @Override
    protected void setListener() {
        mTxtBtn.setOnClickListener(this);
        mAudioBtn.setOnClickListener(this);
        mAudioRecordView.setListener(new AudioRecordView.Listener() {
            @Override
            public void onSave(String path) {
                // After a recording is saved, the recorder is swapped for a player on the same
                // file, and the path becomes the saved-recording flag.
                mAudioRecordView.setVisibility(View.GONE);
                mAudioPlayerView.setVisibility(View.VISIBLE);
                mAudioPlayerView.setAudioPath(path);
                mRecordPath = path;
            }
        });
        mAudioPlayerView.setListener(new AudioPlayerView.Listener() {
            @Override
            public void onPlay() {
            }

            @Override
            public void onRemove() {
                // The file is deleted and the flag cleared before switchAudio, so its early-return
                // guard passes and the recorder is offered again.
                if (!TextUtils.isEmpty(mRecordPath)) {
                    FileUtil.delFile(mRecordPath);
                }
                mRecordPath = "";
                mAudioPlayerView.setVisibility(View.GONE);
                switchAudio();
            }
        });
        etCommentContent.setOnClickListener(this);
        btnCommentTemplet.setOnClickListener(this);
    }

    /**
     * Defaults to "99" only when no extras arrive; if extras exist without "homework_type",
     * getString returns null and none of the template branches below match.
     */
    private String mHomeworkType="99";
    @Override
    protected void initData() {
        Bundle bundle=getIntent().getExtras();
        if(bundle!=null){
            mStudent = (HomeworkStudentBean) bundle.getSerializable("student");
            mHomeworkId = bundle.getLong("homeworkId");
            mCompleteId = bundle.getLong("completeId");
            mHomeworkType=bundle.getString("homework_type");
            if(mStudent!=null){
                setTitleText(mStudent.getRealName()+"的评语");
            }else{
                setTitleText("评语");
            }
        }
        //加载评语模板
        homeworkPresenter =new OnlineHomeworkPresenter(context,homeworkView);
        // Homework type maps to the template category: "99" or "97" gives "3", "2" gives "1", "4"
        // gives "2"; any other type requests nothing and the popup stays empty.
        if("99".equals(mHomeworkType)||"97".equals(mHomeworkType)){
            homeworkPresenter.getCommentList("3");
        }else if("2".equals(mHomeworkType)){
            homeworkPresenter.getCommentList("1");
        }else if("4".equals(mHomeworkType)) {
            homeworkPresenter.getCommentList("2");
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Reached about 50 ms after switchAudio, once the keyboard has had time to close;
        // returning false leaves the message unclaimed.
        if (msg.what == MSG_SHOW_RECORD_VIEW) {
            requestMicrophonePermission();
        }
        return false;
    }

    /**
     * Enters text mode, deleting any recording file first, so the recording is lost once this
     * runs. With bCommentTemplet the popup is shown and the keyboard hidden; otherwise the
     * keyboard is opened on the text box.
     */
    private void switchText(boolean bCommentTemplet) {
        mAudioRecordView.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(mRecordPath)) {
            FileUtil.delFile(mRecordPath);
            mRecordPath = "";
        }
        etCommentContent.setVisibility(View.VISIBLE);
        etCommentContent.requestFocus();
        if (bCommentTemplet) {
            mCommentTempletPopup.showAtLocation(rlMainLayout, Gravity.BOTTOM, 0, 0);
            // Focus was just moved to the text box, so the keyboard is hidden to keep it off the
            // popup.
            hideIM();
        } else {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(etCommentContent, 0);
        }
        ivTextIcon.setImageResource(R.drawable.h2s_text_highlight);
        tvTextLabel.setTextColor(0xFF37BB52);
        ivAudioIcon.setImageResource(R.drawable.h2s_record_normal);
        tvAudioLabel.setTextColor(0xFF666666);
        mAudioPlayerView.setVisibility(View.GONE);
    }

    /**
     * Does nothing when no view has focus, since there is no window token to hide the keyboard
     * from.
     */
    private void hideIM() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * With a recording present the player is already showing, so the mode is left as it is.
     */
    private void switchAudio() {
        if (!TextUtils.isEmpty(mRecordPath)) {
            return;
        }
        hideIM();
        etCommentContent.setVisibility(View.INVISIBLE);
        // Typed text is discarded when entering audio mode, which keeps the two comment forms
        // exclusive.
        etCommentContent.setText("");
        ivTextIcon.setImageResource(R.drawable.h2s_text_normal);
        tvTextLabel.setTextColor(0xFF666666);
        ivAudioIcon.setImageResource(R.drawable.h2s_record_highlight);
        tvAudioLabel.setTextColor(0xFF37BB52);
        //Wait for hiding input method
        handler.sendEmptyMessageDelayed(MSG_SHOW_RECORD_VIEW, 50);
    }

    @Override
    public void onClick(View v) {
        // Each path that would discard content goes through showPromptDialog; type 1 means audio
        // to text, type 2 means text to audio.
        switch (v.getId()) {
            case R.id.txt_btn:
                // Switching to text while recording is refused, because switchText would delete
                // the recording path.
                if(mAudioRecordView.isRecording()){
                    ToastUtil.show(context, "请先停止录音!");
                }else {
                    if (!TextUtils.isEmpty(mRecordPath)) {
                        showPromptDialog(1, false);
                    } else {
                        switchText(false);
                    }
                }
                break;
            case R.id.audio_btn:
                // Only non-blank text triggers the confirmation; text that is only spaces is
                // dropped silently by switchAudio.
                if (!TextUtils.isEmpty(etCommentContent.getText().toString().trim())) {
                    showPromptDialog(2, false);
                } else {
                    switchAudio();
                }
                break;
            case R.id.text_content:
                // Tapping the text box uses the same rule as the text button but has no
                // recording-in-progress check.
                if (!TextUtils.isEmpty(mRecordPath)) {
                    showPromptDialog(1, false);
                } else {
                    switchText(false);
                }
                break;
            case R.id.comment_templet_btn:
                // Same as the text button, except that on success the template popup opens instead
                // of the keyboard.
                if(mAudioRecordView.isRecording()){
                    ToastUtil.show(context, "请先停止录音!");
                }else {
                    if (!TextUtils.isEmpty(mRecordPath)) {
                        showPromptDialog(1, true);
                    } else {
                        switchText(true);
                    }
                }
                break;
        }
    }

    /**
     * 1 audio to text：删除录音
     * 2 text to audio：删除输入内容
     *
     * @param nType 1 or 2
     */
    private void showPromptDialog(final int nType, final boolean bCommentTemplet) {
        // The "更改" button performs the switch passed in by nType, forwarding bCommentTemplet for
        // type 1. "取消" only dismisses, leaving both the mode and the content untouched.
        PromptDialog.Builder builder = new PromptDialog.Builder(context);
        View view = inflater.inflate(R.layout.dialog_prompt_content_35_35, null);
        ((TextView) view.findViewById(R.id.msg)).setText("更改内容形式，将会清空已输入内容");
        builder.setContentView(view);
        builder.setNegativeButton("更改", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (nType == 1) {
                    switchText(bCommentTemplet);
                } else if (nType == 2) {
                    switchAudio();
                }
            }
        }, 1);
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }, 2);
        PromptDialog dialog = builder.create();
        // Showing a dialog on a finishing or destroyed activity is skipped. isDestroyed only
        // exists above JELLY_BEAN, hence the version check.
        if (context.isFinishing()) {
            return;
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN && context.isDestroyed()) {
            return;
        }
        dialog.show();
    }

    /**
     * "继续点评" keeps the screen open; "退出" finishes without submitting anything.
     */
    private void showExitPromptDialog(){
        PromptDialog.Builder builder = new PromptDialog.Builder(context);
        View view = inflater.inflate(R.layout.dialog_prompt_content_35_35, null);
        ((TextView) view.findViewById(R.id.msg)).setText("你还未提交评语，是否继续？");
        builder.setContentView(view);
        builder.setNegativeButton("继续点评", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }, 1);
        builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        }, 2);
        PromptDialog dialog = builder.create();
        if (context.isFinishing()) {
            return;
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN && context.isDestroyed()) {
            return;
        }
        dialog.show();
    }
    private void showSavePromptDialog(){
        // Playback is stopped before the confirmation so audio does not keep running behind the
        // dialog or during upload.
        mAudioPlayerView.stop();
        PromptDialog.Builder builder = new PromptDialog.Builder(context);
        View view = inflater.inflate(R.layout.dialog_prompt_content_35_35, null);
        ((TextView) view.findViewById(R.id.msg)).setText("您确定要保存评语？保存后不可修改");
        builder.setContentView(view);
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }, 2);
        builder.setNegativeButton("保存", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (!TextUtils.isEmpty(mRecordPath)) {
                    // Upload file type follows the homework type: "99" or "97" stays 4, "2" gives
                    // 6, "4" gives 5, and anything else gives 4. For example, type "2" uploads
                    // with 6.
                    int fileType = 4;
                    if(!"99".equals(mHomeworkType)&&!"97".equals(mHomeworkType)){
                        if("2".equals(mHomeworkType)){
                            fileType = 6;
                        }else if("4".equals(mHomeworkType)) {
                            fileType = 5;
                        }else{
                            fileType = 4;
                        }
                    }
                    // Step one of the audio save. The student id falls back to 0 when no student
                    // was passed, and submitting happens in onUploadAudio once the upload returns
                    // a URL.
                    mRequestMode.uploadAudioFile(fileType, mStudent == null ? 0 : mStudent.getUserId(), "", String.valueOf(mHomeworkId), mRecordPath, true);
                } else {
                    if (!TextUtils.isEmpty(etCommentContent.getText())) {
                        // Text-only save sends an empty audio URL with duration 0.
                        mRequestMode.submitHomeworkComment(mHomeworkId, mHomeworkType, mCompleteId, "", 0, etCommentContent.getText().toString().trim());
                    }
                }
            }
        }, 1);
        PromptDialog dialog = builder.create();
        if (context.isFinishing()) {
            return;
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN && context.isDestroyed()) {
            return;
        }
        dialog.show();
    }

    /**
     * 网络请求响应
     */
    private ResponseMode responseMode = new ResponseMode() {

        @Override
        public void onUploadAudio(AudioBean result) {
            // Step two of the audio save. The server URL comes from the upload result, while the
            // duration is read from the local file at mRecordPath, which must still exist at this
            // point.
            mRequestMode.submitHomeworkComment(mHomeworkId,mHomeworkType, mCompleteId, result.getUrl(),
                    UPMediaPlayerManager.getDuration(context, mRecordPath),
                    etCommentContent.getText().toString().trim());
        }

        @Override
        public void onSubmitHomeworkComment() {
            ToastUtil.show(context, "点评提交成功!");
            // The result and finish are delayed 500 ms after the success toast.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setResult(RESULT_OK);
                    finish();
                }
            }, 500);
        }
    };

    private IOnlineHomeworkPresenter homeworkPresenter;

    private IOnlineHomeworkView homeworkView = new IOnlineHomeworkView() {
        // Unlike the submit callback above, this closes immediately with RESULT_OK.
        public void onSubmitChineseReadingHomeworkCommentSuccess() {
            ToastUtil.show(context, "保存成功");
            setResult(RESULT_OK);
            finish();
        }



        @Override
        public void onGetCommentList(NormalBean result) {
            // Fills the template popup created in loadViewLayout.
            mCommentTempletPopup.setData(result.getCommentList());
        }
    };

    @Override
    public void backBtnOnclick(View view) {
        // The title-bar back button and the system back key share one exit rule.
        back();
    }

    @Override
    public void onBackPressed() {
        back();
    }

    private void back() {
        // Leaves at once when there is neither a recording nor any text, including whitespace;
        // otherwise it asks before exiting.
        if(TextUtils.isEmpty(mRecordPath) && TextUtils.isEmpty(etCommentContent.getText())){
            finish();
        }else{
            showExitPromptDialog();
        }
    }

    private void requestMicrophonePermission() {
        // Delegates to the base class. The outcome arrives in grantedMicrophonePermission, which
        // is where the recorder is made visible.
        microphoneTask();
    }

    @Override
    protected void grantedMicrophonePermission(int requestCode) {
        super.grantedMicrophonePermission(requestCode);

        // Only request code 1 shows the recorder; any other code reaching here shows the message
        // that microphone permission is needed.
        if (requestCode == 1) {
            mAudioRecordView.setVisibility(View.VISIBLE);
        } else {
            ToastUtil.show(context, "需要使用麦克风权限才能使用录音功能");
        }
    }
}
