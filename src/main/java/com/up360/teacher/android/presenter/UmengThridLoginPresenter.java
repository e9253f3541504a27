/*
 * Runs a third-party login through the Umeng share API. It fetches the user's profile from the
 * chosen platform and takes the platform user id: openid and unionid for WeChat, uid for the rest.
 * It maps QQ, WeChat and Sina to the origin codes "10", "19" and "12" and posts the id, with an
 * optional account and hashed password, to "/um/0/8". HttpNewUtils gets this presenter's Handler
 * and R.id.thirdLogin, and handleMessage routes replies with that id to the view or to the
 * bind-account screen. The fields uid, unionid and dataOrigin link the async profile callback, the
 * request and the reply, so they hold the latest attempt's values.
 */
package com.up360.teacher.android.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.alibaba.fastjson.TypeReference;
import com.blankj.utilcode.util.LogUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.util.MD5Util;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.up360.newschool.android.interfaces.IUmengThridLogin;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.interfaces.IUmengThirdLoginView;
import com.up360.teacher.android.activity.login.BindTeacherAccount;
import com.up360.teacher.android.bean.ResponseResult;
import com.up360.teacher.android.bean.UserInfoBean;
import com.up360.teacher.android.utils.HttpNewUtils;
import com.up360.teacher.android.utils.JsonBuildUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class UmengThridLoginPresenter extends BasePresenter implements IUmengThridLogin, Handler.Callback {

    private IUmengThirdLoginView umengLoginView;
    private String uid="";
    /**
     * Written only for WeChat. login sends it only when the origin is "19"; other origins send
     * their openId as unionId, so a value left from an earlier WeChat login is never sent for QQ
     * or Sina.
     */
    private String unionid="";
    /**
     * Set just before each login request. handleMessage reads it for onFailed and the bind-account
     * bundle, so it stays null until a QQ, WeChat or Sina profile has arrived.
     */
    private String dataOrigin;
    private Activity mContext;
    /**
     * Handler(Callback) binds to the looper of the thread that builds the presenter, so
     * construction must happen on a thread with a Looper; replies are then handled on that thread.
     */
    public Handler handler;

    private UmengThridLoginPresenter(Activity context) {
        super(context);
        mContext = context;
        handler = new Handler(this);
    }

    public UmengThridLoginPresenter(Activity mContext, IUmengThirdLoginView umengLoginView) {
        this(mContext);
        this.umengLoginView = umengLoginView;
    }

    @Override
    public void UmengThridLogin(boolean isAuth, SHARE_MEDIA platform,String type,String account, String  password) {
        getAuthPlatformInfo(platform,type,account,password);
    }

    @Override
    public void UmengThridLoginOut(SHARE_MEDIA platform) {
        // Revokes the stored platform authorization. Results go to deleteAuthListener, which only
        // shows a toast on error or cancel.
        UMShareAPI.get(mContext).deleteOauth(mContext, platform, deleteAuthListener);
    }


    //删除授权监听
    UMAuthListener deleteAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {

        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText(mContext, "失败：" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(mContext, "取消了", Toast.LENGTH_LONG).show();
        }
    };
    //获取授权平台信息
    private void getAuthPlatformInfo(final SHARE_MEDIA platform,final String type, final String account,final String password) {
        UMShareAPI.get(mContext).getPlatformInfo(mContext, platform, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
            	LogUtils.e( "开始获取信息");
            }

            @Override
            public void onComplete(SHARE_MEDIA shareMedia, int action, Map<String, String> data) {
                // only the keys are logged, the values may hold access tokens
                LogUtils.e( action + "------onComplete------" + (data == null ? null : data.keySet()));
                System.out.println(platform + "status----------------》" + action);
                System.out.println("info----------------》" + (data == null ? null : data.keySet()));
                // A null profile sends no login and instead revokes the platform authorization, so
                // the next attempt has to authorize again.
                if (data != null) {
                    StringBuilder sb = new StringBuilder();
                    Set<String> keys = data.keySet();
                    for (String key : keys) {
                        sb.append(key + "\r\n");

                    }


                    System.out.println("UmengData------------>" + sb.toString());
                    // Compares the outer platform argument, not the shareMedia passed to the
                    // callback.
                    if(platform==SHARE_MEDIA.WEIXIN) {
                        uid = data.get("openid").toString();

                        unionid = data.get("unionid").toString();
                        LogUtils.e( uid + "--------unionid-----------" +unionid);

                    }else{
                        uid = data.get("uid").toString();
                    }


                    // Resets the saved "avatar" value to an empty string before each login
                    // request.
                    sharedPreferencesUtils.putStringValues("avatar", "");
                    // Only these three platforms send a request. Any other platform sets no
                    // dataOrigin and nothing reaches handleMessage.
                    if (platform == SHARE_MEDIA.QQ) {
                        dataOrigin="10";
                        login("10",uid,type,account,password);
                    }
                    else if (platform == SHARE_MEDIA.WEIXIN) {
                        dataOrigin="19";
                        login("19",uid,type,account,password);
                    }
                    else if (platform == SHARE_MEDIA.SINA) {
                        dataOrigin="12";
                        login("12",uid,type,account,password);
                    }
                } else {
                    System.out.println("发生错误：" + action);
                    UmengThridLoginOut(platform);
                }


            }

            @Override
            public void onError(SHARE_MEDIA paramSHARE_MEDIA, int action, Throwable t) {
            	LogUtils.e( action + "--onError---"+t.getMessage());
                Toast.makeText(mContext, "错误" + t.getMessage(), Toast.LENGTH_LONG).show();

            }

            @Override
            public void onCancel(SHARE_MEDIA paramSHARE_MEDIA, int action) {
            	LogUtils.e( action + "--onCancel---");
                Toast.makeText(mContext, "用户已取消", Toast.LENGTH_LONG).show();

            }
        });

    }
    private void login(String origin,String openId,String type,String account,String password) {
        HashMap<String, Object> consMap = new HashMap<>();
        consMap.put("dataOrigin",origin);
        consMap.put("openId",openId);
        consMap.put("type",type);
        if(!"".equals(account)) {
            consMap.put("account", account);
        }
        if(!"".equals(password)) {
            // The password is sent as its MD5 hash, never as entered. An empty account or password
            // leaves its key out of the map.
            consMap.put("password", MD5Util.stringToMD5(password));
        }
        // WeChat sends the unionid from the profile. Other platforms repeat the id, so a QQ uid
        // "abc" gives openId "abc" and unionId "abc".
        if("19".equals(origin)){
            consMap.put("unionId",unionid);
        }else {
            consMap.put("unionId",openId);
        }

        // The same path is used to build the JSON body and to tell HttpNewUtils where to post. The
        // reply is parsed as ResponseResult<UserInfoBean>.
        String requestAsJSON = JsonBuildUtils.getConsMapJson("/um/0/8", consMap,mContext);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", requestAsJSON);
        HttpNewUtils<UserInfoBean> httpNewUtils = new HttpNewUtils<>(mContext, params,
                "/um/0/8", R.id.thirdLogin,handler,new TypeReference<ResponseResult<UserInfoBean>>(){});
        httpNewUtils.httpPost();
    }

    @Override
    public boolean handleMessage(Message msg) {

        // Result codes: 1 calls onSuccess with the user, 5 calls onMatch with the data, and 0
        // calls onFailed with the stored origin. 99 opens BindTeacherAccount only when the data
        // type is "2". Any other code does nothing.
        switch (msg.what){
            case R.id.thirdLogin:
                ResponseResult<UserInfoBean> result = (ResponseResult<UserInfoBean>) msg.obj;
                if(result.getResult() == 1){
                    UserInfoBean userInfo = result.getData();
                    umengLoginView.onSuccess(userInfo);

                }else if(result.getResult() == 5){
                    umengLoginView.onMatch(result.getData());
                }else if(result.getResult() == 0){
                    umengLoginView.onFailed(dataOrigin);
                }else if(result.getResult() == 99){
                    if("2".equals(result.getData().getType())) {
                        Bundle bundle=new Bundle();
                        bundle.putString("dataOrigin", dataOrigin);
                        activityIntentUtils.turnToActivity(BindTeacherAccount.class,bundle);
                    }
                }
                break;
        }
        // Returning false means the Handler also runs its own handleMessage after this callback.
        return false;
    }
}
