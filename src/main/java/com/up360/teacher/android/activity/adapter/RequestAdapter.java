/*
 * Renders friend-request messages as rows whose text and controls depend on whether the message is
 * the user's own and on its accept state. The host sets a ButtonCallback, and each row's operate
 * button passes its item to it. Child views are looked up on every bind. Each bind first hides the
 * button and status label so reused rows start clean.
 */
package com.up360.teacher.android.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.bean.InviteMsgBean;

public class RequestAdapter extends AdapterBase<InviteMsgBean> {
	
	private ButtonCallback buttonCallback;

	public ButtonCallback getButtonCallback() {
		return buttonCallback;
	}

	public void setButtonCallback(ButtonCallback buttonCallback) {
		this.buttonCallback = buttonCallback;
	}

	public RequestAdapter(Context con) {
		super(con);
	}

	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView =inflater.inflate(R.layout.row_request, null);
		}
		ImageView avatar = (ImageView) convertView.findViewById(R.id.message_icon_image);
		TextView nameTextview = (TextView) convertView.findViewById(R.id.name);
		TextView tipTv = (TextView) convertView.findViewById(R.id.tip_tv);
		TextView btnOpreateTextview = (TextView) convertView.findViewById(R.id.btn_opreate);
		TextView add_message = (TextView) convertView.findViewById(R.id.add_message);
		View line = convertView.findViewById(R.id.line);
		final InviteMsgBean user = getItem(position);
		bitmapUtils.display(avatar, user.getAvatar());
		btnOpreateTextview.setVisibility(View.GONE);
		add_message.setVisibility(View.GONE);
		
		String tipStr = "";
		// For one's own message only the tip shows. For example, isAccept "1" gives the user name
		// followed by the agreed text. Any value other than "1" or "2" leaves the tip empty.
		if(user.getIsMySelf().equals("1")){   //自己的消息
			if(user.getIsAccept().equals("1")){//同意
				tipStr=tipStr+user.getUserName()+"同意了你的请求";
			}else if(user.getIsAccept().equals("2")){//拒绝
				tipStr=tipStr+user.getUserName()+"拒绝了你的请求";
			}
			nameTextview.setVisibility(View.GONE);
		}else{
			// For a message from someone else, "1" or "2" shows a status label and "0" shows the
			// agree button. The tip is always the fixed request text, with the name shown
			// separately.
			if(user.getIsAccept().equals("1")){//同意
				add_message.setText("已同意");
				add_message.setVisibility(View.VISIBLE);
			}else if(user.getIsAccept().equals("2")){//拒绝
				add_message.setText("已拒绝");
				add_message.setVisibility(View.VISIBLE);
			}else if(user.getIsAccept().equals("0")){ //未处理
				btnOpreateTextview.setText("同意");
				btnOpreateTextview.setVisibility(View.VISIBLE);
			}
			nameTextview.setVisibility(View.VISIBLE);
			tipStr=tipStr+"请求加你为好友";
		}
		nameTextview.setText(user.getUserName());
		tipTv.setText(tipStr);
		// A new listener is set on every bind so the captured item matches the current position.
		// With no callback set, a click does nothing.
		btnOpreateTextview.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(buttonCallback!= null){
						buttonCallback.onclick(user);
					}
				}
			});
		// The last row's divider spans the full width with no margin; other rows get a left margin
		// of 110, in pixels, as LayoutParams margins are.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) line.getLayoutParams();
		if(position == getCount()-1){
			lp.width=LinearLayout.LayoutParams.MATCH_PARENT;
			lp.leftMargin=0;
		}else{
			lp.leftMargin=110;
		}
		line.setLayoutParams(lp);
		return convertView;
	}
	
	public interface ButtonCallback{
		void onclick(InviteMsgBean user);
	}
}
