/*
 * Fetches province/city/area data and school lists over HTTP and passes the parsed results to an
 * OnSchoolInfoListener. Requests are posted through HttpNewUtils with the inherited handler and a
 * message id. The responses come back through handleMessage, which switches on that id. Province
 * data is also cached in the inherited mSPU store under "province_info", with its refresh time
 * under "get_provice_time", so getProvinceInfo can answer from the cache for up to five minutes.
 * Both school-list queries share one message id and one response path. That path tags each school
 * with the value of Utils.getFirstLetter and sorts the list by it.
 */
package com.up360.teacher.android.model.impl;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.TypeReference;
import com.lidroid.xutils.http.RequestParams;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.bean.ResponseResult;
import com.up360.teacher.android.bean.SchoolBean;
import com.up360.teacher.android.model.interfaces.SchoolInfoModel;
import com.up360.teacher.android.presenter.interfaces.OnSchoolInfoListener;
import com.up360.teacher.android.utils.HttpNewUtils;
import com.up360.teacher.android.utils.JsonBuildUtils;
import com.up360.teacher.android.utils.JsonParseUtils;
import com.up360.teacher.android.utils.ToastUtil;
import com.up360.teacher.android.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class SchoolInfoModelImpl extends BaseModelImpl implements SchoolInfoModel {

    /**
     * Used both to build the request JSON and to show toasts for server messages.
     */
    private Context context;
    /**
     * Receives each successful result; no failure callback is ever invoked, so on any other result
     * code the listener hears nothing.
     */
    private OnSchoolInfoListener schoolInfoListener;

    public SchoolInfoModelImpl(Context context,
                               OnSchoolInfoListener schoolInfoListener) {
        super(context);
        this.context = context;
        this.schoolInfoListener = schoolInfoListener;
    }


    /**
     * Runs once per completed request: msg.what is the id given to HttpNewUtils and msg.obj is the
     * ResponseResult. Result 1 is handled as success. Result 100 with a non-empty message shows
     * that message as a toast. Any other result, or an unlisted id, is dropped, and the method
     * returns false in every case.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case R.id.getProvince:
                ResponseResult provinceData = (ResponseResult) msg.obj;
                if (provinceData.getResult() == 1) {
                    // Saves the raw data string before parsing, so the next getProvinceInfo call
                    // within five minutes can reuse it.
                    mSPU.putStringValues("province_info", String.valueOf(provinceData.getData()));
                    // Parses the same data twice, once per callback, in the same order as the
                    // cached path in getProvinceInfo.
                    schoolInfoListener.onProvinceInfoSuccess(JsonParseUtils.parseProvinceJson((String) provinceData.getData()));
                    schoolInfoListener.onGetProvinceInfo(JsonParseUtils.parseLocationJson((String) provinceData.getData()));
                }else if (provinceData.getResult() == 100 && !provinceData.getMsg().equals("")){
                    ToastUtil.show(context,provinceData.getMsg());
                }
                break;
            case R.id.getSchoolList:
                ResponseResult schoolListData = (ResponseResult) msg.obj;
                if (schoolListData.getResult() == 1) {
                    ArrayList<SchoolBean> schoolBeans =  JsonParseUtils.parseSchoolList((String) schoolListData.getData());
                    // Each school gets its key before sorting, because the comparator reads
                    // headFirst.
                    for(int i=0;i<schoolBeans.size();i++){
                        schoolBeans.get(i).setHeadFirst(Utils.getFirstLetter(schoolBeans.get(i).getSchoolName()));
                    }
                    sortSchoolNameByHeader(schoolBeans);
                    schoolInfoListener.onSchoolListSuccess(schoolBeans);
                }else if(schoolListData.getResult()==100 && !schoolListData.getMsg().equals("")){
                    ToastUtil.show(context, schoolListData.getMsg());
                }
                break;
        }
        return false;
    }

    /**
     * Sorts in place by headFirst using String.compareTo, so keys are ordered by UTF-16 code unit.
     * Collections.sort is stable, so schools that share a key keep the order the server sent.
     */
    private void sortSchoolNameByHeader(ArrayList<SchoolBean> schoolBeans) {
        Collections.sort(schoolBeans, new Comparator<SchoolBean>() {

            @Override
            public int compare(final SchoolBean entity1, final SchoolBean entity2) {
                return entity1.getHeadFirst().compareTo(entity2.getHeadFirst());
            }
        });

    }

    //获取省份城市地区
    @Override
    public void getProvinceInfo() {
        // An empty or absent cache always goes to the network, and this branch does not write the
        // refresh time; only the refresh branch below stores it.
        String provinceInfo = mSPU.getStringValues("province_info");
        if (TextUtils.isEmpty(provinceInfo)) {
            requestProvince();
        } else {
            long currentTime = System.currentTimeMillis();
            long updateTime = mSPU.getLongValues("get_provice_time");
            // Example: if the data was refreshed at 1,000,000 ms and this is called at 1,250,000,
            // the difference is 250,000, which is not above 300,000, so the cache is used. At
            // 1,300,001 the difference is 300,001, which triggers a new request.
            long distanceTime = currentTime - updateTime;
            //缓存有效期5分钟
            long maxUpdateTime = 300000L;
            if (distanceTime > maxUpdateTime) {
                requestProvince();
                // The time is stored as soon as the request is sent, before any response, so the
                // five-minute window restarts even if the request later fails.
                mSPU.putLongValues("get_provice_time",currentTime);
            } else {
                // The cached path calls the listener synchronously; the network path calls it
                // later from handleMessage.
                schoolInfoListener.onProvinceInfoSuccess(JsonParseUtils.parseProvinceJson(provinceInfo));
                schoolInfoListener.onGetProvinceInfo(JsonParseUtils.parseLocationJson(provinceInfo));
            }
        }
    }

    //根据地区码获取学校
    @Override
    public void getSchoolList(String areaCode) {
        // The area code is the only map entry. The response is handled under R.id.getSchoolList,
        // the same as the province/city/area variant below.
        Map<String, String> map = new HashMap<String, String>();
        map.put("areaCode", areaCode);
        String url = "/bm/area/schools";
        String moJson =  JsonBuildUtils.getConsMapJson(url, map, this.context);
        RequestParams params = new RequestParams();
        // The whole request body is the single form field moJson, which JsonBuildUtils builds from
        // the url and the map.
        params.addBodyParameter("moJson", moJson);
        HttpNewUtils httpNewUtils = new HttpNewUtils(context, params, url, R.id.getSchoolList, handler, new TypeReference<ResponseResult<String>>() {});
        httpNewUtils.httpPost();
    }

    /**
     * 获取学校列表
     */
    @Override
    public void getSchoolList(String province, String city, String area) {
        // Same request flow as getSchoolList(areaCode), but to a different path with three name
        // fields. Both share R.id.getSchoolList, so handleMessage treats their responses
        // identically.
        Map<String, String> map = new HashMap<String, String>();
        map.put("province", province);
        map.put("city", city);
        map.put("area", area);
        String url = "/bm/province/area/schools";
        String moJson =  JsonBuildUtils.getConsMapJson(url, map, this.context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        HttpNewUtils httpNewUtils = new HttpNewUtils(context, params, url, R.id.getSchoolList, handler, new TypeReference<ResponseResult<String>>() {});
        httpNewUtils.httpPost();
    }

    //请求获取省份城市地区
    private void requestProvince(){
        String url = "/bm/00/8/0";
        // There are no parameters, but the empty map still goes through JsonBuildUtils so the body
        // keeps the moJson form.
        Map<String,String> map = new HashMap<String,String>();
        String moJson =  JsonBuildUtils.getConsMapJson(url, map, this.context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        HttpNewUtils httpNewUtils = new HttpNewUtils(context, params, url, R.id.getProvince, handler, new TypeReference<ResponseResult<String>>() {});
        // Loading is turned off for this request only; the school-list requests leave the
        // HttpNewUtils setting unchanged.
        httpNewUtils.setLoading(false);
        httpNewUtils.httpPost();
    }


}
