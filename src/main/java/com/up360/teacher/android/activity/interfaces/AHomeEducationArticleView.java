/*
 * Abstract class with no abstract methods: one method takes a page of articles and the other a
 * list of article types, both with empty bodies. Because the class is abstract it must be
 * subclassed, and a subclass overrides only the method it needs.
 */
package com.up360.teacher.android.activity.interfaces;

import com.up360.teacher.android.bean.ParentsSchoolArticleTypeBean;
import com.up360.teacher.android.bean.ParentsSchoolBeans;

import java.util.ArrayList;

public abstract class AHomeEducationArticleView {

    public void setArticles(ParentsSchoolBeans thirdLoginBean) {}

    public void onGetArticleTypeListSuccess(ArrayList<ParentsSchoolArticleTypeBean> beans) {}
}
