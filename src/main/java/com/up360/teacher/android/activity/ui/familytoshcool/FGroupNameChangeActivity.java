/*
 * Lets a teacher rename a chat group. initData fills the edit box from the "value" and "groupId"
 * extras. The right title-bar button sends the trimmed text through modGroupName, which checks it
 * and posts it as JSON, and handleMessage receives the parsed reply. On a result of 1, the
 * server's name goes back to the caller in the "returnValue" extra with RESULT_OK and the screen
 * closes; on any other result the server message is shown. setListener must run before initData,
 * because initData writes to saveBtn.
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
import com.up360.teacher.android.bean.GroupBean;
import com.up360.teacher.android.bean.ResponseResult;
import com.up360.teacher.android.utils.HttpNewUtils;
import com.up360.teacher.android.utils.JsonBuildUtils;
import com.up360.teacher.android.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能描述：群名称修改
 * 
 */
public class FGroupNameChangeActivity extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.group_name_edit)
	private EditText group_name_edit;
	/**
	 * Title-bar button taken from getTabRightButton in setListener; it is null until then.
	 */
	private TextView saveBtn;
	private String value;
	private long groupId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    public boolean handleMessage(Message msg) {
        Intent data = new Intent();
        switch (msg.what) {
            case R.id.getModGroupName:
            	// The cast depends on the TypeReference given in modGroupName, which parses the
            	// reply sent under this message id as ResponseResult<GroupBean>.
            	ResponseResult<GroupBean> groupResult = (ResponseResult<GroupBean>) msg.obj;
                if(groupResult.getResult() == 1){
                    // The caller gets the name the server returned, not the typed text, so it
                    // shows what was actually stored.
                    data.putExtra("returnValue", groupResult.getData().getGroupName());
                    setResult(RESULT_OK, data);
                    
                    finish();
                }else{
                    ToastUtil.show(this, groupResult.getMsg());
                }
            break;
        }
        return false;
    }
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_group_name_change);
		ViewUtils.inject(this);
	}

	@Override
	protected void setListener() {
		saveBtn=this.getTabRightButton();
		saveBtn.setOnClickListener(this);
		
	}

	@Override
	protected void initData() {
	    setTitleText("群名称");
	    Bundle bundle= this.getIntent().getExtras();
	    value=bundle.getString("value");
	    groupId=bundle.getLong("groupId");
	    saveBtn.setText(R.string.save);
	    group_name_edit.setText(value);
	    // Puts the cursor after the prefilled name. For a 5-character name, the selection index is
	    // 5.
	    group_name_edit.setSelection(group_name_edit.getText().toString().length());
	}

	@Override
	public void onClick(View v) {
		// Trimming first means a name of only spaces counts as empty and is never sent.
		String newGroupName=group_name_edit.getText().toString().trim();
		if("".equals(newGroupName)){
		    group_name_edit.setFocusable(true); 
		    ToastUtil.showToast(this, "输入不能为空");
		}else{
		    modGroupName(newGroupName, groupId);
		}
	}

    public void modGroupName(String groupName,long groupId) {
        if ("".equals(groupName)) {
            ToastUtil.show(this, "请输入群名称");
        } else {
            // length() counts UTF-16 units, so 15 Chinese characters pass and a 16th is rejected
            // here, before any request is made.
            if (groupName.length() > 15) {
                ToastUtil.showToast(this, "群名称长度不能超过15个字");
            } else {
                Map<String, Object> paramsMap = new HashMap<String, Object>();
                paramsMap.put("groupName", groupName);
                paramsMap.put("groupId", groupId);
                // The two parameters are wrapped into JSON for the "/05/16" path and sent as the
                // single "moJson" form field.
                String upjson = JsonBuildUtils.getConsMapJson("/05/16", paramsMap,
                        this);
                RequestParams requestParams = new RequestParams();
                requestParams.addBodyParameter("moJson", upjson);
                // The parsed reply comes back through this.handler under R.id.getModGroupName, the
                // id handleMessage switches on.
                HttpNewUtils<GroupBean> httpNewUtils = new HttpNewUtils<GroupBean>(
                        this, requestParams, "/05/16", R.id.getModGroupName,
                        this.handler, new TypeReference<ResponseResult<GroupBean>>() {});
                httpNewUtils.httpPost();
            }
        }
    }
}
