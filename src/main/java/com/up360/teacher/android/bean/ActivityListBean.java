/*
 * Data holder for a list of activity entries. Each entry is an ActivityBean with five text fields
 * and plain getters and setters; nothing is parsed or checked.
 */
package com.up360.teacher.android.bean;

import java.util.ArrayList;

public class ActivityListBean {

	private ArrayList<ActivityBean> activities;

	/**
	 * Returns the stored list itself, or null when never set, so edits through it change this
	 * bean.
	 */
	public ArrayList<ActivityBean> getActivities() {
		return activities;
	}

	public void setActivities(ArrayList<ActivityBean> activities) {
		this.activities = activities;
	}

	/**
	 * Static nested, so entries can be created without an outer ActivityListBean.
	 */
	public static class ActivityBean {

		private String alreadyGotAward;
		private String image;
		private String moduleCode;
		private String url;
		private String name;

		public String getAlreadyGotAward() {
			return alreadyGotAward;
		}

		public void setAlreadyGotAward(String alreadyGotAward) {
			this.alreadyGotAward = alreadyGotAward;
		}

		public String getImage() {
			return image;
		}

		public void setImage(String image) {
			this.image = image;
		}

		public String getModuleCode() {
			return moduleCode;
		}

		public void setModuleCode(String moduleCode) {
			this.moduleCode = moduleCode;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}
	}
}
