/*
 * Shows one cloud-storage file passed in the intent as a ScDiscBean, and either marks it as
 * already downloaded or starts a resumable download into a per-user, per-file folder. initData
 * resolves and checks the local path. It then either fills in the finished state, or creates the
 * file and starts OkHttpDownUtil. The download callbacks pack a DownStatusInfo into a Message for
 * the inherited handler, and handleMessage turns each status into label, progress and speed
 * updates. On completion it records the MD5 of the local path in EnglishSpeakDbHelper, so a later
 * visit skips the download. The action button's own text is the state that onViewClicked branches
 * on to pause, resume or open the file.
 */
package com.up360.teacher.android.activity.ui.homework2.offline;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.lidroid.xutils.util.MD5Util;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.ui.cloudstorage.SCFileUtils;
import com.up360.teacher.android.activity.ui.cloudstorage.SCUtils;
import com.up360.teacher.android.activity.view.BGAProgressBar;
import com.up360.teacher.android.activity.view.click.SingleClick;
import com.up360.teacher.android.bean.cloudstorage.ScDiscBean;
import com.up360.teacher.android.dbcache.EnglishSpeakDbHelper;
import com.up360.teacher.android.utils.download.HttpDownListener;
import com.up360.teacher.android.utils.download.OkHttpDownUtil;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;

import okhttp3.Call;
import okhttp3.Response;

public class ResourceFilePreviewDetailActivity extends BaseActivity {

    @BindView(R.id.iv_right_top)
    ImageView ivRightTop;
    @BindView(R.id.iv_bottom_left)
    ImageView ivBottomLeft;
    @BindView(R.id.title_bar_text)
    TextView titleBarText;
    @BindView(R.id.sub_title_bar_text)
    TextView subTitleBarText;
    @BindView(R.id.title_bar_back_btn)
    Button titleBarBackBtn;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.title_bar_right_btn)
    TextView titleBarRightBtn;
    @BindView(R.id.title_bar_noitce_next_img)
    ImageView titleBarNoitceNextImg;
    @BindView(R.id.title_bar_noitce_next_btn)
    RelativeLayout titleBarNoitceNextBtn;
    @BindView(R.id.title_bar_noitce_last_img)
    ImageView titleBarNoitceLastImg;
    @BindView(R.id.title_bar_noitce_last_btn)
    RelativeLayout titleBarNoitceLastBtn;
    @BindView(R.id.title_bar_right_view)
    ImageView titleBarRightView;
    @BindView(R.id.title_bar_right_view_left)
    ImageView titleBarRightViewLeft;
    @BindView(R.id.header)
    RelativeLayout header;
    @BindView(R.id.iv_file)
    ImageView ivFile;
    @BindView(R.id.tv_file_name)
    TextView tvFileName;
    @BindView(R.id.pb_progress)
    BGAProgressBar pbProgress;
    @BindView(R.id.tv_progress)
    TextView tvProgress;
    @BindView(R.id.iv_status)
    ImageView ivStatus;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.tv_post_work)
    TextView tvPostWork;
    @BindView(R.id.tv_file_deal)
    TextView tvFileDeal;
    private ScDiscBean mScDiscBean;

    /**
     * First holds the per-file folder, then the folder plus file name. Its MD5 is the key for the
     * downloaded-file record, so changing the path layout makes earlier downloads look missing.
     */
    private String mFileLocalPath;
    private File mFile;

    /**
     * Stays null when the file was already complete, which is why onDestroy and the click handler
     * check it first.
     */
    OkHttpDownUtil okHttpDownUtil;

    /**
     * Each status code is used both as Message.what and as DownStatusInfo.status, and
     * handleMessage switches only on the latter.
     */
    private final int DOWNLOADING = 1 ;
    //暂停下载
    private final int PAUSE = 2;
    //下载完成
    private final int COMPLETE = 3;

    /**
     * Last lengths reported by a DOWNLOADING message. The pause and resume clicks reuse them to
     * build their own status messages.
     */
    private long totalLength = 0;
    private long downloadLength = 0;

    /**
     * Start of the current speed sample. A lastTime of zero means no sample has been taken yet.
     */
    private long lastTime = 0;
    private long lastLength = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sc_transfer_detail);
        // Binding must follow setContentView, because the lookups search the inflated layout.
        ButterKnife.bind(this);
        init();
    }

    @Override
    protected void loadViewLayout() {
    }

    @Override
    protected void setListener() {
        ivBack.setImageResource(R.drawable.back);
        ivBack.setColorFilter(ContextCompat.getColor(this, R.color.black));
        ivBack.setVisibility(View.VISIBLE);
        titleBarBackBtn.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        // The intent must carry a ScDiscBean under this key; if it does not, the toString call
        // below throws.
        mScDiscBean = (ScDiscBean) getIntent().getSerializableExtra("ScDiscBean");
        LogUtils.e(mScDiscBean.toString());
        tvFileName.setText(mScDiscBean.getFileName());
        // The icon is chosen by the text after the last dot. For example, "notes.pdf" gives "pdf",
        // and a name with no dot gives the whole name, since lastIndexOf returns -1 and the
        // substring starts at 0.
        Glide.with(this).load(SCFileUtils.getResourceId(mScDiscBean.getFileName().substring(mScDiscBean.getFileName().lastIndexOf(".") + 1))).into(ivFile);
        // Storage root for this user, built with an empty relative part. Both resolved paths below
        // must stay inside it.
        File storageRoot = new File(SCFileUtils.getSCStoragePath("", mSPU.getStringValues("userId")));
        mFileLocalPath = SCFileUtils.getSCStoragePath(mScDiscBean.getFileId() + File.separator, mSPU.getStringValues("userId"));
        mFile = new File(mFileLocalPath);
        // If the file id resolves outside the user's root, for example through ".." segments, the
        // screen closes before any folder is created.
        if (!isInsideFolder(storageRoot, mFile)) {
            finish();
            return;
        }
        // The folder must exist before the file inside it can be created.
        if (!mFile.exists()) {
            mFile.mkdirs();
        }
        mFileLocalPath = SCFileUtils.getSCStoragePath(mScDiscBean.getFileId() + File.separator + mScDiscBean.getFileName(), mSPU.getStringValues("userId"));
        mFile = new File(mFileLocalPath);
        // Checked again with the file name appended, because the name can also carry path
        // segments.
        if (!isInsideFolder(storageRoot, mFile)) {
            finish();
            return;
        }
        // Both the database record and the file itself are required. A record whose file has been
        // deleted falls through to a fresh download.
        if (EnglishSpeakDbHelper.getInstance(context).isAudioFileExist(MD5Util.stringToMD5(mFileLocalPath)) && mFile.exists()) {
            tvFileDeal.setText("用其他软件打开");
            tvStatus.setText("下载完成");
            ivStatus.setVisibility(View.VISIBLE);
            ivStatus.setImageResource(R.drawable.icon_sc_select_true);
            pbProgress.setProgress(100);
            // The finished file's length is shown on both sides of the slash.
            tvProgress.setText(SCUtils.getFileSize(String.valueOf(mFile.length())) + " / " + SCUtils.getFileSize(String.valueOf(mFile.length())));
        } else {
            // A failed createNewFile is only printed, and the download request is still made.
            if (!mFile.exists()) {
                try {
                    mFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            okHttpDownUtil = new OkHttpDownUtil();
            okHttpDownUtil.getRenewalDownRequest(mScDiscBean.getFileDownUrl(), mFile, new HttpDownListener() {
                @Override
                public void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                    Message msg = new Message();
                    msg.what = PAUSE;
                    msg.obj = new DownStatusInfo(PAUSE, 0, 0);
                    handler.sendMessage(msg);
                }

                @Override
                public void onResponse(Call call, Response response, long mTotalLength, long mAlreadyDownLength) {
                    Message msg = new Message();
                    // Completion needs equal, non-zero lengths. A 0/0 report, as before any bytes
                    // are known, counts as still downloading.
                    if (mTotalLength == mAlreadyDownLength && mAlreadyDownLength != 0) {
                        msg.what = COMPLETE;
                        msg.obj = new DownStatusInfo(COMPLETE, mTotalLength, mTotalLength);
                    } else {
                        msg.what = DOWNLOADING;
                        msg.obj = new DownStatusInfo(DOWNLOADING, mTotalLength, mAlreadyDownLength);
                    }
                    handler.sendMessage(msg);
                }
            });
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg == null)
            return true;
        if (msg.obj instanceof DownStatusInfo) {
            DownStatusInfo mDownStatusInfo = (DownStatusInfo) msg.obj;
            switch (mDownStatusInfo.status) {
                case DOWNLOADING://下载中
                    tvFileDeal.setText("暂停加载");
                    pbProgress.setProgress(SCUtils.percentProgress(String.valueOf(mDownStatusInfo.totalLength),
                            String.valueOf(mDownStatusInfo.downLength)));
                    // Runs before downloadLength is updated below, so the speed sample uses the
                    // length from the previous message.
                    notifyComplete();
                    tvProgress.setText(SCUtils.getFileSize(String.valueOf(mDownStatusInfo.totalLength)) + " / " + SCUtils.getFileSize(String.valueOf(mDownStatusInfo.downLength)));
                    totalLength = mDownStatusInfo.totalLength;
                    downloadLength = mDownStatusInfo.downLength;
                    break;

                case PAUSE://暂停下载
                    tvFileDeal.setText("继续加载");
                    tvStatus.setText("暂停中");
                    break;

                case COMPLETE://下载完成
                    // Recording the path's MD5 is what lets initData show the finished state on
                    // the next visit without downloading again.
                    EnglishSpeakDbHelper.getInstance(context).addAudioFile(MD5Util.stringToMD5(mFileLocalPath));
                    tvFileDeal.setText("用其他软件打开");
                    tvStatus.setText("下载完成");
                    ivStatus.setVisibility(View.VISIBLE);
                    // Total length is shown on both sides, and the bar is set from total over
                    // total.
                    tvProgress.setText(SCUtils.getFileSize(String.valueOf(mDownStatusInfo.totalLength)) + " / " + SCUtils.getFileSize(String.valueOf(mDownStatusInfo.totalLength)));
                    pbProgress.setProgress(SCUtils.percentProgress(String.valueOf(mDownStatusInfo.totalLength),
                            String.valueOf(mDownStatusInfo.totalLength)));
                    ivStatus.setImageResource(R.drawable.icon_sc_select_true);
                    break;
            }
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when no download was started because the file was already complete.
        if (okHttpDownUtil != null) {
            okHttpDownUtil.destroy();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @OnClick({R.id.iv_back, R.id.tv_post_work, R.id.tv_file_deal})
    @SingleClick
    public void onViewClicked(View view) {
        switch (view.getId()) {
            //返回
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_post_work:
                break;
            //继续加载||暂停加载||用其他软件打开
            case R.id.tv_file_deal:
                if (tvFileDeal.getText().toString().equals("用其他软件打开")) {
                    SCFileUtils.openAndroidFile(this, mFileLocalPath);
                } else if (tvFileDeal.getText().toString().equals("继续加载")) {
                    if (null != okHttpDownUtil) {
                        // After resuming, a DOWNLOADING message with the saved lengths is posted
                        // so progress is redrawn at once rather than waiting for the next
                        // callback.
                        okHttpDownUtil.resume();
                    }
                    tvFileDeal.setText("继续加载");
                    Message msg = new Message();
                    msg.what = DOWNLOADING;
                    msg.obj = new DownStatusInfo(DOWNLOADING, totalLength, downloadLength);
                    handler.sendMessage(msg);
                } else if (tvFileDeal.getText().toString().equals("暂停加载")) {
                    if (null != okHttpDownUtil) {
                        // The PAUSE message carries the saved lengths, but handleMessage only
                        // updates the labels for PAUSE.
                        okHttpDownUtil.stop();
                    }
                    tvFileDeal.setText("继续加载");
                    tvStatus.setText("暂停中");
                    tvStatus.setText("0K/S ");
                    Message msg = new Message();
                    msg.what = PAUSE;
                    msg.obj = new DownStatusInfo(PAUSE, totalLength, downloadLength);
                    handler.sendMessage(msg);
                }
                break;
        }
    }

    /**
     * Compares canonical paths, so ".." and symbolic links are resolved first. With base "/a/b",
     * "/a/b/c" passes, while "/a/bc/x" fails because the prefix must end with a separator. If
     * either path cannot be resolved, the result is false.
     */
    private static boolean isInsideFolder(File folder, File file) {
        try {
            String base = folder.getCanonicalPath();
            String path = file.getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return path.equals(base) || path.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Updates the speed label at most once per second. For example, lengths of 2,000,000 then
     * 2,500,000 bytes after more than 1000 ms show the size of 500,000 bytes followed by "/S".
     * Nothing is shown once the activity is finishing.
     */
    private void notifyComplete() {
        if (isFinishing()) {
            return;
        }
        if (lastTime == 0) {
            lastTime = System.currentTimeMillis();
            lastLength = downloadLength;
        }
        if (System.currentTimeMillis() - lastTime > 1000) {
            tvStatus.setText(SCUtils.getFileSize(String.valueOf(downloadLength - lastLength)) + "/S ");
            lastTime = System.currentTimeMillis();
            lastLength = downloadLength;
        }
    }

    /**
     * Message payload holding a status code and the two byte counts. For DOWNLOADING and COMPLETE,
     * these come from the download callback.
     */
    private static class DownStatusInfo implements Serializable {

        private int status;
        private long totalLength;
        private long downLength;

        public DownStatusInfo(int status, long totalLength, long downLength) {
            this.status = status;
            this.totalLength = totalLength;
            this.downLength = downLength;
        }
    }
}
