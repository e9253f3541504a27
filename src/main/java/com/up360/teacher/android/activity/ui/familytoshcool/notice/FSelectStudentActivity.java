/*
 * Lets the user tick students of one class and hands the ticked list back to the caller. initData
 * takes the class and an optional student list from the intent extras. If that list is empty or
 * missing, it asks AddressBookPresenter for the class members instead. The callback gives each
 * student a first-letter header, sorts the list and fills the adapter. Row taps flip flags in
 * memberList, sidebar touches jump to the matching letter section, and the right title button
 * returns memberList as "studentList" with RESULT_OK.
 */
package com.up360.teacher.android.activity.ui.familytoshcool.notice;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.adapter.FSelectStudentListAdapter;
import com.up360.teacher.android.activity.interfaces.IAddressBookInfoView;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.view.Sidebar;
import com.up360.teacher.android.bean.AllClassMembers;
import com.up360.teacher.android.bean.ClassBean;
import com.up360.teacher.android.bean.UserInfoBean;
import com.up360.teacher.android.presenter.AddressBookPresenter;
import com.up360.teacher.android.utils.Utils;

import java.util.ArrayList;

public class FSelectStudentActivity extends BaseActivity implements View.OnClickListener{


    /**
     * Made visible only when the fetched class has no students; the adapter is then left unfilled.
     */
    @ViewInject(R.id.null_layout)
    private RelativeLayout nullLayout;

    /**
     * 学生Listview
     */
    @ViewInject(R.id.send_notice_select_student_listview)
    private ListView listView;
    /**
     * 侧边栏ABCDE
     */
    @ViewInject(R.id.send_notice_select_student_sidebar)
    private Sidebar sidebar;

    private FSelectStudentListAdapter adapter;

    private AddressBookPresenter addressBookPresenter;

    /**
     * Shared selection state: it is set from the extras or from the presenter callback, changed by
     * row taps, and returned as the result. Row positions index straight into it, so it must be in
     * the same order as the adapter rows.
     */
    private ArrayList<UserInfoBean> memberList;

    /**
     * 班级数据
     */
    private ClassBean classBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_f_notice_select_student);
        ViewUtils.inject(this);
        init();
    }

    @Override
    protected void loadViewLayout() {
        setTitleText("发送给");
        showRightBtn("确定");
        // The callback field is initialised at declaration, so it already exists when the
        // presenter is built here. The adapter and presenter created here must exist before
        // initData uses them.
        addressBookPresenter=new AddressBookPresenter(context,iAddressBookInfoView);
        adapter=new FSelectStudentListAdapter(context);
        listView.setAdapter(adapter);
    }

    @Override
    protected void setListener() {
        tabRightButton.setOnClickListener(this);
        sidebar.setOnTouchingChangedListener(new Sidebar.OnTouchingChangedListener() {

            @Override
            public void onTouchingChangedListener(String string) {
                if (adapter != null) {
                    String[] sections = (String[]) adapter.getSections();
                    try {
                        // Scans from the last section to the first and stops at the first match.
                        // For example, touching "C" with sections ["A","C"] selects the row at
                        // getPositionForSection(1). Any exception, such as a null section array,
                        // is only printed.
                        for (int i = sections.length - 1; i > -1; i--) {
                            if (sections[i].equals(string)) {
                                listView.setSelection(adapter
                                        .getPositionForSection(i));
                                return;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Each tap inverts the checked flag of the tapped student, so a second tap on
                    // the same row unticks it.
                    if(memberList.get(position).isChecked()){
                        memberList.get(position).setChecked(false);
                    }else{
                        memberList.get(position).setChecked(true);
                    }
                // Redraws the rows so each check mark follows the changed flag.
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void initData() {
        Bundle bundle=getIntent().getExtras();
        classBean= (ClassBean) bundle.getSerializable("classBean");
        memberList= (ArrayList<UserInfoBean>) bundle.getSerializable("studentList");
        // A non-empty list passed in keeps the earlier ticks. Only when it is empty or absent is
        // the class id used to fetch the members.
        if(memberList!=null&&memberList.size()>0){
            adapter.clearTo(memberList);
        }else{
            addressBookPresenter.getClassMembers(classBean.getClassId());
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_bar_right_btn:
                Intent intent=new Intent();
                // Sends back the same list whose flags were changed here, whether it came from the
                // extras or from the fetch.
                intent.putExtra("studentList",memberList);
                setResult(RESULT_OK,intent);
                finish();
                break;
            default:
                break;
        }
    }
    /**
     * 班级成员接口
     */
    private IAddressBookInfoView iAddressBookInfoView=new IAddressBookInfoView() {
        @Override
        public void setClassMemeber(AllClassMembers classMemberBean) {
            // Replaces any earlier list, so the ticks in a list passed in through the extras are
            // not carried over.
            memberList=new ArrayList<UserInfoBean>();
            if(classMemberBean.getStudents()!=null){
            for(UserInfoBean userInfoBeans:classMemberBean.getStudents()){
                    userInfoBeans.setRealName(userInfoBeans.getRealName());
                    // Each fetched member is marked as type "S". Its header is the first letter of
                    // its real name, which drives both the sorting and the sidebar sections.
                    userInfoBeans.setUserType("S");
                    userInfoBeans.setHeader(Utils.getFirstLetter(userInfoBeans.getRealName()));
                    memberList.add(userInfoBeans);
                }
            }
            if (memberList.size()==0){
                nullLayout.setVisibility(View.VISIBLE);
            }else{
                // The list is sorted before it reaches the adapter, so the sections and the tap
                // positions match the sorted order.
                addressBookPresenter.sortUserInfoBeansByHeader(memberList);
                adapter.clearTo(memberList);
            }

        }
    };
}
