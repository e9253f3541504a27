/*
 * Feeds an expandable list of homework content groups and lets a teacher select items or play
 * recorded audio. Rows are bound from the shared mGroups list. In edit mode, taps toggle selection
 * flags and report each change through ISelectListener; otherwise rows show scores and act as play
 * buttons. Two player managers run side by side, one for single child clips and one for the joined
 * dialog audio, and each play path stops the other first. Audio is cached in the app files
 * directory and downloaded when the database has no record. Player events reach the row view found
 * from its flat list position.
 */
package com.up360.teacher.android.activity.ui.englishspeakhomework;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.MD5Util;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.view.AudioPlayerItemView;
import com.up360.teacher.android.activity.view.CustomExpandableListView;
import com.up360.teacher.android.bean.PlayerInfo;
import com.up360.teacher.android.bean.WordBean;
import com.up360.teacher.android.dbcache.EnglishSpeakDbHelper;
import com.up360.teacher.android.utils.UPMediaPlayerManager;

import java.io.File;
import java.util.ArrayList;

/**
 * Serves as both the data source and the click handler for the list, so setListView registers this
 * same instance for child clicks and group clicks.
 */
public class ContentListAdapter extends BaseExpandableListAdapter implements ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener {

    /**
     * Loads role avatar images for dialog rows from their URLs.
     */
    public BitmapUtils bitmapUtils;
    private Context mContext;
    private ArrayList<Group> mGroups;
    /**
     * Set only in the constructor and true by default. It picks the child layout, shows the
     * selection icons and enables selection clicks.
     */
    private boolean mIsEditMode = true;
    /**
     * When true, group headers show average scores and child rows show score badges and play their
     * audio.
     */
    private boolean mIsViewStudentHomework = false;
    private ISelectListener mListener;
    /**
     * Set by setListView. It maps group and child positions to visible row views and collapses the
     * other groups; playback and expansion use it without a null check.
     */
    private CustomExpandableListView mContentListView;
    /**
     * Notified just before any playback begins; playLocalAudio and playLocalDialogAudio call it
     * without a null check, so it must be set first.
     */
    private IContentPlayListener mContentPlayListener;
    /**
     * Plays single child clips and sends its events to mMediaPlayerListener.
     */
    private UPMediaPlayerManager mMediaPlayerManager;
    /**
     * One instance shared by all child rows, so it only tracks the row set last through
     * setPositions.
     */
    MediaPlayerListener mMediaPlayerListener = new MediaPlayerListener();
    MediaPlayerDialogListener mMediaPlayerDialogListener = new MediaPlayerDialogListener();
    /**
     * One instance reused as the click handler for every dialog child row when viewing student
     * homework.
     */
    PlayDialog mPlayDialog = new PlayDialog();
    /**
     * Plays the dialog audio list and sends its events to mMediaPlayerDialogListener, which
     * updates the player in the dialog group header.
     */
    private UPMediaPlayerManager mMediaPlayerDialogManager;
    /**
     * The last child row started through AudioPlayerViewListener; -1 means no row yet, so the
     * first play always takes the switch branch.
     */
    private int mGroupPosition = -1;
    private int mChildPosition = -1;

    public ContentListAdapter(Context c, ArrayList<Group> groups) {
        // Defaults to edit mode, not viewing student homework.
        this(c, groups, true);
    }

    public ContentListAdapter(Context c, ArrayList<Group> groups, boolean isEdit) {
        this(c, groups, isEdit, false);
    }

    /**
     * Creates both player managers and wires each to its own listener object, so child playback
     * and dialog playback report to different views.
     */
    public ContentListAdapter(Context c, ArrayList<Group> groups, boolean isEdit, boolean isStudents) {
        mContext = c;
        mGroups = groups;
        bitmapUtils = new BitmapUtils(mContext);
        mMediaPlayerManager = new UPMediaPlayerManager(c);
        mMediaPlayerDialogManager = new UPMediaPlayerManager(c);
        mIsEditMode = isEdit;
        mIsViewStudentHomework = isStudents;
        mMediaPlayerManager.setUPPlayerListener(mMediaPlayerListener);
        mMediaPlayerDialogManager.setUPPlayerListener(mMediaPlayerDialogListener);

    }

    public int getGroupCount() {
        return mGroups.size();
    }

    public int getChildrenCount(int groupPosition) {
        return mGroups.get(groupPosition).getChildren().size();
    }

    public Object getGroup(int groupPosition) {
        return mGroups.get(groupPosition);
    }

    public Object getChild(int groupPosition, int childPosition) {
        return mGroups.get(groupPosition).getChild(childPosition);
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    public boolean hasStableIds() {
        return true;
    }

    /**
     * Binds a header row. It sets the expand arrow and background and a label for each group type.
     * When viewing student homework it adds an average score badge. It then shows either a
     * selection icon with a selected/total count or a plain item count.
     */
    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final Group group = (Group) getGroup(groupPosition);
        GroupViewHolder holder;
        // Inflates once per recycled row and caches the subviews in a GroupViewHolder stored as
        // the tag; MediaPlayerDialogListener later reads this tag to reach the header player.
        if (convertView == null) {
            holder = new GroupViewHolder();
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.expandablelistview_englishspeak_homework_parent, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            holder.type_text = (TextView) convertView.findViewById(R.id.type_text);
            holder.count_text = (TextView) convertView.findViewById(R.id.count_text);
            holder.expand_indicate_icon = (ImageView) convertView.findViewById(R.id.expand_indicate_icon);
            holder.average_score = (TextView) convertView.findViewById(R.id.average_score);
            holder.player = (AudioPlayerItemView) convertView.findViewById(R.id.player);
            convertView.setTag(holder);

        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        // Expanded headers get the up arrow and a tinted background, and collapsed ones revert to
        // white; both are set every time because recycled views keep their last state.
        if (isExpanded) {
            holder.expand_indicate_icon.setImageResource(R.drawable.img_f_arrow_up);
            convertView.setBackgroundColor(0x3355b651);
        } else {
            holder.expand_indicate_icon.setImageResource(R.drawable.img_f_arrow_down);
            convertView.setBackgroundColor(Color.WHITE);
        }

        // Dialog groups show their average on the header player button, which also plays the whole
        // dialog, while other types use a plain text badge. Every branch sets both views because a
        // recycled header may have belonged to another type.
        if (group.getType() == Group.Type.DIALOG) {
            holder.type_text.setText("对话");
            if (mIsViewStudentHomework) {
                holder.player.setVisibility(View.VISIBLE);
                holder.average_score.setVisibility(View.GONE);
                // The player button gets the score's disc from getAverageScoreImage and the score
                // as its label; for example, 72 gives the blue disc labelled 72.
                holder.player.setPlayButtonNormalImage(getAverageScoreImage(group.getAverageScore()), group.getAverageScore() + "");
                holder.player.setActivityListener(new AudioPlayerViewDialogListener());
            } else {
                holder.player.setVisibility(View.GONE);
                holder.average_score.setVisibility(View.GONE);
            }
        } else if (group.getType() == Group.Type.SENTENCE) {
            holder.type_text.setText("句子");
            if (mIsViewStudentHomework) {
                holder.player.setVisibility(View.GONE);
                holder.average_score.setVisibility(View.VISIBLE);
                holder.average_score.setBackgroundResource(getAverageScoreImage(group.getAverageScore()));
                holder.average_score.setText(group.getAverageScore() + "");
            } else {
                holder.player.setVisibility(View.GONE);
                holder.average_score.setVisibility(View.GONE);
            }
        } else if (group.getType() == Group.Type.WORD) {
            holder.type_text.setText("单词");
            if (mIsViewStudentHomework) {
                holder.player.setVisibility(View.GONE);
                holder.average_score.setVisibility(View.VISIBLE);
                holder.average_score.setBackgroundResource(getAverageScoreImage(group.getAverageScore()));
                holder.average_score.setText(group.getAverageScore() + "");
            } else {
                holder.player.setVisibility(View.GONE);
                holder.average_score.setVisibility(View.GONE);
            }
        } else if (group.getType() == Group.Type.WORDFILL) {
            holder.type_text.setText("单词补全");
            if (mIsViewStudentHomework) {
                holder.player.setVisibility(View.GONE);
                holder.average_score.setVisibility(View.VISIBLE);
                holder.average_score.setBackgroundResource(getAverageScoreImage(group.getAverageScore()));
                holder.average_score.setText(group.getAverageScore() + "");
            } else {
                holder.player.setVisibility(View.GONE);
                holder.average_score.setVisibility(View.GONE);
            }
        } else if (group.getType() == Group.Type.WORDDICTATE) {
            holder.type_text.setText("听音拼词");
            if (mIsViewStudentHomework) {
                holder.player.setVisibility(View.GONE);
                holder.average_score.setVisibility(View.VISIBLE);
                holder.average_score.setBackgroundResource(getAverageScoreImage(group.getAverageScore()));
                holder.average_score.setText(group.getAverageScore() + "");
            } else {
                holder.player.setVisibility(View.GONE);
                holder.average_score.setVisibility(View.GONE);
            }
        } else if (group.getType() == Group.Type.SENTENCEDICTATE) {
            holder.type_text.setText("连词成句");
            if (mIsViewStudentHomework) {
                holder.player.setVisibility(View.GONE);
                holder.average_score.setVisibility(View.VISIBLE);
                holder.average_score.setBackgroundResource(getAverageScoreImage(group.getAverageScore()));
                holder.average_score.setText(group.getAverageScore() + "");
            } else {
                holder.player.setVisibility(View.GONE);
                holder.average_score.setVisibility(View.GONE);
            }
        }

        // In edit mode the icon mirrors the group's ALL, PART or NONE selection state and the
        // count reads selected over total.
        if (mIsEditMode) {
            holder.icon.setVisibility(View.VISIBLE);
            if (group.getChildSelectState() == Group.State.ALL) {
                holder.icon.setBackgroundResource(R.drawable.select_all);
            } else if (group.getChildSelectState() == Group.State.PART) {
                holder.icon.setBackgroundResource(R.drawable.select_part);
            } else {
                holder.icon.setBackgroundResource(R.drawable.select_none);
            }
            int c = group.getChildrenCount();
            // A dialog counts as one item however many lines it has, so a selected dialog reads
            // 1/1; GroupClick sets its select count to 1 to match.
            if (group.getType() == Group.Type.DIALOG) {
                c = 1;
            }
            // For example, 2 of 5 words selected gives "2/5".
            holder.count_text.setText(group.getChildSelectCount() + "/" + c);
            // A new listener is made on each bind, so a recycled icon always points at its current
            // group position.
            holder.icon.setOnClickListener(new GroupClick(groupPosition));
        } else {
            // Outside edit mode the count is just the number of items, again 1 for a dialog.
            if (group.getType() == Group.Type.DIALOG) {
                holder.count_text.setText("1");
            } else {
                holder.count_text.setText(String.valueOf(group.getChildrenCount()));
            }
            holder.icon.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Caches the subviews of a child row; the player listeners look this tag up to update a row's
     * player and text colour while audio plays.
     */
    public class ChildViewHolder {
        private TextView content_text;
        private ImageView icon;
        private ImageView roleImg;
        private TextView role_name;
        private AudioPlayerItemView player;
        private ImageView score;
        private View homework_content_layout;
        private View line;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // The child's WordBean supplies the text, scores, role data and audio info used below.
        final WordBean word = mGroups.get(groupPosition).getChild(childPosition);
        ChildViewHolder holder;
        if (convertView == null) {
            holder = new ChildViewHolder();
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The layout is chosen at inflate time by mode; since the mode never changes after
            // construction, recycled rows always match it.
            if (mIsEditMode) {
                convertView = inflater.inflate(R.layout.expandablelistview_englishspeak_homework_child_editmode, null);
            } else {
                convertView = inflater.inflate(R.layout.expandablelistview_englishspeak_homework_child, null);
            }
            holder.content_text = (TextView) convertView.findViewById(R.id.content_text);
            holder.role_name = (TextView) convertView.findViewById(R.id.role_name);
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            holder.roleImg = (ImageView) convertView.findViewById(R.id.roleImg);
            holder.player = (AudioPlayerItemView) convertView.findViewById(R.id.student_sound_record_attachment);
            holder.score = (ImageView) convertView.findViewById(R.id.score);
            holder.homework_content_layout = convertView.findViewById(R.id.homework_content_layout);
            holder.line = convertView.findViewById(R.id.line);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        // Set first because setWordTextColor builds its spans from the TextView's current text.
        holder.content_text.setText(word.getText());
        // Reset because a recycled row may still show a score badge from an exercise row.
        holder.score.setVisibility(View.GONE);

        // Dialog lines show the speaker's name and avatar with per-word score colours but no
        // per-line player. When viewing student homework, a tap on the line plays the whole dialog
        // through mPlayDialog.
        if (mGroups.get(groupPosition).getType() == Group.Type.DIALOG) {
            setWordTextColor(holder.content_text, word.getScoreList());
            holder.player.setActivityListener(new AudioPlayerViewDialogListener());
            holder.role_name.setVisibility(View.VISIBLE);
            holder.roleImg.setVisibility(View.VISIBLE);
            holder.icon.setVisibility(View.GONE);
            holder.line.setVisibility(View.GONE);
            holder.role_name.setText(word.getRole());
            holder.player.setVisibility(View.GONE);
            // Loads the role avatar asynchronously through xUtils BitmapUtils.
            bitmapUtils.display(holder.roleImg, word.getRoleURL());
            if (mIsViewStudentHomework) {
                holder.homework_content_layout.setOnClickListener(mPlayDialog);
            } else {
                // Cleared so a recycled row does not keep a play handler from an earlier bind.
                holder.homework_content_layout.setOnClickListener(null);
            }
        } else if (mGroups.get(groupPosition).getType() == Group.Type.WORDFILL
                || mGroups.get(groupPosition).getType() == Group.Type.WORDDICTATE
                || mGroups.get(groupPosition).getType() == Group.Type.SENTENCEDICTATE) {
            // Exercise rows are marked right or wrong rather than coloured by score. A score of
            // exactly 1 shows the right mark, and any other value shows the wrong mark.
            holder.content_text.setTextColor(0xff333333);
            if (mIsViewStudentHomework) {
                holder.score.setVisibility(View.VISIBLE);
                if (word.getScore() == 1) {
                    holder.score.setImageResource(R.drawable.listening_reading_right);
                } else {
                    holder.score.setImageResource(R.drawable.listening_reading_wrong);
                }
            } else {
                holder.score.setVisibility(View.GONE);
            }
            holder.homework_content_layout.setOnClickListener(null);
            holder.role_name.setVisibility(View.GONE);
            holder.roleImg.setVisibility(View.GONE);
            holder.line.setVisibility(View.VISIBLE);
            holder.player.setVisibility(View.GONE);
            holder.icon.setVisibility(View.GONE);
        } else {
            // Word rows colour the whole text by score, using the same two colours as
            // setWordTextColor for 0 to 59 and 60 to 69. Higher or negative scores keep the
            // default colour; for example, 65 gets the second colour.
            if (mGroups.get(groupPosition).getType() == Group.Type.WORD) {
                if (word.getScore() >= 0 && word.getScore() <= 59) {
                    holder.content_text.setTextColor(0xfffc6156);
                } else if (word.getScore() >= 60 && word.getScore() <= 69) {
                    holder.content_text.setTextColor(0xfff5a623);
                } else {
                    holder.content_text.setTextColor(0xff333333);
                }
            } else if (mGroups.get(groupPosition).getType() == Group.Type.SENTENCE) {
                // Sentence rows colour each scored word separately instead of the whole text.
                setWordTextColor(holder.content_text, word.getScoreList());
            }
            // Word and sentence rows play their own clip through a listener bound to this group
            // and child position.
            holder.player.setActivityListener(new AudioPlayerViewListener(groupPosition, childPosition));
            holder.role_name.setVisibility(View.GONE);
            holder.roleImg.setVisibility(View.GONE);
            holder.line.setVisibility(View.VISIBLE);
            holder.player.setVisibility(View.VISIBLE);
            // In edit mode both the icon and the whole row toggle selection, and the player is
            // hidden. The icon is only select_all or select_none, since a single item has no
            // partial state.
            if (mIsEditMode) {
                holder.icon.setVisibility(View.VISIBLE);
                holder.icon.setOnClickListener(new ChildClick(groupPosition, childPosition));
                holder.homework_content_layout.setOnClickListener(new ChildClick(groupPosition, childPosition));
                holder.player.setVisibility(View.GONE);
                if (word.isSelected()) {
                    holder.icon.setImageResource(R.drawable.select_all);
                } else {
                    holder.icon.setImageResource(R.drawable.select_none);
                }
            } else {
                // When viewing student homework the player button shows the item's score disc, and
                // a tap anywhere on the row presses that player.
                if (mIsViewStudentHomework) {
                    holder.icon.setVisibility(View.GONE);
                    holder.player.setVisibility(View.VISIBLE);
                    holder.player.setPlayButtonNormalImage(getAverageScoreImage(word.getScore()), word.getScore() + "");
                    holder.homework_content_layout.setOnClickListener(new PlayRecord(groupPosition, childPosition, holder));
                } else {
                    holder.icon.setVisibility(View.GONE);
                    holder.homework_content_layout.setOnClickListener(null);
                    holder.player.setVisibility(View.GONE);
                }
            }
        }
        return convertView;
    }

    /**
     * Handles taps on a group's selection icon, selecting or clearing all of the group's children
     * to match the group's new state.
     */
    class GroupClick implements View.OnClickListener {

        private int groupPosition;

        GroupClick(int l) {
            groupPosition = l;
        }

        @Override
        public void onClick(View v) {
            if (mIsEditMode) {
                // Group.toggle decides the new state, and the code reads it back rather than
                // assuming which way it went.
                mGroups.get(groupPosition).toggle();

                int childCount = mGroups.get(groupPosition).getChildrenCount();
                // ALL marks every child and sets the count to the child total, or to 1 for a
                // dialog to match the header's n/1 display. NONE clears every child and sets the
                // count to 0. Any other state leaves the children as they are.
                if (mGroups.get(groupPosition).getChildSelectState() == Group.State.ALL) {
                    for (int i = 0; i < childCount; i++) {
                        mGroups.get(groupPosition).getChild(i).setSelected(true);
                    }
                    if (mGroups.get(groupPosition).getType() == Group.Type.DIALOG) {
                        mGroups.get(groupPosition).setChildSelectCount(1);
                    } else {
                        mGroups.get(groupPosition).setChildSelectCount(childCount);
                    }
                } else if (mGroups.get(groupPosition).getChildSelectState() == Group.State.NONE) {
                    for (int i = 0; i < childCount; i++) {
                        mGroups.get(groupPosition).getChild(i).setSelected(false);
                    }
                    mGroups.get(groupPosition).setChildSelectCount(0);
                }

                // Redraws the rows so icons and counts update, then reports the change; mListener
                // must already be set.
                notifyDataSetChanged();
                mListener.onSelectChange();
            }
        }
    }

    /**
     * Lets a tap on a student homework row press that row's player button, which then runs its
     * AudioPlayerViewListener.
     */
    class PlayRecord implements View.OnClickListener {

        int mGroupPosition;
        int mChildPosition;
        ChildViewHolder mHolder;

        PlayRecord(int group, int child, ChildViewHolder holder) {
            mGroupPosition = group;
            mChildPosition = child;
            mHolder = holder;
        }

        @Override
        public void onClick(View v) {
            // Uses the holder captured at bind time, which is still current at tap time because
            // each bind replaces this listener.
            mHolder.player.play();
        }
    }

    /**
     * Toggles playback of the full dialog. Any single clip is stopped first. A playing dialog is
     * then stopped; otherwise the header player is located and dialog playback starts.
     */
    class PlayDialog implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (mMediaPlayerManager.isPlaying()) {
                mMediaPlayerManager.Stop();
            }
            if (mMediaPlayerDialogManager.isPlaying()) {
                mMediaPlayerDialogManager.Stop();
            } else {
                // setView must run before setDuration and playback so the header view receives the
                // total length and the later events.
                mMediaPlayerDialogListener.setView();
                mMediaPlayerDialogListener.setDuration(mDialogDuration);
                playLocalDialogAudio();
            }
        }
    }

    /**
     * Routes taps on a child's icon or row to handleClick.
     */
    class ChildClick implements View.OnClickListener {

        private int groupPosition;
        private int childPosition;

        ChildClick(int g, int c) {
            groupPosition = g;
            childPosition = c;
        }

        @Override
        public void onClick(View v) {
            handleClick(childPosition, groupPosition);
        }
    }

    /**
     * Toggles one child, then recounts the whole group to derive its state, so the stored count
     * never drifts from the flags. For example, 3 children with 2 selected gives PART and a count
     * of 2. An empty group gives 0 == 0 and lands on NONE.
     */
    public void handleClick(int childPosition, int groupPosition) {
        mGroups.get(groupPosition).getChild(childPosition).toggle();

        int childCount = mGroups.get(groupPosition).getChildrenCount();
        int selectCount = 0;
        for (int i = 0; i < childCount; i++) {
            if (mGroups.get(groupPosition).getChild(i).isSelected()) {
                selectCount++;
            }
        }
        if (selectCount == 0) {
            mGroups.get(groupPosition).setChildSelectState(Group.State.NONE);
        } else if (selectCount == childCount) {
            mGroups.get(groupPosition).setChildSelectState(Group.State.ALL);
        } else {
            mGroups.get(groupPosition).setChildSelectState(Group.State.PART);
        }
        mGroups.get(groupPosition).setChildSelectCount(selectCount);

        // Redrawing and reporting happen only in edit mode; outside it the flags still change but
        // nothing is redrawn or reported.
        if (mIsEditMode) {
            notifyDataSetChanged();
            mListener.onSelectChange();
        }
    }

    /**
     * Returning true lets child clicks reach onChildClick.
     */
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Caches the subviews of a header row; MediaPlayerDialogListener reaches the header player
     * through this tag.
     */
    class GroupViewHolder {
        private ImageView icon;
        private ImageView expand_indicate_icon;
        private TextView type_text;
        private TextView count_text;
        private AudioPlayerItemView player;
        private TextView average_score;

    }

    /**
     * List-level child clicks go to the same selection toggle as the row listeners, and returning
     * true marks the click as handled.
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        handleClick(childPosition, groupPosition);
        return true;
    }

    /**
     * Stores the list and registers this adapter for child and group clicks. It also adds an
     * expand listener that collapses every other group, keeping one group open. It must be called
     * before any click or playback, since those paths use mContentListView.
     */
    public void setListView(CustomExpandableListView listview) {
        mContentListView = listview;
        mContentListView.setOnChildClickListener(this);
        mContentListView.setOnGroupClickListener(this);

        mContentListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            public void onGroupExpand(int groupPosition) {
                // Reads the count from the list's adapter, which is this adapter once it has been
                // set on the list.
                int groupCount = mContentListView.getExpandableListAdapter().getGroupCount();
                for (int i = 0; i < groupCount; i++) {
                    if (groupPosition != i) {
                        mContentListView.collapseGroup(i);
                    }
                }
            }
        });
    }

    /**
     * Stops both players before a group opens or closes, since expanding or collapsing shifts the
     * rows the player listeners hold.
     */
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        if (mMediaPlayerManager.isPlaying()) {
            mMediaPlayerManager.Stop();
        }
        if (mMediaPlayerDialogManager.isPlaying()) {
            mMediaPlayerDialogManager.Stop();
        }
        // Returning false lets the list carry out its normal expand or collapse.
        return false;
    }

    /**
     * Must be called before selection changes in edit mode, which call onSelectChange without a
     * null check.
     */
    public void setListener(ISelectListener listener) {
        mListener = listener;
    }

    /**
     * Called after each change to group or child selection.
     */
    public interface ISelectListener {
        public void onSelectChange();
    }

    public void setContentPlayListener(IContentPlayListener contentPlayListener) {
        mContentPlayListener = contentPlayListener;
    }

    /**
     * Called just before any clip or dialog playback starts.
     */
    public interface IContentPlayListener {
        public void onPlay();
    }

    /**
     * Relays single-clip player events to the player and text of one child row. When prepared, the
     * text takes the playing colour; on stop it returns to the default 0xff333333.
     */
    class MediaPlayerListener implements UPMediaPlayerManager.IUPPlayerListener {

        int groupPosition;
        int childPosition;
        View mView;

        // Maps the group/child pair to the flat list position to find the visible row view
        public void setPositions(int g, int c) {
            // Each earlier group adds its header and all its children, then the target's header
            // and child index are added. Children of collapsed earlier groups are then taken off.
            // For example, groups of 3 (expanded) and 2 (collapsed) with target child 1 in group 2
            // give 4 + 3 + 1 + 1 = 9, minus 2 = 7. That matches rows header 0, children 1 to 3,
            // header 4, header 5, children 6 and 7.
            groupPosition = g;
            childPosition = c;
            int position = 0;
            for (int i = 0; i < groupPosition; i++) {
                position++;
                position += mGroups.get(i).getChildrenCount();
            }
            position++;
            position += childPosition;
            for (int i = 0; i < groupPosition; i++) {
                if (!mContentListView.isGroupExpanded(i)) {
                    position -= mGroups.get(i).getChildrenCount();
                }
            }
            // Converts the flat position to an index among the list's laid-out children. An
            // off-screen row yields null, and every callback below then does nothing.
            mView = mContentListView.getChildAt(position - mContentListView.getFirstVisiblePosition());
        }

        @Override
        public void updateCurrentPosition(int millisecond) {

        }

        @Override
        public void updateSeekBarProgress(int time, int max) {

        }

        @Override
        public void onStart() {
            if (mView != null) {
                ((ChildViewHolder) mView.getTag()).player.onStart();
            }
        }

        /**
         * Restores the default text colour that onPrepared changed.
         */
        @Override
        public void onStop() {
            if (mView != null) {
                ((ChildViewHolder) mView.getTag()).player.onStop();
                ((ChildViewHolder) mView.getTag()).content_text.setTextColor(0xff333333);
            }
        }

        @Override
        public void onPrepared() {
            // On prepare the row's player gets the item's stored audio duration as its total, and
            // the text takes the playing colour.
            if (mView != null) {
                ((ChildViewHolder) mView.getTag()).player.onPrepared();
                ((ChildViewHolder) mView.getTag()).player.setTotalMillisecond(mGroups.get(groupPosition).getChild(childPosition).getAudioDuration(), true);
                ((ChildViewHolder) mView.getTag()).content_text.setTextColor(0xff37bb52);
            }
        }

        @Override
        public void updatePlayTime(PlayerInfo playerInfo) {
            if (mView != null) {
                ((ChildViewHolder) mView.getTag()).player.updatePlayTime(playerInfo);
            }
        }

        @Override
        public void onDownload() {
            if (mView != null) {
                ((ChildViewHolder) mView.getTag()).player.onDownload();
            }
        }

        @Override
        public void onDownloadFinished() {
            if (mView != null) {
                ((ChildViewHolder) mView.getTag()).player.onDownloadFinished();
            }
        }
    }

    /**
     * Relays dialog player events to the player in the dialog group header; start and download
     * events change nothing on screen.
     */
    class MediaPlayerDialogListener implements UPMediaPlayerManager.IUPPlayerListener {

        View view = null;

        // Locates the dialog group row, counting the word and sentence rows before it
        public void setView() {
            // The header view is looked up once and then kept. A null result leaves view null, so
            // the next call tries again.
            if (view == null) {
                // Starts at -1 and adds each word or sentence group's header, plus its children
                // when expanded, then one more for the dialog header. Other group types are not
                // counted, so the dialog header is expected to follow only word and sentence
                // groups. For example, an expanded word group of 4 and a collapsed sentence group
                // give -1 + 5 + 1 + 1 = 6.
                int position = -1;
                for (int i = 0; i < mGroups.size(); i++) {
                    if (mGroups.get(i).getType() == Group.Type.WORD || mGroups.get(i).getType() == Group.Type.SENTENCE) {
                        if (mContentListView.isGroupExpanded(i)) {
                            position++;
                            position += mGroups.get(i).getChildren().size();
                        } else {
                            position++;
                        }
                    }
                }
                position++;
                view = mContentListView.getChildAt(position - mContentListView.getFirstVisiblePosition());
            }
        }

        /**
         * Shows the dialog's total length on the header player; the value comes from
         * setDialogAudioFiles or setDialogAudioDurations.
         */
        public void setDuration(int duration) {
            if (view != null) {
                ((GroupViewHolder) view.getTag()).player.setTotalMillisecond(duration, true);
            }
        }

        @Override
        public void updateCurrentPosition(int millisecond) {

        }

        @Override
        public void updateSeekBarProgress(int time, int max) {

        }

        @Override
        public void onStart() {

        }

        @Override
        public void onStop() {
            if (view != null) {
                ((GroupViewHolder) view.getTag()).player.onStop();
            }
        }

        @Override
        public void onPrepared() {
            if (view != null) {
                ((GroupViewHolder) view.getTag()).player.onPrepared();
            }
        }

        @Override
        public void updatePlayTime(PlayerInfo playerInfo) {
            if (view != null) {
                ((GroupViewHolder) view.getTag()).player.updatePlayTime(playerInfo);
            }
        }

        @Override
        public void onDownload() {

        }

        @Override
        public void onDownloadFinished() {

        }
    }

    /**
     * Stops whichever player is running, for use when the list goes away so audio does not outlive
     * the screen.
     */
    public void close() {
        if (mMediaPlayerManager.isPlaying()) {
            mMediaPlayerManager.Stop();
        }
        if (mMediaPlayerDialogManager.isPlaying()) {
            mMediaPlayerDialogManager.Stop();
        }
    }

    /**
     * Handles the play button of one word or sentence row, either toggling that row's clip or
     * switching playback over from another row.
     */
    class AudioPlayerViewListener implements AudioPlayerItemView.IPlayListener {

        int groupPosition;
        int childPosition;
        View view;

        public AudioPlayerViewListener(int g, int c) {
            groupPosition = g;
            childPosition = c;
        }

        @Override
        public void play(int second) {
            // The dialog player is always stopped first, so only one audio source plays at a time.
            if (mMediaPlayerDialogManager.isPlaying()) {
                mMediaPlayerDialogManager.Stop();
            }
            // For the same row as last time, positions are recomputed because the list may have
            // scrolled. A playing clip then stops and an idle one starts again.
            if (mGroupPosition == groupPosition && mChildPosition == childPosition) {
                mMediaPlayerListener.setPositions(groupPosition, childPosition);
                if (mMediaPlayerManager.isPlaying()) {
                    mMediaPlayerManager.Stop();
                } else {
                    playLocalAudio(groupPosition, childPosition);
                }
            } else {
                // For a different row, the current clip stops, the listener is aimed at the new
                // row and it plays. That row is then remembered as the last one.
                if (mMediaPlayerManager.isPlaying()) {
                    mMediaPlayerManager.Stop();
                }
                mMediaPlayerListener.setPositions(groupPosition, childPosition);
                playLocalAudio(groupPosition, childPosition);
                mGroupPosition = groupPosition;
                mChildPosition = childPosition;
            }
        }

        @Override
        public void delete(int second) {

        }

    }

    /**
     * Plays a child's clip from the app files directory, where the file is named by its local MD5
     * value. If the database has a record of that name, the file plays at once. Otherwise it is
     * downloaded to the same path and recorded first, and the player shows a download state in the
     * meantime.
     */
    public void playLocalAudio(final int groupPosition, int childPosition) {
        mContentPlayListener.onPlay();
        String audioUrl = mGroups.get(groupPosition).getChildren().get(childPosition).getAudioPath();
        final String audioMD5 = mGroups.get(groupPosition).getChildren().get(childPosition).getAudioMd5Local();
        // The cache path depends only on the stored MD5 value, so items with the same value share
        // one file.
        final String path = mContext.getFilesDir().getAbsolutePath() + "/" + audioMD5;
        EnglishSpeakDbHelper dbHelper = EnglishSpeakDbHelper.getInstance(mContext);
        boolean isExist = dbHelper.isAudioFileExist(audioMD5);
        if (isExist) {
            mMediaPlayerManager.playAsync(path);
        } else {
            HttpUtils http = new HttpUtils();

            http.download(
                    audioUrl,
                    path,
                    new RequestCallBack<File>() {

                        @Override
                        public void onStart() {
                            mMediaPlayerManager.Download();
                        }

                        // Only a completed download is recorded in the database, so a failed one
                        // is fetched again on the next play.
                        @Override
                        public void onSuccess(ResponseInfo<File> responseInfo) {
                            EnglishSpeakDbHelper dbHelper = EnglishSpeakDbHelper.getInstance(mContext);
                            dbHelper.addAudioFile(audioMD5);
                            mMediaPlayerManager.DownloadFinished();
                            mMediaPlayerManager.playAsync(path);
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            mMediaPlayerManager.DownloadFinished();
                            mMediaPlayerListener.onStop();
                        }
                    }
            );
        }
    }

    /**
     * Audio list played in order for the dialog.
     */
    private ArrayList<String> mDialogAudios;
    /**
     * Dialog audio URLs still to fetch; the list is cleared once all are downloaded, so later
     * plays skip downloading.
     */
    private ArrayList<String> mWaitDownloadAudioFiles;
    /**
     * Total dialog length passed to the header player's setTotalMillisecond.
     */
    private int mDialogDuration = 0;

    /**
     * Replaces the dialog playlist and its total duration together.
     */
    public void setDialogAudioFiles(ArrayList<String> files, int duration) {
        mDialogAudios = files;
        mDialogDuration = duration;
    }

    /**
     * 对话各段时长，对话头部播放器显示其总和
     */
    public void setDialogAudioDurations(ArrayList<Integer> durations) {
        // Starts from zero, so this replaces any total set by setDialogAudioFiles; an empty list
        // gives 0.
        mDialogDuration = 0;
        for (Integer d : durations) {
            mDialogDuration += d;
        }
    }

    public void setWaitDownloadAudioFiles(ArrayList<String> files) {
        mWaitDownloadAudioFiles = files;
    }

    /**
     * With nothing pending it plays mDialogAudios straight away. Otherwise it downloads the
     * pending files one by one from index 0 and plays after the last one finishes.
     */
    private void playLocalDialogAudio() {
        mContentPlayListener.onPlay();
        if (mWaitDownloadAudioFiles == null || mWaitDownloadAudioFiles.size() <= 0) {
            mMediaPlayerDialogManager.play(mDialogAudios);
        } else {
            mDownloadIndex = 0;
            downAudio(mWaitDownloadAudioFiles.get(0));
        }
    }

    /**
     * Index into mWaitDownloadAudioFiles of the download in progress.
     */
    private int mDownloadIndex = 0;

    /**
     * The cache name is the MD5 of the URL plus its last four characters, so a URL ending in
     * ".mp3" keeps that ending. A URL of four characters or fewer gets no suffix.
     */
    private void downAudio(final String audioUrl) {
        String suffix = "";
        if (audioUrl.length() > 4) {
            suffix = audioUrl.substring(audioUrl.length() - 4);
        }
        final String audioMD5 = MD5Util.stringToMD5(audioUrl) + suffix;
        final String path = mContext.getFilesDir().getAbsolutePath() + "/" + audioMD5;
        HttpUtils http = new HttpUtils();
        http.download(
                audioUrl,
                path,
                new RequestCallBack<File>() {

                    @Override
                    public void onStart() {
                        mMediaPlayerDialogManager.Download();
                    }

                    // Each success records the file, advances the index and starts the next
                    // download, so downloads run strictly one after another.
                    @Override
                    public void onSuccess(ResponseInfo<File> responseInfo) {
                        EnglishSpeakDbHelper dbHelper = EnglishSpeakDbHelper.getInstance(mContext);
                        dbHelper.addAudioFile(audioMD5);
                        mMediaPlayerDialogManager.DownloadFinished();
                        mDownloadIndex++;
                        if (mDownloadIndex < mWaitDownloadAudioFiles.size()) {
                            downAudio(mWaitDownloadAudioFiles.get(mDownloadIndex));
                        } else {
                            mWaitDownloadAudioFiles.clear();
                            mMediaPlayerDialogManager.play(mDialogAudios);
                        }
                    }

                    // A failure stops the chain without clearing the pending list, so the next
                    // play starts again from the first file.
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        mMediaPlayerDialogManager.DownloadFinished();
                        mMediaPlayerDialogListener.onStop();
                    }
                }
        );
    }

    /**
     * Play button of the dialog header player; it behaves the same way as PlayDialog.
     */
    class AudioPlayerViewDialogListener implements AudioPlayerItemView.IPlayListener {

        @Override
        public void play(int second) {
            if (mMediaPlayerManager.isPlaying()) {
                mMediaPlayerManager.Stop();
            }
            if (mMediaPlayerDialogManager.isPlaying()) {
                mMediaPlayerDialogManager.Stop();
            } else {
                mMediaPlayerDialogListener.setView();
                mMediaPlayerDialogListener.setDuration(mDialogDuration);
                playLocalDialogAudio();
            }
        }

        @Override
        public void delete(int second) {

        }

    }


    /**
     * Colours each scored word inside the TextView's current text by its score band. Words are
     * matched case-insensitively and in list order, and the spans are built over the original
     * text.
     */
    public static void setWordTextColor(TextView textView, ArrayList<WordBean> scoreList) {
        if (scoreList == null) {
            textView.setTextColor(0xff333333);
            return;
        }
        ForegroundColorSpan errorSpan = new ForegroundColorSpan(Color.parseColor("#fc6156"));//不及格
        ForegroundColorSpan wrong_Span = new ForegroundColorSpan(Color.parseColor("#f5a623"));//及格
        ForegroundColorSpan right_Span = new ForegroundColorSpan(Color.parseColor("#333333"));//正确
        String cContentString = textView.getText().toString();//需要改变颜色的文本
        SpannableStringBuilder builder = new SpannableStringBuilder(cContentString);
        String cDelStringLow = cContentString.toLowerCase();//统一转为小写后匹配
        int lastWordIndex = 0;
        for (int i = 0; i < scoreList.size(); i++) {

            String word_txt = scoreList.get(i).getText().toLowerCase();
            int wordIndex = cDelStringLow.indexOf(word_txt);
            // Words not found in the text get no span and are only logged. A null scoreList leaves
            // the text untouched and only resets its color to the default.
            if (wordIndex == -1) {
                System.out.println("setWordTextColor " + cDelStringLow + "[" + word_txt + "]");
            } else {
                cDelStringLow = cDelStringLow.substring(wordIndex, cDelStringLow.length());
                wordIndex += lastWordIndex;
                lastWordIndex = wordIndex;
                // The span length comes from the original word's text. The bands are 0 to 59, 60
                // to 69, and any other score takes the default colour.
                if (scoreList.get(i).getScore() >= 0 && scoreList.get(i).getScore() <= 59) {
                    builder.setSpan(new ForegroundColorSpan(errorSpan.getForegroundColor()), wordIndex,
                            wordIndex + scoreList.get(i).getText().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if (scoreList.get(i).getScore() >= 60 && scoreList.get(i).getScore() <= 69) {
                    builder.setSpan(new ForegroundColorSpan(wrong_Span.getForegroundColor()), wordIndex,
                            wordIndex + scoreList.get(i).getText().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    builder.setSpan(new ForegroundColorSpan(right_Span.getForegroundColor()), wordIndex,
                            wordIndex + scoreList.get(i).getText().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        // Sets the base colour for text outside any span, and the spanned builder then becomes the
        // shown text.
        textView.setTextColor(0xff333333);
        textView.setText(textView.getText().toString());
        textView.setText(builder);
    }

    /**
     * Bands are 85 to 100, 70 to 84 and 60 to 69. Every other value, including negatives and
     * scores above 100, maps to the red disc; for example, 84 is blue and 85 green.
     */
    private int getAverageScoreImage(int score) {
        if (score >= 85 && score <= 100) {
            return R.drawable.round_solid_green;
        } else if (score >= 70 && score <= 84) {
            return R.drawable.round_solid_blue;
        } else if (score >= 60 && score <= 69) {
            return R.drawable.round_solid_yellow;
        } else {
            return R.drawable.round_solid_red;
        }
    }

}
