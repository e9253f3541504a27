/*
 * Login callbacks written as an abstract class whose methods all have empty bodies, so a subclass
 * overrides only the outcomes it needs and silently ignores the rest.
 */
package com.up360.teacher.android.presenter.interfaces;

import com.up360.teacher.android.bean.UserInfoBean;

import java.util.ArrayList;

public abstract class OnLoginListener {
	
//	获取用户信息成功
	public void onSuccess(UserInfoBean bean){
		
	}
//	没有登录过的用户登陆成功后调用
	public void onMatchUser(UserInfoBean bean){
		
	}
//	没有请求到数据 或者用户名密码错误调用
	public void onNullData(){
		
	}
//	所有请求错误都调用
	public void onFaild(){
		
	}
	
	public void onGetParentsAccountSuccess(ArrayList<UserInfoBean> userInfoBean, String stupassword) {
		
	}
	
}
