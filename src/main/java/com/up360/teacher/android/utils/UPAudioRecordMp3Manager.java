/*
 * Records microphone audio as 16-bit mono PCM at 16 kHz into a raw file on a worker thread, then
 * converts that file to MP3 in an AsyncTask and reports progress and results through
 * SoundRecordMp3Listener. start() builds the AudioRecord, picks matching raw and mp3 paths, posts
 * a once-per-second timer and launches WriteBufferRunnable, which loops while isRecording is true.
 * stop() clears that flag, waits for the writer thread so the raw file is complete, then starts
 * conversion and releases the recorder. A listener must be set before start(), because the timer,
 * failure and stop paths call it without a null check.
 */
package com.up360.teacher.android.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.pocketdigi.utils.FLameUtils;
import com.up360.teacher.android.config.SystemConstants;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class UPAudioRecordMp3Manager {

	private static int SAMPLE_RATE = 16000;  // 采样频率
	private static int CHANNEL_CONFIG = AudioFormat.CHANNEL_IN_MONO; //单声道
	private static int AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT; // 量化精度
	private Context mContext;
	private final String SUFFIX_MP3 = ".mp3";
	private final Long TIMER_PERIOD = 1000L;
	private AudioRecord audioRecord;
	private short[] writeFileBuffer;
	private int AUDIO_SOURCE = MediaRecorder.AudioSource.MIC; //数据源
	private String rawFilePath = "";
	private String mp3FilePath = "";
	private boolean isRecording = false;
	private boolean mIsBackKeyClick = false;
	private int mSecond = 0;
	private Thread mWriteThread;
	Handler mHandler = new Handler();
	/**
	 * Runs on mHandler once per TIMER_PERIOD while audioRecord exists: the tick that moves mSecond
	 * from 300 to 301 still reports and reposts, and the following tick sees 301 > 300 and calls
	 * stop().
	 */
	Runnable updateThread = new Runnable() {
		@Override
		public void run(){
			if(audioRecord != null){
				if(mSecond <= 300){
					mSecond = mSecond +1;
					soundRecordMp3Listener.onRecordTimeUpdate(mSecond);
					mHandler.postDelayed(updateThread, TIMER_PERIOD);
				}else{
					stop();
				}
			}
		}
	};
	private SoundRecordMp3Listener soundRecordMp3Listener;

	public UPAudioRecordMp3Manager(Context context) {
		this.mContext = context;
	}

	/**
	 * getMinBufferSize returns bytes, but the same number sizes a short array, so each read can
	 * request twice the bytes of the recorder's own buffer.
	 */
	private void initRecord() {
		int bufferSize = AudioRecord
				.getMinBufferSize(SAMPLE_RATE, CHANNEL_CONFIG,
						AUDIO_FORMAT);
		writeFileBuffer = new short[bufferSize];
		audioRecord = new AudioRecord(
				AUDIO_SOURCE, SAMPLE_RATE, CHANNEL_CONFIG, AUDIO_FORMAT,
				bufferSize);
	}

	public static interface SoundRecordMp3Listener{
		public void soundRecordMp3Success(String mp3Path);
		public void soundRecordMp3Fail();
		public void onRecordTimeUpdate(int s);
		public void startConversion();
	}

	/**
	 * 开始录音
	 * 
	 * @param recordMp3Name
	 */
	public void start(int recordMp3Name) {
		// Calls made while already recording are ignored, so the recorder and file paths are not
		// replaced.
		if (isRecording == false) {
			// Cleared so a previous back-key stop does not make this recording's MP3 be discarded.
			mIsBackKeyClick = false;
			initRecord();
			getFilePath(recordMp3Name);
			try {
				mHandler.postDelayed(updateThread,TIMER_PERIOD);
				// If this throws, the catch blocks release the recorder; with audioRecord null,
				// the timer already posted above does nothing on its next tick.
				audioRecord.startRecording();
				// Set before the writer starts, since its loop exits at once when the flag is
				// false.
				isRecording = true;
				mWriteThread = new Thread(new WriteBufferRunnable(new File(rawFilePath)));
				mWriteThread.start(); // 因为录音执行在线程中,所以此处需要启动线程,线程执行录音
			} catch (IllegalStateException e) {
				e.printStackTrace();
				release();
				Toast.makeText(mContext,"录音异常，请确认向上网教师版应用的录音权限是否开启", Toast.LENGTH_LONG).show();
				soundRecordMp3Listener.soundRecordMp3Fail();
			} catch (Throwable t){
				t.printStackTrace();
				release();
				Toast.makeText(mContext,"录音异常，请确认向上网教师版应用的录音权限是否开启", Toast.LENGTH_LONG).show();
				soundRecordMp3Listener.soundRecordMp3Fail();
			}
		}
	}

	/**
	 * 停止录音
	 */
	public void stop() {
		// Removed first so the timer cannot call stop() again while this one runs.
		mHandler.removeCallbacks(updateThread);
		// Reached when nothing was started or when the writer cleared the flag after a failed
		// first read; only the recorder is released.
		if (isRecording == false) {
			release();
		} else {
			audioRecord.stop();
			isRecording = false;
			try {
				// Clearing the flag ends the writer loop after its current read, and join waits
				// until the stream is flushed and closed before conversion reads the file.
				mWriteThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			mSecond = 0;
			RawConversionMp3 conversionMp3 = new RawConversionMp3();
			conversionMp3.execute(rawFilePath, mp3FilePath);
			soundRecordMp3Listener.startConversion();
			release();
		}
	}

	/**
	 * 停止录音(返回键已触发)
	 */
	public void stopByBackKey() {
		// Must be set before stop(), because RawConversionMp3 copies the flag when it is
		// constructed.
		mIsBackKeyClick = true;
		stop();
	}



	/**
	 * 获取录音文件的路径的MP3文件
	 */
	@SuppressLint("SimpleDateFormat")
	private void getFilePath(int recordMp3Name) {
		// The raw and mp3 paths share this base name (current time in TimeUtils.dateFormat8 plus
		// the argument) and differ only by extension.
		String recordMp3NameStr = TimeUtils.getCurrentTime(TimeUtils.dateFormat8) + String.valueOf(recordMp3Name);
		rawFilePath = SystemConstants.APP_SDCARD_PATH + "voice/" + recordMp3NameStr +".raw";
		mp3FilePath = SystemConstants.APP_SDCARD_PATH + "voice/" +  recordMp3NameStr + ".mp3";
		try {
			// Creation failure is only logged; recording continues.
			FileUtil.createSdFile(mp3FilePath);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 录制音频的子线程类
	 * 
	 * 
	 */
	class WriteBufferRunnable implements Runnable {

		private File file;

		public WriteBufferRunnable(File file) {
			this.file = file;
		}

		public void run() {
			DataOutputStream output = null;
			int readsize = 0;
			int readTime = 0;
			try {
				output = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
				// DataOutputStream.writeShort writes each sample big-endian, so the raw file holds
				// big-endian 16-bit samples.
				while (isRecording) {
					readsize = audioRecord.read(writeFileBuffer, 0,writeFileBuffer.length);
					readTime++;
					// 第一次读取即失败，视为没有录音权限
					if (readsize <= 0 && readTime == 1) {
						isRecording = false;
						handler.sendEmptyMessage(0);
					}
					for (int i = 0; i < readsize; i++) {
						output.writeShort(writeFileBuffer[i]);
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Throwable t) {
				System.out.println("录音报错---------------->");
			} finally {
				if (output != null) {
					try {
						output.flush();
					} catch (IOException e) {
						e.printStackTrace();
					} finally {
						try {
							output.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	};

	// 在录音过程中发生异常的处理
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Runs on the looper of the thread that constructed the manager, so the toast and
			// callback leave the writer thread.
			Toast.makeText(mContext,"录音异常，请确认向上网教师版应用的录音权限是否开启", Toast.LENGTH_LONG).show();
			soundRecordMp3Listener.soundRecordMp3Fail();
			release();
		}
	};

	class RawConversionMp3 extends AsyncTask<String, Integer, Boolean> {

		private String rawFile = "";
		private String mp3File = "";
		/**
		 * Captured at construction, so a later start() resetting the flag does not change this
		 * conversion's outcome.
		 */
		private final boolean mBackKey = mIsBackKeyClick;

		@Override
		protected Boolean doInBackground(String... params) {
			this.rawFile = params[0];
			this.mp3File = params[1];
			FLameUtils lameUtils = new FLameUtils(1, SAMPLE_RATE, 96);
			return lameUtils.raw2mp3(rawFile, mp3File);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			Log.e("SoundRecordForMp3", "mIsBackKeyClick = " + mBackKey);
			// The raw file is always deleted; a back-key stop also deletes a finished MP3 without
			// callback, and a failed conversion is reported only when the back key was not used.
			if(result){
				FileUtil.delFile(rawFile);
				if (mBackKey) {
					FileUtil.delFile(mp3File);
				}else{
					soundRecordMp3Listener.soundRecordMp3Success(mp3File);
				}
			}else{
				FileUtil.delFile(rawFile);
				FileUtil.delFile(mp3File);
				if (!mBackKey) {
					Toast.makeText(mContext, "录音失败", Toast.LENGTH_LONG).show();
					soundRecordMp3Listener.soundRecordMp3Fail();
				}
			}
		}
	}

	public void setSoundRecordMp3Listener(SoundRecordMp3Listener soundRecordMp3Listener){
		this.soundRecordMp3Listener = soundRecordMp3Listener;
	}

	/**
	 * Repeated calls do nothing once the field is null.
	 */
	public void release() {
		if (audioRecord != null)
		{
			audioRecord.release();
			audioRecord = null;
		}
	}

	public boolean isRecording() {
		return isRecording;
	}

	public void setRecording(boolean isRecording) {
		this.isRecording = isRecording;
	}
}
