/*
 * Shows one parent-school article fetched from the server by its contentId, with actions to share
 * it and to mark or unmark it as a favourite. loadViewLayout reads contentId and calls
 * requestDetail, and initData reads the local favourite flag from the database. handleMessage
 * receives each server reply and, keyed by msg.what, either renders the article or settles a
 * favourite change. Favourite taps update the icon and isCollect at once and then post to the
 * server; a failed reply queues the id in a preference list, and the local database row is updated
 * either way.
 */
package com.up360.teacher.android.activity.ui.parentschool;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;
import com.up360.newschool.android.interfaces.INetworkStateListener;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.view.LoadExceptionView;
import com.up360.teacher.android.activity.view.UmengShareView;
import com.up360.teacher.android.bean.ParentsSchoolBean;
import com.up360.teacher.android.bean.ResponseResult;
import com.up360.teacher.android.bean.UmengShareBean;
import com.up360.teacher.android.config.HttpConstant;
import com.up360.teacher.android.config.SystemConstants;
import com.up360.teacher.android.config.UmengIdConstants;
import com.up360.teacher.android.utils.HttpNewUtils;
import com.up360.teacher.android.utils.JsonBuildUtils;
import com.up360.teacher.android.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParentsSchoolDetailActivity extends BaseActivity implements View.OnClickListener,INetworkStateListener {
	/**
	 * Current favourite state; set from the database in initData and flipped by doCollect and
	 * cancleCollect before the server answers.
	 */
	protected boolean isCollect=false;
	private LoadExceptionView loadExceptionView;
	private TextView tiltleTextView,timeTextView,soucreTextView;
	private WebView webView;
	private View lineView2;
	private long contentId;
	/**
	 * Null until a successful detail reply arrives; the share button does nothing while it is
	 * null.
	 */
	private ParentsSchoolBean parentsSchoolBean;
	private RelativeLayout shareLayout;
	private UMSocialService mController;
	/** 友盟分享控件 */
	private UmengShareView umengShareView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_p_school_detail);
		init();
	}

	@Override
	protected void loadViewLayout() {
		mController = UMServiceFactory.getUMSocialService("com.umeng.share");
		// The launching intent must carry a long "contentId" extra; the database query in initData
		// and every request use it, so it must be set before they run.
		contentId=getIntent().getExtras().getLong("contentId");
		shareLayout=(RelativeLayout) findViewById(R.id.shareLayout);
		requestDetail();
	}

	@Override
	protected void setListener() {
		getTabRightView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(parentsSchoolBean==null){
					return;
				}
				//设置分享内容
				final UmengShareBean umengShareBean = new UmengShareBean();
				// The share link is HTTP_SHARE with the id appended, so id 123 gives HTTP_SHARE
				// followed by "123".
				umengShareBean.setUrl(new StringBuilder(String.valueOf(HttpConstant.HTTP_SHARE))
						.append(contentId).toString());
				umengShareBean.setTitle(parentsSchoolBean.getTitle());
				umengShareBean.setContent(parentsSchoolBean.getSummary());
				//分享
				umengShareView = new UmengShareView(context,umengShareBean,shareLayout);
				MobclickAgent.onEvent(context, UmengIdConstants.UMENG_FORWARD);
			}
		});
		getTabRightLeftView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Chooses the action from isCollect, which the chosen method then flips, so
				// repeated taps alternate between collect and cancel.
				if(isCollect){
					cancleCollect();
					MobclickAgent.onEvent(context, UmengIdConstants.UMNEG_COLLECT);
				}else{
					doCollect();
				}

			}
		});
	}

	@Override
	protected void initData() {
		setTitleText(R.string.article_detail);
		loadExceptionView=new LoadExceptionView(context);
		tiltleTextView = (TextView) findViewById(R.id.parents_channel_detail_title_text);
		timeTextView = (TextView) findViewById(R.id.parents_channel_detail_time_text);
		soucreTextView = (TextView) findViewById(R.id.parents_channel_detail_soucre_text);
		webView = (WebView) findViewById(R.id.parents_channel_detail_content_webview);
		lineView2=findViewById(R.id.parents_channel_detail_line_view2);
		getTabRightView().setImageResource(R.drawable.img_share);

		//判断用户的收藏状态
		WhereBuilder wb = WhereBuilder.b("userId", "=", new StringBuilder(String.valueOf(SystemConstants.USER_ID)).toString()).and("contentId", "=",contentId);
		ParentsSchoolBean dbParentsSchoolBean=dbHelper.getFirstByQuery(ParentsSchoolBean.class, wb);
		// No stored row means the article is treated as not a favourite.
		if(dbParentsSchoolBean!=null){
			isCollect=dbParentsSchoolBean.isFavs();
		}else{
			isCollect=false;
		}
		if(isCollect){
			getTabRightLeftView().setImageResource(R.drawable.img_faves_press);
		}else{
			getTabRightLeftView().setImageResource(R.drawable.img_faves_normal);
		}
	}



	@Override
	public boolean handleMessage(Message msg) {
		// Every reply, whatever its kind, first clears any load-error view.
		loadExceptionView.closeLoadExceptionView();
		ResponseResult<ParentsSchoolBean> detailResult;
		ResponseResult<String> colResult;
		ResponseResult<String> cancellResult;
		WhereBuilder wb;

		wb=WhereBuilder.b("userId", "=", new StringBuilder(String.valueOf(SystemConstants.USER_ID)).toString()).and("contentId", "=",contentId);
		switch (msg.what) {
		//详情
			case R.id.getPDetail:
				detailResult=(ResponseResult<ParentsSchoolBean>)msg.obj;
				// Result 1 is success and renders the article; result 100 shows a tap-to-reload
				// view; any other result leaves the screen as it is.
				if(detailResult.getResult()==1){
					parentsSchoolBean = detailResult.getData();
					if(parentsSchoolBean!=null){
						tiltleTextView.setText(parentsSchoolBean.getTitle());
						timeTextView.setText(parentsSchoolBean.getContentDate());
						// The article body is embedded in a fixed HTML page with a mobile viewport
						// and shared stylesheets, then loaded with no base URL.
						String content = "<html lang=\"zh-CN\"><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=0, minimum-scale=1.0, maximum-scale=1.0\"><meta name=\"apple-mobile-web-app-capable\" content=\"yes\"><meta name=\"apple-mobile-web-app-status-bar-style\" content=\"black\"><meta content=\"telephone=no\" name=\"format-detection\"><link href=\"http://static.example/assets/app/skin-base/styles/base.css\" rel=\"stylesheet\" type=\"text/css\"><link href=\"http://static.example/assets/app/skin-base/styles/module-share/share.css\" rel=\"stylesheet\" type=\"text/css\"></head><body><div class=\"ui-sharedetail\"><div class=\"sharedetail-cont\">"+parentsSchoolBean.getContent()+"</div></div></body></html>";
						webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
						webView.getSettings().setJavaScriptEnabled(true);
						webView.getSettings().setBuiltInZoomControls(true);
						webView.setVisibility(View.VISIBLE);
						// The source line and its divider appear only when the source is not the
						// empty string.
						if(!"".equals(parentsSchoolBean.getSource())){
							soucreTextView.setText("来源  "+parentsSchoolBean.getSource());
							lineView2.setVisibility(View.VISIBLE);
						}
						// Tags the bean with the current user and contentId, the same fields the
						// favourite queries match on.
						parentsSchoolBean.setUserid(SystemConstants.USER_ID);
						parentsSchoolBean.setContentId(contentId);
					}
				}else if (detailResult.getResult()==100){
					loadExceptionView.showLoadNullView(null, "网络不给力，点击屏幕重新加载");
					// Tapping the reload view reaches onClick with the load_null id, which calls
					// requestDetail again.
					loadExceptionView.getLoadNullLayout()
							.setOnClickListener(this);
				}
				break;

			//添加收藏
			case R.id.getCollect:
				colResult=(ResponseResult<String>)msg.obj;
				// Any result other than 1 records the id in favs_collect_list. The local row is
				// still marked as a favourite, so the screen keeps showing the collected state.
				if(colResult.getResult()!=1){
					addCollectList(contentId);
				}
				// Only an existing row is updated; nothing is inserted when the article has no
				// stored row.
				ParentsSchoolBean dbParentsSchoolBean=dbHelper.getFirstByQuery(ParentsSchoolBean.class, wb);
				if(dbParentsSchoolBean!=null){
					dbParentsSchoolBean.setFavs(true);
					dbHelper.update(dbParentsSchoolBean);
				}
				break;

			//取消收藏
			case R.id.getCancelCollect:
				cancellResult=(ResponseResult<String>)msg.obj;
				// Mirrors the collect case: a failed cancel is queued in favs_cancel_list, and the
				// local row is unmarked regardless.
				if(cancellResult.getResult()!=1){
					addCancelList(contentId);
				}
				ParentsSchoolBean dbParentsSchoolBean2 = dbHelper.getFirstByQuery(ParentsSchoolBean.class, wb);
				if(dbParentsSchoolBean2!=null){
					dbParentsSchoolBean2.setFavs(false);
					dbHelper.update(dbParentsSchoolBean2);
				}
				break;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//隐藏分享框
			case R.id.shareLayout:
				shareLayout.setVisibility(View.GONE);
				break;
			// The reload view and the title bar's right view both trigger a fresh detail request.
			case R.id.load_null:
				requestDetail();
				break;

			//取消分享
			case R.id.cancel_btn:
				shareLayout.setVisibility(View.GONE);
				break;
			case R.id.title_bar_right_view:
				requestDetail();
				break;
		}
	}
	@Override
	public void networkState(boolean state) {
		// When the network comes back the article is requested again; a lost connection does
		// nothing.
		if(state){
			requestDetail();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards the result to the share library's SSO handler for this request code, so a
		// third-party login started while sharing can finish.
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	/**
	 * Adds contentId to the JSON id list kept under favs_cancel_list, without duplicates, and
	 * starts a new list when the stored string is empty. For example, stored [5] with id 7 becomes
	 * [5,7], while id 5 leaves [5] unchanged.
	 */
	private void addCancelList(long contentId) {
		List<Long> favsList;
		String favsStr=sharedPreferencesUtils.getStringValues("favs_cancel_list");
		if(!favsStr.equals("")){
			favsList=JSON.parseObject(favsStr, new TypeReference<List<Long>>() {});
		}else{
			favsList=new ArrayList<Long>();
		}
		if(!favsList.contains(contentId)){
			favsList.add(contentId);
		}
		sharedPreferencesUtils.putStringValues("favs_cancel_list", JSON.toJSONString(favsList));
	}


	/**
	 * Works the same way as addCancelList, but for favs_collect_list, the ids whose collect
	 * request did not return result 1.
	 */
	private void addCollectList(long contentId) {
		List<Long> favsList;
		String favsStr=sharedPreferencesUtils.getStringValues("favs_collect_list");
		if(!favsStr.equals("")){
			favsList=JSON.parseObject(favsStr, new TypeReference<List<Long>>(){});
		}else{
			favsList=new ArrayList<Long>();
		}
		if(!favsList.contains(contentId)){
			favsList.add(contentId);
		}
		sharedPreferencesUtils.putStringValues("favs_collect_list", JSON.toJSONString(favsList));
	}

	/**
	 * @description 文章详情
	 */
	private void requestDetail() {
		// Sends {contentId}, wrapped by JsonBuildUtils for path /001/02/7, as the moJson body. The
		// reply is parsed as ResponseResult<ParentsSchoolBean>, and handleMessage takes it under
		// R.id.getPDetail, the id passed here with the handler.
		RequestParams requestParams = new RequestParams();
		Map<String,Object> paramsMap=new HashMap<String,Object>();
		paramsMap.put("contentId", contentId);
		requestParams.addBodyParameter("moJson",JsonBuildUtils.getConsMapJson("/001/02/7", paramsMap,this));

		HttpNewUtils httpNewUtils = new HttpNewUtils<ResponseResult<ParentsSchoolBean>>(
				ParentsSchoolDetailActivity.this, requestParams, "/001/02/7",R.id.getPDetail,
				handler, new TypeReference<ResponseResult<ParentsSchoolBean>>() {});
		httpNewUtils.httpPost();
	}

	/**
	 * @description 取消收藏
	 */
	private void cancleCollect() {
		// Icon, flag and toast change before sending, so the screen shows the cancelled state even
		// if the request later fails.
		getTabRightLeftView().setImageResource(R.drawable.img_faves_normal);
		isCollect=false;
		ToastUtil.show(this, "取消收藏");
		RequestParams requestParams = new RequestParams();
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		// The server takes a list of ids, which here holds just this article.
		List<Long> contentIds = new ArrayList<Long>();
		contentIds.add(contentId);
		paramsMap.put("contentIds", contentIds);
		requestParams.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/001/02/5", paramsMap, this));
		HttpNewUtils httpNewUtils = new HttpNewUtils<ResponseResult<String>>(ParentsSchoolDetailActivity.this,
				requestParams, "/001/02/5", R.id.getCancelCollect, handler,
				new TypeReference<ResponseResult<String>>() {});
		// Posted with setLoading(false), unlike requestDetail, which leaves the default.
		httpNewUtils.setLoading(false);
		httpNewUtils.httpPost();}
	/**
	 *@description 添加收藏
	 */
	private void doCollect() {
		// Follows the same order as cancleCollect: state first, then a /001/02/3 post whose reply
		// handleMessage takes under R.id.getCollect.
		getTabRightLeftView().setImageResource(R.drawable.img_faves_press);
		ToastUtil.show(this, "收藏成功");
		isCollect=true;
		RequestParams requestParams = new RequestParams();
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		List<Long> contentIds = new ArrayList<Long>();
		contentIds.add(contentId);
		paramsMap.put("contentIds", contentIds);
		requestParams.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/001/02/3", paramsMap, this));

		HttpNewUtils httpNewUtils = new HttpNewUtils<ResponseResult<String>>(ParentsSchoolDetailActivity.this,
				requestParams, "/001/02/3", R.id.getCollect, handler,
				new TypeReference<ResponseResult<String>>() {});
		httpNewUtils.setLoading(false);
		httpNewUtils.httpPost();}

}
