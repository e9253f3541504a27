/*
 * Lists the wrong questions of one homework so a teacher can record audio explanations, remove
 * them and send them to the students who answered wrongly. initData reads the homework id and type
 * from the intent and requests the questions through RequestMode, and the ResponseMode callbacks
 * copy them into mQuestions. Each callback derives a local cache file name for every question
 * image, starts downloads for missing files and hands the list to the adapter. Rows decode cached
 * images, offer image generation after a 404 and open the recording screen once microphone
 * permission is granted. Returning from that screen with RESULT_OK requests the list again for
 * types "1" and "8".
 */
package com.up360.teacher.android.activity.ui.homework2.online;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.MD5Util;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.adapter.AdapterBase;
import com.up360.teacher.android.activity.popup.ToastPopupWindow;
import com.up360.teacher.android.activity.ui.PermissionBaseActivity;
import com.up360.teacher.android.activity.ui.hometoschool.AudioPlayerPopup;
import com.up360.teacher.android.activity.view.PromptDialog;
import com.up360.teacher.android.bean.ExerciseBean;
import com.up360.teacher.android.bean.OnlineHomeworkQuestionBean;
import com.up360.teacher.android.bean.OnlineHomeworkWrongExercisesBean;
import com.up360.teacher.android.bean.RewardBean;
import com.up360.teacher.android.config.SystemConstants;
import com.up360.teacher.android.network.RequestMode;
import com.up360.teacher.android.network.ResponseMode;
import com.up360.teacher.android.utils.DesUtils;
import com.up360.teacher.android.utils.FileUtil;
import com.up360.teacher.android.utils.ImageUtils;
import com.up360.teacher.android.utils.ToastUtil;
import com.up360.teacher.android.utils.UPUtility;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for one homework's wrong questions: the list, the count of explained questions and the
 * send button all follow mQuestions and each question's explain id.
 */
public class WrongExercisesActivity extends PermissionBaseActivity implements View.OnClickListener{

    private WrongExerciseAdapter mAdapter;
    /**
     * Passed to the recording screen when it is started and matched in onActivityResult, so a
     * successful recording requests the list again.
     */
    private final int REQUEST_CODE_EXPOUND=1;
    /**
     * Backing list shared by the adapter, the counters and the download callbacks; an explain id
     * of 0 on an item means it has no explanation.
     */
    private ArrayList<ExerciseBean> mQuestions=new ArrayList<>();
    /**
     * A synchronized view over mQuestions itself, not a copy, so items added or cleared through
     * either name are seen through both; the download and retry loops read through this view.
     */
    private List<ExerciseBean> syncQuestions = Collections.synchronizedList(mQuestions);
    /**
     * Cache paths whose download has started and not yet finished.
     */
    private Set<String> mDownloadingPaths = Collections.synchronizedSet(new HashSet<String>());
    /**
     * Plays explanation audio over the main layout and is closed in onPause so playback does not
     * continue off screen.
     */
    private AudioPlayerPopup mAudioPlayerPopup;
    /**
     * Shows the reward after a send; its timeout listener closes the activity.
     */
    private ToastPopupWindow mToast;

    @ViewInject(R.id.wrong_exercises)
    private ListView lvWrongExercises;

    @ViewInject(R.id.expound_count)
    private TextView tvExpoundCount;

    @ViewInject(R.id.send)
    private View btnSend;

    @ViewInject(R.id.no_wrong_exercise)
    private View vNoWrongExercise;

    @ViewInject(R.id.loading_cover)
    private View vLoadingCover;

    @ViewInject(R.id.bottom_layout)
    private View bBottomLayout;

    @ViewInject(R.id.main_layout)
    private View mMainView;
    private long mHomeworkId;
    private String mHomeworkType;
    private RequestMode mRequestMode;
    /**
     * Last response received; the remove dialog reads its send flag to decide whether a removal
     * needs a server request.
     */
    private OnlineHomeworkWrongExercisesBean mWrongExercises;
    /**
     * Question whose record button was tapped, kept across the permission request and read in
     * grantedMicrophonePermission.
     */
    private ExerciseBean mExerciseToExpound;
    /**
     * Explain id of the last removal sent to the server; onRemoveWrongExerciseExplain clears the
     * question carrying this id.
     */
    private long removedExplainId=0;
    
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_h2_online_wrong_exercises);
        // Fills the @ViewInject fields from the layout just set, so it must follow setContentView
        // and come before any code that touches those views.
        ViewUtils.inject(this);
        init();
    }

    @Override
    protected void loadViewLayout(){
        setTitleText("学生错题");
        mAudioPlayerPopup=new AudioPlayerPopup(mMainView,context);
        mToast=new ToastPopupWindow(context);
        // After a successful send this toast is shown, and when it times out the whole screen
        // finishes.
        mToast.setListener(new ToastPopupWindow.Listener() {
            @Override
            public void showTimeout() {
                finish();
            }
        });
    }

    @Override
    protected void setListener(){
        btnSend.setOnClickListener(this);
    }

    /**
     * Packs the id and type under the keys that initData reads back.
     */
    public static void start(Activity context,long homeworkId,String homeworkType){
        Bundle bundle=new Bundle();
        bundle.putLong("homework_id", homeworkId);
        bundle.putString("homework_type",homeworkType);
        Intent intent = new Intent(context,WrongExercisesActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        Bundle bundle=getIntent().getExtras();
        // Without extras the id stays 0, no request is made and the loading cover stays up.
        if(bundle!=null){
            mHomeworkId=bundle.getLong("homework_id");
            mHomeworkType=bundle.getString("homework_type");
        }
        mAdapter =new WrongExerciseAdapter(context);
        // A blank 49 dp footer leaves room after the last row; it is added before setAdapter,
        // which older platform versions require for footers.
        View footer=new View(context);
        footer.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,DesUtils.dip2px(context,49)));
        lvWrongExercises.addFooterView(footer);
        lvWrongExercises.setAdapter(mAdapter);
        // All responses for this screen come back through aResponseMode below.
        mRequestMode=new RequestMode(context,aResponseMode);
        // Type "1" asks for general wrong questions, "7" for the Chinese word variant and "8" for
        // the microlecture variant; any other type sends no request.
        if(mHomeworkId!=0){
            if("1".equals(mHomeworkType))
                mRequestMode.getWrongQuestions(mHomeworkId);
            else if("7".equals(mHomeworkType))
                mRequestMode.getChineseWordWrongQuestions(mHomeworkId);
            else if("8".equals(mHomeworkType)||"8".equals(mHomeworkType))
                mRequestMode.getMicrolectureWrongQuestions(mHomeworkId);
        }
    }

    @Override
    public void onClick(View view) {
        if(view.getId()==R.id.send){
            // Only questions with a nonzero explain id carry an explanation, so only those are
            // offered for sending.
            ArrayList<ExerciseBean> filterQuestions=new ArrayList<>();
            for(int i=0;i<mQuestions.size();i++){
                if(mQuestions.get(i).getExplainId()!=0){
                    filterQuestions.add(mQuestions.get(i));
                }
            }
            // With nothing explained a toast is shown and no dialog opens.
            if(filterQuestions.size()==0){
                ToastUtil.show(context,"无讲解可发!");
            }else{
                showSendPromptDialog(filterQuestions);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode,resultCode,data);
        // Only a result from the recording screen started with REQUEST_CODE_EXPOUND is handled
        // here.
        if(requestCode==REQUEST_CODE_EXPOUND){
            if(resultCode==Activity.RESULT_OK) {
                if ("1".equals(mHomeworkType))
                    mRequestMode.getWrongQuestions(mHomeworkId);
                else if ("8".equals(mHomeworkType) || "8".equals(mHomeworkType))
                    mRequestMode.getMicrolectureWrongQuestions(mHomeworkId);
            }
        }
    }

    /**
     * Response callbacks; each list callback replaces mQuestions and rebuilds the counters and
     * image downloads from scratch.
     */
    private ResponseMode aResponseMode= new ResponseMode(){

        @Override
        public void onGetWrongExercises(OnlineHomeworkWrongExercisesBean wrongExercisesResult) {
            mWrongExercises=wrongExercisesResult;
            vLoadingCover.setVisibility(View.GONE);
            // On an empty result only the title and the empty view change; mQuestions and the
            // adapter keep whatever they held before.
            if(wrongExercisesResult.getWrongQuestions().size()==0){
                setTitleText("学生错题（0题）");
                vNoWrongExercise.setVisibility(View.VISIBLE);
            }else{
                mQuestions.clear();
                mQuestions.addAll(wrongExercisesResult.getWrongQuestions());
                setTitleText("学生错题（"+mQuestions.size()+"题）");
                vNoWrongExercise.setVisibility(View.GONE);
                boolean isExplainable=true;
                // A send flag of "1" disables recording on every question and hides the bottom bar
                // with the send button.
                if("1".equals(wrongExercisesResult.getExplainSendFlag())){
                    isExplainable=false;
                    bBottomLayout.setVisibility(View.GONE);
                }else{
                    bBottomLayout.setVisibility(View.VISIBLE);
                }
                // Counts questions that already have an explanation, for the counter text and the
                // send button.
                int explainCount=0;
                for(int i=0;i<mQuestions.size();i++){
                    mQuestions.get(i).setExplainenable(isExplainable);
                    if(mQuestions.get(i).getExplainId()!=0)
                        explainCount++;
                    /**Q:本地图片名处理*/
                    String picName=mQuestions.get(i).getQuestionImg();
                    // The cache name is the MD5 of the full image address plus its last four
                    // characters, so an address ending in "q.png" gives the digest followed by
                    // ".png"; addresses shorter than four characters are not handled here.
                    String ext=picName.substring(picName.length()-4);
                    picName = MD5Util.stringToMD5(picName)+ext;
                    mQuestions.get(i).setQuestionImgLocalMd5(picName);
                }
                // Starts a download for every question whose cached image is missing; download
                // itself skips paths already in progress.
                for (int i = 0; i < syncQuestions.size(); i++) {
                    String picName = SystemConstants.CACHE_DIR+syncQuestions.get(i).getQuestionImgLocalMd5();
                    if (!FileUtil.fileExists(picName)) {
                        final int location = i;
                        final String questionImgURL=syncQuestions.get(i).getQuestionImg();
                        download(location,questionImgURL,picName);
                    }
                }
                // The adapter is filled after the cache names are set, because each row builds its
                // file path from them.
                mAdapter.clearTo(mQuestions);
                if(explainCount>0){
                    btnSend.setVisibility(View.VISIBLE);
                }else{
                    btnSend.setVisibility(View.GONE);
                }
                // Renders the counter with the number in bold and larger type through
                // Html.fromHtml.
                tvExpoundCount.setText(Html.fromHtml("已讲解&nbsp;<b><big>"+explainCount+"</big></b>&nbsp;题"));
                // The matched-history toast appears at most once per homework, since a shared
                // preference keyed by the homework id is set to true after it is shown.
                if(wrongExercisesResult.getExplainMatchCnt()>0&&!mSPU.getBooleanValues(String.valueOf(mHomeworkId),false)){
                    ToastUtil.show(context,"已为您匹配历史讲解");
                    mSPU.putBooleanValues(String.valueOf(mHomeworkId),true);
                }
            }
        }

        @Override
        public void onGetChineseWordWrongQuestions(OnlineHomeworkWrongExercisesBean wrongExercisesResult) {
            // Same flow as above but reading getQuestions, with recording disabled for every
            // question, no explain counter and the bottom bar always hidden.
            mWrongExercises = wrongExercisesResult;
            vLoadingCover.setVisibility(View.GONE);
            mQuestions.clear();
            mQuestions.addAll(wrongExercisesResult.getQuestions());
            // When empty only the empty view is shown; the title keeps its previous text.
            if (mQuestions.size() == 0) {
                vNoWrongExercise.setVisibility(View.VISIBLE);
            } else {
                setTitleText("学生错题（" + mQuestions.size() + "题）");
                vNoWrongExercise.setVisibility(View.GONE);
                for (int i = 0; i < mQuestions.size(); i++) {
                    mQuestions.get(i).setExplainenable(false);
                    /**Q:本地图片名处理*/
                    String picName = mQuestions.get(i).getQuestionImg();
                    String ext = picName.substring(picName.length() - 4);
                    picName = MD5Util.stringToMD5(picName) + ext;
                    mQuestions.get(i).setQuestionImgLocalMd5(picName);
                }
                for (int i = 0; i < syncQuestions.size(); i++) {
                    String picName = SystemConstants.CACHE_DIR + syncQuestions.get(i).getQuestionImgLocalMd5();
                    if (!FileUtil.fileExists(picName)) {
                        final int location = i;
                        final String questionImgURL = syncQuestions.get(i).getQuestionImg();
                        download(location, questionImgURL, picName);
                    }
                }
                mAdapter.clearTo(mQuestions);
                bBottomLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public void onGetMicrolectureWrongQuestions(OnlineHomeworkWrongExercisesBean wrongExercisesResult) {
            mWrongExercises=wrongExercisesResult;
            vLoadingCover.setVisibility(View.GONE);
            // Unlike the first callback this one also treats a null question list as empty.
            if(wrongExercisesResult.getQuestions() == null || wrongExercisesResult.getQuestions().size() == 0){
                vNoWrongExercise.setVisibility(View.VISIBLE);
            }else{
                mQuestions.clear();
                mQuestions.addAll(wrongExercisesResult.getQuestions());
                setTitleText("学生错题（"+mQuestions.size()+"题）");
                vNoWrongExercise.setVisibility(View.GONE);
                boolean isExplainable=true;
                if("1".equals(wrongExercisesResult.getExplainSendFlag())){
                    isExplainable=false;
                    bBottomLayout.setVisibility(View.GONE);
                }else{
                    bBottomLayout.setVisibility(View.VISIBLE);
                }
                int explainCount=0;
                // Same per-question pass as in onGetWrongExercises: sets recording on or off,
                // counts explanations and derives cache names.
                for(int i=0;i<mQuestions.size();i++){
                    mQuestions.get(i).setExplainenable(isExplainable);
                    if(mQuestions.get(i).getExplainId()!=0)
                        explainCount++;
                    /**Q:本地图片名处理*/
                    String picName=mQuestions.get(i).getQuestionImg();
                    String ext=picName.substring(picName.length()-4);
                    picName = MD5Util.stringToMD5(picName)+ext;
                    mQuestions.get(i).setQuestionImgLocalMd5(picName);
                }
                for (int i = 0; i < syncQuestions.size(); i++) {
                    String picName = SystemConstants.CACHE_DIR+syncQuestions.get(i).getQuestionImgLocalMd5();
                    if (!FileUtil.fileExists(picName)) {
                        final int location = i;
                        final String questionImgURL=syncQuestions.get(i).getQuestionImg();
                        download(location,questionImgURL,picName);
                    }
                }
                mAdapter.clearTo(mQuestions);
                if(explainCount>0){
                    btnSend.setVisibility(View.VISIBLE);
                }else{
                    btnSend.setVisibility(View.GONE);
                }
                tvExpoundCount.setText(Html.fromHtml("已讲解&nbsp;<b><big>"+explainCount+"</big></b>&nbsp;题"));
                if(wrongExercisesResult.getExplainMatchCnt()>0&&!mSPU.getBooleanValues(String.valueOf(mHomeworkId),false)){
                    ToastUtil.show(context,"已为您匹配历史讲解");
                    mSPU.putBooleanValues(String.valueOf(mHomeworkId),true);
                }
            }
        }

        @Override
        public void onSendWrongExerciseExplain(RewardBean reward) {
            // No toast is shown when the reward or its inner reward is null, so the timeout that
            // closes the screen never fires in that case.
            if(reward!=null&&reward.getReward()!=null){
                mToast.setText("发送成功\n"+reward.getReward().getXbean()+"向上豆 +"+reward.getReward().getSunshine()+"阳光值");
                mToast.showAtLocation(mMainView,Gravity.CENTER,0,0);
            }
        }

        @Override
        public void onRemoveWrongExerciseExplain(boolean success) {
            if(success){
                // Recounts from scratch: each nonzero id adds one and the removed id is then set
                // to 0 and subtracted again; ids 5, 7 and 0 with 7 removed count 2, then 1.
                int explainCount=0;
                for(int i=0;i<mQuestions.size();i++){
                    if(mQuestions.get(i).getExplainId()!=0)
                        explainCount++;
                    if(mQuestions.get(i).getExplainId()==removedExplainId){
                        mQuestions.get(i).setExplainId(0);
                        explainCount--;
                    }
                }
                if(explainCount>0){
                    btnSend.setVisibility(View.VISIBLE);
                }else{
                    btnSend.setVisibility(View.GONE);
                }
                tvExpoundCount.setText(Html.fromHtml("已讲解&nbsp;<b><big>"+explainCount+"</big></b>&nbsp;题"));
                // Redraws rows so the removed question shows its record button again if recording
                // is enabled.
                mAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onImageGenerateSuccess(OnlineHomeworkQuestionBean question) {
            // The server reports how long generation takes; after that many seconds (3 gives 3000
            // ms) every still-missing image is downloaded again, and a wait of 0 or less schedules
            // nothing.
            if(question.getWaitSeconds()>0){
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < syncQuestions.size(); i++) {

                            String picName = SystemConstants.CACHE_DIR+syncQuestions.get(i).getQuestionImgLocalMd5();
                            if (!FileUtil.fileExists(picName)) {
                                final int location = i;
                                final String questionImgURL=syncQuestions.get(i).getQuestionImg();
                                download(location,questionImgURL,picName);
                            }
                        }
                    }
                },question.getWaitSeconds()*1000);
            }
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // Stops any explanation audio when the screen leaves the foreground.
        mAudioPlayerPopup.close();
    }

    /**
     * Builds one row per wrong question: image state, wrong rate, wrong-student count, answer
     * distribution and the record or play controls.
     */
    class WrongExerciseAdapter extends AdapterBase<ExerciseBean> {
        private Animation rotate;
        public WrongExerciseAdapter(Context context) {
            super(context);
            // One endless rotation about the view's center, one turn per 2000 ms at even speed,
            // shared by the loading spinner of every row.
            rotate = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                    0.5f);
            rotate.setInterpolator(new LinearInterpolator());
            rotate.setDuration(2000);
            rotate.setRepeatCount(Animation.INFINITE);
            rotate.setFillAfter(true);
            rotate.setStartOffset(10);
        }

        @Override
        protected View getExView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are reused, so the holder caches the child views and each row's own
            // distribution grid adapter.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_ui_h2_online_wrong_exercise, null);
                holder.topLine = convertView.findViewById(R.id.top_line);
                holder.wrong_rate = (TextView) convertView.findViewById(R.id.wrong_rate);
                holder.wrong_students = (TextView) convertView.findViewById(R.id.wrong_students);
                holder.question = (ImageView) convertView.findViewById(R.id.question);
                holder.loading = (ImageView) convertView.findViewById(R.id.loading);
                holder.loading_cover = convertView.findViewById(R.id.loading_cover);
                holder.generator = (ImageView) convertView.findViewById(R.id.generator);
                holder.record = convertView.findViewById(R.id.record);
                holder.audio=(AudioShowView)convertView.findViewById(R.id.audio);
                holder.distribution = (GridView) convertView.findViewById(R.id.distribution);
                holder.adapter = new DistributionAdapter(context);
                holder.distribution.setAdapter(holder.adapter);
                holder.wrong_students_layout = convertView.findViewById(R.id.wrong_students_layout);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Resets the image area to its default state because a reused row may still show
            // another question's image or generate button.
            holder.loading.startAnimation(rotate);
            holder.generator.setVisibility(View.GONE);
            holder.question.setVisibility(View.GONE);
            holder.loading_cover.setVisibility(View.VISIBLE);
            final ExerciseBean exercise=getItem(position);
            /**Q:错误率*/
            holder.wrong_rate.setText(new BigDecimal(String.valueOf(exercise.getWrongRate())).multiply(BigDecimal.valueOf(100)).intValue()+"%");
            holder.wrong_students.setText(String.format("%d人",exercise.getQuestionSubWrongCnt()));

            // Same path the download callbacks check, so a finished download shows up on the next
            // redraw.
            final String picName = SystemConstants.CACHE_DIR+exercise.getQuestionImgLocalMd5();
            // A local copy that the generate click listener can capture.
            ViewHolder mHolder=holder;

            // Four states are checked in this order. A pending generate request clears its flag
            // and shows the spinner once. A 404 shows the generate button. A cached file is decoded
            // and shown. Otherwise the loading cover is hidden, so the spinner shows.
            if(exercise.isRequestQenerate()){
                exercise.setRequestQenerate(false);
                holder.loading_cover.setVisibility(View.GONE);
            }else if(exercise.isQuestionImg404()){
                holder.generator.setVisibility(View.VISIBLE);
            }else if (FileUtil.fileExists(picName)) {
                holder.question.setVisibility(View.VISIBLE);
                Bitmap bitmap = BitmapFactory.decodeFile(picName);
                ImageUtils.setImageEqualRatio(context, holder.question, bitmap);
            }else{
                holder.loading_cover.setVisibility(View.GONE);
            }

            // Listeners are set on every bind so a reused row acts on the question it now shows.
            holder.generator.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    generator(exercise,mHolder);
                }
            });
            // Recording needs the microphone; the chosen question is stored first because the
            // permission result arrives later.
            holder.record.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //录音
                    mExerciseToExpound=exercise;
                    requestMicrophonePermission();

                }
            });

            holder.wrong_students_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the student breakdown for this homework, question and sub-question.
                    StudentDistributionActivity.start(context,mHomeworkId,exercise.getQuestionId(),exercise.getQuestionSubId());
                }
            });
            ArrayList<String> distribution=new ArrayList<>();
            // The distribution is a JSON object mapping an answer key to a student count, such as
            // {"A":3,"B":0,"noChoice":1}, which gives entries for A and for no choice; keys with a
            // count of 0 are skipped.
            if(exercise!=null&&!TextUtils.isEmpty(exercise.getAnswerDistribution())){
                try {
                    JSONObject answerDistribution=new JSONObject(exercise.getAnswerDistribution());
                    Iterator iterator = answerDistribution.keys();
                    String key = null;
                    while (iterator.hasNext()) {
                        key = (String)iterator.next();
                        if(answerDistribution.getInt(key)>0){
                            if("noChoice".equals(key))
                                distribution.add("未选: "+answerDistribution.getInt(key)+"人");
                            else
                                distribution.add("选"+key +": "+answerDistribution.getInt(key)+"人");
                        }
                    }
                } catch (JSONException e) {
                    // On a parse error the entries gathered before it are kept and still shown.
                    e.printStackTrace();
                }
            }
            if(distribution.size()>0){
                holder.adapter.clearTo(distribution);
                holder.distribution.setVisibility(View.VISIBLE);
                // Sizes the grid to all its children because a grid inside a list row does not
                // scroll on its own.
                UPUtility.setGridViewHeightBasedOnChildren(holder.distribution,2);
            }else{
                holder.distribution.setVisibility(View.GONE);
            }

            // Audio controls appear only when an explanation exists and has an audio path;
            // otherwise the record button depends on whether recording is enabled.
            if(exercise.getExplainId()!=0&&!TextUtils.isEmpty(exercise.getAudioPath())){
                /**Q:录音*/
                holder.audio.setVisibility(View.VISIBLE);
                holder.audio.setAudioPath(exercise.getAudioPath(),exercise.getAudioLength(),exercise.getStatus());
                holder.record.setVisibility(View.GONE);
                holder.audio.setListener(new AudioShowView.Listener() {
                    @Override
                    public void onPlay(String url,int duration) {
                        //播放
                        mAudioPlayerPopup.play(url,duration);
                    }

                    @Override
                    public void onRemove() {
                        // Removal goes through a confirmation dialog and does not take effect on
                        // the tap itself.
                        showRemovePromptDialog(exercise);
                    }
                });
            }else{
                holder.audio.setVisibility(View.GONE);
                if(exercise.isExplainenable()){
                    holder.record.setVisibility(View.VISIBLE);
                }else{
                    holder.record.setVisibility(View.GONE);
                }
            }
            // The divider above the row is hidden for the first row only.
            if(position==0){
                holder.topLine.setVisibility(View.GONE);
            }else{
                holder.topLine.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        /**
         * Clears the 404 state, asks the server to generate the image and flags the question so
         * the next bind shows the spinner once; the later generate response schedules the download
         * again.
         */
        private void generator(ExerciseBean exercise,ViewHolder holder){
            exercise.setQuestionImg404(false);
            mRequestMode.createImageGenerate(exercise.getQuestionId());
            exercise.setRequestQenerate(true);
            // Hiding the cover and the button here shows the spinner at once, without waiting for
            // a redraw.
            holder.loading_cover.setVisibility(View.GONE);
            holder.generator.setVisibility(View.GONE);
        }

        class ViewHolder {
            View topLine;
            TextView wrong_rate;
            TextView wrong_students;
            ImageView question;
            ImageView loading;
            View loading_cover;
            ImageView generator;
            View record;
            AudioShowView audio;
            GridView distribution;
            DistributionAdapter adapter;
            View wrong_students_layout;
        }
    }

    /**
     * Confirms sending every explained question; the send action is on the negative button and
     * continuing to explain is on the positive one.
     */
    private void showSendPromptDialog(final ArrayList<ExerciseBean> exercises) {
        PromptDialog.Builder builder = new PromptDialog.Builder(context);
        View layout = inflater.inflate(R.layout.dialog_prompt_content_35_20, null);
        TextView msg_tv= (TextView)layout.findViewById(R.id.msg);
        msg_tv.setText("您确定要发送给答错的学生？每次练习限发送1次");
        builder.setContentView(layout);
        builder.setNegativeButton("发送", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                mRequestMode.sendWrongExercisesExplain(mHomeworkId,exercises);
                // The bottom bar is hidden as soon as the request is issued, before any response
                // arrives.
                bBottomLayout.setVisibility(View.GONE);
            }
        },1);
        builder.setPositiveButton("继续讲解", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        },2);
        PromptDialog promptDialog = builder.create();
        // A dialog is not shown on a finishing or destroyed activity; isDestroyed exists only from
        // API 17, hence the version check.
        if (context.isFinishing()) {
            return;
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN && context.isDestroyed()) {
            return;
        }
        promptDialog.show();
    }

    /**
     * Confirms removing one explanation; what happens depends on the explanation's status and the
     * homework's send flag.
     */
    private void showRemovePromptDialog(final ExerciseBean exercise) {
        PromptDialog.Builder builder = new PromptDialog.Builder(context);
        View layout = inflater.inflate(R.layout.dialog_prompt_content_35_20, null);
        TextView msg_tv= (TextView)layout.findViewById(R.id.msg);
        msg_tv.setText("您确定要删除该错题的讲解？");
        builder.setContentView(layout);
        builder.setNegativeButton("删除", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Status "0" always asks the server to remove it and records the id for the
                // response callback.
                if("0".equals(exercise.getStatus())){
                    mRequestMode.removeWrongExerciseExplain(mHomeworkId,exercise.getQuestionId(),exercise.getQuestionSubId(),exercise.getExplainId());
                    removedExplainId = exercise.getExplainId();
                }else if("1".equals(exercise.getStatus())){
                    // Status "1" before sending is only cleared in the list and counters, with no
                    // server request; after sending it goes to the server like status "0". Any
                    // other status does nothing.
                    if(!"1".equals(mWrongExercises.getExplainSendFlag())){
                        for(int i=0;i<mQuestions.size();i++){
                            if(exercise.getExplainId()==mQuestions.get(i).getExplainId()){
                                mQuestions.get(i).setExplainId(0);
                                break;
                            }
                        }
                        int explainCount=0;
                        for(int i=0;i<mQuestions.size();i++){
                            if(mQuestions.get(i).getExplainId()!=0)
                                explainCount++;
                        }
                        if(explainCount>0){
                            btnSend.setVisibility(View.VISIBLE);
                        }else{
                            btnSend.setVisibility(View.GONE);
                        }
                        tvExpoundCount.setText(Html.fromHtml("已讲解&nbsp;<b><big>"+explainCount+"</big></b>&nbsp;题"));
                        mAdapter.notifyDataSetChanged();
                        return;
                    }
                    mRequestMode.removeWrongExerciseExplain(mHomeworkId,exercise.getQuestionId(),exercise.getQuestionSubId(),exercise.getExplainId());
                    removedExplainId = exercise.getExplainId();
                }
            }
        },1);
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        },2);
        PromptDialog promptDialog = builder.create();
        if (context.isFinishing()) {
            return;
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN && context.isDestroyed()) {
            return;
        }
        promptDialog.show();
    }

    /**
     * Downloads one question image to its cache path; the position is used only in the failure
     * log.
     */
    private void download(final int position,String questionImgURL,final String localPath){
        // Adding to the in-progress set fails when the path is already downloading, so each path
        // has at most one download running.
        if (!mDownloadingPaths.add(localPath)) {
            return;
        }
        // A file left at the path is deleted before the new download starts.
        if (FileUtil.fileExists(localPath)) {
            FileUtil.delFile(localPath);
        }
        HttpUtils utils  = new HttpUtils();
        utils.download(questionImgURL, localPath, new RequestCallBack<File>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                // The path leaves the in-progress set on both success and failure, so a later pass
                // can retry it; a redraw then decodes the new file.
                mDownloadingPaths.remove(localPath);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                mDownloadingPaths.remove(localPath);
                UPUtility.loge("qtrace","["+position+"]onFailure");
                // Only a 404 marks the items cached under this path. The adapter then shows the
                // generate button for them, and any other failure leaves the rows unchanged.
                if (e.getExceptionCode() == 404) {
                    for (int i = 0; i < syncQuestions.size(); i++) {
                        if (localPath.equals(SystemConstants.CACHE_DIR+syncQuestions.get(i).getQuestionImgLocalMd5())) {
                            syncQuestions.get(i).setQuestionImg404(true);
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void requestMicrophonePermission() {
        // The outcome arrives in grantedMicrophonePermission below.
        microphoneTask();
    }

    @Override
    protected void grantedMicrophonePermission(int status) {
        super.grantedMicrophonePermission(status);
        // Status 1 opens the recording screen for the stored question, expecting a result under
        // REQUEST_CODE_EXPOUND; any other status only shows a toast.
        if(status==1){
            WrongExerciseExpoundActivity.start(this,mExerciseToExpound,mHomeworkId,mHomeworkType,REQUEST_CODE_EXPOUND);
        }else{
            ToastUtil.show(context, "需要使用麦克风权限才能使用录音功能");
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        // No messages are handled here; the handler is used only to post the delayed download
        // retry.
        return false;
    }
}
