/*
 * Shows and hides the view with id progressLayout in the host activity's layout. The Context must
 * be an Activity, or showProgressBar throws ClassCastException. showProgressBar caches the view it
 * finds. closeProgressBar sets it to GONE and drops the cache, so calling close without a
 * successful show does nothing.
 */
package com.up360.teacher.android.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.up360.teacher.android.activity.R;

public class ProgressBarUtils {
    private Context context;
    private RelativeLayout progressRelativeLayout;

    public ProgressBarUtils(Context context) {
        this.context = context;
    }

    public void showProgressBar() {
        progressRelativeLayout = (RelativeLayout) ((Activity) context).findViewById(R.id.progressLayout);
        if (progressRelativeLayout !=null)
            progressRelativeLayout.setVisibility(View.VISIBLE);
    }
    public void closeProgressBar() {
        if (progressRelativeLayout !=null){
            progressRelativeLayout.setVisibility(View.GONE);
            progressRelativeLayout =  null;
        }
    }
}
