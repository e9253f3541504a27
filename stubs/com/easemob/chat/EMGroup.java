// Stand-in for the EaseMob chat SDK 2.x (not served): a chat group known by its id.
package com.easemob.chat;

public class EMGroup {
    private final String username;
    private String groupName;

    public EMGroup(String groupId) {
        this.username = groupId;
    }

    public String getUsername() {
        return username;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
