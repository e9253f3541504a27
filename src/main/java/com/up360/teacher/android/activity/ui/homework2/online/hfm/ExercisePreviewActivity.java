/*
 * Shows the teacher the high-frequency-mistake questions they have picked, and lets them remove
 * some, clear all, go back to picking, or assign the set. The book id and question ids come in
 * through the intent extras and are sent to mRequestMode. mResponseMode flattens the reply into
 * mQuestions, gives each question an MD5-based cache file name, hands a copy to the adapter and
 * downloads any image not yet cached. A 404 on an image makes its row offer a generate button;
 * generating triggers a delayed retry of the missing downloads. Every exit returns a result code,
 * plus the adapter's current list and the book id except when continuing to pick.
 */
package com.up360.teacher.android.activity.ui.homework2.online.hfm;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.MD5Util;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.ui.homework2.HomeworkUtil;
import com.up360.teacher.android.activity.view.ImageLoadingView;
import com.up360.teacher.android.activity.view.PromptDialog;
import com.up360.teacher.android.bean.HighFreMisListBean;
import com.up360.teacher.android.bean.HighFreMisQuestionBean;
import com.up360.teacher.android.bean.OnlineHomeworkQuestionBean;
import com.up360.teacher.android.config.SystemConstants;
import com.up360.teacher.android.network.RequestMode;
import com.up360.teacher.android.network.ResponseMode;
import com.up360.teacher.android.utils.FileUtil;
import com.up360.teacher.android.utils.ImageUtils;
import com.up360.teacher.android.utils.UPUtility;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** 高频错题选中列表 */
public class ExercisePreviewActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.recycler_view)
    private RecyclerView mRecyclerView;

    @ViewInject(R.id.title_text)
    private TextView tvTitle;

    @ViewInject(R.id.send)
    private TextView tvSend;

    @ViewInject(R.id.continue_select)
    private TextView tvContinueSelect;

    /**
     * Taken from the base title bar in loadViewLayout and used as the "全部取消" (cancel all) button;
     * its click arrives under the id title_bar_right_btn.
     */
    private TextView mTabRightButton;

    /**
     * Built in loadViewLayout around mResponseMode, so every server reply for this screen goes to
     * that callback object.
     */
    private RequestMode mRequestMode;
    private Adapter mAdapter;
    // 书本ID
    private long mBookId;

    /** resultCode 返回 清空高亮已选中 */
    public static final int RESULT_QUESTION_CLEAR = 1;
    /** resultCode 返回 确定已选中， 更新父界面已选中 */
    public static final int RESULT_QUESTION_SEND = 2;
    /** resultCode 返回 继续选择 */
    public static final int RESULT_QUESTION_CHANGE = 3;

    /**
     * Size limit shared by the title hint and the send confirmation; 31 or more selected questions
     * triggers both.
     */
    private final int FLAG_HINT_MAX = 30;



    /**
     * Full list built from the server reply; the adapter works on its own copy, so removing rows
     * on screen does not change this list.
     */
    private ArrayList<HighFreMisQuestionBean> mQuestions = new ArrayList<>();
    /**
     * Wraps mQuestions, so both names read the same elements; the download loops and the 404
     * marking go through this view.
     */
    private List<HighFreMisQuestionBean> syncQuestions = Collections.synchronizedList(mQuestions);
    /**
     * Cache paths whose download has started and not yet finished.
     */
    private Set<String> mDownloadingPaths = Collections.synchronizedSet(new HashSet<String>());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ViewUtils.inject must run before init(), because loadViewLayout and setListener use the
        // injected views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_h2_online_hfm_exercise_preview);
        ViewUtils.inject(this);
        init();
    }

    @Override
    protected void loadViewLayout() {
        // mRequestMode is created here, and initData needs it, so this method must run before
        // initData.
        setTitleText("已选习题");
        mTabRightButton = getTabRightButton();
        mTabRightButton.setText("全部取消");



        mRequestMode = new RequestMode(context, mResponseMode);

        // Vertical list; the adapter starts empty and is filled only once the question reply
        // arrives.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new Adapter();
        mRecyclerView.setAdapter(mAdapter);

    }

    @Override
    protected void setListener() {
        mTabRightButton.setOnClickListener(this);
        tvSend.setOnClickListener(this);
        tvContinueSelect.setOnClickListener(this);
    }

    /**
     * With no extras nothing is requested and the list stays empty; the question ids arrive as a
     * serialized ArrayList<Long>.
     */
    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mBookId = bundle.getLong("bookId");
            ArrayList<Long> questionIds = (ArrayList<Long>) bundle.getSerializable("questionIds");
            mRequestMode.getQuestionsBySubid(mBookId, questionIds);
        }
    }


    @Override
    public void onClick(View v) {
        // Each exit path calls setResult before finish so the calling screen gets the code;
        // "continue selecting" sends no data.
        switch (v.getId()) {
            case R.id.title_bar_right_btn: // 全部取消
                this.clearSelectList();
                break;
            case R.id.continue_select: // 继续选择
                setResult(RESULT_QUESTION_CHANGE);
                finish();
                break;
            case R.id.send: // 布置
                // This is the adapter's live list, not a copy, so it already reflects rows the
                // user removed on this screen.
                final ArrayList<HighFreMisQuestionBean> sendQuestion = mAdapter.getSendQuestion();

                // Above FLAG_HINT_MAX the user must confirm first; for example, 31 questions opens
                // the dialog, while 30 returns at once through the else branch.
                if (sendQuestion.size() > FLAG_HINT_MAX) {
                    ArrayList<Long> questionId = new ArrayList<>();
                    for (HighFreMisQuestionBean exercise : sendQuestion) {
                        if (!questionId.contains(exercise.getQuestionId())) {
                            questionId.add(exercise.getQuestionId());
                        }
                    }

                    PromptDialog.Builder builder = new PromptDialog.Builder(context);
                    View view = View.inflate(context, R.layout.dialog_prompt_content_35_20_title, null);
                    ((TextView)(view.findViewById(R.id.title))).setText(Html.fromHtml("<font color=\"#fc6156\"> 已选" + sendQuestion.size() + "题</font>"));
                    ((TextView)(view.findViewById(R.id.msg))).setText("练习题量过大，您确定要布置吗？");
                    builder.setContentView(view);
                    // The negative button is the one that assigns, so confirming sends the same
                    // extras as the direct path below.
                    builder.setNegativeButton("布置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Intent intent = new Intent();
                            intent.putExtra("sendQuestion", sendQuestion);
                            intent.putExtra("bookId", mBookId);
                            setResult(RESULT_QUESTION_SEND, intent);
                            finish();
                        }
                    }, 1);
                    // The positive button only closes the dialog and leaves the screen open with
                    // the list unchanged.
                    builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    }, 2);
                    builder.create().show();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("sendQuestion", sendQuestion);
                    intent.putExtra("bookId", mBookId);
                    setResult(RESULT_QUESTION_SEND, intent);
                    finish();
                }

                break;
        }


    }

    /**
     * Created as a field initializer, so it exists before loadViewLayout passes it to RequestMode.
     */
    private ResponseMode mResponseMode = new ResponseMode() {
        @Override
        public void onGetQuestionsBySubid(HighFreMisListBean data) {
            if (data != null) {
                mQuestions.clear();
                ArrayList<HighFreMisListBean.UnitsBean> units = data.getUnits(); // 单元
                // Flattens units, then lessons, then questions into one list in server order; null
                // units and lessons with a null question list are skipped.
                for (int i = 0; i < units.size(); i++) {
                    HighFreMisListBean.UnitsBean unitsBean = units.get(i);
                    if (unitsBean == null) {
                        continue;
                    }
                    ArrayList<HighFreMisListBean.UnitsBean.LessonsBean> lessons = unitsBean.getLessons();
                    for (int j = 0; j < lessons.size(); j++) {
                        ArrayList<HighFreMisListBean.UnitsBean.LessonsBean.QuestionsBean> questions = lessons.get(j).getQuestions();
                        if (questions == null) {
                            continue;
                        }
                        for (int k = 0; k < questions.size(); k++) {
                            HighFreMisQuestionBean question = new HighFreMisQuestionBean();
                            question.setQuestionId(questions.get(k).getQuestionId());
                            question.setQuestionSubId(questions.get(k).getQuestionSubId());
                            question.setQuestionImgUrl(questions.get(k).getQuestionImgUrl());
                            question.setType(questions.get(k).getType());
                            question.setWrongRate(questions.get(k).getWrongRate());
                            question.setLessonId(lessons.get(j).getLessonId());
                            // Only the first question of each lesson gets the lesson name, which
                            // the adapter shows as a group header above that row.
                            if (k == 0) {
                                question.setTitle(lessons.get(j).getLessonName());
                            }
                            mQuestions.add(question);
                        }
                    }
                }

                // The cache name is the MD5 of the URL plus its last four characters; for a URL
                // ending in ".png", the name becomes the hex digest followed by ".png".
                for (int i = 0; i < mQuestions.size(); i++) {
                    String questionImgUrl = mQuestions.get(i).getQuestionImgUrl();
                    String suffix = questionImgUrl.substring(questionImgUrl.length() - 4);
                    String string = MD5Util.stringToMD5(questionImgUrl) + suffix;

                    // 设置 MD5 名称
                    mQuestions.get(i).setQuestionImgUrlLocalMd5(string);
                }

                // The adapter is filled before downloads start, so rows show their not-downloaded
                // state until a download callback triggers a rebind.
                setTitleHintText(mQuestions);
                mAdapter.notifyData(mQuestions);
                // Starts a download only for images missing from CACHE_DIR; download() itself
                // skips paths already in flight.
                for (int i = 0; i < syncQuestions.size(); i++) {
                    String localPath = SystemConstants.CACHE_DIR + syncQuestions.get(i).getQuestionImgUrlLocalMd5();
                    if (FileUtil.fileExists(localPath)) {
                        // 存在
                    } else {
                        // 不存在 下载
                        download(i, syncQuestions.get(i).getQuestionImgUrl(), localPath);
                    }
                }

            }


        }

        @Override
        public void onImageGenerateSuccess(OnlineHomeworkQuestionBean data) {
            // With a wait of zero or less nothing is scheduled; with a wait of 3 the retry runs
            // after 3000 ms.
            if (data.getWaitSeconds() > 0) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Rescans the whole list, not just the generated question, so any image
                        // still missing is requested again.
                        for (int i = 0; i < syncQuestions.size(); i++) {
                            String localPath = SystemConstants.CACHE_DIR + syncQuestions.get(i).getQuestionImgUrlLocalMd5();
                            if (FileUtil.fileExists(localPath)) {
                                // 存在
                            } else {
                                // 不存在 下载
                                download(i, syncQuestions.get(i).getQuestionImgUrl(), localPath);
                            }
                        }
                    }
                }, 1000 * data.getWaitSeconds());
            }
        }
    };

    /** 清空选中题目 */
    private void clearSelectList() {
        // Confirmation dialog; only the "全部清空" (clear all) button changes state.
        PromptDialog.Builder builder = new PromptDialog.Builder(context);
        View view = View.inflate(context, R.layout.dialog_prompt_content_35_35, null);
        ((TextView)(view.findViewById(R.id.msg))).setText("您确定要清空已选习题？");
        builder.setContentView(view);
        builder.setNegativeButton("全部清空", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Empties the adapter's own list in place, so the caller receives an empty list
                // along with RESULT_QUESTION_CLEAR.
                ArrayList<HighFreMisQuestionBean> sendQuestion = mAdapter.getSendQuestion();
                sendQuestion.clear();
                Intent intent = new Intent();
                intent.putExtra("sendQuestion", sendQuestion);
                intent.putExtra("bookId", mBookId);
                setResult(RESULT_QUESTION_CLEAR, intent);
                finish();
                dialogInterface.dismiss();
            }
        }, 1);
        builder.setPositiveButton("不清空", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        }, 2);
        builder.create().show();
    }

    /** 设置标题已选题目数量及提示 */
    private void setTitleHintText(ArrayList<HighFreMisQuestionBean> arr) {
        // The count is the number of entries in arr; with 31 questions the title reads
        // "已选31题，题量过大".
        ArrayList<Long> lessonNum = new ArrayList<>();
        ArrayList<Long> selectNum = new ArrayList<>();
        for (HighFreMisQuestionBean data : arr) {
            if (!lessonNum.contains(data.getLessonId())) {
                lessonNum.add(data.getLessonId());
            }
            selectNum.add(data.getQuestionSubId());
        }

        StringBuilder sb = new StringBuilder();
        sb.append("已选");
        sb.append(selectNum.size());
        sb.append("题");

        if (selectNum.size() > FLAG_HINT_MAX) {
            sb.append("，题量过大");
        }

        tvTitle.setText(sb.toString());

    }

    /**
     * Works on mArr, which is filled only through notifyData; all removals happen here and show up
     * in getSendQuestion.
     */
    class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder> {
        private ArrayList<HighFreMisQuestionBean> mArr = new ArrayList<>();
        private Animation rotate;
        public Adapter() {
            // 创建一个RotateAnimation对象，前两个参数分别为开始角度和结束角度，
            // 一般从0~360为顺时针
            // 后四个参数说明旋转所围绕的点的位置，此处以自身中心为旋转点
            rotate = new RotateAnimation(0f, 360f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            /*
             *  setDuration(long):设置动画的持续时间
	         *	setRepeatCount (int) :设置重复次数
	         *	setFillAfter (boolean) :如果设置为true，控件的动画结束时，将保持动画最后时的状态
	         *	LinearInterpolator :线性变化插值器
             */
            // 设置一个差值器（也可理解为渐变器）
            rotate.setInterpolator(new LinearInterpolator());
            rotate.setDuration(2000);
            rotate.setRepeatCount(Animation.INFINITE);
            rotate.setFillAfter(true);
            rotate.setStartOffset(10);// 执行前的等待时间
        }

        /**
         * Copies the elements into mArr, so later edits here do not touch the caller's list.
         */
        public void notifyData(ArrayList<HighFreMisQuestionBean> arr) {
            mArr.clear();
            mArr.addAll(arr);
            notifyDataSetChanged();
        }

        @Override
        public Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = View.inflate(context, R.layout.item_ui_h2_online_hfm_exercise_preview, null);
            return new ViewHolder(v);
        }

        /**
         * Returns null for a position past the end; onBindViewHolder then leaves the row unbound.
         */
        public HighFreMisQuestionBean getItem(int position) {
            if (mArr != null && mArr.size() > position) {
                return mArr.get(position);
            }
            return null;
        }

        /**
         * Returns the internal list itself, so callers that clear it also clear what the adapter
         * shows.
         */
        public ArrayList<HighFreMisQuestionBean> getSendQuestion() {
            return mArr;
        }

        @Override
        public int getItemViewType(int position) {
            return  super.getItemViewType(position);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            final HighFreMisQuestionBean item = getItem(position);
            if (item == null) {
                return;
            }

            // Only rows carrying a lesson title show the header layout; all other rows hide it.
            if (TextUtils.isEmpty(item.getTitle())) {
                holder.titleLayout.setVisibility(View.GONE);
            } else {
                holder.titleLayout.setVisibility(View.VISIBLE);
                holder.title.setText(item.getTitle());
            }

            // Numbering is position + 1, so after a removal the rebind renumbers every row.
            holder.questionType.setText((position + 1) + "." + HomeworkUtil.getQuestionType(item.getType()));
            // Converts the rate to a percentage rounded half up; for example 0.456 gives 45.6 +
            // 0.5 = 46.1, shown as 46%.
            holder.wrongRate.setText("错误率: " + (int)((item.getWrongRate() * 100) + 0.5f) + "%");

            // Every row except the last shows the divider layout; the last row shows bottomView
            // instead.
            if (position < mArr.size() - 1) {
                holder.bottomLineLayout.setVisibility(View.VISIBLE);
                holder.bottomView.setVisibility(View.GONE);
            } else {
                holder.bottomLineLayout.setVisibility(View.GONE);
                holder.bottomView.setVisibility(View.VISIBLE);
            }

            holder.select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position was captured at bind time; the size check stops a stale
                    // position from removing past the end.
                    if (mArr.size() > position) {
                        // If the removed row carried the lesson title and the next row has none,
                        // the title moves down. That next row is in the same lesson, because a
                        // lesson's first row has its own title.
                        String title = mArr.remove(position).getTitle();
                        if (mArr.size() > position) {
                            if (!TextUtils.isEmpty(title) && TextUtils.isEmpty(mArr.get(position).getTitle())) {
                                mArr.get(position).setTitle(title);
                            }
                        }

                        setTitleHintText(mArr);

                        // Removing the last row ends the screen with RESULT_QUESTION_CLEAR and an
                        // empty list, and skips the rebind.
                        if (mArr.size() == 0) {
                            Intent intent = new Intent();
                            intent.putExtra("sendQuestion", mArr);
                            intent.putExtra("bookId", mBookId);
                            setResult(RESULT_QUESTION_CLEAR, intent);
                            finish();
                            return;
                        }
                    }
                    // Rebinds everything, not just the removed row, because the numbering, the
                    // divider of the new last row and moved titles all change.
                    notifyDataSetChanged();
                }
            });
            holder.loading.startAnimation(rotate);

            String localMd5 = item.getQuestionImgUrlLocalMd5();
            String localPath = SystemConstants.CACHE_DIR + localMd5;
            // Rows are recycled, so all three image states are reset here before one branch picks
            // the state for this question.
            holder.generator.setVisibility(View.GONE);
            holder.question.setVisibility(View.GONE);
            holder.loading_cover.setVisibility(View.VISIBLE);


            // The generate flag lasts for one bind only: it is cleared here right after
            // generator() set it and called notifyDataSetChanged.
            if (item.isRequestQenerate()) { // 正在生成 // 加载中
                item.setRequestQenerate(false);
                holder.loading_cover.setVisibility(View.GONE);
            } else if (item.isQuestionImgUrl404()) {
                holder.generator.setVisibility(View.VISIBLE);
            } else if (FileUtil.fileExists(localPath)) { // 已下载
                holder.question.setVisibility(View.VISIBLE);
                Bitmap bitmap = BitmapFactory.decodeFile(localPath);
                ImageUtils.setImageEqualRatio(context, holder.question, bitmap);
            } else { // 未下载
                holder.loading_cover.setVisibility(View.GONE);
            }

            // Holds the current item and holder, so a click acts on the question bound at that
            // moment.
            holder.generator.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    generator(item, holder);
                }
            });

        }

        /**
         * Clears the 404 mark and sends a generate request; the reply to that request,
         * onImageGenerateSuccess, schedules the download retry.
         */
        private void generator(HighFreMisQuestionBean exercise, ViewHolder holder) {
            exercise.setQuestionImgUrl404(false);
            exercise.setRequestQenerate(true);
            mRequestMode.createImageGenerate(exercise.getQuestionId());
            holder.loading_cover.setVisibility(View.GONE);
            holder.generator.setVisibility(View.GONE);
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return mArr == null ? 0 : mArr.size();
        }

        /**
         * Caches every subview lookup once per inflated row so binding does not repeat
         * findViewById.
         */
        class ViewHolder extends RecyclerView.ViewHolder {

            private View titleLayout;
            private TextView title;
            private ImageLoadingView loadImg;
            private TextView questionType;
            private TextView wrongRate;
            private TextView select;

            private LinearLayout bottomLineLayout;
            private RelativeLayout imageLayout;
            private View bottomView;

            ImageView question;
            ImageView loading;
            View loading_cover;
            ImageView generator;

            public ViewHolder(View itemView) {
                super(itemView);
                titleLayout = itemView.findViewById(R.id.title_layout);
                title = (TextView) itemView.findViewById(R.id.title);
                loadImg = (ImageLoadingView) itemView.findViewById(R.id.load_img);

                questionType = (TextView) itemView.findViewById(R.id.question_type);
                wrongRate = (TextView) itemView.findViewById(R.id.wrong_rate);
                select = (TextView) itemView.findViewById(R.id.select);

                bottomLineLayout = (LinearLayout) itemView.findViewById(R.id.bottom_line_layout);
                imageLayout = (RelativeLayout) itemView.findViewById(R.id.image_layout);
                bottomView = itemView.findViewById(R.id.bottom_view);

                question = (ImageView) itemView.findViewById(R.id.question);
                loading = (ImageView) itemView.findViewById(R.id.loading);
                loading_cover = itemView.findViewById(R.id.loading_cover);
                generator = (ImageView) itemView.findViewById(R.id.generator);
            }
        }
    }
    /** 下载 */
    private void download(final int position, String url, final String localPath) {
        // Set.add returns false when the path is already downloading, so the initial loop and a
        // delayed retry never start two downloads of the same file.
        if (!mDownloadingPaths.add(localPath)) {
            return;
        }
        // 文件已存在则先删除
        if (FileUtil.fileExists(localPath)) {
            FileUtil.delFile(localPath);
        }

        // A new HttpUtils per call; the callbacks below must remove the path from
        // mDownloadingPaths, or that path could never be downloaded again.
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.download(url, localPath, new RequestCallBack<File>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                // Releases the path before rebinding, so a later retry for the same path is not
                // blocked.
                mDownloadingPaths.remove(localPath);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                mDownloadingPaths.remove(localPath);
                // position is used only in this log line; the 404 marking below matches questions
                // by path, since questions with the same URL share one file.
                UPUtility.loge("preview_log", "[" + position + "]"+ "onFailure " + e.getExceptionCode());
                if (e.getExceptionCode() == 404) {
                    // A 404 marks every question cached under this path so the next bind shows the
                    // generate button instead of the loading state. Other failure codes leave the
                    // questions unmarked.
                    for (int i = 0; i < syncQuestions.size(); i++) {
                        if (localPath.equals(SystemConstants.CACHE_DIR + syncQuestions.get(i).getQuestionImgUrlLocalMd5())) {
                            syncQuestions.get(i).setQuestionImgUrl404(true);
                        }
                    }
                    // Marks the backing list, but the rows are bound from the adapter's copy; the
                    // copy holds the same question objects, so the rebind sees the flag.
                    mAdapter.notifyDataSetChanged();

                }
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }
}
