/*
 * Shows one class's students for one homework. The fragment reads the class, homework id, type
 * code and homework detail from its arguments, then asks RequestMode for the class's student list.
 * onHomeworkClass titles that list and regroups it into finished-then-unfinished order before
 * handing it to StudentAdapter, whose row layout depends on the type code. Tapping the row of a
 * student with status "1" or "2" opens a detail screen chosen by type code, passing the whole list
 * and the tapped student's id. The view-type logic, header rows and click handling all branch on
 * the same type-code strings.
 */
package com.up360.teacher.android.activity.ui.homework2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.adapter.AdapterBase;
import com.up360.teacher.android.activity.ui.fragment.BaseFragment;
import com.up360.teacher.android.activity.ui.homework2.online.ExerciseH5Bean;
import com.up360.teacher.android.activity.ui.homework2.picturebook.StudentDetail;
import com.up360.teacher.android.activity.ui.homework2.report.HomeworkReportActivity;
import com.up360.teacher.android.bean.HomeworkClassBean;
import com.up360.teacher.android.bean.HomeworkDetailBean;
import com.up360.teacher.android.bean.HomeworkStudentBean;
import com.up360.teacher.android.network.RequestMode;
import com.up360.teacher.android.network.ResponseMode;
import com.up360.teacher.android.utils.DateShowUtils;
import com.up360.teacher.android.utils.LogUtil;
import com.up360.teacher.android.utils.TimeUtils;
import com.up360.teacher.android.utils.ToastUtil;

import java.util.ArrayList;

/**
 * Description :作业班级
 */
public class ClassesDetailFragment extends BaseFragment {

    /**
     * Entry to the class report; hidden for type codes "99" and "97", otherwise a click opens
     * HomeworkReportActivity with this homework and class id.
     */
    @ViewInject(R.id.ll_hw_online_toreport)
    private LinearLayout llToReport;

    /**
     * May receive one non-selectable header from setAvgScoreText, so click positions count that
     * header and must be shifted before indexing mStudents.
     */
    @ViewInject(R.id.listview)
    private ListView lvStudent;

    /**
     * Class from the arguments; supplies the id for requests and the report, the name copied into
     * students, and the finish count and average text for the header.
     */
    private HomeworkClassBean mClass;

    private RequestMode mReq;

    private StudentAdapter mStudentAdapter;

    private long mHomeworkId;
    /**
     * Homework detail from the arguments; read for its offline flag, subject and homework id.
     */
    private HomeworkDetailBean mHomework;
    /**
     * Rows in the order initUsersTitle leaves them; a click position minus hasHead is used as an
     * index here, so this order must match the adapter's items.
     */
    private ArrayList<HomeworkStudentBean> mStudents = new ArrayList<>();
    /**
     * Only compared through "x".equals(mHomeworkType), so a null read from the arguments matches
     * no branch rather than throwing.
     */
    private String mHomeworkType = "";
    /**
     * 1 once the header view is added, else 0; with a header, a tap at list position 3 maps to
     * mStudents index 2.
     */
    private int hasHead = 0;
    /**
     * Time of the last accepted tap, used for the one-second tap guard.
     */
    private long clickMillisecond =0;

    /**
     * Packs all four values under the keys onCreate reads back; the two beans travel as
     * Serializable.
     */
    public static ClassesDetailFragment newInstance(HomeworkClassBean hc, long homeworkId,
                                                    String type,HomeworkDetailBean homeworkDetailBean) {
        Bundle arg = new Bundle();
        arg.putSerializable("class", hc);
        arg.putLong("homeworkId", homeworkId);
        arg.putString("homework_type",type);
        arg.putSerializable("homework",homeworkDetailBean);
        ClassesDetailFragment fragment = new ClassesDetailFragment();
        fragment.setArguments(arg);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every field keeps its default, and a null mClass means initData sends
        // no request.
        Bundle arg = getArguments();
        if (arg != null) {
            mClass = (HomeworkClassBean) arg.getSerializable("class");
            mHomeworkId = arg.getLong("homeworkId");
            mHomeworkType = arg.getString("homework_type");
            mHomework = (HomeworkDetailBean) arg.getSerializable("homework");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without a parent, and injection then fills the @ViewInject fields
        // from it, so it must come before any code that uses llToReport or lvStudent.
        View view = View.inflate(context, R.layout.activity_ui_h2_classesdetail_fragment, null);
        ViewUtils.inject(this, view);
        init();
        return view;
    }

    @Override
    protected void loadViewLayout() {
        // Adds the average-score header here, so the header exists before any student rows arrive.
        setAvgScoreText();
    }

    @Override
    protected void initData() {
        // The adapter is attached before the request is sent, so the response handler always has
        // an adapter to fill.
        mStudentAdapter = new StudentAdapter(context);
        lvStudent.setAdapter(mStudentAdapter);

        if (mClass != null) {
            ArrayList<Long> classIds = new ArrayList<>();
            classIds.add(mClass.getClassId());
            mReq = new RequestMode(context, mResponseMode);

            // Codes "99" and "97" use getOfflineHomeworkClass and hide the report entry; every
            // other code uses getHomeworkClass. Both ask for this one class id only.
            if ("99".equals(mHomeworkType) || "97".equals(mHomeworkType))
            {
                mReq.getOfflineHomeworkClass(mHomeworkId, classIds);
                llToReport.setVisibility(View.GONE);
            }
            else
                mReq.getHomeworkClass(mHomeworkId, classIds);
        }
    }

    @Override
    protected void setListener() {
        lvStudent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtil.e("jimwind" ,"position "+position);

                // A tap counts only if more than 1000 ms have passed since the last accepted one;
                // ignored taps leave the stored time unchanged.
                long currTime = System.currentTimeMillis();
                if(currTime - clickMillisecond>1000){
                    clickMillisecond = currTime;
                    // Turns the list position into an index into mStudents by removing the header
                    // slot.
                    position = position-hasHead;
                    if("99".equals(mHomeworkType) || "97".equals(mHomeworkType)) {//线下
                        // For these codes nothing opens when the homework's offline flag is "1",
                        // and otherwise only students with status "1" or "2" open.
                        if("1".equals(mHomework.getOffHomeworkFlag())) return;
                        if ("1".equals(mStudents.get(position).getStatus()) || "2".equals(mStudents.get(position).getStatus())) {
                            // Every student in the list gets the class name before the whole list
                            // is put into the intent.
                            for (int i = 0; i < mStudents.size(); i++) {
                                mStudents.get(i).setClassName(mClass.getClassName());
                            }
                            Intent intent = new Intent(context, com.up360.teacher.android.activity.ui.homework2.offline.StudentDetail.class);
                            intent.putExtra("homeworkId", mHomeworkId);
                            intent.putExtra("students", mStudents);
                            intent.putExtra("studentUserId", mStudents.get(position).getUserId());
                            startActivity(intent);
                        }
                    }
                    else{//线上
                        // These codes build an ExerciseH5Bean for the web detail screen, and the
                        // user id comes from the hosting activity, which is cast to ClassesDetail.
                        if ("1".equals(mHomeworkType) || "7".equals(mHomeworkType) || "8".equals(mHomeworkType) || "8".equals(mHomeworkType)) {
                            if ("1".equals(mStudents.get(position).getStatus()) || "2".equals(mStudents.get(position).getStatus())) {
                                ExerciseH5Bean exerciseH5Bean = new ExerciseH5Bean();
                                exerciseH5Bean.setSubject(mHomework.getSubject());
                                exerciseH5Bean.setUserId(((ClassesDetail) getActivity()).userId);
                                //学生列表，可以切换
                                ArrayList<ExerciseH5Bean.H5StudentBean> h5StudentBeans = new ArrayList<>();
                                // Only students with status "1" or "2" enter the switchable list,
                                // keeping their order in mStudents.
                                for(int j = 0; j<mStudents.size();j++){//筛选出已完成的学生集合
                                    if ("1".equals(mStudents.get(j).getStatus()) || "2".equals(mStudents.get(j).getStatus())) {
                                        ExerciseH5Bean.H5StudentBean h5StudentBean = exerciseH5Bean.getStudentBean();
                                        h5StudentBean.setId(mStudents.get(j).getUserId());
                                        h5StudentBean.setFinishTime(mStudents.get(j).getCompleteTime());
                                        // The class name is set only when it is at least two
                                        // characters long; a one-character name is skipped.
                                        if(mClass.getClassName().length()-1>0){
                                            h5StudentBean.setClassName(mClass.getClassName());
                                        }
                                        h5StudentBean.setName(mStudents.get(j).getRealName());
                                        // Uncorrected count is wrong minus revised, e.g. 5 wrong
                                        // and 3 revised gives 2.
                                        h5StudentBean.setNoCorrentCount(mStudents.get(j).getWrongQuesCnt()-mStudents.get(j).getRevisedWrongQuesCnt());
                                        h5StudentBean.setWrongPraxisCount(mStudents.get(j).getWrongQuesCnt());
                                        // An empty score counts as 0; any other score text is
                                        // parsed as a whole number.
                                        h5StudentBean.setScore(TextUtils.isEmpty(mStudents.get(j).getScore()) ? 0 : Long.parseLong(mStudents.get(j).getScore()));
                                        h5StudentBeans.add(h5StudentBean);
                                    }
                                }
                                exerciseH5Bean.setStudents(h5StudentBeans);
                                exerciseH5Bean.setHomeworkId(mHomework.getHomeworkId());
                                // position has already been shifted past the header
                                if(hasHead == 1){//有头部
                                    exerciseH5Bean.setCurrentStudentId(mStudents.get(position).getUserId());
                                }else{
                                    exerciseH5Bean.setCurrentStudentId(mStudents.get(position).getUserId());
                                }
                                Intent intent = new Intent(context, StudentDetailWebViewActivity.class);
                                intent.putExtra("key_exercise_h5_bean", exerciseH5Bean);
                                startActivity(intent);
                            }
                        } else if ("6".equals(mHomeworkType) || "2".equals(mHomeworkType)) {
                            if ("1".equals(mStudents.get(position).getStatus()) || "2".equals(mStudents.get(position).getStatus())) {
                                for (int i = 0; i < mStudents.size(); i++) {
                                    mStudents.get(i).setClassName(mClass.getClassName());
                                }
                                Intent intent = new Intent();
                                if ("6".equals(mHomeworkType)){
                                    intent = new Intent(context, StudentDetail.class);
                                }else{
                                    intent = new Intent(context, com.up360.teacher.android.activity.ui.homework2.english.StudentDetail.class);
                                }
                                intent.putExtra("homeworkId", mHomeworkId);
                                intent.putExtra("students", mStudents);
                                intent.putExtra("studentUserId", mStudents.get(position).getUserId());//传studentUserId
                                startActivity(intent);
                            }
                        }
                    }

                }
            }
        });

        llToReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads mClass directly, so the report entry relies on the class having been
                // supplied in the arguments.
                HomeworkReportActivity.start(context, mHomeworkId, mClass.getClassId());
            }
        });

    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returns false, so no message is treated as handled here.
        return false;
    }

    /**
     * Receives the request results; onFailed does nothing, so after a failed request the list
     * keeps whatever it showed before.
     */
    private ResponseMode mResponseMode = new ResponseMode() {
        @Override
        public void onFailed(String error) {

        }

        @Override
        public void onHomeworkClass(HomeworkClassBean homeworkClass) {
            // A null response is ignored, and a null user list leaves mStudents empty. Titles and
            // ordering are applied before clearTo so the adapter binds rows that are already
            // grouped.
            if (homeworkClass != null) {
                mStudents.clear();
                if (homeworkClass.getUsers() != null) {
                    mStudents.addAll(homeworkClass.getUsers());
                }
                initUsersTitle();
                mStudentAdapter.clearTo(mStudents);
            }
        }
    };

    private void setAvgScoreText() {
        // Only codes "1", "6", "2", "7" and "8" get the header. The average text "0" shows "0"
        // when at least one student finished and "--" when none did; empty text also shows "--",
        // and any other text is shown as given.
        if ("1".equals(mHomeworkType) || "6".equals(mHomeworkType) || "2".equals(mHomeworkType)
                || "7".equals(mHomeworkType) || "8".equals(mHomeworkType) || "8".equals(mHomeworkType)) {
            hasHead = 1;
            boolean isfinish = false;
            View view = View.inflate(context, R.layout.item_ui_h2_classes_detail_head, null);
            // Added with isSelectable false, so the header does not take part in item selection.
            lvStudent.addHeaderView(view, null, false);
            if (mClass.getFinishCount() > 0) isfinish = true;
            TextView mAvgScore = (TextView) view.findViewById(R.id.average_score);
            if (!TextUtils.isEmpty(mClass.getAverageScoreText())) {
                if ("0".equals(mClass.getAverageScoreText())) {
                    if (isfinish) mAvgScore.setText("0");
                    else mAvgScore.setText("--");
                } else {
                    mAvgScore.setText(mClass.getAverageScoreText());
                }
            } else {
                mAvgScore.setText("--");
            }
        }
    }

    /**
     * Counts students by status, then gives each one a group title. With 2 of status "0", 3 of "1"
     * and 1 of "2", unfinished rows read "未完成 (2)" and the others "已完成 (4/6)".
     */
    private void initUsersTitle() {
        int notFinishCount = 0;
        int hasFinishCount = 0;
        int hasFinishNeedMakeup = 0;
        for (int i = 0; i < mStudents.size(); i++) {
            if ("0".equals(mStudents.get(i).getStatus())) {
                notFinishCount++;
            } else if("1".equals(mStudents.get(i).getStatus())){
                hasFinishCount++;
            }else if("2".equals(mStudents.get(i).getStatus())){
                hasFinishNeedMakeup++;
            }
        }

        ArrayList<HomeworkStudentBean> notFinish = new ArrayList<HomeworkStudentBean>();
        ArrayList<HomeworkStudentBean> hasFinish = new ArrayList<HomeworkStudentBean>();
        ArrayList<HomeworkStudentBean> hasFinishNeedMake = new ArrayList<HomeworkStudentBean>();


        // Every status other than "0" lands in the finished group, but statuses outside "0", "1"
        // and "2" add to neither count, so the total can be smaller than the list.
        for (int i = 0; i < mStudents.size(); i++) {
            if ("0".equals(mStudents.get(i).getStatus())) {
                mStudents.get(i).setReadTitle("未完成 (" + notFinishCount + ")");
                notFinish.add(mStudents.get(i));
            }else {
                mStudents.get(i).setReadTitle("已完成 (" + (hasFinishCount+hasFinishNeedMakeup) + "/" + (notFinishCount+hasFinishCount+hasFinishNeedMakeup) + ")");
                hasFinish.add(mStudents.get(i));
            }
        }

        // Rebuilds the list with finished students first and unfinished last, each group in its
        // original order; rows are numbered by this order.
        mStudents.clear();
        mStudents.addAll(hasFinish);
        mStudents.addAll(hasFinishNeedMake);
        mStudents.addAll(notFinish);
    }

    /**
     * Binds student rows. The view type depends only on mHomeworkType, so every row in one list
     * has the same type and layout.
     */
    class StudentAdapter extends AdapterBase<HomeworkStudentBean> {
        private final int TYPE_TONGBU = 0x01;
        private final int TYPE_KOUYU = 0x02;
        private final int TYPE_ZUOWEN = 0x03;
        private final int TYPE_LANGDU = 0x04;
        private final int TYPE_KOUSUAN = 0x05;

        private final int TYPE_PICTURE_BOOK = 0x06;//绘本
        private final int TYPE_CHINESE_WORD = 0x07;
        private final int TYPE_MICROLECTURE = 0x08;//微课

        private final int TYPE_XIANXIA = 0x0a;
        /**
         * Stays above the largest type value 0x0a, so every type returned here is below
         * getViewTypeCount, as ListView requires.
         */
        private final int TYPE_COUNT = 0x0b;

        public StudentAdapter(Context context) {
            super(context);
        }

        @Override
        public int getItemViewType(int position) {
            if ("1".equals(mHomeworkType)) {
                return TYPE_TONGBU;
            } else if ("2".equals(mHomeworkType)) {
                return TYPE_KOUYU;
            } else if ("3".equals(mHomeworkType)) {
                return TYPE_ZUOWEN;
            } else if ("4".equals(mHomeworkType)) {
                return TYPE_LANGDU;
            } else if ("5".equals(mHomeworkType)) {
                return TYPE_KOUSUAN;
            } else if ("6".equals(mHomeworkType)) {
                return TYPE_PICTURE_BOOK;
            } else if("99".equals(mHomeworkType) || "97".equals(mHomeworkType)) {
                return TYPE_XIANXIA;
            }else if("7".equals(mHomeworkType)){
                return TYPE_CHINESE_WORD;
            }else if("8".equals(mHomeworkType)){
                return TYPE_MICROLECTURE;
            }else {
                // An unlisted code logs and shows a toast on every call, then falls back to the
                // base class's type.
                LogUtils.e("=================" + mHomeworkType);
                ToastUtil.show(context,"添加个类型 ClassDetailFragment getItemViewType");
                return super.getItemViewType(position);
            }
        }

        @Override
        protected View getExView(int position, View convertView, ViewGroup parent) {
            View view = null;

            int type = getItemViewType(position);
            // Codes "99" and "97" use the offline layout; every other type uses the online layout.
            if (type == TYPE_XIANXIA)
            {
                OffViewHolder holder = null;
                if (convertView == null) {
                    holder = new OffViewHolder();
                    view = View.inflate(context, R.layout.item_ui_h2_classes_detail_offline, null);
                    holder.status_layout = view.findViewById(R.id.status_layout);
                    holder.status = (TextView) view.findViewById(R.id.status);
                    holder.name = (TextView) view.findViewById(R.id.name);
                    holder.arrow = (ImageView) view.findViewById(R.id.arrow);
                    holder.finishTime = (TextView) view.findViewById(R.id.finish_time);
                    holder.line = view.findViewById(R.id.line);
                    holder.long_line = view.findViewById(R.id.long_line);
                    holder.base_line = view.findViewById(R.id.base_line);
                    holder.img_makeup = (ImageView) view.findViewById(R.id.img_makeup);
                    view.setTag(holder);
                } else {
                    view = convertView;
                    holder = (OffViewHolder) view.getTag();
                }

                HomeworkStudentBean bean = getItem(position);
                if (bean != null) {
                    // The first row, and any row whose title differs from the previous row's,
                    // shows the title block and a long divider; rows with the same title show only
                    // a short line. Because titles follow the grouping, a title block appears at
                    // the start of each group.
                    if(position == 0){
                        holder.status_layout.setVisibility(View.VISIBLE);
                        holder.line.setVisibility(View.GONE);
                        holder.long_line.setVisibility(View.GONE);
                    }else {
                        HomeworkStudentBean itemBean = getItem(position - 1);
                        if (bean.getReadTitle().equals(itemBean.getReadTitle())) {
                            holder.status_layout.setVisibility(View.GONE);
                            holder.line.setVisibility(View.VISIBLE);
                            holder.long_line.setVisibility(View.GONE);
                        } else {
                            holder.status_layout.setVisibility(View.VISIBLE);
                            holder.line.setVisibility(View.GONE);
                            holder.long_line.setVisibility(View.VISIBLE);
                        }
                    }

                    holder.status.setText(bean.getReadTitle());

                    // The make-up badge is reset on every bind because row views are reused.
                    holder.img_makeup.setVisibility(View.GONE);
                    if("0".equals(bean.getStatus()))
                    {
                        holder.arrow.setVisibility(View.GONE);
                        holder.finishTime.setText("");
                    }
                    else if("1".equals(bean.getStatus()))
                    {
                        holder.arrow.setVisibility(View.VISIBLE);
                        // Offline flag "1" hides the arrow and shows the reformatted completion
                        // time; "2" shows the arrow with no text; "3" shows the first audio clip's
                        // length; any other value hides the arrow.
                        if("1".equals(mHomework.getOffHomeworkFlag())){//点评
                            holder.arrow.setVisibility(View.GONE);
                            holder.finishTime.setText(TimeUtils.formatStringDate(TimeUtils.dateFormat, TimeUtils.dateFormat10, bean.getCompleteTime()));
                        }else if("2".equals(mHomework.getOffHomeworkFlag())){//标注
                            holder.arrow.setVisibility(View.VISIBLE);
                            holder.finishTime.setText("");
                        }else if("3".equals(mHomework.getOffHomeworkFlag()))
                        {//语音
                            if(bean.getStudentAttach().getAudio() != null && bean.getStudentAttach().getAudio().size() > 0){
                                holder.arrow.setVisibility(View.VISIBLE);
                                holder.finishTime.setText(TimeUtils.MillisecondToMS(bean.getStudentAttach().getAudio().get(0).getLength()));
                            }else{
                                holder.arrow.setVisibility(View.VISIBLE);
                                holder.finishTime.setText("");
                            }
                        }else{
                            holder.arrow.setVisibility(View.GONE);
                            holder.finishTime.setText("");
                        }
                    }
                    else if("2".equals(bean.getStatus())){
                        holder.arrow.setVisibility(View.VISIBLE);
                        holder.img_makeup.setVisibility(View.VISIBLE);
                        if("1".equals(mHomework.getOffHomeworkFlag())){//点评
                            holder.arrow.setVisibility(View.GONE);
                            holder.finishTime.setText(TimeUtils.formatStringDate(TimeUtils.dateFormat, TimeUtils.dateFormat10, bean.getCompleteTime()));
                        }else if("2".equals(mHomework.getOffHomeworkFlag())){//标注
                            holder.arrow.setVisibility(View.VISIBLE);
                            holder.finishTime.setText("");
                        }else if("3".equals(mHomework.getOffHomeworkFlag())) {
                            if (bean.getStudentAttach().getAudio() != null && bean.getStudentAttach().getAudio().size() > 0) {
                                holder.arrow.setVisibility(View.VISIBLE);
                                holder.finishTime.setText(TimeUtils.MillisecondToMS(bean.getStudentAttach().getAudio().get(0).getLength()));
                            }else {
                                holder.arrow.setVisibility(View.VISIBLE);
                                holder.finishTime.setText("");
                            }
                        }else{
                            holder.arrow.setVisibility(View.GONE);
                            holder.finishTime.setText("");
                        }
                    }
                    else
                    {
                        // Statuses other than "0", "1" and "2" also hide the title block, whatever
                        // the divider logic above decided.
                        holder.arrow.setVisibility(View.GONE);
                        holder.status_layout.setVisibility(View.GONE);
                        holder.finishTime.setText("");
                    }
                    // Finished rows get a "position+1." prefix; since they come first, numbering
                    // starts at 1, and unfinished rows carry no number.
                    if ("0".equals(bean.getStatus())) {
                        holder.name.setText(bean.getRealName());
                    } else {
                        holder.name.setText(position + 1 + ". " + bean.getRealName());
                    }

                    // The bottom line appears only on the last row of the list.
                    if(position == getCount()-1){
                        holder.base_line.setVisibility(View.VISIBLE);
                    }else {
                        holder.base_line.setVisibility(View.GONE);
                    }

                }
            }
            else
            {
                ViewHolder holder = null;
                if (convertView == null) {
                    holder = new ViewHolder();
                    view = View.inflate(context, R.layout.item_ui_h2_classes_detail_online, null);

                    holder.status_layout = view.findViewById(R.id.status_layout);
                    holder.status = (TextView) view.findViewById(R.id.status);
                    holder.name = (TextView) view.findViewById(R.id.name);
                    holder.score = (TextView) view.findViewById(R.id.score);
                    holder.wrongExerciseNum = (TextView) view.findViewById(R.id.wrong_exercise_num);
                    holder.line = view.findViewById(R.id.line);
                    holder.long_line = view.findViewById(R.id.long_line);
                    holder.base_line =  view.findViewById(R.id.base_line);
                    holder.img_makeup = (ImageView) view.findViewById(R.id.img_makeup);
                    view.setTag(holder);
                } else {
                    view = convertView;
                    holder = (ViewHolder) view.getTag();
                }
                HomeworkStudentBean bean = getItem(position);
                //需要补做
                holder.img_makeup.setVisibility(View.GONE);
                Log.e("WST","name = "+bean.getRealName()+"count = "+bean.getWrongQuesCnt()+"wrong = "+bean.getRevisedWrongQuesCnt());
                if ("0".equals(bean.getStatus())) {
                    holder.name.setText(bean.getRealName());
                } else {
                    holder.name.setText(position + 1 + ". " + bean.getRealName());
                }
                // The count of uncorrected questions is wrong minus revised, e.g. 4 and 1 shows
                // "3题未订正"; when it is zero or less the view stays INVISIBLE and keeps its space.
                if((bean.getWrongQuesCnt() - bean.getRevisedWrongQuesCnt()) > 0){
                    holder.wrongExerciseNum.setVisibility(View.VISIBLE);
                    holder.wrongExerciseNum.setText((bean.getWrongQuesCnt() - bean.getRevisedWrongQuesCnt())+"题未订正");
                }else{
                    holder.wrongExerciseNum.setVisibility(View.INVISIBLE);
                }
                // Same title-block rule as the offline rows: shown on the first row and wherever
                // the title changes.
                if (position == 0) {
                    holder.status_layout.setVisibility(View.VISIBLE);
                    holder.line.setVisibility(View.GONE);
                    holder.long_line.setVisibility(View.GONE);
                } else {
                    HomeworkStudentBean b = getItem(position - 1);
                    if (bean.getReadTitle().equals(b.getReadTitle())) {
                        holder.status_layout.setVisibility(View.GONE);
                        holder.line.setVisibility(View.VISIBLE);
                        holder.long_line.setVisibility(View.GONE);
                    } else {
                        holder.status_layout.setVisibility(View.VISIBLE);
                        holder.line.setVisibility(View.GONE);
                        holder.long_line.setVisibility(View.VISIBLE);
                    }
                }


                holder.status.setText(bean.getReadTitle());
                // The text color is reset on every bind because row views are reused.
                holder.score.setTextColor(0xFF333333);
                if ("0".equals(bean.getStatus())) {
                    holder.score.setVisibility(View.GONE);
                } else {
                    if ("2".equals(bean.getStatus())){
                        holder.img_makeup.setVisibility(View.VISIBLE);
                    }

                    holder.score.setVisibility(View.VISIBLE);
                    // Codes "1", "6", "8" and "7" show the score text and the formatted used time,
                    // e.g. "90分，" followed by the time; code "2" shows the score text only.
                    if (type == TYPE_TONGBU||type == TYPE_PICTURE_BOOK || type == TYPE_MICROLECTURE||type == TYPE_CHINESE_WORD) {
                        holder.score.setText(bean.getScoreText() + "分，" + DateShowUtils.showFormatSecond((int) bean.getUsedTime()));
                    } else if (type == TYPE_KOUYU) {
                        holder.score.setText(bean.getScoreText());
                    }
                }

                if(position == getCount()-1){
                    holder.base_line.setVisibility(View.VISIBLE);
                }else {
                    holder.base_line.setVisibility(View.GONE);
                }
            }
            return view;
        }

        @Override
        public int getViewTypeCount() {
            // Must cover every value getItemViewType can return so that views are reused per type.
            return TYPE_COUNT;
        }


        /**
         * Caches the online row's child views in the row tag so a reused row skips findViewById.
         */
        class ViewHolder {
            View status_layout;
            TextView status;
            TextView name;
            TextView score;
            TextView wrongExerciseNum;
            View line;
            View long_line;
            View base_line;
            ImageView img_makeup;
        }

        /**
         * Same caching for the offline row, which has an arrow and a finish-time text where the
         * online row has a score and a wrong-question count.
         */
        class OffViewHolder {
            public View status_layout;
            public TextView status;
            public TextView name;
            public TextView finishTime;
            public ImageView arrow;
            public View line;
            public View long_line;
            public View base_line;
            ImageView img_makeup;
        }
    }


}
