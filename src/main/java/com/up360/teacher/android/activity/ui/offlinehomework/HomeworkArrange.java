/*
 * Lets a teacher compose and send an offline homework assignment: content text, target classes, a
 * begin/end time window, up to three photos, one voice recording and how students must hand it in.
 * Input is gathered through views injected by ViewUtils, and the class, picture and date screens
 * report back through onActivityResult and picker callbacks. Server results arrive through the
 * iUserInfoView and iHomeworkView callbacks. The arrange button starts a fixed chain: each new
 * local photo is uploaded one at a time, then the new recording, then submitHomework sends
 * everything. Shared fields (mSelectedClasses, mSelectedPhotos, mReadyUploadPhotos,
 * mReadyUploadSoundRecord, mAttachment) carry state between these steps.
 */
package com.up360.teacher.android.activity.ui.offlinehomework;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.newschool.android.interfaces.IOnDateTimeSetListener;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.interfaces.IOfflineHomeworkView;
import com.up360.teacher.android.activity.interfaces.IUserInfoView;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.ui.fragment.OnlineHomeworkListFragment;
import com.up360.teacher.android.activity.view.DateTimePickerDialog;
import com.up360.teacher.android.activity.view.SoundRecordView;
import com.up360.teacher.android.activity.view.UploadImageView;
import com.up360.teacher.android.activity.view.VoicePlayerView;
import com.up360.teacher.android.bean.ClassBean;
import com.up360.teacher.android.bean.MTBean;
import com.up360.teacher.android.bean.OfflineHomeworkAttachmentBean;
import com.up360.teacher.android.bean.OfflineHomeworkAudioBean;
import com.up360.teacher.android.bean.OnlineHomeworkBean;
import com.up360.teacher.android.bean.PictureBean;
import com.up360.teacher.android.bean.PlayerInfo;
import com.up360.teacher.android.bean.UserInfoBean;
import com.up360.teacher.android.presenter.OfflineHomeworkPresenter;
import com.up360.teacher.android.presenter.UserInfoPresenterImpl;
import com.up360.teacher.android.presenter.interfaces.IOfflineHomeworkPresenter;
import com.up360.teacher.android.presenter.interfaces.IUserInfoPresenter;
import com.up360.teacher.android.utils.DateShowUtils;
import com.up360.teacher.android.utils.FileUtil;
import com.up360.teacher.android.utils.ImageCompressFactory;
import com.up360.teacher.android.utils.MediaPlayerManager;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Suppresses the API-level lint check, which lets the file use AlertDialog.THEME_HOLO_LIGHT and
 * setIconAttribute without version guards.
 */
@SuppressLint("NewApi")
public class HomeworkArrange extends BaseActivity implements View.OnClickListener {

    /**
     * Follows the list fragment's debug switch, so the Log.e tracing in this screen turns on and
     * off with it.
     */
    private boolean DEBUG = OnlineHomeworkListFragment.DEBUG;
    private String TAG = "homeworkonline";

    @ViewInject(R.id.main_layout)
    private RelativeLayout mainLayout;
    @ViewInject(R.id.classes_layout)
    private View mClassesLayout;
    @ViewInject(R.id.begin_time_layout)
    private LinearLayout begin_time_layout;
    @ViewInject(R.id.end_time_layout)
    private LinearLayout end_time_layout;
    @ViewInject(R.id.homework_content)
    private EditText homework_content;
    @ViewInject(R.id.classes)
    private TextView classes;
    @ViewInject(R.id.homework_time_begin)
    private TextView homework_time_begin;
    @ViewInject(R.id.homework_time_end)
    private TextView homework_time_end;
    @ViewInject(R.id.submit_type)
    private RadioGroup submit_type;
    @ViewInject(R.id.submit_type_parent)
    private RadioButton submit_type_parent;
    @ViewInject(R.id.submit_type_photo)
    private RadioButton submit_type_photo;
    @ViewInject(R.id.submit_type_sound_record)
    private RadioButton submit_type_sound_record;
    @ViewInject(R.id.arrange)
    private TextView arrange;

    @ViewInject(R.id.homework_sound_record_layout)
    private SoundRecordView soundRecordView;
    @ViewInject(R.id.imageview_preview_1)
    private UploadImageView imageview_preview_1;
    @ViewInject(R.id.imageview_preview_2)
    private UploadImageView imageview_preview_2;
    @ViewInject(R.id.imageview_preview_3)
    private UploadImageView imageview_preview_3;
    @ViewInject(R.id.upload_imageview)
    private UploadImageView upload_imageview;
    @ViewInject(R.id.record)
    private ImageView record;

    @ViewInject(R.id.homework_voice_player)
    private VoicePlayerView homework_voice_player;

    @ViewInject(R.id.homework_arrange_scrollview)
    private ScrollView scrollView;

    @ViewInject(R.id.record_layout)
    private LinearLayout record_layout;
    @ViewInject(R.id.record_play_layout)
    private LinearLayout record_play_layout;

    /**
     * Keys for the per-file maps: the local file path, the server URL once uploaded (empty string
     * until then), and the recording length in milliseconds.
     */
    private final String MAP_KEY_LOCAL_PATH = "local_path";
    private final String MAP_KEY_SERVER_PATH = "server_path";
    private final String MAP_KEY_SOUND_RECORD_LENGTH = "sound_record_length";


    /**
     * Starts as "0", which matches none of the HOMEWORK_SUBMIT_TYPE values; the radio group
     * listener or the init paths replace it with "1", "2" or "3".
     */
    private String mSubmitType = "0";   //提交方式：1-家长确认  2-推送并请学生提交照片  3-推送并请学生提交录音
    /**
     * Begin and end times are kept as strings in the DateShowUtils.sdf format, because they are
     * parsed back, compared and sent to the presenter in that form.
     */
    private String mBeginTime;
    private String mEndTime;

    /**
     * Request codes for onActivityResult. Only taking a photo, opening pictures and selecting
     * classes are handled there.
     */
    private final int REQUEST_TAKE_PHOTO = 0;
    private final int REQUEST_OPEN_PICTURE = 1;
    private final int REQUEST_SELECT_CLASS = 2;
    private final int REQUEST_VIEW_PICTURES = 3;

    /**
     * Classes chosen for the assignment; mSelectedClassIds is rebuilt from this list on each
     * arrange click, just before validation passes.
     */
    private ArrayList<ClassBean> mSelectedClasses = new ArrayList<ClassBean>();
    private ArrayList<Long> mSelectedClassIds = new ArrayList<Long>();
    /**
     * Photos shown in the previews. An entry with a non-empty imagePath is a local file that still
     * needs uploading; an entry with only a URL is already on the server.
     */
    private ArrayList<PictureBean> mSelectedPhotos = new ArrayList<PictureBean>();

    /**
     * Upload queue built on each arrange click; the order of entries matches mSelectedPhotos order
     * and fixes the order of the final image array.
     */
    private ArrayList<Map<String, String>> mReadyUploadPhotos = new ArrayList<Map<String, String>>();       //Map里的两个参数-图片的本地路径，图片的服务器路径。
    /**
     * Holds the current new recording: local path (String, set to "" after delete or re-record),
     * server path, and length (Integer milliseconds from MediaPlayer).
     */
    private Map<String, Object> mReadyUploadSoundRecord = new HashMap<String, Object>();

    private MediaPlayerManager mMediaPlayerManager;
    /**
     * Audio attachments reused from an existing homework; they are submitted only when no new
     * recording was uploaded, and cleared when the recording is deleted or redone.
     */
    private ArrayList<OfflineHomeworkAudioBean> mAttachment_Audios = new ArrayList<OfflineHomeworkAudioBean>();

    /**
     * Offset in milliseconds between server time and device time (server minus device); added to
     * System.currentTimeMillis() to estimate the server's current time.
     */
    private long mD_value = 0;

    private IUserInfoPresenter userInfoPresenter;
    private IOfflineHomeworkPresenter homeworkPresenter;
    /**
     * Homework passed in to copy from; the default empty bean is replaced by the intent extra,
     * which may be null.
     */
    private OnlineHomeworkBean mHomeworkDetailFromOther = new OnlineHomeworkBean();
    /**
     * Submission payload; its image array is reset to null per arrange click and filled only after
     * all new photo uploads finish.
     */
    private OfflineHomeworkAttachmentBean mAttachment = new OfflineHomeworkAttachmentBean();

    private ImageCompressFactory mImageCompressFactory = new ImageCompressFactory();

    /**
     * Read from the "sendType" extra; a positive value also asks the server for fresh arrange
     * defaults. It stays -1 when no extras exist.
     */
    private int mSendType = -1;

    /**
     * Intent extra keys: the server-to-device time offset (long), the homework to copy
     * (Serializable OnlineHomeworkBean), and a homework id key that this file does not read.
     */
    public static final String EXTRA_TIME_DELTA = "time_delta";
    public static final String EXTRA_HOMEWORK_DETAIL = "homework_detail";
    public static final String EXTRA_HOMEWORK_ID = "homework_id";

    public static final String HOMEWORK_SUBMIT_TYPE_PARENT = "1";  //提交方式：1-家长确认  2-推送并请学生提交照片  3-推送并请学生提交录音
    public static final String HOMEWORK_SUBMIT_TYPE_PHOTOS = "2";
    public static final String HOMEWORK_SUBMIT_TYPE_SOUND_RECORD = "3";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_homework_arrange);
        ViewUtils.inject(this);

        init();
    }

    /**
     * Prefills the form from mHomeworkDetailFromOther: its text, images, audio and submit type.
     * The time window is recomputed from now, not copied. Begin is the device clock plus mD_value;
     * end is begin plus 86400000 ms (24 hours). For example, with an offset of 5000 ms the begin
     * time is 5 seconds ahead of the device clock. getTeacherAttach() and its image and audio
     * lists must be non-null, or addAll throws.
     */
    private void InitHomeworkArrangeFromOther() {
        homework_content.setText(mHomeworkDetailFromOther.getHomeworkContent());

        mSelectedPhotos.addAll(mHomeworkDetailFromOther.getTeacherAttach().getImage());

        mAttachment_Audios.addAll(mHomeworkDetailFromOther.getTeacherAttach().getAudio());

        // A flag other than "1", "2" or "3" keeps mSubmitType as given but leaves the radio group
        // unchanged.
        mSubmitType = mHomeworkDetailFromOther.getOffHomeworkFlag();
        if (mSubmitType.equals(HOMEWORK_SUBMIT_TYPE_PARENT)) {
            submit_type.check(R.id.submit_type_parent);
        } else if (mSubmitType.equals(HOMEWORK_SUBMIT_TYPE_PHOTOS)) {
            submit_type.check(R.id.submit_type_photo);
        } else if (mSubmitType.equals(HOMEWORK_SUBMIT_TYPE_SOUND_RECORD)) {
            submit_type.check(R.id.submit_type_sound_record);
        }
        showClassList();
        showPhotoList();
        // The player is set up only when the copied homework has at least one audio; only the
        // first entry is used.
        if (mHomeworkDetailFromOther.getTeacherAttach().getAudio() != null && mHomeworkDetailFromOther.getTeacherAttach().getAudio().size() > 0) {
            InitRecordFromOther();
        }
        long cur_time = System.currentTimeMillis();
        Date curDate = new Date(mD_value + cur_time);
        mBeginTime = DateShowUtils.sdf.format(curDate);


        homework_time_begin.setText(DateShowUtils.DateShow(mBeginTime, 0));

        long end_time = curDate.getTime() + 86400000;
        mEndTime = DateShowUtils.sdf.format(new Date(end_time));
        homework_time_end.setText(DateShowUtils.DateShow(mEndTime, 0));

        // Same enable rule as the text watcher and showClassList: content must be non-blank and at
        // least one class chosen.
        if (homework_content.getText().toString().trim().equals("") || mSelectedClasses.size() == 0) {
            setArrangeClickable(false);
        } else {
            setArrangeClickable(true);
        }

    }


    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onClick(View v) {
        // Dispatches the clicks registered in setListener: arrange, the class picker, the two time
        // pickers and the record button.
        switch (v.getId()) {
            case R.id.arrange:
                // Collects every missing item into one prompt, joined by a full-width comma, so
                // the teacher sees all problems in a single dialog instead of one at a time.
                String msg = "";
                if (homework_content.getText().toString().trim().equals("")) {
                    msg += "填写作业内容";
                }
                mSelectedClassIds.clear();
                if (mSelectedClasses.size() == 0) {
                    if (!msg.equals("")) {
                        msg += "，";
                    }
                    msg += "选择班级";
                } else {
                    for (int i = 0; i < mSelectedClasses.size(); i++) {
                        mSelectedClassIds.add(mSelectedClasses.get(i).getClassId());
                    }
                }

                // Time validity is judged by the text the labels show. The end picker writes one
                // of these error strings in place of a date, so a label holding any of them blocks
                // submission.
                if (homework_time_end.getText().toString().equals("time error")
                        || homework_time_end.getText().toString().equals("不能选过去的时间")
                        || homework_time_end.getText().toString().equals("结束时间小于开始时间了")
                        || homework_time_end.getText().toString().equals("请留至少一天作业时间")

                        || homework_time_begin.getText().toString().equals("time error")
                        || homework_time_begin.getText().toString().equals("不能选过去的时间")
                        || homework_time_begin.getText().toString().equals("结束时间小于开始时间了")
                        || homework_time_begin.getText().toString().equals("请留至少一天作业时间")) {
                    if (!msg.equals("")) {
                        msg += "，";
                    }
                    msg += "确认时间";
                }




                if (!msg.equals("")) {
                    msg = "请：" + msg + "。";
                    new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT).setIconAttribute(
                            android.R.attr.alertDialogIcon).setTitle("提示").setMessage(msg)
                            .setNeutralButton(R.string.ok, null).show();
                } else {
                    // Only photos with a local path are queued for upload; photos that already
                    // have a server URL are added later by submitHomework.
                    mReadyUploadPhotos.clear();
                    mAttachment.setImageArray(null);
                    for (int i = 0; i < mSelectedPhotos.size(); i++) {
                        if (mSelectedPhotos.get(i).imagePath != null && !mSelectedPhotos.get(i).imagePath.equals("")) {
                            Map<String, String> photo = new HashMap<String, String>();
                            photo.put(MAP_KEY_LOCAL_PATH, mSelectedPhotos.get(i).imagePath);
                            photo.put(MAP_KEY_SERVER_PATH, "");
                            mReadyUploadPhotos.add(photo);
                        }
                    }
                    // Starts the upload chain with the first photo only; onUploadPictureSuccess
                    // uploads the rest, then the recording, then submits. With no photos the
                    // recording goes first, and with neither the homework is submitted at once.
                    if (mReadyUploadPhotos.size() > 0) {
                        homeworkPresenter.uploadPicture(mReadyUploadPhotos.get(0).get(MAP_KEY_LOCAL_PATH));
                    } else if (mReadyUploadSoundRecord.get(MAP_KEY_LOCAL_PATH) != null && !mReadyUploadSoundRecord.get(MAP_KEY_LOCAL_PATH).toString().equals("")) {
                        homeworkPresenter.uploadSoundRecord((String) mReadyUploadSoundRecord.get(MAP_KEY_LOCAL_PATH));
                    } else {
                        submitHomework(mAttachment);
                    }
                }
                break;
            case R.id.classes_layout:
                // Passes the current selection so the class screen opens with it preselected; the
                // result returns under the same "selectedclass" key.
                Bundle bundle = new Bundle();
                bundle.putSerializable("selectedclass", mSelectedClasses);
                activityIntentUtils.turnToActivityForReuslt(HomeworkArrange.this, HomeworkSelectClasses.class, bundle, REQUEST_SELECT_CLASS);
                break;

            case R.id.begin_time_layout:
                new DateTimePickerDialog(context, "开始时间", mBeginTime, new IOnDateTimeSetListener() {

                    @Override
                    public void onDateTimeSet(int year, String monthOfYear, String dayOfMonth) {
                    }

                    @Override
                    public void onDateTimeSet(int year, String monthOfYear, String dayOfMonth, String hour, String minute) {
                        if (DEBUG) {
                            Log.e(TAG, "begin: year = " + year + " month = " + monthOfYear + " day = " + dayOfMonth + " hour = " + hour + " minute = " + minute);
                        }
                        // Builds "year-month-day hour:minute:00" from the picker strings;
                        // DateShowUtils.sdf must be able to parse it, or the end time below is
                        // left unchanged.
                        mBeginTime = new StringBuilder().append(year).append("-").append(monthOfYear).append("-").append(dayOfMonth).append(" ").append(hour).append(":").append(minute).append(":00").toString();
                        homework_time_begin.setText(DateShowUtils.DateShow(mBeginTime, 0));

                        Date d;
                        try {
                            d = DateShowUtils.sdf.parse(mBeginTime);
                            // Choosing a begin time always resets the end to exactly 24 hours
                            // later, replacing an earlier end choice or a shown error text.
                            long end_time = d.getTime() + 86400000;


                            mEndTime = DateShowUtils.sdf.format(new Date(end_time));
                            homework_time_end.setText(DateShowUtils.DateShow(mEndTime, 0));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        if (DEBUG) {
                            Log.e(TAG, "Select Begin Time = " + mBeginTime);
                        }

                    }
                }).show();
                break;
            case R.id.end_time_layout:
                new DateTimePickerDialog(context, "结束时间", mEndTime, new IOnDateTimeSetListener() {

                    @Override
                    public void onDateTimeSet(int year, String monthOfYear, String dayOfMonth) {
                    }

                    @Override
                    public void onDateTimeSet(int year, String monthOfYear, String dayOfMonth, String hour, String minute) {
                        if (DEBUG) {
                            Log.e(TAG, "end: year = " + year + " month = " + monthOfYear + " day = " + dayOfMonth + " hour = " + hour + " minute = " + minute);
                        }
                        // The new end string is kept even when invalid; only the label shows the
                        // error, and onClick reads that label to refuse submission.
                        mEndTime = new StringBuilder().append(year).append("-").append(monthOfYear).append("-").append(dayOfMonth).append(" ").append(hour).append(":").append(minute).append(":00").toString();


                        String msg = "";
                        try {
                            Date b = DateShowUtils.sdf.parse(mBeginTime);
                            Date e = DateShowUtils.sdf.parse(mEndTime);
                            long diff = e.getTime() - b.getTime();
                            if (diff < 0) {
                                msg = "结束时间小于开始时间了";
                            } else {
                                // Whole hours between begin and end, truncated: 22 h 59 min gives
                                // 22, which is below 23 and is rejected; 23 h 0 min gives 23 and
                                // is accepted. If parsing fails, msg stays empty and the end is
                                // shown as valid.
                                if (diff / (1000 * 60 * 60) < 23) {
                                    msg = "请留至少一天作业时间";
                                }
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        if (DEBUG) {
                            Log.e(TAG, "Select End Time = " + mEndTime);
                        }

                        if (msg.equals("")) {
                            homework_time_end.setText(DateShowUtils.DateShow(mEndTime, 0));
                        } else {
                            homework_time_end.setText(msg);
                        }
                    }
                }).show();
                break;
            case R.id.record:
                // Opens the recorder overlay, then hides the keyboard so it does not cover the
                // overlay; getCurrentFocus can be null when nothing has focus.
                soundRecordView.show();
                //hide the soft keyboard
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (getCurrentFocus() != null) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                break;
        }
    }

    /**
     * Builds a confirm dialog that finishes the activity on OK and only dismisses on cancel;
     * back() shows it only when something has been entered.
     */
    private AlertDialog CancelDialog() {
        return new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT).setTitle("提醒")
                .setMessage("你确定要放弃布置吗?")
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        finish();
                    }
                }).setNegativeButton(R.string.cancel, null).create();
    }

    /**
     * Adds the images and audio that need no upload, then sends the whole assignment with homework
     * id 0. If no new photos were uploaded the image array is null and is built only from server
     * URLs. Otherwise those URLs are appended after the uploaded ones. For example, two uploaded
     * photos plus one reused photo give three entries, uploaded first.
     */
    private void submitHomework(OfflineHomeworkAttachmentBean attachment) {

        //UploadImageView上面显示的图片，再添加到提交的bean里面。

        if (attachment.getImageArray() == null) {
            ArrayList<String> photos = new ArrayList<String>();
            for (int i = 0; i < mSelectedPhotos.size(); i++) {
                // A non-empty imagePath marks a photo that went through the upload queue, so it is
                // skipped here to avoid listing it twice.
                if (mSelectedPhotos.get(i).imagePath == null || mSelectedPhotos.get(i).imagePath.equals("")) {
                    if (mSelectedPhotos.get(i).getUrl() != null && !mSelectedPhotos.get(i).getUrl().equals("")) {

                        photos.add(mSelectedPhotos.get(i).getUrl());
                    }
                }

            }
            attachment.setImageArray(photos);
        } else {
            for (int i = 0; i < mSelectedPhotos.size(); i++) {
                if (mSelectedPhotos.get(i).imagePath == null || mSelectedPhotos.get(i).imagePath.equals("")) {
                    if (mSelectedPhotos.get(i).getUrl() != null && !mSelectedPhotos.get(i).getUrl().equals("")) {
                        attachment.getImageArray().add(mSelectedPhotos.get(i).getUrl());
                    }
                }

            }
        }

        //录音
        if (attachment.getAudio() == null) {
            ArrayList<OfflineHomeworkAudioBean> audios = new ArrayList<OfflineHomeworkAudioBean>();
            for (int i = 0; i < mAttachment_Audios.size(); i++) {
                audios.add(mAttachment_Audios.get(i));
            }
            attachment.setAudio(audios);
        }


        // Class ids come from the list rebuilt in onClick, so this must run only after the arrange
        // validation has filled mSelectedClassIds.
        homeworkPresenter.submitArrangeHomework(0L, homework_content.getText().toString().trim(), mSelectedClassIds,
                mSubmitType, mBeginTime, mEndTime, attachment, null);

    }


    @Override
    protected void loadViewLayout() {
        setTitleText("布置线下作业");
        setTitleLeftText("取消");
        getTabTitleTextView().setCompoundDrawables(null, null, null, null);
        // On screens 720 pixels wide or less, the three submit-type labels are split over two
        // lines with spaced characters so they fit.
        if (widthScreen <= 720) {
            submit_type_parent.setText("检 查\n确 认");
            submit_type_photo.setText("提 交\n照 片");
            submit_type_sound_record.setText("提 交\n录 音");
        }
    }

    @Override
    protected void setListener() {
        mClassesLayout.setOnClickListener(this);
        begin_time_layout.setOnClickListener(this);
        end_time_layout.setOnClickListener(this);

        // Keeps mSubmitType in step with the checked radio button. Programmatic check() calls
        // elsewhere also go through here.
        submit_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (DEBUG) {
                    Log.e(TAG, "submit type changed, checkedId = " + checkedId);
                }
                switch (checkedId) {
                    case R.id.submit_type_parent:
                        mSubmitType = HOMEWORK_SUBMIT_TYPE_PARENT;
                        break;
                    case R.id.submit_type_photo:
                        mSubmitType = HOMEWORK_SUBMIT_TYPE_PHOTOS;
                        break;
                    case R.id.submit_type_sound_record:
                        mSubmitType = HOMEWORK_SUBMIT_TYPE_SOUND_RECORD;
                        break;
                }
            }
        });

        // Sets each preview's layout id so the view_id values PhotoListener receives match its
        // switch cases.
        imageview_preview_1.setId(R.id.imageview_preview_1);
        imageview_preview_2.setId(R.id.imageview_preview_2);
        imageview_preview_3.setId(R.id.imageview_preview_3);

        imageview_preview_1.setRemovePhotoListener(PhotoListener);
        imageview_preview_2.setRemovePhotoListener(PhotoListener);
        imageview_preview_3.setRemovePhotoListener(PhotoListener);

        record.setOnClickListener(this);

        // Runs when the recorder saves a file: records its path and length, swaps the record
        // button for the player, and wires play, seek, delete and re-record to this file.
        soundRecordView.setSoundRecordListener(new SoundRecordView.ISoundRecordListener() {

            @Override
            public void saveVoice(final String voiceFilePath) {
                mReadyUploadSoundRecord.put(MAP_KEY_LOCAL_PATH, voiceFilePath);
                mReadyUploadSoundRecord.put(MAP_KEY_SERVER_PATH, "");

                // Length is measured with a temporary MediaPlayer and released at once. If the
                // file cannot be prepared, the length stays 0 and is still stored and later
                // submitted.
                int duration = 0;
                try {
                    MediaPlayer mediaPlayer = new MediaPlayer();
                    mediaPlayer.setDataSource(voiceFilePath);
                    mediaPlayer.prepare();
                    duration += mediaPlayer.getDuration();
                    mediaPlayer.stop();
                    mediaPlayer.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mReadyUploadSoundRecord.put(MAP_KEY_SOUND_RECORD_LENGTH, duration);

                if (DEBUG) {
                    Log.e(TAG, "Sound Record File Length: " + duration);
                }

                record_layout.setVisibility(View.GONE);
                record_play_layout.setVisibility(View.VISIBLE);
                // Any earlier player is paused before being replaced, so the old instance does not
                // keep playing.
                if (mMediaPlayerManager != null) {
                    mMediaPlayerManager.pause();
                }
                mMediaPlayerManager = new MediaPlayerManager(context);
                mMediaPlayerManager.setDuration(duration);
                PlayerInfo playerInfo = mMediaPlayerManager.formatVoiceTime(mMediaPlayerManager.getDuration());
                homework_voice_player.setVoiceDuartion(playerInfo.getMinute(), playerInfo.getSecond());
                homework_voice_player.setOnSeekToListener(new SeekBarSeekToEvent());

                homework_voice_player.setOnVoicePlayListener(new VoicePlayerView.OnVoicePlayListener() {

                    @Override
                    public void play(int action, boolean isPause) {
                        if (action == 0) {
                            if (isPause) {
                                mMediaPlayerManager.mediaPlayer.start();
                            } else {
                                if (mMediaPlayerManager.isPlaying()) {
                                    mMediaPlayerManager.stop();
                                }
                                mMediaPlayerManager.startPlayer(voiceFilePath);
                            }
                        } else {
                            mMediaPlayerManager.pause();
                        }
                    }
                });
                homework_voice_player.setDeleteVoiceListener(DeleteRecord);
                homework_voice_player.setOnResetSoundRecordListener(ResetRecord);

                mMediaPlayerManager.setOnPlayerListener(new MediaPlayerManager.OnPlayerListener() {

                    // The callbacks forward playback progress to the player view; onStop resets
                    // the play button to its idle state and stops the view.
                    @Override
                    public void updateSeekBarProgress(int percent) {
                        homework_voice_player.setSecondaryProgress(percent);
                    }

                    @Override
                    public void updatePlayTime(PlayerInfo playerInfo) {
                        homework_voice_player.updatePlayTime(playerInfo.getMinute(), playerInfo.getSecond());
                        homework_voice_player.updateSeekBarProgress(playerInfo.getCurrentPosition(), playerInfo.getDuration());
                    }

                    @Override
                    public void onStop() {
                        homework_voice_player.playBtnSwitch(0);
                        homework_voice_player.stop();
                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onPrepared() {
                    }
                });

            }
        });

        arrange.setOnClickListener(this);


        homework_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Blank text always disables arrange; non-blank text enables it only when classes
                // are chosen, so typing never enables it too early.
                if (s.toString().trim().equals("")) {
                    setArrangeClickable(false);
                } else {
                    if (mSelectedClasses.size() > 0) {
                        setArrangeClickable(true);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        // A touch-down anywhere on the scroll area drops the text field's focus and keyboard;
        // returning false lets the ScrollView still handle the scroll.
        scrollView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // unselect edittext
                    clearEditTextFocus();
                }
                return false;
            }
        });
    }


    @Override
    protected void initData() {
        userInfoPresenter = new UserInfoPresenterImpl(context, iUserInfoView);
        userInfoPresenter.getClassesInfo(false); // the teacher's classes come with the classes info
        // Checks "parent confirms" as the default submit type before any prefill or server
        // defaults may replace it.
        submit_type_parent.setChecked(true);
        homeworkPresenter = new OfflineHomeworkPresenter(context, iHomeworkView);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mHomeworkDetailFromOther = (OnlineHomeworkBean) bundle.getSerializable(EXTRA_HOMEWORK_DETAIL);
            mD_value = bundle.getLong(EXTRA_TIME_DELTA);
            mSendType = bundle.getInt("sendType");
            if (mSendType > 0) {
                homeworkPresenter.initArrangeHomework(0L);
            }
            if (mHomeworkDetailFromOther != null) {
                InitHomeworkArrangeFromOther();
            }
        } else {
            homeworkPresenter.initArrangeHomework(0L);
        }
    }


    /*
     * 显示班级名称
     */
    private void showClassList() {
        if (mSelectedClasses.size() <= 2) {
            String cls = "";
            for (int i = 0; i < mSelectedClasses.size(); i++) {
                if (i != 0) {
                    cls += "、";
                }
                cls += mSelectedClasses.get(i).getClassName();
            }
            classes.setText(cls);
        } else {
            // Only reached with more than two classes, so indexes 0 and 1 exist.
            classes.setText(mSelectedClasses.get(0).getClassName() + "、" + mSelectedClasses.get(1).getClassName() + "等" + mSelectedClasses.size() + "个班级");
        }
        if (homework_content.getText().toString().trim().equals("") || mSelectedClasses.size() == 0) {
            setArrangeClickable(false);
        } else {
            setArrangeClickable(true);
        }

    }


    /*
     * 预览上传的图片列表
     */
    private void showPhotoList() {

        ArrayList<PictureBean> photolist = new ArrayList<PictureBean>();

        // Previews are always shown in edit mode, so each offers removal.
        boolean edit_mode = true;
        imageview_preview_1.setVisibility(View.GONE);
        imageview_preview_2.setVisibility(View.GONE);
        imageview_preview_3.setVisibility(View.GONE);

        photolist.addAll(mSelectedPhotos);

        // Gives the add button the current photo list; it receives a copy, so its later changes do
        // not reach mSelectedPhotos.
        upload_imageview.setPhotos(photolist);

        if (photolist.size() == 3) {
            upload_imageview.setVisibility(View.GONE);
        } else {
            upload_imageview.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < photolist.size(); i++) {
            if (i == 0) {
                if (photolist.get(0).getImagePath() != null && !photolist.get(0).getImagePath().equals("")) {

                    imageview_preview_1.showImage(photolist.get(0).imagePath, edit_mode);
                } else if (photolist.get(0).getUrlThumb() != null && !photolist.get(0).getUrlThumb().equals("")) {
                    imageview_preview_1.showIntentImage(photolist.get(0).getUrlThumb(), edit_mode);

                }
                imageview_preview_1.setVisibility(View.VISIBLE);
            } else if (i == 1) {
                if (photolist.get(1).getImagePath() != null && !photolist.get(1).getImagePath().equals("")) {
                    imageview_preview_2.showImage(photolist.get(1).imagePath, edit_mode);
                } else if (photolist.get(1).getUrlThumb() != null && !photolist.get(1).getUrlThumb().equals("")) {
                    imageview_preview_2.showIntentImage(photolist.get(1).getUrlThumb(), edit_mode);

                }
                imageview_preview_2.setVisibility(View.VISIBLE);
            } else if (i == 2) {
                if (photolist.get(2).getImagePath() != null && !photolist.get(2).getImagePath().equals("")) {
                    imageview_preview_3.showImage(photolist.get(2).imagePath, edit_mode);
                } else if (photolist.get(2).getUrlThumb() != null && !photolist.get(2).getUrlThumb().equals("")) {
                    imageview_preview_3.showIntentImage(photolist.get(2).getUrlThumb(), edit_mode);

                }
                imageview_preview_3.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Shared by the three previews: a tap opens the full-screen viewer at the matching index, and
     * removal deletes that index and redraws.
     */
    private UploadImageView.IPhoto PhotoListener = new UploadImageView.IPhoto() {

        @Override
        public void onShowBigPhoto(int view_id) {
            // Stays -1 if the id matches no preview, and is passed to the viewer as is.
            int index = -1;
            switch (view_id) {
                case R.id.imageview_preview_1:
                    index = 0;
                    break;
                case R.id.imageview_preview_2:
                    index = 1;
                    break;
                case R.id.imageview_preview_3:
                    index = 2;
                    break;
            }
            Bundle bundle = new Bundle();
            bundle.putSerializable("picture_list", mSelectedPhotos);
            bundle.putInt("picture_index", index);

            Intent intent = new Intent(context, ShowPictureList.class);
            intent.putExtras(bundle);
            startActivityForResult(intent, REQUEST_VIEW_PICTURES);
        }

        @Override
        public void onPhotoRemoved(int view_id) {
            switch (view_id) {
                case R.id.imageview_preview_1:
                    // Each guard checks that the index exists before removing. Removing index 0
                    // shifts the later photos down, and showPhotoList then redraws them into the
                    // earlier slots.
                    if (mSelectedPhotos.size() >= 1) {
                        mSelectedPhotos.remove(0);
                    }
                    break;
                case R.id.imageview_preview_2:
                    if (mSelectedPhotos.size() >= 2) {
                        mSelectedPhotos.remove(1);
                    }
                    break;
                case R.id.imageview_preview_3:
                    if (mSelectedPhotos.size() >= 3) {
                        mSelectedPhotos.remove(2);
                    }
                    break;
            }
            showPhotoList();
        }
    };

    /**
     * Returns whether the content is non-blank and at least one class is chosen, the same rule the
     * other enable checks apply inline.
     */
    private boolean isArrangeable() {
        boolean flag = false;
        if (!homework_content.getText().toString().trim().equals("") && mSelectedClasses.size() > 0) {
            flag = true;
        }
        return flag;
    }

    /**
     * Dims the button and disables it; the colors are opaque ARGB (green when active, grey when
     * not).
     */
    private void setArrangeClickable(boolean clickable) {
        if (clickable) {
            arrange.setClickable(true);
            arrange.setBackgroundColor(0xFF63A309);
        } else {
            arrange.setClickable(false);
            arrange.setBackgroundColor(0xFFA6A6A6);
        }
    }

    /**
     * Sets up the player for the first copied audio, streaming from its URL. No local path is
     * stored, so arrange uploads nothing and the copied audio is sent through mAttachment_Audios.
     * getLength() must yield digits that Integer.valueOf accepts, or this throws
     * NumberFormatException.
     */
    private void InitRecordFromOther() {
        int duration = Integer.valueOf(mHomeworkDetailFromOther.getTeacherAttach().getAudio().get(0).getLength().toString());
        mReadyUploadSoundRecord.put(MAP_KEY_SOUND_RECORD_LENGTH, duration);
        if (DEBUG) {
            Log.e(TAG, "Sound Record File Length: " + duration);
        }
        record_layout.setVisibility(View.GONE);
        record_play_layout.setVisibility(View.VISIBLE);
        if (mMediaPlayerManager != null) {
            mMediaPlayerManager.pause();
        }
        mMediaPlayerManager = new MediaPlayerManager(context);
        mMediaPlayerManager.setDuration(duration);
        PlayerInfo playerInfo = mMediaPlayerManager.formatVoiceTime(mMediaPlayerManager.getDuration());
        homework_voice_player.setVoiceDuartion(playerInfo.getMinute(), playerInfo.getSecond());
        homework_voice_player.setOnSeekToListener(new SeekBarSeekToEvent());

        homework_voice_player.setOnVoicePlayListener(new VoicePlayerView.OnVoicePlayListener() {

            @Override
            public void play(int action, boolean isPause) {
                if (action == 0) {
                    if (isPause) {
                        mMediaPlayerManager.mediaPlayer.start();
                    } else {
                        if (mMediaPlayerManager.isPlaying()) {
                            mMediaPlayerManager.stop();
                        }
                        mMediaPlayerManager.startPlayer(mHomeworkDetailFromOther.getTeacherAttach().getAudio().get(0).getUrl());
                    }
                } else {
                    mMediaPlayerManager.pause();
                }
            }
        });
        homework_voice_player.setDeleteVoiceListener(DeleteRecord);
        homework_voice_player.setOnResetSoundRecordListener(ResetRecord);

        mMediaPlayerManager.setOnPlayerListener(new MediaPlayerManager.OnPlayerListener() {

            @Override
            public void updateSeekBarProgress(int percent) {
                homework_voice_player.setSecondaryProgress(percent);
            }

            @Override
            public void updatePlayTime(PlayerInfo playerInfo) {
                homework_voice_player.updatePlayTime(playerInfo.getMinute(), playerInfo.getSecond());
                homework_voice_player.updateSeekBarProgress(playerInfo.getCurrentPosition(), playerInfo.getDuration());
            }

            @Override
            public void onStop() {

                homework_voice_player.playBtnSwitch(0);
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onPrepared() {

            }
        });

    }

    /**
     * After confirmation it stops playback, deletes the local file, marks the local path empty,
     * drops reused audio and brings back the record button, so neither a new nor a copied
     * recording is submitted.
     */
    private VoicePlayerView.OnDeleteVoiceListener DeleteRecord = new VoicePlayerView.OnDeleteVoiceListener() {

        @Override
        public void deleteVoice() {
            new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT)
                    .setIconAttribute(android.R.attr.alertDialogIcon)
                    .setTitle("提醒")
                    .setMessage("确定删除录音?")
                    .setPositiveButton(R.string.ok,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int whichButton) {
                                    if (mMediaPlayerManager.isPlaying()) {
                                        mMediaPlayerManager.stop();
                                    }
                                    FileUtil.delFile(String.valueOf(mReadyUploadSoundRecord.get(MAP_KEY_LOCAL_PATH)));
                                    mReadyUploadSoundRecord.put(MAP_KEY_LOCAL_PATH, "");
                                    mAttachment_Audios.clear();
                                    record_play_layout.setVisibility(View.GONE);
                                    record_layout.setVisibility(View.VISIBLE);
                                }
                            }).setNegativeButton(R.string.cancel, null).show();
        }
    };

    /**
     * Same cleanup as delete, without stopping playback first, then reopens the recorder so a new
     * file replaces the old one.
     */
    private VoicePlayerView.OnResetSoundRecordListener ResetRecord = new VoicePlayerView.OnResetSoundRecordListener() {

        @Override
        public void onResetSoundRecord() {
            new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT)
                    .setIconAttribute(android.R.attr.alertDialogIcon)
                    .setTitle("提醒")
                    .setMessage("重录会删除之前录音!")
                    .setPositiveButton(R.string.ok,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int whichButton) {
                                    FileUtil.delFile(String.valueOf(mReadyUploadSoundRecord.get(MAP_KEY_LOCAL_PATH)));
                                    mReadyUploadSoundRecord.put(MAP_KEY_LOCAL_PATH, "");
                                    mAttachment_Audios.clear();
                                    record_play_layout.setVisibility(View.GONE);
                                    record_layout.setVisibility(View.VISIBLE);
                                    soundRecordView.show();
                                }
                            }).setNegativeButton(R.string.cancel, null).show();
        }
    };

    /**
     * Turns a seek bar position into a time in milliseconds while dragging, and seeks only when
     * the drag ends, so the player is not asked to seek on every move.
     */
    class SeekBarSeekToEvent implements VoicePlayerView.OnSeekToListener {
        private int progress;

        @Override
        public void onProgressChanged(int seekbarMax, final int progress) {

            if (mMediaPlayerManager.mediaPlayer != null) {
                int duration = mMediaPlayerManager.mediaPlayer.getDuration();
                // Scales the bar position to the clip length: with max 100, position 25 and
                // duration 60000 ms the target is 15000 ms. The product is computed in int before
                // dividing. If no player exists yet, the previous target is kept.
                this.progress = progress * (duration) / seekbarMax;
            }

        }

        @Override
        public void onStopTrackingTouch() {
            mMediaPlayerManager.seekTo(progress);
        }


    }


    /**
     * Orders classes by name with String.compareTo, which compares character codes; a null class
     * name throws.
     */
    public static class SortByClass implements Comparator<ClassBean> {
        @Override
        public int compare(ClassBean class1, ClassBean class2) {
            String header1 = class1.getClassName();
            String header2 = class2.getClassName();
            return header1.compareTo(header2);
        }
    }

    private IUserInfoView iUserInfoView = new IUserInfoView() {
        @Override
        public void onGetClassesUserInfoSuccess(UserInfoBean userInfo) {
            // Leaves the screen when the teacher's class list comes back non-null but empty; a
            // null list does not close it.
            if (userInfo.getClasses() != null && userInfo.getClasses().size() == 0) {
                finish();
            }
        }


    };

    private IOfflineHomeworkView iHomeworkView = new IOfflineHomeworkView() {


        @Override
        public void onInitArrangeSuccess(OnlineHomeworkBean homework) {
            if (DEBUG) {
                Log.e(TAG, "init arrange success, system time is " + homework.getSysTime());
            }
            String server_time = homework.getSysTime();
            mBeginTime = server_time;

            homework_time_begin.setText(DateShowUtils.DateShow(mBeginTime, 0));
            Date serverDate;
            try {
                serverDate = DateShowUtils.sdf.parse(server_time);

                long cur_time = System.currentTimeMillis();
                Date curDate = new Date(cur_time);

                mD_value = serverDate.getTime() - curDate.getTime();
                long end_time = serverDate.getTime() + 86400000;


                mEndTime = DateShowUtils.sdf.format(new Date(end_time));
                homework_time_end.setText(DateShowUtils.DateShow(mEndTime, 0));
            } catch (ParseException e) {
                e.printStackTrace();
            }


            // The server's classes replace the current selection; copying into new ClassBean
            // objects keeps only id, name and code.
            if (homework.getCalsses() != null) {
                mSelectedClasses.clear();
                for (int i = 0; i < homework.getCalsses().size(); i++) {
                    ClassBean cls = new ClassBean();
                    cls.setClassId(homework.getCalsses().get(i).getClassId());
                    cls.setClassName(homework.getCalsses().get(i).getClassName());
                    cls.setClassCode(homework.getCalsses().get(i).getClassCode());
                    mSelectedClasses.add(cls);
                }
                Collections.sort(mSelectedClasses, new SortByClass());
                showClassList();
            }

            // The type is assigned "1" just above, so the first branch always runs and the parent
            // option is checked.
            mSubmitType = HOMEWORK_SUBMIT_TYPE_PARENT;
            if (mSubmitType.equals(HOMEWORK_SUBMIT_TYPE_PARENT)) {
                submit_type.check(R.id.submit_type_parent);
            } else if (mSubmitType.equals(HOMEWORK_SUBMIT_TYPE_PHOTOS)) {
                submit_type.check(R.id.submit_type_photo);
            } else if (mSubmitType.equals(HOMEWORK_SUBMIT_TYPE_SOUND_RECORD)) {
                submit_type.check(R.id.submit_type_sound_record);
            }


            if (homework_content.getText().toString().trim().equals("") || mSelectedClasses.size() == 0) {
                setArrangeClickable(false);
            } else {
                setArrangeClickable(true);
            }

        }

        @Override
        public void onSubmitHomeworkArrangeSuccess(MTBean mt_bean) {
            if (DEBUG) {
                Log.e(TAG, "submit offline homework success");
            }

            // RESULT_OK tells the calling screen an assignment was sent.
            setResult(RESULT_OK);
            finish();
        }


        @Override
        public void onUploadPictureSuccess(PictureBean image) {
            if (DEBUG) {
                Log.e(TAG, "upload picture success: server path is " + image.getUrl());
            }

            for (int i = 0; i < mReadyUploadPhotos.size(); i++) {
                if (mReadyUploadPhotos.get(i).get(MAP_KEY_SERVER_PATH).equals("")) {
                    mReadyUploadPhotos.get(i).put(MAP_KEY_SERVER_PATH, image.getUrl());
                    break;
                }
            }
            boolean upload_all_pictures = true;
            for (int i = 0; i < mReadyUploadPhotos.size(); i++) {
                if (mReadyUploadPhotos.get(i).get(MAP_KEY_SERVER_PATH).equals("")) {
                    homeworkPresenter.uploadPicture(mReadyUploadPhotos.get(i).get(MAP_KEY_LOCAL_PATH));
                    upload_all_pictures = false;
                    break;
                }
            }
            // When every photo has a URL, the image array is built in queue order, then the
            // recording is uploaded if a local one exists, or the homework is submitted directly.
            if (upload_all_pictures) {
                ArrayList<String> imageArray = new ArrayList<String>();
                for (int i = 0; i < mReadyUploadPhotos.size(); i++) {
                    imageArray.add(mReadyUploadPhotos.get(i).get(MAP_KEY_SERVER_PATH));
                }
                mAttachment.setImageArray(imageArray);
                if (mReadyUploadSoundRecord.get(MAP_KEY_LOCAL_PATH) != null && !mReadyUploadSoundRecord.get(MAP_KEY_LOCAL_PATH).toString().equals("")) {
                    homeworkPresenter.uploadSoundRecord((String) mReadyUploadSoundRecord.get(MAP_KEY_LOCAL_PATH));
                } else {
                    submitHomework(mAttachment);
                }
            }
        }

        @Override
        public void onUploadSoundRecordSuccess(OfflineHomeworkAudioBean server_audio) {
            if (DEBUG) {
                Log.e(TAG, "upload sound record success: server path is " + server_audio.getUrl());
            }
            // Builds a single-audio list from the new server URL and the measured length,
            // replacing any reused audio, then submits. The length was stored as an Integer, so it
            // passes through toString to become a Long.
            if (mReadyUploadSoundRecord.get(MAP_KEY_LOCAL_PATH) != null) {
                mReadyUploadSoundRecord.put(MAP_KEY_SERVER_PATH, server_audio.getUrl());
                ArrayList<OfflineHomeworkAudioBean> audios = new ArrayList<OfflineHomeworkAudioBean>();
                OfflineHomeworkAudioBean audio = new OfflineHomeworkAudioBean();
                audio.setUrl(server_audio.getUrl());
                audio.setLength(Long.valueOf(mReadyUploadSoundRecord.get(MAP_KEY_SOUND_RECORD_LENGTH).toString()));
                audios.add(audio);
                mAttachment.setAudio(audios);
                submitHomework(mAttachment);
            }
            showClassList();
            return;


        }


    };

    /**
     * 退出时的对话框
     * <p/>
     * 录音状态下
     */
    private void back() {

        if (soundRecordView.getVisibility() == View.GONE) {

            if (!(homework_content.getText().toString().trim().equals("") && mSelectedPhotos.size() <= 0 && (mReadyUploadSoundRecord.get(MAP_KEY_LOCAL_PATH) == null || mReadyUploadSoundRecord.get(MAP_KEY_LOCAL_PATH).toString().equals("")))) {
                CancelDialog().show();
            } else {
                finish();
            }
        } else {
            Toast.makeText(context, "请先关闭录音", Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void backBtnOnclick(View view) {
        back();
    }

    @Override
    public void onBackPressed() {
        back();
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (mMediaPlayerManager != null) {
            mMediaPlayerManager.pause();
            homework_voice_player.onPause();
        }

        if (soundRecordView.getVisibility() == View.VISIBLE) {
            soundRecordView.onPause();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The class and photo screens return whole new lists that replace the current ones; a
        // taken photo is appended as a local-only entry, using the path the add button chose for
        // the camera.
        if (resultCode == RESULT_OK && requestCode == REQUEST_SELECT_CLASS) {
            mSelectedClasses.clear();
            mSelectedClasses.addAll((ArrayList<ClassBean>) data.getExtras().getSerializable("selectedclass"));
            showClassList();
        } else if (resultCode == RESULT_OK && requestCode == REQUEST_OPEN_PICTURE) {
            if (DEBUG) {
                Log.e(TAG, "select image done");
            }
            mSelectedPhotos.clear();
            mSelectedPhotos.addAll((ArrayList<PictureBean>) data.getExtras().getSerializable("selected_photos"));
            showPhotoList();
        } else if (resultCode == RESULT_OK && requestCode == REQUEST_TAKE_PHOTO) {
            if (DEBUG) {
                Log.e(TAG, "take photo done, path = " + upload_imageview.getPhotoPath());
            }
            PictureBean picture = new PictureBean();
            picture.imagePath = upload_imageview.getPhotoPath();
            mSelectedPhotos.add(picture);
            showPhotoList();
        }
    }


    /**
     * Returns the live list, so callers that change it change what this screen previews and
     * uploads.
     */
    public ArrayList<PictureBean> getSelectedPhotos() {
        return mSelectedPhotos;
    }


    /**
     * 压缩图片
     */
    protected class CompressTask extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... params) {
            mImageCompressFactory.getImage(params[0]);
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
        }

        @Override
        protected void onPostExecute(String result) {
            homeworkPresenter.uploadPicture(mImageCompressFactory.upload_imgpath);
        }
    }


    /**
     * 隐藏软键盘,并清除homework_content的焦点
     */
    private void clearEditTextFocus() {
        if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            mainLayout.setFocusable(true);
            mainLayout.setFocusableInTouchMode(true);
            mainLayout.requestFocus();
        }
    }


}
