/*
 * Feeds a vertical list for a lesson made of a block of words and a set of exercise questions,
 * each row built from a Data entry. clearTo rebuilds the rows in a fixed order: a words row when
 * words exist, then, when questions exist, a question-title row and one row per question.
 * setSelectState later re-marks selection by id against those rows. Selection lives in the
 * selectLocal flags of the shared word and question objects; the selection click handlers flip
 * those flags and call sumUp, which recounts them into the words row, the title row and
 * Callback.onSelectChanged. The page type given to the constructor decides which controls, counts
 * and styles each holder shows, while WordAdapter draws the word grid inside the words row and
 * ImageAdapter pages each question's images.
 */
package com.up360.teacher.android.activity.ui.homework2.chineseword;

import android.content.Context;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.lidroid.xutils.BitmapUtils;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.ui.homework2.HomeworkUtil;
import com.up360.teacher.android.activity.ui.homework2.ImageAdapter;
import com.up360.teacher.android.activity.view.TwoSemiCircleView;
import com.up360.teacher.android.bean.ChineseWordLessonBean;
import com.up360.teacher.android.utils.DesUtils;

import java.util.ArrayList;

public class QuestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Screen modes fixed by the constructor. SELECT and PREVIEW show selected counts and selection
     * buttons, and VIEW shows read-only totals. Only SELECT shows the word tick boxes and the
     * pinyin preview button; only PREVIEW shows the words select-all button and removes a question
     * row when it is deselected.
     */
    public static final int PAGE_TYPE_SELECT = 1;
    public static final int PAGE_TYPE_PREVIEW = 2;
    public static final int PAGE_TYPE_VIEW = 3;

    /**
     * Row kinds, stored in Data.itemType and returned unchanged by getItemViewType, so
     * onCreateViewHolder picks the holder from them; any value other than TYPE_WORDS or
     * TYPE_QUESTION_TITLE gets a QuestionViewHolder.
     */
    public static final int TYPE_WORDS = 1;
    public static final int TYPE_QUESTION_TITLE = 2;
    public static final int TYPE_QUESTION = 3;

    public int widthScreen;

    private int mPageType;
    protected Callback mCallback;
    /**
     * Reference to this adapter, so listeners inside WordAdapter can refresh the outer list; a
     * bare notifyDataSetChanged there would resolve to WordAdapter's own method.
     */
    private QuestionAdapter mAdapter;
    private BitmapUtils bitmapUtils;
    private Context mContext;
    /**
     * Built once in the constructor and handed to every question row's ImageAdapter in
     * onBindViewHolder, so all bound rows share this one instance.
     */
    private final RotateAnimation mRotate;
    /**
     * Display density supplied by the caller, used to turn dp sizes into pixels for the words-row
     * content width and the pinyin tiles.
     */
    private float mDensity;
    /**
     * Rows in display order; clearTo keeps the words row first, the title row next and the
     * questions after it, and onBindViewHolder numbers the questions from that layout.
     */
    private ArrayList<Data> mDatas = new ArrayList<>();
    /**
     * Question list handed to Callback.showExercises; clearTo fills it only in SELECT and VIEW
     * mode, the same modes in which showExercises is forwarded.
     */
    private ArrayList<ChineseWordLessonBean.Q> mQuestions = new ArrayList<>();
    /**
     * Shortcuts to the words row and the title row inside mDatas, so sumUp and the click handlers
     * can update their counts without searching the list.
     */
    private Data mWordsData;
    private Data mQuestionTitleData;
    /**
     * Set by clearTo. A value of 1 makes isHanzi true and shows the words as a grid. A value of 2
     * makes isPinyin true and shows them as wrapped tiles, with every word counted as selected.
     */
    private int mWordType;
    private RemoveCallback mRemoveCallback;

    public boolean isHanzi() {
        return mWordType == 1;
    }

    public boolean isPinyin() {
        return mWordType == 2;
    }

    /**
     * Replaces all rows, then recounts and rebinds. The word and question objects are stored as
     * given, not copied, so their selectLocal flags stay shared with the caller. Example: 5 words
     * and 3 questions give the rows words, title, q1, q2, q3; no words and 3 questions give title,
     * q1, q2, q3. A null or empty list adds no rows for that part.
     */
    public void clearTo(int wordType, ArrayList<ChineseWordLessonBean.W> words, ArrayList<ChineseWordLessonBean.Q> questions) {
        this.mWordType = wordType;
        mDatas.clear();
        mWordsData = null;
        boolean hasWord = false;
        if (words != null && words.size() > 0) {
            hasWord = true;
            Data data = new Data();
            data.setItemType(TYPE_WORDS);
            // In word type 2 every word is forced to selected, so the whole list always counts; in
            // the other type the existing flags are kept and only counted.
            if (isPinyin()) {
                for (int i = 0; i < words.size(); i++) {
                    words.get(i).setSelectLocal(true);
                }
            } else {
                int selectCount = 0;
                for (int i = 0; i < words.size(); i++) {
                    if (words.get(i).isSelectLocal()) {
                        selectCount++;
                    }
                }
                data.setSelectWordCount(selectCount);
            }
            data.setWords(words);
            mDatas.add(data);
            mWordsData = data;
        }
        mQuestions.clear();
        // The title row is created only when there is at least one question. It records both the
        // total and how many questions arrive already selected.
        if (questions != null && questions.size() > 0) {
            int selectCount = 0;
            for (int i = 0; i < questions.size(); i++) {
                Data data = new Data();
                data.setItemType(TYPE_QUESTION);
                data.setQuestion(questions.get(i));
                if (questions.get(i).isSelectLocal()) {
                    selectCount++;
                }
                mDatas.add(data);
            }
            Data title = new Data();
            title.setItemType(TYPE_QUESTION_TITLE);
            title.setSelectQuestionCount(selectCount);
            title.setQuestionCount(questions.size());
            mQuestionTitleData = title;
            // Inserted after the question rows were appended, at index 1 behind the words row or
            // at index 0, so the title always sits directly above the first question.
            if (hasWord) {
                mDatas.add(1, title);
            } else {
                mDatas.add(0, title);
            }

            if (mPageType == PAGE_TYPE_SELECT || mPageType == PAGE_TYPE_VIEW) {
                mQuestions.addAll(questions);
            }
        }
        // sumUp recounts and notifies only when a callback is set; without one, the counts set
        // just above stay as they are.
        sumUp();
        notifyDataSetChanged();
    }

    /**
     * Re-marks selection from id lists. All current questions, and in word type 1 all words, are
     * cleared first. Then each entry whose lessonWordId or questionId matches a row marks the
     * first matching row and adds one to the count. A null list leaves those flags untouched, and
     * which lists are null decides the callback method used. Example: question ids 7 and 9, with
     * only 7 among the rows, select one question and report 1.
     */
    public void setSelectState(ArrayList<ChineseWordLessonBean.W> words, ArrayList<ChineseWordLessonBean.Q> questions) {
        int selectWordCount = 0;
        if (words != null && mWordsData != null && mDatas.size() > 0) {
            if (isHanzi()) {
                // 先将所有汉字全部置为未选中
                for (int i = 0; i < mWordsData.getWords().size(); i++) {
                    mWordsData.getWords().get(i).setSelectLocal(false);
                }
                // 只置id对的汉字
                for (int i = 0; i < words.size(); i++) {
                    for (int j = 0; j < mWordsData.getWords().size(); j++) {
                        if (words.get(i).getLessonWordId() == mWordsData.getWords().get(j).getLessonWordId()) {
                            mWordsData.getWords().get(j).setSelectLocal(true);
                            selectWordCount++;
                            break;
                        }
                    }
                }
                mWordsData.setSelectWordCount(selectWordCount);
            } else {
                // In word type 2 no flags are changed; every word counts as selected, so the count
                // is simply the list size.
                selectWordCount = mWordsData.getWords().size();
            }
        }

        int selectQuestionCount = 0;
        if (questions != null && mDatas.size() > 0) {
            // 先将所有题目置为未选中
            for (int i = 0; i < mDatas.size(); i++) {
                if (mDatas.get(i).getItemType() == TYPE_QUESTION) {
                    mDatas.get(i).getQuestion().setSelectLocal(false);
                }
            }
            // 只置id对的题目
            for (int i = 0; i < questions.size(); i++) {
                for (int j = 0; j < mDatas.size(); j++) {
                    if (mDatas.get(j).getItemType() == TYPE_QUESTION && questions.get(i).getQuestionId() == mDatas.get(j).getQuestion().getQuestionId()) {
                        mDatas.get(j).getQuestion().setSelectLocal(true);
                        selectQuestionCount++;
                        break;
                    }
                }
            }
        }

        // 更新问题提醒选中题目数量
        for (int i = 0; i < mDatas.size(); i++) {
            // Only the first title row found is updated; clearTo creates at most one.
            if (mDatas.get(i).getItemType() == TYPE_QUESTION_TITLE) {
                mDatas.get(i).setSelectQuestionCount(selectQuestionCount);
                break;
            }
        }

        notifyDataSetChanged();

        if (mCallback != null) {
            // With both lists present the totals go through onSelectChanged, and with one list
            // through that list's own method. With both null nothing is reported, although the
            // rows were still rebound.
            if (words != null && questions != null) {
                mCallback.onSelectChanged(selectWordCount, selectQuestionCount);
            } else if (words != null) {
                mCallback.onWordSelectChanged(selectWordCount);
            } else if (questions != null) {
                mCallback.onQuestionSelectChanged(selectQuestionCount);
            }
        }
    }

    /**
     * One row of the outer list; which fields matter depends on itemType: words and
     * selectWordCount for the words row, question for a question row, questionCount and
     * selectQuestionCount for the title row.
     */
    public class Data {

        private int itemType;
        private ArrayList<ChineseWordLessonBean.W> words;
        private ChineseWordLessonBean.Q question;
        private int questionCount;
        private int selectQuestionCount;
        private int selectWordCount;

        public int getItemType() {
            return itemType;
        }

        public void setItemType(int itemType) {
            this.itemType = itemType;
        }

        public ArrayList<ChineseWordLessonBean.W> getWords() {
            return words;
        }

        public void setWords(ArrayList<ChineseWordLessonBean.W> words) {
            this.words = words;
        }

        public ChineseWordLessonBean.Q getQuestion() {
            return question;
        }

        public void setQuestion(ChineseWordLessonBean.Q question) {
            this.question = question;
        }

        public int getQuestionCount() {
            return questionCount;
        }

        public void setQuestionCount(int questionCount) {
            this.questionCount = questionCount;
        }

        public int getSelectQuestionCount() {
            return selectQuestionCount;
        }

        public void setSelectQuestionCount(int selectQuestionCount) {
            this.selectQuestionCount = selectQuestionCount;
        }

        public int getSelectWordCount() {
            return selectWordCount;
        }

        public void setSelectWordCount(int selectWordCount) {
            this.selectWordCount = selectWordCount;
        }
    }

    public QuestionAdapter(Context context, float density, int pageType) {
        this.mPageType = pageType;
        this.mAdapter = this;
        this.mContext = context;
        this.mDensity = density;
        this.bitmapUtils = new BitmapUtils(context);
        // Turns from 0 to 360 degrees around the view's own centre (pivot 0.5, 0.5 relative to
        // self); with the linear interpolator and infinite repeat it spins at a steady rate.
        mRotate = new RotateAnimation(0.0f, 360.0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator lin = new LinearInterpolator();
        mRotate.setInterpolator(lin);
        mRotate.setDuration(2000);//设置动画持续时间
        mRotate.setRepeatCount(RotateAnimation.INFINITE);
        mRotate.setFillAfter(true);
        mRotate.setStartOffset(10);//执行前的等待时间
    }

    /**
     * Returns null for an out-of-range position instead of throwing; only the question branch of
     * onBindViewHolder checks for that null.
     */
    private Data getItem(int position) {
        if (position >= 0 && position < mDatas.size())
            return mDatas.get(position);
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Works out how many word cells fit in one grid row. Content width is the screen width
        // minus 12.5 dp, using the constructor's density. A cell is one sample character measured
        // at text size 54 in the character font, plus 52.5 dp at the display's own density. The
        // column count is the whole part of their ratio. Example: a 1080 px screen at density 3
        // leaves 1042.5 px; a 160 px glyph makes a 317.5 px cell, so 3 columns fit.
        if (viewType == TYPE_WORDS) {

            WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            int screenWidth = wm.getDefaultDisplay().getWidth();
            float contentWidth = screenWidth - 12.5f * mDensity;//小方块距离屏幕边缘的间隙
            TextView textView = new TextView(mContext);
            Typeface cnFont = ChineseUtil.getCnFont(mContext);
            textView.setTypeface(cnFont);
            textView.setTextSize(54);
            textView.setIncludeFontPadding(false);
            textView.setText("田");
            DisplayMetrics metrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(metrics);
            float density = metrics.density;
            int textWidth = (int) textView.getPaint().measureText(textView.getText().toString());
            float width = textWidth + 52.5f * density;
            int i = (int) (contentWidth / width);
            View view = View.inflate(mContext, R.layout.item_ui_h2_chineseword_words, null);
            return new TopViewHolder(view, i);

        } else if (viewType == TYPE_QUESTION_TITLE) {
            View view = View.inflate(mContext, R.layout.item_ui_h2_chineseword_questions_title, null);
            return new QuestionTitleHolder(view);
        }
        // Every other view type, TYPE_QUESTION included, gets a question row.
        View view = View.inflate(mContext, R.layout.item_ui_h2_chineseword_questions, null);
        return new QuestionViewHolder(view);
    }

    /**
     * Recounts selection straight from the flags in mDatas, stores the totals in the words row and
     * the title row, and reports them through onSelectChanged. Nothing is recounted when no
     * callback is set. In word type 2 the word count is the list size whatever the flags are, and
     * question rows with a null question are skipped.
     */
    private void sumUp() {
        if (mCallback != null) {
            int selectWordCount = 0;
            int selectQuestionCount = 0;
            for (int i = 0; i < mDatas.size(); i++) {
                if (mDatas.get(i).getItemType() == TYPE_WORDS) {
                    if (isHanzi()) {
                        for (int j = 0; j < mDatas.get(i).getWords().size(); j++) {
                            if (mDatas.get(i).getWords().get(j).isSelectLocal()) {
                                selectWordCount++;
                            }
                        }
                    } else if (isPinyin()) {
                        selectWordCount = mDatas.get(i).getWords().size();
                    }
                } else if (mDatas.get(i).getItemType() == TYPE_QUESTION) {
                    if (mDatas.get(i).getQuestion() != null && mDatas.get(i).getQuestion().isSelectLocal()) {
                        selectQuestionCount++;
                    }
                }
            }
            if (mWordsData != null) {
                mWordsData.setSelectWordCount(selectWordCount);
            }
            if (mQuestionTitleData != null) {
                mQuestionTitleData.setSelectQuestionCount(selectQuestionCount);
            }
            mCallback.onSelectChanged(selectWordCount, selectQuestionCount);
        }
    }

    /**
     * Binds by holder class rather than by view type. The listeners set here capture this bind's
     * item and position.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final Data item = getItem(position);
        if (holder instanceof TopViewHolder) {//汉字或者拼音
            TopViewHolder viewHolder = (TopViewHolder) holder;
            // Pinyin tiles are added as child views on every bind, so the container is emptied
            // first; otherwise a recycled holder would also show its previous tiles.
            viewHolder.anv.removeAllViews();
            if (mPageType == PAGE_TYPE_PREVIEW || mPageType == PAGE_TYPE_SELECT) {
                viewHolder.lineForSpace.setVisibility(View.VISIBLE);
            } else {
                viewHolder.lineForSpace.setVisibility(View.GONE);
            }
            if (isHanzi()) {
                viewHolder.pinyinLayout.setVisibility(View.GONE);
                viewHolder.rvWords.setVisibility(View.VISIBLE);
                // The grid adapter copies the list but keeps the same word objects, so flags
                // flipped in the grid are the ones sumUp counts.
                WordAdapter adapter = (WordAdapter) viewHolder.rvWords.getAdapter();
                adapter.setWords(item.getWords());
                viewHolder.preview.setVisibility(View.INVISIBLE);
                if (mPageType == PAGE_TYPE_PREVIEW || mPageType == PAGE_TYPE_SELECT) {
                    // The select-all button shows its green select-all look while fewer than all
                    // words are selected and its yellow cancel-all look once all are. In SELECT it
                    // stays invisible but keeps its space.
                    if (mPageType == PAGE_TYPE_PREVIEW) {
                        if (item.getSelectWordCount() < item.getWords().size()) {
                            viewHolder.select_all.setGradientColor(0xFF4CD966, 0xFF3AB886);
                            viewHolder.select_all.setText("全选");
                        } else {
                            viewHolder.select_all.setGradientColor(0xFFFFC300, 0xFFFF9500);
                            viewHolder.select_all.setText("全取消");
                        }
                        viewHolder.select_all.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.select_all.setVisibility(View.INVISIBLE);
                    }
                    viewHolder.label.setText("已选" + item.getSelectWordCount() + "个汉字");
                    viewHolder.label.setTextColor(0xFFFF9500);
                    // Toggles every word. If any word is unselected, all become selected and the
                    // count becomes the list size; otherwise all are cleared and the count becomes
                    // 0. The button, label and inner grid of this holder are refreshed directly,
                    // then sumUp reports the new totals.
                    viewHolder.select_all.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            boolean select;
                            if (mWordsData.getSelectWordCount() < mWordsData.getWords().size()) {
                                mWordsData.setSelectWordCount(mWordsData.getWords().size());
                                select = true;
                            } else {
                                mWordsData.setSelectWordCount(0);
                                select = false;
                            }
                            for (int j = 0; j < mWordsData.getWords().size(); j++) {
                                mWordsData.getWords().get(j).setSelectLocal(select);
                            }
                            if (select) {
                                ((TopViewHolder) holder).select_all.setGradientColor(0xFFFFC300, 0xFFFF9500);
                                ((TopViewHolder) holder).select_all.setText("全取消");
                            } else {
                                ((TopViewHolder) holder).select_all.setGradientColor(0xFF4CD966, 0xFF3AB886);
                                ((TopViewHolder) holder).select_all.setText("全选");
                            }
                            ((TopViewHolder) holder).label.setText("已选" + mWordsData.getSelectWordCount() + "个汉字");
                            ((TopViewHolder) holder).adapter.notifyDataSetChanged();
                            sumUp();
                        }
                    });
                    // Selectable modes use a white header showing the selected count, with 15 dp
                    // top padding and 17 dp bottom padding.
                    viewHolder.titleLayout.setBackgroundColor(0xFFFFFFFF);
                    viewHolder.label.setPadding(DesUtils.dip2px(mContext, 10), DesUtils.dip2px(mContext, 15),
                            0, DesUtils.dip2px(mContext, 17));
                } else {
                    // VIEW hides the button and shows the total word count on a grey header, with
                    // the padding swapped to 17 dp top and 10 dp bottom.
                    viewHolder.select_all.setVisibility(View.GONE);
                    viewHolder.label.setText("学习" + mWordsData.getWords().size() + "个生字");
                    viewHolder.label.setTextColor(0xFF333333);
                    viewHolder.titleLayout.setBackgroundColor(0xFFF4F4F4);
                    viewHolder.label.setPadding(DesUtils.dip2px(mContext, 10), DesUtils.dip2px(mContext, 17),
                            0, DesUtils.dip2px(mContext, 10));
                }
            } else if (isPinyin()) {
                viewHolder.pinyinLayout.setVisibility(View.VISIBLE);
                viewHolder.rvWords.setVisibility(View.GONE);
                viewHolder.select_all.setVisibility(View.GONE);
                // One tile per word, sized with the constructor density: at least 58 by 60 dp, 15
                // dp padding on each side, in the pinyin font at text size 44.
                for (int i = 0; i < item.getWords().size(); i++) {
                    TextView textView = new TextView(mContext);
                    Typeface font = ChineseUtil.getPinYinFont(mContext);
                    textView.setTypeface(font);
                    textView.setTextSize(44);
                    textView.setTextColor(0xFFFF9500);
                    textView.setMinWidth((int) (58 * mDensity));
                    textView.setMinHeight((int) (60 * mDensity));
                    textView.setGravity(Gravity.CENTER);
                    textView.setIncludeFontPadding(false);
                    textView.setPadding((int) (15 * mDensity), 0, (int) (15 * mDensity), 0);
                    textView.setBackgroundResource(R.drawable.round_corner_solid_fff6e1_stroke_ff9500);
                    textView.setText(item.getWords().get(i).getWordName());
                    viewHolder.anv.addView(textView);
                }
                // Every pinyin word is counted as selected, so both selectable modes show the list
                // size instead of a flag count.
                if (mPageType == PAGE_TYPE_PREVIEW || mPageType == PAGE_TYPE_SELECT) {
                    viewHolder.label.setText("已选" + item.getWords().size() + "个拼音");
                    viewHolder.label.setTextColor(0xFFFF9500);
                    viewHolder.titleLayout.setBackgroundColor(0xFFFFFFFF);
                } else if (mPageType == PAGE_TYPE_VIEW) {
                    viewHolder.label.setText("学习" + item.getWords().size() + "个拼音");
                    viewHolder.label.setTextColor(0xFF333333);
                    viewHolder.titleLayout.setBackgroundColor(0xFFF4F4F4);
                }
                if (mPageType == PAGE_TYPE_SELECT) {
                    viewHolder.preview.setVisibility(View.VISIBLE);
                } else if (mPageType == PAGE_TYPE_PREVIEW || mPageType == PAGE_TYPE_VIEW) {
                    viewHolder.preview.setVisibility(View.INVISIBLE);
                }
                // Opens the preview at the first word with the whole list. The listener is set in
                // every mode, but the button is visible only in SELECT.
                viewHolder.preview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mCallback != null) {
                            mCallback.preview(mWordsData.getWords(), 0, mWordType);
                        }
                    }
                });
            }
        } else if (holder instanceof QuestionTitleHolder) {
            // In selectable modes the title shows the selected count and a select-all button,
            // whose look depends on whether every question is selected. VIEW shows only the total.
            if (mPageType == PAGE_TYPE_PREVIEW || mPageType == PAGE_TYPE_SELECT) {
                ((QuestionTitleHolder) holder).select_count.setText("已选" + item.getSelectQuestionCount() + "题");
                ((QuestionTitleHolder) holder).select_all.setVisibility(View.VISIBLE);
                if (item.getSelectQuestionCount() < item.getQuestionCount()) {
                    ((QuestionTitleHolder) holder).select_all.setGradientColor(0xFF4CD966, 0xFF3AB886);
                    ((QuestionTitleHolder) holder).select_all.setText("全选");
                } else {
                    ((QuestionTitleHolder) holder).select_all.setGradientColor(0xFFFFC300, 0xFFFF9500);
                    ((QuestionTitleHolder) holder).select_all.setText("全取消");
                }
                ((QuestionTitleHolder) holder).select_all.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean select;
                        // Same toggle as the words button, with item being the title row. Any
                        // unselected question makes all selected, otherwise all are cleared. The
                        // flag is written on every question row, then sumUp recounts and the list
                        // is rebound.
                        if (item.getSelectQuestionCount() < item.getQuestionCount()) {
                            item.setSelectQuestionCount(item.getQuestionCount());
                            select = true;
                        } else {
                            item.setSelectQuestionCount(0);
                            select = false;
                        }
                        for (int j = 0; j < mDatas.size(); j++) {
                            if (mDatas.get(j).getItemType() == TYPE_QUESTION) {
                                mDatas.get(j).getQuestion().setSelectLocal(select);
                            }
                        }
                        sumUp();
                        notifyDataSetChanged();
                    }
                });
                ((QuestionTitleHolder) holder).select_count.setTextColor(ContextCompat.getColor(mContext, R.color.text_yellow));
                ((QuestionTitleHolder) holder).llRoot.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            } else if (mPageType == PAGE_TYPE_VIEW) {
                ((QuestionTitleHolder) holder).select_count.setTextColor(ContextCompat.getColor(mContext, R.color.text_black));
                ((QuestionTitleHolder) holder).llRoot.setBackgroundColor(ContextCompat.getColor(mContext, R.color.main_bg_color));
                ((QuestionTitleHolder) holder).select_count.setText("完成习题" + item.getQuestionCount() + "题");
                ((QuestionTitleHolder) holder).select_all.setVisibility(View.GONE);
            }
        } else if (holder instanceof QuestionViewHolder) {
            // Image URLs are collected in order and given to this row's ImageAdapter, together
            // with the question id, the row position and the shared rotation.
            if (item == null) return;
            ArrayList<String> strs = new ArrayList<>();
            for (int j = 0; j < item.getQuestion().getQuestionImgObj().size(); j++) {
                strs.add(item.getQuestion().getQuestionImgObj().get(j).getQuestionImgUrl());
            }
            ((ImageAdapter) ((QuestionViewHolder) holder).recyclerView.getAdapter()).setData(strs, item.getQuestion().getQuestionId(), position, mRotate);
            ((QuestionViewHolder) holder).dotLayout.removeAllViews();

            // A question of type "0" gets one dot per image, with the first dot green, and the
            // scroll listener below moves the highlight; other types hide the dots.
            if ("0".equals(item.getQuestion().getType())) {
                ((QuestionViewHolder) holder).dotLayout.setVisibility(View.VISIBLE);
                for (int i = 0; i < item.getQuestion().getQuestionImgObj().size(); i++) {
                    View dot = new View(mContext);
                    LinearLayout.LayoutParams dotParams;
                    dotParams = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    dotParams.height = DesUtils.dip2px(mContext, 9);
                    dotParams.width = DesUtils.dip2px(mContext, 9);
                    dotParams.setMargins(DesUtils.dip2px(mContext, 10), 0, 0, 0);
                    dot.setLayoutParams(dotParams);
                    if (i == 0) {
                        dot.setBackgroundResource(R.drawable.dot_green);
                    } else {
                        dot.setBackgroundResource(R.drawable.dot_white);
                    }
                    ((QuestionViewHolder) holder).dotLayout.addView(dot);
                }
            } else {
                ((QuestionViewHolder) holder).dotLayout.setVisibility(View.GONE);
            }

            // The hasSend label appears only in selectable modes, and only when usedInOtherHw is
            // anything other than "0".
            if (mPageType == PAGE_TYPE_PREVIEW || mPageType == PAGE_TYPE_SELECT) {
                if ("0".equals(item.getQuestion().getUsedInOtherHw())) {
                    ((QuestionViewHolder) holder).hasSend.setVisibility(View.GONE);
                } else {
                    ((QuestionViewHolder) holder).hasSend.setVisibility(View.VISIBLE);
                }
            } else {
                ((QuestionViewHolder) holder).hasSend.setVisibility(View.GONE);
            }

            // The last row of the list hides its bottom divider.
            if (position == getItemCount() - 1) {
                ((QuestionViewHolder) holder).bottomLine.setVisibility(View.GONE);
            } else {
                ((QuestionViewHolder) holder).bottomLine.setVisibility(View.VISIBLE);
            }

            // The shown number leaves out the rows above the first question. Example: with a words
            // row, the words row is at 0, the title at 1 and the first question at 2, shown as 1.
            // Without one, the title is at 0 and the first question at 1, also shown as 1.
            String questionType = HomeworkUtil.getQuestionType(item.getQuestion().getType(), item.getQuestion().getQuestionImgObj().size());
            ((QuestionViewHolder) holder).questionType.setText((getItemViewType(0) == TYPE_WORDS ? position - 1 : position) + "." + questionType);
            // The button text and gradient follow this question's flag: yellow colours when
            // selected, green when not.
            if (mPageType == PAGE_TYPE_SELECT || mPageType == PAGE_TYPE_PREVIEW) {
                ((QuestionViewHolder) holder).select.setVisibility(View.VISIBLE);
                if (item.getQuestion().isSelectLocal()) {
                    ((QuestionViewHolder) holder).select.setText("取消");
                    ((QuestionViewHolder) holder).select.setGradientColor(mContext.getResources().getColor(R.color.yellow_gradient_begin),
                            mContext.getResources().getColor(R.color.yellow_gradient_end));
                } else {
                    ((QuestionViewHolder) holder).select.setText("选择");
                    ((QuestionViewHolder) holder).select.setGradientColor(mContext.getResources().getColor(R.color.green_gradient_begin),
                            mContext.getResources().getColor(R.color.green_gradient_end));
                }
                ((QuestionViewHolder) holder).select.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deselecting in PREVIEW also removes the row and lowers the title's
                        // total, so the preview lists only chosen questions; in SELECT a click
                        // just flips the flag.
                        if (item.getQuestion().isSelectLocal()) {
                            item.getQuestion().setSelectLocal(false);
                            if (mPageType == PAGE_TYPE_PREVIEW) {
                                mDatas.remove(position);
                                if (mQuestionTitleData != null) {
                                    mQuestionTitleData.setQuestionCount(mQuestionTitleData.getQuestionCount() - 1);
                                }
                                if (mRemoveCallback != null) {
                                    // After removal the same index holds the next row, so the list
                                    // scrolls there. If the removed row was last, position now
                                    // equals the size and the scroll goes to the new last row.
                                    // Example: with 5 rows, removing index 4 leaves 4 rows and
                                    // scrolls to 3.
                                    if (position >= 0 && position < mDatas.size()) {
                                        mRemoveCallback.scrollTo(position);
                                    } else if (position > 0 && position == mDatas.size()) {
                                        mRemoveCallback.scrollTo(position - 1);
                                    }
                                }
                            }
                        } else {
                            item.getQuestion().setSelectLocal(true);
                        }
                        // The recount comes first, so the title and words rows hold the new totals
                        // before the outer adapter rebinds every row.
                        sumUp();
                        mAdapter.notifyDataSetChanged();
                    }
                });
            } else {
                ((QuestionViewHolder) holder).select.setVisibility(View.GONE);
            }

            // A recycled holder still carries the listener from its last bind, which captured the
            // old item. It is removed before the new one is added, so only one listener acts.
            if (((QuestionViewHolder) holder).scrollListener != null) {
                ((QuestionViewHolder) holder).recyclerView.removeOnScrollListener(((QuestionViewHolder) holder).scrollListener);
            }
            ((QuestionViewHolder) holder).scrollListener = new RecyclerView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Once scrolling stops, the dot whose index equals the first visible image
                    // position turns green and the rest turn white; dots exist only for type "0"
                    // questions.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                        if ("0".equals(item.getQuestion().getType())) {
                            for (int i = 0; i < ((QuestionViewHolder) holder).dotLayout.getChildCount(); i++) {
                                if (i == firstVisibleItem) {
                                    ((QuestionViewHolder) holder).dotLayout.getChildAt(i).setBackgroundResource(R.drawable.dot_green);
                                } else {
                                    ((QuestionViewHolder) holder).dotLayout.getChildAt(i).setBackgroundResource(R.drawable.dot_white);
                                }
                            }
                        }
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }
            };
            ((QuestionViewHolder) holder).recyclerView.addOnScrollListener(((QuestionViewHolder) holder).scrollListener);
        }
    }

    /**
     * Reads the row type straight from the Data entry, so the position must be within mDatas.
     */
    @Override
    public int getItemViewType(int position) {
        return mDatas.get(position).getItemType();
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * Receives selection totals and navigation requests. sumUp always reports through
     * onSelectChanged, while setSelectState picks a method by which lists it was given.
     */
    public interface Callback {
        void onSelectChanged(int selectWordCount, int selectQuestionCount);

        void onWordSelectChanged(int selectWordCount);

        void onQuestionSelectChanged(int selectQuestionCount);

        /**
         * Gets the whole word list, the index of the tapped word (0 from the pinyin preview
         * button) and the current word type.
         */
        void preview(ArrayList<ChineseWordLessonBean.W> words, int position, int wordType);

        /**
         * Gets mQuestions and the question id reported by a row's image adapter.
         */
        void showExercises(ArrayList<ChineseWordLessonBean.Q> questions, long questionId);
    }

    public void setRemoveCallback(RemoveCallback removeCallback) {
        mRemoveCallback = removeCallback;
    }

    /**
     * Used in PREVIEW after a deselected question row is removed; it gets the index the list
     * should scroll to.
     */
    public interface RemoveCallback {
        void scrollTo(int position);
    }

    /**
     * Returns the live row list itself, so changes made through it skip the recounting and
     * rebinding done by this adapter's own methods.
     */
    public ArrayList<Data> getDatas() {
        return mDatas;
    }

    public int getWordType() {
        return mWordType;
    }

    /**
     * Grid inside the words row, one cell per word showing its pinyin and character in their own
     * fonts. It reads the outer adapter's page type, callback and mWordsData.
     */
    private class WordAdapter extends RecyclerView.Adapter<WordAdapter.ViewHolder> {
        private ArrayList<ChineseWordLessonBean.W> mWords = new ArrayList<>();

        final int required_1 = 1;
        final int required_2 = 2;


        class ViewHolder extends RecyclerView.ViewHolder {
            TextView word;
            View bg;
            ImageView img_mask;
            View cn_word_layout;
            TextView pinyin;
            TextView cn_word;
            View select_layout;
            TextView mask;
            ImageView select;

            public ViewHolder(View itemView) {
                super(itemView);
                word = itemView.findViewById(R.id.word);
                bg = itemView.findViewById(R.id.bg);
                img_mask = (ImageView) itemView.findViewById(R.id.img_mask);
                cn_word_layout = itemView.findViewById(R.id.cn_word_layout);
                pinyin = itemView.findViewById(R.id.pinyin);
                cn_word = itemView.findViewById(R.id.cn_word);
                select_layout = itemView.findViewById(R.id.select_layout);
                mask = itemView.findViewById(R.id.mask);
                select = itemView.findViewById(R.id.select);
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(mContext, R.layout.item_ui_h2_chineseword_word, null);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            final ChineseWordLessonBean.W word = getItem(position);
            holder.pinyin.setTypeface(ChineseUtil.getPinYinFont(mContext));
            holder.pinyin.setText(word.getPinyin());
            holder.cn_word.setTypeface(ChineseUtil.getCnFont(mContext));
            holder.cn_word.setText(word.getWordName());
            // In selectable modes the cell border and tick follow the word's flag; the tick box is
            // shown only in SELECT.
            if (mPageType == PAGE_TYPE_SELECT || mPageType == PAGE_TYPE_PREVIEW) {
                if (mPageType == PAGE_TYPE_SELECT) {
                    holder.select_layout.setVisibility(View.VISIBLE);
                } else {
                    holder.select_layout.setVisibility(View.GONE);
                }
                if (word.isSelectLocal()) {
                    holder.select.setImageResource(R.drawable.select_all);
                    holder.cn_word_layout.setBackgroundResource(R.drawable.round_corner_stroke_37bb52);
                } else {
                    holder.select.setImageResource(R.drawable.select_none);
                    holder.cn_word_layout.setBackgroundResource(R.drawable.round_corner_f6f6f6_stroke_white_solid_radius4);
                }
                // Tapping a cell opens the preview at this cell's index in mWordsData's word list,
                // which setWords copied in the same order.
                holder.cn_word_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mCallback != null) {
                            mCallback.preview(mWordsData.getWords(), position, mWordType);
                        }
                    }
                });
                holder.select_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Flips the flag only in SELECT. The cell is repainted at once, then sumUp
                        // recounts and the outer list is rebound so the header count follows.
                        if (mPageType == PAGE_TYPE_SELECT) {
                            word.setSelectLocal(!word.isSelectLocal());
                            if (word.isSelectLocal()) {
                                holder.select.setImageResource(R.drawable.select_all);
                                holder.cn_word_layout.setBackgroundResource(R.drawable.round_corner_stroke_37bb52);
                            } else {
                                holder.select.setImageResource(R.drawable.select_none);
                                holder.cn_word_layout.setBackgroundResource(R.drawable.round_corner_f6f6f6_stroke_white_solid_radius4);
                            }
                            sumUp();
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
            } else if (mPageType == PAGE_TYPE_VIEW) {
                // In VIEW every cell gets the selected border and no tick box.
                holder.select_layout.setVisibility(View.GONE);
                holder.cn_word_layout.setBackgroundResource(R.drawable.round_corner_stroke_37bb52);
            }
        }

        /**
         * Copies the references into its own list, so the grid changes only when setWords is
         * called again; a null list gives an empty grid.
         */
        public void setWords(ArrayList<ChineseWordLessonBean.W> words) {
            mWords.clear();
            if (words != null) {
                mWords.addAll(words);
            }
            notifyDataSetChanged();
        }

        private ChineseWordLessonBean.W getItem(int position) {
            return mWords.get(position);
        }

        @Override
        public int getItemCount() {
            return mWords.size();
        }
    }

    /**
     * Holds the header and both word layouts. The grid's span count is fixed when the holder is
     * created, from the width worked out in onCreateViewHolder.
     */
    public class TopViewHolder extends RecyclerView.ViewHolder {
        TextView label;
        AutoNewlineView anv;
        View pinyinLayout;
        View preview;
        TwoSemiCircleView select_all;
        RecyclerView rvWords;
        GridLayoutManager layoutManager;
        View titleLayout;
        WordAdapter adapter;
        View lineForSpace;

        public TopViewHolder(View itemView, int spanCount) {
            super(itemView);
            label = itemView.findViewById(R.id.label);
            anv = itemView.findViewById(R.id.pinyin);
            pinyinLayout = itemView.findViewById(R.id.pinyin_layout);
            preview = itemView.findViewById(R.id.preview);
            select_all = (TwoSemiCircleView) itemView.findViewById(R.id.select_all);
            rvWords = (RecyclerView) itemView.findViewById(R.id.words);
            titleLayout = itemView.findViewById(R.id.title_layout);
            lineForSpace = itemView.findViewById(R.id.line_for_space);
            layoutManager = new GridLayoutManager(mContext, spanCount);
            rvWords.setLayoutManager(layoutManager);
            adapter = new WordAdapter();
            rvWords.setAdapter(adapter);
        }
    }

    /**
     * Each question row owns a horizontal image list with its own ImageAdapter and a
     * PagerSnapHelper, so a fling settles on a single image. The scroll listener field lets a
     * rebind remove the previous listener.
     */
    public class QuestionViewHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;
        LinearLayout dotLayout;
        LinearLayoutManager mLayoutManager;
        TextView questionType;
        TextView hasSend;
        TwoSemiCircleView select;
        View bottomLine;
        View contentLine;
        RelativeLayout bottomLayout;
        ImageAdapter adapter;
        RecyclerView.OnScrollListener scrollListener;

        public QuestionViewHolder(View itemView) {
            super(itemView);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.image_recycler);
            dotLayout = (LinearLayout) itemView.findViewById(R.id.dot_layout);
            questionType = (TextView) itemView.findViewById(R.id.question_type);
            hasSend = (TextView) itemView.findViewById(R.id.has_send);
            select = (TwoSemiCircleView) itemView.findViewById(R.id.select);
            bottomLine = itemView.findViewById(R.id.bottom_line);
            contentLine = itemView.findViewById(R.id.content_line);
            bottomLayout = (RelativeLayout) itemView.findViewById(R.id.bottom_layout);
            mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(mLayoutManager);
            adapter = new ImageAdapter(mContext, bitmapUtils);
            recyclerView.setAdapter(adapter);
            // The image adapter reports a tapped question id. It is forwarded only in SELECT and
            // VIEW, and only when a callback is set.
            adapter.setCallback(new ImageAdapter.Callback() {
                @Override
                public void showExercises(long questionId) {
                    if (mPageType == PAGE_TYPE_SELECT || mPageType == PAGE_TYPE_VIEW) {
                        if (mCallback != null) {
                            mCallback.showExercises(mQuestions, questionId);
                        }
                    }
                }
            });
            PagerSnapHelper snapHelper = new PagerSnapHelper();
            snapHelper.attachToRecyclerView(recyclerView);
        }
    }

    public class QuestionTitleHolder extends RecyclerView.ViewHolder {
        TextView select_count;
        TwoSemiCircleView select_all;
        LinearLayout llRoot;

        public QuestionTitleHolder(View itemView) {
            super(itemView);
            select_count = (TextView) itemView.findViewById(R.id.select_count);
            select_all = (TwoSemiCircleView) itemView.findViewById(R.id.select_all);
            llRoot = (LinearLayout) itemView.findViewById(R.id.ll_chineseword_question_title);
        }
    }
}
