package com.up360.teacher.android.activity.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import androidx.fragment.app.Fragment;

/**
 * Base of the app's fragments. A fragment inflates its view in onCreateView, binds its views and
 * calls init(), which runs loadViewLayout(), initData() and setListener() in that order. context
 * is the host activity from onAttach on; answers of the requests come to handleMessage through
 * handler.
 */
public abstract class BaseFragment extends Fragment implements Handler.Callback {

    protected Activity context;
    protected Handler handler = new Handler(this);

    @Override
    public void onAttach(Context ctx) {
        // Set before super, which calls the onAttach(Activity) the fragments override.
        context = ctx instanceof Activity ? (Activity) ctx : getActivity();
        super.onAttach(ctx);
    }

    /** Runs loadViewLayout(), initData() and setListener(). */
    protected void init() {
        loadViewLayout();
        initData();
        setListener();
    }

    protected abstract void loadViewLayout();

    protected abstract void initData();

    protected abstract void setListener();
}
