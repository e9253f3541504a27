/*
 * Plays one audio URL or a list of URLs through UPMediaPlayerManager, first downloading any file
 * not yet recorded in the local audio database into the app's files directory. play builds
 * mPlayList from local paths named by the MD5 of each URL plus its last four characters, and
 * queues the missing URLs in mWaitDownloads. downloadAudio fetches them one at a time, chaining
 * from its own callbacks, and ends by calling DownloadFinished on the manager. The
 * onDownloadFinished callback stops the spinning icon and plays unless the last stop passed true.
 * isDownloading blocks play and stop mid-download.
 */
package com.up360.teacher.android.activity.ui.homework2.report;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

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

public class ReportVoicePlayerView extends RelativeLayout {

    /**
     * Owner callbacks. onStart fires when the manager reports the audio prepared. Both onStop
     * variants fire on each manager stop, and the one with a parameter receives the current
     * mFromUser value.
     */
    public interface Listener {

        void onStart();

        void onStop(boolean cancel);

        void onStop();
    }

    /**
     * Cleared on every play-time update. onStop reads it to decide whether mSeek resets.
     */
    private boolean mFromUser;
    /**
     * Seek offset, zeroed by each play call and by any stop not flagged as coming from the user.
     */
    private int mSeek;

    /**
     * Sum of getDuration over every file in mPlayList, recomputed before each playback.
     */
    private int mTimeLength;

    private Context mContext;
    private UPMediaPlayerManager mMediaPlayerManager;
    private Listener mListener;

    /**
     * True from the start of a download run until onDownloadFinished. While it is set, play and
     * stop only show a toast.
     */
    private boolean isDownloading = false;
    /**
     * Set by each stop call and cleared by play. When true, a finished download does not start
     * playback.
     */
    private boolean isActivityOnPause = false;
    /**
     * Local path to its duration as a string, rebuilt by _play(int) to locate a seek target.
     */
    private Map<String, String> mAduioDuration = new HashMap<String, String>();
    /**
     * URLs still missing locally, fetched in order at mDownloadIndex.
     */
    private ArrayList<String> mWaitDownloads = new ArrayList<String>();
    /**
     * Consecutive failures for the current URL. Reaching 3 gives up on that URL.
     */
    private int mDownloadFailedCount = 0;
    /**
     * Counts 404 and 424 failures since the last play call. It picks the toast shown when nothing
     * is left to play.
     */
    private int mException404Count = 0;
    /**
     * Index into mWaitDownloads of the URL being fetched, set to -1 once the queue finishes.
     */
    private int mDownloadIndex = 0;
    /**
     * Local paths in play order. A URL whose download is given up has its path removed.
     */
    private ArrayList<String> mPlayList = new ArrayList<String>();

    private View mParentView;
    private ImageView ivStart;

    private RotateAnimation mAnimation; //播放动画

    public ReportVoicePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated without a root, so the view carries no layout params until addView assigns
        // defaults.
        mParentView = LayoutInflater.from(context).inflate(R.layout.view_ui_list_grid_audioplayer, null);
        ivStart = (ImageView) mParentView.findViewById(R.id.iv_voice_start);
        addView(mParentView);
        // The cast relies on addView having run first, because it gives the child this
        // RelativeLayout's own params type.
        LayoutParams layoutParams = (LayoutParams) mParentView.getLayoutParams();
        layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        mParentView.setLayoutParams(layoutParams);
        // Each view owns its own manager, and setListener must run after it is created because it
        // registers callbacks on it.
        mMediaPlayerManager = new UPMediaPlayerManager(context);
        loadViewLayout();
        setListener();
    }


    // 加入播放动画
    private void loadViewLayout() {
        // The pivot is relative to the icon itself, so it spins around its own center once per
        // second until the finished download clears it.
        mAnimation = new RotateAnimation(0f, 360f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mAnimation.setDuration(1000);
        mAnimation.setRepeatCount(Integer.MAX_VALUE);
        mAnimation.setFillAfter(true);
    }

    /**
     * The pause flag is recorded even when a download blocks the stop. So stop(true) mid-download
     * still suppresses the automatic play when the download ends. The method returns false only in
     * that blocked case.
     */
    public boolean stop(boolean activityOnPause) {
        this.isActivityOnPause = activityOnPause;

        // 加入判断是否处于下载状态
        if (isDownloading) {
            ToastUtil.show(mContext, "正在下载...");
            return false;
        }

        if (mMediaPlayerManager.isPlaying()) {
            mMediaPlayerManager.Stop();
            return true;
        }
        return true;
    }

    public boolean isPlaying() {
        return mMediaPlayerManager.isPlaying();
    }

    /**
     * Resets per-call state, maps the URL to its local file and queues it if the database lacks
     * it. For example, a URL ending in ".mp3" maps to the MD5 of the URL plus ".mp3" under
     * getFilesDir(). A URL of four characters or fewer gets no extension.
     */
    public synchronized void play(Context context, String voiceUrl) {
        if (isDownloading) {
            ToastUtil.show(context, "正在下载...");
            return;
        }
        // Clearing the pause flag lets the pending download completion start playback.
        this.isActivityOnPause = false;
        mException404Count = 0;
        mContext = context;
        mWaitDownloads.clear();
        mPlayList.clear();
        mSeek = 0;
        String ext = "";
        if (voiceUrl.length() > 4) {
            ext = voiceUrl.substring(voiceUrl.length() - 4);
        }
        final String fileName = MD5Util.stringToMD5(voiceUrl) + ext;
        mPlayList.add(context.getFilesDir().getAbsolutePath() + "/" + fileName);
        // Presence is judged by the database record that downloadAudio adds on success, not by the
        // file system.
        if (!EnglishSpeakDbHelper.getInstance(context).isAudioFileExist(fileName)) {
            mWaitDownloads.add(voiceUrl);
        }
        this.setVisibility(View.VISIBLE);
        // A missing file starts the sequential download with fresh counters and a spinning icon. A
        // cached file plays at once.
        if (mWaitDownloads.size() > 0) {
            mDownloadIndex = 0;
            mDownloadFailedCount = 0;
            isDownloading = true;
            downloadAudio(mWaitDownloads.get(0));

            // 加入播放动画
            ivStart.setVisibility(View.VISIBLE);
            ivStart.startAnimation(mAnimation);
        } else if (mPlayList.size() > 0) {
            _play();
        }
    }

    /**
     * 添加播放的多个路径
     *
     * @param context
     * @param audios
     */
    public synchronized void play(Context context, ArrayList<String> audios) {
        if (isDownloading) {
            ToastUtil.show(context, "正在下载...");
            return;
        }
        this.isActivityOnPause = false;
        mException404Count = 0;
        mContext = context;
        mWaitDownloads.clear();
        mPlayList.clear();
        mSeek = 0;
        // Paths keep the input order even when only some files need downloading. Unlike the
        // single-URL overload, this path starts no spinner.
        for (int i = 0; i < audios.size(); i++) {
            String audio = audios.get(i);
            String extFile = "";
            if (audio.length() > 4) {
                extFile = audio.substring(audio.length() - 4);
            }
            final String fileName = MD5Util.stringToMD5(audio) + extFile;
            mPlayList.add(context.getFilesDir().getAbsolutePath() + "/" + fileName);
            if (!EnglishSpeakDbHelper.getInstance(context).isAudioFileExist(fileName)) {
                mWaitDownloads.add(audios.get(i));
            }
        }
        this.setVisibility(View.VISIBLE);
        if (mWaitDownloads.size() > 0) {
            mDownloadIndex = 0;
            mDownloadFailedCount = 0;
            isDownloading = true;
            downloadAudio(mWaitDownloads.get(0));
        } else if (mPlayList.size() > 0) {
            _play();
        }
    }

    /**
     * An empty list, for example after every download was given up, plays nothing.
     */
    private void _play() {
        if (mPlayList.size() == 0)
            return;
        mTimeLength = 0;
        for (int i = 0; i < mPlayList.size(); i++) {
            int length = UPMediaPlayerManager.getDuration(mContext, mPlayList.get(i));
            mTimeLength += length;
        }
        mMediaPlayerManager.play(mPlayList);
    }

    /**
     * Starts from an offset across the concatenated files. For durations 3000 and 5000 and
     * progress 4000, the first file gives curDur 3000, below 4000, so befDur becomes 3000. The
     * second gives 8000, so file 1 starts at offset 1000 with 3000 passed before it. A progress
     * beyond the total plays nothing.
     */
    private void _play(int progress) {
        stop(false);
        mTimeLength = 0;
        mAduioDuration.clear();
        for (int i = 0; i < mPlayList.size(); i++) {
            int length = UPMediaPlayerManager.getDuration(mContext, mPlayList.get(i));
            mTimeLength += length;
            mAduioDuration.put(mPlayList.get(i), String.valueOf(length));
        }
        int befDur = 0;
        int curDur = 0;
        for (int i = 0; i < mPlayList.size(); i++) {
            String dur = mAduioDuration.get(mPlayList.get(i));
            if (!TextUtils.isEmpty(dur)) {
                curDur += Integer.valueOf(dur);
                if (curDur >= progress) {
                    mMediaPlayerManager.play(mPlayList, i, progress - befDur, befDur);
                    break;
                }
                befDur = curDur;
            }
        }
    }

    public void setImgResource(int resource) {
        ivStart.setImageResource(resource);
    }

    private void setListener() {
        mMediaPlayerManager.setUPPlayerListener(new UPMediaPlayerManager.IUPPlayerListener() {
            @Override
            public void updateSeekBarProgress(int max, int progress) {
            }

            @Override
            public void updatePlayTime(PlayerInfo playerInfo) {
                ReportVoicePlayerView.this.mFromUser = false;
                if (playerInfo.getCurrentPosition() != 0) {
                    playerInfo.getCurrentPosition();
                }
            }

            @Override
            public void onStop() {
                // The parameterless onStop fires first, then the variant with the user flag.
                if (mListener != null) {
                    mListener.onStop();
                    mListener.onStop(mFromUser);
                }

                // A stop not flagged from the user rewinds mSeek. A flagged stop keeps mSeek and
                // clears the flag for the next stop.
                if (!mFromUser)
                    mSeek = 0;
                else
                    mFromUser = false;
                System.out.println("mSeek ==== " + mSeek);
            }

            @Override
            public void updateCurrentPosition(int millisecond) {

            }

            @Override
            public void onStart() {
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
                // Spinner and download guard are cleared before deciding whether to play, so play
                // and stop work again either way.
                ivStart.clearAnimation();
                mAnimation.cancel();
                isDownloading = false;
                if (!isActivityOnPause) {
                    _play();
                }
            }
        });

        mMediaPlayerManager.setIuPlayerCompleteListener(new UPMediaPlayerManager.IUPlayerCompleteListener() {
            @Override
            public void onPlayComplete() {
            }
        });
    }

    public void setListener(Listener listener) {
        this.mListener = listener;
    }

    /**
     * Writes to the same local path that play computed, so both name derivations must stay
     * identical. Success records the file and chains to the next queued URL. Failures retry the
     * same URL until three count up.
     */
    private void downloadAudio(final String url) {
        String ext = "";
        if (url.length() > 4) {
            ext = url.substring(url.length() - 4);
        }
        final String fileName = MD5Util.stringToMD5(url) + ext;
        final String fullLocal = mContext.getFilesDir().getAbsolutePath() + "/" + fileName;
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.download(url, fullLocal, new RequestCallBack<File>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                // A success resets the retry budget for the next URL.
                mDownloadFailedCount = 0;
                EnglishSpeakDbHelper.getInstance(mContext).addAudioFile(fileName);
                mDownloadIndex = mDownloadIndex + 1;
                if (mDownloadIndex < mWaitDownloads.size()) {
                    downloadAudio(mWaitDownloads.get(mDownloadIndex));
                } else {
                    mWaitDownloads.clear();
                    // All queued URLs are handled, so the queue empties and the manager is told
                    // downloading is over.
                    mDownloadIndex = -1;
                    mMediaPlayerManager.DownloadFinished();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                UPUtility.loge("voiceplayer", "download failed " + error.getExceptionCode());
                // A 404 or 424 jumps the count to the limit, so the URL is skipped without retries
                // and counted for the toast choice.
                if (error.getExceptionCode() == 404 || error.getExceptionCode() == 424) {
                    mDownloadFailedCount = 3;
                    mException404Count++;
                } else {
                    mDownloadFailedCount++;
                }
                if (mDownloadFailedCount >= 3) {
                    mDownloadFailedCount = 0;
                    // Dropping the path keeps _play from receiving a file that was never written.
                    int index = mPlayList.indexOf(fullLocal);
                    if (index >= 0 && index < mPlayList.size()) {
                        mPlayList.remove(index);
                    } else {
                        UPUtility.loge("voiceplayer", "download failed: " + url);
                    }
                    mDownloadIndex = mDownloadIndex + 1;
                    if (mDownloadIndex < mWaitDownloads.size()) {
                        downloadAudio(mWaitDownloads.get(mDownloadIndex));
                    } else if (mPlayList.size() > 0) {
                        mWaitDownloads.clear();
                        mDownloadIndex = -1;
                        mMediaPlayerManager.DownloadFinished();
                    } else {
                        // Nothing is left to play. The manager is still signalled, then one of two
                        // toasts appears depending on whether any failure was a 404 or 424, and
                        // the icon resets.
                        mMediaPlayerManager.DownloadFinished();
                        if (mException404Count > 0) {
                            ToastUtil.show(mContext, "找不到该音频", 3000);
                        } else {
                            ToastUtil.show(mContext, "下载文件失败，请检查网络", 3000);
                        }

                        // 重置为开始状态
                        setImgResource(R.drawable.hw_report_voice_start);
                    }

                } else {
                    // Any other error retries the same URL. For example, two network errors
                    // followed by a success make three requests for it.
                    downloadAudio(mWaitDownloads.get(mDownloadIndex));
                }
            }
        });
    }
}
