/*
 * Holds one micro-lecture's metadata as a serializable record: id, name, unit and lesson names,
 * video URL and duration, intro text, image, and an int usedInOtherHw.
 */
package com.up360.teacher.android.bean;

import java.io.Serializable;

public class MicrolectureLessonBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * A long id that reads as 0 when unset.
	 */
	private long microlectureId;
	private String microlectureName;
	private String unitName;
	private String lessonName;
	/**
	 * Held as an int with no unit stated here; an unset duration reads as 0.
	 */
	private int videoDuration;
	private String videoUrl;
	private String intro;
	private String image;
	/**
	 * An int rather than a boolean, so callers test it against numbers; it reads as 0 until set.
	 */
	private int usedInOtherHw;

	public long getMicrolectureId() {
		return microlectureId;
	}

	public void setMicrolectureId(long microlectureId) {
		this.microlectureId = microlectureId;
	}

	public String getMicrolectureName() {
		return microlectureName;
	}

	public void setMicrolectureName(String microlectureName) {
		this.microlectureName = microlectureName;
	}

	public String getUnitName() {
		return unitName;
	}

	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}

	public String getLessonName() {
		return lessonName;
	}

	public void setLessonName(String lessonName) {
		this.lessonName = lessonName;
	}

	public int getVideoDuration() {
		return videoDuration;
	}

	public void setVideoDuration(int videoDuration) {
		this.videoDuration = videoDuration;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public int getUsedInOtherHw() {
		return usedInOtherHw;
	}

	public void setUsedInOtherHw(int usedInOtherHw) {
		this.usedInOtherHw = usedInOtherHw;
	}
}
