/*
 * Serializable record for one audio item. It holds a local path, a relative and a full URL, a file
 * name, two integer lengths, text content with a coloured CharSequence form, and a score list kept
 * as a string. Only getters and setters; nothing is derived here.
 */
package com.up360.teacher.android.bean;

import java.io.Serializable;

public class AudioBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String fileIndex;
	private String audioMd5LocalName;
	private String audioPath;
	private String url;
	/**
	 * length and audioLength are separate ints; no method here links or converts them.
	 */
	private int length;
	private int audioLength;
	private String fullUrl;
	private String content;
	private String scoreList;
	/**
	 * Serializing the bean works only if this is null or a Serializable value such as a String. A
	 * styled CharSequence that is not Serializable makes writeObject throw.
	 */
	private CharSequence colouredContent;
	private String fileName;

	public String getFileIndex() {
		return fileIndex;
	}

	public void setFileIndex(String fileIndex) {
		this.fileIndex = fileIndex;
	}

	public String getAudioMd5LocalName() {
		return audioMd5LocalName;
	}

	public void setAudioMd5LocalName(String audioMd5LocalName) {
		this.audioMd5LocalName = audioMd5LocalName;
	}

	public String getAudioPath() {
		return audioPath;
	}

	public void setAudioPath(String audioPath) {
		this.audioPath = audioPath;
	}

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

	public int getAudioLength() {
		return audioLength;
	}

	public void setAudioLength(int audioLength) {
		this.audioLength = audioLength;
	}

	public String getFullUrl() {
		return fullUrl;
	}

	public void setFullUrl(String fullUrl) {
		this.fullUrl = fullUrl;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getScoreList() {
		return scoreList;
	}

	public void setScoreList(String scoreList) {
		this.scoreList = scoreList;
	}

	public CharSequence getColouredContent() {
		return colouredContent;
	}

	public void setColouredContent(CharSequence colouredContent) {
		this.colouredContent = colouredContent;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
}
