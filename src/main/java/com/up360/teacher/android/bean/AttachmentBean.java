/*
 * Serializable container that groups an attachment's audio entries, picture entries and a separate
 * list of image strings. Each setter stores the list reference it is given, and each getter
 * returns that same reference, null until it is set.
 */
package com.up360.teacher.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class AttachmentBean implements Serializable {

	private ArrayList<AudioBean> audio;
	private ArrayList<PictureBean> image;
	/**
	 * Plain strings held apart from image; nothing in this class keeps the two lists the same
	 * length or in step.
	 */
	private ArrayList<String> imageArray;

	public ArrayList<AudioBean> getAudio() {
		return audio;
	}

	public void setAudio(ArrayList<AudioBean> audio) {
		this.audio = audio;
	}

	public ArrayList<PictureBean> getImage() {
		return image;
	}

	public void setImage(ArrayList<PictureBean> image) {
		this.image = image;
	}

	public ArrayList<String> getImageArray() {
		return imageArray;
	}

	public void setImageArray(ArrayList<String> imageArray) {
		this.imageArray = imageArray;
	}

}
