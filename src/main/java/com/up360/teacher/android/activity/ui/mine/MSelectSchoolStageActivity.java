/*
 * Lets the user pick a school stage from a list built from the "school_stage" JSON object in
 * preferences, where each key is a stage id and each value its name. The current stage id comes in
 * the intent extra "schoolStageId" and is handed to the adapter. Tapping a stage posts it to the
 * server, and a successful reply sets RESULT_OK and finishes the screen.
 */
package com.up360.teacher.android.activity.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.TypeReference;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.adapter.MSelectSchoolStageListviewAdapter;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.bean.ResponseResult;
import com.up360.teacher.android.bean.SchoolStageBean;
import com.up360.teacher.android.utils.HttpNewUtils;
import com.up360.teacher.android.utils.JsonBuildUtils;
import com.up360.teacher.android.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择学段
 */
public class MSelectSchoolStageActivity extends BaseActivity {
	/**
	 * Injected in onCreate before init(), so the field is already set when loadViewLayout attaches
	 * the click listener.
	 */
	@ViewInject(R.id.select_school_stage_listview)
	private ListView listView;
	private MSelectSchoolStageListviewAdapter adapter;
	private ArrayList<SchoolStageBean> schoolStageBeans = new ArrayList<SchoolStageBean>();
	private String schoolStageId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_m_selsect_school_stage);
		ViewUtils.inject(this);
		init();
	}

	@Override
	protected void loadViewLayout() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// 更新选择学段数据
				schoolStageId = schoolStageBeans.get(arg2).getSchoolStageId();
				// The position indexes schoolStageBeans directly because the adapter was given the
				// same list in the same order.
				requestUpdateSchoolStag(schoolStageId);
			}
		});
	}
	
	@Override
	protected void setListener() {
		
	}

	@Override
	protected void initData() {
		setTitleText("学段");
		// Read from the launching intent's extras.
		schoolStageId = this.getIntent().getExtras().getString("schoolStageId");
		try {
			// 将手机中保存的SchoolStatge信息，组成对象添加到list里
			JSONObject jsonObject = new JSONObject(sharedPreferencesUtils.getStringValues("school_stage"));
			Iterator<String> keys = jsonObject.keys();
			while(keys.hasNext()){
				SchoolStageBean stageBean = new SchoolStageBean();
				String key = keys.next();
				stageBean.setSchoolStageId(key);
				stageBean.setSchoolStage(jsonObject.getString(key));
				schoolStageBeans.add(stageBean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		adapter = new MSelectSchoolStageListviewAdapter(context, schoolStageId);
		adapter.appendToList(schoolStageBeans);
		listView.setAdapter(adapter);
	}

	@Override
	public boolean handleMessage(Message arg0) {
		// Every message is treated as the update response for R.id.getUpdateSchoolStage.
		@SuppressWarnings("unchecked")
		ResponseResult<String> bean = (ResponseResult<String>) arg0.obj;
		//判断是否修改成功
		if (bean.getResult()==1){
			Intent intent = new Intent();
			// Any result other than 1 leaves the screen open without a message.
			setResult(RESULT_OK, intent);
			finish();
			ToastUtil.showToast(context, "修改成功");
		}
		return false;
	}
	
	/**
	 * 更新学段
	 * */
	private void requestUpdateSchoolStag(String schoolStageId){
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		// The chosen stage id is sent under "schoolStage" to "/03/12".
		hashMap.put("schoolStage", schoolStageId);
		String json = JsonBuildUtils.getConsMapJson("/03/12", hashMap, this);
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("moJson", json);
		HttpNewUtils httpNewUtils = new HttpNewUtils<String>(context, requestParams, "/03/12", R.id.getUpdateSchoolStage, handler,
				new TypeReference<ResponseResult<String>>() {});
		httpNewUtils.httpPost();
	}
}
