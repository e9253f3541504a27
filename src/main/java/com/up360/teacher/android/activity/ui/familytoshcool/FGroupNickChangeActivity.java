/*
 * Edits the teacher's own nickname inside a chat group. onCreate sets the layout and injects views
 * itself, which is why loadViewLayout is left empty. initData prefills the box from the "nickName"
 * and "groupId" extras. The save button runs modGroupName, which checks the text and posts it.
 * handleMessage then returns the server's nickname to the caller and flags
 * FChatGroupDetailsActivity as changed. setListener must assign saveBtn before initData uses it.
 */
package com.up360.teacher.android.activity.ui.familytoshcool;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.bean.ResponseResult;
import com.up360.teacher.android.bean.UserInfoBeans;
import com.up360.teacher.android.utils.HttpNewUtils;
import com.up360.teacher.android.utils.InputValidateUtils;
import com.up360.teacher.android.utils.JsonBuildUtils;
import com.up360.teacher.android.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能描述：我在本群的昵称
 * 
 */
public class FGroupNickChangeActivity extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.group_nick_edit)
	private EditText group_nick_edit;
	private TextView saveBtn;
	private String groupNickName;
	/**
	 * Read with getInt, unlike the long group id on the rename screen, and sent to the server as
	 * an int.
	 */
	private int groupId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_nick_change);
        // Injection must follow setContentView so that group_nick_edit is found in the inflated
        // layout before initData writes to it.
        ViewUtils.inject(this);
        init();
    }
    /**
     * Despite its name, this posts a nickname, not a group name. Checks run in order: empty, then
     * only-Chinese, then at most 15 characters. For example, "Li" fails the Chinese check and gets
     * no length check.
     */
    public void modGroupName(String groupName, final int groupClassId) {
        if ("".equals(groupName)) {
            ToastUtil.show(this, "请输入群昵称");
        } else {
            if(!InputValidateUtils.isChinese(groupName)){
                ToastUtil.showToast(this, "昵称只能包含中文");
            }else if (groupName.length() > 15) {
                ToastUtil.showToast(this, "昵称长度不能超过15个字");
            } else {
                Map<String, Object> paramsMap = new HashMap<String, Object>();
                paramsMap.put("groupNickName", groupName);
                paramsMap.put("groupId", groupClassId);
                // The nickname and group id are sent as JSON for the "/05/15" path inside the
                // "moJson" form field.
                String upjson = JsonBuildUtils.getConsMapJson("/05/15", paramsMap,
                        this);
                RequestParams requestParams = new RequestParams();
                requestParams.addBodyParameter("moJson", upjson);
                // The reply is parsed as ResponseResult<UserInfoBeans> and delivered to
                // this.handler with the R.id.getModGroupNick id.
                HttpNewUtils<UserInfoBeans> httpNewUtils = new HttpNewUtils<UserInfoBeans>(
                        this, requestParams, "/05/15", R.id.getModGroupNick,
                        this.handler, new TypeReference<ResponseResult<UserInfoBeans>>() {});
                httpNewUtils.httpPost();
            }
        }
    }
    @Override
    public boolean handleMessage(Message msg) {
        Intent data = new Intent();
        switch (msg.what) {
            case R.id.getModGroupNick:
                ResponseResult<UserInfoBeans> nickResult = (ResponseResult<UserInfoBeans>) msg.obj;
                if(nickResult.getResult() == 1){
                    data.putExtra("returnValue", nickResult.getData().getGroupNickName());
                    setResult(RESULT_OK, data);
                    // Sets the shared static flag on FChatGroupDetailsActivity only after a
                    // successful save, before this screen closes.
                    FChatGroupDetailsActivity.isChange=true;
                    finish();
                }else if(nickResult.getResult() == 0){
                    ToastUtil.show(this, nickResult.getMsg());
                }
            break;
        }
        return false;
    }
	@Override
	protected void loadViewLayout() {
		
	}

	@Override
	protected void setListener() {
		saveBtn=this.getTabRightButton();
		saveBtn.setOnClickListener(this);
		
	}

	@Override
	protected void initData() {
	    setTitleText("我在本群的昵称");
	    Bundle bundle= this.getIntent().getExtras();
	    groupNickName=bundle.getString("nickName");
	    // groupId is read from the extras once here, and every later save sends this value.
	    groupId= bundle.getInt("groupId");
	    group_nick_edit.setText(groupNickName);
	    saveBtn.setText(R.string.save);
	}

	@Override
	public void onClick(View v) {
		// Trimmed before the check, so "  " is treated as empty and the toast is shown instead of
		// a request.
		String nickName=group_nick_edit.getText().toString().trim();
		if("".equals(nickName)){
			group_nick_edit.setFocusable(true); 
			ToastUtil.showToast(this, "输入不能为空");
		}else{
		    modGroupName(nickName,groupId);
		}
	}

}
