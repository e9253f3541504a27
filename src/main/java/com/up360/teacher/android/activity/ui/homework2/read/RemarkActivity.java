/*
 * Provides the screen for writing a comment on one homework submission, either as typed text
 * (optionally filled from a template popup) or as a recorded audio clip. Text mode and audio mode
 * exclude each other: switching modes deletes the recording file or empties the text box, and asks
 * first through a dialog when content would be lost. Saving also asks for confirmation. A
 * recording is uploaded first, and responseMode.onUploadAudio then submits the comment with the
 * returned URL. A text comment is submitted directly. On success the screen returns RESULT_OK and
 * closes. Audio mode opens the recorder through a chain: a delayed handler message, a microphone
 * permission request, then grantedMicrophonePermission.
 */
package com.up360.teacher.android.activity.ui.homework2.read;

import android.app.Activity;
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
import com.up360.teacher.android.bean.NormalBean;
import com.up360.teacher.android.bean.OnlineHomeworkClassMemberBean;
import com.up360.teacher.android.network.RequestMode;
import com.up360.teacher.android.network.ResponseMode;
import com.up360.teacher.android.presenter.OnlineHomeworkPresenter;
import com.up360.teacher.android.presenter.interfaces.IOnlineHomeworkPresenter;
import com.up360.teacher.android.utils.FileUtil;
import com.up360.teacher.android.utils.ToastUtil;
import com.up360.teacher.android.utils.UPMediaPlayerManager;
import com.up360.teacher.android.utils.Utils;

/**
 * 批阅 点评
 */

public class RemarkActivity extends PermissionBaseActivity implements View.OnClickListener {

    private IOnlineHomeworkPresenter homeworkPresenter;
    /**
     * Receives the comment template list requested in initData and passes it to the template
     * popup. The popup already exists by then because loadViewLayout runs before initData.
     */
    private IOnlineHomeworkView homeworkView = new IOnlineHomeworkView() {
        @Override
        public void onGetCommentList(NormalBean data) {
            mCommentTempletPopup.setData(data.getCommentList());
        }
    };
    private RequestMode mRequestMode;
    /**
     * Saving a recording takes two requests. The upload result arrives here, and the comment is
     * then submitted with the uploaded URL and the duration measured from the local file.
     */
    private ResponseMode responseMode = new ResponseMode() {
        @Override
        public void onUploadAudio(AudioBean audio) {
            mRequestMode.submitHomeworkComment(mHomeworkId, "4", mCompleteId, audio.getUrl(),
                    UPMediaPlayerManager.getDuration(context, mRecordPath),
                    etCommentContent.getText().toString().trim());
        }

        @Override
        public void onSubmitHomeworkComment() {
            // Only a successful submission reaches this point, so RESULT_OK tells the caller a
            // comment was actually stored.
            ToastUtil.show(context, "保存成功");
            setResult(Activity.RESULT_OK);
            finish();
        }
    };

    @ViewInject(R.id.main_layout)
    private RelativeLayout rlMainLayout;
    @ViewInject(R.id.audio_icon)
    private ImageView ivAudioIcon;
    @ViewInject(R.id.audio_label)
    private TextView tvAudioLabel;
    @ViewInject(R.id.text_icon)
    private ImageView ivTextIcon;
    @ViewInject(R.id.text_label)
    private TextView tvTextLabel;
    @ViewInject(R.id.text_content)
    private EditText etCommentContent;
    @ViewInject(R.id.record_view)
    private AudioRecordView mAudioRecordView;
    @ViewInject(R.id.audio_comment)
    private AudioPlayerView mAudioPlayerView;
    @ViewInject(R.id.txt_btn)
    private View mTxtBtn;
    @ViewInject(R.id.audio_btn)
    private View mAudioBtn;
    @ViewInject(R.id.comment_templet_btn)
    private Button btnCommentTemplet;

    /**
     * An empty or null value means there is no saved recording. A non-empty value marks audio mode
     * and points to a local file that this screen deletes when the recording is discarded.
     */
    private String mRecordPath;
    private OnlineHomeworkClassMemberBean mStudent;
    /**
     * Read from the intent extras. The value stays 0 when the bundle or the key is missing, and it
     * is sent as-is with both requests.
     */
    private long mHomeworkId;
    private long mCompleteId;
    CommentTempletPopup mCommentTempletPopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_readhomework_remark);
        ViewUtils.inject(this);
        // Called only after ViewUtils.inject, because every step of init touches the injected
        // views.
        init();
    }

    @Override
    protected void init() {
        // Created first so the save dialog and the upload callback always have a RequestMode to
        // use.
        this.mRequestMode = new RequestMode(this.context, this.responseMode);
        this.loadViewLayout();
        this.initData();
        this.setListener();
    }

    @Override
    protected void loadViewLayout() {
        getTabRightButton().setText("保存");
        getTabRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving needs either a saved recording or non-blank text. Whitespace-only text
                // counts as empty here because it is trimmed.
                if (TextUtils.isEmpty(mRecordPath) && TextUtils.isEmpty(etCommentContent.getText().toString().trim())) {
                    ToastUtil.show(context, "请输入内容");
                } else {
                    // Playback is stopped before the confirmation dialog opens.
                    if (mAudioPlayerView.getVisibility() == View.VISIBLE) {
                        mAudioPlayerView.stop();
                    }
                    if(!TextUtils.isEmpty(etCommentContent.getText())){
                        // Text containing emoji blocks the save with a toast, and no dialog is
                        // shown.
                        if(Utils.hasEmojiCharacter(etCommentContent.getText().toString())){
                            ToastUtil.showShortToast(context,R.string.not_emoji_please);
                            return;
                        }
                    }
                    showSavePromptDialog();
                }
            }
        });
        mAudioPlayerView.setRemoveable();
        mCommentTempletPopup = new CommentTempletPopup(context);
        mCommentTempletPopup.setListener(new CommentTempletPopup.IListener() {
            @Override
            public void onSelected(String comment) {
                // A chosen template replaces the whole text rather than being appended, and the
                // cursor is moved to the end.
                etCommentContent.setText(comment);
                etCommentContent.setSelection(etCommentContent.length());
            }
        });
    }

    @Override
    protected void setListener() {
        mTxtBtn.setOnClickListener(this);
        mAudioBtn.setOnClickListener(this);
        mAudioRecordView.setListener(new AudioRecordView.Listener() {
            @Override
            public void onSave(String recordPath) {
                // A finished recording swaps the recorder for the player. Storing its path is what
                // switches this screen into audio mode for save, back and mode changes.
                mAudioRecordView.setVisibility(View.GONE);
                mAudioPlayerView.setVisibility(View.VISIBLE);
                mAudioPlayerView.setAudioPath(recordPath);
                mRecordPath = recordPath;
            }
        });
        mAudioPlayerView.setListener(new AudioPlayerView.Listener() {
            @Override
            public void onPlay() {

            }

            @Override
            public void onRemove() {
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

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mStudent = (OnlineHomeworkClassMemberBean) bundle.getSerializable("student");
            mHomeworkId = bundle.getLong("homeworkId");
            mCompleteId = bundle.getLong("completeId");
            if (mStudent != null) {
                setTitleText(mStudent.getRealName() + "的评语");
            } else {
                setTitleText("评语");
            }
        }
        homeworkPresenter = new OnlineHomeworkPresenter(context, homeworkView);
        // Starts the template list request; the result comes back through
        // homeworkView.onGetCommentList.
        homeworkPresenter.getCommentList("2");
    }

    /**
     * Posted by switchAudio and handled in handleMessage to start the microphone permission
     * request.
     */
    private final int MSG_SHOW_RECORD_VIEW = 1;

    @Override
    public boolean handleMessage(Message message) {
        if (message.what == MSG_SHOW_RECORD_VIEW) {
            requestMicrophonePermission();
        }
        return false;
    }

    /**
     * Enters text mode and always discards any saved recording first. With isWriteByTemp the
     * template popup is shown and the keyboard is hidden; otherwise the keyboard is opened on the
     * focused text box. The tab icons and colours then mark text as active.
     */
    private void switchText(boolean isWriteByTemp) {
        mAudioRecordView.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(mRecordPath)) {
            FileUtil.delFile(mRecordPath);
            mRecordPath = "";
        }
        etCommentContent.setVisibility(View.VISIBLE);
        // Focus is requested before showSoftInput so the keyboard opens for this box.
        etCommentContent.requestFocus();
        if (isWriteByTemp) {
            mCommentTempletPopup.showAtLocation(rlMainLayout, Gravity.TOP, 0, 0);
            hideIM();
        } else {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(etCommentContent, 0);
        }

        ivTextIcon.setImageResource(R.drawable.h2s_text_highlight);
        tvTextLabel.setTextColor(0xff37bb52);
        ivAudioIcon.setImageResource(R.drawable.h2s_record_normal);
        tvAudioLabel.setTextColor(0xff666666);
        mAudioPlayerView.setVisibility(View.GONE);
    }


    private void hideIM() {
        // Uses the window token of whichever view holds focus, and does nothing when no view is
        // focused.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Enters audio mode. It returns at once when a recording already exists, so the player and its
     * clip stay in place.
     */
    private void switchAudio() {
        if (!TextUtils.isEmpty(mRecordPath)) {
            return;
        }
        hideIM();
        // INVISIBLE rather than GONE keeps the text box's space in the layout. The text is cleared
        // so a later save sends no text.
        etCommentContent.setVisibility(View.INVISIBLE);
        etCommentContent.setText("");
        ivTextIcon.setImageResource(R.drawable.h2s_text_normal);
        tvTextLabel.setTextColor(0xff666666);
        ivAudioIcon.setImageResource(R.drawable.h2s_record_highlight);
        tvAudioLabel.setTextColor(0xff37bb52);
        // The recorder is not shown here. After 50 ms handleMessage requests microphone
        // permission, and grantedMicrophonePermission makes the recorder visible.
        handler.sendEmptyMessageDelayed(MSG_SHOW_RECORD_VIEW, 50);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_btn:
                // The text tab and the template button are refused while recording is in progress.
                // A saved recording triggers the confirmation dialog (type 1) before text mode
                // starts.
                if (mAudioRecordView.isRecording()) {
                    ToastUtil.show(context, "请先停止录音!");
                } else {
                    if (!TextUtils.isEmpty(mRecordPath)) {
                        showPromptDialog(1, false);
                    } else {
                        switchText(false);
                    }
                }
                break;
            case R.id.comment_templet_btn:
                if (mAudioRecordView.isRecording()) {
                    ToastUtil.show(context, "请先停止录音!");
                } else {
                    if (!TextUtils.isEmpty(mRecordPath)) {
                        showPromptDialog(1, true);
                    } else {
                        switchText(true);
                    }
                }
                break;
            case R.id.text_content:
                // Tapping the text box itself skips the recording-in-progress check and only asks
                // when a saved recording exists.
                if (!TextUtils.isEmpty(mRecordPath)) {
                    showPromptDialog(1, false);
                } else {
                    switchText(false);
                }
                break;
            case R.id.audio_btn:
                // Switching to audio asks first (type 2) only when the text is non-blank after
                // trimming.
                if (!TextUtils.isEmpty(etCommentContent.getText().toString().trim())) {
                    showPromptDialog(2, false);
                } else {
                    switchAudio();
                }
                break;
        }
    }

    /**
     * type 1 leads to switchText(byCommentTemplet) and type 2 leads to switchAudio; any other
     * value only dismisses. The dialog is built first but shown only while the activity is alive.
     */
    private void showPromptDialog(final int type, final boolean byCommentTemplet) {
        PromptDialog.Builder builder = new PromptDialog.Builder(context);
        View view = inflater.inflate(R.layout.dialog_prompt_content_35_35, null);
        TextView tvMsg = (TextView) view.findViewById(R.id.msg);
        tvMsg.setText("更改内容形式，将会清空已输入内容");
        builder.setContentView(view);
        builder.setNegativeButton("更改", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (type == 1) {
                    switchText(byCommentTemplet);
                } else if (type == 2) {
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
        if (this.context.isFinishing()) {
            return;
        }
        // Activity.isDestroyed exists from API 17. SDK_INT > JELLY_BEAN (16) means 17 or higher,
        // so older devices check isFinishing only.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            if (this.context.isDestroyed()) {
                return;
            }
        }
        dialog.show();
    }

    /**
     * Continuing only closes the dialog. Exiting finishes the screen without submitting anything.
     */
    private void showExitPromptDialog() {
        PromptDialog.Builder builder = new PromptDialog.Builder(context);
        View view = inflater.inflate(R.layout.dialog_prompt_content_35_35, null);
        TextView tvMsg = (TextView) view.findViewById(R.id.msg);
        tvMsg.setText("你还未提交评语，是否继续？");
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
                RemarkActivity.this.finish();
            }
        }, 2);
        PromptDialog dialog = builder.create();
        if (this.context.isFinishing()) {
            return;
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            if (this.context.isDestroyed()) {
                return;
            }
        }
        dialog.show();
    }

    /**
     * A recording wins over text. Its file is uploaded with the student's user id, or 0 when no
     * student was passed, and submission continues in onUploadAudio. Otherwise the text goes out
     * with an empty URL and duration 0.
     */
    private void showSavePromptDialog() {
        PromptDialog.Builder builder = new PromptDialog.Builder(context);
        View view = inflater.inflate(R.layout.dialog_prompt_content_35_35, null);
        TextView tvMsg = (TextView) view.findViewById(R.id.msg);
        tvMsg.setText("您确定要保存评语？保存后不可修改");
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
                    mRequestMode.uploadAudioFile(5, mStudent == null ? 0 : mStudent.getUserId(), "", String.valueOf(mHomeworkId), mRecordPath, true);
                } else {
                    // This check is untrimmed, but loadViewLayout already rejected blank text
                    // before this dialog could open.
                    if (!TextUtils.isEmpty(etCommentContent.getText())) {
                        mRequestMode.submitHomeworkComment(mHomeworkId, "4", mCompleteId,
                                "", 0, etCommentContent.getText().toString().trim());
                    }
                }
            }
        }, 1);
        PromptDialog dialog = builder.create();
        if (this.context.isFinishing()) {
            return;
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            if (this.context.isDestroyed()) {
                return;
            }
        }
        dialog.show();
    }

    @Override
    protected void onPause() {
        // Stops a playing clip when the screen loses the foreground.
        if (mAudioPlayerView.getVisibility() == View.VISIBLE) {
            mAudioPlayerView.stop();
        }
        super.onPause();
    }


    @Override
    public void backBtnOnclick(View v) {
        back();
    }

    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * Both the toolbar back button and the system back key land here. This check does not trim, so
     * text "  " shows the exit dialog even though saving would report it as empty.
     */
    private void back() {
        if (TextUtils.isEmpty(mRecordPath) && TextUtils.isEmpty(etCommentContent.getText())) {
            finish();
        } else {
            showExitPromptDialog();
        }
    }

    private void requestMicrophonePermission() {
        super.microphoneTask();
    }

    @Override
    protected void grantedMicrophonePermission(int action) {
        super.grantedMicrophonePermission(action);
        // Only action 1 shows the recorder; any other value leaves it hidden and explains that
        // microphone permission is needed.
        if (action == 1) {
            mAudioRecordView.setVisibility(View.VISIBLE);
        } else {
            ToastUtil.show(context, "需要使用麦克风权限才能使用录音功能");
        }
    }

}
