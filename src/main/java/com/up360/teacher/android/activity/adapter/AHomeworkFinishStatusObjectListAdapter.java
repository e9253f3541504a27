/*
 * Lists users with their homework completion. Only position 0 shows the section header, titled
 * "已完成" or "未完成" from that first user's unfinished count, plus the top chat layout. Every later
 * row hides both. Each row's chat area forwards its position to the OnChatClickListener given to
 * setChatClickListener.
 */
package com.up360.teacher.android.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.bean.HomeworkUserBean;

public class AHomeworkFinishStatusObjectListAdapter extends AdapterBase<HomeworkUserBean> {
    /**
     * Must be set before any chat area is tapped, because the click handler calls it without a
     * null check.
     */
    private OnChatClickListener chatClickListener;

    public AHomeworkFinishStatusObjectListAdapter(Context con) {
        super(con);
    }

    @Override
    protected View getExView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_listview_a_object, null);

            viewHolder.statusLayout = (RelativeLayout) convertView.findViewById(R.id.item_a_object_status_layout);
            viewHolder.statusTextView = (TextView) convertView.findViewById(R.id.item_a_object_status_text);
            viewHolder.nameTextView = (TextView) convertView.findViewById(R.id.item_a_object_name_text);
            viewHolder.finishStatusTextView = (TextView) convertView.findViewById(R.id.item_a_object_finish_status_text);
            viewHolder.chatLayout = (RelativeLayout) convertView.findViewById(R.id.item_a_object_chat_layout);
            viewHolder.chatTopLayout = (RelativeLayout) convertView.findViewById(R.id.item_a_object_chat_top_layout);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        HomeworkUserBean homeworkUserBean = getItem(position);
        // Zero counts as finished. A negative count matches neither branch, so the header and
        // status text keep whatever a recycled row last showed.
        if (homeworkUserBean.getUnfinishedCount() == 0) {
            if (position == 0) {
                viewHolder.statusLayout.setVisibility(View.VISIBLE);
                viewHolder.statusTextView.setVisibility(View.VISIBLE);
                viewHolder.statusTextView.setText("已完成");
                viewHolder.chatTopLayout.setVisibility(View.VISIBLE);
            } else {
                viewHolder.statusLayout.setVisibility(View.GONE);
                viewHolder.statusTextView.setVisibility(View.GONE);
                viewHolder.chatTopLayout.setVisibility(View.GONE);
            }
            viewHolder.finishStatusTextView.setText("已完成");
        }else if(homeworkUserBean.getUnfinishedCount() > 0){
            if (position == 0) {
                viewHolder.statusLayout.setVisibility(View.VISIBLE);
                viewHolder.statusTextView.setVisibility(View.VISIBLE);
                viewHolder.statusTextView.setText("未完成");
                viewHolder.chatTopLayout.setVisibility(View.VISIBLE);
            } else {
                viewHolder.statusLayout.setVisibility(View.GONE);
                viewHolder.statusTextView.setVisibility(View.GONE);
                viewHolder.chatTopLayout.setVisibility(View.GONE);
            }
            // For example, 2 gives "2项作业未完成".
            viewHolder.finishStatusTextView.setText(homeworkUserBean.getUnfinishedCount() + "项作业未完成");
        }
        viewHolder.nameTextView.setText(homeworkUserBean.getRealName());
        // A fresh listener is attached on every bind, so a recycled row reports its current
        // position rather than the one it was first built for.
        viewHolder.chatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chatClickListener.onChatClick(position);
            }
        });

        return convertView;
    }

    class ViewHolder {
        private RelativeLayout statusLayout;
        private TextView statusTextView;
        private TextView nameTextView;
        private TextView finishStatusTextView;
        private RelativeLayout chatLayout;
        private RelativeLayout chatTopLayout;
    }

    /**
     * Receives the position, in this adapter's data, of the row whose chat area was tapped.
     */
    public interface OnChatClickListener{
        public void onChatClick(int position);
    }

    public OnChatClickListener getChatClickListener() {
        return chatClickListener;
    }

    public void setChatClickListener(OnChatClickListener chatClickListener) {
        this.chatClickListener = chatClickListener;
    }
}
