/*
 * Callback contract for notice screens. Each method receives one result, and sending a notice has
 * separate success and failure callbacks instead of a shared failure method.
 */
package com.up360.teacher.android.presenter.interfaces;

import com.up360.teacher.android.activity.ui.hometoschool.HomeToSchoolBean;
import com.up360.teacher.android.bean.GroupBean;
import com.up360.teacher.android.bean.HomeSchoolModuleList;
import com.up360.teacher.android.bean.NoticeDetailBean;

import java.util.ArrayList;

/**
 * 通知
 */

public interface OnNoticeListener{

	public abstract void onGetLocalConversations(ArrayList<HomeToSchoolBean> newPosts);
	
	public abstract void onGetNoticeDetailSuccess(NoticeDetailBean noticeDetail);
	
	public abstract void onGetNoticeDetailClassSuccess(NoticeDetailBean noticeDetail);
	
	public abstract void onGetNoticeGroupDetailSuccess(GroupBean groupBean);
	
	public abstract void onAddNoticeGroupSuccess();
	
	public abstract void onDeleteNoticeGroupSuccess();
	
	public abstract void onSendNoticeSuccess();
	
	public abstract void onConfirmSchoolNoticeSuccess();
	
	/**
	 * The only failure callback in this interface, and it covers sending alone; the other
	 * operations declare no failure path here.
	 */
	public abstract void onSendNoticeFailed();
	
	/**
	 * The boolean flag is passed through as is; this interface gives it no defined meaning.
	 */
	public abstract void onNoticeRepush(boolean flag);
	
	public abstract void onHomeSchoolModuleList(HomeSchoolModuleList homeSchoolModuleList);
}
