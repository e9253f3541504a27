/*
 * Shows a short list of finished transfers, each labelled as a download or an upload, that empties
 * itself one item at a time on Handler timers. Adding to an empty list through addItem starts the
 * chain, and each removeItem(int) schedules the next removal. The listener hears the list size on
 * adds and onNoData when the list runs empty.
 */
package com.up360.teacher.android.activity.adapter.cloudstorage;

import android.os.Handler;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.bean.cloudstorage.CompleteItemBean;

import java.util.List;

public class TransferCompleteToastAdapter extends BaseQuickAdapter<CompleteItemBean, BaseViewHolder> {
    /**
     * Holds the constructor's list reference; every add and removal goes through it.
     */
    private List<CompleteItemBean> mData;
    private OnListDataChangeListener onListDataChangeListener;

    public List<CompleteItemBean> getmData() {
        return mData;
    }

    public void setmData(List<CompleteItemBean> mData) {
        this.mData = mData;
    }

    public TransferCompleteToastAdapter(int layoutResId, List<CompleteItemBean> data) {
        super(layoutResId, data);
        mData = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, CompleteItemBean item) {
        helper.setText(R.id.tv_file_name, item.getFileName());
        if ("down".equals(item.getType())) {
            helper.setText(R.id.tv_file_type, "下载已完成");
        } else {
            helper.setText(R.id.tv_file_type, "上传已完成");
        }
    }

    /**
     * On an empty list the removal chain is scheduled before the insert, so the new item is
     * removed 2000 ms later. The listener gets the size before the add, for example 0 for the
     * first item.
     */
    public void addItem(int position, CompleteItemBean value) {
        if (mData.size() == 0)
            removeItem();
        if (null != onListDataChangeListener) onListDataChangeListener.onListDataChange(mData.size());
        mData.add(position, value);
        notifyItemInserted(position);
    }

    public void addItemToEnd(CompleteItemBean value) {
        // Duplicates by equals() are ignored. The listener gets the size after the add; the screen's
        // listener starts the removal chain when it shows the hidden list.
        if (mData.contains(value)) return;
        mData.add(value);
        if (null != onListDataChangeListener) onListDataChangeListener.onListDataChange(mData.size());
        notifyItemInserted(mData.size() - 1);
    }

    /**
     * After removing, this schedules a check 2000 ms later; if items remain, removeItem() waits
     * another 2000 ms, so later items leave about 4000 ms apart. When the list ends empty,
     * onNoData fires at the removal and again at the check.
     */
    public void removeItem(int position) {
        mData.remove(position);
        notifyItemRemoved(position);
        if (mData.size() == 0 && null != onListDataChangeListener) onListDataChangeListener.onNoData();
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if(mData.size()>0){
                    removeItem();
                }else{
                    if (null != onListDataChangeListener) onListDataChangeListener.onNoData();
                }
            }
        }, 2000);
    }

    /**
     * Removes the head item after 2000 ms if anything is left, and removeItem(0) then keeps the
     * chain going.
     */
    public void removeItem() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if(mData.size()>0){
                    removeItem(0);
                }
            }
        }, 2000);
    }

    public interface OnListDataChangeListener {
        void onListDataChange(int size);

        void onNoData();
    }

    public OnListDataChangeListener getOnListDataChangeListener() {
        return onListDataChangeListener;
    }

    public void setOnListDataChangeListener(OnListDataChangeListener onListDataChangeListener) {
        this.onListDataChangeListener = onListDataChangeListener;
    }
}
