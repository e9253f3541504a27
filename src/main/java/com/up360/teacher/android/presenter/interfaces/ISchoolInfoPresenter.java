package com.up360.teacher.android.presenter.interfaces;

public interface ISchoolInfoPresenter {
	
	/**
	 * 获取省的数据
	 */
	public void getProvinceInfo();

	/***
	 * 获取学校的信息
	 * @param areaCode
	 */
	public void getSchoolList(String areaCode);
	public void getSchoolList(String province,String city,String area);

	/** Sets the current account's school and real name (RequestMode.modifySchool). */
	public void modifySchool(long schoolId, String realName);
}
