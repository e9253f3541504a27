/*
 * Shows one chat group's details, lets the user rename the group, set their own nickname in it,
 * mute its notifications, clear its chat history and quit or dissolve it. initData reads the group
 * id and posts a request for the group info, and handleMessage fills groupBean and the views from
 * the reply. Most actions stay disabled until groupBean is set. Nickname edits are sent when the
 * field loses focus or Enter is released. Leaving with a pending edit waits for the nickname reply
 * before finishing. Static flags on this and other activities tell those screens to reload after a
 * rename, a nickname change or a quit.
 */
package com.up360.teacher.android.activity.ui.familytoshcool;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.adapter.AdapterBase;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.view.CircleImageView;
import com.up360.teacher.android.activity.view.CustomDialog;
import com.up360.teacher.android.bean.GroupBean;
import com.up360.teacher.android.bean.ResponseResult;
import com.up360.teacher.android.bean.UserInfoBeans;
import com.up360.teacher.android.config.HXConstant;
import com.up360.teacher.android.config.SystemConstants;
import com.up360.teacher.android.utils.HttpNewUtils;
import com.up360.teacher.android.utils.InputValidateUtils;
import com.up360.teacher.android.utils.JsonBuildUtils;
import com.up360.teacher.android.utils.StringUtils;
import com.up360.teacher.android.utils.ToastUtil;
import com.up360.teacher.android.utils.ViewHolderUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 群资料界面
 *
 */
public class FChatGroupDetailsActivity extends BaseActivity implements View.OnClickListener{
	private static final String TAG = "GroupDetailsActivity";
	private static final int REQUEST_CODE_CLEAR_ALL_HISTORY = 3;
	/**
	 * Set by other screens; when true, onResume reloads the group info and resets the flag.
	 */
	public static  boolean isChange = false;
	/**
	 * Set to true once a quit or dissolve succeeds, for other screens to read.
	 */
	public static boolean isSignOut = false;
	private GroupBean groupBean;
	private EMChatOptions chatOptions;
	private String groupId;
	/**
	 * Request code for the rename screen, matched in onActivityResult.
	 */
	private int MOD_GROUP_NAME = 1;
	private String returnGroupName;

	@ViewInject(R.id.group_name_layout)
	RelativeLayout group_name_layout;
	@ViewInject(R.id.group_member_layout)
	RelativeLayout group_member_layout;
	@ViewInject(R.id.clear_all_history)
	RelativeLayout clear_all_history;
	@ViewInject(R.id.group_name)
	TextView groupName;
	@ViewInject(R.id.group_mum)
	TextView group_mum;
	@ViewInject(R.id.group_code)
	TextView group_code;
	@ViewInject(R.id.group_card)
	EditText group_card;
	@ViewInject(R.id.main_layout)
	RelativeLayout mainLayout;
	@ViewInject(R.id.scroll_layout)
	ScrollView scrollviewLayout;
	@ViewInject(R.id.btn_quit)
	Button btn_quit;
	@ViewInject(R.id.group_name_more_s)
	ImageView group_name_more_s;
	@ViewInject(R.id.pics_gridview)
	GridView pics_gridview;
	@ViewInject(R.id.notify_message_btn)
	ToggleButton notify_message_btn;
	private GridAdapter gridAdapter;
	private Button backButton;
	/**
	 * Becomes true on any focus change of group_card, so leaving the screen afterwards sends the
	 * nickname before finishing.
	 */
	private boolean isUpdateNickName = false;
	/**
	 * Set when the user leaves by back key or title back button, so a successful nickname reply
	 * finishes the activity.
	 */
	private boolean isBack = false;

	@Override
	protected void onCreate (Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat_group_details);
		ViewUtils.inject(this);
		this.setTitleText("群资料");
		init();
	}

	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		Intent intent = new Intent();
		// Until the group info reply sets groupBean, every click is ignored, including the title
		// back button.
		if(groupBean != null) {
			switch (v.getId()) {
				case R.id.group_name_layout:
					// Only the group master (isMaster "1") or a listed manager may rename; anyone
					// else just drops the nickname field's focus, which may submit a pending
					// nickname.
					if (groupBean.getIsMaster().equals("1") || isManager(groupBean)) {
						bundle.putString("value", groupBean.getGroupName());
						bundle.putLong("groupId", groupBean.getGroupId());
						intent.setClass(this, FGroupNameChangeActivity.class);
						intent.putExtras(bundle);
						startActivityForResult(intent, MOD_GROUP_NAME);
					} else {
						clearMyGroupNameFocus();
					}
					break;
				case R.id.group_member_layout:
					bundle.putInt("chatType", 2);
					bundle.putString("groupId", groupBean.getGroupId() + "");
					bundle.putString("groupName", groupBean.getGroupName());
					activityIntentUtils.turnToActivity(FGroupMemberListActivity.class, bundle);
					break;
				case R.id.clear_all_history:
					createClearDialog();
					break;
				case R.id.btn_quit:
					createQuitDialog();
					break;
				// Back goes through updateNickName, which either finishes at once or waits for the
				// nickname reply.
				case R.id.title_bar_back_btn:
					isBack = true;
					updateNickName();
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Compares the current user id, as a string, against the group's manager ids; a null manager
	 * list means not a manager.
	 */
	private boolean isManager(GroupBean groupBean) {
		List<String> managers =groupBean.getManagers();
		if(managers != null) {
			String userId = SystemConstants.USER_ID +"";
			if (managers.contains(userId)) {
				return true;
			}
		}
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(isChange) {
			getGroupInfo(groupId);
			isChange = false;
		}
	}

	/**
	 * Confirming calls quitGroup; the same request serves both quit and dissolve, and the reply
	 * handler picks the message by isMaster.
	 */
	public void createQuitDialog(){
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setTitle("退出该群");
		builder.setMessage("退出该群将失去与大家的联系，确定退出吗？");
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
						quitGroup();
					}
				});
		builder.create().show();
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
						// Clears the local conversation keyed by the chat-server group id, not the
						// app's numeric group id.
						EMChatManager.getInstance().clearConversation(groupBean.getHxGroupId());
					}
				});
		builder.create().show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == MOD_GROUP_NAME) {
				// The rename screen must return the new name under "returnValue"; it is copied
				// into groupBean and the list and chat screens are flagged to refresh.
				returnGroupName = data.getExtras().getString("returnValue");
				if (groupBean != null) {
					groupBean.setGroupName(returnGroupName);
				}
				groupName.setText(StringUtils.getStringLength(returnGroupName,8));
				FGroupsListActivity.isChange = true;
				FChatActivity.isUpdate = true;
			} else if(requestCode == REQUEST_CODE_CLEAR_ALL_HISTORY){
				//清空群聊天记录
				EMChatManager.getInstance().clearConversation(groupBean.getHxGroupId());
			}
		}
	}


	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			case R.id.getGroupInfo:
				ResponseResult<List<GroupBean>> groupResult = (ResponseResult<List<GroupBean>>)msg.obj;
				// Result 1 with at least one group uses the first one. Result 0 with an empty
				// message shows a generic error toast. Any other outcome leaves the views
				// unchanged.
				if (groupResult.getResult() == 1) {
					List<GroupBean> groupBeanList = groupResult.getData();
					if(groupBeanList != null && groupBeanList.size()>0) {
						groupBean =groupBeanList.get(0);
						groupName.setText(StringUtils.getStringLength(groupBean.getGroupName(),8));
						// Pads the avatar list up to the member count, so the grid shows one cell
						// per member even when fewer avatars came back.
						gridAdapter.clearTo(getGroupImage(groupBean.getAvatars(),groupBean.getUserCount()));
						group_mum.setText(groupBean.getUserCount()+"人");
						group_code.setText(groupBean.getGroupId()+"");
						group_card.setText(groupBean.getGroupNickName());
						// Puts the cursor after the loaded nickname.
						group_card.setSelection(group_card.getText().length());
						if(groupBean.getIsMaster().equals("1")){
							btn_quit.setText("解散该群");
						}else{
							btn_quit.setText("退出该群");
						}
						// The edit arrow follows the same master-or-manager rule as the rename
						// click. INVISIBLE keeps its space in the layout.
						if(groupBean.getIsMaster().equals("1") || isManager(groupBean)){
							group_name_more_s.setVisibility(View.VISIBLE);
						}else{
							group_name_more_s.setVisibility(View.INVISIBLE);
						}
					}
				} else if (groupResult.getResult() == 0 && groupResult.getMsg().equals("")) {
					ToastUtil.show(this, "请求群信息异常");
				}
				break;
			case R.id.getModGroupNick:
				ResponseResult<UserInfoBeans> nickResult = (ResponseResult<UserInfoBeans>) msg.obj;
				if (nickResult.getResult() == 1) {
					UserInfoBeans user = nickResult.getData();
					// The nickname shown is the one the server returns. If the user was leaving,
					// finishing waits for this success, so a failed reply keeps the screen open.
					group_card.setText(user.getGroupNickName());
					if (isBack) {
						finish();
					}
				}
				break;
			case R.id.getQuitGroup:
				ResponseResult<String> result = (ResponseResult<String>) msg.obj;
				if (result.getResult() == 1) {
					if(groupBean.getIsMaster().equals("1")){
						ToastUtil.show(this, "解散成功");
					}else{
						ToastUtil.show(this, "退出成功");
					}
					// Flags the group list to reload, then returns to it. FLAG_ACTIVITY_CLEAR_TOP
					// drops the activities above an existing group list instance in the task.
					FGroupsListActivity.isChange = true;
					isSignOut = true;
					Intent intent = new Intent();
					intent.setClass(context,FGroupsListActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
				break;
		}
		return false;
	}

	@Override
	protected void loadViewLayout() {
		// backButton is assigned here and used in setListener, so this must run before
		// setListener.
		backButton = (Button) findViewById(R.id.title_bar_layout).findViewById(R.id.title_bar_back_btn);
		gridAdapter = new GridAdapter(this);
		pics_gridview.setAdapter(gridAdapter);
		// The grid is filled in handleMessage right after groupBean is assigned, so groupBean is
		// set by the time a cell can be clicked. A cell opens the same member list as the member
		// row.
		pics_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				Bundle bundle = new Bundle();
				bundle.putInt("chatType", 2);
				bundle.putString("groupId", groupBean.getGroupId() + "");
				bundle.putString("groupName", groupBean.getGroupName());
				activityIntentUtils.turnToActivity(FGroupMemberListActivity.class, bundle);
			}
		});
		// A fully transparent selector hides the grid's press highlight.
		pics_gridview.setSelector(new ColorDrawable(0));
	}

	@Override
	protected void setListener() {
		backButton.setOnClickListener(this);
		group_member_layout.setOnClickListener(this);
		clear_all_history.setOnClickListener(this);
		group_name_layout.setOnClickListener(this);
		btn_quit.setOnClickListener(this);
		// Checked means muted: the group id is added to the stored not-notify list.
		notify_message_btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
				openGroupNotify(groupId,isChecked);
			}
		});
		group_card.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if(!hasFocus && groupBean != null){
					modGroupName(group_card.getText().toString(),groupBean.getGroupId());
				}
				// Set on gaining focus as well as losing it, so merely tapping the field makes the
				// exit path submit the nickname.
				isUpdateNickName = true;
			}
		});
		scrollviewLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN) {
					clearMyGroupNameFocus();
				}
				// Returning false lets the scroll view still handle the touch after focus is
				// dropped.
				return false;
			}
		});
	}

	@Override
	protected void initData() {
		groupId =getIntent().getStringExtra("groupId");
		this.setTitleText("群资料");
		getGroupInfo(groupId);
		chatOptions = EMChatManager.getInstance().getChatOptions();
		// The toggle starts checked only when this group id is in the stored not-notify list.
		List<String> ignoreList = getIngoreGroupList();
		if(ignoreList.contains(groupId)){
			notify_message_btn.setChecked(true);
		}else{
			notify_message_btn.setChecked(false);
		}
	}
	/**
	 * 群信息
	 * @param groupId
	 */
	private void getGroupInfo(String groupId) {
		HashMap<String, Object> paramsMap = new HashMap<String, Object>();
		List<String> groupIds = new ArrayList<String>();
		groupIds.add(groupId);
		paramsMap.put("groupIds",groupIds);
		// Asks the server for at most 6 member avatars; getGroupImage pads the rest.
		paramsMap.put("avatarCount",6);
		RequestParams requestParams = new RequestParams();
		// The payload goes in the "moJson" body field. The reply is handled in handleMessage under
		// R.id.getGroupInfo.
		requestParams.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/05/1", paramsMap, this));
		@SuppressWarnings({ "rawtypes", "unchecked" })
		HttpNewUtils httpNewUtils = new HttpNewUtils(this,requestParams, "/05/1", R.id.getGroupInfo, handler, new TypeReference<ResponseResult<List<GroupBean>>>() {
		});
		httpNewUtils.httpPost();
	}

	/**
	 * 退出群
	 */
	private void quitGroup() {
		HashMap<String, Object> paramsMap = new HashMap<String, Object>();
		// Uses the numeric id from groupBean, so this runs only after the group info has loaded.
		paramsMap.put("groupId",groupBean.getGroupId());
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/05/12", paramsMap, this));
		@SuppressWarnings({ "rawtypes", "unchecked" })
		HttpNewUtils httpNewUtils = new HttpNewUtils(this,requestParams, "/05/12", R.id.getQuitGroup, handler, new TypeReference<ResponseResult<String>>() {
		});
		httpNewUtils.httpPost();
	}
	/**
	 * 群聊消息提醒
	 * @param groupId
	 * @param open
	 */
	public void openGroupNotify(String groupId, boolean open){
		List<String> listIgnoreGroupIds = getIngoreGroupList();
		if (listIgnoreGroupIds != null) {
			// Adding or removing only when needed keeps the list free of duplicates. For example,
			// muting twice still stores the id once.
			if (open) {
				//加入不提醒的群组
				if (!listIgnoreGroupIds.contains(groupId)) {
					listIgnoreGroupIds.add(groupId);
				}
			} else {
				if (listIgnoreGroupIds.contains(groupId)) {
					listIgnoreGroupIds.remove(groupId);
				}
			}
			//设置不需要消息提示的群组
			chatOptions.setReceiveNotNoifyGroup(listIgnoreGroupIds);
		}
		// Persists the list as a JSON array so getIngoreGroupList can rebuild it on the next
		// screen.
		sharedPreferencesUtils.putStringValues(HXConstant.SHARED_KEY_NOT_NOTIFY_GROUP, JSON.toJSONString(listIgnoreGroupIds));
	}

	/**
	 * 获取不需要的提醒的群
	 */
	private List<String> getIngoreGroupList(){
		String groupIdsStr = sharedPreferencesUtils.getStringValues(HXConstant.SHARED_KEY_NOT_NOTIFY_GROUP,"def");
		List<String> listIgnoreGroupIds = new ArrayList<String>();
		// "def" means nothing was ever stored and "null" is what JSON.toJSONString writes for a
		// null list; both yield an empty list.
		if ("def".equals(groupIdsStr) || "null".equals(groupIdsStr)) {
		} else {
			listIgnoreGroupIds = JSON.parseObject(groupIdsStr, new TypeReference<List<String>>() {
			});
		}
		return listIgnoreGroupIds;
	}


	private class GridAdapter extends AdapterBase<String> {
		public GridAdapter(Context con) {
			super(con);
		}
		@Override
		protected View getExView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_gridview_image, null);
			}
			CircleImageView image = ViewHolderUtils.get(convertView, R.id.image);
			// The constructor takes pixel sizes, so each avatar is forced to 80 by 80 pixels
			// whatever the item layout says.
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(80, 80);
			image.setLayoutParams(lp);
			String url = getItem(position);
			bitmapUtils.display(image,url);
			return convertView;
		}
	}
	/**
	 * Changes and returns the given list, appending the fixed URL string until its size reaches
	 * num. For example, 3 avatars and 5 members give 5 entries, while 6 avatars and 4 members stay
	 * at 6.
	 */
	private List<String> getGroupImage(List<String> picsList,int num){
		if(picsList == null){
			picsList = new ArrayList<>();
		}
		while (picsList.size()<num){
			picsList.add("http://123");
		}
		return picsList;
	}

	@Override
	public boolean dispatchKeyEvent (KeyEvent event){
		// Enter released in the nickname field submits it; the event still goes on to the normal
		// dispatch.
		if(event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP && groupBean != null){
			modGroupName(group_card.getText().toString(),groupBean.getGroupId());
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Checks the nickname in order: empty, then Chinese-only, then at most 15 characters. The
	 * first failing check shows a toast and nothing is sent. "张三" passes, but 16 Chinese
	 * characters are rejected.
	 */
	public void modGroupName(String groupName,long groupId){
		if("".equals(groupName)) {
			ToastUtil.show(this, "请输入群昵称");
		} else if(!InputValidateUtils.isChinese(groupName)){
			ToastUtil.showToast(this, "昵称只能包含中文");
		}else if(groupName.length() > 15){
			ToastUtil.showToast(this,"昵称长度不能超过15个字");
		}else{
			HashMap<String, Object> paramsMap = new HashMap<>();
			paramsMap.put("groupNickName", groupName);
			paramsMap.put("groupId", groupId);
			String upjson = JsonBuildUtils.getConsMapJson("/05/15", paramsMap, this);
			RequestParams requestParams = new RequestParams();
			requestParams.addBodyParameter("moJson", upjson);
			@SuppressWarnings({"rawtypes", "unchecked"})
			HttpNewUtils httpNewUtils = new HttpNewUtils(this, requestParams, "/05/15", R.id.getModGroupNick, handler, new TypeReference<ResponseResult<UserInfoBeans>>() {
			});
			httpNewUtils.httpPost();
		}
	}
	//隐藏软键盘，清除焦点
	private void clearMyGroupNameFocus(){
		// Hides the keyboard and moves focus to mainLayout, which makes group_card lose focus and
		// so triggers its nickname submit.
		if(getCurrentFocus()!= null &&getCurrentFocus().getWindowToken()!=null) {
			inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			mainLayout.setFocusable(true);
			mainLayout.setFocusableInTouchMode(true);
			mainLayout.requestFocus();
		}
	}

	@Override
	public boolean onKeyDown (int keyCode, KeyEvent event){
		// The back key is consumed so the exit goes through updateNickName instead of closing
		// immediately.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			isBack = true;
			updateNickName();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * With a touched nickname field and loaded info, it sends the nickname and flags the chat
	 * screen; finishing then waits for the successful reply. Otherwise it finishes immediately.
	 */
	private void updateNickName() {
		if(isUpdateNickName && groupBean != null){
			modGroupName(group_card.getText().toString(),groupBean.getGroupId());
			FChatActivity.isUpdate =true;
		}else{
			finish();
		}
	}

}
