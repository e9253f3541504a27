/*
 * Shows one level of a school cloud-storage browser: the root list of disks when the incoming
 * folder's dir id is "-1", otherwise the files of one folder inside a disk. Every navigation step
 * starts a new instance of this activity with a fresh IntentFolder extra and finishes the current
 * one. The path walked so far lives in the shared MyApplication.folderList, and ticked items live
 * in MyApplication.mapScDiscFileList, keyed by "dirId_discId", so they survive the relaunches.
 * Server calls go through the presenter, and the callbacks in iSchoolCloudStorageView fill the
 * lists and trigger refreshes. A folder screen needs a valid storage token, cached per disc id,
 * before its adapters are built. In homework mode the chosen items, up to maxCanSelectSize, are
 * posted over EventBus and every instance is told to finish.
 */
package com.up360.teacher.android.activity.ui.cloudstorage;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.easemob.chatuidemo.db.TransferItemDao;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.huantansheng.easyphotos.utils.file.FileUtils;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.adapter.cloudstorage.DirHeadAdapter;
import com.up360.teacher.android.activity.adapter.cloudstorage.FileDealAdapter;
import com.up360.teacher.android.activity.adapter.cloudstorage.SCFileItemAdapter;
import com.up360.teacher.android.activity.adapter.cloudstorage.SCRootDirAdapter;
import com.up360.teacher.android.activity.interfaces.ISchoolCloudStorageView;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.ui.homework2.offline.Arrange;
import com.up360.teacher.android.activity.view.BGAProgressBar;
import com.up360.teacher.android.activity.view.PromptDialog;
import com.up360.teacher.android.activity.view.click.SingleClick;
import com.up360.teacher.android.application.MyApplication;
import com.up360.teacher.android.bean.cloudstorage.FileDealTypeBean;
import com.up360.teacher.android.bean.cloudstorage.RequestBeforeUploadFileInfo;
import com.up360.teacher.android.bean.cloudstorage.RespCloudDiskHeartBeatResult;
import com.up360.teacher.android.bean.cloudstorage.RespScBaseInfoBean;
import com.up360.teacher.android.bean.cloudstorage.RespScDiscListBean;
import com.up360.teacher.android.bean.cloudstorage.RespScFolderListBean;
import com.up360.teacher.android.bean.cloudstorage.RespScIndexBean;
import com.up360.teacher.android.bean.cloudstorage.RespStsTokenBean;
import com.up360.teacher.android.bean.cloudstorage.ScDiscBean;
import com.up360.teacher.android.bean.cloudstorage.UploadFileInfo;
import com.up360.teacher.android.bean.cloudstorage.intent.IntentFolder;
import com.up360.teacher.android.bean.event.EventFinishAllScActivity;
import com.up360.teacher.android.bean.event.EventNeedRefreshFileList;
import com.up360.teacher.android.bean.event.offlinehomework.EventHomeworkScInfo;
import com.up360.teacher.android.presenter.SchoolCloudStoragePresenterImpl;
import com.up360.teacher.android.presenter.interfaces.ISchoolCloudStoragePresenter;
import com.up360.teacher.android.utils.GlideEngine;
import com.up360.teacher.android.utils.SDFileUtils;
import com.up360.teacher.android.utils.SpUtils;
import com.up360.teacher.android.utils.StringUtils;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SCFileListActivity extends BaseActivity {

    @BindView(R.id.iv_head_bg)
    ImageView ivHeadBg;
    @BindView(R.id.header)
    RelativeLayout header;
    @BindView(R.id.sub_title_bar_text)
    TextView subTitleBarText;
    @BindView(R.id.tv_new_folder)
    TextView tvNewFolder;
    @BindView(R.id.tv_upload_photo)
    TextView tvUploadPhoto;
    @BindView(R.id.tv_upload_video)
    TextView tvUploadVideo;
    @BindView(R.id.tv_upload_file)
    TextView tvUploadFile;
    @BindView(R.id.title_bar_back_btn)
    Button titleBarBackBtn;
    @BindView(R.id.title_bar_right_btn)
    TextView titleBarRightBtn;
    @BindView(R.id.title_bar_right_view)
    ImageView titleBarRightView;
    @BindView(R.id.title_bar_text)
    TextView titleBarText;
    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.title_bar_noitce_last_btn)
    RelativeLayout titleBarNoitceLastBtn;
    @BindView(R.id.title_bar_noitce_last_img)
    ImageView titleBarNoitceLastImg;
    @BindView(R.id.title_bar_noitce_next_btn)
    RelativeLayout titleBarNoitceNextBtn;
    @BindView(R.id.title_bar_noitce_next_img)
    ImageView titleBarNoitceNextImg;
    @BindView(R.id.rl_bottom)
    RelativeLayout rlBottom;
    @BindView(R.id.view_line_dir)
    View viewLineDir;
    @BindView(R.id.rv_list_head_dir)
    RecyclerView rvListHeadDir;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.title_bar_right_view_left)
    ImageView titleBarRightViewLeft;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.iv_error_image)
    ImageView ivErrorImage;
    @BindView(R.id.tv_error_msg)
    TextView tvErrorMsg;
    @BindView(R.id.tv_sure)
    TextView tvSure;
    @BindView(R.id.ll_bottom_homework)
    LinearLayout llBottomHomeWork;
    @BindView(R.id.fl_bottom)
    FrameLayout flBottom;
    @BindView(R.id.nsv_list)
    NestedScrollView nsvList;
    @BindView(R.id.fl_bottom_normal)
    FrameLayout flBottomNormal;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.fl_search)
    FrameLayout flSearch;
    @BindView(R.id.iv_file_add)
    ImageView ivFileAdd;
    @BindView(R.id.ll_storage_info)
    LinearLayout llStorageInfo;
    @BindView(R.id.view_storage_line)
    View viewStorageLine;
    @BindView(R.id.tv_storage_size)
    TextView tvStorageSize;
    @BindView(R.id.iv_add_close)
    ImageView ivAddClose;
    @BindView(R.id.tv_add_size)
    TextView tvAddSize;
    @BindView(R.id.pb_storage_size)
    BGAProgressBar pbStorageSize;
    @BindView(R.id.ll_deal_file)
    LinearLayout llDealFile;
    @BindView(R.id.rv_grid)
    RecyclerView rvGrid;

    /**
     * Request codes for pickers. Only FILE_FILE_MANAGER is matched in onActivityResult; both album
     * pickers start with code 101 instead.
     */
    public static final int FILE_PHOTO = 66;
    public static final int FILE_VIDEO = 88;
    public static final int FILE_FILE_MANAGER = 99;
    /**
     * The folder this instance shows, read from the "intent_file_dir" extra. A dir id of "-1"
     * selects the root disk list, and the disc id selects the cached token and the selection key.
     */
    private IntentFolder intentFolder;
    /**
     * Disk capacity and usage as decimal strings. They are forwarded to every child instance so
     * the storage bar under the add button can be filled without asking the server again.
     */
    private String diskTotalSpace;
    private String diskUsedSpace;
    /**
     * Backing list of mSCHardDiskAdapter. initDiskList clears and refills it in place so the
     * adapter keeps seeing the same list.
     */
    private List<RespScIndexBean.DiscListBean> listHardDiskItem;
    private SCRootDirAdapter mSCHardDiskAdapter;
    private SCFileItemAdapter mSCFileItemAdapter;
    private FileDealAdapter mFileDealAdapter;
    private DirHeadAdapter mDirHeadAdapter;
    /**
     * Copy of MyApplication.folderList taken when the breadcrumb is built. It is needed because a
     * breadcrumb click clears folderList before rebuilding it from this copy.
     */
    private List<IntentFolder> listDirName;
    /**
     * Backing list of mSCFileItemAdapter, created in initFileList. Positions reported by the
     * adapter's click listener index into it.
     */
    private List<ScDiscBean> listFileItem;
    private RespScDiscListBean mRespScDiscListBean;
    /**
     * Upper bound on how many items may be picked for homework. It defaults to 9 and is overridden
     * by the "maxCanSelectSize" extra, then forwarded to every relaunched instance.
     */
    private int maxCanSelectSize = 9;
    /**
     * Scratch list rebuilt on each type "4" click, holding every item of that type in the folder
     * so the preview can page through them.
     */
    private ArrayList<ScDiscBean> listPhotoFileItem = new ArrayList<>();
    /**
     * Set by EventNeedRefreshFileList and consumed in onResume, so a refresh requested while
     * another screen is on top waits until this one returns.
     */
    private boolean isNeedRefresh = false;
    //是否从搜索页进入
    private boolean isFromSearch = false;
    private RespStsTokenBean mRespStsTokenBean;
    private boolean isNeedRefreshStorage = false;
    private RespScIndexBean mRespScIndexBean;
    //是否从家庭作业 进入
    private boolean isFromHomeWork;
    /**
     * Request payload for uploadingTemp: remote path and size in KB for each picked file. It is
     * kept index-aligned with mListUploadFiles.
     */
    private ArrayList<RequestBeforeUploadFileInfo> mListBeforeUploadFiles = new ArrayList<>();

    /**
     * Local counterparts of mListBeforeUploadFiles, with the device path and the size in bytes.
     * After uploadingTempSuccess they are handed to SCUpDownListActivity, which does the transfer.
     */
    private ArrayList<UploadFileInfo> mListUploadFiles = new ArrayList<>();

    /**
     * Snapshot of the items sent for deletion. deleteFilesSuccess uses it to remove local copies
     * of the same paths, then empties it.
     */
    private List<ScDiscBean> mDeleteList = new ArrayList<>();

    private ISchoolCloudStoragePresenter iSchoolCloudStoragePresenter;

    /**
     * Presenter callbacks. Each one runs the base implementation first, then updates this screen's
     * state and views.
     */
    private ISchoolCloudStorageView iSchoolCloudStorageView = new ISchoolCloudStorageView() {
        @Override
        public void getStsTokenByBucketSuccess(RespStsTokenBean respStsTokenBean) {
            super.getStsTokenByBucketSuccess(respStsTokenBean);
            // Keeps the new token. Unless this is the root list, it is cached under the disc id so
            // later instances for the same disc can reuse it through initFileListData.
            mRespStsTokenBean = respStsTokenBean;
            LogUtils.e("---------------" + mRespStsTokenBean.toString());
            if (!"-1".equals(intentFolder.getDiscId())) {
                SpUtils.putObject(intentFolder.getDiscId(), mRespStsTokenBean);
                LogUtils.e(intentFolder.getDiscId() + "------------------" + mSCFileItemAdapter);
                // This is where a folder screen resumes after initFileListData found no valid
                // token. Building only while the adapter is null keeps a token refresh from
                // rebuilding an already initialised list.
                if (mSCFileItemAdapter == null)
                    initFileListData(mRespStsTokenBean);
            }

            LogUtils.e(respStsTokenBean.toString());
        }

        @Override
        public void getBaseInfoSuccess(RespScBaseInfoBean respScBaseInfoBean) {
            super.getBaseInfoSuccess(respScBaseInfoBean);
        }

        @Override
        public void indexSuccess(RespScIndexBean respScIndexBean) {
            super.indexSuccess(respScIndexBean);
            initDiskList(respScIndexBean);
        }

        @Override
        public void fileListSuccess(RespScDiscListBean respScDiscListBean) {
            super.fileListSuccess(respScDiscListBean);
            mRespScDiscListBean = respScDiscListBean;
            // Clears instead of replacing when the list already exists, because the adapter was
            // built on this exact instance and would otherwise keep showing stale rows.
            if (listFileItem == null) {
                listFileItem = new ArrayList<>();
            } else {
                listFileItem.clear();
            }
            // The search box may have been made invisible by the no-permission view; any list
            // response brings it back.
            if (flSearch != null) {
                flSearch.setVisibility(View.VISIBLE);
            }
            // A null response leaves the list empty, which falls through to the empty-folder
            // message below.
            if (respScDiscListBean != null)
                listFileItem.addAll(respScDiscListBean.getFileList());
            if (listFileItem.size() > 0) {
                rvList.setVisibility(View.VISIBLE);
                llEmpty.setVisibility(View.GONE);
            } else {
                rvList.setVisibility(View.GONE);
                llEmpty.setVisibility(View.VISIBLE);
                showErrorInfoView(R.drawable.empty_sc_folder, "文件夹空空如也，快来上传文件吧", false);
            }
            // Runs after mRespScDiscListBean is stored because the add button depends on its
            // manage flag through isCanManagerDir.
            ivFileAddStatus();
            if (mSCFileItemAdapter != null)
                mSCFileItemAdapter.notifyDataSetChanged();
        }

        @Override
        public void createOrRenameFolderSuccess() {
            super.createOrRenameFolderSuccess();
            updateFileList();
        }

        @Override
        public void folderListSuccess(RespScFolderListBean respScFolderListBean) {
            super.folderListSuccess(respScFolderListBean);
        }

        @Override
        public void deleteFilesSuccess() {
            super.deleteFilesSuccess();
            // Deletes the local copies of what was just removed on the server, using the snapshot
            // taken in deleteFiles and the user id from preferences.
            if (mDeleteList != null && mDeleteList.size() > 0) {
                for (ScDiscBean scDiscBean : mDeleteList) {
                    SCFileUtils.deleteLocal(context, scDiscBean.getFilePath(), mSPU.getStringValues("userId"));
                }
                mDeleteList.clear();
            }
            updateFileList();
            ToastUtils.showLong("删除成功");
        }

        @Override
        public void moveFilesSuccess() {
            super.moveFilesSuccess();
            headViewNormal();
            updateFileList();
        }

        @Override
        public void uploadingTempSuccess() {
            super.uploadingTempSuccess();
            // The server has accepted the upload list. The transfer screen only opens when this
            // instance actually has picked files, and it receives the disc path as the upload
            // target.
            if (mListUploadFiles.size() > 0) {
                startActivity(new Intent(SCFileListActivity.this, SCUpDownListActivity.class)
                        .putExtra("mListUploadFiles", mListUploadFiles)
                        .putExtra("discPath",intentFolder.getDiscPath()));
            }
        }

        @Override
        public void uploadingSuccess() {
            super.uploadingSuccess();
        }

        @Override
        public void abortUploadingSuccess() {
            super.abortUploadingSuccess();
        }

        @Override
        public void downloadingSuccess() {
            super.downloadingSuccess();
        }

        @Override
        public void deleteDownLoadRecordSuccess() {
            super.deleteDownLoadRecordSuccess();
        }

        @Override
        public void fileReNameSuccess() {
            super.fileReNameSuccess();
            updateFileList();
        }

        @Override
        public void cloudDiskHeartBeatSuccess(RespCloudDiskHeartBeatResult respCloudDiskHeartBeatResult) {
            super.cloudDiskHeartBeatSuccess(respCloudDiskHeartBeatResult);
            if (respCloudDiskHeartBeatResult != null) {
                LogUtils.e(respCloudDiskHeartBeatResult.toString());
                // Polling after a delete: when the server reports files but not all of them
                // succeeded, another heartbeat with a fresh random "delete_" token is sent one
                // second later. For example, fileCount 3 and successCount 1 repeats; 3 and 3, or 0
                // files, stops. Each reply is checked again, so polling continues until the counts
                // match.
                if (respCloudDiskHeartBeatResult.getFileCount() != 0 && respCloudDiskHeartBeatResult.getFileCount() != respCloudDiskHeartBeatResult.getSuccessCount()) {

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            iSchoolCloudStoragePresenter.cloudDiskHeartBeat("delete", StringUtils.getRandomStringWithStartSuffix("delete_", 45));
                        }
                    }, 1000);
                }
            }
        }
    };

    /**
     * 初始化文件列表的 title bar 相关设置
     */
    private void initFileListTitleBarView() {
        // In homework mode the menu icons are hidden and the header switches to the
        // selection-count layout; otherwise the "more" menu and the transfer list icon are both
        // shown.
        if (isFromHomeWork) {
            titleBarRightView.setVisibility(View.GONE);
            titleBarRightViewLeft.setVisibility(View.GONE);
            headHomeWorkView();
        } else {
            titleBarRightView.setImageResource(R.drawable.icon_sc_menu_more);
            titleBarRightView.setPadding(5, 5, 40, 5);
            titleBarRightViewLeft.setImageResource(R.drawable.icon_sc_menu_upload_down);
            titleBarRightView.setVisibility(View.VISIBLE);
            titleBarRightViewLeft.setVisibility(View.VISIBLE);
        }
    }

    private void initHardDiskTitleBarView() {
        // The root list shows only one icon, the transfer list. onViewClicked routes this view to
        // SCUpDownListActivity with disc id "-1" when the dir id is "-1".
        titleBarRightView.setImageResource(R.drawable.icon_sc_menu_upload_down);
        titleBarRightView.setPadding(5, 5, 40, 5);
        titleBarRightView.setVisibility(View.VISIBLE);
        titleBarRightViewLeft.setVisibility(View.GONE);

        if (isFromHomeWork) {
            titleBarRightView.setVisibility(View.GONE);
            titleBarRightViewLeft.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化文件夹 上視圖內容
     */
    private void initDirsViewData() {
        // Breadcrumb bar built from the shared path. Each entry is an IntentFolder that was pushed
        // while navigating deeper.
        listDirName = new ArrayList<>();
        LogUtils.e("------------" + MyApplication.folderList.size());
        listDirName.addAll(MyApplication.folderList);
        mDirHeadAdapter = new DirHeadAdapter(R.layout.item_sc_dir_head, listDirName);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvListHeadDir.setLayoutManager(linearLayoutManager);
        rvListHeadDir.setAdapter(mDirHeadAdapter);
        // The scroll is delayed 200 ms so the horizontal list has laid out its items before
        // jumping to the last crumb, the current folder.
        rvListHeadDir.postDelayed(new Runnable() {
            @Override
            public void run() {
                rvListHeadDir.scrollToPosition(listDirName.size() - 1);
            }
        }, 200);
        mDirHeadAdapter.notifyDataSetChanged();
        mDirHeadAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Tapping the last crumb, which is the folder already shown, does nothing.
                if (position >= MyApplication.folderList.size() - 1) {

                } else {
                    // Goes back to the tapped folder. Example: path [root, disk, A, B] and a tap
                    // on index 1 gives queryIndex 2. The selections saved under A's and B's keys
                    // are dropped, the path becomes [root, disk], and the disk is relaunched with
                    // the backward slide.
                    int queryIndex = position + 1;
                    for (int i = queryIndex; i < MyApplication.folderList.size(); i++) {
                        MyApplication.mapScDiscFileList.remove(getCurrentIntentFolderKey(MyApplication.folderList.get(i)));
                    }
                    MyApplication.folderList.clear();
                    // When the path was started from search, crumb 0 is the search entry, so this
                    // screen just finishes back to it.
                    if (isFromSearch && position == 0) {
                        finish();
                    } else {
                        MyApplication.folderList.addAll(listDirName.subList(0, queryIndex));
                        startSelfActivity(MyApplication.folderList.get(MyApplication.folderList.size() - 1), false);
                    }
                }
            }
        });
    }

    /**
     * 初始化根目录 適配器內容
     */
    private void initHardDiskList() {
        // The root list has no breadcrumb, so the bar and its divider line are hidden.
        rvListHeadDir.setVisibility(View.GONE);
        viewLineDir.setVisibility(View.GONE);
        listHardDiskItem = new ArrayList<>();
        mSCHardDiskAdapter = new SCRootDirAdapter(R.layout.item_sc_root_dir, listHardDiskItem);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvList.setLayoutManager(linearLayoutManager);
        rvList.setAdapter(mSCHardDiskAdapter);
        mSCHardDiskAdapter.addChildClickViewIds(R.id.ll_file);
        mSCHardDiskAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @SingleClick
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Entering a disk always rebuilds the path from scratch as [my cloud root
                // "-1"/"-1", disk with dir "0"].
                MyApplication.folderList.clear();
                switch (view.getId()) {
                    case R.id.ll_file:
                        if ("1".equals((listHardDiskItem.get(position)).getViewFlag())) {//1可见0不可见
                            //空间为 0 的盘不可进入
                            BigDecimal userd = new BigDecimal(listHardDiskItem.get(position).getSpaceSize());
                            if (userd.compareTo(new BigDecimal("0.00")) <= 0) {
                                return;
                            }
                            IntentFolder intentFolder = new IntentFolder("-1", "-1", isFromHomeWork);
                            intentFolder.setFolderName("我的云盘");
                            intentFolder.setDiscPath("");
                            if (!MyApplication.folderList.contains(intentFolder))
                                MyApplication.folderList.add(intentFolder);
                            // The chosen disk's capacity and usage are stored so startSelfActivity
                            // forwards them to the new instance.
                            diskTotalSpace = listHardDiskItem.get(position).getSpaceSize();
                            diskUsedSpace = listHardDiskItem.get(position).getUsedSize();
                            IntentFolder intentDiscFolder = new IntentFolder("0", listHardDiskItem.get(position).getDiscId(), isFromHomeWork);
                            intentDiscFolder.setFolderName(listHardDiskItem.get(position).getDiscName());
                            intentDiscFolder.setDiscPath(listHardDiskItem.get(position).getDiscPath());
                            if (!MyApplication.folderList.contains(intentDiscFolder))
                                MyApplication.folderList.add(intentDiscFolder);
                            startSelfActivity(intentDiscFolder);
                        } else {
                            ToastUtils.showShort("没有该盘的访问权限，请联系管理员");
                        }
                        break;
                }
            }
        });
    }

    private void initDiskList(RespScIndexBean respScIndexBean) {
        // Caches the index response in MyApplication, so a later root instance can draw the disks
        // before its own request returns.
        MyApplication.getInstance().setmRespScIndexBean(respScIndexBean);
        mRespScIndexBean = respScIndexBean;
        // Joins admin names as "/a/b". The replaceFirst call strips the leading slash, giving
        // "a/b".
        StringBuilder adminStringList = new StringBuilder();
        if (respScIndexBean != null && respScIndexBean.getAdminList() != null) {
            for (String adminName : mRespScIndexBean.getAdminList()) {
                adminStringList.append("/").append(adminName);
            }
        }
        // No disks, or a null response, means the user has no access. With isHtml true,
        // showErrorInfoView builds its own admin text from mRespScIndexBean.
        if (respScIndexBean == null || respScIndexBean.getDiscList() == null || respScIndexBean.getDiscList().size() <= 0) {
            rvListHeadDir.setVisibility(View.GONE);
            viewLineDir.setVisibility(View.GONE);
            rvList.setVisibility(View.GONE);
            llEmpty.setVisibility(View.VISIBLE);
            showErrorInfoView(R.drawable.empty_sc_no_permission, adminStringList.toString().replaceFirst("/", ""), true);
        } else {
            listHardDiskItem.clear();
            listHardDiskItem.addAll(respScIndexBean.getDiscList());
            rvListHeadDir.setVisibility(View.VISIBLE);
            viewLineDir.setVisibility(View.VISIBLE);
            rvList.setVisibility(View.VISIBLE);
            llEmpty.setVisibility(View.GONE);
            ivFileAdd.setVisibility(View.GONE);
            // A single visible disk is opened in place. This instance's intentFolder is switched
            // to the disk's top folder (dir "0"), pushed on the path, and the file list is set up
            // without a relaunch.
            if (listHardDiskItem.size() == 1) {
                if ("1".equals(listHardDiskItem.get(0).getViewFlag())) {
                    intentFolder.setDirId("0");
                    intentFolder.setDiscId(listHardDiskItem.get(0).getDiscId());
                    intentFolder.setDiscPath(listHardDiskItem.get(0).getDiscPath());
                    intentFolder.setFolderName(listHardDiskItem.get(0).getDiscName());
                    if (!MyApplication.folderList.contains(intentFolder))
                        MyApplication.folderList.add(intentFolder);
                    diskTotalSpace = listHardDiskItem.get(0).getSpaceSize();
                    diskUsedSpace = listHardDiskItem.get(0).getUsedSize();
                    initFileListData(mRespStsTokenBean);
                } else {
                    showErrorInfoView(R.drawable.empty_sc_no_permission, adminStringList.toString().replaceFirst("/", ""), true);
                }
            } else {
                // Two or more disks stay as the root list. updateHardDiskList empties the path
                // because nothing sits above the root.
                updateHardDiskList();
            }
        }
        // Runs after either branch, since both can show the title icons that homework mode must
        // hide.
        if (isFromHomeWork) {
            titleBarRightView.setVisibility(View.GONE);
            titleBarRightViewLeft.setVisibility(View.GONE);
        }
    }

    /**
     * Relaunches this activity for another folder and forwards the disk sizes, the search flag and
     * the selection limit. Finishing here keeps a single instance on the back stack, so back
     * navigation is done through folderList.
     */
    private void startSelfActivity(IntentFolder intentFolder) {
        startActivity(new Intent(this, SCFileListActivity.class)
                .putExtra("intent_file_dir", intentFolder)
                .putExtra("disk_total_space", diskTotalSpace)
                .putExtra("disk_used_space", diskUsedSpace)
                .putExtra("intent_is_from_search", isFromSearch)
                .putExtra("maxCanSelectSize", maxCanSelectSize));
        finish();
    }

    /**
     * Same relaunch, plus the right-slide transition used when moving back up the path.
     */
    private void startSelfActivity(IntentFolder intentFolder, boolean isIn) {
        startActivity(new Intent(this, SCFileListActivity.class)
                .putExtra("intent_file_dir", intentFolder)
                .putExtra("disk_total_space", diskTotalSpace)
                .putExtra("disk_used_space", diskUsedSpace)
                .putExtra("intent_is_from_search", isFromSearch)
                .putExtra("maxCanSelectSize", maxCanSelectSize));
        overridePendingTransition(R.anim.slide_in_from_right_300, R.anim.slide_out_to_right_300);
        finish();
    }

    private void updateHardDiskList() {
        rvListHeadDir.setVisibility(View.GONE);
        viewLineDir.setVisibility(View.GONE);
        MyApplication.folderList.clear();
        mSCHardDiskAdapter.notifyDataSetChanged();
    }

    /**
     * 初始化文件列表 適配器內容
     */
    private void initFileList() {
        // Builds the file list adapter. It keeps a reference to listFileItem, so later refreshes
        // must change that list in place.
        listFileItem = new ArrayList<>();
        mSCFileItemAdapter = new SCFileItemAdapter(R.layout.item_sc_file_list, listFileItem);
        mSCFileItemAdapter.setHasStableIds(true);
        mSCFileItemAdapter.setFromHomeWork(isFromHomeWork);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvList.setLayoutManager(linearLayoutManager);
        rvList.setAdapter(mSCFileItemAdapter);
        ((DefaultItemAnimator) rvList.getItemAnimator()).setSupportsChangeAnimations(false);
        mSCFileItemAdapter.addChildClickViewIds(R.id.iv_status, R.id.ll_file);
        mSCFileItemAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @SingleClick
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_status:
                        // Homework picking. The count covers every folder's saved picks plus this
                        // folder's, through selectCount.
                        if (isFromHomeWork) {
                            // At the limit, a tap only reaches addFileItemBean when the item is
                            // already among this folder's picks, matched by dirCode and fileId.
                            // For example, with a limit of 9 and 9 picked, tapping a new item
                            // shows the limit toast instead.
                            if (selectCount() >= maxCanSelectSize) {
                                boolean isContans = false;
                                for (ScDiscBean scDiscBean : mSCFileItemAdapter.getListSelectData()) {
                                    if (listFileItem.get(position).getDirCode().equals(scDiscBean.getDirCode())
                                            && listFileItem.get(position).getFileId().equals(scDiscBean.getFileId())) {
                                        isContans = true;
                                    }
                                }
                                if (isContans) {
                                    mSCFileItemAdapter.addFileItemBean(listFileItem.get(position), position);
                                    headHomeWorkView();
                                } else {
                                    ToastUtils.showLong("最多可选择" + maxCanSelectSize + "个文件");
                                }
                            } else {
                                ScDiscBean scDiscBean = listFileItem.get(position);
                                // Copies the URL the adapter has already resolved for this path
                                // into the bean, so the picked item carries its thumbnail and
                                // download URL to whoever receives the selection.
                                if (!TextUtils.isEmpty(mSCFileItemAdapter.getMapUrl().get(scDiscBean.getFilePath()))) {
                                    scDiscBean.setImageThumpUrl(mSCFileItemAdapter.getMapUrl().get(scDiscBean.getFilePath()));
                                    scDiscBean.setFileDownUrl(mSCFileItemAdapter.getMapUrl().get(scDiscBean.getFilePath()));
                                }
                                mSCFileItemAdapter.addFileItemBean(listFileItem.get(position), position);
                                headHomeWorkView();
                            }
                        } else {
                            // In normal mode the first tick switches the header into selection
                            // mode before the item is added.
                            if (!mSCFileItemAdapter.isShowSelect()) {
                                headViewShowSelect();
                            }
                            ScDiscBean scDiscBean = listFileItem.get(position);
                            if (!TextUtils.isEmpty(mSCFileItemAdapter.getMapUrl().get(scDiscBean.getFilePath()))) {
                                scDiscBean.setImageThumpUrl(mSCFileItemAdapter.getMapUrl().get(scDiscBean.getFilePath()));
                                scDiscBean.setFileDownUrl(mSCFileItemAdapter.getMapUrl().get(scDiscBean.getFilePath()));
                            }
                            mSCFileItemAdapter.addFileItemBean(listFileItem.get(position), position);
                            setTitleText("已经选择" + mSCFileItemAdapter.getSelectSize() + "个文件");
                            // Rebuilds the bottom action bar, because the allowed actions depend
                            // on how many items are selected and whether any is a folder.
                            notifyDealFileData();
                        }
                        break;
                    case R.id.ll_file:
                        // Opening a folder saves this folder's current picks under its key before
                        // relaunching, so they come back when the user returns. A folder already
                        // on the path is ignored.
                        if (SCFileUtils.typeIsFolder(listFileItem.get(position).getFileExt())) {
                            IntentFolder intentFolder = new IntentFolder(listFileItem.get(position).getFileId(), listFileItem.get(position).getDiscId(), isFromHomeWork);
                            if (!MyApplication.folderList.contains(intentFolder)) {
                                if (mSCFileItemAdapter.getListSelectData().size() > 0) {
                                    MyApplication.mapScDiscFileList.put(getCurrentIntentFolderKey(SCFileListActivity.this.intentFolder), mSCFileItemAdapter.getListSelectData());
                                }
                                LogUtils.e("----------------MyApplication.folderList.size()---------------" + MyApplication.folderList.size());
                                intentFolder.setFolderName(listFileItem.get(position).getFileName());
                                intentFolder.setDiscPath(listFileItem.get(position).getFilePath());
                                MyApplication.folderList.add(intentFolder);
                                startSelfActivity(intentFolder);
                            }
                        } else if ("1".equals(listFileItem.get(position).getTypeId())) {
                            startActivity(new Intent(SCFileListActivity.this, SCPreviewImageActivity.class)
                                    .putExtra("ScDiscBean", listFileItem.get(position))
                                    .putExtra("isFormHomeWork", isFromHomeWork)
                                    .putExtra("isHavePermission", isCanManagerDir()));
                        } else if ("2".equals(listFileItem.get(position).getTypeId())) {
                            startActivity(new Intent(SCFileListActivity.this, SCPreviewImageActivity.class)
                                    .putExtra("ScDiscBean", listFileItem.get(position))
                                    .putExtra("isFormHomeWork", isFromHomeWork)
                                    .putExtra("isHavePermission", isCanManagerDir()));
                        } else if ("4".equals(listFileItem.get(position).getTypeId())) {
                            // Type "4" opens a pager over every item in the folder with the same
                            // type id. The start index is the first entry whose name matches the
                            // tapped file, or 0 if none matches.
                            listPhotoFileItem.clear();
                            for (ScDiscBean scDiscBean : listFileItem
                            ) {
                                if (listFileItem.get(position).getTypeId().equals(scDiscBean.getTypeId()))
                                    listPhotoFileItem.add(scDiscBean);
                            }
                            int currentIndex = 0;
                            for (int i = 0; i < listPhotoFileItem.size(); i++) {
                                if (listPhotoFileItem.get(i).getFileName().equals(listFileItem.get(position).getFileName())) {
                                    currentIndex = i;
                                    break;
                                }
                            }
                            startActivity(new Intent(SCFileListActivity.this, SCPreviewImageActivity.class)
                                    .putExtra("listPics", listPhotoFileItem)
                                    .putExtra("position", currentIndex)
                                    .putExtra("typeId", listFileItem.get(position).getTypeId())
                                    .putExtra("isFormHomeWork", isFromHomeWork)
                                    .putExtra("isHavePermission", isCanManagerDir()));
                        } else {
                            // Any other non-folder type opens the transfer detail screen for that
                            // item.
                            startActivity(new Intent(SCFileListActivity.this, SCTransferDetailActivity.class)
                                    .putExtra("isFormHomeWork", isFromHomeWork)
                                    .putExtra("ScDiscBean", listFileItem.get(position)));
                        }
                        break;
                }
            }
        });
    }

    private void updateFileList() {
        // Leaving selection mode first resets the header. The saved picks for this folder are then
        // put back into the adapter before the server list is reloaded with the current sort
        // order.
        headViewNormal();
        if (mSCFileItemAdapter != null) {
            mSCFileItemAdapter.addAllFileItemBeanList(MyApplication.mapScDiscFileList
                    .get(getCurrentIntentFolderKey(intentFolder)));
            LogUtils.e(mSCFileItemAdapter + "----------------MyApplication.folderList.size()---------------" + MyApplication.mapScDiscFileList
                    .get(getCurrentIntentFolderKey(intentFolder)));
        }
        LogUtils.e(mSCFileItemAdapter + "----------------MyApplication.folderList.size()---------------" + MyApplication.folderList.size());
        iSchoolCloudStoragePresenter.fileList(intentFolder.getDirId(), intentFolder.getDiscId(), String.valueOf(orderType));
    }

    private void getIntentDataDeal() {
        // Reads all navigation state from the intent. intentFolder is read again here, after
        // initData, so the homework flag comes from the same object.
        maxCanSelectSize = getIntent().getIntExtra("maxCanSelectSize", 9);
        LogUtils.e("-------maxCanSelectSize------" + maxCanSelectSize);
        isNeedRefreshStorage = getIntent().getBooleanExtra("isNeedRefreshStorage", false);
        isFromSearch = getIntent().getBooleanExtra("intent_is_from_search", false);
        intentFolder = (IntentFolder) getIntent().getSerializableExtra("intent_file_dir");
        diskTotalSpace = getIntent().getStringExtra("disk_total_space");
        diskUsedSpace = getIntent().getStringExtra("disk_used_space");
        isFromHomeWork = intentFolder.isFromHomeWork();
        LogUtils.e(isFromSearch + "-----getIntentDataDeal-------" + intentFolder.toString() + "========maxCanSelectSize===" + maxCanSelectSize);
        // Root screen: if an index response is cached it is drawn at once and refreshed with the
        // flag false; otherwise it is requested with the flag true. The path is cleared because
        // the root is its top.
        if (intentFolder.getDirId().equals("-1")) {
            initHardDiskTitleBarView();
            initHardDiskList();
            if (MyApplication.getInstance().getmRespScIndexBean() != null)
                initDiskList(MyApplication.getInstance().getmRespScIndexBean());
            if (MyApplication.getInstance().getmRespScIndexBean() != null) {
                initDiskList(MyApplication.getInstance().getmRespScIndexBean());
                iSchoolCloudStoragePresenter.index(false);
            } else {
                iSchoolCloudStoragePresenter.index(true);
            }
            MyApplication.folderList.clear();
        } else {
            // Folder screen: initFileListData is passed a null token, so it looks in the per-disc
            // cache first.
            initFileListData(mRespStsTokenBean);
        }
        // Runs on every screen and removes completed upload records from the local transfer table.
        removeUploadSuccess();
    }

    private void initFileListData(RespStsTokenBean respStsTokenBean) {
        // A token from the server callback wins; otherwise the cached one stored under this disc
        // id is used.
        if (respStsTokenBean != null) {
            mRespStsTokenBean = respStsTokenBean;
        } else {
            mRespStsTokenBean = (RespStsTokenBean) SpUtils.getObject(intentFolder.getDiscId());
        }
        LogUtils.e("==========initFileListData==============" + mRespStsTokenBean);
        // Missing or expired tokens, as judged by SCOssUtils.isOssValid, trigger a fetch. The
        // callback then calls back into this method with the fresh token.
        if (mRespStsTokenBean == null || !SCOssUtils.isOssValid(mRespStsTokenBean.getExpiration())) {
            iSchoolCloudStoragePresenter.getStsTokenByBucket("", intentFolder.getDiscId(), true);
        } else {
            // Order matters here. initFileList creates listFileItem and the adapter used by the
            // breadcrumb and header code. initFileDealType creates mDealTypeBeans, which
            // notifyDealFileData clears and refills. The list request comes last.
            initFileListTitleBarView();
            initFileList();
            initDirsViewData();
            initFileDealType();
            updateFileList();
        }
    }

    private void removeUploadSuccess() {
        TransferItemDao transferItemDao = new TransferItemDao(context);
        transferItemDao.deleteTransferUploadCompleteItem();
    }

    /**
     * Shows the empty or error panel. When isHtml is true, desc is ignored and a permission
     * message is built from the index response's admin names.
     */
    private void showErrorInfoView(int resourcesID, String desc, boolean isHtml) {
        llEmpty.setVisibility(View.VISIBLE);
        ivErrorImage.setImageResource(resourcesID);
        StringBuilder adminStringList = new StringBuilder();
        // At most two admin names are shown. For example, [a, b, c] becomes "a/b", and [a] becomes
        // "a".
        if (mRespScIndexBean != null && mRespScIndexBean.getAdminList() != null) {
            if (mRespScIndexBean.getAdminList().size() > 2) {
                adminStringList.append("/").append(mRespScIndexBean.getAdminList().get(0))
                        .append("/").append(mRespScIndexBean.getAdminList().get(1));
            } else {
                for (String adminName : mRespScIndexBean.getAdminList()) {
                    adminStringList.append("/").append(adminName);
                }
            }
        }
        if (isHtml) {
            // In the no-permission state both search and the add button are hidden. The names are
            // coloured green through an HTML font tag.
            flSearch.setVisibility(View.INVISIBLE);
            ivFileAdd.setVisibility(View.GONE);
            tvErrorMsg.setText(Html.fromHtml("还没有权限哦，快去联系管理员 <font color=\"#14bf5c\">" + adminStringList.toString().replaceFirst("/", "") + "</font> 吧"));
        } else {
            tvErrorMsg.setText(desc);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sc_file_list);
        ButterKnife.bind(this);
        // 主线程允许所有操作
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        init();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventNeedRefreshFileList(EventNeedRefreshFileList eventNeedRefreshFileList) {
        // Only marks the list as stale; onResume does the reload.
        isNeedRefresh = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The root disk list has no file list to reload, so the flag is left set there.
        if (isNeedRefresh && !intentFolder.getDirId().equals("-1")) {
            isNeedRefresh = false;
            updateFileList();
        }
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData() {
        // The presenter must exist before getIntentDataDeal, which sends the first requests.
        iSchoolCloudStoragePresenter = new SchoolCloudStoragePresenterImpl(context, iSchoolCloudStorageView);
        intentFolder = (IntentFolder) getIntent().getSerializableExtra("intent_file_dir");
        LogUtils.e(intentFolder.toString() + "========intentFolder========");
        setTitleText("校园云盘");
        getIntentDataDeal();
        // The homework confirm button starts disabled; headHomeWorkView enables it once something
        // is picked.
        tvSure.setClickable(false);
    }

    /**
     * 文件可操作的視圖
     */
    private void headViewShowSelect() {
        // Selection-mode header: Cancel on the left, Select all on the right, and the menu icons
        // and back button hidden.
        if (mSCFileItemAdapter != null)
            mSCFileItemAdapter.setShowSelect(true);
        ivHeadBg.setBackgroundResource(R.drawable.round_corner_white_solid);
        tvLeft.setText("取消");
        titleBarRightBtn.setText("全选");
        titleBarText.setTextColor(ContextCompat.getColor(this, R.color.black));
        tvLeft.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        tvLeft.setTextColor(ContextCompat.getColor(this, R.color.f14bf5c));
        titleBarRightBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        titleBarRightBtn.setTextColor(ContextCompat.getColor(this, R.color.f14bf5c));
        titleBarRightBtn.setPadding(0, 0, 25, 0);

        titleBarRightView.setVisibility(View.GONE);
        titleBarRightViewLeft.setVisibility(View.GONE);
        titleBarBackBtn.setVisibility(View.GONE);
        tvLeft.setVisibility(View.VISIBLE);
        titleBarRightBtn.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    /**
     * Homework header. The bottom confirm bar only appears when the folder has items.
     */
    private void headHomeWorkView() {
        ivHeadBg.setBackgroundResource(R.drawable.round_corner_white_solid);
        titleBarBackBtn.setVisibility(View.GONE);
        titleBarText.setTextColor(ContextCompat.getColor(context, R.color.f4a4a4a));
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setImageResource(R.drawable.back);
        ivBack.setColorFilter(ContextCompat.getColor(context, R.color.f4a4a4a));
        ivFileAdd.setVisibility(View.GONE);
        if (listFileItem != null && listFileItem.size() > 0) {
            flBottom.setVisibility(View.VISIBLE);
            llBottomHomeWork.setVisibility(View.VISIBLE);
            flBottomNormal.setVisibility(View.GONE);
        }
        // Before the adapter exists, only the saved picks from other folders can be counted.
        // Afterwards selectCount also merges this folder's live picks, and the confirm button is
        // enabled only when the total is above zero.
        if (mSCFileItemAdapter == null) {
            setTitleText("已经选择" + getSelectHomeworkSize().size() + "个文件");
            tvSure.setClickable(false);
            tvSure.setBackgroundResource(R.drawable.round_corner_bdc4cb_solid_radius24);
        } else {
            setTitleText("已经选择" + selectCount() + "个文件");
            if (selectCount() > 0) {
                tvSure.setClickable(true);
                tvSure.setBackgroundResource(R.drawable.round_corner_green_solid_radius24);
            } else {
                tvSure.setClickable(false);
                tvSure.setBackgroundResource(R.drawable.round_corner_bdc4cb_solid_radius24);
            }
        }

    }

    /**
     * Flattens the picks saved for every folder into one list. Nothing is removed, so an item
     * saved under two keys appears twice.
     */
    private List<ScDiscBean> getSelectHomeworkSize() {
        List<ScDiscBean> allSelect = new ArrayList<>();
        for (List<ScDiscBean> scDiscBeans : MyApplication.mapScDiscFileList.values()) {
            allSelect.addAll(scDiscBeans);
        }
        return allSelect;
    }

    /**
     * Counts the union of the saved picks and this folder's live picks, matched by dirCode and
     * fileId. Example: 3 saved including X, with X and Y live, gives 1 (Y) plus 3, so 4. It
     * requires mSCFileItemAdapter to be non-null.
     */
    private int selectCount() {
        int sumCount = 0;
        List<ScDiscBean> scDiscBeans = new ArrayList<>();
        scDiscBeans.addAll(getSelectHomeworkSize());
        if (CollectionUtils.isEmpty(mSCFileItemAdapter.getListSelectData())) {
            sumCount = scDiscBeans.size();
        } else if (scDiscBeans.size() == 0) {
            sumCount = mSCFileItemAdapter.getListSelectData().size();
        } else {
            for (ScDiscBean scDiscBean : mSCFileItemAdapter.getListSelectData()) {
                boolean isContans = false;
                for (ScDiscBean iScDiscBean : scDiscBeans) {
                    if (iScDiscBean.getDirCode().equals(scDiscBean.getDirCode())
                            && iScDiscBean.getFileId().equals(scDiscBean.getFileId())) {
                        isContans = true;
                    }
                }
                if (!isContans) sumCount++;
            }
            sumCount += scDiscBeans.size();
        }
        return sumCount;
    }

    /**
     * 文件不可操作的視圖
     */
    private void headViewNormal() {
        // Back to browsing: selection off, default title and header, and the action bar slides out
        // if it was showing.
        if (mSCFileItemAdapter != null)
            mSCFileItemAdapter.setShowSelect(false);
        setTitleText("校园云盘");
        titleBarText.setTextColor(ContextCompat.getColor(this, R.color.white));
        ivHeadBg.setBackgroundResource(R.drawable.icon_sc_head_bg);
        if (isFromHomeWork) {
            titleBarRightView.setVisibility(View.GONE);
            titleBarRightViewLeft.setVisibility(View.GONE);
        } else {
            titleBarRightView.setVisibility(View.VISIBLE);
            titleBarRightViewLeft.setVisibility(View.VISIBLE);
        }
        titleBarBackBtn.setVisibility(View.VISIBLE);
        tvLeft.setVisibility(View.GONE);
        titleBarRightBtn.setVisibility(View.GONE);
        if (flBottom.getVisibility() == View.VISIBLE) {
            flSearch.setVisibility(View.VISIBLE);
            flBottom.setVisibility(View.GONE);
            flBottom.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_out_bottom));
        }
        // Runs last because in homework mode it re-applies the homework header over the normal
        // one.
        ivFileAddStatus();
    }

    private void ivFileAddStatus() {
        // The add button is shown only when the last list response granted manage rights.
        if (isFromHomeWork) {
            headHomeWorkView();
        } else {
            if (isCanManagerDir()) {
                ivFileAdd.setVisibility(View.VISIBLE);
            } else {
                ivFileAdd.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void loadViewLayout() {
        // Default title icons. The disk-list and file-list title setups later overwrite these per
        // mode.
        titleBarRightView.setImageResource(R.drawable.icon_sc_menu_more);
        titleBarRightView.setPadding(5, 5, 40, 5);
        titleBarRightViewLeft.setImageResource(R.drawable.icon_sc_menu_upload_down);
        titleBarRightView.setVisibility(View.VISIBLE);
        titleBarRightViewLeft.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // Back closes the add sheet first, if it is open.
        if (rlBottom.getVisibility() == View.VISIBLE) {
            rlBottom.setVisibility(View.GONE);
            rlBottom.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_out_bottom));
        } else {
            // Read before dealBackEvent, which turns selection mode off. Back then only cancels
            // the selection and leaves the screen open.
            boolean isSelecting = mSCFileItemAdapter != null && mSCFileItemAdapter.isShowSelect();
            dealBackEvent();
            if (!isSelecting) {
                super.onBackPressed();
            }
        }
    }

    private void removeHomeworkSelect() {
        MyApplication.mapScDiscFileList.remove(getCurrentIntentFolderKey(intentFolder));
    }

    /**
     * Key for saved picks. For example, dir "12" in disc "3" gives "12_3".
     */
    private String getCurrentIntentFolderKey(IntentFolder intentFolder) {
        return intentFolder.getDirId() + "_" + intentFolder.getDiscId();
    }

    /**
     * 处理返回事件，先判断当前的显示状态
     */
    private void dealBackEvent() {
        // Leaving selection mode only resets the header and action bar.
        if (mSCFileItemAdapter != null && mSCFileItemAdapter.isShowSelect()) {
            headViewNormal();
            notifyDealFileData();
        } else {
            // Otherwise this folder's saved picks are dropped and it is popped from the path.
            // Example: path [root, disk, A] on A becomes [root, disk] and the disk is relaunched;
            // on the disk, [root] relaunches the root list.
            removeHomeworkSelect();
            if (MyApplication.folderList.size() > 0) {
                MyApplication.folderList.remove(MyApplication.folderList.size() - 1);
            }
            if (MyApplication.folderList.size() > 0) {
                // A path started from search has only its entry left at this point, so this screen
                // finishes back to the search screen.
                if (isFromSearch && MyApplication.folderList.size() == 1) {
                    MyApplication.mapScDiscFileList.clear();
                    finish();
                } else {
                    startSelfActivity(MyApplication.folderList.get(MyApplication.folderList.size() - 1), false);
                }
            } else {
                // Nothing is left on the path, so all saved picks are discarded and the browser
                // closes.
                MyApplication.mapScDiscFileList.clear();
                finish();
            }
        }
    }

    @SingleClick
    @OnClick({R.id.title_bar_back_btn, R.id.title_bar_right_view, R.id.tv_new_folder, R.id.iv_add_close
            , R.id.tv_upload_photo, R.id.tv_upload_video, R.id.tv_upload_file, R.id.tv_left, R.id.title_bar_right_btn
            , R.id.title_bar_right_view_left, R.id.iv_back, R.id.tv_search, R.id.iv_file_add, R.id.tv_sure
            , R.id.tv_add_size})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_bar_back_btn://返回
                onBackPressed();
                break;
            case R.id.iv_back://返回
                dealBackEvent();
                break;
            case R.id.tv_left://取消选择
                headViewNormal();
                break;
            case R.id.title_bar_right_view://更多操作
                if (intentFolder != null && "-1".equals(intentFolder.getDirId())) {
                    startActivity(new Intent(this, SCUpDownListActivity.class).putExtra("discId", "-1"));
                } else {
                    showOrderPopup();
                }
                break;
            case R.id.title_bar_right_view_left://上传下载列表
                startActivity(new Intent(this, SCUpDownListActivity.class).putExtra("discId", intentFolder.getDiscId()));
                break;

            case R.id.title_bar_right_btn://全选
                // Select all uses the adapter's own data. It is only reachable in selection mode,
                // when the adapter exists.
                mSCFileItemAdapter.addAllFileItemBean();
                notifyDealFileData();
                setTitleText("已经选择" + mSCFileItemAdapter.getSelectSize() + "个文件");
                break;
            case R.id.tv_new_folder:
                // New folder: an empty old name puts the dialog in create mode inside the current
                // folder's path.
                dialogCreateOrRenameFolder("", intentFolder.getDirId(), intentFolder.getDiscPath(), "7", "");
                hideBottomView();
                break;
            case R.id.tv_upload_photo://上传照片
                hideBottomView();
                mListUploadFiles.clear();
                // Album picker for up to 9 items. Photo and video picks share request code 101, so
                // one branch in onActivityResult handles both.
                EasyPhotos.createAlbum(SCFileListActivity.this, true, false, GlideEngine.getInstance())
                        .setFileProviderAuthority("com.up360.teacher.android.activity.fileprovider")
                        .setCount(9)
                        .setPuzzleMenu(false)
                        .start(101);
                break;
            case R.id.tv_upload_video://上传视频
                hideBottomView();
                mListUploadFiles.clear();
                EasyPhotos.createAlbum(SCFileListActivity.this, true, false, GlideEngine.getInstance())
                        .setFileProviderAuthority("com.up360.teacher.android.activity.fileprovider")
                        .setCount(9)
                        .setPuzzleMenu(false)
                        .filter("video")//只选视频
                        .start(101);//选择视频
                break;
            case R.id.tv_upload_file://上传文件
                mListUploadFiles.clear();
                openFileManager("*/*", FILE_FILE_MANAGER);
                hideBottomView();
                break;
            case R.id.tv_search:
                // Search starts a new path. This folder's picks are saved first so the search
                // screen's selection count includes them.
                MyApplication.folderList.clear();
                LogUtils.e(isFromHomeWork + "===========isFromHomeWork===========");
                if (mSCFileItemAdapter != null && mSCFileItemAdapter.getListSelectData().size() > 0) {
                    MyApplication.mapScDiscFileList.put(getCurrentIntentFolderKey(intentFolder), mSCFileItemAdapter.getListSelectData());
                }
                startActivity(new Intent(this, SCFileSearchActivity.class).putExtra("isFormHomeWork", isFromHomeWork)
                        .putExtra("maxCanSelectSize", maxCanSelectSize));
                finish();
                break;
            case R.id.iv_file_add:
                if (isCanManagerDir()) {
                    tvAddSize.setTextColor(ContextCompat.getColor(context, R.color.f14bf5c));
                } else {
                    tvAddSize.setTextColor(ContextCompat.getColor(context, R.color.f9a9a9f));
                }
                // Storage bar: used divided by total at scale 2, rounding mode 4 (half-up), times
                // 100. Example: used "256" and total "1024" give 0.25, so 25. A total of zero
                // shows 0 instead of dividing.
                if (!TextUtils.isEmpty(diskTotalSpace)) {
                    BigDecimal bigDecimalTotal = new BigDecimal(diskTotalSpace);
                    if (bigDecimalTotal.compareTo(BigDecimal.ZERO) == 0) {
                        pbStorageSize.setProgress(0);
                    } else {
                        pbStorageSize.setProgress(new BigDecimal(diskUsedSpace).divide(new BigDecimal(diskTotalSpace), 2, 4).multiply(new BigDecimal(100)).intValue());
                    }

                    tvStorageSize.setText(SCUtils.getFileSizeByKByte(diskUsedSpace, 0) + " / " + SCUtils.getFileSizeByKByte(diskTotalSpace, 0));
                }

                rlBottom.setVisibility(View.VISIBLE);
                rlBottom.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_bottom));
                break;
            case R.id.iv_add_close:
                hideBottomView();
                break;
            case R.id.tv_add_size:
                // The contact message depends on the manage flag from the last list response.
                if (isCanManagerDir()) {
                    dialogDilatation("请联系0000-000000进行云盘扩容");
                } else {
                    dialogDilatation("请联系校管理员进行云盘扩容");
                }
                break;
            case R.id.tv_sure:
                // Saves this folder's live picks so getSelectHomeworkSize sees them. All picks are
                // then posted, the shared state is reset, and every browser instance is finished
                // through EventFinishAllScActivity.
                if (mSCFileItemAdapter.getListSelectData().size() > 0) {
                    MyApplication.mapScDiscFileList.put(getCurrentIntentFolderKey(intentFolder), mSCFileItemAdapter.getListSelectData());
                }
                EventBus.getDefault().post(new EventHomeworkScInfo(getSelectHomeworkSize()));
                MyApplication.mapScDiscFileList.clear();
                MyApplication.folderList.clear();
                EventBus.getDefault().post(new EventFinishAllScActivity());
                break;
            default:
                break;

        }
    }

    private boolean isCanManagerDir() {

        // No list response yet means no manage rights, so manage actions stay hidden or refused
        // until the first fileList reply.
        if (mRespScDiscListBean == null) {
            return false;
        }
        return "1".equals(mRespScDiscListBean.getManageFlag());
    }

    private void hideBottomView() {
        rlBottom.setVisibility(View.GONE);
        rlBottom.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_out_bottom));
    }

    /**
     * Generic document picker. CATEGORY_OPENABLE limits results to content that can be opened as a
     * stream.
     */
    public void openFileManager(String type, int requestCode) {//"*/*"
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(type);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers do nothing.
        if (RESULT_OK == resultCode) {
            if (requestCode == 101) {
                // The EasyPhotos result list is copied into selectedPhotoList and turned into two
                // aligned upload lists.
                ArrayList<Photo> resultPhotos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
                selectedPhotoList.clear();
                selectedPhotoList.addAll(resultPhotos);
                LogUtils.e("----------相机或相册回调-选择视频----------" + selectedPhotoList.toString());
                mListUploadFiles.clear();
                mListBeforeUploadFiles.clear();
                for (Photo photo : selectedPhotoList
                ) {
                    RequestBeforeUploadFileInfo requestBeforeUploadFileInfo = new RequestBeforeUploadFileInfo();
                    // The extension is the text after the last dot. With no dot, lastIndexOf gives
                    // -1, so the whole name is used.
                    requestBeforeUploadFileInfo.setFileExt(photo.name.substring(photo.name.lastIndexOf(".") + 1));
                    requestBeforeUploadFileInfo.setFileName(photo.name);
                    // The remote path is the folder's disc path plus the file name. The server
                    // size is whole KB by integer division, so 1500 bytes gives 1, while the local
                    // entry keeps the exact byte count.
                    requestBeforeUploadFileInfo.setFilePath(intentFolder.getDiscPath() + "/" + photo.name);
                    requestBeforeUploadFileInfo.setFileSize(photo.size / 1024);
                    mListBeforeUploadFiles.add(requestBeforeUploadFileInfo);
                    UploadFileInfo uploadFileInfo = new UploadFileInfo();
                    uploadFileInfo.setFileExt(requestBeforeUploadFileInfo.getFileExt());
                    uploadFileInfo.setFileName(requestBeforeUploadFileInfo.getFileName());
                    uploadFileInfo.setFilePath(photo.path);
                    uploadFileInfo.setFileSize(photo.size);
                    uploadFileInfo.setDirId(intentFolder.getDirId());
                    uploadFileInfo.setDiscId(intentFolder.getDiscId());
                    mListUploadFiles.add(uploadFileInfo);
                }
                iSchoolCloudStoragePresenter.uploadingTemp(intentFolder.getDiscId(), intentFolder.getDirId(), mListBeforeUploadFiles);
                LogUtils.e(mListUploadFiles.toString());
                return;
            }
            LogUtils.e(data + "=====" + requestCode);
            if (FILE_FILE_MANAGER == requestCode) {
                // FileUtils resolves the Uri to a path. When the result carries a MIME type,
                // SDFileUtils' resolution is used instead.
                Uri uri = data.getData();
                if (uri != null) {
                    String path = FileUtils.getPath(this, uri);
                    if (!TextUtils.isEmpty(data.getType())) {
                        path = SDFileUtils.getInstance().getFileUrl(this, uri);
                    }
                    LogUtils.e("------path-------" + path);
                    if (path != null) {
                        File _file = new File(path);
                        if (_file.exists()) {
                            // Empty files are rejected before anything is sent. Only one file is
                            // handled per pick.
                            if (_file.length() == 0) {
                                ToastUtils.showLong("上传文件大小不能为0");
                                return;
                            }
                            String uploadPath = _file.toString();
                            String upLoadFileName = _file.getName();
                            LogUtils.e("onActivityResult: " + uploadPath + "======upLoadFileName=" + upLoadFileName
                                    + "======file.length=" + _file.length());
                            rlBottom.setVisibility(View.GONE);
                            rlBottom.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_out_bottom));
                            mListBeforeUploadFiles.clear();
                            mListUploadFiles.clear();
                            RequestBeforeUploadFileInfo requestBeforeUploadFileInfo = new RequestBeforeUploadFileInfo();
                            requestBeforeUploadFileInfo.setFileExt(upLoadFileName.substring(upLoadFileName.lastIndexOf(".") + 1));
                            requestBeforeUploadFileInfo.setFileName(upLoadFileName);
                            requestBeforeUploadFileInfo.setFilePath(intentFolder.getDiscPath() + "/" + upLoadFileName);
                            requestBeforeUploadFileInfo.setFileSize(_file.length() / 1024);
                            mListBeforeUploadFiles.add(requestBeforeUploadFileInfo);

                            UploadFileInfo uploadFileInfo = new UploadFileInfo();
                            uploadFileInfo.setFileExt(requestBeforeUploadFileInfo.getFileExt());
                            uploadFileInfo.setFileName(requestBeforeUploadFileInfo.getFileName());
                            uploadFileInfo.setFilePath(uploadPath);
                            uploadFileInfo.setFileSize(_file.length());
                            uploadFileInfo.setDirId(intentFolder.getDirId());
                            uploadFileInfo.setDiscId(intentFolder.getDiscId());
                            mListUploadFiles.add(uploadFileInfo);
                            iSchoolCloudStoragePresenter.uploadingTemp(intentFolder.getDiscId(), intentFolder.getDirId(), mListBeforeUploadFiles);
                            LogUtils.e(mListUploadFiles.toString() + "===========" + uploadFileInfo.toString());
                        }
                    }
                }
            }
        }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventFinishFolder(EventFinishAllScActivity eventFinishAllScActivity) {
        // Posted when homework items are confirmed or assigned, so every open instance of the
        // browser closes together.
        finish();
    }

    /**
     * 初始化文件的 操作選項
     */
    private void initFileDealType() {
        // Builds the five possible actions once. notifyDealFileData decides which of them appear
        // for the current selection.
        mDealTypeBeans = new ArrayList<>();
        dealTypeDelete = new FileDealTypeBean();
        dealTypeDelete.setResourceId(R.drawable.icon_sc_round_delete_white);
        dealTypeDelete.setType("type_delete");
        dealTypeDelete.setTypeName("删除");
        dealTypeDown = new FileDealTypeBean();
        dealTypeDown.setResourceId(R.drawable.icon_sc_round_down_white);
        dealTypeDown.setType("type_down");
        dealTypeDown.setTypeName("下载");
        dealTypeMove = new FileDealTypeBean();
        dealTypeMove.setResourceId(R.drawable.icon_sc_round_move_white);
        dealTypeMove.setType("type_move");
        dealTypeMove.setTypeName("移动");
        dealTypeRename = new FileDealTypeBean();
        dealTypeRename.setResourceId(R.drawable.icon_sc_round_rename_white);
        dealTypeRename.setType("type_rename");
        dealTypeRename.setTypeName("重命名");
        dealTypeAddWork = new FileDealTypeBean();
        dealTypeAddWork.setResourceId(R.drawable.icon_sc_round_add_work_white);
        dealTypeAddWork.setType("type_add_work");
        dealTypeAddWork.setTypeName("布置");
        initFileDealAdapter();
    }

    private void initFileDealAdapter() {
        mFileDealAdapter = new FileDealAdapter(R.layout.item_deal_cloud_file, mDealTypeBeans);
        mFileDealAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Actions are chosen by type string. Delete, move and rename require manage
                // rights; without them the no-permission dialog is shown.
                switch (mDealTypeBeans.get(position).getType()) {
                    case "type_delete":
                        if (isCanManagerDir()) {
                            deleteList(mSCFileItemAdapter.getListSelectData());
                        } else {
                            dialogNoPermission();
                        }
                        break;
                    case "type_down"://下载
                        startActivity(new Intent(SCFileListActivity.this, SCUpDownListActivity.class).
                                putExtra("mListDownLoadFiles", mSCFileItemAdapter.getListSelectData()));
                        // The download screen receives the selected items, and selection mode ends
                        // here.
                        headViewNormal();
                        break;
                    case "type_move":
                        if (isCanManagerDir()) {
                            moveList();
                        } else {
                            dialogNoPermission();
                        }
                        break;
                    case "type_rename":
                        if (isCanManagerDir()) {
                            // Rename always uses the first selected item; the menu offers it only
                            // when exactly one item is selected. Type "7" items are renamed by
                            // their full name together with their folder path.
                            if ("7".equals(mSCFileItemAdapter.getListSelectData().get(0).getTypeId())) {
                                dialogCreateOrRenameFolder(mSCFileItemAdapter.getListSelectData().get(0).getFileName(),
                                        mSCFileItemAdapter.getListSelectData().get(0).getFileId(),
                                        mSCFileItemAdapter.getListSelectData().get(0).getFilePath(),
                                        mSCFileItemAdapter.getListSelectData().get(0).getTypeId(), "");
                            } else {
                                String fileName = mSCFileItemAdapter.getListSelectData().get(0).getFileName();
                                String fileNameFormat = mSCFileItemAdapter.getListSelectData().get(0).getFileName();
                                String fileSuffix = "";
                                // Files are edited without their extension, which is re-appended
                                // on confirm. Example: "report.final.pdf" is edited as
                                // "report.final" plus ".pdf". ".bashrc" has its dot at index 0, so
                                // the whole name is editable and no suffix is kept.
                                if (fileName.lastIndexOf(".") > 0) {
                                    fileSuffix = fileName.substring(fileName.lastIndexOf("."));
                                    fileNameFormat = fileName.substring(0, fileName.lastIndexOf("."));
                                }
                                dialogCreateOrRenameFolder(fileNameFormat,
                                        mSCFileItemAdapter.getListSelectData().get(0).getFileId(),
                                        "",
                                        mSCFileItemAdapter.getListSelectData().get(0).getTypeId(), fileSuffix);
                            }
                        } else {
                            dialogNoPermission();
                        }
                        break;
                    case "type_add_work":
                        addWorkList();
                }
            }
        });
        // The span count equals the number of actions so they share one row. It is kept at least 1
        // because GridLayoutManager rejects a span of 0.
        rvGrid.setLayoutManager(new GridLayoutManager(this, mDealTypeBeans.size() == 0 ? 1 : mDealTypeBeans.size()));
        rvGrid.setAdapter(mFileDealAdapter);
    }

    private List<FileDealTypeBean> mDealTypeBeans;
    private FileDealTypeBean dealTypeDelete;
    private FileDealTypeBean dealTypeDown;
    private FileDealTypeBean dealTypeMove;
    private FileDealTypeBean dealTypeRename;
    private FileDealTypeBean dealTypeAddWork;

    private void hideDealFileView() {
        ivFileAddStatus();
        hideDealFileBottomView();

    }

    private void hideDealFileBottomView() {
        if (flBottom.getVisibility() == View.VISIBLE) {
            flSearch.setVisibility(View.VISIBLE);
            flBottom.setVisibility(View.GONE);
            flBottom.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_out_bottom));
        }
    }

    /**
     * Holds the latest album result. It is replaced on every pick.
     */
    private ArrayList<Photo> selectedPhotoList = new ArrayList<>();

    /**
     * 通知文件處理列表變化
     */
    private void notifyDealFileData() {
        // Outside selection mode the action bar is hidden and the add button restored.
        if (mSCFileItemAdapter != null && !mSCFileItemAdapter.isShowSelect()) {
            hideDealFileView();
            return;
        }
        // Selection mode with nothing picked keeps the header but hides the action bar.
        if (mSCFileItemAdapter.getListSelectData().size() <= 0) {
            hideDealFileBottomView();
            return;
        }
        ivFileAdd.setVisibility(View.GONE);
        if (flBottom.getVisibility() != View.VISIBLE) {
            flSearch.setVisibility(View.GONE);

            flBottom.setVisibility(View.VISIBLE);
            flBottom.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_bottom));
        }
        mDealTypeBeans.clear();
        // A selection containing a folder offers only delete and move, plus rename for a single
        // item. Files only get download, assign, delete and move, plus rename when exactly one is
        // selected.
        if (mSCFileItemAdapter.isContainFolder()) {
            mDealTypeBeans.add(dealTypeDelete);
            mDealTypeBeans.add(dealTypeMove);
            if (mSCFileItemAdapter.getListSelectData().size() == 1)
                mDealTypeBeans.add(dealTypeRename);
        } else {
            if (mSCFileItemAdapter.getListSelectData().size() > 1) {
                mDealTypeBeans.add(dealTypeDown);
                mDealTypeBeans.add(dealTypeAddWork);
                mDealTypeBeans.add(dealTypeDelete);
                mDealTypeBeans.add(dealTypeMove);
            } else {
                mDealTypeBeans.add(dealTypeDown);
                mDealTypeBeans.add(dealTypeAddWork);
                mDealTypeBeans.add(dealTypeDelete);
                mDealTypeBeans.add(dealTypeMove);
                mDealTypeBeans.add(dealTypeRename);
            }
        }

        // The grid is rebuilt with the new action count as span, since the number of actions
        // varies between 2 and 5.
        rvGrid.setLayoutManager(new GridLayoutManager(this, mDealTypeBeans.size() == 0 ? 1 : mDealTypeBeans.size()));
        mFileDealAdapter.notifyDataSetChanged();
    }

    /**
     * 刪除數據
     */
    private void deleteList(final List<ScDiscBean> listFileItems) {
        // Asks for confirmation before deleting the given items.
        PromptDialog.Builder builder = new PromptDialog.Builder(context);
        View contentV = inflater.inflate(R.layout.dialog_prompt_content_35_20_title, null);
        TextView title = (TextView) contentV.findViewById(R.id.title);
        title.setText("确认删除");
        TextView msg = (TextView) contentV.findViewById(R.id.msg);
        msg.setText("确认删除文件吗，此操作不可恢复");
        builder.setContentView(contentV);
        builder.setNegativeButton("点错了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }, 4);
        builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                deleteFiles(listFileItems);
            }
        }, 5);
        PromptDialog mPromptDialog = builder.create();
        // The dialog is not shown while the activity is finishing or, on API 17 and above,
        // destroyed, because its window would no longer be valid.
        if (context.isFinishing()) {
            return;
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN && context.isDestroyed()) {
            return;
        }
        mPromptDialog.show();
    }

    private void dialogDilatation(String tip) {
        PromptDialog.Builder builder = new PromptDialog.Builder(context);
        View contentV = inflater.inflate(R.layout.dialog_prompt_content_35_20, null);
        TextView msg = (TextView) contentV.findViewById(R.id.msg);
        msg.setText(tip);
        builder.setShowType(1);
        builder.setContentView(contentV);
        builder.setBigButton("知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        }, 4);
        PromptDialog mPromptDialog = builder.create();
        if (context.isFinishing()) {
            return;
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN && context.isDestroyed()) {
            return;
        }
        mPromptDialog.show();
    }

    /**
     * 无修改权限 - 弹单
     */
    private void dialogNoPermission() {
        // Shown whenever a manage action is tried without the manage flag.
        PromptDialog.Builder builder = new PromptDialog.Builder(context);
        View contentV = inflater.inflate(R.layout.dialog_prompt_content_35_35_title, null);
        TextView title = (TextView) contentV.findViewById(R.id.title);
        title.setText("没有权限");
        TextView msg = (TextView) contentV.findViewById(R.id.msg);
        msg.setText("你还未被设置云盘权限，请联系本校管理员老师");
        builder.setShowType(1);
        builder.setContentView(contentV);
        builder.setBigButton("知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        }, 4);
        PromptDialog mPromptDialog = builder.create();
        if (context.isFinishing()) {
            return;
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN && context.isDestroyed()) {
            return;
        }
        mPromptDialog.show();
    }

    /**
     * 移动列表
     */
    private void moveList() {
        // The move screen starts browsing from the root entry ("-1", "0"), which is added to the
        // shared move path if it is not already there. It receives the selection and the folder
        // the items come from.
        IntentFolder intentFolder = new IntentFolder("-1", "0", isFromHomeWork);
        if (!MyApplication.moveFolderList.contains(intentFolder))
            MyApplication.moveFolderList.add(intentFolder);
        startActivity(new Intent(this, SCFileMoveActivity.class)
                .putExtra("intent_move_file_list", mSCFileItemAdapter.getListSelectData())
                .putExtra("intent_file_dir", intentFolder)
                .putExtra("beforeDirId", this.intentFolder.getDirId()));
    }

    /**
     * 添加作业
     */
    private void addWorkList() {
        // Refuses selections over the limit. Otherwise it opens the assignment screen with the
        // picks, resets the shared browsing state and closes every browser instance.
        if (mSCFileItemAdapter.getListSelectData().size() > maxCanSelectSize) {
            ToastUtils.showLong("最多可选择" + maxCanSelectSize + "个文件");
            return;
        }
        Intent intent = new Intent(context, Arrange.class);
        intent.putExtra("mHomeworkScList", mSCFileItemAdapter.getListSelectData());
        startActivity(intent);
        MyApplication.folderList.clear();
        MyApplication.mapScDiscFileList.clear();
        EventBus.getDefault().post(new EventFinishAllScActivity());
    }

    /**
     * 重命名文件或文件夹
     */
    private void renameFileOrFolder(String reName, String fileId, String filePath, String typeId) {
        // Type "7" is renamed through the folder endpoint; everything else uses the file rename
        // call with only its id.
        if ("7".equals(typeId)) {
            createOrRenameFolder(reName, fileId, filePath, false);
        } else {
            renameFileName(reName, fileId);
        }
    }

    /**
     * 新建文件夹
     */
    private void createFolder(String reName, String filePath) {
        // Creation goes through the same request as a folder rename, with modify id "0" and
        // isCreate true.
        createOrRenameFolder(reName, "0", filePath, true);
    }

    /**
     * 创建或重命名文件夹
     */
    private void createOrRenameFolder(String dirName, String modifyDirId, String modifyDirPath, boolean isCreate) {
        // Both create and rename are sent for the folder this screen shows; the reply triggers
        // updateFileList.
        if (intentFolder == null) {
            return;
        }
        LogUtils.e("----------createOrRenameFolder------------" + intentFolder.toString());
        iSchoolCloudStoragePresenter.createOrRenameFolder(intentFolder.getDiscId(), intentFolder.getDirId(), dirName, modifyDirId, modifyDirPath, isCreate);
    }

    /**
     * 重命名文件
     */
    private void renameFileName(String reFlieName, String modifyFileId) {
        if (intentFolder == null) {
            return;
        }
        LogUtils.e("----------renameFileName------------" + intentFolder.toString());
        iSchoolCloudStoragePresenter.fileReName(modifyFileId, reFlieName);
    }

    /**
     * 删除文件
     */
    private void deleteFiles(List<ScDiscBean> listFileItems) {
        if (intentFolder == null) {
            return;
        }
        // Keeps a copy of the items so deleteFilesSuccess can delete their local files afterwards.
        mDeleteList.clear();
        mDeleteList.addAll(listFileItems);
        LogUtils.e("----------deleteFiles------------" + intentFolder.toString());
        iSchoolCloudStoragePresenter.deleteFiles(intentFolder.getDiscId(), listFileItems);
        // Sends the first heartbeat with a random "delete_" token; cloudDiskHeartBeatSuccess keeps
        // polling until the server's counts match.
        iSchoolCloudStoragePresenter.cloudDiskHeartBeat("delete", StringUtils
                .getRandomStringWithStartSuffix("delete_", 45));
    }

    /**
     * Sort mode sent to fileList as a string: 1 by time, 2 by name, 3 by type, as the popup rows
     * are laid out. maxInputLength is read by the rename dialog's text watcher.
     */
    private int orderType = 1;
    int maxInputLength = 20;

    /**
     * 弹出显示排序方式窗口
     */
    private void showOrderPopup() {
        // Full-screen sort menu. The current mode is highlighted in green, and picking a row
        // stores the new mode, closes the menu and reloads the list.
        final PopupWindow popupWindow = new PopupWindow(context);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setWidth(FrameLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(FrameLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.transf_80));
        View view = View.inflate(context, R.layout.popup_sc_order, null);
        LinearLayout llOrderTime = (LinearLayout) view.findViewById(R.id.ll_order_time);
        ImageView ivOrderTime = (ImageView) view.findViewById(R.id.iv_order_time);
        TextView tvOrderTime = (TextView) view.findViewById(R.id.tv_order_time);
        LinearLayout llOrderName = (LinearLayout) view.findViewById(R.id.ll_order_name);
        ImageView ivOrderName = (ImageView) view.findViewById(R.id.iv_order_name);
        TextView tvOrderName = (TextView) view.findViewById(R.id.tv_order_name);
        LinearLayout llOrderType = (LinearLayout) view.findViewById(R.id.ll_order_type);
        ImageView ivOrderType = (ImageView) view.findViewById(R.id.iv_order_type);
        TextView tvOrderType = (TextView) view.findViewById(R.id.tv_order_type);

        switch (orderType) {
            case 1:
                ivOrderTime.setImageResource(R.drawable.icon_sc_menu_order_time_true);
                tvOrderTime.setTextColor(ContextCompat.getColor(context, R.color.f14bf5c));
                ivOrderName.setImageResource(R.drawable.icon_sc_menu_order_name_false);
                tvOrderName.setTextColor(ContextCompat.getColor(context, R.color.black));
                ivOrderType.setImageResource(R.drawable.icon_sc_menu_order_type_false);
                tvOrderType.setTextColor(ContextCompat.getColor(context, R.color.black));
                break;
            case 2:
                ivOrderTime.setImageResource(R.drawable.icon_sc_menu_order_time_false);
                tvOrderTime.setTextColor(ContextCompat.getColor(context, R.color.black));
                ivOrderName.setImageResource(R.drawable.icon_sc_menu_order_name_true);
                tvOrderName.setTextColor(ContextCompat.getColor(context, R.color.f14bf5c));
                ivOrderType.setImageResource(R.drawable.icon_sc_menu_order_type_false);
                tvOrderType.setTextColor(ContextCompat.getColor(context, R.color.black));
                break;
            case 3:
                ivOrderTime.setImageResource(R.drawable.icon_sc_menu_order_time_false);
                tvOrderTime.setTextColor(ContextCompat.getColor(context, R.color.black));
                ivOrderName.setImageResource(R.drawable.icon_sc_menu_order_name_false);
                tvOrderName.setTextColor(ContextCompat.getColor(context, R.color.black));
                ivOrderType.setImageResource(R.drawable.icon_sc_menu_order_type_true);
                tvOrderType.setTextColor(ContextCompat.getColor(context, R.color.f14bf5c));
                break;
        }
        llOrderTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderType = 1;
                popupWindow.dismiss();
                updateFileList();
            }
        });
        llOrderName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderType = 2;
                popupWindow.dismiss();
                updateFileList();
            }
        });
        llOrderType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderType = 3;
                popupWindow.dismiss();
                updateFileList();
            }
        });

        popupWindow.setFocusable(true);
        popupWindow.setContentView(view);//显示的view
        popupWindow.setClippingEnabled(false);
        popupWindow.showAtLocation(getWindow()
                .getDecorView(), Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        //点击任意位置关闭窗口
        view.setOnTouchListener(new View.OnTouchListener() {
            // Any touch on the popup content closes it. Returning false lets the touch still reach
            // the row listeners.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                popupWindow.dismiss();
                return false;
            }
        });
    }

    /**
     * 创建/重命名 - 弹单
     *
     * @param oldFolderName 默认名称
     * @param folderId      文件 id
     * @param filePath      文件夹路径
     * @param typeId        文件类型
     * @param endSuffix     文件后缀
     */
    private void dialogCreateOrRenameFolder(String oldFolderName, String folderId, String filePath, String typeId,
                                            String endSuffix) {
        // Create or rename dialog. An empty old name means create, and the text is pre-filled with
        // a name SCUtils generates from the current list.
        PromptDialog.Builder builder = new PromptDialog.Builder(context);
        builder.setShowType(5);
        View contentV = inflater.inflate(R.layout.dialog_prompt_content_edit, null);
        TextView title = (TextView) contentV.findViewById(R.id.title);
        final EditText editText = (EditText) contentV.findViewById(R.id.et_content);
        if (TextUtils.isEmpty(oldFolderName)) {
            editText.setText(TextUtils.isEmpty(oldFolderName) ? SCUtils.getNewFolderName(listFileItem) : oldFolderName);
            editText.setHint("最多20个字");
            maxInputLength = 20;
        } else {
            editText.setText(oldFolderName);
            // Folder names are limited to 20 characters and file base names to 100; the kept
            // extension does not count.
            if ("7".equals(typeId)) {
                maxInputLength = 20;
            } else {
                maxInputLength = 100;
            }
        }
        LogUtils.e("----------maxInputLength---------------" + maxInputLength);
        editText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The length filter is installed on the first edit, so the limit chosen above
                // applies from then on. Pre-filled text is not trimmed.
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxInputLength)});
            }

            public void afterTextChanged(Editable s) {


            }
        });
        title.setText(TextUtils.isEmpty(oldFolderName) ? "新建文件夹" : "重命名");
        builder.setContentView(contentV);

        // The button set as negative is labelled confirm and performs the action; the positive
        // one, labelled cancel, only closes the dialog.
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                hideDealFileView();
                if (TextUtils.isEmpty(oldFolderName)) {
                    createFolder(editText.getText().toString(), filePath);
                } else {
                    if ("7".equals(typeId)) {
                        renameFileOrFolder(editText.getText().toString(), folderId, filePath, typeId);
                    } else {
                        // File renames re-attach the suffix split off earlier, so the server
                        // receives the full name.
                        renameFileOrFolder(editText.getText().toString() + endSuffix, folderId, filePath, typeId);
                    }
                }
                dialog.dismiss();
            }
        }, 4);
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }, 5);
        PromptDialog mPromptDialog = builder.create();
        // Waits 100 ms so the dialog's field is attached before selecting all text and opening the
        // keyboard.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                editText.setSelection(editText.getText().length());

                editText.setSelectAllOnFocus(true);
                editText.selectAll();
                KeyboardUtils.showSoftInput(editText);
            }
        }, 100);
        mPromptDialog.show();
    }
}
