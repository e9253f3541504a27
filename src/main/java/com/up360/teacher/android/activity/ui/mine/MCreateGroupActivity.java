/*
 * Collects a group name and a nickname, checks them, and posts a create-group request. The layout
 * and view injection happen in loadViewLayout, which init() in onCreate leads to. onClick runs the
 * checks in requestCreateGroup and sends the JSON body. The reply comes back as a Message carrying
 * a ResponseResult: handleMessage closes the screen on result 1 and shows a toast otherwise.
 */
package com.up360.teacher.android.activity.ui.mine;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.TypeReference;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.ui.MainActivity;
import com.up360.teacher.android.activity.ui.familytoshcool.FGroupsListActivity;
import com.up360.teacher.android.activity.ui.fragment.ArrangementHomeworkFragment;
import com.up360.teacher.android.bean.GroupBean;
import com.up360.teacher.android.bean.ResponseResult;
import com.up360.teacher.android.utils.HttpNewUtils;
import com.up360.teacher.android.utils.InputValidateUtils;
import com.up360.teacher.android.utils.JsonBuildUtils;
import com.up360.teacher.android.utils.ToastUtil;

import java.util.HashMap;

/**
 * 创建群
 */
public class MCreateGroupActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.create_group_name_edit)
	private EditText groupNameEditText;
	@ViewInject(R.id.create_group_nickname_edit)
	private EditText nickNameEditText;

	@ViewInject(R.id.create_group_create_btn)
	private Button createButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.init();
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_m_create_group);
		ViewUtils.inject(this);
		this.setTitleText("创建群");
		nickNameEditText.setHint("请输入中文昵称");
	}

	@SuppressWarnings("unchecked")
	@Override
	public boolean handleMessage(Message msg) {
		// Reads msg.obj as the ResponseResult<GroupBean> built for the create request.
		ResponseResult<GroupBean> bean=(ResponseResult<GroupBean>) msg.obj;
		if(bean.getResult()==1){
			// Result 1 counts as success: the group list is flagged to reload and the screen
			// closes. Any other value only shows a toast and keeps the form open.
			FGroupsListActivity.isChange=true;
			// MainActivity.isConversationChange = true; (the chat-era MainActivity field; the MainActivity here has no conversation list)
			finish();
		}else{
			ToastUtil.show(MCreateGroupActivity.this, "创建群失败");
		}
		return false;
	}

	@Override
	protected void setListener() {
		this.createButton.setOnClickListener(this);

	}

	@Override
	protected void initData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.create_group_create_btn:
			this.requestCreateGroup();
			// Set on every tap, after requestCreateGroup returns, whether or not the checks let
			// the request go out.
			ArrangementHomeworkFragment.updateGroup = true;
			break;
		default:
			break;
		}

	}

	private void requestCreateGroup() {
		String groupName = groupNameEditText.getText().toString().trim();
		String nickName = nickNameEditText.getText().toString().trim();
		// Checks run in this order and only the first failure shows a toast. Both inputs are
		// trimmed first, so spaces alone count as empty. A 16-character name is rejected while a
		// 15-character one passes.
		if ("".equals(groupName)) {
			ToastUtil.show(MCreateGroupActivity.this, "请输入群名称");
		} else if ("".equals(nickName)) {
			ToastUtil.show(MCreateGroupActivity.this, "请输入昵称");
		} else if (!InputValidateUtils.isChinese(nickName)) {
			ToastUtil.showToast(MCreateGroupActivity.this, "昵称只能包含中文");
		} else if (nickName.length() > 15) {
			ToastUtil.showToast(MCreateGroupActivity.this, "昵称长度不能超过15个字");
		}else if (groupName.length() > 15) {
			ToastUtil.showToast(MCreateGroupActivity.this, "群名称长度不能超过15个字");
		} else {
			HashMap<String, Object> hashMap = new HashMap<String, Object>();
			hashMap.put("groupName", groupName);
			hashMap.put("groupNickName", nickName);
			// The map is wrapped into the JSON body for the "/05/10" endpoint and sent as the
			// moJson form field.
			String json = JsonBuildUtils.getConsMapJson(
					"/05/10", hashMap, this);
			RequestParams requestParams = new RequestParams();
			requestParams.addBodyParameter("moJson", json);

			// R.id.getCreateGroup tags the reply that is posted to handler, and handleMessage
			// reads that reply.
			HttpNewUtils<GroupBean> httpNewUtils = new HttpNewUtils<GroupBean>(
					context, requestParams,
					"/05/10",
					R.id.getCreateGroup, handler,
					new TypeReference<ResponseResult<GroupBean>>() {
					});
			httpNewUtils.httpPost();
		}

	}

	/**
	 * 生成对话框提示内容
	 */
	public String getDialogContent(String groupId) {
		// For example, groupId "123" gives "创建成功,群号：123,快快邀请学生家长和老师加入吧".
		StringBuffer sb = new StringBuffer();
		sb.append("创建成功,群号：");
		sb.append(groupId);
		sb.append(",快快邀请学生家长和老师加入吧");
		return sb.toString();
	}
}
