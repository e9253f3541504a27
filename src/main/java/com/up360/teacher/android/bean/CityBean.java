/*
 * Holds a city name with its list of CityAreaBean entries; the list is kept by reference and is
 * null until setCityAreaBeansList is called.
 */
package com.up360.teacher.android.bean;

import java.util.ArrayList;

public class CityBean {

	private String cityName;
	private ArrayList<CityAreaBean> cityAreaBeansList;

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public ArrayList<CityAreaBean> getCityAreaBeansList() {
		return cityAreaBeansList;
	}

	public void setCityAreaBeansList(ArrayList<CityAreaBean> cityAreaBeansList) {
		this.cityAreaBeansList = cityAreaBeansList;
	}
}
