/*
 * Holds one book with its pages, words, questions and topics, plus a nested PictureBookPageBean
 * for each page. Both classes are Serializable with serialVersionUID 1. For Java serialization of
 * a whole book to work, every type held in the lists (WordBean, ExerciseBean, TopicBean) must be
 * Serializable too; otherwise writing the book throws NotSerializableException. TopicBean is
 * Serializable. Values such as vocabularyNum, grade and term are kept as strings here.
 */
package com.up360.teacher.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class PictureBookBean implements Serializable {

	/**
	 * Fixed at 1 so serialized books keep loading after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * bookPages is null until set. The accessors store and return the list as given, with no copy
	 * or reorder.
	 */
	private ArrayList<PictureBookPageBean> bookPages;
	private String screenType;
	private ArrayList<WordBean> bookWords;
	private ArrayList<ExerciseBean> bookQuestions;
	/**
	 * usedInOtherHw is a String. BookBean in PictureBookListBean also holds it as a String.
	 */
	private String usedInOtherHw;
	private String image;
	/**
	 * vocabularyNum is a String here, while PictureBookListBean.BookBean holds it as an int. Code
	 * moving a value between the two must convert it, for example parse "120" into 120.
	 */
	private String vocabularyNum;
	private String grade;
	private String term;
	private String bookName;
	/**
	 * topics holds TopicBean items, which are Serializable, so they do not block serializing the
	 * book.
	 */
	private ArrayList<TopicBean> topics;
	/**
	 * bookId is a long and matches the long bookId in BookBean and ReadContentBean.
	 */
	private long bookId;

	public ArrayList<PictureBookPageBean> getBookPages() {
		return bookPages;
	}

	public void setBookPages(ArrayList<PictureBookPageBean> bookPages) {
		this.bookPages = bookPages;
	}

	public String getScreenType() {
		return screenType;
	}

	public void setScreenType(String screenType) {
		this.screenType = screenType;
	}

	public ArrayList<WordBean> getBookWords() {
		return bookWords;
	}

	public void setBookWords(ArrayList<WordBean> bookWords) {
		this.bookWords = bookWords;
	}

	public ArrayList<ExerciseBean> getBookQuestions() {
		return bookQuestions;
	}

	public void setBookQuestions(ArrayList<ExerciseBean> bookQuestions) {
		this.bookQuestions = bookQuestions;
	}

	public String getUsedInOtherHw() {
		return usedInOtherHw;
	}

	public void setUsedInOtherHw(String usedInOtherHw) {
		this.usedInOtherHw = usedInOtherHw;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getVocabularyNum() {
		return vocabularyNum;
	}

	public void setVocabularyNum(String vocabularyNum) {
		this.vocabularyNum = vocabularyNum;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getTerm() {
		return term;
	}

	public void setTerm(String term) {
		this.term = term;
	}

	public String getBookName() {
		return bookName;
	}

	public void setBookName(String bookName) {
		this.bookName = bookName;
	}

	public ArrayList<TopicBean> getTopics() {
		return topics;
	}

	public void setTopics(ArrayList<TopicBean> topics) {
		this.topics = topics;
	}

	public long getBookId() {
		return bookId;
	}

	public void setBookId(long bookId) {
		this.bookId = bookId;
	}

	/**
	 * Describes one page: image and audio locations with their md5 path and name fields, page
	 * text, an explanation, and int sizes for the image and the audio. Because it is static, it
	 * can be created without a PictureBookBean instance.
	 */
	public static class PictureBookPageBean implements Serializable {

		/**
		 * Has its own serialVersionUID, separate from the outer class.
		 */
		private static final long serialVersionUID = 1L;

		private String md5AudioPath;
		private String audio;
		private String md5ImagePath;
		private String image;
		private String text;
		private String explanation;
		/**
		 * imageSize is an int and reads 0 until set. A value above Integer.MAX_VALUE cannot be
		 * held.
		 */
		private int imageSize;
		private String md5ImageName;
		/**
		 * audioSize is an int like imageSize, with the same 0 default and range limit.
		 */
		private int audioSize;
		private String md5AudioName;

		public String getMd5AudioPath() {
			return md5AudioPath;
		}

		public void setMd5AudioPath(String md5AudioPath) {
			this.md5AudioPath = md5AudioPath;
		}

		public String getAudio() {
			return audio;
		}

		public void setAudio(String audio) {
			this.audio = audio;
		}

		public String getMd5ImagePath() {
			return md5ImagePath;
		}

		public void setMd5ImagePath(String md5ImagePath) {
			this.md5ImagePath = md5ImagePath;
		}

		public String getImage() {
			return image;
		}

		public void setImage(String image) {
			this.image = image;
		}

		public String getText() {
			return text;
		}

		public void setText(String text) {
			this.text = text;
		}

		public String getExplanation() {
			return explanation;
		}

		public void setExplanation(String explanation) {
			this.explanation = explanation;
		}

		public int getImageSize() {
			return imageSize;
		}

		public void setImageSize(int imageSize) {
			this.imageSize = imageSize;
		}

		public String getMd5ImageName() {
			return md5ImageName;
		}

		public void setMd5ImageName(String md5ImageName) {
			this.md5ImageName = md5ImageName;
		}

		public int getAudioSize() {
			return audioSize;
		}

		public void setAudioSize(int audioSize) {
			this.audioSize = audioSize;
		}

		public String getMd5AudioName() {
			return md5AudioName;
		}

		public void setMd5AudioName(String md5AudioName) {
			this.md5AudioName = md5AudioName;
		}
	}
}
