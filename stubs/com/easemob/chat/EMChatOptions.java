// Stand-in for the EaseMob chat SDK 2.x (not served): notification settings of the chat client,
// kept in memory (no message ever arrives here to be notified about).
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMChatOptions {
    private boolean notificationEnable = true;
    private boolean noticeBySound = true;
    private boolean noticedByVibrate = true;
    private List<String> receiveNotNoifyGroup = new ArrayList<String>();

    public void setNotificationEnable(boolean enable) {
        notificationEnable = enable;
    }

    public void setNoticeBySound(boolean bySound) {
        noticeBySound = bySound;
    }

    public void setNoticedByVibrate(boolean byVibrate) {
        noticedByVibrate = byVibrate;
    }

    public void setReceiveNotNoifyGroup(List<String> groupIds) {
        receiveNotNoifyGroup = groupIds;
    }
}
