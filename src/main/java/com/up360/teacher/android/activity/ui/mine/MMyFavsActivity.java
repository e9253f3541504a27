/*
 * Shows the current user's favourite parent-school articles from the local parents_school table
 * through a cursor-backed adapter, and tapping a row opens the detail screen with that row's
 * contentId. When logged in, a refresh icon in the title bar starts a server fetch of the
 * favourites. The response is merged into the local table by asyncList. upasync runs at once
 * without waiting for that response: it moves rows saved under user 0 to the current user, posts
 * pending cancel and collect id lists kept in preferences, and requeries. Server replies reach
 * handleMessage, keyed by request id, and a successful collect or cancel clears its pending list.
 * The cursor field is shared by refreshAdapter, the item click listener and onDestroy, and each
 * refresh replaces it and closes the previous one.
 */
package com.up360.teacher.android.activity.ui.mine;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.http.RequestParams;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.adapter.FavsAdapter;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.ui.parentschool.ParentsSchoolDetailActivity;
import com.up360.teacher.android.bean.ParentsSchoolBean;
import com.up360.teacher.android.bean.ParentsSchoolBeans;
import com.up360.teacher.android.bean.ResponseResult;
import com.up360.teacher.android.config.SystemConstants;
import com.up360.teacher.android.utils.HttpNewUtils;
import com.up360.teacher.android.utils.JsonBuildUtils;
import com.up360.teacher.android.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的收藏
 * */
public class MMyFavsActivity extends BaseActivity {
	private ListView listView;
	private FavsAdapter fasAdapter;
	/**
	 * Current query result behind the adapter; the click listener reads rows from it, so it must
	 * stay open while shown.
	 */
	Cursor cursor;
	private String sql;
	/**
	 * Replaced by the server's contents list when the favourites response succeeds.
	 */
	private  List<ParentsSchoolBean> parentsSchoolBeanList = new ArrayList<ParentsSchoolBean>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_s_myfavs);
		ViewUtils.inject(this);
		setTitleText("我的收藏");
		// The refresh icon appears only when "isLogin" is true; setListener checks the same flag,
		// so the click handler exists only in that case.
		if (sharedPreferencesUtils.getBooleanValues("isLogin",
				false)) {
			getTabRightView().setImageResource(R.drawable.address_refresh);
		}

		listView = (ListView) findViewById(R.id.listView);
		refreshAdapter();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
					// The row position maps straight to the cursor position because the adapter
					// was built on this same cursor; contentId is read by column name.
					cursor.moveToPosition(position);
					Long id = cursor.getLong(cursor.getColumnIndexOrThrow("contentId"));
					Bundle bundle = new Bundle();
					bundle.putLong("contentId", id);
					activityIntentUtils.turnToActivity(ParentsSchoolDetailActivity.class, bundle);
			}
		});
		
		
	}
	/**
	 * 刷新页面  
	 * */
	public void refreshAdapter(){
		// Selects favourites of the current USER_ID, newest id first; aliasing id to _id supplies
		// the _id column that Android cursor adapters expect.
		sql = "select id as _id,contentId,image,summary,title,tag,isRead  from parents_school where isFavs = 1 and userId = "+SystemConstants.USER_ID+
				 " order by id desc";
		// The old cursor is kept so it is closed only after the list has been given the adapter on
		// the new cursor.
		Cursor oldCursor = cursor;
		cursor = dbHelper.execQuery(sql);
		fasAdapter = new FavsAdapter(this,cursor);
		// With zero rows a placeholder view is shown; otherwise the placeholder is closed.
		if (fasAdapter.getCount()==0){
			boolean isMore=true;
			loadExceptionView.showLoadNullView(null, "这里什么都木有,", isMore);
		}else{
			loadExceptionView.closeLoadExceptionView();
			listView.setAdapter(fasAdapter);
		}
		// The adapter is set in both cases, so an empty result still clears rows shown before.
		listView.setAdapter(fasAdapter);
		if(oldCursor!=null){
			oldCursor.close();
		}
	}
	
	@Override
	protected void setListener() {
		if (sharedPreferencesUtils.getBooleanValues("isLogin",
				false)) {
			getTabRightView().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					requestMyFavsList();
					upasync();
				}
			});
		}
	}
	/**
	 * 本地收藏列表
	 * */
	 public void asyncList(List<ParentsSchoolBean> parentsSchoolBeanList){
		 for (int i = 0;i<parentsSchoolBeanList.size();i++){
			 ParentsSchoolBean parentsSchoolBean = parentsSchoolBeanList.get(i);
			 WhereBuilder wb = WhereBuilder.b("userId", "=", SystemConstants.USER_ID+"");
			 wb.and("contentId", "=", parentsSchoolBean.getContentId());
			 ParentsSchoolBean oldParentsSchoolBean = dbHelper.getFirstByQuery(ParentsSchoolBean.class, wb);
			 if(oldParentsSchoolBean==null){
				 parentsSchoolBean.setFavs(true);
				 parentsSchoolBean.setUserid(SystemConstants.USER_ID);
				 parentsSchoolBean.setRead(true);
				 dbHelper.save(parentsSchoolBean);
			 }else {
				 // Copying the local primary key makes the update hit the existing row rather than
				 // a new one.
				 parentsSchoolBean.setId(oldParentsSchoolBean.getId());
				 parentsSchoolBean.setFavs(true);
				 parentsSchoolBean.setUserid(SystemConstants.USER_ID);
				 parentsSchoolBean.setRead(true);
				 dbHelper.update(parentsSchoolBean);
			 }
		 }
	 }
	@Override
	protected void initData() {
		
	}
	/**
	 * 收藏列表
	 * */
	private void requestMyFavsList() {
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		// lastId 0 with pageSize 100 asks for the first page of at most 100 items; no later pages
		// are requested.
		paramsMap.put("lastId", 0);
		paramsMap.put("pageSize", 100);
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/001/02/4", paramsMap, this));
		HttpNewUtils httpNewUtils = new HttpNewUtils<ParentsSchoolBeans>(this, requestParams, "/001/02/4",
				R.id.getFasList, this.handler,new TypeReference<ResponseResult<ParentsSchoolBeans>>() {});
		httpNewUtils.httpPost();
	}
	
	/**
	 * 同步收藏列表
	 * */
	private void upasync(){
		// Each pending list is stored as a JSON array of content ids; an empty string means
		// nothing is pending.
		String cancelStr = sharedPreferencesUtils.getStringValues("favs_cancel_list");
		String collectStr = sharedPreferencesUtils.getStringValues("favs_collect_list");
		// Rows saved under user 0 are reassigned before the requery at the end, so they show up in
		// this refresh.
		saveToCurrentUser();
		if(!"".equals(cancelStr)){
			List<Long> cancelList =JSON.parseObject(cancelStr, new TypeReference<List<Long>>() {});
			if(cancelList!=null&&cancelList.size()>0){
				cancleCollect(cancelList);
			}
		}
		if(!"".equals(collectStr)){
			List<Long> collectList =JSON.parseObject(collectStr, new TypeReference<List<Long>>() {});
			if(collectList!=null&&collectList.size()>0){
				doCollect(collectList);
			}
		}
		refreshAdapter();
	}
	
	/**
	 * Does nothing when USER_ID is 0. Each row under user 0 is moved to the current user unless
	 * that user already has a row with the same contentId. Example: user 0 holds contentIds 5 and
	 * 9 and user 12 already has 9, so only 5 moves and 9 stays under user 0.
	 */
	public void saveToCurrentUser(){
		if(SystemConstants.USER_ID==0){
			return;
		}
		 WhereBuilder wb = WhereBuilder.b("userId", "=",0);
		 List<ParentsSchoolBean> dbParentsSchoolBeanList = (List<ParentsSchoolBean>) dbHelper.getAllByQuery(ParentsSchoolBean.class, wb);
		 if(dbParentsSchoolBeanList!=null&&dbParentsSchoolBeanList.size()>0){
			 for (ParentsSchoolBean parentsSchoolBean : dbParentsSchoolBeanList) {
				 WhereBuilder newwb = WhereBuilder.b("userId", "=",SystemConstants.USER_ID);
				 newwb.and("contentId", "=",parentsSchoolBean.getContentId());
				 ParentsSchoolBean local= dbHelper.getFirstByQuery(ParentsSchoolBean.class, newwb);
				 if(local==null){
					 parentsSchoolBean.setUserid(SystemConstants.USER_ID);
					 dbHelper.update(parentsSchoolBean);
				 }else {
					 continue;
				 }
			 }
		 }
	 }
	
	/**
	 * 收藏
	 * */
	private void doCollect(List<Long> collectList) {
		RequestParams requestParams = new RequestParams();
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		// The ids go out as a JSON array under "contentIds"; the reply arrives with what
		// R.id.getCollect.
		paramsMap.put("contentIds", JSON.toJSON(collectList));
		requestParams.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/001/02/3", paramsMap, this));
		HttpNewUtils httpNewUtils = new HttpNewUtils<String>(this, requestParams, "/001/02/3",
				R.id.getCollect, this.handler,new TypeReference<ResponseResult<String>>() {});
		httpNewUtils.httpPost();
	}
	
	/**
	 * 取消收藏
	 * */
	private void cancleCollect(List<Long> collectList) {
		RequestParams requestParams = new RequestParams();
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("contentIds", JSON.toJSON(collectList));
		requestParams.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/001/02/5", paramsMap, this));
		HttpNewUtils httpNewUtils = new HttpNewUtils<String>(this, requestParams, "/001/02/5",
				R.id.getCancelCollect, handler,new TypeReference<ResponseResult<String>>() {});
		httpNewUtils.httpPost();
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		// 收藏列表
		case R.id.getFasList:
			@SuppressWarnings("unchecked")
			ResponseResult<ParentsSchoolBeans> bean = (ResponseResult<ParentsSchoolBeans>) msg.obj;
			// A result of 1 means success and merges the contents into the database.
			// refreshAdapter runs whether or not the request succeeded.
			if (bean.getResult() == 1) {
				ParentsSchoolBeans parentsSchoolBeans =bean.getData();
				parentsSchoolBeanList = parentsSchoolBeans.getContents();
				if (parentsSchoolBeanList!=null&&parentsSchoolBeanList.size()>0) {
					asyncList(parentsSchoolBeanList);
				}
				ToastUtil.show(this,"同步成功");
			}
			refreshAdapter();
			break;
		case R.id.getCollect:
			@SuppressWarnings("unchecked")
			ResponseResult<String> collectResult = (ResponseResult<String>) msg.obj;
			if (collectResult.getResult() == 1) {
				// The pending collect list is cleared only on success, so after a failure it is
				// sent again on the next refresh click.
				sharedPreferencesUtils.putStringValues("favs_collect_list", "");
			}
			break;
		case R.id.getCancelCollect:
			@SuppressWarnings("unchecked")
			ResponseResult<String> cancelResult = (ResponseResult<String>) msg.obj;
			if (cancelResult.getResult() == 1) {
				sharedPreferencesUtils.putStringValues("favs_cancel_list", "");
			}
			break;
		}
		return false;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the last cursor; earlier ones were closed in refreshAdapter.
		if(cursor!=null){
			cursor.close();
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Requeries on each resume so changes made on other screens show when the user returns.
		refreshAdapter();
	}
}
