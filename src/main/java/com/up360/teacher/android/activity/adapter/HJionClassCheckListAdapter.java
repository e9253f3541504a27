/*
 * Lists join-class requests for review, showing each sender's avatar, name and message. The
 * isAccept value of each NoticeBean picks between an accepted label, a rejected label and an agree
 * button. Taps on the button go to a ButtonCallback set by the host, which receives the row's bean
 * and decides what to do with the request.
 */
package com.up360.teacher.android.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.view.CircleImageView;
import com.up360.teacher.android.bean.NoticeBean;

/**
 * 加入班级审核
 * @FileName HJionClassCheckListAdapter.java
 */
public class HJionClassCheckListAdapter extends AdapterBase<NoticeBean>{

	public void setButtonCallback(ButtonCallback buttonCallback) {
		this.buttonCallback = buttonCallback;
	}

	/**
	 * Optional; while it is null, button taps are ignored.
	 */
	private ButtonCallback buttonCallback;
    public HJionClassCheckListAdapter(Context con) {
        super(con);
    }

    @Override
    protected View getExView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // One layout serves every row, so views are looked up only when a new row is inflated and
        // are fetched from the tag afterwards.
        if (convertView == null) {
            viewHolder = new ViewHolder();

            convertView = inflater.inflate(R.layout.row_request, null);
            viewHolder.headImageView = (CircleImageView) convertView.findViewById(R.id.message_icon_image);
            viewHolder.nameTextview = (TextView) convertView.findViewById(R.id.name);
            viewHolder.tipTv = (TextView) convertView.findViewById(R.id.tip_tv);
            viewHolder.btnOpreateTextview = (TextView) convertView.findViewById(R.id.btn_opreate);
            viewHolder.add_message=(TextView) convertView.findViewById(R.id.add_message);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
		final NoticeBean noticeInboxBean = getItem(position);
		bitmapUtils.display(viewHolder.headImageView, noticeInboxBean.getSendAvatar());
		// "1" and "2" show a status label and hide the button with INVISIBLE, which keeps its
		// space so the row does not shift; "0" shows the button. Any other value matches no
		// branch, so text and visibility stay as the reused view last had them.
		if(noticeInboxBean.getIsAccept().equals("1")){
            viewHolder.add_message.setText("已同意");
            viewHolder.add_message.setVisibility(View.VISIBLE);
            viewHolder.btnOpreateTextview.setVisibility(View.INVISIBLE);
		}else if(noticeInboxBean.getIsAccept().equals("2")){
            viewHolder.add_message.setText("已拒绝");
            viewHolder.add_message.setVisibility(View.VISIBLE);
            viewHolder.btnOpreateTextview.setVisibility(View.INVISIBLE);
		}else if(noticeInboxBean.getIsAccept().equals("0")){
            viewHolder.btnOpreateTextview.setText("同意");
            viewHolder.btnOpreateTextview.setVisibility(View.VISIBLE);
            viewHolder.add_message.setVisibility(View.INVISIBLE);
		}
		viewHolder.nameTextview.setText(noticeInboxBean.getSendRealName());
        viewHolder.tipTv.setText(noticeInboxBean.getContent());
        // Replaced on every bind so the callback receives this row's bean rather than the bean of
        // whichever row the view showed before.
        viewHolder.btnOpreateTextview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(buttonCallback != null)
                    buttonCallback.onclick(noticeInboxBean);
            }
        });
        return convertView;
    }
    /**
     * Implemented by the host to act on a tapped request; the whole NoticeBean is passed, not its
     * position.
     */
    public interface ButtonCallback{
        void onclick(NoticeBean noticeInboxBean);
    }

    private class ViewHolder {
        private TextView nameTextview;
        private CircleImageView headImageView;
        private TextView tipTv;
        private TextView btnOpreateTextview;
        private TextView add_message;
    }
}
