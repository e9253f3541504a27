/*
 * Shows the chat settings for a one-to-one conversation: the partner's name from the intent and
 * their avatar loaded from the server, plus an option to clear the local chat history. initData
 * reads the partner's user id and name, shows the name, and posts the user-info request.
 * handleMessage displays the returned avatar or toasts the server's message.
 */
package com.up360.teacher.android.activity.ui.familytoshcool;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.easemob.chat.EMChatManager;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.view.CircleImageView;
import com.up360.teacher.android.activity.view.CustomDialog;
import com.up360.teacher.android.bean.ResponseResult;
import com.up360.teacher.android.bean.UserInfoBeans;
import com.up360.teacher.android.utils.HttpNewUtils;
import com.up360.teacher.android.utils.JsonBuildUtils;
import com.up360.teacher.android.utils.ToastUtil;

import java.util.HashMap;

/**
 * 用户信息
 *
 */
@SuppressLint("NewApi")
public class FChatPersonDetailActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Serves both as the user id sent to the server and as the key of the local conversation that
	 * gets cleared.
	 */
	private String friendUserId;
	@ViewInject(R.id.name_text)
	private TextView nameTextView;
	@ViewInject(R.id.head_image_view)
	CircleImageView head_image_view;
	@ViewInject(R.id.clear_all_history)
	RelativeLayout clear_all_history;

	@Override
	protected void onCreate (Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_details);
		ViewUtils.inject(this);
		init();
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			// On result 1 only the avatar is updated; the name shown comes from the intent, not
			// from this reply.
			case R.id.getSinpleInfo://得到用户信息
				ResponseResult<UserInfoBeans> userResult = (ResponseResult<UserInfoBeans>)msg.obj;
				if (userResult.getResult() == 1) {
					UserInfoBeans userInfoBeans = userResult.getData();
					bitmapUtils.display(head_image_view, userInfoBeans.getAvatar());
				} else{
					ToastUtil.show(this, userResult.getMsg());
				}
				break;
		}
		return false;
	}
	/**
	 * 获取聊天对象信息
	 */
	private void getChatPersonInfo() {
		HashMap<String, Object> paramsMap = new HashMap<String, Object>();
		// "0" asks for another user's info, identified by userId, rather than the current user's.
		paramsMap.put("isCurUser","0");
		paramsMap.put("userId",friendUserId);
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/04/1", paramsMap, this));
		@SuppressWarnings({ "rawtypes", "unchecked" })
		HttpNewUtils httpNewUtils = new HttpNewUtils(this,requestParams, "/04/1", R.id.getSinpleInfo, handler, new TypeReference<ResponseResult<UserInfoBeans>>() {
		});
		httpNewUtils.httpPost();
	}
	@Override
	protected void loadViewLayout() {
		this.setTitleText("聊天设置");
	}

	@Override
	protected void initData() {
		// The intent must carry extras with "userId" and "name"; without extras getExtras returns
		// null and the next line fails.
		Bundle bundle =this.getIntent().getExtras();
		friendUserId =bundle.getString("userId");
		String name = bundle.getString("name");
		nameTextView.setText(name);
		getChatPersonInfo();
	}

	@Override
	protected void setListener() {
		clear_all_history.setOnClickListener(this);
	}

	public void createClearDialog(){
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setTitle("清除缓存");
		builder.setMessage("确定要清除聊天记录吗？");
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).setPositiveButton("确定",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Removes the local conversation stored under the partner's user id once
						// the user confirms.
						EMChatManager.getInstance().clearConversation(friendUserId);
					}
				});
		builder.create().show();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.clear_all_history:
				createClearDialog();
				break;
		}
	}



}
