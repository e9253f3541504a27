/*
 * Builds and sends three discovery POST requests (H5 version check, home links, device login) and
 * turns their responses into listener callbacks or stored preferences. Each request method packs
 * its fields into a map and wraps it as a moJson body for a service path. It then hands
 * HttpNewUtils the inherited handler plus an R.id code, and handleMessage later matches that code
 * to decode the ResponseResult. A result of 1 means success and 0 means failure with a server
 * message; any other result code gets no action here.
 */
package com.up360.teacher.android.model.impl;

import android.content.Context;
import android.os.Build;
import android.os.Message;

import com.alibaba.fastjson.TypeReference;
import com.lidroid.xutils.http.RequestParams;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.bean.ResponseResult;
import com.up360.teacher.android.bean.UpdateVersion;
import com.up360.teacher.android.model.interfaces.DiscoveryModel;
import com.up360.teacher.android.presenter.interfaces.OnDiscoveryListener;
import com.up360.teacher.android.utils.HttpNewUtils;
import com.up360.teacher.android.utils.JsonBuildUtils;
import com.up360.teacher.android.utils.ToastUtil;
import com.up360.teacher.android.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DiscoveryModelImpl extends BaseModelImpl implements DiscoveryModel {

    private Context context;
    private OnDiscoveryListener onDiscoveryListener;

    public DiscoveryModelImpl(Context context, OnDiscoveryListener onDiscoveryListener){

        super(context);
        this.context = context;
        this.onDiscoveryListener = onDiscoveryListener;
    }

    /**
     * Routes each response by msg.what, which is the R.id code given to HttpNewUtils when the
     * request was sent. msg.obj is the ResponseResult typed by that request's TypeReference, so
     * each cast must match it. Codes not listed here are left to super.handleMessage, which also
     * runs after every case.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what){

            case R.id.getUpdateVersionH5:
                ResponseResult<UpdateVersion> result4 = (ResponseResult<UpdateVersion>)msg.obj;
                if(result4.getResult() == 1){

                    onDiscoveryListener.onUpdateVersionSuccess(result4.getData());

                }else if(result4.getResult() == 0){

                    // Result 0 passes null, which the listener reads as no update to fetch.
                    onDiscoveryListener.onUpdateVersionSuccess(null);
                }
                break;

            case R.id.getHomeLink:

                ResponseResult<String> result5 = (ResponseResult<String>)msg.obj;
                if(result5.getResult() == 1){

                    try {
                        // The payload is a JSON object string such as
                        // {"homeLink_1":"a","homeLink_2":"b","homeLink_baoming":"c"}. getString
                        // throws if any key is missing, so then no callback is made and only the
                        // stack trace is printed.
                        JSONObject json = new JSONObject(result5.getData());
                        String homeLink1 = json.getString("homeLink_1");
                        String homeLink2 = json.getString("homeLink_2");
                        String homeLink_baoming = json.getString("homeLink_baoming");
                        onDiscoveryListener.onHomeLinkH5Success(homeLink1, homeLink2, homeLink_baoming);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else if(result5.getResult() == 0){

                    // On result 0 the server's message is shown to the user instead of calling the
                    // listener.
                    ToastUtil.show(context, result5.getMsg());
                }

                break;

            case R.id.loginOfDiscovery:

                ResponseResult<String> result6 = (ResponseResult<String>)msg.obj;
                if(result6.getResult() == 1){

                    try {
                        JSONObject json = new JSONObject(result6.getData());

                        // deviceId must be an int in the payload and is stored as text: 42 becomes
                        // "42" under discovery_deviceId.
                        int deviceId = json.getInt("deviceId");
                        sharedPreferencesUtils.putStringValues("discovery_deviceId", String.valueOf(deviceId));

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else if(result6.getResult() == 0){

                    ToastUtil.show(context, result6.getMsg());
                }

                break;

        }
        return super.handleMessage(msg);
    }

    @Override
    public void updateVersionH5(String module, String h5version) {

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("sysType", "3");
        map.put("module", module);
        map.put("h5version", h5version);//客户端本地版本号

        // The service path is passed twice, once into the moJson body and once to HttpNewUtils, so
        // a change to the path needs both places.
        String conmoJson= JsonBuildUtils.getConsMapJson("/01/1/0", map, context);
        RequestParams params=new RequestParams();
        params.addBodyParameter("moJson",conmoJson);
        HttpNewUtils httpUtils = new HttpNewUtils<ResponseResult<UpdateVersion>>(context
                ,params,"/01/1/0",R.id.getUpdateVersionH5,handler
                ,new TypeReference<ResponseResult<UpdateVersion>>(){});

        // Only this request turns loading off; the other two keep the HttpNewUtils default.
        httpUtils.setLoading(false);
        httpUtils.httpPost();
    }

    @Override
    public void homeLinkH5() {

        Map<String, Object> map = new HashMap<String, Object>();
        // Sends an empty field map, so the body carries only what getConsMapJson adds for this
        // path.
        String conmoJson= JsonBuildUtils.getConsMapJson("/00/13", map, context);
        RequestParams params=new RequestParams();
        params.addBodyParameter("moJson",conmoJson);
        HttpNewUtils httpUtils = new HttpNewUtils<ResponseResult<String>>(context
                ,params,"/00/13",R.id.getHomeLink,handler
                ,new TypeReference<ResponseResult<String>>(){});

        httpUtils.httpPost();
    }

    @Override
    public void loginOfDiscovery() {

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("version", Utils.getAppInfo(context).getVersionName());//应用版本号
        map.put("sysType", "3");
        map.put("mblTag", Build.MODEL);
        map.put("sysVersion", Build.VERSION.RELEASE);//安卓系统版本号
        map.put("appId", "YOUR_APP_ID");
        // An empty channel_id preference means none is saved, so the IMEI is sent in its place;
        // appUserId below uses the same fallback with user_id.
        if("".equals(sharedPreferencesUtils.getStringValues("channel_id"))){
            map.put("channelId", Utils.getIMEI(context));
        }else{
            map.put("channelId",sharedPreferencesUtils.getStringValues("channel_id"));
        }
        if("".equals(sharedPreferencesUtils.getStringValues("user_id"))){
            map.put("appUserId", Utils.getIMEI(context));
        }else{
            map.put("appUserId", sharedPreferencesUtils.getStringValues("user_id"));//用户id
        }
        map.put("imei", Utils.getIMEI(context));

        String conmoJson= JsonBuildUtils.getConsMapJson("/002/01/1", map, context);
        RequestParams params=new RequestParams();
        params.addBodyParameter("moJson",conmoJson);
        HttpNewUtils httpUtils = new HttpNewUtils<ResponseResult<String>>(context
                ,params,"/002/01/1",R.id.loginOfDiscovery,handler
                ,new TypeReference<ResponseResult<String>>(){});

        httpUtils.httpPost();
    }


}
