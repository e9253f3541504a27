/*
 * Binds one row per group join request, with its text and buttons chosen by whether the logged-in
 * chat user is the requester. For the requester, the tip reports the administrator's answer for
 * status "1" or "2", and the name is hidden. For anyone else, the row shows the requester's name
 * and an application tip. It adds a status label for "1" or "2", or accept and decline buttons
 * while the status is "0". Button taps go to the registered ButtonCallback with the row's request
 * and type 1 for accept or 2 for decline.
 */
package com.up360.teacher.android.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.bean.GroupInviteMsgBean;
import com.up360.teacher.android.utils.ChatUtils;

public class GroupRequestAdapter extends AdapterBase<GroupInviteMsgBean> {

    public static class ViewHolder {
        ImageView avatar;
        TextView tipTv;
        TextView nameTextview;
        TextView add_message;
        TextView btn_accept;
        TextView btn_declined;
    }

    /**
     * Receives the tapped request and the action: 1 from the accept button, 2 from the decline
     * button.
     */
    public interface ButtonCallback {
        void onclick(GroupInviteMsgBean model, int type);
    }

    /**
     * May be null, in which case button taps are ignored.
     */
    private ButtonCallback buttonCallback;


    public ButtonCallback getButtonCallback() {
        return buttonCallback;
    }

    public void setButtonCallback(ButtonCallback buttonCallback) {
        this.buttonCallback = buttonCallback;
    }

    public GroupRequestAdapter(Context con) {
        super(con);
    }

    @Override
    protected View getExView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.row_group_request, null);
            viewHolder = new ViewHolder();
            viewHolder.avatar = (ImageView) convertView.findViewById(R.id.message_icon_image);
            viewHolder.nameTextview = (TextView) convertView.findViewById(R.id.name);
            viewHolder.tipTv = (TextView) convertView.findViewById(R.id.tip_tv);
            viewHolder.btn_accept = (TextView) convertView.findViewById(R.id.btn_accept);
            viewHolder.btn_declined = (TextView) convertView.findViewById(R.id.btn_declined);
            viewHolder.add_message = (TextView) convertView.findViewById(R.id.add_message);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final GroupInviteMsgBean groupInvite = getItem(position);
        bitmapUtils.display(viewHolder.avatar, groupInvite.getAvatar());

        // All three controls start hidden on every bind, because a recycled row may still show the
        // buttons or label of an earlier request.
        viewHolder.btn_accept.setVisibility(View.GONE);
        viewHolder.add_message.setVisibility(View.GONE);
        viewHolder.btn_declined.setVisibility(View.GONE);

        String tipStr = "";
        // The current user id is compared with the request's user id to decide whether this user
        // sent the request or is reviewing someone else's.
        String userId = ChatUtils.getUserId(context);
        if (userId.equals(groupInvite.getUserId())) {
            // Only statuses "1" and "2" add text here, so the requester's own pending request
            // shows an empty tip.
            if (groupInvite.getIsAccept().equals("1")) {
                tipStr += groupInvite.getGroupName() + "管理员同意了你的请求";
            } else if (groupInvite.getIsAccept().equals("2")) {
                tipStr += groupInvite.getGroupName() + "管理员拒绝了你的请求";
            }
            viewHolder.nameTextview.setVisibility(View.GONE);
        }else {
            // A status other than "0", "1" or "2" leaves the buttons and the label hidden but
            // still shows the name and the application tip.
            if (groupInvite.getIsAccept().equals("1")) {
                viewHolder.btn_accept.setVisibility(View.GONE);
                viewHolder.btn_declined.setVisibility(View.GONE);
                viewHolder.add_message.setVisibility(View.VISIBLE);
                viewHolder.add_message.setText("已同意");
            } else if (groupInvite.getIsAccept().equals("2")) {
                viewHolder.btn_accept.setVisibility(View.GONE);
                viewHolder.btn_declined.setVisibility(View.GONE);
                viewHolder.add_message.setVisibility(View.VISIBLE);
                viewHolder.add_message.setText("已拒绝");
            } else if (groupInvite.getIsAccept().equals("0")) {
                viewHolder.btn_accept.setVisibility(View.VISIBLE);
                viewHolder.btn_declined.setVisibility(View.VISIBLE);
                viewHolder.add_message.setVisibility(View.GONE);
                viewHolder.btn_declined.setVisibility(View.VISIBLE);
                viewHolder.btn_accept.setVisibility(View.VISIBLE);
            }
            viewHolder.nameTextview.setVisibility(View.VISIBLE);
            tipStr += "申请加入" + groupInvite.getGroupName();
        }

        // Listeners are replaced on every bind so they capture this row's request rather than the
        // one the recycled view last showed.
        viewHolder.btn_accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buttonCallback != null) {
                    buttonCallback.onclick(groupInvite, 1);
                }
            }
        });
        viewHolder.btn_declined.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buttonCallback != null) {
                    buttonCallback.onclick(groupInvite, 2);
                }
            }
        });

        viewHolder.nameTextview.setText(groupInvite.getUserName());
        viewHolder.tipTv.setText(tipStr);
        // This runs after the branches above, so the decline button matches the accept button and
        // shows only for pending requests.
        viewHolder.btn_declined.setVisibility(viewHolder.btn_accept.getVisibility());
        return convertView;
    }

}
