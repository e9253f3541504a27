// Stand-in for the BRVAH 2.x holder class com.chad.library.adapter.base.BaseViewHolder (2.x is not
// served; the served 3.x keeps its holder in .viewholder): the 3.x holder plus the 2.x
// addOnClickListener(ids), which reports clicks on those child views to the served
// BaseQuickAdapter's OnItemChildClickListener, as 2.x did.
package com.chad.library.adapter.base;

import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnItemChildClickListener;

public class BaseViewHolder extends com.chad.library.adapter.base.viewholder.BaseViewHolder {

    public BaseViewHolder(@NonNull View view) {
        super(view);
    }

    /** Clicks on these child views go to the adapter's child click listener with the item position. */
    public BaseViewHolder addOnClickListener(@IdRes final int... viewIds) {
        for (int viewId : viewIds) {
            View child = getView(viewId);
            if (!child.isClickable()) {
                child.setClickable(true);
            }
            child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RecyclerView.Adapter<?> adapter = getBindingAdapter();
                    if (!(adapter instanceof BaseQuickAdapter)) {
                        return;
                    }
                    BaseQuickAdapter<?, ?> quickAdapter = (BaseQuickAdapter<?, ?>) adapter;
                    int position = getBindingAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    OnItemChildClickListener listener = quickAdapter.getOnItemChildClickListener();
                    if (listener != null) {
                        listener.onItemChildClick(quickAdapter, v, position - quickAdapter.getHeaderLayoutCount());
                    }
                }
            });
        }
        return this;
    }
}
