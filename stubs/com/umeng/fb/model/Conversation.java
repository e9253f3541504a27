// Stand-in for the old Umeng feedback SDK (not served): a feedback thread. Nothing is synced with
// a feedback server here, so it holds only the replies kept in memory.
package com.umeng.fb.model;

import java.util.ArrayList;
import java.util.List;

public class Conversation {
    private final List<Reply> replyList = new ArrayList<Reply>();

    public List<Reply> getReplyList() {
        return replyList;
    }
}
