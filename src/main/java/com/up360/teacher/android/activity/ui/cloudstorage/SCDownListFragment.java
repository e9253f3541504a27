/*
 * Shows the locally stored download transfer list and lets the user start, pause, select and
 * delete downloads. getTransferList reads the download rows from TransferItemDao into
 * mListFileItem, which is the same list the row adapter shows. MyApplication's download list holds
 * the URLs that are meant to be running. Starting downloads needs an STS token per disc id: cached
 * tokens come from SpUtils, and missing or expired ones are fetched one at a time through the
 * presenter, whose success callback stores each token and finally calls dealDownOrUploadList to
 * hand items to SCOssUtils. EventBus events then drive progress, completion, status and
 * selection-mode changes.
 */
package com.up360.teacher.android.activity.ui.cloudstorage;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.up360.teacher.android.bean.cloudstorage.RequestFileInfo;
import com.up360.teacher.android.bean.cloudstorage.RespStsTokenBean;
import com.up360.teacher.android.bean.cloudstorage.TransferItemBean;
import com.up360.teacher.android.bean.event.EventDownSuccess;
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
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the SCOssUtils listener. Here the two upload callbacks only log, and
 * downloadingFinish reports finished files to the presenter.
 */
public class SCDownListFragment extends BaseNewFragment implements SCOssUtils.OnDownLoadOrUploadListener{

    public static final String LIST_COMPLETE="list_complete";
    /**
     * Type key passed to the DAO to select download rows, and the tag on every
     * EventTransferListInfo this fragment posts.
     */
    public static final String LIST_DOWN="list_down";
    /**
     * Created in initData. It must exist before any token request, and its results arrive in
     * iSchoolCloudStorageView.
     */
    ISchoolCloudStoragePresenter schoolCloudStoragePresenter;
    private String userId;
    @BindView(R.id.rl_data)
    RelativeLayout rlData;
    @BindView(R.id.iv_error_image)
    ImageView ivErrorImage;
    @BindView(R.id.tv_error_msg)
    TextView tvErrorMsg;
    @BindView(R.id.ll_empty_view)
    LinearLayout rlEmptyView;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.rl_bottom)
    RelativeLayout rlBottom;
    @BindView(R.id.tv_deal_count)
    TextView tvDealCount;
    @BindView(R.id.tv_cancel_all)
    TextView tvCancelAll;
    @BindView(R.id.rv_grid)
    RecyclerView rvGrid;
    @BindView(R.id.fl_bottom)
    FrameLayout flBottom;
    /**
     * Backing list shared with mSCTransferItemAdapter. getTransferList clears and refills it in
     * place, so the adapter keeps the same reference.
     */
    private List<TransferItemBean> mListFileItem;
    private SCTransferItemAdapter mSCTransferItemAdapter;
    private FileDealAdapter mFileDealAdapter;
    /**
     * List shared with mFileDealAdapter. It starts empty, and notifyDealFileData refills it with
     * the delete action each time selection changes.
     */
    private List<FileDealTypeBean> mDealTypeBeans;
    private FileDealTypeBean dealTypeAddWork, dealTypeDelete;
    /**
     * Created in onCreate and reused for every loading dialog. The single dialog field tracks
     * whichever loading dialog is currently open.
     */
    private CustomDialog.Builder builder;
    private CustomDialog dialog;
    /**
     * mListDiscs is the queue of disc ids waiting for tokens after a user starts downloads, and
     * initListDiscs is the queue built at startup. The token callback serves initListDiscs first.
     */
    private List<String> mListDiscs,initListDiscs;
    Unbinder unbinder;
    public static SCDownListFragment newInstance() {
        Bundle args=new Bundle();
        SCDownListFragment fragment=new SCDownListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the views of the layout that super inflates. The unbinder is released in
        // onDestroyView, after which the bound fields are null.
        unbinder = ButterKnife.bind(this,view);
        return view;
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

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hands this fragment to SCOssUtils as its download/upload listener.
        new SCOssUtils().setmOnDownLoadOrUploadListener(this);
        builder=  new CustomDialog.Builder(context);
    }

    @Override
    protected void initData() {
        // userId is passed to the adapter and to downSingleFile, and it is used to build local
        // file paths when deleting.
        userId =new SharedPreferencesUtils(context).getStringValues("userId");
        // Must run before any notifyDealFileData call, because it creates mDealTypeBeans,
        // dealTypeDelete and the grid adapter.
        initFileDealType();
        //获取本地数据列表
        rlEmptyView.setVisibility(View.GONE);
        mListFileItem =new ArrayList<>();
        mSCTransferItemAdapter =new SCTransferItemAdapter(R.layout.item_sc_transfer,mListFileItem,userId);
        mSCTransferItemAdapter.setHasStableIds(true);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvList.setAdapter(mSCTransferItemAdapter);
        ((DefaultItemAnimator) rvList.getItemAnimator()).setSupportsChangeAnimations(false);
        mSCTransferItemAdapter.addChildClickViewIds(R.id.ll_file,R.id.iv_status,R.id.iv_pb_status);
        mSCTransferItemAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                switch (view.getId()){
                    // Tapping the status icon first enters selection mode (only once), then
                    // toggles this item's selection and refreshes the action panel.
                    case R.id.iv_status:
                        notifyAdapter();
                        mSCTransferItemAdapter.addFileItemBean(mListFileItem.get(position),position);
                        notifyDealFileData();
                        break;
                    case R.id.iv_pb_status:
                        // An item that SCOssUtils no longer tracks and whose status isn't "3" is
                        // marked "2" in memory and in SCOssUtils, so a stale "1" isn't treated as
                        // running below.
                        if(!SCOssUtils.isContainKey(mListFileItem.get(position).getFileUrl()) && !"3".equals(mListFileItem.get(position).getFileStatus())){
                            mListFileItem.get(position).setFileStatus("2");
                            SCOssUtils.updateTransferItemStatus(mListFileItem.get(position).getFileUrl(),"2");
                        }
                        // If SCOssUtils reports "1", the tap pauses: it removes the task, marks
                        // the item "2" and drops its URL from the global download list. Otherwise
                        // the tap starts the download.
                        if("1".equals(SCOssUtils.getTransferItemStatus(mListFileItem.get(position).getFileUrl()))){
                            SCOssUtils.removeOssAsyncTask(mListFileItem.get(position).getFileUrl(),"2");
                            mListFileItem.get(position).setFileStatus("2");
                            MyApplication.getInstance().removeListDownItem(mListFileItem.get(position).getFileUrl());
                        }else{
                            //下载
                            RespStsTokenBean respStsTokenBean= (RespStsTokenBean) SpUtils.getObject(mListFileItem.get(position).getDiscId());
                            // With a valid cached token for this disc, the download starts at
                            // once. Otherwise only this disc id is queued and a token is
                            // requested, and the callback stores it and then starts every URL in
                            // the global list.
                            if(respStsTokenBean!=null && SCOssUtils.isOssValid(respStsTokenBean.getExpiration())){
                                SCOssUtils.downSingleFile(respStsTokenBean,mListFileItem.get(position),userId);
                            }else{
                                if(mListDiscs==null){
                                    mListDiscs=new ArrayList<>();
                                }
                                mListDiscs.clear();
                                mListDiscs.add(mListFileItem.get(position).getDiscId());
                                schoolCloudStoragePresenter.getStsTokenByBucket("",mListFileItem.get(position).getDiscId(),true);
                            }
                            // The URL is added to the global list before the token arrives, so the
                            // callback's dealDownOrUploadList finds and starts it.
                            MyApplication.getInstance().addListDownItem(mListFileItem.get(position).getFileUrl());
                            mListFileItem.get(position).setFileStatus("1");
                        }
                        refreshDownOrUploadCount();
                        break;
                }
            }
        });
        // Created after the adapter is set up, because initStsTokenStatus below issues token
        // requests through it.
        schoolCloudStoragePresenter =new SchoolCloudStoragePresenterImpl(getActivity(), iSchoolCloudStorageView);
        // true means every needed token is cached, so the list is shown and downloads resume now.
        // On false the token callback does the same once the last token arrives.
        if(initStsTokenStatus()){
            updateErrorView();
            LogUtils.e("---------initData--------------isHaveDownLoadingOrUploading-----");
            dealDownOrUploadList();
        }
    }

    /**
     * Enters selection mode only if it is not already active: it tells listeners with
     * EventUpDownSelect(1), shows the row checkboxes and hides the download-all bar. Calling it
     * again while selecting does nothing.
     */
    public void notifyAdapter(){
        if(!mSCTransferItemAdapter.isShowSelect()){
            EventBus.getDefault().post(new EventUpDownSelect(1));
            mSCTransferItemAdapter.setShowSelect(true);
            notifyDealFileData();
            rlBottom.setVisibility(View.GONE);
        }

    }

    /**
     * Selects every row and then updates the action panel and the posted selection count.
     */
    public void notifyAdapterSelectAll(){
        mSCTransferItemAdapter.addAllFileItemBean();
        notifyDealFileData();
    }

    /**
     * Reloads the rows from the DAO and switches between the empty view and the list. With zero
     * rows it shows the empty image and message. Otherwise it shows the list and the bottom bar,
     * hides the action panel and refreshes the running count.
     */
    public void updateErrorView() {
        getTransferList(LIST_DOWN);
        String content="";
        if(mListFileItem.size()==0){
            rlEmptyView.setVisibility(View.VISIBLE);
            rlData.setVisibility(View.GONE);
            content="没有正在下载的文件哦";
        }else{
            rlBottom.setVisibility(View.VISIBLE);
            rlEmptyView.setVisibility(View.GONE);
            rlData.setVisibility(View.VISIBLE);
            flBottom.setVisibility(View.GONE);
            refreshDownOrUploadCount();
        }
        // Posted in both branches, so listeners also learn when the count falls to 0.
        EventBus.getDefault().post(new EventTransferListInfo(LIST_DOWN, mListFileItem.size(),0));
        tvErrorMsg.setText(content);
        ivErrorImage.setImageResource(R.drawable.empty_sc_down_list);

    }

    /**
     * Loads the rows of the given type. First, each row that SCOssUtils doesn't track and whose
     * status is neither "3" nor "0" gets "2" through SCOssUtils.updateTransferItemStatus. The rows
     * are then fetched again rather than reusing the first result.
     */
    private void getTransferList(String type){
        TransferItemDao transferItemDao=new TransferItemDao(getActivity());
        // Clears in place so the adapter, which holds this same list, sees the new rows.
        mListFileItem.clear();
        List<TransferItemBean> list=transferItemDao.getTransferItemListByType(type);
        if(list!=null && list.size()>0){
            for(TransferItemBean bean:list){
                if(!SCOssUtils.isContainKey(bean.getFileUrl())&& !"3".equals(bean.getFileStatus()) && !"0".equals(bean.getFileStatus())){
                    SCOssUtils.updateTransferItemStatus(bean.getFileUrl(),"2");
                }
            }
        }
        mListFileItem.addAll(transferItemDao.getTransferItemListByType(type));
        mSCTransferItemAdapter.notifyDataSetChanged();
    }
    /**
     * The count comes from the global download list, not from item statuses. With 0 the button
     * offers download-all; otherwise it offers pause-all.
     */
    private void refreshDownOrUploadCount(){
        int count=MyApplication.getInstance().getListDown().size();
        LogUtils.e(count+"--------refreshDownOrUploadCount--------");
        tvDealCount.setText("正在下载"+count+"项");
        if(count==0){
            tvCancelAll.setText("全部下载");
        }else{
            tvCancelAll.setText("全部暂停");
        }
    }
    /**
     * The panel is set GONE only when the slide-out ends, so the animation stays visible while it
     * runs.
     */
    private void hideBottomView(){
        Animation bottomAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_bottom);
        bottomAnim.setAnimationListener(new Animation.AnimationListener() {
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
        flBottom.startAnimation(bottomAnim);
    }

    /**
     * Builds the two action beans but leaves mDealTypeBeans empty. Only the delete action is added
     * later, by notifyDealFileData.
     */
    private void initFileDealType(){
        mDealTypeBeans =new ArrayList<>();
        dealTypeDelete=new FileDealTypeBean();
        dealTypeDelete.setResourceId(R.drawable.icon_sc_round_delete_white);
        dealTypeDelete.setType("type_delete");
        dealTypeDelete.setTypeName("删除");
        dealTypeAddWork=new FileDealTypeBean();
        dealTypeAddWork.setResourceId(R.drawable.icon_sc_round_add_work_white);
        dealTypeAddWork.setType("type_rename");
        dealTypeAddWork.setTypeName("布置");
        initFileDealAdapter();
    }
    /**
     * The span count equals the number of actions, with a minimum of 1, because GridLayoutManager
     * rejects a span count below 1.
     */
    private void initFileDealAdapter(){
        mFileDealAdapter =new FileDealAdapter(R.layout.item_deal_cloud_file, mDealTypeBeans);
        mFileDealAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                switch (mDealTypeBeans.get(position).getType()){
                    case "type_delete":
                        if(mSCTransferItemAdapter.getListSelectData().size()==0){
                            ToastUtils.showLong("请选择要删除的文件");
                            return;
                        }
                        // The file URLs are the shared key used by deleteLocalList for SCOssUtils
                        // tasks, DAO rows, local file paths and the global download list.
                        ArrayList<String> listFileItems =new ArrayList<>();
                        for(TransferItemBean bean:mSCTransferItemAdapter.getListSelectData()){
                            listFileItems.add(bean.getFileUrl());
                        }
                        if(listFileItems.size()>0){
                            deleteList(listFileItems);
                        }else{
                            ToastUtils.showLong("请选择要删除的文件");
                        }

                        break;
                    case "type_add_work":
                        break;
                }

            }
        });
        rvGrid.setLayoutManager(new GridLayoutManager(getActivity(),mDealTypeBeans.size()==0?1:mDealTypeBeans.size()));
        rvGrid.setAdapter(mFileDealAdapter);
    }

    /**
     * Works only in selection mode. It resets the actions to delete, posts the current selection
     * count, and animates the panel only when its visibility must change. For example, a count of
     * 0 with the panel visible slides it out, and a count of 2 with it hidden slides it in.
     */
    private void notifyDealFileData(){
        if(!mSCTransferItemAdapter.isShowSelect()){
            return;
        }
        mDealTypeBeans.clear();
        mDealTypeBeans.add(dealTypeDelete);
        rvGrid.setLayoutManager(new GridLayoutManager(getActivity(),mDealTypeBeans.size()==0?1:mDealTypeBeans.size()));
        mFileDealAdapter.notifyDataSetChanged();
        EventBus.getDefault().post(new EventUpDownSelect(mSCTransferItemAdapter.isShowSelect() ? 1 : 0,mSCTransferItemAdapter.getSelectSize()));
        if(mSCTransferItemAdapter.getSelectSize()==0) {
            if (flBottom.getVisibility() == View.VISIBLE) {
                hideBottomView();
            }
        }else{
            if(flBottom.getVisibility() != View.VISIBLE){
                flBottom.setVisibility(View.VISIBLE);
                flBottom.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_bottom));
            }
        }
    }
    /**
     * This fragment also receives the EventUpDownSelect it posts itself, and only flag 0 is acted
     * on here. Leaving selection mode slides the action panel out, and if rows exist it brings
     * back the bottom bar after 305 ms and reposts the count.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventUpDownSelect(EventUpDownSelect eventUpDownSelect) {
        if(eventUpDownSelect.getSelectFlag()==0){
            mSCTransferItemAdapter.setShowSelect(false);
            hideBottomView();
            if(mListFileItem.size()>0) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rlBottom.setVisibility(View.VISIBLE);
                        rlBottom.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_bottom));
                    }
                },305);
                EventBus.getDefault().post(new EventTransferListInfo(LIST_DOWN, mListFileItem.size(),0));
            }
        }
    }

    /**
     * Flag 1 selects every row; other flags do nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventSelectAll(EventSelectAll eventSelectAll) {
        switch (eventSelectAll.getFlag()){
            case 1:
                mSCTransferItemAdapter.addAllFileItemBean();
                break;
            case 0:

                break;

        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventRefreshDownComplete(EventRefreshDownComplete eventRefreshDownComplete) {
        updateErrorView();
    }
    /**
     * A finished transfer is removed from the list by URL, ignoring case, and only the first match
     * is handled. For "down" events the URL also leaves the global download list, and upload rows
     * are also deleted from the DAO. updateErrorView then reloads the rows from the DAO.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventSCUploadSuccess(EventSCUploadSuccess eventSCUploadSuccess) {
        LogUtils.e(mListFileItem.size()+"-------eventSCUploadSuccess  完成---------------"+eventSCUploadSuccess.toString());
        if("down".equals(eventSCUploadSuccess.getDownOrUploadOrComplete())){
            MyApplication.getInstance().removeListDownItem(eventSCUploadSuccess.getFileUrl());
        }
        if(mListFileItem!=null && mListFileItem.size()>0){
            for(int i=0;i<mListFileItem.size();i++){
                TransferItemBean item=mListFileItem.get(i);
                if(eventSCUploadSuccess.getFileUrl().equalsIgnoreCase(item.getFileUrl())){
                    if("upload".equals(item.getFileDownOrUpload())){
                        TransferItemDao transferItemDao=new TransferItemDao(getActivity());
                        transferItemDao.deleteTransferItem(item.getFileUrl());
                    }
                    LogUtils.e(mListFileItem.size()+"-------eventSCUploadSuccess  完成---------------"+item.getFileUrl()+"=====");
                    mListFileItem.remove(i);
                    updateErrorView();
                    break;
                }
            }
        }
    }
    /**
     * Updates the row whose URL matches, ignoring case. Status becomes "1" only while SCOssUtils
     * still tracks the URL. The total size is filled once, when it is empty or "0". For example,
     * an empty total with an event of 2048 total and 512 done stores "2048" and "512", and then
     * only that row is rebound.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventProgressUpdate(EventProgressUpdate eventProgressUpdate) {
        if(mListFileItem!=null && mListFileItem.size()>0){
            for(int i=0;i<mListFileItem.size();i++){
                TransferItemBean item=mListFileItem.get(i);
                if(eventProgressUpdate.getFileUrl().equalsIgnoreCase(item.getFileUrl())){
                    if(SCOssUtils.isContainKey(eventProgressUpdate.getFileUrl())){
                        item.setFileStatus("1");
                    }
                    if(TextUtils.isEmpty(item.getFileTotalSize())||"0".equals(item.getFileTotalSize())){
                        item.setFileTotalSize(String.valueOf(eventProgressUpdate.getTotalLength()));
                    }
                    item.setFileDownSize(String.valueOf(eventProgressUpdate.getDownLength()));
                    mSCTransferItemAdapter.updateFileItemBean(item,i);
                    break;
                }
            }
        }
    }
    /**
     * For each status event, every row with an equal URL takes the new status in memory and in the
     * DAO. The adapter is refreshed once, after all events are applied.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void transferStatuses(List<EventTransferStatus> transferStatuses) {
        TransferItemDao transferItemDao=new TransferItemDao(getActivity());
        if(transferStatuses!=null && transferStatuses.size()>0){
            for(EventTransferStatus item:transferStatuses){
                if(mListFileItem!=null && mListFileItem.size()>0){
                    for(TransferItemBean bean:mListFileItem){
                        if(item.getFileUrl().equals(bean.getFileUrl())){
                            bean.setFileStatus(item.getStatus());
                            transferItemDao.updateTransferItemStatus(item.getFileUrl(),item.getStatus());
                        }
                        if(bean.getFileStatus().equals("1")){
                        }
                    }
                }
            }
            mSCTransferItemAdapter.notifyDataSetChanged();
        }
    }
    /**
     * If any row has status "1", this pauses everything. Otherwise every row's URL joins the
     * global download list and downOrUploadList fetches any missing tokens and starts them.
     */
    @OnClick({R.id.tv_cancel_all})
    @SingleClick
    public void onViewClicked() {
        if(isHaveDownLoadingOrUploading()){
            pauseList();
        }else{
            for(TransferItemBean item: mListFileItem){
               MyApplication.getInstance().addListDownItem(item.getFileUrl());
            }
            downOrUploadList();
        }
    }
    /**
     * This collects the distinct disc ids of items whose URL is in the global download list and
     * whose cached token is missing or expired. It returns false after requesting the first of
     * them, and the callback continues the chain. It returns true when no request is needed.
     */
    private boolean initStsTokenStatus(){
        // Reloads the rows first, so the disc ids come from the current DAO contents.
        getTransferList(LIST_DOWN);
        initListDiscs=new ArrayList<>();
        List<String> listUploadDisc=new ArrayList<>();
        for(TransferItemBean item: mListFileItem){
            if(!listUploadDisc.contains(item.getDiscId())){
                if(MyApplication.getInstance().getListDown().contains(item.getFileUrl())){
                    listUploadDisc.add(item.getDiscId());
                }
            }
        }
        if(listUploadDisc.size()>0){
            for(String disc:listUploadDisc){
                RespStsTokenBean respStsTokenBean= (RespStsTokenBean) SpUtils.getObject(disc);
                LogUtils.e(respStsTokenBean+"----------disc_id------------"+disc);
                if(respStsTokenBean==null || !SCOssUtils.isOssValid(respStsTokenBean.getExpiration())){
                    initListDiscs.add(disc);
                }
            }
        }
        // The label is chosen from the in-memory statuses: pause-all if any row is "1", otherwise
        // download-all.
        if (isHaveDownLoadingOrUploading()){
            tvCancelAll.setText("全部暂停");
        }else{
            tvCancelAll.setText("全部下载");
        }
        if(initListDiscs.size()>0){
            // Closes any loading dialog still open before the startup chain begins.
            if(dialog!=null && dialog.isShowing()){
                dialog.dismiss();
            }
            schoolCloudStoragePresenter.getStsTokenByBucket("",initListDiscs.get(0),false);
            return false;
        }else {
            return true;
        }
    }
    /**
     * Token results are matched to the head of whichever queue is active, so each step keeps just
     * one request in flight. For example, with initListDiscs [A,B]: the first success stores the
     * token under A and requests B with the loading dialog shown, and the second stores it under
     * B, closes the dialog, reloads the list and starts the downloads.
     */
    ISchoolCloudStorageView iSchoolCloudStorageView =new ISchoolCloudStorageView() {
        @Override
        public void getStsTokenByBucketSuccess(RespStsTokenBean respStsTokenBean) {
            super.getStsTokenByBucketSuccess(respStsTokenBean);
            LogUtils.e(mListDiscs+"---------getStsTokenByBucketSuccess-----------"+MyApplication.getInstance().getListDown().size()+"==============");
            if(initListDiscs!=null && initListDiscs.size()>0){
                SpUtils.putObject(initListDiscs.get(0),respStsTokenBean);
                initListDiscs.remove(0);
                LogUtils.e(initListDiscs.size()+"---------getStsTokenByBucketSuccess----initListDiscs-------"+String.valueOf(initListDiscs));
                if(initListDiscs.size()>0){
                    if(dialog==null || !dialog.isShowing()){
                        dialog = builder.createLoadingDialog("数据加载中");
                        dialog.show();
                    }
                    schoolCloudStoragePresenter.getStsTokenByBucket("",initListDiscs.get(0),false);
                }else{
                    if(dialog!=null && dialog.isShowing()){
                        dialog.dismiss();
                    }
                    LogUtils.e("---------getStsTokenByBucketSuccess--111111---initListDiscs------"+MyApplication.getInstance().getListUpload().size()+"======mIsStartAll========mFlagType="+LIST_DOWN);
                        updateErrorView();
                        LogUtils.e("---------initData--------------isHaveDownLoadingOrUploading-----");
                        dealDownOrUploadList();
                }
                return;
            }
            // Queue from a user-started download. Each token is stored under the head disc id, and
            // the chain continues until the queue is empty, then starts the downloads.
            if(mListDiscs!=null && mListDiscs.size()>0){
                SpUtils.putObject(mListDiscs.get(0),respStsTokenBean);
                mListDiscs.remove(0);
                LogUtils.e(mListDiscs.size()+"---------getStsTokenByBucketSuccess-----------"+String.valueOf(mListDiscs));
                if(mListDiscs.size()>0){
                    schoolCloudStoragePresenter.getStsTokenByBucket("",mListDiscs.get(0),false);
                }else{
                    LogUtils.e("---------getStsTokenByBucketSuccess--111111---------"+"======mIsStartAll========mFlagType="+"");
                    if(dialog!=null && dialog.isShowing()){
                        dialog.dismiss();
                    }
                     dealDownOrUploadList();
                }
            }else {
                // With no queue pending, the result is not stored and downloads are started
                // directly.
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


        // On failure the dialog is closed and the startup queue is cleared, and no further
        // token request is made.
        @Override
        public void onFail() {
            super.onFail();
            if(initListDiscs!=null){
                initListDiscs.clear();
            }
            if(dialog!=null && dialog.isShowing()){
                dialog.dismiss();
            }
        }
    };
    /**
     * Builds mListDiscs from the distinct disc ids of rows whose URL is in the global download
     * list and whose cached token is missing or expired. If any remain, it shows the loading
     * dialog and requests the first token. Otherwise it starts the downloads at once.
     */
    private void downOrUploadList(){
        mListDiscs=new ArrayList<>();
        List<String> listUploadDisc=new ArrayList<>();
        for(TransferItemBean item: mListFileItem){
            if(!listUploadDisc.contains(item.getDiscId())){
                if(MyApplication.getInstance().getListDown().contains(item.getFileUrl())){
                    listUploadDisc.add(item.getDiscId());
                }
            }
        }
        LogUtils.e("--------downOrUploadList-----------"+listUploadDisc);
        if(listUploadDisc.size()>0){
            for(String disc:listUploadDisc){
                RespStsTokenBean respStsTokenBean= (RespStsTokenBean) SpUtils.getObject(disc);
                LogUtils.e(respStsTokenBean+"----------disc_id------------"+disc);
                if(respStsTokenBean==null || !SCOssUtils.isOssValid(respStsTokenBean.getExpiration())){
                    mListDiscs.add(disc);
                }
            }
        }
        LogUtils.e("--------downOrUploadList-----------"+ mListDiscs);
        if(mListDiscs.size()>0){
            dialog = builder.createLoadingDialog("数据加载中");
            dialog.show();
            schoolCloudStoragePresenter.getStsTokenByBucket("", mListDiscs.get(0),false);
        }else {
            dealDownOrUploadList();
        }
    }
    /**
     * Starts each row whose URL is in the global download list, using the token cached for its
     * disc id, and marks it "1". It expects the token chain to have already cached those tokens.
     * With an empty list it returns before changing the label.
     */
    private void dealDownOrUploadList(){
        if(mListFileItem.size()==0){
            return;
        }
        // This can run from a presenter callback after onDestroyView, when unbind has set the
        // bound views to null.
        if (tvCancelAll!=null){
            tvCancelAll.setText("全部暂停");
        }
        LogUtils.e("--------------dealDownOrUploadList---------------");
        if(MyApplication.getInstance().getListDown().size()>0){
            for(TransferItemBean bean: mListFileItem){
                if(MyApplication.getInstance().getListDown().contains(bean.getFileUrl())){
                    RespStsTokenBean respStsTokenBean= (RespStsTokenBean) SpUtils.getObject(bean.getDiscId());
                    SCOssUtils.downSingleFile(respStsTokenBean,bean,userId);
                    bean.setFileStatus("1");
                }
            }
            // Writes "1" to the DAO for every URL in the global list, in one update.
            updateAllStatus("1");
        }
        refreshDownOrUploadCount();
    }

    /**
     * Updates the DAO rows chosen by the global download list, not by mListFileItem.
     */
    private void updateAllStatus(String status){
        TransferItemDao transferItemDao=new TransferItemDao(getActivity());
        transferItemDao.updateDownTransferItemsByUrls(MyApplication.getInstance().getListDown(),status);
    }
    /**
     * True if any row in memory has status "1".
     */
    private boolean isHaveDownLoadingOrUploading(){
        boolean res=false;
        for(TransferItemBean item: mListFileItem){
            if("1".equals(item.getFileStatus())){
                res=true;
            }
        }
        return res;
    }

    private void pauseList(){
        LogUtils.e("--------------pauseList-------------");
        tvCancelAll.setText("全部下载");
        List<String> listFileItems=new ArrayList<>();
        for(TransferItemBean bean: mListFileItem){
            listFileItems.add(bean.getFileUrl());
        }
        // Removes the tasks of every row, not only those in the global list, with status "2".
        SCOssUtils.removeOssAsyncTaskList(listFileItems,"2");
        for(TransferItemBean bean: mListFileItem){
            bean.setFileStatus("2");
        }
        // Must run before removeAllListDown, because it picks DAO rows from the global list.
        // Clearing the list first would leave the stored statuses unchanged.
        updateAllStatus("2");
        MyApplication.getInstance().removeAllListDown();
        refreshDownOrUploadCount();
    }
    @Override
    public void uploadingHeartBeat(String filePath, String uploadId) {
        LogUtils.e("list_down-----------uploadingHeartBeat-------------");
    }
    @Override
    public void uploadingFinish(String filePath, String fileMd5) {
        LogUtils.e("list_down-----------uploadingFinish-------------"+filePath+"=============="+fileMd5);
    }

    /**
     * Cancels the tasks, deletes the DAO rows and the local files, removes the URLs from the
     * global list, leaves selection mode and reloads. A leading "/" is stripped before building
     * the path, so "/a/b.pdf" becomes getSCStoragePath("a/b.pdf", userId).
     */
    private void deleteLocalList(ArrayList<String> territem){
        SCOssUtils.removeOssAsyncTaskList(territem,"2");
        TransferItemDao transferItemDao=new TransferItemDao(getActivity());
        transferItemDao.deleteTransferItems(territem);
        File file;
        for (String item:territem){
            if(item.startsWith("/")){
                file=new File(SCFileUtils.getSCStoragePath(item.substring(1),userId));
            }else{
                file=new File(SCFileUtils.getSCStoragePath(item,userId));
            }
            // Only existing files are deleted, and the result of delete is ignored.
            if (file.exists()){
                file.delete();
            }
        }
        MyApplication.getInstance().removeListDown(territem);
        mSCTransferItemAdapter.setShowSelect(false);
        updateErrorView();
        ToastUtils.showLong("删除成功");
        EventBus.getDefault().post(new EventTransferListInfo(LIST_DOWN, mListFileItem.size(),0));
        // The literal here equals LIST_COMPLETE.
        EventBus.getDefault().post(new EventTransferComplete("list_complete"));
    }
    /**
     * Passes the disc id and finished file list to the presenter, then refreshes the running
     * count.
     */
    @Override
    public void downloadingFinish(String discId, ArrayList<RequestFileInfo> fileList) {
        LogUtils.e("----------downloadingFinish---------");
        schoolCloudStoragePresenter.downloading(discId,fileList);
        refreshDownOrUploadCount();
    }

    /**
     * Finished downloads reported over EventBus are passed to the presenter in the same way as
     * downloadingFinish.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventDownSuccess(EventDownSuccess eventDownSuccess) {
        schoolCloudStoragePresenter.downloading(eventDownSuccess.getDiscId(),eventDownSuccess.getList());
    }

    /**
     * Asks for confirmation, and only the positive button runs deleteLocalList with the collected
     * URLs.
     */
    private void deleteList(ArrayList<String> listFileItems){
        PromptDialog.Builder builder =new PromptDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_prompt_content_35_20_title, null);
        TextView tvTitle=view.findViewById(R.id.title);
        tvTitle.setText("确认删除");
        TextView msg=view.findViewById(R.id.msg);
        msg.setText("确认删除文件吗，此操作不可恢复");
        builder.setContentView(view);
        builder.setNegativeButton("点错了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        },4);
        builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                deleteLocalList(listFileItems);
            }
        },5);
        PromptDialog dialog=builder.create();
        // No dialog is shown over a finishing Activity. isDestroyed exists only from API 17, so
        // that check runs only above JELLY_BEAN (16).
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
    @Override
    public int getLayoutId() {
        return R.layout.fragment_sc_up_down_list;
    }

    /**
     * Returns false, so no message is handled here.
     */
    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

}
