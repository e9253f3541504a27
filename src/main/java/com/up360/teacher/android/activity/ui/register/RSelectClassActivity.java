/*
 * Lets a teacher pick one class of a grade at a school during registration. initData reads
 * schoolId and gradeId from the launching intent and requests user info. The user-info callback
 * attaches the adapter and only then asks for the grade's class list, so userInfoBean is set
 * before the class callback reads it. For users whose auth is not "3", the list is filled out into
 * numbered class slots, and an add-class footer can append one more slot. Tapping a class sends
 * it, with school and grade data, to the subject selection screen.
 */
package com.up360.teacher.android.activity.ui.register;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.adapter.RSelectClassListAdapter;
import com.up360.teacher.android.activity.interfaces.IClassInfoView;
import com.up360.teacher.android.activity.interfaces.IUserInfoView;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.bean.ClassBean;
import com.up360.teacher.android.bean.UserInfoBean;
import com.up360.teacher.android.presenter.ClassInfoPresenterImpl;
import com.up360.teacher.android.presenter.UserInfoPresenterImpl;
import com.up360.teacher.android.presenter.interfaces.IClassInfoPresenter;
import com.up360.teacher.android.presenter.interfaces.IUserInfoPresenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 选择班级
 */
public class RSelectClassActivity extends BaseActivity {
    @ViewInject(R.id.select_class_list)
    private ListView listView;
    private RelativeLayout addClassView;
    private RSelectClassListAdapter adapter;
    /**
     * Rows shown in the list. Their indices match list positions, so the footer, when present,
     * sits at position classBeans.size().
     */
    private ArrayList<ClassBean> classBeans = new ArrayList<ClassBean>();
    private String schoolId;
    private String gradeId;
    private IClassInfoPresenter classInforPresenter;
    private IUserInfoPresenter userInfoPresenter;
    private String schoolName;

    @ViewInject(R.id.load_null_text)
    private TextView noClassText;
    @ViewInject(R.id.select_class_no_class_layout)
    private RelativeLayout noClassLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_r_select_class);
        ViewUtils.inject(this);
        init();
    }

    @Override
    protected void loadViewLayout() {
        setTitleText("选择一个班级");
        // Footer row for adding a class. It is attached only for users whose auth is not "3".
        addClassView = (RelativeLayout) inflater.inflate(R.layout.item_foot_view_add_class, null);

        classInforPresenter = new ClassInfoPresenterImpl(context, iClassInfoView);
        adapter = new RSelectClassListAdapter(context);
        userInfoPresenter = new UserInfoPresenterImpl(context, iUserInfoView);
    }

    private UserInfoBean userInfoBean;
    private IUserInfoView iUserInfoView = new IUserInfoView(){
        @Override
        public void setUserInfo(UserInfoBean userInfoBeans) {
            userInfoBean = userInfoBeans;
            schoolName = userInfoBean.getSchoolName();
            // The footer is added before setAdapter, which ListView on older Android versions
            // requires for footers to appear.
            if(!userInfoBean.getAuth().equals("3")){
                listView.addFooterView(addClassView);
            }
            listView.setAdapter(adapter);
            // schoolId must parse as a decimal long here, or Long.parseLong throws
            // NumberFormatException.
            classInforPresenter.getClassListInfo(Long.parseLong(schoolId), gradeId);
        }
    };

    private IClassInfoView iClassInfoView = new IClassInfoView(){

        @Override
        public void setClassListInfo(List<ClassBean> classList) {
            if(userInfoBean.getAuth().equals("3")){
                // Auth "3" users see only the classes the server returned, with no padding and no
                // footer.
                classBeans = (ArrayList<ClassBean>) classList;
            }else{ //可以添加班级
                // Builds one slot per class number, at least 9 of them. If the last returned
                // entry's classSeq is above 9, it sets the count instead: a last classSeq of 12
                // gives slots 1 to 12.
                int size = 9;
                if(classList.size()!=0 && classList.get(classList.size()-1).getClassSeq()>9){
                    size = classList.get(classList.size()-1).getClassSeq();
                }
                for (int i = 0; i < size; i++) {
                    ClassBean classBean = new ClassBean();
                    classBean.setClassSeq(i + 1);
                    // Numbers below 10 get a leading zero so that name strings sort in number
                    // order. With gradeId "3", slot 1 becomes "301班" and slot 12 becomes "312班".
                    if (i < 9) {
                        classBean.setClassName(gradeId + "0" + (i + 1) + "班");
                    } else {
                        classBean.setClassName(gradeId + (i + 1) + "班");
                    }
                    classBeans.add(classBean);
                }
                // Copies classCode and the charge teacher from each returned class onto the slot
                // with the same classSeq. Slots with no match keep those fields unset.
                for (int i = 0; i < classBeans.size(); i++) {
                    for (int j = 0; j < classList.size(); j++) {
                        if (classBeans.get(i).getClassSeq() == classList.get(j).getClassSeq()) {
                            classBeans.get(i).setClassCode(classList.get(j).getClassCode());
                            classBeans.get(i).setChargeTeacherUserId(classList.get(j).getChargeTeacherUserId());
                        }
                    }
                }
            }

            // An empty list shows the no-class layout and leaves the adapter untouched.
            if(classBeans.size()==0){
                noClassLayout.setVisibility(View.VISIBLE);
                noClassText.setText("暂无班级");
            }else{
                // Sorting by name string matches number order because of the zero padding on
                // numbers 1 to 9.
                Collections.sort(classBeans, new Comparator<ClassBean>() {

                    @Override
                    public int compare(ClassBean lhs, ClassBean rhs) {

                        return lhs.getClassName().compareTo(rhs.getClassName());
                    }
                });

                adapter.appendToList(classBeans);
            }

        }
    };

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    protected void setListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // A position equal to classBeans.size() is the footer row, since it follows every
                // class row.
                if (arg2 == classBeans.size()) {
                    if (classBeans.isEmpty()) {
                        return;
                    }
                    // Appends a slot numbered one past the last row's classSeq, charged to the
                    // current user's stored userId. After a last row of 12, the new slot is 13 and
                    // is named gradeId + "13班".
                    ClassBean classBean = new ClassBean();
                    classBean.setClassSeq(classBeans.get(classBeans.size()-1).getClassSeq()+1);
                    classBean.setClassName(gradeId+(classBeans.get(classBeans.size()-1).getClassSeq()+1)+"班");
                    classBean.setChargeTeacherUserId(sharedPreferencesUtils.getStringValues("userId"));
                    classBeans.add(classBean);
                    // Passes the whole list to the adapter again so the new slot appears.
                    adapter.clearTo(classBeans);
                } else {
                    Bundle bundle = new Bundle();
                    // Sends the chosen class with the school, grade, school name and the user's
                    // auth to the subject screen.
                    bundle.putSerializable("classBean", classBeans.get(arg2));
                    bundle.putString("gradeId", gradeId);
                    bundle.putString("schoolId", schoolId);
                    bundle.putString("schoolName", schoolName);
                    bundle.putString("auth", userInfoBean.getAuth());
                    activityIntentUtils.turnToActivity(RSelectSubjectActivity.class, bundle);
                }
            }
        });
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        schoolId = bundle.getString("schoolId");
        gradeId = bundle.getString("gradeId");
        userInfoPresenter.getUserInfo(context, true);
    }
}
