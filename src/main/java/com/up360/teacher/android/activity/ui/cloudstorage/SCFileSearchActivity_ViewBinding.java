/*
 * Connects an SCFileSearchActivity to its views. The constructor looks up ten views under a root
 * view and stores them in the activity's fields. It then attaches one debounced click listener to
 * three of those views, and each listener forwards to onViewClicked. unbind undoes both steps and
 * may run once per binding; after it, the activity's bound fields are null.
 */
package com.up360.teacher.android.activity.ui.cloudstorage;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.up360.teacher.android.activity.R;

/**
 * Binds the search screen's views; iv_clear, tv_cancel and tv_sure forward clicks to onViewClicked(View).
 */
public class SCFileSearchActivity_ViewBinding implements Unbinder {
  private SCFileSearchActivity target;

  private View[] clickViews;

  public SCFileSearchActivity_ViewBinding(SCFileSearchActivity target) {
    // Uses the window's decor view as the root, so it finds the views only after the activity's
    // content has been set.
    this(target, target.getWindow().getDecorView());
  }

  public SCFileSearchActivity_ViewBinding(final SCFileSearchActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is absent under the root or its view has another
    // type, so a layout change fails here rather than later.
    target.ivClear = Utils.findRequiredViewAsType(source, R.id.iv_clear, "field 'ivClear'", ImageView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.ivErrorImage = Utils.findRequiredViewAsType(source, R.id.iv_error_image, "field 'ivErrorImage'", ImageView.class);
    target.tvErrorMsg = Utils.findRequiredViewAsType(source, R.id.tv_error_msg, "field 'tvErrorMsg'", TextView.class);
    target.rlEmptyView = Utils.findRequiredViewAsType(source, R.id.ll_empty_view, "field 'rlEmptyView'", LinearLayout.class);
    target.nsvView = Utils.findRequiredViewAsType(source, R.id.nsv_view, "field 'nsvView'", NestedScrollView.class);
    target.tvSure = Utils.findRequiredViewAsType(source, R.id.tv_sure, "field 'tvSure'", TextView.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    // Kept in a field so that unbind can detach exactly these listeners.
    clickViews = new View[]{target.ivClear, target.tvCancel, target.tvSure};
    for (View view : clickViews) {
      // The debouncing listener ignores further clicks until the main thread has re-enabled it
      // after the first one, so a quick double tap calls onViewClicked once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    }
  }

  @Override
  public void unbind() {
    SCFileSearchActivity target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivClear = null;
    target.etSearch = null;
    target.tvCancel = null;
    target.rvList = null;
    target.ivErrorImage = null;
    target.tvErrorMsg = null;
    target.rlEmptyView = null;
    target.nsvView = null;
    target.tvSure = null;
    target.llBottom = null;

    for (View view : clickViews) view.setOnClickListener(null);
    clickViews = null;
  }
}
