/*
 * Shows, for one offline homework across one or more classes, every student's completion state and
 * any submitted audio clip or photos, and lets the teacher remind parents or open a chat with a
 * student's parent. initData reads the homework id, state, class name, submit type and class ids
 * from the launching intent extras and asks OfflineHomeworkPresenter for the class data;
 * iHomeworkView receives the result and fills AdapterStudent. Tapping a row's chat area asks
 * AddressBookPresenter for that student's parents, and iAddressBookInfoView then opens
 * FChatActivity directly for a single parent or shows a picker dialog for several. One
 * MediaPlayerManager owned by the adapter plays every audio row, and the activity's pause, resume
 * and destroy hooks pause, restart or stop it.
 */
package com.up360.teacher.android.activity.ui.offlinehomework;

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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.adapter.AdapterBase;
import com.up360.teacher.android.activity.adapter.DialogListviewAdapter;
import com.up360.teacher.android.activity.interfaces.IAddressBookInfoView;
import com.up360.teacher.android.activity.interfaces.IOfflineHomeworkView;
import com.up360.teacher.android.activity.interfaces.IUserInfoView;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.ui.familytoshcool.FChatActivity;
import com.up360.teacher.android.activity.ui.fragment.OnlineHomeworkListFragment;
import com.up360.teacher.android.activity.view.CustomDialog;
import com.up360.teacher.android.activity.view.SlideListView;
import com.up360.teacher.android.activity.view.VoicePlayerView;
import com.up360.teacher.android.bean.ChatMessageBean;
import com.up360.teacher.android.bean.ClassInfo;
import com.up360.teacher.android.bean.OfflineHomeworkAudioBean;
import com.up360.teacher.android.bean.OfflineHomeworkClassBean;
import com.up360.teacher.android.bean.OfflineHomeworkClassMemberBean;
import com.up360.teacher.android.bean.PictureBean;
import com.up360.teacher.android.bean.PlayerInfo;
import com.up360.teacher.android.bean.UserInfoBeans;
import com.up360.teacher.android.presenter.AddressBookPresenter;
import com.up360.teacher.android.presenter.OfflineHomeworkPresenter;
import com.up360.teacher.android.presenter.UserInfoPresenterImpl;
import com.up360.teacher.android.presenter.interfaces.IOfflineHomeworkPresenter;
import com.up360.teacher.android.presenter.interfaces.IUserInfoPresenter;
import com.up360.teacher.android.utils.MediaPlayerManager;

import java.util.ArrayList;

public class HomeworkClass extends BaseActivity {

    /**
     * Mirrors the list fragment's flag and here only gates the log line in onFailed.
     */
    private boolean DEBUG = OnlineHomeworkListFragment.DEBUG;
    private String TAG = "homeworkonline";
    // 作业ID
    public static final String EXTRA_HOMEWORK_ID = "homeworkId";
    // 作业状态
    public static final String EXTRA_HOMEWORK_STATE = "homeworkState";
    /**
     * Key for the class name used in the title; when the extra is absent initData substitutes a
     * generic label.
     */
    public static final String EXTRA_CLASS_NAME = "className";
    // 作业提交方式 (1打卡 2照片 3录音)
    public static final String EXTRA_HOMEWORK_SUBMIT_TYPE = "homeworkSubmitType";
    /**
     * All four are overwritten from intent extras in initData, so these defaults only hold before
     * that runs.
     */
    private Long mHomeworkId;
    /**
     * Only the value 1 lets the reminder banner appear in getHomeworkDetailClassSuccess.
     */
    private int mHomeworkState = -1;
    private String mClassName = "";
    /**
     * Compared with "1", "2" and "3" in getExView to choose what a finished student's row shows.
     */
    private String mSubmitType = "0";

    @ViewInject(R.id.student_list)
    private SlideListView student_list;
    @ViewInject(R.id.prompt_layout)
    private LinearLayout prompt_layout;
    @ViewInject(R.id.prompt_text)
    private TextView prompt_text;

    /**
     * Sent both with the class-data request and with the reminder request, so reminders cover the
     * same classes that were listed.
     */
    private ArrayList<Long> mClassIds = new ArrayList<Long>();
    /**
     * Replaced by the server's list on success; onChatClick and the audio play listener index it
     * with the same row position the adapter uses for its items.
     */
    private ArrayList<OfflineHomeworkClassMemberBean> mStudents = new ArrayList<OfflineHomeworkClassMemberBean>();
    /**
     * Taken from the server result and shown both in the banner text and in the reminder
     * confirmation dialog.
     */
    private int mUnfinishCount;

    private IOfflineHomeworkPresenter homeworkPresenter;
    private AdapterStudent mAdapter;
    /**
     * Set in onPause when audio was playing, then read and reset in onResume.
     */
    private boolean mResumePlayback = false;

    @ViewInject(R.id.network_error)
    private RelativeLayout network_error;

    /**
     * Created in onCreate after init; PicturesAdapter loads photo thumbnails through it.
     */
    public BitmapUtils bitmapUtils;

    private AddressBookPresenter addressBookPresenter;
    private IUserInfoPresenter iUserInfoPresenter;
    private ArrayList<String> dialogContentList = new ArrayList<String>();
    /**
     * Parents of the student whose chat area was tapped last; its order matches dialogContentList
     * so a picker position maps to the same parent.
     */
    private ArrayList<com.up360.teacher.android.bean.UserInfoBean> parenstList = new ArrayList<com.up360.teacher.android.bean.UserInfoBean>();
    private ListView dialogListview;
    private View dialogView;
    /**
     * Student whose chat area was tapped last; its name prefixes the conversation title, so
     * onChatClick sets it before the parent request is made.
     */
    private OfflineHomeworkClassMemberBean homeworkClassMemberBean;

    /**
     * Receives the parent list of the tapped student and decides between opening a chat and asking
     * which parent.
     */
    private IAddressBookInfoView iAddressBookInfoView = new IAddressBookInfoView() {

        @Override
        public void setStudentParentList(ArrayList<com.up360.teacher.android.bean.UserInfoBean> userInfoBeanList) {
            parenstList.clear();
            parenstList.addAll(userInfoBeanList);

            // One parent opens the chat at once, several show the picker, and an empty list does
            // nothing.
            if (parenstList.size() == 1) {

                Bundle bundle = new Bundle();
                ChatMessageBean chatMessageBean = new ChatMessageBean();
                // The numeric id becomes a string by concatenation with an empty string.
                chatMessageBean.setUserId(parenstList.get(0).getUserId() + "");
                chatMessageBean.setChatType(1);
                // Title is student name, the possessive character, then parent name, e.g. student
                // A and parent B give "A的B"; both name fields get the same text.
                chatMessageBean.setConversationName(homeworkClassMemberBean.getRealName() + "的"
                        + parenstList.get(0).getRealName());
                chatMessageBean.setToConversavtionName(homeworkClassMemberBean.getRealName() + "的"
                        + parenstList.get(0).getRealName());
                chatMessageBean.setToAvatar(parenstList.get(0).getAvatar());
                ClassInfo classInfo = new ClassInfo();
                classInfo.setClassId(parenstList.get(0).getClassId());
                // Only users of type "G" get a subtitle, looked up by class id through
                // iUserInfoPresenter.
                if (parenstList.get(0).getUserType().equals("G")) {
                    classInfo
                            .setFromSubTitle(iUserInfoPresenter.getFromSubTitle(parenstList.get(0).getClassId()));
                }
                chatMessageBean.setClassInfo(classInfo);
                // The whole bean travels to FChatActivity in the bundle under the key
                // "chatMessageBean".
                bundle.putSerializable("chatMessageBean", chatMessageBean);
                activityIntentUtils.turnToActivity(FChatActivity.class, bundle);
            } else if (parenstList.size() > 0) {
                // Names are added in list order so the dialog row index equals the index into
                // parenstList.
                dialogContentList.clear();
                for (int i = 0; i < userInfoBeanList.size(); i++) {
                    dialogContentList.add(userInfoBeanList.get(i).getRealName());
                }
                createSelectParentDialog();
            }
        }
    };

    /**
     * Asks for confirmation before reminding parents; the request goes out only from the positive
     * button, and the null negative listener just closes the dialog.
     */
    View.OnClickListener promptClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT)
                    .setTitle(Html.fromHtml("<font color=\"#000000\">发送提醒</font>"))
                    .setMessage("有" + mUnfinishCount + "个学生还未完成作业，\n您确定要给这些学生家长发送提醒吗？")
                    .setPositiveButton(Html.fromHtml("<font color=\"#63a309\">发送</font>"),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    // The reminder is requested for the homework and all listed
                                    // class ids, not for individually chosen students.
                                    homeworkPresenter.sendHomworkUnfinishPrompt(mHomeworkId, mClassIds);
                                }
                            }).setNegativeButton(Html.fromHtml("<font color=\"#000000\">取消</font>"), null).show();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_homework_class);
        // Fills the @ViewInject fields from the layout just set; it must precede init and every
        // use of those views.
        ViewUtils.inject(this);
        init();
        // Attached after init, so the banner is clickable once the views are injected.
        prompt_layout.setOnClickListener(promptClick);
        bitmapUtils = new BitmapUtils(context);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false reports every message as unhandled.
        return false;
    }

    @Override
    protected void loadViewLayout() {
        // Built with an empty view; in this class it only serves getFromSubTitle calls.
        iUserInfoPresenter = new UserInfoPresenterImpl(context, new IUserInfoView() {
        });
        addressBookPresenter = new AddressBookPresenter(context, iAddressBookInfoView);
        homeworkPresenter = new OfflineHomeworkPresenter(context, iHomeworkView);
        mAdapter = new AdapterStudent(context);
        student_list.setAdapter(mAdapter);
        // The adapter needs the list view to find the row of the previously playing student when
        // another row starts; without it a play tap only shows a toast.
        mAdapter.setListView(student_list);
        setTitleText("完成情况");
    }

    @Override
    protected void setListener() {
        // Uses mAdapter, which is created in loadViewLayout, so that must have run first.
        mAdapter.setOnItemBtnClickListener(new OnItemBtnClickListener() {

            @Override
            public void onChatClick(int position) {
                // Stores the tapped student before the request so the parent callback can build
                // the conversation title from it.
                homeworkClassMemberBean = mStudents.get(position);
                addressBookPresenter.getStudentParentList(String.valueOf(homeworkClassMemberBean.getUserId()));
            }
        });
    }

    @Override
    protected void initData() {
        // Reads the extras without a null check, so the launching intent must carry them,
        // including the "classIds" long array.
        mHomeworkId = getIntent().getExtras().getLong(EXTRA_HOMEWORK_ID);
        mHomeworkState = getIntent().getExtras().getInt(EXTRA_HOMEWORK_STATE);
        mClassName = getIntent().getExtras().getString(EXTRA_CLASS_NAME);
        mSubmitType = getIntent().getExtras().getString(EXTRA_HOMEWORK_SUBMIT_TYPE);
        if (mClassName == null) {
            // Fallback label meaning specified students, used when the homework was not given to a
            // named class.
            mClassName = "指定学生";
        }
        setTitleText(mClassName + "作业完成情况");
        mClassIds.clear();
        long[] cls_ids = getIntent().getExtras().getLongArray("classIds");
        // Copies the primitive array into the list form the presenter methods take.
        for (int i = 0; i < cls_ids.length; i++) {
            mClassIds.add(cls_ids[i]);
        }

        // The answer arrives asynchronously on iHomeworkView.
        homeworkPresenter.getHomeworkClass(mHomeworkId, mClassIds);
    }

    /**
     * Switches the screen between the student list and the network error layout according to the
     * class-data result.
     */
    private IOfflineHomeworkView iHomeworkView = new IOfflineHomeworkView() {

        @Override
        public void getHomeworkDetailClassSuccess(OfflineHomeworkClassBean cls) {
            mStudents = cls.getUsers();
            mAdapter.clearTo(mStudents);
            network_error.setVisibility(View.GONE);
            // The banner is made visible here and then re-decided just below from the unfinished
            // count and state.
            prompt_layout.setVisibility(View.VISIBLE);
            student_list.setVisibility(View.VISIBLE);
            mUnfinishCount = cls.getUnfinishedCount();
            // Banner stays only when some students are unfinished and the state is 1; e.g. 3
            // unfinished with state 1 shows the count 3 in red, while 0 unfinished hides it.
            if (mUnfinishCount != 0 && mHomeworkState == 1) {
                prompt_layout.setVisibility(View.VISIBLE);
                prompt_text.setText(Html.fromHtml("共有<font color=\"#f74c31\">" + mUnfinishCount
                        + "</font>人未完成作业，立即通知家长"));
            } else {
                prompt_layout.setVisibility(View.GONE);
            }
        }

        @Override
        public void onFailed(String msg) {
            if (DEBUG) {
                Log.e(TAG, "failed msg = " + msg);
            }

            // On failure only the error layout stays visible; list and banner are hidden.
            network_error.setVisibility(View.VISIBLE);
            prompt_layout.setVisibility(View.GONE);
            student_list.setVisibility(View.GONE);
        }
    };

    /**
     * Renders one row per student and owns the shared player; mPlayPosition and mIsPause record
     * which row's clip is current and whether it is paused.
     */
    public class AdapterStudent extends AdapterBase<OfflineHomeworkClassMemberBean> {

        private ListView mListView;
        /**
         * -1 means no row has started audio yet, so the first play tap takes the different-row
         * path.
         */
        private int mPlayPosition = -1;
        /**
         * When true, the next tap on the current row resumes the loaded clip instead of loading
         * its URL again.
         */
        private boolean mIsPause = false;
        private MediaPlayerManager mMediaPlayerManager;

        public MediaPlayerManager getMediaPlayerManager() {
            return mMediaPlayerManager;
        }

        /**
         * Marks playback as paused so the next tap on the current row resumes rather than reloads.
         */
        public void onPause() {
            mIsPause = true;
        }

        public AdapterStudent(Context con) {
            super(con);
            mMediaPlayerManager = new MediaPlayerManager(con);
        }

        public void setListView(ListView listview) {
            mListView = listview;
        }

        @Override
        protected View getExView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Rows are inflated once and then reused; the holder caches child views in the view's
            // tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_listview_homework_offline_class_student, null);
                viewHolder.student_name = (TextView) convertView.findViewById(R.id.student_name);
                viewHolder.chatLayout = (RelativeLayout) convertView.findViewById(R.id.item_a_object_chat_layout);
                viewHolder.status = (TextView) convertView.findViewById(R.id.status);
                viewHolder.gv_photos = (GridView) convertView.findViewById(R.id.gview_pictures);
                viewHolder.student_sound_record_attachment = (VoicePlayerView) convertView
                        .findViewById(R.id.student_sound_record_attachment);
                viewHolder.line = convertView.findViewById(R.id.line);
                viewHolder.space = convertView.findViewById(R.id.space);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            final OfflineHomeworkClassMemberBean student = getItem(position);
            viewHolder.student_name.setText(student.getRealName());

            // Hidden first because a reused row may still show a previous student's player; only
            // the audio branch turns it back on.
            viewHolder.student_sound_record_attachment.setVisibility(View.GONE);
            viewHolder.student_sound_record_attachment.setMediaPlayerManager(mMediaPlayerManager);

            // A line separates rows of equal status and a space marks a status change, so equal
            // statuses form visual blocks; e.g. statuses 1,1,0 give line, line, space.
            if (position == 0) {
                viewHolder.line.setVisibility(View.VISIBLE);
                viewHolder.space.setVisibility(View.GONE);
            } else {
                OfflineHomeworkClassMemberBean s = getItem(position - 1);
                if (student.getStatus().equals(s.getStatus())) {
                    viewHolder.line.setVisibility(View.VISIBLE);
                    viewHolder.space.setVisibility(View.GONE);
                } else {
                    viewHolder.line.setVisibility(View.GONE);
                    viewHolder.space.setVisibility(View.VISIBLE);
                }
            }

            // Statuses "0" and "2" both render as unfinished in orange with no attachment shown.
            if ("0".equals(student.getStatus()) || "2".equals(student.getStatus())) {

                viewHolder.status.setVisibility(View.VISIBLE);
                viewHolder.status.setText("未完成");
                viewHolder.status.setTextColor(0xfff5a623);
                viewHolder.status.setTextSize(14);
                viewHolder.gv_photos.setVisibility(View.GONE);
                viewHolder.student_sound_record_attachment.setVisibility(View.GONE);

            } else if ("1".equals(student.getStatus())) {
                // For status "1" what appears depends on the submit type: audio player, photo grid
                // or a completed label.
                viewHolder.status.setVisibility(View.GONE);

                if (mSubmitType.equals("3")) {

                    // A missing or empty audio list counts as not uploaded and is shown in red
                    // text.
                    if (student.getStudentAttach().getAudio() == null
                            || (student.getStudentAttach().getAudio() != null && 0 == student.getStudentAttach()
                                    .getAudio().size())) {
                        viewHolder.status.setVisibility(View.VISIBLE);
                        viewHolder.status.setTextColor(0xffff0000);
                        viewHolder.status.setText("未上传录音");
                    } else {

                        viewHolder.student_sound_record_attachment.setVisibility(View.VISIBLE);

                        // Only the first clip is used; its length goes through toString and
                        // Integer.valueOf, then formatVoiceTime splits it into minutes and
                        // seconds.
                        PlayerInfo playerInfo = mMediaPlayerManager.formatVoiceTime(Integer
                                .valueOf(student.getStudentAttach().getAudio().get(0).getLength().toString()));
                        viewHolder.student_sound_record_attachment.setVoiceDuartion(playerInfo.getMinute(),
                                playerInfo.getSecond(), student.isSoundPlayed());

                        // While audio plays, only the row at mPlayPosition shows the playing
                        // button state; every other row, including reused views, is reset to 0.
                        if (mMediaPlayerManager.mediaPlayer != null
                                && mMediaPlayerManager.mediaPlayer.isPlaying()) {
                            if (position != mPlayPosition) {
                                viewHolder.student_sound_record_attachment.playBtnSwitch(0);
                            } else {
                                viewHolder.student_sound_record_attachment.playBtnSwitch(1);
                            }

                        } else {
                            viewHolder.student_sound_record_attachment.playBtnSwitch(0);
                        }

                        viewHolder.student_sound_record_attachment
                                .setOnVoicePlayListener(new VoicePlayerView.OnVoicePlayListener() {

                                    @Override
                                    public void play(int status, boolean isPause) {

                                        // The list view is needed to reach the previously playing
                                        // row, so playback is refused until setListView was
                                        // called.
                                        if (mListView == null) {
                                            Toast.makeText(context, "请给adapter设置listview", Toast.LENGTH_LONG).show();
                                        } else {
                                            Log.e("jimwind", "mPlayPosition = " + mPlayPosition + " position = "
                                                    + position);

                                            // A fresh listener bound to this row each tap routes
                                            // progress and stop callbacks to this row's view.
                                            mMediaPlayerManager.setOnPlayerListener(new PlayerListener(position));

                                            // Same row as the current clip: pause if playing,
                                            // otherwise resume or start it.
                                            if (mPlayPosition == position) {
                                                if (mMediaPlayerManager.mediaPlayer != null
                                                        && mMediaPlayerManager.mediaPlayer.isPlaying()) {
                                                    mIsPause = true;
                                                    mMediaPlayerManager.pause();

                                                } else {
                                                    // Resumes the already loaded clip only after a
                                                    // pause; otherwise the first clip's URL is loaded
                                                    // and played asynchronously.
                                                    if (mIsPause && mMediaPlayerManager.mediaPlayer != null) {
                                                        // resume after a pause
                                                        mMediaPlayerManager.mediaPlayer.start();

                                                    } else {
                                                        mMediaPlayerManager.startPlayerAsync(mStudents.get(position)
                                                                .getStudentAttach().getAudio().get(0).getUrl());
                                                    }

                                                    mIsPause = false;
                                                }
                                            } else {
                                                // A different row: any running clip is stopped and
                                                // the old row, if still on screen, gets its button
                                                // reset and is marked as played.
                                                if (mMediaPlayerManager.mediaPlayer != null
                                                        && mMediaPlayerManager.mediaPlayer.isPlaying()) {

                                                    mMediaPlayerManager.stop();

                                                    // getChildAt takes an index relative to the first
                                                    // visible row, e.g. mPlayPosition 12 with first
                                                    // visible 10 gives child 2; off-screen rows yield
                                                    // null, hence the check.
                                                    View child_before = mListView.getChildAt(mPlayPosition
                                                            - mListView.getFirstVisiblePosition());
                                                    Log.e("jimwind", "one student's record is playing");
                                                    if (child_before != null) {
                                                        Log.e("jimwind", "set the student's record play to stop");
                                                        VoicePlayerView vpv = (VoicePlayerView) child_before
                                                                .findViewById(R.id.student_sound_record_attachment);
                                                        vpv.playBtnSwitch(0);
                                                        vpv.setIsPlayed(true);
                                                    }
                                                }

                                                // The tapped row becomes current before loading, and
                                                // its bean is marked played so later rebinds show it
                                                // as heard.
                                                mPlayPosition = position;
                                                mMediaPlayerManager.startPlayerAsync(mStudents.get(position)
                                                        .getStudentAttach().getAudio().get(0).getUrl());
                                                mIsPause = false;

                                                getItem(position).setSoundPlayed(true);
                                            }
                                        }

                                    }
                                });
                    }
                } else if (mSubmitType.equals("2")) {
                    // Grid width is photo count times 49 density-scaled pixels, e.g. 3 photos at
                    // density 2.0 give 3 × 98 = 294 pixels.
                    if (student.getStudentAttach().getImage().size() > 0) {
                        ViewGroup.LayoutParams params = viewHolder.gv_photos.getLayoutParams();
                        params.width = student.getStudentAttach().getImage().size() * (int) (49 * density);
                        viewHolder.gv_photos.setLayoutParams(params);
                        viewHolder.gv_photos.setVisibility(View.VISIBLE);

                        // A new thumbnail adapter is created on every bind, so a reused row never
                        // shows another student's photos.
                        PicturesAdapter adapter = new PicturesAdapter(context);
                        viewHolder.gv_photos.setAdapter(adapter);
                        adapter.clearTo(student.getStudentAttach().getImage());
                        adapter.notifyDataSetChanged();

                        viewHolder.gv_photos.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                // Opens ShowPictureList with the full photo list and the tapped
                                // index; here position is the grid cell, not the student row.
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("picture_list", student.getStudentAttach().getImage());
                                bundle.putInt("picture_index", position);
                                Intent intent = new Intent(context, ShowPictureList.class);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        });
                    } else {
                        viewHolder.status.setVisibility(View.VISIBLE);
                        viewHolder.status.setTextColor(0xffff0000);
                        viewHolder.status.setText("未上传照片");
                    }

                } else if (mSubmitType.equals("1")) {
                    // Check-in submissions have no attachment, so a grey completed label is shown
                    // instead.
                    viewHolder.status.setVisibility(View.VISIBLE);
                    viewHolder.status.setText("已完成");
                    viewHolder.status.setTextColor(0xff787878);
                    viewHolder.status.setTextSize(14);
                }

            }

            // Rebound on every bind so the captured position matches the row currently shown;
            // setListener must have supplied onItemBtnClickListener before any tap.
            viewHolder.chatLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onItemBtnClickListener.onChatClick(position);
                }
            });

            return convertView;
        }

        /**
         * Child views of one student row, cached in the row's tag and also read back by
         * PlayerListener.
         */
        public class ViewHolder {
            private TextView student_name;
            private RelativeLayout chatLayout;
            private TextView status;
            private GridView gv_photos;
            private VoicePlayerView student_sound_record_attachment;
            private View line;
            private View space;
        }

        private OnItemBtnClickListener onItemBtnClickListener;

        public void setOnItemBtnClickListener(OnItemBtnClickListener onItemBtnClickListener) {
            this.onItemBtnClickListener = onItemBtnClickListener;
        }

        /**
         * Fills a row's photo grid with thumbnails loaded through the activity's bitmapUtils.
         */
        class PicturesAdapter extends AdapterBase<PictureBean> {

            public PicturesAdapter(Context con) {
                super(con);
            }

            @Override
            protected View getExView(int position, View convertView, ViewGroup parent) {
                ViewHolder viewHolder;
                if (convertView == null) {
                    viewHolder = new ViewHolder();
                    convertView = inflater.inflate(R.layout.item_gridview_round_corner_image, null);
                    viewHolder.image = (ImageView) convertView.findViewById(R.id.view_image);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag();
                }

                PictureBean picture = getItem(position);

                bitmapUtils.display(viewHolder.image, picture.getUrlThumb());

                return convertView;
            }

            class ViewHolder {
                public ImageView image;
            }
        }

        /**
         * Forwards player callbacks to the row it was created for, if that row is currently on
         * screen.
         */
        class PlayerListener implements MediaPlayerManager.OnPlayerListener {

            private int position;

            public PlayerListener(int position) {
                this.position = position;
            }

            @Override
            public void updatePlayTime(PlayerInfo playerInfo) {

                int firstVisiblePosition = student_list.getFirstVisiblePosition();
                // Turns the adapter position into a child index; a negative value means the row
                // scrolled above the screen, and a null child means it is below, so nothing is
                // updated.
                int i = position - firstVisiblePosition;
                if (i >= 0) {
                    View view = student_list.getChildAt(i);
                    if (view != null) {
                        ViewHolder mHolder = (ViewHolder) view.getTag();
                        mHolder.student_sound_record_attachment.updatePlayTime(playerInfo.getMinute(),
                                playerInfo.getSecond());
                    }
                }
            }

            @Override
            public void updateSeekBarProgress(int percent) {

            }

            @Override
            public void onStop() {
                // Uses the same visible-row lookup as updatePlayTime, then resets the row's button
                // and stops its player view.
                int firstVisiblePosition = student_list.getFirstVisiblePosition();
                int i = position - firstVisiblePosition;
                if (i >= 0) {
                    View view = student_list.getChildAt(i);
                    if (view != null) {
                        ViewHolder mHolder = (ViewHolder) view.getTag();
                        mHolder.student_sound_record_attachment.playBtnSwitch(0);
                        mHolder.student_sound_record_attachment.stop();
                    }
                }
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onPrepared() {

            }

        }
    }

    /**
     * Lets the activity react to a tap on a row's chat area with that row's position.
     */
    public interface OnItemBtnClickListener {
        void onChatClick(int position);
    }

    /**
     * Shows the parents' names in a list dialog; a tap opens the chat with the chosen parent.
     */
    private void createSelectParentDialog() {

        dialogView = inflater.inflate(R.layout.view_popup_list, null);
        dialogListview = (ListView) dialogView.findViewById(R.id.view_popup_listview);

        DialogListviewAdapter adapter = new DialogListviewAdapter(context, dialogContentList);
        dialogListview.setAdapter(adapter);
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle("请选择孩子家长");
        builder.setContentView(dialogView);
        builder.setCancelable(true);
        builder.create().show();
        // The listener is attached after show; it applies to taps made once the dialog is
        // displayed.
        dialogListview.setOnItemClickListener(new ListView.OnItemClickListener() {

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
                    classInfo
                            .setFromSubTitle(iUserInfoPresenter.getFromSubTitle(parenstList.get(position).getClassId()));
                }
                chatMessageBean.setClassInfo(classInfo);
                bundle.putSerializable("chatMessageBean", chatMessageBean);
                activityIntentUtils.turnToActivity(FChatActivity.class, bundle);

                // Both lists are emptied after the chat starts, then the dialog is closed.
                parenstList.clear();
                dialogContentList.clear();
                builder.dimiss();
            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();

        // Records whether audio was playing before pausing, so onResume restarts only a clip that
        // was actually playing.
        if (mAdapter.getMediaPlayerManager() != null) {
            mResumePlayback = mAdapter.getMediaPlayerManager().mediaPlayer != null
                    && mAdapter.getMediaPlayerManager().mediaPlayer.isPlaying();
            mAdapter.getMediaPlayerManager().pause();
        }
    }

    /**
     * Starts the shared player on return only if it was playing before the pause.
     */
    @Override
    protected void onResume() {
        // The flag is read once and cleared below, so a later resume without prior playback starts
        // nothing.
        super.onResume();

        if (mResumePlayback && mAdapter.getMediaPlayerManager() != null
                && mAdapter.getMediaPlayerManager().mediaPlayer != null) {
            mAdapter.getMediaPlayerManager().mediaPlayer.start();
        }
        mResumePlayback = false;
    }

    @Override
    protected void onDestroy() {
        // Stops the shared player before the activity is torn down, so no clip keeps playing after
        // the screen is gone.
        if (mAdapter.getMediaPlayerManager() != null) {
            mAdapter.getMediaPlayerManager().stop();
        }
        super.onDestroy();
    }
}
