/*
 * Abstract screen for picking classes by checkbox, returning the checked ClassBean list under
 * SELECTED_CLASSES with RESULT_OK. Candidates come from FOR_SELECT_CLASSES in the extras. If that
 * is absent or empty, the user info is fetched, then the teacher's classes, which are filtered by
 * subject and then by grade into the candidate list. mSelectedClasses is the shared selection
 * state that row checkboxes, the select-all box and the confirm button all read and write,
 * matching classes by class code. When no class survives, a no-class view is shown whose button
 * opens the add-class screen, and an OK return from it finishes this screen with result code 1.
 */
package com.up360.teacher.android.activity.ui.uphomework;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.lidroid.xutils.ViewUtils;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.interfaces.IUserInfoView;
import com.up360.teacher.android.activity.page.NoClassView;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.ui.classmanagement.AddClassActivity;
import com.up360.teacher.android.activity.ui.onlinehomework.Homework;
import com.up360.teacher.android.bean.ClassBean;
import com.up360.teacher.android.bean.UserInfoBean;
import com.up360.teacher.android.presenter.UserInfoPresenterImpl;
import com.up360.teacher.android.presenter.interfaces.IUserInfoPresenter;
import com.up360.teacher.android.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;

public abstract class BaseSelectClasses extends BaseActivity implements View.OnClickListener {
    /**
     * These extra keys serve both ways: SELECTED_CLASSES brings the preselected classes in and
     * carries the final selection out.
     */
    public static final String SELECTED_CLASSES = "selectedclass";
    public static final String FOR_SELECT_CLASSES = "forselectclass";
    public static final String SELECTED_GRADE = "selectedgrade";
    // 默认是全部，不区分学科
    public static final String FILTER_SUBJECT = "filter_subject";
    protected RelativeLayout mainLayout;
    /**
     * Request code for the add-class screen, matched in onActivityResult.
     */
    private final int REQUEST_JOIN_CLASS = 1;
    private ListView classes_listview;
    private int mGradeId;
    /**
     * The classes shown as rows, either taken from the extras or rebuilt by
     * initClassForSelectByGrade.
     */
    private ArrayList<ClassBean> mForSelectClasses = new ArrayList<ClassBean>();
    /**
     * Current selection, compared with candidates by class code rather than by object identity.
     */
    private ArrayList<ClassBean> mSelectedClasses = new ArrayList<ClassBean>();
    private CheckBox select_all_classes;
    private ClassListAdapter mAdapter = new ClassListAdapter();
    private NoClassView mNoClassView;
    private ArrayList<ClassBean> mClassesList;
    /**
     * Classes that passed the subject filter, before the grade filter is applied.
     */
    private ArrayList<ClassBean> filteredClasses = new ArrayList<ClassBean>();
    // 学科的筛选。
    private String mSubjectFilterKey;
    private IUserInfoPresenter userInfoPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activity_select_classes);
        ViewUtils.inject(this);
        init();
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    protected void loadViewLayout() {
        classes_listview = (ListView) this.findViewById(R.id.classes_listview);
        select_all_classes = (CheckBox) this.findViewById(R.id.select_all_classes);
        mainLayout = (RelativeLayout) this.findViewById(R.id.main_layout);
        setTitleLeftText(R.string.cancle);
        this.getTabTitleTextView().setCompoundDrawables(null, null, null, null);
        setTitleText("选择班级");
        showRightBtn(R.string.ok);
        addNoClassView();
    }

    @Override
    protected void setListener() {
        select_all_classes.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                boolean checked = ((CheckBox) v).isChecked();
                // Every candidate is toggled, including rows not currently on screen.
                mSelectedClasses.clear();
                if (checked) {
                    mSelectedClasses.addAll(mForSelectClasses);
                }
                // Redraws every row so each checkbox follows the rewritten selection.
                mAdapter.notifyDataSetChanged();
            }
        });
        getTabRightButton().setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The stored check state of every candidate is read, in list order.
                ArrayList<ClassBean> checked = new ArrayList<ClassBean>();
                for (int i = 0; i < mForSelectClasses.size(); i++) {
                    if (isSelected(mForSelectClasses.get(i))) {
                        checked.add(mForSelectClasses.get(i));
                    }
                }
                // Rebuilding from the candidates drops any preselected class that is not among
                // them, such as one from another grade.
                mSelectedClasses.clear();
                mSelectedClasses.addAll(checked);
                if (mSelectedClasses.size() == 0) {
                    // A dialog is used on API 11 and later, and a toast on older versions.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT).setIconAttribute(android.R.attr.alertDialogIcon)
                                .setTitle("提示").setMessage("请选择班级").setPositiveButton(R.string.ok, null).show();
                    } else {
                        ToastUtil.show(context, "请选择班级");
                    }
                } else {
                    Intent intent = new Intent();
                    intent.putExtra(SELECTED_CLASSES, mSelectedClasses);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            // The preselected list replaces the default empty list.
            mSelectedClasses = (ArrayList<ClassBean>) bundle.getSerializable(SELECTED_CLASSES);
            if (bundle.getSerializable(FOR_SELECT_CLASSES) != null) {
                mForSelectClasses = (ArrayList<ClassBean>) bundle.getSerializable(FOR_SELECT_CLASSES);
            }
            // getInt yields 0 when the extra is missing.
            mGradeId = bundle.getInt(SELECTED_GRADE);
            mSubjectFilterKey = bundle.getString(FILTER_SUBJECT);
        }
        // With no usable candidates the classes are loaded over the network, and the adapter is
        // attached only once they arrive.
        if (mForSelectClasses == null || mForSelectClasses.size() == 0) {
            userInfoPresenter = new UserInfoPresenterImpl(context, iUserInfoView);
            userInfoPresenter.getUserInfo(context, false);
        } else {
            classes_listview.setAdapter(mAdapter);
            // Classes passed in the extras are only sorted, not filtered by subject or grade.
            Collections.sort(mForSelectClasses, new Homework.SortByClass());
        }
    }

    @Override
    public void onClick(View v) {
    }

    private IUserInfoView iUserInfoView = new IUserInfoView() {
        @Override
        public void onGetClassesInfoSuccess(ArrayList<ClassBean> mClasses) {
            mClassesList = mClasses;
            // A null or empty class list shows the no-class view and hides the confirm button.
            if (mClassesList != null && mClassesList.size() == 0 || mClassesList == null) {
                showNoClassView();
                getTabRightButton().setVisibility(View.GONE);
            } else {//筛选出根据学科过滤后的班级
                if (mSubjectFilterKey != null) {
                    filteredClasses.clear();
                    for (ClassBean classBean : mClassesList) {
                        // Subjects are comma-separated, and a class passes if any entry equals the
                        // key exactly: with key "3", subjects "1,3" pass but "13" does not.
                        String[] subjectStrs = classBean.getSubjects().split(",");
                        for (int i = 0; i < subjectStrs.length; i++) {
                            if (subjectStrs[i].equals(mSubjectFilterKey)) {
                                filteredClasses.add(classBean);
                                break;
                            }
                        }
                    }
                } else {
                    // A null key means no subject filtering.
                    filteredClasses.clear();
                    filteredClasses.addAll(mClassesList);
                }
                // 初始化数据
                initClassForSelectByGrade(mGradeId);
                classes_listview.setAdapter(mAdapter);
            }
        }

        @Override
        public void setUserInfo(UserInfoBean userInfoBean) {
            // The class request is made only after the user info arrives, so the no-class view
            // already has its school id.
            setNoClassViewSchoolId(userInfoBean.getSchoolId());
            userInfoPresenter.getClassesInfo(false);
        }
    };

    /**
     * Linear scan of the selection by class code.
     */
    private boolean isSelected(ClassBean cls) {
        for (ClassBean c : mSelectedClasses) {
            if (cls.getClassCode().equals(c.getClassCode())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 根据年级筛选班级
     */
    private void initClassForSelectByGrade(int gradeId) {
        // The grade is compared as text, so gradeId 3 matches grade "3", and the default 0 matches
        // only "0".
        mForSelectClasses.clear();
        for (int i = 0; i < filteredClasses.size(); i++) {
            if (filteredClasses.get(i).getGrade().equals(String.valueOf(gradeId))) {
                mForSelectClasses.add(filteredClasses.get(i));
            }
        }
        // If the grade filter leaves nothing, the no-class view is shown and confirming is
        // disabled.
        if (mForSelectClasses.size() == 0) {
            showNoClassView();
            getTabRightButton().setVisibility(View.GONE);
        } else {
            Collections.sort(mForSelectClasses, new Homework.SortByClass());
        }
    }

    class ClassListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mForSelectClasses.size();
        }

        @Override
        public Object getItem(int position) {
            return mForSelectClasses.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * A single holder field is reassigned on each getView call rather than kept per row.
         */
        private ViewHolder viewHolder;

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_listview_homework_online_select_classes, null);
                viewHolder.select_class = (CheckBox) convertView.findViewById(R.id.select_class);
                viewHolder.line = convertView.findViewById(R.id.line);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            final ClassBean classInfo = mForSelectClasses.get(position);
            viewHolder.select_class.setText(classInfo.getClassName());
            // The listener is cleared before restoring the check state, so a recycled row does not
            // fire the previous row's listener and change the selection.
            viewHolder.select_class.setOnCheckedChangeListener(null);
            viewHolder.select_class.setChecked(false);
            for (int i = 0; i < mSelectedClasses.size(); i++) {
                if (classInfo.getClassCode().equals(mSelectedClasses.get(i).getClassCode())) {
                    viewHolder.select_class.setChecked(true);
                    break;
                }
            }
            // The divider is hidden under the last row.
            if (position == mForSelectClasses.size() - 1) {
                viewHolder.line.setVisibility(View.GONE);
            } else {
                viewHolder.line.setVisibility(View.VISIBLE);
            }
            viewHolder.select_class.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The isSelected check keeps the same class code from being added twice.
                    if (isChecked && !isSelected(classInfo)) {
                        mSelectedClasses.add(classInfo);
                    } else if (!isChecked) {
                        // The loop walks backwards so removals do not shift entries not yet
                        // visited, and it removes every entry with this code.
                        for (int i = mSelectedClasses.size() - 1; i >= 0; i--) {
                            if (classInfo.getClassCode().equals(mSelectedClasses.get(i).getClassCode())) {
                                mSelectedClasses.remove(i);
                            }
                        }
                    }
                    // Recounts the checked classes on each change. The select-all box is checked only
                    // when every class is checked.
                    int childCount = mForSelectClasses.size();
                    int selecetedCount = 0;
                    for (int i = 0; i < childCount; i++) {
                        if (isSelected(mForSelectClasses.get(i))) {
                            selecetedCount++;
                        }
                    }
                    // For example, 3 of 3 checked sets the box, while 2 of 3 clears it. Calling
                    // setChecked does not fire the box's click listener, so the selection is not
                    // rewritten here.
                    if (selecetedCount == childCount) {
                        select_all_classes.setChecked(true);
                    } else if (selecetedCount < childCount) {
                        select_all_classes.setChecked(false);
                    }
                }
            });
            return convertView;
        }

        public class ViewHolder {
            public CheckBox select_class;
            public View line;
        }
    }

    /**
     * Protected so subclasses can reuse the add-class flow.
     */
    protected void openAddClassActivity() {
        Intent intent = new Intent(context, AddClassActivity.class);
        startActivityForResult(intent, REQUEST_JOIN_CLASS);
    }

    protected void addNoClassView() {
        mNoClassView = new NoClassView(context, null);
        mNoClassView.setVisibility(View.GONE);
        mNoClassView.setListener(new NoClassView.Listener() {
            @Override
            public void onAddClassBtnClick() {
                openAddClassActivity();
            }
        });
        // The view fills the main layout and stays hidden until showNoClassView is called.
        mainLayout.addView(mNoClassView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    protected void setNoClassViewSchoolId(String schoolId) {
        mNoClassView.setSchoolId(schoolId);
    }

    protected void showNoClassView() {
        mNoClassView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A joined class ends this screen with result code 1 rather than RESULT_OK, so the caller
        // can tell the two outcomes apart.
        if (requestCode == REQUEST_JOIN_CLASS && resultCode == RESULT_OK) {
            setResult(1);
            finish();
        }
    }
}
