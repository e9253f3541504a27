/*
 * Renders each TransferItemBean row with a name, a thumbnail or type icon, and a status area
 * chosen from the item's fileStatus code. It also tracks a multi-select set on top of those rows.
 * Thumbnails load through Glide from a local path, a plain image URL or a presigned OSS URL, and
 * the ImageView's tag remembers the last key loaded so that recycled rows skip repeat loads.
 * Selection state lives in listSelectData and isShowSelect: the toggle and select-all methods
 * switch select mode on and refresh rows, while setShowSelect empties the set. updateFileItemBean
 * swaps one entry of the held list in place and redraws that row.
 */
package com.up360.teacher.android.activity.adapter.cloudstorage;

import android.widget.ImageView;

import com.alibaba.sdk.android.oss.ClientException;
import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.ui.cloudstorage.SCFileUtils;
import com.up360.teacher.android.activity.ui.cloudstorage.SCOssUtils;
import com.up360.teacher.android.activity.ui.cloudstorage.SCUtils;
import com.up360.teacher.android.activity.view.BGAProgressBar;
import com.up360.teacher.android.bean.cloudstorage.RespStsTokenBean;
import com.up360.teacher.android.bean.cloudstorage.TransferItemBean;
import com.up360.teacher.android.utils.SpUtils;

import java.util.ArrayList;
import java.util.List;

public class SCTransferItemAdapter extends BaseQuickAdapter<TransferItemBean, BaseViewHolder> {
    /**
     * Keeps the list reference passed to the constructor; addAllFileItemBean copies from it and
     * updateFileItemBean edits it in place.
     */
    private List<TransferItemBean> mList;
    private String userId;
    /**
     * Holds the result of the last isContainFolder() scan; setShowSelect resets it to false.
     */
    private boolean isContainFolder = false;  //默认不包含文件夹
    private boolean isShowSelect = false;  //默认不显示选择
    /**
     * Membership is tested with contains and remove, which use equals(), so a toggle matches a
     * bean only if it is equal to the one already stored.
     */
    private List<TransferItemBean> listSelectData = new ArrayList<>();

    public boolean isShowSelect() {
        return isShowSelect;
    }

    public List<TransferItemBean> getListSelectData() {
        return listSelectData;
    }

    /**
     * Entering or leaving select mode both start with an empty selection, and the full refresh
     * redraws every row's status area.
     */
    public void setShowSelect(boolean showSelect) {
        this.isShowSelect = showSelect;
        listSelectData.clear();
        isContainFolder = false;
        notifyDataSetChanged();
    }

    /**
     * Toggles the item, so a second call with an equal bean removes it again. Any toggle forces
     * select mode on, but only this position is redrawn.
     */
    public void addFileItemBean(TransferItemBean fileItemBean, int position) {
        if (listSelectData.contains(fileItemBean)) {
            listSelectData.remove(fileItemBean);
        } else {
            listSelectData.add(fileItemBean);
        }
        isShowSelect = true;
        isContainFolder();
        notifyItemChanged(position);
    }

    /**
     * Replaces the selection with every item of mList, so items picked earlier are not added
     * twice.
     */
    public void addAllFileItemBean() {
        isShowSelect = true;
        listSelectData.clear();
        listSelectData.addAll(mList);
        isContainFolder();
        notifyDataSetChanged();
    }

    /**
     * Recomputes from scratch on each call. It returns true as soon as one selected item has the
     * extension "folder" in any letter case, and false for an empty selection.
     */
    public boolean isContainFolder() {
        isContainFolder = false;
        for (TransferItemBean fileItemBean : listSelectData) {
            if (fileItemBean.getFileExt().equalsIgnoreCase("folder")) {
                isContainFolder = true;
                break;
            }
        }
        return isContainFolder;
    }

    public void updateFileItemBean(TransferItemBean fileItemBean, int position) {
        // Skips positions at or past the end, for example size 3 with position 3; removing and
        // then adding at the same index keeps the other items in order.
        if (mList.size() <= 0 || mList.size() <= position) {
            return;
        }
        mList.remove(position);
        mList.add(position, fileItemBean);
        notifyItemChanged(position);
    }

    /**
     * 选中文件数量
     */
    public int getSelectSize() {
        return listSelectData.size();
    }

    public SCTransferItemAdapter(int layoutResId, List<TransferItemBean> data, String userId) {
        super(layoutResId, data);
        mList = data;
        this.userId = userId;
    }

    @Override
    protected void convert(BaseViewHolder helper, TransferItemBean item) {
        LogUtils.e(item.toString());
        helper.setText(R.id.tv_file_name, item.getFileName());
        // Type "4" rows show a thumbnail whose source depends on status and direction. Every other
        // type loads getFileImageUrl, with an icon chosen from the extension as the placeholder.
        if ("4".equals(item.getTypeId())) {
            String path;
            try {
                if ("3".equals(item.getFileStatus())) {
                    path = SCFileUtils.getSCStoragePath(item.getFileUrl(), userId);
                } else {
                    if ("upload".equals(item.getFileDownOrUpload())) {
                        path = item.getFileImageUrl();
                    } else {
                        // Builds a presigned OSS URL for the object key with "_140x140" appended.
                        // It uses the bucket name from the token bean stored under the disc id,
                        // together with 3600L. The presign call can throw ClientException, which
                        // the catch below handles.
                        path = SCOssUtils.getmOss(item.getDiscId()).presignConstrainedObjectURL(SCOssUtils.getOSSImageThumb(((RespStsTokenBean) SpUtils.getObject(item.getDiscId())).getBucketName(), item.getFileUrl() + "_140x140", 3600L));
                    }
                }
                // The tag holds the file URL last loaded into this recycled ImageView, so
                // rebinding the same item skips a new Glide request.
                String fileUrl = (String) helper.getView(R.id.iv_type).getTag(R.id.iv_type);
                if (!item.getFileUrl().equals(fileUrl)) {
                    RequestBuilder builder = Glide.with(getContext())
                            .load(path)
                            .skipMemoryCache(false)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .dontAnimate();
                    builder.into((ImageView) helper.getView(R.id.iv_type));
                    helper.getView(R.id.iv_type).setTag(R.id.iv_type, item.getFileUrl());
                }
            } catch (ClientException e) {
                e.printStackTrace();
                RequestBuilder builder = Glide.with(getContext())
                        .load(item.getFileImageUrl())
                        .placeholder(SCFileUtils.getResourceIdByType(item.getFileExt()));
                builder.into((ImageView) helper.getView(R.id.iv_type));
                // Clearing the tag makes the next bind try the thumbnail again instead of matching
                // the old URL.
                helper.getView(R.id.iv_type).setTag(R.id.iv_type, null);
            }
        } else {
            String fileUrl = (String) helper.getView(R.id.iv_type).getTag(R.id.iv_type);
            if (!item.getFileImageUrl().equals(fileUrl)) {
                RequestBuilder builder = Glide.with(getContext())
                        .load(item.getFileImageUrl())
                        .placeholder(SCFileUtils.getResourceId(item.getFileExt()))
                        .skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .dontAnimate();//设置glide加载后不做动画处理
                builder.into((ImageView) helper.getView(R.id.iv_type));
                helper.getView(R.id.iv_type).setTag(R.id.iv_type, item.getFileImageUrl());
            }
        }
        ImageView imageView = helper.getView(R.id.iv_status);
        BGAProgressBar progressBar = helper.getView(R.id.pb_status);
        // Status codes pick the status area. "0" hides the progress group and shows waiting text.
        // "1" and "2" show progress with done/total sizes, and "2" also picks its icon by
        // direction. "3" shows an icon and the last update time. Any other code leaves the views
        // as the recycled row had them.
        switch (item.getFileStatus()) {
            case "1":
                helper.setGone(R.id.rl_pb_status, false).setGone(R.id.iv_status, true);
                helper.setImageResource(R.id.iv_pb_status, R.drawable.icon_sc_pause);
                progressBar.setProgress(SCUtils.percentProgress(item.getFileTotalSize(), item.getFileDownSize()));
                helper.setText(R.id.tv_file_size, SCUtils.getFileSize(item.getFileDownSize(), 1) + "/" + SCUtils.getFileSize(item.getFileTotalSize(), 1));
                break;
            case "0":
                helper.setGone(R.id.rl_pb_status, true).setGone(R.id.iv_status, true);
                helper.setText(R.id.tv_file_size, "等待中...");
                helper.setImageResource(R.id.iv_pb_status, R.drawable.icon_sc_pause);
                break;
            case "2":
                helper.setGone(R.id.rl_pb_status, false).setGone(R.id.iv_status, true);
                if ("down".equals(item.getFileDownOrUpload())) {
                    helper.setImageResource(R.id.iv_pb_status, R.drawable.icon_sc_down);
                } else {
                    helper.setImageResource(R.id.iv_pb_status, R.drawable.icon_sc_upload);
                }
                progressBar.setProgress(SCUtils.percentProgress(item.getFileTotalSize(), item.getFileDownSize()));
                helper.setText(R.id.tv_file_size, SCUtils.getFileSize(item.getFileDownSize(), 1) + "/" + SCUtils.getFileSize(item.getFileTotalSize(), 1));
                break;
            case "3":
                helper.setGone(R.id.rl_pb_status, true).setGone(R.id.iv_status, false);
                helper.setImageResource(R.id.iv_status, R.drawable.icon_sc_no_sellect);
                helper.setText(R.id.tv_file_size, SCUtils.getLongTimes(item.getLastUpdateTime()));
                break;
            default:
                break;
        }

        // Runs after the switch so that select mode overrides the status layout. The non-select
        // branch sets visibility again because a recycled row may still carry select-mode
        // settings.
        if (isShowSelect) {
            helper.setGone(R.id.rl_pb_status, true).setGone(R.id.iv_status, false);
            if (listSelectData.contains(item)) {
                imageView.setImageResource(R.drawable.icon_sc_select_true);
            } else {
                imageView.setImageResource(R.drawable.icon_sc_select_false);
            }
        } else {
            if ("3".equals(item.getFileStatus())) {
                helper.setGone(R.id.rl_pb_status, true).setGone(R.id.iv_status, false);
                imageView.setImageResource(R.drawable.icon_sc_no_sellect);
            } else {
                helper.setGone(R.id.rl_pb_status, "0".equals(item.getFileStatus())).setGone(R.id.iv_status, true);
            }
        }
    }
}
