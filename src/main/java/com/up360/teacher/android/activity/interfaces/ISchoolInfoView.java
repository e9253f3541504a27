/*
 * Abstract class of empty hooks for school selection: province info, the school list, the
 * school-change result and location lists. A subclass overrides only those it needs.
 */
package com.up360.teacher.android.activity.interfaces;

import com.up360.teacher.android.bean.LocationBean;
import com.up360.teacher.android.bean.ProvinceBean;
import com.up360.teacher.android.bean.SchoolBean;

import java.util.ArrayList;

public abstract class ISchoolInfoView {

    public void setProvinceInfo(ArrayList<ProvinceBean> provinceBean) {
    }

    public void setSchoolList(ArrayList<SchoolBean> schoolBeanList) {
    }

    /** The school and real name were saved (modifySchool). */
    public void onModSchoolSuccess() {
    }


    /**
     * Takes ArrayList<LocationBean>, while setProvinceInfo takes ArrayList<ProvinceBean>. These
     * are two distinct hooks with different element types.
     */
    public void onGetProvinceInfo(ArrayList<LocationBean> listBean) {

    }
}
