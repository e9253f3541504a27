package com.up360.teacher.android.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
import com.lidroid.xutils.BitmapUtils;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.interfaces.IGroupInfoView;
import com.up360.teacher.android.activity.view.MyGroupLayout;
import com.up360.teacher.android.bean.ClassBean;
import com.up360.teacher.android.bean.GroupBean;
import com.up360.teacher.android.bean.MyConversation;
import com.up360.teacher.android.presenter.GroupInfoPresenterImpl;
import com.up360.teacher.android.presenter.interfaces.IGroupInfoPresenter;
import com.up360.teacher.android.utils.SmileUtils;
import com.up360.teacher.android.utils.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * Shows a conversation list that mixes EMConversation and MyConversation items. Any other item
 * type gets a row where only the submit click is bound.
 */
public class HAllNoticeAdapter extends BaseAdapter {

    private final List<Object> mList = new LinkedList<>();
    private float desity;
    private OnSubmitClickListener onSubmitClickListener;

    private ArrayList<ClassBean> classBeans;
    private ArrayList<GroupBean> groupBeans=new ArrayList<>();
    private IGroupInfoPresenter groupInfoPresenter;
    public BitmapUtils bitmapUtils;

    public LayoutInflater inflater;
    public Context context;
    /**
     * The presenter delivers the group list through this callback. The cast requires it to pass an
     * ArrayList. Until the list arrives, groupBeans is empty, so isClassGroup returns false and
     * every group row shows the MyGroupLayout pictures.
     */
    private IGroupInfoView iGroupInfoView=new IGroupInfoView() {
        @Override
        public void setGroupListInfo(List<GroupBean> groupList) {
            groupBeans= (ArrayList<GroupBean>) groupList;
        }
    };

    /**
     * 获取消息的摘要文字
     */
    public static String getMessageDigest(EMMessage message, Context context) {
        String digest = "";
        switch (message.getType()) {
            case LOCATION:// 位置消息
                if (message.direct == EMMessage.Direct.RECEIVE) {
                    digest = getStrng(context, R.string.location_recv);
                    digest = String.format(digest, message.getFrom());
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
                // Text messages carrying "is_voice_call" = true get the voice-call label put in
                // front of their text.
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
            default:
                System.err.println("error, unknow type");
                return "";
        }

        return digest;
    }

    /**
     * The group list request starts here, so group info loads once per adapter, after
     * construction.
     */
    public HAllNoticeAdapter(Context con) {
        this.bitmapUtils = new BitmapUtils(con);
        bitmapUtils.configDefaultLoadingImage(    R.drawable.img_default);        //默认背景图片
        bitmapUtils.configDefaultLoadFailedImage( R.drawable.img_default);        //加载失败图片
        inflater = LayoutInflater.from(con);
        context = con;
        groupInfoPresenter = new GroupInfoPresenterImpl(context, iGroupInfoView);
        groupInfoPresenter.getGroupListInfo(false);
    }

    /**
     * 清空数据并且刷新
     */
    public void clearTo(List<Object> list) {
        if (list != null) {
            mList.clear();
            notifyDataSetChanged();
            mList.addAll(list);
            notifyDataSetChanged();
        }
    }


    @Override
    public Object getItem(int position) {
        // Positions past the end return null instead of throwing. getExView then binds only the
        // submit click for that row.
        return position > mList.size() - 1 ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int count = getCount();
        return getExView(position, convertView, parent);
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is its own view type, so its row view is never recycled into other rows, and
        // other rows are never recycled into it.
        return position == 0 ? 0 : 1;
    }

    public static String getStrng(Context context, int resId) {
        return context.getResources().getString(resId);
    }

    protected View getExView(final int position, View convertView, ViewGroup parent){
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_listview_delable_notice, parent, false);
        }
        // The holder is read from the tag, not only in the inflate branch, so a recycled view
        // without a tag still gets a holder.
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
            holder.myGroupLayout = (MyGroupLayout) convertView.findViewById(R.id.myGroupLayout);
            holder.submitLayout = (RelativeLayout) convertView.findViewById(R.id.item_submit_layout);
            convertView.setTag(holder);
        }
        // 复用的item也要绑定当前位置
        holder.submitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setOnSubmitClickListener must have been called before the first click. The
                // listener receives the adapter position.
                onSubmitClickListener.onSubmitClick(position);
            }
        });

        Object object = getItem(position);
        if (object instanceof EMConversation) {
            final EMConversation emConversation = (EMConversation) object;
            final String username = emConversation.getUserName();
            EMMessage emMessage = emConversation.getLastMessage();
            if (emConversation.getIsGroup()) {
                // For groups, the last message must be non-null. Its attributes supply the group
                // id, name and pictures, and each falls back to the conversation user name.
                if (isClassGroup(emMessage.getStringAttribute("groupId", username))) {
                    holder.myGroupLayout.setVisibility(View.GONE);
                    holder.message_icon_image.setVisibility(View.VISIBLE);
                    bitmapUtils.display(holder.message_icon_image, getClassGroupAvatar(emMessage.getStringAttribute("groupId", username)));
                } else {
                    holder.myGroupLayout.setVisibility(View.VISIBLE);
                    holder.message_icon_image.setVisibility(View.GONE);
                    try {
                        List<String> picsList=getGroupImage(emMessage);
                        holder.myGroupLayout.setPics(picsList);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                // Names longer than 8 characters are cut to 8 and "..." is added. For example, a
                // 10-character name shows its first 8 characters plus three dots.
                if(emMessage.getStringAttribute("groupName",username).length()>8){
                    holder.name.setText(emMessage.getStringAttribute("groupName",username).substring(0,8)+"...");
                }else {
                    holder.name.setText(emMessage.getStringAttribute("groupName",username));
                }
            } else {
                holder.myGroupLayout.setVisibility(View.GONE);
                holder.message_icon_image.setVisibility(View.VISIBLE);
                // In single chats the name and avatar come from the other side: the "from"
                // attributes for received messages and the "to" attributes for sent ones.
                if (emMessage != null) {
                    if (emMessage.direct == EMMessage.Direct.RECEIVE) {
                        holder.name.setText(emMessage.getStringAttribute("fromConversavtionName", username));
                        bitmapUtils.display(holder.message_icon_image, emMessage.getStringAttribute("fromAvatar", "http://123"));
                    } else {
                        holder.name.setText(emMessage.getStringAttribute("toConversavtionName", username));
                        bitmapUtils.display(holder.message_icon_image, emMessage.getStringAttribute("toAvatar", "http://123"));
                    }
                }
            }

            // 显示与此用户的消息未读数
            Utils.showMsgNum(holder.unreadLabel,emConversation.getUnreadMsgCount(),desity);

            // Message text, time and failure marker are only set when the conversation has at
            // least one message.
            if (emConversation.getMsgCount() != 0) {
                // 把最后一条消息的内容作为item的message内容
                EMMessage lastMessage = emConversation.getLastMessage();
                holder.message.setText(SmileUtils.getSmiledText(context, getMessageDigest(lastMessage, (context))), TextView.BufferType.SPANNABLE);
                holder.time.setText(DateUtils.getTimestampString(new Date(lastMessage.getMsgTime())));
                // The failure marker shows only for a sent message whose status is FAIL. Received
                // messages never show it.
                if (lastMessage.direct == EMMessage.Direct.SEND && lastMessage.status == EMMessage.Status.FAIL) {
                    holder.msgState.setVisibility(View.VISIBLE);
                } else {
                    holder.msgState.setVisibility(View.GONE);
                }
            }

        } else if (object instanceof MyConversation) {
            MyConversation myConversation = (MyConversation) object;
            // 显示与此用户的消息未读数
            Utils.showMsgNum(holder.unreadLabel,myConversation.getUnReadNum(),desity);

            holder.name.setText(myConversation.getName());
            holder.time.setText(DateUtils.getTimestampString(new Date(myConversation.getLastTime())));
            holder.myGroupLayout.setVisibility(View.GONE);
            holder.message_icon_image.setVisibility(View.VISIBLE);
            holder.message_icon_image.setImageResource(myConversation.getAvatar());
            holder.message.setText(myConversation.getMessage());
            holder.msgState.setVisibility(View.GONE);
        }

        return convertView;
    }

    private List<String> getGroupImage(EMMessage message){
        List<String> picsList=new ArrayList<>();
        try{
            picsList= JSON.parseObject(message.getStringAttribute("groupPic", ""), new TypeReference<List<String>>(){});
        } catch (Exception e) {
            picsList=new ArrayList<>();
        }
        if(picsList==null){
            picsList=new ArrayList<>();
        }

        while(picsList.size()<3){
            picsList.add("http://123");
        }
        return picsList;
    }

    public float getDesity() {
        return desity;
    }

    public void setDesity(float desity) {
        this.desity = desity;
    }

    private static class ViewHolder {
        RelativeLayout list_item_layout;
        TextView name;
        TextView unreadLabel;
        TextView message;
        TextView time;
        ImageView message_icon_image;
        View msgState;
        MyGroupLayout myGroupLayout;
        private RelativeLayout submitLayout;
    }

    @Override
    public int getCount() {
        return mList.size();
    }



    public void setOnSubmitClickListener(OnSubmitClickListener onSubmitClickListener) {
        this.onSubmitClickListener = onSubmitClickListener;
    }

    public void setClassBeans(ArrayList<ClassBean> classBeans) {
        this.classBeans = classBeans;
    }

    /**
     * True only when a loaded group has this Hx group id and group type "1". A group with a null
     * id or type throws here.
     */
    private boolean isClassGroup(String groupId){
        for(int i=0;i<groupBeans.size();i++){
            if(groupBeans.get(i).getHxGroupId().equals(groupId)&&groupBeans.get(i).getGroupType().equals("1")){
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the avatar of the last matching class bean. Returns an empty string when classBeans
     * is not set or no id matches.
     */
    private String getClassGroupAvatar(String groupId){
        String avatar="";
        if(classBeans!=null){
            for(int i=0;i<classBeans.size();i++){
                if(classBeans.get(i).getHxGroupId().equals(groupId)){
                    avatar=classBeans.get(i).getAvatar();
                }
            }
            return avatar;
        }else {
            return avatar;
        }

    }

    public interface OnSubmitClickListener{
        void onSubmitClick(int index);
    }
}
