/*
 * Holds one selectable piece of speaking content: its text, an optional role with a role image,
 * and recording data (local audio path, audioMd5Local, score and recording duration). Selection
 * can be set directly or flipped with toggle. All other members are plain accessors with no
 * validation.
 */
package com.up360.teacher.android.bean;

import java.io.Serializable;

public class EnglishSpeakHomeworkContentItemBean implements Serializable {
	
    private static final long serialVersionUID = 1L;
    /**内容表id**/
    private Long contentListId;
    /**文本**/
    private String text;
    /**角色**/
    private String role;
    /**角色图片**/
    private String roleURL;
    /**是否被选择*/
    private boolean isSelected;
    /**音频本地路径**/
    private String audioPath;
    /**
     * Stored and returned exactly as given. Nothing in this class computes it from audioPath or
     * compares the two.
     */
    private String audioMd5Local;
    /**分数**/
    private int score;
    /**录音时长**/
    private int audioDuration;
    
    /**
     * Boxed Long, so it is null until set. Callers that unbox it to a long must check for null
     * first or risk a NullPointerException.
     */
    public Long getContentListId() {
        return contentListId;
    }
    public void setContentListId(Long contentListId) {
        this.contentListId = contentListId;
    }
    public String getText() {
        return text;
    }
    public void setText(String text) {
        this.text = text;
    }
    public String getRole() {
        return role;
    }
    public void setRole(String role) {
        this.role = role;
    }
    public String getRoleURL() {
        return roleURL;
    }
    public void setRoleURL(String roleURL) {
        this.roleURL = roleURL;
    }
    public boolean isSelected() {
        return isSelected;
    }
    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
    /**
     * Inverts the current selection, so two calls in a row restore the starting state: false
     * becomes true, then false again.
     */
    public void toggle(){
        this.isSelected = !isSelected;
    }
    public String getAudioPath() {
        return audioPath;
    }
    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }
    public String getAudioMd5Local() {
        return audioMd5Local;
    }
    public void setAudioMd5Local(String audioMd5Local) {
        this.audioMd5Local = audioMd5Local;
    }
    public int getScore() {
        return score;
    }
    public void setScore(int score) {
        this.score = score;
    }
    public int getAudioDuration() {
        return audioDuration;
    }
    public void setAudioDuration(int audioDuration) {
        this.audioDuration = audioDuration;
    }
    
}
