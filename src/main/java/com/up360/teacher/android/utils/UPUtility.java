package com.up360.teacher.android.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.core.content.FileProvider;

import com.up360.teacher.android.activity.login.Login;
import com.up360.teacher.android.activity.ui.h5.fullscreen.WebViewActivity;
import com.up360.teacher.android.activity.ui.h5.fullscreen.WebViewSmartClassActivity;
import com.up360.teacher.android.activity.view.PromptDialog;
import com.up360.teacher.android.application.MyApplication;
import com.up360.teacher.android.bean.UserInfoBean;
import com.up360.teacher.android.config.SystemConstants;
import com.up360.teacher.android.network.RequestMode;
import com.up360.teacher.android.network.ResponseMode;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 通用工具：模块跳转、升级判断、退出登录、分享、列表高度、本地目录等
 */
public class UPUtility {

    private static final String FILE_PROVIDER = "com.up360.teacher.android.activity.fileprovider";

    /** Module code of the smart class card (the H5 page of WebViewSmartClassActivity). */
    private static final String MODULE_SMART_CLASS_CARD = "smart_class_card";

    /** Told when a module is one this version cannot open. */
    public interface Callback {
        void needUpgrade();
    }

    public static void loge(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /**
     * Whether the module behind key (hw_sync, hw_off, ...) needs a newer app: the update check
     * (MainActivity, R.id.getUpdateVersion) stores the keys the newest version brings as the
     * comma-separated "shared_update_version_anchors". The caller then shows the upgrade popup.
     */
    public static boolean isNeedUpgrade(String key, Context context) {
        String anchors = new SharedPreferencesUtils(context).getStringValues("shared_update_version_anchors");
        if (TextUtils.isEmpty(anchors) || TextUtils.isEmpty(key)) {
            return false;
        }
        for (String anchor : anchors.split(",")) {
            if (key.equals(anchor.trim())) {
                return true;
            }
        }
        return false;
    }

    public static void openModule(Context context, String moduleCode, String url) {
        openModule(context, moduleCode, url, null);
    }

    /**
     * Opens what an ad, popup, notice or H5 page points at: without a module code the url in the
     * in-app browser; "smart_class_card" the smart class page at url. Any other module is one this
     * version does not have: the callback is told (it shows the upgrade popup), or without one a
     * toast says so.
     */
    public static void openModule(Context context, String moduleCode, String url, Callback callback) {
        if (TextUtils.isEmpty(moduleCode)) {
            if (!TextUtils.isEmpty(url)) {
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("url", url);
                startActivity(context, intent);
            }
            return;
        }
        if (MODULE_SMART_CLASS_CARD.equals(moduleCode)) {
            Intent intent = new Intent(context, WebViewSmartClassActivity.class);
            intent.putExtra("url", url);
            startActivity(context, intent);
            return;
        }
        if (callback != null) {
            callback.needUpgrade();
        } else {
            ToastUtil.show(context, "请升级到最新版本后使用");
        }
    }

    private static void startActivity(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Logs out: tells the server (/um/001/01/2, while the user id is still stored), ends the session
     * on this phone, closes every open screen (the exit broadcast) and opens Login.
     */
    public static void exitLogin(Activity activity, Context context) {
        new RequestMode(context, new ResponseMode() {
        }).requestExit();
        MyApplication.getInstance().logout();
        Utils.sendBoradcast(context, "com.up360.teacher.android.broadcast.exitfinishactivity");
        new ActivityIntentUtils(activity).turnToNextActivity(Login.class);
    }

    /**
     * Hands a link that leads off the app's own sites to another app (the browser) and returns true,
     * so a WebView with the native bridge loads only the app's pages. Own are http(s) links on the
     * host of pageUrl (the page the link is on), of SERVER_ADDR or WEBSITE, or on the static H5 domain.
     */
    public static boolean openForeignLink(Context context, String url, String pageUrl) {
        Uri uri = Uri.parse(url);
        if (uri.getHost() != null && ("http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme()))) {
            for (String own : new String[]{pageUrl, SystemConstants.SERVER_ADDR, SystemConstants.WEBSITE,
                    "https://static." + SystemConstants.getInstance().getEndHosts()}) {
                if (own != null && uri.getHost().equalsIgnoreCase(Uri.parse(own).getHost())) {
                    return false;
                }
            }
        }
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
        return true;
    }

    /** Hands the local image files to the system share sheet. */
    public static void Share(Context context, ArrayList<String> imagePaths) {
        if (imagePaths == null || imagePaths.size() == 0) {
            return;
        }
        ArrayList<Uri> uris = new ArrayList<Uri>();
        for (String path : imagePaths) {
            uris.add(FileProvider.getUriForFile(context, FILE_PROVIDER, new File(path)));
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("image/*");
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(context, Intent.createChooser(intent, "分享"));
    }

    /** Tells the user recording needs the microphone permission, with a way to the app settings. */
    public static void showRecordPermissionDialog(final Context context) {
        showSettingsDialog(context, "录音权限未开启", "请在手机设置中允许使用麦克风后再录音",
                new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", context.getPackageName(), null)));
    }

    /** Asks the user to allow notifications, with a way to this app's notification settings. */
    public static void showPushMsgPermissionDialog(final Context context) {
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", context.getPackageName(), null));
        }
        showSettingsDialog(context, "开启消息通知", "打开通知，及时收到作业和通知消息", intent);
    }

    private static void showSettingsDialog(final Context context, String title, String message, final Intent settings) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        PromptDialog.Builder builder = new PromptDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }, 2);
        builder.setNegativeButton("去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                startActivity(context, settings);
            }
        }, 1);
        builder.create().show();
    }

    /** Makes the list as tall as all its rows, for a list inside a scroll view. */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(0, 0);
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
        listView.setLayoutParams(params);
    }

    /** Makes the grid as tall as all its rows of numColumns items, for a grid inside a scroll view. */
    public static void setGridViewHeightBasedOnChildren(GridView gridView, int numColumns) {
        ListAdapter adapter = gridView.getAdapter();
        if (adapter == null || numColumns <= 0) {
            return;
        }
        int rows = (adapter.getCount() + numColumns - 1) / numColumns;
        int totalHeight = 0;
        for (int row = 0; row < rows; row++) {
            View item = adapter.getView(row * numColumns, null, gridView);
            item.measure(0, 0);
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.height = totalHeight + gridView.getVerticalSpacing() * Math.max(rows - 1, 0);
        gridView.setLayoutParams(params);
    }

    /** Makes the grid as wide as one row of its columns with spacing between them. */
    public static void setGridViewWidthBasedOnChildren(GridView gridView, int spacing) {
        ListAdapter adapter = gridView.getAdapter();
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        int columns = Math.min(adapter.getCount(), Math.max(gridView.getNumColumns(), 1));
        View item = adapter.getView(0, null, gridView);
        item.measure(0, 0);
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.width = item.getMeasuredWidth() * columns + spacing * (columns - 1);
        gridView.setLayoutParams(params);
        gridView.setHorizontalSpacing(spacing);
    }

    /** The app's private files folder, ending with "/". */
    public static String getDataFileDir(Context context) {
        return context.getFilesDir().getAbsolutePath() + File.separator;
    }

    /** Where a downloaded audio file named fileName is kept. */
    public static String getFullName(Context context, String fileName) {
        return getDataFileDir(context) + fileName;
    }

    /** Folder of the cached recordings (no trailing "/"), made when missing. */
    public static String getDiskCacheReord(Context context) {
        File dir = new File(context.getCacheDir(), "record");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /** Sorts the children by class name, so each class's children stand together. */
    public static void sortChildrenByClassName(ArrayList<UserInfoBean> children) {
        Collections.sort(children, new Comparator<UserInfoBean>() {
            @Override
            public int compare(UserInfoBean a, UserInfoBean b) {
                String ca = a.getClassName() == null ? "" : a.getClassName();
                String cb = b.getClassName() == null ? "" : b.getClassName();
                return ca.compareTo(cb);
            }
        });
    }

    /**
     * Opens the camera for a photo saved under the app folder's camera/; the result comes back to
     * the activity under requestCode. Returns the path the photo is written to.
     */
    public static String takePhoto(Activity activity, int requestCode) {
        File dir = new File(SystemConstants.APP_SDCARD_PATH + "camera/");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, FILE_PROVIDER, file));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
        return file.getAbsolutePath();
    }

    public static boolean hasBackFacingCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                return true;
            }
        }
        return false;
    }

    /** Whether WeChat is installed (its pay links can be handed over). */
    public static boolean isWXAppInstalledAndSupported(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Whether an app (Alipay) takes alipays:// links. */
    public static boolean checkAliPayInstalled(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startApp"));
        return intent.resolveActivity(context.getPackageManager()) != null;
    }
}
