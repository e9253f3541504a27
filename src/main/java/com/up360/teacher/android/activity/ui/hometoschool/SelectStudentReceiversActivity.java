/*
 * Lets a teacher pick which students receive a home-school message, and returns them to the caller
 * under "selected_students". The class list comes from the "classes" extra. When that extra is
 * absent, the list is fetched through the user-info presenter, which also counts per class the
 * earlier picks passed as "students". With more than one class, a class list switches between tab
 * fragments, one per class, each created on first use and reporting its count back. With exactly
 * one class, its members are fetched through the address-book presenter and toggled in a flat list
 * that has a select-all control. The selection is gathered by getSelectedStudents on confirm, or
 * is taken from the selected-receivers screen when that screen returns a result.
 */
package com.up360.teacher.android.activity.ui.hometoschool;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.adapter.AdapterBase;
import com.up360.teacher.android.activity.interfaces.IAddressBookInfoView;
import com.up360.teacher.android.activity.interfaces.IUserInfoView;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.view.PromptDialog;
import com.up360.teacher.android.bean.AllClassMembers;
import com.up360.teacher.android.bean.ClassBean;
import com.up360.teacher.android.bean.UserInfoBean;
import com.up360.teacher.android.presenter.AddressBookPresenter;
import com.up360.teacher.android.presenter.UserInfoPresenterImpl;
import com.up360.teacher.android.presenter.interfaces.IUserInfoPresenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 选择家校通收件人（学生）
 */
public class SelectStudentReceiversActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for the selected-receivers screen; onActivityResult reacts only to this code
     * together with RESULT_OK.
     */
    private final int REQUEST_CODE_VIEW_SELECTED_STUDENTS = 1;
    @ViewInject(R.id.students)
    private ListView lvStudents;
    @ViewInject(R.id.classlist)
    private ListView lvClasses;
    @ViewInject(R.id.total_count)
    private TextView tvTotalCount;
    @ViewInject(R.id.total_select_count)
    private TextView tvTotalSelectCount;
    @ViewInject(R.id.ok)
    private TextView tvOK;
    @ViewInject(R.id.one_class_layout)
    private View vOneClassLayout;
    @ViewInject(R.id.classlist_bg)
    private View vClassListBg;
    @ViewInject(R.id.one_class_select_all)
    private View vOneClassSelectAll;
    @ViewInject(R.id.one_class_select_all_icon)
    private ImageView ivOneClassSelectAll;
    private AddressBookPresenter addressBookPresenter;
    private IUserInfoPresenter iUserInfoPresenter;
    ClassAdapter mClassAdapter;
    private ArrayList<ClassBean> mClasslist;
    private ArrayList<UserInfoBean> mInitStudents;//之前选中的收件人
    private OneClassAdapter mOneClassAdapter;
    private ArrayList<UserInfoBean> mOneClassStudents = new ArrayList<UserInfoBean>();//只有一个班的时候，当前班级学生
    /**
     * Indexed by the same positions as mClasslist and sized to it in initData; a slot stays null
     * until tab opens that class, and the whole array stays null in single-class mode.
     */
    private SelectStudentReceiversTabFragment[] fragments;

    /**
     * Receives the member list of the only class, in single-class mode.
     */
    private IAddressBookInfoView iAddressBookInfoView = new IAddressBookInfoView() {
        @Override
        public void setClassMemeber(final AllClassMembers allClassMembers) {
            // The shared list is rebuilt on each callback, so flags from an earlier load do not
            // carry over.
            mOneClassStudents.clear();
            if (allClassMembers.getStudents() != null) {
                mOneClassStudents.addAll(allClassMembers.getStudents());
            }
            tvTotalCount.setText("全部" + mOneClassStudents.size() + "人");
            int select = 0;
            for (int i = 0; i < mOneClassStudents.size(); i++) {
                // Members arrive without the class id, so each one is stamped with the sole
                // class's id; the selected list and the caller can then group them by class.
                mOneClassStudents.get(i).setClassId(mClasslist.get(0).getClassId());
                if (mInitStudents != null) {
                    for (int j = 0; j < mInitStudents.size(); j++) {
                        // A member counts as already chosen when its user id matches any entry of
                        // the earlier selection; for example, with ids 5 and 9 passed in, only
                        // those two members start selected.
                        if (mOneClassStudents.get(i).getUserId() == mInitStudents.get(j).getUserId()) {
                            mOneClassStudents.get(i).setSelected(true);
                        }
                    }
                }
                if (mOneClassStudents.get(i).isSelected()) {
                    select++;
                }
            }
            // With no earlier selection the select-all control always starts off. With an earlier
            // selection and a class of zero members, select and size are both 0, so it starts on.
            if (mInitStudents != null) {
                // All-selected is set when every member was flagged by the id match above.
                if (select == mOneClassStudents.size()) { //默认全选
                    setOneClassSelectAll(true);
                } else {
                    setOneClassSelectAll(false);
                }
            } else {
                setOneClassSelectAll(false);
            }
            mOneClassAdapter.clearTo(allClassMembers.getStudents());
        }
    };

    /**
     * Handles the class list fetched in onCreate when no "classes" extra was given; a null list
     * returns early and init is not called.
     */
    private IUserInfoView iUserInfoView = new IUserInfoView() {

        @Override
        public void onGetClassesInfoSuccess(ArrayList<ClassBean> list) {
            mClasslist = list;
            if (mClasslist == null) {
                return;
            }
            // Orders classes by String.compareTo on their names, so the class list and the
            // fragment positions follow name order.
            Collections.sort(mClasslist, new Comparator<ClassBean>() {
                @Override
                public int compare(ClassBean lhs, ClassBean rhs) {
                    return lhs.getClassName().compareTo(rhs.getClassName());
                }
            });
            // Clears the selected flag and count on every class before tallying, so the only
            // counts left are the ones rebuilt below.
            for (int i = 0; i < mClasslist.size(); i++) {
                mClasslist.get(i).setSelected(false);
                mClasslist.get(i).setSelectedStudentCount(0);
            }
            if (mInitStudents != null) {
                // Each earlier student adds one to the first class whose id matches its class id.
                // For example, three picks in class A and one in class B give counts 3 and 1.
                for (int i = 0; i < mInitStudents.size(); i++) {
                    for (int j = 0; j < mClasslist.size(); j++) {
                        if (mInitStudents.get(i).getClassId().longValue() == mClasslist.get(j).getClassId()) {
                            int selectedStudentCount = mClasslist.get(j).getSelectedStudentCount();
                            mClasslist.get(j).setSelectedStudentCount(selectedStudentCount + 1);
                            break;
                        }
                    }
                }
                // The total shows the full size of the earlier selection; a student whose class id
                // matches no listed class adds to this total but to no class count.
                setTotalSelectText(mInitStudents.size());
            }

            // init runs only here or in onCreate, after mClasslist has been set.
            init();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_hometoschool_select_students);
        ViewUtils.inject(this);

        // Extras are read only in onCreate; without any extras neither init nor the fetch runs.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mClasslist = (ArrayList<ClassBean>) bundle.getSerializable("classes");
            if (mClasslist != null) {
                init();
            } else {
                // The earlier selection is read only on the fetch path; when "classes" is
                // supplied, mInitStudents stays null.
                mInitStudents = (ArrayList<UserInfoBean>) bundle.getSerializable("students");
                iUserInfoPresenter = new UserInfoPresenterImpl(context, iUserInfoView);
                iUserInfoPresenter.getClassesInfo(false);
            }
        }
    }

    @Override
    protected void loadViewLayout() {
        setTitleText("选择接收人");
        setTitleLeftText("取消");
        getTabTitleTextView().setCompoundDrawables(null, null, null, null);
    }

    @Override
    protected void setListener() {
        // Tapping a class moves the highlight to that class alone, then shows that class's
        // fragment.
        lvClasses.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                for (int i = 0; i < mClasslist.size(); i++) {
                    mClasslist.get(i).setSelected(false);
                }
                mClasslist.get(position).setSelected(true);
                mClassAdapter.notifyDataSetChanged();
                tab(position);
            }
        });

        tvOK.setOnClickListener(this);
        tvTotalSelectCount.setOnClickListener(this);

        lvStudents.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Toggles one student, then recounts the whole class to set the select-all icon.
                // With one class, that count is also the overall total.
                mOneClassStudents.get(position).setSelected(!mOneClassStudents.get(position).isSelected());
                mOneClassAdapter.notifyDataSetChanged();
                int select = 0;
                for (int i = 0; i < mOneClassStudents.size(); i++) {
                    if (mOneClassStudents.get(i).isSelected()) {
                        select++;
                    }
                }
                if (select == mOneClassStudents.size()) { //全选--
                    setOneClassSelectAll(true);
                } else {
                    setOneClassSelectAll(false);
                }
                setTotalSelectText(select);
            }
        });

        vOneClassSelectAll.setOnClickListener(this);

        // The title-bar cancel follows the same rule as onBackPressed: confirm only when an
        // earlier selection exists and something is still selected.
        getTitleLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mInitStudents != null && mInitStudents.size() > 0) {
                    if (getSelectedStudents().size() > 0){
                        showPromptDialog();
                    }else{
                        finish();
                    }
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Chooses the layout by class count. More than one class gives the class list plus
        // fragments, with the first class highlighted and shown. Exactly one gives the flat member
        // list, filled once the members are fetched. Zero sets up neither.
        if (mClasslist.size() > 1) {
            vOneClassLayout.setVisibility(View.GONE);

            mClassAdapter = new ClassAdapter(context);
            lvClasses.setAdapter(mClassAdapter);
            // Must be allocated before tab(0), which indexes into this array.
            fragments = new SelectStudentReceiversTabFragment[mClasslist.size()];
            mClasslist.get(0).setSelected(true);
            mClassAdapter.clearTo(mClasslist);
            tab(0);
        } else if (mClasslist.size() == 1) {
            vOneClassLayout.setVisibility(View.VISIBLE);
            lvClasses.setVisibility(View.GONE);
            vClassListBg.setVisibility(View.GONE);

            mOneClassAdapter = new OneClassAdapter(context);
            lvStudents.setAdapter(mOneClassAdapter);
            lvStudents.setVisibility(View.VISIBLE);
            addressBookPresenter = new AddressBookPresenter(context, iAddressBookInfoView);
            addressBookPresenter.getClassMembers(mClasslist.get(0).getClassId());
        }
    }

    /**
     * Within one transaction, hides every fragment that exists, then shows the one at position. A
     * class's fragment is created and added to main_fragment only on its first visit, so later
     * visits reuse it along with its selections.
     */
    private void tab(final int position) {

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        hideFragment(ft);
        if (fragments[position] == null) {
            // The new fragment gets the class and the whole earlier selection; it receives no
            // other state from this screen.
            fragments[position] = SelectStudentReceiversTabFragment.newInstance(mClasslist.get(position), mInitStudents);
            fragments[position].setListener(new SelectStudentReceiversTabFragment.Listener() {
                @Override
                public void onSelectChange(int count) {
                    // Stores the reported count on that class, then sums the counts of all classes
                    // for the total. For example, counts 2, 0 and 5 show 7.
                    mClasslist.get(position).setSelectedStudentCount(count);
                    mClassAdapter.notifyDataSetChanged();
                    int total = 0;
                    for (int i = 0; i < mClasslist.size(); i++) {
                        total += mClasslist.get(i).getSelectedStudentCount();
                    }
                    setTotalSelectText(total);
                }
            });
            ft.add(R.id.main_fragment, fragments[position]);
        }
        ft.show(fragments[position]);

        ft.commit();
    }

    private void hideFragment(FragmentTransaction ft) {
        for (int i = 0; i < fragments.length; i++) {
            if (fragments[i] != null) {
                ft.hide(fragments[i]);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.one_class_select_all: //单个班级全选
                // The stored select-all state decides the direction. When on, every student is
                // cleared and the total becomes 0; otherwise every student is selected and the
                // total becomes the class size.
                if (isOneClassSelectAll()) {
                    setOneClassSelectAll(false);
                    for (int i = 0; i < mOneClassStudents.size(); i++) {
                        mOneClassStudents.get(i).setSelected(false);
                    }
                    mOneClassAdapter.notifyDataSetChanged();
                    setTotalSelectText(0);
                } else {
                    setOneClassSelectAll(true);
                    for (int i = 0; i < mOneClassStudents.size(); i++) {
                        mOneClassStudents.get(i).setSelected(true);
                    }
                    mOneClassAdapter.notifyDataSetChanged();
                    setTotalSelectText(mOneClassStudents.size());
                }
                break;
            case R.id.total_select_count:
                // Collects the current picks in the same way as getSelectedStudents and opens the
                // selected-receivers screen with them under "selected_receivers".
                ArrayList<UserInfoBean> list = new ArrayList<UserInfoBean>();
                if (mClasslist.size() > 1) {
                    for (int i = 0; i < fragments.length; i++) {
                        if (fragments[i] != null) {
                            list.addAll(fragments[i].getSelectedStudents());
                        } else {
                            // A class whose fragment was never opened still contributes its
                            // earlier picks, found by class id in mInitStudents, when its count is
                            // above zero.
                            if (mInitStudents != null && mClasslist.get(i).getSelectedStudentCount() > 0) {
                                long classId = mClasslist.get(i).getClassId();
                                for (int j = 0; j < mInitStudents.size(); j++) {
                                    if (mInitStudents.get(j).getClassId().longValue() == classId) {
                                        list.add(mInitStudents.get(j));
                                    }
                                }
                            }
                        }
                    }
                } else if (mClasslist.size() == 1) {
                    for (int i = 0; i < mOneClassStudents.size(); i++) {
                        if (mOneClassStudents.get(i).isSelected()) {
                            list.add(mOneClassStudents.get(i));
                        }
                    }
                }
                Intent i = new Intent(context, SelectedReceiversActivity.class);
                i.putExtra("selected_receivers", list);
                startActivityForResult(i, REQUEST_CODE_VIEW_SELECTED_STUDENTS);
                break;
            case R.id.ok:
                // Reuses the Intent variable declared in the total_select_count case, which is in
                // scope across the switch.
                i = new Intent();
                i.putExtra("selected_students", getSelectedStudents());
                setResult(RESULT_OK, i);
                finish();
                break;
        }
    }

    // 设置单个班级全选状态
    private void setOneClassSelectAll(boolean selected) {
        // The state is kept as a "true" or "false" string tag on the select-all view, which
        // isOneClassSelectAll reads back, and the icon changes to match.
        if (selected) {
            vOneClassSelectAll.setTag("true");
            ivOneClassSelectAll.setImageResource(R.drawable.select_all);
        } else {
            vOneClassSelectAll.setTag("false");
            ivOneClassSelectAll.setImageResource(R.drawable.select_none);
        }
    }

    // 是否单个班级全选
    private boolean isOneClassSelectAll() {
        // String.valueOf turns a missing tag into "null", which matches neither string, so an
        // unset control reads as off.
        if ("true".equals(String.valueOf(vOneClassSelectAll.getTag()))) {
            return true;
        } else if ("false".equals(String.valueOf(vOneClassSelectAll.getTag()))) {
            return false;
        }
        return false;
    }

    private void setTotalSelectText(int selPersonCount) {
        // Html.fromHtml renders the count inside big tags larger than the label; for example, 3
        // shows as "已选择: 3人" with "3人" enlarged.
        tvTotalSelectCount.setText(Html.fromHtml("已选择: <big>" + selPersonCount + "人</big>"));
    }

    /**
     * Opened classes contribute what their fragment reports; unopened classes contribute their
     * earlier picks by class id. In single-class mode only the flagged members are taken, and zero
     * classes give an empty list.
     */
    private ArrayList<UserInfoBean> getSelectedStudents() {
        ArrayList<UserInfoBean> students = new ArrayList<UserInfoBean>();
        if (mClasslist.size() > 1) {
            for (int i = 0; i < fragments.length; i++) {
                if (fragments[i] != null) {
                    students.addAll(fragments[i].getSelectedStudents());
                } else if (mInitStudents != null && mClasslist.get(i).getSelectedStudentCount() > 0) {
                    long classId = mClasslist.get(i).getClassId();
                    for (int j = 0; j < mInitStudents.size(); j++) {
                        if (mInitStudents.get(j).getClassId().longValue() == classId) {
                            students.add(mInitStudents.get(j));
                        }
                    }
                }
            }
        } else if (mClasslist.size() == 1) {
            for (int i = 0; i < mOneClassStudents.size(); i++) {
                if (mOneClassStudents.get(i).isSelected()) {
                    students.add(mOneClassStudents.get(i));
                }
            }
        }
        return students;
    }

    @Override
    public void onBackPressed() {
        // Leaving when an earlier selection exists and something is still selected asks for
        // confirmation first; in every other case the screen closes at once.
        if (mInitStudents != null && mInitStudents.size() > 0) {//修改
            if (getSelectedStudents().size() > 0) {
                showPromptDialog();
            } else {//清空了
                finish();
            }
        } else {//新建
            finish();
        }
    }

    /**
     * Asks whether to clear the recipients. The confirm button closes the screen without setting a
     * result, so the caller gets Android's default RESULT_CANCELED; the other button only
     * dismisses the dialog.
     */
    private void showPromptDialog() {
        PromptDialog.Builder builder = new PromptDialog.Builder(context);
        View messageView = inflater.inflate(R.layout.dialog_prompt_content_35_20, null);
        TextView tvMessage = (TextView) messageView.findViewById(R.id.msg);
        tvMessage.setText("您确定要清空收件人？");
        builder.setContentView(messageView);
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        }, 1);
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }, 2);
        PromptDialog promptDialog = builder.create();
        // The dialog is not shown once the activity is finishing; isDestroyed is available only
        // from API 17, so that check is made only there.
        if (context.isFinishing())
            return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (context.isDestroyed()) {
                return;
            } else {
                promptDialog.show();
            }
        } else {
            promptDialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The list edited on the selected-receivers screen becomes the final result, moved from
        // the key "selected_receivers" to "selected_students", and this screen closes. If the
        // returned intent has no extras, nothing happens.
        if (requestCode == REQUEST_CODE_VIEW_SELECTED_STUDENTS && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                ArrayList<UserInfoBean> users = (ArrayList<UserInfoBean>) bundle.getSerializable("selected_receivers");
                Intent i = new Intent();
                i.putExtra("selected_students", users);
                setResult(RESULT_OK, i);
                finish();
            }
        }
    }

    private void log(String msg) {
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    // 班级Adapter
    class ClassAdapter extends AdapterBase<ClassBean> {

        public ClassAdapter(Context context) {
            super(context);
        }

        /**
         * Reuses row views through the ViewHolder kept in the view's tag, inflating only when no
         * view can be recycled.
         */
        @Override
        protected View getExView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.activity_ui_hometoschool_select_student_class_item, null);
                holder = new ViewHolder();
                holder.classname = (TextView) convertView.findViewById(R.id.tv_class_name);
                holder.selectcount = (TextView) convertView.findViewById(R.id.tv_student_count);
                holder.ivClassBg = (ImageView) convertView.findViewById(R.id.iv_class_bg);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            ClassBean bean = getItem(position);
            holder.classname.setText(bean.getClassName());
            // The highlighted class shows its background image and white text; the other rows hide
            // the image but keep its space, since INVISIBLE is used.
            if (bean.isSelected()) {
                holder.ivClassBg.setVisibility(View.VISIBLE);
                holder.classname.setTextColor(ContextCompat.getColor(context, R.color.white));
                holder.selectcount.setTextColor(ContextCompat.getColor(context, R.color.f80fff));
            } else {
                holder.ivClassBg.setVisibility(View.INVISIBLE);
                holder.classname.setTextColor(ContextCompat.getColor(context, R.color.f545454));
                holder.selectcount.setTextColor(ContextCompat.getColor(context, R.color.bdc4cb));
            }
            // The count badge appears only for a positive count, for example "2"; at zero it is
            // hidden but keeps its space, so rows stay aligned.
            if (bean.getSelectedStudentCount() > 0) {
                holder.selectcount.setVisibility(View.VISIBLE);
                holder.selectcount.setText(String.valueOf(bean.getSelectedStudentCount()));
            } else {
                holder.selectcount.setVisibility(View.INVISIBLE);
            }
            return convertView;
        }

        class ViewHolder {
            TextView classname;
            TextView selectcount;
            ImageView ivClassBg;
        }
    }
}
