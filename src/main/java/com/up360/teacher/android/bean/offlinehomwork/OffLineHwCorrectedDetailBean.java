/*
 * Holds a graded offline homework submission: the completion time and id, and the teacher's
 * comment, score id, audio and audio length. It also holds four lists for the student's audio,
 * answered questions, images and videos. Each list element is its own nested type. Only
 * AudioListBean is Serializable, so only audio items can be put into an Intent or Bundle as they
 * are.
 */
package com.up360.teacher.android.bean.offlinehomwork;

import java.io.Serializable;
import java.util.ArrayList;

public class OffLineHwCorrectedDetailBean {

	/**
	 * Kept as the string received, not parsed into a date.
	 */
	private String completeTime;
	private String teacherScoreContent;
	private int teacherScoreId;
	private String teacherAudio;
	/**
	 * Length as an int whose unit is not fixed by this class; it stays 0 when never set.
	 */
	private int teacherAudioLength;
	/**
	 * Each of the four lists is null until set, not empty, so check before iterating.
	 */
	private ArrayList<AudioListBean> audioList;
	private ArrayList<QuestionListBean> questionList;
	private ArrayList<ImageListBean> imageList;
	private ArrayList<VideoListBean> videoList;
	/**
	 * A long id; 0 until set.
	 */
	private long completeId;

	public String getCompleteTime() {
		return completeTime;
	}

	public void setCompleteTime(String completeTime) {
		this.completeTime = completeTime;
	}

	public String getTeacherScoreContent() {
		return teacherScoreContent;
	}

	public void setTeacherScoreContent(String teacherScoreContent) {
		this.teacherScoreContent = teacherScoreContent;
	}

	public int getTeacherScoreId() {
		return teacherScoreId;
	}

	public void setTeacherScoreId(int teacherScoreId) {
		this.teacherScoreId = teacherScoreId;
	}

	public String getTeacherAudio() {
		return teacherAudio;
	}

	public void setTeacherAudio(String teacherAudio) {
		this.teacherAudio = teacherAudio;
	}

	public int getTeacherAudioLength() {
		return teacherAudioLength;
	}

	public void setTeacherAudioLength(int teacherAudioLength) {
		this.teacherAudioLength = teacherAudioLength;
	}

	public ArrayList<AudioListBean> getAudioList() {
		return audioList;
	}

	public void setAudioList(ArrayList<AudioListBean> audioList) {
		this.audioList = audioList;
	}

	public ArrayList<QuestionListBean> getQuestionList() {
		return questionList;
	}

	public void setQuestionList(ArrayList<QuestionListBean> questionList) {
		this.questionList = questionList;
	}

	public ArrayList<ImageListBean> getImageList() {
		return imageList;
	}

	public void setImageList(ArrayList<ImageListBean> imageList) {
		this.imageList = imageList;
	}

	public ArrayList<VideoListBean> getVideoList() {
		return videoList;
	}

	public void setVideoList(ArrayList<VideoListBean> videoList) {
		this.videoList = videoList;
	}

	public long getCompleteId() {
		return completeId;
	}

	public void setCompleteId(long completeId) {
		this.completeId = completeId;
	}

	/**
	 * Serializable audio item with a URL, an int length and a display name.
	 */
	public static class AudioListBean implements Serializable {

		private static final long serialVersionUID = 1L;

		private String url;
		private int length;
		private String name;

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public int getLength() {
			return length;
		}

		public void setLength(int length) {
			this.length = length;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}
	}

	/**
	 * One question name paired with its answer text, both plain strings.
	 */
	public static class QuestionListBean {

		private String questionName;
		private String questionAnswer;

		public String getQuestionName() {
			return questionName;
		}

		public void setQuestionName(String questionName) {
			this.questionName = questionName;
		}

		public String getQuestionAnswer() {
			return questionAnswer;
		}

		public void setQuestionAnswer(String questionAnswer) {
			this.questionAnswer = questionAnswer;
		}
	}

	/**
	 * Image item carrying only a URL.
	 */
	public static class ImageListBean {

		private String url;

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}

	/**
	 * Video item carrying only a URL, built the same way as the image item.
	 */
	public static class VideoListBean {

		private String url;

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}
}
