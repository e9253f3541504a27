/*
 * Event carrying the URL of an audio clip to play, with a getter and a setter.
 */
package com.up360.teacher.android.bean.event.offlinehomework;

public class EventAudioPlay {

	private String url;

	public EventAudioPlay(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
