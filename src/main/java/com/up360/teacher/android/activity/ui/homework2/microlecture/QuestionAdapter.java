/*
 * Shows a microlecture and its questions as one scrolling list and tracks which questions the
 * teacher has selected. The optional video row, a title row and one row per question are built
 * into a single flat list of row objects, and each object's viewType picks its holder. The page
 * type given to the constructor decides whether rows offer per-question select buttons, a
 * select-all button, removal on tap, or view only. Every toggle or removal rescans the list,
 * stores the totals on the title row object, reports them through the Callback and rebinds all
 * rows. Tapping a question image hands the full id list, the selected ids and the tapped index to
 * the Callback.
 */
package com.up360.teacher.android.activity.ui.homework2.microlecture;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.blankj.utilcode.util.CollectionUtils;
import com.lidroid.xutils.BitmapUtils;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.ui.homework2.HomeworkUtil;
import com.up360.teacher.android.activity.ui.homework2.ImageAdapter;
import com.up360.teacher.android.activity.view.TextViewDrawable;
import com.up360.teacher.android.activity.view.TwoSemiCircleView;
import com.up360.teacher.android.bean.MicrolectureLessonBean;
import com.up360.teacher.android.bean.QuestionBean;
import com.up360.teacher.android.utils.DateShowUtils;
import com.up360.teacher.android.utils.DesUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A single adapter serves all three row types; shared state lives in mDatas and
 * mQuestionTitleData, so rows are rebound from that state, never from the views.
 */
public class QuestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row order is the adapter order: optional video row, then the title row, then question rows.
     * Adapter positions index straight into this list.
     */
    private ArrayList<DataBase> mDatas = new ArrayList<>();

    protected Callback mCallback;
    public int widthScreen;//屏幕宽度
    private BitmapUtils bitmapUtils;

    private Context mContext;

    /**
     * One animation instance is built here and handed to every question's ImageAdapter on bind.
     */
    private final RotateAnimation mRotate;

    public final static int TYPE_VIDEO = 1;
    public final static int TYPE_QUESTION_TITLE = 2;
    public final static int TYPE_QUESTION = 3;

    /**
     * Holds one of the PAGE_TYPE_ values; it only changes how rows are bound, not which rows
     * exist.
     */
    private int mPageType;

    public final static int PAGE_TYPE_SELECT = 1;// 选择试题页面
    public final static int PAGE_TYPE_PREVIEW = 2;// 预览试题页面
    public final static int PAGE_TYPE_VIEW = 3;// 查看&提交批改

    /**
     * When questions exist this is the same object stored in mDatas as the title row, so counts
     * written here show on that row. sumUp and the title binding read it directly, so clearTo must
     * run before either.
     */
    private SelectAllData mQuestionTitleData;

    /**
     * Sets up the shared image loader with a default placeholder and the rotation that
     * ImageAdapter receives.
     */
    public QuestionAdapter(Context mContext, float mDensity, int pageType) {
        this.mPageType = pageType;
        this.mContext = mContext;
        bitmapUtils = new BitmapUtils(mContext);
        bitmapUtils.configDefaultLoadingImage(R.drawable.up360_default_new);


        // Turns a full circle about the view's centre, at a steady rate, once every 2000 ms,
        // repeating forever and holding its end state.
        mRotate = new RotateAnimation(0, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mRotate.setInterpolator(new LinearInterpolator());
        mRotate.setDuration(2000);
        mRotate.setRepeatCount(Animation.INFINITE);
        mRotate.setFillAfter(true);
        mRotate.setStartOffset(10);
    }

    /**
     * Appends rows to mDatas without removing existing ones. Example: a lesson plus 3 questions
     * gives 5 rows, the video at 0, the title at 1 and questions at 2 to 4; with no lesson the
     * questions sit at 1 to 3.
     */
    public void clearTo(MicrolectureLessonBean microlecture, ArrayList<QuestionBean> questions) {
        if (microlecture != null){
            VideoData tmp = new VideoData();
            tmp.viewType = TYPE_VIDEO;
            tmp.microlecture = microlecture;
            mDatas.add(tmp);
        }

        // The title row is added only when there is at least one question, so a lesson with no
        // questions shows just the video row.
        if (CollectionUtils.isNotEmpty(questions)){
            SelectAllData tmpTitle = new SelectAllData();
            tmpTitle.viewType = TYPE_QUESTION_TITLE;
            mDatas.add(tmpTitle);
            mQuestionTitleData = tmpTitle;

            for (int index = 0; index < questions.size(); index++){
                QuestionData tmpQuestion = new QuestionData();
                tmpQuestion.viewType = TYPE_QUESTION;
                tmpQuestion.question = questions.get(index);
                mDatas.add(tmpQuestion);
            }
        }else {
            // This title object is not put into mDatas, so no title row appears, but sumUp and
            // setSelectState still find a non-null object to write counts into.
            mQuestionTitleData = new SelectAllData();
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces the whole selection with the given ids. It does nothing when the list is null or
     * there are no rows.
     */
    public void setSelectState(ArrayList<Long> selectedQuestionIds){
        if (selectedQuestionIds != null && mDatas.size() > 0){

            // Clears every flag first, so ids missing from the list end up unselected, not left in
            // their old state.
            for (int i = 0; i < mDatas.size(); i++) {
                if (mDatas.get(i).viewType == TYPE_QUESTION){
                    ((QuestionData)mDatas.get(i)).isSelect = false;
                }
            }

            int selectCount = 0;
            int selectSubCount = 0;
            for (int i = 0; i < mDatas.size(); i++) {
                if (mDatas.get(i).viewType == TYPE_QUESTION){
                    QuestionData questionData = (QuestionData)mDatas.get(i);
                    for (int j = 0; j < selectedQuestionIds.size(); j++) {
                        // The boxed id is unboxed for the comparison. The break stops at the first
                        // match, so an id listed twice still counts its question once.
                        if (selectedQuestionIds.get(j) == questionData.question.getQuestionId()){
                            questionData.isSelect = true;
                            selectCount = selectCount + 1;
                            // Sub-questions are counted as image objects. Example: selecting a
                            // 3-image question and a 1-image question gives selectCount 2 and
                            // selectSubCount 4.
                            selectSubCount = selectSubCount + questionData.question.getQuestionImgObj().size();
                            break;
                        }
                    }
                }
            }

            // With no question rows both counts are 0, so the comparison below still sets
            // selectAll to true.
            if (mQuestionTitleData != null){
                mQuestionTitleData.selectSubCount = selectSubCount;
                mQuestionTitleData.selectCount = selectCount;
                // Select-all is on only when every question row is selected.
                if (selectCount == getQuestionCount()){
                    mQuestionTitleData.selectAll = true;
                }else {
                    mQuestionTitleData.selectAll = false;
                }
            }
            // Rows are rebound before the callback hears the new totals.
            notifyDataSetChanged();
            if (mCallback != null){
                mCallback.onSelectChanged(selectCount, selectSubCount);
            }
        }
    }

    /**
     * Each view type gets its own layout and holder; a type other than the three constants returns
     * null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_VIDEO) {
            View view = View.inflate(mContext, R.layout.item_ui_h2_microlecture_video_top, null);
            return new VideoHolder(view);
        } else if (viewType == TYPE_QUESTION_TITLE) {
            View view = View.inflate(mContext, R.layout.item_ui_h2_microlecture_question_title, null);
            return new QuestionTitleHolder(view);
        } else if (viewType == TYPE_QUESTION) {
            View view = View.inflate(mContext, R.layout.item_ui_h2_microlecture_question, null);
            return new QuestionViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // getItem returns null for an out-of-range position; the instanceof checks below pick the
        // branch.
        final DataBase data = getItem(position);
        if (holder instanceof VideoHolder) {
            final VideoData tmpVideo = (VideoData)data;
            VideoHolder curHolder = (VideoHolder)holder;
            curHolder.lectureName.setText(tmpVideo.microlecture.getMicrolectureName());
            // Select and view pages show the cover, intro, duration and a watch button. The
            // preview page hides the cover and intro and puts a play icon on the lecture name,
            // which becomes the tap target instead.
            if (mPageType == PAGE_TYPE_SELECT || mPageType == PAGE_TYPE_VIEW){
                curHolder.intro.setText(tmpVideo.microlecture.getIntro());
                bitmapUtils.display(curHolder.cover, tmpVideo.microlecture.getImage());
                curHolder.watchVideo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mCallback != null){
                            mCallback.watchVideo();
                        }
                    }
                });
                // The duration is formatted by DateShowUtils with the pattern mm:ss.
                curHolder.duration.setText(DateShowUtils.showFormatSecond(tmpVideo.microlecture.getVideoDuration(), "mm:ss"));
            }else if (mPageType == PAGE_TYPE_PREVIEW){
                curHolder.coverLayout.setVisibility(View.GONE);
                curHolder.intro.setVisibility(View.GONE);
                Drawable drawable= mContext.getResources().getDrawable(R.drawable.microlecture_play_green);

                curHolder.lectureName.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                curHolder.lectureName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mCallback != null){
                            mCallback.watchVideo();
                        }
                    }
                });
            }

        }else if (holder instanceof QuestionTitleHolder){
            // Only the select and preview pages show the select-all button; the view page hides
            // it.
            if (mPageType == PAGE_TYPE_SELECT || mPageType == PAGE_TYPE_PREVIEW) {
                final QuestionTitleHolder curHolder = (QuestionTitleHolder)holder;
                curHolder.selectAll.setVisibility(View.VISIBLE);
                final SelectAllData selectData = (SelectAllData)data;

                setSelectBtnState(curHolder.selectAll, selectData.selectAll, 1);
                curHolder.selectAll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sets every question row to the new select-all state, then sumUp
                        // recounts, fires the callback and rebinds. That rebind is what refreshes
                        // the per-question buttons.
                        selectData.selectAll = !selectData.selectAll;
                        setSelectBtnState(curHolder.selectAll, selectData.selectAll, 1);
                        for (int i = 0; i < mDatas.size(); i++) {
                            if (mDatas.get(i).viewType == TYPE_QUESTION){
                                ((QuestionData)mDatas.get(i)).isSelect = selectData.selectAll;
                            }
                        }
                        sumUp();
                    }
                });
            }else if (mPageType == PAGE_TYPE_VIEW){
                ((QuestionTitleHolder)holder).selectAll.setVisibility(View.GONE);
            }

            // The preview and view labels both show the question and sub-question totals from
            // mQuestionTitleData, with different wording and padding. The select page only sets
            // padding here, so its label text comes from the layout.
            if (mPageType == PAGE_TYPE_PREVIEW){
                ((QuestionTitleHolder)holder).selectCount.setPadding(DesUtils.dip2px(mContext, 15), DesUtils.dip2px(mContext, 18), 0, DesUtils.dip2px(mContext, 12));
                ((QuestionTitleHolder)holder).selectCount.setText("已选" + mQuestionTitleData.selectCount + "题(" + mQuestionTitleData.selectSubCount + "小题)");
            }else if (mPageType == PAGE_TYPE_VIEW){
                ((QuestionTitleHolder)holder).selectCount.setPadding(DesUtils.dip2px(mContext, 15), DesUtils.dip2px(mContext, 10), 0, DesUtils.dip2px(mContext, 8));
                ((QuestionTitleHolder)holder).selectCount.setText("共" + mQuestionTitleData.selectCount + "题(" + mQuestionTitleData.selectSubCount + "小题)");
            }else{
                ((QuestionTitleHolder)holder).selectCount.setPadding(DesUtils.dip2px(mContext, 15), DesUtils.dip2px(mContext, 18), 0, DesUtils.dip2px(mContext, 13));
            }

        } else if (holder instanceof QuestionViewHolder && data != null) {

            final QuestionData tmpHolderQuestion = (QuestionData)data;

            // One image URL per image object, in order, for the horizontal pager.
            ArrayList<String> urls = new ArrayList<>();
            for (int i = 0; i < tmpHolderQuestion.question.getQuestionImgObj().size(); i++){
                urls.add(tmpHolderQuestion.question.getQuestionImgObj().get(i).getQuestionImgUrl());
            }

            QuestionViewHolder curHolder = (QuestionViewHolder)holder;
            ((ImageAdapter)curHolder.recyclerView.getAdapter()).setData(urls, tmpHolderQuestion.question.getQuestionId(), position, mRotate);
            // Holders are recycled, so dots left from the previous question are cleared before the
            // new set is built.
            curHolder.dotLayout.removeAllViews();
            // For question type "0" one 9 dp dot is added per image, each with a 10 dp left
            // margin, and the first starts green to match the first page. Other types hide the
            // dots.
            if ("0".equals(tmpHolderQuestion.question.getType())){
                curHolder.dotLayout.setVisibility(View.VISIBLE);
                for (int i = 0; i < tmpHolderQuestion.question.getQuestionImgObj().size(); i++){
                    View dot = new View(mContext);
                    LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);

                    dotParams.height = DesUtils.dip2px(mContext, 9);
                    dotParams.width = DesUtils.dip2px(mContext, 9);
                    dotParams.setMargins(DesUtils.dip2px(mContext, 10), 0, 0, 0);
                    dot.setLayoutParams(dotParams);
                    if (i == 0){
                        dot.setBackgroundResource(R.drawable.dot_green);
                    }else{
                        dot.setBackgroundResource(R.drawable.dot_white);
                    }

                    curHolder.dotLayout.addView(dot);
                }

            }else{
                curHolder.dotLayout.setVisibility(View.GONE);
            }
            // The hasSend label is shown only when the question reports "1" for use in other
            // homework.
            if ("1".equals(tmpHolderQuestion.question.getUsedInOtherHw())){
                curHolder.hasSend.setVisibility(View.VISIBLE);
            }else{
                curHolder.hasSend.setVisibility(View.GONE);
            }

            // Only the final row shows the foot layout instead of a divider. Example: with 5 rows,
            // position 4 gets the foot and positions 2 and 3 get divider lines.
            if (position != getItemCount() - 1){
                curHolder.bottomLine.setVisibility(View.VISIBLE);
                curHolder.footLayout.setVisibility(View.GONE);
            }else {
                curHolder.bottomLine.setVisibility(View.GONE);
                curHolder.footLayout.setVisibility(View.VISIBLE);
            }

            final String questionType = HomeworkUtil.getQuestionType(tmpHolderQuestion.question.getType(), tmpHolderQuestion.question.getQuestionImgObj().size());
            // Numbers count from the title row, so the first question is "1." with or without a
            // video row above the title.
            curHolder.questionType.setText(position - mDatas.indexOf(mQuestionTitleData) + "." + questionType);

            // On the select page a tap flips this question's flag; sumUp then refreshes the title
            // totals and rebinds.
            if (mPageType == PAGE_TYPE_SELECT) {
                curHolder.select.setVisibility(View.VISIBLE);
                setSelectBtnState(curHolder.select, tmpHolderQuestion.isSelect, 2);
                curHolder.select.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tmpHolderQuestion.isSelect = !tmpHolderQuestion.isSelect;
                        setSelectBtnState(((QuestionViewHolder)holder).select, tmpHolderQuestion.isSelect, 2);
                        sumUp();
                    }
                });
            }else if (mPageType == PAGE_TYPE_PREVIEW) {
                curHolder.select.setVisibility(View.VISIBLE);
                setSelectBtnState(curHolder.select, tmpHolderQuestion.isSelect, 2);
                curHolder.select.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Finds the row by question id and removes only the first match. sumUp
                        // then recounts the remaining rows and calls notifyDataSetChanged, which
                        // is what drops the row from the screen.
                        for (int i = 0; i < mDatas.size(); i++) {
                            if (mDatas.get(i).viewType == TYPE_QUESTION){
                                if (((QuestionData)mDatas.get(i)).question.getQuestionId() == tmpHolderQuestion.question.getQuestionId()){
                                    mDatas.remove(i);
                                    break;
                                }
                            }
                        }
                        for (int i = 0; i < mDatas.size(); i++) {
                            int viewType = mDatas.get(i).viewType;
                        }
                        sumUp();
                    }
                });
            } else {
                curHolder.select.setVisibility(View.GONE);
            }

            // A recycled holder's inner list would keep the listener from its earlier question, so
            // that listener is removed before a new one tied to this question is added.
            if (curHolder.scrollListener != null){
                curHolder.recyclerView.removeOnScrollListener(curHolder.scrollListener);
            }
            // When the image pager stops, the dot at the first visible image index turns green and
            // the rest white. PagerSnapHelper makes that index the page shown.
            curHolder.scrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    switch (newState) {
                        case RecyclerView.SCROLL_STATE_IDLE://停止状态
                            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                            if ("0".equals(tmpHolderQuestion.question.getType())){

                                for (int i = 0; i < ((QuestionViewHolder)holder).dotLayout.getChildCount(); i++){
                                    if (i == firstVisibleItemPosition){
                                        ((QuestionViewHolder)holder).dotLayout.getChildAt(i).setBackgroundResource(R.drawable.dot_green);
                                    }else{
                                        ((QuestionViewHolder)holder).dotLayout.getChildAt(i).setBackgroundResource(R.drawable.dot_white);
                                    }
                                }
                            }
                            break;
                    }
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                }
            };
            curHolder.recyclerView.addOnScrollListener(curHolder.scrollListener);

        }
    }

    /**
     * Bounds-checked lookup, returning null rather than throwing for a position outside mDatas.
     */
    private DataBase getItem(int position) {
        if (position >= 0 && position < mDatas.size()) {
            return mDatas.get(position);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Counts question rows by scanning the whole list on each call, so removals on the preview
     * page are reflected at once.
     */
    private int getQuestionCount() {
        int count = 0;
        for (int i = 0; i < mDatas.size(); i++) {
            if (mDatas.get(i).viewType == TYPE_QUESTION) {
                count++;
            }
        }
        return count;
    }

    /**
     * The stored viewType is the value onCreateViewHolder switches on.
     */
    @Override
    public int getItemViewType(int position) {
        return mDatas.get(position).viewType;
    }

    /**
     * The selected state uses the yellow gradient and the unselected state the green one. type 1
     * labels the select-all button, type 2 a single question's button, and any other value leaves
     * the text empty.
     */
    private void setSelectBtnState(TwoSemiCircleView btn, boolean selectAll, int type){
        if (selectAll){
            btn.setGradientColor(mContext.getResources().getColor(R.color.yellow_gradient_begin), mContext.getResources().getColor(R.color.yellow_gradient_end));
            if (type == 1) {
                btn.setText("全取消");
            }else if (type == 2){
                btn.setText("取消");
            }else{
                btn.setText("");
            }

        }else{
            btn.setGradientColor(mContext.getResources().getColor(R.color.green_gradient_begin), mContext.getResources().getColor(R.color.green_gradient_end));
            if (type == 1) {
                btn.setText("全选");
            }else if (type == 2){
                btn.setText("选择");
            }else{
                btn.setText("");
            }
        }
    }

    /**
     * Recomputes the totals from the isSelect flags, using the same sub-question rule as
     * setSelectState, then writes them to the title data, tells the callback and rebinds every
     * row.
     */
    private void sumUp(){
        int selectCount = 0;
        int selectSubCount = 0;
        for (int i = 0; i < mDatas.size(); i++) {
            if (mDatas.get(i).viewType == TYPE_QUESTION && ((QuestionData)mDatas.get(i)).isSelect){
                selectCount = selectCount + 1;
                selectSubCount = selectSubCount + ((QuestionData)mDatas.get(i)).question.getQuestionImgObj().size();
            }
        }

        mQuestionTitleData.selectCount = selectCount;
        mQuestionTitleData.selectSubCount = selectSubCount;
        // Same rule as in setSelectState: all question rows must be selected.
        if (getQuestionCount() == selectCount){
            mQuestionTitleData.selectAll = true;
        }else {
            mQuestionTitleData.selectAll = false;
        }
        if (mCallback != null){
            mCallback.onSelectChanged(selectCount, selectSubCount);
        }

        notifyDataSetChanged();
    }

    /**
     * The callback may be null; each call site checks for null before using it.
     */
    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    /**
     * The adapter reports video taps, image taps with the question ids, and every change to the
     * selection totals.
     */
    public interface Callback {
        public void watchVideo();
        public void showExercises(ArrayList<Long> datas, ArrayList<Long> selectDatas, int position);
        public void onSelectChanged(int count, int subCount);
    }

    /**
     * Returns selected question ids in list order, which is display order.
     */
    public ArrayList<Long> getSelectedQuestionIds(){
        ArrayList<Long> tmp = new ArrayList<>();
        for (int i = 0; i < mDatas.size(); i++) {
            if (mDatas.get(i).viewType == TYPE_QUESTION){
                QuestionData questionData = (QuestionData)mDatas.get(i);
                if (questionData.isSelect){
                    tmp.add(questionData.question.getQuestionId());
                }
            }
        }
        return tmp;
    }

    /**
     * Row data for the video row; the lesson is bound each time the row is shown.
     */
    private class VideoData extends DataBase{
        MicrolectureLessonBean microlecture;
    }

    /**
     * isSelect is the only selection state; buttons are redrawn from it on bind.
     */
    private class QuestionData extends DataBase{
        QuestionBean question;
        boolean isSelect;
    }

    /**
     * Holds the select-all flag and the totals shown on the title row.
     */
    private class SelectAllData extends DataBase{
        boolean selectAll;
        int selectCount;
        int selectSubCount;
    }

    /**
     * Common base so one list can hold every row kind; viewType decides both the holder and the
     * cast used on bind.
     */
    private class DataBase implements Serializable {
        protected int viewType;
    }

    /**
     * Looks up the video row's views once; onBindViewHolder fills them on each bind.
     */
    class VideoHolder extends RecyclerView.ViewHolder {

        private TextViewDrawable lectureName;
        private ImageView cover;
        private TextView intro;
        private View watchVideo;
        private TextView duration;
        private View coverLayout;

        public VideoHolder(View view) {
            super(view);
            coverLayout = view.findViewById(R.id.rl_cover);
            cover = (ImageView) view.findViewById(R.id.cover);
            lectureName = (TextViewDrawable) view.findViewById(R.id.lecture_name);
            intro = (TextView) view.findViewById(R.id.intro);
            watchVideo = view.findViewById(R.id.watch_video);
            duration = (TextView) view.findViewById(R.id.duration);
        }
    }

    class QuestionTitleHolder extends RecyclerView.ViewHolder {
        private TwoSemiCircleView selectAll;
        private TextView selectCount;
        private LinearLayout llRoot;

        public QuestionTitleHolder(View view) {
            super(view);
            selectAll = (TwoSemiCircleView) view.findViewById(R.id.select);
            selectCount = (TextView) view.findViewById(R.id.select_count);
            llRoot = (LinearLayout) view.findViewById(R.id.ll_microlecture_title);
        }
    }
    /**
     * Each question holder owns a horizontal image list with its own ImageAdapter, created once
     * here and reused across binds.
     */
    class QuestionViewHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;
        LinearLayoutManager mLayoutManager;
        ImageAdapter adapter;
        LinearLayout dotLayout;
        TextView questionType;
        TextView hasSend;
        TwoSemiCircleView select;
        View bottomLine;
        RelativeLayout bottomLayout;
        View footLayout;
        RecyclerView.OnScrollListener scrollListener;
        public QuestionViewHolder(View view) {
            super(view);
            recyclerView = (RecyclerView) view.findViewById(R.id.image_recycler);
            dotLayout = (LinearLayout)view.findViewById(R.id.dot_layout);
            questionType = (TextView)view.findViewById(R.id.question_type);
            hasSend = (TextView)view.findViewById(R.id.has_send);
            select = (TwoSemiCircleView) view.findViewById(R.id.select);
            bottomLine = view.findViewById(R.id.bottom_line);
            bottomLayout = (RelativeLayout)view.findViewById(R.id.bottom_layout);
            footLayout = view.findViewById(R.id.foot_layout);

            // Images scroll sideways inside the vertical outer list.
            mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(mLayoutManager);

            adapter =  new ImageAdapter(mContext, bitmapUtils);
            recyclerView.setAdapter(adapter);
            // Image taps go through this holder-level callback, which reads mDatas at tap time and
            // so sees the current selection.
            adapter.setCallback(new ImageAdapter.Callback() {
                @Override
                public void showExercises(long questionId) {
                    // Gathers every question id in list order, plus the selected ones, to pass to
                    // the exercise viewer.
                    ArrayList<Long> datas = new ArrayList<>();
                    ArrayList<Long> selectDatas = new ArrayList<>();
                    for (int i = 0; i < mDatas.size(); i++) {
                        if (mDatas.get(i).viewType == TYPE_QUESTION) {
                            QuestionData questionData = ((QuestionData)mDatas.get(i));
                            if (questionData.isSelect){
                                selectDatas.add(questionData.question.getQuestionId());
                            }
                            datas.add(questionData.question.getQuestionId());
                        }
                    }

                    // curPosition is the index of the tapped id among all question ids. It stays 0
                    // if the id is not found, and with duplicate ids the last match wins because
                    // the loop does not break.
                    int curPosition = 0;
                    for (int j = 0; j < datas.size(); j++) {
                        if (questionId == datas.get(j)){
                            curPosition = j;
                        }
                    }

                    if (mCallback != null){
                        mCallback.showExercises(datas, selectDatas, curPosition);
                    }
                }
            });

            // 横向翻页时每次停在一张图片上
            SnapHelper snapHelper = new PagerSnapHelper();
            snapHelper.attachToRecyclerView(recyclerView);
        }
    }
}
