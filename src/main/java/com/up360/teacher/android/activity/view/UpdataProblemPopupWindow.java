/*
 * Shows a full-screen popup offering a new app version, and on the download button fetches the APK
 * named in the UpdateVersion with xUtils HttpUtils while an UpdateDialog shows progress. The
 * constructor inflates the view, attaches listeners and sets the window size and content, in that
 * order. After the download finishes it calls Utils.installNewApk; a failure closes the dialog and
 * shows a toast.
 */
package com.up360.teacher.android.activity.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.bean.UpdateVersion;
import com.up360.teacher.android.utils.FileUtil;
import com.up360.teacher.android.utils.ToastUtil;
import com.up360.teacher.android.utils.Utils;

import java.io.File;

public class UpdataProblemPopupWindow extends PopupWindow implements View.OnClickListener {
    private Context context;

    private View popupView;

    private ImageView mClose;
    private Button mDownload;
    private UpdateVersion updateBean;
    private UpdateDialog updateDialog;


    public UpdataProblemPopupWindow(Context context, UpdateVersion updateVersion) {
        super(context);
        this.context = context;
        this.updateBean = updateVersion;
        loadView();
        setlistener();
        initView();
    }

    private void loadView() {
        popupView = View.inflate(context, R.layout.popup_updata_problem, null);
        mClose = (ImageView) popupView.findViewById(R.id.close);
        mDownload = (Button) popupView.findViewById(R.id.download);

    }

    private void setlistener() {
        mClose.setOnClickListener(this);
        mDownload.setOnClickListener(this);

    }

    private void initView() {
        // 设置弹出窗体不获取焦点
        this.setFocusable(false);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(new BitmapDrawable());
        // 设置弹出窗体的View
        this.setContentView(popupView);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                this.dismiss();
                break;
            case R.id.download:
                // With no version data the tap does nothing and the popup stays open.
                if (null!=updateBean){
                    showDownloadForceDialog(updateBean.getAppUrl());
                    // The popup is dismissed after the download starts, or at once when the URL is
                    // empty and no dialog is shown.
                    this.dismiss();
                }
                break;
        }
    }

    private void showDownloadForceDialog(String apkUrl){
        if (TextUtils.isEmpty(apkUrl)){
            return;
        }
        // The dialog must exist before the download starts, because every callback writes to it.
        updateDialog = new UpdateDialog(context);
        updateDialog.show();
        downLoadForce(apkUrl);
    }

    private void downLoadForce(String apkUrl)
    {
        // Saved under a fixed file name in the app folder, so each download writes to the same
        // path.
        String target = FileUtil.getSaveFilePath("app/","android_phone_teacher.apk");
        HttpUtils utils = new HttpUtils();
        utils.download(apkUrl, target, new RequestCallBack<File>() {
            @Override
            public void onStart() {
                updateDialog.setMessage("正在下载");
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                // Percent is computed in long arithmetic and then cast, e.g. 512000 of 1024000
                // bytes gives 51200000 / 1024000 = 50.
                updateDialog.setProgress((int)(current * 100 / total));
                updateDialog.setMessage("正在下载 " + (int)(current * 100 / total) + "%......");
            }

            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                updateDialog.setMessage("下载完成");
                // The dialog is left open after success while installNewApk takes over.
                Utils.installNewApk(context);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                System.out.println("error---------------->" + error.getMessage());
                // Closing the dialog on failure lets the user press download again for a fresh
                // attempt.
                updateDialog.dismiss();
                ToastUtil.show(context, "下载失败，请重试");
            }
        });
    }

}
