/*
 * Shows a player strip that downloads a list of audio URLs to local files and plays them as one
 * continuous track under a single seek bar. play maps each URL to a file in the app's files
 * directory, queues those the database lacks, and fetches them one at a time through downloadAudio
 * before playback starts. Playback is delegated to UPMediaPlayerManager, whose listener callbacks
 * drive the title, bar progress and visibility. Seeking sums all file durations for the bar's
 * range and maps a bar position back to a file and an offset. Shared flags for downloading, pause
 * and dragging are read and reset by these callbacks and by play and stop.
 */
package com.up360.teacher.android.activity.ui.homework2.read;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.MD5Util;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.bean.PlayerInfo;
import com.up360.teacher.android.dbcache.EnglishSpeakDbHelper;
import com.up360.teacher.android.utils.ToastUtil;
import com.up360.teacher.android.utils.UPMediaPlayerManager;
import com.up360.teacher.android.utils.UPUtility;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AudioPlayerView extends RelativeLayout {

	/**
	 * Spins the dot layout while files download; built once in loadViewLayout and cancelled in
	 * onDownloadFinished.
	 */
	private RotateAnimation mAnimation  ;
	private Context mContext ;
	private View mParentView ;
	private TextView  tvTitle ;
	private SeekBar mSeekBar ;
	private RelativeLayout mDotLayout ;
	private UPMediaPlayerManager mMediaPlayerManager ;
	private int mTimeLength ; //文件时长 
	/**
	 * Whether the latest seek bar change came from the user; read when a drag ends and in onStop
	 * to tell a user seek apart from playback ending.
	 */
	private boolean mFromUser  ;
	/**
	 * True between the start and end of a drag, so updatePlayTime does not move the bar under the
	 * finger.
	 */
	private boolean mTrackingTouch  ;
	/**
	 * Bar position of the last user seek, in the same units as the summed durations; progress is
	 * shown only once playback reaches it. Reset to 0 by play and by a stop that did not come from
	 * the user.
	 */
	private int mSeek ; //进度
    private Listener mListener ;
    /**
     * Set while the download queue runs; play and stop refuse to act and show a toast while it is
     * true.
     */
    private boolean isDownloading = false  ;
    /**
     * Recorded by stop; when true, onDownloadFinished does not start playback.
     */
    private boolean isActivityOnPause = false  ;
    /**
     * When true, the toasts for a list whose downloads all failed are skipped, leaving feedback to
     * the listener's onDownloadFail.
     */
    private boolean downTostUserDefined = false  ;

    /**
     * Local path to duration as a string, rebuilt by _play(int) and read back to locate the seek
     * target.
     */
    private Map<String,String> mAduioDuration = new HashMap<String,String>() ;

    /**
     * Remote URLs still to download, in list order; mDownloadIndex points into it.
     */
    private ArrayList<String> mWaitDownloads = new ArrayList<String>() ;
    /**
     * Failed attempts for the current URL; reaching 3 gives up on it.
     */
    private int   mDownloadFailedCount = 0  ;
    /**
     * Counts URLs that failed with 404 or 424 in this play call, choosing between the not-found
     * and network toasts.
     */
    private int   mException404Count = 0  ;
    /**
     * Index of the URL being downloaded; set to -1 once the queue finishes.
     */
    private int  mDownloadIndex = 0 ;
    /**
     * Local paths for every requested URL in the caller's order; entries are removed when their
     * download is abandoned.
     */
    private ArrayList<String> mPlayList = new ArrayList<String>() ;
    private  String mTitle ;

    public  AudioPlayerView(Context ctx,AttributeSet attr){
		super(ctx, attr) ;
		mParentView = LayoutInflater.from(ctx).inflate(R.layout.activity_ui_readhomework_audioplayer, null) ;
		tvTitle = (TextView)mParentView.findViewById(R.id.title) ;
		mSeekBar = (SeekBar)mParentView.findViewById(R.id.seek_bar) ;
		mDotLayout = (RelativeLayout)mParentView.findViewById(R.id.dot_layout) ;
		addView(mParentView) ;
		this.setVisibility(View.GONE);
        // addView gave the inflated child default RelativeLayout params, which are adjusted here
        // so the strip spans the width and wraps its height.
        RelativeLayout.LayoutParams params = (LayoutParams) mParentView.getLayoutParams() ;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT ;
        params.width =  ViewGroup.LayoutParams.MATCH_PARENT ;

        mParentView.setLayoutParams(params);

        mMediaPlayerManager = new UPMediaPlayerManager(ctx) ;
		loadViewLayout();
	    setListener() ;
	}
   	private void loadViewLayout(){
		// One full turn about the view's centre per second, repeated Integer.MAX_VALUE times so it
		// keeps spinning until cancelled.
		mAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF,0.5f, Animation.RELATIVE_TO_SELF,0.5f);
		mAnimation.setDuration(1000);
		mAnimation.setRepeatCount(Integer.MAX_VALUE);
		mAnimation.setFillAfter(true);
	}
   	/**
   	 * Returns false without stopping while downloads are in progress, so callers can tell the
   	 * request was refused. The pause flag is stored first in either case, so a refused stop during
   	 * a pause still blocks the later automatic start.
   	 */
   	public boolean stop(boolean activityOnPause){
   		this.isActivityOnPause = activityOnPause ;
   		if(isDownloading){
   			ToastUtil.show(mContext, "正在下载...");
   			return false  ;
   		}
   		if(mMediaPlayerManager.isPlaying()){
   			mMediaPlayerManager.Stop();
   		}
   		return true ;
   	}
   	public boolean isPlaying(){
   		return mMediaPlayerManager.isPlaying() ;
   	}
    /**
     * Refuses to restart while a previous download is running. Otherwise it resets per-call state,
     * builds the play list and either starts the download queue or plays at once when every file
     * is already recorded locally.
     */
    public synchronized void play(Context ctx,ArrayList<String> audios,String title){
        if(isDownloading){
            ToastUtil.show(ctx, "正在下载...");
            return  ;
        }
    	this.isActivityOnPause = false  ;
    	this.mException404Count = 0 ;
    	this.mTitle = title ;
    	mContext = ctx ;
    	mWaitDownloads.clear();
    	mPlayList.clear() ;
        mSeek = 0 ;
    	for(int i=0;i<audios.size();i++){

    		String fName =    audios.get(i) ;
    		String extName = "" ;
    		// The local name keeps the last four characters as an extension: for ".../a.mp3" that
    		// is ".mp3", appended to the MD5 of the whole URL, so the same URL always maps to the
    		// same file. URLs of four characters or fewer get no extension.
    		if(fName.length()>4){
    			extName = fName.substring(fName.length()-4) ;
    		}
    		fName = MD5Util.stringToMD5(fName)+extName ;
    		mPlayList.add(ctx.getFilesDir().getAbsolutePath() + "/"+ fName) ;
    		// Only the database record is checked, not the file itself; the remote URL rather than
    		// the hashed name is queued because downloadAudio derives the name again.
    		if(!EnglishSpeakDbHelper.getInstance(ctx).isAudioFileExist(fName))
   				mWaitDownloads.add(audios.get(i)) ;
    	}
        this.setVisibility(View.VISIBLE);
    	// Downloads start at index 0 and chain through onSuccess and onFailure; the title and bar
    	// show a download state and the listener hears onStartDownload.
    	if(mWaitDownloads.size()>0){
    		mDownloadIndex  = 0 ;
    		mDownloadFailedCount=0;
    		isDownloading = true  ;
            tvTitle.setText("下载中");
            mSeekBar.setProgress(0);
            downloadAudio(mWaitDownloads.get(mDownloadIndex)) ;
            mDotLayout.setVisibility(View.VISIBLE);
            mDotLayout.startAnimation(mAnimation);
            if (mListener != null) {
                mListener.onStartDownload();
            }
    	}
    	else{
    		if(mPlayList.size()>0){
    			_play();
    		}
    	}
    }
    /**
     * Plays the whole list from the start. The bar maximum is the sum of every file's duration
     * from UPMediaPlayerManager.getDuration, so progress spans all files; an empty list just hides
     * the view.
     */
    private void _play(){
    	if(mPlayList.size()==0)
    		this.setVisibility(View.GONE);
    	else{
    		mTimeLength = 0 ;
    		for (int i=0;i<mPlayList.size();i++){
				 int duration = UPMediaPlayerManager.getDuration(this.mContext,mPlayList.get(i));
				 mTimeLength += duration ;
			}
			mSeekBar.setMax(mTimeLength) ;
			mMediaPlayerManager.play(mPlayList);
    	}
    }
    /**
     * Restarts playback at a bar position across the whole list. After stopping and re-measuring
     * durations, it walks the files summing durations until the running total reaches seek, then
     * plays from that file at seek minus the totals of the files before it.
     */
    private void _play(int seek){
    	stop(false) ;
        mTimeLength = 0 ;
        mAduioDuration.clear() ;
        for (int i=0;i<mPlayList.size();i++){
             int duration = UPMediaPlayerManager.getDuration(this.mContext,mPlayList.get(i));
             mTimeLength += duration ;
             mAduioDuration.put(mPlayList.get(i),String.valueOf(duration)) ;
        }
        mSeekBar.setMax(mTimeLength) ;

        int temp = 0 ;
        int totalDuration  = 0 ;
        for(int i=0;i<mPlayList.size();i++){
            String duration =  mAduioDuration.get(mPlayList.get(i)) ;
            if(!TextUtils.isEmpty(duration)){
            	 	 totalDuration += Integer.valueOf(duration) ;
                 // Example: durations 3000 and 5000 with seek 4000. The first total 3000 is below
                 // 4000, so temp becomes 3000; the second total 8000 reaches it, giving play(list,
                 // 1, 1000, 3000). If seek exceeds every total, the loop ends without starting
                 // playback.
                 if(totalDuration>=seek){
                 		 mMediaPlayerManager.play(mPlayList,i,seek-temp,temp);
                     return  ;
                 }
                 else{
                 	 	temp =  totalDuration ;
                 }
            }
        }
    }

    private void setListener(){
        mSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				   mTrackingTouch = false ;
				   // Only drags by the user seek. updatePlayTime clears mFromUser on ticks outside a drag.
				   if(mFromUser){
					    mSeek = seekBar.getProgress() ;
					   	_play(mSeek);	
				   }
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				mTrackingTouch = true ;
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
                // Called for drags and for programmatic setProgress calls alike, so the flag
                // reflects whichever change came last.
                mFromUser = fromUser ;
			}
		});
        mMediaPlayerManager.setUPPlayerListener(new UPMediaPlayerManager.IUPPlayerListener() {
            @Override
            public void onDownloadFinished() {
				mDotLayout.clearAnimation();
				mAnimation.cancel();
				mDotLayout.setVisibility(View.GONE);
				isDownloading = false  ;
				if(!isActivityOnPause){
					_play();
				}
            }
            @Override
            public void onStart(){
            }
            @Override
            public void onPrepared() {
                if(mListener!=null){
                	mListener.onStart();
                }
            }
            @Override
            public void onDownload() {
                // Marks a download as running so play and stop refuse to act.
                isDownloading = true  ;
            }
            @Override
            public void updatePlayTime(PlayerInfo info) {
                // Ignored during a drag so the bar keeps the user's position.
                if(mTrackingTouch){
                    return ;
                }
                mFromUser = false ;
                //播放
                if(info.getCurrentPosition() != 0 && mSeek <= info.getCurrentPosition()) {
                tvTitle.setText(mTitle+"（" + info.getTime(mTimeLength) + "）");
					if (mTimeLength > info.getCurrentPosition())
						mSeekBar.setProgress(info.getCurrentPosition());
					else
						mSeekBar.setProgress(mTimeLength);
                }
            }
            
            @Override
            public void onStop() {
            	if(mListener != null){
            		mListener.onStop();
            		mListener.onStop(mFromUser);
            	}
            	// A stop while mFromUser is false resets the seek, bar and visibility; a stop
            	// while it is still true, as when _play(int) stops playback after a drag, leaves
            	// the view shown and only clears the flag.
            	if(!mFromUser){
            		mSeek = 0 ;
            		AudioPlayerView.this.setVisibility(View.GONE);
                    mSeekBar.setProgress(0);
                }
            	else {
            		mFromUser = false ;
            	}
            	System.out.println("mSeek ==== "+mSeek);
            }

            @Override
            public void updateCurrentPosition(int millisecond) {
            }
            
            @Override
            public void updateSeekBarProgress(int cur,int total) {
            }
        });
    }
    
    public interface Listener{
    	public void onStop() ;
    	public void onStart() ;
    	public void onStop(boolean fromUser) ;
    	public void onDownloadFail();
        public void onStartDownload();
    }
    
    public void setListener(Listener listener){
    	this.mListener = listener ;
    }

    public void setDownTostUserDefined(boolean flag){
        this.downTostUserDefined = flag  ;
    }
    /**
     * Fetches one URL to the same hashed path that play computed and, from the callbacks, advances
     * to the next queued URL, retries this one, or ends the queue. Each call makes a new HttpUtils
     * instance, and only one download runs at a time.
     */
    private void  downloadAudio(final String audioUrl){
        String fName =    audioUrl ;
        String extName = "" ;
        if(fName.length()>4){
            extName = fName.substring(fName.length()-4) ;
        }
        fName = MD5Util.stringToMD5(fName)+extName ;
        final String Name = fName;
        final String localFileName = mContext.getFilesDir().getAbsolutePath() + "/"+ Name ;
        HttpUtils  httpUtils = new HttpUtils() ;
        httpUtils.download(audioUrl,localFileName, new RequestCallBack<File>() {

            @Override
            public void onStart() {
            }
            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                // Success resets the retry counter and records the file in the database so later
                // play calls skip it.
                mDownloadFailedCount = 0 ;
                EnglishSpeakDbHelper.getInstance(mContext).addAudioFile(Name) ;
                mDownloadIndex++ ;
                if(mDownloadIndex < mWaitDownloads.size()){
                    downloadAudio(mWaitDownloads.get(mDownloadIndex)) ;
                }
                else{
                    mWaitDownloads.clear();
                    // -1 marks the queue as finished before the player manager is told downloads
                    // are done.
                    mDownloadIndex = -1  ;
                    mMediaPlayerManager.DownloadFinished() ;
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                UPUtility.loge("player_log", "download failed "+error.getExceptionCode());
                // 404 and 424 jump straight to the give-up threshold, so a missing file is not
                // retried; other errors allow three attempts in total.
                if(error.getExceptionCode()==404||error.getExceptionCode()== 424){
                    mDownloadFailedCount = 3 ;
                    mException404Count++ ;
                }else {
                    mDownloadFailedCount++;
                }
                if (mDownloadFailedCount >= 3) {
                    mDownloadFailedCount = 0;

                    // The abandoned file is dropped from the play list so playback and the summed
                    // duration skip it.
                    int index = mPlayList.indexOf(localFileName) ;
                    if (index >= 0 && index < mPlayList.size())
                        mPlayList.remove(index);
                    else UPUtility.loge("player_log", "download failed: " + audioUrl);

                    mDownloadIndex++;
                    if (mDownloadIndex < mWaitDownloads.size()) {
                        downloadAudio(mWaitDownloads.get(mDownloadIndex));
                    } else {
                        // If at least one file remains, playback continues with what was fetched.
                        // If none remains, the manager is still told downloads ended, the toast
                        // says not found when any URL returned 404 or 424, and the listener gets
                        // onDownloadFail.
                        if (mPlayList.size() > 0) {
                            mWaitDownloads.clear();
                            mDownloadIndex = -1;
                            mMediaPlayerManager.DownloadFinished();
                        } else {
                            mMediaPlayerManager.DownloadFinished();
                            if (!downTostUserDefined) {
                                if (mException404Count > 0) {
                                    ToastUtil.show(mContext, "找不到该音频", 3000);
                                } else {
                                    ToastUtil.show(mContext, "下载文件失败，请检查网络", 3000);
                                }
                            }
                            if (mListener != null)
                                mListener.onDownloadFail();
                        }
                    }
                }
                else{
                    // Below the threshold the same URL is requested again.
                    downloadAudio(mWaitDownloads.get(mDownloadIndex));
                }
            }
        });
    }
 }
