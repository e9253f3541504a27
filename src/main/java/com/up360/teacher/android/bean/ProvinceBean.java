/*
 * Groups a province name with its list of CityBean entries. getCityBeans returns the stored list
 * itself, so changes made through it alter this bean.
 */
package com.up360.teacher.android.bean;

import java.util.ArrayList;

public class ProvinceBean {

	private String provinceName;
	private ArrayList<CityBean> cityBeans;

	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public ArrayList<CityBean> getCityBeans() {
		return cityBeans;
	}

	public void setCityBeans(ArrayList<CityBean> cityBeans) {
		this.cityBeans = cityBeans;
	}
}
