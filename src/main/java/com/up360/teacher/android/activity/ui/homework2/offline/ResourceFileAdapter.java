/*
 * Shows a list of folders and files. Folders get a folder icon and their folder name. Files get
 * their file name, a thumbnail or an icon chosen by extension, and a selection tick. The tick
 * reflects membership in fileIds, which addFolderId toggles together with MyApplication's shared
 * resourceFileItemBeanList before redrawing the tapped row.
 */
package com.up360.teacher.android.activity.ui.homework2.offline;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.ui.cloudstorage.SCFileUtils;
import com.up360.teacher.android.application.MyApplication;
import com.up360.teacher.android.bean.offlinehomwork.ResourceFileItemBean;

import java.util.ArrayList;
import java.util.List;

public class ResourceFileAdapter extends BaseQuickAdapter<ResourceFileItemBean,BaseViewHolder> {

    /**
     * Selected items, matched with contains and therefore by the bean's equals. Only addFolderId
     * in this class changes it.
     */
    public List<ResourceFileItemBean> fileIds = new ArrayList<>();

    public ResourceFileAdapter(int layoutResId, @Nullable List<ResourceFileItemBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ResourceFileItemBean resourceFileItemBean) {
        // Each branch below sets iv_status visibility again, so folders end up with it hidden and
        // files with it shown.
        baseViewHolder.setGone(R.id.iv_status,!"folder".equalsIgnoreCase(resourceFileItemBean.getFileExt()));
        ImageView ivFileType = baseViewHolder.getView(R.id.iv_type);
        if("folder".equalsIgnoreCase(resourceFileItemBean.getFileExt())){
            baseViewHolder.setGone(R.id.iv_status,true);
            baseViewHolder.setText(R.id.tv_file_name,resourceFileItemBean.getFolderName());

            Glide.with(ivFileType).load(R.drawable.item_sc_folder).into(ivFileType);
        }else{
            //imageview右边 对号布局
            baseViewHolder.setGone(R.id.iv_status,false);
            baseViewHolder.setText(R.id.tv_file_name,resourceFileItemBean.getFileName());

            // Files without a thumbnail URL fall back to a drawable that SCFileUtils picks from
            // the extension.
            if(TextUtils.isEmpty(resourceFileItemBean.getUrlThumb())){
                Glide.with(ivFileType).load(SCFileUtils.getResourceId(resourceFileItemBean.getFileExt())).into(ivFileType);
            }else{
                Glide.with(ivFileType).load(resourceFileItemBean.getUrlThumb()).into(ivFileType);
            }

            /**
             * 图片是否被选控制
             */
            if(fileIds.contains(resourceFileItemBean)){
                baseViewHolder.setImageResource(R.id.iv_status,R.drawable.icon_sc_select_true);
            }else{
                baseViewHolder.setImageResource(R.id.iv_status,R.drawable.icon_sc_select_false);
            }
        }
    }

    /**
     * Toggles selection: the first call for an item adds it to fileIds and the shared list, and a
     * second call removes it from both. The contains check keeps fileIds free of duplicates.
     * position must be the item's adapter position, or another row gets redrawn.
     */
    public void addFolderId(ResourceFileItemBean folderId,int position) {

        if (fileIds.contains(folderId)) {
            fileIds.remove(folderId);
            // The shared list is changed in step with fileIds, so other screens reading it see the
            // same selection.
            MyApplication.resourceFileItemBeanList.remove(folderId);
        } else {
            fileIds.add(folderId);
            MyApplication.resourceFileItemBeanList.add(folderId);
        }
        notifyItemChanged(position);
    }
}
