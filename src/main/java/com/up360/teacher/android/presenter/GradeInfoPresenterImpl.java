/*
 * Supplies the list of grades and caches the raw grade JSON in shared preferences under
 * "grade_inf". When that stored string is not empty, getGradeInfo builds the list from it.
 * Otherwise it posts a request, and the reply reaches handleMessage, which only stores the JSON
 * when the result is 1. The list returned by that first call is not filled from the reply; a later
 * call reads the cache. The Handler is created in the constructor, so the presenter must be built
 * on a thread with a Looper.
 */
package com.up360.teacher.android.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.TypeReference;
import com.lidroid.xutils.http.RequestParams;
import com.up360.newschool.android.interfaces.IRequestGradeInfo;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.bean.GradeBean;
import com.up360.teacher.android.bean.ResponseResult;
import com.up360.teacher.android.utils.HttpNewUtils;
import com.up360.teacher.android.utils.JsonBuildUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GradeInfoPresenterImpl extends BasePresenter implements IRequestGradeInfo,Handler.Callback {

	private Context context;
	private ArrayList<GradeBean> gradeList;
	public Handler handler;
	public GradeInfoPresenterImpl(Context context) {
		super(context);
		this.context = context;
		handler = new Handler(this);
		gradeList = new ArrayList<>();
	}

	/**
	 * 接收子线程传过来的信息
	 */
	@Override
	public boolean handleMessage(Message message) {
		if(message.what == R.id.getGrade){
			ResponseResult result = (ResponseResult) message.obj;
			if (result.getResult() == 1){
				// 保存年级信息缓存到本地
				sharedPreferencesUtils.putStringValues("grade_inf",(String)result.getData());
			}
		}
		return false;
	}


	@Override
	public ArrayList<GradeBean> getGradeInfo(){
		if ("".equals(sharedPreferencesUtils.getStringValues("grade_inf"))){
			requestGrade(); // 没有缓存的时候再去请求数据
		}else {
			initGrade();
		}
		// Returns the same list object on every call; initGrade clears and refills it, so callers
		// holding the list see the change.
		return this.gradeList;
	}

	/**
	 * 访问网络
	 * 获取年级数据
	 */
	private void requestGrade(){
		Map<String, Object> map = new HashMap<>();
		String mobile = JsonBuildUtils.getConsMapJson("/05/8", map, context);
		RequestParams params = new RequestParams();
		params.addBodyParameter("moJson", mobile);
		HttpNewUtils<ResponseResult<String>> http = new HttpNewUtils<ResponseResult<String>>(context, params, "/05/8", R.id.getGrade, this.handler, new TypeReference<ResponseResult<String>>(){});
		http.setLoading(false);
		http.httpPost();
	}


	private void initGrade(){
		JSONObject object = null;
		try {
			object = new JSONObject(sharedPreferencesUtils.getStringValues("grade_inf"));
			ArrayList<GradeBean> list = new ArrayList<>();
			Iterator it =  object.keys();
			while (it.hasNext()){
				GradeBean gradeBean = new GradeBean();
				String key = (String)it.next();
				gradeBean.setGradeId(key);
				gradeBean.setGradeName(object.getString(key));
				list.add(gradeBean);
			}

			this.gradeList.clear();
			// Keeps only ids 1 to 6 and sorts them ascending by testing every entry against each
			// i; ids above list.size() are never reached. Example: keys "3", "1", "7" give size 3,
			// so i runs from 0 to 3 and adds 1, then 3, while 7 fails the range test.
			for (int i=0;i<=list.size();i++){
				for (int j=0;j<list.size();j++){
					// A non-numeric key makes parseInt throw NumberFormatException, which escapes
					// this method because only JSONException is caught.
					if (Integer.parseInt(list.get(j).getGradeId()) > 0 && Integer.parseInt(list.get(j).getGradeId()) <7 ){
						if (Integer.parseInt(list.get(j).getGradeId()) == i){
							this.gradeList.add(list.get(j));
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
