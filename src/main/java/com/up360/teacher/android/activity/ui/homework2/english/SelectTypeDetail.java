/*
 * Shows the child sentences, words or dialog lines of one English homework item so a teacher can
 * choose which of them to assign, and returns the item with those choices to the caller. A list
 * adapter draws each row with a selection mark and a sound button. Audio plays in one of two
 * modes, single sentence or sequential, each driven by its own media player manager. Download
 * threads, player listeners and row clicks all share the play mode, the current positions and each
 * row's local status: 0 idle, 1 downloading, 2 playing. Every callback checks the mode before it
 * acts, so a late event from the other mode leaves the rows alone.
 */
package com.up360.teacher.android.activity.ui.homework2.english;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.MD5Util;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.adapter.AdapterBase;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.ui.englishspeakhomework.EnglishItem;
import com.up360.teacher.android.activity.view.TwoSemiCircleView;
import com.up360.teacher.android.bean.PlayerInfo;
import com.up360.teacher.android.bean.WordBean;
import com.up360.teacher.android.dbcache.EnglishSpeakDbHelper;
import com.up360.teacher.android.utils.DesUtils;
import com.up360.teacher.android.utils.ToastUtil;
import com.up360.teacher.android.utils.UPMediaPlayerManager;
import com.up360.teacher.android.utils.UPUtility;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

/**
 * Opened for a result through start(), and answers through the save button.
 */
public class SelectTypeDetail extends BaseActivity implements View.OnClickListener {

    /**
     * Key for the edited item in the result intent. start() passes its input under a different
     * key, "item".
     */
    public static final String EXTRA_ITEM = "extra_item";

    @ViewInject(R.id.select_all)
    private CheckBox cbSelectAll;
    @ViewInject(R.id.content_list)
    private ListView lvContents;
    @ViewInject(R.id.type)
    private TextView tvType;
    @ViewInject(R.id.save)
    private TwoSemiCircleView btnSave;
    @ViewInject(R.id.sequential_play_layout)
    private View btnSequentialPlay;
    @ViewInject(R.id.sequential_play_icon)
    private ImageView ivSequentialPlay;
    @ViewInject(R.id.sequential_play_text)
    private TextView tvSequentialPlay;

    private ContentAdapter mContentAdapter;
    private EnglishItem mEnglishItem;
    /**
     * Rows shown in the list, filled once in onCreate from the item's children. The player
     * callbacks, the download callbacks and checkSelectedContent all index into it by list
     * position.
     */
    private ArrayList<WordBean> mItems = new ArrayList<>();
    //单句播放
    private final int PLAY_MODE_NORMAL = 1;
    //按顺序播放
    private final int PLAY_MODE_SEQUENTIAL = 2;
    /**
     * Decides which player's callbacks may change row state and whether next() advances. It
     * changes only through switchPlayMode.
     */
    private int mPlayMode = PLAY_MODE_NORMAL;

    /**
     * Time of the last accepted sound-button click, used to ignore repeat taps within one second.
     */
    private long mLastClickTime = 0L;
    private UPMediaPlayerManager mSinglePlayManager;
    //连续播放
    private UPMediaPlayerManager mSequentialPlayManager;

    /**
     * List positions whose download failed. Nothing removes entries, so the count builds up over
     * the life of the screen and is compared with the row count to decide the sequential-mode
     * toast.
     */
    Set<Integer> mFailedIds = new HashSet<Integer>();

    //当前选中播放句子的位置（单句播放）
    private int mCurSelectPosition = -2;
    //连续播放位置
    private int mSequentialPosition = -2;

    /**
     * Puts the item under "item" and the edit flag under "editMode". onCreate reads only "item".
     */
    public static void start(Activity activity,
                             EnglishItem item, boolean editable, final int requestCode) {
        Intent intent = new Intent(activity, SelectTypeDetail.class);
        intent.putExtra("item", item);
        intent.putExtra("editMode", editable);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h2_english_select_type_detail);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // If there are no extras or no item, mEnglishItem stays null. The layout and data
            // hooks read it without a check.
            mEnglishItem = (EnglishItem) bundle.getSerializable("item");
            if (mEnglishItem != null) {
                if(mEnglishItem.getChildren() != null) {
                    mItems.addAll(mEnglishItem.getChildren());
                }
            }
        }
        // Injection must run before init() so the @ViewInject fields are set when the setup hooks
        // use them.
        ViewUtils.inject(this);
        init();
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    protected void loadViewLayout() {
        // Dialog items are chosen as a whole. Every line starts selected, the select-all box is
        // hidden, and save starts enabled.
        setTitleText(EnglishUtils.getTypeName(mEnglishItem.getType()));
        if(mEnglishItem.getType() == EnglishItem.Type.DIALOG) {
            tvType.setText("1个对话");
            cbSelectAll.setVisibility(View.INVISIBLE);
            for(int i = 0; i < mItems.size(); i++) {
                mItems.get(i).setSelected(true);
            }
            this.setFinishBtnState(true);
        } else {
            tvType.setText(mEnglishItem.getChildren().size() + "个" + EnglishUtils.getContentType(mEnglishItem.getType()));
        }
        // Word-fill items hide the sequential play button, and getExView hides their sound buttons
        // too.
        if (mEnglishItem.getType() == EnglishItem.Type.WORDFILL) {
            btnSequentialPlay.setVisibility(View.GONE);
        } else {
            btnSequentialPlay.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void setListener() {
        btnSave.setOnClickListener(this);
        btnSequentialPlay.setOnClickListener(this);
        cbSelectAll.setOnClickListener(this);
        // Each mode has its own manager, so a sequential run and a single-row play keep separate
        // listeners and callbacks.
        mSinglePlayManager = new UPMediaPlayerManager(context);
        mSequentialPlayManager = new UPMediaPlayerManager(context);
        mSinglePlayManager.setUPPlayerListener(new UPMediaPlayerManager.IUPPlayerListener() {
            @Override
            public void onPrepared() {
                // Ignores prepare events that arrive after the user has switched to sequential
                // mode.
                if (mPlayMode != PLAY_MODE_NORMAL) {
                    return;
                }
                // Marks the chosen row as playing (status 2) once its audio is ready.
                if (checkPosition(mCurSelectPosition)) {
                    mItems.get(mCurSelectPosition).setStatusLocal(2);
                    mContentAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onStop() {
                // Puts the row back to idle when single playback stops. Unlike the sequential
                // listener, it does not advance.
                if (checkPosition(mCurSelectPosition)) {
                    mItems.get(mCurSelectPosition).setStatusLocal(0);
                    mContentAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void updatePlayTime(PlayerInfo info) {

            }

            @Override
            public void updateCurrentPosition(int percent) {

            }

            @Override
            public void updateSeekBarProgress(int progress, int duration) {

            }

            @Override
            public void onDownload() {

            }

            @Override
            public void onDownloadFinished() {

            }
        });
        mSequentialPlayManager.setUPPlayerListener(new UPMediaPlayerManager.IUPPlayerListener() {
            @Override
            public void onPrepared() {
                // A leftover sequential prepare after switching to single mode must not mark a row
                // as playing.
                if (mPlayMode != PLAY_MODE_SEQUENTIAL) {
                    return;
                }
                if (checkPosition(mSequentialPosition)) {
                    mItems.get(mSequentialPosition).setStatusLocal(2);
                    mContentAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onStop() {
                // The finished row goes idle, and next() then starts the following row. next()
                // returns early unless the mode is still sequential, so a stop made while
                // switching modes does not advance.
                if (checkPosition(mSequentialPosition)) {
                    mItems.get(mSequentialPosition).setStatusLocal(0);
                    mContentAdapter.notifyDataSetChanged();
                }
                next();
            }

            @Override
            public void updatePlayTime(PlayerInfo info) {

            }

            @Override
            public void updateCurrentPosition(int percent) {

            }

            @Override
            public void updateSeekBarProgress(int progress, int duration) {

            }

            @Override
            public void onDownload() {

            }

            @Override
            public void onDownloadFinished() {

            }
        });
    }

    //执行按顺序播放的下一个句子
    private void next() {
        if (mPlayMode != PLAY_MODE_SEQUENTIAL) {
            return;
        }
        //从当前句子开始继续
        if (checkPosition(++mSequentialPosition)) {
            WordBean word = mItems.get(mSequentialPosition);
            if(!EnglishSpeakDbHelper.getInstance(context).isAudioFileExist(word.getSysAudioMd5Local())) {
                download(word, mSequentialPosition);
            } else {
                mSequentialPlayManager.playAsync(UPUtility.getFullName(context, word.getSysAudioMd5Local()));
            }
            // Despite its name, this is the middle of the visible range. For example, with rows 3
            // to 9 on screen it is 6, so row 7 scrolls but row 5 does not. The list scrolls only
            // once playback passes the middle of the screen.
            int firstvisible = (lvContents.getFirstVisiblePosition()
                    + lvContents.getLastVisiblePosition()) / 2;
            if (mSequentialPosition > firstvisible) {
                smoothScroll(mSequentialPosition);
            }
        } else {
            mSequentialPosition = -2;
            switchPlayMode(PLAY_MODE_NORMAL);
            smoothScroll(0);
        }
    }

    @Override
    protected void initData() {
        mContentAdapter = new ContentAdapter(context);
        View headView = new View(context);
        AbsListView.LayoutParams mLayoutParams = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                DesUtils.dip2px(context, 49));
        headView.setBackgroundColor(0xfff4f4f4);
        headView.setLayoutParams(mLayoutParams);
        // A 49dp gray spacer at the end of the list that cannot be selected. As a footer it leaves
        // row positions matching mItems indexes.
        lvContents.addFooterView(headView, null, false);
        lvContents.setAdapter(mContentAdapter);
        for(int i = 0; i < mEnglishItem.getChildren().size(); i++) {
            String sysAudio = mEnglishItem.getChildren().get(i).getSysAudio();
            if (!TextUtils.isEmpty(sysAudio)) {
                // The local audio file name is the MD5 of the audio URL plus its last four
                // characters. For example, a URL ending in ".mp3" becomes the hash followed by
                // ".mp3". A URL of four characters or fewer gets no tail.
                String tail = sysAudio.length() > 4 ? sysAudio.substring(sysAudio.length() - 4) : "";
                final String audioFileName = MD5Util.stringToMD5(sysAudio) + tail;
                // Rows with empty audio keep no local name, so getExView hides their sound button.
                mEnglishItem.getChildren().get(i).setSysAudioMd5Local(audioFileName);
            }
        }
        // Updates the selection controls to match the selection flags the children arrive with.
        mContentAdapter.clearTo(mEnglishItem.getChildren());
        checkSelectedContent();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //停止播放
        if (mPlayMode == PLAY_MODE_SEQUENTIAL) {
            // The mode is switched before stopping, so a stop callback cannot trigger next() and
            // start the following row while the screen is paused.
            switchPlayMode(PLAY_MODE_NORMAL);
            if (mSequentialPlayManager.isPlaying()) {
                mSequentialPlayManager.Stop();
            }
        } else {
            if (mSinglePlayManager.isPlaying()) {
                mSinglePlayManager.Stop();
            }
        }
    }

    /**
     * Fetches the row's audio on a new thread. Each callback takes its own position argument, so
     * events from an older download still reach the row they belong to.
     */
    private void download(final WordBean word, final int position) {
        new DownloadThread(context, position, word.getSysAudio(), new DownloadThread.Listener() {
            @Override
            public void onStart(int position) {
                UPUtility.loge("devtrace", "download start " + position);
                // Status 1 makes setItemAnim show the download animation for this row.
                mItems.get(position).setStatusLocal(1);
                mContentAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFinished(int position) {
                UPUtility.loge("devtrace", "download finish " + position);
                // The row goes back to idle and is marked as playing once playback is prepared. It
                // is only played if it is still the current row for the active mode and the
                // activity is not finishing.
                mItems.get(position).setStatusLocal(0);
                mContentAdapter.notifyDataSetChanged();
                if (mPlayMode == PLAY_MODE_SEQUENTIAL) {
                    if (mSequentialPosition == position) {
                        if (!isFinishing()) {
                            //下载完成后播放文件
                            mSequentialPlayManager.playAsync(UPUtility.getFullName(context, mItems.get(position).getSysAudioMd5Local()));
                        }
                    }
                } else if (mPlayMode == PLAY_MODE_NORMAL) {
                    if (mCurSelectPosition == position) {
                        if (!isFinishing()) {
                            //下载完成后播放文件
                            mSinglePlayManager.playAsync(UPUtility.getFullName(context, mItems.get(position).getSysAudioMd5Local()));
                        }
                    }
                }
            }

            @Override
            public void onFailed(int position, String error) {
                UPUtility.loge("devtrace", "download failed " + position);
                // Records the failure by position, so a later failure of the same row adds no new
                // entry.
                mFailedIds.add(position);
                mItems.get(position).setStatusLocal(0);
                mContentAdapter.notifyDataSetChanged();
                // In single mode every failure shows a toast. In sequential mode the toast shows
                // only when the failed set has as many entries as there are rows.
                if (mPlayMode == PLAY_MODE_NORMAL) {
                    ToastUtil.show(context, "音频加载失败");
                } else if (mPlayMode == PLAY_MODE_SEQUENTIAL && mFailedIds.size() == mItems.size()) {
                    ToastUtil.show(context, "音频加载失败");
                }
                // In sequential mode the run skips the failed row and goes on. In normal mode
                // next() returns at once.
                next();
            }
        }).start();
    }

    /**
     * The only place the mode changes. It also swaps the sequential button's icon and label
     * between stop and play.
     */
    private void switchPlayMode(int mode) {
        UPUtility.loge("devtrace", "switchPlayMode " + mPlayMode + "->" + mode);
        mPlayMode = mode;
        if (mode == PLAY_MODE_SEQUENTIAL) {
            ivSequentialPlay.setImageResource(R.drawable.english_sequential_stop);
            tvSequentialPlay.setText("停止播放");
        } else if (mode == PLAY_MODE_NORMAL) {
            ivSequentialPlay.setImageResource(R.drawable.english_sequential_play);
            tvSequentialPlay.setText("连续播放");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_all:
                // Applies the box's new state to every row, then checkSelectedContent updates the
                // save button to match.
                if (cbSelectAll.isChecked()) {
                    for (int i = 0; i < mItems.size(); i++) {
                        mItems.get(i).setSelected(true);
                    }
                } else {
                    for (int i = 0; i < mItems.size(); i++) {
                        mItems.get(i).setSelected(false);
                    }
                }
                mContentAdapter.notifyDataSetChanged();
                checkSelectedContent();
                break;
            case R.id.sequential_play_layout:
                if (mPlayMode == PLAY_MODE_NORMAL) {
                    //停止单句播放
                    if (checkPosition(mCurSelectPosition)) {
                        mItems.get(mCurSelectPosition).setStatusLocal(0);
                        mContentAdapter.notifyDataSetChanged();
                    }
                    if (mSinglePlayManager.isPlaying()) {
                        mSinglePlayManager.Stop();
                    }
                    //开始连续播放
                    switchPlayMode(PLAY_MODE_SEQUENTIAL);
                    // The run always starts from the first row. With an empty list the mode still
                    // becomes sequential, but nothing plays until the button is pressed again.
                    mSequentialPosition = 0;
                    if (checkPosition(0)) {
                        //文件不存在时直接下载
                        WordBean word = mItems.get(0);
                        if(!EnglishSpeakDbHelper.getInstance(context).isAudioFileExist(word.getSysAudioMd5Local())) {
                            download(word, 0);
                        } else {
                            mSequentialPlayManager.playAsync(UPUtility.getFullName(context, word.getSysAudioMd5Local()));
                        }
                        smoothScroll(0);
                    }
                } else if (mPlayMode == PLAY_MODE_SEQUENTIAL) {
                    //停止
                    switchPlayMode(PLAY_MODE_NORMAL);
                    if (mSequentialPlayManager.isPlaying()) {
                        mSequentialPlayManager.Stop();
                    }
                }
                break;
            case R.id.save:
                Intent intent = new Intent();
                // Returns the same item with its children's selection flags as the user left them.
                intent.putExtra(EXTRA_ITEM, mEnglishItem);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    //如果位置越界，返回false
    private boolean checkPosition(int position) {
        // Valid positions run from 0 to size - 1. The -2 marker, or an index past the end after
        // next() increments, gives false.
        if (position < 0 || position >= mItems.size()) {
            return false;
        }
        return true;
    }

    /**
     * Posted to the list so the scroll runs from the message queue, after any pending layout. From
     * Honeycomb on, the row stops a third of the list height from the top. Older devices only
     * scroll it into view.
     */
    private void smoothScroll(final int position) {
        if (position < 0 || position >= mItems.size()) {
            return;
        }
        lvContents.post(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    lvContents.smoothScrollToPositionFromTop(
                            position,
                            lvContents.getMeasuredHeight() / 3);
                } else {
                    lvContents.smoothScrollToPosition(position);
                }
            }
        });
    }

    /**
     * Draws one row per child, reusing recycled rows through ViewHolder tags.
     */
    class ContentAdapter extends AdapterBase<WordBean> {

        public ContentAdapter(Context context) {
            super(context);
        }

        @Override
        protected View getExView(final int position, View convertView,
                                 ViewGroup parent) {
            ViewHolder mViewHolder;
            if (convertView == null) {
                mViewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_h2_english_select_type_detail, null);
                mViewHolder.content_text = (TextView) convertView.findViewById(R.id.content_text);
                mViewHolder.dialog_role_layout = convertView.findViewById(R.id.dialog_role_layout);
                mViewHolder.role_name = (TextView) convertView.findViewById(R.id.role_name);
                mViewHolder.icon = (ImageView) convertView.findViewById(R.id.icon);
                mViewHolder.roleImg = (ImageView) convertView.findViewById(R.id.roleImg);
                mViewHolder.roleImg_anchor = convertView.findViewById(R.id.roleImg_anchor);
                mViewHolder.sound = (ImageView) convertView.findViewById(R.id.sound);
                mViewHolder.sound_layout = convertView.findViewById(R.id.sound_layout);
                mViewHolder.download = (ImageView) convertView.findViewById(R.id.download);
                mViewHolder.homework_content_layout = convertView.findViewById(R.id.homework_content_layout);
                mViewHolder.line = convertView.findViewById(R.id.line);
                mViewHolder.base_line = convertView.findViewById(R.id.base_line);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }

            final WordBean item = getItem(position);
            if(item.isSelected()) {
                mViewHolder.icon.setImageResource(R.drawable.select_all);
            } else {
                mViewHolder.icon.setImageResource(R.drawable.select_none);
            }
            mViewHolder.content_text.setText(item.getText());

            // Only the last child shows the bottom base line instead of the row separator.
            if (position == mEnglishItem.getChildrenCount() - 1) {
                mViewHolder.line.setVisibility(View.INVISIBLE);
                mViewHolder.base_line.setVisibility(View.VISIBLE);
            } else {
                mViewHolder.line.setVisibility(View.VISIBLE);
                mViewHolder.base_line.setVisibility(View.INVISIBLE);
            }

            if(mEnglishItem.getType() == EnglishItem.Type.DIALOG) {
                mViewHolder.dialog_role_layout.setVisibility(View.VISIBLE);
                mViewHolder.roleImg_anchor.setVisibility(View.VISIBLE);
                mViewHolder.icon.setVisibility(View.GONE);
                mViewHolder.role_name.setText(item.getRole());
                bitmapUtils.display(mViewHolder.roleImg, item.getRoleURL());
                // Clicking any dialog line flips the whole dialog: a selected count of 1 clears
                // every line, and any other count selects them all.
                mViewHolder.homework_content_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(mEnglishItem.getSelectedCount() == 1) {
                            mEnglishItem.setSelectedCount(0);
                            for(int i = 0; i < mEnglishItem.getChildrenCount(); i++) {
                                mEnglishItem.getChild(i).setSelected(false);
                            }
                        } else {
                            mEnglishItem.setSelectedCount(1);
                            for(int i = 0; i < mEnglishItem.getChildrenCount(); i++) {
                                mEnglishItem.getChild(i).setSelected(true);
                            }
                        }
                        notifyDataSetChanged();
                    }
                });
            } else {
                mViewHolder.dialog_role_layout.setVisibility(View.GONE);
                mViewHolder.roleImg_anchor.setVisibility(View.GONE);
                mViewHolder.icon.setVisibility(View.VISIBLE);
                // A new ItemClick is bound on every bind, so a recycled row toggles the position
                // it now shows.
                mViewHolder.homework_content_layout.setOnClickListener(new ItemClick(position));
                if(item.isSelected()) {
                    mViewHolder.icon.setImageResource(R.drawable.select_all);
                } else {
                    mViewHolder.icon.setImageResource(R.drawable.select_none);
                }
            }

            if (!TextUtils.isEmpty(item.getSysAudioMd5Local())
                    && mEnglishItem.getType() != EnglishItem.Type.WORDFILL) {
                mViewHolder.sound_layout.setVisibility(View.VISIBLE);
                mViewHolder.sound_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only a click more than 1000 ms after the last accepted one is handled.
                        // After a click at 5000 ms, one at 5600 ms or at 6000 ms is ignored, and
                        // one at 6100 ms is accepted.
                        long currentTimeMillis = Calendar.getInstance().getTimeInMillis();
                        if (currentTimeMillis - mLastClickTime > 1000) {
                            mLastClickTime = currentTimeMillis;
                            //连续播放切换到单句播放
                            if (mPlayMode == PLAY_MODE_SEQUENTIAL) {
                                //停止
                                switchPlayMode(PLAY_MODE_NORMAL);
                                if (mSequentialPlayManager.isPlaying()) {
                                    mSequentialPlayManager.Stop();
                                }
                            }
                            //停止
                            else if (mPlayMode == PLAY_MODE_NORMAL) {
                                if (checkPosition(mCurSelectPosition)) {
                                    // The previous row is set back to idle before the new position
                                    // is chosen.
                                    mItems.get(mCurSelectPosition).setStatusLocal(0);
                                }
                                if (mSinglePlayManager.isPlaying()) {
                                    mSinglePlayManager.Stop();
                                }
                            }
                            // Set before download or play, so onFinished and onPrepared can tell
                            // that this row is still the one chosen.
                            mCurSelectPosition = position;
                            //文件不存在时直接下载
                            if (!EnglishSpeakDbHelper.getInstance(context).isAudioFileExist(item.getSysAudioMd5Local())) {
                                download(item, position);
                            } else {
                                mSinglePlayManager.playAsync(UPUtility.getFullName(context, item.getSysAudioMd5Local()));
                            }
                        }
                    }
                });
                // Recycled rows can still hold an old animation, so each bind sets both icons from
                // the row's status.
                setItemAnim(item, mViewHolder.download, mViewHolder.sound);
            } else {
                mViewHolder.sound_layout.setVisibility(View.GONE);
                // Clears any listener left on a recycled row that now shows no audio.
                mViewHolder.sound_layout.setOnClickListener(null);
            }
            return convertView;
        }

        class ItemClick implements View.OnClickListener {
            private int mPosition = 0;
            public ItemClick(int position) {
                mPosition = position;
            }
            @Override
            public void onClick(View v) {
                // Toggles the flag on the item's child at this position, then updates the save
                // button and the select-all box.
                boolean selected = mEnglishItem.getChild(mPosition).isSelected();
                selected = !selected;
                mEnglishItem.getChild(mPosition).setSelected(selected);
                checkSelectedContent();
                notifyDataSetChanged();
            }
        }

        /**
         * Turns the row status into icons: 1 runs the download animation, 2 runs the play
         * animation, and anything else shows static icons. An animation is stopped and replaced
         * only when the current drawable really is an AnimationDrawable. A static image is never
         * cast.
         */
        private void setItemAnim(WordBean item, ImageView download, ImageView sound) {
            //正在下载时显示动画
            if (item.getStatusLocal() == 1) {
                download.setVisibility(View.VISIBLE);
                download.setImageResource(R.drawable.anim_h2_english_download);
                ((AnimationDrawable) download.getDrawable()).start();
                if (!BitmapDrawable.class.isInstance(sound.getDrawable()) && AnimationDrawable.class.isInstance(sound.getDrawable())) {
                    ((AnimationDrawable) sound.getDrawable()).stop();
                    sound.setImageResource(R.drawable.picture_book_words_play_2);
                }
            }
            //正在播放时显示动画
            else if (item.getStatusLocal() == 2) {
                sound.setImageResource(R.drawable.anim_h2_picture_book_word_play);
                ((AnimationDrawable) sound.getDrawable()).start();
                download.setVisibility(View.INVISIBLE);
                if (!BitmapDrawable.class.isInstance(download.getDrawable()) && AnimationDrawable.class.isInstance(download.getDrawable())) {
                    ((AnimationDrawable) download.getDrawable()).stop();
                    download.setImageResource(R.drawable.english_load_audio_1);
                }
            }
            //停止
            else {
                if (!BitmapDrawable.class.isInstance(sound.getDrawable()) && AnimationDrawable.class.isInstance(sound.getDrawable())) {
                    ((AnimationDrawable) sound.getDrawable()).stop();
                    sound.setImageResource(R.drawable.picture_book_words_play_2);
                }
                if (!BitmapDrawable.class.isInstance(download.getDrawable()) && AnimationDrawable.class.isInstance(download.getDrawable())) {
                    ((AnimationDrawable) download.getDrawable()).stop();
                    download.setImageResource(R.drawable.english_load_audio_1);
                }
                download.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * Holds a row's looked-up child views in its tag, so rebinding a recycled row skips
         * findViewById.
         */
        public class ViewHolder {
            private TextView content_text;
            private View dialog_role_layout;
            private TextView role_name;
            private ImageView icon;
            private ImageView roleImg;
            private View roleImg_anchor;
            private ImageView sound;
            private View sound_layout;
            private ImageView download;
            private View homework_content_layout;
            private View line;
            private View base_line;
        }
    }

    /**
     * One pass finds whether any row and whether every row is selected. Save is enabled when at
     * least one row is selected. The select-all box is checked only when all rows are selected. An
     * empty list leaves save disabled and the box checked.
     */
    private void checkSelectedContent() {
        boolean hasNotSelectedContent = true;
        boolean isSelctedAll = true;
        for (int i = 0; i < mItems.size(); i++) {
            if (mItems.get(i).isSelected()) {
                hasNotSelectedContent = false;
            }
            if (!mItems.get(i).isSelected()) {
                isSelctedAll = false;
            }
        }
        setFinishBtnState(!hasNotSelectedContent);
        if (isSelctedAll) {
            cbSelectAll.setChecked(true);
        } else {
            cbSelectAll.setChecked(false);
        }
    }

    /**
     * The enabled state and the color go together: a green gradient when saving is possible, flat
     * gray when it is not.
     */
    private void setFinishBtnState(boolean canFinish) {
        btnSave.setEnabled(canFinish);
        btnSave.setGradientColor(
                context.getResources().getColor(canFinish ? R.color.green_gradient_begin : R.color.bg_gray_btn),
                context.getResources().getColor(canFinish ? R.color.green_gradient_end : R.color.bg_gray_btn));
    }
}
