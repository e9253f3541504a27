package com.up360.teacher.android.activity.adapter.cloudstorage.recycleanimal;

import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Implemented by a RecyclerView.ViewHolder that runs its own
 * add and remove animations.
 */
public interface AnimateViewHolder {
  /**
   * Runs the remove animation for the given holder.
   */
  void animateRemoveImpl(final RecyclerView.ViewHolder holder, ViewPropertyAnimatorListener listener);

  /**
   * Prepares the view before the remove animation.
   */
  void preAnimateRemoveImpl(final RecyclerView.ViewHolder holder);

  /**
   * Puts the view in its starting state before the add animation runs.
   */
  void preAnimateAddImpl(final RecyclerView.ViewHolder holder);

  /**
   * Runs the add animation and reports through the given listener.
   */
  void animateAddImpl(final RecyclerView.ViewHolder holder, ViewPropertyAnimatorListener listener);
}
