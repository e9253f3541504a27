/*
 * Serves a school-selection screen. Province and school-list lookups go through
 * SchoolInfoModelImpl and come back through the listener callbacks to ISchoolInfoView, while
 * modifySchool sends its own one-off RequestMode request.
 */
package com.up360.teacher.android.presenter;

import android.content.Context;

import com.up360.teacher.android.activity.interfaces.ISchoolInfoView;
import com.up360.teacher.android.bean.LocationBean;
import com.up360.teacher.android.bean.ProvinceBean;
import com.up360.teacher.android.bean.SchoolBean;
import com.up360.teacher.android.model.impl.SchoolInfoModelImpl;
import com.up360.teacher.android.model.interfaces.SchoolInfoModel;
import com.up360.teacher.android.presenter.interfaces.ISchoolInfoPresenter;
import com.up360.teacher.android.presenter.interfaces.OnSchoolInfoListener;

import java.util.ArrayList;

public class SchoolInfoPresenterImpl extends BasePresenter implements ISchoolInfoPresenter, OnSchoolInfoListener {
    private SchoolInfoModel schoolInfoModel;
    private ISchoolInfoView iSchoolInfoView;
    /**
     * Kept only so modifySchool can build its own RequestMode; no other method reads it.
     */
    private Context context;

    public SchoolInfoPresenterImpl(Context context, ISchoolInfoView iSchoolInfoView){
        super(context);
        this.context = context;
        this.iSchoolInfoView = iSchoolInfoView;
        schoolInfoModel = new SchoolInfoModelImpl(context,this);
    }

    @Override
    public void modifySchool(long schoolId, String realName) {
        // Bypasses the model. Each call makes a new RequestMode with an anonymous ResponseMode
        // that overrides only onModifySchoolSuccess, so that success is the only result that
        // reaches the view, as onModSchoolSuccess, and resultCode goes no further.
        new com.up360.teacher.android.network.RequestMode(context, new com.up360.teacher.android.network.ResponseMode() {
            @Override
            public void onModifySchoolSuccess(int resultCode) {
                iSchoolInfoView.onModSchoolSuccess();
            }
        }).modifySchool(schoolId, realName);
    }

    @Override
    public void getProvinceInfo() {
        schoolInfoModel.getProvinceInfo();
    }

    @Override
    public void getSchoolList(String areaCode) {
        schoolInfoModel.getSchoolList(areaCode);
    }

    /**
     * The lookup has two forms: one by a single areaCode and one by separate province, city and
     * area strings. Both are relayed as given.
     */
    @Override
    public void getSchoolList(String province, String city, String area) {
        schoolInfoModel.getSchoolList(province,city,area);
    }

    @Override
    public void onProvinceInfoSuccess(ArrayList<ProvinceBean> provinceBeans) {
        iSchoolInfoView.setProvinceInfo(provinceBeans);
    }

    @Override
    public void onSchoolListSuccess(ArrayList<SchoolBean> schoolBeans) {
        iSchoolInfoView.setSchoolList(schoolBeans);
    }

    /**
     * Two province callbacks exist with different element types, ProvinceBean and LocationBean.
     * Each goes to its own view method.
     */
    @Override
    public void onGetProvinceInfo(ArrayList<LocationBean> provinces) {
        iSchoolInfoView.onGetProvinceInfo(provinces);
    }

    @Override
    public void onFaild() {

    }

    @Override
    public void onNullData() {

    }
}
