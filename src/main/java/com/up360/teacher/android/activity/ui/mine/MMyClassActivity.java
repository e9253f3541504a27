/*
 * Lists the classes a teacher has, taken from the user info the presenter loads. The callback
 * sorts them by name and fills the list; when there are no classes it opens MMyClassErrorActivity
 * with the school id instead. Tapping a row opens MMyClassDetailActivity for a result. Any
 * RESULT_OK result reloads the user info and marks this screen, so leaving it returns RESULT_OK.
 * The title bar's right button opens RJionClassActivity with the school id.
 */
package com.up360.teacher.android.activity.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.adapter.MMyClassListviewAdapter;
import com.up360.teacher.android.activity.interfaces.IUserInfoView;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.ui.LoginActivity;
import com.up360.teacher.android.activity.ui.register.RJionClassActivity;
import com.up360.teacher.android.bean.ClassBean;
import com.up360.teacher.android.bean.UserInfoBean;
import com.up360.teacher.android.presenter.UserInfoPresenterImpl;
import com.up360.teacher.android.presenter.interfaces.IUserInfoPresenter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 用来显示所带班级信息的Activity
 * 
 */
public class MMyClassActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.my_children_listview)
    private ListView listView;
    @ViewInject(R.id.my_children_none_layout)
    private LinearLayout addChildLayout;
    @ViewInject(R.id.my_children_add_btn)
    private Button addChildrenButton;
    private UserInfoBean userInfoBeans;

    private TextView tabRightBtn;
    private MMyClassListviewAdapter adapter;
    // 查看个人班级
    private final int REQUEST_CODE_VIEW_DETAIL = 1;
    /**
     * The sorted list is also the adapter's content, so a row position maps directly to an index
     * here.
     */
    private ArrayList<ClassBean> classBean;
    private IUserInfoPresenter userInfoPresenter;
    private String schoolId;
    /**
     * Set once a started activity returns RESULT_OK; back() then reports RESULT_OK to this
     * screen's caller.
     */
    private boolean closeMineDrawerLayout = false;

    private IUserInfoView iUserInfoView = new IUserInfoView() {
        @Override
        public void setUserInfo(UserInfoBean userInfo) {
            userInfoBeans = userInfo;
            classBean = userInfoBeans.getClasses();
            schoolId = userInfoBeans.getSchoolId();
            if (classBean != null) {
                // String.compareTo orders names by character code, so "10班" comes before "2班"
                // because '1' sorts before '2'. A null class name would throw here.
                Collections.sort(classBean, new Comparator<ClassBean>() {
                    public int compare(ClassBean class1, ClassBean class2) {
                        String header1 = class1.getClassName();
                        String header2 = class2.getClassName();
                        return header1.compareTo(header2);
                    }
                });
            }
            if (classBean != null) {
                // An empty list is handled the same way as a null one: the error screen is opened
                // and the adapter is left untouched.
                if(classBean.size()==0){
                    Bundle bundle = new Bundle();
                    bundle.putString("schoolId", schoolId);
                    activityIntentUtils.turnToNextActivity(MMyClassErrorActivity.class, bundle);
                }else {
                    adapter.clearTo(classBean);
                }
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("schoolId", schoolId);
                activityIntentUtils.turnToNextActivity(MMyClassErrorActivity.class, bundle);
            }
        }
    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_m_myclass);
        ViewUtils.inject(this);
        init();
    }

    @Override
    protected void loadViewLayout() {
        setTitleText("我的班级");
        tabRightBtn = getTabRightButton();
        tabRightBtn.setBackgroundResource(R.drawable.img_m_add_class);
        tabRightBtn.setOnClickListener(this);
        adapter = new MMyClassListviewAdapter(MMyClassActivity.this);
        listView.setAdapter(adapter);
        // Opens the login screen when the "isLogin" preference is false or missing; the setup that
        // follows still runs.
        if (!sharedPreferencesUtils.getBooleanValues("isLogin", false)) {
            activityIntentUtils.turnToActivity(LoginActivity.class);
        }
        userInfoPresenter = new UserInfoPresenterImpl(context,iUserInfoView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                Bundle bundle = new Bundle();
                bundle.putLong("userId",userInfoBeans.getUserId());
                bundle.putString("schoolId",userInfoBeans.getSchoolId());
                bundle.putSerializable("classBean", (Serializable)classBean.get(arg2));
                activityIntentUtils.turnToActivityForReuslt(MMyClassActivity.this,MMyClassDetailActivity.class,bundle,REQUEST_CODE_VIEW_DETAIL);
            }
        });
    }

    @Override
    protected void setListener() {
        tabRightBtn.setOnClickListener(this);
        addChildrenButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        userInfoPresenter.getUserInfo(context,true);
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.title_bar_right_btn:// 绑定班级
            Bundle bundle = new Bundle();
            bundle.putString("schoolId", schoolId);
            activityIntentUtils.turnToActivity(RJionClassActivity.class, bundle);// 直接调到绑定班级界面
            break;
        
        default:
            break;
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
    }
    
    @Override
    protected void onRestart() {
        super.onRestart();
    }
    
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            default:
            break;
        }
        return false;
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode is checked, so RESULT_OK from any activity started for a result reloads
        // the classes, and the new sort replaces the list.
        if (resultCode == RESULT_OK) {
            userInfoPresenter.getUserInfo(context, true);
            closeMineDrawerLayout = true;
        }
    }
    
    /**
     * With no change reported, no result is set, so the caller gets the default RESULT_CANCELED.
     */
    private void back() {
        if (closeMineDrawerLayout) {
            setResult(RESULT_OK);
        }
        finish();
    }

    @Override
    public void backBtnOnclick(View view) {
        back();
    }

    @Override
    public void onBackPressed() {
        back();
    }
}
