/*
 * Serves as a base for request classes by building a Handler that uses this object as its
 * callback, plus a SharedPreferencesUtils from the given Context.
 */
package com.up360.teacher.android.network;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.up360.teacher.android.utils.SharedPreferencesUtils;

public class BaseRequestMode implements Handler.Callback {

	public Handler handler = new Handler(this);
	public SharedPreferencesUtils mSPU;

	public BaseRequestMode(Context context) {
		mSPU = new SharedPreferencesUtils(context);
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

}
