/*
 * Shows a web page whose address arrives in the launching intent's "url" extra, and keeps every
 * link the user follows inside the same WebView. onCreate reads the address into mUrl and looks up
 * sharing apps. loadViewLayout loads mUrl, and setListener installs a WebViewClient that rewrites
 * mUrl on each link it handles, so mUrl follows the last page requested.
 */
package com.up360.teacher.android.activity.ui.parentschool;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class HomeEducationArticleActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.article)
    private WebView mArticleWeb;

    @ViewInject(R.id.share)
    private ListView mShare;

    /**
     * Replaced in onCreate by the result of getShareApps.
     */
    private List<ResolveInfo> mShareableApps = new ArrayList<ResolveInfo>();
    private String mUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_education_article);
        ViewUtils.inject(this);

        // With no extras at all mUrl stays the empty string; with extras that lack "url",
        // getString yields null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // mUrl must be set before loadViewLayout runs, since that is where it is loaded.
            mUrl = bundle.getString("url");
        }

        mShareableApps = getShareApps(context);

        init();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void loadViewLayout() {
        setTitleText("发现文章");
        mArticleWeb.loadUrl(mUrl);
    }

    @Override
    protected void setListener() {
        mArticleWeb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url != null) {
                    mUrl = url;
                    view.loadUrl(mUrl);
                }
                return true;
            }
        });

        getTabRightView().setOnClickListener(HomeEducationArticleActivity.this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    public List<ResolveInfo> getShareApps(Context context) {
        List<ResolveInfo> mApps = new ArrayList<ResolveInfo>();
        Intent intent = new Intent(android.content.Intent.ACTION_SEND, null);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setType("audio/*");
        PackageManager pManager = context.getPackageManager();
        mApps = pManager.queryIntentActivities(intent, 0);
        return mApps;
    }
}
