/*
 * Carries one content record: ids, read and favourite flags, text fields, a view count, a date, a
 * source and a user id. It extends the xUtils cache EntityBase and is Serializable, so an instance
 * can go through Java serialization. The accessors only get and set fields.
 */
package com.up360.teacher.android.bean;

import com.lidroid.xutils.cache.entity.EntityBase;
import java.io.Serializable;

public class ParentsSchoolBean extends EntityBase implements Serializable {

	/**
	 * Fixed at 1. If fields change while this stays the same, older serialized copies still load
	 * and simply miss the changed fields.
	 */
	private static final long serialVersionUID = 1L;

	private long contentId;
	private boolean read;
	private String title;
	private String summary;
	private long typeId;
	/**
	 * viewCount is kept as text, so sorting or doing arithmetic on it needs parsing first. A count
	 * of 12 is held as "12".
	 */
	private String viewCount;
	private String image;
	private String tag;
	private boolean favs;
	/**
	 * contentDate is a plain String, so nothing here checks its format or converts it to a date.
	 */
	private String contentDate;
	private String content;
	private String source;
	/**
	 * The field and its accessors spell the name userid. Unlike typeId and contentId it is not a
	 * content key. It reads 0 until set.
	 */
	private long userid;

	public long getContentId() {
		return contentId;
	}

	public void setContentId(long contentId) {
		this.contentId = contentId;
	}

	public boolean isRead() {
		return read;
	}

	public void setRead(boolean read) {
		this.read = read;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public long getTypeId() {
		return typeId;
	}

	public void setTypeId(long typeId) {
		this.typeId = typeId;
	}

	public String getViewCount() {
		return viewCount;
	}

	public void setViewCount(String viewCount) {
		this.viewCount = viewCount;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public boolean isFavs() {
		return favs;
	}

	public void setFavs(boolean favs) {
		this.favs = favs;
	}

	public String getContentDate() {
		return contentDate;
	}

	public void setContentDate(String contentDate) {
		this.contentDate = contentDate;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public long getUserid() {
		return userid;
	}

	public void setUserid(long userid) {
		this.userid = userid;
	}
}
