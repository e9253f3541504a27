/*
 * Shows how every student assigned one homework is doing on it, lets the teacher play each
 * finished student's recorded audio, message a parent, or send reminders about unfinished work.
 * initData reads the homework id, state, class name and class ids from the intent extras and asks
 * OnlineHomeworkPresenter for the class. The reply arrives in iHomeworkView, which fills
 * mStudents, the finished subset, the reminder banner and each clip's local file name.
 * AdapterStudent draws the rows from mStudents by position and owns playback: a row's play button
 * downloads any missing clips one by one and then hands the whole list to UPMediaPlayerManager,
 * whose callbacks MediaPlayerListener forwards to the visible row. setListener and initData use
 * objects created in loadViewLayout, so it has to run before them.
 */
package com.up360.teacher.android.activity.ui.englishspeakhomework;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.MD5Util;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.adapter.AdapterBase;
import com.up360.teacher.android.activity.adapter.DialogListviewAdapter;
import com.up360.teacher.android.activity.interfaces.IAddressBookInfoView;
import com.up360.teacher.android.activity.interfaces.IOnlineHomeworkView;
import com.up360.teacher.android.activity.interfaces.IUserInfoView;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.ui.familytoshcool.FChatActivity;
import com.up360.teacher.android.activity.ui.fragment.OnlineHomeworkListFragment;
import com.up360.teacher.android.activity.view.AudioPlayerItemView;
import com.up360.teacher.android.activity.view.CustomDialog;
import com.up360.teacher.android.activity.view.SlideListView;
import com.up360.teacher.android.bean.ChatMessageBean;
import com.up360.teacher.android.bean.ClassInfo;
import com.up360.teacher.android.bean.EnglishSpeakHomeworkContentAudioBean;
import com.up360.teacher.android.bean.OnlineHomeworkClassBean;
import com.up360.teacher.android.bean.OnlineHomeworkClassMemberBean;
import com.up360.teacher.android.bean.PlayerInfo;
import com.up360.teacher.android.bean.UserInfoBeans;
import com.up360.teacher.android.dbcache.EnglishSpeakDbHelper;
import com.up360.teacher.android.presenter.AddressBookPresenter;
import com.up360.teacher.android.presenter.OnlineHomeworkPresenter;
import com.up360.teacher.android.presenter.UserInfoPresenterImpl;
import com.up360.teacher.android.presenter.interfaces.IOnlineHomeworkPresenter;
import com.up360.teacher.android.presenter.interfaces.IUserInfoPresenter;
import com.up360.teacher.android.utils.UPMediaPlayerManager;

import java.io.File;
import java.util.ArrayList;

public class HomeworkClass extends BaseActivity {
    
    /**
     * Read once when the activity is built; it gates only the error logging in the failure
     * callbacks.
     */
    private boolean DEBUG = OnlineHomeworkListFragment.DEBUG;
    
    /**
     * Request code for the student detail screen; onActivityResult reloads the data only for this
     * code.
     */
    private final int REQUEST_VIEW_STUDENT = 1;
    
    /**
     * Extra keys read in initData; the class ids use the literal key "classIds" instead of a
     * constant.
     */
    public static final String EXTRA_HOMEWORK_ID = "homeworkId";
    public static final String EXTRA_HOMEWORK_STATE = "homeworkState";
    public static final String EXTRA_CLASS_NAME = "className";
    
    private String TAG = "homeworkonline";
    private Context mContext;
    
    @ViewInject(R.id.network_error)
    private RelativeLayout network_error;
    @ViewInject(R.id.prompt_layout)
    private LinearLayout prompt_layout;
    @ViewInject(R.id.prompt_text)
    private TextView prompt_text;
    /**
     * Stays -1 until initData reads the extra; the reminder banner is shown only when this equals
     * 1.
     */
    private int mHomeworkState = -1;
    private String mClassName = "";
    
    
    @ViewInject(R.id.student_list)
    private SlideListView mStudentListView;
    
    private IUserInfoPresenter iUserInfoPresenter;
    private AdapterStudent mAdapter;
    
    private IOnlineHomeworkPresenter homeworkPresenter;
    /**
     * Filled from Bundle.getLong, which gives 0 when the key is absent, and sent with every fetch
     * and reminder request.
     */
    private Long mHomeworkId;
    
    /**
     * Class ids from the intent, passed unchanged to both getHomeworkClass and
     * sendHomworkUnfinishPrompt.
     */
    private ArrayList<Long> mClassIds = new ArrayList<Long>();
    
    /**
     * Replaced by the list inside each server reply rather than refilled, so list positions from
     * the adapter and click listeners always index the latest reply.
     */
    private ArrayList<OnlineHomeworkClassMemberBean> mStudents = new ArrayList<OnlineHomeworkClassMemberBean>();
    /**
     * Students whose status is "1", rebuilt on each reply and handed to the detail screen so it
     * can move between finished students.
     */
    private ArrayList<OnlineHomeworkClassMemberBean> mStudentsHomeworkFinished = new ArrayList<OnlineHomeworkClassMemberBean>();
    
    /**
     * Status codes as strings; they are compared with equals against the bean's status.
     */
    private final String STATE_UNFINISH = "0";
    private final String STATE_FINISHED_ONTIME = "1";
    /**
     * getExView compares against the literal "2" and draws such students the same way as
     * unfinished ones.
     */
    private final String STATE_FINISHED_OVERTIME = "2";
    
    /**
     * Taken from the server's unfinished count, not counted from mStudents; it feeds both the
     * banner and the confirm dialog.
     */
    private int mUnfinishCount;
    
    /**
     * Becomes true once the detail screen returns RESULT_OK, so back() then also finishes with
     * RESULT_OK.
     */
    private boolean mIsOverallEditAtStudentDetail = false;
    
    /**
     * Parallel to parenstList: the dialog row at index i names the parent at parenstList index i.
     */
    private ArrayList<String> dialogContentList = new ArrayList<String>();
    private ArrayList<com.up360.teacher.android.bean.UserInfoBean> parenstList = new ArrayList<com.up360.teacher.android.bean.UserInfoBean>();
    private AddressBookPresenter addressBookPresenter;
    /**
     * Student whose parents were last requested; onChatClick sets it before the request so the
     * reply can build the conversation name.
     */
    private OnlineHomeworkClassMemberBean homeworkClassMemberBean;
    private View dialogView;
    private ListView dialogListview;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oh_homework_class);
        mContext = this;
        // Views marked with @ViewInject are filled here, so nothing may touch them before this
        // call.
        ViewUtils.inject(this);
        init();
        
        // The whole banner is the button that opens the reminder confirmation.
        prompt_layout.setOnClickListener(promptClick);
    }
    
    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }
    
    @Override
    protected void loadViewLayout() {
        // The empty view callback is enough because this presenter is only used for
        // getFromSubTitle.
        iUserInfoPresenter = new UserInfoPresenterImpl(mContext, new IUserInfoView() {
        });
        
        addressBookPresenter = new AddressBookPresenter(mContext, iAddressBookInfoView);
        homeworkPresenter = new OnlineHomeworkPresenter(mContext, iHomeworkView);
        
        mAdapter = new AdapterStudent(mContext);
        mStudentListView.setAdapter(mAdapter);
        
        setTitleText("完成情况");
    }
    
    /**
     * Receives a student's parents after onChatClick and opens a chat with one of them.
     */
    private IAddressBookInfoView iAddressBookInfoView = new IAddressBookInfoView() {
        
        @Override
        public void setStudentParentList(ArrayList<com.up360.teacher.android.bean.UserInfoBean> userInfoBeanList) {
            parenstList.clear();
            parenstList.addAll(userInfoBeanList);
            // With exactly one parent the chat opens at once; with several a chooser dialog opens;
            // an empty list does nothing. For student "A" with parent "B" both conversation names
            // become "A的B".
            if (parenstList.size() == 1) {
                Bundle bundle = new Bundle();
                ChatMessageBean chatMessageBean = new ChatMessageBean();
                chatMessageBean.setUserId(parenstList.get(0).getUserId() + "");
                chatMessageBean.setChatType(1);
                chatMessageBean.setConversationName(homeworkClassMemberBean.getRealName() + "的"
                        + parenstList.get(0).getRealName());
                chatMessageBean.setToConversavtionName(homeworkClassMemberBean.getRealName() + "的"
                        + parenstList.get(0).getRealName());
                chatMessageBean.setToAvatar(parenstList.get(0).getAvatar());
                ClassInfo classInfo = new ClassInfo();
                classInfo.setClassId(parenstList.get(0).getClassId());
                // Only parents whose user type is "G" get a subtitle for their class attached to
                // the class info.
                if (parenstList.get(0).getUserType().equals("G")) {
                    classInfo.setFromSubTitle(iUserInfoPresenter.getFromSubTitle(parenstList.get(0)
                            .getClassId()));
                }
                chatMessageBean.setClassInfo(classInfo);
                bundle.putSerializable("chatMessageBean", chatMessageBean);
                activityIntentUtils.turnToActivity(FChatActivity.class, bundle);
            } else if (parenstList.size() > 0) {
                dialogContentList.clear();
                for (int i = 0; i < userInfoBeanList.size(); i++) {
                    dialogContentList.add(userInfoBeanList.get(i).getRealName());
                }
                createSelectParentDialog();
            }
        }
        
    };
    
    /**
     * Asks for confirmation before the reminder is sent; the message embeds mUnfinishCount, so for
     * 3 it says 3 students have not finished.
     */
    View.OnClickListener promptClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            
            new AlertDialog.Builder(mContext, AlertDialog.THEME_HOLO_LIGHT)
                    .setTitle(Html.fromHtml("<font color=\"#000000\">发送提醒</font>"))
                    .setMessage("有" + mUnfinishCount + "个学生还未完成作业，\n您确定要给这些学生家长发送提醒吗？")
                    .setPositiveButton(Html.fromHtml("<font color=\"#63a309\">发送</font>"),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    // 用户点击确定后的操作
                                    homeworkPresenter.sendHomworkUnfinishPrompt(mHomeworkId, mClassIds, "");
                                }
                            })
                    .setNegativeButton(Html.fromHtml("<font color=\"#000000\">取消</font>"), null).show();
        }
    };
    
    @Override
    protected void setListener() {
        // The adapter reports the tapped row's position, which indexes the current mStudents.
        mAdapter.setOnItemBtnClickListener(new OnItemBtnClickListener() {
            
            @Override
            public void onChatClick(int position) {
                homeworkClassMemberBean = mStudents.get(position);
                addressBookPresenter
                        .getStudentParentList(String.valueOf(homeworkClassMemberBean.getUserId()));
            }
        });
        
        mStudentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only rows with status "1" open the detail screen; other rows ignore the tap.
                if (mStudents.get(position).getStatus().equals(STATE_FINISHED_ONTIME)) {
                    // Stops any playing clip before leaving, so audio does not continue behind the
                    // detail screen.
                    closeMe();
                    Bundle bundle = new Bundle();
                    bundle.putLong("student_id", mStudents.get(position)
                            .getUserId());
                    bundle.putSerializable("students",
                            mStudentsHomeworkFinished);
                    bundle.putLong("homework_id", mHomeworkId);
                    bundle.putString("class_name", mClassName);
                    activityIntentUtils.turnToActivityForReuslt(HomeworkClass.this,
                            HomeworkStudentDetail.class, bundle, REQUEST_VIEW_STUDENT);
                }
            }
        });
    }
    
    @Override
    protected void initData() {
        // The extras must be present and must hold a "classIds" long array; getLongArray returns
        // null for a missing key and the loop below would then fail on length.
        mHomeworkId = this.getIntent().getExtras().getLong(EXTRA_HOMEWORK_ID);
        mHomeworkState = this.getIntent().getExtras().getInt(EXTRA_HOMEWORK_STATE);
        
        mClassName = this.getIntent().getExtras().getString(EXTRA_CLASS_NAME);
        // Without a class name the title falls back to the fixed text for specially chosen
        // students.
        if (mClassName == null) {
            mClassName = "指定学生";
        }
        setTitleText(mClassName + "作业完成情况");
        
        mClassIds.clear();
        long[] cls_ids = this.getIntent().getExtras().getLongArray("classIds");
        for (int i = 0; i < cls_ids.length; i++) {
            mClassIds.add(cls_ids[i]);
        }
        
        // Asynchronous; the result lands in iHomeworkView.setHomeworkClass or onFailed.
        homeworkPresenter.getHomeworkClass(mHomeworkId, mClassIds);
    }
    
    /**
     * Builds a new chooser each time from dialogContentList; a tapped row's position picks the
     * parent at the same index in parenstList, since both lists were filled from one list in the
     * same order.
     */
    private void createSelectParentDialog() {
        dialogView = inflater.inflate(R.layout.view_popup_list, null);
        dialogListview = (ListView) dialogView.findViewById(R.id.view_popup_listview);
        DialogListviewAdapter adapter = new DialogListviewAdapter(this.context, dialogContentList);
        dialogListview.setAdapter(adapter);
        final CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle("请选择孩子家长");
        builder.setContentView(dialogView);
        builder.setCancelable(true);
        builder.create().show();
        // The listener is attached after show(), and the finished conversation is built the same
        // way as the single-parent case above.
        dialogListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                Bundle bundle = new Bundle();
                ChatMessageBean chatMessageBean = new ChatMessageBean();
                chatMessageBean.setUserId(parenstList.get(position).getUserId() + "");
                chatMessageBean.setChatType(1);
                chatMessageBean.setConversationName(homeworkClassMemberBean.getRealName() + "的"
                        + parenstList.get(position).getRealName());
                chatMessageBean.setToConversavtionName(homeworkClassMemberBean.getRealName() + "的"
                        + parenstList.get(position).getRealName());
                chatMessageBean.setToAvatar(parenstList.get(position).getAvatar());
                ClassInfo classInfo = new ClassInfo();
                classInfo.setClassId(parenstList.get(position).getClassId());
                if (parenstList.get(position).getUserType().equals("G")) {
                    classInfo.setFromSubTitle(iUserInfoPresenter.getFromSubTitle(parenstList.get(position).getClassId()));
                }
                chatMessageBean.setClassInfo(classInfo);
                bundle.putSerializable("chatMessageBean", chatMessageBean);
                activityIntentUtils.turnToActivity(FChatActivity.class, bundle);
                // Both lists are emptied and the dialog dismissed, so the next chat request starts
                // from a clean state.
                parenstList.clear();
                dialogContentList.clear();
                builder.dimiss();
            }
        });
    }
    
    private IOnlineHomeworkView iHomeworkView = new IOnlineHomeworkView() {
        
        @Override
        public void setHomeworkClass(OnlineHomeworkClassBean cls) {
            // A successful reply hides the error view; the banner's final visibility is set again
            // further down.
            network_error.setVisibility(View.GONE);
            prompt_layout.setVisibility(View.VISIBLE);
            mStudentListView.setVisibility(View.VISIBLE);
            mStudents = cls.getUsers();
            
            // Hands the new list to the adapter; getExView then reads each row through getItem.
            mAdapter.clearTo(mStudents);
            
            mStudentsHomeworkFinished.clear();
            for (int i = 0; i < mStudents.size(); i++) {
                // 0 - 未完成，1 - 完成
                if (mStudents.get(i).getStatus().equals(STATE_FINISHED_ONTIME)) {
                    mStudentsHomeworkFinished.add(mStudents.get(i));
                }
            }
            
            // 未完成情况的提示
            mUnfinishCount = cls.getUnfinishedCount();
            // The banner is hidden when nobody is unfinished or the state is anything but 1. With
            // 3 unfinished and state 1 it shows and reads "共有3人未完成作业" with the number in red.
            if (mUnfinishCount == 0 || mHomeworkState != 1) {
                prompt_layout.setVisibility(View.GONE);
            } else {
                prompt_layout.setVisibility(View.VISIBLE);
                // 提示，立即通知家长
                prompt_text.setText(Html
                        .fromHtml("共有<font color=\"#f74c31\">" + mUnfinishCount + "</font>人未完成作业，立即通知家长"));
            }
            
            // Each clip's local name is the MD5 of its URL plus ".mp3", the same rule
            // downloadAudio uses when it saves a file, so the database check in playLocalAudio
            // finds downloaded clips. Clips with a null or empty path are skipped and keep no
            // local name.
            for (int i = 0; i < mStudents.size(); i++) {
                ArrayList<EnglishSpeakHomeworkContentAudioBean> userAudios = mStudents.get(i)
                        .getUserAudios();
                for (int j = 0; j < userAudios.size(); j++) {
                    if (userAudios.get(j).getAudioPath() == null
                            || userAudios.get(j).getAudioPath().equals("")) {
                        continue;
                    }
                    
                    String md5AudioPath = MD5Util.stringToMD5(userAudios.get(j).getAudioPath())
                            + AUDIO_SUFFIX;
                    userAudios.get(j).setAudioMd5LocalName(md5AudioPath);
                }
            }
        }
        
        @Override
        public void onFailed(String msg) {
            // A failed load hides the list and the banner and shows only the network error view.
            if (DEBUG) {
                Log.e(TAG, "failed msg = " + msg);
            }
            network_error.setVisibility(View.VISIBLE);
            prompt_layout.setVisibility(View.GONE);
            mStudentListView.setVisibility(View.GONE);
        }
    };
    
    /**
     * A compile-time constant, so being declared after iHomeworkView, which uses it, changes
     * nothing.
     */
    private final String AUDIO_SUFFIX = ".mp3";
    
    /**
     * Row adapter that also owns audio playback for the list: one student's clips play at a time,
     * and only one download chain runs at a time.
     */
    public class AdapterStudent extends AdapterBase<OnlineHomeworkClassMemberBean> {
        
        private OnItemBtnClickListener onItemBtnClickListener;
        /**
         * List position whose audio was last started, or -1 before any play; getExView uses it to
         * mark the playing row.
         */
        private int mPosition = -1;
        /**
         * Sum of the current student's clip lengths; with clips of 2000, 3000 and 1500 it becomes
         * 6500.
         */
        private int mDuration = 0;
        /**
         * URLs still to download for the current student, walked in order by mDownloadIndex; -1
         * means no download is running.
         */
        private ArrayList<String> mWaitDownloads = new ArrayList<String>();
        /**
         * Local paths and clip lengths for the current student, kept in the same order so the
         * player can pair each file with its length.
         */
        private ArrayList<String> mPlayList = new ArrayList<String>();
        private ArrayList<Integer> mAudioDurationList = new ArrayList<Integer>();
        private int mDownloadIndex = -1;
        
        public AdapterStudent(Context con) {
            super(con);
            // The constructor creates the activity-wide player, so closeMe and onPause rely on
            // loadViewLayout having built this adapter.
            mMediaPlayerManager = new UPMediaPlayerManager(con);
            mMediaPlayerListener = new MediaPlayerListener();
            mMediaPlayerManager.setUPPlayerListener(mMediaPlayerListener);
            mAudioPlayerViewListener = new AudioPlayerViewListener();
        }
        
        MediaPlayerListener mMediaPlayerListener;
        
        /**
         * Forwards player events to the row being played. Rows are found as list children, so the
         * list position is shifted by the first visible position; for position 7 with 5 first
         * visible, child 2 is used, and a row scrolled off screen gives null and the event is
         * dropped.
         */
        class MediaPlayerListener implements UPMediaPlayerManager.IUPPlayerListener {
            
            int position;
            View view;
            
            public void setPosition(int position) {
                this.position = position;
                // The field holds the child index from here on, not the list position.
                this.position = this.position - mStudentListView.getFirstVisiblePosition();
                view = mStudentListView.getChildAt(this.position);
            }
            
            /**
             * Uses the row cached by setPosition, so setPosition has to be called before
             * playLocalAudio.
             */
            public void setDuration(int duration) {
                if (view != null) {
                    ViewHolder viewHolder = (ViewHolder) view.getTag();
                    viewHolder.player.setTotalMillisecond(duration, false);
                }
            }
            
            @Override
            public void updatePlayTime(PlayerInfo playerInfo) {
                
            }
            
            @Override
            public void updateSeekBarProgress(int cur, int total) {
                
            }
            
            @Override
            public void onStop() {
                if (view != null) {
                    ViewHolder viewHolder = (ViewHolder) view.getTag();
                    viewHolder.player.onStop();
                }
            }
            
            @Override
            public void onStart() {
            }
            
            @Override
            public void onPrepared() {
                if (view != null) {
                    ViewHolder viewHolder = (ViewHolder) view.getTag();
                    viewHolder.player.onPrepared();
                }
            }
            
            @Override
            public void onDownload() {
                if (view != null) {
                    ViewHolder viewHolder = (ViewHolder) view.getTag();
                    viewHolder.player.onDownload();
                }
            }
            
            @Override
            public void onDownloadFinished() {
                if (view != null) {
                    ViewHolder viewHolder = (ViewHolder) view.getTag();
                    viewHolder.player.onDownloadFinished();
                }
            }
            
            @Override
            public void updateCurrentPosition(int millisecond) {
                // The row is looked up again on every tick from mPosition, so progress follows the
                // row after scrolling instead of the stale cached view.
                view = mStudentListView.getChildAt(mPosition - mStudentListView.getFirstVisiblePosition());
                if (view != null) {
                    ViewHolder viewHolder = (ViewHolder) view.getTag();
                    viewHolder.player.updateCurrentPosition(millisecond);
                }
            }
        }
        
        /**
         * Starts one student's clips from scratch: it rebuilds the play list, the length list and
         * the total, queues every clip not yet recorded as downloaded, and plays at once only if
         * nothing is missing.
         */
        public void playLocalAudio(int position) {
            mDuration = 0;
            mPlayList.clear();
            mWaitDownloads.clear();
            mAudioDurationList.clear();
            
            for (int i = 0; i < mStudents.get(position).getUserAudios().size(); i++) {
                String local = mStudents.get(position).getUserAudios().get(i).getAudioMd5LocalName();
                String url = mStudents.get(position).getUserAudios().get(i).getAudioPath();
                
                // Paths point to the app's files directory, where downloadAudio saves files under
                // the same name.
                mPlayList.add(mContext.getFilesDir() + "/" + local);
                mAudioDurationList.add(mStudents.get(position).getUserAudios().get(i).getTimeLength());
                mDuration += mStudents.get(position).getUserAudios().get(i).getTimeLength();
                
                // Existence is judged by the database record, not by checking the file itself.
                if (!EnglishSpeakDbHelper.getInstance(mContext).isAudioFileExist(local)) {
                    mWaitDownloads.add(url);
                }
            }
            
            mMediaPlayerListener.setDuration(mDuration);
            
            // Missing clips are fetched one after another, starting at index 0; playback starts
            // only after the last one succeeds.
            if (mWaitDownloads.size() > 0) {
                mDownloadIndex = 0;
                downloadAudio(mWaitDownloads.get(0));
            } else {
                mMediaPlayerManager.setDurationList(mAudioDurationList);
                mMediaPlayerManager.play(mPlayList);
            }
        }
        
        /**
         * Downloads one URL into the files directory and, on success, chains to the next queued
         * URL or starts playback after the last. The first failure drops the rest of the queue and
         * resets the row without playing.
         */
        private void downloadAudio(String url) {
            
            // Must match the local name made in setHomeworkClass, or the database check would
            // never find the file.
            final String fileName = MD5Util.stringToMD5(url) + AUDIO_SUFFIX;
            final String fullLocal = mContext.getFilesDir().getAbsolutePath() + "/" + fileName;
            
            HttpUtils httpUtils = new HttpUtils();
            httpUtils.download(url, fullLocal, new RequestCallBack<File>() {
                
                @Override
                public void onStart() {
                    mMediaPlayerManager.Download();
                }
                
                @Override
                public void onSuccess(ResponseInfo<File> responseInfo) {
                    // 添加本地文件记录
                    EnglishSpeakDbHelper.getInstance(mContext).addAudioFile(fileName);
                    // Moves the chain forward; reaching the queue size means every missing clip is
                    // now on disk.
                    ++mDownloadIndex;
                    if (mDownloadIndex < mWaitDownloads.size()) {
                        downloadAudio(mWaitDownloads.get(mDownloadIndex));
                    } else {
                        
                        mMediaPlayerManager.DownloadFinished();
                        
                        // Resets the queue state before playing so a later play starts from an
                        // empty queue.
                        mWaitDownloads.clear();
                        mDownloadIndex = -1;
                        mMediaPlayerManager.setDurationList(mAudioDurationList);
                        mMediaPlayerManager.play(mPlayList);
                    }
                }
                
                @Override
                public void onFailure(HttpException error, String msg) {
                    if (DEBUG) {
                        Log.e(TAG, "download failed msg = " + msg);
                    }
                    // Ends the download state, empties the queue and stops the row's player view
                    // before showing the failure toast.
                    mMediaPlayerManager.DownloadFinished();
                    mWaitDownloads.clear();
                    mDownloadIndex = -1;
                    mMediaPlayerListener.onStop();
                    Toast.makeText(mContext, "音频下载失败", Toast.LENGTH_SHORT).show();
                }
            });
        }
        
        /**
         * Handles a row's play button. Tapping a different row stops current audio, makes it the
         * current row and plays its clips; tapping the current row stops it if it is playing,
         * otherwise plays it again from the start.
         */
        class AudioPlayerViewListener implements AudioPlayerItemView.IPlayListener {
            
            @Override
            public void play(int position) {
                if (mPosition != position) {
                    if (mMediaPlayerManager.isPlaying()) {
                        mMediaPlayerManager.Stop();
                    }
                    mPosition = position;
                    // Caches the new row's view before playLocalAudio reports the duration to it.
                    mMediaPlayerListener.setPosition(position);
                    
                    playLocalAudio(position);
                    
                } else {
                    if (mMediaPlayerManager.isPlaying()) {
                        mMediaPlayerManager.Stop();
                    } else {
                        mMediaPlayerListener.setPosition(position);
                        
                        playLocalAudio(position);
                    }
                }
                
            }
            
            @Override
            public void delete(int position) {
                
            }
            
        }
        
        private AudioPlayerViewListener mAudioPlayerViewListener;
        
        /**
         * Reuses row views through ViewHolder, so every field that depends on the student or on
         * playback is set on each call to clear what a recycled row showed before.
         */
        @Override
        protected View getExView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_listview_homework_englishspeak_class_student,
                        null);
                viewHolder.student_name = (TextView) convertView.findViewById(R.id.student_name);
                viewHolder.score = (ImageView) convertView.findViewById(R.id.score_img);
                viewHolder.chatLayout = (RelativeLayout) convertView.findViewById(R.id.item_a_object_chat_layout);
                viewHolder.state = (TextView) convertView.findViewById(R.id.state);
                viewHolder.line = convertView.findViewById(R.id.line);
                viewHolder.space = convertView.findViewById(R.id.space);
                viewHolder.player = (AudioPlayerItemView) convertView.findViewById(R.id.student_sound_record_attachment);
                convertView.setTag(viewHolder);
            }
            else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            
            OnlineHomeworkClassMemberBean student = getItem(position);
            viewHolder.student_name.setText(student.getRealName());
            
            viewHolder.player.setPosition(position);
            viewHolder.player.setActivityListener(mAudioPlayerViewListener);
            // Only the current row, and only while audio is playing, shows the total length and
            // the playing button; every other row is reset to zero and idle.
            if (mPosition == position && mMediaPlayerManager.isPlaying()) {
                viewHolder.player.setTotalMillisecond(mDuration, false);
                viewHolder.player.setPlayBtnState(true);
            }
            else {
                viewHolder.player.setTotalMillisecond(0, false);
                viewHolder.player.setPlayBtnState(false);
            }
            
            // A line separates rows whose status matches the previous row; a space appears where
            // the status changes, and the first row always gets the line.
            if (position == 0){
                viewHolder.line.setVisibility(View.VISIBLE);
                viewHolder.space.setVisibility(View.GONE);
            }else{
                OnlineHomeworkClassMemberBean s = getItem(position - 1);
                if (student.getStatus().equals(s.getStatus())){
                    viewHolder.line.setVisibility(View.VISIBLE);
                    viewHolder.space.setVisibility(View.GONE);
                }else{
                    viewHolder.line.setVisibility(View.GONE);
                    viewHolder.space.setVisibility(View.VISIBLE);
                }
            }
            
            // Statuses "0" and "2" show the unfinished label and hide the player and score; status
            // "1" hides the label and shows the player and the score image.
            if (STATE_UNFINISH.equals(student.getStatus()) || "2".equals(student.getStatus())) {
                viewHolder.state.setVisibility(View.VISIBLE);
                viewHolder.state.setText("未完成");
                viewHolder.state.setTextColor(0xFFF5A623);
                viewHolder.state.setTextSize(14);
                viewHolder.player.setVisibility(View.GONE);
                viewHolder.score.setVisibility(View.GONE);
            }
            else if (STATE_FINISHED_ONTIME.equals(student.getStatus())) {
                viewHolder.state.setVisibility(View.GONE);
                viewHolder.player.setVisibility(View.VISIBLE);
                viewHolder.score.setVisibility(View.VISIBLE);
                
                int score = student.getScore();
                viewHolder.score.setImageResource(getScoreImage(score));
            }
            
            // A new listener is set on each bind so it captures this row's position; setListener
            // must have set onItemBtnClickListener before any tap.
            viewHolder.chatLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemBtnClickListener.onChatClick(position);
                }
            });
            
            return convertView;
        }
        
        public void setOnItemBtnClickListener(OnItemBtnClickListener onItemBtnClickListener) {
            this.onItemBtnClickListener = onItemBtnClickListener;
        }
    }
    
    /**
     * Lets the activity handle chat taps from adapter rows without the adapter opening screens
     * itself.
     */
    public interface OnItemBtnClickListener {
        public void onChatClick(int position);
    }
    
    /**
     * Holds one row's child views, stored as the row's tag; MediaPlayerListener also reads it to
     * reach the row's player view.
     */
    public class ViewHolder {
        private TextView student_name;
        private ImageView score;
        private RelativeLayout chatLayout;
        private TextView state;
        private View line, space;
        
        private AudioPlayerItemView player;
    }
    
    /**
     * Maps a score to a grade image: 4, 3 and 2 give the a, b and c images; any other value, such
     * as 0, 1 or 5, keeps the d image.
     */
    private int getScoreImage(int score) {
        int result = R.drawable.homework_spoken_marking_d;
        
        switch (score) {
            case 2:
                result = R.drawable.homework_spoken_marking_c;
                break;
            
            case 3:
                result = R.drawable.homework_spoken_marking_b;
                break;
            
            case 4:
                result = R.drawable.homework_spoken_marking_a;
                break;
        }
        
        return result;
    }
    
    private UPMediaPlayerManager mMediaPlayerManager;
    
    /**
     * Stops playback only when something is playing, so it can be called freely before leaving or
     * pausing.
     */
    private void closeMe() {
        if (mMediaPlayerManager.isPlaying())
            mMediaPlayerManager.Stop();
    }
    
    /**
     * Both the system back key and the title back button end here, stopping audio and reporting
     * RESULT_OK if a student's detail was changed.
     */
    private void back() {
        closeMe();
        if (mIsOverallEditAtStudentDetail) {
            setResult(RESULT_OK);
        }
        this.finish();
    }
    
    @Override
    public void onBackPressed() {
        back();
    }
    
    @Override
    public void backBtnOnclick(View view) {
        back();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        // A changed detail screen causes a full reload and marks this screen as changed for its
        // own result.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_VIEW_STUDENT) {
                mIsOverallEditAtStudentDetail = true;
                
                // 重新加载数据
                homeworkPresenter.getHomeworkClass(mHomeworkId, mClassIds);
            }
        }
    }
    
    @Override
    protected void onPause() {
        // Stops audio whenever the screen leaves the foreground, including when the detail screen
        // or a chat opens.
        closeMe();
        super.onPause();
    }
    
    private void log(String s) {
        // Logs at error level under the tag "CLASS".
        Log.e("CLASS", s);
    }
}
