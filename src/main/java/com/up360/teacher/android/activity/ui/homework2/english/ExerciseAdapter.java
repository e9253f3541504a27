/*
 * Binds a list of English homework answers to grouped rows and drives audio playback for them,
 * either one row at a time or as a sequential run through a group. The list, the current play mode
 * and the selected and sequential positions are shared by the row click handlers, the download
 * listener and the two player listeners. Each row keeps a status value: 0 idle, 1 downloading, 2
 * playing. Handlers change that status and call notifyDataSetChanged, and getExView then redraws
 * the row icons through setItemAnim. A sequential run goes start click, play or download, player
 * stop, next(), and repeats until the next row leaves the group.
 */
package com.up360.teacher.android.activity.ui.homework2.english;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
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
import com.up360.teacher.android.activity.ui.englishspeakhomework.EnglishItem.Type;
import com.up360.teacher.android.bean.PlayerInfo;
import com.up360.teacher.android.bean.WordBean;
import com.up360.teacher.android.dbcache.EnglishSpeakDbHelper;
import com.up360.teacher.android.utils.ToastUtil;
import com.up360.teacher.android.utils.UPMediaPlayerManager;
import com.up360.teacher.android.utils.UPUtility;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

// 习题答案适配器
public class ExerciseAdapter extends AdapterBase<Data> {
    /**
     * Display modes chosen at construction; they decide the header text, which score is shown and
     * which audio field is used.
     */
    public static final int TYPE_STUDENT    = 1;
    public static final int TYPE_SYSTEM     = 2;
    public static final int TYPE_WRONG      = 3;

    /**
     * Defaults to student mode, and stays there if the constructor gets any other value.
     */
    private int             mType           = TYPE_STUDENT;

    private                 Context context;
    private ArrayList<Data> mDatas;
    private UPMediaPlayerManager mSinglePlayManager;        // 播放唯一音频player
    private UPMediaPlayerManager mSequentialPlayManager;    // 连续播放player

    /**
     * The list that owns the rows; next() and smoothScroll read its visible range and height to
     * scroll during playback.
     */
    private ListView mListView;

    /**
     * The players and the list must be set before setListener runs, because it registers listeners
     * on all three.
     */
    public ExerciseAdapter(Context context, ListView listView, int type) {
        super(context);
        mDatas = new ArrayList<Data>();

        this.context = context;
        mSinglePlayManager = new UPMediaPlayerManager(context);
        mSequentialPlayManager = new UPMediaPlayerManager(context);

        mListView = listView;

        // An unknown type leaves the default TYPE_STUDENT in place instead of failing.
        if (type == TYPE_STUDENT || type == TYPE_SYSTEM || type == TYPE_WRONG)
            mType = type;

        setListener();
    }

    /**
     * Stops whatever is playing and leaves the adapter in normal mode with no sequential run
     * active, so it can be called whenever playback must end.
     */
    public void pause() {
        if (mPlayMode == PLAY_MODE_NORMAL) {
            if (checkPosition(mCurSelectPosition)) {
                mDatas.get(mCurSelectPosition).status = 0;
                notifyDataSetChanged();
            }
            if (mSinglePlayManager.isPlaying())
                mSinglePlayManager.Stop();
        } else if (mPlayMode == PLAY_MODE_SEQUENTIAL) {
            // The mode is switched before the player is stopped so that, if the sequential
            // player's onStop callback fires, next() sees normal mode and returns instead of
            // starting the following row.
            switchPlayMode(PLAY_MODE_NORMAL);
            if (mSequentialPlayManager.isPlaying())
                mSequentialPlayManager.Stop();
            // -1 means no sequential run is active, so the next press on any row's sequential
            // button starts a new run.
            mSequentialStartPos = -1;
        }
    }

    /**
     * Builds one row: a group header when the unit/lesson or type changes, text and scores that
     * depend on the mode, audio buttons when a local audio key exists, and icons that show the row
     * status. Every visibility and text is set on each call because rows are recycled and would
     * otherwise keep the previous row's state.
     */
    @Override
    protected View getExView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        View convertView2 = null;
        // A recycled row reuses the ViewHolder stored in its tag, so findViewById runs only when a
        // row is first inflated.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView2 = inflater.inflate(R.layout.item_ui_h2_english_exercise, null);
            
            vh.top_line                     = convertView2.findViewById(R.id.top_line);
            vh.lesson_layout                = convertView2.findViewById(R.id.lesson_layout);
            vh.lesson_name                  = (TextView) convertView2.findViewById(R.id.lesson_name);
            vh.group_layout                 = convertView2.findViewById(R.id.group_layout);
            vh.group                        = (TextView) convertView2.findViewById(R.id.group_name);
            vh.top_layout                   = convertView2.findViewById(R.id.top_layout);
            vh.type                         = (TextView) convertView2.findViewById(R.id.type);
            vh.sequential_play_layout       = convertView2.findViewById(R.id.sequential_play_layout);
            vh.sequential_play_icon         = (ImageView) convertView2.findViewById(R.id.sequential_play_icon);
            vh.sequential_play_text         = (TextView) convertView2.findViewById(R.id.sequential_play_text);
            vh.average_score                = (TextView) convertView2.findViewById(R.id.average_score);
            vh.content_text                 = (TextView) convertView2.findViewById(R.id.content_text);
            vh.sentence_dictate_right       = convertView2.findViewById(R.id.sentence_dictate_right);
            vh.sentence_dictate_right_text  = (TextView) convertView2.findViewById(R.id.sentence_dictate_right_text);
            vh.dialog_role_layout           = convertView2.findViewById(R.id.dialog_role_layout);
            vh.role_name                    = (TextView) convertView2.findViewById(R.id.role_name);
            vh.icon                         = (ImageView) convertView2.findViewById(R.id.icon);
            vh.roleImg                      = (ImageView) convertView2.findViewById(R.id.roleImg);
            vh.roleImg_anchor               = convertView2.findViewById(R.id.roleImg_anchor);
            vh.sound                        = (ImageView) convertView2.findViewById(R.id.sound);
            vh.sound_layout                 = convertView2.findViewById(R.id.sound_layout);
            vh.download                     = (ImageView) convertView2.findViewById(R.id.download);
            vh.score                        = (TextView) convertView2.findViewById(R.id.score);
            vh.rw                           = (ImageView) convertView2.findViewById(R.id.rw);
            vh.homework_content_layout      = convertView2.findViewById(R.id.homework_content_layout);
            vh.line                         = convertView2.findViewById(R.id.line);
            vh.line_long                    = convertView2.findViewById(R.id.line_long);
            vh.base_line                    = convertView2.findViewById(R.id.base_line);
            
            convertView2.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
            convertView2 = convertView;
        }

        // Not every branch below writes content_text (for example student mode with other types),
        // so it is cleared first to avoid showing a recycled row's text.
        final Data data = getItem(position);
        vh.content_text.setText("");
        // Rows are grouped by unit_lesson plus type. Example: rows [L1/WORD, L1/WORD, L1/SENTENCE,
        // L2/WORD] give a header on row 0 with no top line, a plain divider on row 1, and a header
        // with a top line on rows 2 and 3.
        if (position == 0) {
            vh.top_layout.setVisibility(View.VISIBLE);
            vh.line.setVisibility(View.GONE);
            vh.top_line.setVisibility(View.GONE);
        } else {
            if (mDatas.get(position-1).unit_lesson.equals(data.unit_lesson)) {
                if (mDatas.get(position-1).type == data.type) {
                    vh.top_layout.setVisibility(View.GONE);
                    vh.line.setVisibility(View.VISIBLE);
                    vh.top_line.setVisibility(View.GONE);
                } else {
                    vh.top_layout.setVisibility(View.VISIBLE);
                    vh.line.setVisibility(View.GONE);
                    vh.top_line.setVisibility(View.VISIBLE);
                }
            } else {
                vh.top_layout.setVisibility(View.VISIBLE);
                vh.line.setVisibility(View.GONE);
                vh.top_line.setVisibility(View.VISIBLE);
            }
        }
        vh.lesson_name.setText(data.unit_lesson);
        // The lesson title appears only on the first row of a new unit_lesson, and only when that
        // name is not blank. A type change inside the same lesson shows the type header but not
        // the title.
        if (position == 0) {
            vh.lesson_layout.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(data.unit_lesson) || TextUtils.isEmpty(data.unit_lesson.trim())) {
                vh.lesson_layout.setVisibility(View.GONE);
            } else {
                vh.lesson_layout.setVisibility(View.VISIBLE);
            }
        } else {
            if (mDatas.get(position-1).unit_lesson.equals(mDatas.get(position).unit_lesson)) {
                vh.lesson_layout.setVisibility(View.GONE);
            } else {
                vh.lesson_layout.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(data.unit_lesson) || TextUtils.isEmpty(data.unit_lesson.trim())) {
                    vh.lesson_layout.setVisibility(View.GONE);
                } else {
                    vh.lesson_layout.setVisibility(View.VISIBLE);
                }
            }
        }
        // Only the last row draws the closing base line.
        if (position == mDatas.size()-1) {
            vh.base_line.setVisibility(View.VISIBLE);
        } else {
            vh.base_line.setVisibility(View.GONE);
        }

        // The icon view is always hidden for every row type.
        vh.icon.setVisibility(View.GONE);
        // Dialog rows show the speaker's role name and image; bitmapUtils comes from the base
        // adapter.
        if (data.type == Type.DIALOG) {
            vh.dialog_role_layout.setVisibility(View.VISIBLE);
            vh.roleImg_anchor.setVisibility(View.VISIBLE);
            vh.role_name.setText(data.item.getRole());
            
            bitmapUtils.display(vh.roleImg, data.item.getRoleURL());
        } else {
            vh.dialog_role_layout.setVisibility(View.GONE);
            vh.roleImg_anchor.setVisibility(View.GONE);
            vh.role_name.setText("");
            // Non-dialog rows drop any click listener left on a recycled content layout.
            vh.homework_content_layout.setOnClickListener(null);
        }

        vh.line_long.setVisibility(View.GONE);
        vh.sentence_dictate_right.setVisibility(View.GONE);
        vh.rw.setVisibility(View.GONE);
        // Student mode puts the row's data.score in the header and the item's own score beside the
        // content. System and wrong modes put data.count in the header instead.
        if (mType == TYPE_STUDENT) {
            vh.type.setText(EnglishUtils.getTypeName(data.type) + " (" + data.score + "分)");
            vh.average_score.setVisibility(View.GONE);
            vh.sound.setVisibility(View.VISIBLE);

            // Spoken types get a numeric score and per-word colouring from colouring(); the
            // dictation and fill types get a right or wrong mark instead.
            if (data.type == Type.WORD || data.type == Type.SENTENCE || data.type == Type.DIALOG || data.type == Type.EXTRA) {
                vh.score.setVisibility(View.VISIBLE);
                vh.score.setText(data.item.getScore()+"分");

                vh.content_text.setText(Html.fromHtml(colouring(data)));
                vh.sound.setImageResource(R.drawable.picture_book_words_play_2);
            } else if (data.type == Type.WORDFILL || data.type == Type.WORDDICTATE || data.type == Type.SENTENCEDICTATE) {
                vh.score.setVisibility(View.GONE);
                vh.rw.setVisibility(View.VISIBLE);
                // A score of exactly 1 counts as right, and any other value shows the wrong icon
                // and the coloured answer.
                if (data.item.getScore() == 1) {
                    vh.rw.setImageResource(R.drawable.english_right);
                    vh.content_text.setText(data.item.getText());
                    // 听写正确题行数小，加长
                    if (data.type == Type.SENTENCEDICTATE && vh.line.getVisibility() == View.VISIBLE) {
                        vh.line_long.setVisibility(View.VISIBLE);
                        vh.line.setVisibility(View.GONE);
                    }
                } else {
                    vh.rw.setImageResource(R.drawable.english_wrong);
                    // Word-level wrong answers show the item content in #fc6156 followed by the
                    // item text in brackets. Sentence dictation shows the text on its own extra
                    // row.
                    if (data.type == Type.WORDFILL || data.type == Type.WORDDICTATE) {
                        vh.content_text.setText(Html.fromHtml("<font color=\"#fc6156\">" + data.item.getContent() + "</font>" + "(" + data.item.getText() + ")"));
                    } else if (data.type == Type.SENTENCEDICTATE) {
                        vh.content_text.setText(Html.fromHtml("<font color=\"#fc6156\">" + data.item.getContent() + "</font>"));
                        vh.sentence_dictate_right.setVisibility(View.VISIBLE);
                        vh.sentence_dictate_right_text.setText(data.item.getText());
                        // Swaps the short divider for the long one, but only when the row is not a
                        // group start, because a header row keeps the divider hidden.
                        if (vh.line.getVisibility() == View.VISIBLE) {
                            vh.line_long.setVisibility(View.VISIBLE);
                            vh.line.setVisibility(View.GONE);
                        }
                    }
                }
            }
        } else if (mType == TYPE_SYSTEM) {
            // System mode shows only the item text with a play button and no score.
            vh.type.setText(EnglishUtils.getTypeName(data.type) + " (" + data.count + ")");
            vh.average_score.setVisibility(View.GONE);
            vh.score.setVisibility(View.GONE);
            vh.sound.setVisibility(View.VISIBLE);
            
            vh.sound.setImageResource(R.drawable.picture_book_words_play_2);
            vh.content_text.setText(data.item.getText());
        } else if (mType == TYPE_WRONG) {
            // Wrong mode shows aggregate figures: average score for spoken types and wrong rate
            // for the dictation and fill types. Its sound button is hidden.
            vh.type.setText(EnglishUtils.getTypeName(data.type) + " (" + data.count + ")");
            vh.sound.setVisibility(View.GONE);
            vh.average_score.setVisibility(View.VISIBLE);
            vh.score.setVisibility(View.VISIBLE);

            vh.content_text.setText(data.item.getText());

            if (data.type == Type.WORD || data.type == Type.SENTENCE || data.type == Type.DIALOG || data.type == Type.EXTRA) {
                vh.average_score.setText("平均分");
                vh.score.setText(""+data.item.getAvgScore());
            } else if (data.type == Type.WORDFILL || data.type == Type.WORDDICTATE || data.type == Type.SENTENCEDICTATE) {
                vh.average_score.setText("错误率");
                vh.score.setText(""+data.item.getWrongRate());
            }

        }

        // getAudioMd5Local returns "" in wrong mode, so wrong mode never shows audio buttons. Fill
        // rows have no audio in any mode. Without an audio key both listeners are removed, so a
        // recycled row cannot start playback.
        if (TextUtils.isEmpty(getAudioMd5Local(data)) || data.type == Type.WORDFILL) {
            vh.sound_layout.setOnClickListener(null);
            vh.sound_layout.setVisibility(View.GONE);

            vh.sequential_play_layout.setOnClickListener(null);
            vh.sequential_play_layout.setVisibility(View.GONE);
        } else {
            vh.sound_layout.setVisibility(View.VISIBLE);
            vh.sound_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both play buttons share mLastClickTime, so any click within 1000 ms of the
                    // last accepted one is ignored. Example: clicks at 0 and 800 ms give one
                    // action; a click at 1001 ms is accepted.
                    long curClickTime = Calendar.getInstance().getTimeInMillis();
                    if (curClickTime - mLastClickTime > 1000) {
                        mLastClickTime = curClickTime;

                        // Any running playback is stopped first, so only one player is active at a
                        // time.
                        if (mPlayMode == PLAY_MODE_SEQUENTIAL) {
                            switchPlayMode(PLAY_MODE_NORMAL);
                            if (mSequentialPlayManager.isPlaying())
                                mSequentialPlayManager.Stop();
                            mSequentialStartPos = -1;
                        } else if (mPlayMode == PLAY_MODE_NORMAL) {
                            if (checkPosition(mCurSelectPosition)) {
                                mDatas.get(mCurSelectPosition).status = 0;
                            }
                            if (mSinglePlayManager.isPlaying())
                                mSinglePlayManager.Stop();
                        }

                        // Recording the selection before the download starts lets onFinished play
                        // the file only if this row is still selected when the download ends.
                        mCurSelectPosition = position;

                        // Audio is looked up in the local cache by its key. When it is missing it
                        // is downloaded first, and the download listener starts playback.
                        if (!EnglishSpeakDbHelper.getInstance(context).isAudioFileExist(getAudioMd5Local(data))) {
                            download(data, mCurSelectPosition);
                        } else {
                            mSinglePlayManager.playAsync(UPUtility.getFullName(context, getAudioMd5Local(data)));
                        }
                    }
                }
            });

            vh.sequential_play_layout.setVisibility(View.VISIBLE);
            vh.sequential_play_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same shared debounce as the single-play button.
                    long curClickTime = Calendar.getInstance().getTimeInMillis();
                    if (curClickTime - mLastClickTime > 1000) {
                        mLastClickTime = curClickTime;

                        // The failure set counts only failures within the new run, which the
                        // failed-download toast in sequential mode depends on.
                        mFailedIds.clear();

                        if (mPlayMode == PLAY_MODE_NORMAL) {
                            if (checkPosition(mCurSelectPosition)) {
                                mDatas.get(mCurSelectPosition).status = 0;
                                notifyDataSetChanged();
                            }
                            if (mSinglePlayManager.isPlaying())
                                mSinglePlayManager.Stop();
                        } else if (mPlayMode == PLAY_MODE_SEQUENTIAL) {
                            switchPlayMode(PLAY_MODE_NORMAL);
                            if (mSequentialPlayManager.isPlaying())
                                mSequentialPlayManager.Stop();
                        }

                        // Pressing the button on the row where the current run started stops that
                        // run. A press on any other row starts a new run from that row.
                        if (mSequentialStartPos != position) {
                            mSequentialStartPos = position;

                            // The pressed button's icon and label are kept so switchPlayMode can
                            // show stop or play text on that button.
                            ivSequentialPlay = (ImageView) v.findViewById(R.id.sequential_play_icon);
                            tvSequentialPlay = (TextView) v.findViewById(R.id.sequential_play_text);

                            // The mode must be sequential before playback starts, since the
                            // sequential onPrepared and onStop handlers and next() all check it.
                            switchPlayMode(PLAY_MODE_SEQUENTIAL);

                            mSequentialPosition = position;
                            if (checkPosition(mSequentialPosition)) {
                                Data seqData = mDatas.get(mSequentialPosition);

                                if (!EnglishSpeakDbHelper.getInstance(context).isAudioFileExist(getAudioMd5Local(seqData))) {
                                    download(seqData, mSequentialPosition);
                                } else {
                                    mSequentialPlayManager.playAsync(UPUtility.getFullName(context, getAudioMd5Local(seqData)));
                                }
                                smoothScroll(mSequentialPosition);
                            }
                        } else {
                            // Second press on the same start row: playback was stopped above, so
                            // the run is only marked as ended.
                            mSequentialStartPos = -1;
                        }
                    }
                }
            });
        }

        // Redraws the download and play icons from the row's status every time a row is bound,
        // which is how status changes become visible.
        setItemAnim(data, vh.download, vh.sound);

        return convertView2;
    }

    /**
     * A null list is ignored and keeps the current rows; otherwise the rows are replaced by
     * copying them into this adapter's own list.
     */
    public void setData(ArrayList<Data> datas) {
        if (datas != null) {
            mDatas.clear();
            mDatas.addAll(datas);

            clearTo(datas);
        }
    }
    
    /**
     * Downloads one row's audio on a DownloadThread. The listener keeps the row status in step and
     * starts playback when the download belongs to the row still being played.
     */
    private void download(final Data d, final int position) {
        DownloadThread.Listener listener = new DownloadThread.Listener() {
            @Override
            public void onStart(int position) {
                Log.e("exercise_audio", "download start "+position);

                // Status 1 makes setItemAnim show the download animation for this row.
                mDatas.get(position).status = 1;
                notifyDataSetChanged();
            }

            @Override
            public void onFinished(int position) {
                Log.e("exercise_audio", "download finish " + position);
                // The row goes back to idle; the player's onPrepared marks it playing if it is played.
                mDatas.get(position).status = 0;
                notifyDataSetChanged();

                // A finished download plays only if its row is still the current target of the
                // active mode, so an abandoned download does not start audio.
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
                Log.e("exercise_audio", "download failed "+position);
                // The failure is recorded, and the row goes back to idle so its download animation
                // stops.
                mFailedIds.add(position);
                mDatas.get(position).status = 0;
                
                // In normal mode every failure shows a toast. In sequential mode the toast shows
                // only when the number of failed positions in this run equals the row's count
                // value.
                if (mPlayMode == PLAY_MODE_NORMAL) {
                    ToastUtil.show(context, "音频加载失败");
                } else if (mPlayMode == PLAY_MODE_SEQUENTIAL && mFailedIds.size() == mDatas.get(position).count) {
                    ToastUtil.show(context, "音频加载失败");
                }
                
                notifyDataSetChanged();
                // A failed row in a sequential run is skipped by moving on; next() does nothing
                // outside sequential mode.
                if (mSequentialPosition == position)
                    next();
            }
        };

        // getAudio returns the remote source for the current mode, and the thread reports back
        // through the listener using this position.
        new DownloadThread(context, position, getAudio(d), listener).start();
    }

    /**
     * Any negative value fails checkPosition, so -2 means no row is selected or playing in a
     * sequential run.
     */
    private int mCurSelectPosition = -2;
    private int mSequentialPosition = -2;
    /**
     * Row where the current sequential run began: -1 when none. The run scrolls back to it when it
     * ends.
     */
    private int mSequentialStartPos = -1;
    /**
     * Time of the last accepted audio-button click in milliseconds, shared by both buttons for the
     * 1000 ms debounce.
     */
    private long mLastClickTime = 0;

    /**
     * True only for an index inside the current list, which guards every access to a stored
     * position.
     */
    private boolean checkPosition(int position) {
        if (position < 0 || position >= mDatas.size())
            return false;

        return true;
    }

    /**
     * Decides whether a sequential run may continue to this row: the index must be in range and
     * the row must have the same unit_lesson and type as the row before it. Example: rows
     * [L1/WORD, L1/WORD, L1/SENTENCE] started at 0 continue to 1 and stop at 2.
     */
    private boolean checkSeqPosition(int position) {
        if (position == 0 && position < mDatas.size()) {
            return true;
        } else if (position > 0 && position < mDatas.size() && mDatas.get(position-1).unit_lesson.equals(mDatas.get(position).unit_lesson) && mDatas.get(position-1).type == mDatas.get(position).type) {
            return true;
        }

        return false;
    }

    /**
     * Play modes. Normal uses the single player on mCurSelectPosition; sequential uses the other
     * player on mSequentialPosition.
     */
    private final int PLAY_MODE_NORMAL = 1;
    private final int PLAY_MODE_SEQUENTIAL = 2;
    private int mPlayMode = PLAY_MODE_NORMAL;
    private ImageView ivSequentialPlay;
    private TextView tvSequentialPlay;
    /**
     * Sets the mode and, when a sequential button has been pressed, updates its icon and label to
     * match.
     */
    private void switchPlayMode(int mode) {
        UPUtility.loge("exercise_audio", "switchPlayMode "+mPlayMode+"->"+mode);
        mPlayMode = mode;

        // Before any sequential button is pressed there is nothing to relabel, but the mode is
        // still updated.
        if (ivSequentialPlay == null || tvSequentialPlay == null) return;
        
        if (mode == PLAY_MODE_SEQUENTIAL) {
            ivSequentialPlay.setImageResource(R.drawable.english_sequential_stop);
            tvSequentialPlay.setText("停止播放");
        } else if (mode == PLAY_MODE_NORMAL) {
            ivSequentialPlay.setImageResource(R.drawable.english_sequential_play);
            tvSequentialPlay.setText("连续播放");
        }
    }
    
    /**
     * Returns the local cache key of the audio for the current mode: the student recording or the
     * system audio.
     */
    private String getAudioMd5Local(final Data d) {
        if (mType == TYPE_STUDENT)
            return d.item.getAudioMd5Local();
        else if (mType == TYPE_SYSTEM)
            return d.item.getSysAudioMd5Local();
        // Wrong mode has no audio; the empty key hides the play buttons in getExView.
        return "";
    }
    
    /**
     * Source of the audio for download, chosen by mode in the same way as the local key.
     */
    private String getAudio(final Data d) {
        if (mType == TYPE_STUDENT)
            return d.item.getAudioPath();
        else if (mType == TYPE_SYSTEM)
            return d.item.getSysAudio();
        return "";
    }

    /**
     * Connects both players to row status: onPrepared marks the target row as playing, and onStop
     * marks it idle. The sequential player also moves on to the next row when it stops.
     */
    private void setListener() {
        mSinglePlayManager.setUPPlayerListener(new UPMediaPlayerManager.IUPPlayerListener() {
            @Override public void onStart() { }
            @Override
            public void onPrepared() {
                // The mode check keeps a late callback from marking a row as playing after
                // playback has moved to the other player.
                if (mPlayMode == PLAY_MODE_NORMAL && checkPosition(mCurSelectPosition)) {
                    mDatas.get(mCurSelectPosition).status = 2;
                    notifyDataSetChanged();
                }
            }
            @Override public void onDownload() { }
            @Override public void onDownloadFinished() { }
            // Clearing here resets the row when playback ends or is stopped.
            @Override public void onStop() {
                if (checkPosition(mCurSelectPosition)) {
                    mDatas.get(mCurSelectPosition).status = 0;
                    notifyDataSetChanged();
                }
            }
            @Override public void updateCurrentPosition(int msec) { }
            @Override public void updatePlayTime(PlayerInfo info) { }
            @Override public void updateSeekBarProgress(int pos, int allPos) { }
        });

        // The sequential player's callbacks drive the run: each stop leads through next() to the
        // following row.
        mSequentialPlayManager.setUPPlayerListener(new UPMediaPlayerManager.IUPPlayerListener() {
            @Override public void onStart() { }
            @Override
            public void onPrepared() {
                if (mPlayMode == PLAY_MODE_SEQUENTIAL && checkPosition(mSequentialPosition)) {
                    mDatas.get(mSequentialPosition).status = 2;
                    notifyDataSetChanged();
                }
            }
            @Override
            public void onDownload() { }
            @Override
            public void onDownloadFinished() { }
            @Override
            public void onStop() {
                // Resets the row that just finished and then moves on; next() stops the chain when
                // the mode is no longer sequential.
                if (checkPosition(mSequentialPosition)) {
                    mDatas.get(mSequentialPosition).status = 0;
                    notifyDataSetChanged();
                }
                next();
            }
            @Override public void updateCurrentPosition(int msec) { }
            @Override public void updatePlayTime(PlayerInfo info) { }
            @Override public void updateSeekBarProgress(int pos, int allPos) { }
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
     * Moves a sequential run one row forward and plays or downloads its audio, or ends the run
     * when the next row leaves the group.
     */
    private void next() {
        if (mPlayMode != PLAY_MODE_SEQUENTIAL)
            return;

        mSequentialPosition++;
        if (checkSeqPosition(mSequentialPosition)) {
            Data seqData = mDatas.get(mSequentialPosition);
            if (!EnglishSpeakDbHelper.getInstance(context).isAudioFileExist(getAudioMd5Local(seqData))) {
                download(seqData, mSequentialPosition);
            } else {
                mSequentialPlayManager.playAsync(UPUtility.getFullName(context, getAudioMd5Local(seqData)));
            }

            // Scrolls only once the playing row is past the middle of the visible range. Example:
            // visible rows 4 to 10 give a centre of 7, so row 8 scrolls and row 6 does not.
            int centerPos = (mListView.getFirstVisiblePosition() + mListView.getLastVisiblePosition())/2;
            if (mSequentialPosition > centerPos)
                smoothScroll(mSequentialPosition);
        } else {
            // End of the group: the run is cleared, the mode returns to normal and the list
            // scrolls back to the row where the run began.
            mSequentialPosition = -2;
            switchPlayMode(PLAY_MODE_NORMAL);
            smoothScroll(mSequentialStartPos);
            mSequentialStartPos = -1;
        }
    }

    /**
     * Out-of-range positions, such as -1, are ignored. The scroll is posted so it runs after the
     * list's pending layout.
     */
    private void smoothScroll(final int position) {
        if (position >= 0 && position < mDatas.size()) {
            mListView.post(new Runnable() {
                @Override
                public void run() {
                    // On API 11 and above the row is placed a third of the list's height below the
                    // top; older versions only bring it into view.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                        mListView.smoothScrollToPositionFromTop(position, mListView.getMeasuredHeight()/3);
                    else
                        mListView.smoothScrollToPosition(position);
                }
            });
        }
    }

    /**
     * Shows the status on a row's icons. Status 1 runs the download animation, 2 runs the play
     * animation, and any other value restores both static images.
     */
    private void setItemAnim(final Data d, final ImageView download, final ImageView play) {
        UPUtility.loge("exercise_audio", "setItemAnim " + d.status);
        // The casts below assume the animation drawables are animation lists.
        if (d.status == 1) {
            download.setVisibility(View.VISIBLE);
            download.setImageResource(R.drawable.anim_h2_english_download);
            final AnimationDrawable animDownload = (AnimationDrawable) download.getDrawable();
            animDownload.start();

            final Drawable drawable = play.getDrawable();
            // Only a running animation drawable is stopped and replaced; a static image is left as
            // it is.
            if (!BitmapDrawable.class.isInstance(drawable) && AnimationDrawable.class.isInstance(drawable)) {
                AnimationDrawable anim = (AnimationDrawable) drawable;
                anim.stop();
                play.setImageResource(R.drawable.picture_book_words_play_2);
            }
        } else if (d.status == 2) {
            play.setImageResource(R.drawable.anim_h2_picture_book_word_play);
            final AnimationDrawable animPlay = (AnimationDrawable) play.getDrawable();
            animPlay.start();

            download.setVisibility(View.INVISIBLE);
            final Drawable drawable = download.getDrawable();
            if (!BitmapDrawable.class.isInstance(drawable) && AnimationDrawable.class.isInstance(drawable)) {
                AnimationDrawable anim = (AnimationDrawable) drawable;
                anim.stop();
                download.setImageResource(R.drawable.english_load_audio_1);
            }
        } else {
            // Idle status: both animations are stopped and the download icon is hidden.
            final Drawable drawable = play.getDrawable();
            if (!BitmapDrawable.class.isInstance(drawable) && AnimationDrawable.class.isInstance(drawable)) {
                AnimationDrawable anim = (AnimationDrawable) drawable;
                anim.stop();
                play.setImageResource(R.drawable.picture_book_words_play_2);
            }

            final Drawable drawable1 = download.getDrawable();
            if (!BitmapDrawable.class.isInstance(drawable1) && AnimationDrawable.class.isInstance(drawable1)) {
                AnimationDrawable anim = (AnimationDrawable) drawable1;
                anim.stop();
                download.setImageResource(R.drawable.english_load_audio_1);
            }

            download.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Positions whose download failed during the current sequential run; the set ignores repeat
     * failures of the same position.
     */
    Set<Integer> mFailedIds = new HashSet<Integer>();

    /**
     * Builds HTML for student spoken answers: each word gets a colour for its score, 0 to 59 gives
     * #fc6156, 60 to 69 gives #ff6200, and any other value gives #333333.
     */
    private String colouring(final Data d) {
        if (d.type == Type.WORD) {
            StringBuilder sb = new StringBuilder();
            // For single words the item's own score sets the colour of its score text.
            int color = d.item.getScore();
            if (color >= 0 && color <= 59) {
                sb.append("<font color=\"#fc6156\">");
                sb.append(d.item.getScoreText() + " ");
                sb.append("</font>");
            } else if (color >= 60 && color <= 69) {
                sb.append("<font color=\"#ff6200\">");
                sb.append(d.item.getScoreText() + " ");
                sb.append("</font>");
            } else {
                sb.append("<font color=\"#333333\">");
                sb.append(d.item.getScoreText() + " ");
                sb.append("</font>");
            }

            return sb.toString();
        } else if (d.type == Type.SENTENCE || d.type == Type.DIALOG || d.type == Type.EXTRA) {
            // Without text or word scores the raw text is returned with no colour markup.
            String sText = d.item.getText();
            ArrayList<WordBean> wordList = d.item.getWordList();
            if (!(d.item.getText() == null || wordList == null || wordList.size() == 0)) {
                sText = "";
                boolean bWordIsMatchScore;
                // Words are split on single spaces and matched exactly, punctuation and case
                // included, against each trimmed sentence word.
                String[] sWords = d.item.getText().split(" ");
                for (int i = 0; i < sWords.length; i++) {
                    String curWord = sWords[i];
                    bWordIsMatchScore = false;
                    for (int j = 0; j < wordList.size(); j++) {
                        WordBean wb = wordList.get(j);
                        if (wb.getSetenceWord() != null && curWord.equals(wb.getSetenceWord().trim())) {
                            int color = wb.getScore();
                            if (color >= 0 && color <= 59) {
                                sText += "<font color=\"#fc6156\">";
                                sText += curWord + " ";
                                sText += "</font>";
                            } else if (color >= 60 && color <= 69) {
                                sText += "<font color=\"#ff6200\">";
                                sText += curWord + " ";
                                sText += "</font>";
                            } else {
                                sText += "<font color=\"#333333\">";
                                sText += curWord + " ";
                                sText += "</font>";
                            }
                            bWordIsMatchScore = true;
                            break;
                        }
                    }
                    // Words with no score entry are drawn in the default colour, so the whole
                    // sentence still shows.
                    if (!bWordIsMatchScore) {
                        sText += "<font color=\"#333333\">";
                        sText += curWord + " ";
                        sText += "</font>";
                    }
                }

            }
            // Every word keeps a trailing space, so the result ends with one.
            return sText;
        } else {
            return "";
        }
    }

    /**
     * Holds a row's child views, found once on inflation and kept in the row's tag so recycled
     * rows skip the lookups.
     */
    class ViewHolder {
        View        dialog_role_layout;
        View        homework_content_layout;
        View        lesson_layout;
        View        roleImg_anchor;
        View        sentence_dictate_right;
        View        sound_layout;
        View        top_layout;
        View        top_line;
        View        group_layout;
        View        sequential_play_layout;
        View        line;
        View        line_long;
        View        base_line;

        ImageView   icon;
        ImageView   roleImg;
        ImageView   sound;
        ImageView   download;
        ImageView   rw;
        ImageView   sequential_play_icon;

        TextView    average_score;
        TextView    content_text;
        TextView    lesson_name;
        TextView    group;
        TextView    role_name;
        TextView    score;
        TextView    sentence_dictate_right_text;
        TextView    type;
        TextView    sequential_play_text;
    }
}
