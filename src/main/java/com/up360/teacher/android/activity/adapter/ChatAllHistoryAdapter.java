package com.up360.teacher.android.activity.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.util.DateUtils;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.view.MyGroupLayout;
import com.up360.teacher.android.bean.MyConversation;
import com.up360.teacher.android.utils.SmileUtils;
import com.up360.teacher.android.utils.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 显示所有聊天记录adapter
 *
 */
public class ChatAllHistoryAdapter extends AdapterBase<Object>{

	/**
	 * Screen density scale for the unread badge and the divider indent. It stays 0 until setDesity
	 * is called, and then every divider indent is 0 px.
	 */
	private float desity;

	public ChatAllHistoryAdapter(Context con) {
		super(con);
	}

	private static class ViewHolder {
		TextView name;
		TextView message;
		TextView time;
		ImageView message_icon_image;
		TextView unreadLabel;
		View msgState;
		MyGroupLayout myGroupLayout;
		 RelativeLayout list_item_layout;
		 View line;
	}

	/**
	 * 获取消息的摘要文字
	 */
	public static String getMessageDigest(EMMessage message, Context context) {
		String digest = "";
		switch (message.getType()) {
			case LOCATION: // 位置消息
				// Received locations return right away with the sender's id formatted into the
				// string. Sent ones fall through with only the prefix.
				if (message.direct == EMMessage.Direct.RECEIVE) {
					digest = getStrng(context, R.string.location_recv);
					digest = String.format(digest, message.getFrom());
					return digest;
				} else {
					digest = getStrng(context, R.string.location_prefix);
				}
				break;
			case IMAGE: // 图片消息
				ImageMessageBody imageBody = (ImageMessageBody) message.getBody();
				digest = getStrng(context, R.string.picture);
				break;
			case VOICE:// 语音消息
				digest = getStrng(context, R.string.voice);
				break;
			case VIDEO: // 视频消息
				digest = getStrng(context, R.string.video);
				break;
			case TXT: // 文本消息
				// Voice-call records arrive as text messages flagged "is_voice_call". They get a
				// label in front of the body text.
				if (!message.getBooleanAttribute("is_voice_call", false)) {
					TextMessageBody txtBody = (TextMessageBody) message.getBody();
					digest = txtBody.getMessage();
				} else {
					TextMessageBody txtBody = (TextMessageBody) message.getBody();
					digest = getStrng(context, R.string.voice_call) + txtBody.getMessage();
				}
				break;
			case FILE: // 普通文件消息
				digest = getStrng(context, R.string.file);
				break;
			// Unknown message types give an empty digest instead of throwing.
			default:
				System.err.println("error, unknow type");
				return "";
		}
		return digest;
	}

	public static String getStrng(Context context, int resId) {
		return context.getResources().getString(resId);
	}

	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_listview_message_and_notice, parent,false);
		}
		// The tag is checked apart from convertView, so a recycled view with no holder still gets
		// one.
		holder = (ViewHolder) convertView.getTag();
		if (holder == null) {
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.unreadLabel = (TextView) convertView.findViewById(R.id.unread_msg_number);
			holder.message = (TextView) convertView.findViewById(R.id.message);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.message_icon_image = (ImageView) convertView.findViewById(R.id.message_icon_image);
			holder.msgState = convertView.findViewById(R.id.msg_state);
			holder.list_item_layout = (RelativeLayout) convertView.findViewById(R.id.list_item_layout);
			holder.myGroupLayout= (MyGroupLayout) convertView.findViewById(R.id.myGroupLayout);
			holder.line = convertView.findViewById(R.id.line);
			convertView.setTag(holder);
		}
		Object object = getItem(position);
		if(object instanceof EMConversation){
			EMConversation conversation = (EMConversation)object;
			final String username =
					conversation.getUserName();
			final EMMessage groupMessage = conversation.getLastMessage();
            // Both layouts' visibility is set on every bind because rows are recycled between
            // group and single chats.
            if (conversation.getIsGroup()){
                holder.myGroupLayout.setVisibility(View.VISIBLE);
                holder.message_icon_image.setVisibility(View.GONE);
                // Any exception here is swallowed, and the row keeps whatever name and pictures
                // the recycled view last showed.
                try {
                    final List<String> picsList = getGroupImage(groupMessage);
                    // The group name comes from the last message's "groupName" attribute, falling
                    // back to the conversation user name. Over 8 characters it is cut to the first
                    // 8 plus "...", so a 10-character name shows 8 characters and "...".
                    if(groupMessage.getStringAttribute("groupName", username).length() > 8){
                        holder.name.setText(groupMessage.getStringAttribute("groupName", username).substring(0, 8) + "...");
                    }else{
                        holder.name.setText(groupMessage.getStringAttribute("groupName", username));
                    }
                    holder.myGroupLayout.setPics(picsList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
			}else{
                // 如果是单聊消息，在消息中取属性
                holder.myGroupLayout.setVisibility(View.GONE);
                holder.message_icon_image.setVisibility(View.VISIBLE);
                // Single chats show the other party: received messages use the from* attributes
                // and sent ones the to* attributes.
                if (groupMessage.direct ==  EMMessage.Direct.RECEIVE) {
                    holder.name.setText(groupMessage.getStringAttribute("fromConversavtionName",username));
                    bitmapUtils.display(holder.message_icon_image,groupMessage.getStringAttribute("fromAvatar","http://123"));
                } else {
                    holder.name.setText(groupMessage.getStringAttribute("toConversavtionName",username));
                    bitmapUtils.display(holder.message_icon_image,groupMessage.getStringAttribute("toAvatar","http://123"));
                }
            }
            Utils.showMsgNum(holder.unreadLabel, conversation.getUnreadMsgCount(), desity);
			// With no messages, the text, time and failure marker are not touched, so a recycled
			// row keeps its previous values.
			if (conversation.getMsgCount() != 0) {
				// 把最后一条消息的内容作为item的message内容
				EMMessage lastMessage = conversation.getLastMessage();
				holder.message.setText(SmileUtils.getSmiledText(context, getMessageDigest(lastMessage, this.context)),
						TextView.BufferType.SPANNABLE);
				holder.time.setText(DateUtils.getTimestampString(new Date(lastMessage.getMsgTime())));
				// The failure marker shows only for outgoing messages whose status is FAIL.
				if (lastMessage.direct == EMMessage.Direct.SEND && lastMessage.status == EMMessage.Status.FAIL) {
					holder.msgState.setVisibility(View.VISIBLE);
				} else {
					holder.msgState.setVisibility(View.GONE);
				}
			}

		}else if(object instanceof MyConversation){
			MyConversation myConversation=(MyConversation)object;
			Utils.showMsgNum(holder.unreadLabel, myConversation.getUnReadNum(),desity);
			holder.name.setText(myConversation.getName());
			holder.time.setText(DateUtils.getTimestampString(new Date(myConversation.getLastTime())));
			holder.myGroupLayout.setVisibility(View.GONE);
			holder.message_icon_image.setVisibility(View.VISIBLE);
			holder.message_icon_image.setImageResource(myConversation.getAvatar());
			String msg=myConversation.getMessage();
			holder.message.setText(Html.fromHtml(msg).toString());
		}

		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)holder.line.getLayoutParams();
		// The last row's divider spans the full width. Others are indented 70 scaled by desity, so
		// desity 2.0 gives 140 px.
		if(position == getCount()-1){
			lp.leftMargin = 0;
		}else{
			lp.leftMargin = (int)(70*desity);
		}
		holder.line.setLayoutParams(lp);
		return convertView;
	}

    /**
     * 获取群组头像，不足3个时用默认地址补齐
     *
     * @param lastMessage
     */
    private List<String> getGroupImage(EMMessage lastMessage){
        // A parse failure or a null result leaves an empty list. The list is padded to at least 3
        // entries with the default address and never trimmed, so 1 parsed URL plus 2 defaults
        // gives 3.
        List<String> groupPic  = new ArrayList<>();
        try{
            String alls=lastMessage.getStringAttribute("groupPic", "");
            groupPic = JSON.parseObject(alls, new TypeReference<List<String>>() {});
        }catch (Exception e){
        }
        if (groupPic == null) {
            groupPic = new ArrayList<>();
        }
        while (groupPic.size()<3){
            groupPic.add("http://123");
        }
        return groupPic;
    }

	public float getDesity() {
		return desity;
	}

	public void setDesity(float desity) {
		this.desity = desity;
	}
}
