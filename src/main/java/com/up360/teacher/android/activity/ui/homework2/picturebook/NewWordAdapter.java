/*
 * Shows the new words of a picture-book homework in a ListView and plays each word's audio, either
 * for one tapped row or as a continuous run that starts at the first row. Each Data row carries a
 * status: 1 is set when a download starts, 2 when a player is prepared, and 0 otherwise.
 * setItemAnim turns that status into icons and animations on every bind, so a state change is
 * shown by setting status and calling notifyDataSetChanged. A tap checks the local audio cache and
 * either plays the file or starts a DownloadThread whose callbacks play it once it is fetched. Two
 * player managers keep the modes apart, and mPlayMode decides which callbacks act; in continuous
 * mode each stop or failed download calls next() to move on until the list ends.
 */
package com.up360.teacher.android.activity.ui.homework2.picturebook;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.adapter.AdapterBase;
import com.up360.teacher.android.activity.ui.homework2.english.DownloadThread;
import com.up360.teacher.android.bean.PlayerInfo;
import com.up360.teacher.android.dbcache.EnglishSpeakDbHelper;
import com.up360.teacher.android.utils.ToastUtil;
import com.up360.teacher.android.utils.UPMediaPlayerManager;
import com.up360.teacher.android.utils.UPUtility;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

/**
 * 绘本作业生词ListView Adapter
 */
public class NewWordAdapter extends AdapterBase<Data> {
    /**
     * The mode decides which player's callbacks may change row status and what a new tap must stop
     * first; the adapter starts in single-row mode.
     */
    private final int PLAY_MODE_NORMAL = 1;
    private final int PLAY_MODE_SEQUENTIAL = 2;
    private int mPlayMode = PLAY_MODE_NORMAL;

    private ArrayList<Data> mDatas;

    private UPMediaPlayerManager mSinglePlayManager;
    private UPMediaPlayerManager mSequentialPlayManager;

    private Context context;
    /**
     * Row the current continuous run began at, or -1 when no run is active; a second tap on the
     * continuous button finds it equal to the row and ends the run.
     */
    private int mSequentialStartPos = -1;

    /**
     * Row picked by the last single tap, -2 until then; checkPosition rejects negatives, so status
     * updates are skipped while nothing is selected.
     */
    private int mCurSelectPosition = -2;
    /**
     * Row the continuous run is on now; next() increments it and sets it back to -2 once the run
     * passes the last row.
     */
    private int mSequentialPosition = -2;
    /**
     * Shared by both buttons, so a tap on either is ignored if it comes within 1000 ms of the last
     * accepted tap on either.
     */
    private long mLastClickTime = 0L;
    private ListView mListView;

    /**
     * Taken from the continuous-play button the first time it is tapped; until then switchPlayMode
     * only changes the mode and relabels nothing.
     */
    private ImageView ivSequentialPlay;
    private TextView tvSequentialPlay;

    public NewWordAdapter(Context ctx, ListView listView) {
        super(ctx);
        mDatas = new ArrayList<>();
        this.context = ctx;
        this.mSinglePlayManager = new UPMediaPlayerManager(ctx);
        this.mSequentialPlayManager = new UPMediaPlayerManager(context);
        this.mListView = listView;
        // Called last because the listeners use both player managers and the list view assigned
        // above.
        setListener();
    }

    /**
     * Stops whatever is playing. In continuous mode the mode is switched back before Stop, so if
     * the player reports the stop through onStop, next() sees single mode and does not move on to
     * another row.
     */
    public void pause() {
        if (mPlayMode == PLAY_MODE_NORMAL) {
            if (checkPosition(mCurSelectPosition)) {
                mDatas.get(mCurSelectPosition).status = 0;
                notifyDataSetChanged();
            }
            if (mSinglePlayManager.isPlaying()) {
                mSinglePlayManager.Stop();
            }
        } else if (mPlayMode == PLAY_MODE_SEQUENTIAL) {
            switchPlayMode(PLAY_MODE_NORMAL);
            if (mSequentialPlayManager.isPlaying()) {
                mSequentialPlayManager.Stop();
            }
            mSequentialStartPos = -1;
        }
    }


    @Override
    protected View getExView(final int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        // A recycled row keeps its holder in the view tag. Every view below is set again on each
        // bind because a recycled row may still show another word's header, buttons or animation.
        if (convertView == null) {
            view = inflater.inflate(R.layout.item_ui_h2_picture_book_newword, null);
            holder = new ViewHolder();
            holder.top_layout = view.findViewById(R.id.top_layout);
            holder.top_content = view.findViewById(R.id.top_content);

            holder.sequential_play_layout = view.findViewById(R.id.sequential_play_layout);
            holder.sequential_play_icon = view.findViewById(R.id.sequential_play_icon);
            holder.sequential_play_text = view.findViewById(R.id.sequential_play_text);
            holder.english_text = view.findViewById(R.id.english_text);
            holder.translate = view.findViewById(R.id.translate);
            holder.sound = view.findViewById(R.id.sound);
            holder.sound_layout = view.findViewById(R.id.sound_layout);
            holder.download = view.findViewById(R.id.download);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        final Data data = getItem(position);

        // Only the first row shows the header, and the total it shows comes from that row's count
        // field.
        if (position == 0) {
            holder.top_layout.setVisibility(View.VISIBLE);
            holder.top_content.setText("共" + data.count + "个单词");
        } else {
            holder.top_layout.setVisibility(View.GONE);
        }
        holder.english_text.setText(data.item.getText());
        holder.translate.setText(data.item.getExplanation());

        // The static icon is set first; setItemAnim then replaces it with an animation only when
        // the status calls for one.
        holder.sound.setVisibility(View.VISIBLE);
        holder.sound.setImageResource(R.drawable.picture_book_words_play_2);
        // Rows with an empty cached-audio key get no play buttons, and the else branch also clears
        // their listeners so a recycled row cannot keep another word's handler.
        if (!TextUtils.isEmpty(getAudioMd5Local(data))) {
            holder.sound_layout.setVisibility(View.VISIBLE);
            holder.sound_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    long curTime = Calendar.getInstance().getTimeInMillis();
                    // For example, accepted taps at 1000 ms and then 1600 ms: the second is
                    // dropped because 600 is not above 1000, and mLastClickTime stays at 1000.
                    if (curTime - mLastClickTime > 1000) {
                        mLastClickTime = curTime;
                        if (mPlayMode == PLAY_MODE_SEQUENTIAL) {
                            switchPlayMode(PLAY_MODE_NORMAL);
                            if (mSequentialPlayManager.isPlaying()) {
                                mSequentialPlayManager.Stop();
                            }
                            mSequentialStartPos = -1;
                        } else if (mPlayMode == PLAY_MODE_NORMAL) {
                            if (checkPosition(mCurSelectPosition)) {
                                // The previous row is cleared without a notify here; the download
                                // or player callback that follows calls notifyDataSetChanged and
                                // redraws it.
                                mDatas.get(mCurSelectPosition).status = 0;
                            }
                            if (mSinglePlayManager.isPlaying()) {
                                mSinglePlayManager.Stop();
                            }
                        }

                        mCurSelectPosition = position;
                        // When the cache database has no file for this key, the audio is
                        // downloaded first; onFinished plays it only if this row is still the
                        // selection by then.
                        if (!EnglishSpeakDbHelper.getInstance(context).isAudioFileExist(getAudioMd5Local(data))) {
                            download(data, mCurSelectPosition);
                        } else {
                            mSinglePlayManager.playAsync(UPUtility.getFullName(context, getAudioMd5Local(data)));
                        }
                    }
                }
            });

            // The continuous-play button exists only in the first row, and only when that row has
            // a cached-audio key.
            if (position == 0) {
                holder.sequential_play_layout.setVisibility(View.VISIBLE);
                holder.sequential_play_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        long curTime = System.currentTimeMillis();
                        if (curTime - mLastClickTime > 1000) {
                            mLastClickTime = curTime;
                            // The failure set restarts with each tap here, so the all-failed toast
                            // in onFailed counts only failures since this tap.
                            mFailedIds.clear();

                            if (mPlayMode == PLAY_MODE_NORMAL) {
                                if (checkPosition(mCurSelectPosition)) {
                                    mDatas.get(mCurSelectPosition).status = 0;
                                    notifyDataSetChanged();
                                }
                                if (mSinglePlayManager.isPlaying()) {
                                    mSinglePlayManager.Stop();
                                }
                            } else if (mPlayMode == PLAY_MODE_SEQUENTIAL) {
                                switchPlayMode(PLAY_MODE_NORMAL);
                                if (mSequentialPlayManager.isPlaying()) {
                                    mSequentialPlayManager.Stop();
                                }
                            }
                            // Toggle: with no run active, mSequentialStartPos is -1, so a tap on
                            // row 0 starts a run and stores 0. A second tap finds the mode
                            // continuous, stops it above, sees 0 equal to 0 and only resets the
                            // start to -1.
                            if (mSequentialStartPos != position) {
                                mSequentialStartPos = position;
                                // v is the button layout itself, so these are its icon and text,
                                // which switchPlayMode relabels for both modes.
                                ivSequentialPlay = v.findViewById(R.id.sequential_play_icon);
                                tvSequentialPlay = v.findViewById(R.id.sequential_play_text);
                                switchPlayMode(PLAY_MODE_SEQUENTIAL);

                                mSequentialPosition = position;
                                if (checkPosition(mSequentialPosition)) {
                                    Data seqdata = mDatas.get(mSequentialPosition);
                                    if (!EnglishSpeakDbHelper.getInstance(context).isAudioFileExist(getAudioMd5Local(seqdata))) {
                                        download(seqdata, mSequentialPosition);
                                    } else {
                                        mSequentialPlayManager.playAsync(UPUtility.getFullName(context, getAudioMd5Local(seqdata)));
                                    }
                                    // The list scrolls to the first word so the row being played
                                    // is on screen.
                                    smoothScroll(mSequentialPosition);
                                }
                            } else {
                                mSequentialStartPos = -1;
                            }

                        }
                    }
                });
            } else {
                holder.sequential_play_layout.setVisibility(View.GONE);
            }
        } else {
            holder.sound_layout.setOnClickListener(null);
            holder.sound_layout.setVisibility(View.GONE);

            holder.sequential_play_layout.setOnClickListener(null);
            holder.sequential_play_layout.setVisibility(View.GONE);
        }

        setItemAnim(data, holder.download, holder.sound);
        return view;
    }

    /**
     * Positions whose download failed. In continuous mode its size is compared with the word
     * count, so the toast appears only when every word has failed.
     */
    Set<Integer> mFailedIds = new HashSet<>();

    /**
     * A null list is ignored and the old rows stay. Playback and the callbacks index mDatas, while
     * getExView reads rows through getItem from the base class; both are filled from the same list
     * here, so a position means the same word in each.
     */
    public void setData(ArrayList<Data> datas) {
        if (datas != null) {
            mDatas.clear();
            mDatas.addAll(datas);
            clearTo(datas);
        }
    }

    /**
     * Holds the row's views so a recycled row does not look them up again.
     */
    class ViewHolder {
        View top_layout;
        TextView top_content;
        View sequential_play_layout;
        ImageView sequential_play_icon;
        TextView sequential_play_text;
        TextView english_text;
        TextView translate;
        ImageView sound;
        View sound_layout;
        ImageView download;
    }

    /**
     * The row position travels with the thread and comes back in each callback, so the callbacks
     * update the row that was fetched even if the selection has moved on since.
     */
    private void download(final Data data, final int position) {
        DownloadThread downloadThread = new DownloadThread(context, position, getAudio(data), new DownloadThread.Listener() {
            @Override
            public void onStart(int position) {
                Log.e("jimwind", "download start " + position);
                mDatas.get(position).status = 1;
                notifyDataSetChanged();
            }

            @Override
            public void onFinished(int position) {
                Log.e("jimwind", "download finish " + position);
                // The row goes back to idle; the player's onPrepared marks it playing if it is played.
                mDatas.get(position).status = 0;
                notifyDataSetChanged();
                // Plays only if the finished row is still the target of the active mode; otherwise
                // the file just stays cached for a later tap.
                if (mPlayMode == PLAY_MODE_SEQUENTIAL) {
                    if (mSequentialPosition == position) {
                        mSequentialPlayManager.playAsync(UPUtility.getFullName(context, getAudioMd5Local(mDatas.get(position))));
                    }
                } else if (mPlayMode == PLAY_MODE_NORMAL) {
                    if (mCurSelectPosition == position) {
                        mSinglePlayManager.playAsync(UPUtility.getFullName(context, getAudioMd5Local(mDatas.get(position))));
                    }
                }
            }

            @Override
            public void onFailed(int position, String msg) {
                Log.e("jimwind", "download failed " + position);
                // The row returns to idle so its download animation stops on the next bind.
                mFailedIds.add(position);
                mDatas.get(position).status = 0;
                if (mPlayMode == PLAY_MODE_NORMAL) {
                    ToastUtil.show(context, "音频加载失败");
                } else if (mPlayMode == PLAY_MODE_SEQUENTIAL) {
                    // For example, with five words that all fail, size reaches 5 only on the fifth
                    // failure, so one toast is shown for the whole run instead of five.
                    if (mFailedIds.size() == mDatas.get(position).count) {
                        ToastUtil.show(context, "音频加载失败");
                    }
                }
                notifyDataSetChanged();
                // In continuous mode this skips the failed word and goes on to the next; in single
                // mode next() does nothing.
                next();
            }
        });
        downloadThread.start();
    }

    /**
     * Bounds check on mDatas; rejects the -1 and -2 markers and any position past the end of the
     * list.
     */
    private boolean checkPosition(int position) {
        return position >= 0 && position < mDatas.size();
    }

    private boolean checkSeqPosition(int position) {
        return position >= 0 && position < mDatas.size();
    }

    /**
     * Sets the mode and, once the button views are known, shows the stop label in continuous mode
     * and the play label in single mode.
     */
    private void switchPlayMode(int playMode) {
        UPUtility.loge("jimwind", "switchPlayMode " + mPlayMode + "->" + playMode);
        mPlayMode = playMode;

        if (ivSequentialPlay != null && tvSequentialPlay != null) {
            if (playMode == PLAY_MODE_SEQUENTIAL) {
                ivSequentialPlay.setImageResource(R.drawable.english_sequential_stop);
                tvSequentialPlay.setText("停止播放");
            } else if (playMode == PLAY_MODE_NORMAL) {
                ivSequentialPlay.setImageResource(R.drawable.english_sequential_play);
                tvSequentialPlay.setText("连续播放");
            }
        }
    }

    private String getAudioMd5Local(Data mData) {
        return mData.item.getAudioMd5Local();
    }

    private String getAudio(Data mData) {
        return mData.item.getAudio();
    }

    /**
     * Only onPrepared and onStop change anything; both listeners mark a row playing when its audio
     * is prepared and idle when it stops.
     */
    private void setListener() {
        mSinglePlayManager.setUPPlayerListener(new UPMediaPlayerManager.IUPPlayerListener() {
            @Override
            public void onDownload() {

            }

            @Override
            public void onDownloadFinished() {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onPrepared() {
                // The selected row turns to status 2 only once its audio is prepared and only
                // while single mode is active.
                if (mPlayMode == PLAY_MODE_NORMAL) {
                    if (checkPosition(mCurSelectPosition)) {
                        mDatas.get(mCurSelectPosition).status = 2;
                        notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void updateCurrentPosition(int currentPosition) {

            }

            @Override
            public void updatePlayTime(PlayerInfo playerInfo) {

            }

            @Override
            public void updateSeekBarProgress(int progress, int currentPosition) {

            }

            @Override
            public void onStop() {
                // Resets the selected row whatever the mode is, so a row left at status 2 goes
                // back to idle when its audio stops.
                if (checkPosition(mCurSelectPosition)) {
                    mDatas.get(mCurSelectPosition).status = 0;
                    notifyDataSetChanged();
                }
            }
        });

        mSequentialPlayManager.setUPPlayerListener(new UPMediaPlayerManager.IUPPlayerListener() {
            @Override
            public void onDownload() {

            }

            @Override
            public void onDownloadFinished() {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onPrepared() {
                if (mPlayMode == PLAY_MODE_SEQUENTIAL) {
                    if (checkPosition(mSequentialPosition)) {
                        mDatas.get(mSequentialPosition).status = 2;
                        notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void updateCurrentPosition(int currentPosition) {

            }

            @Override
            public void updatePlayTime(PlayerInfo playerInfo) {

            }

            @Override
            public void updateSeekBarProgress(int progress, int currentPosition) {

            }

            @Override
            public void onStop() {
                // Resetting the row and then calling next() keeps the run going: each word that
                // stops starts the next one.
                if (checkPosition(mSequentialPosition)) {
                    mDatas.get(mSequentialPosition).status = 0;
                    notifyDataSetChanged();
                }
                next();
            }
        });

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    /**
     * Moves the continuous run one row on, playing from cache or downloading; past the last row it
     * ends the run and scrolls back to where the run began.
     */
    private void next() {
        if (mPlayMode == PLAY_MODE_SEQUENTIAL) {
            mSequentialPosition++;
            if (checkSeqPosition(mSequentialPosition)) {
                Data seqdata = mDatas.get(mSequentialPosition);
                if (!EnglishSpeakDbHelper.getInstance(context).isAudioFileExist(getAudioMd5Local(seqdata))) {
                    download(seqdata, mSequentialPosition);
                } else {
                    mSequentialPlayManager.playAsync(UPUtility.getFullName(context, getAudioMd5Local(seqdata)));
                }

                // The list scrolls only for rows below the middle of the visible range; for
                // example, with rows 0 to 8 visible, half is 4, so rows 1 to 4 play in place and
                // row 5 scrolls.
                int half = (mListView.getFirstVisiblePosition() + mListView.getLastVisiblePosition()) / 2;
                if (mSequentialPosition > half) {
                    smoothScroll(mSequentialPosition);
                }
            } else {
                // End of list: -2 keeps the position invalid, and switching the mode back restores
                // the play label on the button.
                mSequentialPosition = -2;
                switchPlayMode(PLAY_MODE_NORMAL);
                // The scroll happens before the start is cleared, because smoothScroll would
                // reject -1.
                smoothScroll(mSequentialStartPos);
                mSequentialStartPos = -1;
            }
        }
    }

    /**
     * Out-of-range positions are ignored. The scroll is posted so it runs after the list's pending
     * layout pass.
     */
    private void smoothScroll(final int position) {
        if (position < 0 || position >= mDatas.size()) return;

        mListView.post(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    // On API 11 and above the row is placed a third of the list's height from its
                    // top, instead of at whatever edge a plain scroll would leave it.
                    mListView.smoothScrollToPositionFromTop(position, mListView.getMeasuredHeight() / 3);
                } else {
                    mListView.smoothScrollToPosition(position);
                }
            }
        });
    }

    /**
     * Shows the row's status on its two icons: 1 runs the download animation, 2 runs the sound
     * animation, and any other value shows both icons at rest with the download icon hidden.
     */
    private void setItemAnim(Data mData, ImageView download, ImageView sound) {
        UPUtility.loge("jimwind", "setItemAnim " + mData.status);
        if (mData.status == 1) {
            download.setVisibility(View.VISIBLE);
            download.setImageResource(R.drawable.anim_h2_english_download);
            AnimationDrawable animationDrawable = (AnimationDrawable) download.getDrawable();
            animationDrawable.start();

            // Only an AnimationDrawable is stopped and replaced with the static image; a static
            // bitmap is left as it is.
            if (!BitmapDrawable.class.isInstance(sound.getDrawable())) {
                if (AnimationDrawable.class.isInstance(sound.getDrawable())) {
                    AnimationDrawable anim = (AnimationDrawable) sound.getDrawable();
                    anim.stop();
                    sound.setImageResource(R.drawable.picture_book_words_play_2);
                }
            }

        } else if (mData.status == 2) {
            // The playing animation is started again on every bind of a row at status 2, and the
            // download icon is hidden and reset to its static frame.
            sound.setImageResource(R.drawable.anim_h2_picture_book_word_play);
            AnimationDrawable animationDrawable = (AnimationDrawable) sound.getDrawable();
            animationDrawable.start();
            download.setVisibility(View.INVISIBLE);

            if (!BitmapDrawable.class.isInstance(download.getDrawable())) {
                if (AnimationDrawable.class.isInstance(download.getDrawable())) {
                    AnimationDrawable anim = (AnimationDrawable) download.getDrawable();
                    anim.stop();
                    download.setImageResource(R.drawable.english_load_audio_1);
                }
            }
        } else {
            // Idle rows get both animations stopped so a recycled view does not keep animating.
            if (!BitmapDrawable.class.isInstance(sound.getDrawable())) {
                if (AnimationDrawable.class.isInstance(sound.getDrawable())) {
                    AnimationDrawable anim = (AnimationDrawable) sound.getDrawable();
                    anim.stop();
                    sound.setImageResource(R.drawable.picture_book_words_play_2);
                }
            }

            if (!BitmapDrawable.class.isInstance(download.getDrawable())) {
                if (AnimationDrawable.class.isInstance(download.getDrawable())) {
                    AnimationDrawable anim = (AnimationDrawable) download.getDrawable();
                    anim.stop();
                    download.setImageResource(R.drawable.english_load_audio_1);
                }
            }
            download.setVisibility(View.INVISIBLE);
        }
    }
}
