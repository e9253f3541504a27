/*
 * Adds a vertical slide to DefaultItemAnimator's add and remove animations, keeping the default's
 * bookkeeping and return values.
 */
package com.up360.teacher.android.activity.adapter.cloudstorage.recycleanimal;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表项动画：新加的项从上方滑入，移除的项向上滑出（其余同 DefaultItemAnimator）。
 */
public class SlideInDownAnimator extends DefaultItemAnimator {

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        boolean result = super.animateAdd(holder);
        // The item starts one full height above its slot; a view that has not been laid out has
        // height 0 and so does not move.
        holder.itemView.setTranslationY(-holder.itemView.getHeight());
        holder.itemView.animate().translationY(0).setDuration(getAddDuration()).start();
        return result;
    }

    @Override
    public boolean animateRemove(RecyclerView.ViewHolder holder) {
        boolean result = super.animateRemove(holder);
        holder.itemView.animate().translationY(-holder.itemView.getHeight()).setDuration(getRemoveDuration()).start();
        return result;
    }

    @Override
    public void onAddFinished(RecyclerView.ViewHolder item) {
        // Clears the offset so a recycled holder is not shown shifted when it is reused.
        item.itemView.setTranslationY(0);
    }

    @Override
    public void onRemoveFinished(RecyclerView.ViewHolder item) {
        item.itemView.setTranslationY(0);
    }
}
