/*
 * Shows and hides three placeholder layers (load failed, no data, network error) that live in some
 * other layout; this view adds no content of its own. Each show method finds its layer by id,
 * either inside the passed view or, when that view is null, in the Activity that the constructor's
 * context is cast to. It then makes the layer visible and keeps the reference.
 * closeLoadExceptionView hides only layers kept this way, so a layer must be shown through this
 * object before it can be closed or returned by a getter.
 */
package com.up360.teacher.android.activity.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.up360.teacher.android.activity.R;

public class LoadExceptionView extends RelativeLayout {
    /**
     * Must be an Activity whenever a method looks layers up without a view, since every such
     * lookup casts it.
     */
    private Context context;
    private RelativeLayout loadFailLayout;                  //未加载层-加载失败
    private RelativeLayout loadNullLayout;               //未加载层-无数据
    private RelativeLayout netWorkExceptionLayout;//未加载层-网络异常

    public LoadExceptionView(Context context1) {
        super(context1);
        context = context1;
    }

    /**
     * Each call finds the layer again, so the field follows the view last passed. With a null
     * view, the layer must exist in the Activity's content, or the visibility call fails on a null
     * result.
     */
    public void showLoadFialView(View view) {
        if (view != null) {
            loadFailLayout = (RelativeLayout) view.findViewById(R.id.load_fail);
        } else {
            loadFailLayout = (RelativeLayout) ((Activity) context).findViewById(R.id.load_fail);
        }
        loadFailLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 无数据没有加点击事件
     *
     * @param view
     * @param noDatas
     */
    public void showLoadNullView(View view, String noDatas) {
        if (view != null) {
            loadNullLayout = (RelativeLayout) view.findViewById(R.id.load_null);
            TextView textView = (TextView) view.findViewById(R.id.load_null_text);
            textView.setText(noDatas);
        } else {
            loadNullLayout = (RelativeLayout) ((Activity) context).findViewById(R.id.load_null);
            TextView textView = (TextView) ((Activity) context).findViewById(R.id.load_null_text);
            textView.setText(noDatas);
        }
        loadNullLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 无数据，mark为true时显示“更多”布局
     *
     * @param view
     * @param noDatas
     */
    public void showLoadNullView(View view, String noDatas, boolean mark) {
        if (view != null) {
            loadNullLayout = (RelativeLayout) view.findViewById(R.id.load_null);
            TextView textView = (TextView) view.findViewById(R.id.load_null_text);
            textView.setText(noDatas);
        } else {
            loadNullLayout = (RelativeLayout) ((Activity) context).findViewById(R.id.load_null);
            TextView textView = (TextView) ((Activity) context).findViewById(R.id.load_null_text);
            textView.setText(noDatas);
        }
        // The more layout is always looked up in the Activity, whatever view was passed.
        // closeLoadExceptionView does not hide it.
        if (mark) {
            LinearLayout load_null_more = (LinearLayout) ((Activity) context).findViewById(R.id.load_null_more);
            load_null_more.setVisibility(VISIBLE);
        }
        loadNullLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Looks in the Activity only and leaves loadNullLayout untouched, so it works before any show
     * call, provided the no-data layer is in the Activity's content.
     */
    public TextView getNullText () {
        RelativeLayout nullLayout = (RelativeLayout)((Activity) context).findViewById(R.id.load_null);
        return (TextView)nullLayout.findViewById(R.id.load_null_text);
    }

    public void showNetworkExceptionView(View view) {
        if (view != null) {
            netWorkExceptionLayout = (RelativeLayout) view.findViewById(R.id.network_exception);
        } else {
            netWorkExceptionLayout = (RelativeLayout) ((Activity) context).findViewById(R.id.network_exception);
        }
        netWorkExceptionLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Only layers that a show method has stored and that are currently visible are set to GONE.
     * Layers never shown stay null and are skipped, so calling this first or repeatedly changes
     * nothing extra.
     */
    public void closeLoadExceptionView() {
        if (loadFailLayout != null && loadFailLayout.getVisibility() == View.VISIBLE) {
            loadFailLayout.setVisibility(View.GONE);
        }
        if (loadNullLayout != null && loadNullLayout.getVisibility() == View.VISIBLE) {
            loadNullLayout.setVisibility(View.GONE);
        }
        if (netWorkExceptionLayout != null && netWorkExceptionLayout.getVisibility() == View.VISIBLE) {
            netWorkExceptionLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Each getter returns null until its matching show method has run.
     */
    public RelativeLayout getLoadFailLayout() {
        return loadFailLayout;
    }

    public RelativeLayout getLoadNullLayout() {
        return loadNullLayout;
    }

    public RelativeLayout getNetWorkExceptionLayout() {
        return netWorkExceptionLayout;
    }
}
