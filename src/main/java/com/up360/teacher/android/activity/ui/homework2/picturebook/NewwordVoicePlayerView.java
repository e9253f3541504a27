/*
 * Plays one or several audio addresses, first downloading any that are not yet recorded as stored
 * locally. play() maps each address to a path under the app's files directory, named by the MD5 of
 * the address plus its last four characters. It queues the addresses whose names
 * EnglishSpeakDbHelper has not recorded and, if there are any, fetches them one after another
 * through downloadAudio's callbacks. Otherwise it plays at once. isDownloading makes play and stop
 * refuse while a download run is active. The player listener's onDownloadFinished clears that flag
 * and starts _play() unless stop(true) marked a pause.
 */
package com.up360.teacher.android.activity.ui.homework2.picturebook;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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

/**
 * 语音播放控件
 */
public class NewwordVoicePlayerView extends RelativeLayout {

    private View mParentView;

    private ImageView ivStart;

    private UPMediaPlayerManager mMediaPlayerManager;

    private AnimationDrawable animationDrawable;

    /**
     * Sum of the per-file durations from UPMediaPlayerManager.getDuration over the whole play
     * list, recomputed by both _play variants.
     */
    private int mTimeLength;

    private Context mContext;

    /**
     * Seek position, reset to 0 by each play() call and by any stop that mFromUser does not mark.
     */
    private int mSeek;
    private boolean mFromUser;

    private TextView tvNewWord;

    private Listener mListener;

    /**
     * True from the start of a download run until the player listener reports onDownloadFinished.
     */
    private boolean isDownloading = false;
    /**
     * Set by stop(); while true, a finished download does not start playback.
     */
    private boolean isActivityOnPause = false;

    /**
     * Local path to duration as text, rebuilt by _play(int) for its seek search.
     */
    private Map<String,String> mAduioDuration = new HashMap<>();

    private ArrayList<String> mWaitDownloads = new ArrayList<>();
    private int mDownloadFailedCount = 0;
    /**
     * Counts addresses dropped after a 404 or 424; this picks which message to show when nothing
     * is left to play.
     */
    private int mException404Count = 0;

    private int mDownloadIndex = 0;
    /**
     * Local file paths in play order; addresses whose downloads fail for good are removed.
     */
    private ArrayList<String> mPlayList = new ArrayList<>();

    public NewwordVoicePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The view is inflated with no parent, so it has no layout params until addView gives it
        // the defaults read back below.
        mParentView = LayoutInflater.from(context).inflate(R.layout.view_ui_list_grid_audioplayer4picturebook, null);
        ivStart = (ImageView) mParentView.findViewById(R.id.iv_voice_start);
        ivStart.setImageResource(R.drawable.picture_book_words_play_2);

        addView(mParentView);
        RelativeLayout.LayoutParams params = (LayoutParams) mParentView.getLayoutParams();
        params.height = LayoutParams.WRAP_CONTENT;
        params.width = LayoutParams.WRAP_CONTENT;
        mParentView.setLayoutParams(params);

        mMediaPlayerManager = new UPMediaPlayerManager(context);
        loadViewLayout();
        setListener();
    }

    public ImageView getImageView()
    {
        return ivStart;
    }

    /*
    * """
        当点击停止按钮,停止播放课程目标音频
        @param is_onpause:是否多媒体组件在onPause时进行的操作
        """
    * */
    public boolean stop(boolean is_onpause) {
        // The flag is recorded before the download check, so a pause during downloading still
        // keeps the finished download from auto-playing.
        isActivityOnPause = is_onpause;
        // While downloading, nothing is stopped, and false tells the caller that the stop did not
        // happen.
        if (isDownloading) {
            ToastUtil.show(mContext, "正在下载...");
            return false;
        }
        if (mMediaPlayerManager.isPlaying()) {
            mMediaPlayerManager.Stop();
        }
        return true;
    }

    public boolean isPlaying() {
        return mMediaPlayerManager.isPlaying();
    }

    public synchronized void play(Context context, String url) {
        if (isDownloading) {
            ToastUtil.show(context, "正在下载...");
            return;
        }

        // Each call starts a fresh run: the pause flag, the 404 count, both lists and the seek are
        // reset, so nothing from an earlier list carries over.
        isActivityOnPause = false;
        mException404Count = 0;
        mContext = context;
        mWaitDownloads.clear();
        mPlayList.clear();
        mSeek = 0;

        String ext = "";
        if (url.length() > 4) {
            ext = url.substring(url.length() - 4);
        }
        String file = MD5Util.stringToMD5(url) + ext;
        mPlayList.add(context.getFilesDir().getAbsolutePath() + "/" + file);
        // The database records bare file names, not paths. A missing record queues the address
        // even if a file with that name is already on disk.
        if (!EnglishSpeakDbHelper.getInstance(context).isAudioFileExist(file)) {
            mWaitDownloads.add(url);
        }

        setVisibility(View.VISIBLE);
        if (mWaitDownloads.size() > 0) {
            mDownloadIndex = 0;
            mDownloadFailedCount = 0;
            isDownloading = true;
            // Only the first download starts here; each success or final failure in downloadAudio
            // chains to the next.
            downloadAudio(mWaitDownloads.get(0));
            ivStart.setVisibility(View.VISIBLE);
        } else if (mPlayList.size() > 0) {
            _play();
        }
    }


    /**
     * Works like the single-address play, for a list: every address gets a play-list slot in
     * order, and only the unrecorded ones are queued. This form leaves ivStart's visibility alone.
     */
    public synchronized void play(Context context, ArrayList<String> url) {
        if (isDownloading) {
            ToastUtil.show(context, "正在下载...");
            return;
        }

        isActivityOnPause = false;
        mException404Count = 0;
        mContext = context;
        mWaitDownloads.clear();
        mPlayList.clear();
        mSeek = 0;

        for (int i = 0; i < url.size(); i++) {
            String ext = "";
            String file = url.get(i);
            if (file.length() > 4) {
                ext = file.substring(file.length() - 4);
            }
            String local = MD5Util.stringToMD5(file) + ext;
            mPlayList.add(context.getFilesDir().getAbsolutePath() + "/" + local);

            if (!EnglishSpeakDbHelper.getInstance(context).isAudioFileExist(local)) {
                mWaitDownloads.add(url.get(i));
            }
        }
        setVisibility(View.VISIBLE);

        if (mWaitDownloads.size() > 0) {
            mDownloadIndex = 0;
            mDownloadFailedCount = 0;
            isDownloading = true;
            downloadAudio(mWaitDownloads.get(0));
        } else if (mPlayList.size() > 0) {
            _play();
        }
    }

    private void _play() {

        // If every download failed and the list is empty, nothing is played.
        if(mPlayList.size()==0)
        {
            return;
        }

        mTimeLength = 0;
        for (int i = 0; i < mPlayList.size(); i++) {
            // 多个文件总时长
            int duration = UPMediaPlayerManager.getDuration(mContext, mPlayList.get(i));
            mTimeLength += duration;
        }

        mMediaPlayerManager.play(mPlayList);
    }


    /**
     * Plays from a seek offset across the whole list by adding durations until the running total
     * reaches seek. With durations 3000 and 5000 and seek 4000, file 0 ends at 3000, which is
     * below 4000, and file 1 ends at 8000. So playback starts at index 1 with start 1000 and
     * fixTime 3000. A seek of 2000 starts file 0 at 2000 with fixTime 0, and a seek past the total
     * plays nothing.
     */
    private void _play(int seek) {
        stop(false);

        mTimeLength = 0;
        mAduioDuration.clear();
        for (int i = 0; i < mPlayList.size(); i++) {
            // 多个文件总时长
            int duration = UPMediaPlayerManager.getDuration(mContext, mPlayList.get(i));
            mTimeLength += duration;

            mAduioDuration.put(mPlayList.get(i),String.valueOf(duration));
        }

        int totalTime = 0;
        int newtotalTime = 0;
        for (int i = 0; i < mPlayList.size(); i++) {

            String time =  mAduioDuration.get(mPlayList.get(i));

            if(!TextUtils.isEmpty(time))
            {
                newtotalTime += Integer.valueOf(time);

                if(newtotalTime  >= seek)
                {
                    int startTime = 0;
                    int fixTime = 0;
                    if(i ==0)
                    {
                        startTime = seek;
                        fixTime =0;
                    }
                    else
                    {
                        startTime = (seek-totalTime);
                        fixTime = totalTime;
                    }

                    mMediaPlayerManager.play(mPlayList, i, startTime, fixTime);
                    return;
                }
                else {
                    // totalTime holds the end time of the files passed so far, which becomes the
                    // offset of the next file.
                    totalTime = newtotalTime;
                }
            }


        }
    }


    public void setImgResource(int resId) {
        ivStart.setImageResource(resId);
    }


    private void setListener() {
        mMediaPlayerManager.setUPPlayerListener(new UPMediaPlayerManager.IUPPlayerListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void updateSeekBarProgress(int progress, int duration) {

            }

            @Override
            public void updateCurrentPosition(int ms) {
            }

            @Override
            public void updatePlayTime(PlayerInfo playerInfo) {
                mFromUser = false;
                if (playerInfo.getCurrentPosition() != 0) {

                    playerInfo.getCurrentPosition();
                }
            }

            @Override
            public void onStop() {

                // Both stop callbacks fire, and the second one carries mFromUser.
                if (mListener != null) {
                    mListener.onStop();
                    mListener.onStop(mFromUser);
                }


                // When mFromUser is false the seek resets to 0; otherwise the saved seek is kept
                // and the flag is cleared for the next stop.
                if (!mFromUser) {
                    mSeek = 0;
                } else {
                    mFromUser = false;
                }


                System.out.println("mSeek ==== " + mSeek);
            }

            @Override
            public void onPrepared() {

                if (mListener != null) {
                    mListener.onStart();
                }
            }

            @Override
            public void onDownload() {
                isDownloading = true;
            }

            @Override
            public void onDownloadFinished() {

                ivStart.clearAnimation();

                isDownloading = false;

                // A pause recorded by stop(true) keeps the finished download from starting
                // playback.
                if (!isActivityOnPause) {
                    _play();
                }
            }
        });
    }


    public void setOnCompleteListener(UPMediaPlayerManager.IUPlayerCompleteListener iuPlayerCompleteListener) {
        mMediaPlayerManager.setIuPlayerCompleteListener(iuPlayerCompleteListener);
    }


    private void loadViewLayout() {
    }


    public void setTvNewWord(TextView tvNewWord) {
        this.tvNewWord = tvNewWord;
    }

    public void setListener(Listener listener) {
        this.mListener = listener;
    }

    /**
     * Downloads one address into the files directory under the same MD5-plus-suffix name that
     * play() used. On success it resets the failure count and records the name so later play()
     * calls skip it, then moves to the next queued address. After the last one it clears the
     * queue, sets the index to -1 and tells the player that downloading finished.
     */
    private void downloadAudio(final String url) {

        String ext = "";
        if (url.length() > 4) {
            ext = url.substring(url.length() - 4);
        }
        final String file = MD5Util.stringToMD5(url) + ext;
        final String local = mContext.getFilesDir().getAbsolutePath() + "/" + file;
        HttpUtils http = new HttpUtils();
        http.download(url, local, new RequestCallBack<File>() {
            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                mDownloadFailedCount = 0;
                EnglishSpeakDbHelper.getInstance(mContext).addAudioFile(file);

                mDownloadIndex++;
                if (mDownloadIndex < mWaitDownloads.size()) {
                    downloadAudio(mWaitDownloads.get(mDownloadIndex));
                } else {
                    mWaitDownloads.clear();
                    mDownloadIndex = -1;
                    mMediaPlayerManager.DownloadFinished();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                UPUtility.loge("jimwind", "download failed " + error.getExceptionCode());
                // 404 and 424 jump straight to the three-failure limit, so such an address is
                // never retried. Other errors retry the same address: two timeouts followed by a
                // success download it on the third try.
                if (error.getExceptionCode() == 404 || error.getExceptionCode() == 424) {  //download 404,直接过滤
                    mDownloadFailedCount = 3;
                    mException404Count++;
                } else {
                    mDownloadFailedCount++;
                }
                if (mDownloadFailedCount >= 3) {
                    mDownloadFailedCount = 0;
                    // The failed file's path is taken out of the play list so that playback skips
                    // it.
                    int index = mPlayList.indexOf(local);
                    if (index < 0 || index >= mPlayList.size()) {
                        UPUtility.loge("jimwind", "download failed: " + url);
                    } else {
                        mPlayList.remove(index);
                    }

                    mDownloadIndex++;
                    if (mDownloadIndex < mWaitDownloads.size()) {
                        downloadAudio(mWaitDownloads.get(mDownloadIndex));
                    } else {
                        // If any file remains, playback proceeds. If none remains, the player is
                        // still told downloading finished. A message then says the audio was not
                        // found when a 404 or 424 occurred, or asks the user to check the network
                        // otherwise, and the play icon is reset.
                        if (mPlayList.size() > 0) {
                            mWaitDownloads.clear();
                            mDownloadIndex = -1;
                            mMediaPlayerManager.DownloadFinished();
                        } else {
                            mMediaPlayerManager.DownloadFinished();
                            if (mException404Count > 0) {
                                ToastUtil.show(mContext, "找不到该音频", 3000);
                            } else {
                                ToastUtil.show(mContext, "下载文件失败，请检查网络", 3000);
                            }
                            setImgResource(R.drawable.picture_book_words_play_2);
                        }
                    }
                } else {
                    downloadAudio(mWaitDownloads.get(mDownloadIndex));
                }
            }

            @Override
            public void onStart() {
            }
        });
    }

    /**
     * Callbacks to the owner: onStart fires on the player's onPrepared, and both onStop forms fire
     * on its onStop.
     */
    public interface Listener {

        void onStart();

        void onStop();

        void onStop(boolean flag);
    }

}
