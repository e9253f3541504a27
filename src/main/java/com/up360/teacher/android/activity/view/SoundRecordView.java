/*
 * Records voice into one or more AMR segment files, joins them into one file, plays the result
 * back with a running time label and a circular progress bar, and passes the final file path to a
 * listener on save. A single center button runs a small state machine (start, stop, play, pause)
 * held in centerBtnstatus, and setCenterBtnSrc both sets that state and shows or hides the side
 * buttons. The nested recorder and player managers share the outer minute and second counters.
 * Their Timer tasks advance these once a second, and the Handler turns them into the time label on
 * the main thread. show must run before dimiss, since show registers the phone-state receiver that
 * dimiss unregisters. A ringing call during recording pauses into a resumable state, and resuming
 * appends a new segment to voiceFiles.
 */
package com.up360.teacher.android.activity.view;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.config.SystemConstants;
import com.up360.teacher.android.utils.FileUtil;
import com.up360.teacher.android.utils.TimeUtils;
import com.up360.teacher.android.utils.ToastUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Clicks on all four buttons go to onClick, and onTouchEvent consumes every touch so touches do
 * not reach views beneath the panel.
 */
public class SoundRecordView extends RelativeLayout implements View.OnClickListener{
	
	public SoundRecordView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	/**
	 * Only this constructor stores the context, inflates the layout, creates the wake lock and
	 * both managers, and wires the click listeners.
	 */
	public SoundRecordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		parentView = LayoutInflater.from(context).inflate(R.layout.view_sound_record, null);
		addView(parentView);
		
		//初始化锁
		powerManager = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
        // A full wake lock is acquired in SoundRecordManager.start and released in stop and pause,
        // so it is held only while recording.
        wakeLock= this.powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Lock");
        
        //加载视图布局
		loadViewLayout();
		
		setListener();
	}
	public SoundRecordView(Context context) {
		super(context,null);
	}
	
	private View parentView;
	private TextView cancleBtn; //左边取消按钮
	private TextView resetBtn; //左边重录按钮
	private TextView saveBtn; //右边保存按钮
	private TextView centerBtn; //中间多功能按钮，根据状态用于开始、停止、播放、继续录音
	private TextView timeText; //录音时间显示
	private View line1;
	private View line2;
	private RoundSeekBarView roundSeekBar;//圆形进度条
	/**
	 * SOUND_RECORD_STOP means the button shows a stop icon, which is the state both while
	 * recording and while playing back; isPlayVoice tells the two apart.
	 */
	private final int SOUND_RECORD_START = 0;
	private final int SOUND_RECORD_STOP = 1;
	private final int SOUND_RECORD_PLAY = 2;
	private final int SOUND_RECORD_PAUSE = 3;
	private int centerBtnstatus; //中间按钮状态
	/**
	 * These are Handler message codes: one for a recording tick and one for a playback tick.
	 */
	private final int TIME_SOUND_RECORD = 0;
	private final int TIME_VOICE_PLAY = 1;
	private ISoundRecordListener soundRecordListener;
	private Context context;
	private MediaPlayManager mediaPlayManager;
	private SoundRecordManager soundRecordManager;
	/**
	 * Each start or resume appends one path here. Once recording is stopped, a list with two or
	 * more paths is merged into a single file and then emptied.
	 */
	private ArrayList<String> voiceFiles; //被停止的录音片段列表
	private final String SUFFIX = ".amr";
	
	/**初始化视图*/
	private void loadViewLayout() {
		cancleBtn = (TextView)parentView.findViewById(R.id.sound_record_cancle_btn);
		resetBtn = (TextView)parentView.findViewById(R.id.sound_record_reset_btn);
		saveBtn = (TextView)parentView.findViewById(R.id.sound_record_save_btn);
		centerBtn = (TextView)parentView.findViewById(R.id.sound_record_center_btn);
		timeText = (TextView)parentView.findViewById(R.id.sound_record_time_text);
		line1 = parentView.findViewById(R.id.sound_record_line1);
		line2 = parentView.findViewById(R.id.sound_record_line2);
		roundSeekBar = (RoundSeekBarView)parentView.findViewById(R.id.sound_record_round_seekbar);
		soundRecordManager = new SoundRecordManager();
		mediaPlayManager = new MediaPlayManager();
		voiceFiles = new ArrayList<String>();
	}
	
	private void setListener() {
		cancleBtn.setOnClickListener(this);
		resetBtn.setOnClickListener(this);
		saveBtn.setOnClickListener(this);
		centerBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sound_record_center_btn:
			// Clearing voiceFiles first makes this a fresh recording, so segments from an earlier
			// take are not counted or merged.
			if(centerBtnstatus == SOUND_RECORD_START) {
				//检测录音权限
				if(context.getApplicationContext().checkCallingOrSelfPermission("android.permission.RECORD_AUDIO") != PackageManager.PERMISSION_GRANTED) {
					Toast.makeText(context, "检测到录音权限未开启，请进入系统设置，打开向上网教师版的录音权限", Toast.LENGTH_LONG).show();
					return;
				}else {
					voiceFiles.clear();
					soundRecordManager.start();
				}
			}else if (centerBtnstatus == SOUND_RECORD_STOP) {
				//如果在播放则停止播放
				if(isPlayVoice) {
					mediaPlayManager.stopPlay();
				}else {
					//停止录音
					soundRecordManager.stop();
					//将被停止的录音片段合成一段
					if (voiceFiles.size() > 1) {
						mergeVoiceFile(voiceFiles);
					}
					setTotalRecordTime();
				}
				setCenterBtnSrc(SOUND_RECORD_PLAY);
			}else if(centerBtnstatus == SOUND_RECORD_PLAY){
				//播放
				isPlayVoice = true;
				mediaPlayManager.startPlay(soundRecordFileName);
				setCenterBtnSrc(SOUND_RECORD_STOP);
				roundSeekBar.setVisibility(View.VISIBLE);
			}else if(centerBtnstatus == SOUND_RECORD_PAUSE){
				isPlayVoice = false;
				setCenterBtnSrc(SOUND_RECORD_STOP);
				centerBtn.setText("");
				soundRecordManager.start();
			}
			break;
		case R.id.sound_record_cancle_btn:
			// dimiss hides the panel and unregisters the phone receiver. The remaining steps
			// delete every segment and the current file; the empty-name check skips deletion when
			// no file was ever named.
			dimiss();
			mediaPlayManager.stopPlay();
			for (int i=0;i<voiceFiles.size();i++) {
				FileUtil.delFile(voiceFiles.get(i));
			}
			if(!"".equals(soundRecordFileName))
				FileUtil.delFile(soundRecordFileName);
			voiceFiles.clear();
			soundRecordFileName = "";
			setCenterBtnSrc(SOUND_RECORD_START);
			roundSeekBar.setVisibility(View.GONE);
			break;
		case R.id.sound_record_reset_btn:
			// Reset discards the files like cancel but keeps the panel shown and the receiver
			// registered, returning the button to START.
			for (int i=0;i<voiceFiles.size();i++) {
				FileUtil.delFile(voiceFiles.get(i));
			}
			if(!"".equals(soundRecordFileName))
				FileUtil.delFile(soundRecordFileName);
			voiceFiles.clear();
			soundRecordFileName = "";
			mediaPlayManager.stopPlay();
			setCenterBtnSrc(SOUND_RECORD_START);
			centerBtn.setText("");
			roundSeekBar.setVisibility(View.GONE);
			break;
		case R.id.sound_record_save_btn:
			// The listener receives soundRecordFileName, so setSoundRecordListener must have been
			// called before the user can save.
			dimiss();
			mediaPlayManager.stopPlay();
			soundRecordListener.saveVoice(soundRecordFileName);
			roundSeekBar.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
	
	/**设置中间按钮背景*/
	private void setCenterBtnSrc(int status) {
		switch (status) {
		case SOUND_RECORD_START:
			//开始
			centerBtn.setBackgroundResource(R.drawable.sound_record_start_img);
			centerBtnstatus = SOUND_RECORD_START;
			cancleBtn.setVisibility(View.VISIBLE);
			resetBtn.setVisibility(View.GONE);
			saveBtn.setVisibility(View.GONE);
			line1.setVisibility(View.GONE);
			line2.setVisibility(View.GONE);
			timeText.setText("点击录制语音");
			break;
		case SOUND_RECORD_STOP:
			//停止
			centerBtn.setBackgroundResource(R.drawable.sound_record_stop_img);
			centerBtnstatus = SOUND_RECORD_STOP;
			// During playback the side buttons keep the visibility that PLAY gave them, so cancel,
			// reset and save stay usable. During recording they are hidden.
			if(!isPlayVoice) {
				cancleBtn.setVisibility(View.GONE);
				resetBtn.setVisibility(View.GONE);
				saveBtn.setVisibility(View.GONE);
				line1.setVisibility(View.GONE);
				line2.setVisibility(View.GONE);
			}
			break;
		case SOUND_RECORD_PLAY:
			//播放
			centerBtn.setBackgroundResource(R.drawable.sound_record_play_img);
			centerBtnstatus = SOUND_RECORD_PLAY;
			cancleBtn.setVisibility(View.VISIBLE);
			resetBtn.setVisibility(View.VISIBLE);
			saveBtn.setVisibility(View.VISIBLE);
			line1.setVisibility(View.VISIBLE);
			line2.setVisibility(View.VISIBLE);
			break;
		case SOUND_RECORD_PAUSE:
			//等待录音
			centerBtn.setBackgroundResource(R.drawable.sound_record_start_img);
			centerBtn.setText("继续录");
			centerBtnstatus = SOUND_RECORD_PAUSE;
			break;
		default:
			break;
		}
	}
	
	public interface ISoundRecordListener {
		void saveVoice(String filePath);
	}
	
	/**电话监听*/
	class PhoneCallReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals("android.intent.action.PHONE_STATE"))
			{
				TelephonyManager tm=(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);  
				switch (tm.getCallState()) { //获取当前手机状态
				case TelephonyManager.CALL_STATE_RINGING: //当响铃时
					if(centerBtnstatus == SOUND_RECORD_STOP) {
						setCenterBtnSrc(SOUND_RECORD_PAUSE);
						soundRecordManager.pause();
					}
					break;
				default:
					break;
				}
			}
		}
	}
	
	//录音文件保存目录及当前录音文件名
	private String soundRecordFilePath = SystemConstants.APP_SDCARD_PATH+"voice/";
	/**
	 * An empty string means no current file. start sets it to each new segment's name, and
	 * mergeVoiceFile replaces it with the merged file's name.
	 */
	private String soundRecordFileName = "";
	private boolean isPlayVoice = false;
	private PowerManager powerManager = null;
	private PowerManager.WakeLock wakeLock = null;
	
	/**
	 * If external storage is not mounted, show returns before showing the panel or registering the
	 * receiver.
	 */
	public void show() {
		String storageState = Environment.getExternalStorageState();
		if(!storageState.equals(Environment.MEDIA_MOUNTED)) {
			ToastUtil.show(context, "当前手机没有可用SD卡");
			return;
		}
		FileUtil.createDir(soundRecordFilePath);
		setVisibility(View.VISIBLE);
		setCenterBtnSrc(SOUND_RECORD_START);
		phoneCallReceiver = new PhoneCallReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("android.intent.action.PHONE_STATE");
		intentFilter.setPriority(Integer.MAX_VALUE);
		context.registerReceiver(phoneCallReceiver, intentFilter);
	}
	
	private PhoneCallReceiver phoneCallReceiver;
	public void dimiss() {
		setVisibility(View.GONE);
		context.unregisterReceiver(phoneCallReceiver);
	}
	
	public void setSoundRecordListener(ISoundRecordListener soundRecordListener) {
		this. soundRecordListener = soundRecordListener;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}
	
	/**将停止的录音文件合并*/
	public void mergeVoiceFile(ArrayList<String> voiceFiles) {
		// The merged output gets its own timestamped name in the same directory, replacing the
		// last segment's name.
		soundRecordFileName = soundRecordFilePath+TimeUtils.getCurrentTime(TimeUtils.dateFormat8)+SUFFIX;
		File mergeFile = new File(soundRecordFileName);
		FileOutputStream fos=null;
		if (!mergeFile.exists()) {
			try {
				mergeFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		try {
			fos = new FileOutputStream(mergeFile);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		for (int i = 0; i < voiceFiles.size(); i++) {
			File file = new File(voiceFiles.get(i));
			FileInputStream fis=null;
			try {
				fis =new FileInputStream(file);
				byte[] myByte = new byte[fis.available()];
				int length = myByte.length;
				//后续片段跳过6字节的AMR文件头
				if(i == 0) {
					while (fis.read(myByte) != -1) {
						fos.write(myByte, 0, length);
					}
				} else {
					while (fis.read(myByte) != -1) {
						fos.write(myByte, 6, length - 6);
					}
				}
				fos.flush();
				fis.close();
				System.out.println("合成文件长度："+mergeFile.length());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		try {
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		//将被停止的录音片段删除
		for (int i=0;i<voiceFiles.size();i++) {
			FileUtil.delFile(voiceFiles.get(i));
		}
		voiceFiles.clear();
	}
	
	/**
	 * 录音管理类
	 * */
	class SoundRecordManager {
		private MediaRecorder mediaRecorder;
		private TimerTask timerTask;
		private Timer timer ;
		public SoundRecordManager() {
		}
		
		/**开始录制语音*/
		public void start( ) {
			// When segments already exist, this seeds minute and second from their total length so
			// a resumed recording keeps counting from there.
			getVoiceFilesDuration();
			timerTask = new TimerTask() {
				@Override
				public void run() {
					// This runs on the Timer thread, so it only updates counters and leaves view
					// changes to the handler.
					second += 1; //开始正常计时
					if(second>=60) {
						second = 0;
						minute +=1;
					}
					handler.sendEmptyMessage(TIME_SOUND_RECORD);
				}
			};
			timer = new Timer();
			// Every start records into its own timestamped file, which becomes the newest segment.
			soundRecordFileName = soundRecordFilePath+TimeUtils.getCurrentTime(TimeUtils.dateFormat8)+SUFFIX;
			if(mediaRecorder == null) {
				mediaRecorder = new MediaRecorder();
			}
			try {
				// Taken before the recorder is set up, and released again by stop, including the
				// stop on failure below.
				wakeLock.acquire();
				mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC); //MIC表示麦克风
				mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB); //声音输出格式AMR-NB
				mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB); //音频编码器
				mediaRecorder.setOutputFile(soundRecordFileName);
				mediaRecorder.prepare();
				mediaRecorder.start();
				// The first tick comes after 100 ms, then one tick every second.
				timer.schedule(timerTask, 100, 1000); //停留0.1秒后开始正常计时
				isPlayVoice = false;
				// The segment is listed only after the recorder has started. On failure the catch
				// blocks call stop and the file is not added.
				voiceFiles.add(soundRecordFileName);
				setCenterBtnSrc(SOUND_RECORD_STOP);
			} catch(IllegalStateException illegalStateException) {
				illegalStateException.printStackTrace();
				Toast.makeText(context, "检测到录音异常，请确认向上网教师应用的录音权限是否开启", Toast.LENGTH_LONG).show();
				stop();
			}catch (IOException ioException) {
				Toast.makeText(context, "检测到录音失败，请确认向上网教师应用的录音权限是否开启", Toast.LENGTH_LONG).show();
				ioException.printStackTrace();
				stop();
			} catch(Throwable t) {
				Toast.makeText(context, "检测到录音失败了，请确认向上网教师应用的录音权限是否开启", Toast.LENGTH_LONG).show();
				t.printStackTrace();
				stop();
			}
		}
		
		/**停止录制语音*/
		public void stop() {
			// The recorder is released and set to null, so the next start builds a new one. The
			// counters return to zero for the next fresh recording.
			wakeLock.release();
			if (mediaRecorder != null) {
				try {
					mediaRecorder.stop(); 
				}catch (IllegalStateException illegalStateException){
					Log.e("recorder", "sound record stop IllegalStateException");
					illegalStateException.printStackTrace();
				}
				mediaRecorder.release();
				mediaRecorder=null;
			}
			if(timer != null)
				timer.cancel();
			if(timerTask != null) 
				timerTask.cancel();
			second = 0;
			minute = 0;
		}
		
		/**暂停录制语音*/
		public void pause() {
			// Unlike stop, pause leaves minute and second untouched; on resume, start recomputes
			// them from the segment files anyway.
			wakeLock.release();
			if (mediaRecorder != null) {
				try {
					mediaRecorder.stop();
				}catch (IllegalStateException e){
					e.printStackTrace();
				}
				mediaRecorder.release();
				mediaRecorder=null;
			}
			if(timer != null)
				timer.cancel();
		}
		
		//获取已录制语音文件的长度
		private void getVoiceFilesDuration() {
			// Durations are summed in milliseconds. A segment that fails to open adds nothing and
			// is still counted as recorded.
			if(voiceFiles.size() > 0) {
				int duration = 0;
				for (int i =0;i<voiceFiles.size();i++) {
					MediaPlayer mediaPlayer = null;
					try {
						mediaPlayer = new MediaPlayer();
						mediaPlayer.setDataSource(voiceFiles.get(i));
						mediaPlayer.prepare();
						// 获取资源文件时长
						duration += mediaPlayer.getDuration();
						mediaPlayer.stop();
						mediaPlayer.release();
					} catch (Exception e) {
						e.printStackTrace();
						if (mediaPlayer != null)
							mediaPlayer.release();
					}
				}
				// For example, 95,000 ms gives minute 1 and second 95 - 60 = 35.
				minute = duration/1000/60;
				if(minute>0) {
					second = duration/1000 - minute*60;
				}else {
					second = duration/1000;
				}
			}
		}
	}
	
	/**
	 * These hold the length of the playback file, set by setTotalRecordTime. They serve as the
	 * progress denominator and as the cutoff for playback ticks.
	 */
	private int total_minute = 0; //总的时间
	private int total_second = 0;
	//更新录音及播放时间
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case TIME_SOUND_RECORD:
				// One second into a fresh recording, a still-empty file is taken as a failed
				// recording, and the view is reset to START.
				if(minute==0&&second==1) {
					File soundFile = new File(soundRecordFileName);
					long length = soundFile.length();
					if(length==0) {
						ToastUtil.show(context, "检测到录音异常，请确认向上网教师版应用的录音权限是否开启");
						soundRecordManager.stop();
						voiceFiles.clear();
						setCenterBtnSrc(SOUND_RECORD_START);
					}
				}
				// At 15 minutes recording stops and is finalized the same way as a manual stop,
				// leaving the view ready for playback.
				if(minute>=15){
					ToastUtil.show(context, "最多只能录制15分钟的音频，录音已保存");
					timeText.setText(String.format("%02d", minute)+":"+String.format("%02d", second)+"/15:00");
					soundRecordManager.stop();
					//将被停止的录音片段合成一段
					if (voiceFiles.size() > 1) {
						mergeVoiceFile(voiceFiles);
					}
					setTotalRecordTime();
					setCenterBtnSrc(SOUND_RECORD_PLAY);
				}else {
					// At 00:00 the label is left unchanged.
					if (minute == 0 && second == 0) {
						
					}else {
						timeText.setText(String.format("%02d", minute)+":"+String.format("%02d", second)+"/15:00");
					}
				}
				break;
			case TIME_VOICE_PLAY:
				timeText.setText(String.format("%02d:%02d/%02d:%02d", minute,second,total_minute,total_second));
				// For example, at 00:30 of a 01:00 file with a total progress of 100, this gives
				// 30000 * 100 / 60000 = 50.
				int progress = ((minute*60*1000+second*1000)*roundSeekBar.getmTotalProgress())/(total_minute*60*1000+total_second*1000);
				roundSeekBar.setProgress(progress);
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * These counters are shared by recording and playback; only one of the two runs at a time.
	 */
	private int second = 0;
	private int minute = 0;
	
	/**获取录音文件长度并显示到timeText*/
	private void setTotalRecordTime() {
		int duration = 0;
		try {
		MediaPlayer mediaPlayer = new MediaPlayer();
		mediaPlayer.setDataSource(soundRecordFileName);
		mediaPlayer.prepare();
		// 获取资源文件时长
		duration = mediaPlayer.getDuration();
		mediaPlayer.stop();
		mediaPlayer.release();
		} catch (Exception e) {
			e.printStackTrace();
		}
		total_minute = duration/1000/60;
		if(total_minute>0) {
			total_second = duration/1000 - total_minute*60;
		}else {
			total_second = duration/1000;
		}
		timeText.setText(String.format("%02d:%02d", total_minute,total_second));
	}
	
	/**
	 * For the host to call when it pauses. Playback is stopped back to PLAY, while recording is
	 * paused into PAUSE so the user can resume it.
	 */
	public void onPause() {
		if(centerBtnstatus == SOUND_RECORD_STOP) {
			if(isPlayVoice) {
				setCenterBtnSrc(SOUND_RECORD_PLAY);
				mediaPlayManager.stopPlay();
			}else {
				setCenterBtnSrc(SOUND_RECORD_PAUSE);
				soundRecordManager.pause();
			}
		}
	}
	
	/**录音播放管理类*/
	class MediaPlayManager implements MediaPlayer.OnCompletionListener {
		private MediaPlayer mediaPlayer = new MediaPlayer();
		private Timer timer;
		private int voiceDuration;
		/**
		 * A new player is created when stopPlay has set it to null. The counters are reset so the
		 * label counts from 00:00.
		 */
		public void startPlay(String filePath) {
			try {
				if(mediaPlayer == null) 
					mediaPlayer = new MediaPlayer();
				mediaPlayer.setOnCompletionListener(this);
				mediaPlayer.setDataSource(filePath);
				mediaPlayer.prepare();
				mediaPlayer.start();
				second = 0;
				minute = 0;
				TimerTask timerTask = new TimerTask() {
					@Override
					public void run() {
						second += 1; //开始正常计时
						if(second>=60) {
							second = 0;
							minute +=1;
						}
						// Ticks past the total length post no message, so the label never exceeds
						// the total; the timer itself runs until stopPlay.
						if (minute > total_minute || (minute == total_minute && second > total_second))
							return;
						handler.sendEmptyMessage(TIME_VOICE_PLAY);
					}
				};
				timer = new Timer();
				// The first playback tick comes one second after start.
				timer.schedule(timerTask, 1000, 1000);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		/**停止播放录音*/
		public void stopPlay() {
			if(mediaPlayer != null) {
				try {
					mediaPlayer.stop();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				}
				mediaPlayer.release();		//回收
				mediaPlayer=null;
			}
			if(timer != null) {
				timer.cancel(); //取消任务
			}
			second = 0;
			minute = 0;
		}

		@Override
		public void onCompletion(MediaPlayer mp) { //播放完成后释放资源
			stopPlay();
			setCenterBtnSrc(SOUND_RECORD_PLAY);
			timeText.setText(String.format("%02d:%02d/%02d:%02d", 0,0,total_minute,total_second));
			roundSeekBar.setProgress(0);
		}
	}
}
