package com.up360.teacher.android.activity.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

/**
 * Base of the cloud-disk transfer list fragments. onCreateView inflates getLayoutId(); once the
 * fragment has bound its views to it (after onCreateView returns), initView() runs. A fragment
 * with @Subscribe methods is on the EventBus from onCreate to onDestroy.
 */
public abstract class BaseNewFragment extends Fragment implements Handler.Callback {

    protected Activity context;
    private boolean onEventBus;

    public abstract int getLayoutId();

    public abstract void initView();

    protected abstract void initData();

    /** The transfer list's selection mode changed; each list fragment overrides this with its @Subscribe handler. */
    public void eventUpDownSelect(com.up360.teacher.android.bean.event.EventUpDownSelect event) {
    }

    @Override
    public void onAttach(Context ctx) {
        context = ctx instanceof Activity ? (Activity) ctx : getActivity();
        super.onAttach(ctx);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        for (Method method : getClass().getMethods()) {
            if (method.isAnnotationPresent(Subscribe.class)) {
                EventBus.getDefault().register(this);
                onEventBus = true;
                break;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    @Override
    public void onDestroy() {
        if (onEventBus) {
            EventBus.getDefault().unregister(this);
            onEventBus = false;
        }
        super.onDestroy();
    }
}
