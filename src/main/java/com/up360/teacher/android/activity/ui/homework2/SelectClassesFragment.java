/*
 * Lets a teacher pick the classes for a homework and choose or create a student group for the
 * subject and grade. Classes come in through the arguments and stay in mClasses, which the class
 * adapter shows; the adapter's set of selected class ids is the selection that getSelectedClasses
 * reads. Groups are fetched through RequestMode and arrive in responseMode, which refills mGroups
 * in place for the group adapter. A new group is made by asking for a name, picking members in
 * GroupSelectStudent and sending them to the server, which then triggers a reload. Opening a group
 * in GroupDetail can end the host activity with that group as its result.
 */
package com.up360.teacher.android.activity.ui.homework2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.CollectionUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.ui.fragment.BaseFragment;
import com.up360.teacher.android.activity.ui.homework2.group.GroupDetail;
import com.up360.teacher.android.activity.ui.homework2.group.GroupSelectStudent;
import com.up360.teacher.android.activity.view.dialog.DialogFragmentTitleEdit;
import com.up360.teacher.android.bean.ClassBean;
import com.up360.teacher.android.bean.HomeworkGroupBean;
import com.up360.teacher.android.network.RequestMode;
import com.up360.teacher.android.network.ResponseMode;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class SelectClassesFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Request codes that tell the two child activities apart when their results come back in
     * onActivityResult.
     */
    private final int REQUEST_CODE_ADD_GROUP = 1;
    private final int REQUEST_CODE_VIEW_GROUP = 2;

    private RequestMode mRequestMode;
    /**
     * Taken from the first class only and sent with every group request; it stays null when no
     * classes are passed.
     */
    private String mGrade;
    /**
     * Holds the name typed in the dialog until GroupSelectStudent returns; the result is ignored
     * when it is empty, and it is cleared after a group is sent.
     */
    private String mGroupName;

    @ViewInject(R.id.classes) private RecyclerView rvClasses;
    @ViewInject(R.id.groups) private RecyclerView rvGroups;
    @ViewInject(R.id.iv_class_status) private ImageView ivClassStatus;
    @ViewInject(R.id.tv_name_values) TextView tvNameValues;
    @ViewInject(R.id.ll_class_status) private LinearLayout llClassStatus;
    @ViewInject(R.id.ll_add_group) private LinearLayout llAddGroup;

    private ClassAdapter mClassAdapter;
    private OfflineGroupAdapter mGroupAdapter;
    /**
     * The adapters hold these same list objects, so both lists are changed in place (clear and
     * addAll) and never reassigned.
     */
    private ArrayList<ClassBean> mClasses = new ArrayList<>();
    private ArrayList<HomeworkGroupBean> mGroups =  new ArrayList<>();
    /**
     * Sum of every class's student count, computed once in initData.
     */
    private int totalStudentCount;
    private String mSubject;

    /**
     * The class list goes in as a Serializable extra and is read back in onCreate.
     */
    public static SelectClassesFragment newInstance(ArrayList<ClassBean> classes, String subject){
        Bundle bundle = new Bundle();
        bundle.putSerializable("classes", classes);
        bundle.putString("subject", subject);
        SelectClassesFragment selectClassesFragment = new SelectClassesFragment();
        selectClassesFragment.setArguments(bundle);
        return selectClassesFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Fields marked with @ViewInject are bound by inject before init uses them; onCreate has
        // already run, so mClasses is filled when initData builds the adapters.
        View rootView = View.inflate(context, R.layout.fragment_h2_selectclasses, null);
        ViewUtils.inject(this, rootView);
        init();
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if(args != null){
            ArrayList<ClassBean> classes = (ArrayList<ClassBean>)args.getSerializable("classes");
            mClasses.clear();
            if(classes != null){
                mClasses.addAll(classes);
            }
            // Example: classes of grades "3" and "3" give mGrade "3"; only index 0 is read.
            if(mClasses.size() > 0){
                mGrade = mClasses.get(0).getGrade();
            }
            mSubject = args.getString("subject");
        }
        // Created here, so refresh and onResume check for null in case they run before onCreate.
        mRequestMode = new RequestMode(context, responseMode);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on resume only when groups were already loaded once; the first load must come
        // from refresh(), since an empty list is skipped here.
        if(CollectionUtils.isNotEmpty(mGroups) && mRequestMode != null){
            mRequestMode.getHomeworkGroupList(mSubject, mGrade);
        }
    }

    @Override
    protected void loadViewLayout() {

    }

    /**
     *  Loads the group list if it has not been loaded yet.
     */
    public void refresh(){
        if(CollectionUtils.isEmpty(mGroups) && mRequestMode != null){
            mRequestMode.getHomeworkGroupList(mSubject, mGrade);
        }
    }

    @Override
    protected void init() {
        loadViewLayout();
        initData();
        setListener();
    }

    /**
     * Resets only the isSelected flags on the beans and redraws; the adapter's id set is not
     * touched.
     */
    private void clearSelect() {
        if (mClasses.size() > 0) {
            for (int i = 0; i < mClasses.size(); i++) {
                if (mClasses.get(i).isSelected()) {
                    mClasses.get(i).setSelected( false);
                }
            }
            mClassAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initData() {
        mClassAdapter = new ClassAdapter(R.layout.item_h2_selectclassesfragment, mClasses);
        rvClasses.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvClasses.setAdapter(mClassAdapter);
        mClassAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The adapter keeps a set of class ids, and tapping a class toggles its id. The
                // count reaches mClasses.size() only once every class id is in the set.
                mClassAdapter.addSelectClasses(mClasses.get(position).getClassId());
                // Copies the adapter's state back into the bean so the bean's flag agrees with the
                // id set after the tap.
                mClasses.get(position).setSelected(mClassAdapter.getSelectClasses().contains(mClasses.get(position).getClassId()));
                // Example: 3 classes with 2 ids in the set gives 2 != 3, so the header box shows
                // unchecked.
                if (mClassAdapter.getSelectClasses().size() == mClasses.size()) {
                    ivClassStatus.setImageResource(R.drawable.ic_check_box_select);
                } else {
                    ivClassStatus.setImageResource(R.drawable.ic_check_box_normal);
                }
            }
        });

        // The label shows the total of all classes, whatever is selected.
        totalStudentCount = 0;
        for (ClassBean classBean : mClasses) {
            totalStudentCount += classBean.getClassStuCount();
        }
        tvNameValues.setText(totalStudentCount + "人");

        rvGroups.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Group rows reuse the class item layout; only the two ids registered below raise
        // onItemChildClick.
        mGroupAdapter = new OfflineGroupAdapter(R.layout.item_h2_selectclassesfragment, mGroups);
        rvGroups.setAdapter(mGroupAdapter);
        mGroupAdapter.addChildClickViewIds(R.id.ll_root, R.id.iv_status);
        mGroupAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                int id = view.getId();
                // Tapping the status icon marks that group as selected in its adapter, while
                // tapping the rest of the row opens the group's detail screen.
                if (id == R.id.iv_status) {
                    mGroupAdapter.setSelectGroupId(mGroups.get(i).getGroupId());
                } else if (id == R.id.ll_root) {
                    Intent intent = new Intent(context, GroupDetail.class);
                    intent.putExtra("group", mGroups.get(i));
                    intent.putExtra("subject", mSubject);
                    // The full class list is passed, not only the selected classes.
                    intent.putExtra("classes", mClasses);
                    startActivityForResult(intent, REQUEST_CODE_VIEW_GROUP);
                }
            }
        });

        // Seeds the adapter's id set from the isSelected flags already on the incoming beans, so a
        // selection made before this fragment was created is kept.
        if (mClasses.size() > 0) {
            Set<Long> set = new HashSet<>();
            for (int i = 0; i < mClasses.size(); i++) {
                if (mClasses.get(i).isSelected()) {
                    set.add(mClasses.get(i).getClassId());
                }
            }
            mClassAdapter.setSelectClasses(set);
        }

        if (mClassAdapter.getSelectClasses().size() == mClasses.size()) {
            ivClassStatus.setImageResource(R.drawable.ic_check_box_select);
        } else {
            ivClassStatus.setImageResource(R.drawable.ic_check_box_normal);
        }
    }



    @Override
    protected void setListener() {
        llAddGroup.setOnClickListener(this);
        llClassStatus.setOnClickListener(this);
    }

    /**
     * Keeps the order of mClasses and filters by the adapter's id set, not by the beans' flags.
     */
    public ArrayList<ClassBean> getSelectedClasses(){
        ArrayList<ClassBean> selectedClasses = new ArrayList<>();
        for(int i = 0 ; i < mClasses.size() ; i ++){
            if (mClassAdapter.getSelectClasses().contains(mClasses.get(i).getClassId())) {
                selectedClasses.add(mClasses.get(i));
            }
        }
        return selectedClasses;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Adding a group takes three steps: a name dialog, then member selection in
        // GroupSelectStudent, then addHomeworkGroup once the members come back.
        if (id == R.id.ll_add_group) {
            final DialogFragmentTitleEdit dialogFragmentTitleEdit = new DialogFragmentTitleEdit(getActivity());
            dialogFragmentTitleEdit.setOnButtonClickListener(new DialogFragmentTitleEdit.OnButtonClickListener() {
                @Override
                public void onLeftButtonClick() {
                    dialogFragmentTitleEdit.dismiss();
                }

                @Override
                public void onRightButtonClick(String title) {
                    mGroupName = title;
                    dialogFragmentTitleEdit.dismiss();

                    Intent intent = new Intent(context, GroupSelectStudent.class);
                    intent.putExtra("subject", mSubject);
                    intent.putExtra("classes", mClasses);
                    intent.putExtra("grade", mGrade);
                    startActivityForResult(intent, REQUEST_CODE_ADD_GROUP);
                }
            });
            dialogFragmentTitleEdit.show(getChildFragmentManager(), "");
        } else if (id == R.id.ll_class_status) {
            // Selects all unless every class is already selected. Example: 2 of 3 selected selects
            // all 3, while 3 of 3 clears the set.
            boolean isSelectAll = mClassAdapter.getSelectClasses().size() != mClasses.size();
            Set<Long> list = new HashSet<>();
            if (isSelectAll) {
                ivClassStatus.setImageResource(R.drawable.ic_check_box_select);
                tvNameValues.setText(totalStudentCount + "人");
                for (ClassBean classBean : mClasses) {
                    list.add(classBean.getClassId());
                }
            } else {
                ivClassStatus.setImageResource(R.drawable.ic_check_box_normal);
                tvNameValues.setText("");
            }
            // The new set replaces the old one; getSelectedClasses reads this set, so it reflects
            // the toggle at once.
            mClassAdapter.setSelectClasses(list);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(REQUEST_CODE_ADD_GROUP == requestCode){
            if(resultCode == Activity.RESULT_OK && resultCode == Activity.RESULT_OK && data != null){
                Bundle bundle = data.getExtras();
                // Both the returned extras and the stored group name are needed to create a group.
                if(null == bundle || TextUtils.isEmpty(mGroupName)){
                    return;
                }
                // The members are sent as a JSON string; with no members no request is made, but
                // the name is still cleared.
                ArrayList<?> students = (ArrayList<?>) bundle.getSerializable("members");
                if(students != null && students.size() > 0){
                    mRequestMode.addHomeworkGroup(0L, mGrade, mSubject, mGroupName, JSON.toJSONString(students));
                }
                mGroupName = null;
            }
        }else if(REQUEST_CODE_VIEW_GROUP == requestCode){
            if(resultCode == Activity.RESULT_OK){
                if(data != null){
                    Bundle bundle = data.getExtras();
                    if(bundle != null){
                        // A group chosen in the detail screen is passed on as this fragment's host
                        // activity result, and the host is closed.
                        HomeworkGroupBean group = (HomeworkGroupBean)bundle.getSerializable("group");
                        if(group != null){
                            Intent intent = new Intent();
                            intent.putExtra("group", group);
                            getActivity().setResult(Activity.RESULT_OK, intent);
                            getActivity().finish();
                        }
                    }
                }
            }else if(resultCode == Activity.RESULT_FIRST_USER){
                mRequestMode.getHomeworkGroupList(mSubject, mGrade);
            }
        }

    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }


    /**
     * Receives the replies to mRequestMode's requests and keeps mGroups and the group adapter in
     * step with the server.
     */
    private ResponseMode responseMode = new ResponseMode() {

        @Override
        public void onGetHomeworkGroupList(ArrayList<HomeworkGroupBean> groups) {
            mGroups.clear();
            mGroups.addAll(groups);
            mGroupAdapter.notifyDataSetChanged();
        }

        @Override
        public void onAddHomeworkGroup(boolean result) {
            // Only a successful add reloads; on failure the list shown stays as it was.
            if(result){
                //显示该科目该年级下的学生分组信息
                mRequestMode.getHomeworkGroupList(mSubject, mGrade);
            }
        }
    };
}
