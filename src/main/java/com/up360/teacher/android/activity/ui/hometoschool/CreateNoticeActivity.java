/*
 * Builds and sends a school notice made of text or a recorded audio clip, optional pictures, and a
 * chosen set of receivers. Receiver pickers, the photo album, the camera and the picture viewer
 * are each started for a result, and onActivityResult folds their answers into shared fields:
 * target type, class ids, user ids, all-teacher and all-class flags, and the photo list. Pressing
 * send first validates these fields. It then uploads any pictures not yet uploaded, then the audio
 * file, through RequestMode, whose ResponseMode callbacks collect the returned URLs into one
 * AttachmentBean. Only after the last upload finishes does the presenter send the notice, and the
 * INoticeView callbacks either close the screen or re-enable the send button.
 */
package com.up360.teacher.android.activity.ui.hometoschool;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.MD5Util;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.interfaces.INoticeView;
import com.up360.teacher.android.activity.ui.PermissionBaseActivity;
import com.up360.teacher.android.activity.ui.offlinehomework.PhotoAlbumActivity;
import com.up360.teacher.android.activity.ui.offlinehomework.ShowBigImageActivity;
import com.up360.teacher.android.activity.view.PromptDialog;
import com.up360.teacher.android.activity.view.UPMenu;
import com.up360.teacher.android.bean.AttachmentBean;
import com.up360.teacher.android.bean.AudioBean;
import com.up360.teacher.android.bean.ClassBean;
import com.up360.teacher.android.bean.PictureBean;
import com.up360.teacher.android.bean.UserInfoBean;
import com.up360.teacher.android.network.RequestMode;
import com.up360.teacher.android.network.ResponseMode;
import com.up360.teacher.android.presenter.NoticePresenterImpl;
import com.up360.teacher.android.presenter.interfaces.INoticePresenter;
import com.up360.teacher.android.utils.ToastUtil;
import com.up360.teacher.android.utils.UPUtility;
import com.up360.teacher.android.utils.Utils;

import java.util.ArrayList;

/**
 * Text and audio content are mutually exclusive: switching mode through the dialog or the mode
 * buttons clears whatever the other mode held. Camera and album access go through the permission
 * callbacks inherited from the base activity.
 */
public class CreateNoticeActivity extends PermissionBaseActivity implements View.OnClickListener {

    @ViewInject(R.id.scroll)
    private ScrollView mScroll;
    @ViewInject(R.id.main_layout)
    private RelativeLayout mMainLayout;
    @ViewInject(R.id.text_content)
    private EditText etNoticeContent;
    @ViewInject(R.id.notice_pictures)
    private PictureAttachmentView pictureAttachmentView;
    @ViewInject(R.id.send_to)
    private TextView mSendToText;
    @ViewInject(R.id.txt_btn)
    private View mTxtBtn;
    @ViewInject(R.id.text_icon)
    private ImageView ivTextIcon;
    @ViewInject(R.id.text_label)
    private TextView tvTextLabel;
    @ViewInject(R.id.audio_btn)
    private View mAudioBtn;
    @ViewInject(R.id.audio_icon)
    private ImageView ivAudioIcon;
    @ViewInject(R.id.audio_label)
    private TextView tvAudioLabel;
    @ViewInject(R.id.record_view)
    private AudioRecordView mAudioRecordView;
    @ViewInject(R.id.notice_audio)
    private AudioPlayerView mAudioPlayerView;
    /**
     * Bottom sheet with the picture source choices; it is built in addMenu, added over the main
     * layout, and shown when the picture view's add slot is tapped.
     */
    protected UPMenu mMenu;
    private RequestMode mRequestMode;

    /**
     * Each request code belongs to exactly one started screen, so onActivityResult can tell the
     * answers apart; the values must stay distinct.
     */
    private final int REQUEST_TAKE_PHOTO = 0;
    private final int REQUEST_OPEN_PICTURE = 1;
    private final int REQUEST_CODE_SELECT_RECEIVERS = 2;
    private final int REQUEST_VIEW_PICTURES = 3;
    private final int REQUEST_CODE_SELECT_STUDENTS = 4;
    private final int REQUEST_CODE_SELECT_TEACHERS = 5;
    private final int REQUEST_CODE_SELECT_GROUPS = 6;
    /**
     * Message id posted by switchAudio and handled in handleMessage to start the microphone
     * permission request.
     */
    private final int MSG_SHOW_RECORD_VIEW = 1;
    /**
     * Photos attached to the notice; entries with a local image path but no full URL still need
     * uploading when send is pressed.
     */
    private ArrayList<PictureBean> mSelectedPhotos = new ArrayList<>();
    /**
     * Path of the saved recording; an empty string means the notice has no audio.
     */
    private String mAudioRecordPath = "";
    /**
     * Empty when no receivers are chosen; otherwise one of the NoticeConstant target types, which
     * decides which picker the receiver label reopens.
     */
    private String mTargetType = "";
    private ArrayList<ClassBean> mClasses;
    private ArrayList<Long> mClassIds = new ArrayList<>();
    private long mPersonalGroupId;
    private ArrayList<UserInfoBean> mUsers;
    private ArrayList<Long> mUserIds = new ArrayList<>();
    /**
     * Sent to the presenter as "1" or "0" once a receiver selection returns; the empty initial
     * value is treated like "0" by the send check.
     */
    private String mIsAllTeacher = "";
    private String mIsAllClass = "";
    /**
     * Collects the uploaded image URLs and the audio entry as the upload callbacks arrive, and is
     * passed whole to sendNotice.
     */
    private AttachmentBean mAddAttachments = new AttachmentBean();
    private INoticePresenter iNoticePresenter;
    private INoticeView iNoticeView = new INoticeView() {
        @Override
        public void setSendNoticeView() {
            // Success closes the screen with RESULT_OK so the caller can react to the new notice.
            setResult(RESULT_OK);
            finish();
        }

        @Override
        public void onSendNoticeFailed() {
            // Undoes the blank label and disabled state set when sending began, so the user can
            // try again.
            getTabRightButton().setText("发送");
            getTabRightButton().setEnabled(true);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_hometoschool_create_notice);
        ViewUtils.inject(this);
        init();
    }

    @Override
    protected void loadViewLayout() {
        setTitleText("学校通知");
        getTabRightButton().setText("发送");
        getTabRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Receivers count as missing only when both flags are empty or "0" and both id
                // lists are empty. Any one of them is enough, for example whole-school teachers
                // with no classes.
                if (((TextUtils.isEmpty(mIsAllTeacher) || "0".equals(mIsAllTeacher)) && (TextUtils.isEmpty(mIsAllClass) || "0".equals(mIsAllClass)) && mClassIds.size() == 0 && mUserIds.size() == 0)) {
                    ToastUtil.show(context, "请选择接收人");
                    return;
                }
                // Content may be text or audio; either alone passes this check.
                if (TextUtils.isEmpty(etNoticeContent.getText().toString().trim()) && TextUtils.isEmpty(mAudioRecordPath)) {
                    ToastUtil.show(context, "请输入通知内容");
                    return;
                }
                if(!TextUtils.isEmpty(etNoticeContent.getText().toString().trim())){
                    if(Utils.hasEmojiCharacter(etNoticeContent.getText().toString().trim())){
                        ToastUtil.show(context, R.string.not_emoji_please);
                        return;
                    }

                    // The limit applies to trimmed text only; "  你好  " trims to 2 characters and
                    // is rejected, while an audio-only notice skips this check.
                    if(etNoticeContent.getText().toString().trim().length()<10){
                        ToastUtil.show(context, "内容不能少于10个字");
                        return;
                    }
                }

                // Blanking and disabling the button keeps a second tap from starting a second
                // upload chain; onSendNoticeFailed restores it.
                getTabRightButton().setText("");
                getTabRightButton().setEnabled(false);
                ArrayList<PictureBean> needUploadPictures = new ArrayList<>();
                for (int i = 0; i < mSelectedPhotos.size(); i++) {
                    // Photos that already carry a full URL were uploaded before and are skipped,
                    // so a retry after a failed send re-uploads only the rest.
                    if (!TextUtils.isEmpty(mSelectedPhotos.get(i).getImagePath()) && TextUtils.isEmpty(mSelectedPhotos.get(i).getFullUrl())) {
                        // The MD5 of the local path is stored first because onUploadImage matches
                        // each upload reply to its photo through this value.
                        mSelectedPhotos.get(i).setImagePathMd5(MD5Util.stringToMD5(mSelectedPhotos.get(i).getImagePath()));
                        needUploadPictures.add(mSelectedPhotos.get(i));
                    }
                }
                // Only one upload step starts here. Audio upload or submission follows from the
                // ResponseMode callbacks once the pictures are done, so the steps run in order:
                // pictures, then audio, then send.
                if (needUploadPictures.size() > 0) {
                    mRequestMode.uploadImageFiles(1, needUploadPictures, true, true);
                } else {
                    if (!TextUtils.isEmpty(mAudioRecordPath)) {
                        mRequestMode.uploadAudioFile(1, 0, "", "", mAudioRecordPath, true);
                    } else {
                        submitNotice();
                    }
                }
            }
        });
        addMenu();
        mAudioPlayerView.setRemoveable();
    }

    private void submitNotice() {
        // Sends the text as typed, untrimmed, together with the receiver fields and whatever
        // attachments the upload callbacks have collected so far.
        iNoticePresenter.sendNotice(etNoticeContent.getText().toString(), "2", mTargetType, mClassIds, mUserIds, mIsAllTeacher, mIsAllClass, mAddAttachments);
    }

    /**
     * Hides the soft keyboard for the focused view; when nothing has focus there is no window
     * token to use, so nothing happens.
     */
    private void hideIM() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    protected void setListener() {
        mSendToText.setOnClickListener(this);
        pictureAttachmentView.setListener(new PictureAttachmentView.Listener() {
            @Override
            public void add() {
                // The keyboard is hidden first so the picture source menu is not covered by it.
                hideIM();
                mMenu.setVisibility(View.VISIBLE);
            }

            @Override
            public void view(int position, boolean enableEdit) {
                Bundle bundle = new Bundle();
                bundle.putInt("picture_index", position);
                // The viewer receives the live photo list; changes made there come back as
                // "picture_list" under REQUEST_VIEW_PICTURES and replace this list.
                bundle.putSerializable("picture_list", mSelectedPhotos);
                bundle.putBoolean("is_edit_mode", enableEdit);
                Intent intent = new Intent(context, ShowBigImageActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, REQUEST_VIEW_PICTURES);
            }
        });
        mTxtBtn.setOnClickListener(this);
        mAudioBtn.setOnClickListener(this);
        mAudioRecordView.setListener(new AudioRecordView.Listener() {
            @Override
            public void onSave(String audioPath) {
                mAudioRecordView.setVisibility(View.GONE);
                mAudioPlayerView.setVisibility(View.VISIBLE);
                mAudioPlayerView.setAudioPath(audioPath);
                mAudioRecordPath = audioPath;
            }
        });
        mAudioPlayerView.setListener(new AudioPlayerView.Listener() {
            @Override
            public void onPlay() {
            }

            @Override
            public void onRemove() {
                // Removing the clip clears the audio content and reopens the recorder through
                // switchAudio, so the screen stays in audio mode.
                mAudioRecordPath = "";
                mAudioPlayerView.setVisibility(View.GONE);
                switchAudio();
            }
        });

        etNoticeContent.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The presenter and request mode must exist before send is pressed, since the send handler
        // and submitNotice use them without null checks.
        iNoticePresenter = new NoticePresenterImpl(context, iNoticeView);
        pictureAttachmentView.setData(mSelectedPhotos, true);
        mRequestMode = new RequestMode(context, responseMode);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false leaves the message to any other handling in the base class.
        switch (msg.what) {
            case MSG_SHOW_RECORD_VIEW:
                requestMicrophonePermission();
                break;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_btn:
                // Switching to text while recording is refused, so the recording cannot be cut off
                // by the mode change.
                if (mAudioRecordView.isRecording()) {
                    ToastUtil.show(context, "请先停止录音!");
                    return;
                }
                // With a saved recording, switching to text would discard it, so the user is asked
                // first; the dialog calls switchText only if they confirm.
                if (!TextUtils.isEmpty(mAudioRecordPath)) {
                    showPromptDialog(1);
                    return;
                }
                switchText();
                break;
            case R.id.text_content:
                // Tapping the text field while audio is saved asks the same question as the text
                // button; without a recording it simply re-enters text mode.
                if (!TextUtils.isEmpty(mAudioRecordPath)) {
                    showPromptDialog(1);
                    return;
                }
                switchText();
                break;
            case R.id.audio_btn:
                // Whitespace-only text is not treated as content, so it is discarded without
                // asking.
                if (!TextUtils.isEmpty(etNoticeContent.getText().toString().trim())) {
                    showPromptDialog(2);
                    return;
                }
                switchAudio();
                break;
            case R.id.send_to:
                // Each existing target type reopens its own picker with the current selection, so
                // the user edits rather than restarts it.
                if (NoticeConstant.TARGET_TYPE_STUDENTS.equals(mTargetType)) {  //选择学生
                    Intent studentIntent = new Intent(context, SelectStudentReceiversActivity.class);
                    studentIntent.putExtra("students", mUsers);
                    startActivityForResult(studentIntent, REQUEST_CODE_SELECT_STUDENTS);
                } else if (NoticeConstant.TARGET_TYPE_TEACHERS.equals(mTargetType)) {  //选择老师
                    Intent teacherIntent = new Intent(context, SelectTeachersActivity.class);
                    teacherIntent.putExtra("title", "选择接收人");
                    teacherIntent.putExtra("teachers", mUsers);
                    startActivityForResult(teacherIntent, REQUEST_CODE_SELECT_TEACHERS);
                } else if (NoticeConstant.TARGET_TYPE_MY_GROUPS.equals(mTargetType)) {  //选择组
                    Intent groupsIntent = new Intent(context, PersonalGroupDetailActivity.class);
                    groupsIntent.putExtra("group_id", mPersonalGroupId);
                    groupsIntent.putExtra("group_name", "");
                    groupsIntent.putExtra("teacher_ids", mUserIds);
                    startActivityForResult(groupsIntent, REQUEST_CODE_SELECT_GROUPS);
                } else {
                    if (NoticeConstant.TARGET_TYPE_MY_CLASSES.equals(mTargetType) || NoticeConstant.TARGET_TYPE_SCHOOL.equals(mTargetType)) {  //选择班级
                        Intent intent = new Intent(context, SelectNoticeReceiversActivity.class);
                        intent.putExtra("target_type", mTargetType);
                        intent.putExtra("class_ids", mClassIds);
                        intent.putExtra("is_all_teacher", mIsAllTeacher);
                        intent.putExtra("is_all_class", mIsAllClass);
                        startActivityForResult(intent, REQUEST_CODE_SELECT_RECEIVERS);
                    } else {  // 选择方式
                        // With no target type yet, the picker starts without extras and lets the
                        // user choose how to address the notice.
                        Intent intent = new Intent(context, SelectNoticeReceiversActivity.class);
                        startActivityForResult(intent, REQUEST_CODE_SELECT_RECEIVERS);
                    }

                }
                break;
        }
    }


    private void switchText() {
        // Text mode also clears the saved recording path and hides the player, so audio and text
        // are never both submitted.
        mAudioRecordView.setVisibility(View.GONE);
        etNoticeContent.setVisibility(View.VISIBLE);
        // Focus is requested before showSoftInput because the keyboard is shown for the focused
        // field.
        etNoticeContent.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(etNoticeContent, 0);
        ivTextIcon.setImageResource(R.drawable.h2s_text_highlight);
        // The green and grey ARGB values are the same pair switchAudio uses, swapped between the
        // text and audio labels.
        tvTextLabel.setTextColor(0xff37bb52);
        ivAudioIcon.setImageResource(R.drawable.h2s_record_normal);
        tvAudioLabel.setTextColor(0xff666666);
        mAudioPlayerView.setVisibility(View.GONE);
        mAudioRecordPath = "";
    }

    private void switchAudio() {
        hideIM();
        // INVISIBLE rather than GONE keeps the field's space in the layout; its text is cleared so
        // it is no longer content.
        etNoticeContent.setVisibility(View.INVISIBLE);
        etNoticeContent.setText("");
        ivTextIcon.setImageResource(R.drawable.h2s_text_normal);
        tvTextLabel.setTextColor(0xff666666);
        ivAudioIcon.setImageResource(R.drawable.h2s_record_highlight);
        tvAudioLabel.setTextColor(0xff37bb52);
        // The recorder is not shown here. After 50 ms handleMessage asks for the microphone
        // permission, and only a granted permission makes the record view visible.
        handler.sendEmptyMessageDelayed(MSG_SHOW_RECORD_VIEW, 50);
    }

    /**
     * type 1 confirms a change to text mode and type 2 a change to audio mode; other values only
     * dismiss the dialog.
     */
    private void showPromptDialog(int type) {
        PromptDialog.Builder builder = new PromptDialog.Builder(context);
        View titleView = inflater.inflate(R.layout.dialog_prompt_content_35_20, null);
        ((TextView) titleView.findViewById(R.id.msg)).setText("更改通知形式，将会清空已输入内容");
        builder.setContentView(titleView);
        // The negative button carries the confirming action, and cancelling is on the positive
        // button; the trailing 1 and 2 are passed through to PromptDialog as given.
        builder.setNegativeButton("更改", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (type == 1) {
                    switchText();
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
        // The dialog is skipped if the activity is finishing or destroyed. isDestroyed needs API
        // 17, which is exactly what the check above JELLY_BEAN guarantees.
        if (context.isFinishing())
            return;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN && context.isDestroyed())
            return;
        dialog.show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback and recording are stopped whenever the screen leaves the foreground, so neither
        // runs in the background.
        mAudioPlayerView.stop();
        mAudioRecordView.stopRecording();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (REQUEST_CODE_SELECT_RECEIVERS == requestCode && resultCode == RESULT_OK) {
            // Flags are reset to "0" and both id lists cleared before the answer is read, so a new
            // method selection fully replaces the old one.
            mIsAllTeacher = "0";
            mIsAllClass = "0";
            mClassIds.clear();
            mUserIds.clear();
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                // The returned target type decides which extras are read; the remaining branches
                // each fill the id list that type uses.
                mTargetType = bundle.getString("target_type");
                if (NoticeConstant.TARGET_TYPE_MY_CLASSES.equals(mTargetType)) {
                    mClasses = (ArrayList<ClassBean>) bundle.getSerializable("selected_classes");
                    if (mClasses != null) {
                        mClassIds.clear();
                        for (int i = 0; i < mClasses.size(); i++) {
                            mClassIds.add(mClasses.get(i).getClassId());
                        }
                        // The label shows up to three class names, or a count beyond that, as
                        // built by getSendToShow.
                        mSendToText.setText(Html.fromHtml("接收人:&nbsp;<font color=\"#333333\">" + getSendToShow(mClasses) + "</font>"));
                    }
                } else if (NoticeConstant.TARGET_TYPE_STUDENTS.equals(mTargetType)) {
                    mUsers = (ArrayList<UserInfoBean>) bundle.getSerializable("selected_students");
                    if (mUsers != null) {
                        mUserIds.clear();
                        for (int i = 0; i < mUsers.size(); i++) {
                            mUserIds.add(mUsers.get(i).getUserId());
                        }
                        mSendToText.setText(Html.fromHtml("接收人:&nbsp;<font color=\"#333333\">" + getSendToShow(mUsers, true) + "</font>"));
                    }
                } else if (NoticeConstant.TARGET_TYPE_TEACHERS.equals(mTargetType)) {
                    mUsers = (ArrayList<UserInfoBean>) bundle.getSerializable("selected_teachers");
                    if (mUsers != null) {
                        mUserIds.clear();
                        for (int i = 0; i < mUsers.size(); i++) {
                            mUserIds.add(mUsers.get(i).getUserId());
                        }
                        mSendToText.setText(Html.fromHtml("接收人:&nbsp;<font color=\"#333333\">" + getSendToShow(mUsers, false) + "</font>"));
                    }
                } else if (NoticeConstant.TARGET_TYPE_MY_GROUPS.equals(mTargetType)) {
                    // The group id is kept so tapping the receiver label later reopens this same
                    // group.
                    mPersonalGroupId = bundle.getLong("group_id");
                    String groupName = bundle.getString("group_name");
                    log("groupId " + mPersonalGroupId);
                    mUsers = (ArrayList<UserInfoBean>) bundle.getSerializable("selected_teachers");
                    if (mUsers != null) {
                        mUserIds.clear();
                        for (int i = 0; i < mUsers.size(); i++) {
                            mUserIds.add(mUsers.get(i).getUserId());
                        }
                        mSendToText.setText(Html.fromHtml("接收人:&nbsp;<font color=\"#333333\">" + groupName + "</font>"));
                    }
                } else if (NoticeConstant.TARGET_TYPE_SCHOOL.equals(mTargetType)) {
                    // Booleans from the picker become the "1"/"0" strings the presenter expects.
                    boolean selectAllTeachers = bundle.getBoolean("select_all_teachers");
                    mIsAllTeacher = selectAllTeachers ? "1" : "0";
                    boolean selectAllClass = bundle.getBoolean("select_all_classes");
                    mIsAllClass = selectAllClass ? "1" : "0";
                    mClasses = (ArrayList<ClassBean>) bundle.getSerializable("selected_classes");
                    String sendTo = "";
                    mClassIds.clear();
                    // When every class is selected, no individual class ids are sent; the
                    // all-class flag stands for them.
                    if (!selectAllClass) {
                        for (int i = 0; i < mClasses.size(); i++) {
                            mClassIds.add(mClasses.get(i).getClassId());
                        }
                    }
                    // Example: all teachers, not all classes, classes A and B gives "全校老师" plus
                    // the separator "、" plus "A、B", so the label reads "全校老师、A、B".
                    if (selectAllTeachers && selectAllClass) sendTo = "全校师生";
                    else if (selectAllTeachers) sendTo = "全校老师";
                    else if (selectAllClass) sendTo = "全校学生";
                    if (selectAllTeachers && !selectAllClass) {
                        if (mClasses != null && mClasses.size() > 0) sendTo += "、";
                    }
                    sendTo += getSendToShow(mClasses);

                    mSendToText.setText(
                            Html.fromHtml("接收人:&nbsp;<font color=\"#333333\">" + sendTo + "</font>"));
                }
            }
            // If the answer selected nothing, the target type is cleared so the next tap on the
            // label opens the method picker again.
            if ("0".equals(mIsAllTeacher) && "0".equals(mIsAllClass) && mClassIds.size() == 0 && mUserIds.size() == 0) {
                mTargetType = "";
            }
        } else if (REQUEST_OPEN_PICTURE == requestCode) {
            if (resultCode == RESULT_OK) {
                mSelectedPhotos.clear();
                // The album returns the full selection, including photos picked earlier, so the
                // list is replaced rather than appended to.
                mSelectedPhotos.addAll((ArrayList<PictureBean>) data.getExtras().getSerializable("selected_photos"));
                showPhotoList();
            }
        } else if (requestCode == REQUEST_TAKE_PHOTO) {
            if (resultCode == RESULT_OK) {
                // mTakePhotoPath was set when the camera was launched; it is cleared after use so
                // a later result cannot add the same file twice.
                if (!TextUtils.isEmpty(mTakePhotoPath)) {
                    PictureBean pictureBean = new PictureBean();
                    pictureBean.setImagePath(mTakePhotoPath);
                    mSelectedPhotos.add(pictureBean);
                    pictureAttachmentView.setData(mSelectedPhotos, true);
                    mTakePhotoPath = "";
                }
            }
        } else if (requestCode == REQUEST_VIEW_PICTURES) {
            if (resultCode == RESULT_OK) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    mSelectedPhotos.clear();
                    // The viewer may have removed pictures in edit mode, so its returned list
                    // replaces the current one.
                    mSelectedPhotos.addAll((ArrayList<PictureBean>) bundle.getSerializable("picture_list"));
                    showPhotoList();
                }
            }
        } else if (REQUEST_CODE_SELECT_STUDENTS == requestCode) {
            if (resultCode == RESULT_OK) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    mUsers = (ArrayList<UserInfoBean>) bundle.getSerializable("selected_students");
                    if (mUsers != null) {
                        mUserIds.clear();
                        for (int i = 0; i < mUsers.size(); i++) {
                            mUserIds.add(mUsers.get(i).getUserId());
                        }
                        mSendToText.setText(Html.fromHtml("接收人:&nbsp;<font color=\"#333333\">" + getSendToShow(mUsers, true) + "</font>"));
                    }
                    // An empty student list returns the screen to having no target type.
                    if (mUserIds.size() == 0) {
                        mTargetType = "";
                    }
                }
            } else {
                // Backing out of the student picker drops the user-based selection and sends the
                // user to the method picker to choose another way.
                cleanReceiver();
                Intent intent = new Intent(context, SelectNoticeReceiversActivity.class);
                startActivityForResult(intent, REQUEST_CODE_SELECT_RECEIVERS);
            }
        } else if (REQUEST_CODE_SELECT_TEACHERS == requestCode) {
            if (resultCode == RESULT_OK) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    mUsers = (ArrayList<UserInfoBean>) bundle.getSerializable("selected_teachers");
                    if (mUsers != null) {
                        mUserIds.clear();
                        for (int i = 0; i < mUsers.size(); i++) {
                            mUserIds.add(mUsers.get(i).getUserId());
                        }
                        mSendToText.setText(Html.fromHtml("接收人:&nbsp;<font color=\"#333333\">" + getSendToShow(mUsers, false) + "</font>"));
                    }
                    if (mUserIds.size() == 0) {
                        mTargetType = "";
                    }
                }
            } else {
                cleanReceiver();
                Intent intent = new Intent(context, SelectNoticeReceiversActivity.class);
                startActivityForResult(intent, REQUEST_CODE_SELECT_RECEIVERS);
            }
        } else if (REQUEST_CODE_SELECT_GROUPS == requestCode) {
            if (resultCode == RESULT_OK) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    mPersonalGroupId = bundle.getLong("group_id");
                    String groupName = bundle.getString("group_name");
                    log("groupId " + mPersonalGroupId);
                    mUsers = (ArrayList<UserInfoBean>) bundle.getSerializable("selected_teachers");
                    // Unlike the other pickers, an empty group result clears the selection without
                    // reopening the method picker.
                    if (mUsers != null && mUsers.size() > 0) {
                        mUserIds.clear();
                        for (int i = 0; i < mUsers.size(); i++) {
                            mUserIds.add(mUsers.get(i).getUserId());
                        }
                        mSendToText.setText(Html.fromHtml("接收人:&nbsp;<font color=\"#333333\">" + groupName + "</font>"));
                    } else {  // 选择为空，不回退选择其他方式
                        cleanReceiver();
                    }
                }
            } else if (resultCode == 1) {  // 去创建分组会重置选择
                cleanReceiver();
            } else {
                cleanReceiver();
                Intent intent = new Intent(context, SelectNoticeReceiversActivity.class);
                startActivityForResult(intent, REQUEST_CODE_SELECT_RECEIVERS);
            }
        }
    }

    private void showPhotoList() {
        pictureAttachmentView.setData(mSelectedPhotos, true);
    }

    /**
     * Resets the group, user list, user ids, label and target type; class ids and the all-teacher
     * and all-class flags are left as they are.
     */
    private void cleanReceiver() {
        mPersonalGroupId = 0;
        mUsers = null;
        mUserIds.clear();
        mSendToText.setText("接收人:");
        mTargetType = "";
    }

    /**
     * Up to three people are listed by real name joined with "、"; more become a count, for example
     * five students gives "学生 5 人". An empty list yields "".
     */
    private String getSendToShow(ArrayList<UserInfoBean> teachers, boolean isStudents) {
        String sendTo = "";
        if (teachers.size() <= 3) {
            for (int i = 0; i < teachers.size(); i++) {
                if (!TextUtils.isEmpty(sendTo))
                    sendTo += "、";
                sendTo += teachers.get(i).getRealName();
            }
        } else {
            sendTo = isStudents ? "学生" : "老师";
            sendTo += " " + teachers.size() + " 人";
        }
        return sendTo;
    }

    /**
     * Same rule for classes: three or fewer are named, for example "A、B"; four give "班级 4 个".
     */
    private String getSendToShow(ArrayList<ClassBean> classes) {
        String sendTo = "";
        if (classes.size() <= 3) {
            for (int i = 0; i < classes.size(); i++) {
                if (!TextUtils.isEmpty(sendTo))
                    sendTo += "、";
                sendTo += classes.get(i).getClassName();
            }
        } else {
            sendTo = "班级 " + classes.size() + " 个";
        }
        return sendTo;
    }

    /**
     * Output path chosen when the camera is started; read back when REQUEST_TAKE_PHOTO returns.
     */
    private String mTakePhotoPath = "";


    private void addMenu() {
        mMenu = new UPMenu(context, null);
        mMenu.setVisibility(View.GONE);
        // Item 0 is the title entry; the click listener below reacts only to index 1 (album) and
        // index 2 (camera).
        mMenu.setItemParams(0xff7a7a7a, 16, 0xff007aff, 20);
        ArrayList<String> menuItems = new ArrayList<>();
        menuItems.add("选择照片");
        menuItems.add("从相册选择");
        menuItems.add("拍照");
        mMenu.setMenuData(menuItems, "取消");
        mMenu.setListener(new UPMenu.MenuItemClickListener() {
            @Override
            public void onMenuItemClick(int menuIndex) {
                if (menuIndex == 1) {
                    mMenu.setVisibility(View.GONE);
                    // The chosen source is remembered because grantedStoragePermission, reached
                    // after the permission flow, decides from it what to open.
                    currImageIndex = IMAGE_FROM_ALBUM;
                    requestStoragePermission();
                } else if (menuIndex == 2) {
                    mMenu.setVisibility(View.GONE);
                    currImageIndex = IMAGE_FROM_CAREMA;
                    // The camera path asks for the camera permission first; once granted it goes
                    // on to request storage, which then launches the camera.
                    requestCaremaPermission();
                }
            }

            @Override
            public void onBottomButtonClick() {
                mMenu.setVisibility(View.GONE);
            }
        });
        // The menu is added over the whole main layout, so while visible it covers the form.
        mMainLayout.addView(mMenu, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * -1 means no picture source is pending; it is reset after each storage permission answer.
     */
    private int currImageIndex = -1;
    private final int IMAGE_FROM_CAREMA = 2;
    private final int IMAGE_FROM_ALBUM = 1;

    /**********************************权限申请回调****************************************/

    /**
     * 请求相机权限
     */
    void requestCaremaPermission() {
        cameraTask();
    }

    /**
     * 请求存储权限
     */
    private void requestStoragePermission() {
        storageTask();
    }

    /**
     * 请求录音权限
     */
    private void requestMicrophonePermission() {
        microphoneTask();
    }


    @Override
    protected void grantedMicrophonePermission(int code) {
        super.grantedMicrophonePermission(code);
        // Code 1 means granted; only then does the recorder appear, ending the path started in
        // switchAudio.
        if (code == 1) {
            mAudioRecordView.setVisibility(View.VISIBLE);
        } else {
            ToastUtil.show(context, "需要使用麦克风权限才能使用录音功能");
        }
    }

    @Override
    protected void grantedCaremaPermission(int code) {
        super.grantedCaremaPermission(code);
        // A granted camera permission is not enough on its own; storage is requested next, and
        // that callback takes the photo.
        if (code == 1) {
            requestStoragePermission();
        } else {
            ToastUtil.show(context, "APP需要使用相机权限才能拍照");
        }
    }

    @Override
    protected void grantedStoragePermission(int code) {
        super.grantedStoragePermission(code);
        if (code == 1) {
            // The album gets the current selection so earlier picks stay selected;
            // REQUEST_OPEN_PICTURE then replaces the list with the album's answer.
            if (currImageIndex == IMAGE_FROM_ALBUM) {
                Intent intent = new Intent(context, PhotoAlbumActivity.class);
                intent.putExtra("selected_photos", mSelectedPhotos);
                startActivityForResult(intent, REQUEST_OPEN_PICTURE);
            } else if (currImageIndex == IMAGE_FROM_CAREMA) {
                mTakePhotoPath = UPUtility.takePhoto(context, REQUEST_TAKE_PHOTO);
            }
        } else {
            ToastUtil.show(context, "APP需要获取读取存储权限才能获取相册");
        }
        // Cleared on every outcome, so a later storage grant from another flow opens neither the
        // album nor the camera.
        currImageIndex=-1;
    }





    private ResponseMode responseMode = new ResponseMode() {
        @Override
        public void onUploadImage(PictureBean pictureBean) {
            // The reply's file index is matched against the stored path MD5 to find the photo it
            // belongs to, and that photo receives both URLs.
            for (int i = 0; i < mSelectedPhotos.size(); i++) {
                if (mSelectedPhotos.get(i).getImagePathMd5().equals(pictureBean.getFileIndex())) {
                    mSelectedPhotos.get(i).setFullUrl(pictureBean.getFullUrl());
                    mSelectedPhotos.get(i).setUrl(pictureBean.getUrl());
                }
            }
            int uploaded = 0;
            // Replies may arrive one at a time, so the whole list is re-counted on each reply;
            // only the reply that completes the set continues the chain.
            for (int i = 0; i < mSelectedPhotos.size(); i++) {
                if (!TextUtils.isEmpty(mSelectedPhotos.get(i).getFullUrl())) {
                    uploaded++;
                }
            }
            // Example: three photos, one uploaded earlier and two sent now; the first reply makes
            // the count 2, so nothing happens, and the second makes it 3, which goes on to the
            // audio upload or to the send.
            if (uploaded == mSelectedPhotos.size()) {
                ArrayList<String> photoAttachment = new ArrayList<>();
                for (PictureBean pictureBeanEntity : mSelectedPhotos) {
                    // The short URL, not the full one, is what goes into the attachment.
                    photoAttachment.add(pictureBeanEntity.getUrl());
                }
                mAddAttachments.setImageArray(photoAttachment);
                if (!TextUtils.isEmpty(mAudioRecordPath)) {
                    mRequestMode.uploadAudioFile(1, 0, "", "", mAudioRecordPath, true);
                } else {
                    submitNotice();
                }
            }
        }

        @Override
        public void onUploadAudio(AudioBean audioBean) {
            // The clip length is taken from the player, which loaded the same file, and set on the
            // upload reply before it is attached.
            audioBean.setLength(mAudioPlayerView.getDuration());
            ArrayList<AudioBean> audioAttachment = new ArrayList<>();
            audioAttachment.add(audioBean);
            mAddAttachments.setAudio(audioAttachment);
            // Audio is always the last upload in the chain, so the notice can be sent as soon as
            // it returns.
            submitNotice();
        }
    };

    private void log(String message) {
    }

}
