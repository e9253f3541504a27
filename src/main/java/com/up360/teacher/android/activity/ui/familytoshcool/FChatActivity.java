/*
 * Opens one conversation named by the serialized "chatMessageBean" extra, lists its stored
 * messages as plain text lines, and sends typed text to the same target. toChatId is picked once
 * in initData. It is both the receipt of outgoing messages and the key for looking up the
 * conversation, so sending and listing always address the same chat. After every send, whether it
 * succeeds or fails, the list is rebuilt on the UI thread from the SDK's stored history, which is
 * how a failed message gets its mark. The static isUpdate flag lets another screen ask for one
 * rebuild when this page resumes.
 */
package com.up360.teacher.android.activity.ui.familytoshcool;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.bean.ChatMessageBean;

import java.util.ArrayList;

/**
 * 聊天页：单聊（chatType 1，对方 userId）或群聊（chatType 2，环信群 id）。
 * 发出的消息带上会话列表读取的扩展属性（toConversavtionName、toAvatar、groupId、groupName、classInfo）。
 */
public class FChatActivity extends BaseActivity {

    /** 群资料（群名等）改过后置为 true，回到本页时重新显示。 */
    public static boolean isUpdate = false;

    /**
     * Required: initData reads it without a null check, so the activity must be started with the
     * chatMessageBean extra.
     */
    private ChatMessageBean chatMessageBean;
    private String toChatId;
    private ListView messageListView;
    private EditText inputEdit;
    private Button sendButton;
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_f_chat);
        init();
    }

    @Override
    protected void loadViewLayout() {
        messageListView = (ListView) findViewById(R.id.f_chat_message_list);
        inputEdit = (EditText) findViewById(R.id.f_chat_input_edit);
        sendButton = (Button) findViewById(R.id.f_chat_send_btn);
        // The adapter must exist before initData calls refreshMessages, so this method has to run
        // first.
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        messageListView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        chatMessageBean = (ChatMessageBean) getIntent().getExtras().getSerializable("chatMessageBean");
        // Group chats are addressed by group id, all other chat types by the peer's user id.
        toChatId = chatMessageBean.getChatType() == 2 ? chatMessageBean.getGroupId() : chatMessageBean.getUserId();
        setTitleText(chatMessageBean.getConversationName());
        refreshMessages();
    }

    @Override
    protected void setListener() {
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText(inputEdit.getText().toString().trim());
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared before refreshing, so one update request causes exactly one rebuild.
        if (isUpdate) {
            isUpdate = false;
            refreshMessages();
        }
    }

    private void sendText(String text) {
        // Input that is empty after trimming is dropped, and the field is not cleared.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        message.addBody(new TextMessageBody(text));
        message.setReceipt(toChatId);
        if (chatMessageBean.getChatType() == 2) {
            message.setChatType(EMMessage.ChatType.GroupChat);
            message.setAttribute("groupId", toChatId);
            message.setAttribute("groupName", chatMessageBean.getConversationName());
        } else {
            message.setAttribute("toConversavtionName", chatMessageBean.getToConversavtionName());
            message.setAttribute("toAvatar", chatMessageBean.getToAvatar());
        }
        // classInfo is sent as a fastjson string and left out entirely when absent.
        if (chatMessageBean.getClassInfo() != null) {
            message.setAttribute("classInfo", JSON.toJSONString(chatMessageBean.getClassInfo()));
        }
        // The field is cleared before the send outcome is known, so a failed text is not put back
        // for editing.
        inputEdit.setText("");
        EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
            @Override
            public void onSuccess() {
                refreshOnUi();
            }

            @Override
            public void onError(int code, String error) {
                // Failures also refresh, so the stored message reappears with the failure suffix.
                refreshOnUi();
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    private void refreshOnUi() {
        // The SDK callbacks are not assumed to arrive on the main thread, so adapter changes are
        // posted there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshMessages();
            }
        });
    }

    /** 显示本会话的消息，发送失败的标"发送失败"。 */
    private void refreshMessages() {
        // The list is rebuilt from the full stored history each time rather than appended to, so
        // repeated refreshes never duplicate lines; with no conversation yet it stays empty.
        adapter.clear();
        EMConversation conversation = EMChatManager.getInstance().getAllConversations().get(toChatId);
        if (conversation != null) {
            for (EMMessage message : conversation.getAllMessages()) {
                // Non-text messages still take a row, shown as an empty line.
                String line = message.getBody() instanceof TextMessageBody ? ((TextMessageBody) message.getBody()).getMessage() : "";
                if (message.status == EMMessage.Status.FAIL) {
                    line += "（发送失败）";
                }
                adapter.add(line);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // This page handles no handler messages.
        return false;
    }
}
