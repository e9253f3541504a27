/*
 * Fetches article types and pages of articles from the server and passes them to the listener.
 * Both request methods build a map, wrap it with JsonBuildUtils into the "moJson" body field and
 * post it through HttpNewUtils with the loading flag off and a resource id. handleMessage matches
 * msg.what to that id and passes the decoded data to the listener. Unlike the address-book model,
 * failure here is signalled by result code 100, not 0.
 */
package com.up360.teacher.android.model.impl;

import android.content.Context;
import android.os.Message;

import com.alibaba.fastjson.TypeReference;
import com.lidroid.xutils.http.RequestParams;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.bean.ParentsSchoolArticleTypeBean;
import com.up360.teacher.android.bean.ParentsSchoolBeans;
import com.up360.teacher.android.bean.ResponseResult;
import com.up360.teacher.android.model.interfaces.IHomeEducationArticleModel;
import com.up360.teacher.android.presenter.interfaces.OnHomeEducationArticleListener;
import com.up360.teacher.android.utils.HttpNewUtils;
import com.up360.teacher.android.utils.JsonBuildUtils;
import com.up360.teacher.android.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeEducationArticleModelImpl extends BaseModelImpl implements IHomeEducationArticleModel {
    private Context mContext;
    private OnHomeEducationArticleListener mListener;

    public HomeEducationArticleModelImpl(Context context, OnHomeEducationArticleListener listener) {
        super(context);
        this.mContext = context;
        this.mListener = listener;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Each case casts msg.obj to the ResponseResult type given for that id in the request;
        // result codes other than 1 and 100 are ignored.
        switch (msg.what) {
            case R.id.getPTypeList:
                ResponseResult<ArrayList<ParentsSchoolArticleTypeBean>> articleTypeResponseResult = (ResponseResult<ArrayList<ParentsSchoolArticleTypeBean>>) msg.obj;
                if (articleTypeResponseResult.getResult() == 1) {
                    ArrayList<ParentsSchoolArticleTypeBean> list = articleTypeResponseResult.getData();
                    mListener.onGetArticleTypeListSuccess(list);
                } else if (articleTypeResponseResult.getResult() == 100) {
                    // A failure shows a toast only when the message is non-empty; getMsg() must
                    // not be null here, since equals is called on it.
                    if (!articleTypeResponseResult.getMsg().equals("")) {
                        ToastUtil.show(mContext, articleTypeResponseResult.getMsg());
                    }
                }
                break;
            case R.id.getPList:
                ResponseResult<ParentsSchoolBeans> articleResponseResult = (ResponseResult<ParentsSchoolBeans>) msg.obj;
                if (articleResponseResult.getResult() == 1) {
                    ParentsSchoolBeans parentsSchoolBeans = articleResponseResult.getData();
                    mListener.onGetArticleListSuccess(parentsSchoolBeans);
                } else if (articleResponseResult.getResult() == 100) {
                    if (!articleResponseResult.getMsg().equals("")) {
                        ToastUtil.show(mContext, articleResponseResult.getMsg());
                    }
                }
                break;
        }
        // Returns false directly instead of calling super, which gives the same result as
        // BaseModelImpl.
        return false;
    }

    @Override
    public void getArticleList(Long contentTypeId, int pageSize, List<String> ageAreaList, Long maxId, String lastTime) {
        Map map = new HashMap();
        // userId comes from stored preferences, not from the caller.
        map.put("userId", sharedPreferencesUtils.getStringValues("userId"));
        map.put("contentTypeId", contentTypeId);
        // The age filter is sent as a list under the key ageArea; this and the other fields,
        // including null boxed values, go into the map as given.
        map.put("ageArea", ageAreaList);
        map.put("lastTime", lastTime);

        map.put("pageSize", pageSize);
        map.put("maxId", maxId);

        String msgJson = JsonBuildUtils.getConsMapJson("/pc/001/02/1", map, mContext);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", msgJson);
        HttpNewUtils<ParentsSchoolBeans> httpUtils = new HttpNewUtils<ParentsSchoolBeans>(mContext, params, "/pc/001/02/1", R.id.getPList, handler, new TypeReference<ResponseResult<ParentsSchoolBeans>>() {
        });
        // The loading flag is cleared on this request before httpPost is called; both requests in
        // this class do the same.
        httpUtils.setLoading(false);
        httpUtils.httpPost();
    }

    @Override
    public void getArticleTypeList() {
        // The type-list request carries an empty map; its reply is routed by R.id.getPTypeList.
        Map map = new HashMap();
        RequestParams params = new RequestParams();
        String msgJson = JsonBuildUtils.getConsMapJson("/pc/001/02/2", map, mContext);
        params.addBodyParameter("moJson", msgJson);
        HttpNewUtils<ArrayList<ParentsSchoolArticleTypeBean>> httpUtils = new HttpNewUtils<ArrayList<ParentsSchoolArticleTypeBean>>(mContext, params, "/pc/001/02/2", R.id.getPTypeList, handler, new TypeReference<ResponseResult<ArrayList<ParentsSchoolArticleTypeBean>>>() {
        });
        httpUtils.setLoading(false);
        httpUtils.httpPost();
    }

}
