/*
 * Shows the replies of a Umeng feedback Conversation as a chat. Replies of type "dev_reply" use
 * the received-message layout and all others use the sent-message layout. getItemViewType and
 * getViewTypeCount report two row kinds, so the ListView hands back a convertView built from the
 * layout matching the reply. Count and items are read live from the conversation's reply list on
 * every call. The user's avatar is read once, in the constructor, from the "userInfo" JSON in
 * shared preferences.
 */
package com.up360.teacher.android.activity.adapter;

import android.content.Context;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.BitmapUtils;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.Reply;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.view.CircleImageView;
import com.up360.teacher.android.bean.UserInfoBeans;
import com.up360.teacher.android.utils.SmileUtils;

/**
 *问题反馈的回话adapter
 */
public class FeedBackMessageAdapter extends BaseAdapter {

    /**
     * The ListView requires view type ids from 0 to VIEW_TYPE_COUNT - 1, which these two constants
     * satisfy.
     */
    private final int VIEW_TYPE_COUNT = 2;
    private final int VIEW_TYPE_USER = 0;
    private final int VIEW_TYPE_DEV = 1;
    private Context context;
    private LayoutInflater inflater;
    private Conversation feedbackConversation;
    private BitmapUtils bitmapUtils;
    /**
     * A second loader so the user's own avatar falls back to img_default instead of the annex
     * image.
     */
    private BitmapUtils mineBitmapUtils;
    private String avatar="";

    public FeedBackMessageAdapter(Context context, Conversation mfeeBackConversation) {
        this.context = context;
        this.feedbackConversation = mfeeBackConversation;
        inflater = LayoutInflater.from(context);
        bitmapUtils = new BitmapUtils(context);
        bitmapUtils.configDefaultLoadingImage(R.drawable.img_a_annex_default);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.img_a_annex_default);
        mineBitmapUtils = new BitmapUtils(context);
        mineBitmapUtils.configDefaultLoadingImage(R.drawable.img_default);
        mineBitmapUtils.configDefaultLoadFailedImage(R.drawable.img_default);
        // The context must be a BaseActivity, and the stored "userInfo" must parse to a non-null
        // bean, or getAvatar fails here.
        UserInfoBeans userInfoBeans = JSON.parseObject(((BaseActivity)context).sharedPreferencesUtils.getStringValues("userInfo"), UserInfoBeans.class);
        avatar = userInfoBeans.getAvatar();
    }

    @Override
    public int getCount() {
        return feedbackConversation.getReplyList().size();
    }

    @Override
    public Object getItem(int i) {
        return feedbackConversation.getReplyList().get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * 根据消息的来源判断是用户的消息还是开发者回复的消息
     * @param position
     * @return
     */
    @Override
    public int getItemViewType(int position) {
        // Only the exact type "dev_reply" counts as a developer message; any other type, including
        // null, is treated as the user's.
        return "dev_reply".equals(feedbackConversation.getReplyList().get(position).type)? VIEW_TYPE_DEV : VIEW_TYPE_USER;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        final Reply reply = feedbackConversation.getReplyList().get(position);
        ViewHolder viewHolder;
        if(convertView == null) {
            viewHolder = new ViewHolder();
            if ("dev_reply".equals(reply.type)) {
                convertView = inflater.inflate(R.layout.row_received_message, null);
            } else {
                convertView = inflater.inflate(R.layout.row_sent_message, null);
            }
            // The progress bar and user id views may be absent from one of the two layouts, so
            // each is null-checked before being hidden.
            viewHolder.progress = (ProgressBar)convertView.findViewById(R.id.pb_sending);
            //问题反馈回复不显示发送进度
            if(viewHolder.progress!=null)viewHolder.progress.setVisibility(View.GONE);
            viewHolder.userHeadCircleImageView = (CircleImageView)convertView.findViewById(R.id.iv_userhead);
            viewHolder.tv_userid = (TextView)convertView.findViewById(R.id.tv_userid);
            if(viewHolder.tv_userid!=null)viewHolder.tv_userid.setVisibility(View.GONE);
            viewHolder.userContentTextView = (TextView)convertView.findViewById(R.id.tv_chatcontent);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }

        //赋值
        if ("dev_reply".equals(reply.type)) {
            // Developer rows use the loader configured with the annex default image; user rows
            // load the stored avatar.
            bitmapUtils.display(viewHolder.userHeadCircleImageView, "");
        } else {
            mineBitmapUtils.display(viewHolder.userHeadCircleImageView, avatar);
        }
        // SmileUtils.getSmiledText turns the reply text into a Spannable. Setting it as SPANNABLE
        // keeps its spans on the TextView.
        Spannable span = SmileUtils.getSmiledText(context, reply.content);
        viewHolder.userContentTextView.setText(span, TextView.BufferType.SPANNABLE);
        return convertView;
    }

    private class ViewHolder {
        private ProgressBar progress;
        private TextView userContentTextView;
        private CircleImageView userHeadCircleImageView;
        private TextView tv_userid;
    }
}
