/*
 * Describes one image or file item by URLs, local paths, ids, name, MIME type and length. It is
 * Serializable with serialVersionUID 1. The accessors only store and return fields.
 */
package com.up360.teacher.android.bean;

import java.io.Serializable;

public class PictureBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String url;
	/**
	 * imagePath is public, so callers can change it directly as well as through setImagePath. Both
	 * routes write the same field.
	 */
	public String imagePath;
	private String urlThumb;
	/**
	 * attachId is a long and reads 0 until set.
	 */
	private long attachId;
	/**
	 * isSelected is public and has a setter but no getter, so code reads it as a field. It
	 * defaults to false.
	 */
	public boolean isSelected;
	private String fileIndex;
	private String imagePathMd5;
	private String abbrImgPath;
	private String fullUrl;
	/**
	 * discId is a String, the same type that RespScSearchListBean uses for its discId.
	 */
	private String discId;
	private String filePath;
	private String mimeType;
	private String name;
	/**
	 * length is a long, so values beyond the int range fit. This class states no unit for it.
	 */
	private long length;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getUrlThumb() {
		return urlThumb;
	}

	public void setUrlThumb(String urlThumb) {
		this.urlThumb = urlThumb;
	}

	public long getAttachId() {
		return attachId;
	}

	public void setAttachId(long attachId) {
		this.attachId = attachId;
	}

	public String getFileIndex() {
		return fileIndex;
	}

	public void setFileIndex(String fileIndex) {
		this.fileIndex = fileIndex;
	}

	public String getImagePathMd5() {
		return imagePathMd5;
	}

	public void setImagePathMd5(String imagePathMd5) {
		this.imagePathMd5 = imagePathMd5;
	}

	public String getAbbrImgPath() {
		return abbrImgPath;
	}

	public void setAbbrImgPath(String abbrImgPath) {
		this.abbrImgPath = abbrImgPath;
	}

	public String getFullUrl() {
		return fullUrl;
	}

	public void setFullUrl(String fullUrl) {
		this.fullUrl = fullUrl;
	}

	public String getDiscId() {
		return discId;
	}

	public void setDiscId(String discId) {
		this.discId = discId;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getMimeType() {
		return mimeType;
	}

	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getLength() {
		return length;
	}

	public void setLength(long length) {
		this.length = length;
	}

	/**
	 * Writes the public isSelected field. Reading it back means accessing the field itself.
	 */
	public void setSelected(boolean selected) {
		isSelected = selected;
	}
}
