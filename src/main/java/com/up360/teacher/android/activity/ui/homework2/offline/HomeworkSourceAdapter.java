/*
 * Lists cloud-disk resources (ScDiscBean) by item type. Audio rows are bound to an
 * AudioPlayerView, and other files show their name and a type icon chosen from the extension. The
 * adapter records which URL is playing: it sets the URL when playback starts and posts
 * EventAudioPlay on the default EventBus, then clears it on pause. Audio deletion is passed out
 * through OnItemDealClickListener with the row's layout position. isShowDelete controls the delete
 * affordance in both row kinds.
 */
package com.up360.teacher.android.activity.ui.homework2.offline;

import android.text.TextUtils;
import android.widget.ImageView;

import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.ui.cloudstorage.SCFileUtils;
import com.up360.teacher.android.bean.cloudstorage.ScDiscBean;
import com.up360.teacher.android.bean.event.offlinehomework.EventAudioPlay;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HomeworkSourceAdapter extends BaseMultiItemQuickAdapter<ScDiscBean, BaseViewHolder
        > {

    /**
     * Defaults to shown. The setter does not notify, so a change only shows once rows are rebound.
     */
    private boolean isShowDelete = true;

    private String currentPlayUrl;

    public HomeworkSourceAdapter(List<ScDiscBean> data) {
        super(data);
        // Each ScDiscBean item type is mapped to its own layout. convert then switches on that
        // same type.
        addItemType(ScDiscBean.AUDIO, R.layout.item_audioplayer_view);
        addItemType(ScDiscBean.OTHER, R.layout.item_ui_h2_offline_resource);
        addItemType(ScDiscBean.IMAGE, R.layout.item_ui_h2_offline_image_video);
    }

    public boolean isShowDelete() {
        return isShowDelete;
    }

    public void setShowDelete(boolean showDelete) {
        isShowDelete = showDelete;
    }

    public String getCurrentPlayUrl() {
        return currentPlayUrl;
    }

    public void setCurrentPlayUrl(String currentPlayUrl) {
        this.currentPlayUrl = currentPlayUrl;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final ScDiscBean item) {
        switch (helper.getItemViewType()) {
            case ScDiscBean.AUDIO:
                LogUtils.e(item.getFileName()+"========="+item.toString());
                AudioPlayerView audioPlayerView = helper.getView(R.id.audio);
                audioPlayerView.setHomeWorkResourceFocus(item);
                audioPlayerView.showOrHideDelete(isShowDelete());
                audioPlayerView.setOnAudioPlayClickListener(new AudioPlayerView.OnAudioPlayClickListener() {
                    @Override
                    public void onDelete() {
                        if (onItemDealClickListener != null) {
                            // The position is read when the tap happens, not at bind time, so it
                            // stays correct after earlier rows are removed.
                            onItemDealClickListener.onDelete(helper.getLayoutPosition());
                        }
                    }

                    @Override
                    public void onStart(String url) {
                        // The URL is stored before the event is posted, so getCurrentPlayUrl
                        // already returns it inside any event handler.
                        currentPlayUrl = url;
                        EventBus.getDefault().post(new EventAudioPlay(url));

                    }

                    @Override
                    public void onGetTotalTime(int duration) {
                        // The duration reported by the player is written back into the list's own
                        // bean.
                        item.setTotalDuration(duration);
                    }

                    @Override
                    public void onPause(String url) {
                        // Any pause clears the field, whichever URL was paused.
                        currentPlayUrl = null;

                    }
                });
                break;
            case ScDiscBean.OTHER:
                helper.setText(R.id.tv_name, item.getFileName());
                if (!TextUtils.isEmpty(item.getFileName())) {
                    // The extension is taken after the last dot, for example "notes.pdf" gives
                    // "pdf". A name with no dot has lastIndexOf -1, so the whole name is passed.
                    // An empty or null name falls back to getFileExt.
                    Glide.with(getContext()).load(SCFileUtils.getResourceId(item.getFileName().substring(item.getFileName().lastIndexOf(".") + 1))).into((ImageView) helper.getView(R.id.iv_type));
                } else {
                    Glide.with(getContext()).load(SCFileUtils.getResourceId(item.getFileExt())).into((ImageView) helper.getView(R.id.iv_type));
                }
                // The argument is the hide flag, so the delete icon is gone whenever delete is
                // turned off.
                helper.setGone(R.id.iv_delete, !isShowDelete());
                break;
            default:
                break;
        }
    }

    /**
     * Package-private and null until set; the audio delete callback checks for null before calling
     * it.
     */
    OnItemDealClickListener onItemDealClickListener;
    public interface OnItemDealClickListener{
        void onDelete(int layoutPosition);
    }

    public OnItemDealClickListener getOnItemDealClickListener() {
        return onItemDealClickListener;
    }

    public void setOnItemDealClickListener(OnItemDealClickListener onItemDealClickListener) {
        this.onItemDealClickListener = onItemDealClickListener;
    }
}
