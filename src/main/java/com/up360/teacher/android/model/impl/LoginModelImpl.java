/*
 * Handles teacher login: checks the inputs locally, limits how often requests go out, posts the
 * account and hashed password, and sends the reply to the login listener. The reply comes back
 * through the handler under the request id given to HttpNewUtils. On success, loginInstall stores
 * the user, sets the login flags and calls loginRegister, which posts device and push-client
 * details. Shared preferences (mSPU) carry the user id, the first-login time and the flags between
 * these steps.
 */
package com.up360.teacher.android.model.impl;

import android.content.Context;
import android.os.Build;
import android.os.Message;

import com.alibaba.fastjson.TypeReference;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.util.MD5Util;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.bean.ResponseResult;
import com.up360.teacher.android.bean.UserInfoBean;
import com.up360.teacher.android.config.SharedConstant;
import com.up360.teacher.android.config.SystemConstants;
import com.up360.teacher.android.model.interfaces.LoginModel;
import com.up360.teacher.android.presenter.interfaces.OnLoginListener;
import com.up360.teacher.android.utils.HttpNewUtils;
import com.up360.teacher.android.utils.JsonBuildUtils;
import com.up360.teacher.android.utils.TimeUtils;
import com.up360.teacher.android.utils.ToastUtil;
import com.up360.teacher.android.utils.Utils;

import java.util.HashMap;

public class LoginModelImpl extends BaseModelImpl implements LoginModel{
	private Context context;
	private OnLoginListener iLoginListener;
	/**
	 * Minimum gap in milliseconds between two login requests; the constructor sets it to 3000.
	 */
	private long repeatTime;

	public LoginModelImpl(Context context,OnLoginListener iLoginListener){
		super(context);
		this.context = context;
		this.iLoginListener= iLoginListener;
		this.repeatTime = 3000;
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Picks the branch from the request id that was passed to HttpNewUtils when the request
		// was built.
		switch (msg.what) {
			case R.id.getLogin:
				ResponseResult<UserInfoBean> responseResult = (ResponseResult<UserInfoBean>) msg.obj;
				// Result 1 always caches the profile, but when the user type is "S" nothing else
				// happens and the listener is not called. Result 5 goes to onMatchUser, and any
				// other code goes to onFaild.
				if (responseResult.getResult() == 1) {
					mSPU.cachePersonInfo(responseResult.getData());
					if (!"S".equals(responseResult.getData().getUserType())) {//用户类型为S时不走登录流程
						loginInstall(responseResult.getData());
						iLoginListener.onSuccess(responseResult.getData());
					}
				} else if (responseResult.getResult() ==5){
					iLoginListener.onMatchUser(responseResult.getData());
				}else {
					iLoginListener.onFaild();
					// The server message is shown as a toast only when it is not empty.
					if (!"".equals(responseResult.getMsg())){
						ToastUtil.show(context, responseResult.getMsg());
					}
				}
				break;
			case R.id.getRegisterLogin:
				ResponseResult<String> responseResult2 = (ResponseResult<String>) msg.obj;
				responseResult2.getResult();
				break;

		}
		return false;
	}

	/**
	 * 登录请求
	 */
	@Override
	public void login(String userName,String paswd) {
		long lastTime = sharedPreferencesUtils.getLongValues("login_request");
		// Example: the stored stamp is 10000 ms and the call comes at 12500 ms, a gap of 2500,
		// which is under 3000, so the call is dropped with no feedback. At 13000 ms the gap is
		// 3000 and the request goes ahead.
		if (System.currentTimeMillis() - lastTime >= repeatTime) {
			// The stamp is written before checkLogin runs, so an empty-input rejection still
			// blocks retries for the next 3 seconds.
			mSPU.putLongValues("login_request",System.currentTimeMillis());
			if (!checkLogin(userName,paswd)) {
				return;
			}
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("account",userName);
			// The untrimmed password is sent as its MD5 hash.
			map.put("password", MD5Util.stringToMD5(paswd)); //密码MD5加密
			String moJson = JsonBuildUtils.getConsMapJson("/um/0/3" , map,context);
			RequestParams params = new RequestParams();
			params.addBodyParameter("moJson",moJson);
			HttpNewUtils<ResponseResult<UserInfoBean>> httpUtils = new HttpNewUtils<ResponseResult<UserInfoBean>>(context,params, "/um/0/3", R.id.getLogin,handler,new TypeReference<ResponseResult<UserInfoBean>>() {});
			// Reading and writing the cache are both turned off, so every login reaches the
			// server.
			httpUtils.setCache(false);
			httpUtils.setWriteCache(false);
			httpUtils.httpPost();
		}
	}

	/**
	 * 上传设备及推送信息到服务器
	 */
	@Override
	public void loginRegister() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("appVersion", Utils.getAppInfo(context).getVersionName());
		map.put("sysType","3");
		map.put("mblTag",android.os.Build.MODEL);
		map.put("sysVersion", android.os.Build.VERSION.RELEASE);
		map.put("appType","1");
		map.put("appId","6702533");
		map.put("channelId",mSPU.getStringValues("channel_id"));
		map.put("appUserId",mSPU.getStringValues("user_id"));
		map.put("userType",mSPU.getStringValues("userType"));
		map.put("clientId",mSPU.getStringValues("getui_client_id"));
		String mJson = JsonBuildUtils.getConsMapJson("/um/update/device/info", map,context);
		RequestParams params = new RequestParams();
		params.addBodyParameter("moJson", mJson);
		HttpNewUtils<ResponseResult<String>> httpUtils = new HttpNewUtils<ResponseResult<String>>(context, params,"/um/update/device/info", R.id.getRegisterLogin, handler,new TypeReference<ResponseResult<String>>() {});
		// Runs without a loading indicator, and its reply only reaches the getRegisterLogin
		// branch.
		httpUtils.setLoading(false);
		httpUtils.httpPost();
	}

	@Override
	public void loginInstall(UserInfoBean userInfoBean){
		// The profile is cached here as well, so callers that skip handleMessage still store it.
		mSPU.cachePersonInfo(userInfoBean);
		mSPU.putStringValues("userId",String.valueOf(userInfoBean.getUserId()));
		SystemConstants.USER_ID = userInfoBean.getUserId();
		// The first-login time is written once, while the stored value is still an empty string.
		if ("".equals(mSPU.getStringValues(SharedConstant.SHARED_USER_FRIST_LOGIN_TIME))){
			mSPU.putStringValues(SharedConstant.SHARED_USER_FRIST_LOGIN_TIME, TimeUtils.getCurrentTime(TimeUtils.dateFormat3));
		}
		loginRegister();
		mSPU.putBooleanValues("isLogin", true);
		mSPU.putBooleanValues("force_exit", false);
	}

	/**
	 * 登录本地校验
	 */
	private boolean checkLogin(String userName,String paswd) {
		// The account is not trimmed, so an all-space account passes while an all-space password
		// is rejected.
		if (userName.equals("")) {
			ToastUtil.showToast(context, "请输入账号");
			return false;
		}
		if (paswd.trim().equals("")) {
			ToastUtil.showToast(context, "请输入密码");
			return false;
		}
		return true;
	}
}
