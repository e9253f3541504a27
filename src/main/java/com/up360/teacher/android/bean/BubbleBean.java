/*
 * Serializable holder of six String fields: a sound reference, its local name and four more. Each
 * has a getter and a setter, with no parsing.
 */
package com.up360.teacher.android.bean;

import java.io.Serializable;

public class BubbleBean implements Serializable {

	/**
	 * A fixed version id lets serialized copies load after fields change.
	 */
	private static final long serialVersionUID = 1L;

	private String sound;
	private String soundMd5Local;
	private String w;
	private String h;
	private String x;
	private String y;

	public String getSound() {
		return sound;
	}

	public void setSound(String sound) {
		this.sound = sound;
	}

	public String getSoundMd5Local() {
		return soundMd5Local;
	}

	public void setSoundMd5Local(String soundMd5Local) {
		this.soundMd5Local = soundMd5Local;
	}

	public String getW() {
		return w;
	}

	public void setW(String w) {
		this.w = w;
	}

	public String getH() {
		return h;
	}

	public void setH(String h) {
		this.h = h;
	}

	public String getX() {
		return x;
	}

	public void setX(String x) {
		this.x = x;
	}

	public String getY() {
		return y;
	}

	public void setY(String y) {
		this.y = y;
	}
}
