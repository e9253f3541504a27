/*
 * Lets the teacher pick which of their classes receive a notice, inside
 * SelectNoticeReceiversActivity, which onAttach casts the host to. newInstance packs the
 * preselected class ids and the starting target type into the arguments, and onCreate unpacks
 * them. initData asks UserInfoPresenterImpl for the classes. onGetClassesInfoSuccess sorts them,
 * marks the preselected ones and fills MyClassAdapter. The row checkboxes and the select-all box
 * write each ClassBean's selected flag and set mTargetType to TARGET_TYPE_MY_CLASSES; the host
 * then reads getTargetType and getSelectedClasses. "Select students" clears the class selection
 * and opens SelectStudentReceiversActivity through the host, while joining a class reloads the
 * list on RESULT_OK.
 */
package com.up360.teacher.android.activity.ui.hometoschool;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.adapter.AdapterBase;
import com.up360.teacher.android.activity.interfaces.IUserInfoView;
import com.up360.teacher.android.activity.ui.classmanagement.AddClassActivity;
import com.up360.teacher.android.activity.ui.fragment.BaseFragment;
import com.up360.teacher.android.bean.ClassBean;
import com.up360.teacher.android.presenter.UserInfoPresenterImpl;
import com.up360.teacher.android.presenter.interfaces.IUserInfoPresenter;
import com.up360.teacher.android.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class MyClassReceiverTabFragment extends BaseFragment implements View.OnClickListener {

    private SelectNoticeReceiversActivity mMainActivity;

    private IUserInfoPresenter iUserInfoPresenter;
    private MyClassAdapter mAdapter;
    private ArrayList<ClassBean> mClasslist;
    private SharedPreferencesUtils mSPU;
    private ArrayList<Long> mInitClassIds;
    /**
     * Starts empty, then takes the "target_type" argument, which is null when that key is missing.
     * Any class selection switches it to TARGET_TYPE_MY_CLASSES.
     */
    private String mTargetType = "";

    /**
     * Used only for AddClassActivity, which this fragment starts itself, so the result comes back
     * to onActivityResult here.
     */
    private final int REQUEST_JOIN_CLASS = 1; // 加入班级

    @ViewInject(R.id.exception_no_class) private View vExceptionNoClass;
    @ViewInject(R.id.classes) private ListView lvClasses;
    @ViewInject(R.id.input_classinfo) private View vInputClassInfo;
    @ViewInject(R.id.select_all_classes) private CheckBox cbSelectAllClasses;
    @ViewInject(R.id.select_students) private TextView tvSelectStudents;

    /**
     * classIds may be null, in which case no class starts selected.
     */
    public static MyClassReceiverTabFragment newInstance(ArrayList<Long> classIds, String type) {
        MyClassReceiverTabFragment f = new MyClassReceiverTabFragment();

        Bundle args = new Bundle();
        args.putSerializable("class_ids", classIds);
        args.putString("target_type", type);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            // Unchecked cast: the list is read back as Serializable and assumed to hold Longs, as
            // newInstance stored it.
            mInitClassIds = (ArrayList<Long>) args.getSerializable("class_ids");
            mTargetType = args.getString("target_type");
        }
    }

    @Override
    protected void loadViewLayout() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.activity_ui_hometoschool_myclass_receiver_tabfragment, container, false);
        ViewUtils.inject(this, view);

        init();
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // A host activity that is not SelectNoticeReceiversActivity makes this cast throw
        // ClassCastException.
        mMainActivity = (SelectNoticeReceiversActivity) context;
    }

    @Override
    protected void initData() {
        mSPU = new SharedPreferencesUtils(context);
        mAdapter = new MyClassAdapter(context);
        lvClasses.setAdapter(mAdapter);
        iUserInfoPresenter = new UserInfoPresenterImpl(context, iUserInfoView);
        iUserInfoPresenter.getClassesInfo(false);
    }

    @Override
    protected void setListener() {
        cbSelectAllClasses.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // By the time onClick runs, the checkbox has already toggled, so isChecked is the
                // new state.
                boolean isSelected = ((CheckBox) v).isChecked();

                for (int i = 0; i < mAdapter.getCount(); i++) {
                    // Classes with zero students get the flag too; getSelectedClasses filters them
                    // out later.
                    mAdapter.getItem(i).setSelected(isSelected);
                }

                // Rebinding is safe because getExView detaches each row's change listener before
                // calling setChecked, so no row callback fires here.
                mAdapter.notifyDataSetChanged();
                mTargetType = NoticeConstant.TARGET_TYPE_MY_CLASSES;
            }
        });

        tvSelectStudents.setOnClickListener(this);
        vInputClassInfo.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_students:
                Intent intent = new Intent(context, SelectStudentReceiversActivity.class);
                // Before the class list has loaded, the tap does nothing and the intent is
                // dropped.
                if (mClasslist == null) {
                    break;
                }

                // Choosing individual students replaces any class-wide choice, so every loaded
                // class is unselected before the list is passed on.
                for (int i = 0; i < mClasslist.size(); i++) {
                    mClasslist.get(i).setSelected(false);
                }
                mAdapter.notifyDataSetChanged();

                intent.putExtra("classes", mClasslist);
                // Started through the host activity, so the result goes to the host under
                // REQUEST_CODE_SELECT_STUDENTS, not to this fragment.
                mMainActivity.startActivityForResult(intent, SelectNoticeReceiversActivity.REQUEST_CODE_SELECT_STUDENTS);

                break;
            case R.id.input_classinfo:
                String userInfo = mSPU.getStringValues("userInfo");
                // With no stored "userInfo" string the tap is ignored; otherwise AddClassActivity
                // opens and its result returns to this fragment.
                if (TextUtils.isEmpty(userInfo)) {
                    return;
                } else {
                    startActivityForResult(new Intent(context, AddClassActivity.class), REQUEST_JOIN_CLASS);
                }

                break;
            default:
                break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    public String getTargetType() {
        return mTargetType;
    }

    /*
    *  获取选中的班级列表，需要判断班级学生人数 > 0
    */
    public ArrayList<ClassBean> getSelectedClasses() {
        // Example: class A selected with 30 students, B selected with 0, C unselected gives [A].
        // When nothing qualifies, the result is an empty list, never null.
        ArrayList<ClassBean> list = new ArrayList<ClassBean>();

        for (int i = 0; i < mAdapter.getCount(); i++) {
            if (mAdapter.getItem(i).isSelected()
                    && mAdapter.getItem(i).getClassStuCount() > 0)
                list.add(mAdapter.getItem(i));
        }

        return list;
    }

    /*
    *  更新全选按钮的选中状态
    */
    private void checkAllClasses() {
        // Example: 3 classes with 2 selected unchecks the box, and 3 selected checks it. An empty
        // adapter makes both counts 0, so the box is checked. Calling setChecked does not fire the
        // box's click listener, so this cannot loop back into select-all.
        int checkedCount = 0;
        int totalCount = mAdapter.getCount();

        for (int i = 0; i < totalCount; i++) {
            if (mAdapter.getItem(i).isSelected()) {
                checkedCount++;
            }
        }

        if (checkedCount == totalCount) { // 若被选勾数等于班级总数，则全选按钮选中
            cbSelectAllClasses.setChecked(true);
            return;
        }

        if (checkedCount < totalCount) { // 若被选勾数小于班级总数，则全选按钮取消选中
            cbSelectAllClasses.setChecked(false);
        }
    }
    private IUserInfoView iUserInfoView = new IUserInfoView() {
        @Override
        public void onGetClassesInfoSuccess(ArrayList<ClassBean> classBeanList) {
            mClasslist = classBeanList;
            // String.compareTo orders by character code, not by locale; for example "10班" sorts
            // before "2班" because '1' is less than '2'.
            Collections.sort(mClasslist, new Comparator<ClassBean>() {
                @Override
                public int compare(ClassBean lhs, ClassBean rhs) {
                    return lhs.getClassName().compareTo(rhs.getClassName());
                }
            });

            for (int i = 0; i < mClasslist.size(); i++) {
                // Every class is reset first, so only ids in mInitClassIds end up selected; the
                // inner loop stops at the first matching id.
                mClasslist.get(i).setSelected(false);

                if (mInitClassIds != null) {
                    for (int j = 0; j < mInitClassIds.size(); j++) {
                        if (mClasslist.get(i).getClassId() == mInitClassIds.get(j)) {
                            mClasslist.get(i).setSelected(true);
                            break;
                        }
                    }
                }
            }

            // Only a non-empty result refreshes the adapter and the select-all state.
            if (mClasslist.size() == 0) {
                vExceptionNoClass.setVisibility(View.VISIBLE); // 未加入班级
            } else {
                vExceptionNoClass.setVisibility(View.GONE);

                mAdapter.clearTo(mClasslist);
                // Brings the select-all box in line with the preselected ids, e.g. all preselected
                // means checked.
                checkAllClasses();
            }
        }
    };

    private void log(String msg) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or other results trigger no reload.
        if (requestCode == REQUEST_JOIN_CLASS && resultCode == Activity.RESULT_OK) {
            // Reloads with true after a class was joined; cancelled or other request codes leave
            // the list as it is.
            iUserInfoPresenter.getClassesInfo(true);
            return;
        }

    }

    /**
     * Each row is a checkbox labelled with the class name; its checked state mirrors the bound
     * ClassBean's selected flag.
     */
    class MyClassAdapter extends AdapterBase<ClassBean> {

        public MyClassAdapter(Context ctx) {
            super(ctx);
        }

        public class ViewHolder {
            public CheckBox selectClass;
            public View line;
        }

        @Override
        protected View getExView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.activity_ui_hometoschool_myclass_receiver_class, null);
                holder.selectClass = (CheckBox) convertView.findViewById(R.id.select_class);
                holder.line = convertView.findViewById(R.id.line);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final ClassBean temp = getItem(position);
            // Builds the label from HTML: the class name, a non-breaking space, then the student
            // count in smaller grey text inside full-width brackets, e.g. name plus "（40人）" for 40
            // students.
            holder.selectClass.setText(Html.fromHtml(temp.getClassName() + "&nbsp;<small><font color=\"#999999\">（" + temp.getClassStuCount() + "人）" + "</font></small>"));
            // 复用的视图仍挂着上一个位置的监听，先移除再设置选中状态
            holder.selectClass.setOnCheckedChangeListener(null);
            holder.selectClass.setChecked(temp.isSelected());

            holder.selectClass.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Uses the position captured at bind time. It writes the flag on the adapter's
                    // item, marks the target as my classes, and then recomputes the select-all
                    // box.
                    mAdapter.getItem(position).setSelected(isChecked);
                    mTargetType = NoticeConstant.TARGET_TYPE_MY_CLASSES; // 选中班级后需要赋值为我的班级
                    checkAllClasses();
                }
            });

            return convertView;
        }
    }
}
