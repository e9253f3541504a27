/*
 * Looks up a group by the number typed in and, when it is found, opens the join-group screen with
 * it. A click on the query button calls requestQueryGroup, which posts the trimmed number to the
 * "/05/19" service through HttpNewUtils. HttpNewUtils is given the handler and the id
 * R.id.getQueryGroup, and handleMessage matches that id to read the response. When the result is 1
 * and at least one group comes back, only the first group is passed on under the key "groupBean".
 */
package com.up360.teacher.android.activity.ui.familytoshcool;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.TypeReference;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.ui.mine.MJionGroupActivity;
import com.up360.teacher.android.bean.GroupBean;
import com.up360.teacher.android.bean.ResponseResult;
import com.up360.teacher.android.config.UmengIdConstants;
import com.up360.teacher.android.utils.HttpNewUtils;
import com.up360.teacher.android.utils.JsonBuildUtils;
import com.up360.teacher.android.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 加入群：查询群
 */
public class FQueryGroupActivity extends BaseActivity implements View.OnClickListener
{
	
	@ViewInject(R.id.jion_group_code_edit)
	private EditText groupCodeEdit;
	
	@ViewInject(R.id.jion_group_query_btn)
	private Button queryButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_m_query_group);
		ViewUtils.inject(this);
		init();
	}

	@Override
	public boolean handleMessage(Message msg) 
	{
		switch(msg.what)
		{
			case R.id.getQueryGroup:
			{
				// Unchecked cast: msg.obj must be the ResponseResult parsed with the TypeReference
				// given in requestQueryGroup.
				ResponseResult<ArrayList<GroupBean>> bean = (ResponseResult<ArrayList<GroupBean>>)msg.obj;
				// Only a result of 1 moves on. Any other result, or an empty or null list, leaves
				// the user on this screen with no message.
				if(bean.getResult() == 1)
				{
					ArrayList<GroupBean> groupBeans = bean.getData();
					if(groupBeans != null && groupBeans.size() > 0)
					{
						Bundle bundle = new Bundle();
						// When several groups match, every group after the first is ignored.
						bundle.putSerializable("groupBean", groupBeans.get(0));
						activityIntentUtils.turnToNextActivity(MJionGroupActivity.class,bundle);
					}
				}
				break;
			}
			default:
				break;
		}
		return false;
	}

	@Override
	protected void loadViewLayout() 
	{
		
	}

	@Override
	protected void setListener() 
	{
		queryButton.setOnClickListener(this);
	}

	@Override
	protected void initData()  
	{
		setTitleText("加入群");
		groupCodeEdit.setHint("输入群编号");
	}

	@Override
	public void onClick(View view) 
	{
		switch(view.getId())
		{
			case R.id.jion_group_query_btn:
				requestQueryGroup();
				// The analytics event is recorded on every click, including when the input is
				// empty and no request is sent.
				MobclickAgent.onEvent(context, UmengIdConstants.UMENG_QUERY);
			break;
			default:
				break;
		}
	}

	private void requestQueryGroup()
	{
		// Because the text is trimmed, input made only of spaces counts as empty and shows the
		// prompt toast.
		String groupId = groupCodeEdit.getText().toString().trim();
		if("".equals(groupId))
		{
			ToastUtil.show(this, "请输入群编号");
		}
		else
		{
			HashMap<String,Object> hashMap = new HashMap<String, Object>(); 
			hashMap.put("groupId", groupId);
			// The same "/05/19" path is given to both the JSON builder and HttpNewUtils, so the
			// two must change together.
			String json = JsonBuildUtils.getConsMapJson("/05/19", hashMap, this);
			RequestParams requestParams = new RequestParams();
			// The whole request body is carried in one form field, "moJson".
			requestParams.addBodyParameter("moJson", json);
			// The anonymous TypeReference subclass keeps the full generic type, so fastjson can
			// parse the data as a list of GroupBean.
			HttpNewUtils httpNewUtils = new HttpNewUtils<ArrayList<GroupBean>>(context,requestParams,
					"/05/19",R.id.getQueryGroup,handler,new TypeReference<ResponseResult<ArrayList<GroupBean>>>(){});
			httpNewUtils.httpPost();
		}
	}

}
