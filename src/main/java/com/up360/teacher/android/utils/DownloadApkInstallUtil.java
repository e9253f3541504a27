/*
 * Checks for a newer app version, then downloads and installs the update APK. requestUpdateVersion
 * posts the check, and the reply reaches the caller's Handler. The caller then shows the prompt
 * through onCreateDialog, whose download button picks one of two paths. With no cancel label the
 * update is forced: a non-cancelable progress dialog is built and downLoadForce fills its views.
 * Otherwise an update notification is created and downLoad reports progress into it. Both paths
 * save to the same file name and call Utils.installNewApk on success.
 */
package com.up360.teacher.android.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.view.CustomDialog;
import com.up360.teacher.android.bean.ResponseResult;
import com.up360.teacher.android.config.MyDBCacheConfig;

import java.io.File;
import java.util.HashMap;

//下载升级版本
public class DownloadApkInstallUtil {
	/**
	 * Must be an Activity wherever a dialog is shown, because it is cast to Activity for the
	 * finishing and destroyed checks.
	 */
	private Context context;
	/**
	 * Receives the version-check reply, since it is handed on to HttpNewUtils.
	 */
	private Handler handler;
	/**
	 * These four views are set only in showDownloadForceDialog, and downLoadForce's callbacks
	 * write to them, so that dialog must be built before the forced download starts.
	 */
	private Dialog mDownloadDialog;
	private TextView mProgressTitle;
	private ProgressBar mProgress;
	private TextView installBtn;
	/**
	 * Its notification must be created with createUpdateVersionNotification before downLoad's
	 * callbacks write progress into its contentView.
	 */
	private NotificationUtils notificationUtils;
	public DownloadApkInstallUtil(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
		notificationUtils = new NotificationUtils(context);
	}
	/**
	 * The reply reaches the handler with what set to R.id.getUpdateVersion, carrying a
	 * ResponseResult with a String payload.
	 */
	public void requestUpdateVersion() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("version", Utils.getAppInfo(context).getVersionName());
		map.put("sysType", "3"); // 操作系统
		map.put("appId", "APP_ID");
		// The device token is the manufacturer and the model joined by an underscore.
		map.put("deviceToken",android.os.Build.MANUFACTURER+"_"+ android.os.Build.MODEL);
		// Send request
		RequestParams requestParams = new RequestParams();
		String jsonStrig = JsonBuildUtils.getConsMapJson("/bm/upgrade/check", map, context);
		// An empty JSON string means no request body was built, so nothing is sent and the handler
		// never receives a reply.
		if (jsonStrig.equals("")) {
			return;
		}
		requestParams.addBodyParameter("moJson", jsonStrig);
		HttpNewUtils<String> httpUtils = new HttpNewUtils<>(context, requestParams, "/bm/upgrade/check", R.id.getUpdateVersion, handler,
				new TypeReference<ResponseResult<String>>() {
				});
		httpUtils.httpPost();
	}

	/**
	 * A null cancelBtnStr marks the update as forced. The dialog is built first and is shown only
	 * if the Activity is still alive.
	 */
	public void onCreateDialog(final String downUrl, final String title,
			final String content, final String cancelBtnStr,
			final String downloadBtnStr) {

		CustomDialog.Builder builder = new CustomDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(content);
		
		builder.setNegativeButton(cancelBtnStr, new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setPositiveButton(downloadBtnStr, new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Both download paths write to external storage, so when no media is mounted only
				// a toast is shown.
				if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					ToastUtil.show(context, R.string.no_sdcard);
				} else {
					// 没有取消按钮时强制升级，否则在通知栏中下载
					if (cancelBtnStr == null) {
						showDownloadForceDialog(downUrl);
					} else {
						notificationUtils.createUpdateVersionNotification(title);
						downLoad(downUrl);
					}
				}
			}
		});
		CustomDialog customDialog = builder.create();
		// isDestroyed exists from API 17, so this check runs only when SDK_INT is above JELLY_BEAN
		// (16).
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
    /* 调用应用宝下载apk */
	public void onCreateDialog() {
		try {
			Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			// Open the details page in the Tencent app store.
			intent.setClassName("com.tencent.android.qqdownloader", "com.tencent.pangu.link.LinkProxyActivity");
			context.startActivity(intent);
		} catch (ActivityNotFoundException anfe) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("http://app.qq.com/#id=detail&appid=APP_ID"));
			context.startActivity(intent);
			anfe.printStackTrace();
		}
	}
	
	// 强制下载
	private void showDownloadForceDialog(String downUrl) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		View view = LayoutInflater.from(context).inflate(R.layout.alert_dialog_download, null);
		mProgress = (ProgressBar) view.findViewById(R.id.update_progress);
		mProgressTitle = (TextView) view.findViewById(com.aliyun.R.id.title);
		installBtn = (TextView) view.findViewById(R.id.install_btn);
		// The install button stays hidden until a download succeeds, then lets the user start the
		// install again.
		installBtn.setVisibility(View.GONE);
		installBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Utils.installNewApk(context);
			}
		});

		builder.setView(view);
		builder.setCancelable(false);
	
		mDownloadDialog = builder.create();
		if(Build.VERSION.SDK_INT>Build.VERSION_CODES.JELLY_BEAN){
			if(((Activity) context).isDestroyed()){
				return;
			}
		}
		
		if(((Activity) context).isFinishing()){
			return;	
	    }
		mDownloadDialog.show();
		// Runs after show, so the progress views are already on screen when the download callbacks
		// arrive.
		downLoadForce(downUrl);
	}
    // 下载  强制
	private void downLoadForce(String downUrl) {
		String sdPath ="";
		String fileName ="app/";
		// Resolves to app/android_phone_teacher.apk under FileUtil's save location, the same
		// target that downLoad uses.
		fileName = FileUtil.getSaveFilePath(fileName, "android_phone_teacher.apk");
		sdPath = fileName;

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.download(downUrl, sdPath, new RequestCallBack<File>() {
			@Override
			public void onStart() {
				mProgressTitle.setText("正在下载");
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				// Percent done by integer division, e.g. current 512 of total 2048 gives 51200 /
				// 2048 = 25.
				mProgress.setProgress((int) (current * 100 / total));
				mProgressTitle.setText("正在下载 "+(int) (current * 100 / total)+"%......");
			}

			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {
				mProgressTitle.setText("下载完成");
				// installNewApk receives only the context, so it locates the file by itself. The
				// button appears in case the user leaves the installer.
				Utils.installNewApk(context);
				installBtn.setVisibility(View.VISIBLE);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				System.out.println("error---------------->" + error.getMessage());
				mProgressTitle.setText("下载失败");
				// After a failure the dialog becomes cancelable, so the user can close it.
				mDownloadDialog.setCancelable(true);
			}
		});
	}

	// 下载并安装
	public void downLoad(String downUrl) {
		String sdpath ="";
		String fileName ="app/";
		fileName = FileUtil.getSaveFilePath(fileName, "android_phone_teacher.apk");
		sdpath = fileName;

		HttpUtils httpUtils = new HttpUtils();
		// 覆盖默认配置
		if (HttpUtils.sHttpDbCache.getDbCacheConfig() == null) {
			HttpUtils.sHttpDbCache.setDbCacheConfig(new MyDBCacheConfig());
		}
		DbUtils dbUtils = DbUtils.create(context);
		dbUtils.configAllowTransaction(true);
		dbUtils.configDebug(true);
		System.out.println("sdPath----------------->"+sdpath);
		HttpUtils.sHttpDbCache.setDb(dbUtils);
		
		httpUtils.download(downUrl, sdpath, true, true, new RequestCallBack<File>() {
					@Override
					public void onStart() {

					}

					@Override
					public void onLoading(long total, long current, boolean isUploading) {
						System.out.println("onLoading........."+(int) (current * 100 / total) );
						// The bar's maximum is 100, so the integer percent maps straight onto it.
						notificationUtils.notification.contentView.setProgressBar(R.id.notification_progressBar, 100, (int) (current * 100 / total), false); // 显示进度
						notificationUtils.notification.contentView.setTextViewText(R.id.notification_text, "正在下载 "+(int) (current * 100 / total)+"%......");
						notificationUtils.notifyNotification();
					}

					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {
						System.out.println("onSuccess.........");
						notificationUtils.cancleNotification();
						Utils.installNewApk(context);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						System.out.println("error---------------->" + error.getMessage());
						notificationUtils.cancleNotification();
						ToastUtil.show(context, "下载失败");
					}
				});
	}
}
