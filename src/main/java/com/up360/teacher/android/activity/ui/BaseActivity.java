package com.up360.teacher.android.activity.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.BitmapUtils;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.view.CustomDialog;
import com.up360.teacher.android.activity.view.LoadExceptionView;
import com.up360.teacher.android.bean.UserInfoBean;
import com.up360.teacher.android.config.SystemConstants;
import com.up360.teacher.android.dbcache.DBHelper;
import com.up360.teacher.android.utils.ActivityIntentUtils;
import com.up360.teacher.android.utils.SharedPreferencesUtils;
import com.up360.teacher.android.utils.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Base of the app's screens. A screen sets its layout in onCreate, binds its views and calls
 * init(), which runs loadViewLayout(), initData() and setListener() in that order. Answers of the
 * requests come to handleMessage through handler.
 *
 * The title bar is the one in the screen's layout (ids title_bar_back_btn, title_bar_text,
 * title_bar_right_btn, title_bar_right_view, title_bar_right_view_left); its back button calls
 * backBtnOnclick, which closes the screen. A screen with @Subscribe methods is on the EventBus
 * from onCreate to onDestroy, and every screen closes on the exit broadcast (logout).
 */
public abstract class BaseActivity extends FragmentActivity implements Handler.Callback {

    public static final String ACTION_EXIT = "com.up360.teacher.android.broadcast.exitfinishactivity";

    protected Activity context;
    public LayoutInflater inflater;
    protected Handler handler = new Handler(this);
    public ActivityIntentUtils activityIntentUtils;
    public SharedPreferencesUtils mSPU;
    public SharedPreferencesUtils sharedPreferencesUtils;
    public BitmapUtils bitmapUtils;
    protected DBHelper dbHelper;
    protected LoadExceptionView loadExceptionView;
    protected InputMethodManager inputMethodManager;
    /** Screen size in pixels and density, read in onCreate. */
    public int widthScreen;
    public int heightScreen;
    public float density;
    /** The signed-in user's id as stored at login ("" when nobody is signed in). */
    public String userId;

    /** Title bar: back text on the left, title, text button and two images on the right. */
    protected TextView tabTitleLeftTextView;
    protected TextView mTitleTextView;
    protected TextView tabRightButton;
    protected ImageView tabRightView;
    protected ImageView tabRightLeftView;

    private boolean onEventBus;
    private BroadcastReceiver exitReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        inflater = LayoutInflater.from(this);
        activityIntentUtils = new ActivityIntentUtils(this);
        mSPU = new SharedPreferencesUtils(this);
        sharedPreferencesUtils = mSPU;
        bitmapUtils = new BitmapUtils(this);
        dbHelper = DBHelper.getInstance(this);
        loadExceptionView = new LoadExceptionView(this);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        widthScreen = dm.widthPixels;
        heightScreen = dm.heightPixels;
        density = dm.density;
        userId = mSPU.getStringValues("userId");
        Utils.registeBroadcast(this, exitReceiver, ACTION_EXIT);
        if (hasSubscriber(getClass())) {
            EventBus.getDefault().register(this);
            onEventBus = true;
        }
    }

    @Override
    protected void onDestroy() {
        if (onEventBus) {
            EventBus.getDefault().unregister(this);
            onEventBus = false;
        }
        unregisterReceiver(exitReceiver);
        super.onDestroy();
    }

    private static boolean hasSubscriber(Class<?> cls) {
        for (Method method : cls.getMethods()) {
            if (method.isAnnotationPresent(Subscribe.class)) {
                return true;
            }
        }
        return false;
    }

    /** The cloud-disk transfer list's selection mode changed; its screen overrides this with its @Subscribe handler. */
    public void eventUpDownSelect(com.up360.teacher.android.bean.event.EventUpDownSelect event) {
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

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        bindTitleBar();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        bindTitleBar();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        bindTitleBar();
    }

    /** A screen whose layout uses one of these ids for another kind of view keeps that view to itself. */
    private void bindTitleBar() {
        tabTitleLeftTextView = find(R.id.title_bar_back_btn, TextView.class);
        mTitleTextView = find(R.id.title_bar_text, TextView.class);
        tabRightButton = find(R.id.title_bar_right_btn, TextView.class);
        tabRightView = find(R.id.title_bar_right_view, ImageView.class);
        tabRightLeftView = find(R.id.title_bar_right_view_left, ImageView.class);
        if (tabTitleLeftTextView != null) {
            tabTitleLeftTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    backBtnOnclick(v);
                }
            });
        }
    }

    private <V extends View> V find(int id, Class<V> type) {
        View view = findViewById(id);
        return type.isInstance(view) ? type.cast(view) : null;
    }

    /** The title bar's back button: closes the screen. */
    public void backBtnOnclick(View view) {
        finish();
    }

    public void setTitleText(String title) {
        mTitleTextView.setText(title);
    }

    public void setTitleText(int resId) {
        setTitleText(getString(resId));
    }

    /** Text of the back button (e.g. "取消"). */
    public void setTitleLeftText(String text) {
        tabTitleLeftTextView.setText(text);
    }

    public void setTitleLeftText(int resId) {
        setTitleLeftText(getString(resId));
    }

    /** Shows the text button on the right of the title bar. */
    public void showRightBtn(String text) {
        tabRightButton.setVisibility(View.VISIBLE);
        tabRightButton.setText(text);
    }

    public void showRightBtn(int resId) {
        showRightBtn(getString(resId));
    }

    /** The back button on the left of the title bar. */
    public TextView getTabTitleTextView() {
        return tabTitleLeftTextView;
    }

    public TextView getTitleLeft() {
        return tabTitleLeftTextView;
    }

    public TextView getTabRightButton() {
        return tabRightButton;
    }

    public ImageView getTabRightView() {
        return tabRightView;
    }

    public ImageView getTabRightLeftView() {
        return tabRightLeftView;
    }

    /** Asks before leaving a screen whose input would be lost. */
    public void showBackDialog() {
        showBackDialog("提示", "确定要放弃当前操作并离开吗？");
    }

    public void showBackDialog(String title, String message) {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        builder.create().show();
    }

    /** Ids of the age groups the parents' school articles can be subscribed to. */
    public List<String> getSubList() {
        return new ArrayList<String>(Arrays.asList("1", "2", "3", "4", "5"));
    }

    /**
     * The age groups this user subscribed to, as saved by PSubscriptionActivity ("ages" + user id;
     * "setNull" is none); all of them before the user chose.
     */
    public List<String> getMySubIds() {
        String saved = mSPU.getStringValues("ages" + SystemConstants.USER_ID);
        if ("".equals(saved)) {
            return getSubList();
        }
        if ("setNull".equals(saved)) {
            return new ArrayList<String>();
        }
        return new ArrayList<String>(JSON.parseArray(saved, String.class));
    }

    /** The signed-in user's name and avatar as kept at login (SharedPreferencesUtils.cachePersonInfo). */
    public UserInfoBean getCacheInfo() {
        UserInfoBean user = new UserInfoBean();
        user.setRealName(mSPU.getStringValues("realName"));
        user.setAvatar(mSPU.getStringValues("avatar"));
        return user;
    }

    /** Text of the SMS inviting someone who has no account yet. */
    public String getSmsBody(String type) {
        return mSPU.getStringValues("realName") + "老师邀请您使用手机客户端，方便家校沟通。";
    }
}
