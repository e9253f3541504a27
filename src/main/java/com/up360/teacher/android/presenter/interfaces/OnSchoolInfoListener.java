/*
 * Callback contract for location and school lookups. It covers province lists in two different
 * bean types, a school list, and shared failure and empty-data methods.
 */
package com.up360.teacher.android.presenter.interfaces;

import com.up360.teacher.android.bean.LocationBean;
import com.up360.teacher.android.bean.ProvinceBean;
import com.up360.teacher.android.bean.SchoolBean;

import java.util.ArrayList;

public interface OnSchoolInfoListener{

	public abstract void onProvinceInfoSuccess(
			ArrayList<ProvinceBean> mProvinceInfoList);
	public abstract void onGetProvinceInfo(
			ArrayList<LocationBean> provinces);
	
	public abstract void onSchoolListSuccess(
			ArrayList<SchoolBean> SchoolList);
	
	public abstract void onFaild();
	public abstract void onNullData();
}
