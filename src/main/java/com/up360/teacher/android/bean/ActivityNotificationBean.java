/*
 * Holds a pop-up notification record: a user id, a pop id, a server time as text, a day count, a
 * title and a list of PopBean entries. Each entry carries images, button data, links and a
 * frequency. Both classes are Serializable, and the outer one also extends EntityBase.
 */
package com.up360.teacher.android.bean;

import com.lidroid.xutils.cache.entity.EntityBase;
import java.io.Serializable;
import java.util.ArrayList;

public class ActivityNotificationBean extends EntityBase implements Serializable {

	/**
	 * A fixed version id keeps serialized copies readable across field changes.
	 */
	private static final long serialVersionUID = 1L;

	private String userId;
	/**
	 * This popId and the one in each PopBean are separate fields; nothing here keeps them equal.
	 */
	private long popId;
	private String systemTime;
	private int days;
	/**
	 * Null until set; the getter returns this same list, not a copy.
	 */
	private ArrayList<PopBean> pops;
	private String popTitle;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public long getPopId() {
		return popId;
	}

	public void setPopId(long popId) {
		this.popId = popId;
	}

	public String getSystemTime() {
		return systemTime;
	}

	public void setSystemTime(String systemTime) {
		this.systemTime = systemTime;
	}

	public int getDays() {
		return days;
	}

	public void setDays(int days) {
		this.days = days;
	}

	public ArrayList<PopBean> getPops() {
		return pops;
	}

	public void setPops(ArrayList<PopBean> pops) {
		this.pops = pops;
	}

	public String getPopTitle() {
		return popTitle;
	}

	public void setPopTitle(String popTitle) {
		this.popTitle = popTitle;
	}

	/**
	 * Must be Serializable because the outer bean holds an ArrayList of them. Serializing a
	 * notification that holds a non-serializable element throws NotSerializableException.
	 */
	public static class PopBean implements Serializable {

		private static final long serialVersionUID = 1L;

		/**
		 * Kept as a long; this class applies no unit or limit.
		 */
		private long frequency;
		private long popId;
		private String moduleCodeImg;
		private String urlImg;
		private String moduleCodeBtn;
		private String urlBtn;
		private String buttonName;
		private String image;

		public long getFrequency() {
			return frequency;
		}

		public void setFrequency(long frequency) {
			this.frequency = frequency;
		}

		public long getPopId() {
			return popId;
		}

		public void setPopId(long popId) {
			this.popId = popId;
		}

		public String getModuleCodeImg() {
			return moduleCodeImg;
		}

		public void setModuleCodeImg(String moduleCodeImg) {
			this.moduleCodeImg = moduleCodeImg;
		}

		public String getUrlImg() {
			return urlImg;
		}

		public void setUrlImg(String urlImg) {
			this.urlImg = urlImg;
		}

		public String getModuleCodeBtn() {
			return moduleCodeBtn;
		}

		public void setModuleCodeBtn(String moduleCodeBtn) {
			this.moduleCodeBtn = moduleCodeBtn;
		}

		public String getUrlBtn() {
			return urlBtn;
		}

		public void setUrlBtn(String urlBtn) {
			this.urlBtn = urlBtn;
		}

		public String getButtonName() {
			return buttonName;
		}

		public void setButtonName(String buttonName) {
			this.buttonName = buttonName;
		}

		public String getImage() {
			return image;
		}

		public void setImage(String image) {
			this.image = image;
		}
	}
}
