/*
 * Lets the user pick a location by hand. Tapping the location row asks the presenter for province
 * data, and its callback keeps the list and opens a three-level wheel dialog. Confirming that
 * dialog with three positions reads the chosen province, city and area names from the kept list.
 * It passes them in a Bundle to RSelectSchoolActivity.
 */
package com.up360.teacher.android.activity.ui.register;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.interfaces.ISchoolInfoView;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.view.WheelViewDialog;
import com.up360.teacher.android.bean.CityAreaBean;
import com.up360.teacher.android.bean.CityBean;
import com.up360.teacher.android.bean.ProvinceBean;
import com.up360.teacher.android.presenter.SchoolInfoPresenterImpl;
import com.up360.teacher.android.presenter.interfaces.ISchoolInfoPresenter;

import java.util.ArrayList;

public class RLocationFailActivity extends BaseActivity implements View.OnClickListener, WheelViewDialog.IPositveBtnOnclick {
    @ViewInject(R.id.loaction_info_layout)private RelativeLayout locationFailLayout;
    private ISchoolInfoPresenter schoolInfoPresenter;
    private WheelViewDialog wheelViewDialog;
    private ArrayList<ProvinceBean> provinceBeanList;
    /**
     * Presenter callback that keeps the list, so the confirm handler indexes the same data the
     * wheels were built from. It uses wheelViewDialog, so loadViewLayout must have run before data
     * arrives.
     */
    private ISchoolInfoView iSchoolInfoView=new ISchoolInfoView() {
        @Override
        public void setProvinceInfo(ArrayList<ProvinceBean> provinceBeans) {
            provinceBeanList=provinceBeans;
            wheelViewDialog.createProvinceDialog(provinceBeans, "请选择城市", R.id.loaction_info_layout);
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_r_loaction_fail);
        ViewUtils.inject(this);
        init();
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    protected void loadViewLayout() {
        setTitleText("选择学校");
        // The dialog is created once and reused for each tap, and its confirm clicks come back
        // through the IPositveBtnOnclick overloads.
        wheelViewDialog = new WheelViewDialog(context,widthScreen);
        wheelViewDialog.setPositveBtnOnclick(this);
        schoolInfoPresenter = new SchoolInfoPresenterImpl(context, iSchoolInfoView);
    }

    @Override
    protected void setListener() {
        locationFailLayout.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.loaction_info_layout:
                // Each tap requests province data again; setProvinceInfo then replaces
                // provinceBeanList and reopens the dialog.
                schoolInfoPresenter.getProvinceInfo();
                break;
        }
    }

    @Override
    public void onPositveBtnOnclick(int position1, int id) {

    }

    @Override
    public void onPositveBtnOnclick(int position1, int positon2, int id) {

    }

    /**
     * position1 indexes the province list, positon2 that province's cities and positon3 that
     * city's areas, e.g. (2, 0, 1) gives the third province, its first city and that city's second
     * area. provinceBeanList must already be filled by setProvinceInfo.
     */
    @Override
    public void onPositveBtnOnclick(int position1, int positon2, int positon3, int id) {
        Bundle bundle=new Bundle();
        bundle.putString("province",provinceBeanList.get(position1).getProvinceName());
        bundle.putString("city",provinceBeanList.get(position1).getCityBeans().get(positon2).getCityName());
        bundle.putString("area",provinceBeanList.get(position1).getCityBeans().get(positon2).getCityAreaBeansList().get(positon3).getAreaName());
        activityIntentUtils.turnToActivity(RSelectSchoolActivity.class, bundle);
    }
}
