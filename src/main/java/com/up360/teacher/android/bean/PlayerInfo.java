/*
 * Tracks playback minute, second, current position and duration, and formats a progress label.
 */
package com.up360.teacher.android.bean;

public class PlayerInfo {

	private int minute;
	private int second;
	private int currentPosition;
	private int duration;

	public int getMinute() {
		return minute;
	}

	public void setMinute(int minute) {
		this.minute = minute;
	}

	public int getSecond() {
		return second;
	}

	public void setSecond(int second) {
		this.second = second;
	}

	public int getCurrentPosition() {
		return currentPosition;
	}

	public void setCurrentPosition(int currentPosition) {
		this.currentPosition = currentPosition;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	/**
	 * 当前进度和总时长，格式 mm:ss/mm:ss。
	 *
	 * @param totalLength 总时长（毫秒）
	 */
	public String getTime(int totalLength) {
		// Integer division drops the sub-second part. For example, 125900 ms gives 125 s, which
		// shows as 02:05.
		int totalSeconds = totalLength / 1000;
		// The first pair comes from the minute and second fields, not from currentPosition. With
		// minute 1, second 7 and 125900 ms, the result is 01:07/02:05. %02d only pads, so 100
		// minutes prints as 100.
		return String.format("%02d:%02d/%02d:%02d", minute, second, totalSeconds / 60, totalSeconds % 60);
	}
}
