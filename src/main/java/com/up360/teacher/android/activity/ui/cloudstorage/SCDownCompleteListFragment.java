/*
 * Shows the list of finished downloads read from the local transfer table and lets the user select
 * entries and delete them. initView runs initData, which builds the bottom action grid, then the
 * list adapter over mListFileItem, then calls updateErrorView to load rows and switch between the
 * empty view and the list. Tapping an item's status icon enters selection mode, and
 * notifyDealFileData then keeps the bottom delete bar and the posted selection count in step.
 * EventBus events can select all, leave selection mode or force a reload. Deletion removes queued
 * tasks, table rows and local files, then reloads.
 */
package com.up360.teacher.android.activity.ui.cloudstorage;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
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
import com.up360.teacher.android.activity.ui.fragment.BaseNewFragment;
import com.up360.teacher.android.activity.view.PromptDialog;
import com.up360.teacher.android.activity.view.click.SingleClick;
import com.up360.teacher.android.bean.cloudstorage.FileDealTypeBean;
import com.up360.teacher.android.bean.cloudstorage.RequestFileInfo;
import com.up360.teacher.android.bean.cloudstorage.ScDiscBean;
import com.up360.teacher.android.bean.cloudstorage.TransferItemBean;
import com.up360.teacher.android.bean.event.EventRefreshDownComplete;
import com.up360.teacher.android.bean.event.EventSCUploadSuccess;
import com.up360.teacher.android.bean.event.EventSelectAll;
import com.up360.teacher.android.bean.event.EventTransferComplete;
import com.up360.teacher.android.bean.event.EventTransferListInfo;
import com.up360.teacher.android.bean.event.EventUpDownSelect;
import com.up360.teacher.android.utils.SharedPreferencesUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SCDownCompleteListFragment extends BaseNewFragment implements SCOssUtils.OnDownLoadOrUploadListener {

    /**
     * Task type used both to query the transfer table and to tag the list-info and
     * transfer-complete events this fragment posts.
     */
    public static final String LIST_COMPLETE = "list_complete";

    @BindView(R.id.tv_error_msg)
    TextView tvErrorMsg;
    @BindView(R.id.iv_error_image)
    ImageView ivErrorImage;
    @BindView(R.id.ll_empty_view)
    LinearLayout rlEmptyView;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.rv_grid)
    RecyclerView rvGrid;
    @BindView(R.id.fl_bottom)
    FrameLayout flBottom;
    @BindView(R.id.tv_deal_count)
    TextView tvDealCount;
    @BindView(R.id.tv_cancel_all)
    TextView tvCancelAll;
    @BindView(R.id.rl_bottom)
    RelativeLayout rlBottom;
    @BindView(R.id.rl_data)
    RelativeLayout rlData;

    /**
     * 传输列表的数据
     */
    private List<TransferItemBean> mListFileItem;
    /**
     * Scratch list that is cleared and rebuilt on each tap of a type "4" item and handed to the
     * preview screen; it holds only items of that type.
     */
    private ArrayList<ScDiscBean> listPhotoFileItem = new ArrayList<>();
    Unbinder unbinder;
    private SCTransferItemAdapter mSCTransferItemAdapter;
    /**
     * Backing list of mFileDealAdapter; it starts empty and notifyDealFileData refills it, so it
     * must be changed in place rather than reassigned.
     */
    private List<FileDealTypeBean> mDealTypeBeans;
    private FileDealTypeBean dealTypeDelete;
    private FileDealTypeBean dealTypeAddWork;
    private FileDealAdapter mFileDealAdapter;
    /**
     * Id read from shared preferences; it is passed to the list adapter and used to resolve local
     * file paths when deleting.
     */
    private String userId;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sc_up_down_list;
    }

    public static SCDownCompleteListFragment newInstance() {
        Bundle args = new Bundle();
        SCDownCompleteListFragment fragment = new SCDownCompleteListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Binds the annotated view fields onto the view the base class returns; onDestroyView releases
     * that binding.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields so the fragment no longer holds the destroyed view
        // hierarchy.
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
        SCOssUtils scOssUtils = new SCOssUtils();
        scOssUtils.setmOnDownLoadOrUploadListener(this);
        // The fragment lifecycle runs onCreate before onCreateView, so userId is set before the
        // list adapter is built with it.
        userId = new SharedPreferencesUtils(context).getStringValues("userId");
    }

    @Override
    public void uploadingHeartBeat(String filePath, String uploadId) {

    }

    @Override
    public void uploadingFinish(String filePath, String fileMd5) {
    }

    @Override
    public void downloadingFinish(String discId, ArrayList<RequestFileInfo> fileList) {

    }

    @Override
    protected void initData() {
        // Creates the action beans and the grid adapter that the bottom bar uses during selection
        // mode.
        initFileDealType();
        rlEmptyView.setVisibility(View.GONE);
        // The adapter keeps this same list instance, so later reloads clear and refill it instead
        // of replacing it.
        mListFileItem = new ArrayList<>();
        mSCTransferItemAdapter = new SCTransferItemAdapter(R.layout.item_sc_transfer, mListFileItem, userId);
        mSCTransferItemAdapter.setHasStableIds(true);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvList.setAdapter(mSCTransferItemAdapter);
        ((DefaultItemAnimator) rvList.getItemAnimator()).setSupportsChangeAnimations(false);//解决闪烁的问题
        // Must come after the adapter is created, because getTransferList calls
        // notifyDataSetChanged on it.
        updateErrorView();
        // 为项目中的子 View 添加子 View 点击监听
        mSCTransferItemAdapter.addChildClickViewIds(R.id.iv_status, R.id.ll_file, R.id.iv_pb_status);
        mSCTransferItemAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @SingleClick
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    // The first tap switches to selection mode; each tap then passes the item and
                    // its position to the adapter's selection and refreshes the bar and count.
                    case R.id.iv_status:
                        notifyAdapter();
                        mSCTransferItemAdapter.addFileItemBean(mListFileItem.get(position), position);
                        notifyDealFileData();
                        break;
                    case R.id.ll_file:
                        // Types "1" and "2" open the single-file preview with the item converted
                        // to ScDiscBean; the extra flag marks it as coming from the download list.
                        if ("1".equals(mListFileItem.get(position).getTypeId())) {
                            startActivity(new Intent(getActivity(), SCPreviewImageActivity.class)
                                    .putExtra("ScDiscBean", transferBeanToScDiscBean(mListFileItem.get(position)))
                                    .putExtra("intent_is_from_down_load", true));
                        } else if ("2".equals(mListFileItem.get(position).getTypeId())) {
                            startActivity(new Intent(getActivity(), SCPreviewImageActivity.class)
                                    .putExtra("ScDiscBean", transferBeanToScDiscBean(mListFileItem.get(position)))
                                    .putExtra("intent_is_from_down_load", true));
                        } else if ("4".equals(mListFileItem.get(position).getTypeId())) {
                            // Type "4" previews every item of the same type as a list: with items
                            // [A type 4, B type 1, C type 4] and a tap on C, the list is [A, C]
                            // and the start position is 1.
                            listPhotoFileItem.clear();
                            for (TransferItemBean bean : mListFileItem) {
                                if (mListFileItem.get(position).getTypeId().equals(bean.getTypeId())) {
                                    listPhotoFileItem.add(transferBeanToScDiscBean(bean));
                                }
                            }
                            int currnetPosition = 0;
                            // Finds the tapped item by file name and takes the first match, so of
                            // two same-named files the earlier one is opened.
                            for (int i = 0; i < listPhotoFileItem.size(); i++) {
                                if (listPhotoFileItem.get(i).getFileName().equals(mListFileItem.get(position).getFileName())) {
                                    currnetPosition = i;
                                    break;
                                }
                            }
                            startActivity(new Intent(getActivity(), SCPreviewImageActivity.class)
                                    .putExtra("listPics", listPhotoFileItem)
                                    .putExtra("position", currnetPosition)
                                    .putExtra("typeId", mListFileItem.get(position).getTypeId())
                                    .putExtra("intent_is_from_down_load", true));
                        } else {
                            // Any other type opens the transfer detail screen instead of a
                            // preview.
                            startActivity(new Intent(getActivity(), SCTransferDetailActivity.class)
                                    .putExtra("ScDiscBean", transferBeanToScDiscBean(mListFileItem.get(position)))
                                    .putExtra("intent_is_from_down_load", true));
                        }
                        break;
                    case R.id.iv_pb_status:
                        // Taps on the progress icon are registered but do nothing.
                        break;
                }
            }
        });
        LogUtils.e("---------initData--------------isHaveDownLoadingOrUploading-----");
    }

    /**
     * Copies a transfer row into the ScDiscBean shape the preview and detail screens take; the
     * file URL becomes filePath and the type id fills both typeId and typeListId.
     */
    private ScDiscBean transferBeanToScDiscBean(TransferItemBean resp) {
        ScDiscBean bean = new ScDiscBean();
        bean.setDirCode(resp.getDirId());
        bean.setDiscId(resp.getDiscId());
        bean.setFileExt(resp.getFileExt());
        bean.setFileId(resp.getFileId());
        bean.setFileName(resp.getFileName());
        bean.setFilePath(resp.getFileUrl());
        bean.setFileSize(resp.getFileTotalSize());
        bean.setPicUrl(resp.getFileImageUrl());
        bean.setTypeId(resp.getTypeId());
        bean.setTypeListId(resp.getTypeId());
        bean.setUpdateTime(resp.getLastUpdateTime());

        return bean;
    }

    /**
     * Enters selection mode only once; when it is already on, nothing happens here and the
     * caller's own refresh updates the bar.
     */
    public void notifyAdapter() {
        if (!mSCTransferItemAdapter.isShowSelect()) {
            // Announces selection mode to other listeners, switches the adapter, then shows the
            // action grid through notifyDealFileData.
            EventBus.getDefault().post(new EventUpDownSelect(1));
            mSCTransferItemAdapter.setShowSelect(true);
            notifyDealFileData();
            rlBottom.setVisibility(View.GONE);
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventUpDownSelect(EventUpDownSelect eventUpDownSelect) {
        // Only flag 0 leaves selection mode; events this fragment posts from notifyDealFileData
        // always carry 1 and fall through.
        if (eventUpDownSelect.getSelectFlag() == 0) {
            mSCTransferItemAdapter.setShowSelect(false);
            hideBottomView();
        }
    }

    /**
     * Reloads the completed rows, then picks the empty view or the list from the new count; the
     * count posted at the end is the reloaded size, for example 0 after deleting the last file.
     */
    public void updateErrorView() {
        getTransferList(LIST_COMPLETE);
        rlBottom.setVisibility(View.GONE);
        int iconId;
        String errorMsg;
        if (mListFileItem.size() == 0) {
            rlEmptyView.setVisibility(View.VISIBLE);
            rlData.setVisibility(View.GONE);
            iconId = R.drawable.empty_sc_down_complete_list;
            errorMsg = "再等等吧，还没有下载好的文件";
        } else {
            rlEmptyView.setVisibility(View.GONE);
            rlData.setVisibility(View.VISIBLE);
            // With data present the action bar is hidden at once, without the slide-out animation,
            // so no bar stays visible after a reload.
            flBottom.setVisibility(View.GONE);
            iconId = R.drawable.empty_sc_down_list;
            errorMsg = "";
        }
        EventBus.getDefault().post(new EventTransferListInfo(LIST_COMPLETE, mListFileItem.size(), 2));
        tvErrorMsg.setText(errorMsg);
        ivErrorImage.setImageResource(iconId);
    }

    /**
     * 获得传输列表的数据
     *
     * @param taskType 任务类型
     */
    private void getTransferList(String taskType) {
        // Rows come from the local table filtered by task type; the shared list is refilled in
        // place and the adapter is told to redraw.
        TransferItemDao transferItemDao = new TransferItemDao(getActivity());
        mListFileItem.clear();
        List<TransferItemBean> listInfo = transferItemDao.getTransferItemListByType(taskType);
        mListFileItem.addAll(listInfo);
        mSCTransferItemAdapter.notifyDataSetChanged();
    }

    /**
     * Marks every row selected in the adapter, then updates the bar and the posted count.
     */
    public void notifyAdapterSelectAll() {
        mSCTransferItemAdapter.addAllFileItemBean();
        notifyDealFileData();
    }

    /**
     * Plays the slide-out animation and sets the bar to GONE only when it ends; hiding it earlier
     * would cut the animation off.
     */
    private void hideBottomView(){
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
     * Builds the delete and assign action beans but leaves mDealTypeBeans empty;
     * notifyDealFileData decides which actions appear.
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
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The action is chosen by the type string of the tapped bean.
                String type = mDealTypeBeans.get(position).getType();
                switch (type) {
                    case "type_delete":
                        // With nothing selected a toast is shown and no dialog opens.
                        if (mSCTransferItemAdapter.getListSelectData().size() == 0) {
                            ToastUtils.showLong("请选择要删除的文件");
                            return;
                        }
                        ArrayList<String> listFileItems = new ArrayList<>();
                        // Deletion works on file URLs, which key both the table rows and the local
                        // file paths.
                        for (TransferItemBean item : mSCTransferItemAdapter.getListSelectData()) {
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
                }
            }
        });
        // GridLayoutManager rejects a span count below 1, so an empty action list gets one column;
        // otherwise there is one column per action.
        rvGrid.setLayoutManager(new GridLayoutManager(getActivity(), mDealTypeBeans.size() == 0 ? 1 : mDealTypeBeans.size()));
        rvGrid.setAdapter(mFileDealAdapter);
    }

    /**
     * Does nothing outside selection mode; otherwise it resets the actions to the delete action
     * alone, giving the grid one column, and posts the mode and selected count.
     */
    private void notifyDealFileData() {
        if (!mSCTransferItemAdapter.isShowSelect()) {
            return;
        }
        mDealTypeBeans.clear();
        mDealTypeBeans.add(dealTypeDelete);
        rvGrid.setLayoutManager(new GridLayoutManager(getActivity(), mDealTypeBeans.size() == 0 ? 1 : mDealTypeBeans.size()));

        mFileDealAdapter.notifyDataSetChanged();
        /*刷新选择的数量和选择状态*/
        EventBus.getDefault().post(new EventUpDownSelect(mSCTransferItemAdapter.isShowSelect() ? 1 : 0, mSCTransferItemAdapter.getSelectSize()));
        // The bar animates only when its visibility actually changes: it slides out when the count
        // drops to 0 and slides in on the first selection, while going from 1 to 2 selected plays
        // nothing.
        if(mSCTransferItemAdapter.getSelectSize() == 0){
            if(flBottom.getVisibility() == View.VISIBLE){
                hideBottomView();
            }
        }else{
            if(flBottom.getVisibility() != View.VISIBLE){
                flBottom.setVisibility(View.VISIBLE);
                Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_bottom);
                flBottom.startAnimation(animation);
            }
        }
    }

    /**
     * Only flag 1 selects all; other flags are ignored here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventSelectAll(EventSelectAll event) {
        if (event.getFlag() == 1) {
            notifyAdapterSelectAll();
        }
    }

    /**
     * Reloads the list from the table whenever this event arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventRefreshDownComplete(EventRefreshDownComplete event) {
        updateErrorView();
    }

    /**
     * A successful upload also triggers a full reload from the table.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventSCUploadSuccess(EventSCUploadSuccess event) {
        updateErrorView();
    }

    /**
     * 删除列表数据
     *
     * @param listUrl
     */
    private void deleteLocalList(ArrayList<String> listUrl) {
        // Removes the queued tasks for these URLs, then their table rows, then the downloaded
        // files on disk.
        SCOssUtils.removeOssAsyncTaskList(listUrl, "2");
        TransferItemDao mDao = new TransferItemDao(getActivity());
        mDao.deleteTransferItems(listUrl);
        for (String url : listUrl) {
            File file;
            // A leading slash is stripped before resolving under the user's storage folder, so
            // "/docs/a.pdf" is resolved from "docs/a.pdf".
            if (url.startsWith("/")) {
                file = new File(SCFileUtils.getSCStoragePath(url.substring(1), userId));
            } else {
                file = new File(SCFileUtils.getSCStoragePath(url, userId));
            }
            // Files already missing are skipped.
            if (file.exists()) {
                file.delete();
            }
        }
        // Selection mode is turned off before the reload so the rebuilt list is shown outside
        // selection mode.
        mSCTransferItemAdapter.setShowSelect(false);
        updateErrorView();
        ToastUtils.showLong("删除成功");
        EventBus.getDefault().post(new EventTransferListInfo(LIST_COMPLETE, mListFileItem.size(), 2));
        // Tells other listeners that the completed list changed.
        EventBus.getDefault().post(new EventTransferComplete(SCDownCompleteListFragment.LIST_COMPLETE));
    }

    /**
     * 删除列表数据
     *
     * @param listFileItems
     */

    private void deleteList(final ArrayList<String> listFileItems) {
        // Nothing is deleted until the user confirms; the cancel button only closes the dialog.
        PromptDialog.Builder builder = new PromptDialog.Builder(context);
        View foodView = LayoutInflater.from(context).inflate(R.layout.dialog_prompt_content_35_20_title, null);
        ((TextView) foodView.findViewById(R.id.title)).setText("确认删除");
        ((TextView) foodView.findViewById(R.id.msg)).setText("确认删除文件吗，此操作不可恢复");
        builder.setContentView(foodView);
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
        // The dialog is not shown over a finishing or destroyed activity; isDestroyed exists only
        // from API 17, hence the version check.
        if (context.isFinishing()) {
            return;
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            if (context.isDestroyed()) {
                return;
            }
        }
        dialog.show();
    }

    /**
     * Returns false, so no message is treated as handled here.
     */
    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }
}
