/*
 * Runs the screen where a teacher assigns a synchronized micro-lecture homework: pick classes or a
 * group, a textbook, a micro-lecture with its questions, and start and end times, then submit.
 * initData reads the mode and an optional HomeworkDetailBean from the intent. With no detail in
 * arrange mode it asks the server for defaults; otherwise it fills the form from the detail.
 * Server answers come back through the responseMode callbacks, and child screens come back through
 * onActivityResult, and both write into the shared mData holder and its views. Save sends mData
 * through arrangeMicrolectureHomework, and a successful reply broadcasts a refresh and closes the
 * screen.
 */
package com.up360.teacher.android.activity.ui.homework2.microlecture;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.CollectionUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.ui.homework2.BaseArrange;
import com.up360.teacher.android.activity.ui.homework2.HomeworkUtil;
import com.up360.teacher.android.activity.view.RoundAngleTextView;
import com.up360.teacher.android.bean.BookBean;
import com.up360.teacher.android.bean.ClassBean;
import com.up360.teacher.android.bean.GroupBean;
import com.up360.teacher.android.bean.HomeworkClassBean;
import com.up360.teacher.android.bean.HomeworkDetailBean;
import com.up360.teacher.android.bean.OnlineHomeworkArrangeInfoBean;
import com.up360.teacher.android.bean.OnlineHomeworkTextbookBean;
import com.up360.teacher.android.network.RequestMode;
import com.up360.teacher.android.network.ResponseMode;
import com.up360.teacher.android.utils.DateShowUtils;
import com.up360.teacher.android.utils.ToastUtil;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

/**
 * 同步微课布置
 */
public class Arrange extends BaseArrange implements View.OnClickListener {
    /**
     * Taken from the "subject_type" intent extra. "2" and "1" choose the math and Chinese titles,
     * base setup and lesson picker; any other value, including null when the extra is absent,
     * falls into the third branch.
     */
    private String subject_type;
    @ViewInject(R.id.main_layout)
    private RelativeLayout mMainLayout;
    @ViewInject(R.id.select_class_layout)
    private View vSelectClass;      //选择班级
    @ViewInject(R.id.classes)
    private TextView tvClasses;     //选中的班级
    @ViewInject(R.id.select_book_layout)
    private View vSelectBookLayout; //选择教材布局
    @ViewInject(R.id.book)
    private TextView tvBook;        //教材
    @ViewInject(R.id.select_content_layout)
    private View vSelectContentLayout; // 选择习题布局
    @ViewInject(R.id.begin_time_layout)
    private View vBeginTime;           //开始时间
    @ViewInject(R.id.end_time_layout)
    private View vEndTime;       //结束时间
    @ViewInject(R.id.begin_time)
    private TextView tvBeginTime;
    @ViewInject(R.id.end_time)
    private TextView tvEndTime;
    @ViewInject(R.id.save)
    private RoundAngleTextView tvSave;
    @ViewInject(R.id.content)
    private TextView tvContent; // 习题名称

    /**
     * Created in initData. Every click handler and callback that sends a request needs it to exist
     * first.
     */
    private RequestMode mRequestMode;
    /**
     * Both request codes are compared in onActivityResult. The lesson picker started with -1
     * matches neither, so its result is ignored.
     */
    private final int REQUEST_SELECT_CONTENT = 0x04; //选择教材习题
    private final int REQUEST_PREVIEW = 0x05; //选择教材习题预览

    /**
     * Holds every value the save request sends. Callbacks, child-screen results and pickers
     * overwrite its fields in place.
     */
    private Data mData = new Data();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_h2_microlecture_arrange);
        ViewUtils.inject(this);

        // Null when the extra is missing, which sends every comparison on it to the science
        // branch.
        subject_type = this.getIntent().getStringExtra("subject_type");
        init();
    }

    /**
     * 选择教材回调
     *
     * @param book
     * @param grade
     */
    protected void onBookSelect(OnlineHomeworkTextbookBean book, String grade) {
        // Comparing ids means picking the same book again keeps the chosen questions. A different
        // book clears them, since they were chosen for the old book.
        if (book != null && book.getBookId() != mData.bookId) {
            String bookName = HomeworkUtil.getBookTitle(book.getName(), grade, book.getTerm());
            tvBook.setText(bookName);
            mData.bookId = book.getBookId();
            mData.bookName = book.getName();
            mData.bookGrade = grade;
            mData.bookTerm = book.getTerm();
            clearContent();
        }
    }

    /**
     * 选择班级回调
     *
     * @param classText
     */
    protected void onClassSelect(String classText, String grade) {
        // Only a real grade change resets anything. mData.grade starts as "", so the first
        // non-null grade always counts. In edit mode with a book already set, the book and content
        // are kept; otherwise the content is cleared and the default book for the new grade is
        // requested, and onGetDefaultBook fills it in later.
        if (!mData.grade.equals(grade)) {
            setGrade(grade);
            if (MODE_ARRANGE == mMode || mData.bookId == 0) {
                clearContent();
                mRequestMode.getDefaultBook(mHomeworkType, mSubject, mData.grade);
            }
        }
        tvClasses.setText(classText);
        // Recomputed on every class pick, so the button turns on as soon as a class or group is
        // chosen.
        setArrangeButtonState();
    }

    /**
     * 选择开始时间回调
     *
     * @param beginTime
     */
    protected void onBeginTimeSelect(String beginTime) {
        // Stored in the sdf string format that the save request sends. The label here uses offset
        // 0, while edit-mode setup passes mD_value.
        mData.beginTime = beginTime;
        tvBeginTime.setText(DateShowUtils.DateShow(mData.beginTime, 0));
    }

    /**
     * 选择结束时间回调
     *
     * @param endTime
     */
    protected void onEndTimeSelect(String endTime) {
        mData.endTime = endTime;
        tvEndTime.setText(DateShowUtils.DateShow(mData.endTime, 0));
    }

    @Override
    protected void loadViewLayout() {
        // "2" gives the math title, "1" the Chinese title, and anything else the science title.
        setTitleText("2".equals(subject_type) ? "数学同步微课" : "1".equals(subject_type) ? "语文同步微课" : "科学同步微课");
        setTitleLeftText("取消");
        this.getTabTitleTextView().setCompoundDrawables(null, null, null, null);
    }

    @Override
    protected void setListener() {
        vSelectClass.setOnClickListener(this);
        vSelectBookLayout.setOnClickListener(this);
        vSelectContentLayout.setOnClickListener(this);
        vBeginTime.setOnClickListener(this);
        vEndTime.setOnClickListener(this);
        tvSave.setOnClickListener(this);
    }


    @Override
    protected void initData() {
        // The first baseInit argument follows subject_type ("2" to "2", "1" to "1", anything else
        // "4"). The second is "8" in all three branches.
        if ("2".equals(subject_type)) {
            baseInit("2", "8");
        } else if ("1".equals(subject_type)) {
            baseInit("1", "8");
        } else {
            baseInit("4", "8");
        }
        mData.subject_type = subject_type;
        mRequestMode = new RequestMode(context, responseMode);
        HomeworkDetailBean homeworkDetail = null;
        Bundle bundleExtras = getIntent().getExtras();
        if (bundleExtras != null) {
            // getInt returns 0 when "mode" is missing, and 0 or a negative value falls back to
            // MODE_ARRANGE.
            mMode = bundleExtras.getInt("mode") > 0 ? bundleExtras.getInt("mode") : MODE_ARRANGE;
            homeworkDetail = (HomeworkDetailBean) bundleExtras.getSerializable("homework");
            mD_value = bundleExtras.getLong("d_value"); //偏移量
            if (homeworkDetail != null) {
                mHelpId = homeworkDetail.getHelpId();
            }
        }
        // Adds the "d_value" offset to the device clock so that the defaults follow the server
        // clock. For example, a d_value of 60000 moves both times one minute later.
        long sysTime = System.currentTimeMillis() + mD_value;
        Date sysDate = new Date(sysTime);
        mData.beginTime = DateShowUtils.sdf.format(sysDate);
        mData.beginMinTime = DateShowUtils.sdf.format(sysDate);
        tvBeginTime.setText(DateShowUtils.DateFormat(mData.beginTime, 0));
        // 24 * 3600 * 1000 = 86,400,000 ms, which fits in an int before it is widened by the long
        // addition. A begin of 10:00 on one day gives an end of 10:00 the next day.
        long endTime = sysTime + 24 * 3600 * 1000; //结束时间为24小时后
        mData.endTime = DateShowUtils.sdf.format(new Date(endTime));
        tvEndTime.setText(DateShowUtils.DateFormat(mData.endTime, 0));
        // Three paths: a new arrangement fetches server defaults; a detail fills the form; arrange
        // mode with a detail skips the fetch and uses the detail.
        if (MODE_ARRANGE == mMode && homeworkDetail == null) {
            mRequestMode.getArrangeOnlineHomework(mSubject, mHomeworkType, ""); //获取布置信息
        } else if (homeworkDetail != null) {
            String classes = "";
            mData.homeworkName = homeworkDetail.getHomeworkName();
            mData.bookId = homeworkDetail.getBookId();
            mData.bookName = homeworkDetail.getBookName();
            mData.bookGrade = homeworkDetail.getBookGrade();
            mData.bookTerm = homeworkDetail.getBookTerm();
            mData.microlectureId = homeworkDetail.getMicrolectureId();
            mData.questionIds = homeworkDetail.getQuestionIds();
            mData.grade = homeworkDetail.getGrade();
            tvBook.setText(HomeworkUtil.getBookTitle(homeworkDetail.getBookName(),
                    homeworkDetail.getBookGrade(), homeworkDetail.getBookTerm()));
            tvContent.setText(homeworkDetail.getHomeworkName());

            // Detail mode shows only the book and content already filled in above. Times and
            // targets keep their defaults.
            if (MODE_OTHER == mMode) {// 作业详情
            } else if (MODE_EDIT == mMode) {//重新布置
                // Edit mode carries the existing homeworkId into the save request instead of 0,
                // and uses the detail's start, end and server time in place of the clock defaults.
                tvSave.setText("保存");
                mData.homeworkId = homeworkDetail.getHomeworkId();
                mData.beginTime = homeworkDetail.getStartTime();
                mData.beginMinTime = homeworkDetail.getSysTime();
                mData.endTime = homeworkDetail.getEndTime();
                mGroup = homeworkDetail.getGroup();

                // Removes the picker arrow. onClick also ignores class taps in edit mode, so the
                // targets are fixed.
                tvClasses.setCompoundDrawables(null, null, null, null);
                mSelectedClasses.clear();
                // Copies each class into a new ClassBean and builds a label with "、" only between
                // names. For example, classes named A and B give "A、B".
                for (int i = 0; i < homeworkDetail.getCalsses().size(); i++) {
                    ClassBean bean = new ClassBean();
                    bean.setClassId(homeworkDetail.getCalsses().get(i).getClassId());
                    bean.setClassCode(homeworkDetail.getCalsses().get(i).getClassCode());
                    bean.setClassName(homeworkDetail.getCalsses().get(i).getClassName());
                    bean.setClassSeq(homeworkDetail.getCalsses().get(i).getClassSeq());
                    mSelectedClasses.add(bean);
                    if (!TextUtils.isEmpty(classes)) {
                        classes += "、";
                    }
                    classes += bean.getClassName();
                }
                // A group, when present, takes over the label from the class list.
                if (homeworkDetail.getGroup() != null) {
                    tvClasses.setText(homeworkDetail.getGroup().getGroupName());
                } else {
                    tvClasses.setText(classes);
                }
                setGrade(homeworkDetail.getGrade());
                // Unlike the other time labels, edit mode shows the detail's times with the
                // mD_value offset.
                tvBeginTime.setText(DateShowUtils.DateFormat(homeworkDetail.getStartTime(), mD_value));
                tvEndTime.setText(DateShowUtils.DateFormat(homeworkDetail.getEndTime(), mD_value));
            }
            // Runs for every detail, so the save button reflects the prefilled targets.
            setArrangeButtonState();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_class_layout: //选择班级
                if (MODE_EDIT == mMode) {
                    return;
                }
                selectClass(this, mSelectedClasses, mData.grade, "");
                break;
            case R.id.select_book_layout:// 选择教材
                // With no classes loaded, the grade is forced to "3" and the book picker opens
                // without asking for a target.
                if (mClasses.size() == 0) {
                    mData.grade = "3";
                    selectBook(mData.grade);
                } else {
                    if (mSelectedClasses.size() == 0 && mGroup == null) {
                        ToastUtil.show(context, "请先选择布置对象");
                        selectClass(this, mSelectedClasses, mData.grade, "");
                    } else {
                        // Opens with the book's grade rather than the class grade.
                        selectBook(mData.bookGrade);
                    }
                }
                break;
            case R.id.select_content_layout:// 选择习题
                // With no classes the lesson picker starts with request code -1, so nothing it
                // returns is handled here.
                if (mClasses.size() == 0) {
                    if("1".equals(subject_type) ||"2".equals(subject_type)){
                        MathSelectLessonActivity.start(Arrange.this,mData.subject_type, mData.grade, mData.bookId, mData.bookName, mData.bookGrade, mData.bookTerm, null, -1);
                    }else{
                        SelectLesson.start(Arrange.this, mData.grade, mData.bookId, mData.bookName, mData.bookGrade, mData.bookTerm, null, -1);
                    }
                } else {
                    if (mSelectedClasses.size() == 0 && mGroup == null) {
                        ToastUtil.show(context, "请先选择布置对象");
                        selectClass(this, mSelectedClasses, mData.grade, "");
                    } else {
                        // Questions already chosen are shown in preview first. The preview result
                        // can then reopen the lesson picker (see REQUEST_PREVIEW).
                        if (mData.questionIds != null && mData.questionIds.size() > 0) {
                            ExercisePreviewActivity.start(Arrange.this, mData.microlectureId, mData.questionIds, REQUEST_PREVIEW);
                        } else {
                            if("1".equals(subject_type) ||"2".equals(subject_type)) {
                                MathSelectLessonActivity.start(Arrange.this, mData.subject_type, mData.grade, mData.bookId, mData.bookName, mData.bookGrade, mData.bookTerm, mData.questionIds, REQUEST_SELECT_CONTENT);
                            }else{
                                SelectLesson.start(Arrange.this, mData.grade, mData.bookId, mData.bookName, mData.bookGrade, mData.bookTerm, mData.questionIds, REQUEST_SELECT_CONTENT);

                            }
                        }
                    }
                }
                break;
            case R.id.begin_time_layout: // 选择开始时间
                selectBeginTime(mMainLayout, mData.beginTime, mData.beginMinTime);
                break;
            case R.id.end_time_layout: // 选择结束时间
                selectEndTime(mMainLayout, mData.beginTime, mData.endTime);
                break;
            case R.id.save://保存|开始布置
                // A group wins over classes and sends type "3" with the group id. Classes send "1"
                // with every class id. With neither, the type stays "" and ids stays empty.
                ArrayList<Long> ids = new ArrayList<>();
                String targetType = "";
                if (mGroup != null) {
                    targetType = "3";
                    ids.add(mGroup.getGroupId());
                } else if (mSelectedClasses.size() > 0) {
                    targetType = "1";
                    for (ClassBean bean : mSelectedClasses) {
                        ids.add(bean.getClassId());
                    }
                }
                // A picked micro-lecture becomes the name "《name》". Otherwise the name from the
                // detail, or "", is sent.
                if(!TextUtils.isEmpty(mData.microlectureName)){
                    mData.homeworkName="《"+mData.microlectureName+"》";
                }
                // The outcome arrives in onArrangeMicrolectureHomework.
                mRequestMode.arrangeMicrolectureHomework(mData.homeworkId, mData.homeworkName, mData.beginTime, mData.endTime, targetType, ids, mSubject, mData.bookId, mData.grade,mData.microlectureId, mData.questionIds);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The lesson picker can switch books, so its result replaces the book fields as well as
        // the micro-lecture and questions.
        if (requestCode == REQUEST_SELECT_CONTENT) { //选择微课习题
            if (resultCode == Activity.RESULT_OK) {
                Bundle bundle = data.getExtras();
                // Unchecked cast; the extra is expected to be an ArrayList<Long>.
                mData.questionIds = (ArrayList<Long>) bundle.getSerializable("questionIds");
                mData.bookId = bundle.getLong("bookId");
                mData.microlectureId = bundle.getLong("microlectureId");
                mData.microlectureName = bundle.getString("microlectureName");
                mData.bookName = bundle.getString("bookName");
                mData.bookGrade = bundle.getString("bookGrade");
                mData.bookTerm = bundle.getString("bookTerm");
                tvContent.setText("《"+mData.microlectureName+"》");
                tvBook.setText(HomeworkUtil.getBookTitle(mData.bookName, mData.bookGrade, mData.bookTerm));
                setArrangeButtonState();
            }
        } else if (requestCode == REQUEST_PREVIEW) { //微课预览
            // RESULT_OK from preview means "change questions": keep the ids it returned and reopen
            // the lesson picker with them.
            if (resultCode == Activity.RESULT_OK) { //更改习题
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    mData.questionIds = (ArrayList<Long>) bundle.getSerializable("questionIds");
                }
                if("1".equals(subject_type) ||"2".equals(subject_type)) {
                    MathSelectLessonActivity.start(Arrange.this, mData.subject_type, mData.grade, mData.bookId, mData.bookName, mData.bookGrade, mData.bookTerm, mData.questionIds, REQUEST_SELECT_CONTENT);
                }else{
                    SelectLesson.start(Arrange.this, mData.grade, mData.bookId, mData.bookName, mData.bookGrade, mData.bookTerm, mData.questionIds, REQUEST_SELECT_CONTENT);
                }
            } else if (resultCode == 1) { // 返回
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    mData.questionIds = (ArrayList<Long>) bundle.getSerializable("questionIds");
                }
            }
            // sizeIsEmpty is true for both null and empty lists. This runs for every preview
            // result, so removing all questions clears the content label.
            if (CollectionUtils.sizeIsEmpty(mData.questionIds)) {
                tvContent.setText("");
                setArrangeButtonState();
            }
        }
    }

    /**
     * 设置可布置状态
     */
    private void setArrangeButtonState() {
        // Only a target is checked. The book and questions do not affect whether the button is
        // enabled.
        if (mSelectedClasses.size() > 0 || mGroup != null) {
            arrangeBtnEnable(tvSave,true);
        } else {
            arrangeBtnEnable(tvSave,false);
        }
    }

    /**
     * Only the label and questionIds are reset; microlectureId and microlectureName keep their
     * values.
     */
    private void clearContent() {
        tvContent.setText("");
        mData.questionIds = null;
    }

    /**
     * A null grade is ignored, so the previous grade stays.
     */
    private void setGrade(String grade) {
        if (grade != null) {
            mData.grade = grade;
        }
    }

    /**
     * 请求网络回调
     */
    private ResponseMode responseMode = new ResponseMode() {
        // Fills the defaults for a new arrangement from the server.
        @Override
        public void onHomeworkStartArrange(OnlineHomeworkArrangeInfoBean homework) {
            if (homework != null) {
                mHelpId = homework.getHelpId();
                // The server time becomes both the begin time and the earliest begin time the
                // picker allows.
                String sysTime = homework.getSysTime();
                mData.beginTime = sysTime;
                mData.beginMinTime = sysTime;
                mData.bookId = homework.getBookId();
                mData.bookName = homework.getBookName();
                mData.bookGrade = homework.getBookGrade();
                mData.bookTerm = homework.getBookTerm();
                tvBook.setText(HomeworkUtil.getBookTitle(homework.getBookName(),
                        homework.getBookGrade(), homework.getBookTerm()));
                setGrade(homework.getGrade());
                try {
                    Date sysDate = DateShowUtils.sdf.parse(sysTime);
                    long curTime = System.currentTimeMillis();
                    Date curDate = new Date(curTime);
                    // Server time minus device time in ms. For example, a server at 10:00:30 and a
                    // device at 10:00:00 give 30000.
                    mD_value = sysDate.getTime() - curDate.getTime();
                    long endTime = sysDate.getTime() + 24 * 3600 * 1000;
                    mData.endTime = DateShowUtils.sdf.format(new Date(endTime));
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                tvBeginTime.setText(DateShowUtils.DateFormat(mData.beginTime, 0));
                tvEndTime.setText(DateShowUtils.DateFormat(mData.endTime, 0));
                // For type "1", only classes that also appear in mClasses are kept, matched by id,
                // and mClasses' own beans are stored.
                if ("1".equals(homework.getTargetType())) {
                    if (homework.getCalsses() != null) {
                        mSelectedClasses.clear();
                        for (ClassBean bean : homework.getCalsses()) {
                            //过滤不可选项
                            for (ClassBean bean1 : mClasses) {
                                if (bean.getClassId() == bean1.getClassId()) {
                                    mSelectedClasses.add(bean1);
                                    break;
                                }
                            }
                        }
                    }

                    // Each name is followed by "、", and the substring drops the last one. For
                    // example, "A、B、" becomes "A、B".
                    if (mSelectedClasses.size() > 0) {
                        StringBuilder builder = new StringBuilder();
                        for (ClassBean bean : mSelectedClasses) {
                            builder.append(bean.getClassName()).append("、");
                        }
                        tvClasses.setTextColor(0xff333333);
                        tvClasses.setText(builder.toString().substring(0, builder.toString().length() - 1));
                    }
                } else if ("2".equals(homework.getTargetType())) {
                    if (homework.getGroups() != null && homework.getGroups().size() > 0) {
                        StringBuilder builder = new StringBuilder();
                        for (GroupBean bean : homework.getGroups()) {
                            builder.append(bean.getGroupName()).append("、");
                        }
                        tvClasses.setTextColor(0xff333333);
                        tvClasses.setText(builder.toString().substring(0, builder.toString().length() - 1));
                    }
                }
                // With no default book, the first class and every other class of the same grade
                // are selected. For example, grades 3, 4, 3 select the first and third classes,
                // with grade "3". With no classes the grade is "3".
                if (mData.bookId == 0) {
                    int size = mClasses.size();
                    if (size > 0) {
                        mData.bookGrade = mClasses.get(0).getGrade();
                        mSelectedClasses.add(mClasses.get(0));
                        for (int i = 1; i < size; i++) {
                            if (mData.bookGrade.equals(mClasses.get(i).getGrade())) {
                                mSelectedClasses.add(mClasses.get(i));
                            }
                        }
                        StringBuilder builder = new StringBuilder();
                        for (ClassBean bean : mSelectedClasses) {
                            builder.append(bean.getClassName()).append("、");
                        }
                        tvClasses.setTextColor(0xff333333);
                        tvClasses.setText(builder.toString().substring(0, builder.toString().length() - 1));
                    } else {
                        mData.bookGrade = "3";
                    }
                    setGrade(mData.bookGrade);
                    // onGetDefaultBook fills in the book.
                    mRequestMode.getDefaultBook(mHomeworkType, mSubject, mData.bookGrade); //获取预置教材
                }
            }
        }

        @Override
        public void onGetDefaultBook(BookBean book) {// 获取预置教材
            // Overwrites all four book fields from the reply, without a null check on book.
            mData.bookId = book.getBookId();
            mData.bookName = book.getBookName();
            mData.bookGrade = book.getBookGrade();
            mData.bookTerm = book.getBookTerm();
            tvBook.setText(HomeworkUtil.getBookTitle(book.getBookName(), mData.bookGrade, mData.bookTerm));
            setArrangeButtonState();
        }

        @Override
        public void onArrangeMicrolectureHomework(boolean stat) {
            // On failure nothing happens here, and the screen stays open with its data.
            if (stat) {
                Intent refreshIntent = new Intent();
                // Tells homework list screens to reload, then gives RESULT_OK to the caller.
                refreshIntent.setAction("com.up360.teacher.refresh_homework_list");
                sendBroadcast(refreshIntent);
                setResult(Activity.RESULT_OK);
                finish();
            }
        }
    };

    @Override
    public boolean handleMessage(Message msg) {
        // Returns false for every message; this screen handles none itself.
        return false;
    }

    /**
     * Plain holder for the form state. The Activity fields read and write it directly.
     */
    private class Data {
        String subject_type;// 科目
        long bookId = 0; //教材ID
        String grade = ""; //年级
        long homeworkId = 0; //作业id
        String homeworkName = ""; //布置名称
        String bookName = ""; //教材名称
        String bookGrade = ""; //教材年级
        /**
         * Starts as null, unlike the other text fields, which start as "".
         */
        String bookTerm; // 教材学期
        String beginTime = ""; //开始时间
        String beginMinTime = ""; //开始时间最小值
        String endTime = ""; //结束时间
        /**
         * Null until questions are picked or loaded. Both null and empty count as no questions.
         */
        ArrayList<Long> questionIds;
        long microlectureId = 0; //微课ID
        String microlectureName = ""; //微课名称
    }
}
