package com.up360.teacher.android.presenter.interfaces;

import com.up360.teacher.android.bean.ParentsSchoolArticleTypeBean;
import com.up360.teacher.android.bean.ParentsSchoolBeans;

import java.util.ArrayList;

/**
 * 家校共育列表接口
 */
public interface OnHomeEducationArticleListener {

	// 文章类型获取成功
	public void onGetArticleTypeListSuccess(ArrayList<ParentsSchoolArticleTypeBean> parentsSchoolArticleTypeBean);

	// 文章列表获取成功
	public void onGetArticleListSuccess(ParentsSchoolBeans parentsSchoolBeans);

}
