/*
 * Holds a list of AudioListBean entries. Each entry has a score, a user name, a selection flag, a
 * completeListId, one audioFile, a list of audioFileListForEnglish strings and a typeName. The
 * outer class is not Serializable while AudioListBean is, so single entries can go through Java
 * serialization but the wrapper cannot.
 */
package com.up360.teacher.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ReportSecVoiceBean {

	private ArrayList<AudioListBean> audioList;

	public ArrayList<AudioListBean> getAudioList() {
		return audioList;
	}

	public void setAudioList(ArrayList<AudioListBean> audioList) {
		this.audioList = audioList;
	}

	/**
	 * Static and Serializable with its own serialVersionUID 1, so an entry can be serialized on
	 * its own.
	 */
	public static class AudioListBean implements Serializable {

		private static final long serialVersionUID = 1L;

		/**
		 * score is a String, so ranking entries by score needs parsing first.
		 */
		private String score;
		private String userName;
		/**
		 * selected defaults to false and changes only through setSelected.
		 */
		private boolean selected;
		private String completeListId;
		/**
		 * A single audioFile and a list of files are both kept. Nothing here keeps them in step,
		 * so either can be set while the other stays null.
		 */
		private ArrayList<String> audioFileListForEnglish;
		private String audioFile;
		private String typeName;

		public String getScore() {
			return score;
		}

		public void setScore(String score) {
			this.score = score;
		}

		public String getUserName() {
			return userName;
		}

		public void setUserName(String userName) {
			this.userName = userName;
		}

		public boolean isSelected() {
			return selected;
		}

		public void setSelected(boolean selected) {
			this.selected = selected;
		}

		public String getCompleteListId() {
			return completeListId;
		}

		public void setCompleteListId(String completeListId) {
			this.completeListId = completeListId;
		}

		public ArrayList<String> getAudioFileListForEnglish() {
			return audioFileListForEnglish;
		}

		public void setAudioFileListForEnglish(ArrayList<String> audioFileListForEnglish) {
			this.audioFileListForEnglish = audioFileListForEnglish;
		}

		public String getAudioFile() {
			return audioFile;
		}

		public void setAudioFile(String audioFile) {
			this.audioFile = audioFile;
		}

		public String getTypeName() {
			return typeName;
		}

		public void setTypeName(String typeName) {
			this.typeName = typeName;
		}
	}
}
