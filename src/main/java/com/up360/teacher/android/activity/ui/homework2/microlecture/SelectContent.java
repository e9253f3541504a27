/*
 * Lets a teacher pick questions from one micro-lecture and hands that pick back to the calling
 * screen. start packs the micro-lecture id, any earlier question ids and a subject code into the
 * intent. initData reads them, wires QuestionAdapter and asks RequestMode for the lesson, and the
 * detail callback on responseMode fills the adapter and restores the earlier selection. The bottom
 * button either returns an empty pick at once or opens ExercisePreviewActivity, whose result
 * either updates the selection or is passed back with RESULT_OK. Adapter callbacks keep the count
 * label current and open the video or the landscape web exercise view, and the title-bar button
 * shares the loaded lesson.
 */
package com.up360.teacher.android.activity.ui.homework2.microlecture;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.CollectionUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.ui.homework2.online.ExerciseH5Bean;
import com.up360.teacher.android.activity.ui.homework2.online.WebViewLandscapeActivity;
import com.up360.teacher.android.activity.view.TwoSemiCircleView;
import com.up360.teacher.android.activity.view.UPShareView;
import com.up360.teacher.android.activity.view.refreshview.XRefreshView;
import com.up360.teacher.android.activity.view.refreshview.XRefreshViewFooter;
import com.up360.teacher.android.bean.MicrolectureLessonBean;
import com.up360.teacher.android.bean.MicrolectureLessonDetailBean;
import com.up360.teacher.android.bean.QuestionBean;
import com.up360.teacher.android.bean.ShareBean;
import com.up360.teacher.android.config.SystemConstants;
import com.up360.teacher.android.network.RequestMode;
import com.up360.teacher.android.network.ResponseMode;
import com.up360.teacher.android.utils.UPUtility;

import java.util.ArrayList;

public class SelectContent extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.main_layout)
    private RelativeLayout llMain;
    @ViewInject(R.id.recycler_view)
    private RecyclerView mRecycleView;
    @ViewInject(R.id.x_refresh_view)
    private XRefreshView mXRefresh;
    @ViewInject(R.id.select_count)
    private TextView tvSelectCount;
    @ViewInject(R.id.preview)
    private TwoSemiCircleView tvPreview;

    /**
     * Holds the question list and the selection state; every count shown and every id returned on
     * save is read from it.
     */
    private QuestionAdapter mAdapter;
    /**
     * Share panel laid over the main layout; it stays hidden until the title-bar button is tapped
     * with a lesson loaded.
     */
    private UPShareView mShareView;

    /**
     * questionIds may be null; it travels as a Serializable extra and becomes the preselection
     * once the lesson arrives. requestCode is the caller's own code for matching this screen's
     * result.
     */
    public static void start(Activity activity, long microlectureId, ArrayList<Long> questionIds, String subject, int requestCode) {
        Intent intent = new Intent(activity, SelectContent.class);
        intent.putExtra("microlectureId", microlectureId);
        intent.putExtra("questionIds", questionIds);
        intent.putExtra("subject", subject);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_h2_microlecture_select_content);
        // inject must run before init so the @ViewInject fields are set before setup code uses
        // them, such as llMain in addShareView.
        ViewUtils.inject(this);
        init();
    }

    @Override
    protected void loadViewLayout() {
        setTitleText("选择题目");
        addShareView();
    }

    @Override
    protected void setListener() {
        tvPreview.setOnClickListener(this);
        getTabRightView().setOnClickListener(this);
        mXRefresh.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {

            @Override
            public void onRefresh() {
                // A pull-down does not reload anything; the refresh indicator is stopped straight
                // away.
                mXRefresh.stopRefresh();
                UPUtility.loge("jimwind", "onRefresh");
            }

            @Override
            public void onRefresh(boolean isPullDown) {
                UPUtility.loge("jimwind", "onRefresh isPullDown " + isPullDown);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // While mHasMoreData is false, which is its starting value, load-more stops at
                // once and the footer shows the end-of-list text.
                if (!mHasMoreData) {
                    mXRefresh.stopLoadMore();
                    mXRefresh.setFooterNotData("这是我的底线");
                }
            }

            @Override
            public void onRelease(float direction) {
                UPUtility.loge("jimwind", "onRelease direction " + direction);
            }

            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {
                UPUtility.loge("jimwind", "onHeaderMove");
            }
        });
    }

    /**
     * Built in initData with responseMode, so every server reply for this screen lands in that one
     * handler.
     */
    private RequestMode mRequestMode;

    private String mSubject;

    private long mMicrolectureId;
    /**
     * Stays null until the detail callback runs; save, share and watchVideo all read it.
     */
    private MicrolectureLessonBean mMicrolectureLesson;
    /**
     * Ids from the caller, used only to preselect questions after the lesson loads.
     */
    private ArrayList<Long> mQuestionIds;


    @Override
    protected void initData() {
        mSubject = getIntent().getStringExtra("subject");

        // responseMode is a field initializer, so it already exists when this runs even though it
        // is declared further down.
        mRequestMode = new RequestMode(context, responseMode);
        LinearLayoutManager manager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        mRecycleView.setLayoutManager(manager);
        mAdapter = new QuestionAdapter(context, density, QuestionAdapter.PAGE_TYPE_SELECT);
        mRecycleView.setAdapter(mAdapter);

        // The RecyclerView becomes the XRefreshView content so the pull and load-more gestures
        // wrap the list.
        mXRefresh.getContentView().setContentView(mRecycleView);
        XRefreshViewFooter footer = new XRefreshViewFooter(context);
        mXRefresh.setCustomFooterView(footer);


        // The label shows zero until the adapter first reports a selection change.
        tvSelectCount.setText(Html.fromHtml("<font>已选 <big><B>0</B></big> 题</font>"));
        tvSelectCount.setTextColor(0xff666666);
        tvPreview.setText("保存");
        mAdapter.setCallback(new QuestionAdapter.Callback() {
            @Override
            public void onSelectChanged(int qSize, int sSize) {
                // qSize counts questions and sSize counts sub-questions; for example 3 and 7 put 3
                // in bold and 7 in the parentheses. The button text depends on qSize alone, which
                // matches onClick returning at once for an empty pick and previewing otherwise.
                tvSelectCount.setText(Html.fromHtml("<font>已选 <big><B>" + qSize + "</B></big> 题(" + sSize + "小题)</font>"));
                tvSelectCount.setTextColor(0xff666666);
                if (qSize == 0) {
                    tvPreview.setText("保存");
                } else {
                    tvPreview.setText("布置预览");
                }
            }

            @Override
            public void watchVideo() {
                VideoPlay.start(SelectContent.this, mMicrolectureLesson.getVideoUrl());
            }

            @Override
            public void showExercises(ArrayList<Long> allQuestionsId, ArrayList<Long> selectedQuestionsId, int currentQuestionIndex) {
                ExerciseH5Bean exerciseH5Bean = new ExerciseH5Bean();
                exerciseH5Bean.setSubject(mSubject);
                exerciseH5Bean.setUserId(userId);
                exerciseH5Bean.setAllQuestionsId(allQuestionsId);
                exerciseH5Bean.setSelectedQuestionsId(selectedQuestionsId);
                exerciseH5Bean.setCurrentQuestionIndex(currentQuestionIndex);

                if ("2".equals(mSubject)) {
                    exerciseH5Bean.setHomeworkType("8");
                } else if ("1".equals(mSubject)) {
                    exerciseH5Bean.setHomeworkType("8");
                } else {
                    exerciseH5Bean.setHomeworkType("8");
                }
                // The landscape web view opens with intent type 1 and the bean; its edited
                // selection comes back under REQUEST_WEB_VIEW_LANDSCAPE.
                Intent intent = new Intent(context, WebViewLandscapeActivity.class);
                intent.putExtra("key_intent_type", 1);
                intent.putExtra("key_exercise_h5_bean", exerciseH5Bean);
                startActivityForResult(intent, REQUEST_WEB_VIEW_LANDSCAPE);
            }
        });


        Bundle extras = getIntent().getExtras();
        // Without extras the id stays 0 and mQuestionIds stays null, and the request below is
        // still sent.
        if (extras != null) {
            mMicrolectureId = extras.getLong("microlectureId");
            mQuestionIds = (ArrayList<Long>) extras.getSerializable("questionIds");
        }
        // The request is asynchronous, so the list stays empty until responseMode fires.
        mRequestMode.getMicrolectureLesson(mMicrolectureId);
        getTabRightView().setImageResource(R.drawable.rh_share);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.preview:
                ArrayList<Long> qids = mAdapter.getSelectedQuestionIds();
                // Once the lesson has loaded, an empty or null selection finishes right away with
                // RESULT_OK and passes that same empty selection on as questionIds.
                if (CollectionUtils.sizeIsEmpty(qids)) {
                    // Without a loaded lesson there is no name to return, so the tap is ignored.
                    if (mMicrolectureLesson == null) {
                        break;
                    }
                    Intent intent = new Intent();
                    intent.putExtra("microlectureId", mMicrolectureId);
                    intent.putExtra("microlectureName", mMicrolectureLesson.getMicrolectureName());
                    intent.putExtra("questionIds", qids);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    // A non-empty pick opens the preview under REQUEST_PREVIEW; its outcome is
                    // handled in onActivityResult.
                    ExercisePreviewActivity.start(this, mMicrolectureId, qids, REQUEST_PREVIEW);
                }

                break;
            case R.id.title_bar_right_view:
                // Sharing needs the loaded lesson's name, image and id, so the tap is ignored
                // before the lesson arrives.
                if (mMicrolectureLesson == null) {
                    break;
                }
                ShareBean shareBean = new ShareBean();
                // The subject code picks the share title; any code other than "2" or "1" falls
                // through to the last branch.
                if ("2".equals(mSubject)) {
                    shareBean.setTitle("我发现了一个很有趣的数学短视频");
                } else if ("1".equals(mSubject)) {
                    shareBean.setTitle("我发现了一个很有趣的语文短视频");
                } else {
                    shareBean.setTitle("我发现了一个很有趣的科学短视频");
                }
                // The name is wrapped in book-title marks only when it neither starts with 《 nor
                // ends with 》; for example "Fractions" becomes "《Fractions》", while "《Fractions"
                // is left as it is.
                if (!mMicrolectureLesson.getMicrolectureName().startsWith("《") && !mMicrolectureLesson.getMicrolectureName().endsWith("》")) {
                    shareBean.setContent("《" + mMicrolectureLesson.getMicrolectureName() + "》");
                } else {
                    shareBean.setContent(mMicrolectureLesson.getMicrolectureName());
                }
                shareBean.setImage(mMicrolectureLesson.getImage());
                // The share link combines SystemConstants.WEBSITE, the lesson's own micro-lecture
                // id and the current userId.
                shareBean.setUrl(SystemConstants.WEBSITE + "/home/share/h5Micro/index?microId=" +
                        mMicrolectureLesson.getMicrolectureId() + "&shareUserId=" + userId);
                mShareView.setShareContent(shareBean);
                mShareView.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void addShareView() {
        mShareView = new UPShareView(context, null);
        mShareView.setVisibility(View.GONE);
        // Added to llMain at full width and height so it covers the screen when made visible.
        llMain.addView(mShareView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

    }

    /**
     * These codes tell the preview and landscape web results apart in onActivityResult.
     */
    private final int REQUEST_PREVIEW = 1, REQUEST_WEB_VIEW_LANDSCAPE = 2;
    private boolean mHasMoreData = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // From the preview, RESULT_OK carries an edited selection that replaces the adapter's.
        // Result code 1 means the teacher chose to arrange the homework, so the ids are forwarded
        // to the caller with RESULT_OK and this screen closes.
        if (requestCode == REQUEST_PREVIEW) {
            if (resultCode == RESULT_OK) {
                //选择题目
                ArrayList<Long> qids = (ArrayList<Long>) data.getExtras().getSerializable("questionIds");
                mAdapter.setSelectState(qids);

            } else if (resultCode == 1) {
                //布置作业
                Bundle extras = data.getExtras();
                // If there are no extras nothing is returned and this screen stays open.
                if (extras != null) {
                    Intent intent = new Intent();
                    intent.putExtra("microlectureId", mMicrolectureId);
                    intent.putExtra("microlectureName", mMicrolectureLesson.getMicrolectureName());
                    intent.putExtra("questionIds", extras.getSerializable("questionIds"));
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        } else if (requestCode == REQUEST_WEB_VIEW_LANDSCAPE) {
            // A cancelled result or one with no data leaves the current selection unchanged.
            if (resultCode == RESULT_OK && null != data) {
                ArrayList<Long> mSelectedId = (ArrayList<Long>) data.getSerializableExtra("selected_question_ids");
                mAdapter.setSelectState(mSelectedId);
            }
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        // No handler messages are consumed here.
        return false;
    }

    private ResponseMode responseMode = new ResponseMode() {
        @Override
        public void onGetMicrolectureLessonDetail(MicrolectureLessonDetailBean bean) {
            // clearTo runs first so the preselection is applied to the newly loaded items.
            mAdapter.clearTo(bean.getMicrolecture(), bean.getQuestions());
            //此处设置选中态
            if (mQuestionIds != null && mQuestionIds.size() > 0) {
                mAdapter.setSelectState(mQuestionIds);
            }

            // Assigned after the adapter is filled; from this point save, share and video can
            // proceed.
            mMicrolectureLesson = bean.getMicrolecture();
            // Rebuilt on each response; a null question list leaves it empty.
            mQuestions.clear();
            if (bean.getQuestions() != null) {
                mQuestions.addAll(bean.getQuestions());
            }

        }
    };

    private ArrayList<QuestionBean> mQuestions = new ArrayList<>();
}
