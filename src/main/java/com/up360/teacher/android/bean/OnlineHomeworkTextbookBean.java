/*
 * Describes one textbook entry: id, name, term, image and a selected flag.
 */
package com.up360.teacher.android.bean;

import java.io.Serializable;

public class OnlineHomeworkTextbookBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private long bookId;
	private String name;
	private String term;
	private String image;
	/**
	 * Defaults to false and changes only through its setter; nothing here keeps just one book
	 * flagged at a time.
	 */
	private boolean selectedFlag;

	public long getBookId() {
		return bookId;
	}

	public void setBookId(long bookId) {
		this.bookId = bookId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTerm() {
		return term;
	}

	public void setTerm(String term) {
		this.term = term;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public boolean isSelectedFlag() {
		return selectedFlag;
	}

	public void setSelectedFlag(boolean selectedFlag) {
		this.selectedFlag = selectedFlag;
	}
}
