/*
 * Shows a teacher a class's report on one homework and lets them share chosen parts of it. A
 * caller opens the screen through start with a homework id and a class id, and initData requests
 * the report with them. The response callback passes the bean to parseReportBean, which fills the
 * header and then binds each student list to its section, returning one CheckBox per section that
 * has students. Those CheckBoxes decide which modules shareReport sends to the server. Their
 * states are copied into boolean fields before the voice picker opens and put back when the report
 * is fetched again on return.
 */
package com.up360.teacher.android.activity.ui.homework2.report;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.view.EmptyView;
import com.up360.teacher.android.activity.view.HexagonImageView;
import com.up360.teacher.android.activity.view.RoundAngleTextView;
import com.up360.teacher.android.activity.view.UPShareView;
import com.up360.teacher.android.bean.HomeworkReportBean;
import com.up360.teacher.android.bean.HomeworkReportUsrInfoBean;
import com.up360.teacher.android.bean.HomeworkShareBean;
import com.up360.teacher.android.bean.ShareBean;
import com.up360.teacher.android.config.SystemConstants;
import com.up360.teacher.android.network.RequestMode;
import com.up360.teacher.android.network.ResponseMode;
import com.up360.teacher.android.utils.DesUtils;
import com.up360.teacher.android.utils.OperationUtil;
import com.up360.teacher.android.utils.ToastUtil;

import java.util.List;

/**
 * 作业报告
 */
public class HomeworkReportActivity extends BaseActivity implements View.OnClickListener {
    //作业相关信息
    private long classId;//班级id
    private long homeworkId;//作业id
    /**
     * Set only once a report with enough completions arrives; the share callback reads its type
     * name and homework name to build the share title.
     */
    private HomeworkReportBean.HomeworkReportInfoBean reportInfoBean;//作业报告信息
    /**
     * Type code taken from the report; it picks the header layout, section titles, tips and
     * analytics event, so it must be set before any bind method runs.
     */
    private String homeworkType;
    //作业报告的类型
    private static final int REPORT_TYPE_NOT_COMPLETE = 1;//未完成
    private static final int REPORT_TYPE_UNCORRECT = 2;//未订正
    private static final int REPORT_TYPE_FIRST_LEVEL = 4;//第1档
    private static final int REPORT_TYPE_SECOND_LEVEL = 5;//第2档
    private static final int REPORT_TYPE_STUDY_STAR = 3;//学习之星
    private static final int REPORT_TYPE_POSITIVE_STAR = 6;//积极之星
    private static final int REPORT_TYPE_VOICE = 7;//精彩语音
    //最多收缩8条
    private static final int EXPAND_COUNT = 8;
    //第一档的Title，根据类型有所区别
    private static final String FIRST_LEVEL_TITLE_READ = "优秀：";
    private static final String FIRST_LEVEL_TITLE_OTHER = "100分：";
    //第二档title
    private static final String SECOND_LEVEL_TITLE_READ = "良好：";
    private static final String SECOND_LEVEL_TITLE_OTHER = "90分以上：";
    //启动tag
    private static final String EXTRA_REPORT_CLASSID = "extra_report_classid";
    private static final String EXTRA_REPORT_HOMEWORKID = "extra_report_homeworkid";
    //启动显示Activity
    public static void start(Context context, long homeworkId, long classId) {
        // Both ids are stored as longs; initData treats a missing or non-positive value as a
        // reason to close the screen.
        Intent intent = new Intent(context, HomeworkReportActivity.class);
        intent.putExtra(EXTRA_REPORT_CLASSID, classId);
        intent.putExtra(EXTRA_REPORT_HOMEWORKID, homeworkId);
        context.startActivity(intent);
    }

    //报告基础信息布局root
    @ViewInject(R.id.ll_hw_report_head_normal)
    private LinearLayout llHeadNormal;
    //心算布局
    @ViewInject(R.id.ll_hw_report_head_mental)
    private LinearLayout llHeadMental;
    //心算的平均分
    @ViewInject(R.id.tv_hw_report_mental_averagescore)
    private TextView tvMentalAverageScore;
    //心算的平均时间
    @ViewInject(R.id.tv_hw_report_mental_averagetime)
    private TextView tvMentalAverageTime;
    //心算的最高分
    @ViewInject(R.id.tv_hw_report_mental_maxscore)
    private TextView tvMentalMaxScore;
    //心算的最快用时
    @ViewInject(R.id.tv_hw_report_mental_mintime)
    private TextView tvMentalMinTime;
    //普通作业的平均分
    @ViewInject(R.id.tv_hw_report_normal_average)
    private TextView tvNormalAverage;
    //普通作业的最高分
    @ViewInject(R.id.tv_hw_report_normal_max)
    private TextView tvNormalMax;
    //有人有详情的root
    @ViewInject(R.id.ll_hw_report_detail)
    private LinearLayout llReportDetail;
    //没有数据的布局
    @ViewInject(R.id.ev_hw_report)
    private EmptyView evReport;
    //有人有数据的布局
    @ViewInject(R.id.sv_hw_report)
    private ScrollView svReport;
    //请求数据Mode
    private RequestMode reportReqMode;
    //分享Button
    @ViewInject(R.id.ratv_hw_report_share)
    private RoundAngleTextView ratvShare;
    //分享的Title
    private String shareTitle = "的练习报告，请家长查收";
    private String shareContent = "好好学习，天天向上";

    @ViewInject(R.id.rl_hw_report_root)
    private RelativeLayout rlRoot;

    private UPShareView mShareView;//分享界面
    private BitmapUtils mBitmapUtils;//图片加载类

    //获取作业练习报告的Callback
    private ResponseMode reportResMode = new ResponseMode() {
        // Called with the fetched report, both on first load and after the voice picker returns
        // RESULT_OK; all rendering goes through parseReportBean.
        @Override
        public void onGetHomeworkReport(HomeworkReportBean reportBean) {
            super.onGetHomeworkReport(reportBean);
            parseReportBean(reportBean);
        }

        // Runs after shareReport's request succeeds; a null bean leaves the share panel hidden.
        @Override
        public void onShareHomeworkReport(HomeworkShareBean shareBean) {
            super.onShareHomeworkReport(shareBean);
            if (shareBean != null) {
                ShareBean bean = new ShareBean();
                // Title is the type name, then the homework name, then the fixed suffix in
                // shareTitle; reportInfoBean is non-null here because sharing needs at least one
                // bound section, which needs a parsed report.
                bean.setTitle(reportInfoBean.getHomeworkTypeName() + reportInfoBean.getHomeworkName() + shareTitle);
                bean.setContent(shareContent);
                bean.setUrl(shareBean.getShareUrl());
                mShareView.setShareContent(bean);
                mShareView.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Builds the share panel in code, hidden and sized to fill the root layout, so the share
     * callback only has to fill it and make it visible.
     */
    private void addShareView() {
        mShareView = new UPShareView(context, null);
        mShareView.setVisibility(View.GONE);
        rlRoot.addView(mShareView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * The layout must be set and the fields injected before init, because the later setup methods
     * touch the injected views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hw_report);
        ViewUtils.inject(this);
        init();
    }

    /**
     * Both the report and empty views start hidden so nothing shows until the response decides
     * which one to display.
     */
    @Override
    protected void loadViewLayout() {
        svReport.setVisibility(View.GONE);
        evReport.setVisibility(View.GONE);
    }

    @Override
    protected void setListener() {
        ratvShare.setOnClickListener(this);
    }

    /**
     * Reads the launch ids, starts the report request, and prepares image loading and the share
     * panel.
     */
    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent.hasExtra(EXTRA_REPORT_HOMEWORKID)) {
            homeworkId = intent.getLongExtra(EXTRA_REPORT_HOMEWORKID, -1);
        }
        if (intent.hasExtra(EXTRA_REPORT_CLASSID)) {
            classId = intent.getLongExtra(EXTRA_REPORT_CLASSID, -1);
        }

        // A missing id keeps its default of 0 and a stored -1 also fails this check, so the screen
        // closes without making a request.
        if (homeworkId > 0 && classId > 0) {
            reportReqMode = new RequestMode(context, reportResMode);
            reportReqMode.getHomeworkReport(classId, homeworkId);
        } else {
            finish();
        }
        // The image loader and share panel are created after the request is sent, so they exist
        // before the asynchronous response calls back into parseReportBean.
        mBitmapUtils = new BitmapUtils(context);
        mBitmapUtils.configDefaultLoadFailedImage(R.drawable.default_head_teacher_circle_152);
        addShareView();
    }

    /**
     * Chooses between the empty state and the full report, fills the header for the homework type,
     * then binds the weak-results sections before the outstanding ones.
     */
    private void parseReportBean(HomeworkReportBean reportBean) {
        // Fewer than 10 completions counts as no report: with 9 the empty view shows, with 10 the
        // report renders.
        if (reportBean == null || reportBean.getHomeworkReport() == null || reportBean.getHomeworkReport().getCompleteNum() < 10) {
            svReport.setVisibility(View.GONE);
            evReport.setVisibility(View.VISIBLE);
            evReport.setContent("暂无练习报告");
            evReport.showTips(true);
            evReport.setImg(R.drawable.no_wrong_exercise);
            // The class name is used in the title whenever the report object exists, even if it is
            // below the completion threshold.
            if (reportBean != null && reportBean.getHomeworkReport() != null) {
                setTitleText(reportBean.getHomeworkReport().getClassName() + "练习报告");
            } else {
                setTitleText("练习报告");
            }
            return;
        } else {
            //设置数据
            svReport.setVisibility(View.VISIBLE);
            evReport.setVisibility(View.GONE);
            setTitleText(reportBean.getHomeworkReport().getClassName() + "练习报告");
            ratvShare.setText("分享" + reportBean.getHomeworkReport().getClassName() + "练习报告");
        }

        // Stored before the bind calls below, since they read homeworkType and the share callback
        // reads this bean.
        reportInfoBean = reportBean.getHomeworkReport();
        this.homeworkType = reportInfoBean.getHomeworkType();

        // Type "5" uses the second header, where each of the two fields holds two comma-separated
        // values instead of a single score.
        if ("5".equals(reportInfoBean.getHomeworkType())) {
            //心算的信息
            llHeadMental.setVisibility(View.VISIBLE);
            llHeadNormal.setVisibility(View.GONE);

            String average = reportInfoBean.getAverageScore();
            if (!TextUtils.isEmpty(average)) {
                // For example "92,130" gives "92" for the score view and "130" for the time view;
                // any other number of parts leaves both views unchanged.
                String[] splitAver = average.split(",");
                if (splitAver.length == 2) {
                    tvMentalAverageScore.setText(splitAver[0].trim());
                    tvMentalAverageTime.setText(splitAver[1].trim());
                }
            }

            // The same local variable is reused to hold the best-score pair, which is split the
            // same way into score and time.
            average = reportInfoBean.getBestScore();
            if (!TextUtils.isEmpty(average)) {
                String[] splitAver = average.split(",");
                if (splitAver.length == 2) {
                    tvMentalMaxScore.setText(splitAver[0].trim());
                    tvMentalMinTime.setText(splitAver[1].trim());
                }
            }
        } else {
            //普通作业Head
            llHeadNormal.setVisibility(View.VISIBLE);
            llHeadMental.setVisibility(View.GONE);
            // Other types show the two strings exactly as received, with no splitting.
            tvNormalAverage.setText(reportInfoBean.getAverageScore());
            tvNormalMax.setText(reportInfoBean.getBestScore());
        }
        // Both getters are dereferenced inside the bind methods, so each info object must be
        // present in a report that passed the completion check.
        bindNotGoodInfo(reportInfoBean.getNotGoodEnoughInfo());
        bindOutStandingInfo(reportInfoBean.getOutstandingInfo());

    }

    /**
     * Makes a section header visible and writes its title into the shared title TextView inside
     * it.
     */
    private void addHead(String title, View rootView) {
        rootView.setVisibility(View.VISIBLE);
        ((TextView) rootView.findViewById(R.id.tv_hw_report_title)).setText(title);
    }

    /**
     * Binds the star, voice, first-band, second-band and positive-star sections, then puts back
     * any check states saved earlier.
     */
    private void bindOutStandingInfo(HomeworkReportBean.HomeworkReportInfoBean.OutstandingInfoBean outstandingInfoBean) {
        addHead("表现优秀", findViewById(R.id.item_hw_report_outstanding_title));
        // Types 1, 5, 6, 7 and 8 get the tip about best score and shortest time; any other type
        // gets the tip about best score and earliest finish.
        String starTip = "1".equals(homeworkType)
                || "5".equals(homeworkType)
                || "6".equals(homeworkType)
                || "7".equals(homeworkType)
                || "8".equals(homeworkType)
                || "8".equals(homeworkType) ? "成绩最好且用时最短" : "成绩最好且最早完成";

        // Each helper call returns null when its list is empty, so the matching field is cleared
        // and that module is left out of sharing.
        cbStudyStar = setReportDetailInfoReturnCb(outstandingInfoBean.getStarListInfo(), REPORT_TYPE_STUDY_STAR,
                "学习之星", starTip);

        cbVoice = setReportDetailInfoReturnCb(outstandingInfoBean.getOutstandingAudioList(), REPORT_TYPE_VOICE, "", "");

        // The first-band title depends on type "4", using the READ or OTHER title constant.
        cbFirstLevel = setReportDetailInfoReturnCb(outstandingInfoBean.getBestListInfo(), REPORT_TYPE_FIRST_LEVEL, "4".equals(homeworkType)?FIRST_LEVEL_TITLE_READ:FIRST_LEVEL_TITLE_OTHER, "");

        // The second-band section is bound only for a non-empty list, and cbSecondLevel is
        // assigned only inside this branch.
        if (outstandingInfoBean.getBetterListInfo() != null && outstandingInfoBean.getBetterListInfo().size() > 0) {
            cbSecondLevel = setReportDetailInfoReturnCb(outstandingInfoBean.getBetterListInfo(), REPORT_TYPE_SECOND_LEVEL,"4".equals(homeworkType)?SECOND_LEVEL_TITLE_READ:SECOND_LEVEL_TITLE_OTHER, "");
        }

        // Type "5" gets a tip about earliest finish with a passing result; other types get a tip
        // about earliest finish with a score at or above the average.
        cbPositiveStar = setReportDetailInfoReturnCb(outstandingInfoBean.getPositiveListInfo(), REPORT_TYPE_POSITIVE_STAR,
                "积极之星", "5".equals(homeworkType) ? "最早完成且成绩达标" : "最早完成且成绩≥平均分");

        // The helper calls above always check a new box, so these calls then apply the saved
        // flags, which are all true until saveCheckStatus runs.
        checkCbNullAndSetCheck(cbStudyStar, studyStarCheck);
        checkCbNullAndSetCheck(cbVoice, voiceCheck);
        checkCbNullAndSetCheck(cbFirstLevel, firstLevelCheck);
        checkCbNullAndSetCheck(cbSecondLevel, secondLevelCheck);
        checkCbNullAndSetCheck(cbPositiveStar, positiveStarCheck);
    }

    /**
     * Binds the unfinished and uncorrected lists; the section divider, spacing and header appear
     * only if at least one of them has students.
     */
    private void bindNotGoodInfo(HomeworkReportBean.HomeworkReportInfoBean.NotGoodEnoughInfoBean notGoodEnoughInfoBean) {
        cbUnFinish = setReportDetailInfoReturnCb(notGoodEnoughInfoBean.getNotCompleteStudentList(), REPORT_TYPE_NOT_COMPLETE, "未完成：", "");
        cbUnCorrect = setReportDetailInfoReturnCb(notGoodEnoughInfoBean.getNeedCorrectStudentList(), REPORT_TYPE_UNCORRECT, "未订正：", "");

        // Showing the header only when a list is non-null avoids an empty section title when every
        // student finished and corrected.
        if (cbUnCorrect != null || cbUnFinish != null) {
            findViewById(R.id.item_hw_report_notgood_line).setVisibility(View.VISIBLE);
            findViewById(R.id.item_hw_report_notgood_free).setVisibility(View.VISIBLE);
            addHead("表现不足", findViewById(R.id.item_hw_report_notgood_title));
        }

        // Puts back the saved states for these two boxes after binding turned them on.
        checkCbNullAndSetCheck(cbUnFinish, unfinishCheck);
        checkCbNullAndSetCheck(cbUnCorrect, uncorrectChecck);
    }

    /**
     * Skips sections that were not bound, so a null CheckBox from an empty list is ignored.
     */
    private void checkCbNullAndSetCheck(CheckBox cb, boolean checked) {
        if (cb != null) {
            cb.setChecked(checked);
        }
    }

    /**
     * Saved check states, all true at first so a first load shows every section selected;
     * saveCheckStatus writes them and the bind methods read them back.
     */
    private boolean unfinishCheck = true;
    private boolean uncorrectChecck = true;
    private boolean firstLevelCheck = true;
    private boolean secondLevelCheck = true;
    private boolean studyStarCheck = true;
    private boolean positiveStarCheck = true;
    private boolean voiceCheck = true;

    /**
     * Routes one student list to its view in the layout by report type; the name types use a name
     * grid, the star types use avatars, and the voice type uses a horizontal list.
     */
    private CheckBox setReportDetailInfoReturnCb(List<HomeworkReportUsrInfoBean> usrInfoList, int type, String itemTitle, String tips) {
        // An absent or empty list returns null without touching any view, so that section stays
        // hidden and is not shareable.
        if (usrInfoList == null || usrInfoList.size() == 0) {
            return null;
        }
        CheckBox cbChecked = null;
        switch (type) {
            case REPORT_TYPE_NOT_COMPLETE:
                cbChecked = bindNameView(findViewById(R.id.item_hw_report_unfinish), usrInfoList, itemTitle, true);
                break;
            case REPORT_TYPE_UNCORRECT:
                cbChecked = bindNameView(findViewById(R.id.item_hw_report_uncorrect), usrInfoList, itemTitle, true);
                break;
            case REPORT_TYPE_FIRST_LEVEL:
                cbChecked = bindNameView(findViewById(R.id.item_hw_report_best), usrInfoList, itemTitle, false);
                break;
            case REPORT_TYPE_SECOND_LEVEL:
                cbChecked = bindNameView(findViewById(R.id.item_hw_report_better), usrInfoList, itemTitle, false);
                break;
            case REPORT_TYPE_STUDY_STAR:
                cbChecked = bindStarView(findViewById(R.id.item_hw_report_studystar), usrInfoList, type, itemTitle, tips);
                break;
            case REPORT_TYPE_POSITIVE_STAR:
                cbChecked = bindStarView(findViewById(R.id.item_hw_report_positivestar), usrInfoList, type, itemTitle, tips);
                break;
            case REPORT_TYPE_VOICE:
                View view = findViewById(R.id.item_hw_report_voice);
                // Unlike the other types, the voice section's box is checked here directly, not
                // inside a bind helper.
                cbChecked = (CheckBox) view.findViewById(R.id.cb_hw_report_voice_select);
                cbChecked.setChecked(true);
                TextView tvAllVoice = (TextView) view.findViewById(R.id.tv_hw_report_voice_more);
                RecyclerView rvVoice = (RecyclerView) view.findViewById(R.id.rl_hw_report_voice);
                LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                DividerItemDecoration itemDecoration = new DividerItemDecoration(context, DividerItemDecoration.HORIZONTAL);
                itemDecoration.setDrawable(ContextCompat.getDrawable(context, R.drawable.recyclerview_line_horizontal));
                // The divider is added only when the list has none, so fetching the report again
                // does not stack a second divider.
                if (rvVoice.getItemDecorationCount() == 0) {
                    rvVoice.addItemDecoration(itemDecoration);
                }
                rvVoice.setLayoutManager(layoutManager);
                rvVoice.setItemAnimator(new DefaultItemAnimator());
                // A new adapter is made on each bind and kept in a field so onPause can stop its
                // playback.
                voiceAdapter = new ReportVoiceAdapter(context);
                rvVoice.setAdapter(voiceAdapter);
                voiceAdapter.setHomeworkType(homeworkType);
                voiceAdapter.bindData(usrInfoList);

                // The picker is opened with a request code, and onActivityResult fetches the
                // report again when it returns RESULT_OK.
                tvAllVoice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ReportVoiceSelectActivity.start(HomeworkReportActivity.this, homeworkId, classId, REQ_TO_SELECTVOICE);
                        // Copies current checkbox states into the flags so the rebind after the
                        // picker can put back the teacher's choices.
                        saveCheckStatus();
                    }
                });
                view.setVisibility(View.VISIBLE);
                break;
        }
        return cbChecked;
    }

    /**
     * Set only when a voice list is bound; null otherwise, which onPause checks for.
     */
    private ReportVoiceAdapter voiceAdapter;

    private static final int REQ_TO_SELECTVOICE = 0x01;


    /**
     * 绑定星星显示的数据view
     *
     * @param usrInfoList item
     * @param type        item type
     */
    private CheckBox bindStarView(View swap, List<HomeworkReportUsrInfoBean> usrInfoList, int type, String desc, String tips) {
        // The caller has already rejected empty lists, so this check only matters for direct
        // callers.
        if (usrInfoList.size() == 0) {
            return null;
        }

        swap.setVisibility(View.VISIBLE);
        CheckBox cbCheck = (CheckBox) swap.findViewById(R.id.cb_hw_report_star_select);
        TextView tvTitle = (TextView) swap.findViewById(R.id.tv_hw_report_star_title);
        TextView tvTips = (TextView) swap.findViewById(R.id.tv_hw_report_star_tips);
        TextView startName1 = (TextView) swap.findViewById(R.id.tv_hw_report_start_name1);
        TextView startName2 = (TextView) swap.findViewById(R.id.tv_hw_report_start_name2);
        TextView startName3 = (TextView) swap.findViewById(R.id.tv_hw_report_start_name3);

        HexagonImageView headIcon1 = (HexagonImageView) swap.findViewById(R.id.iv_hw_report_star_head1);
        HexagonImageView headIcon2 = (HexagonImageView) swap.findViewById(R.id.iv_hw_report_star_head2);
        HexagonImageView headIcon3 = (HexagonImageView) swap.findViewById(R.id.iv_hw_report_star_head3);

        ImageView star1 = (ImageView) swap.findViewById(R.id.iv_hw_report_star1);
        ImageView star2 = (ImageView) swap.findViewById(R.id.iv_hw_report_star2);
        ImageView star3 = (ImageView) swap.findViewById(R.id.iv_hw_report_star3);

        // All three avatars get the same shadow flag before any of them is hidden, so each count
        // case only has to handle visibility and content.
        headIcon1.setShowShallow(true);
        headIcon2.setShowShallow(true);
        headIcon3.setShowShallow(true);

        tvTitle.setText(desc);
        tvTips.setText(tips);

        // One star shows the first avatar and name and hides the second and third slots, including
        // their star icons.
        if (usrInfoList.size() == 1) {
            mBitmapUtils.display(headIcon1, usrInfoList.get(0).getAvatar() + "");
            startName1.setText(usrInfoList.get(0).getUserName());
            headIcon2.setVisibility(View.GONE);
            headIcon3.setVisibility(View.GONE);
            startName2.setVisibility(View.GONE);
            startName3.setVisibility(View.GONE);
            headIcon1.setBorderWidth(DesUtils.dip2px(context, 4));
            headIcon1.setBorderColor(ContextCompat.getColor(context, R.color.white_50));
            star2.setVisibility(View.GONE);
            star3.setVisibility(View.GONE);
        } else if (usrInfoList.size() == 2) {
            mBitmapUtils.display(headIcon1, usrInfoList.get(0).getAvatar() + "");
            mBitmapUtils.display(headIcon2, usrInfoList.get(1).getAvatar() + "");
            startName1.setText(usrInfoList.get(0).getUserName());
            startName2.setText(usrInfoList.get(1).getUserName());
            headIcon1.setBorderWidth(DesUtils.dip2px(context, 4));
            headIcon2.setBorderWidth(DesUtils.dip2px(context, 4));
            headIcon1.setBorderColor(ContextCompat.getColor(context, R.color.white_50));
            headIcon2.setBorderColor(ContextCompat.getColor(context, R.color.white_50));
            headIcon3.setVisibility(View.GONE);
            startName3.setVisibility(View.GONE);
            star3.setVisibility(View.GONE);
        } else {
            // Appending an empty string turns the avatar value into a String for the loader, so a
            // null avatar becomes the text "null" and not a null reference.
            mBitmapUtils.display(headIcon1, usrInfoList.get(0).getAvatar() + "");
            mBitmapUtils.display(headIcon2, usrInfoList.get(1).getAvatar() + "");
            mBitmapUtils.display(headIcon3, usrInfoList.get(2).getAvatar() + "");
            headIcon1.setBorderWidth(DesUtils.dip2px(context, 4));
            headIcon2.setBorderWidth(DesUtils.dip2px(context, 4));
            headIcon3.setBorderWidth(DesUtils.dip2px(context, 4));
            headIcon1.setBorderColor(ContextCompat.getColor(context, R.color.white_50));
            headIcon2.setBorderColor(ContextCompat.getColor(context, R.color.white_50));
            headIcon3.setBorderColor(ContextCompat.getColor(context, R.color.white_50));
            startName1.setText(usrInfoList.get(0).getUserName());
            startName2.setText(usrInfoList.get(1).getUserName());
            startName3.setText(usrInfoList.get(2).getUserName());
        }
        // The section starts selected; the caller may then replace this state with a saved flag.
        cbCheck.setChecked(true);
        return cbCheck;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Stops voice playback when the screen leaves the foreground, but only if a voice list was
     * bound and holds items.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (voiceAdapter != null && voiceAdapter.getItemCount() > 0) {
            voiceAdapter.stop();
        }
    }

    /**
     * Fills a name-grid section: it shows the student count, puts the names in a four-column grid,
     * and adds an expand/collapse toggle for long lists.
     */
    private CheckBox bindNameView(View swapView, List<HomeworkReportUsrInfoBean> usrInfoList, String desc, boolean isNotGood) {
        CheckBox cbChecked = (CheckBox) swapView.findViewById(R.id.cb_hw_report_name_select);
        TextView tvCount = (TextView) swapView.findViewById(R.id.tv_hw_report_type_count);
        TextView tvType = (TextView) swapView.findViewById(R.id.tv_hw_report_type_name);
        TextView tvtips = (TextView) swapView.findViewById(R.id.tv_hw_report_type_tips);

        tvType.setText(desc);
        RecyclerView rvHwName = (RecyclerView) swapView.findViewById(R.id.rv_hw_report_name);
        final TextView tvExpand = (TextView) swapView.findViewById(R.id.tv_hw_report_name_expand);
        final ImageView ivExpand = (ImageView) swapView.findViewById(R.id.iv_hw_report_name_expand);
        LinearLayout llExpand = (LinearLayout) swapView.findViewById(R.id.ll_hw_name_expand);
        //人数
        int num = usrInfoList.size();
        tvCount.setText(num + "");
        // For type "5" the count label of the outstanding bands says it leaves out students who
        // did not pass; the weak-results sections keep their own label.
        if ("5".equals(homeworkType) && !isNotGood) {
            tvtips.setText("人（不包括未达标）");
        }

        // Declared final so the click listener below can toggle the same adapter's show-all state.
        final ReportNameAdapter nameAdapter = new ReportNameAdapter(context);
        rvHwName.setLayoutManager(new GridLayoutManager(context, 4));
        rvHwName.setItemAnimator(new DefaultItemAnimator());
        rvHwName.setAdapter(nameAdapter);
        nameAdapter.bindData(usrInfoList);

        // With more than EXPAND_COUNT names the toggle row starts in the collapsed "expand" state
        // with a down arrow.
        if (num > EXPAND_COUNT) {
            llExpand.setVisibility(View.VISIBLE);
            tvExpand.setText("展开");
            ivExpand.setImageResource(R.drawable.h2s_arrow_down);
            llExpand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The state is read before it is flipped, so the old value decides the label:
                    // if it was showing everything it now collapses and shows "expand" again.
                    boolean isShowALl = nameAdapter.isShowAll();
                    nameAdapter.setShowAll(!isShowALl);
                    if (isShowALl) {
                        tvExpand.setText("展开");
                        ivExpand.setImageResource(R.drawable.h2s_arrow_down);
                    } else {
                        tvExpand.setText("收起");
                        ivExpand.setImageResource(R.drawable.h2s_arrow_up);
                    }
                }
            });
        } else {
            llExpand.setVisibility(View.GONE);
        }
        swapView.setVisibility(View.VISIBLE);
        cbChecked.setChecked(true);
        return cbChecked;
    }

    /**
     * Copies every box's state into its flag; a section with no box counts as checked, so it stays
     * selected if it appears on the next load.
     */
    private void saveCheckStatus() {
        uncorrectChecck = cbUnCorrect == null || cbUnCorrect.isChecked();
        unfinishCheck = cbUnFinish == null || cbUnFinish.isChecked();
        firstLevelCheck = cbFirstLevel == null || cbFirstLevel.isChecked();
        secondLevelCheck = cbSecondLevel == null || cbSecondLevel.isChecked();
        studyStarCheck = cbStudyStar == null || cbStudyStar.isChecked();
        positiveStarCheck = cbPositiveStar == null || cbPositiveStar.isChecked();
        voiceCheck = cbVoice == null || cbVoice.isChecked();
    }

    /**
     * Collects the type codes of the checked sections in a fixed order and sends them with the
     * class and homework ids.
     */
    private void shareReport() {
        // For example, with only the unfinished and study-star boxes checked, moduleList becomes
        // [1, 3].
        JSONArray jsonArray = new JSONArray();
        if (cbUnFinish != null && cbUnFinish.isChecked()) {
            jsonArray.add(REPORT_TYPE_NOT_COMPLETE);
        }
        if (cbUnCorrect != null && cbUnCorrect.isChecked()) {
            jsonArray.add(REPORT_TYPE_UNCORRECT);
        }
        if (cbStudyStar != null && cbStudyStar.isChecked()) {
            jsonArray.add(REPORT_TYPE_STUDY_STAR);
        }
        if (cbFirstLevel != null && cbFirstLevel.isChecked()) {
            jsonArray.add(REPORT_TYPE_FIRST_LEVEL);
        }
        if (cbSecondLevel != null && cbSecondLevel.isChecked()) {
            jsonArray.add(REPORT_TYPE_SECOND_LEVEL);
        }
        if (cbPositiveStar != null && cbPositiveStar.isChecked()) {
            jsonArray.add(REPORT_TYPE_POSITIVE_STAR);
        }
        if (cbVoice != null && cbVoice.isChecked()) {
            jsonArray.add(REPORT_TYPE_VOICE);
        }
        // No request is made when nothing is selected, which includes the case where no report was
        // bound at all, since every box is then null.
        if (jsonArray.size() > 0) {
            JSONObject jobj = new JSONObject();
            jobj.put("classId", classId);
            jobj.put("homeworkId", homeworkId);
            jobj.put("moduleList", jsonArray);
            reportReqMode.shareHomeworkReport(jobj);
        } else {
            ToastUtil.show(context, "请选择报告内容");
        }
    }

    /**
     * One box per shareable section, or null when that section's list was empty; shareReport and
     * saveCheckStatus both read them.
     */
    private CheckBox cbUnFinish;
    private CheckBox cbUnCorrect;
    private CheckBox cbFirstLevel;
    private CheckBox cbSecondLevel;
    private CheckBox cbStudyStar;
    private CheckBox cbPositiveStar;
    private CheckBox cbVoice;

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    /**
     * Only a RESULT_OK return fetches again, and the new response rebinds every section through
     * the same callback.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            reportReqMode.getHomeworkReport(classId, homeworkId);
        }
    }

    /**
     * The only registered click is the share button, which sends the share request and then logs
     * an analytics event.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ratv_hw_report_share:
                shareReport();
                // The event name and key are chosen by homework type; a type with no matching
                // branch shares without logging an event.
                if ("1".equals(homeworkType)) {
                    OperationUtil.reportEvent(context, "同步练习_作业报告", "event_share_hw_online_report", "userId=" + SystemConstants.USER_ID);
                } else if ("4".equals(homeworkType)) {
                    OperationUtil.reportEvent(context, "课文朗读_作业报告", "event_share_hw_read_report", "userId=" + SystemConstants.USER_ID);
                } else if ("2".equals(homeworkType)) {
                    OperationUtil.reportEvent(context, "口语作业_作业报告", "event_share_hw_english_report", "userId=" + SystemConstants.USER_ID);
                } else if ("5".equals(homeworkType)) {
                    OperationUtil.reportEvent(context, "口算练习_作业报告", "event_share_hw_mental_report", "userId=" + SystemConstants.USER_ID);
                } else if ("7".equals(homeworkType)) {
                    OperationUtil.reportEvent(context, "识字作业_作业报告", "event_share_hw_cn_word_report", "userId=" + SystemConstants.USER_ID);
                } else if ("8".equals(homeworkType)) {
                    OperationUtil.reportEvent(context, "同步微课_作业报告", "event_share_hw_microlecture_report", "userId=" + SystemConstants.USER_ID);
                } else if ("8".equals(homeworkType)) {
                    OperationUtil.reportEvent(context, "同步微课_作业报告", "event_share_hw_microlecture_report", "userId=" + SystemConstants.USER_ID);
                }

                break;
        }
    }
}
