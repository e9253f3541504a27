/*
 * Connects the home education article view to its model. Requests for the article list and for
 * article types go straight to a HomeEducationArticleModelImpl that reports back to this
 * presenter, and the presenter passes each result to the view. This class defines only success
 * callbacks, so a failed request triggers no view call from here.
 */
package com.up360.teacher.android.presenter;

import android.content.Context;

import com.up360.teacher.android.activity.interfaces.AHomeEducationArticleView;
import com.up360.teacher.android.bean.ParentsSchoolArticleTypeBean;
import com.up360.teacher.android.bean.ParentsSchoolBeans;
import com.up360.teacher.android.model.impl.HomeEducationArticleModelImpl;
import com.up360.teacher.android.model.interfaces.IHomeEducationArticleModel;
import com.up360.teacher.android.presenter.interfaces.IHomeEducationArticlePresenter;
import com.up360.teacher.android.presenter.interfaces.OnHomeEducationArticleListener;

import java.util.ArrayList;
import java.util.List;

public class HomeEducationArticlePresenter extends BasePresenter implements OnHomeEducationArticleListener,IHomeEducationArticlePresenter {

    private AHomeEducationArticleView mView;
    private IHomeEducationArticleModel mModel;

    public HomeEducationArticlePresenter(Context context, AHomeEducationArticleView mView) {
        super(context);
        this.mView = mView;
        this.mModel = new HomeEducationArticleModelImpl(context, this);
    }


    @Override
    public void getArticleList(Long contentTypeId, int pageSize, List<String> ageAreaList, Long idMax, String createTimeMax) {
        // The paging arguments idMax and createTimeMax pass through unchanged, along with the age
        // area list; this class adds no checks or defaults.
        mModel.getArticleList(contentTypeId, pageSize, ageAreaList, idMax, createTimeMax);
    }

    @Override
    public void getArticleTypeList() {
        mModel.getArticleTypeList();
    }

    @Override
    public void onGetArticleListSuccess(ParentsSchoolBeans ret) {
        mView.setArticles(ret);
    }

    @Override
    public void onGetArticleTypeListSuccess(ArrayList<ParentsSchoolArticleTypeBean> ret) {
        mView.onGetArticleTypeListSuccess(ret);
    }

}
