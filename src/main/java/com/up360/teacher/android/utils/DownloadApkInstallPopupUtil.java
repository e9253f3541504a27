/*
 * Shows a full-screen update dialog built from an UpdateVersion, which comes either from the
 * caller or from JSON saved in shared preferences. Setup runs loadView, then setlistener, then
 * initView, because the last two use the views that loadView finds. initView picks the forced or
 * optional panel, fills in the version and notes, and takes the store fields from the normal or
 * special device entry. setHint then shows either a store-search hint or the download buttons. An
 * update button either downloads the APK with progress in an UpdateDialog and installs it, or
 * opens a market page.
 */
package com.up360.teacher.android.utils;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.view.RoundAngleTextView;
import com.up360.teacher.android.activity.view.UpdataProblemPopupWindow;
import com.up360.teacher.android.activity.view.UpdateDialog;
import com.up360.teacher.android.bean.UpdateVersion;

import java.io.File;

public class DownloadApkInstallPopupUtil extends Dialog implements View.OnClickListener {

    private UpdateVersion updateBean;
    private View popupView;
    /**
     * The three store fields are set in initView from the chosen device entry; onCreateDialog
     * falls back to the URL and the package.
     */
    private String appStoreDownloadUrl;
    private String appStorePkg;
    private String appStoreWindow;
    /**
     * Set in initView before setLinearText, which reads it to pick the panel whose text view gets
     * the notes.
     */
    private boolean isCompel;
    /**
     * Stays null until a direct download starts, so dismiss checks it before closing it.
     */
    private UpdateDialog updateDialog;
    private Context context;
    private RelativeLayout update_view_selectable;
    private TextView select_version, select_text;
    private RoundAngleTextView update_btn_select;
    private LinearLayout select_to_shop;
    private TextView select_to_shop_text;
    // view_compel
    private RelativeLayout update_view_compel;
    private TextView compel_version, compel_text, update_fail_text, update_problem;
    private RoundAngleTextView update_btn_compel;
    private LinearLayout compel_to_shop, compel_to_download, update_btn_select_layout;
    private ImageView select_close;
    private TextView compel_to_shop_text;

    public DownloadApkInstallPopupUtil(Context context, UpdateVersion bean) {
        super(context);
        this.context = context;
        this.updateBean = bean;
        loadView();
        setlistener();
        initView();
    }

    /**
     * Reads the update info saved as JSON under "shared_update_version_info". If that value is
     * empty or parses to null, a toast asks the user to restart the app, and no views are inflated
     * or wired.
     */
    public DownloadApkInstallPopupUtil(Context context, View parent) {
        super(context);
        this.context = context;
        // 获取应用数据
        String text = new SharedPreferencesUtils(context).getStringValues("shared_update_version_info");
        if (!TextUtils.isEmpty(text)) {
            UpdateVersion bean = JSON.parseObject(text, new TypeReference<UpdateVersion>() {
            });
            if (bean != null) {
                this.updateBean = bean;
                loadView();
                setlistener();
                initView();
            } else {
                ToastUtil.show(context, "更新参数错误，请检查是否清理了缓存，如清理，请重启App");
            }
        } else {
            ToastUtil.show(context, "更新参数错误，请检查是否清理了缓存，如清理，请重启App");
        }
    }

    private void setlistener() {
        select_close.setOnClickListener(this);
        update_btn_select.setOnClickListener(this);
        update_fail_text.setOnClickListener(this);
        update_btn_compel.setOnClickListener(this);
        update_problem.setOnClickListener(this);
    }

    /**
     * requestWindowFeature has to run before setContentView. The window is then stretched to match
     * its parent, with zero decor padding and a transparent background, so the layout's own panels
     * fill the screen.
     */
    private void initView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(popupView);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Only the string "1" selects the forced panel; any other value, such as "0", shows the
        // optional panel.
        if (updateBean.getIsForcedUpdate().equals("1")) {//1 强制 0非强制
            isCompel = true;
            openCompelUpdate(true);
            compel_version.setText("V" + updateBean.getVersion());
        } else {
            isCompel = false;
            select_version.setText("V" + updateBean.getVersion());
            openCompelUpdate(false);
        }
        // Runs after isCompel is set, so the notes land in the visible panel.
        setLinearText(updateBean.getContent());
        // Normal devices always get the download buttons. A special device gets the store-name
        // hint when any of its store URL, package or window is empty; for example, an empty window
        // hides the buttons even if the URL and package are present.
        if ("0".equals(updateBean.getIsSpecialDevice())) {
            appStoreDownloadUrl = updateBean.getNormalDevice().getAppStoreDownloadUrl();
            appStorePkg = updateBean.getNormalDevice().getAppStorePkg();
            appStoreWindow = updateBean.getNormalDevice().getAppStoreWindow();
            setHint(null);
        } else {
            appStoreDownloadUrl = updateBean.getSpecialDevice().getAppStoreDownloadUrl();
            appStorePkg = updateBean.getSpecialDevice().getAppStorePkg();
            appStoreWindow = updateBean.getSpecialDevice().getAppStoreWindow();
            if (!TextUtils.isEmpty(appStoreDownloadUrl) && !TextUtils.isEmpty(appStorePkg) && !TextUtils.isEmpty(appStoreWindow)) {
                setHint(null);
            } else {
                setHint(updateBean.getSpecialDevice().getAppStoreName());
            }
        }
    }

    private void loadView() {
        popupView = View.inflate(context, R.layout.popup_update_view, null);
        // view_selectable
        update_view_selectable = (RelativeLayout) popupView.findViewById(R.id.update_view_selectable);
        select_version = (TextView) popupView.findViewById(R.id.select_version);
        select_text = (TextView) popupView.findViewById(R.id.select_text);
        update_btn_select = (RoundAngleTextView) popupView.findViewById(R.id.update_btn_select);
        select_to_shop = (LinearLayout) popupView.findViewById(R.id.select_to_shop);
        select_close = (ImageView) popupView.findViewById(R.id.select_close);
        select_to_shop_text = (TextView) popupView.findViewById(R.id.select_to_shop_text);
        update_fail_text = (TextView) popupView.findViewById(R.id.update_fail_text);
        update_btn_select_layout = (LinearLayout) popupView.findViewById(R.id.update_btn_select_layout);
        // view_compel
        update_view_compel = (RelativeLayout) popupView.findViewById(R.id.update_view_compel);
        compel_version = (TextView) popupView.findViewById(R.id.compel_version);
        compel_text = (TextView) popupView.findViewById(R.id.compel_text);
        update_btn_compel = (RoundAngleTextView) popupView.findViewById(R.id.update_btn_compel);
        compel_to_shop = (LinearLayout) popupView.findViewById(R.id.compel_to_shop);
        compel_to_shop_text = (TextView) popupView.findViewById(R.id.compel_to_shop_text);
        update_problem = (TextView) popupView.findViewById(R.id.update_problem);
        compel_to_download = (LinearLayout) popupView.findViewById(R.id.compel_to_download);
    }

    private void openCompelUpdate(boolean isCompel) {
        if (isCompel) {
            update_view_selectable.setVisibility(View.GONE);
            update_view_compel.setVisibility(View.VISIBLE);
        } else {
            update_view_selectable.setVisibility(View.VISIBLE);
            update_view_compel.setVisibility(View.GONE);
        }
    }

    private void setLinearText(String str) {
        if (isCompel) {
            compel_text.setText(str);
        } else {
            select_text.setText(str);
        }
    }

    /**
     * Writes the same hint into both panels. A non-empty store name shows the hint rows and hides
     * the download areas, while null or empty does the reverse. In that case the text holds the
     * literal "null" but stays hidden.
     */
    private void setHint(String str) {
        select_to_shop_text.setText("请到" + str + "搜索“向上网”，下载更新");
        compel_to_shop_text.setText("请到" + str + "搜索“向上网”，下载更新");
        if (!TextUtils.isEmpty(str)) {
            select_to_shop.setVisibility(View.VISIBLE);
            compel_to_shop.setVisibility(View.VISIBLE);
            compel_to_download.setVisibility(View.GONE);
            update_btn_select_layout.setVisibility(View.GONE);
        } else {
            select_to_shop.setVisibility(View.GONE);
            compel_to_shop.setVisibility(View.GONE);
            compel_to_download.setVisibility(View.VISIBLE);
            update_btn_select_layout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Here only select_close dismisses the dialog, and onKeyDown swallows Back.
        switch (v.getId()) {
            case R.id.select_close://关闭
                dismiss();
                break;
            case R.id.update_btn_select://不强制升级 更新
            case R.id.update_btn_compel://强制升级
                // Checked before any download or store launch; when storage is not mounted, only a
                // toast is shown.
                if (!Environment.getExternalStorageState().equals("mounted")) {
                    ToastUtil.show(context, R.string.no_sdcard);
                    return;
                }
                // The download type in the normal device entry decides the path even on special
                // devices. "1" downloads getAppUrl directly, and any other value opens a store
                // page.
                if (updateBean.getNormalDevice().getDownloadType().equals("1")) {
                    showDownloadForceDialog(updateBean.getAppUrl());
                } else {
                    onCreateDialog();
                }
                break;
            case R.id.update_fail_text://更新失败
                // Both problem links open the same window, centred over popupView.
                new UpdataProblemPopupWindow(context, updateBean).showAtLocation(popupView, Gravity.CENTER, 0, 0);
                break;
            case R.id.update_problem://更新遇到问题
                new UpdataProblemPopupWindow(context, updateBean).showAtLocation(popupView, Gravity.CENTER, 0, 0);
                break;
        }
    }

    /**
     * First tries a market details page for this app's package with any handler. If no activity
     * handles it, it opens appStoreDownloadUrl instead, and if that also has no handler, only
     * stack traces are printed. On a SecurityException it retries the market URI restricted to
     * appStorePkg, in a new task.
     */
    public void onCreateDialog() {
        try {
            Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Intent intentPrs = new Intent(Intent.ACTION_VIEW);
            intentPrs.setData(Uri.parse(appStoreDownloadUrl));
            try {
                context.startActivity(intentPrs);
            } catch (ActivityNotFoundException ex) {
                ex.printStackTrace();
            }
            e.printStackTrace();
        } catch (SecurityException e) {
            Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
            Intent intentPrs = new Intent(Intent.ACTION_VIEW, uri);
            intentPrs.setPackage(appStorePkg);
            intentPrs.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intentPrs);
        }
    }

    /**
     * The progress dialog is created before the download starts, so every callback has an
     * updateDialog to update.
     */
    private void showDownloadForceDialog(String url) {
        updateDialog = new UpdateDialog(context);
        updateDialog.show();
        download(url);
    }

    private void download(String url) {
        // Every download targets the same fixed file name under "app/".
        String desFilePath = FileUtil.getSaveFilePath("app/", "android_phone_teacher.apk");
        HttpUtils downloader = new HttpUtils();
        downloader.download(url, desFilePath, new RequestCallBack<File>() {
            @Override
            public void onStart() {
                updateDialog.setMessage("正在下载");
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                // The percentage is computed in long before the int cast. For example, 3,000,000
                // of 12,000,000 bytes gives 300,000,000 / 12,000,000 = 25, and the multiplication
                // by 100 cannot overflow int for large files.
                updateDialog.setProgress((int) (current * 100 / total));
                updateDialog.setMessage("正在下载 " + (int) (current * 100 / total) + "%......");
            }

            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                updateDialog.setMessage("下载完成");
                // The progress dialog stays open showing completion while installation is started.
                Utils.installNewApk(context);
            }

            @Override
            public void onFailure(HttpException error, String arg1) {
                System.out.println("error---------------->" + error.getMessage());
                // Only the progress dialog closes, so the update panel stays up and the user can
                // tap update again after the toast.
                updateDialog.dismiss();
                ToastUtil.show(context, "下载失败，请重试");
            }
        });
    }

    @Override
    public void dismiss() {
        if (updateDialog != null) {
            updateDialog.dismiss();
        }
        super.dismiss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
