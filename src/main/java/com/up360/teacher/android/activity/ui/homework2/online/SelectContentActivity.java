/*
 * Lets the user page through the questions of one textbook lesson, tick questions into a shared
 * selection, and hand that selection back to the calling screen. initData reads the extras and
 * creates a RequestMode bound to aResponseMode, so every server reply lands in the callbacks at
 * the top of the class. Those callbacks fill the adapter and copy book, unit and lesson data into
 * mArticle. mArticle is the shared state: it holds the current book and lesson ids and the list of
 * selected questions. Adapter taps, the select-all button, and results from the preview, book
 * picker and landscape viewer all change that list, and each then calls setBottomStyle to refresh
 * the counters. mPageIndex, mQuestionType and the lesson id together form the paging query, which
 * is reset to page 0 whenever the lesson, book or question type changes.
 */
package com.up360.teacher.android.activity.ui.homework2.online;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.ui.homework2.SelectBookActivity;
import com.up360.teacher.android.activity.view.EmptyView;
import com.up360.teacher.android.activity.view.TwoSemiCircleView;
import com.up360.teacher.android.activity.view.refreshview.XRefreshView;
import com.up360.teacher.android.activity.view.refreshview.XRefreshViewFooter;
import com.up360.teacher.android.bean.OnlineArticleBean;
import com.up360.teacher.android.bean.OnlineHomeworkCoatQuestionBean;
import com.up360.teacher.android.bean.OnlineHomeworkQuestionBean;
import com.up360.teacher.android.bean.OnlineHomeworkTextbookBean;
import com.up360.teacher.android.bean.OnlineHomeworkTextbookLessonBean;
import com.up360.teacher.android.bean.OnlineHomeworkTextbookUnitBean;
import com.up360.teacher.android.network.RequestMode;
import com.up360.teacher.android.network.ResponseMode;
import com.up360.teacher.android.utils.DesUtils;

import java.util.ArrayList;

/**
 * Acts as the click listener for the lesson selector, mode selector, preview, bottom bar, empty
 * view and select-all views registered in setListener; onClick tells them apart by view id.
 */
public class SelectContentActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.title_layout)
    private RelativeLayout rlTitleLayout;
    @ViewInject(R.id.select_mode_layout)
    private LinearLayout llSelectMode;// 选择模式
    @ViewInject(R.id.lesson_arrow)
    private ImageView ivLessonArrow;// 课下的小箭头
    @ViewInject(R.id.select_arrow)
    private ImageView ivSelectArrow;// 选择模式 小箭头
    @ViewInject(R.id.model_text)
    private TextView tvModel;// 模式
    @ViewInject(R.id.select_lesson_layout)
    private RelativeLayout rlSelectLesson;
    @ViewInject(R.id.lesson_name)
    private TextView tvLessonName;// 课程名

    @ViewInject(R.id.x_refresh_view)
    private XRefreshView mXRefresh;
    @ViewInject(R.id.empty)
    private EmptyView mEmpty;
    @ViewInject(R.id.recycler_view)
    private RecyclerView mRecycleView;
    /**
     * Created in setListener rather than injected, so nothing may touch it before setListener has
     * run.
     */
    private ContentRecycleAdapter mAdapter;// 适配器

    @ViewInject(R.id.bottom_line)
    private View vBottomLine;
    @ViewInject(R.id.bottom_layout)
    private RelativeLayout rlBottomLayout;
    @ViewInject(R.id.total_select)
    private TwoSemiCircleView tscvTotalSelect;// 全选
    @ViewInject(R.id.select_count)
    private TextView tvSelectCount;// 选择数量
    @ViewInject(R.id.detailed_count)
    private TextView tvDetailedCount;//  子题数量
    @ViewInject(R.id.total_count)
    private TextView tvTotalCount;// 题目总数
    @ViewInject(R.id.preview)
    private TextView tvPreview;

    /**
     * Created in initData with aResponseMode as its callback target, so each request made through
     * it reports back into the anonymous ResponseMode below.
     */
    private RequestMode mRequestMode;
    /**
     * Handles three replies: a page of questions for the current lesson, the default questions for
     * a book on first entry, and the unit and lesson tree that feeds the lesson popup.
     */
    private ResponseMode aResponseMode = new ResponseMode() {
        @Override
        public void onHomeworkQuestionsSuccess(OnlineHomeworkCoatQuestionBean exercise) {
            if (null != exercise) {
                // Keeps pull-down refresh off once data is in, so only load-more paging stays
                // active.
                mXRefresh.setPullRefreshEnable(false);
                mArticle.setGrade(exercise.getGrade());
                mArticle.setTerm(exercise.getTerm());
                mArticle.setBookName(exercise.getBookName());
                setLessonName(exercise.getUnitName(), exercise.getLessonName());
                // Runs whether or not the page has questions, so the popup shows the book name
                // even when the lesson turns out to be empty.
                mLessonPopupWindow.setBookName(exercise.getBookName(), mArticle);
                if (exercise.getQuestionList() != null && exercise.getQuestionList().size() > 0) {
                    mEmpty.setVisibility(View.GONE);
                    mArticle.setUnitId(exercise.getUnitId());
                    Long lessonId = exercise.getLessonId();
                    mArticle.setLessonId(lessonId);
                    mArticle.setBookId(exercise.getBookId());
                    setLessonName(exercise.getUnitName(), exercise.getLessonName());
                    // 加上之前选中的
                    int selectCount = 0;
                    // Marks every question on the page whose id matches a selected entry and
                    // counts the matches. Example: selected ids 5 and 9 with a page of 3, 5 and 9
                    // gives selectCount 2, which is not 3, so the button stays on "全选".
                    if (mArticle.getSelectedHomeworks().size() > 0) {
                        for (int i = 0; i < mArticle.getSelectedHomeworks().size(); i++) {
                            for (int j = 0; j < exercise.getQuestionList().size(); j++) {
                                if (exercise.getQuestionList().get(j).getQuestionId() == mArticle.getSelectedHomeworks().get(i).getQuestionId()) {
                                    exercise.getQuestionList().get(j).setSelect(true);
                                    selectCount++;
                                }
                            }
                        }
                    }
                    // Compares against this page only, so a page of 15 that was fully selected
                    // earlier switches the button to "全取消".
                    if (selectCount == exercise.getQuestionList().size()) {
                        setTotalSelectUI(true);
                    } else {
                        setTotalSelectUI(false);
                    }
                    // The total shows the size of the page just received, not the number of rows
                    // the adapter now holds.
                    tvTotalCount.setText("共" + exercise.getQuestionList().size() + "题");
                    mAdapter.appendToList(exercise.getQuestionList());
                    // A short page, for example 7 of 15, turns the footer flag off and stops
                    // loading. A full page of 15 turns the flag on, and onLoadMore then asks for
                    // the next page.
                    if (exercise.getQuestionList().size() < MAX_PAGE_SIZE) {
                        mXRefresh.setFooterNotData(false);
                        mXRefresh.stopLoadMore();
                    } else {
                        mXRefresh.setFooterNotData(true);
                    }
                } else {
                    // An empty reply after earlier pages only sets the footer flag. An empty reply
                    // with nothing loaded shows the empty view instead.
                    if (mAdapter.getItemCount() > 0) {
                        mXRefresh.setFooterNotData(true);
                    } else {
                        mEmpty.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        @Override
        public void onHomeworkQuestionsDefaultSuccess(OnlineHomeworkCoatQuestionBean exercise) {
            if (null != exercise) {
                mArticle.setGrade(exercise.getGrade());
                mArticle.setTerm(exercise.getTerm());
                mArticle.setBookName(exercise.getBookName());
                setLessonName(exercise.getUnitName(), exercise.getLessonName());
                mLessonPopupWindow.setBookName(exercise.getBookName(), mArticle);
                // Unit loading is started here because on first entry the book id is known only
                // from this reply.
                mRequestMode.getUnits(exercise.getBookId(), "1");
                if (exercise.getQuestionList() != null && exercise.getQuestionList().size() > 0) {
                    mEmpty.setVisibility(View.GONE);
                    mArticle.setUnitId(exercise.getUnitId());
                    mArticle.setLessonId(exercise.getLessonId());
                    mArticle.setBookId(exercise.getBookId());
                    // clearTo replaces the adapter contents, so stale rows from any earlier lesson
                    // do not remain.
                    mAdapter.clearTo(exercise.getQuestionList());
                    if (exercise.getQuestionList().size() < MAX_PAGE_SIZE) {
                        mXRefresh.setFooterNotData(false);
                        mXRefresh.stopLoadMore();
                    } else {
                        mXRefresh.setFooterNotData(true);
                    }
                    // The select-all button is reset unconditionally here; this path uses the
                    // freshly created article from initData, whose selection starts empty.
                    setTotalSelectUI(false);
                    tvTotalCount.setText("共" + exercise.getQuestionList().size() + "题");
                } else {
                    if (mAdapter.getItemCount() > 0) {
                        mXRefresh.setFooterNotData(true);
                    } else {
                        mEmpty.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        @Override
        public void onHomeworkUnitsSuccess(ArrayList<OnlineHomeworkTextbookUnitBean> textbooks) {
            if (null != textbooks) {
                mArticle.getSelectedHomeworks();
                mLessonPopupWindow.setData(textbooks, mArticle);
            }
        }
    };

    /**
     * Page counter sent with each question request. It starts at 0, onLoadMore adds 1, and a
     * change of lesson, book or type sets it back to 0.
     */
    private int mPageIndex;
    private OnlineArticleBean mArticle;
    private String mSubject;
    /**
     * Question source sent with every request. The type listener shows "向上题库" for 1 and "我的题库" for
     * any other value. initData's first request passes the literal 1, which matches this default.
     */
    private int mQuestionType = 1;// 题型
    /**
     * Request codes for the book picker, the preview screen and the landscape viewer;
     * onActivityResult tells the returning screens apart by these values.
     */
    private final int REQUEST_CODE_CHANGE_BOOK = 1;
    private final int REQUEST_CODE_PREVIEW = 2;
    private final int REQUEST_WEB_VIEW_LANDSCAPE = 3;
    private ExerciseTypesPopupWindow mQuestionPopup;
    private LessonPopupWindow mLessonPopupWindow;
    /**
     * Sent as the page size with each request, and also the threshold: a reply with fewer items is
     * treated as the last page.
     */
    private final int MAX_PAGE_SIZE = 15;
    /**
     * Read from the extras and only forwarded to the book picker as homeworkSubType.
     */
    private String mSubType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The views must be injected before init runs, because the @ViewInject fields stay null
        // until ViewUtils.inject fills them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_h2_online_select_content);
        ViewUtils.inject(this);
        init();
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    protected void loadViewLayout() {
        mXRefresh.getContentView().setContentView(mRecycleView);
        mXRefresh.setPullRefreshEnable(false);
        mXRefresh.setPullLoadEnable(true);
        XRefreshViewFooter xRefreshViewFooter = new XRefreshViewFooter(context);
        mXRefresh.setCustomFooterView(xRefreshViewFooter);
    }

    @Override
    protected void setListener() {
        rlSelectLesson.setOnClickListener(this);
        llSelectMode.setOnClickListener(this);
        tvPreview.setOnClickListener(this);
        rlBottomLayout.setOnClickListener(this);
        mEmpty.setOnClickListener(this);
        mXRefresh.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {

            }

            @Override
            public void onRefresh(boolean isPullDown) {

            }

            @Override
            public void onRelease(float direction) {

            }

            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore(boolean silence) {
                // 加载更多
                mPageIndex += 1;
                mRequestMode.getQuestions(mArticle.getBookId(), mArticle.getLessonId(), mPageIndex, MAX_PAGE_SIZE, mQuestionType);
            }
        });
        getTabRightButton().setText("浏览原题");
        // Opens the landscape viewer over every loaded question, starting at index 0, and passes
        // which ones are selected. Nothing happens when the adapter is empty.
        getTabRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ExerciseH5Bean exerciseH5Bean = new ExerciseH5Bean();
                ArrayList<Long> allQuestionsId = new ArrayList<>();
                ArrayList<Long> selectedQuestionsId = new ArrayList<>();
                // The id lists keep adapter order, so index 0 in the viewer is the first row of
                // the list.
                if (mAdapter.getItemCount() > 0) {
                    ArrayList<OnlineHomeworkQuestionBean> list = mAdapter.getList();
                    for (int i = 0; i < list.size(); i++) {
                        allQuestionsId.add(list.get(i).getQuestionId());
                        if (list.get(i).isSelect()) {
                            selectedQuestionsId.add(list.get(i).getQuestionId());
                        }
                    }
                    exerciseH5Bean.setSubject(mSubject);
                    exerciseH5Bean.setUserId(userId);
                    exerciseH5Bean.setAllQuestionsId(allQuestionsId);
                    exerciseH5Bean.setSelectedQuestionsId(selectedQuestionsId);
                    exerciseH5Bean.setCurrentQuestionIndex(0);
                    exerciseH5Bean.setHomeworkType("1");
                    Intent intent = new Intent(context, WebViewLandscapeActivity.class);
                    intent.putExtra("key_intent_type", 1);
                    intent.putExtra("key_exercise_h5_bean", exerciseH5Bean);
                    startActivityForResult(intent, REQUEST_WEB_VIEW_LANDSCAPE);
                }
            }
        });
        // Built here, before initData issues any request, so replies always find an adapter to
        // fill.
        mAdapter = new ContentRecycleAdapter(context, 1);
        mRecycleView.setAdapter(mAdapter);
        mAdapter.setListener(new ContentRecycleAdapter.Listener() {
            @Override
            public void onSelectBtnClick(OnlineHomeworkQuestionBean item, boolean isSelectAll) {
                if (!item.isSelect()) {
                    // 从已选中列表中删除
                    for (int i = 0; i < mArticle.getSelectedHomeworks().size(); i++) {
                        if (item.getQuestionId() == mArticle.getSelectedHomeworks().get(i).getQuestionId()) {
                            mArticle.getSelectedHomeworks().remove(i);
                            break;
                        }
                    }
                } else {
                    mArticle.addSelectedHomeworks(item);
                }
                setTotalSelectUI(isSelectAll);
                setBottomStyle();
            }
        });

        mAdapter.setOnH5ClickListener(new ContentRecycleAdapter.H5ClickListener() {
            @Override
            public void OnH5ClickListener(ArrayList<OnlineHomeworkQuestionBean> Questions, int position) {
                if (null != Questions) {
                    ExerciseH5Bean exerciseH5Bean = new ExerciseH5Bean();
                    ArrayList<Long> allQuestionsId = new ArrayList<>();
                    ArrayList<Long> selectedQuestionsId = new ArrayList<>();
                    for (int i = 0; i < Questions.size(); i++) {
                        allQuestionsId.add(Questions.get(i).getQuestionId());
                        if (Questions.get(i).isSelect()) {
                            selectedQuestionsId.add(Questions.get(i).getQuestionId());
                        }
                    }
                    exerciseH5Bean.setSubject(mSubject);
                    exerciseH5Bean.setUserId(userId);
                    exerciseH5Bean.setAllQuestionsId(allQuestionsId);
                    exerciseH5Bean.setSelectedQuestionsId(selectedQuestionsId);
                    exerciseH5Bean.setCurrentQuestionIndex(position);
                    exerciseH5Bean.setHomeworkType("1");
                    Intent intent = new Intent(context, WebViewLandscapeActivity.class);
                    intent.putExtra("key_intent_type", 1);
                    intent.putExtra("key_exercise_h5_bean", exerciseH5Bean);
                    startActivityForResult(intent, REQUEST_WEB_VIEW_LANDSCAPE);
                }
            }
        });

        tscvTotalSelect.setOnClickListener(this);

    }

    @SuppressLint("SetTextI18n")
    private void setBottomStyle() {
        // 有数据才会显示出来
        int quantity = 0;
        if (mArticle.getSelectedHomeworks().size() > 0) {
            rlBottomLayout.setVisibility(View.VISIBLE);
            vBottomLine.setVisibility(View.VISIBLE);
            boolean haveData = true;
            tvSelectCount.setText(String.valueOf(mArticle.getSelectedHomeworks().size()));
            // The sub-question total is the sum of questionImg sizes, but only when every selected
            // item has images. One item without images stops the loop and falls back to mArticle's
            // own sub-count.
            for (int i = 0; i < mArticle.getSelectedHomeworks().size(); i++) {
                if (mArticle.getSelectedHomeworks().get(i).getQuestionImg() != null
                        && mArticle.getSelectedHomeworks().get(i).getQuestionImg().size() > 0) {
                    quantity += mArticle.getSelectedHomeworks().get(i).getQuestionImg().size();
                } else {
                    haveData = false;
                    break;
                }
            }
            if (!haveData) {
                quantity = mArticle.getQuestionSubCount();
            }
            // Example: three selected items with 1, 2 and 1 images give 4, which is not 3, so the
            // text reads " 题(4小题)". With 1, 1 and 1 the total equals the count and only " 题" is
            // shown.
            if (quantity == mArticle.getSelectedHomeworks().size()) {
                tvDetailedCount.setText(" 题");
            } else {
                tvDetailedCount.setText(" 题(" + quantity + "小题)");
            }
        } else {
            rlBottomLayout.setVisibility(View.GONE);
            vBottomLine.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        setTitleText("选择习题");
        mEmpty.setEnabled(false);
        Bundle bundle = getIntent().getExtras();
        // Created before the bundle check, so the request object exists even when no extras
        // arrive.
        mRequestMode = new RequestMode(context, aResponseMode);
        if (bundle != null) {
            mSubject = bundle.getString("subject");// 学科
            String grade = bundle.getString("grade");// 年级
            long bookId = bundle.getLong("book_id");// book_id
            mSubType = bundle.getString("sub_type");// 习题分类
            // 上个页面传递来的
            mArticle = (OnlineArticleBean) bundle.getSerializable("article");// 文章实体
            // 构建弹窗
            initPopup(mSubject);
            // 加载数据
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            mRecycleView.setLayoutManager(linearLayoutManager);
            // 没有文章证明 第一次进入
            if (mArticle == null) {
                mArticle = new OnlineArticleBean();
                mArticle.setSubject(mSubject);// 添加学科
                mArticle.setBookId(bookId);// 添加 bookid
                // 请求接口获取默认练习册
                mRequestMode.getQuestionsDefaultByBook(bookId, mSubject, grade);
            } else {
                // 请求数据
                mPageIndex = 0;
                // Reloads page 0 of the saved lesson and, on the next line, the unit tree. The
                // question type sent here is the literal 1, the initial value of mQuestionType.
                mRequestMode.getQuestions(mArticle.getBookId(), mArticle.getLessonId(), mPageIndex, MAX_PAGE_SIZE, 1);
                // 加载单元课程
                mRequestMode.getUnits(mArticle.getBookId(), "1");
            }
            // With a saved article this shows the bar at once for the selection brought in; with a
            // new one it hides the bar.
            setBottomStyle();
        }
    }

    /**
     * Builds the lesson popup and the question-type popup and routes their choices into fresh
     * page-0 requests.
     */
    private void initPopup(final String subject) {
        mLessonPopupWindow = new LessonPopupWindow(context);
        mQuestionPopup = new ExerciseTypesPopupWindow(context);
        // 设置点击
        mLessonPopupWindow.setListener(new LessonPopupWindow.Listener() {

            @Override
            public void changeBook() {
                Intent intent = new Intent(context, SelectBookActivity.class);
                intent.putExtra("grade", mArticle.getGrade());
                intent.putExtra("subject", subject);
                intent.putExtra("homeworkType", "1");
                intent.putExtra("homeworkSubType", mSubType);
                startActivityForResult(intent, REQUEST_CODE_CHANGE_BOOK);
            }

            @Override
            public void selectLesson(OnlineHomeworkTextbookUnitBean textbookUnit, OnlineHomeworkTextbookLessonBean textbookLesson) {
                // 清空 全部数据刷新
                mAdapter.clear();
                mArticle.setLessonId(textbookLesson.getLessonId());
                mPageIndex = 0;
                // Ends any running load-more before the reload, so the old lesson's paging state
                // does not carry over.
                mXRefresh.stopLoadMore();
                mRequestMode.getQuestions(mArticle.getBookId(), mArticle.getLessonId(), mPageIndex, MAX_PAGE_SIZE, mQuestionType);
            }

            @Override
            public void onBookChange(OnlineHomeworkTextbookUnitBean textbookUnit, OnlineHomeworkTextbookLessonBean textbookLesson) {
                // 清空 全部数据刷新
                mAdapter.clear();
                mPageIndex = 0;
                mArticle.setLessonId(textbookLesson.getLessonId());
                mXRefresh.stopLoadMore();
                mRequestMode.getQuestions(mArticle.getBookId(), mArticle.getLessonId(), mPageIndex, MAX_PAGE_SIZE, mQuestionType);
            }
        });
        mLessonPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores the down arrow when the popup closes; onClick turns it up when the
                // popup opens.
                ivLessonArrow.setImageResource(R.drawable.rh_green_down_arrow);
            }
        });

        mQuestionPopup.setOnTypeListener(new ExerciseTypesPopupWindow.Listener() {
            @Override
            public void onTypeListener(int questionType) {
                if (mQuestionType != questionType) {
                    mPageIndex = 0;
                    mQuestionType = questionType;
                    if (questionType == 1) {
                        tvModel.setText("向上题库");
                    } else {
                        tvModel.setText("我的题库");
                    }
                    mXRefresh.stopLoadMore();
                    // 清空 全部数据刷新
                    mAdapter.clear();
                    mRequestMode.getQuestions(mArticle.getBookId(), mArticle.getLessonId(), mPageIndex, MAX_PAGE_SIZE, mQuestionType);
                }
            }
        });
        mQuestionPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ivSelectArrow.setImageResource(R.drawable.rh_green_down_arrow);
            }
        });
    }

    /**
     * 全选 UI
     */
    private void setTotalSelectUI(boolean isSelectAll) {
        // The button text doubles as state. "全取消" with the yellow gradient means all are selected,
        // "全选" with green means not; the total_select click reads the text back to choose its
        // action.
        if (isSelectAll) {
            tscvTotalSelect.setText("全取消");
            tscvTotalSelect.setGradientColor(context.getResources().getColor(R.color.yellow_gradient_begin),
                    context.getResources().getColor(R.color.yellow_gradient_end));
        } else {
            tscvTotalSelect.setText("全选");
            tscvTotalSelect.setGradientColor(context.getResources().getColor(R.color.green_gradient_begin),
                    context.getResources().getColor(R.color.green_gradient_end));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_back_btn:
                goBack();
                break;
            case R.id.select_lesson_layout:
                // 课文选择对话框
                mLessonPopupWindow.initPopupList(mArticle.getUnitId());
                mLessonPopupWindow.showAsDropDown(rlTitleLayout, 0, -DesUtils.dip2px(context, 8.5f));
                ivLessonArrow.setImageResource(R.drawable.rh_green_up_arrow);
                break;
            case R.id.select_mode_layout:
                // 选择题目 模式 向上题库 我的题库
                mQuestionPopup.showAsDropDown(rlTitleLayout, 0, -DesUtils.dip2px(context, 8.5f));
                ivSelectArrow.setImageResource(R.drawable.rh_green_up_arrow);
                break;
            case R.id.total_select:
                // 全选 全取消
                String totalSelect = tscvTotalSelect.getText().toString();
                boolean isAllSelect;
                if ("全选".equals(totalSelect)) {
                    isAllSelect = true;
                } else {
                    isAllSelect = false;
                }
                setTotalSelectUI(isAllSelect);
                // 适配器 去改变选择
                ArrayList<OnlineHomeworkQuestionBean> list = mAdapter.getList();
                // Only rows already loaded into the adapter change. Selections from other lessons
                // or unloaded pages are not touched.
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setSelect(isAllSelect);
                }
                if (isAllSelect) {
                    // Adds only loaded questions whose id is not yet selected, so the list gets no
                    // duplicates. Example: selected {5}, loaded {3, 5, 9} adds 3 and 9.
                    ArrayList<OnlineHomeworkQuestionBean> finalAddQuestion = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        boolean isAddOneMore = false;
                        for (int j = 0; j < mArticle.getSelectedHomeworks().size(); j++) {
                            if (list.get(i).getQuestionId() == mArticle.getSelectedHomeworks().get(j).getQuestionId()) {
                                isAddOneMore = true;
                                break;
                            }
                        }
                        if (!isAddOneMore) {
                            finalAddQuestion.add(list.get(i));
                        }
                    }
                    mArticle.getSelectedHomeworks().addAll(finalAddQuestion);
                } else {
                    // First collects the loaded questions that are selected, then removes the
                    // first matching entry for each. Collecting first keeps the selected list
                    // unchanged while it is being compared.
                    ArrayList<OnlineHomeworkQuestionBean> finalRemoveQuestion = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        boolean isAddOneMore = false;
                        for (int j = 0; j < mArticle.getSelectedHomeworks().size(); j++) {
                            if (list.get(i).getQuestionId() == mArticle.getSelectedHomeworks().get(j).getQuestionId()) {
                                isAddOneMore = true;
                                break;
                            }
                        }
                        if (isAddOneMore) {
                            finalRemoveQuestion.add(list.get(i));
                        }
                    }
                    for (int i = 0; i < finalRemoveQuestion.size(); i++) {
                        for (int j = 0; j < mArticle.getSelectedHomeworks().size(); j++) {
                            if (finalRemoveQuestion.get(i).getQuestionId() == mArticle.getSelectedHomeworks().get(j).getQuestionId()) {
                                mArticle.getSelectedHomeworks().remove(j);
                                break;
                            }
                        }
                    }
                }
                // The flags were changed on the adapter's own list objects, so a full refresh is
                // enough to redraw them.
                mAdapter.notifyDataSetChanged();
                setBottomStyle();
                break;
            case R.id.preview:
                //  预览 大题
                Intent intent = new Intent(context, ExercisePreviewActivity.class);
                // Takes the lesson of the most recently added selection and, through the popup's
                // unit data, moves the article and the title to that unit and lesson. The title
                // changes only when both names are found.
                if (mArticle.getSelectedHomeworks().size() > 0) {
                    long lessonId = mArticle.getSelectedHomeworks().get(mArticle.getSelectedHomeworks().size() - 1).getLessonId();
                    // 获取到 unitId
                    long unitId = mLessonPopupWindow.getUnitId(lessonId);
                    mArticle.setUnitId(unitId);
                    mArticle.setLessonId(lessonId);
                    String unitName = mLessonPopupWindow.getUnitName(unitId);
                    String lessonName = mLessonPopupWindow.getLessonName(unitId, lessonId);
                    if (!TextUtils.isEmpty(unitName) && !TextUtils.isEmpty(lessonName)) {
                        setLessonName(unitName, lessonName);
                    }
                }
                // The whole selected list is sent, even when empty; the preview reply is handled
                // under REQUEST_CODE_PREVIEW.
                intent.putExtra("selected_homework", mArticle.getSelectedHomeworks());
                startActivityForResult(intent, REQUEST_CODE_PREVIEW);
                break;
        }
    }

    /**
     * Result code used both by the preview screen when it returns and by goBack to tell the
     * caller.
     */
    public static final int RESULT_CLEAR = 2;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 从预览页面过来
        if (requestCode == REQUEST_CODE_PREVIEW) {
            // RESULT_OK is -1, so it cannot clash with the codes 1 and 2 checked below. OK merges
            // the returned list and finishes, handing the article back as "online_article".
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    ArrayList<OnlineHomeworkQuestionBean> select_homework = (ArrayList<OnlineHomeworkQuestionBean>) data.getSerializableExtra("select_homework");
                    mArticle.addAllSelectedHomeworks(select_homework);
                    Intent selectContent = new Intent();
                    selectContent.putExtra("online_article", mArticle);
                    setResult(RESULT_OK, selectContent);
                    finish();
                }
            } else if (resultCode == 1) {
                if (data != null) {
                    ArrayList<OnlineHomeworkQuestionBean> select_homework = (ArrayList<OnlineHomeworkQuestionBean>) data.getSerializableExtra("select_homework");
                    mArticle.addAllSelectedHomeworks(select_homework);
                    mAdapter.synchronousData(select_homework);
                    setBottomStyle();
                }
            } else if (resultCode == SelectContentActivity.RESULT_CLEAR) {
                // Same merge as code 1, but it also sets isClear so goBack later reports
                // RESULT_CLEAR to the caller.
                isClear = true;
                if (data != null) {
                    ArrayList<OnlineHomeworkQuestionBean> select_homework = (ArrayList<OnlineHomeworkQuestionBean>) data.getSerializableExtra("select_homework");
                    mArticle.addAllSelectedHomeworks(select_homework);
                    mAdapter.synchronousData(select_homework);
                    setBottomStyle();
                }
            }
        }
        // 切换课本
        if (requestCode == REQUEST_CODE_CHANGE_BOOK) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    OnlineHomeworkTextbookBean book = (OnlineHomeworkTextbookBean) data.getSerializableExtra("book");
                    String grade = data.getStringExtra("grade");
                    // 证明 选择了不同课本
                    if (book.getBookId() != mArticle.getBookId()) {
                        // 选择课本成功后 将会时间已选 课程清空
                        mArticle.clear();
                        mArticle.setGrade(grade);
                        // 从新添加
                        mArticle.setBookId(book.getBookId());
                        mArticle.setBookName(book.getName());
                        mArticle.setTerm(book.getTerm());
                        mArticle.setSubject(mSubject);
                        // 从新设置 bookName
                        mLessonPopupWindow.setBookName(book.getName(), mArticle);
                        // 请求数据
                        mLessonPopupWindow.refurbishData(book.getBookId());
                        setBottomStyle();
                    } else {
                        // Picking the book that is already open only closes the lesson popup.
                        mLessonPopupWindow.dismiss();
                    }
                }
            }
        }
        if (requestCode == REQUEST_WEB_VIEW_LANDSCAPE) {
            if (resultCode == RESULT_OK && data != null) {
                // 实体带回 列表
                ArrayList<QuestionParamsBean> questionList = (ArrayList<QuestionParamsBean>) data.getSerializableExtra("question_list");
                // The landscape viewer returns one entry per question with an isSelected flag. An
                // id already in the selection is removed when the flag is 0 and kept otherwise. An
                // id not yet selected is looked up in the adapter, gets its flag set from
                // isSelected, and is added when the flag is set. Ids the adapter does not hold are
                // skipped.
                for (int i = 0; i < questionList.size(); i++) {
                    boolean addOneMore = false;
                    // 判断 已选中集合是否存在该实体
                    for (int j = 0; j < mArticle.getSelectedHomeworks().size(); j++) {
                        if (questionList.get(i).getQuestionId() == mArticle.getSelectedHomeworks().get(j).getQuestionId()) {
                            if (questionList.get(i).getIsSelected() == 0) {
                                // Only a flag of 0 removes the entry; the break right after keeps
                                // the loop from reading past a shifted index.
                                mArticle.getSelectedHomeworks().remove(j);
                            }
                            addOneMore = true;
                            break;
                        }
                    }
                    // 不包含 从适配器集合中获取该实体 添加到已选中 集合中去
                    if (!addOneMore) {
                        OnlineHomeworkQuestionBean cacheQuestionBean = mAdapter.getQuestionBean(questionList.get(i).getQuestionId());
                        if (cacheQuestionBean != null) {
                            if (questionList.get(i).getIsSelected() == 0) {
                                cacheQuestionBean.setSelect(false);
                            } else {
                                cacheQuestionBean.setSelect(true);
                                mArticle.addSelectedHomeworks(cacheQuestionBean);
                            }
                        }
                    }
                }
                // The adapter resync and the bar refresh run on the handler 100 ms later, not
                // inside this callback.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 同步逻辑
                        mAdapter.synchronousData(mArticle.getSelectedHomeworks());
                        // 判断 大小题数量
                        setBottomStyle();
                    }
                }, 100);


            }
        }
    }

    /**
     * 设置 课一些标题
     */
    private void setLessonName(String unitName, String lessonName) {
        // For subject "3" the homework name holds both parts, for example unit A and lesson B give
        // "《A》B". Any other subject gives "《B》". The title bar shows only the lesson name.
        if ("3".equals(mSubject)) {
            mArticle.setHomeworkName("《" + unitName + "》" + lessonName);
        } else {
            mArticle.setHomeworkName("《" + lessonName + "》");
        }
        tvLessonName.setText(lessonName);
    }

    /**
     * Set only when the preview returned RESULT_CLEAR. It is never reset, so once set, every later
     * back press reports that code.
     */
    private boolean isClear = false;

    private void goBack() {
        // With isClear set the caller gets RESULT_CLEAR. Otherwise the screen finishes without
        // setting a result here.
        if (isClear) {
            setResult(RESULT_CLEAR);
            finish();
        } else {
            finish();
        }
    }

    /**
     * 监听 物理 返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key goes through goBack like the title back button, so both report the
        // same result. Other keys keep the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
