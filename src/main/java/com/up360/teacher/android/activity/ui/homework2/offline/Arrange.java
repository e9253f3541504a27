/*
 * Lets a teacher compose a custom task: text content, photos and videos, audio and resource
 * attachments, target classes or one group, a submit type, and either a single time window ("99")
 * or a repeating sign-in interval ("97"), then uploads everything and saves it. Picks and edits
 * only change the shared lists and fields. Pressing save runs a strict chain: non-mp4 videos are
 * transcoded with FFmpeg, then local images, local videos, local audios and cloud resources are
 * uploaded in that order, each step starting only when the previous callback has seen every item
 * uploaded, and submitHomework finally builds one OffLineSubmitBean. Results from other screens
 * come back through EventBus subscribers, and audio durations are read on an AsyncTask. The same
 * screen either copies an existing homework into a new one (MODE_ARRANGE) or edits it in place
 * (MODE_EDIT).
 */
package com.up360.teacher.android.activity.ui.homework2.offline;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.MD5Util;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.pickview.picker.BasePicker;
import com.up360.pickview.picker.TimePicker;
import com.up360.pickview.util.DateUtil;
import com.up360.pickview.util.Util;
import com.up360.pickview.widget.DefaultCenterDecoration;
import com.up360.pickview.widget.PickerView;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.adapter.PhotoHomeWorkGridAdapter;
import com.up360.teacher.android.activity.interfaces.IOfflineHomeworkView;
import com.up360.teacher.android.activity.interfaces.IUserInfoView;
import com.up360.teacher.android.activity.popup.PopupAssignHomework;
import com.up360.teacher.android.activity.popup.PopupCalendarInterval;
import com.up360.teacher.android.activity.popup.PopupTakePhoto;
import com.up360.teacher.android.activity.ui.PermissionBaseActivity;
import com.up360.teacher.android.activity.ui.cloudstorage.SCFileListActivity;
import com.up360.teacher.android.activity.ui.cloudstorage.SCFileUtils;
import com.up360.teacher.android.activity.ui.cloudstorage.SCTransferDetailActivity;
import com.up360.teacher.android.activity.ui.homework2.SelectClasses;
import com.up360.teacher.android.activity.view.AudioRecordPopupWindow;
import com.up360.teacher.android.activity.view.PromptDialog;
import com.up360.teacher.android.activity.view.RoundAngleTextView;
import com.up360.teacher.android.activity.view.click.SingleClick;
import com.up360.teacher.android.activity.view.dialog.CustomLoadingDialog;
import com.up360.teacher.android.activity.view.mytimeview.MyTimeViewPopupWindow;
import com.up360.teacher.android.application.MyApplication;
import com.up360.teacher.android.bean.AudioBean;
import com.up360.teacher.android.bean.BaseInfoBean;
import com.up360.teacher.android.bean.ClassBean;
import com.up360.teacher.android.bean.HomeworkGroupBean;
import com.up360.teacher.android.bean.OnlineHomeworkArrangeInfoBean;
import com.up360.teacher.android.bean.PictureBean;
import com.up360.teacher.android.bean.UserInfoBean;
import com.up360.teacher.android.bean.cloudstorage.ScDiscBean;
import com.up360.teacher.android.bean.cloudstorage.intent.IntentFolder;
import com.up360.teacher.android.bean.event.offlinehomework.EventAudioPlay;
import com.up360.teacher.android.bean.event.offlinehomework.EventFinishSelectSourceList;
import com.up360.teacher.android.bean.event.offlinehomework.EventFinishSubmitHomework;
import com.up360.teacher.android.bean.event.offlinehomework.EventHomeworkDeleteResource;
import com.up360.teacher.android.bean.event.offlinehomework.EventHomeworkScInfo;
import com.up360.teacher.android.bean.event.offlinehomework.EventHomeworkSubmitType;
import com.up360.teacher.android.bean.offlinehomwork.OffLineHwClassesBean;
import com.up360.teacher.android.bean.offlinehomwork.OffLineHwHomeWorkDetailBean;
import com.up360.teacher.android.bean.offlinehomwork.OffLineHwResourceUploadBean;
import com.up360.teacher.android.bean.offlinehomwork.OffLineHwResourceUploadItemBean;
import com.up360.teacher.android.bean.offlinehomwork.OffLineHwTeacherAttachItem;
import com.up360.teacher.android.bean.offlinehomwork.OffLineSubmitBean;
import com.up360.teacher.android.bean.offlinehomwork.ResourceFileItemBean;
import com.up360.teacher.android.config.TypeConfigConstant;
import com.up360.teacher.android.network.RequestMode;
import com.up360.teacher.android.network.ResponseMode;
import com.up360.teacher.android.presenter.OfflineHomeworkPresenter;
import com.up360.teacher.android.presenter.UserInfoPresenterImpl;
import com.up360.teacher.android.presenter.interfaces.IOfflineHomeworkPresenter;
import com.up360.teacher.android.presenter.interfaces.IUserInfoPresenter;
import com.up360.teacher.android.utils.DateShowUtils;
import com.up360.teacher.android.utils.GlideEngine;
import com.up360.teacher.android.utils.MediaUtils;
import com.up360.teacher.android.utils.NoDoubleClickListener;
import com.up360.teacher.android.utils.SchoolUtils;
import com.up360.teacher.android.utils.TimeUtils;
import com.up360.teacher.android.utils.ToastUtil;
import com.up360.teacher.android.utils.UPMediaPlayerManager;
import com.up360.teacher.android.utils.Utils;

import io.microshow.rxffmpeg.RxFFmpegInvoke;
import io.microshow.rxffmpeg.RxFFmpegSubscriber;

import java.io.File;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 教师自定义任务编排
 */
public class Arrange extends PermissionBaseActivity implements View.OnClickListener, View.OnTouchListener {

    /**
     * Passed as the type of showDialogTwoButtonOneMessage, which chooses the button action from
     * it: EXIT makes the left button finish the activity, SUBMIT makes the right button resume
     * toDealHomeWorkBeforeSubmit.
     */
    private static final int DIALOG_HOMEWORK_EXIT = 1;
    private static final int DIALOG_HOMEWORK_SUBMIT = 2;
    /**
     * 30 × 60 × 1000 = 1,800,000 ms, i.e. 30 minutes. It is the gap forced between start and end
     * in the start picker, and multiplied by 48 it gives the default one-day window (86,400,000
     * ms) and by 48 × 6 the default six-day sign-in interval.
     */
    private static final long MIN_END_TIME_MODULUS = 30 * 60 * 1000;
    /**
     * Static and shared by both time pickers' formatters; pattern "MM月dd日  E" with the Chinese
     * locale labels day columns beyond today and tomorrow. SimpleDateFormat is not thread-safe, so
     * it is only used from picker formatting on the UI thread.
     */
    public static final SimpleDateFormat mDateFormat = new SimpleDateFormat("MM月dd日  E", Locale.CHINA);
    /**
     * Set to this activity in onCreate; static, so it outlives nothing but the process and is
     * overwritten by each new instance.
     */
    private static Context mContext;
    /**
     * MODE_ARRANGE (1) or MODE_EDIT (2), read from the "mode" extra in initData with MODE_ARRANGE
     * as default. MODE_EDIT keeps the homework id, locks class selection and hides the
     * single/multiple switch.
     */
    int mMode;
    public static final int MODE_ARRANGE = 1;
    public static final int MODE_EDIT = 2;
    @ViewInject(R.id.main_layout)
    private RelativeLayout mMainLayout;
    @ViewInject(R.id.save)
    private RoundAngleTextView tvSave;
    @ViewInject(R.id.select_class_layout)
    private View vSelectClassLayout;
    @ViewInject(R.id.classes)
    private TextView tvClasses;
    @ViewInject(R.id.end_time)
    private TextView tvEndTime;
    @ViewInject(R.id.start_time)
    private TextView tvStartTime;
    @ViewInject(R.id.submit_type)
    private TextView tvSubmitType;
    @ViewInject(R.id.submit_type_layout)
    private LinearLayout llSubmitTypeLayout;
    @ViewInject(R.id.ll_choose_photo)
    private LinearLayout llChoosePhoto;
    @ViewInject(R.id.ll_choose_resource)
    private LinearLayout llChooseResource;
    @ViewInject(R.id.ll_choose_voice)
    private LinearLayout llChooseVoice;
    @ViewInject(R.id.ll_choose_storage)
    private LinearLayout llChooseStorage;
    @ViewInject(R.id.text_content)
    private EditText etTextContent;
    @ViewInject(R.id.tv_content_count)
    private TextView tvContentCount;
    /**
     * Bound to start_time_layout even though named for the end; onClick dispatches on the view id,
     * so the start picker opens for R.id.start_time_layout whichever field holds it.
     */
    @ViewInject(R.id.start_time_layout)
    private LinearLayout llEndTime;
    @ViewInject(R.id.end_time_layout)
    private LinearLayout llStartTime;
    @ViewInject(R.id.rv_photo_video)
    RecyclerView rvPhotoVideo;
    @ViewInject(R.id.rv_audio_others)
    RecyclerView rvAudioOthers;
    @ViewInject(R.id.view_head_line)
    private View viewHeadLine;
    @ViewInject(R.id.ll_single)
    private LinearLayout llSingle;
    @ViewInject(R.id.ll_more)
    private LinearLayout llMore;
    @ViewInject(R.id.tv_single)
    private TextView tvSingle;
    @ViewInject(R.id.tv_more)
    private TextView tvMore;
    @ViewInject(R.id.ll_sign_interval)
    private LinearLayout llSignInterval;
    @ViewInject(R.id.ll_sign_repeat)
    private LinearLayout llSignRepeat;
    @ViewInject(R.id.tv_sign_interval_time)
    private TextView tvSignIntervalTime;
    @ViewInject(R.id.tv_sign_repeat)
    private TextView tvSignRepeat;
    @ViewInject(R.id.ll_single_more_switch)
    private LinearLayout llSingleMoreSwitch;
    /**
     * Created in setListener; its onSave callback adds the recording to both the visible list and
     * mUploadLocalAudios, and onPause calls stop() on it.
     */
    private AudioRecordPopupWindow mAudioRecordPopupWindow;
    private final int REQUEST_TAKE_PHOTO = 0;
    private final int REQUEST_OPEN_PICTURE = 1;
    private final int REQUEST_VIEW_PICTURES = 3;
    private final int REQUEST_CODE_SELECT_STUDENT = 4;
    /**
     * Default of 9 is replaced by the config's attachment maximum in initHomeworkConfig. It caps
     * every picker launch in onClick and the final attachment count in submitHomework.
     */
    private int maxImageOrVideoNumber = 9;                                                   // 最多可附带的文件数量
    /**
     * Empty until a submit type is chosen; it must parse as an int because it indexes
     * OFFLINE_HOMEWORK_TASK_SUBMIT_VALUES, and the value "5" additionally requires text contents
     * before saving.
     */
    private String mHomeworkFlag = "";                                                     // 作业提交方式标识，5为文字填空
    private String mSubject = "1";                                                           // 学科ID
    /**
     * Chooses which time fields submitHomework sends: "99" sends mStartTime/mEndTime with clockIn
     * "0", anything else sends the multi-day times, repeat type and clockIn "1".
     */
    private String mHomeworkType = "99";                                                     // 99 单次 97多次
    /**
     * Backs the photo/video grid adapter directly, so every add or remove here must be followed by
     * a notify on mPhotoHomeWorkGridAdapter. It holds local picks, server attachments and cloud
     * items alike.
     */
    private ArrayList<PictureBean> mSelectedPhotos = new ArrayList<>();                      // 显示的图片
    /**
     * Local images not yet known to the server. uploadLocalImages sends those without a full URL,
     * and onUploadImage fills in URLs matched by the MD5 of the image path.
     */
    private ArrayList<PictureBean> mUploadLocalPhotos = new ArrayList<>();                   // 上传的图片
    /**
     * Local videos awaiting upload; after FFmpeg transcoding their imagePath points at the
     * converted mp4 while filePath keeps the source path used for matching.
     */
    private ArrayList<PictureBean> mUploadLocalVideos = new ArrayList<>();                   // 上传的视频
    /**
     * Local recordings awaiting upload, matched back in onUploadAudio by the MD5 of the audio path
     * stored as the local name.
     */
    private ArrayList<AudioBean> mUploadLocalAudios = new ArrayList<>();                    // 上传的音频
    /**
     * Cloud or resource-library items to attach. uploadResources sends only those whose
     * resourceUrl is still empty; onResourceUploadSuccess fills it so a retry skips them.
     */
    private ArrayList<OffLineHwResourceUploadItemBean> mUploadResources = new ArrayList<>(); // 云资源
    private ArrayList<ClassBean> mSelectedClasses = new ArrayList<>();                       // 选择的班级
    /**
     * Classes of this teacher that list mSubject, filled by onGetClassesInfoSuccess;
     * onHomeworkStartArrange only keeps suggested classes found here.
     */
    private ArrayList<ClassBean> teachClasses = new ArrayList<>();                           // 老师的班级
    /**
     * Zero for a new homework; submitHomework only sends an id when this is non-zero, which turns
     * the save into an update.
     */
    private long mHomeworkId = 0;                                                          // 作业ID
    private String mGrade = "1";                                                             // 年级
    private UserInfoBean userInfo;                                                           // 用户信息
    private IUserInfoPresenter userInfoPresenter;                                            // 用户信息
    /**
     * Both single-task times are strings in TimeUtils.dateFormat11, the format every parse and
     * compare in this class uses.
     */
    private String mStartTime;                                                               // 开始时间，用于单次作业
    private String mEndTime;                                                                 // 截止时间，用于单次作业
    private TimePicker mStartTimePicker;                                                     // 开始时间
    private TimePicker mEndTimePicker;                                                       // 结束时间
    /**
     * Date form of the sign-in interval; updateIntervalTime derives mMoreStartTime and
     * mMoreEndTime from these two, so they must be set first.
     */
    public Date mMoreStartDate = null;                                                // 开始时间，多次作业
    public Date mMoreEndDate = null;                                                   // 结束时间，多次作业
    /**
     * Element 0 (all days) and element 1 (working days) of getWorkingDaysBetweenTwoDates for the
     * current interval; updateRepeatText shows one of them or their difference.
     */
    public int mMoreTotalDays = 0;
    public int mMoreWorkDays = 0;
    private String mMoreStartTime;                                                           // 开始时间，多次作业
    private String mMoreEndTime;                                                             // 结束时间，多次作业
    /**
     * Server time minus device time in ms, so System.currentTimeMillis() + mD_value estimates
     * server time. Comes from the intent extra and is recomputed from the server's sysTime in
     * onHomeworkStartArrange.
     */
    private long mD_value;                                                                   // 服务器时间差值
    private RequestMode mRequestMode;
    //自定义任务配置属性
    private BaseInfoBean.HomeworkConfigsBean mHomeworkConfig;
    private BaseInfoBean.HomeworkConfigsBean.HomeworkConfigInfo mHomeworkConfigInfo;
    private PhotoHomeWorkGridAdapter mPhotoHomeWorkGridAdapter;
    /**
     * "1" targets classes, "3" targets a single group; submitHomework sends this value and
     * mTargetIds as the target.
     */
    private String mTargetType = "1";
    /**
     * Class ids or one group id, rebuilt by showClassList, by the class-selection result and by
     * initData in edit mode.
     */
    private ArrayList<Long> mTargetIds = new ArrayList<>();
    /**
     * Holds the chosen submit type, keyboard type and text contents; replaced whole by each
     * EventHomeworkSubmitType event.
     */
    private EventHomeworkSubmitType mEventHomeworkSubmitType = new EventHomeworkSubmitType();//提交类型
    private OffLineHwHomeWorkDetailBean mHomeworkDetailEdit;
    private List<ScDiscBean> mHomeworkScList;
    private HomeworkSourceAdapter mHomeworkSourceAdapter;
    /**
     * Server-side attachments: the four lists without "Upload" hold items that already have a URL
     * (from the edited homework or from resource upload), while the three "Upload" lists are
     * rebuilt by the upload callbacks from local files. submitHomework merges all seven.
     */
    private ArrayList<OffLineSubmitBean.AddAttachments.AlbumAudioResourceBean> mAlbumList = new ArrayList<>();
    private ArrayList<OffLineSubmitBean.AddAttachments.AlbumAudioResourceBean> mVideoList = new ArrayList<>();
    private ArrayList<OffLineSubmitBean.AddAttachments.AlbumAudioResourceBean> mAudioList = new ArrayList<>();
    private ArrayList<OffLineSubmitBean.AddAttachments.AlbumAudioResourceBean> mAlbumListUpload = new ArrayList<>();
    private ArrayList<OffLineSubmitBean.AddAttachments.AlbumAudioResourceBean> mVideoListUpload = new ArrayList<>();
    private ArrayList<OffLineSubmitBean.AddAttachments.AlbumAudioResourceBean> mAudioListUpload = new ArrayList<>();
    private ArrayList<OffLineSubmitBean.AddAttachments.AlbumAudioResourceBean> mResourceList = new ArrayList<>();

    private int mRepeatType = 1;//1每日作业  2.平常日作业 3.双休日作业
    /**
     * Data of the audio/other-resources list (rvAudioOthers); sorted by item type after cloud or
     * library picks and counted by currentSelectResourceSize toward the attachment cap.
     */
    private List<ScDiscBean> mHomeworkSourceBeanListResources = new ArrayList<>();

    /**
     * Reused on each image tap; collects only image entries of mSelectedPhotos for the preview
     * screen.
     */
    private ArrayList<PictureBean> intentPictureBeans = new ArrayList<>();//点击图片，预览上级ViewPager显示的所有图片集合
    private HomeworkGroupBean mGroup;
    /**
     * Attachments of the edited homework, kept so deletions in the grid and lists can also drop
     * their entries here.
     */
    private List<OffLineHwTeacherAttachItem> mTeacherAudioList = new ArrayList<>();//老师附件
    private List<OffLineHwTeacherAttachItem> mTeacherResourceList = new ArrayList<>();
    private List<OffLineHwTeacherAttachItem> mTeacherAlbumList = new ArrayList<>();

    /**
     * Receives RequestMode results: the arrange defaults and the per-file callbacks of the image,
     * audio and video uploads, each of which advances the upload chain once its list is complete.
     */
    private ResponseMode aResponseMode = new ResponseMode() {
        @Override
        public void onHomeworkStartArrange(OnlineHomeworkArrangeInfoBean homework) {
            // A null result leaves the defaults set in initData untouched.
            if (homework != null) {
                mTargetType = homework.getTargetType();
                // The server's sysTime becomes the start time, so the task starts at server "now"
                // rather than device time.
                mStartTime = homework.getSysTime();
                setGrade(homework.getGrade());
                tvStartTime.setText(DateShowUtils.StartDateShow(mStartTime, 0));
                try {
                    Date date = DateShowUtils.sdf.parse(mStartTime);
                    long startMill = date.getTime();

                    long nowMill = System.currentTimeMillis();
                    Date now = new Date(nowMill);
                    // Offset later added to the device clock wherever server time is needed, e.g.
                    // the end-time check on save.
                    mD_value = startMill - now.getTime();
                    String startDay = TimeUtils.formatStringDate(TimeUtils.dateFormat11, TimeUtils.dateFormat3, mStartTime);
                    // Without a last end time, the end is 23:59:59 of the start day. Otherwise the
                    // previous homework's end time of day is put on the start day.
                    if (TextUtils.isEmpty(homework.getLastEndTime())) {
                        long day = TimeUtils.getLongDate(startDay + " 23:59:59", TimeUtils.dateFormat11);
                        mEndTime = DateShowUtils.sdf.format(new Date(day));
                    } else {
                        String lastEndTime = homework.getLastEndTime();
                        String lastEnd = TimeUtils.formatStringDate(TimeUtils.dateFormat11, TimeUtils.dateFormat14, lastEndTime);
                        mEndTime = startDay + " " + lastEnd;
                        // When the interval TimeUtils.getTimeIntervalSecond reports between the
                        // new end and the start is below 10, the end moves forward 86,400,000 ms,
                        // exactly one day, to the same time next day.
                        if (TimeUtils.getTimeIntervalSecond(mEndTime,mStartTime,TimeUtils.dateFormat11) < 10){
                            long day = TimeUtils.getLongDate(mEndTime, TimeUtils.dateFormat11)+86400000;
                            mEndTime = DateShowUtils.sdf.format(new Date(day));
                        }
                    }
                    tvEndTime.setText(DateShowUtils.dateToString(mEndTime, 0));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Works only if onGetClassesInfoSuccess has already filled teachClasses; with it
                // empty, no suggested class passes the membership check and the selection ends up
                // empty.
                if (homework.getCalsses() != null) {
                    mSelectedClasses.clear();
                    for (int i = 0; i < homework.getCalsses().size(); i++) {
                        boolean isMyClass = false;
                        for (int j = 0; j < teachClasses.size(); j++) {
                            // Class ids are compared with ==, so getClassId must return a
                            // primitive for this to compare values.
                            if (teachClasses.get(j).getClassId() == homework.getCalsses().get(i).getClassId()) {
                                isMyClass = true;
                                break;
                            }
                        }
                        if (isMyClass) {
                            ClassBean classBean = new ClassBean();
                            classBean.setClassId(homework.getCalsses().get(i).getClassId());
                            classBean.setClassName(homework.getCalsses().get(i).getClassName());
                            classBean.setClassCode(homework.getCalsses().get(i).getClassCode());
                            mSelectedClasses.add(classBean);
                        }
                    }
                    // Sorted with SchoolUtils.SortByClass before display so the joined class names
                    // appear in that order.
                    Collections.sort(mSelectedClasses, new SchoolUtils.SortByClass());
                    showClassList();
                } else {
                    mSelectedClasses.clear();
                    //无班级时默认选择第一个班级及与其同年级的班级
                    if (teachClasses.size() > 0) {
                        ClassBean classBeanDefault = teachClasses.get(0);
                        mSelectedClasses.add(classBeanDefault);
                        for (int j = 1; j < teachClasses.size(); j++) {
                            if (!TextUtils.isEmpty(classBeanDefault.getGrade())) {
                                if (classBeanDefault.getGrade().equals(teachClasses.get(j).getGrade())) {
                                    mSelectedClasses.add(teachClasses.get(j));
                                }
                            }
                        }
                    }
                    // The default selection is always classes, never a group.
                    mTargetType = "1";
                    showClassList();
                }
            }
        }

        @Override
        public void onUploadImage(PictureBean picture) {
            if (picture != null) {
                // A callback with neither URL counts as a failed upload: the dialog is closed and
                // the chain stops here, leaving the local lists so a later save retries.
                if (TextUtils.isEmpty(picture.getUrl()) && TextUtils.isEmpty(picture.getFullUrl())) {
                    ToastUtil.showShortToast(Arrange.this.context, "服务端宕机了 没保存进去呢_(:3 」∠)_");
                    if (mCustomDialog != null) {
                        mCustomDialog.dismiss();
                    }
                    return;
                }
                // Only the first local photo whose MD5 path matches the returned file index gets
                // the URLs, so two picks of the same path share one index.
                for (int i = 0; i < mUploadLocalPhotos.size(); i++) {
                    if (!TextUtils.isEmpty(picture.getFileIndex()) && picture.getFileIndex().equals(mUploadLocalPhotos.get(i).getImagePathMd5())) {
                        mUploadLocalPhotos.get(i).setFullUrl(picture.getFullUrl());
                        mUploadLocalPhotos.get(i).setUrl(picture.getUrl());
                        break;
                    }
                }
                // Rebuilt from scratch on every callback rather than appended, so it always
                // mirrors exactly the photos that have a full URL.
                mAlbumListUpload.clear();
                int size = 0;
                for (int i = 0; i < mUploadLocalPhotos.size(); i++) {
                    if (!TextUtils.isEmpty(mUploadLocalPhotos.get(i).getFullUrl())) {
                        size++;
                        OffLineSubmitBean.AddAttachments.AlbumAudioResourceBean albumAudioResourceBean = new OffLineSubmitBean.AddAttachments.AlbumAudioResourceBean();
                        albumAudioResourceBean.setName(mUploadLocalPhotos.get(i).getName());
                        albumAudioResourceBean.setLength(mUploadLocalPhotos.get(i).getLength());
                        albumAudioResourceBean.setResourceId("0");
                        albumAudioResourceBean.setResourceType(4);
                        albumAudioResourceBean.setType(1);//type 1图片2音频3视频
                        albumAudioResourceBean.setUrl(mUploadLocalPhotos.get(i).getFullUrl());
                        mAlbumListUpload.add(albumAudioResourceBean);
                    }
                }
                // Advances only when every local photo has a full URL. With 3 photos, callbacks 1
                // and 2 give size 1 and 2 and wait; callback 3 gives 3 == 3 and starts the video
                // step.
                if (size == mUploadLocalPhotos.size()) {
                    uploadLocalVideos();
                }
            }
        }

        @Override
        public void onUploadAudio(AudioBean audio) {
            if (audio != null) {
                // Same failure rule as for images: no URL stops the chain and closes the dialog.
                if (TextUtils.isEmpty(audio.getUrl()) && TextUtils.isEmpty(audio.getFullUrl())) {
                    ToastUtil.showShortToast(Arrange.this.context, "服务端宕机了 没保存进去呢_(:3 」∠)_");
                    if (mCustomDialog != null) {
                        mCustomDialog.dismiss();
                    }
                    return;
                }
                for (int i = 0; i < mUploadLocalAudios.size(); i++) {
                    // Matched by the MD5 set as audioMd5LocalName in uploadLocalAudios.
                    if (!TextUtils.isEmpty(audio.getFileIndex()) && audio.getFileIndex().equals(mUploadLocalAudios.get(i).getAudioMd5LocalName())) {
                        mUploadLocalAudios.get(i).setFullUrl(audio.getFullUrl());
                        mUploadLocalAudios.get(i).setUrl(audio.getUrl());
                        break;
                    }
                }
                // Entries carry resourceType 3 and type 2 (audio), unlike the 4/1 and 4/3 used for
                // photos and videos.
                mAudioListUpload.clear();
                int size = 0;
                for (int i = 0; i < mUploadLocalAudios.size(); i++) {
                    if (!TextUtils.isEmpty(mUploadLocalAudios.get(i).getFullUrl())) {
                        size++;
                        OffLineSubmitBean.AddAttachments.AlbumAudioResourceBean albumAudioResourceBean = new OffLineSubmitBean.AddAttachments.AlbumAudioResourceBean();
                        albumAudioResourceBean.setName(mUploadLocalAudios.get(i).getFileName());
                        albumAudioResourceBean.setLength(mUploadLocalAudios.get(i).getLength());
                        albumAudioResourceBean.setResourceId("0");
                        albumAudioResourceBean.setResourceType(3);
                        albumAudioResourceBean.setType(2);
                        albumAudioResourceBean.setUrl(mUploadLocalAudios.get(i).getFullUrl());
                        mAudioListUpload.add(albumAudioResourceBean);
                    }
                }
                // Once all local audios have URLs the chain continues to the cloud resources, the
                // last step before saving.
                if (size == mUploadLocalAudios.size()) {
                    uploadResources();
                }
            }
        }

        @Override
        public synchronized void onUploadVideo(PictureBean pictureBean) {
            super.onUploadVideo(pictureBean);
            if (pictureBean != null) {
                if (TextUtils.isEmpty(pictureBean.getUrl()) && TextUtils.isEmpty(pictureBean.getFullUrl())) {
                    ToastUtil.showShortToast(Arrange.this.context, "服务端宕机了 没保存进去呢_(:3 」∠)_");
                    if (mCustomDialog != null) {
                        mCustomDialog.dismiss();
                    }
                    return;
                }
                // Matched by the MD5 of imagePath, which after transcoding is the MD5 of the
                // converted mp4 path, as set in uploadLocalVideos.
                for (int i = 0; i < mUploadLocalVideos.size(); i++) {
                    if (!TextUtils.isEmpty(pictureBean.getFileIndex()) && pictureBean.getFileIndex().equals(mUploadLocalVideos.get(i).getImagePathMd5())) {
                        mUploadLocalVideos.get(i).setFullUrl(pictureBean.getFullUrl());
                        mUploadLocalVideos.get(i).setUrl(pictureBean.getUrl());
                        break;
                    }
                }
                mVideoListUpload.clear();
                int size = 0;
                for (int i = 0; i < mUploadLocalVideos.size(); i++) {
                    if (!TextUtils.isEmpty(mUploadLocalVideos.get(i).getFullUrl())) {
                        size++;
                        OffLineSubmitBean.AddAttachments.AlbumAudioResourceBean albumAudioResourceBean = new OffLineSubmitBean.AddAttachments.AlbumAudioResourceBean();
                        albumAudioResourceBean.setName(mUploadLocalVideos.get(i).getName());
                        albumAudioResourceBean.setLength(mUploadLocalVideos.get(i).getLength());
                        albumAudioResourceBean.setResourceId("0");
                        albumAudioResourceBean.setResourceType(4);
                        albumAudioResourceBean.setType(3);
                        albumAudioResourceBean.setUrl(mUploadLocalVideos.get(i).getFullUrl());
                        mVideoListUpload.add(albumAudioResourceBean);
                    }
                }
                // All videos uploaded moves the chain to audio; images were already done before
                // videos started.
                if (size == mUploadLocalVideos.size()) {
                    uploadLocalAudios();
                }
            }
        }
    };

    /**
     * Receives the teacher's classes; only onGetClassesInfoSuccess is handled here.
     */
    private IUserInfoView iUserInfoView = new IUserInfoView() {
        @Override
        public void onGetClassesInfoSuccess(ArrayList<ClassBean> classBeans) {
            teachClasses.clear();
            // A non-empty mSubject keeps only classes whose subjects string contains it; the test
            // is a substring match on that string. Classes with no subjects are dropped.
            if (!TextUtils.isEmpty(mSubject)) {
                for (ClassBean classBean : classBeans) {
                    if (!TextUtils.isEmpty(classBean.getSubjects())) {
                        if (classBean.getSubjects().contains(mSubject)) {
                            teachClasses.add(classBean);
                        }
                    }
                }
            } else {
                teachClasses.addAll(classBeans);
            }
            // The isLogin flag is read after the list is stored; when it is false a prompt is
            // shown and the activity closes.
            if (!mSPU.getBooleanValues("isLogin", false)) {
                Toast.makeText(Arrange.this.context, Arrange.this.context.getResources().getString(R.string.prompt_msg_1), Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    };

    /**
     * Static, which lets the static MyHandler show and hide it; created in setListener and reused
     * for every loading step.
     */
    private static CustomLoadingDialog mCustomDialog;
    private IOfflineHomeworkPresenter homeworkOfflinePresenter;
    /**
     * Receives the cloud-resource upload result, the save result and failures from
     * OfflineHomeworkPresenter.
     */
    private IOfflineHomeworkView iHomeworkOfflineView = new IOfflineHomeworkView() {
        @Override
        public void onResourceUploadSuccess(OffLineHwResourceUploadBean offLineHwResourceUploadBean) {
            super.onResourceUploadSuccess(offLineHwResourceUploadBean);
            if (offLineHwResourceUploadBean != null) {
                // Each returned item is paired by resourceId with one pending item and sorted by
                // file extension into the picture, video, voice or other list, with types 1, 3, 2
                // and 4.
                if (CollectionUtils.isNotEmpty(offLineHwResourceUploadBean.getResourceList())) {
                    for (OffLineHwResourceUploadItemBean upload : offLineHwResourceUploadBean.getResourceList()) {
                        for (OffLineHwResourceUploadItemBean item : mUploadResources) {
                            if (!TextUtils.isEmpty(upload.getResourceId()) && upload.getResourceId().equals(item.getResourceId())) {
                                OffLineSubmitBean.AddAttachments.AlbumAudioResourceBean attachmentItem = new OffLineSubmitBean.AddAttachments.AlbumAudioResourceBean();
                                attachmentItem.setName(item.getResourceName());
                                attachmentItem.setResourceId(upload.getResourceId());
                                attachmentItem.setResourceType(item.getResourceType());
                                attachmentItem.setUrl(upload.getResourceUrl());
                                attachmentItem.setLength(item.getTotalDuration());
                                // Storing the URL marks the item as uploaded, so uploadResources
                                // will not send it again on a retry.
                                item.setResourceUrl(upload.getResourceUrl());
                                if (SCFileUtils.typeIsPic(item.getFileExt())) {
                                    attachmentItem.setType(1);
                                    mAlbumList.add(attachmentItem);
                                } else if (SCFileUtils.typeIsVideo(item.getFileExt())) {
                                    attachmentItem.setType(3);
                                    mVideoList.add(attachmentItem);
                                } else if (SCFileUtils.typeIsVoice(item.getFileExt())) {
                                    attachmentItem.setType(2);
                                    mAudioList.add(attachmentItem);
                                } else {
                                    attachmentItem.setType(4);
                                    mResourceList.add(attachmentItem);
                                }
                                break;
                            }
                        }
                    }
                }
                // Runs even when the result list is empty; a null bean, however, stops the chain
                // with the dialog still showing.
                submitHomework();
            }
        }

        @Override
        public void onSaveOfflineHomeworkSuccess() {
            super.onSaveOfflineHomeworkSuccess();
            // mCustomDialog is only touched while the activity is alive, which avoids dismissing a
            // window of a finishing activity.
            if (!Arrange.this.context.isFinishing()) {
                if (mCustomDialog.isShowing()) {
                    mCustomDialog.dismiss();
                }
            }
            // Other screens are told to refresh through this broadcast action, the caller gets
            // RESULT_OK, and EventFinishSubmitHomework is posted before closing.
            Intent intent = new Intent();
            intent.setAction("com.up360.teacher.refresh_homework_list");
            sendBroadcast(intent);
            setResult(RESULT_OK);
            EventBus.getDefault().post(new EventFinishSubmitHomework());
            mUploadResources.clear();
            // Converted mp4 files are no longer needed once the save succeeded.
            removeMp4Files();
            finish();
        }

        @Override
        public void onFailed(String result) {
            // Only the loading dialog is closed; all lists keep their state, so pressing save
            // again resumes from whatever was not yet uploaded.
            super.onFailed(result);
            if (!Arrange.this.context.isFinishing()) {
                if (mCustomDialog.isShowing()) {
                    mCustomDialog.dismiss();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initData needs mPhotoHomeWorkGridAdapter from initPhotos, which loadViewLayout calls, so
        // the base class must call loadViewLayout before initData.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_h2_offline_arrange);
        ViewUtils.inject(this);
        mContext = this;
        // If no config is stored, mHomeworkConfigInfo stays null. The attachment limit then keeps
        // its default of 9, and the config's other limits are not applied.
        mHomeworkConfig = (BaseInfoBean.HomeworkConfigsBean) mSPU.getObject("homework_offline_config");
        // Must run after mHomeworkConfig is read, since it derives mHomeworkConfigInfo and the
        // attachment cap from it.
        initHomeworkConfig();
        // Resets the static picker defaults before any picker is built in initData.
        initDefaultPicker();
        init();
        viewHeadLine.setVisibility(View.GONE);
        // Leftover transcoded files from an earlier session are deleted in the background, and any
        // pending cloud items are dropped.
        removeMp4Files();
        mUploadResources.clear();
    }

    @Override
    protected void loadViewLayout() {
        setTitleText("自定义任务");
        etTextContent.setOnTouchListener(this);
        mBeginTimeViewPopup = new MyTimeViewPopupWindow(context, "开始时间");
        mEndTimeViewPopup = new MyTimeViewPopupWindow(context, "结束时间");
        setTitleLeftText("取消");
        tabTitleLeftTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        mTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        getTabTitleTextView().setCompoundDrawables(null, null, null, null);
        initPhotos();
    }

    @Override
    protected void setListener() {
        // The length filter caps the raw text, spaces included. The counter and the min/max checks
        // below use the trimmed length. Without a stored config there is no length limit and no
        // counter.
        if (mHomeworkConfigInfo != null) {
            etTextContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mHomeworkConfigInfo.getPublish().getContentLength().getMax())});//设置最大值
            tvContentCount.setText(etTextContent.getText().toString().trim().length() + "/" + mHomeworkConfigInfo.getPublish().getContentLength().getMax());
        }
        // Created here, so every path that uses mCustomDialog afterwards finds it non-null.
        mCustomDialog = new CustomLoadingDialog(context);
        llChooseResource.setOnClickListener(this);
        llChoosePhoto.setOnClickListener(this);
        llChooseVoice.setOnClickListener(this);
        llChooseStorage.setOnClickListener(this);
        tvSingle.setOnClickListener(this);
        tvMore.setOnClickListener(this);
        llStartTime.setOnClickListener(this);
        llEndTime.setOnClickListener(this);
        llSubmitTypeLayout.setOnClickListener(this);
        llSignInterval.setOnClickListener(this);
        llSignRepeat.setOnClickListener(this);

        // Only onTextChanged and afterTextChanged act: the first refreshes the trimmed-length
        // counter, the second re-checks the save button.
        etTextContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mHomeworkConfigInfo != null) {
                    tvContentCount.setText(s.toString().trim().length() + "/" + mHomeworkConfigInfo.getPublish().getContentLength().getMax());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only re-evaluated for non-empty text; setSubmitBackgroundColor itself decides
                // clickable or not from all conditions.
                if (s.length() > 0) {
                    setSubmitBackgroundColor();
                }
            }
        });
        // NoDoubleClickListener filters rapid repeat taps, so one tap starts at most one submit
        // chain.
        tvSave.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (v.getId() == R.id.save) {
                    // Posting the current play URL before leaving the form lets the audio list's
                    // subscriber react to playback.
                    if (mHomeworkSourceAdapter != null) {
                        EventBus.getDefault().post(new EventAudioPlay(mHomeworkSourceAdapter.getCurrentPlayUrl()));
                    }
                    String text = etTextContent.getText().toString();
                    if (TextUtils.isEmpty(text)) {
                        ToastUtil.showShortToast(Arrange.this.context, "请输入内容");
                        return;
                    }
                    // Any single emoji character rejects the whole text.
                    char[] chars = text.toCharArray();
                    for (int i = 0; i < chars.length; i++) {
                        if (Utils.isEmojiCharacter(chars[i])) {
                            ToastUtil.showShortToast(Arrange.this.context, R.string.not_emoji_please);
                            return;
                        }
                    }
                    // The min and max checks use the trimmed length. Example with min 5: "  abc  "
                    // has trimmed length 3 and is rejected.
                    if (mHomeworkConfigInfo != null && text.trim().length() < mHomeworkConfigInfo.getPublish().getContentLength().getMin()) {
                        ToastUtil.showShortToast(Arrange.this.context, "作业内容最少需要" + mHomeworkConfigInfo.getPublish().getContentLength().getMin() + "字以上，请完善");
                        return;
                    }
                    if (mHomeworkConfigInfo != null && text.trim().length() > mHomeworkConfigInfo.getPublish().getContentLength().getMax()) {
                        ToastUtil.showShortToast(Arrange.this.context, "作业内容不能超过" + mHomeworkConfigInfo.getPublish().getContentLength().getMax() + "个字");
                        return;
                    }
                    // Removes all Unicode punctuation and the listed symbols. "!!!" becomes empty
                    // and is rejected; "a." keeps "a" and passes.
                    String replace = text.replaceAll("[\\p{P}+~$`^=|<>～｀＄＾＋＝｜＜＞￥×]", "");
                    if (TextUtils.isEmpty(replace.trim())) {
                        ToastUtil.showShortToast(Arrange.this.context, "内容不正确，请输入中文");
                        return;
                    }
                    if (TextUtils.isEmpty(mTargetType)) {
                        ToastUtil.showShortToast(Arrange.this.context, "请选择布置对象");
                        return;
                    }
                    if (TextUtils.isEmpty(mHomeworkFlag)) {
                        ToastUtil.showShortToast(Arrange.this.context, "请选择提交方式");
                        return;
                    } else if (mHomeworkFlag.equals(String.valueOf(5)) && CollectionUtils.isEmpty(mEventHomeworkSubmitType.getContents())) {
                        ToastUtil.showShortToast(Arrange.this.context, "文字填空提交内容不能为空");
                        return;
                    }
                    if ("99".equals(mHomeworkType)) {
                        // Server time estimate is device time plus mD_value; an end at or before
                        // it cannot be saved.
                        long systemCurrentTime = System.currentTimeMillis() + mD_value;
                        long endTime = TimeUtils.getLongDate(mEndTime, TimeUtils.dateFormat11);
                        if (systemCurrentTime >= endTime) {
                            ToastUtils.showLong("当前结束时间小于服务器当前时间，不能提交");
                            return;
                        }//大于等于系统时间
                        // Below 360 from getTimeInterval the user must confirm; the dialog's right
                        // button continues with toDealHomeWorkBeforeSubmit, the left one drops the
                        // save.
                        if (TimeUtils.getTimeInterval(mEndTime, mStartTime, TimeUtils.dateFormat11) < 360) {//单次作业不足6小时需确认
                            showDialogTwoButtonOneMessage(
                                    "作业开始时间与结束时间差小于6个小时",
                                    "取消",
                                    "布置",
                                    DIALOG_HOMEWORK_SUBMIT);
                            return;
                        }
                    }
                    // Only reached after every check passed; a multi-day task ("97") skips both
                    // time checks.
                    toDealHomeWorkBeforeSubmit();
                }
            }
        });
        mAudioRecordPopupWindow = new AudioRecordPopupWindow(context);
        // Recordings shorter than 15 (in AudioRecordPopupWindow's unit) are not accepted. The
        // maximum comes from the homework config; without one, the popup's own maximum stays.
        mAudioRecordPopupWindow.setMinTime(15);//最小
        if (mHomeworkConfigInfo != null) {
            mAudioRecordPopupWindow.setMaxTime(mHomeworkConfigInfo.getPublish().getRecordingDurationMax());//最大
        }
        mAudioRecordPopupWindow.setListener(new AudioRecordPopupWindow.Listener() {
            @Override
            public void onSave(String audioPath) {
                mAudioRecordPopupWindow.dismiss();
                AudioBean audioBean = new AudioBean();
                audioBean.setAudioPath(audioPath);
                audioBean.setLength(UPMediaPlayerManager.getDuration(context, audioPath));
                ScDiscBean scDiscBean = new ScDiscBean();
                scDiscBean.setLocal(true);
                scDiscBean.setFileDownUrl(audioPath);
                // The name built from the real name is what onClick later compares against to
                // allow only one own recording; with an empty real name no name is set and that
                // check cannot match.
                if (!TextUtils.isEmpty(userInfo.getRealName())) {
                    audioBean.setFileName(userInfo.getRealName().replace("老师", "") + "老师的录音");
                    scDiscBean.setFileName(audioBean.getFileName());
                }
                scDiscBean.setTypeId("2");
                scDiscBean.setTotalDuration(UPMediaPlayerManager.getDuration(context, audioPath));
                mHomeworkSourceBeanListResources.add(0, scDiscBean);
                mHomeworkSourceAdapter.notifyItemInserted(0);
                // contains relies on AudioBean equality; a freshly created bean is added unless it
                // equals an existing one.
                if (!mUploadLocalAudios.contains(audioBean)) {
                    mUploadLocalAudios.add(0, audioBean);
                }
            }

            @Override
            public void onRecordBtnClick() {
                // Recording only starts in grantedMicrophonePermission once the permission result
                // arrives with tag 1.
                requestMicrophonePermission();
            }
        });
        vSelectClassLayout.setOnClickListener(this);
    }

    /**
     * Entry point of the save chain, reached from the save button or the confirm dialog. It shows
     * a non-cancelable loading dialog, fills in missing durations of cloud items, then starts the
     * first step that has work.
     */
    private void toDealHomeWorkBeforeSubmit() {
        LogUtils.e("---------toDealHomeWorkBeforeSubmit----开始提交作业前的数据处理--------");
        mCustomDialog.setLoadingText("数据处理中");
        mCustomDialog.setCancelable(false);
        mCustomDialog.show();
        //处理mUploadResources（云资源）
        if (CollectionUtils.isNotEmpty(mUploadResources)) {
            // A duration already known from the displayed list is copied onto the cloud item with
            // the same URL, so it need not be measured.
            if (CollectionUtils.isNotEmpty(mHomeworkSourceBeanListResources)) {
                for (ScDiscBean scDiscBean : mHomeworkSourceBeanListResources) {
                    for (OffLineHwResourceUploadItemBean offLineHwResourceUploadItemBean : mUploadResources) {
                        if (!TextUtils.isEmpty(offLineHwResourceUploadItemBean.getUrl())
                                && offLineHwResourceUploadItemBean.getUrl().equals(scDiscBean.getFileDownUrl())) {
                            offLineHwResourceUploadItemBean.setTotalDuration(scDiscBean.getTotalDuration());
                        }
                    }
                }
            }
            // Voice items still at 0 are measured from their URL with MediaUtils.getMediaDuration
            // on this thread.
            for (OffLineHwResourceUploadItemBean offLineHwResourceUploadItemBean : mUploadResources) {
                //处理音频时长
                if (SCFileUtils.typeIsVoice(offLineHwResourceUploadItemBean.getFileExt())
                        && offLineHwResourceUploadItemBean.getTotalDuration() == 0) {
                    long mediaDuration = MediaUtils.getMediaDuration(offLineHwResourceUploadItemBean.getUrl());
                    offLineHwResourceUploadItemBean.setTotalDuration(mediaDuration);
                }
            }
        }

        // Videos go first because they may need transcoding; decoderLocalVideo hands over to
        // uploadLocalImages when done, so images still precede video uploads.
        if (mUploadLocalVideos.size() > 0) {
            decoderLocalVideo();//是开始上传视频的入口
        } else if (mUploadLocalPhotos.size() > 0) {
            uploadLocalImages();
        } else if (mUploadLocalVideos.size() > 0) {
            uploadLocalVideos();
        } else if (mUploadLocalAudios.size() > 0) {
            uploadLocalAudios();
        } else if (mUploadResources.size() > 0) {
            uploadResources();
        } else {
            submitHomework();
        }
    }

    /**
     * Takes the clock-in configuration from the stored homework config and its attachment maximum;
     * with no stored config nothing changes.
     */
    private void initHomeworkConfig() {
        if (this.mHomeworkConfig != null) {
            mHomeworkConfigInfo = mHomeworkConfig.getClockConfig();
            maxImageOrVideoNumber = mHomeworkConfigInfo.getPublish().getAttachmentMax();
        }
    }

    /**
     * 上传图片
     */
    private void uploadLocalImages() {
        // Only local images with a path and no full URL are sent; ones uploaded by an earlier
        // failed try are skipped.
        final ArrayList<PictureBean> uploadPhotos = new ArrayList<>();
        for (int i = 0; i < mUploadLocalPhotos.size(); i++) {
            // The MD5 of the path is the key onUploadImage uses to match the server's file index
            // back to this bean.
            if (!TextUtils.isEmpty(mUploadLocalPhotos.get(i).getImagePath()) && TextUtils.isEmpty(mUploadLocalPhotos.get(i).getFullUrl())) {//还未上传过的本地图片
                mUploadLocalPhotos.get(i).setImagePathMd5(MD5Util.stringToMD5(mUploadLocalPhotos.get(i).getImagePath()));
                uploadPhotos.add(mUploadLocalPhotos.get(i));
            }
        }

        // With nothing to send, the chain falls through to the next non-empty step, ending at
        // submitHomework.
        if (uploadPhotos.size() > 0) {
            if (mCustomDialog != null) {
                mCustomDialog.setLoadingText("图片上传中");
                mCustomDialog.show();
            }
            // The Handler is created on the calling thread's looper and the request starts 50 ms
            // later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRequestMode.uploadImageFiles(4, uploadPhotos, false, false);
                }
            }, 50);
        } else if (mUploadLocalVideos.size() > 0) {
            uploadLocalVideos();
        } else if (mUploadLocalAudios.size() > 0) {
            uploadLocalAudios();
        } else if (mUploadResources.size() > 0) {
            uploadResources();
        } else {
            submitHomework();
        }
    }

    /**
     * Rejects the batch when any video is longer than 10 × 60 × 1000 = 600,000 ms, then queues
     * every non-mp4 file for transcoding.
     */
    private void decoderLocalVideo() {
        if (mUploadLocalVideos.size() > 0) {
            boolean isHasLongVideo = false;
            for (int i = 0; i < mUploadLocalVideos.size(); i++) {
                // Example: a video of 610,000 ms shows the dialog and stops the chain;
                // dialogDilatation also closes the loading dialog.
                if (mUploadLocalVideos.get(i).getLength() > (10 * 60 * 1000)) {
                    isHasLongVideo = true;
                    break;
                }
            }
            if (isHasLongVideo) {
                dialogDilatation("选择视频不能超过10分钟");
                return;
            }
            listFfmpegDecoder.clear();
            //将不是mp4的视频格式，转成mp4格式 listFfmpegDecoder
            for (int i = 0; i < mUploadLocalVideos.size(); i++) {
                // The extension test is case-insensitive, so ".MP4" needs no transcoding.
                if (!mUploadLocalVideos.get(i).getFilePath().toLowerCase().endsWith(".mp4")) {
                    listFfmpegDecoder.add(mUploadLocalVideos.get(i));
                }
            }
            // Transcoding runs first; runFFmpegRxJava continues to uploadLocalImages after the
            // last file.
            if (listFfmpegDecoder.size() > 0) {
                runFFmpegRxJava();
            } else {
                uploadLocalImages();
            }
        } else {
            uploadLocalImages();
        }
    }

    /**
     * Time stamp down to the second, used to name transcoded files.
     */
    public static String getDetailTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault());
        return sdf.format(System.currentTimeMillis());
    }

    /**
     * 处理视频，转码成mp4格式
     */
    private void runFFmpegRxJava() {
        if (mCustomDialog != null) {
            mCustomDialog.setLoadingText("视频解码中，还有" + listFfmpegDecoder.size() + "个");
        }

        // Always works on the head of the queue and removes it only in onFinish, so files are
        // transcoded one by one.
        PictureBean picture = listFfmpegDecoder.get(0);
        // The remaining count is appended to the time stamp, so files finished within the same
        // second still get distinct names: a queue of 3 yields suffixes -3, -2 and -1.
        String detailTime = getDetailTime() + "-" + listFfmpegDecoder.size();
        final String videoPathResult = SCFileUtils.FILE_HOMEWORK_MP4_PATH + detailTime + ".mp4";
        String commond = "ffmpeg -i " + picture.getFilePath() + " " +
                "-vcodec h264 " +
                videoPathResult;
        // The arguments are passed one by one, so a source path that contains a space stays whole.
        String[] commands = new String[]{"ffmpeg", "-i", picture.getFilePath(), "-vcodec", "h264", videoPathResult};
        //开始执行RxFFmpegCommandList，制定订阅者
        myRxFFmpegSubscriber = new MyRxFFmpegSubscriber(this);
        myRxFFmpegSubscriber.setfFmpegChangeListener(new MyRxFFmpegSubscriber.FFmpegChangeListener() {
            @Override
            public void onFinish() {
                // The source is found by its original filePath; only its imagePath is replaced by
                // the mp4 output, which is the path uploadLocalVideos sends.
                for (int i = 0; i < mUploadLocalVideos.size(); i++) {
                    if (!TextUtils.isEmpty(mUploadLocalVideos.get(i).getFilePath())
                            && mUploadLocalVideos.get(i).getFilePath().equals(listFfmpegDecoder.get(0).getFilePath())) {
                        mUploadLocalVideos.get(i).setImagePath(videoPathResult);
                        break;
                    }
                }
                // Removing the head before recursing makes the next call take the following file;
                // an empty queue moves on to image upload.
                listFfmpegDecoder.remove(0);
                if (listFfmpegDecoder.size() > 0) {
                    runFFmpegRxJava();
                } else {
                    uploadLocalImages();
                }
            }

            @Override
            public void onCancel() {
                ToastUtils.showLong("已取消");
            }

            @Override
            public void onError(String message) {
                if (mCustomDialog != null) {
                    mCustomDialog.dismiss();
                }
                dialogDilatation("视频处理失败");
            }

            @Override
            public void onProgress(int progress, long progressTime) {

            }
        });

        // The command is passed as an argument array and the result delivered to the subscriber,
        // which forwards it only while this activity is still referenced.
        RxFFmpegInvoke.getInstance()
                .runCommandRxJava(commands)
                .subscribe(myRxFFmpegSubscriber);
    }

    /**
     * 上传视频
     */
    private void uploadLocalVideos() {
        final ArrayList<PictureBean> uploadPhotos = new ArrayList<>();

        if (mUploadLocalVideos.size() > 0) {
            for (int i = 0; i < mUploadLocalVideos.size(); i++) {
                // The MD5 of imagePath is stored for onUploadVideo to match results to beans.
                if (!TextUtils.isEmpty(mUploadLocalVideos.get(i).getImagePath()) && TextUtils.isEmpty(mUploadLocalVideos.get(i).getFullUrl())) {//还未上传过的本地视频
                    mUploadLocalVideos.get(i).setImagePathMd5(MD5Util.stringToMD5(mUploadLocalVideos.get(i).getImagePath()));
                    uploadPhotos.add(mUploadLocalVideos.get(i));
                }
            }
        }

        // Unlike the image step, the dialog is not shown again here; only its text changes.
        if (uploadPhotos.size() > 0) {
            if (mCustomDialog != null) {
                mCustomDialog.setLoadingText("视频上传中");
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRequestMode.uploadVideoFiles(4, uploadPhotos, false);
                }
            }, 50);
        } else if (mUploadLocalAudios.size() > 0) {
            uploadLocalAudios();
        } else if (mUploadResources.size() > 0) {
            uploadResources();
        } else {
            submitHomework();
        }
    }

    private void uploadLocalAudios() {
        final ArrayList<AudioBean> uploadAudios = new ArrayList<>();
        if (mUploadLocalAudios.size() > 0) {
            for (int i = 0; i < mUploadLocalAudios.size(); i++) {
                // Only recordings with a path and no full URL are sent; their MD5 becomes the
                // local name used for matching.
                if (!TextUtils.isEmpty(mUploadLocalAudios.get(i).getAudioPath()) && TextUtils.isEmpty(mUploadLocalAudios.get(i).getFullUrl())) {//还未上传过的本地音频
                    mUploadLocalAudios.get(i).setAudioMd5LocalName(MD5Util.stringToMD5(mUploadLocalAudios.get(i).getAudioPath()));
                    uploadAudios.add(mUploadLocalAudios.get(i));
                }
            }
        }

        // No audio to send falls through to cloud resources or straight to the save.
        if (uploadAudios.size() > 0) {
            if (mCustomDialog != null) {
                mCustomDialog.setLoadingText("音频上传中");
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRequestMode.uploadAudioFiles(4, uploadAudios, false);
                }
            }, 50);
        } else if (mUploadResources.size() > 0) {
            uploadResources();
        } else {
            submitHomework();
        }
    }

    /**
     * 上传云资源
     */
    private void uploadResources() {
        final ArrayList<OffLineHwResourceUploadItemBean> uploadAudios = new ArrayList<>();
        if (mUploadResources.size() > 0) {
            for (int i = 0; i < mUploadResources.size(); i++) {
                //只上传还没有资源地址的云资源
                if (TextUtils.isEmpty(mUploadResources.get(i).getResourceUrl())) {
                    uploadAudios.add(mUploadResources.get(i));
                }
            }
        }
        // All items already uploaded means the save can start at once.
        if (uploadAudios.size() > 0) {
            if (mCustomDialog != null) {
                mCustomDialog.setLoadingText("资源上传中");
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    homeworkOfflinePresenter.uploadResourceFile(uploadAudios);
                }
            }, 50);
        } else {
            submitHomework();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mHomeworkSourceAdapter != null) {
            EventBus.getDefault().post(new EventAudioPlay(mHomeworkSourceAdapter.getCurrentPlayUrl()));
        }
    }

    /**
     * Merges every attachment list into one OffLineSubmitBean, applies the attachment cap and
     * sends it; success and failure arrive in iHomeworkOfflineView.
     */
    private void submitHomework() {
        ArrayList<Long> targetIds = new ArrayList<>();
        String targetType = "";
        // A chosen group wins over classes; with neither, the save stops with a prompt and the
        // loading dialog stays as it is.
        if (mGroup != null) {
            targetType = "3";
            targetIds.add(mGroup.getGroupId());
        } else if (mSelectedClasses.size() > 0) {
            targetType = "1";
            for (int i = 0; i < mSelectedClasses.size(); i++) {
                if (mSelectedClasses.get(i).getClassId() > 0) {
                    targetIds.add(mSelectedClasses.get(i).getClassId());
                }
            }
        }
        if (TextUtils.isEmpty(targetType)) {
            ToastUtil.show(context, "请选择布置对象");
            return;
        }
        if (mCustomDialog != null) {
            mCustomDialog.setLoadingText("作业提交中");

        }
        // A fresh AddAttachments starts empty, so each list below is either set from a copy or
        // appended to.
        OffLineSubmitBean offLineSubmitBean = new OffLineSubmitBean();
        offLineSubmitBean.setAddAttachments(new OffLineSubmitBean.AddAttachments());

        // The resource list is set directly, not copied, so the bean shares mResourceList.
        if (CollectionUtils.isNotEmpty(mResourceList)) {
            if (CollectionUtils.isNotEmpty(offLineSubmitBean.getAddAttachments().getResourceList())) {
                offLineSubmitBean.getAddAttachments().getResourceList().addAll(mResourceList);
            } else {
                offLineSubmitBean.getAddAttachments().setResourceList(mResourceList);
            }
        }

        // Audio order in the request: newly uploaded recordings first, then existing audio
        // attachments.
        if (CollectionUtils.isNotEmpty(mAudioListUpload)) {
            if (CollectionUtils.isNotEmpty(offLineSubmitBean.getAddAttachments().getAudioList())) {
                offLineSubmitBean.getAddAttachments().getAudioList().addAll(mAudioListUpload);
            } else {
                offLineSubmitBean.getAddAttachments().setAudioList(new ArrayList<>(mAudioListUpload));
            }
        }

        if (CollectionUtils.isNotEmpty(mAudioList)) {
            if (CollectionUtils.isNotEmpty(offLineSubmitBean.getAddAttachments().getAudioList())) {
                offLineSubmitBean.getAddAttachments().getAudioList().addAll(mAudioList);
            } else {
                offLineSubmitBean.getAddAttachments().setAudioList(new ArrayList<>(mAudioList));
            }
        }

        // Pictures and videos share the album list, in this order: existing pictures, existing
        // videos, new pictures, new videos.
        if (CollectionUtils.isNotEmpty(mAlbumList)) {
            if (CollectionUtils.isNotEmpty(offLineSubmitBean.getAddAttachments().getAlbumList())) {
                offLineSubmitBean.getAddAttachments().getAlbumList().addAll(mAlbumList);
            } else {
                offLineSubmitBean.getAddAttachments().setAlbumList(new ArrayList<>(mAlbumList));
            }
        }

        if (CollectionUtils.isNotEmpty(mVideoList)) {
            if (CollectionUtils.isNotEmpty(offLineSubmitBean.getAddAttachments().getAlbumList())) {
                offLineSubmitBean.getAddAttachments().getAlbumList().addAll(mVideoList);
            } else {
                offLineSubmitBean.getAddAttachments().setAlbumList(new ArrayList<>(mVideoList));
            }
        }

        if (CollectionUtils.isNotEmpty(mAlbumListUpload)) {
            if (CollectionUtils.isNotEmpty(offLineSubmitBean.getAddAttachments().getAlbumList())) {
                offLineSubmitBean.getAddAttachments().getAlbumList().addAll(mAlbumListUpload);
            } else {
                offLineSubmitBean.getAddAttachments().setAlbumList(new ArrayList<>(mAlbumListUpload));
            }

        }

        if (CollectionUtils.isNotEmpty(mVideoListUpload)) {
            if (CollectionUtils.isNotEmpty(offLineSubmitBean.getAddAttachments().getAlbumList())) {
                offLineSubmitBean.getAddAttachments().getAlbumList().addAll(mVideoListUpload);
            } else {
                offLineSubmitBean.getAddAttachments().setAlbumList(new ArrayList<>(mVideoListUpload));
            }
        }
        offLineSubmitBean.setGrade(mGrade);
        offLineSubmitBean.setHomeworkContent(etTextContent.getText().toString().trim());
        offLineSubmitBean.setHomeworkType(mHomeworkType);
        offLineSubmitBean.setOffHomeworkFlag(mHomeworkFlag);
        offLineSubmitBean.setSubject(mSubject);
        offLineSubmitBean.setTargetType(mTargetType);
        offLineSubmitBean.setTargetIds(mTargetIds);
        // Only the fields of the chosen task type are set; the other pair stays unset in the
        // request.
        if (mHomeworkType.equals("99")) {
            offLineSubmitBean.setClockIn("0");
            offLineSubmitBean.setEndTime(mEndTime);
            offLineSubmitBean.setStartTime(mStartTime);
        } else {
            offLineSubmitBean.setClockIn("1");
            offLineSubmitBean.setMoreStartTime(mMoreStartTime);
            offLineSubmitBean.setMoreEndTime(mMoreEndTime);
            offLineSubmitBean.setRepeatType(String.valueOf(mRepeatType));
        }

        if (mHomeworkFlag.equals(String.valueOf(5))) {
            offLineSubmitBean.setTextList(mEventHomeworkSubmitType.getContents());
            offLineSubmitBean.setTextFlag(String.valueOf(mEventHomeworkSubmitType.getKeyBoardType()));
        }

        // Counts all attachment kinds together. Example with a cap of 9: 5 album items + 3 audios
        // + 2 resources = 10 > 9 shows the limit dialog and nothing is sent.
        int videoAndImageSize = CollectionUtils.size(offLineSubmitBean.getAddAttachments().getAlbumList()) +
                CollectionUtils.size(offLineSubmitBean.getAddAttachments().getAudioList())
                + CollectionUtils.size(offLineSubmitBean.getAddAttachments().getResourceList());
        LogUtils.e(CollectionUtils.size(offLineSubmitBean.getAddAttachments().getAlbumList()) + "---------" + CollectionUtils.size(offLineSubmitBean.getAddAttachments().getAudioList())
                + "+=============" + CollectionUtils.size(offLineSubmitBean.getAddAttachments().getResourceList()));
        if (videoAndImageSize > maxImageOrVideoNumber) {
            dialogDilatation("每次作业只可附带" + maxImageOrVideoNumber + "个文件");
            return;
        }
        // A non-zero id turns the request into an update of that homework.
        if (mHomeworkId != 0) {
            offLineSubmitBean.setHomeworkId(String.valueOf(mHomeworkId));
        }
        LogUtils.e(offLineSubmitBean.toString());
        homeworkOfflinePresenter.saveOfflineHomework(offLineSubmitBean);
    }

    @Override
    protected void initData() {
        userInfo = JSON.parseObject(mSPU.getStringValues("userInfo"), UserInfoBean.class);
        mRequestMode = new RequestMode(context, aResponseMode);
        userInfoPresenter = new UserInfoPresenterImpl(context, iUserInfoView);
        homeworkOfflinePresenter = new OfflineHomeworkPresenter(context, iHomeworkOfflineView);
        Bundle bundle = getIntent().getExtras();
        // Without extras, mSubject keeps "1", mD_value stays 0 and the screen arranges a new task.
        if (bundle != null) {
            mHomeworkDetailEdit = (OffLineHwHomeWorkDetailBean) bundle.getSerializable("HomeworkDetailEdit");
            //判断是编排还是编辑
            mMode = bundle.getInt("mode", MODE_ARRANGE);
            mD_value = bundle.getLong("d_value");
            mSubject = bundle.getString("subject");
            mHomeworkScList = (List<ScDiscBean>) bundle.getSerializable("mHomeworkScList");
        }
        // Relies on mPhotoHomeWorkGridAdapter from initPhotos in loadViewLayout.
        mPhotoHomeWorkGridAdapter.notifyDataSetChanged();
        // Server-time estimate; default window starts now and ends 30 min × 48 = 86,400,000 ms
        // (one day) later.
        long systemCurrentTime = System.currentTimeMillis() + mD_value;
        mStartTime = DateShowUtils.sdf.format(new Date(systemCurrentTime));
        mEndTime = DateShowUtils.sdf.format(new Date(systemCurrentTime + MIN_END_TIME_MODULUS * 48));
        tvStartTime.setText(DateShowUtils.StartDateShow(mStartTime, 0));
        tvEndTime.setText(DateShowUtils.StartDateShow(mEndTime, 0));

        mMoreStartDate = new Date(systemCurrentTime);
        // Default sign-in interval is 30 min × 48 × 6 = 518,400,000 ms, six days after the start.
        mMoreEndDate = new Date(systemCurrentTime + MIN_END_TIME_MODULUS * 48 * 6);
        int[] workingDaysBetweenTwoDates = DateShowUtils.getWorkingDaysBetweenTwoDates(mMoreStartDate, mMoreEndDate);
        mMoreTotalDays = workingDaysBetweenTwoDates[0];
        mMoreWorkDays = workingDaysBetweenTwoDates[1];

        // The source adapter must exist before initFromScResource, which notifies it.
        initHomeworkAdapter();
        initFromScResource(mHomeworkScList);
        // No homework given: a new task whose subject falls back to "1". The class list is
        // requested after the arrange defaults, and the default selection in
        // onHomeworkStartArrange needs that list.
        if (mHomeworkDetailEdit == null) {//编排
            if (TextUtils.isEmpty(mSubject)) {
                mSubject = "1";
            }
            // The arrange defaults are only fetched in MODE_ARRANGE; MODE_EDIT without a homework
            // keeps the local defaults.
            if (mMode == MODE_ARRANGE) {
                mRequestMode.getArrangeOnlineHomework(mSubject, "99", "");
            }
            userInfoPresenter.getClassesInfo(false);

        } else {
            if (TextUtils.isEmpty(mSubject)) {
                mSubject = String.valueOf(mHomeworkDetailEdit.getSubject());
            }
            if (mHomeworkDetailEdit.getRepeatType() != 0) {
                mRepeatType = mHomeworkDetailEdit.getRepeatType();//1每日作业  2.平常日作业 3.双休日作业
            }

            // Converts the homework's attachments into display beans and into the server-side
            // lists, so untouched attachments are sent again on save.
            if (mHomeworkDetailEdit.getTeacherAttach() != null) {
                mTeacherAlbumList.clear();
                mTeacherResourceList.clear();
                mTeacherAudioList.clear();
                if (CollectionUtils.isNotEmpty(mHomeworkDetailEdit.getTeacherAttach().getAlbumList())) {
                    mTeacherAlbumList.addAll(mHomeworkDetailEdit.getTeacherAttach().getAlbumList());
                    mAlbumList.clear();
                    // Pictures and videos fill the grid; type 1 is shown as image, any other type
                    // as video, and the thumbnail falls back to the full URL.
                    for (OffLineHwTeacherAttachItem item : mHomeworkDetailEdit.getTeacherAttach().getAlbumList()) {
                        //1图片2音频3视频4资源
                        PictureBean picture = new PictureBean();
                        picture.setImagePath(item.getUrl());
                        picture.setFilePath(item.getUrl());
                        picture.setLength(item.getLength());
                        // Example: an item with no urlThumb shows its url as the thumbnail.
                        if (TextUtils.isEmpty(item.getUrlThumb())) {
                            picture.setUrlThumb(item.getUrl());
                        } else {
                            picture.setUrlThumb(item.getUrlThumb());
                        }
                        if (1 == item.getType()) {
                            picture.setMimeType("image/*");
                        } else {
                            picture.setMimeType("video/*");
                        }
                        // Skipped when an equal PictureBean is already in the grid, e.g. from
                        // cloud picks merged earlier.
                        if (!mSelectedPhotos.contains(picture)) {
                            mSelectedPhotos.add(picture);
                        }
                        OffLineSubmitBean.AddAttachments.AlbumAudioResourceBean attachmentItem = new OffLineSubmitBean.AddAttachments.AlbumAudioResourceBean();
                        attachmentItem.setName(item.getFileName());
                        attachmentItem.setResourceId(item.getResourceId());
                        attachmentItem.setResourceType(item.getResourceType());
                        attachmentItem.setUrl(item.getUrl());
                        attachmentItem.setLength(item.getLength());
                        attachmentItem.setType(item.getType());
                        mAlbumList.add(attachmentItem);
                    }
                    mPhotoHomeWorkGridAdapter.notifyDataSetChanged();
                }

                if (CollectionUtils.isNotEmpty(mHomeworkDetailEdit.getTeacherAttach().getAudioList())) {
                    mTeacherAudioList.addAll(mHomeworkDetailEdit.getTeacherAttach().getAudioList());
                    mAudioList.clear();
                    // Audio attachments become list rows with typeId "2" and are kept in
                    // mAudioList with type 2.
                    for (OffLineHwTeacherAttachItem item : mHomeworkDetailEdit.getTeacherAttach().getAudioList()) {
                        //1图片2音频3视频4资源
                        ScDiscBean bean = new ScDiscBean();
                        bean.setFileName(item.getFileName());
                        bean.setFileDownUrl(item.getUrl());
                        bean.setTypeId("2");
                        bean.setFilePath(item.getUrl());
                        bean.setTotalDuration(item.getLength());
                        mHomeworkSourceBeanListResources.add(bean);
                        OffLineSubmitBean.AddAttachments.AlbumAudioResourceBean attachmentItem = new OffLineSubmitBean.AddAttachments.AlbumAudioResourceBean();
                        attachmentItem.setName(item.getFileName());
                        attachmentItem.setResourceId(item.getResourceId());
                        attachmentItem.setResourceType(item.getResourceType());
                        attachmentItem.setUrl(item.getUrl());
                        attachmentItem.setLength(item.getLength());
                        attachmentItem.setType(2);
                        mAudioList.add(attachmentItem);
                    }
                }

                if (CollectionUtils.isNotEmpty(mHomeworkDetailEdit.getTeacherAttach().getResourceList())) {
                    mTeacherResourceList.addAll(mHomeworkDetailEdit.getTeacherAttach().getResourceList());
                    mResourceList.clear();
                    // Other resources become list rows with typeId "8" and type 4.
                    for (OffLineHwTeacherAttachItem item : mHomeworkDetailEdit.getTeacherAttach().getResourceList()) {
                        //1图片2音频3视频4资源
                        ScDiscBean bean = new ScDiscBean();
                        bean.setFileName(item.getFileName());
                        bean.setFileDownUrl(item.getUrl());
                        bean.setFilePath(item.getUrl());
                        bean.setTypeId("8");
                        mHomeworkSourceBeanListResources.add(bean);
                        OffLineSubmitBean.AddAttachments.AlbumAudioResourceBean attachmentItem = new OffLineSubmitBean.AddAttachments.AlbumAudioResourceBean();
                        attachmentItem.setName(item.getFileName());
                        attachmentItem.setResourceId(item.getResourceId());
                        attachmentItem.setResourceType(item.getResourceType());
                        attachmentItem.setUrl(item.getUrl());
                        attachmentItem.setLength(item.getLength());
                        attachmentItem.setType(4);
                        mResourceList.add(attachmentItem);
                    }
                }

                mHomeworkSourceAdapter.notifyDataSetChanged();
            }

            etTextContent.setText(mHomeworkDetailEdit.getHomeworkContent());
            etTextContent.setSelection(etTextContent.getText().toString().length());
            // Must be numeric: Integer.parseInt below uses it as an index into the submit-type
            // labels.
            mHomeworkFlag = mHomeworkDetailEdit.getOffHomeworkFlag();
            mEventHomeworkSubmitType.setKeyBoardType(mHomeworkDetailEdit.getTextFlag());
            if (mHomeworkFlag.equals(String.valueOf(5)) && CollectionUtils.isNotEmpty(mHomeworkDetailEdit.getTextList())) {
                mEventHomeworkSubmitType.setContents((ArrayList) mHomeworkDetailEdit.getTextList());
            }
            // Indexes the label array with the parsed flag, e.g. flag "5" shows the sixth label.
            tvSubmitType.setText(TypeConfigConstant.OFFLINE_HOMEWORK_TASK_SUBMIT_VALUES[Integer.parseInt(mHomeworkFlag)]);//2提交方式
            mTargetType = mHomeworkDetailEdit.getTargetType();//布置对象
            mHomeworkId = mHomeworkDetailEdit.getHomeworkId();//作业id
            // MODE_ARRANGE with a homework copies it as a new one: the id is cleared and fresh
            // time defaults are requested from the server.
            if (mMode == MODE_ARRANGE) {
                mHomeworkId = 0;
                mRequestMode.getArrangeOnlineHomework(mSubject, "99", "");
            } else {
                // MODE_EDIT keeps the homework's own times and id; the class field loses its arrow
                // because class selection is blocked in onClick.
                tvSave.setText("保存");
                tvClasses.setCompoundDrawables(null, null, null, null);
                mStartTime = mHomeworkDetailEdit.getStartTime();//单次时间
                mEndTime = mHomeworkDetailEdit.getEndTime();//单次时间
                if (!TextUtils.isEmpty(mHomeworkDetailEdit.getStartTime())) {
                    tvStartTime.setText(DateShowUtils.StartDateShow(mHomeworkDetailEdit.getStartTime(), mD_value));
                    tvEndTime.setText(DateShowUtils.StartDateShow(mHomeworkDetailEdit.getEndTime(), mD_value));
                }
                // The single/multiple switch is hidden; only the pane matching the homework's type
                // stays visible, styled as a card.
                llSingleMoreSwitch.setVisibility(View.GONE);

                if ("97".equals(mHomeworkDetailEdit.getHomeworkType())) {
                    llMore.setBackgroundResource(R.drawable.round_corner_white_bg_with_shadow_radius8);
                    llMore.setPadding(ConvertUtils.dp2px(25), ConvertUtils.dp2px(5), ConvertUtils.dp2px(25), ConvertUtils.dp2px(10));
                    llSingle.setVisibility(View.GONE);
                    llMore.setVisibility(View.VISIBLE);
                } else {
                    llSingle.setBackgroundResource(R.drawable.round_corner_white_bg_with_shadow_radius8);
                    llSingle.setPadding(ConvertUtils.dp2px(25), ConvertUtils.dp2px(5), ConvertUtils.dp2px(25), ConvertUtils.dp2px(10));
                    llSingle.setVisibility(View.VISIBLE);
                    llMore.setVisibility(View.GONE);
                }
            }
            // Multi-day times and day counts are taken from the homework when present; a parse
            // failure leaves the defaults.
            if (!TextUtils.isEmpty(mHomeworkDetailEdit.getMoreStartTime())) {
                mMoreStartTime = mHomeworkDetailEdit.getMoreStartTime();
                mMoreEndTime = mHomeworkDetailEdit.getMoreEndTime();
                try {
                    mMoreStartDate = TimeUtils.dateFormat11.parse(mMoreStartTime);
                    mMoreEndDate = TimeUtils.dateFormat11.parse(mMoreEndTime);
                    int[] workingDaysBetweenTwoDates2 = DateShowUtils.getWorkingDaysBetweenTwoDates(mMoreStartDate, mMoreEndDate);
                    mMoreTotalDays = workingDaysBetweenTwoDates2[0];
                    mMoreWorkDays = workingDaysBetweenTwoDates2[1];
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            // Switches the form to multi-day like tapping tv_more, without the click.
            if ("97".equals(mHomeworkDetailEdit.getHomeworkType())) {
                mHomeworkType = "97";
                tvSingle.setTextColor(ContextCompat.getColor(context, R.color.bdc4cb));
                tvSingle.setBackgroundResource(R.drawable.round_corner_solid_40_white_top_radius_8);
                tvMore.setTextColor(ContextCompat.getColor(context, R.color.f14bf5c));
                tvMore.setBackgroundResource(R.drawable.icon_home_work_tab_right);
                llSingle.setVisibility(View.GONE);
                llMore.setVisibility(View.VISIBLE);
                initHomeworkConfig();
            }
            // A group on the homework replaces the class targets: target type "3" with the group
            // id alone.
            mGroup = mHomeworkDetailEdit.getGroup();
            mSelectedClasses.clear();
            setGrade(mHomeworkDetailEdit.getGrade());
            mTargetIds.clear();
            String className = "";
            // Class names are joined with "、" and their ids become the target list, e.g. A and B
            // give "A、B".
            if (CollectionUtils.isNotEmpty(mHomeworkDetailEdit.getClasses())) {
                for (OffLineHwClassesBean classesBean : mHomeworkDetailEdit.getClasses()) {
                    ClassBean classBean = new ClassBean();
                    classBean.setClassId(classesBean.getClassId());
                    classBean.setClassCode(classesBean.getClassCode());
                    classBean.setClassName(classesBean.getClassName());
                    classBean.setClassSeq(classesBean.getClassSeq());
                    mSelectedClasses.add(classBean);
                    if (!TextUtils.isEmpty(className)) {
                        className += "、";
                    }
                    className += classBean.getClassName();
                    mTargetIds.add(classesBean.getClassId());
                }
            }
            if (mGroup != null) {
                mTargetType = "3";
                mTargetIds.clear();
                mTargetIds.add(mGroup.getGroupId());
                tvClasses.setText(mGroup.getGroupName());
            } else {
                tvClasses.setText(className);
                mTargetType = "1";
            }
            setSubmitBackgroundColor();
        }
        // Runs for every path so the interval label and repeat text match mMoreStartDate,
        // mMoreEndDate and the day counts.
        updateIntervalTime();
        updateRepeatText();
        initStartTimePickerView();
        initEndTimePickerView();
    }

    /**
     * Derives the string times sent on save from the dates and shows both in dateFormat12; a null
     * date leaves both unchanged.
     */
    private void updateIntervalTime() {
        if (mMoreStartDate != null && mMoreEndDate != null) {
            mMoreStartTime = TimeUtils.getDateFormatTime(mMoreStartDate, TimeUtils.dateFormat11);
            mMoreEndTime = TimeUtils.getDateFormatTime(mMoreEndDate, TimeUtils.dateFormat11);
            tvSignIntervalTime.setText(TimeUtils.dateFormat12.format(mMoreStartDate) + "-" + TimeUtils.dateFormat12.format(mMoreEndDate));
        }
    }

    /**
     * Shows the number of sign-in days for the repeat type; an unknown type leaves the text as it
     * was.
     */
    private void updateRepeatText() {
        switch (mRepeatType) {
            case 1:
                tvSignRepeat.setText("每日（需打卡" + mMoreTotalDays + "天）");
                break;
            case 2:
                tvSignRepeat.setText("平常日（需打卡" + mMoreWorkDays + "天）");
                break;
            case 3:
                // Weekend days are all days minus working days, e.g. 7 total and 5 working gives
                // 2.
                tvSignRepeat.setText("双休日（需打卡" + (mMoreTotalDays - mMoreWorkDays) + "天）");
                break;
            default:

                break;
        }
    }

    /**
     * 重置，防止被外部Picker修改
     */
    private void initDefaultPicker() {
        // These are static defaults of the picker library, so every picker created afterwards in
        // the process uses them.
        PickerView.sDefaultVisibleItemCount = 5;
        PickerView.sDefaultItemSize = 44;
        PickerView.sDefaultIsCirculation = false;
        PickerView.sOutTextSize = 15;
        PickerView.sCenterTextSize = 15;
        PickerView.sCenterColor = 0xff000000;
        PickerView.sOutColor = 0xff888888;

        int defaultPadding = Util.dip2px(this, 10);
        // Padding of 10 dp on all sides, converted to pixels for this screen.
        BasePicker.sDefaultPaddingRect = new Rect(defaultPadding, defaultPadding, defaultPadding, defaultPadding);
        BasePicker.sDefaultPickerBackgroundColor = 0xffffffff;
        BasePicker.sDefaultCanceledOnTouchOutside = false;

        DefaultCenterDecoration.sDefaultLineWidth = 1;
        DefaultCenterDecoration.sDefaultLineColor = Color.parseColor("#fff6f6f6");
        DefaultCenterDecoration.sDefaultMarginRect = new Rect(Util.dip2px(this, 0), -Util.dip2px(this, 2), Util.dip2px(this, 0), -Util.dip2px(this, 2));
    }

    /**
     * Created in loadViewLayout; the time choice itself goes through mStartTimePicker and
     * mEndTimePicker.
     */
    private MyTimeViewPopupWindow mBeginTimeViewPopup;
    private MyTimeViewPopupWindow mEndTimeViewPopup;

    /**
     * Builds the start picker: a range from now to now plus 1000 × 60 × 60 × 24 × 90 =
     * 7,776,000,000 ms (90 days), a minute offset of 30, and day labels for today, tomorrow or
     * mDateFormat.
     */
    private void initStartTimePickerView() {
        //开始时间
        mStartTimePicker = new TimePicker.Builder(context, 96, new TimePicker.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(TimePicker picker, Date date) {
                // The chosen date is stored in dateFormat11 and shown formatted like the other
                // time labels.
                mStartTime = TimeUtils.getDateFormatTime(date, TimeUtils.dateFormat11);
                tvStartTime.setText(DateShowUtils.dateToString(DateShowUtils.sdf.format(date), 0));
                // An end within 30 of the new start by getTimeInterval is pushed to start +
                // 1,800,000 ms. Example: start 10:00, end 10:15 becomes 10:30.
                if (TimeUtils.getTimeInterval(mEndTime, mStartTime, TimeUtils.dateFormat11) < 30) {
                    long l = TimeUtils.getLongDate(mStartTime, TimeUtils.dateFormat11) + MIN_END_TIME_MODULUS;
                    mEndTime = DateShowUtils.sdf.format(new Date(l));
                    tvEndTime.setText(DateShowUtils.dateToString(mEndTime, 0));
                }
            }
        }).setContainsEndDate(false).setSelectedDate(System.currentTimeMillis()).setTimeMinuteOffset(30)
                // 当前时间-三个月内
                .setRangDate(System.currentTimeMillis(), System.currentTimeMillis() + 1000L * 60 * 60 * 24 * 90)
                .setFormatter(new TimePicker.DefaultFormatter() {
                    @Override
                    public CharSequence format(TimePicker picker, int unit, int value, long time) {
                        // Only unit 32 gets a custom label, from the day offset to now: 0 gives
                        // 今天, 1 gives 明天, any other the mDateFormat text; all other units use the
                        // default formatter.
                        if (unit == 32) {
                            int offset = DateUtil.getDayOffset(time, System.currentTimeMillis());
                            if (offset == 0) {
                                return "今天";
                            } else if (offset == 1) {
                                return "明天";
                            } else {
                                return mDateFormat.format(time);
                            }
                        }
                        return super.format(picker, unit, value, time);
                    }
                }).create("开始时间");
    }

    /**
     * Same setup as the start picker; choosing an end does not move the start.
     */
    private void initEndTimePickerView() {

        //结束时间
        mEndTimePicker = new TimePicker.Builder(context, 96, new TimePicker.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(TimePicker picker, Date date) {
                // No check against the start here; the save button compares end with server time
                // and the six-hour threshold.
                mEndTime = TimeUtils.getDateFormatTime(date, TimeUtils.dateFormat11);
                tvEndTime.setText(DateShowUtils.dateToString(DateShowUtils.sdf.format(date), 0));
            }
        }).setContainsEndDate(false).setSelectedDate(System.currentTimeMillis()).setTimeMinuteOffset(30)
                .setRangDate(System.currentTimeMillis(), System.currentTimeMillis() + 1000L * 60 * 60 * 24 * 90)
                .setFormatter(new TimePicker.DefaultFormatter() {
                    @Override
                    public CharSequence format(TimePicker picker, int unit, int value, long time) {
                        // Same day labels as the start picker.
                        if (unit == 32) {
                            int offset = DateUtil.getDayOffset(time, System.currentTimeMillis());
                            if (offset == 0) {
                                return "今天";
                            } else if (offset == 1) {
                                return "明天";
                            } else {
                                return mDateFormat.format(time);
                            }
                        }
                        return super.format(picker, unit, value, time);
                    }
                }).create("结束时间");

    }

    /**
     * Empty or null grades are ignored, so an earlier grade stays.
     */
    private void setGrade(String g) {
        if (!TextUtils.isEmpty(g)) {
            mGrade = g;
        }
    }

    /**
     * Shows the selected classes joined by "、", takes the grade of the first one, and rebuilds
     * mTargetIds from all of them, then re-checks the save button.
     */
    private void showClassList() {
        String className = "";
        for (int i = 0; i < mSelectedClasses.size(); i++) {
            if (i != 0) {
                className += "、";
            }
            className += mSelectedClasses.get(i).getClassName();
        }
        tvClasses.setText(className);

        // With no class selected, the grade keeps its previous value.
        if (mSelectedClasses.size() > 0) {
            setGrade(mSelectedClasses.get(0).getGrade());
        }

        mTargetIds.clear();
        for (int i = 0; i < mSelectedClasses.size(); i++) {
            mTargetIds.add(mSelectedClasses.get(i).getClassId());
        }
        setSubmitBackgroundColor();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {

        }
        return false;
    }

    /**
     * Save is enabled only with a class or group, a submit type, a target type and non-empty text.
     */
    private void setSubmitBackgroundColor() {
        if ((mSelectedClasses.size() > 0 || mGroup != null)
                && !TextUtils.isEmpty(mHomeworkFlag) && !TextUtils.isEmpty(mTargetType)
                && !TextUtils.isEmpty(etTextContent.getText().toString())) {
            tvSave.setClickable(true);
            tvSave.setBackgroundResource(R.drawable.round_corner_green_solid_radius24);
        } else {
            tvSave.setClickable(false);
            tvSave.setBackgroundResource(R.drawable.round_corner_bdc4cb_solid_radius24);
        }
    }

    @SingleClick
    @Override
    public void onClick(View v) {
        // @SingleClick guards each branch against repeated taps.
        switch (v.getId()) {
            case R.id.select_class_layout://选择班级
                hideIM();
                // In MODE_EDIT the target cannot change, so the selection screen never opens.
                if (mMode == MODE_EDIT) {
                    return;
                }
                Intent selectClassesIntent = new Intent(context, SelectClasses.class);
                selectClassesIntent.putExtra("selected_class", mSelectedClasses);
                selectClassesIntent.putExtra("grade", mGrade);
                selectClassesIntent.putExtra("subject", mSubject);
                startActivityForResult(selectClassesIntent, REQUEST_CODE_SELECT_STUDENT);
                break;
            case R.id.start_time_layout://开始时间
                // The start picker opens at the current start; the end picker opens at start + 30
                // minutes rather than at the current end.
                mStartTimePicker.setSelectedDate(TimeUtils.getLongDate(mStartTime, TimeUtils.dateFormat11));
                mStartTimePicker.show();
                break;
            case R.id.end_time_layout://结束时间
                mEndTimePicker.setSelectedDate(TimeUtils.getLongDate(mStartTime, TimeUtils.dateFormat11) + MIN_END_TIME_MODULUS);
                mEndTimePicker.show();
                break;
            case R.id.ll_choose_voice://录音
                // The cap counts grid items plus list rows together.
                if (currentSelectResourceSize() >= maxImageOrVideoNumber) {
                    ToastUtils.showLong("每次作业只可附带" + maxImageOrVideoNumber + "个文件");
                    return;
                }

                // Only one own recording is allowed, recognized by the generated "…老师的录音" file
                // name.
                boolean isHasAudioOwnResource = false;
                if (!CollectionUtils.isEmpty(mHomeworkSourceBeanListResources)) {
                    for (ScDiscBean bean : mHomeworkSourceBeanListResources) {
                        if (!TextUtils.isEmpty(userInfo.getRealName()) && (userInfo.getRealName().replace("老师", "") + "老师的录音").equals(bean.getFileName())) {
                            isHasAudioOwnResource = true;
                            break;
                        }
                    }
                }
                if (isHasAudioOwnResource) {
                    ToastUtils.showLong("已经添加过自主录音");
                    return;
                }
                openRecordView();
                break;
            case R.id.ll_choose_photo://拍照
                hideIM();
                // The gallery may add up to max minus current items, e.g. a cap of 9 with 4 chosen
                // allows 5; both camera and gallery return with request code 101.
                if (currentSelectResourceSize() >= maxImageOrVideoNumber) {
                    ToastUtils.showLong("每次作业只可附带" + maxImageOrVideoNumber + "个文件");
                    return;
                }

                // 相册
                PopupTakePhoto popupSelectPhoto = new PopupTakePhoto(this);
                popupSelectPhoto.setOnClickSelectListener(new PopupTakePhoto.OnClickSelectListener() {
                    @Override
                    public void takePhoto() {
                        EasyPhotos.createCamera(Arrange.this, false)
                                .setFileProviderAuthority("com.up360.teacher.android.activity.fileprovider")
                                .start(101);
                    }

                    @Override
                    public void selectGallery() {
                        // Videos are allowed, and the count is computed when the gallery opens.
                        EasyPhotos.createAlbum(Arrange.this, false, false, GlideEngine.getInstance())
                                .setCount(maxImageOrVideoNumber - currentSelectResourceSize())
                                .setVideo(true)
                                .start(101);
                    }
                });
                popupSelectPhoto.showPopup();
                break;
            case R.id.ll_choose_resource://选择资源
                if (currentSelectResourceSize() >= maxImageOrVideoNumber) {
                    ToastUtils.showLong("每次作业只可附带" + maxImageOrVideoNumber + "个文件");
                    return;
                }
                // Results return through EventFinishSelectSourceList and are merged in
                // eventHomeworkResourceFileList.
                startActivity(new Intent(context, ResourceFileListActivity.class)
                        .putExtra("maxCanSelectSize", maxImageOrVideoNumber - currentSelectResourceSize()));
                break;
            case R.id.ll_choose_storage://选择云存储
                if (currentSelectResourceSize() >= maxImageOrVideoNumber) {
                    ToastUtils.showLong("每次作业只可附带" + maxImageOrVideoNumber + "个文件");
                    return;
                }
                // The root folder is put on the shared folder stack once and the shared file map
                // is cleared before browsing; picks return through EventHomeworkScInfo.
                IntentFolder folder = new IntentFolder("-1", "0", true);
                if (!MyApplication.folderList.contains(folder)) {
                    MyApplication.folderList.add(folder);
                }
                MyApplication.mapScDiscFileList.clear();
                startActivity(new Intent(context, SCFileListActivity.class).putExtra("intent_file_dir", folder)
                        .putExtra("maxCanSelectSize", maxImageOrVideoNumber - currentSelectResourceSize()));
                break;
            // Switches to a single task; the config is re-read, which again sets the attachment
            // cap.
            case R.id.tv_single:
                mHomeworkType = "99";
                tvSingle.setTextColor(ContextCompat.getColor(context, R.color.f14bf5c));
                tvSingle.setBackgroundResource(R.drawable.icon_home_work_tab_left);

                tvMore.setTextColor(ContextCompat.getColor(context, R.color.bdc4cb));
                tvMore.setBackgroundResource(R.drawable.round_corner_solid_40_white_top_radius_8);

                llSingle.setVisibility(View.VISIBLE);
                llMore.setVisibility(View.GONE);
                initHomeworkConfig();
                break;
            case R.id.tv_more:

                // Switches to multi-day sign-in; the submit path then sends the interval and
                // repeat type.
                mHomeworkType = "97";
                tvSingle.setTextColor(ContextCompat.getColor(context, R.color.bdc4cb));
                tvSingle.setBackgroundResource(R.drawable.round_corner_solid_40_white_top_radius_8);

                tvMore.setTextColor(ContextCompat.getColor(context, R.color.f14bf5c));
                tvMore.setBackgroundResource(R.drawable.icon_home_work_tab_right);

                llSingle.setVisibility(View.GONE);
                llMore.setVisibility(View.VISIBLE);
                initHomeworkConfig();
                break;
            case R.id.submit_type_layout://作业提交方式
                hideIM();
                // The screen gets the current text list and keyboard type; the choice returns as
                // an EventHomeworkSubmitType event.
                startActivity(new Intent(this, TaskSubmitTypeActivity.class)
                        .putExtra("HomeworkSubmitTextList", mEventHomeworkSubmitType.getContents())
                        .putExtra("keyboardType", mEventHomeworkSubmitType.getKeyBoardType()));
                break;
            case R.id.ll_sign_interval://所有日程
                // Choosing a range recomputes both day counts and refreshes the interval and
                // repeat labels.
                PopupCalendarInterval popupCalendarInterval = new PopupCalendarInterval(this);
                popupCalendarInterval.initStartAndEndData(mMoreStartDate, mMoreEndDate);
                popupCalendarInterval.setOnClickSelectListener(new PopupCalendarInterval.OnClickSelectListener() {
                    @Override
                    public void selectInterval(Date startDate, Date endDate) {
                        mMoreStartDate = startDate;
                        mMoreEndDate = endDate;
                        int[] workingDaysBetweenTwoDates = DateShowUtils.getWorkingDaysBetweenTwoDates(mMoreStartDate, mMoreEndDate);
                        mMoreTotalDays = workingDaysBetweenTwoDates[0];
                        mMoreWorkDays = workingDaysBetweenTwoDates[1];
                        updateIntervalTime();
                        updateRepeatText();
                    }

                    @Override
                    public void cancel() {

                    }
                });
                // Without a stored config the calendar shows its own default of 6 months.
                popupCalendarInterval.showPopup(mHomeworkConfigInfo != null ? mHomeworkConfigInfo.getPublish().getClockIn().getCalendarMonths() : 6);
                break;
            // The popup starts at the current repeat type; the choice only changes mRepeatType and
            // its label.
            case R.id.ll_sign_repeat:
                PopupAssignHomework popupAssignHomework = new PopupAssignHomework(this);
                popupAssignHomework.setOnClickSelectListener(new PopupAssignHomework.OnClickSelectListener() {
                    @Override
                    public void onSelectAssignType(int classType) {
                        mRepeatType = classType;
                        updateRepeatText();
                    }
                });
                popupAssignHomework.showPopup(mRepeatType);
                break;
        }
    }

    /**
     * Hides the keyboard first and shows the recorder at the bottom only if it is not already
     * showing.
     */
    private void openRecordView() {
        hideIM();
        if (!mAudioRecordPopupWindow.isShowing()) {
            mAudioRecordPopupWindow.showAtLocation(mMainLayout, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Three-column grid over mSelectedPhotos with delete buttons; taps on the delete icon or the
     * photo go to the child-click listener.
     */
    private void initPhotos() {
        mPhotoHomeWorkGridAdapter = new PhotoHomeWorkGridAdapter(R.layout.item_ui_h2_offline_image_video, mSelectedPhotos);
        mPhotoHomeWorkGridAdapter.setShowDelete(true);
        rvPhotoVideo.setLayoutManager(new GridLayoutManager(this, 3));
        rvPhotoVideo.setAdapter(mPhotoHomeWorkGridAdapter);
        mPhotoHomeWorkGridAdapter.addChildClickViewIds(R.id.iv_delete, R.id.iv_photo);
        mPhotoHomeWorkGridAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_delete:
                        // Local files are removed from the pending lists and, if an earlier failed
                        // save had uploaded them, from the upload lists too.
                        if (mUploadLocalPhotos.contains(mSelectedPhotos.get(position))) {
                            mUploadLocalPhotos.remove(mSelectedPhotos.get(position));
                            removeUploaded(mAlbumListUpload, mSelectedPhotos.get(position).getFullUrl());
                        }
                        if (mUploadLocalVideos.contains(mSelectedPhotos.get(position))) {
                            mUploadLocalVideos.remove(mSelectedPhotos.get(position));
                            removeUploaded(mVideoListUpload, mSelectedPhotos.get(position).getFullUrl());
                        }
                        //删除相册
                        if (CollectionUtils.isNotEmpty(mAlbumList)) {
                            // Server-side items are matched by their URL equal to the bean's
                            // imagePath, which for those items holds the URL.
                            for (OffLineSubmitBean.AddAttachments.AlbumAudioResourceBean mAlbumItem : mAlbumList) {
                                if (!TextUtils.isEmpty(mSelectedPhotos.get(position).getImagePath()) &&
                                        mSelectedPhotos.get(position).getImagePath().equals(mAlbumItem.getUrl())) {
                                    mAlbumList.remove(mAlbumItem);
                                    break;
                                }
                            }
                        }

                        if (CollectionUtils.isNotEmpty(mVideoList)) {
                            for (OffLineSubmitBean.AddAttachments.AlbumAudioResourceBean mVideoItem : mVideoList) {
                                if (!TextUtils.isEmpty(mSelectedPhotos.get(position).getImagePath()) &&
                                        mSelectedPhotos.get(position).getImagePath().equals(mVideoItem.getUrl())) {
                                    mVideoList.remove(mVideoItem);
                                    break;
                                }
                            }
                        }

                        // The edited homework's own entry is dropped as well.
                        if (CollectionUtils.isNotEmpty(mTeacherAlbumList)) {
                            for (OffLineHwTeacherAttachItem mVideoItem : mTeacherAlbumList) {
                                if (!TextUtils.isEmpty(mSelectedPhotos.get(position).getImagePath()) &&
                                        mSelectedPhotos.get(position).getImagePath().equals(mVideoItem.getUrl())) {
                                    mTeacherAlbumList.remove(mVideoItem);
                                    break;
                                }
                            }
                        }


                        // A cloud item is matched by its url, which initFromScResource sets from
                        // the thumbnail URL.
                        if (CollectionUtils.isNotEmpty(mUploadResources)) {
                            for (OffLineHwResourceUploadItemBean mResourceListItem : mUploadResources) {
                                if (!TextUtils.isEmpty(mSelectedPhotos.get(position).getImagePath()) &&
                                        mSelectedPhotos.get(position).getImagePath().equals(mResourceListItem.getUrl())) {
                                    mUploadResources.remove(mResourceListItem);
                                    break;
                                }
                            }
                        }

                        // Removed last, since every lookup above reads
                        // mSelectedPhotos.get(position).
                        mSelectedPhotos.remove(position);
                        mPhotoHomeWorkGridAdapter.notifyDataSetChanged();
                        break;
                    default:
                        // Items without a MIME type do not open a preview.
                        intentPictureBeans.clear();
                        String mimeType = mSelectedPhotos.get(position).getMimeType();
                        if (TextUtils.isEmpty(mimeType)) {
                            return;
                        }
                        if (mimeType.startsWith("video")) {
                            ScDiscBean scDiscBean = new ScDiscBean();
                            scDiscBean.setDiscId(mSelectedPhotos.get(position).getDiscId());
                            scDiscBean.setFilePath(mSelectedPhotos.get(position).getFilePath());
                            startActivity(new Intent(Arrange.this, PreviewVideoActivity.class).putExtra("ScDiscBean", scDiscBean));
                        } else if (mimeType.startsWith("image")) {
                            // The preview gets only images, and the start index is the tapped
                            // image's place among them. Example: image A, video B, image C, tap C
                            // gives list A, C at position 1.
                            int startPosition = 0;
                            for (PictureBean picture : mSelectedPhotos) {
                                String mimeType1 = picture.getMimeType();
                                if (!TextUtils.isEmpty(mimeType1) && mimeType1.startsWith("image")) {
                                    // 有的拍照没有path
                                    intentPictureBeans.add(picture);
                                    if (!TextUtils.isEmpty(picture.getImagePath()) && picture.getImagePath().equals(mSelectedPhotos.get(position).getImagePath())) {
                                        startPosition = intentPictureBeans.size() - 1;
                                    }
                                }
                            }
                            Bundle bundle = new Bundle();
                            bundle.putInt("position", startPosition);
                            bundle.putSerializable("listPics", intentPictureBeans);
                            Intent intent1 = new Intent(context, PreviewImageActivity.class);
                            intent1.putExtras(bundle);
                            startActivity(intent1);
                        }
                        break;
                }

            }
        });
    }


    @Override
    protected void onActivityResult(int req, int res, Intent data) {
        super.onActivityResult(req, res, data);
        // The list of chosen photos replaces the current one entirely.
        if (REQUEST_OPEN_PICTURE == req) {
            if (res == RESULT_OK) {
                mSelectedPhotos.clear();
                mSelectedPhotos.addAll((ArrayList<PictureBean>) data.getExtras().getSerializable("selected_photos"));
                mPhotoHomeWorkGridAdapter.notifyDataSetChanged();
            }
        } else if (req == REQUEST_CODE_SELECT_STUDENT) {
            if (res == RESULT_OK) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    ArrayList<ClassBean> classList = (ArrayList<ClassBean>) bundle.getSerializable("classes");
                    HomeworkGroupBean group = (HomeworkGroupBean) bundle.getSerializable("group");
                    mGroup = null;
                    mSelectedClasses.clear();
                    if (classList != null && classList.size() > 0) {
                        mSelectedClasses.addAll(classList);
                        showClassList();
                        mTargetType = String.valueOf(1);
                    } else if (group != null) {
                        mGroup = group;
                        setGrade(mGroup.getGrade());
                        mSelectedClasses.clear();
                        tvClasses.setText(mGroup.getGroupName());
                        mTargetType = String.valueOf(3);
                        mTargetIds.clear();
                        mTargetIds.add(mGroup.getGroupId());
                    }
                    setSubmitBackgroundColor();
                }
            }
        } else if (req == 101) {//图片选择
            if (res == RESULT_OK) {
                ArrayList<Photo> mResources = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
                int i = 0;
                boolean isHasLongVideo = false;
                // Every kept item is added to the grid and, by MIME prefix, to the image or video
                // upload list, each only when not already present.
                while (i < mResources.size()) {
                    PictureBean item = new PictureBean();
                    if (mResources.get(i).duration > (10 * 60 * 1000)) {
                        isHasLongVideo = true;
                        i++;
                        continue;
                    }
                    item.setUrlThumb(mResources.get(i).path);
                    item.setImagePath(mResources.get(i).path);
                    item.setMimeType(mResources.get(i).type.toLowerCase());
                    item.setLength(mResources.get(i).duration);
                    item.setFilePath(mResources.get(i).path);
                    if (!mSelectedPhotos.contains(item)) {
                        mSelectedPhotos.add(item);
                    }
                    if (item.getMimeType().startsWith("image")) {
                        if (!mUploadLocalPhotos.contains(item)) {
                            mUploadLocalPhotos.add(item);
                        }
                    } else if (item.getMimeType().startsWith("video")) {
                        if (!mUploadLocalVideos.contains(item)) {
                            mUploadLocalVideos.add(item);
                        }
                    }
                    i++;
                }
                if (isHasLongVideo) {
                    dialogDilatation("已过滤超过10分钟的视频");
                }
                mPhotoHomeWorkGridAdapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * The adapter is created once; layout manager, adapter and listeners are set on every call.
     */
    private void initHomeworkAdapter() {
        if (mHomeworkSourceAdapter == null) {
            mHomeworkSourceAdapter = new HomeworkSourceAdapter(mHomeworkSourceBeanListResources);
        }
        rvAudioOthers.setLayoutManager(new LinearLayoutManager(context));
        rvAudioOthers.setAdapter(mHomeworkSourceAdapter);
        mHomeworkSourceAdapter.addChildClickViewIds(R.id.iv_delete, R.id.ll_resource);
        mHomeworkSourceAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                switch (view.getId()) {
                    // Removes the tapped row from every list that may hold it, matched by its
                    // download URL: existing resources, teacher audio, cloud items, existing audio
                    // and local recordings.
                    case R.id.iv_delete://删除资源
                        if (CollectionUtils.isNotEmpty(mResourceList)) {
                            for (OffLineSubmitBean.AddAttachments.AlbumAudioResourceBean mResourceListItem : mResourceList) {
                                if (!TextUtils.isEmpty(mHomeworkSourceBeanListResources.get(i).getFileDownUrl()) &&
                                        mHomeworkSourceBeanListResources.get(i).getFileDownUrl().equals(mResourceListItem.getUrl())) {
                                    mResourceList.remove(mResourceListItem);
                                    break;
                                }
                            }
                        }

                        if (CollectionUtils.isNotEmpty(mTeacherAudioList)) {
                            for (OffLineHwTeacherAttachItem mResourceListItem : mTeacherAudioList) {
                                if (!TextUtils.isEmpty(mHomeworkSourceBeanListResources.get(i).getFileDownUrl()) &&
                                        mHomeworkSourceBeanListResources.get(i).getFileDownUrl().equals(mResourceListItem.getUrl())) {
                                    mTeacherAudioList.remove(mResourceListItem);
                                    break;
                                }
                            }
                        }

                        if (CollectionUtils.isNotEmpty(mUploadResources)) {
                            for (OffLineHwResourceUploadItemBean mResourceListItem : mUploadResources) {
                                if (!TextUtils.isEmpty(mHomeworkSourceBeanListResources.get(i).getFileDownUrl()) &&
                                        mHomeworkSourceBeanListResources.get(i).getFileDownUrl().equals(mResourceListItem.getUrl())) {
                                    mUploadResources.remove(mResourceListItem);
                                    break;
                                }
                            }
                        }

                        if (CollectionUtils.isNotEmpty(mAudioList)) {
                            for (OffLineSubmitBean.AddAttachments.AlbumAudioResourceBean mAudioListItem : mAudioList) {
                                if (!TextUtils.isEmpty(mHomeworkSourceBeanListResources.get(i).getFileDownUrl()) &&
                                        mHomeworkSourceBeanListResources.get(i).getFileDownUrl().equals(mAudioListItem.getUrl())) {
                                    mAudioList.remove(mAudioListItem);
                                    break;
                                }
                            }
                        }

                        // A local recording is matched by its audio path, because its fileDownUrl
                        // was set to that path in onSave.
                        if (CollectionUtils.isNotEmpty(mUploadLocalAudios)) {
                            for (AudioBean audioItem : mUploadLocalAudios) {
                                if (!TextUtils.isEmpty(mHomeworkSourceBeanListResources.get(i).getFileDownUrl()) &&
                                        mHomeworkSourceBeanListResources.get(i).getFileDownUrl().equals(audioItem.getAudioPath())) {
                                    mUploadLocalAudios.remove(audioItem);
                                    // Uploaded by an earlier try that failed: no longer attached.
                                    for (OffLineSubmitBean.AddAttachments.AlbumAudioResourceBean uploaded : mAudioListUpload) {
                                        if (!TextUtils.isEmpty(uploaded.getUrl()) && uploaded.getUrl().equals(audioItem.getFullUrl())) {
                                            mAudioListUpload.remove(uploaded);
                                            break;
                                        }
                                    }
                                    break;
                                }
                            }
                        }

                        // Removed last because the lookups above index
                        // mHomeworkSourceBeanListResources with i.
                        mHomeworkSourceBeanListResources.remove(i);
                        mHomeworkSourceAdapter.notifyItemRemoved(i);
                        break;
                    case R.id.ll_resource:
                        // Only rows of type OTHER open a preview: without a disc id the
                        // resource-library preview, with one the cloud transfer screen.
                        if (mHomeworkSourceBeanListResources.get(i).getItemType() == ScDiscBean.OTHER) {
                            if (TextUtils.isEmpty(mHomeworkSourceBeanListResources.get(i).getDiscId())) {
                                startActivity(new Intent(Arrange.this, ResourceFilePreviewDetailActivity.class)
                                        .putExtra("isFormHomeWork", true)
                                        .putExtra("ScDiscBean", (Serializable) mHomeworkSourceBeanListResources.get(i)));
                            } else {
                                startActivity(new Intent(Arrange.this, SCTransferDetailActivity.class)
                                        .putExtra("isFormHomeWork", true)
                                        .putExtra("ScDiscBean", (Serializable) mHomeworkSourceBeanListResources.get(i)));
                            }
                        }
                        break;
                }
            }
        });

        // Deletion requested by the adapter itself clears the same lists as the delete icon,
        // except local recordings.
        mHomeworkSourceAdapter.setOnItemDealClickListener(new HomeworkSourceAdapter.OnItemDealClickListener() {
            @Override
            public void onDelete(int position) {
                if (CollectionUtils.isNotEmpty(mResourceList)) {
                    for (OffLineSubmitBean.AddAttachments.AlbumAudioResourceBean mResourceListItem : mResourceList) {
                        if (!TextUtils.isEmpty(mHomeworkSourceBeanListResources.get(position).getFileDownUrl()) &&
                                mHomeworkSourceBeanListResources.get(position).getFileDownUrl().equals(mResourceListItem.getUrl())) {
                            mResourceList.remove(mResourceListItem);
                            break;
                        }
                    }
                }

                if (CollectionUtils.isNotEmpty(mTeacherAudioList)) {
                    for (OffLineHwTeacherAttachItem mResourceListItem : mTeacherAudioList) {
                        if (!TextUtils.isEmpty(mHomeworkSourceBeanListResources.get(position).getFileDownUrl()) &&
                                mHomeworkSourceBeanListResources.get(position).getFileDownUrl().equals(mResourceListItem.getUrl())) {
                            mTeacherAudioList.remove(mResourceListItem);
                            break;
                        }
                    }
                }

                if (CollectionUtils.isNotEmpty(mUploadResources)) {
                    for (OffLineHwResourceUploadItemBean mResourceListItem : mUploadResources) {
                        if (!TextUtils.isEmpty(mHomeworkSourceBeanListResources.get(position).getFileDownUrl()) &&
                                mHomeworkSourceBeanListResources.get(position).getFileDownUrl().equals(mResourceListItem.getUrl())) {
                            mUploadResources.remove(mResourceListItem);
                            break;
                        }
                    }
                }

                if (CollectionUtils.isNotEmpty(mAudioList)) {
                    for (OffLineSubmitBean.AddAttachments.AlbumAudioResourceBean mAudioListItem : mAudioList) {
                        if (!TextUtils.isEmpty(mHomeworkSourceBeanListResources.get(position).getFileDownUrl()) &&
                                mHomeworkSourceBeanListResources.get(position).getFileDownUrl().equals(mAudioListItem.getUrl())) {
                            mAudioList.remove(mAudioListItem);
                            break;
                        }
                    }
                }

                mHomeworkSourceBeanListResources.remove(position);
                mHomeworkSourceAdapter.notifyItemRemoved(position);
            }
        });

    }

    /**
     * Does nothing when no view has focus.
     */
    private void hideIM() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Grid items plus list rows; the number compared against maxImageOrVideoNumber before any
     * pick.
     */
    private int currentSelectResourceSize() {
        return mSelectedPhotos.size() + mHomeworkSourceBeanListResources.size();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == R.id.text_content) {
            if (canVerticalScroll(etTextContent)) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
        }
        return false;
    }

    /**
     * EditText竖直方向是否可以滚动
     *
     * @param editText 需要判断的EditText
     * @return true：可以滚动   false：不可以滚动
     */
    private boolean canVerticalScroll(EditText editText) {
        //滚动的距离
        int scrollY = editText.getScrollY();
        //控件内容的总高度
        int scrollRange = editText.getLayout().getHeight();
        //控件实际显示的高度
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
        //控件内容总高度与实际显示高度的差值
        int scrollDifference = scrollRange - scrollExtent;

        // Example: content 300, visible 200 gives 100, and any scrollY counts as scrollable.
        // Content 150 in 200 gives −50, and scrollY 0 returns false.
        if (scrollDifference == 0) {
            return false;
        }
        return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }

    @Override
    protected void onPause() {
        mAudioRecordPopupWindow.stop();
        super.onPause();
    }

    private void back() {
        // Only empty text with no grid items leaves at once; audio and resource rows alone do not
        // trigger the confirmation.
        if (TextUtils.isEmpty(etTextContent.getText().toString()) && mSelectedPhotos.size() <= 0) {
            if (mHomeworkSourceAdapter != null) {
                EventBus.getDefault().post(new EventAudioPlay(mHomeworkSourceAdapter.getCurrentPlayUrl()));
            }
            removeMp4Files();
            finish();
        } else {
            showDialogTwoButtonOneMessage(
                    "您确定要取消布置吗？",
                    "取消",
                    "继续布置",
                    DIALOG_HOMEWORK_EXIT);
        }
    }

    /**
     * Deletes everything in the transcoding output folder on a background thread; the folder
     * itself stays.
     */
    private void removeMp4Files() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File mp4File = new File(SCFileUtils.FILE_HOMEWORK_MP4_PATH);
                if (mp4File.exists()) {
                    FileUtils.deleteAllInDir(mp4File);
                }
            }
        }).start();
    }

    /**
     * Confirmation dialog whose two buttons act by type: EXIT finishes on the left button, SUBMIT
     * saves on the right button, any other combination just closes it.
     */
    private void showDialogTwoButtonOneMessage(String msessage, String leftMessage, String rightMessage, final int type) {
        final PromptDialog.Builder builder = new PromptDialog.Builder(context);
        View view = View.inflate(context,
                R.layout.dialog_prompt_content_35_20, null);
        TextView msg = (TextView) view
                .findViewById(R.id.msg);
        msg.setText(msessage);
        builder.setContentView(view);
        // The right-hand text goes to the negative button, which resumes the save for
        // DIALOG_HOMEWORK_SUBMIT.
        builder.setNegativeButton(rightMessage,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, final int which) {
                        dialog.dismiss();
                        if (type == DIALOG_HOMEWORK_SUBMIT) {
                            toDealHomeWorkBeforeSubmit();
                        }
                    }
                }, 4);

        // The left-hand text goes to the positive button, which finishes the activity for
        // DIALOG_HOMEWORK_EXIT.
        builder.setPositiveButton(leftMessage,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (type == DIALOG_HOMEWORK_EXIT) {
                            finish();
                        }
                    }
                }, 5);
        builder.create().show();
    }


    @Override
    public void backBtnOnclick(View view) {
        back();
    }

    @Override
    public void onBackPressed() {
        back();
    }

    void requestCaremaPermission() {
        cameraTask();
    }

    private void requestStoragePermission() {
        storageTask();
    }

    private void requestMicrophonePermission() {
        microphoneTask();
    }

    /**
     * Tag 1 means granted and starts recording; any other tag only shows a toast.
     */
    @Override
    protected void grantedMicrophonePermission(int tag) {
        super.grantedMicrophonePermission(tag);
        if (tag == 1) {
            mAudioRecordPopupWindow.startRecord();
        } else {
            ToastUtil.show(context, "需要使用麦克风权限才能使用录音功能");
        }
    }

    /**
     * A granted camera continues by requesting storage; storage then only reports a refusal.
     */
    @Override
    protected void grantedCaremaPermission(int tag) {
        super.grantedCaremaPermission(tag);
        if (tag == 1) {
            requestStoragePermission();
        } else {
            ToastUtil.show(context, "APP需要使用相机权限才能拍照");
        }
    }

    @Override
    protected void grantedStoragePermission(int tag) {
        super.grantedStoragePermission(tag);
        if (tag != 1) {
            ToastUtil.show(context, "APP需要获取读取存储权限才能获取相册");
        }
    }

    // Uploaded by an earlier try that failed: a deleted photo or video is no longer attached.
    private void removeUploaded(ArrayList<OffLineSubmitBean.AddAttachments.AlbumAudioResourceBean> uploads, String fullUrl) {
        // An empty fullUrl means the file was never uploaded, so nothing is removed. Breaking
        // right after remove stops the for-each before its iterator advances again, which would
        // otherwise throw ConcurrentModificationException.
        for (OffLineSubmitBean.AddAttachments.AlbumAudioResourceBean uploaded : uploads) {
            if (!TextUtils.isEmpty(fullUrl) && fullUrl.equals(uploaded.getUrl())) {
                uploads.remove(uploaded);
                break;
            }
        }
    }

    //---------------- 删除已选资源 -----------------
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventHomeworkDeleteResource(EventHomeworkDeleteResource eventHomeworkDeleteResource) {
        // Removes the item whose path or URL equals the event's path from the grid, the pending
        // local lists, the server-side picture and video lists, the teacher album list and the
        // cloud items, one match per list.
        if (CollectionUtils.isNotEmpty(mSelectedPhotos)) {
            for (PictureBean itemPhoto : mSelectedPhotos) {
                if (!TextUtils.isEmpty(itemPhoto.getImagePath()) && itemPhoto.getImagePath().equals(eventHomeworkDeleteResource.getResourcePath())) {
                    mSelectedPhotos.remove(itemPhoto);
                    break;
                }
            }
        }
        // Removing a pending photo also drops its upload entry from an earlier failed save,
        // matched by full URL.
        if (CollectionUtils.isNotEmpty(mUploadLocalPhotos)) {
            for (PictureBean itemPhoto : mUploadLocalPhotos) {
                if (!TextUtils.isEmpty(itemPhoto.getImagePath()) && itemPhoto.getImagePath().equals(eventHomeworkDeleteResource.getResourcePath())) {
                    mUploadLocalPhotos.remove(itemPhoto);
                    removeUploaded(mAlbumListUpload, itemPhoto.getFullUrl());
                    break;
                }
            }
        }

        if (CollectionUtils.isNotEmpty(mUploadLocalVideos)) {
            for (PictureBean itemPhoto : mUploadLocalVideos) {
                if (!TextUtils.isEmpty(itemPhoto.getImagePath()) && itemPhoto.getImagePath().equals(eventHomeworkDeleteResource.getResourcePath())) {
                    mUploadLocalVideos.remove(itemPhoto);
                    removeUploaded(mVideoListUpload, itemPhoto.getFullUrl());
                    break;
                }
            }
        }

        // Server-side lists match the event path against each item's URL.
        if (CollectionUtils.isNotEmpty(mAlbumList)) {
            for (OffLineSubmitBean.AddAttachments.AlbumAudioResourceBean mAlbumItem : mAlbumList) {
                if (!TextUtils.isEmpty(eventHomeworkDeleteResource.getResourcePath()) &&
                        eventHomeworkDeleteResource.getResourcePath().equals(mAlbumItem.getUrl())) {
                    mAlbumList.remove(mAlbumItem);
                    break;
                }
            }
        }

        if (CollectionUtils.isNotEmpty(mVideoList)) {
            for (OffLineSubmitBean.AddAttachments.AlbumAudioResourceBean mVideoItem : mVideoList) {
                if (!TextUtils.isEmpty(eventHomeworkDeleteResource.getResourcePath()) &&
                        eventHomeworkDeleteResource.getResourcePath().equals(mVideoItem.getUrl())) {
                    mVideoList.remove(mVideoItem);
                    break;
                }
            }
        }

        if (CollectionUtils.isNotEmpty(mTeacherAlbumList)) {
            for (OffLineHwTeacherAttachItem mVideoItem : mTeacherAlbumList) {
                if (!TextUtils.isEmpty(eventHomeworkDeleteResource.getResourcePath()) &&
                        eventHomeworkDeleteResource.getResourcePath().equals(mVideoItem.getUrl())) {
                    mTeacherAlbumList.remove(mVideoItem);
                    break;
                }
            }
        }

        if (CollectionUtils.isNotEmpty(mUploadResources)) {
            for (OffLineHwResourceUploadItemBean mResourceListItem : mUploadResources) {
                if (!TextUtils.isEmpty(eventHomeworkDeleteResource.getResourcePath()) &&
                        eventHomeworkDeleteResource.getResourcePath().equals(mResourceListItem.getUrl())) {
                    mUploadResources.remove(mResourceListItem);
                    break;
                }
            }
        }
        // Only the grid is refreshed; the audio list is left as it is.
        mPhotoHomeWorkGridAdapter.notifyDataSetChanged();
    }

    //提交作业方式
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventHomeworkSubmitType(EventHomeworkSubmitType eventHomeworkSubmitType) {
        // The event's type becomes the flag and selects its label by index; the event also
        // replaces the stored submit settings used on save and when reopening the screen.
        this.mHomeworkFlag = String.valueOf(eventHomeworkSubmitType.getSubmitType());//2提交方式
        tvSubmitType.setText(TypeConfigConstant.OFFLINE_HOMEWORK_TASK_SUBMIT_VALUES[Integer.parseInt(mHomeworkFlag)]);
        mEventHomeworkSubmitType = eventHomeworkSubmitType;
        LogUtils.e(eventHomeworkSubmitType.toString());
        if (eventHomeworkSubmitType.getSubmitType() == 5) {
            LogUtils.e(eventHomeworkSubmitType.toString());
        }
        setSubmitBackgroundColor();
    }

    //选择云存储资源
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventHomeworkResourceInfoList(EventHomeworkScInfo eventHomeworkScInfo) {
        // Cloud picks replace any earlier pending batch; an empty pick starts no task.
        listSelectResources.clear();
        listSelectSCResources.clear();
        if (CollectionUtils.isNotEmpty(eventHomeworkScInfo.getEventHomeworkResourceInfoList())) {
            listSelectSCResources.addAll(eventHomeworkScInfo.getEventHomeworkResourceInfoList());
            new MyTask().execute();
        }
    }

    /**
     * Turns cloud items into display entries: typeId "1" becomes a video and "4" an image in the
     * grid, anything else a list row. Every item also becomes a cloud upload entry with resource
     * type 1.
     */
    private void initFromScResource(List<ScDiscBean> mHomeworkScList) {
        //从sc资源来
        if (CollectionUtils.isNotEmpty(mHomeworkScList)) {
            for (ScDiscBean bean : mHomeworkScList) {
                LogUtils.e(bean.toString());
                // Both grid kinds take the thumbnail URL as imagePath, which is also the key used
                // when deleting them.
                if ("1".equals(bean.getTypeId()) || "4".equals(bean.getTypeId())) {
                    PictureBean picture = new PictureBean();
                    picture.setImagePath(bean.getImageThumpUrl());
                    picture.setUrlThumb(bean.getImageThumpUrl());
                    picture.setDiscId(bean.getDiscId());
                    picture.setFilePath(bean.getFilePath());
                    if ("1".equals(bean.getTypeId())) {
                        picture.setMimeType("video/*");
                    } else {
                        picture.setMimeType("image/*");
                    }
                    if (!mSelectedPhotos.contains(picture)) {
                        mSelectedPhotos.add(picture);
                    }
                } else {
                    mHomeworkSourceBeanListResources.add(bean);
                }
                // Upload entries carry the cloud file id as resource id, which
                // onResourceUploadSuccess later matches.
                OffLineHwResourceUploadItemBean item = new OffLineHwResourceUploadItemBean();
                item.setResourceName(bean.getFileName());
                item.setResourceId(bean.getFileId());
                item.setResourceType(1);
                item.setFileExt(bean.getFileExt());//用来处理视频和图片
                // The thumbnail URL is the url that deletions from the grid compare against.
                item.setUrl(bean.getImageThumpUrl());
                if (!mUploadResources.contains(item)) {
                    mUploadResources.add(item);
                }
            }

            //排序，按照ItemType类型排序
            if (CollectionUtils.isNotEmpty(mHomeworkSourceBeanListResources)) {
                // Rows are ordered by item type so rows of one kind stay together.
                Collections.sort(mHomeworkSourceBeanListResources, new Comparator<ScDiscBean>() {
                    @Override
                    public int compare(ScDiscBean o1, ScDiscBean o2) {
                        return o1.getItemType() - o2.getItemType();
                    }
                });
            }
            mPhotoHomeWorkGridAdapter.notifyDataSetChanged();
            mHomeworkSourceAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Pending batches filled by the two selection events and emptied once MyTask has merged them.
     */
    private List<ResourceFileItemBean> listSelectResources = new ArrayList<>();
    private List<ScDiscBean> listSelectSCResources = new ArrayList<>();

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventHomeworkResourceFileList(EventFinishSelectSourceList eventHomeworkResourceFileList) {
        listSelectResources.clear();
        listSelectSCResources.clear();
        // Library picks replace any earlier batch; MyTask reads their durations before merging.
        listSelectResources.addAll(eventHomeworkResourceFileList.getEventHomeworkResourceFileList());
        new MyTask().execute();
    }

    /**
     * Turns library picks into grid entries (pictures and videos) or list rows (voice with typeId
     * "2", others "8"), each also queued as a cloud upload with resource type 2.
     */
    private void updateSelectFromResource() {
        for (ResourceFileItemBean bean : listSelectResources) {
            // Videos without a thumbnail show their full URL instead.
            if (SCFileUtils.typeIsPic(bean.getFileExt()) || SCFileUtils.typeIsVideo(bean.getFileExt())) {
                PictureBean picture = new PictureBean();
                picture.setImagePath(bean.getUrl());
                picture.setUrlThumb(bean.getUrlThumb());
                picture.setFilePath(bean.getUrl());
                picture.setLength(bean.getTimeLength());
                if (SCFileUtils.typeIsVideo(bean.getFileExt())) {
                    if (TextUtils.isEmpty(bean.getUrlThumb())) {
                        picture.setUrlThumb(bean.getUrl());
                    }
                    picture.setMimeType("video/*");
                } else {
                    picture.setMimeType("image/*");
                }
                if (!mSelectedPhotos.contains(picture)) {
                    mSelectedPhotos.add(picture);
                }
            } else {
                ScDiscBean item = new ScDiscBean();
                item.setFileName(bean.getFileName());
                item.setFileDownUrl(bean.getUrl());
                item.setFileId(bean.getFileId());
                // The duration measured in MyTask is cast to int for the row.
                item.setTotalDuration((int) (bean.getTimeLength()));
                if (SCFileUtils.typeIsVoice(bean.getFileExt())) {
                    item.setTypeId("2");
                } else {
                    item.setTypeId("8");
                }
                mHomeworkSourceBeanListResources.add(item);
            }
            // The library URL is the key deletions compare against.
            OffLineHwResourceUploadItemBean item = new OffLineHwResourceUploadItemBean();
            item.setResourceName(bean.getFileName());
            item.setResourceId(bean.getFileId());
            item.setResourceType(2);
            item.setFileExt(bean.getFileExt());//用来处理视频和图片
            item.setUrl(bean.getUrl());
            if (!mUploadResources.contains(item)) {
                mUploadResources.add(item);
            }
        }

        //排序，按照ItemType类型排序
        if (CollectionUtils.isNotEmpty(mHomeworkSourceBeanListResources)) {
            Collections.sort(mHomeworkSourceBeanListResources, new Comparator<ScDiscBean>() {
                @Override
                public int compare(ScDiscBean o1, ScDiscBean o2) {
                    return o1.getItemType() - o2.getItemType();
                }
            });
        }
        mPhotoHomeWorkGridAdapter.notifyDataSetChanged();
        mHomeworkSourceAdapter.notifyDataSetChanged();
        // Clears the batch so a later task does not merge it twice.
        listSelectResources.clear();
        listSelectSCResources.clear();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // MyHandler is static, so pending START/END runnables are removed to keep them from
        // reaching this instance after it is gone; the FFmpeg subscriber is disposed too.
        MyHandler.removeCallbacksAndMessages(null);
        if (myRxFFmpegSubscriber != null) {
            myRxFFmpegSubscriber.dispose();
        }
    }

    /**
     * Message codes understood by MyHandler: START shows the processing dialog and END hides it.
     */
    private static int START = 20001;
    private static int END = 20002;
    private MyRxFFmpegSubscriber myRxFFmpegSubscriber;
    /**
     * Queue of videos to transcode, filled by decoderLocalVideo and consumed from the head by
     * runFFmpegRxJava.
     */
    private List<PictureBean> listFfmpegDecoder = new ArrayList<>();

    /**
     * 后台读取所选音频时长的任务
     */

    private class MyTask extends AsyncTask<String, Integer,
            Integer> {

        /**
         * The dialog is shown 50 ms after start, by running MyHandler.handleMessage from a posted
         * Runnable on the main thread.
         */
        @Override
        protected void onPreExecute() {
            // START and END are both posted with the same 50 ms delay in order, so END never runs
            // before START.
            MyHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Message msg = new Message();
                    msg.what = START;
                    MyHandler.handleMessage(msg);
                }
            }, 50);
        }

        @Override
        protected Integer doInBackground(String... params) {
            // Voice durations are read from the network URL on the worker thread, before the lists
            // are merged on the main thread.
            if (CollectionUtils.isNotEmpty(listSelectResources)) {
                for (ResourceFileItemBean bean : listSelectResources) {
                    if (SCFileUtils.typeIsVoice(bean.getFileExt())) {
                        long mediaDuration = MediaUtils.getMediaDuration(bean.getUrl());
                        bean.setTimeLength(mediaDuration);
                    }
                }
            }
            // Cloud voice items (typeId "2") get their duration as an int.
            if (CollectionUtils.isNotEmpty(listSelectSCResources)) {
                for (ScDiscBean bean : listSelectSCResources) {
                    if ("2".equals(bean.getTypeId())) {
                        long mediaDuration = MediaUtils.getMediaDuration(bean.getFileDownUrl());
                        bean.setTotalDuration((int) mediaDuration);
                    }
                }
            }
            return 0;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onPostExecute(Integer result) {

            // After the dialog closes, each non-empty batch is merged into the form and cleared.
            MyHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Message msg = new Message();
                    msg.what = END;
                    MyHandler.handleMessage(msg);
                    if (CollectionUtils.isNotEmpty(listSelectResources)) {
                        updateSelectFromResource();
                        listSelectResources.clear();
                    }
                    if (CollectionUtils.isNotEmpty(listSelectSCResources)) {
                        initFromScResource(listSelectSCResources);
                        listSelectSCResources.clear();
                    }
                }
            }, 50);
        }

        @Override
        protected void onCancelled() {
            // On cancel the dialog closes and both batches are dropped without merging.
            MyHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Message msg = new Message();
                    msg.what = END;
                    MyHandler.handleMessage(msg);
                    listSelectResources.clear();
                    listSelectSCResources.clear();
                }
            }, 50);

        }
    }

    /**
     * Static Handler with no explicit looper, used only to drive the shared loading dialog: 20001
     * and 20002 correspond to START and END.
     */
    static Handler MyHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Shows the non-cancelable processing dialog; a null dialog is ignored.
                case 20001:
                    if (mCustomDialog != null) {
                        mCustomDialog.setLoadingText("资源处理中");
                        mCustomDialog.setCancelable(false);
                        mCustomDialog.show();
                    }
                    break;
                case 20002:
                    if (mCustomDialog != null) {
                        if (mCustomDialog.isShowing()) {
                            mCustomDialog.dismiss();
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Static subscriber holding the activity only weakly, so a running FFmpeg job does not keep it
     * alive; each callback is forwarded only while the activity is still reachable.
     */
    public static class MyRxFFmpegSubscriber extends RxFFmpegSubscriber {

        /**
         * Checked in every callback; once the activity is collected, results are dropped.
         */
        private WeakReference<Arrange> mWeakReference;
        FFmpegChangeListener fFmpegChangeListener;

        public void setfFmpegChangeListener(FFmpegChangeListener fFmpegChangeListener) {
            this.fFmpegChangeListener = fFmpegChangeListener;
        }

        public MyRxFFmpegSubscriber(Arrange homeFragment) {
            this.mWeakReference = new WeakReference<>(homeFragment);
        }

        /**
         * Forwards completion, which moves the transcoding queue on.
         */
        @Override
        public void onFinish() {
            Arrange homeFragment = mWeakReference.get();
            if (homeFragment != null) {
                if (fFmpegChangeListener != null) {
                    fFmpegChangeListener.onFinish();
                }
            }
        }

        @Override
        public void onProgress(int progress, long progressTime) {
            Arrange homeFragment = mWeakReference.get();
            if (homeFragment != null) {
                if (fFmpegChangeListener != null) {
                    fFmpegChangeListener.onProgress(progress, progressTime);
                }
            }
        }

        @Override
        public void onCancel() {
            Arrange homeFragment = mWeakReference.get();
            if (homeFragment != null) {
                if (fFmpegChangeListener != null) {
                    fFmpegChangeListener.onCancel();
                }
            }
        }

        @Override
        public void onError(String message) {
            Arrange homeFragment = mWeakReference.get();
            if (homeFragment != null) {
                if (fFmpegChangeListener != null) {
                    fFmpegChangeListener.onError(message);
                }
            }
        }

        /**
         * Callbacks the activity uses to continue or abort the transcoding queue.
         */
        interface FFmpegChangeListener {
            void onFinish();

            void onProgress(int progress, long progressTime);

            void onCancel();

            void onError(String message);
        }
    }

    /**
     * Closes the loading dialog, then shows a one-button message dialog; used for limits and
     * failures that end the save chain.
     */
    private void dialogDilatation(String msessage) {
        if (mCustomDialog != null) {
            mCustomDialog.dismiss();
        }
        final PromptDialog.Builder builder = new PromptDialog.Builder(context);
        View view = inflater.inflate(R.layout.dialog_prompt_content_35_20, null);
        TextView msg = (TextView) view.findViewById(R.id.msg);
        msg.setText(msessage);
        builder.setShowType(1);
        builder.setContentView(view);
        builder.setBigButton("我知道了",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, 4);
        PromptDialog mDialog = builder.create();
        // Shown only while the activity is not finishing and, on API levels above JELLY_BEAN where
        // isDestroyed exists, not destroyed.
        if (!context.isFinishing()) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                if (!context.isDestroyed()) {
                    mDialog.show();
                }
            } else {
                mDialog.show();
            }
        }
    }

}
