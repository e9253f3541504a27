/*
 * Lets a teacher pick one of six grades and a class number within it, then opens subject setup for
 * that class and passes its result back to the caller. initData builds the grade list and reads
 * the school id from stored user info. If there is no school id, it starts AddSchoolActivity;
 * otherwise it asks the presenter for the school's classes. onGetSchoolClasses stores the school
 * data and fills the class grid for grade "1". Grade clicks rebuild the grid, and a class click
 * stores the chosen bean as the tag of tvClassName, which the set-subject click later reads.
 * onActivityResult turns each child activity's result code into either a refresh, a finish with
 * RESULT_OK, or a plain finish.
 */
package com.up360.teacher.android.activity.ui.classmanagement;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.adapter.AdapterBase;
import com.up360.teacher.android.activity.interfaces.IUserInfoView;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.view.PromptDialog;
import com.up360.teacher.android.activity.view.RoundAngleTextView;
import com.up360.teacher.android.bean.ClassBean;
import com.up360.teacher.android.bean.GradeBean;
import com.up360.teacher.android.bean.SchoolGroupBean;
import com.up360.teacher.android.bean.UserInfoBean;
import com.up360.teacher.android.presenter.UserInfoPresenterImpl;
import com.up360.teacher.android.presenter.interfaces.IUserInfoPresenter;

import java.io.Serializable;
import java.util.ArrayList;

public class AddClassActivity extends BaseActivity implements View.OnClickListener{
    @ViewInject(R.id.grades)
    private ListView lvGrades;
    @ViewInject(R.id.classes)
    private GridView gvClasses;
    @ViewInject(R.id.class_name)
    private TextView tvClassName;
    @ViewInject(R.id.set_subject)
    private TextView tvSetSubject;

    /**
     * Request codes that onActivityResult uses to tell the subject-setup result from the
     * add-school result.
     */
    private final int REQUEST_CODE_SET_SUBJECT = 1;
    private final int REQUEST_CODE_ADD_SCHOOL  = 2;

    private GradeAdapter mGradeAdapter;
    private ClassAdapter mClassAdapter;
    private ArrayList<GradeBean> mGrades = new ArrayList<>();
    private IUserInfoPresenter userInfoPresenter;
    /**
     * Kept as a string and parsed with Long.valueOf for each class fetch; it is set from stored
     * user info in initData or from the presenter in setUserInfo.
     */
    private String mSchoolId;
    /**
     * Stays null until onGetSchoolClasses runs; until then a grade click only repeats the class
     * request.
     */
    private SchoolGroupBean mSchoolInfo;

    /**
     * Grade labels for the six rows; initData gives row i the grade code i+1, so the codes run
     * from "1" to "6".
     */
    private final String[] sGradeName = {"一年级", "二年级", "三年级", "四年级", "五年级", "六年级"};

    /**
     * One cell of the class grid. classId is filled only when the grid is built from the server's
     * class list; cells numbered from gradeMaxClassCount leave it at 0.
     */
    private class SelectClassBean implements Serializable {
        private String grade;
        private int classSeq;
        private long classId;
        private boolean isSelected;
    }
    /**
     * Backing list for the class grid: it is handed to clearTo and then changed in place by the
     * click handlers before notifyDataSetChanged.
     */
    private ArrayList<SelectClassBean> mSelectClasses = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ui_cm_add_class);
        ViewUtils.inject(this);
        init();
    }

    @Override
    protected void loadViewLayout() {
        setTitleText("添加班级");
    }

    @Override
    protected void setListener() {
        tvSetSubject.setOnClickListener(this);
        lvGrades.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // School data has not arrived yet, so the click only retries the fetch and leaves
                // the grade checks and grid unchanged.
                if (mSchoolInfo == null) {
                    userInfoPresenter.getSchoolClasses(Long.valueOf(mSchoolId));
                    return;
                }
                for (int i = 0; i < mGrades.size(); i++) {
                    mGrades.get(i).setChecked(false);
                }
                mGrades.get(position).setChecked(true);
                mGradeAdapter.notifyDataSetChanged();

                // -1 means no cell is highlighted. The tagged selection is carried over only when
                // its grade equals the clicked grade. For example, with a tag of grade "2", class
                // 3, clicking grade 2 highlights class 3 again, while clicking grade 4 highlights
                // nothing but leaves the tag in place.
                int classSeq = -1;
                if (tvClassName.getTag() != null) {
                    SelectClassBean selectClassBean = (SelectClassBean) tvClassName.getTag();
                    if (selectClassBean != null) {
                        if (selectClassBean.grade.equals(mGrades.get(position).getGrade())) {
                            classSeq = selectClassBean.classSeq;
                        }
                    }
                }

                // When auth is "3", the grid holds only the classes the server returned for this
                // grade, with their ids. The loop stops at the first matching grade, and if no
                // grade matches, the grid is empty.
                if ("3".equals(mSchoolInfo.getAuth())) {
                    mSelectClasses.clear();
                    for (int i = 0; i < mSchoolInfo.getGrades().size(); i++) {
                        GradeBean grade = mSchoolInfo.getGrades().get(i);
                        if (mGrades.get(position).getGrade().equals(grade.getGrade())) {
                            for (int j = 0; j < grade.getClasses().size(); j++) {
                                SelectClassBean selectClassBean = new SelectClassBean();
                                selectClassBean.grade = grade.getGrade();
                                selectClassBean.classId = grade.getClasses().get(j).getClassId();
                                selectClassBean.classSeq = grade.getClasses().get(j).getClassSeq();
                                if (selectClassBean.classSeq == classSeq) {
                                    selectClassBean.isSelected = true;
                                } else {
                                    selectClassBean.isSelected = false;
                                }
                                mSelectClasses.add(selectClassBean);
                            }
                            break;
                        }
                    }
                    mClassAdapter.clearTo(mSelectClasses);
                } else {
                    // For any other auth value, every grade shows cells 1 to gradeMaxClassCount
                    // with classId 0; a maximum of 5 gives cells 1 through 5.
                    mSelectClasses.clear();
                    for (int j = 0; j < mSchoolInfo.getGradeMaxClassCount(); j++) {
                        SelectClassBean selectClassBean = new SelectClassBean();
                        selectClassBean.grade = mGrades.get(position).getGrade();
                        selectClassBean.classSeq = j + 1;
                        if (selectClassBean.classSeq == classSeq) {
                            selectClassBean.isSelected = true;
                        } else {
                            selectClassBean.isSelected = false;
                        }
                        mSelectClasses.add(selectClassBean);
                    }
                    mClassAdapter.clearTo(mSelectClasses);
                }
            }
        });
        gvClasses.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Single selection: all flags are cleared before the tapped cell is marked.
                for (int i = 0; i < mSelectClasses.size(); i++) {
                    mSelectClasses.get(i).isSelected = false;
                }
                mSelectClasses.get(position).isSelected = true;
                mClassAdapter.notifyDataSetChanged();

                String grade = mSelectClasses.get(position).grade;
                int classSeq = mSelectClasses.get(position).classSeq;
                String className = null;
                // The displayed name is the grade code followed by a two-digit class number: grade
                // "3", class 7 gives "307", and class 12 gives "312". "班" is then added, and the
                // whole text is shown in bold.
                if (classSeq < 10) {
                    className = grade + "0" + classSeq;
                } else {
                    className = grade + classSeq;
                }

                // The bean itself becomes the tag, so later clicks read its grade, sequence and id
                // without looking them up again.
                tvClassName.setTag(mSelectClasses.get(position));
                tvClassName.setText(Html.fromHtml("<B>" + className + "班</B>"));
            }
        });
    }

    @Override
    protected void initData() {
        for (int i = 0; i < sGradeName.length; i++) {
            GradeBean gradeBean = new GradeBean();
            gradeBean.setGrade(String.valueOf(i + 1));
            gradeBean.setGradeName(sGradeName[i]);
            mGrades.add(gradeBean);
        }
        // The first row starts checked to match the grade "1" grid that onGetSchoolClasses builds.
        mGrades.get(0).setChecked(true);

        mGradeAdapter = new GradeAdapter(context);
        lvGrades.setAdapter(mGradeAdapter);
        mGradeAdapter.clearTo(mGrades);
        // The school id comes from the "userInfo" JSON in preferences; if it is empty, mSchoolId
        // stays null and the add-school path is taken below.
        if (!TextUtils.isEmpty(mSPU.getStringValues("userInfo"))) {
            UserInfoBean userInfoBean = JSON.parseObject(mSPU.getStringValues("userInfo"), UserInfoBean.class);
            mSchoolId = userInfoBean.getSchoolId();
        }

        mClassAdapter = new ClassAdapter(context);
        gvClasses.setAdapter(mClassAdapter);

        userInfoPresenter = new UserInfoPresenterImpl(context, iUserInfoView);
        // With no school, the teacher must add one first; the data load then continues from
        // onActivityResult and setUserInfo.
        if (TextUtils.isEmpty(mSchoolId)) {
            startActivityForResult(new Intent(context, AddSchoolActivity.class), REQUEST_CODE_ADD_SCHOOL);
        } else {
            userInfoPresenter.getSchoolClasses(Long.valueOf(mSchoolId));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.set_subject:
                // Nothing happens until a class has been picked in the grid.
                if (tvClassName.getTag() != null) {
                    SelectClassBean selectClassBean = (SelectClassBean) tvClassName.getTag();
                    long classId = selectClassBean.classId;
                    // A classId of 0 means the cell came from the numbered grid, so the id is
                    // looked up in mSchoolInfo by grade code and class sequence. If no class
                    // matches, 0 is still sent.
                    if (classId == 0) {
                        for (int i = 0; i < mSchoolInfo.getGrades().size(); i++) {
                            GradeBean grade = mSchoolInfo.getGrades().get(i);
                            if (grade.getGrade().equals(selectClassBean.grade)) {
                                for (int j = 0; j < grade.getClasses().size(); j++) {
                                    if (selectClassBean.classSeq == grade.getClasses().get(j).getClassSeq()) {
                                        classId = grade.getClasses().get(j).getClassId();
                                        break;
                                    }
                                }
                                break;
                            }
                        }
                    } else {
                        classId = selectClassBean.classId;
                    }

                    // SetSubjectActivity receives the school id as a string, the grade code, the
                    // int class sequence and the long class id.
                    Intent intentSubject = new Intent(context, SetSubjectActivity.class);
                    intentSubject.putExtra("school_id", mSchoolId);
                    intentSubject.putExtra("grade", selectClassBean.grade);
                    intentSubject.putExtra("class_seq", selectClassBean.classSeq);
                    intentSubject.putExtra("class_id", classId);
                    startActivityForResult(intentSubject, REQUEST_CODE_SET_SUBJECT);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK refreshes user info and hides the grade list until setUserInfo shows it again
        // and refetches the classes. Code 2 refreshes user and class info and closes with
        // RESULT_OK. Any other code, including a cancel, closes without setting a result.
        if (requestCode == REQUEST_CODE_ADD_SCHOOL) {
            if (resultCode == RESULT_OK) {
                userInfoPresenter.getUserInfo(context, true);
                lvGrades.setVisibility(View.INVISIBLE);
                setResult(RESULT_OK);
            } else if (resultCode == 2) {
                userInfoPresenter.getUserInfo(context, true);
                userInfoPresenter.getClassesInfo(true);
                setResult(RESULT_OK);
                finish();
            } else {
                finish();
            }
        } else if (requestCode == REQUEST_CODE_SET_SUBJECT) {
            // Both RESULT_OK and code 1 close this screen with RESULT_OK; any other code leaves it
            // open for another choice.
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            } else if (resultCode == 1) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    /**
     * Presenter callbacks. They replace mSchoolInfo and mSchoolId, which the click handlers above
     * read.
     */
    private IUserInfoView iUserInfoView = new IUserInfoView() {
        @Override
        public void onGetSchoolClasses(SchoolGroupBean schoolGroupBean) {
            mSchoolInfo = schoolGroupBean;
            // Builds the first grid for grade "1" to match the pre-checked first row, with no cell
            // highlighted.
            if ("3".equals(schoolGroupBean.getAuth())) {
                mSelectClasses.clear();
                for (int i = 0; i < schoolGroupBean.getGrades().size(); i++) {
                    GradeBean grade = schoolGroupBean.getGrades().get(i);
                    if (!"1".equals(grade.getGrade())) {
                        continue;
                    }
                    for (int j = 0; j < grade.getClasses().size(); j++) {
                        SelectClassBean selectClassBean = new SelectClassBean();
                        selectClassBean.grade = "1";
                        selectClassBean.classId = grade.getClasses().get(j).getClassId();
                        selectClassBean.classSeq = grade.getClasses().get(j).getClassSeq();
                        selectClassBean.isSelected = false;
                        mSelectClasses.add(selectClassBean);
                    }
                    break;
                }
                mClassAdapter.clearTo(mSelectClasses);
            } else {
                // This branch clears mSelectClasses before filling it with sequence numbers.
                mSelectClasses.clear();
                for (int i = 0; i < schoolGroupBean.getGradeMaxClassCount(); i++) {
                    SelectClassBean selectClassBean = new SelectClassBean();
                    selectClassBean.grade = "1";
                    selectClassBean.classSeq = i + 1;
                    selectClassBean.isSelected = false;
                    mSelectClasses.add(selectClassBean);
                }
                mClassAdapter.clearTo(mSelectClasses);
            }
        }

        @Override
        public void setUserInfo(UserInfoBean userInfoBean) {
            // Runs after a user-info refresh: it takes the new school id, shows the grade list
            // hidden in onActivityResult, and loads that school's classes.
            mSchoolId = userInfoBean.getSchoolId();
            lvGrades.setVisibility(View.VISIBLE);
            userInfoPresenter.getSchoolClasses(Long.valueOf(mSchoolId));
        }

        @Override
        public void onGetUserInfoFailed() {
            // A failed refresh leaves the screen without school data, so the dialog offers a retry
            // or leaving.
            showPromptDialog();
        }
    };

    /**
     * "取消" dismisses the dialog and finishes; "更新" retries getUserInfo, which leads back to
     * setUserInfo or to this dialog. The dialog is shown only while the activity is neither
     * finishing nor destroyed. isDestroyed is checked only above JELLY_BEAN, because that method
     * does not exist on older API levels.
     */
    private void showPromptDialog() {
        PromptDialog.Builder builder = new PromptDialog.Builder(context);
        View view = inflater.inflate(R.layout.dialog_prompt_content_35_35, null);
        TextView tvContent = (TextView) view.findViewById(R.id.msg);
        tvContent.setText("由于网络原因，更新用户信息失败");
        builder.setContentView(view);
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        }, 2);
        builder.setPositiveButton("更新", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                userInfoPresenter.getUserInfo(context, true);
            }
        }, 1);
        PromptDialog mPromptDialog = builder.create();

        if (context.isFinishing()) {
            return;
        }
        if((Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) && (context.isDestroyed()))
        {
            return;
        }
        else
        {
            mPromptDialog.show();
        }
    }

    /**
     * A checked row gets a white background, green text and a bottom divider, plus a top divider
     * except on row 0. Unchecked rows use the drawable background and hide both dividers.
     */
    class GradeAdapter extends AdapterBase<GradeBean> {
        public GradeAdapter(Context ctx) {
            super(ctx);
        }

        @Override
        protected View getExView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Inflates and caches the child views only for a new row; a recycled row reuses the
            // holder stored in its tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.activity_ui_cm_add_class_grade_item, null);
                holder.gradeName = (TextView)convertView.findViewById(R.id.grade_name);
                holder.lineTop = convertView.findViewById(R.id.line_top);
                holder.lineBottom = convertView.findViewById(R.id.line_bottom);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder)convertView.getTag();
            }
            GradeBean gradeBean = getItem(position);
            if (gradeBean.isChecked()) {
                convertView.setBackgroundColor(0xffffffff);
                if (position == 0) {
                    holder.lineTop.setVisibility(View.INVISIBLE);
                } else {
                    holder.lineTop.setVisibility(View.VISIBLE);
                }
                holder.lineBottom.setVisibility(View.VISIBLE);
                holder.gradeName.setTextColor(0xff37bb52);
            } else {
                convertView.setBackgroundResource(R.drawable.h2s_select_class_bg);
                holder.lineTop.setVisibility(View.INVISIBLE);
                holder.lineBottom.setVisibility(View.INVISIBLE);
                holder.gradeName.setTextColor(0xff333333);
            }
            holder.gradeName.setText(gradeBean.getGradeName());
            return convertView;
        }

        class ViewHolder {
            TextView gradeName;
            View lineTop;
            View lineBottom;
        }
    }

    /**
     * Each cell carries the same "N班" text in two views, and isSelected decides which one is
     * visible, so only the selected cell shows the rounded view.
     */
    class ClassAdapter extends AdapterBase<SelectClassBean> {
        public ClassAdapter(Context ctx) {
            super(ctx);
        }

        @Override
        protected View getExView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Same holder reuse as in GradeAdapter: inflate only when no recycled view is given.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.activity_ui_cm_add_class_class_item, null);
                holder.classIndex = (TextView)convertView.findViewById(R.id.class_index);
                holder.selected = (RoundAngleTextView)convertView.findViewById(R.id.selected);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder)convertView.getTag();
            }
            SelectClassBean selectClassBean = getItem(position);
            holder.classIndex.setText(String.valueOf(selectClassBean.classSeq) + "班");
            holder.selected.setText(String.valueOf(selectClassBean.classSeq) + "班");
            // Visibility is set in both branches because a recycled cell may still show the state
            // of the cell it came from.
            if (selectClassBean.isSelected) {
                holder.classIndex.setVisibility(View.INVISIBLE);
                holder.selected.setVisibility(View.VISIBLE);
            } else {
                holder.classIndex.setVisibility(View.VISIBLE);
                holder.selected.setVisibility(View.INVISIBLE);
            }
            return convertView;
        }

        class ViewHolder {
            TextView classIndex;
            RoundAngleTextView selected;
        }
    }
}
