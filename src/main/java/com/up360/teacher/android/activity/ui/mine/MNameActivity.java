/*
 * Lets the user edit a real name that arrives pre-filled from intent extras, and checks it for a
 * trimmed length of 2 to 10 characters and for Chinese-only text. Depending on the mode, a valid
 * name is either posted to "/um/03/7" or handed straight back to the caller through setResult. The
 * mode comes from the extras "updateNameOperateType" and "operationType", read in initData, and it
 * decides what the save button, the title-bar back button and the hardware back key do. The server
 * reply comes back through the handler into handleMessage, where success closes the screen.
 */
package com.up360.teacher.android.activity.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.bean.ResponseResult;
import com.up360.teacher.android.utils.HttpNewUtils;
import com.up360.teacher.android.utils.InputValidateUtils;
import com.up360.teacher.android.utils.JsonBuildUtils;
import com.up360.teacher.android.utils.ToastUtil;

import java.util.HashMap;

/**
 *姓名修改
 */
public class MNameActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.mine_name_edit)
	private EditText nameEditText;

    @ViewInject(R.id.save)
    private TextView saveBtn;
	
	private TextView backButton;
	/**
	 * Mode of the screen, either "update_name_myinfo" or "update_name_child"; it is read on every
	 * save and back action.
	 */
	private String updateNameOperateType;
	/**
	 * Only set in child mode, where "update_child" pre-fills the field and "add_child" does not.
	 */
	private String operationType;
	private String name;
	private String value;
	private String curUser = "";
	private String userId;
	/**
	 * A value of 2 makes save return the name to the caller instead of sending it to the server.
	 */
	private int isUp360Accout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_m_name);
		// Injection runs before init() so that the @ViewInject fields, such as saveBtn used in
		// setListener, are set first.
		ViewUtils.inject(this);
		init();
	}

	@Override
	public boolean handleMessage(Message msg) {
		// The HTTP helper in requestUpdateName delivers its parsed ResponseResult with what set to
		// R.id.getUpdateName; a result of 1 counts as success, and any other value shows the
		// server's message and keeps the screen open.
		switch (msg.what) {
		case R.id.getUpdateName:
			ResponseResult staticResult = (ResponseResult) msg.obj;
			if (staticResult.getResult() == 1) {
				ToastUtil.show(this,"姓名修改成功");
				Intent intent = new Intent();
				// On success the result intent carries no "name" extra, unlike the back paths.
				MNameActivity.this.setResult(RESULT_OK, intent);
				finish();
			} else {
				ToastUtil.show(this,staticResult.getMsg());
			}
			break;
		}
		return false;
	}

	@Override
	protected void loadViewLayout() {
		View view = this.findViewById(R.id.title_bar_layout);
		backButton = (TextView) view.findViewById(R.id.title_bar_back_btn);
		backButton.setOnClickListener(this);
	}

	@Override
	protected void setListener() {
        saveBtn.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		setTitleText("真实姓名");
		Bundle extras = this.getIntent().getExtras();
		updateNameOperateType = extras.getString("updateNameOperateType");
		if (updateNameOperateType.equals("update_name_myinfo")) {
			value = extras.getString("value");
			curUser = extras.getString("isCurUser");
			userId = extras.getString("userId");
			nameEditText.setText(value);
			// Puts the cursor after the pre-filled text; for "张三" the selection index is 2.
			nameEditText.setSelection(value.length());
		} else if (updateNameOperateType.equals("update_name_child")) {
			operationType = extras.getString("operationType");
			if (operationType.equals("update_child")) {
				isUp360Accout = extras.getInt("isUp360Accout");
				value = extras.getString("value");
				curUser = extras.getString("isCurUser");
				userId = extras.getString("userId");
				nameEditText.setText(value);
				nameEditText.setSelection(value.length());
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
            case R.id.save:
                // Validation works on the trimmed text, so "  李  " becomes "李" with length 1 and
                // is rejected; length counts chars, so 10 Chinese characters pass and 11 fail.
                name = nameEditText.getText().toString().trim();
                if(name.length() < 2){
                    ToastUtil.showToast(this, "姓名长度请控制在2到10位汉字以内");
                    return ;
                }
                if(name.length() > 10){
                    ToastUtil.showToast(this, "姓名长度请控制在2到10位汉字以内");
                    return ;
                }
                if (!InputValidateUtils.isChinese(name)){
                    ToastUtil.showToast(this, "姓名中不能包含数字、字母或特殊字符");
                    return;
                }
                if (updateNameOperateType.equals("update_name_myinfo")) {
                    requestUpdateName(name);
                } else if (!operationType.equals("add_child") && operationType.equals("update_child")) {
                    if (isUp360Accout == 2){
                        Intent intent = new Intent();
                        intent.putExtra("name", nameEditText.getText().toString().trim());
                        MNameActivity.this.setResult(RESULT_OK, intent);
                        finish();
                    }else {
                        requestUpdateName(name);
                    }
                }
                break;
            // Back returns the current trimmed text with RESULT_OK without validating it, except
            // in child mode with "add_child", which finishes with no result.
            case R.id.title_bar_back_btn:
                if (updateNameOperateType.equals("update_name_child")) {
                    if (operationType.equals("add_child")) {
                        finish();
                    } else{
                        Intent intent = new Intent();
                        intent.putExtra("name", nameEditText.getText().toString().trim());
                        MNameActivity.this.setResult(RESULT_OK, intent);
                        finish();
                    }
                } else if (updateNameOperateType.equals("update_name_myinfo")) {
                    Intent intent = new Intent();
                    intent.putExtra("name", nameEditText.getText().toString().trim());
                    MNameActivity.this.setResult(RESULT_OK, intent);
                    finish();
                }
                break;
		    default:
			    break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Same branching as the title-bar back button; after finish() the event is still passed to
		// the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 监听手机返回键
			if (updateNameOperateType.equals("update_name_child")) {
				if (operationType.equals("add_child")) {
					finish();
				} else {
					Intent intent = new Intent();
					intent.putExtra("name", nameEditText.getText().toString().trim());
					MNameActivity.this.setResult(RESULT_OK, intent);
					finish();
				}
			} else if (updateNameOperateType.equals("update_name_myinfo")) {
				Intent intent = new Intent();
				intent.putExtra("name", nameEditText.getText().toString().trim());
				MNameActivity.this.setResult(RESULT_OK, intent);
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 修改信息
	 */
	public void requestUpdateName(String name) {
		HashMap<String, String> map = new HashMap<String, String>();
		// Only the exact string "1" is sent as "1"; any other value of curUser is sent as "0".
		if (curUser.equals("1")){
			map.put("isCurUser", "1");
		}else{
			map.put("isCurUser", "0");
		}
		
		map.put("userId", userId);
		map.put("realName", name);
		// The map is wrapped into a request JSON for the "/um/03/7" command and sent as the single
		// body parameter "moJson".
		String conMapJson = JsonBuildUtils.getConsMapJson(
				"/um/03/7", map, this);
		RequestParams params = new RequestParams();
		params.addBodyParameter("moJson", conMapJson);
		HttpNewUtils<ResponseResult<String>> http = new HttpNewUtils<ResponseResult<String>>(this, params,
				"/um/03/7", R.id.getUpdateName, handler, new TypeReference<ResponseResult<String>>() {
		});
		// Posts the request; the reply is parsed as ResponseResult<String> and reaches
		// handleMessage under R.id.getUpdateName.
		http.httpPost();
	}
}
