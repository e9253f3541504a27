/*
 * Shows one of three transfer lists (downloads, uploads or finished items) read from
 * TransferItemDao, and lets the user start, pause, preview or delete its entries. initData reads
 * the fragment arguments, builds the adapter and calls updateErrorView, which reloads the list
 * through getTransferList and switches between the empty view and the data view. downOrUploadList
 * finds discs whose cached STS token is missing or expired and asks the presenter for them one at
 * a time; getStsTokenByBucketSuccess caches each token, requests the next, and then starts the
 * parked items or calls dealDownOrUploadList. Status strings are shared with SCOssUtils and the
 * store: "1" marks an active transfer and "2" a paused one. EventBus subscribers apply progress,
 * status, completion and selection changes to the same mListFileItem that the adapter shows.
 */
package com.up360.teacher.android.activity.ui.cloudstorage;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.easemob.chatuidemo.db.TransferItemDao;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.adapter.cloudstorage.FileDealAdapter;
import com.up360.teacher.android.activity.adapter.cloudstorage.SCTransferItemAdapter;
import com.up360.teacher.android.activity.interfaces.ISchoolCloudStorageView;
import com.up360.teacher.android.activity.ui.fragment.BaseNewFragment;
import com.up360.teacher.android.activity.view.PromptDialog;
import com.up360.teacher.android.activity.view.click.SingleClick;
import com.up360.teacher.android.bean.cloudstorage.FileDealTypeBean;
import com.up360.teacher.android.bean.cloudstorage.RequestBeforeUploadFileInfo;
import com.up360.teacher.android.bean.cloudstorage.RequestFileInfo;
import com.up360.teacher.android.bean.cloudstorage.RespStsTokenBean;
import com.up360.teacher.android.bean.cloudstorage.ScDiscBean;
import com.up360.teacher.android.bean.cloudstorage.TransferItemBean;
import com.up360.teacher.android.bean.event.EventNeedRefreshFileList;
import com.up360.teacher.android.bean.event.EventProgressUpdate;
import com.up360.teacher.android.bean.event.EventRefreshDownComplete;
import com.up360.teacher.android.bean.event.EventSCUploadSuccess;
import com.up360.teacher.android.bean.event.EventSelectAll;
import com.up360.teacher.android.bean.event.EventTransferComplete;
import com.up360.teacher.android.bean.event.EventTransferListInfo;
import com.up360.teacher.android.bean.event.EventTransferStatus;
import com.up360.teacher.android.bean.event.EventUpDownSelect;
import com.up360.teacher.android.presenter.SchoolCloudStoragePresenterImpl;
import com.up360.teacher.android.presenter.interfaces.ISchoolCloudStoragePresenter;
import com.up360.teacher.android.utils.SharedPreferencesUtils;
import com.up360.teacher.android.utils.SpUtils;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Also registered as the SCOssUtils upload/download listener, so upload heartbeats and upload
 * completion are sent back to the server through this fragment's presenter.
 */
public class SCUpDownListFragment extends BaseNewFragment implements SCOssUtils.OnDownLoadOrUploadListener {

    /**
     * One of these three values is held in mFlagType and passed to getTransferItemListByType;
     * updateErrorView throws IllegalStateException for any other string.
     */
    public static final String LIST_DOWN = "list_down";
    public static final String LIST_UPLOAD = "list_upload";
    public static final String LIST_COMPLETE = "list_complete";

    @BindView(R.id.tv_cancel_all)
    TextView tvCancelAll;
    @BindView(R.id.tv_deal_count)
    TextView tvDealCount;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.rv_grid)
    RecyclerView rvGrid;
    @BindView(R.id.fl_bottom)
    FrameLayout flBottom;
    @BindView(R.id.iv_error_image)
    ImageView ivErrorImage;
    @BindView(R.id.tv_error_msg)
    TextView tvErrorMsg;
    @BindView(R.id.ll_empty_view)
    LinearLayout rlEmptyView;
    @BindView(R.id.rl_data)
    RelativeLayout rlData;
    Unbinder unbinder;
    @BindView(R.id.rl_bottom)
    RelativeLayout rlBottom;


    /**
     * Created near the end of initData, after the click listeners are attached and before
     * downOrUploadList, which may call getStsTokenByBucket straight away.
     */
    ISchoolCloudStoragePresenter schoolCloudStoragePresenter;
    private String mFlagType;
    /**
     * Start-all flags for the download and upload lists. They are seeded from the arguments and
     * rewritten by downOrUploadList and dealDownOrUploadList; while one is true,
     * refreshDownOrUploadCount also counts that list's items whose status is "0".
     */
    private boolean mIsStartAllDownLoad;
    private boolean mIsStartAllUpload;
    private List<TransferItemBean> mListFileItem;
    private SCTransferItemAdapter mSCTransferItemAdapter;
    private FileDealAdapter mFileDealAdapter;
    private List<FileDealTypeBean> mDealTypeBeans;
    private FileDealTypeBean dealTypeDelete;
    private FileDealTypeBean dealTypeAddWork;
    private String userId;
    /**
     * Queue of disc ids that still need an STS token. downOrUploadList fills it and the token
     * callback consumes it head first; it stays null until downOrUploadList first runs.
     */
    private List<String> mListDiscs;
    /**
     * Items parked while their disc's token is fetched from the row button. The token callback
     * starts each parked item with the token it just received and then clears the list.
     */
    private List<TransferItemBean> mListFileItemWaitDown = new ArrayList<>();
    private List<TransferItemBean> mListFileItemWaitUpload = new ArrayList<>();
    /**
     * Reused buffer of ScDiscBean entries passed to the image preview as "listPics"; it is cleared
     * before each fill.
     */
    private ArrayList<ScDiscBean> listPhotoFileItem = new ArrayList<ScDiscBean>();


    /**
     * Presenter callbacks. Only the token result does work here: it drives the per-disc token
     * queue and then resumes the pending transfers.
     */
    ISchoolCloudStorageView iSchoolCloudStorageView = new ISchoolCloudStorageView() {
        @Override
        public void getStsTokenByBucketSuccess(RespStsTokenBean respStsTokenBean) {
            // Each token is cached under the disc id at the head of mListDiscs, so the order of
            // the queue must match the order of the requests.
            super.getStsTokenByBucketSuccess(respStsTokenBean);
            LogUtils.e(mListDiscs + "---------getStsTokenByBucketSuccess-----------" + mListFileItemWaitDown.size() + "==============" + mListFileItemWaitUpload.size());
            if (mListDiscs != null && mListDiscs.size() > 0) {
                // Later lookups use SpUtils.getObject(discId) together with
                // isOssValid(expiration), which is how a disc avoids a second fetch while its
                // token is still valid.
                SpUtils.putObject(mListDiscs.get(0), respStsTokenBean);
                mListDiscs.remove(0);
                LogUtils.e(mListDiscs.size() + "---------getStsTokenByBucketSuccess-----------" + mListDiscs + "");
                if (mListDiscs.size() > 0) {
                    // Tokens are requested one after another: the next request goes out only when
                    // this reply has been cached, so each reply always belongs to the head of the
                    // queue.
                    schoolCloudStoragePresenter.getStsTokenByBucket("", mListDiscs.get(0), true);
                } else {
                    LogUtils.e(mListFileItemWaitDown.size() + "---------getStsTokenByBucketSuccess--111111---------" + mListFileItemWaitUpload.size() + "======mIsStartAll========mFlagType=" + mFlagType);
                    // Taken before the clears below; afterwards both lists are empty, so this flag
                    // is the only record that parked items were started.
                    boolean hadWaitingItems = mListFileItemWaitDown.size() > 0 || mListFileItemWaitUpload.size() > 0;
                    if (mListFileItemWaitDown.size() > 0) {
                        for (TransferItemBean respScSearchListBean : mListFileItemWaitDown) {
                            // Every parked download gets the last token received. The row button
                            // resets the queue to a single disc, so that token belongs to the
                            // item's own disc.
                            SCOssUtils.downSingleFile(respStsTokenBean, respScSearchListBean, userId);
                        }
                        mListFileItemWaitDown.clear();
                    }

                    if (mListFileItemWaitUpload.size() > 0) {
                        for (TransferItemBean transferItemBean : mListFileItemWaitUpload) {
                            SCOssUtils.uploadSingleFile(respStsTokenBean, transferItemBean.getFileUrl(), transferItemBean.getFileImageUrl(), transferItemBean.getDiscPath(), transferItemBean.getDiscId(), userId);
                        }
                        mListFileItemWaitUpload.clear();
                    }

                    // Parked items mean a single-row resume, which is now done. Otherwise this was
                    // a start-all request, and the whole list is started now that every disc has a
                    // valid token.
                    if (hadWaitingItems) {
                    } else {
                        if (mFlagType.equals(LIST_DOWN)) {
                            dealDownOrUploadList(mIsStartAllDownLoad);
                        } else if (mFlagType.equals(LIST_UPLOAD)) {
                            dealDownOrUploadList(mIsStartAllUpload);
                        }
                    }
                }
            } else {
                //下载或上传列表
                if (mListFileItemWaitDown.size() > 0) {
                    for (TransferItemBean respScSearchListBean : mListFileItemWaitDown) {
                        SCOssUtils.downSingleFile(respStsTokenBean, respScSearchListBean, userId);
                    }
                    mListFileItemWaitDown.clear();
                }

                if (mListFileItemWaitUpload.size() > 0) {
                    for (TransferItemBean transferItemBean : mListFileItemWaitUpload) {
                        SCOssUtils.uploadSingleFile(respStsTokenBean, transferItemBean.getFileUrl(), transferItemBean.getFileImageUrl(), transferItemBean.getDiscPath(), transferItemBean.getDiscId(), userId);
                    }
                    mListFileItemWaitUpload.clear();
                }

                // Both parked lists were cleared just above, so this always goes on to
                // dealDownOrUploadList for the current list type.
                if (mListFileItemWaitDown.size() > 0 || mListFileItemWaitUpload.size() > 0) {
                } else {
                    if (mFlagType.equals(LIST_DOWN)) {
                        dealDownOrUploadList(mIsStartAllDownLoad);
                    } else if (mFlagType.equals(LIST_UPLOAD)) {
                        dealDownOrUploadList(mIsStartAllUpload);
                    }
                }
            }
        }

        @Override
        public void abortUploadingSuccess() {
            super.abortUploadingSuccess();
        }

        @Override
        public void uploadingSuccess() {
            super.uploadingSuccess();
        }
    };

    /**
     * Packs the values into the argument bundle; initData reads flagType and the two start-all
     * flags from it, using false when a flag is absent.
     */
    public static SCUpDownListFragment newInstance(String tag, String discId, boolean isStartAllDownLoad, boolean isStartAllUpload, boolean isStartAll) {
        Bundle bundle = new Bundle();
        bundle.putString("flagType", tag);
        bundle.putString("discId", discId);
        bundle.putBoolean("isStartAllDownLoad", isStartAllDownLoad);
        bundle.putBoolean("isStartAllUpload", isStartAllUpload);
        bundle.putBoolean("isStartAll", isStartAll);
        SCUpDownListFragment fragment = new SCUpDownListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sc_up_down_list;
    }

    /**
     * ButterKnife binds to the view inflated by the base class, so the bound fields are ready
     * before initView and initData run.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void initView() {
        initData();
    }

    /**
     * The order matters. userId is needed by the adapter and the transfer calls, and mFlagType
     * must be set before updateErrorView, which switches on it and fails on null or unknown
     * values.
     */
    @Override
    protected void initData() {
        userId = new SharedPreferencesUtils(context).getStringValues("userId");
        Bundle arguments = getArguments();
        if (arguments != null) {
            mFlagType = arguments.getString("flagType");
            mIsStartAllDownLoad = arguments.getBoolean("isStartAllDownLoad", false);
            mIsStartAllUpload = arguments.getBoolean("isStartAllUpload", false);
        }

        // Registers this fragment as the listener for upload heartbeats and finish callbacks.
        new SCOssUtils().setmOnDownLoadOrUploadListener(this);
        initFileDealType();
        // Hidden until updateErrorView decides, from the loaded row count, which of the empty view
        // and the data view to show.
        rlEmptyView.setVisibility(View.GONE);

        // The adapter holds this same list object. getTransferList clears and refills it in place,
        // so the reference must never be replaced.
        mListFileItem = new ArrayList<>();
        mSCTransferItemAdapter = new SCTransferItemAdapter(R.layout.item_sc_transfer, mListFileItem, userId);
        mSCTransferItemAdapter.setHasStableIds(true);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvList.setAdapter(mSCTransferItemAdapter);
        ((DefaultItemAnimator) rvList.getItemAnimator()).setSupportsChangeAnimations(false);

        // Loads the rows for mFlagType, sets up the empty or data view and posts the list count.
        updateErrorView(mFlagType);

        // Three row actions: iv_status toggles selection, ll_file opens a preview (finished list
        // only) and iv_pb_status pauses or resumes the transfer.
        mSCTransferItemAdapter.addChildClickViewIds(R.id.iv_status, R.id.ll_file, R.id.iv_pb_status);
        mSCTransferItemAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            @SingleClick
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    // The first tap enters selection mode, then this row's selection is toggled
                    // and the action bar and selection count are refreshed.
                    case R.id.iv_status:
                        notifyAdapter();
                        mSCTransferItemAdapter.addFileItemBean(mListFileItem.get(position), position);
                        notifyDealFileData();
                        break;
                    case R.id.ll_file:
                        // Only the finished list opens files. typeId "1" and "2" preview a single
                        // bean, "4" previews the whole group of that type, and any other type goes
                        // to the detail screen.
                        if (LIST_COMPLETE.equals(mFlagType)) {//传递包含文件名和文件id
                            if ("1".equals(mListFileItem.get(position).getTypeId())) {
                                startActivity(new Intent(getActivity(), SCPreviewImageActivity.class)
                                        .putExtra("ScDiscBean", transferBeanToScDiscBean(mListFileItem.get(position)))
                                        .putExtra("intent_is_from_down_load", true));
                            } else if ("2".equals(mListFileItem.get(position).getTypeId())) {
                                startActivity(new Intent(getActivity(), SCPreviewImageActivity.class)
                                        .putExtra("ScDiscBean", transferBeanToScDiscBean(mListFileItem.get(position)))
                                        .putExtra("intent_is_from_down_load", true));
                            } else if ("4".equals(mListFileItem.get(position).getTypeId())) {
                                // Collects every row with the tapped row's typeId. For example,
                                // rows [a.jpg "4", x "1", b.jpg "4", c.jpg "4"] with a tap on
                                // b.jpg give listPics [a, b, c] and currentPos 1.
                                listPhotoFileItem.clear();
                                for (TransferItemBean transferItemBean : mListFileItem) {
                                    if (mListFileItem.get(position).getTypeId().equals(transferItemBean.getTypeId())) {
                                        listPhotoFileItem.add(transferBeanToScDiscBean(transferItemBean));
                                    }
                                }
                                int currentPos = 0;
                                // The start index is found by matching file name: the first match
                                // wins, and it stays 0 if no name matches.
                                for (int i = 0; i < listPhotoFileItem.size(); i++) {
                                    ScDiscBean respScSearchListBean1 = listPhotoFileItem.get(i);
                                    if (respScSearchListBean1.getFileName().equals(mListFileItem.get(position).getFileName())) {
                                        currentPos = i;
                                        break;
                                    }
                                }
                                startActivity(new Intent(getActivity(), SCPreviewImageActivity.class)
                                        .putExtra("listPics", listPhotoFileItem)
                                        .putExtra("position", currentPos)
                                        .putExtra("typeId", mListFileItem.get(position).getTypeId())
                                        .putExtra("intent_is_from_down_load", true));
                            } else {
                                startActivity(new Intent(getActivity(), SCTransferDetailActivity.class)
                                        .putExtra("ScDiscBean", transferBeanToScDiscBean(mListFileItem.get(position)))
                                        .putExtra("intent_is_from_down_load", true));
                            }
                        }
                        break;
                    // Toggles one transfer. It pauses when SCOssUtils reports status "1";
                    // otherwise it resumes, using the cached token or fetching one first.
                    case R.id.iv_pb_status:
                        LogUtils.e(mFlagType + "======iv_pb_status=======" + mListFileItem.get(position).toString());
                        // With no running task for this URL, a leftover status other than "3" is
                        // reset to "2" in memory and in storage, so a stale "1" is not mistaken
                        // for an active transfer below.
                        if (!SCOssUtils.isContainKey(mListFileItem.get(position).getFileUrl())) {
                            if (!"3".equals(mListFileItem.get(position).getFileStatus())) {
                                mListFileItem.get(position).setFileStatus("2");
                                SCOssUtils.updateTransferItemStatus(mListFileItem.get(position).getFileUrl(), "2");
                            }
                        }
                        // The decision reads the status kept by SCOssUtils, not the row bean,
                        // because that status follows the task that actually exists.
                        if ("1".equals(SCOssUtils.getTransferItemStatus(mListFileItem.get(position).getFileUrl()))) {//暂停
                            SCOssUtils.removeOssAsyncTask(mListFileItem.get(position).getFileUrl(), "2");
                            mListFileItem.get(position).setFileStatus("2");
                        } else {
                            // On the download list the cached token for the item's disc is used
                            // while isOssValid accepts it. Otherwise the queue is reset to that
                            // one disc, the token is requested, and the item is parked until the
                            // callback starts it.
                            if (LIST_DOWN.equals(mFlagType)) {//正在下载的
                                RespStsTokenBean respStsTokenBean = (RespStsTokenBean) SpUtils.getObject(mListFileItem.get(position).getDiscId());
                                if (respStsTokenBean != null && SCOssUtils.isOssValid(respStsTokenBean.getExpiration())) {
                                    SCOssUtils.downSingleFile(respStsTokenBean, mListFileItem.get(position), userId);
                                } else {
                                    mListDiscs.clear();
                                    mListDiscs.add(mListFileItem.get(position).getDiscId());
                                    schoolCloudStoragePresenter.getStsTokenByBucket("", mListFileItem.get(position).getDiscId(), true);
                                    mListFileItemWaitDown.add(mListFileItem.get(position));
                                }
                            } else {
                                List<RequestBeforeUploadFileInfo> list = new ArrayList<>();
                                RequestBeforeUploadFileInfo requestBeforeUploadFileInfo = new RequestBeforeUploadFileInfo();
                                // The path is discPath plus "/" plus the file name, for example
                                // "docs" and "a.pdf" give "docs/a.pdf".
                                requestBeforeUploadFileInfo.setFilePath(mListFileItem.get(position).getDiscPath() + "/" + mListFileItem.get(position).getFileName());
                                requestBeforeUploadFileInfo.setFileName(mListFileItem.get(position).getFileName());
                                // Size in units of 1024, cut to a whole number by longValue; for
                                // example "1500" gives 1. Division by 1024 always ends, so
                                // BigDecimal.divide does not throw here.
                                requestBeforeUploadFileInfo.setFileSize((new BigDecimal(mListFileItem.get(position).getFileDownSize()).divide(new BigDecimal(1024))).longValue());

                                // Extension after the last dot, for example "notes.v2.pdf" gives
                                // "pdf". If there is no dot, lastIndexOf returns -1, so the whole
                                // name is used.
                                requestBeforeUploadFileInfo.setFileExt(mListFileItem.get(position).getFileName().substring(mListFileItem.get(position).getFileName().lastIndexOf(".") + 1));
                                list.add(requestBeforeUploadFileInfo);
                                // Same path as for downloads: start at once with a valid cached
                                // token, or reset the queue to this disc, request a token and park
                                // the item in the upload list.
                                RespStsTokenBean respStsTokenBean = (RespStsTokenBean) SpUtils.getObject(mListFileItem.get(position).getDiscId());
                                if (respStsTokenBean != null && SCOssUtils.isOssValid(respStsTokenBean.getExpiration())) {
                                    SCOssUtils.uploadSingleFile(respStsTokenBean, mListFileItem.get(position).getFileUrl(), mListFileItem.get(position).getFileImageUrl(), mListFileItem.get(position).getDiscPath(), mListFileItem.get(position).getDiscId(), userId);
                                } else {
                                    mListDiscs.clear();
                                    mListDiscs.add(mListFileItem.get(position).getDiscId());
                                    schoolCloudStoragePresenter.getStsTokenByBucket("", mListFileItem.get(position).getDiscId(), true);
                                    mListFileItemWaitUpload.add(mListFileItem.get(position));
                                }
                            }
                            // Marked running as soon as the start or the token request is issued,
                            // so the count and the button label change before any progress
                            // arrives.
                            mListFileItem.get(position).setFileStatus("1");
                        }
                        refreshDownOrUploadCount();
                        break;
                }
            }
        });
        schoolCloudStoragePresenter = new SchoolCloudStoragePresenterImpl(getActivity(), iSchoolCloudStorageView);
        LogUtils.e("---------initData--------------isHaveDownLoadingOrUploading-----");
        // Sets the button label from the loaded statuses before any auto-start;
        // dealDownOrUploadList may set it again.
        if (isHaveDownLoadingOrUploading()) {
            tvCancelAll.setText("全部暂停");
        } else {
            if (LIST_UPLOAD.equals(mFlagType)) {
                tvCancelAll.setText("全部上传");
            } else {
                tvCancelAll.setText("全部下载");
            }
        }
        // Starts the list automatically only when the matching start-all argument was true;
        // otherwise this just refreshes the count. The finished list is not started.
        if (mFlagType.equals(LIST_DOWN)) {
            downOrUploadList(mIsStartAllDownLoad);
        } else if (mFlagType.equals(LIST_UPLOAD)) {
            downOrUploadList(mIsStartAllUpload);
        }
    }

    /**
     * Copies a transfer row into the bean the preview and detail screens expect. The file URL
     * becomes filePath, the total size becomes fileSize and typeId fills both typeId and
     * typeListId.
     */
    private ScDiscBean transferBeanToScDiscBean(TransferItemBean respScSearchListBean) {
        ScDiscBean scDiscBean = new ScDiscBean();
        scDiscBean.setDirCode(respScSearchListBean.getDirId());
        scDiscBean.setDiscId(respScSearchListBean.getDiscId());
        scDiscBean.setFileExt(respScSearchListBean.getFileExt());
        scDiscBean.setFileId(respScSearchListBean.getFileId());
        scDiscBean.setFileName(respScSearchListBean.getFileName());
        scDiscBean.setFilePath(respScSearchListBean.getFileUrl());
        scDiscBean.setFileSize(respScSearchListBean.getFileTotalSize());
        scDiscBean.setPicUrl(respScSearchListBean.getFileImageUrl());
        scDiscBean.setTypeId(respScSearchListBean.getTypeId());
        scDiscBean.setTypeListId(respScSearchListBean.getTypeId());
        scDiscBean.setUpdateTime(respScSearchListBean.getLastUpdateTime());
        return scDiscBean;
    }

    /**
     * Runs only on the first entry into selection mode. It broadcasts flag 1, shows the action bar
     * and hides rlBottom; this fragment's own handler acts only on flag 0.
     */
    public void notifyAdapter() {
        if (!mSCTransferItemAdapter.isShowSelect()) {
            EventBus.getDefault().post(new EventUpDownSelect(1));
            mSCTransferItemAdapter.setShowSelect(true);
            notifyDealFileData();
            rlBottom.setVisibility(View.GONE);//显示操作时隐藏底部
        }
    }

    /**
     * 全选
     */
    public void notifyAdapterSelectAll() {
        // After selecting every row, the action bar and the posted selection count are refreshed.
        mSCTransferItemAdapter.addAllFileItemBean();
        notifyDealFileData();
    }

    /**
     * The list is reloaded for the given type before mFlagType is set to it. Each case toggles the
     * views and posts EventTransferListInfo with the count and an index: 0 for downloads, 1 for
     * uploads, 2 for finished items.
     */
    public void updateErrorView(String type) {
        getTransferList(type);
        this.mFlagType = type;
        int errorImage = R.drawable.empty_sc_down_list;
        String errorMsg = "";
        switch (type) {
            case LIST_DOWN:
                if (mListFileItem.size() == 0) {
                    rlEmptyView.setVisibility(View.VISIBLE);
                    rlData.setVisibility(View.GONE);
                    errorImage = R.drawable.empty_sc_down_list;
                    errorMsg = "没有正在下载的文件哦";
                } else {//只有下载或者上传才显示底部
                    rlBottom.setVisibility(View.VISIBLE);
                    rlEmptyView.setVisibility(View.GONE);
                    rlData.setVisibility(View.VISIBLE);
                    flBottom.setVisibility(View.GONE);
                    refreshDownOrUploadCount();
                }
                EventBus.getDefault().post(new EventTransferListInfo(type, mListFileItem.size(), 0));
                break;
            case LIST_UPLOAD:
                if (mListFileItem.size() == 0) {
                    rlEmptyView.setVisibility(View.VISIBLE);
                    rlData.setVisibility(View.GONE);
                    errorImage = R.drawable.empty_sc_upload;
                    errorMsg = "没有正在上传的文件哦";
                    // An empty upload list also removes the stored upload rows that
                    // TransferItemDao marks as complete.
                    new TransferItemDao(getActivity()).deleteTransferUploadCompleteItem();
                } else {//只有下载或者上传才显示底部
                    flBottom.setVisibility(View.GONE);
                    rlBottom.setVisibility(View.VISIBLE);
                    rlEmptyView.setVisibility(View.GONE);
                    rlData.setVisibility(View.VISIBLE);
                    refreshDownOrUploadCount();
                }
                EventBus.getDefault().post(new EventTransferListInfo(type, mListFileItem.size(), 1));
                break;
            case LIST_COMPLETE:
                // The finished list never shows the start/pause bar, whether it is empty or not.
                rlBottom.setVisibility(View.GONE);
                if (mListFileItem.size() == 0) {
                    rlEmptyView.setVisibility(View.VISIBLE);
                    rlData.setVisibility(View.GONE);
                    errorImage = R.drawable.empty_sc_down_complete_list;
                    errorMsg = "再等等吧，还没有下载好的文件";
                } else {
                    rlEmptyView.setVisibility(View.GONE);
                    rlData.setVisibility(View.VISIBLE);
                    flBottom.setVisibility(View.GONE);
                }
                EventBus.getDefault().post(new EventTransferListInfo(type, mListFileItem.size(), 2));
                break;
            default:
                throw new IllegalStateException("Unexpected value: " + type);
        }
        // With a non-empty list the message stays "" and the image stays at the default, but the
        // empty view is hidden then.
        tvErrorMsg.setText(errorMsg);
        ivErrorImage.setImageResource(errorImage);
    }

    /**
     * Two passes. First, each stored row with no running task and a status other than "3" or "0"
     * (which the code treats as done) is set to "2" in storage. Then the list is queried again, so
     * the rows shown carry those updated statuses.
     */
    private void getTransferList(String flagType) {
        TransferItemDao transferItemDao = new TransferItemDao(getActivity());
        mListFileItem.clear();
        List<TransferItemBean> transferItemList = transferItemDao.getTransferItemListByType(flagType);
        if (transferItemList != null && transferItemList.size() > 0) {
            for (TransferItemBean transferItemBean : transferItemList) {
                if (!SCOssUtils.isContainKey(transferItemBean.getFileUrl())) {
                    if (!"3".equals(transferItemBean.getFileStatus()) && !"0".equals(transferItemBean.getFileStatus())) {//判断是不是下载完成和上传完成
                        SCOssUtils.updateTransferItemStatus(transferItemBean.getFileUrl(), "2");
                    }
                }
            }
        }
        // A second query, so the rows shown include the statuses just rewritten to "2".
        mListFileItem.addAll(transferItemDao.getTransferItemListByType(flagType));
        mSCTransferItemAdapter.notifyDataSetChanged();
    }

    /**
     * Counts the rows that are in progress: status "1", or "0" while the start-all flag for this
     * list is true. For example, statuses [1, 0, 2] give 2 with start-all on and 1 with it off. A
     * count of 0 sets the start label; any other count sets the pause label.
     */
    private void refreshDownOrUploadCount() {
        int count = 0;
        for (TransferItemBean transferItemBean : mListFileItem) {
            if ("1".equals(transferItemBean.getFileStatus())
                    || (mFlagType.equals(LIST_DOWN) && mIsStartAllDownLoad && "0".equals(transferItemBean.getFileStatus()))
                    || (mFlagType.equals(LIST_UPLOAD) && mIsStartAllUpload && "0".equals(transferItemBean.getFileStatus()))
            ) {
                count++;
            }
        }
        if (LIST_DOWN.equals(mFlagType)) {
            tvDealCount.setText("正在下载" + count + "项");
            if (count == 0) {
                tvCancelAll.setText("全部下载");
            }
        } else if (LIST_UPLOAD.equals(mFlagType)) {
            tvDealCount.setText("正在上传" + count + "项");
            if (count == 0) {
                tvCancelAll.setText("全部上传");
            }
        }

        if (count != 0) {
            tvCancelAll.setText("全部暂停");
        }
    }

    /**
     * Visibility becomes GONE only when the animation ends, so the slide-out stays visible while
     * it runs.
     */
    private void hideBottomView() {
        Animation bottomOut = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_bottom);
        bottomOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                flBottom.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        flBottom.startAnimation(bottomOut);
    }


    /**
     * Builds the delete entry and a second entry. mDealTypeBeans starts empty; notifyDealFileData
     * fills it each time the selection changes.
     */
    private void initFileDealType() {
        mDealTypeBeans = new ArrayList<>();

        dealTypeDelete = new FileDealTypeBean();
        dealTypeDelete.setResourceId(R.drawable.icon_sc_round_delete_white);
        dealTypeDelete.setType("type_delete");
        dealTypeDelete.setTypeName("删除");
        dealTypeAddWork = new FileDealTypeBean();
        dealTypeAddWork.setResourceId(R.drawable.icon_sc_round_add_work_white);
        dealTypeAddWork.setType("type_rename");
        dealTypeAddWork.setTypeName("布置");
        initFileDealAdapter();
    }

    /**
     * The grid uses one column per action and at least one column, because GridLayoutManager
     * rejects a span count below 1.
     */
    private void initFileDealAdapter() {
        mFileDealAdapter = new FileDealAdapter(R.layout.item_deal_cloud_file, mDealTypeBeans);
        mFileDealAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                switch (mDealTypeBeans.get(position).getType()) {
                    case "type_delete"://批量删除
                        // With nothing selected the tap is ignored without a message.
                        if (mSCTransferItemAdapter.getListSelectData().size() == 0) {
                            return;
                        }
                        ArrayList<String> listFileItems = new ArrayList<>();
                        // Selected rows are identified by file URL, the same key that
                        // deleteLocalList uses for the store, the OSS tasks and the local file
                        // paths.
                        for (TransferItemBean scDiscBean : mSCTransferItemAdapter.getListSelectData()) {
                            listFileItems.add(scDiscBean.getFileUrl());
                        }
                        if (listFileItems.size() > 0) {
                            deleteList(listFileItems);
                        } else {
                            ToastUtils.showLong("请选择要删除的文件");
                        }
                        break;
                }
            }
        });
        rvGrid.setLayoutManager(new GridLayoutManager(getActivity(), mDealTypeBeans.size() == 0 ? 1 : mDealTypeBeans.size()));
        rvGrid.setAdapter(mFileDealAdapter);
    }

    /**
     * Does nothing outside selection mode. The bar slides in only when it is not already visible;
     * then it is rebuilt with the delete entry alone, and the select flag and selected count are
     * posted.
     */
    private void notifyDealFileData() {
        if (!mSCTransferItemAdapter.isShowSelect()) {
            return;
        }
        if (flBottom.getVisibility() != View.VISIBLE) {
            flBottom.setVisibility(View.VISIBLE);
            flBottom.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_bottom));
        }
        mDealTypeBeans.clear();
        mDealTypeBeans.add(dealTypeDelete);
        rvGrid.setLayoutManager(new GridLayoutManager(getActivity(), mDealTypeBeans.size() == 0 ? 1 : mDealTypeBeans.size()));
        mFileDealAdapter.notifyDataSetChanged();
        EventBus.getDefault().post(new EventUpDownSelect(mSCTransferItemAdapter.isShowSelect() ? 1 : 0, mSCTransferItemAdapter.getSelectSize()));//发送选中状态和选中数量
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventUpDownSelect(EventUpDownSelect eventUpDownSelect) {
        // Flag 0 ends selection mode. The action bar slides out, and a non-empty download or
        // upload list gets its start/pause bar back and reposts its count.
        if (eventUpDownSelect.getSelectFlag() == 0) {
            mSCTransferItemAdapter.setShowSelect(false);
            hideBottomView();
            if (mListFileItem.size() > 0) {
                if (LIST_DOWN.equals(mFlagType) || LIST_UPLOAD.equals(mFlagType)) {//只有长按编辑隐藏后显示该布局这个时候作为下载结束或者是上传结束的布局
                    // rlBottom is shown and slid in after 305 ms, once the action bar's slide-out
                    // has started, so the two bars do not animate at the same moment.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            rlBottom.setVisibility(View.VISIBLE);
                            rlBottom.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_bottom));
                        }
                    }, 305);
                    if (LIST_DOWN.equals(mFlagType)) {
                        EventBus.getDefault().post(new EventTransferListInfo(mFlagType, mListFileItem.size(), 0));
                    } else {
                        EventBus.getDefault().post(new EventTransferListInfo(mFlagType, mListFileItem.size(), 1));
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventSelectAll(EventSelectAll eventSelectAll) {
        // Selects every row but does not repost the selection count, unlike
        // notifyAdapterSelectAll.
        if (eventSelectAll.getFlag() == 1) {
            mSCTransferItemAdapter.addAllFileItemBean();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventRefreshDownComplete(EventRefreshDownComplete eventRefreshDownComplete) {
        // Reloads the current list from storage and refreshes the empty/data views and the posted
        // count.
        updateErrorView(mFlagType);
    }

    /**
     * Handles the first row whose URL matches, ignoring case. A matching upload row is deleted
     * from storage; the row is then removed from memory and the list reloaded, so what is shown
     * again comes from the store.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventSCUploadSuccess(EventSCUploadSuccess eventSCUploadSuccess) {
        if (mListFileItem != null && mListFileItem.size() > 0) {
            for (int i = 0; i < mListFileItem.size(); i++) {
                TransferItemBean transferItemBean = mListFileItem.get(i);
                if (eventSCUploadSuccess.getFileUrl().equalsIgnoreCase(transferItemBean.getFileUrl())) {
                    if ("upload".equals(transferItemBean.getFileDownOrUpload())) {//上传
                        TransferItemDao transferItemDao = new TransferItemDao(getActivity());
                        transferItemDao.deleteTransferItem(transferItemBean.getFileUrl());
                    }
                    LogUtils.e(mListFileItem.size() + "-------eventSCUploadSuccess  完成---------------" + transferItemBean.getFileUrl() + "=====" + mFlagType);
                    mListFileItem.remove(i);
                    updateErrorView(mFlagType);
                    break;
                }
            }
        }
    }

    /**
     * Updates only the first matching row. Its status becomes "1" only while a task exists for the
     * URL, the sizes are stored as strings, and just that row is rebound.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventProgressUpdate(EventProgressUpdate eventProgressUpdate) {
        if (mListFileItem != null && mListFileItem.size() > 0) {
            for (int i = 0; i < mListFileItem.size(); i++) {
                TransferItemBean transferItemBean = mListFileItem.get(i);
                if (eventProgressUpdate.getFileUrl().equalsIgnoreCase(transferItemBean.getFileUrl())) {
                    if (SCOssUtils.isContainKey(eventProgressUpdate.getFileUrl())) {
                        transferItemBean.setFileStatus("1");
                    }
                    transferItemBean.setFileTotalSize(String.valueOf(eventProgressUpdate.getTotalLength()));
                    transferItemBean.setFileDownSize(String.valueOf(eventProgressUpdate.getDownLength()));
                    mSCTransferItemAdapter.updateFileItemBean(transferItemBean, i);
                    break;
                }
            }
        }
    }


    /**
     * Receives a batch of status changes. Each change is applied to every row with an equal URL
     * (matching case), both in memory and in storage, and the list is redrawn once after the
     * batch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void transferStatuses(List<EventTransferStatus> eventTransferStatuses) {
        TransferItemDao transferItemDao = new TransferItemDao(getActivity());
        if (eventTransferStatuses != null && eventTransferStatuses.size() > 0) {
            for (EventTransferStatus eventTransferStatus : eventTransferStatuses) {
                if (mListFileItem != null && mListFileItem.size() > 0) {
                    for (TransferItemBean transferItemBean : mListFileItem) {
                        if (eventTransferStatus.getFileUrl().equals(transferItemBean.getFileUrl())) {
                            transferItemBean.setFileStatus(eventTransferStatus.getStatus());
                            transferItemDao.updateTransferItemStatus(eventTransferStatus.getFileUrl(), eventTransferStatus.getStatus());
                        }
                    }
                }
            }
            mSCTransferItemAdapter.notifyDataSetChanged();
        }
    }

    @OnClick(R.id.tv_cancel_all)
    @SingleClick
    public void onViewClicked() {
        // One button does both jobs: if any row has status "1", everything is paused; otherwise
        // the whole list is started with start-all on.
        if (isHaveDownLoadingOrUploading()) {
            pauseList();
        } else {
            downOrUploadList(true);
        }
    }

    /**
     * Tells the server to abort the listed uploads and posts EventTransferComplete for the upload
     * list.
     */
    private void deleteAllUploadFile(ArrayList<String> list) {
        schoolCloudStoragePresenter.abortUploading(list);
        EventBus.getDefault().post(new EventTransferComplete("list_upload"));
    }

    /**
     * Deletion order: server abort (upload list only), cancelling the OSS tasks, deleting the
     * stored rows, deleting the local files, reloading the list, then the count and completion
     * events.
     */
    private void deleteLocalList(ArrayList<String> listUrl) {
        if (LIST_UPLOAD.equals(mFlagType)) {
            deleteAllUploadFile(listUrl);
        }
        SCOssUtils.removeOssAsyncTaskList(listUrl, "2");
        new TransferItemDao(getActivity()).deleteTransferItems(listUrl);
        for (String str : listUrl) {
            File file;
            // A leading slash is dropped before the local path is built, for example "/a/b.pdf"
            // becomes "a/b.pdf". Files that do not exist are skipped.
            if (str.startsWith("/")) {
                file = new File(SCFileUtils.getSCStoragePath(str.substring(1), userId));
            } else {
                file = new File(SCFileUtils.getSCStoragePath(str, userId));
            }
            if (file.exists()) {
                file.delete();
            }
        }
        updateErrorView(mFlagType);
        ToastUtils.showLong("删除成功");
        if (LIST_DOWN.equals(mFlagType)) {
            EventBus.getDefault().post(new EventTransferListInfo(mFlagType, mListFileItem.size(), 0));
        } else if (LIST_UPLOAD.equals(mFlagType)) {
            EventBus.getDefault().post(new EventTransferListInfo(mFlagType, mListFileItem.size(), 1));
        }
        EventBus.getDefault().post(new EventTransferComplete(LIST_COMPLETE));
    }

    /**
     * Forwards the upload's keep-alive to the server through the presenter.
     */
    @Override
    public void uploadingHeartBeat(String filePath, String uploadId) {
        LogUtils.e(mFlagType + "-----------uploadingHeartBeat-------------");
        schoolCloudStoragePresenter.uploadingHeartBeat(filePath, uploadId);
    }

    @Override
    public void uploadingFinish(String filePath, String fileMd5) {
        LogUtils.e(mFlagType + "-----------uploadingFinish-------------" + filePath + "==============" + fileMd5);
        // Double quotes are removed from the MD5 first, for example "\"abc\"" becomes "abc". The
        // file list is then told to refresh.
        schoolCloudStoragePresenter.uploading(filePath, fileMd5.replace("\"", ""));
        EventBus.getDefault().post(new EventNeedRefreshFileList());
    }

    @Override
    public void downloadingFinish(String discId, ArrayList<RequestFileInfo> fileList) {

    }

    /**
     * Records the start-all flag, collects the distinct disc ids of the rows in first-seen order
     * and, for a start-all, queues the discs that need a token. Example: discs [A, B, A, C] where
     * A's token is valid, B has none and C's has expired give queue [B, C]. B is requested, the
     * callback caches it and requests C, then it calls dealDownOrUploadList.
     */
    private void downOrUploadList(boolean isStartAll) {
        if (mFlagType.equals(LIST_DOWN)) {
            mIsStartAllDownLoad = isStartAll;
        } else if (mFlagType.equals(LIST_UPLOAD)) {
            mIsStartAllUpload = isStartAll;
        }
        mListDiscs = new ArrayList<>();
        List<String> listDiscs = new ArrayList<>();
        for (TransferItemBean respScSearchListBean : mListFileItem) {
            if (!listDiscs.contains(respScSearchListBean.getDiscId())) {
                listDiscs.add(respScSearchListBean.getDiscId());
            }
        }

        LogUtils.e(isStartAll + "--------downOrUploadList-----------" + listDiscs);
        // Both sides test only isStartAll. A false flag skips the token check and just refreshes
        // the count through dealDownOrUploadList.
        if ((mFlagType.equals(LIST_DOWN) && isStartAll) || (mFlagType.equals(LIST_UPLOAD) && isStartAll)) {
            if (listDiscs.size() > 0) {
                for (String discId : listDiscs) {
                    RespStsTokenBean respStsTokenBean = (RespStsTokenBean) SpUtils.getObject(discId);
                    LogUtils.e(respStsTokenBean + "----------disc_id------------" + discId);
                    if (respStsTokenBean == null || !SCOssUtils.isOssValid(respStsTokenBean.getExpiration())) {
                        mListDiscs.add(discId);
                    }
                }
            }
            LogUtils.e(isStartAll + "--------downOrUploadList-----------" + mListDiscs);
            if (mListDiscs.size() > 0) {
                schoolCloudStoragePresenter.getStsTokenByBucket("", mListDiscs.get(0), true);
            } else {
                dealDownOrUploadList(isStartAll);
            }
        } else {
            dealDownOrUploadList(isStartAll);
        }

    }

    /**
     * Reached directly or from the token callback, so the flag is recorded again. An empty list
     * returns before the label changes. With start-all on, the whole list is handed to SCOssUtils
     * and every row is marked "1"; otherwise only the count is refreshed, which resets the label
     * to start when nothing is running.
     */
    private void dealDownOrUploadList(boolean isStartAll) {
        if (mFlagType.equals(LIST_DOWN)) {
            mIsStartAllDownLoad = isStartAll;
        } else if (mFlagType.equals(LIST_UPLOAD)) {
            mIsStartAllUpload = isStartAll;
        }
        if (mListFileItem.size() == 0) {
            return;
        }
        // ButterKnife sets bound views to null on unbind, and this method can run from the
        // presenter callback after the view is gone.
        if (tvCancelAll != null) {
            tvCancelAll.setText("全部暂停");
        }
        LogUtils.e(mFlagType + "--------------dealDownOrUploadList---------------" + isStartAll);
        if (isStartAll) {
            if (LIST_DOWN.equals(mFlagType) && mIsStartAllDownLoad) {//下载
                SCOssUtils.downFileList(mListFileItem, userId);
                for (TransferItemBean transferItemBean : mListFileItem) {
                    transferItemBean.setFileStatus("1");
                }
                refreshDownOrUploadCount();
            } else if (LIST_UPLOAD.equals(mFlagType) && mIsStartAllUpload) {//上传
                SCOssUtils.uploadFileList(mListFileItem, userId);
                for (TransferItemBean transferItemBean : mListFileItem) {
                    transferItemBean.setFileStatus("1");
                }
                refreshDownOrUploadCount();
            }
        } else {
            refreshDownOrUploadCount();
        }
    }

    /**
     * True when any row has status "1"; the loop checks every row and does not stop at the first
     * match.
     */
    private boolean isHaveDownLoadingOrUploading() {
        boolean bl = false;
        for (TransferItemBean transferItemBean : mListFileItem) {
            if ("1".equals(transferItemBean.getFileStatus())) {
                bl = true;
            }
        }
        return bl;
    }

    /**
     * Cancels the OSS task for every row's URL, running or not, with status "2", then marks every
     * row paused and recounts.
     */
    private void pauseList() {
        LogUtils.e("--------------pauseList-------------");
        if (LIST_UPLOAD.equals(mFlagType)) {
            tvCancelAll.setText("全部上传");
        } else {
            tvCancelAll.setText("全部下载");
        }
        List<String> list = new ArrayList<>();
        for (TransferItemBean transferItemBean : mListFileItem) {
            list.add(transferItemBean.getFileUrl());
        }
        SCOssUtils.removeOssAsyncTaskList(list, "2");
        for (TransferItemBean transferItemBean : mListFileItem) {
            transferItemBean.setFileStatus("2");
        }
        refreshDownOrUploadCount();
    }

    /**
     * Asks for confirmation; only the positive button runs deleteLocalList. The dialog is not
     * shown if the host activity is finishing, or on API 17 and later (where isDestroyed exists)
     * if it is destroyed.
     */
    private void deleteList(ArrayList<String> listFileItems) {
        PromptDialog.Builder builder = new PromptDialog.Builder(context);
        View titleView = LayoutInflater.from(context).inflate(R.layout.dialog_prompt_content_35_20_title, null);
        ((TextView) titleView.findViewById(R.id.title)).setText("确认删除");
        ((TextView) titleView.findViewById(R.id.msg)).setText("确认删除文件吗，此操作不可恢复");
        builder.setContentView(titleView);
        builder.setNegativeButton("点错了", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.dismiss();
            }
        }, 4);
        builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.dismiss();
                deleteLocalList(listFileItems);
            }
        }, 5);
        final PromptDialog dialog = builder.create();
        if (context.isFinishing()) {
            return;
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN && context.isDestroyed()) {
            return;
        }
        dialog.show();
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }
}
