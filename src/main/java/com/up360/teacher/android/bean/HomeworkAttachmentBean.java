/*
 * Serializable bundle of a homework's attachments: audio entries, picture entries, and a separate
 * list of image strings. The two image lists are stored independently, so nothing here keeps
 * imageArray matching image.
 */
package com.up360.teacher.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeworkAttachmentBean implements Serializable {
	private ArrayList<AudioBean> audio;
	private ArrayList<PictureBean> image;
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
