/*
 * Gives subclassing presenters helpers built from their Context: a single SharedPreferencesUtils
 * instance exposed under both mSPU and sharedPreferencesUtils, plus an ActivityIntentUtils.
 */
package com.up360.teacher.android.presenter;

import android.content.Context;

import com.up360.teacher.android.utils.ActivityIntentUtils;
import com.up360.teacher.android.utils.SharedPreferencesUtils;

public class BasePresenter {

    public SharedPreferencesUtils sharedPreferencesUtils;
    public ActivityIntentUtils activityIntentUtils;
    public SharedPreferencesUtils mSPU;

    public BasePresenter(Context context) {
        this.mSPU = this.sharedPreferencesUtils = new SharedPreferencesUtils(context);
        this.activityIntentUtils = new ActivityIntentUtils(context);
    }

}
