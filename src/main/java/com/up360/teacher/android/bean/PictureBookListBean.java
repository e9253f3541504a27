/*
 * Holds a list of books in summary form, each a nested BookBean, and a separate list of topics at
 * the outer level. Unlike PictureBookBean, neither class is Serializable, so these objects cannot
 * go through Java serialization as they are.
 */
package com.up360.teacher.android.bean;

import java.util.ArrayList;

public class PictureBookListBean {

	private ArrayList<PictureBookListBean.BookBean> books;
	/**
	 * The outer topics list is separate from each BookBean's own topics. Setting one does not
	 * change the other.
	 */
	private ArrayList<TopicBean> topics;

	public ArrayList<PictureBookListBean.BookBean> getBooks() {
		return books;
	}

	public void setBooks(ArrayList<PictureBookListBean.BookBean> books) {
		this.books = books;
	}

	public ArrayList<TopicBean> getTopics() {
		return topics;
	}

	public void setTopics(ArrayList<TopicBean> topics) {
		this.topics = topics;
	}

	/**
	 * Static, so a BookBean can be built without an outer list. It has no serialVersionUID, since
	 * it is not Serializable.
	 */
	public static class BookBean {

		private ArrayList<TopicBean> topics;
		private String image;
		private String bookName;
		private String usedInOtherHw;
		/**
		 * vocabularyNum is an int that reads 0 until set. PictureBookBean keeps the same value as
		 * a String.
		 */
		private int vocabularyNum;
		private long bookId;

		public ArrayList<TopicBean> getTopics() {
			return topics;
		}

		public void setTopics(ArrayList<TopicBean> topics) {
			this.topics = topics;
		}

		public String getImage() {
			return image;
		}

		public void setImage(String image) {
			this.image = image;
		}

		public String getBookName() {
			return bookName;
		}

		public void setBookName(String bookName) {
			this.bookName = bookName;
		}

		public String getUsedInOtherHw() {
			return usedInOtherHw;
		}

		public void setUsedInOtherHw(String usedInOtherHw) {
			this.usedInOtherHw = usedInOtherHw;
		}

		public int getVocabularyNum() {
			return vocabularyNum;
		}

		public void setVocabularyNum(int vocabularyNum) {
			this.vocabularyNum = vocabularyNum;
		}

		public long getBookId() {
			return bookId;
		}

		public void setBookId(long bookId) {
			this.bookId = bookId;
		}
	}
}
