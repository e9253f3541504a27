/*
 * Shows a web page in a WebView, with its title, URL and share options chosen by the "intentType"
 * extra that loadViewLayout reads. For activity notice and notification pages it DES-encrypts a
 * small JSON of ids and appends the result to the URL as the up360 query parameter. Page script
 * calls back through the "local_obj" bridge: on article pages it feeds the page title and summary
 * into mTitle and mSummary, and its share call fills the UPShareView and posts message 1 so
 * handleMessage shows that view. The title-bar button opens a grid whose item position picks a
 * platform; initShareData builds that platform's content, and shareTo posts it and reports a
 * successful article share to the presenter. setListener reads intentType and shareLayout, so it
 * must run after loadViewLayout.
 */
package com.up360.teacher.android.activity.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.TencentWbShareContent;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.interfaces.IUserInfoView;
import com.up360.teacher.android.activity.view.CustomDialog;
import com.up360.teacher.android.activity.view.UPShareView;
import com.up360.teacher.android.bean.ActivityNoticeBean;
import com.up360.teacher.android.bean.ActivityNotificationBean;
import com.up360.teacher.android.bean.ParentsSchoolBean;
import com.up360.teacher.android.bean.ShareBean;
import com.up360.teacher.android.config.UmengIdConstants;
import com.up360.teacher.android.presenter.UserInfoPresenterImpl;
import com.up360.teacher.android.presenter.interfaces.IUserInfoPresenter;
import com.up360.teacher.android.share.QQ;
import com.up360.teacher.android.share.WeiXin;
import com.up360.teacher.android.share.Weibo;
import com.up360.teacher.android.utils.DesUtils;
import com.up360.teacher.android.utils.LogUtil;
import com.up360.teacher.android.utils.UPUtility;
import com.up360.teacher.android.utils.Utils;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @deprecated
 */
@Deprecated
public class WebViewActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Kept in a field so onDestroy can detach and destroy it.
	 */
	private WebView mWebView;
	private GridView  shareGridView;
	private RelativeLayout shareLayout;
	/**
	 * mUrl starts as the "url" extra, may gain the up360 parameter, and is replaced on every
	 * in-app navigation, so article shares link to the page on screen. mTitle and mSummary start
	 * from the article bean and are overwritten by the bridge.
	 */
	private String mUrl,mSummary,mTitle;
	/**
	 * Nearly every method branches on this value; any value not listed, or a missing extra, falls
	 * to the plain default title.
	 */
	private String intentType;
	private ActivityNoticeBean activityNoticeBean;
	private ParentsSchoolBean articleBean;
	private RelativeLayout mMainLayout;
	private UPShareView mUPShareView;
	private IUserInfoPresenter mUserInfoPresenter;

	/**
	 * Share service shared by initShareData, which sets the content and SSO handler, and shareTo,
	 * which posts it.
	 */
	private UMSocialService mController;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		init();
	}

	@Override
	public boolean handleMessage(Message msg) {

		// Message 1 comes only from the bridge's share(). Bridge methods run on a WebView
		// background thread, so the overlay is shown here on the handler's thread instead.
		if(msg.what == 1){
			mUPShareView.setVisibility(View.VISIBLE);
		}

		return false;
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void loadViewLayout() {
		// The intent must carry extras, at least "url"; the notice, notification and article types
		// also need their bean extras.
		Bundle bundle = getIntent().getExtras();
		intentType = bundle.getString("intentType");
		mUrl = bundle.getString("url");

		// Initialize the SDK.
		mController = UMServiceFactory.getUMSocialService("com.umeng.share");
		mController.getConfig().closeToast();

		if("activity_notice_detail".equals(intentType)){
			activityNoticeBean = (ActivityNoticeBean) bundle.getSerializable("activityNoticeBean");
			String up360 = "";
			// Ids are joined in unquoted; for user 12 and activity 34 this gives
			// {"uid":12,"aid":34}.
			String data = "{\"uid\":"+activityNoticeBean.getUserId()+",\"aid\":"+activityNoticeBean.getActivityId()+"}";
			// If encryption throws, up360 stays empty and the URL still receives the parameter
			// name with no value.
			try {
				DesUtils desUtil=new DesUtils("ACTIVITY_DES_KEY_PLACEHOLDER");
				up360 = desUtil.encrypt(data);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			if(mUrl.indexOf("?")>=0){
				mUrl += "&up360="+up360;
			}else{
				mUrl += "?up360="+up360;
			}
			setTitleText(activityNoticeBean.getName());

			// The share button and sheet are wired only when isShare is "1"; otherwise shareLayout
			// stays null.
			if("1".equals(activityNoticeBean.getIsShare())){
				getTabRightView().setImageResource(R.drawable.img_share);
				getTabRightView().setOnClickListener(this);
				shareLayout = (RelativeLayout) findViewById(R.id.shareLayout);
				shareLayout.setOnClickListener(this);
				((Button)findViewById(R.id.cancel_btn)).setOnClickListener(this);
			}
		}else if("about_us".equals(intentType)){
			setTitleText(R.string.about_us);
		}else if("user_protocol".equals(intentType)){
			setTitleText("向上网用户协议");
		}else if("online_service".equals(intentType)){
			setTitleText("在线客服");
		}else if("home_education_article".equals(intentType)){
			// These values are only seeds; onPageFinished replaces them with text read from the
			// loaded page.
			articleBean = (ParentsSchoolBean) bundle.getSerializable("article");
			mTitle = articleBean.getTitle();
			mSummary = articleBean.getSummary();
			setTitleText("家长学堂");

			getTabRightView().setImageResource(R.drawable.img_share);
			getTabRightView().setOnClickListener(this);
			shareLayout = (RelativeLayout) findViewById(R.id.shareLayout);
			shareLayout.setOnClickListener(this);
			((Button)findViewById(R.id.cancel_btn)).setOnClickListener(this);
		} else if ("activity_notification_detail".equals(intentType)) {
			// Notification pages encrypt only the user id, with no activity id.
			ActivityNotificationBean activityNotificationBean = (ActivityNotificationBean) bundle.getSerializable("activityNotificationBean");

			String up360 = "";
			String data = "{\"uid\":"+activityNotificationBean.getUserId()+"}";
			try {
				DesUtils desUtil=new DesUtils("ACTIVITY_DES_KEY_PLACEHOLDER");
				up360 = desUtil.encrypt(data);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			if(mUrl.indexOf("?")>=0){
				mUrl += "&up360="+up360;
			}else{
				mUrl += "?up360="+up360;
			}
			setTitleText(activityNotificationBean.getPopTitle());
			System.out.println("mUrl ==== " + mUrl);
		}else{
			setTitleText("向上网");
		}

		// The grid is filled for every type, and its item order must match the position switch in
		// setListener (0 QQ through 5 Tencent Weibo).
		shareGridView = (GridView) findViewById(R.id.share_gridview);
		SimpleAdapter lAdapter = new SimpleAdapter(this,UmengIdConstants.shareMapList,
				R.layout.item_gridview_share,new String[] { "shareImage","shareText"}, 
				new int[] { R.id.share_image,R.id.share_text });
		shareGridView.setAdapter(lAdapter);

		mWebView = (WebView) findViewById(R.id.help_center_webview);
		mWebView.setBackgroundColor(Color.parseColor("#ffffff"));

		WebSettings webSettings = mWebView.getSettings();

		webSettings.setJavaScriptEnabled(true);

		webSettings.setPluginState(WebSettings.PluginState.ON);

		webSettings.setAllowFileAccess(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		// 判断是否有网络连接
		if (!Utils.isNetworkAvailable(context) && !Utils.isWiFiActive(context)) {
			webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		} else {
			webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		}
		//支持缩放, 默认true
		webSettings.setSupportZoom(true); 

		webSettings.setDomStorageEnabled(true);
		// The name must match the window.local_obj calls made by the page and by onPageFinished.
		mWebView.addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");
		mWebView.requestFocus();
		// 设置跳转，本应用站点的页面停留在WebView界面，其他站点的交给浏览器
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// "tel:12345" opens a confirm dialog for "12345", the text after the first colon.
				if(url.indexOf("tel:") == 0){// 以tel:开头代表拨打电话
					createCallDialog(url.substring(url.indexOf(":")+1, url.length()));
					return true;
				}else if(UPUtility.openForeignLink(context, url, view.getUrl())){
					return true;
				}else{
					mUrl = url;
					view.loadUrl(url);// 使用当前WebView处理跳转
					return true;
				}
			}


			//页面加载完成
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Runs after every finished page on article screens. If no element has the class,
				// the script throws in the page and the fields keep their earlier values.
				if("home_education_article".equals(intentType)){
					view.loadUrl("javascript:window.local_obj.getTitle(" +
							"document.getElementsByClassName('zjxt-title')[0].innerText);");

					view.loadUrl("javascript:window.local_obj.getSummary(" +
							"document.getElementsByClassName('contents')[0].innerText);");
				}
			}

		});
		// Loaded only after the client and bridge are installed, so the first page's links and
		// finish event already go through them.
		mWebView.loadUrl(mUrl);
		// Added last, so the full-size overlay sits above everything else in main_layout.
		addShareView();
	}


	@Override
	protected void initData() {
		// The presenter is used in shareTo to report a successful article share.
		mUserInfoPresenter = new UserInfoPresenterImpl(context,iUserInfoView);
	}
		
	@Override
	protected void setListener() {
		// Only these two types get a click handler; for other types grid taps do nothing.
		if("activity_notice_detail".equals(intentType) || "home_education_article".equals(intentType)){
			shareGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					switch(position){
					case 0:initShareData(SHARE_MEDIA.QQ);break;
					case 1:initShareData(SHARE_MEDIA.WEIXIN);break;
					case 2:initShareData(SHARE_MEDIA.QZONE);break;
					case 3:initShareData(SHARE_MEDIA.WEIXIN_CIRCLE);break;
					case 4:initShareData(SHARE_MEDIA.SINA);break;
					case 5:initShareData(SHARE_MEDIA.TENCENT);break;
					}
					// The sheet closes as soon as a platform is chosen, while the share continues
					// in the SDK.
					shareLayout.setVisibility(View.GONE);
				}
			});
		}
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Share button in the title bar; it only has this listener on share-enabled pages.
		case R.id.title_bar_right_view:
			shareLayout.setVisibility(View.VISIBLE);
			MobclickAgent.onEvent(context, UmengIdConstants.UMENG_FORWARD);
			break;
		// A tap on the dimmed backdrop or on cancel closes the sheet.
		case R.id.shareLayout:
			shareLayout.setVisibility(View.GONE);
			break;
		case R.id.cancel_btn:
			shareLayout.setVisibility(View.GONE);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Article pages first let the page's backParentschool script run, then history
			// navigation or finish follows. Returning true consumes the key.
			if("home_education_article".equals(intentType)){
				mWebView.loadUrl("javascript:backParentschool()");
			}
			goBack();// go Backing（返回）
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		// Same page hook as on back, so the page is notified when the screen is left by other
		// means.
		if("home_education_article".equals(intentType)){
			mWebView.loadUrl("javascript:backParentschool()");
		}
		super.onPause();
	}

	/* 
	 * 返回行为 
	 */
	private void goBack() {
		// Steps back through WebView history first; the activity closes only from the first page.
		if (mWebView.canGoBack())// 返回键退回
			mWebView.goBack();
		else
			// webview.canGoBack()如果为false表示webview处于第一页面 直接finish当前activity
			finish();
	}

	public void createCallDialog(final String phone) {
		CustomDialog.Builder cBuilder = new CustomDialog.Builder(context);
		cBuilder.setMessage(phone);
		cBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).setPositiveButton(
				"呼叫", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Utils.callPhone(context, phone);
						dialog.dismiss();
					}
				});
		CustomDialog cDialog = cBuilder.create();
		// isDestroyed exists only from API 17, and the check ">" JELLY_BEAN (16) limits it to 17
		// and up. The dialog is not shown on a destroyed or finishing activity.
		if(android.os.Build.VERSION.SDK_INT>android.os.Build.VERSION_CODES.JELLY_BEAN){
			if(context.isDestroyed()){
				return;
			}
		}
		if(context.isFinishing()){
			return;
		}

		cDialog.show();
	}

	/**
	 * 初始化分享内容
	 */
	public void initShareData(SHARE_MEDIA mShareMedia){
		Weibo lWeibo = new Weibo(this);
		QQ lQQ = QQ.install(this);
		WeiXin lWeiXin = WeiXin.install(this);
		QQShareContent lQQShareContent = null;
		WeiXinShareContent lWeiXinShareContent = null;
		QZoneShareContent lQQZoneShareContent = null;
		CircleShareContent lWeixinCircleContent = null;
		SinaShareContent lSinaShareContent = null;
		TencentWbShareContent lTencentWbShareContent = null;


		// Notice pages use the bean's name as both title and text, with the bean's URL. Article
		// pages use mTitle, mSummary and the current mUrl. For other types no content is set here.
		switch(mShareMedia){
		case QQ:
			if("activity_notice_detail".equals(intentType)){
				lQQShareContent = lQQ.setQQContent(activityNoticeBean.getName(),
						activityNoticeBean.getName(), activityNoticeBean.getUrl(), "");
				mController.setShareMedia(lQQShareContent);
			}else if("home_education_article".equals(intentType)){
				lQQShareContent = lQQ.setQQContent(mTitle,
						mSummary, mUrl, "");
				mController.setShareMedia(lQQShareContent);
			}

			break;
		case WEIXIN:
			if("activity_notice_detail".equals(intentType)){
				lWeiXinShareContent = lWeiXin.setWeixinContent(activityNoticeBean.getName(),
						activityNoticeBean.getName(), activityNoticeBean.getUrl(), "");
				mController.setShareMedia(lWeiXinShareContent);
			}else if("home_education_article".equals(intentType)){
				lWeiXinShareContent = lWeiXin.setWeixinContent(mTitle,
						mSummary, mUrl, "");
				mController.setShareMedia(lWeiXinShareContent);
			}

			break;
		case QZONE:
			if("activity_notice_detail".equals(intentType)){
				lQQZoneShareContent = lQQ.setQQZoneContent(activityNoticeBean.getName(),
						activityNoticeBean.getName(), activityNoticeBean.getUrl(), "");
				mController.setShareMedia(lQQZoneShareContent);
			}else if("home_education_article".equals(intentType)){
				lQQZoneShareContent = lQQ.setQQZoneContent(mTitle,
						mSummary, mUrl, "");
				mController.setShareMedia(lQQZoneShareContent);
			}

			break;
		case WEIXIN_CIRCLE:
			if("activity_notice_detail".equals(intentType)){
				lWeixinCircleContent = lWeiXin.setWeixinCircleContent(activityNoticeBean.getName(),
						activityNoticeBean.getName(), activityNoticeBean.getUrl(), "");
				mController.setShareMedia(lWeixinCircleContent);
			}else if("home_education_article".equals(intentType)){
				lWeixinCircleContent = lWeiXin.setWeixinCircleContent(mTitle,
						mSummary, mUrl, "");
				mController.setShareMedia(lWeixinCircleContent);
			}

			break;
		case SINA:
			if("activity_notice_detail".equals(intentType)){
				// Weibo platforms register an SSO handler first, and their text carries the link
				// inline: name "A" and URL "u" give "A点击链接【u】".
				mController.getConfig().setSsoHandler(new SinaSsoHandler()); 
				lSinaShareContent = lWeibo.setSinaContent(activityNoticeBean.getName()+
						"点击链接【"+activityNoticeBean.getUrl()+"】", activityNoticeBean.getName(), activityNoticeBean.getUrl(), "");
				mController.setShareMedia(lSinaShareContent);
			}else if("home_education_article".equals(intentType)){
				mController.getConfig().setSsoHandler(new SinaSsoHandler()); 

				lSinaShareContent = lWeibo.setSinaContent(mTitle+
						"点击链接【"+mUrl+"】", mTitle, mUrl, "");
				mController.setShareMedia(lSinaShareContent);
			}

			break;
		case TENCENT:
			if("activity_notice_detail".equals(intentType)){
				mController.getConfig().setSsoHandler(new TencentWBSsoHandler());
				lTencentWbShareContent = lWeibo.setTencentContent(activityNoticeBean.getName()+
						"点击链接【"+activityNoticeBean.getUrl()+"】  ", activityNoticeBean.getName(), activityNoticeBean.getUrl(), "");
				mController.setShareMedia(lTencentWbShareContent);
			}else if("home_education_article".equals(intentType)){
				mController.getConfig().setSsoHandler(new TencentWBSsoHandler());

				lTencentWbShareContent = lWeibo.setTencentContent(mTitle+
						"点击链接【"+mUrl+"】", mTitle, mUrl, "");
				mController.setShareMedia(lTencentWbShareContent);
			}

			break;
		default:
			break;
		}

		// Called for every platform, including the default case, with whatever content the
		// controller now holds.
		shareTo(mShareMedia);
	}

	/**
	 * 启动直接分享操作
	 * @param media 分享的媒体平台
	 */
	public void shareTo(SHARE_MEDIA media){
		// 200 counts as success, and only article shares are reported, by content id. 40000 and
		// other codes are only logged.
		mController.postShare(this, media, new SocializeListeners.SnsPostListener() {
			@Override
			public void onStart() {
				LogUtil.e("jimwind", "share start");
			}
			@Override
			public void onComplete(final SHARE_MEDIA mShareMedia, int code, SocializeEntity entity) {
			if (code == 200) {
				LogUtil.e("jimwind","share success");
				if("home_education_article".equals(intentType)){
					mUserInfoPresenter.sharedHomeEducationArticle(articleBean.getContentId());
				}
			} else if (code == 40000) {
				LogUtil.e("jimwind","share eCode 40000");
				} else {
					LogUtil.e("jimwind","share failed " + code);
				}
			}
		});
	}

	
	/**
	 * The overlay starts hidden and is shown later by handleMessage when page script requests a
	 * share.
	 */
	private void addShareView(){
		mMainLayout = (RelativeLayout) findViewById(R.id.main_layout);
		mUPShareView = new UPShareView(context,null);
		mUPShareView.setVisibility(View.GONE);
		mMainLayout.addView(mUPShareView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}
	
	 @Override
	 protected void onDestroy() {
		 if (mWebView != null) {
			 // Clearing the decor view detaches the WebView from the window before it is
			 // destroyed.
			 ViewGroup parent = (ViewGroup) getWindow().getDecorView();
			 parent.removeAllViews(); // 先移除视图再销毁WebView
			 mWebView.destroy();
		 }
		 super.onDestroy();
	 }

	 // 不使用 JavascriptInterface 这个注解的话，在4.2以上的手机系统中是不能正常调用的
	 final class InJavaScriptLocalObj {
		 @JavascriptInterface
		 public void showHtml(String html) {
			 // Shows any text the page passes as a long toast.
			 Toast.makeText(context, html, Toast.LENGTH_LONG).show();
		 }

		 @JavascriptInterface
		 public void getTitle(String title) {
			 // Takes the value as given, including null or blank, unlike getSummary.
			 mTitle = title;
		 }

		 @JavascriptInterface
		 public void getSummary(String summary) {
			 // Null or blank summaries are ignored, so the earlier summary stays. Otherwise the
			 // trimmed text is cut to 30 characters: 45 becomes 30, and 12 stays 12.
			 if(null == summary || summary.trim().equals(""))
				 return;
			 // Recomputes summary.trim() for each use; the trimmed text is what gets measured and
			 // cut.
			 mSummary = summary.trim().substring(0,summary.trim().length()<30? summary.trim().length():30);
		 }

		 @JavascriptInterface
		 public void share(String param){
			 // Keys the JSON lacks stay empty strings in the bean.
			 String title = "", content = "", url = "", image ="",urlShort="";
			 LogUtil.e("jimwind","share param "+param);
			 // Malformed JSON is only printed; the bean is still built with whatever fields were
			 // read before the error, and the overlay still opens.
			 try {
				 JSONObject lObj = new JSONObject(param);
				 Iterator<?> keys = lObj.keys();
				 while (keys.hasNext()) {
					 String lKey = (String) keys.next();
					 if ("title".equals(lKey)) {
						 title = lObj.getString(lKey);
					 }
					 if ("content".equals(lKey)) {
						 content = lObj.getString(lKey);
					 }
					 if ("url".equals(lKey)) {
						 url = lObj.getString(lKey);
					 }
					 if ("image".equals(lKey)) {
						 image = lObj.getString(lKey);
					 }
					 if ("urlShort".equals(lKey)) {
						 urlShort = lObj.getString(lKey);
					 }
				 }
			 } catch (JSONException e) {
				 e.printStackTrace();
			 }

			 ShareBean lShareBean = new ShareBean();
			 lShareBean.setTitle(title);
			 lShareBean.setContent(content);
			 lShareBean.setUrl(url);
			 lShareBean.setImage(image);
			 lShareBean.setUrlShort(urlShort);
			 // Fills the overlay from the bridge thread; message 1 then makes handleMessage make
			 // it visible.
			 mUPShareView.setShareContent(lShareBean,1);
			 handler.sendEmptyMessage(1);
		 }
	 }

	/**
	 * Passed to the presenter in initData; it overrides nothing.
	 */
	private IUserInfoView iUserInfoView = new IUserInfoView(){};
}
