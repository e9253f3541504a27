/*
 * Shows the cloud-storage upload queue. It loads upload transfer items from TransferItemDao into
 * mListFileItem, which SCTransferItemAdapter displays, and lets the user pause, resume or delete
 * them one at a time or in a batch. Before any upload starts, each disc that owns a queued file
 * needs a cached STS token in SpUtils. Missing or expired tokens are fetched one disc at a time
 * through the presenter, and the success callback stores each token and asks for the next until
 * none are left, then starts the uploads. The application's upload list records which files are
 * queued. The count label, the pause/upload-all button and the bulk DAO status updates all read
 * it. EventBus events bring in progress, status changes, completions and select-mode changes, and
 * the fragment posts list counts and selection state back out.
 */
package com.up360.teacher.android.activity.ui.cloudstorage;

import android.app.Activity;
import android.content.DialogInterface;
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
import com.up360.teacher.android.activity.view.CustomDialog;
import com.up360.teacher.android.activity.view.PromptDialog;
import com.up360.teacher.android.activity.view.click.SingleClick;
import com.up360.teacher.android.application.MyApplication;
import com.up360.teacher.android.bean.cloudstorage.FileDealTypeBean;
import com.up360.teacher.android.bean.cloudstorage.RequestBeforeUploadFileInfo;
import com.up360.teacher.android.bean.cloudstorage.RequestFileInfo;
import com.up360.teacher.android.bean.cloudstorage.RespStsTokenBean;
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
 * Also acts as the SCOssUtils listener, so upload heartbeat and finish callbacks reach the
 * presenter through this fragment.
 */
public class SCUploadListFragment extends BaseNewFragment implements SCOssUtils.OnDownLoadOrUploadListener {
    @BindView(R.id.iv_error_image)
    ImageView ivErrorImage;
    @BindView(R.id.tv_cancel_all)
    TextView tvCancelAll;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.tv_error_msg)
    TextView tvErrorMsg;
    @BindView(R.id.ll_empty_view)
    LinearLayout rlEmptyView;
    @BindView(R.id.rl_data)
    RelativeLayout rlData;
    @BindView(R.id.tv_deal_count)
    TextView tvDealCount;
    @BindView(R.id.rl_bottom)
    RelativeLayout rlBottom;
    @BindView(R.id.fl_bottom)
    FrameLayout flBottom;
    @BindView(R.id.rv_grid)
    RecyclerView rvGrid;
    /**
     * Row adapter for the upload list. It shares the mListFileItem instance, so rows follow
     * changes to that list once the adapter is notified.
     */
    private SCTransferItemAdapter mSCTransferItemAdapter;
    /**
     * Backing list of the adapter. getTransferList clears and refills this same instance instead
     * of replacing it, so the adapter keeps pointing at live data.
     */
    private List<TransferItemBean> mListFileItem;

    /**
     * Actions shown in the batch bar grid. notifyDealFileData rebuilds it to hold only the delete
     * action.
     */
    private List<FileDealTypeBean> mDealTypeBeans;
    private FileDealAdapter mFileDealAdapter;
    ISchoolCloudStoragePresenter schoolCloudStoragePresenter;
    public static final String LIST_UPLOAD = "list_upload";
    public static final String LIST_COMPLETE = "list_complete";
    /**
     * Disc ids still waiting for a token after a user-started upload, consumed front to back by
     * getStsTokenByBucketSuccess.
     */
    private List<String> mListDiscs;
    /**
     * Disc ids still waiting for a token found when the list first loads. It is consumed before
     * mListDiscs, and downOrUploadList and the per-row resume clear it so later responses go to
     * mListDiscs.
     */
    private List<String> initListDiscs;
    private FileDealTypeBean dealTypeDelete;
    private FileDealTypeBean dealTypeAddWork;
    Unbinder unbinder;
    private String userId;
    private CustomDialog.Builder builder;
    /**
     * Loading dialog shown while the second and later tokens are fetched. The token paths and
     * onFail dismiss it.
     */
    private CustomDialog dialog;

    /**
     * Passes an empty arguments Bundle, so the fragment reads no start-up parameters.
     */
    public static SCUploadListFragment newInstance() {
        Bundle arguments = new Bundle();
        SCUploadListFragment fragment = new SCUploadListFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class inflates the layout from getLayoutId, and ButterKnife then binds the
        // annotated views to that root.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // ButterKnife nulls the bound view fields here, which is why refreshDownOrUploadCount and
        // dealDownOrUploadList check for null views.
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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this fragment to receive uploadingHeartBeat and uploadingFinish callbacks.
        new SCOssUtils().setmOnDownLoadOrUploadListener(SCUploadListFragment.this);
        // The builder is kept so that getStsTokenByBucketSuccess can create loading dialogs later.
        builder = new CustomDialog.Builder(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sc_up_down_list;
    }

    /**
     * Builds the list and its click handling, creates the presenter, and starts queued uploads
     * only if every needed disc token is already cached. Otherwise the token callback starts them
     * once the last token arrives.
     */
    @Override
    protected void initData() {
        // userId is passed to the adapter, to uploads and to local file path resolution.
        userId = new SharedPreferencesUtils(context).getStringValues("userId");
        initFileDealType();
        rlEmptyView.setVisibility(View.GONE);
        mListFileItem = new ArrayList<>();
        mSCTransferItemAdapter = new SCTransferItemAdapter(R.layout.item_sc_transfer, mListFileItem, userId);
        // Stable ids let the RecyclerView keep row identity across full refreshes.
        mSCTransferItemAdapter.setHasStableIds(true);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvList.setAdapter(mSCTransferItemAdapter);
        ((DefaultItemAnimator) rvList.getItemAnimator()).setSupportsChangeAnimations(false);
        mSCTransferItemAdapter.addChildClickViewIds(R.id.iv_status, R.id.ll_file, R.id.iv_pb_status);
        mSCTransferItemAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @SingleClick
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_status:
                        // The first tap on a status icon turns on select mode before that item's
                        // selection is changed.
                        notifyAdapter();
                        mSCTransferItemAdapter.addFileItemBean(mListFileItem.get(position), position);
                        notifyDealFileData();
                        break;
                    case R.id.iv_pb_status:
                        LogUtils.e(LIST_UPLOAD + "======iv_pb_status=======" + mListFileItem.get(position).toString());
                        // If no upload task is running for this file but it isn't in status "3",
                        // it is set to "2" both in memory and through SCOssUtils. A leftover "1"
                        // from a stopped task is therefore treated as paused, and the tap resumes
                        // the upload instead of pausing it.
                        if (!SCOssUtils.isContainKey(mListFileItem.get(position).getFileUrl())) {
                            if (!"3".equals(mListFileItem.get(position).getFileStatus())) {
                                mListFileItem.get(position).setFileStatus("2");
                                SCOssUtils.updateTransferItemStatus(mListFileItem.get(position).getFileUrl(), "2");
                            }
                        }
                        // Status "1" means an upload is running, so the tap pauses it: the task is
                        // removed with status "2" and the file leaves the app upload list. Any
                        // other status starts or resumes the upload.
                        if ("1".equals(SCOssUtils.getTransferItemStatus(mListFileItem.get(position).getFileUrl()))) {
                            SCOssUtils.removeOssAsyncTask(mListFileItem.get(position).getFileUrl(), "2");
                            mListFileItem.get(position).setFileStatus("2");
                            MyApplication.getInstance().removeListUploadItem(mListFileItem.get(position).getFileUrl());
                        } else {
                            List<RequestBeforeUploadFileInfo> waitList = new ArrayList<>();
                            RequestBeforeUploadFileInfo fileInfo = new RequestBeforeUploadFileInfo();
                            // waitList is filled from the item but not passed to any call below.
                            fileInfo.setFilePath(mListFileItem.get(position).getDiscPath() + "/" + mListFileItem.get(position).getFileName());
                            fileInfo.setFileName(mListFileItem.get(position).getFileName());
                            // Converts the item's byte count to KiB. Dividing by 1024 always ends
                            // in a finite decimal, so BigDecimal needs no rounding mode. For
                            // example "3072" gives 3 and "1536" gives 1.5, which longValue cuts to
                            // 1.
                            fileInfo.setFileSize(new BigDecimal(mListFileItem.get(position).getFileDownSize()).divide(new BigDecimal(1024)).longValue());
                            // Takes the text after the last dot. A name with no dot gives
                            // lastIndexOf -1, so the whole name is used.
                            fileInfo.setFileExt(mListFileItem.get(position).getFileName().substring(mListFileItem.get(position).getFileName().lastIndexOf(".") + 1));
                            waitList.add(fileInfo);
                            RespStsTokenBean mOssToken = (RespStsTokenBean) SpUtils.getObject(mListFileItem.get(position).getDiscId());
                            if (null != mOssToken && SCOssUtils.isOssValid(mOssToken.getExpiration())) {
                                // A cached, still-valid token for the item's disc lets the upload
                                // start at once.
                                SCOssUtils.uploadSingleFile(mOssToken, mListFileItem.get(position).getFileUrl(), mListFileItem.get(position).getFileImageUrl(), mListFileItem.get(position).getDiscPath(), mListFileItem.get(position).getDiscId(), userId);
                            } else {
                                // Otherwise this disc alone is queued for a token, and
                                // initListDiscs is emptied so the success callback uses
                                // mListDiscs. When the token arrives, dealDownOrUploadList uploads
                                // every file in the app upload list, including this one, which is
                                // added below.
                                mListDiscs = new ArrayList<>();
                                initListDiscs.clear();
                                mListDiscs.add(mListFileItem.get(position).getDiscId());
                                schoolCloudStoragePresenter.getStsTokenByBucket("", mListFileItem.get(position).getDiscId(), true);
                            }
                            // The file joins the app upload list whichever branch ran, so the
                            // count label and later bulk actions include it.
                            MyApplication.getInstance().addListUploadItem(mListFileItem.get(position).getFileUrl());
                            mListFileItem.get(position).setFileStatus("1");
                        }
                        refreshDownOrUploadCount();
                        break;
                    default:
                        break;
                }
            }
        });
        // Created after the click listener but before initStsTokenStatus, which may call the
        // presenter at once.
        schoolCloudStoragePresenter = new SchoolCloudStoragePresenterImpl(getActivity(), iSchoolCloudStorageView);
        // Returns false when a token request was sent. In that case the list refresh and upload
        // start wait for getStsTokenByBucketSuccess.
        if (initStsTokenStatus()) {
            updateErrorView();
            LogUtils.e("---------initData--------------isHaveDownLoadingOrUploading-----");
            dealDownOrUploadList();
        }
    }

    /**
     * Enters select mode only once. It tells other screens via EventUpDownSelect(1), shows the
     * batch bar state and hides the summary bar at the bottom.
     */
    public void notifyAdapter() {
        if (!mSCTransferItemAdapter.isShowSelect()) {
            EventBus.getDefault().post(new EventUpDownSelect(1));
            mSCTransferItemAdapter.setShowSelect(true);
            notifyDealFileData();
            rlBottom.setVisibility(View.GONE);
        }
    }

    /**
     * 全选
     */
    public void notifyAdapterSelectAll() {
        // Selects every item through the adapter, then syncs the batch bar and selection count.
        mSCTransferItemAdapter.addAllFileItemBean();
        notifyDealFileData();
    }

    /**
     * Reloads the list from storage and switches between the empty view and the data view. It
     * always posts the current count in an EventTransferListInfo.
     */
    public void updateErrorView() {
        String msg;
        int errorImage;
        getTransferList(LIST_UPLOAD);
        mSCTransferItemAdapter.notifyDataSetChanged();
        // An empty upload list shows the empty image with the message "no files uploading right
        // now", and the DAO also deletes upload items that are complete.
        if (mListFileItem.size() == 0) {
            rlEmptyView.setVisibility(View.VISIBLE);
            rlData.setVisibility(View.GONE);
            errorImage = R.drawable.empty_sc_upload;
            msg = "没有正在上传的文件哦";
            TransferItemDao dao = new TransferItemDao(getActivity());
            dao.deleteTransferUploadCompleteItem();
        } else {
            errorImage = R.drawable.empty_sc_down_list;
            msg = "";
            // With items present, the batch bar is hidden and the summary bar with the count and
            // the pause/upload-all button is shown.
            flBottom.setVisibility(View.GONE);
            rlBottom.setVisibility(View.VISIBLE);
            rlEmptyView.setVisibility(View.GONE);
            rlData.setVisibility(View.VISIBLE);
            refreshDownOrUploadCount();
        }
        EventBus.getDefault().post(new EventTransferListInfo(LIST_UPLOAD, mListFileItem.size(), 1));
        tvErrorMsg.setText(msg);
        ivErrorImage.setImageResource(errorImage);
    }


    /**
     * Loads every transfer item of the given type from the DAO into mListFileItem. For a file with
     * no running task whose status is neither "3" nor "0", it first sets status "2" through
     * SCOssUtils, so a stale "1" is not shown as running.
     */
    private void getTransferList(String type) {
        TransferItemDao dao = new TransferItemDao(getActivity());
        mListFileItem.clear();
        List<TransferItemBean> listData = dao.getTransferItemListByType(type);
        if (listData != null && listData.size() > 0) {
            for (TransferItemBean transferItemBean : listData) {
                if (!SCOssUtils.isContainKey(transferItemBean.getFileUrl())) {
                    if (!"3".equals(transferItemBean.getFileStatus())) {
                        if (!"0".equals(transferItemBean.getFileStatus())) {
                            SCOssUtils.updateTransferItemStatus(transferItemBean.getFileUrl(), "2");
                        }
                    }
                }
            }
        }
        // mListFileItem is filled from a fresh DAO query, not from listData.
        mListFileItem.addAll(dao.getTransferItemListByType(type));
    }

    /**
     * The count comes from the application's upload list, not from mListFileItem, so it shows
     * queued files only. With 0 the button reads "upload all", otherwise "pause all".
     */
    private void refreshDownOrUploadCount() {
        int listDown = MyApplication.getInstance().getListUpload().size();
        String msg = "正在上传" + listDown + "项";
        LogUtils.e(msg);
        // After onDestroyView the bound views are null. The early return keeps callbacks that
        // arrive later from touching them.
        if (null == tvDealCount) {
            return;
        }
        tvDealCount.setText(msg);
        if (listDown == 0) {
            tvCancelAll.setText("全部上传");
        } else {
            tvCancelAll.setText("全部暂停");
        }
    }

    /**
     * 隐藏批量管理底部
     */
    private void hideBottomView() {
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_bottom);
        animation.setAnimationListener(new Animation.AnimationListener() {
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
        flBottom.startAnimation(animation);
    }

    /**
     * Builds both actions but adds neither to mDealTypeBeans. The grid therefore starts empty
     * until notifyDealFileData fills it.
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

    private void initFileDealAdapter() {
        mFileDealAdapter = new FileDealAdapter(R.layout.item_deal_cloud_file, mDealTypeBeans);
        mFileDealAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int position) {
                // Dispatches on the action's type string. The delete case gathers the URLs of the
                // selected items and asks for confirmation. "type_add_work" does nothing.
                switch (mDealTypeBeans.get(position).getType()) {
                    case "type_delete":
                        if (mSCTransferItemAdapter.getListSelectData().size() == 0) {
                            ToastUtils.showLong("请选择要删除的文件");
                            return;
                        }
                        ArrayList<String> listFileItems = new ArrayList<>();
                        List<TransferItemBean> list = mSCTransferItemAdapter.getListSelectData();
                        for (TransferItemBean item : list) {
                            listFileItems.add(item.getFileUrl());
                        }
                        if (listFileItems.size() > 0) {
                            deleteList(listFileItems);
                        } else {
                            ToastUtils.showLong("请选择要删除的文件");
                        }
                        break;
                    case "type_add_work":
                        break;
                    default:
                        break;
                }
            }
        });
        // GridLayoutManager rejects a span count below 1, so an empty action list still gets one
        // column.
        rvGrid.setLayoutManager(new GridLayoutManager(getActivity(), mDealTypeBeans.size() == 0 ? 1 : mDealTypeBeans.size()));
        rvGrid.setAdapter(mFileDealAdapter);
    }

    /**
     * 刷新选择文件
     */
    private void notifyDealFileData() {
        LogUtils.e(flBottom.getVisibility() + "---------notifyDealFileData----------" + mSCTransferItemAdapter.getSelectSize());
        if (!mSCTransferItemAdapter.isShowSelect()) {
            return;
        }
        mDealTypeBeans.clear();
        mDealTypeBeans.add(dealTypeDelete);
        // One action gives one column, so the delete button fills the bar's width.
        rvGrid.setLayoutManager(new GridLayoutManager(getActivity(), mDealTypeBeans.size() == 0 ? 1 : mDealTypeBeans.size()));
        mFileDealAdapter.notifyDataSetChanged();
        // The flag here is always 1, because the early return has already ruled out the non-select
        // case.
        EventBus.getDefault().post(new EventUpDownSelect(mSCTransferItemAdapter.isShowSelect() ? 1 : 0, mSCTransferItemAdapter.getSelectSize()));
        if (0 == mSCTransferItemAdapter.getSelectSize()) {
            if (flBottom.getVisibility() == View.VISIBLE) {
                hideBottomView();
            }
        } else {
            // The visibility checks keep a repeated call from restarting the slide animation while
            // the bar is already in the right state.
            if (flBottom.getVisibility() != View.VISIBLE) {
                flBottom.setVisibility(View.VISIBLE);
                Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_bottom);
                flBottom.startAnimation(animation);
            }
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventUpDownSelect(EventUpDownSelect eventUpDownSelect) {
        if (eventUpDownSelect.getSelectFlag() == 0) {
            mSCTransferItemAdapter.setShowSelect(false);
            hideBottomView();
            if (mListFileItem.size() > 0) {
                // The summary bar slides back in 305 ms later, after hideBottomView has begun
                // sliding the batch bar out, and only when there are items to summarize.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rlBottom.setVisibility(View.VISIBLE);
                        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_bottom);
                        rlBottom.startAnimation(animation);
                    }
                }, 305);
                EventBus.getDefault().post(new EventTransferListInfo(LIST_UPLOAD, mListFileItem.size(), 1));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventSelectAll(EventSelectAll eventSelectAll) {
        // Only flag 1 selects all. Other flags are ignored.
        if (eventSelectAll.getFlag() == 1) {
            notifyAdapterSelectAll();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventRefreshDownComplete(EventRefreshDownComplete eventRefreshDownComplete) {
        // Any download-complete refresh reloads the upload list from storage.
        updateErrorView();
    }

    /**
     * On an "upload" completion, it asks the file list to refresh, finds the matching row by
     * case-insensitive URL and deletes its DAO record if the row is an upload item.
     * updateErrorView then reloads the list from storage, so the list shown afterwards comes from
     * the DAO.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventSCUploadSuccess(EventSCUploadSuccess eventSCUploadSuccess) {
        LogUtils.e(mListFileItem.size() + "-------eventSCUploadSuccess  完成--------2-------" + eventSCUploadSuccess.toString() + "=========" + MyApplication.getInstance().getListUpload().size());
        if (mListFileItem != null && mListFileItem.size() > 0) {
            if ("upload".equals(eventSCUploadSuccess.getDownOrUploadOrComplete())) {
                EventBus.getDefault().post(new EventNeedRefreshFileList());
                for (int i = 0; i < mListFileItem.size(); i++) {
                    TransferItemBean itemData = mListFileItem.get(i);
                    if (eventSCUploadSuccess.getFileUrl().equalsIgnoreCase(itemData.getFileUrl())) {
                        if ("upload".equals(itemData.getFileDownOrUpload())) {
                            TransferItemDao dao = new TransferItemDao(getActivity());
                            dao.deleteTransferItem(itemData.getFileUrl());
                        }
                        LogUtils.e(mListFileItem.size() + "-------eventSCUploadSuccess  完成---------------" + itemData.getFileUrl() + "=====" + LIST_UPLOAD);
                        mListFileItem.remove(i);
                        updateErrorView();
                        // Stops at the first match, because the list was changed and reloaded
                        // inside the loop.
                        break;
                    }
                }
            }
        }
    }

    /**
     * Updates the first row whose URL matches, ignoring case. Sizes are stored as strings, and
     * only that row is redrawn.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventProgressUpdate(EventProgressUpdate eventProgressUpdate) {
        if (mListFileItem != null && mListFileItem.size() > 0) {
            for (int i = 0; i < mListFileItem.size(); i++) {
                TransferItemBean itemData = mListFileItem.get(i);
                if (eventProgressUpdate.getFileUrl().equalsIgnoreCase(itemData.getFileUrl())) {
                    // A running SCOssUtils task for the URL is enough to show the row as
                    // uploading, even if its stored status said otherwise.
                    if (SCOssUtils.isContainKey(eventProgressUpdate.getFileUrl())) {
                        itemData.setFileStatus("1");
                    }
                    itemData.setFileTotalSize(String.valueOf(eventProgressUpdate.getTotalLength()));
                    itemData.setFileDownSize(String.valueOf(eventProgressUpdate.getDownLength()));
                    mSCTransferItemAdapter.updateFileItemBean(itemData, i);
                    break;
                }
            }
        }
    }

    /**
     * Applies a batch of status changes. Every matching row is updated both in memory and in the
     * DAO, and the whole adapter is refreshed once after the loop rather than once per change.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void transferStatuses(List<EventTransferStatus> transferStatuses) {
        TransferItemDao dao = new TransferItemDao(getActivity());
        if (transferStatuses != null && transferStatuses.size() > 0) {
            for (EventTransferStatus transferStatus : transferStatuses) {
                if (mListFileItem != null && mListFileItem.size() > 0) {
                    for (TransferItemBean itemBean : mListFileItem) {
                        if (transferStatus.getFileUrl().equals(itemBean.getFileUrl())) {
                            itemBean.setFileStatus(transferStatus.getStatus());
                            dao.updateTransferItemStatus(transferStatus.getFileUrl(), transferStatus.getStatus());
                        }
                    }
                }
            }
            mSCTransferItemAdapter.notifyDataSetChanged();
        }
    }

    @SingleClick
    @OnClick(R.id.tv_cancel_all)
    public void onViewClicked() {
        if (isHaveDownLoadingOrUploading()) {
            pauseList();
            MyApplication.getInstance().removeAllListUpload();
        } else {
            for (TransferItemBean itemBean : mListFileItem) {
                MyApplication.getInstance().addListUploadItem(itemBean.getFileUrl());
            }
            downOrUploadList();
        }
    }

    /**
     * Loads the list and collects, without duplicates, the disc ids of queued files whose cached
     * token is missing or expired. Only the first disc is requested here; the success callback
     * works through the rest. For example, queued files on discs A, A and B with only B's token
     * valid give initListDiscs = [A] and one request. The result is true only when no token was
     * requested.
     */
    private boolean initStsTokenStatus() {
        getTransferList(LIST_UPLOAD);
        initListDiscs = new ArrayList<>();
        List<String> listDiscId = new ArrayList<>();
        for (TransferItemBean itemData : mListFileItem) {
            if (!listDiscId.contains(itemData.getDiscId())) {
                if (MyApplication.getInstance().getListUpload().contains(itemData.getFileUrl())) {
                    listDiscId.add(itemData.getDiscId());
                }
            }
        }
        if (listDiscId.size() > 0) {
            for (String discId : listDiscId) {
                RespStsTokenBean mOssToken = (RespStsTokenBean) SpUtils.getObject(discId);
                LogUtils.e(mOssToken + "----------disc_id------------" + discId);
                if (null == mOssToken || !SCOssUtils.isOssValid(mOssToken.getExpiration())) {
                    initListDiscs.add(discId);
                }
            }
        }
        // The button text follows the in-memory statuses: "pause all" if any item has status "1",
        // otherwise "upload all".
        if (isHaveDownLoadingOrUploading()) {
            tvCancelAll.setText("全部暂停");
        } else {
            tvCancelAll.setText("全部上传");
        }
        if (initListDiscs.size() > 0) {
            // Any loading dialog still open is closed before the first request. The callback opens
            // a new one for each later request.
            if (null != dialog && dialog.isShowing()) {
                dialog.dismiss();
            }
            schoolCloudStoragePresenter.getStsTokenByBucket("", initListDiscs.get(0), false);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Asks the presenter to abort the uploads on the server and tells listeners the upload list
     * changed.
     */
    private void deleteAllUploadFile(ArrayList<String> taskList) {
        schoolCloudStoragePresenter.abortUploading(taskList);
        EventBus.getDefault().post(new EventTransferComplete(LIST_UPLOAD));
    }

    /**
     * Same disc-token check as initStsTokenStatus, but it queues into mListDiscs. It clears
     * initListDiscs so the success callback routes responses to mListDiscs. With no token missing,
     * uploads start at once.
     */
    private void downOrUploadList() {
        mListDiscs = new ArrayList<>();
        initListDiscs.clear();
        List<String> listDiscId = new ArrayList<>();
        for (TransferItemBean itemData : mListFileItem) {
            if (!listDiscId.contains(itemData.getDiscId())) {
                if (MyApplication.getInstance().getListUpload().contains(itemData.getFileUrl())) {
                    listDiscId.add(itemData.getDiscId());
                }
            }
        }
        if (listDiscId.size() > 0) {
            for (String discId : listDiscId) {
                RespStsTokenBean mOssToken = (RespStsTokenBean) SpUtils.getObject(discId);
                LogUtils.e(mOssToken + "----------disc_id------------" + discId);
                if ((null == mOssToken || !SCOssUtils.isOssValid(mOssToken.getExpiration()))) {
                    mListDiscs.add(discId);
                }
            }
        }
        if (mListDiscs.size() > 0) {
            if (null != dialog && dialog.isShowing()) {
                dialog.dismiss();
            }
            schoolCloudStoragePresenter.getStsTokenByBucket("", mListDiscs.get(0), false);
        } else {
            dealDownOrUploadList();
        }
    }

    /**
     * Starts an upload for each listed file in the app upload list, marks those rows "1", and
     * writes "1" to the DAO for those URLs. It relies on a token already cached for each file's
     * disc.
     */
    private void dealDownOrUploadList() {
        if (mListFileItem.size() == 0) {
            return;
        }
        // The null check covers calls from the token callback that arrive after the views were
        // unbound.
        if (null != tvCancelAll) {
            tvCancelAll.setText("全部暂停");
        }
        if (MyApplication.getInstance().getListUpload().size() > 0) {
            for (TransferItemBean itemData : mListFileItem) {
                if (MyApplication.getInstance().getListUpload().contains(itemData.getFileUrl())) {
                    RespStsTokenBean mOssToken = (RespStsTokenBean) SpUtils.getObject(itemData.getDiscId());
                    // The token is read from the cache without checking it is still valid. The
                    // callers check it beforehand.
                    SCOssUtils.uploadSingleFile(mOssToken, itemData.getFileUrl(), itemData.getFileImageUrl(), itemData.getDiscPath(), itemData.getDiscId(), userId);
                    itemData.setFileStatus("1");
                }
            }
            updateAllStatus("1");
        }
        LogUtils.e(LIST_UPLOAD + "--------------dealDownOrUploadList---------------");
        refreshDownOrUploadCount();
    }

    /**
     * 是否有正在下载或者上传的任务
     */
    private boolean isHaveDownLoadingOrUploading() {
        boolean uploading = false;
        for (TransferItemBean itemData : mListFileItem) {
            if ("1".equals(itemData.getFileStatus())) {
                uploading = true;
            }
        }
        if (uploading) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Stops every listed file's task with status "2", marks all rows "2" and refreshes the label.
     * updateAllStatus must run before removeAllListUpload, because it takes its URLs from the app
     * upload list and would update nothing once that list is emptied.
     */
    private void pauseList() {
        LogUtils.e("--------------pauseList-------------");
        tvCancelAll.setText("全部上传");
        List<String> uploadList = new ArrayList<>();
        for (TransferItemBean itemData : mListFileItem) {
            uploadList.add(itemData.getFileUrl());
        }
        SCOssUtils.removeOssAsyncTaskList(uploadList, "2");
        for (TransferItemBean itemData : mListFileItem) {
            itemData.setFileStatus("2");
        }
        updateAllStatus("2");
        MyApplication.getInstance().removeAllListUpload();
        refreshDownOrUploadCount();
    }

    /**
     * Writes the status to the DAO only for the URLs now in the app upload list, in one call.
     */
    private void updateAllStatus(String status) {
        TransferItemDao dao = new TransferItemDao(getActivity());
        dao.updateDownTransferItemsByUrls(MyApplication.getInstance().getListUpload(), status);//整体更新
    }

    /**
     * Deletes the selected uploads in order: the server uploads are aborted, the local tasks
     * stopped, the DAO rows removed and the local copies deleted. The files then leave the app
     * upload list, select mode ends, and the list reloads from storage before both lists are told
     * to refresh.
     */
    private void deleteLocalList(ArrayList<String> listFileItems) {
        deleteAllUploadFile(listFileItems);
        SCOssUtils.removeOssAsyncTaskList(listFileItems, "2");
        TransferItemDao dao = new TransferItemDao(getActivity());
        dao.deleteTransferItems(listFileItems);
        for (String path : listFileItems) {
            File upFile;
            // A leading slash is dropped before the storage path is resolved, so "/docs/a.pdf" and
            // "docs/a.pdf" point to the same local file.
            if (path.startsWith("/")) {
                upFile = new File(SCFileUtils.getSCStoragePath(path.substring(1), userId));
            } else {
                upFile = new File(SCFileUtils.getSCStoragePath(path, userId));
            }
            // Files that are already gone are skipped. The result of delete is not checked.
            if (upFile.exists()) {
                upFile.delete();
            }
        }
        MyApplication.getInstance().removeListUpload(listFileItems);
        mSCTransferItemAdapter.setShowSelect(false);
        updateErrorView();
        ToastUtils.showLong("删除成功");
        EventBus.getDefault().post(new EventTransferListInfo(LIST_UPLOAD, mListFileItem.size(), 1));
        EventBus.getDefault().post(new EventTransferComplete(LIST_COMPLETE));
    }

    /**
     * Upload-only screen: download finish callbacks are ignored here.
     */
    @Override
    public void downloadingFinish(String discId, ArrayList<RequestFileInfo> fileList) {

    }

    @Override
    public void uploadingHeartBeat(String filePath, String uploadId) {
        LogUtils.e(LIST_UPLOAD + "-----------uploadingHeartBeat-------------");
        schoolCloudStoragePresenter.uploadingHeartBeat(filePath, uploadId);
    }

    @Override
    public void uploadingFinish(String filePath, String fileMd5) {
        LogUtils.e(LIST_UPLOAD + "-----------uploadingFinish-------------" + filePath + "==============" + fileMd5);
        // Quote characters are stripped from the MD5 before it is sent, so "\"ab12\"" becomes
        // ab12. The file list is then told to refresh.
        schoolCloudStoragePresenter.uploading(filePath, fileMd5.replace("\"", ""));
        EventBus.getDefault().post(new EventNeedRefreshFileList());
    }

    /**
     * Asks for confirmation before deleting. Only the positive button calls deleteLocalList, and
     * the dialog is not shown if the activity is finishing or, from API 17 where isDestroyed
     * exists, already destroyed.
     */
    private void deleteList(final ArrayList<String> listFileItems) {
        PromptDialog.Builder builder = new PromptDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_prompt_content_35_20_title, null);
        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText("确认删除");
        TextView msg = (TextView) view.findViewById(R.id.msg);
        msg.setText("确认删除文件吗，此操作不可恢复");
        builder.setContentView(view);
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
                deleteLocalList(listFileItems);
            }
        }, 5);
        PromptDialog dialog = builder.create();
        if (context.isFinishing()) {
            return;
        }
        // Activity.isDestroyed was added in API 17, so the check is skipped on JELLY_BEAN (API 16)
        // and below.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            if (context.isDestroyed()) {
                return;
            }
        }
        dialog.show();
    }


    /**
     * Receives presenter results. The token callback is the only one here that drives the upload
     * flow.
     */
    ISchoolCloudStorageView iSchoolCloudStorageView = new ISchoolCloudStorageView() {

        @Override
        public void getStsTokenByBucketSuccess(RespStsTokenBean stsTokenBean) {
            super.getStsTokenByBucketSuccess(stsTokenBean);
            LogUtils.e(String.valueOf(mListDiscs) + "---------getStsTokenByBucketSuccess-----------" + String.valueOf(initListDiscs) + "==============" + MyApplication.getInstance().getListUpload().size());
            if (null != initListDiscs && initListDiscs.size() > 0) {
                // The token is filed under the head id, so responses must come back in request
                // order. Only one request is sent at a time.
                SpUtils.putObject(initListDiscs.get(0), stsTokenBean);
                initListDiscs.remove(0);
                LogUtils.e(initListDiscs.size() + "---------getStsTokenByBucketSuccess----initListDiscs-------" + String.valueOf(initListDiscs));
                if (initListDiscs.size() > 0) {
                    dialog = builder.createLoadingDialog("数据加载中");
                    dialog.show();
                    schoolCloudStoragePresenter.getStsTokenByBucket("", initListDiscs.get(0), false);
                } else {
                    LogUtils.e("---------getStsTokenByBucketSuccess--111111---initListDiscs------" + MyApplication.getInstance().getListUpload().size() + "======mIsStartAll========mFlagType=" + LIST_UPLOAD);
                    updateErrorView();
                    LogUtils.e("---------initData--------------isHaveDownLoadingOrUploading-----");
                    dealDownOrUploadList();
                }
            } else if (null != mListDiscs && mListDiscs.size() > 0) {
                SpUtils.putObject(mListDiscs.get(0), stsTokenBean);
                mListDiscs.remove(0);
                LogUtils.e(mListDiscs.size() + "---------getStsTokenByBucketSuccess-----------" + String.valueOf(mListDiscs));
                if (mListDiscs.size() > 0) {
                    dialog = builder.createLoadingDialog("数据加载中");
                    dialog.show();
                    schoolCloudStoragePresenter.getStsTokenByBucket("", mListDiscs.get(0), false);
                } else {
                    LogUtils.e("---------getStsTokenByBucketSuccess--111111---------" + MyApplication.getInstance().getListUpload().size() + "======mIsStartAll========mFlagType=" + LIST_UPLOAD);
                    dealDownOrUploadList();
                }
            } else {
                dealDownOrUploadList();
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

        @Override
        public void onFail() {
            super.onFail();
            if (null != dialog && dialog.isShowing()) {
                dialog.dismiss();
            }
        }

    };

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }
}
