/*
 * Wraps an xUtils POST so that each call shows a loading dialog, logs its parameters and delivers
 * a parsed ResponseResult to a Handler. The constructor prefixes the server address, sets the
 * timeout, user agent and user key, and switches on the shared POST and database caches. httpPost
 * maps network failures, HTTP errors and JSON bodies to a ResponseResult and posts it with what
 * set to the caller's id. An expired login is the exception: a flag is stored and a logout dialog
 * shown, with no message sent. The context must be an Activity, because it is cast to one for all
 * dialog work.
 */
package com.up360.teacher.android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.blankj.utilcode.util.LogUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.NetUtils;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.ui.MainActivity;
import com.up360.teacher.android.activity.view.CustomDialog;
import com.up360.teacher.android.application.MyApplication;
import com.up360.teacher.android.bean.ParamsJson;
import com.up360.teacher.android.bean.ResponseResult;
import com.up360.teacher.android.config.MyDBCacheConfig;
import com.up360.teacher.android.config.SystemConstants;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.http.NameValuePair;

/**
 * T is the payload type of the ResponseResult the caller expects. The raw TypeReference passed in
 * is used for it unchecked.
 */
@SuppressWarnings("unchecked")
public class HttpNewUtils<T> {
	private static final String TAG ="HttpNewUtils";
	/**
	 * Timeout in milliseconds, 40 seconds, passed to HttpUtils in the constructor.
	 */
	private int TIME_OUT = 40 * 1000;
	/**
	 * httpPost copies the cache flags onto httpUtils, so their setters must be called before it.
	 * isCache starts off and isWriteCache starts on.
	 */
	private boolean isCache = false;
	private boolean isWriteCache = true;
	/**
	 * Reflects the network state when the object was constructed, not when the request is sent.
	 */
	private boolean isWifi = false;
	/**
	 * When false, httpPost still creates the loading dialog but does not show it.
	 */
	private boolean isLoading = true;
	/**
	 * Serves as the Message.what sent to the handler and is also looked up with getString to label
	 * log lines.
	 */
	private int id;
	private Context context;
	private String requestUrl;
	private RequestParams requestParams;
	private Handler handler;
	private TypeReference<ResponseResult<T>> responseType;
	private HttpUtils httpUtils;
	/**
	 * The loading dialog is created through this builder and dismissed through it, so dimissDialog
	 * must use this same builder instance.
	 */
	private CustomDialog.Builder builder;
	private String[] mDebugRequestUrls = new String[]{
	};

	public HttpNewUtils(Context context, RequestParams requestParams, String requestUrl, int what, Handler handler, TypeReference responseType) {
		this.requestParams = requestParams;
		// requestUrl is a path, appended here to SystemConstants.SERVER_ADDR.
		this.requestUrl = SystemConstants.SERVER_ADDR + requestUrl;
		this.context = context;
		this.id = what;
		this.handler = handler;
		this.responseType = responseType;
		httpUtils = new HttpUtils(TIME_OUT);
		builder = new CustomDialog.Builder(context);
		httpUtils.setSpecialKey(SystemConstants.USER_ID + "");
		httpUtils.configUserAgent(SystemInfoUtils.getAppUserAgent(context));
		isWifi = NetUtils.isWiFiActive(context);
		// Switches on POST response caching in the shared HttpUtils cache, which covers every
		// request, not only this one.
		HttpUtils.sHttpCache.setEnabled(HttpRequest.HttpMethod.POST, true); // 启用POST请求缓存
		if (HttpUtils.sHttpDbCache.getDbCacheConfig() == null) {
			HttpUtils.sHttpDbCache.setDbCacheConfig(new MyDBCacheConfig());
		}
		DbUtils dbUtils = DbUtils.create(context);
		dbUtils.configAllowTransaction(true);
		dbUtils.configDebug(true);
		HttpUtils.sHttpDbCache.setDb(dbUtils);
	}

	public boolean isLoading() {
		return isLoading;
	}

	public void setLoading(boolean isLoading) {
		this.isLoading = isLoading;
	}

	public boolean isCache() {
		return isCache;
	}

	public boolean isWriteCache() {
		return isWriteCache;
	}

	public boolean isWifi() {
		return isWifi;
	}

	public void setCache(boolean isCache) {
		this.isCache = isCache;
	}

	public void setWriteCache(boolean isWriteCache) {
		this.isWriteCache = isWriteCache;
	}

	public void setWifi(boolean isWifi) {
		this.isWifi = isWifi;
	}

	/**
	 * Sends the request asynchronously. Results reach the handler, not the caller.
	 */
	public void httpPost(){
		((Activity) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Dialog work goes through runOnUiThread so that httpPost can be called from any
				// thread. The checks inside are repeated because the Activity can end before the
				// runnable runs.
				if(!((Activity) context).isFinishing()){
					CustomDialog dialog= builder.createLoadingDialog("数据加载中");
					if(Build.VERSION.SDK_INT>Build.VERSION_CODES.JELLY_BEAN){
						if(((Activity) context).isDestroyed()){
							return;
						}
					}
					if(((Activity) context).isFinishing()){
						return;
					}
					if (isLoading) {
						dialog.show();
					}
				}

			}
		});
		final Message message = new Message();
		// A request with no body params is dropped with only a console line, and the handler gets
		// no message.
		if (requestParams.getBodyParams() == null) {
			System.out.println("参数异常！");
			return;
		}
		paramsLogcat(requestParams);
		// Must run after the body is complete, because it reads the moJson parameter.
		setForParamsJson(requestParams);
		httpUtils.setCache(isCache);
		httpUtils.setWriteCache(isWriteCache);
		httpUtils.setWifi(isWifi);
		httpUtils.send(HttpRequest.HttpMethod.POST, requestUrl, requestParams, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				super.onLoading(total, current, isUploading);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				ResponseResult<T> responseResult = null;
				int ecode = error.getExceptionCode();
				LogUtils.i(TAG,requestUrl + "==onFailure ("+ context.getString(id)+")→"+ msg +" ;ecode="+ ecode);
				LogUtils.e(TAG,requestUrl + "==onFailure HttpException ("+ context.getString(id)+")→"+ error.getMessage());
				// 502 and 504 become a timeout message, any other 4xx or 5xx becomes a
				// server-error message, an empty msg becomes a network error with result 100, and
				// anything else is parsed as a JSON body. For example, ecode 404 gives 404 / 100 =
				// 4, which selects the server-error text.
				if (ecode == 502 || ecode == 504) {
					responseResult = new ResponseResult<T>();
					responseResult.setResult(ecode);
					responseResult.setMsg("请求超时，请稍后再试(" + ecode +")");
				} else if (ecode / 100 == 4 || ecode / 100 == 5) {
					responseResult = new ResponseResult<T>();
					responseResult.setResult(ecode);
					responseResult.setMsg("服务器异常，请稍后再试(" + ecode +")");
				} else if (msg.equals("")) {
					ToastUtil.showToast(context, "网络异常，请确认是否联网！");
					dimissDialog();
					responseResult = new ResponseResult<T>();
					responseResult.setResult(100);
				} else {
					responseResult = JsonParseUtils.jsonToObject(msg,responseType);
				}
				// The handler gets this message even when responseResult is null after parsing.
				message.what = id;
				message.obj = responseResult;
				handler.sendMessage(message);
				dimissDialog();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				ResponseResult responseResult = null;
				// Cached responses count as success whatever their status code.
				if (responseInfo.statusCode == 200 || responseInfo.isCache) {
					LogUtils.i(TAG,requestUrl + "===onSuccess + isCache(" + responseInfo.isCache +")--("+ context.getString(id)+")→" +responseInfo.result);
					ResponseResult<Object> temp = new ResponseResult<Object>();
					try {
						 // Parse errors are swallowed and a null result is replaced with an empty
						 // object, so the result-code checks below never meet null.
						 temp = JSON.parseObject(responseInfo.result, new TypeReference<ResponseResult<Object>>() {});
					} catch (Exception e) {}
					if (temp == null) {
						temp = new ResponseResult<Object>();
					}
					// 登录状态失效
					if(temp.getResult()== 2){
						if(!"".equals(temp.getMsg())){
							ToastUtil.show(context,temp.getMsg());
						}
						new SharedPreferencesUtils(context).putBooleanValues("force_exit",true);
						showExitDialog();
						return;
					}
					// 用户已注册
					if(temp.getResult()== 5){
						// Only the register request turns result 5 into a toast and a bare result.
						// Other requests parse the body normally.
						if(id==R.id.getRegister){
							ToastUtil.show(context,"该用户已存在，请直接登录");
							responseResult = new ResponseResult<T>();
							responseResult.setResult(5);
						}else{
							responseResult = JsonParseUtils.jsonToObject(responseInfo.result, responseType);
						}
					}else{
						// For result 0 the body is parsed with a String payload rather than T.
						if(temp.getResult()==0){
							responseResult = JsonParseUtils.jsonToObject(responseInfo.result, new TypeReference<ResponseResult<String>>() {});
						}else{
							responseResult = JsonParseUtils.jsonToObject(responseInfo.result, responseType);
						}
					}
					// 601 marks a body that could not be parsed into the expected type.
					if(responseResult == null){
						responseResult = new ResponseResult<T>();
						responseResult.setResult(601);
					}
					if(responseResult.getResult()==601){
						LogUtils.i(TAG,"json解析出错");
					}else if(responseResult.getResult()==0&& !"".equals(responseResult.getMsg())){
						ToastUtil.show(context,  responseResult.getMsg());
					}
				} else {
					// Other status codes, such as a 3xx, leave responseResult null, and the
					// handler then gets a null obj.
					responseResult = null;
					LogUtils.e(TAG,id +"("+responseInfo.statusCode+")");
					if (responseInfo.statusCode == 502 || responseInfo.statusCode == 504) {
						responseResult = new ResponseResult<T>();
						responseResult.setResult(responseInfo.statusCode);
						responseResult.setMsg("请求超时，请稍后再试(" + responseInfo.statusCode +")");
					} else if (responseInfo.statusCode / 100 == 4 ||responseInfo.statusCode / 100 == 5) {
						responseResult = new ResponseResult<T>();
						responseResult.setResult(responseInfo.statusCode);
						responseResult.setMsg("服务器异常，请稍后再试(" + responseInfo.statusCode +")");
					}
				}
				dimissDialog();
				Message message = new Message();
				message.what = id;
				message.obj = responseResult;
				handler.sendMessage(message);
			}
		});
	}

	/**
	 * Stores the params field of the moJson body parameter through setParamsJson. If that
	 * parameter is missing or empty, an empty string is stored.
	 */
	private void setForParamsJson(RequestParams requestParams) {
		LinkedHashMap<String, NameValuePair> linkedHashMap = requestParams.getBodyParams();
		String paramsJson = "";
		if(linkedHashMap!=null){
			for (Map.Entry<String, NameValuePair> entry : linkedHashMap.entrySet()) {
				NameValuePair nameValuePair = entry.getValue();
				if(nameValuePair.getName().equals("moJson")){
					String moJson = nameValuePair.getValue();
					if (! TextUtils.isEmpty(moJson)) {
						ParamsJson paramsJsonObj = JSON.parseObject(moJson, new TypeReference<ParamsJson>() {});
						if (paramsJsonObj != null) {
							paramsJson = paramsJsonObj.getParams();
						}
					}
				}
			}
		}
		requestParams.setParamsJson(paramsJson);
	}

	/**
	 * Confirming logs out through MyApplication, broadcasts the exit action and opens
	 * MainActivity. The dialog is skipped if the Activity is finishing or destroyed.
	 */
	public void showExitDialog() {
		final CustomDialog.Builder builder = new CustomDialog.Builder(context);
		builder.setTitle("账号下线");
		builder.setMessage("登录状态已过期，请重新登录");
		builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				MyApplication.getInstance().logout();
				Utils.sendBoradcast(context, "com.up360.teacher.android.broadcast.exitfinishactivity");
				ActivityIntentUtils acitivityIntentUtils = new ActivityIntentUtils(context);
				acitivityIntentUtils.turnToNextActivity(MainActivity.class);
			}
	});
		CustomDialog customDialog = builder.create();
		if(Build.VERSION.SDK_INT>Build.VERSION_CODES.JELLY_BEAN){
			if(((Activity) context).isDestroyed()){
				return;
			}
		}

		if(((Activity) context).isFinishing()){
			return;	
	    }
		customDialog.show();
	}
	
	/**
	 * Logs each body parameter, labelled with the string resource named by id.
	 */
	public void paramsLogcat(RequestParams requestParams) {
		 if (requestParams == null) return;
		if (requestParams.getBodyParams() != null) {
			HashMap<String, NameValuePair> map = requestParams.getBodyParams();
			if (map != null) {
				for (Map.Entry<String, NameValuePair> entry : map.entrySet()) {
					NameValuePair nameValuePair = entry.getValue();
					LogUtils.i(TAG, "requestParams ("+ context.getString(id)+")→"+nameValuePair.getName()+ ":" + nameValuePair.getValue());
				}
			}
		}
	}
	
	/**
	 * Dismissal is posted to the UI thread and skipped if the Activity is already finishing or
	 * destroyed.
	 */
	private void dimissDialog() {
		((Activity) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(Build.VERSION.SDK_INT>Build.VERSION_CODES.JELLY_BEAN){
					if(((Activity) context).isDestroyed()){
						return;
					}
				}
				if(((Activity) context).isFinishing()){
					return;
				}
				builder.dimiss();
			}
		});
	}

}
