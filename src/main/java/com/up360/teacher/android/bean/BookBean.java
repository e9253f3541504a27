/*
 * Holds a textbook's numeric id, name, grade and term, the last three as strings, with getters and
 * setters. This class is not Serializable.
 */
package com.up360.teacher.android.bean;

public class BookBean {

	private String bookGrade;
	/**
	 * Defaults to 0 when never set.
	 */
	private long bookId;
	private String bookTerm;
	private String bookName;

	public String getBookGrade() {
		return bookGrade;
	}

	public void setBookGrade(String bookGrade) {
		this.bookGrade = bookGrade;
	}

	public long getBookId() {
		return bookId;
	}

	public void setBookId(long bookId) {
		this.bookId = bookId;
	}

	public String getBookTerm() {
		return bookTerm;
	}

	public void setBookTerm(String bookTerm) {
		this.bookTerm = bookTerm;
	}

	public String getBookName() {
		return bookName;
	}

	public void setBookName(String bookName) {
		this.bookName = bookName;
	}
}
