/*
 * Shows the download state of one cloud-storage file and lets the user pause, resume or open it.
 * initData gets a TransferItemBean either from the local transfer database, keyed by the
 * ScDiscBean's file path and re-inserted when no record or local file exists, or directly from the
 * intent. Unless that item is already complete with its file on disk, initData starts the download
 * with a cached STS token that is still valid, or asks the presenter for a token, whose success
 * callback caches it and starts the download. EventBus progress and status events update the
 * shared mTransferItemBean, and notifyComplete redraws progress, status text and button text from
 * it. Status strings "1", "2" and "3" are treated as downloading, paused and complete.
 */
package com.up360.teacher.android.activity.ui.cloudstorage;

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
import com.easemob.chatuidemo.db.TransferItemDao;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.interfaces.ISchoolCloudStorageView;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.view.BGAProgressBar;
import com.up360.teacher.android.activity.view.click.SingleClick;
import com.up360.teacher.android.bean.cloudstorage.RespStsTokenBean;
import com.up360.teacher.android.bean.cloudstorage.ScDiscBean;
import com.up360.teacher.android.bean.cloudstorage.TransferItemBean;
import com.up360.teacher.android.bean.event.EventProgressUpdate;
import com.up360.teacher.android.bean.event.EventTransferStatus;
import com.up360.teacher.android.presenter.SchoolCloudStoragePresenterImpl;
import com.up360.teacher.android.presenter.interfaces.ISchoolCloudStoragePresenter;
import com.up360.teacher.android.utils.SpUtils;

import java.io.File;
import java.math.BigDecimal;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description 传输详情
 */
public class SCTransferDetailActivity extends BaseActivity {
    @BindView(R.id.header)
    RelativeLayout header;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.sub_title_bar_text)
    TextView subTitleBarText;
    @BindView(R.id.title_bar_back_btn)
    Button titleBarBackBtn;
    @BindView(R.id.title_bar_text)
    TextView titleBarText;
    @BindView(R.id.title_bar_noitce_last_img)
    ImageView titleBarNoitceLastImg;
    @BindView(R.id.title_bar_noitce_last_btn)
    RelativeLayout titleBarNoitceLastBtn;
    @BindView(R.id.title_bar_noitce_next_img)
    ImageView titleBarNoitceNextImg;
    @BindView(R.id.title_bar_noitce_next_btn)
    RelativeLayout titleBarNoitceNextBtn;
    @BindView(R.id.title_bar_right_view_left)
    ImageView titleBarRightViewLeft;
    @BindView(R.id.title_bar_right_view)
    ImageView titleBarRightView;
    @BindView(R.id.title_bar_right_btn)
    TextView titleBarRightBtn;
    @BindView(R.id.iv_right_top)
    ImageView ivRightTop;
    @BindView(R.id.iv_file)
    ImageView ivFile;
    @BindView(R.id.iv_bottom_left)
    ImageView ivBottomLeft;
    @BindView(R.id.tv_file_name)
    TextView tvFileName;
    @BindView(R.id.iv_status)
    ImageView  ivStatus;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.pb_progress)
    BGAProgressBar pbProgress;
    @BindView(R.id.tv_progress)
    TextView tvProgress;
    @BindView(R.id.tv_post_work)
    TextView tvPostWork;
    @BindView(R.id.tv_file_deal)
    TextView tvFileDeal;
    @BindView(R.id.tv_left)
    TextView tvLeft;

    private ScDiscBean mScDiscBean;
    private ISchoolCloudStoragePresenter iSchoolCloudStoragePresenter;
    private RespStsTokenBean mRespStsTokenBean;
    private File mFile;
    private String mFileLocalPath;
    private TransferItemBean mTransferItemBean;
    /**
     * Runs when the presenter returns a token. The token is cached in SpUtils under the disc id,
     * the same key initData reads, so later opens can reuse it until it expires. mTransferItemBean
     * is non-null here because a token is only requested after it is set.
     */
    private ISchoolCloudStorageView iSchoolCloudStorageView=new ISchoolCloudStorageView(){
        @Override
        public void getStsTokenByBucketSuccess(RespStsTokenBean respStsTokenBean) {
            super.getStsTokenByBucketSuccess(respStsTokenBean);
            mRespStsTokenBean=respStsTokenBean;
            SpUtils.putObject(mTransferItemBean.getDiscId(),respStsTokenBean);
            mTransferItemBean.setFileStatus("1");
            SCOssUtils.downSingleFile(mRespStsTokenBean,mTransferItemBean,mSPU.getStringValues("userId"));
        }
    };


    @Override
    protected void loadViewLayout() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sc_transfer_detail);
        ButterKnife.bind(this);
        init();
    }

    @Override
    protected void setListener() {
        // Swaps the text back button for a black back icon; iv_back clicks are handled in
        // onViewClicked.
        ivBack.setImageResource(R.drawable.back);
        ivBack.setColorFilter(ContextCompat.getColor(this, R.color.black));
        ivBack.setVisibility(View.VISIBLE);
        titleBarBackBtn.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        iSchoolCloudStoragePresenter=new SchoolCloudStoragePresenterImpl(context,iSchoolCloudStorageView);
        // The screen is opened with either a ScDiscBean extra, from a file listing, or a
        // TransferItemBean extra; the first one takes precedence.
        mScDiscBean= (ScDiscBean) getIntent().getSerializableExtra("ScDiscBean");
        TransferItemDao transferItemDao=new TransferItemDao(this);
        if (mScDiscBean!=null){
            mTransferItemBean=transferItemDao.getTransferItemByFileUrl(mScDiscBean.getFilePath());
            if (mTransferItemBean==null){
                insertTransferItem();
            }else {
                mFileLocalPath=SCFileUtils.getSCStoragePath(mTransferItemBean.getFileUrl(),mSPU.getStringValues("userId"));
                mFile=new File(mFileLocalPath);
                // The record exists but its local file is gone. The record is dropped and a fresh
                // one inserted, so the download starts over from a new record.
                if (!mFile.exists()){//文件不存在，删除数据库记录
                    transferItemDao.deleteTransferItem(mScDiscBean.getFilePath());
                    insertTransferItem();
                }
            }
            // insertTransferItem writes through SCOssUtils without setting mTransferItemBean, so
            // the record is read back here in every ScDiscBean case.
            mTransferItemBean=transferItemDao.getTransferItemByFileUrl(mScDiscBean.getFilePath());
        }else {
            mTransferItemBean= (TransferItemBean) getIntent().getSerializableExtra("TransferItemBean");
        }
        // When neither source yields a record, the views stay empty and the click and event
        // handlers skip work because they check for null.
        if (mTransferItemBean==null){
            return;
        }
        tvFileName.setText(mTransferItemBean.getFileName());

        // The icon is chosen from the text after the last dot: "report.pdf" gives "pdf". A name
        // with no dot gives lastIndexOf -1, so the whole name is passed.
        Glide.with(this).load(SCFileUtils.getResourceId(mTransferItemBean.getFileName().substring(mTransferItemBean.getFileName().lastIndexOf(".")+1))).into(ivFile);
        mFileLocalPath=SCFileUtils.getSCStoragePath(mTransferItemBean.getFileUrl(),mSPU.getStringValues("userId"));
        mFile=new File(mFileLocalPath);
        // Downloads whenever the item is not marked complete, or is marked complete but its file
        // is missing.
        if (!"3".equals(mTransferItemBean.getFileStatus())||!mFile.exists()) {
            mTransferItemBean.setFileStatus("1");
            mRespStsTokenBean= (RespStsTokenBean) SpUtils.getObject(mTransferItemBean.getDiscId());
            // A cached token is reused only while isOssValid accepts its expiration; otherwise a
            // new one is requested and the download starts in the callback above.
            if (mRespStsTokenBean!=null&& SCOssUtils.isOssValid(mRespStsTokenBean.getExpiration())){
                SCOssUtils.downSingleFile(mRespStsTokenBean,mTransferItemBean,mSPU.getStringValues("userId"));
            }else {
                iSchoolCloudStoragePresenter.getStsTokenByBucket("",mTransferItemBean.getDiscId(),true);
            }
        }
        // Draws the initial state. mTransferItemBean and mFile are both set by this point, which
        // notifyComplete relies on.
        notifyComplete();
    }

    /**
     * Builds a new download record from mScDiscBean. dirCode keeps only the text after its last
     * underscore, so "12_34_56" becomes "56". A dirCode equal to the disc id becomes "0". The size
     * is multiplied by 1024, so 3 is stored as "3072". The parent path is the file path cut just
     * before the file name, so "a/b/c.txt" with name "c.txt" gives "a/b"; this requires the path
     * to contain the file name.
     */
    private void insertTransferItem(){
        String dirCode=mScDiscBean.getDirCode();
        if (dirCode.lastIndexOf("_")>0){
            dirCode=dirCode.substring(dirCode.lastIndexOf("_")+1);
        }else if (dirCode.equals(mScDiscBean.getDiscId())){
            dirCode="0";
        }
        SCOssUtils.insertTransferItem(mScDiscBean.getFilePath(),mScDiscBean.getFileName(),
                new BigDecimal(mScDiscBean.getFileSize()).multiply(new BigDecimal("1024")).toPlainString(),
                "0","down",mScDiscBean.getFilePath().substring(0,mScDiscBean.getFilePath().lastIndexOf(mScDiscBean.getFileName())-1),
                mScDiscBean.getDiscId(),dirCode, mScDiscBean.getFileId(),mScDiscBean.getPicUrl());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * The tv_file_deal action depends on the current status. For "3" it opens the local file in
     * another app. For "1" it asks SCOssUtils to stop the task with "2"; the local status changes
     * only when a status event arrives. For "2" it resumes with the current token, or requests a
     * new one when that token is missing or expired.
     */
    @SingleClick
    @OnClick({R.id.iv_back, R.id.tv_file_deal, R.id.tv_left})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_file_deal:
                if (mTransferItemBean==null){
                    break;
                }
                if ("3".equals(mTransferItemBean.getFileStatus())){
                    SCFileUtils.openAndroidFile(this,mFileLocalPath);
                }else if ("1".equals(mTransferItemBean.getFileStatus())){
                    SCOssUtils.removeOssAsyncTask(mTransferItemBean.getFileUrl(),"2");
                }else if ("2".equals(mTransferItemBean.getFileStatus())){
                    mTransferItemBean.setFileStatus("1");
                    if (mRespStsTokenBean!=null&& SCOssUtils.isOssValid(mRespStsTokenBean.getExpiration())){
                        // With a valid token only download records are restarted, but the token
                        // request in the else branch runs whatever the direction.
                        if ("down".equals(mTransferItemBean.getFileDownOrUpload())) {
                            SCOssUtils.downSingleFile(mRespStsTokenBean,mTransferItemBean,mSPU.getStringValues("userId"));
                        }
                    }else {
                        iSchoolCloudStoragePresenter.getStsTokenByBucket("",mTransferItemBean.getDiscId(),true);
                    }
                }
                break;
            // Bound to the click handler but has no action.
            case R.id.tv_left:

                break;
        }
    }

    /**
     * Progress is applied only while this item is downloading and the event's URL matches,
     * ignoring case. The item is marked "3" once the downloaded length equals the total. The sizes
     * are stored in memory only; the database is updated in transferStatuses.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventProgressUpdate(EventProgressUpdate eventProgressUpdate) {
        LogUtils.e(eventProgressUpdate.toString()+"======预览详情页==更新下载进度====="+mTransferItemBean);
        if (mTransferItemBean!=null&&"1".equals(mTransferItemBean.getFileStatus())&&eventProgressUpdate.getFileUrl().equalsIgnoreCase(mTransferItemBean.getFileUrl())){
            if (eventProgressUpdate.getDownLength()==eventProgressUpdate.getTotalLength()){
                mTransferItemBean.setFileStatus("3");
            }else {
                mTransferItemBean.setFileStatus("1");
            }
            mTransferItemBean.setFileTotalSize(String.valueOf(eventProgressUpdate.getTotalLength()));
            mTransferItemBean.setFileDownSize(String.valueOf(eventProgressUpdate.getDownLength()));
            notifyComplete();
        }
    }

    /**
     * Handles the first event whose URL matches this item exactly. Completion is judged from the
     * in-memory sizes saved by eventProgressUpdate, not from the event. The status is written to
     * the database and then shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void transferStatuses(List<EventTransferStatus> eventTransferStatus) {
        LogUtils.e(eventTransferStatus.toString()+"===预览详情页=更新下载状态======"+eventTransferStatus.size());
        if (mTransferItemBean!=null&&eventTransferStatus!=null&&eventTransferStatus.size()>0){
            for (EventTransferStatus bean:eventTransferStatus){
                if (bean.getFileUrl().equals(mTransferItemBean.getFileUrl())){
                    LogUtils.e(bean.getFileUrl()+"=========="+mTransferItemBean.getFileUrl());
                    TransferItemDao transferItemDao=new TransferItemDao(this);
                    // The check against a total of "0" stops a record with no progress, where down
                    // and total are both "0", from counting as complete.
                    if (mTransferItemBean.getFileDownSize().equals(mTransferItemBean.getFileTotalSize())&&!"0".equals(mTransferItemBean.getFileTotalSize())) {
                        transferItemDao.updateTransferItemStatus(mTransferItemBean.getFileUrl(), "3");
                        mTransferItemBean.setFileStatus("3");
                        LogUtils.e("======1===="+mTransferItemBean.toString());
                    }else {
                        transferItemDao.updateTransferItemStatus(mTransferItemBean.getFileUrl(), "2");
                        mTransferItemBean.setFileStatus("2");
                        LogUtils.e("=====2====="+mTransferItemBean.toString());
                    }
                    notifyComplete();
                    break;
                }
            }
        }
    }
    /**
     * Last sample time and downloaded byte count, used to show transfer speed; zero time means not
     * yet sampled.
     */
    private long lastTime=0;
    private long lastLength=0;
    /**
     * Redraws progress and status from mTransferItemBean and mFile. It returns early while
     * finishing so the views are not updated as the activity closes.
     */
    private void notifyComplete(){
        if (isFinishing()){
            return;
        }
        // percentProgress takes the total size first and the downloaded size second, both as
        // strings.
        pbProgress.setProgress(SCUtils.percentProgress(mTransferItemBean.getFileTotalSize(),mTransferItemBean.getFileDownSize()));
        // A "3" status counts as complete only if the file is on disk. Both sides of the size text
        // then use the real file length, not the stored sizes.
        if ("3".equals(mTransferItemBean.getFileStatus())&&mFile.exists()) {
            tvFileDeal.setText("用其他软件打开");
            ivStatus.setVisibility(View.VISIBLE);
            ivStatus.setImageResource(R.drawable.icon_sc_select_true);
            if ("down".equals(mTransferItemBean.getFileDownOrUpload())) {
                tvStatus.setText("下载完成");
            }else {
                tvStatus.setText("传输完成");
            }
            tvProgress.setText(SCUtils.getFileSize(String.valueOf(mFile.length()))+" / "+SCUtils.getFileSize(String.valueOf(mFile.length())));
        }else {
            // Sizes are compared as BigDecimal because they are stored as strings. When the
            // downloaded size exceeds the total, the text shows total/total instead.
            if (new BigDecimal(mTransferItemBean.getFileDownSize()).subtract(new BigDecimal(mTransferItemBean.getFileTotalSize())).doubleValue()>0){
                tvProgress.setText(SCUtils.getFileSize(mTransferItemBean.getFileTotalSize()) + " / " + SCUtils.getFileSize(mTransferItemBean.getFileTotalSize()));
            }else {
                tvProgress.setText(SCUtils.getFileSize(mTransferItemBean.getFileDownSize()) + " / " + SCUtils.getFileSize(mTransferItemBean.getFileTotalSize()));
            }
            ivStatus.setVisibility(View.GONE);
            if ("2".equals(mTransferItemBean.getFileStatus())){
                tvFileDeal.setText("继续加载");
                tvStatus.setText("暂停中");
            }else {
                tvFileDeal.setText("暂停加载");
                // The first draw while downloading only takes a sample; the speed text appears
                // after a later update more than one second on.
                if (lastTime==0){
                    lastTime = System.currentTimeMillis();
                    lastLength=Long.parseLong(mTransferItemBean.getFileDownSize());
                }
                // refresh the transfer speed at most once per second
                if (System.currentTimeMillis() - lastTime > 1000) {
                    // Shows the bytes gained since the last sample with "/S". Going from 1,000,000
                    // to 1,512,000 shows the size of 512,000 even if a little more than a second
                    // has passed.
                    tvStatus.setText(SCUtils.getFileSize(String.valueOf((Long.parseLong(mTransferItemBean.getFileDownSize()) - lastLength))) + "/S ");
                    lastTime = System.currentTimeMillis();
                    lastLength = Long.parseLong(mTransferItemBean.getFileDownSize());
                }
            }
        }
    }
}
