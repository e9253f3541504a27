/*
 * Describes the high-error content of one book: book id, term, grade and name, text fields for the
 * high-error notice, a tree of units, lessons and questions, and a flat list of last-week
 * questions. The tree is built from static nested classes, each a plain holder whose lists are
 * kept by reference and may be null at any level, so walking units, then lessons, then questions
 * needs a null check per level. UnitsBean, LessonsBean and QuestionsBean implement Serializable,
 * while the outer class and LastWeekQuestionsBean do not, so Java serialization can carry a units
 * subtree but not this whole object.
 */
package com.up360.teacher.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class HighFreMisListBean {

	private ArrayList<UnitsBean> units;
	/**
	 * bookId is a primitive long and reads 0 when unset.
	 */
	private long bookId;
	private String bookTerm;
	private String bookGrade;
	private String bookName;
	/**
	 * hasHighError is a string, not a boolean, so callers must compare its text and handle null.
	 */
	private String hasHighError;
	/**
	 * The update-time description is stored as text and never parsed here.
	 */
	private String highErrorUpdateTimeDes;
	private String highErrorDes;
	/**
	 * lastWeekQuestions is a separate list from the unit tree; nothing here links its entries to
	 * the QuestionsBean items.
	 */
	private ArrayList<LastWeekQuestionsBean> lastWeekQuestions;
	private String highErrorTitle;

	public ArrayList<UnitsBean> getUnits() {
		return units;
	}

	public void setUnits(ArrayList<UnitsBean> units) {
		this.units = units;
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

	public String getBookGrade() {
		return bookGrade;
	}

	public void setBookGrade(String bookGrade) {
		this.bookGrade = bookGrade;
	}

	public String getBookName() {
		return bookName;
	}

	public void setBookName(String bookName) {
		this.bookName = bookName;
	}

	public String getHasHighError() {
		return hasHighError;
	}

	public void setHasHighError(String hasHighError) {
		this.hasHighError = hasHighError;
	}

	public String getHighErrorUpdateTimeDes() {
		return highErrorUpdateTimeDes;
	}

	public void setHighErrorUpdateTimeDes(String highErrorUpdateTimeDes) {
		this.highErrorUpdateTimeDes = highErrorUpdateTimeDes;
	}

	public String getHighErrorDes() {
		return highErrorDes;
	}

	public void setHighErrorDes(String highErrorDes) {
		this.highErrorDes = highErrorDes;
	}

	public ArrayList<LastWeekQuestionsBean> getLastWeekQuestions() {
		return lastWeekQuestions;
	}

	public void setLastWeekQuestions(ArrayList<LastWeekQuestionsBean> lastWeekQuestions) {
		this.lastWeekQuestions = lastWeekQuestions;
	}

	public String getHighErrorTitle() {
		return highErrorTitle;
	}

	public void setHighErrorTitle(String highErrorTitle) {
		this.highErrorTitle = highErrorTitle;
	}

	/**
	 * Holds just a wrong rate and a question sub id; it shares those field names with
	 * QuestionsBean but is a distinct, non-serializable type.
	 */
	public static class LastWeekQuestionsBean {

		private float wrongRate;
		private long questionSubId;

		public float getWrongRate() {
			return wrongRate;
		}

		public void setWrongRate(float wrongRate) {
			this.wrongRate = wrongRate;
		}

		public long getQuestionSubId() {
			return questionSubId;
		}

		public void setQuestionSubId(long questionSubId) {
			this.questionSubId = questionSubId;
		}
	}

	/**
	 * A unit with its id, name and list of lessons; as a static nested class it can be created
	 * without an outer instance.
	 */
	public static class UnitsBean implements Serializable {

		/**
		 * Java serialization checks this value on read, so altering it makes earlier serialized
		 * units unreadable.
		 */
		private static final long serialVersionUID = 1L;

		private ArrayList<LessonsBean> lessons;
		private String unitName;
		/**
		 * unitId reads 0 when unset.
		 */
		private long unitId;

		public ArrayList<LessonsBean> getLessons() {
			return lessons;
		}

		public void setLessons(ArrayList<LessonsBean> lessons) {
			this.lessons = lessons;
		}

		public String getUnitName() {
			return unitName;
		}

		public void setUnitName(String unitName) {
			this.unitName = unitName;
		}

		public long getUnitId() {
			return unitId;
		}

		public void setUnitId(long unitId) {
			this.unitId = unitId;
		}

		/**
		 * A lesson with its id, name, question list and a select flag.
		 */
		public static class LessonsBean implements Serializable {

			private static final long serialVersionUID = 1L;

			private ArrayList<QuestionsBean> questions;
			private long lessonId;
			private String lessonName;
			/**
			 * select defaults to false and is independent of any selection state outside this
			 * lesson.
			 */
			private boolean select;

			public ArrayList<QuestionsBean> getQuestions() {
				return questions;
			}

			public void setQuestions(ArrayList<QuestionsBean> questions) {
				this.questions = questions;
			}

			public long getLessonId() {
				return lessonId;
			}

			public void setLessonId(long lessonId) {
				this.lessonId = lessonId;
			}

			public String getLessonName() {
				return lessonName;
			}

			public void setLessonName(String lessonName) {
				this.lessonName = lessonName;
			}

			public boolean isSelect() {
				return select;
			}

			public void setSelect(boolean select) {
				this.select = select;
			}

			/**
			 * One question with ids, an image address, a type string and a wrong rate.
			 */
			public static class QuestionsBean implements Serializable {

				private static final long serialVersionUID = 1L;

				private long questionId;
				private long questionSubId;
				private String questionImgUrl;
				/**
				 * type is free text; no set of allowed values is enforced here.
				 */
				private String type;
				/**
				 * wrongRate is a float with no range check.
				 */
				private float wrongRate;

				public long getQuestionId() {
					return questionId;
				}

				public void setQuestionId(long questionId) {
					this.questionId = questionId;
				}

				public long getQuestionSubId() {
					return questionSubId;
				}

				public void setQuestionSubId(long questionSubId) {
					this.questionSubId = questionSubId;
				}

				public String getQuestionImgUrl() {
					return questionImgUrl;
				}

				public void setQuestionImgUrl(String questionImgUrl) {
					this.questionImgUrl = questionImgUrl;
				}

				public String getType() {
					return type;
				}

				public void setType(String type) {
					this.type = type;
				}

				public float getWrongRate() {
					return wrongRate;
				}

				public void setWrongRate(float wrongRate) {
					this.wrongRate = wrongRate;
				}
			}
		}
	}
}
