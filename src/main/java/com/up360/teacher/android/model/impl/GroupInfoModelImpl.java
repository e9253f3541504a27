/*
 * Loads the teacher's group list from the server or from a JSON copy kept in shared preferences,
 * and filters a given list by master status and group type. getGroupListInfo picks the source: an
 * update request or an empty cache sends a POST whose reply comes back through handleMessage,
 * which reports to the listener and refreshes the cache. A non-empty cache is parsed and passed to
 * onSuccess directly. The cached string under SharedConstant.SHARED_GROUP_LIST is the state shared
 * by these paths.
 */
package com.up360.teacher.android.model.impl;

import android.content.Context;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.lidroid.xutils.http.RequestParams;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.bean.GroupBean;
import com.up360.teacher.android.bean.ResponseResult;
import com.up360.teacher.android.config.SharedConstant;
import com.up360.teacher.android.model.interfaces.GroupInfoModel;
import com.up360.teacher.android.presenter.interfaces.OnGroupInfoListener;
import com.up360.teacher.android.utils.HttpNewUtils;
import com.up360.teacher.android.utils.JsonBuildUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @function 班级信息接口封装
 */
public class GroupInfoModelImpl extends BaseModelImpl implements GroupInfoModel {

	/**
	 * Used to build the request JSON and HttpNewUtils.
	 */
	private Context context;
	/**
	 * Can be replaced through the setter; replies that arrive later go to whichever listener is
	 * set then.
	 */
	private OnGroupInfoListener gourpInfoListener;
	
	public GroupInfoModelImpl(Context context, OnGroupInfoListener gourpInfoListener) {
		super(context);
		this.context = context;
		this.gourpInfoListener = gourpInfoListener;
	}

	/**
	 * Only the group-list reply is handled; any other message id falls to the default branch and
	 * reaches no listener.
	 */
	@Override
	public boolean handleMessage(Message msg) {

		switch (msg.what) {
			// 班级列表
			case R.id.getGroupList:
				ResponseResult<List<GroupBean>> bean = (ResponseResult<List<GroupBean>>) msg.obj;
				if (bean.getResult() == 1) {
					List<GroupBean> groupList = bean.getData();
					// A successful reply with null data calls onNullData and leaves the existing
					// cache untouched.
					if (groupList != null) {
						gourpInfoListener.onSuccess(groupList);
						// The cache is written after onSuccess, so the listener sees the fresh
						// list before the stored copy changes.
						sharedPreferencesUtils.putStringValues(
								SharedConstant.SHARED_GROUP_LIST,
								JSON.toJSONString(groupList));
					} else {
						gourpInfoListener.onNullData();
					}
				}else if (bean.getResult() == 100) {
					// Result 100 maps to onFaild; codes other than 1 and 100 produce no callback
					// at all.
					gourpInfoListener.onFaild();
				}
				break;
		default:
			break;
		}

		return false;
	}

	/**
	 * @function 是否触发接口请求
	 * @param isUpdate
	 *            数据是否更新
	 */
	@Override
	public void getGroupListInfo(boolean isUpdate) {
		// For example, with isUpdate false and a cached "[...]" string, no request is made and
		// onSuccess is called synchronously on the caller's thread.
		if (isUpdate) {
			// 网络请求返回数据
			requesetGroupListInfo();
		} else {
			String groupList = sharedPreferencesUtils.getStringValues(SharedConstant.SHARED_GROUP_LIST);
			// Only an exact empty string counts as "no cache".
			if ("".equals(groupList)) {
				// 缓存为空时触发网络请求
				requesetGroupListInfo();
			} else {
				// The preference is read a second time here rather than reusing groupList, and the
				// parsed list is not written back.
				gourpInfoListener
						.onSuccess(JSON
								.parseObject(
										sharedPreferencesUtils
												.getStringValues(SharedConstant.SHARED_GROUP_LIST),
										new TypeReference<List<GroupBean>>() {
										}));
			}
		}
	}

	/**
	 * @function 获取班级列表
	 */
	private void requesetGroupListInfo() {
		RequestParams requestParams = new RequestParams();
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		// An empty groupIds list is sent on every request.
		ArrayList<Long> groupIds = new ArrayList<Long>();
		paramsMap.put("groupIds", groupIds);
		requestParams.addBodyParameter("moJson",
				JsonBuildUtils.getConsMapJson("/05/0", paramsMap, context));
		HttpNewUtils httpNewUtils = new HttpNewUtils<>(context, requestParams,
				"/05/0", R.id.getGroupList, handler,
				new TypeReference<ResponseResult<List<GroupBean>>>() {
				});
		httpNewUtils.httpPost();
	}

	/**
	 * @function 创建班级
	 */
	@Override
	public void initClassGroup() {
		// The parameter map is empty, so moJson carries only what getConsMapJson adds itself.
		RequestParams requestParams = new RequestParams();
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		requestParams.addBodyParameter("moJson",
				JsonBuildUtils.getConsMapJson("/001/04/10", paramsMap, context));
		HttpNewUtils httpNewUtils = new HttpNewUtils<String>(context,
				requestParams, "/001/04/10", R.id.initClassGroup, handler,
				new TypeReference<ResponseResult<String>>() {
				});
		httpNewUtils.httpPost();
	}

	/**
	 * @function 获取当前老师是群主的群列表
	 */
	@Override
	public List<GroupBean> getGroupListOfMaster(List<GroupBean> groupList) {
		// Keeps the groups whose isMaster is the string "1", preserving input order and returning
		// a new list.
		List<GroupBean> list = new ArrayList<GroupBean>();
		for (int i = 0; i < groupList.size(); i++) {
			GroupBean groupBean = groupList.get(i);
			if (groupBean.getIsMaster().equals("1")) {
				list.add(groupBean);
			}
		}
		return list;
	}

	@Override
	public List<GroupBean> getGroupListOfClass(List<GroupBean> groupList) {
		List<GroupBean> list = new ArrayList<GroupBean>();
		for (int i = 0; i < groupList.size(); i++) {
			GroupBean groupBean = groupList.get(i);
			// Same filter as above but on groupType "1".
			if (groupBean.getGroupType().equals("1")) {
				list.add(groupBean);
			}
		}
		return list;
	}

	@Override
	public List<GroupBean> getGroupListOfClassAndMaster(List<GroupBean> groupList) {
		List<GroupBean> list = new ArrayList<GroupBean>();
		for (int i = 0; i < groupList.size(); i++) {
			GroupBean groupBean = groupList.get(i);
			// Keeps only groups matching both tests; for example, a group with groupType "1" and
			// isMaster "0" is dropped.
			if (groupBean.getGroupType().equals("1") && groupBean.getIsMaster().equals("1")) {
				list.add(groupBean);
			}
		}
		return list;
	}

	public OnGroupInfoListener getGourpInfoListener() {
		return gourpInfoListener;
	}

	/**
	 * The setter takes effect for replies handled after the call, including requests already sent.
	 */
	public void setGourpInfoListener(OnGroupInfoListener gourpInfoListener) {
		this.gourpInfoListener = gourpInfoListener;
	}
	
}
