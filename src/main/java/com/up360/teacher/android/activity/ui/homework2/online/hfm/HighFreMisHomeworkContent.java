/*
 * Shows a scrolling preview of high-frequency mistake questions, each drawn from an image file
 * cached on disk. initData sends the question sub-ids, book id and subject from the intent extras
 * to the server. The reply is flattened from units and lessons into one list, each image is given
 * a cache file name from an MD5 of its URL, and downloads start for files not yet cached. The
 * Adapter copies that list but shares its bean objects, so download callbacks only have to set
 * flags on the beans and call notifyDataSetChanged to redraw the rows. Tapping a row opens the
 * question in a landscape WebView; tapping generate asks the server to build a missing image, then
 * rescans after the wait the server returns.
 */
package com.up360.teacher.android.activity.ui.homework2.online.hfm;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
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
import com.up360.teacher.android.activity.ui.homework2.online.ExerciseH5Bean;
import com.up360.teacher.android.activity.ui.homework2.online.WebViewLandscapeActivity;
import com.up360.teacher.android.activity.view.ImageLoadingView;
import com.up360.teacher.android.bean.HighFreMisListBean;
import com.up360.teacher.android.bean.HighFreMisQuestionBean;
import com.up360.teacher.android.bean.HighFreMisSimpleQuestionBean;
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

/**
 * 高频错题库题目预览 -- 联网
 *
 */
public class HighFreMisHomeworkContent extends BaseActivity {

    /**
     * Filled by ViewUtils.inject in onCreate and null until then.
     */
    @ViewInject(R.id.recycler_view)
    private RecyclerView mRecyclerView;
    /**
     * Created in initData before the question request is sent, so the download callbacks that
     * refresh it find it already set.
     */
    private Adapter mAdapter;
    /**
     * Built in onGetQuestionsBySubid in lesson order; the adapter receives a copy of this list
     * that holds the same bean objects.
     */
    private ArrayList<HighFreMisQuestionBean> mQuestions = new ArrayList<>();
    /**
     * Synchronized view over mQuestions itself, not a second list; the download callbacks read the
     * shared beans through it.
     */
    private List<HighFreMisQuestionBean> syncQuestions = Collections.synchronizedList(mQuestions);
    /**
     * Cache paths whose download has started and not yet finished.
     */
    private Set<String> mDownloadingPaths = Collections.synchronizedSet(new HashSet<String>());
    /**
     * Sends the question and image-generation requests, whose replies arrive in responseMode.
     */
    private RequestMode mRequestMode;

    /**
     * 作业赢类型
     */
    private String mSubject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_h2_online_homework_content);
        ViewUtils.inject(this);
        init();
    }

    @Override
    protected void loadViewLayout() {
        setTitleText("练习内容");
    }

    @Override
    protected void initData() {

        mRequestMode = new RequestMode(context, responseMode);

        // With no extras, no request is sent and the list stays empty.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Only the sub-ids of these light beans are sent; the full questions come back in
            // onGetQuestionsBySubid.
            ArrayList<HighFreMisSimpleQuestionBean> simpleQuestion = (ArrayList<HighFreMisSimpleQuestionBean>) bundle.getSerializable("simple_question");
            mSubject = bundle.getString("homework_subject");
            // Bundle.getLong gives 0 when the key is absent.
            long bookId = bundle.getLong("bookId");
            ArrayList<Long> questionsSubIds = new ArrayList<>();
            if (simpleQuestion != null) {
                for (int i = 0; i < simpleQuestion.size(); i++) {
                    questionsSubIds.add(simpleQuestion.get(i).getQuestionSubId());
                }
                mRequestMode.getQuestionsBySubid(bookId, questionsSubIds);
            }
        }

        // The adapter starts empty and is filled by notifyData once the server replies.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new Adapter();
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * 下载题目图片到本地缓存（从服务器）
     */
    private void download(final int position, String url, final String filePath) {
        // Set.add returns false when the path is already present, so a second call for the same
        // file while its download runs does nothing. Questions that share one image URL also share
        // one path, and therefore one download.
        if (!mDownloadingPaths.add(filePath)) {
            return;
        }
        if (FileUtil.fileExists(filePath)) {
            FileUtil.delFile(filePath);
        }

        HttpUtils httpUtils = new HttpUtils();

        httpUtils.download(url, filePath, new RequestCallBack<File>() {
            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                // The path is freed before the refresh so that a later rescan can fetch it again,
                // and rebinding lets each row find the new file and show it.
                mDownloadingPaths.remove(filePath);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Freed on every failure, so the rescan after image generation can try this path
                // again.
                mDownloadingPaths.remove(filePath);
                // position only labels the log line.
                UPUtility.loge("hfmdev", "[" + position + "]" + "onFailure " + e.getExceptionCode());
                // 图片不存在
                if (e.getExceptionCode() == 404) {
                    // Every question cached under this path is marked, also those whose own
                    // download was skipped while this one ran. Only a 404 marks the image as
                    // missing; any other failure leaves the row showing the question as not yet
                    // downloaded.
                    for (int i = 0; i < syncQuestions.size(); i++) {
                        // Built the same way as in onGetQuestionsBySubid, CACHE_DIR plus the MD5
                        // name, so the strings match exactly.
                        if (filePath.equals(SystemConstants.CACHE_DIR + syncQuestions.get(i).getQuestionImgUrlLocalMd5())) {
                            syncQuestions.get(i).setQuestionImgUrl404(true);
                        }
                    }
                    // The rebind shows the generate button on each row that is now marked.
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    protected void setListener() {

    }

    /**
     * Handles replies to the two requests this screen sends: the question list and image
     * generation.
     */
    private ResponseMode responseMode = new ResponseMode() {

        @Override
        public void onGetQuestionsBySubid(HighFreMisListBean bean) {

            // Nested as units, then lessons, then questions; a null unit or a null question list
            // is skipped.
            ArrayList<HighFreMisListBean.UnitsBean> units = bean.getUnits();
            for (int l1 = 0; l1 < units.size(); l1++) {
                HighFreMisListBean.UnitsBean lessonL1 = units.get(l1);
                if (lessonL1 == null) {
                    continue;
                }
                ArrayList<HighFreMisListBean.UnitsBean.LessonsBean> lessonsBeanL1 = lessonL1.getLessons();
                for (int l2 = 0; l2 < lessonsBeanL1.size(); l2++) {
                    ArrayList<HighFreMisListBean.UnitsBean.LessonsBean.QuestionsBean> questions = lessonsBeanL1.get(l2).getQuestions();
                    if (questions == null) {
                        continue;
                    }
                    for (int i = 0; i < questions.size(); i++) {
                        HighFreMisQuestionBean question = new HighFreMisQuestionBean();
                        question.setQuestionId(questions.get(i).getQuestionId());
                        question.setQuestionSubId(questions.get(i).getQuestionSubId());
                        question.setQuestionImgUrl(questions.get(i).getQuestionImgUrl());
                        question.setWrongRate(questions.get(i).getWrongRate());
                        question.setType(questions.get(i).getType());
                        // Only the first question of each lesson carries the lesson name, and
                        // onBindViewHolder shows a header above that row. Example: a lesson with 3
                        // questions followed by one with 2 gives titles at rows 0 and 3.
                        if (i == 0) {
                            question.setTitle(lessonsBeanL1.get(l2).getLessonName());
                        }
                        mQuestions.add(question);
                    }
                }
            }

            for (int i = 0; i < mQuestions.size(); i++) {
                String questionImgUrl = mQuestions.get(i).getQuestionImgUrl();
                // Keeps the last four characters as the extension, e.g. ".../q1.png" gives ".png",
                // so the cache name ends like the server file.
                String fileType = questionImgUrl.substring(questionImgUrl.length() - 4);

                // The MD5 of the full URL gives a stable name: the same URL always maps to the
                // same file, so an image already cached is not fetched again.
                String questionImgUrlLocalMd5 = MD5Util.stringToMD5(questionImgUrl) + fileType;
                mQuestions.get(i).setQuestionImgUrlLocalMd5(questionImgUrlLocalMd5);
            }

            /**
             * 布局好之后再一处理逻辑（题目是否已经下载好）
             */
            for (int j = 0; j < syncQuestions.size(); j++) {
                // Paths are checked before the adapter gets the list. Rows bound before their
                // download ends show the not-downloaded state, and each finished download
                // refreshes them. j only labels logs.
                String filePath = SystemConstants.CACHE_DIR + syncQuestions.get(j).getQuestionImgUrlLocalMd5();
                if (!FileUtil.fileExists(filePath)) {
                    download(j, syncQuestions.get(j).getQuestionImgUrl(), filePath);
                }
            }

            // Copies the list into the adapter; because the beans are shared, later flag changes
            // need only a notifyDataSetChanged.
            mAdapter.notifyData(mQuestions);
        }

        // The rescan waits waitSeconds * 1000 ms, e.g. 3 gives 3000 ms. When waitSeconds is 0 or
        // less, nothing is rescanned.
        @Override
        public void onImageGenerateSuccess(OnlineHomeworkQuestionBean bean) {
            // 获取成功后应重新检测题目图片是否存在，拼好了会重新下载
            if (bean.getWaitSeconds() > 0) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Covers every question, not only the generated one; download skips paths
                        // already in progress, and files already on disk are not requested.
                        for (int j = 0; j < syncQuestions.size(); j++) {
                            String filePath = SystemConstants.CACHE_DIR + syncQuestions.get(j).getQuestionImgUrlLocalMd5();
                            if (!FileUtil.fileExists(filePath)) {
                                download(j, syncQuestions.get(j).getQuestionImgUrl(), filePath);
                            }
                        }
                    }
                }, bean.getWaitSeconds() * 1000);
            }
        }
    };

    class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder> {
        /**
         * Replaced as a whole by notifyData and read by every bind and click.
         */
        private ArrayList<HighFreMisQuestionBean> mArr = new ArrayList<>();

        public Adapter() {

        }

        /**
         * Clearing and copying means later adds to the passed list do not reach the rows until
         * this is called again.
         */
        public void notifyData(ArrayList<HighFreMisQuestionBean> arr) {
            this.mArr.clear();
            this.mArr.addAll(arr);
            notifyDataSetChanged();
        }

        @Override
        public HighFreMisHomeworkContent.Adapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Inflated with no parent.
            View view = View.inflate(context, R.layout.item_ui_h2_online_hfm_exercise_preview, null);
            return new ViewHolder(view);
        }

        /**
         * Returns null instead of throwing for a position past the end, and onBindViewHolder then
         * leaves that row as it is.
         */
        public HighFreMisQuestionBean getItem(int position) {
            if (mArr != null && mArr.size() > position) {
                return mArr.get(position);
            }
            return null;
        }

        /**
         * 返回内部的问题集合
         */
        public ArrayList<HighFreMisQuestionBean> getSendQuestion() {
            // Returns the adapter's own list, not a copy, so a caller's changes alter the rows
            // without any notify.
            return mArr;
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        @Override
        public void onBindViewHolder(final HighFreMisHomeworkContent.Adapter.ViewHolder viewHolder, final int position) {
            final HighFreMisQuestionBean model = getItem(position);

            if (model == null) {
                return;
            }

            // 是否是新的课时，若是则显示标题。否则不显示
            if (TextUtils.isEmpty(model.getTitle())) {
                viewHolder.titleLayout.setVisibility(View.GONE);
            } else {
                viewHolder.titleLayout.setVisibility(View.VISIBLE);
                viewHolder.title.setText(model.getTitle());
            }

            // 判断 最后一道题不显示虚线
            if (position < mArr.size() - 1) {
                viewHolder.bottomLineLayout.setVisibility(View.VISIBLE);
            } else {
                viewHolder.bottomLineLayout.setVisibility(View.GONE);
            }
            // These three views are hidden on every row of this preview.
            viewHolder.bottomLayout.setVisibility(View.GONE);
            String question_type_str = HomeworkUtil.getQuestionType(model.getType());
            // Numbers start at 1, so row 0 reads "1." followed by the type name from HomeworkUtil.
            viewHolder.questionType.setText((position + 1) + "." + question_type_str);
            viewHolder.contentLine.setVisibility(View.GONE);
            viewHolder.select.setVisibility(View.GONE);
            // One rotate animation instance is shared by all rows.
            viewHolder.loading.startAnimation(rotate);

            // Same path that download writes to.
            String filePath = SystemConstants.CACHE_DIR + model.getQuestionImgUrlLocalMd5();

            // Every row is reset to this default first, because recycled holders keep the
            // visibility set for their previous row.
            viewHolder.generator.setVisibility(View.GONE);
            viewHolder.question.setVisibility(View.GONE);
            viewHolder.loading_cover.setVisibility(View.VISIBLE);
            // Set by generator(). The first bind after the click clears the flag and shows the
            // spinner. Later binds fall through to the 404 flag and file checks.
            if (model.isRequestQenerate()) {  // 题还在生成
                model.setRequestQenerate(false);
                viewHolder.loading_cover.setVisibility(View.GONE);
                // 图片不存在，尝试向服务器获取题目切片
            } else if (model.isQuestionImgUrl404()) {
                viewHolder.generator.setVisibility(View.VISIBLE);
            } else if (FileUtil.fileExists(filePath)) {
                viewHolder.question.setVisibility(View.VISIBLE);
                // Decodes the whole file on the calling thread at each bind.
                Bitmap bm = BitmapFactory.decodeFile(filePath);
                ImageUtils.setImageEqualRatio(context, viewHolder.question, bm);
            } else {
                viewHolder.loading_cover.setVisibility(View.GONE);
            }

            // All three click targets open the same question; position is the one captured at bind
            // time, and gotoH5 checks it against the current size.
            viewHolder.loading_cover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoH5(position);
                }
            });

            viewHolder.question.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoH5(position);
                }
            });

            viewHolder.question_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoH5(position);
                }
            });

            viewHolder.generator.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    generator(model, viewHolder);
                }
            });
        }

        /**
         * Clears the 404 flag so later binds no longer show the button, sets the flag that the
         * next bind reads, and asks the server to build the image by questionId. The image itself
         * only arrives through the rescan in onImageGenerateSuccess.
         */
        private void generator(HighFreMisQuestionBean exercise, ViewHolder holder) {
            exercise.setQuestionImgUrl404(false);
            exercise.setRequestQenerate(true);
            mRequestMode.createImageGenerate(exercise.getQuestionId());
            holder.loading_cover.setVisibility(View.GONE);
            holder.generator.setVisibility(View.GONE);

            // Rebinds every row, so this row takes its generating branch at once.
            mAdapter.notifyDataSetChanged();
        }

        /**
         * WebView承载
         */
        private void gotoH5(int position) {
            // A position past the end of the list opens nothing.
            if (mArr.size() > position) {
                ExerciseH5Bean bean = new ExerciseH5Bean();
                bean.setQuestionId(mArr.get(position).getQuestionId());
                bean.setQuestionSubId(mArr.get(position).getQuestionSubId());
                bean.setIsShowRightAnswer(1);
                bean.setSubject(mSubject);
                bean.setUserId(userId);
                bean.setHomeworkType("1");
                // WebViewLandscapeActivity receives the bean under key_exercise_h5_bean, with 2
                // under key_intent_type.
                Intent intent = new Intent(context, WebViewLandscapeActivity.class);
                intent.putExtra("key_intent_type", 2);
                intent.putExtra("key_exercise_h5_bean", bean);
                startActivity(intent);
            }
        }

        @Override
        public int getItemCount() {
            // Returns 0 rather than throwing when the list is null.
            if (mArr == null) {
                return 0;
            }
            return mArr.size();
        }

        /**
         * Looks up each row view once, when the holder is created, so binds never search the view
         * tree.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            // title
            private View titleLayout;
            private TextView title;
            private ImageLoadingView loadImg;
            private TextView questionType;
            private TextView select;
            private LinearLayout bottomLineLayout;
            private RelativeLayout bottomLayout;
            private RelativeLayout imageLayout;
            private View contentLine;
            ImageView question;
            ImageView loading;
            View loading_cover;
            ImageView generator;
            View question_layout;


            public ViewHolder(View view) {
                super(view);

                titleLayout = view.findViewById(R.id.title_layout);
                title = (TextView) view.findViewById(R.id.title);
                loadImg = (ImageLoadingView) view.findViewById(R.id.load_img);
                questionType = (TextView) view.findViewById(R.id.question_type);
                select = (TextView) view.findViewById(R.id.select);
                bottomLineLayout = (LinearLayout) view.findViewById(R.id.bottom_line_layout);
                bottomLayout = (RelativeLayout) view.findViewById(R.id.bottom_layout);
                imageLayout = (RelativeLayout) view.findViewById(R.id.image_layout);
                contentLine = view.findViewById(R.id.content_line);
                question = (ImageView) view.findViewById(R.id.question);
                loading = (ImageView) view.findViewById(R.id.loading);
                loading_cover = view.findViewById(R.id.loading_cover);
                generator = (ImageView) view.findViewById(R.id.generator);
                question_layout = view.findViewById(R.id.question_layout);
            }
        }

        /**
         * One full turn around the centre of the view it is started on.
         */
        private Animation rotate = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF,
                0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);

        {
            // Set up in an instance initializer, so the shared animation is configured once per
            // adapter: linear speed, 2000 ms per turn, repeating forever, keeping its end state,
            // starting after a 10 ms delay.
            rotate.setInterpolator(new LinearInterpolator());// 不停顿
            rotate.setDuration(2000);// 设置动画持续时间
            rotate.setRepeatCount(Animation.INFINITE);
            rotate.setFillAfter(true);
            rotate.setStartOffset(10);// 执行前的等待时间
        }
    }
}
