/*
 * Shows a logged-in teacher's classes sorted by name, plus a row leading to the school's colleague
 * list. When the login flag is set, two requests start together, user info and the class list, and
 * their callbacks may arrive in either order. Each callback therefore repeats the same check for
 * hiding the colleague row. Tapping that row without a school on record runs a single location fix
 * and opens the school picker. The chosen school is saved and user info reloaded. With a school
 * set, the auth code decides between opening the colleague list directly and checking permission
 * first, which can end in a popup with a service contact. Joining a class from the empty-list
 * prompt refreshes the list.
 */
package com.up360.teacher.android.activity.ui.hometoschool;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.adapter.AddressBookListAdapter;
import com.up360.teacher.android.activity.interfaces.IAddressBookInfoView;
import com.up360.teacher.android.activity.interfaces.IUserInfoView;
import com.up360.teacher.android.activity.login.Login;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.ui.classmanagement.AddClassActivity;
import com.up360.teacher.android.activity.ui.register.RSelectSchoolActivity;
import com.up360.teacher.android.activity.view.UnExaminationView;
import com.up360.teacher.android.bean.ClassBean;
import com.up360.teacher.android.bean.SchoolBean;
import com.up360.teacher.android.bean.UserInfoBean;
import com.up360.teacher.android.network.RequestMode;
import com.up360.teacher.android.network.ResponseMode;
import com.up360.teacher.android.presenter.AddressBookPresenter;
import com.up360.teacher.android.presenter.UserInfoPresenterImpl;
import com.up360.teacher.android.presenter.interfaces.IUserInfoPresenter;
import com.up360.teacher.android.utils.BaiduLoactionUtis;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 校通讯录
 */
public class AddressBookActivity extends BaseActivity implements View.OnClickListener, BaiduLoactionUtis.OnLocationListener {

    @ViewInject(R.id.address_book_my_class_list)
    private ListView listView;

    @ViewInject(R.id.address_book_colleague_layout)
    private RelativeLayout colleagueLayout;

    @ViewInject(R.id.address_book_no_class_layout)
    private RelativeLayout noClassLayout;

    @ViewInject(R.id.address_book_not_auth)
    private UnExaminationView unExaminationView;

    @ViewInject(R.id.go_login_layout)
    private RelativeLayout goLoginLayout;

    @ViewInject(R.id.go_login_btn)
    private Button goLoginBtn;

    @ViewInject(R.id.main_layout)
    private RelativeLayout main;

    @ViewInject(R.id.line2)
    private View line2;

    private AddressBookListAdapter adapter;
    /**
     * Auth code copied from user info; the value "3" takes the permission-check path and may hide
     * the colleague row.
     */
    private String auth;
    /**
     * Last class-list reply, kept so setUserInfo can read its colleague count if user info arrives
     * second.
     */
    private UserInfoBean mClassUser;

    private BaiduLoactionUtis baiduLoactionUtis;

    private LocationClient mLocationClient;

    private RequestMode mRequestMode;
    private String schoolId;

    /**
     * Province, city and area from the first successful location fix; once set, later colleague
     * taps skip locating and open the picker directly.
     */
    private Bundle bundleLocation;
    private final int REQUEST_SELECT_SCHOOL = 1;
    private final int REQUEST_JOIN_CLASS = 2;

    /**
     * Created only when the approval status is not "1"; its presence is what allows the
     * customer-service lookup and popup.
     */
    private UnExaminationPopup mUnExaminationPopup;

    public static boolean isUpdate;


    private UserInfoBean mUserInfoBean;
    private IUserInfoPresenter userInfoPresenter;
    private AddressBookPresenter addressBookPresenter;

    /**
     * Replaced on each class reply and sorted in place before it fills the adapter, so a list
     * position indexes the same class here.
     */
    private ArrayList<ClassBean> mClasses = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_address_book);
        ViewUtils.inject(this);
        init();
    }


    @Override
    public boolean handleMessage(Message msg) {
        // Posted by getLocationListener after a successful fix; by then bundleLocation holds the
        // location passed to the picker.
        if (msg.what == R.id.myinfo_school_layout) {
            Intent intent = new Intent(context, RSelectSchoolActivity.class);
            intent.putExtras(bundleLocation);
            startActivityForResult(intent, REQUEST_SELECT_SCHOOL);
        }
        return false;
    }

    @Override
    protected void loadViewLayout() {
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.default_head_teacher_circle_152);
        // Presenters, the location helper, request mode and adapter are built only when this flag
        // is set, so they stay null for a logged-out user.
        if (mSPU.getBooleanValues("isLogin", false)) {
            userInfoPresenter = new UserInfoPresenterImpl(context, iUserInfoView);

            baiduLoactionUtis = new BaiduLoactionUtis(context);

            mRequestMode = new RequestMode(context, responseMode);

            userInfoPresenter.getUserInfo(context, false);

            addressBookPresenter = new AddressBookPresenter(context, iAddressBookInfoView);
            addressBookPresenter.getMyClass(mSPU.getStringValues("userId"), "1", "1", "1");

            adapter = new AddressBookListAdapter(context);
            listView.setAdapter(adapter);
            unExaminationView.setPagetHintText("为了确保教师和家长的信息安全\n我们仅向已认证的教师提供校通讯录功能");
        }
    }

    @Override
    protected void initData() {
        setTitleText("校通讯录");
    }

    @Override
    protected void setListener() {
        colleagueLayout.setOnClickListener(this);
        noClassLayout.setOnClickListener(this);
        goLoginBtn.setOnClickListener(this);
        // Guarded because the location helper exists only after the login branch above ran.
        if (baiduLoactionUtis != null) {
            baiduLoactionUtis.setOnLocationListener(this);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                Bundle b = new Bundle();
                // The clicked position maps straight into mClasses because the adapter was filled
                // from that same sorted list.
                b.putSerializable("classBean", (Serializable) mClasses.get(arg2));
                activityIntentUtils.turnToActivity(AddressBookItemActivity.class, b);
            }
        });
    }

    /**
     * 获取我的班级
     */
    private void getMyClass() {
        addressBookPresenter.getMyClass(mSPU.getStringValues("userId"), "1", "1", "1");
    }


    private IAddressBookInfoView iAddressBookInfoView = new IAddressBookInfoView() {

        @Override
        public void setMyClass(UserInfoBean user) {
            mClassUser = user;
            mClasses = user.getClasses();
            if (mClasses == null || mClasses.size() == 0) {
                noClassLayout.setVisibility(View.VISIBLE);
            } else {
                noClassLayout.setVisibility(View.GONE);
                Collections.sort(mClasses, new Comparator<ClassBean>() {

                    @Override
                    public int compare(ClassBean lhs, ClassBean rhs) {
                        // String compareTo orders by character code, so a class named "A2" comes
                        // before "B1".
                        return lhs.getClassName().compareTo(rhs.getClassName());
                    }
                });
                adapter.clearTo(mClasses);
            }

            // If user info has not arrived yet, auth is null here and setUserInfo makes the same
            // check later with mClassUser.
            if (auth != null) {
                if (auth.equals("3") && user.getColleagueCount() == 0) {
                    colleagueLayout.setVisibility(View.GONE);
                    line2.setVisibility(View.GONE);
                }
            }
        }

    };

    private IUserInfoView iUserInfoView = new IUserInfoView() {

        @Override
        public void setUserInfo(UserInfoBean userInfo) {
            if (userInfo != null) {

                mUserInfoBean = userInfo;

                auth = mUserInfoBean.getAuth();
                if (mClassUser != null && "3".equals(auth) && mClassUser.getColleagueCount() == 0) {
                    colleagueLayout.setVisibility(View.GONE);
                    line2.setVisibility(View.GONE);
                }

                // Any status other than "1" prepares the popup now, so a later permission check
                // can show it without rebuilding it.
                if (!"1".equals(mUserInfoBean.getStatusApproved())) {
                    mUnExaminationPopup = new UnExaminationPopup(context);
                }
                // The school id kept here is not what onClick reads; onClick checks mUserInfoBean
                // directly.
                schoolId = mUserInfoBean.getSchoolId();
            }
        }

        @Override
        public void onGetTeacherPermission(UserInfoBean userInfoBean) {
            if (mUserInfoBean != null && userInfoBean != null) {
                // Approval "1" opens the colleague list; otherwise the service contact is fetched
                // only if the popup was prepared in setUserInfo.
                if (userInfoBean.getStatusApproved().equals("1")) {
                    activityIntentUtils.turnToActivity(SchoolAllTeacherActivity.class);
                } else {
                    if (mUnExaminationPopup != null) {
                        userInfoPresenter.getSchoolCustomerService();
                    }
                }
            }
        }

        @Override
        public void onGetSchoolCustomerService(UserInfoBean userInfoBean) {
            if (userInfoBean != null && mUnExaminationPopup != null) {
                // Both a mobile number and a real name are needed to show the returned contact; if
                // either is empty the fixed fallback text is shown instead.
                if (!TextUtils.isEmpty(userInfoBean.getMobile()) && !TextUtils.isEmpty(userInfoBean.getRealName())) {
                    mUnExaminationPopup.setService(userInfoBean.getMobile(), userInfoBean.getRealName());
                    mUnExaminationPopup.showAtLocation(main, Gravity.CENTER, 0, 0);
                } else {
                    mUnExaminationPopup.setService("0000-00000", "示例网");
                    mUnExaminationPopup.showAtLocation(main, Gravity.CENTER, 0, 0);
                }
            }
        }

        @Override
        public void onGetClassesUserInfoSuccess(UserInfoBean userInfoBean) {
            // After classes are re-fetched, other screens are told through this broadcast action
            // that user info has changed.
            Intent intent = new Intent("com.up360.teacher.android.broadcast.userinfo_changed");
            sendBroadcast(intent);
        }

    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.address_book_colleague_layout:
                // Taps are ignored until the user-info reply has been stored.
                if (mUserInfoBean == null) {
                    break;
                }
                if (TextUtils.isEmpty(mUserInfoBean.getSchoolId())) {
                    try {
                        // First time: the one-shot location starts and its result comes back
                        // through getLocationListener; afterwards the saved location is reused.
                        if (bundleLocation == null) {
                            InitLocation();
                            if (!mLocationClient.isStarted()) {
                                mLocationClient.start();
                            }
                        } else {
                            Intent intent = new Intent(context, RSelectSchoolActivity.class);
                            intent.putExtras(bundleLocation);
                            startActivityForResult(intent, REQUEST_SELECT_SCHOOL);
                        }
                    } catch (Exception e) {

                    }
                } else {
                    // A null auth falls through to the permission check, the same as auth "3".
                    if (auth != null && !auth.equals("3")) {
                        activityIntentUtils.turnToActivity(SchoolAllTeacherActivity.class);
                    } else {
                        userInfoPresenter.getTeacherPermission();
                    }
                }

                break;

            case R.id.address_book_no_class_layout:
                Intent intent = new Intent(context, AddClassActivity.class);
                startActivityForResult(intent, REQUEST_JOIN_CLASS);
                break;

            case R.id.go_login_btn:
                activityIntentUtils.turnToNextActivity(Login.class);
                break;

        }
    }

    /**
     * Sets up a high-accuracy, single-fix request in gcj02 coordinates with address details. Any
     * failure is printed and swallowed, so mLocationClient can remain null.
     */
    private void InitLocation() {
        try {
            mLocationClient = baiduLoactionUtis.installLocation();
            LocationClientOption option = new LocationClientOption();
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            option.setCoorType("gcj02");// 设置返回的定位结果坐标系
            int span = 0;
            option.setScanSpan(span);// 0 即仅定位一次
            option.setIsNeedAddress(true);// 需要地址信息
            mLocationClient.setLocOption(option);
        } catch (Exception e) {
            System.out.println(e.getStackTrace());

        }
    }

    @Override
    public void getLocationListener(boolean isSuccess, String province, String city, String area) {
        try {
            // The fix is single-shot, so the client is stopped as soon as a result arrives; the
            // catch covers a client that was never created.
            mLocationClient.stop();
        } catch (Exception e) {
            System.out.println(e.getStackTrace());

        }
        if (isSuccess) {
            // Only the first successful fix is stored; later fixes leave the saved province, city
            // and area unchanged.
            if (bundleLocation == null) {
                bundleLocation = new Bundle();
                bundleLocation.putString("province", province);
                bundleLocation.putString("city", city);
                bundleLocation.putString("area", area);
            }
            // The picker opens through handleMessage after 500 ms rather than straight from this
            // callback; the 1, 1 arguments are not read there.
            Message message = handler.obtainMessage(R.id.myinfo_school_layout, 1, 1, null);
            handler.sendMessageDelayed(message, 500L);
        } else {
            // A failed fix still opens the school picker, without location extras unless an
            // earlier fix was saved.
            Intent intent = new Intent(context, RSelectSchoolActivity.class);
            if (bundleLocation != null) {
                intent.putExtras(bundleLocation);
            }
            startActivityForResult(intent, REQUEST_SELECT_SCHOOL);
        }
    }


    @Override
    public void onActivityResult(int req, int resultCode, Intent data) {
        if (req == REQUEST_SELECT_SCHOOL) {
            if (resultCode == RESULT_OK) {
                // The picker returns a SchoolBean whose id is parsed as a long. The change is sent
                // only when the user's real name is known, because modifySchool takes it.
                SchoolBean schoolBean = (SchoolBean) data.getSerializableExtra("schoolBean");
                String schoolId = schoolBean.getSchoolId();
                if (mUserInfoBean != null && !TextUtils.isEmpty(mUserInfoBean.getRealName())) {
                    mRequestMode.modifySchool(Long.parseLong(schoolId), mUserInfoBean.getRealName());
                }
            }
        } else if (req == REQUEST_JOIN_CLASS) {
            if (resultCode == RESULT_OK) {
                //加入班级返回  刷新班级列表
                getMyClass();
                // Class info is requested again alongside the class list after joining a class.
                userInfoPresenter.getClassesInfo(true);
            }
        }

    }

    private ResponseMode responseMode = new ResponseMode() {

        @Override
        public void onModifySchoolSuccess(int resultCode) {
            // Reloading user info after the school change lets setUserInfo store the new school
            // id, so the next colleague tap takes the school branch.
            userInfoPresenter.getUserInfo(context, true);
        }
    };

    @Override
    public void onStop() {
        super.onStop();
        try {
            // Stops any running location request when the screen leaves view; the catch covers a
            // client never created because the user never needed a location.
            mLocationClient.stop();
        } catch (Exception e) {
            Log.e("dev_kestrel", "location " + e.getStackTrace());
        }
    }
}
