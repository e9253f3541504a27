/*
 * Binds ScDiscBean rows of a file list and tracks a multi-selection over them. Each bind signs a
 * URL for rows with type id "4", "1" or "2" and stores it in mapUrl by file path. It then loads an
 * icon or thumbnail with Glide and draws a selection mark. In homework mode the mark matches
 * selected entries by dir code and file id; otherwise it appears only while isShowSelect is on and
 * uses contains. Selection changes go through the add methods, which redraw the affected rows.
 */
package com.up360.teacher.android.activity.adapter.cloudstorage;

import android.view.View;
import android.widget.ImageView;

import com.alibaba.sdk.android.oss.ClientException;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.ui.cloudstorage.SCFileUtils;
import com.up360.teacher.android.activity.ui.cloudstorage.SCOssUtils;
import com.up360.teacher.android.activity.ui.cloudstorage.SCUtils;
import com.up360.teacher.android.bean.cloudstorage.RespStsTokenBean;
import com.up360.teacher.android.bean.cloudstorage.ScDiscBean;
import com.up360.teacher.android.utils.SpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SCFileItemAdapter extends BaseQuickAdapter<ScDiscBean, BaseViewHolder> {
    /**
     * The list given to the constructor; addAllFileItemBean selects every element of it.
     */
    private List<ScDiscBean> mList;
    /**
     * Signed URL per file path for rows bound so far: a thumbnail URL for type id "4" and the full
     * object URL for "1" and "2"; other types add nothing.
     */
    public Map<String, String> mapUrl = new HashMap<>();

    public Map<String, String> getMapUrl() {
        return mapUrl;
    }

    private boolean isContainFolder = false;
    private boolean isShowSelect = false;

    public boolean isShowSelect() {
        return isShowSelect;
    }

    public ArrayList<ScDiscBean> getListSelectData() {
        return listSelectData;
    }

    private ArrayList<ScDiscBean> listSelectData = new ArrayList<>();

    /**
     * Turning selection mode on or off always starts from an empty selection and a false folder
     * flag, then redraws every row so all marks match.
     */
    public void setShowSelect(boolean showSelect) {
        isShowSelect = showSelect;
        listSelectData.clear();
        isContainFolder = false;
        this.notifyDataSetChanged();
    }

    /**
     * Toggles the item, so a second call with an equal item removes it; equality is ScDiscBean's
     * equals. Only the given position is redrawn, so it must be the item's row.
     */
    public void addFileItemBean(ScDiscBean item, int position) {
        if (listSelectData.contains(item)) {
            listSelectData.remove(item);
        } else {
            listSelectData.add(item);
        }
        isContainFolder();
        this.notifyItemChanged(position);
    }

    public void addAllFileItemBean() {
        listSelectData.clear();
        listSelectData.addAll(mList);
        isContainFolder();
        this.notifyDataSetChanged();
    }

    /**
     * Replaces the selection with the given list, or with nothing when the list is null or empty,
     * and redraws all rows.
     */
    public void addAllFileItemBeanList(List<ScDiscBean> list) {
        listSelectData.clear();
        if (CollectionUtils.isNotEmpty(list)) {
            listSelectData.addAll(list);
            LogUtils.e("-------addAllFileItemBeanList----------" + list.size());
        }
        LogUtils.e("-------addAllFileItemBeanList----------" + list);
        this.notifyDataSetChanged();
    }

    /**
     * Scans the selection and stops at the first entry whose file extension equals "folder"
     * ignoring case; an empty selection gives false. The result is also stored in the field, which
     * is why the add methods call this after changing the selection.
     */
    public boolean isContainFolder() {
        isContainFolder = false;
        for (ScDiscBean scDiscBean : listSelectData
                ) {
            if (scDiscBean.getFileExt().equalsIgnoreCase("folder")) {
                isContainFolder = true;
                break;
            } else {
                isContainFolder = false;
            }
        }
        return isContainFolder;
    }

    public boolean isFromHomeWork() {
        return isFromHomeWork;
    }

    public void setFromHomeWork(boolean fromHomeWork) {
        isFromHomeWork = fromHomeWork;
    }

    private boolean isFromHomeWork;

    public int getSelectSize() {
        return listSelectData.size();
    }

    public SCFileItemAdapter(int layoutResId, List<ScDiscBean> data) {
        super(layoutResId, data);
        this.mList = data;

    }

    @Override
    protected void convert(BaseViewHolder helper, ScDiscBean item) {
        // Token bean cached under the disc id; its bucket name signs the full URL for types "1"
        // and "2".
        final RespStsTokenBean bean = (RespStsTokenBean) SpUtils.getObject(item.getDiscId());
        helper.setText(R.id.tv_file_time, SCUtils.getTimes(item.getUpdateTime()));
        if ("4".equals(item.getTypeId())) {
            try {
                // The thumbnail is signed with a 60 * 60 expiry and recorded in mapUrl on every
                // bind, even when the load below is skipped.
                String imgUrl = SCOssUtils.getmOss(item.getDiscId()).presignConstrainedObjectURL(SCOssUtils.getOSSImageThumb(((RespStsTokenBean) SpUtils.getObject(item.getDiscId())).getBucketName(), item.getFilePath(), 60 * 60));
                mapUrl.put(item.getFilePath(), imgUrl);
                // The tag under iv_type remembers what the ImageView last loaded. When it equals
                // this file path the Glide load is skipped, so rebinding the same row does not
                // restart it.
                String tag = (String) helper.getView(R.id.iv_type).getTag(R.id.iv_type);
                if (!item.getFilePath().equals(tag)) {

                    Glide.with(getContext())
                            .load(imgUrl).skipMemoryCache(false)
                            .diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate()
                            .into((ImageView) helper.getView(R.id.iv_type));
                    helper.getView(R.id.iv_type).setTag(R.id.iv_type, item.getFilePath());
                }
            } catch (ClientException e) {
                // On a signing failure the row loads picUrl with the "png" placeholder, and the
                // tag is cleared.
                e.printStackTrace();

                Glide.with(getContext())
                        .load(item.getPicUrl()).placeholder(SCFileUtils.getResourceId("png")).skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate()
                        .into((ImageView) helper.getView(R.id.iv_type));
                helper.getView(R.id.iv_type).setTag(R.id.iv_type, null);
            }


        } else {
            // Types "1" and "2" only get a signed full URL for mapUrl; their icon still comes from
            // picUrl below. A signing failure is printed and leaves mapUrl unchanged.
            if ("1".equals(item.getTypeId()) || "2".equals(item.getTypeId())) {
                try {
                    String imgUrl = SCOssUtils.getmOss(item.getDiscId()).presignConstrainedObjectURL(bean.getBucketName(), item.getFilePath(), 60 * 60);
                    mapUrl.put(item.getFilePath(), imgUrl);
                } catch (ClientException e) {
                    e.printStackTrace();
                }
            }
            String tag = (String) helper.getView(R.id.iv_type).getTag(R.id.iv_type);
            if (!item.getPicUrl().equals(tag)) {

                Glide.with(getContext())
                        .load(item.getPicUrl()).placeholder(SCFileUtils.getResourceId(item.getFileExt())).skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate()
                        .into((ImageView) helper.getView(R.id.iv_type));
                helper.getView(R.id.iv_type).setTag(R.id.iv_type, item.getPicUrl());
            }
        }
        helper.setText(R.id.tv_file_name, item.getFileName());
        ImageView iv_status = helper.getView(R.id.iv_status);
        if (isFromHomeWork()) {
            // In homework mode, rows with type id "7" get no mark; every other row shows one.
            if ("7".equals(item.getTypeId())) {

                helper.getView(R.id.iv_status).setVisibility(View.GONE);
            } else {

                helper.getView(R.id.iv_status).setVisibility(View.VISIBLE);

                if (CollectionUtils.isNotEmpty(listSelectData)) {
                    boolean isSelect = false;
                    for (ScDiscBean scDiscBean : listSelectData
                            ) {

                        // Homework selection matches by dir code plus file id rather than equals,
                        // so a separately built bean for the same file still shows as selected.
                        if (scDiscBean.getDirCode().equals(item.getDirCode()) && scDiscBean.getFileId().equals(item.getFileId())) {
                            isSelect = true;

                            break;
                        }
                    }
                    if (isSelect) {
                        iv_status.setImageResource(R.drawable.icon_sc_select_true);
                    } else {
                        iv_status.setImageResource(R.drawable.icon_sc_select_false);
                    }
                } else {
                    iv_status.setImageResource(R.drawable.icon_sc_select_false);
                }

            }


        } else {

            // Outside homework mode the mark has three states: selected, unselected while
            // selecting, and a separate no-select icon when selection mode is off.
            if (isShowSelect) {
                if (listSelectData.contains(item)) {
                    iv_status.setImageResource(R.drawable.icon_sc_select_true);
                } else {
                    iv_status.setImageResource(R.drawable.icon_sc_select_false);
                }
            } else {

                iv_status.setImageResource(R.drawable.icon_sc_no_sellect);
            }
        }
    }
}
