/*
 * Static helpers over Android services and intents: dialer and SMS screens, network checks,
 * package and manifest lookups, app-internal broadcasts, a device id, unread-badge sizing, image
 * sizing and installing a downloaded APK. The methods are independent and keep nothing between
 * calls. Helpers that start screens add FLAG_ACTIVITY_NEW_TASK when the context may not be an
 * Activity. sendBoradcast and registeBroadcast work as a pair, both confined to this app's
 * package.
 */
package com.up360.teacher.android.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.up360.teacher.android.bean.AppInfoBean;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * 通用工具：网络状态、拨号/短信、广播、应用信息、未读数角标等
 */
public class Utils {

    /** 拍照文件名用的时间格式 */
    public static final SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA);

    /** 下载的新版本安装包 */
    private static final String APK_DIR = "app/";
    /**
     * Together with APK_DIR, names the file that installNewApk looks for, so the update download
     * must write to the same directory and name.
     */
    private static final String APK_NAME = "android_phone_teacher.apk";
    /**
     * Must equal the authority of the FileProvider declared in the manifest, or getUriForFile in
     * installNewApk throws.
     */
    private static final String FILE_PROVIDER_AUTHORITY = "com.up360.teacher.android.activity.fileprovider";

    /** 选择系统相册图片的请求码，调用方在 onActivityResult 里按 1 处理 */
    private static final int REQUEST_SYSTEM_PHOTO = 1;

    /**
     * 打开拨号界面，号码已填好
     */
    public static void callPhone(Context context, String phone) {
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        // ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
        // needed and the user still places the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        // Starting an activity from a non-Activity context, such as the application, needs a new
        // task, or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 打开短信界面，收件人和内容已填好
     */
    public static void sendSMS(Context context, String phone, String body) {
        // A null phone yields "smsto:", which opens the composer with no recipient.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + (phone == null ? "" : phone)));
        intent.putExtra("sms_body", body);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 当前是否有可用的网络连接
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        // getActiveNetworkInfo is null when there is no default network, so both null and
        // not-connected give false.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 当前是否连着 WiFi
     */
    public static boolean isWiFiActive(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A connected mobile or other network type still gives false; only a connected active
        // network of type TYPE_WIFI passes.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 姓名的拼音首字母（大写），用作通讯录分组；非字母开头为 "#"
     */
    public static String getFirstLetter(String name) {
        return StringUtils.getFirstLetter(name, "", false);
    }

    /**
     * 单个 char 是否属于表情（代理对的一半，或杂项符号、装饰符号区）
     */
    public static boolean isEmojiCharacter(char c) {
        // Surrogate halves cover every character above U+FFFF, so any such character counts. The
        // ranges add symbols from the basic plane. U+FE0F and U+200D are the variation selector
        // and zero-width joiner used inside emoji sequences.
        return Character.isSurrogate(c)
                || (c >= 0x2600 && c <= 0x27BF)
                || (c >= 0x2B00 && c <= 0x2BFF)
                || c == 0xFE0F || c == 0x200D;
    }

    /**
     * 文字中是否含有表情
     */
    public static boolean hasEmojiCharacter(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        // Checks one char at a time, so an emoji stored as a surrogate pair is caught at its first
        // half.
        for (int i = 0; i < text.length(); i++) {
            if (isEmojiCharacter(text.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * 应用的版本信息
     */
    public static AppInfoBean getAppInfo(Context context) {
        AppInfoBean bean = new AppInfoBean();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            bean.setVersionName(info.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Keeps versionName non-null when the package lookup fails.
            bean.setVersionName("");
        }
        return bean;
    }

    /**
     * 设备标识：能取到 IMEI 时用 IMEI，否则用 ANDROID_ID
     */
    @SuppressWarnings({"deprecation", "MissingPermission"})
    public static String getIMEI(Context context) {
        String id = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                // getDeviceId needs READ_PHONE_STATE and is refused to ordinary apps on Android 10
                // and later, so it can throw or return null.
                id = tm.getDeviceId();
            }
        } catch (Exception e) {
            // 无权限或系统不再提供 IMEI
        }
        // The result is an IMEI on some devices and an ANDROID_ID on others, and the caller cannot
        // tell which. An empty string means neither source gave a value.
        if (TextUtils.isEmpty(id)) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return id == null ? "" : id;
    }

    /**
     * 读取 AndroidManifest 里 application 的 meta-data
     */
    public static String getMetaValue(Context context, String metaKey) {
        if (context == null || metaKey == null) {
            return null;
        }
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (ai.metaData != null) {
                Object value = ai.metaData.get(metaKey);
                // String.valueOf turns non-string values into text: an integer meta-data value of
                // 5 comes back as "5".
                return value == null ? null : String.valueOf(value);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 发送应用内广播
     */
    public static void sendBoradcast(Context context, String action) {
        Intent intent = new Intent(action);
        // setPackage limits delivery to receivers in this app, so other apps never see these
        // actions.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    /**
     * 注册应用内广播
     */
    public static void registeBroadcast(Context context, BroadcastReceiver receiver, String action) {
        IntentFilter filter = new IntentFilter(action);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From API 33 on, the receiver is registered as not exported, so only this app's
            // broadcasts (as sendBoradcast sends them) reach it. The caller must unregister it
            // later.
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    /**
     * 未读数角标：0 隐藏；1~9 为圆点；两位数加宽；超过99显示 "99+"
     *
     * @param density 屏幕密度，未设置（0）时按1计
     */
    public static void showMsgNum(TextView textView, int num, float density) {
        if (textView == null) {
            return;
        }
        if (num <= 0) {
            textView.setVisibility(View.GONE);
            return;
        }
        // Guards against an unset density so that the badge never gets a 0px height.
        if (density <= 0) {
            density = 1;
        }
        textView.setVisibility(View.VISIBLE);
        textView.setText(num > 99 ? "99+" : String.valueOf(num));
        ViewGroup.LayoutParams params = textView.getLayoutParams();
        if (params != null) {
            // At density 2, num 5 gives a 36px circle (width equals height, no padding). Num 42
            // gets WRAP_CONTENT width and 10px side padding. Num 150 shows "99+" the same way.
            int height = (int) (18 * density);
            params.height = height;
            params.width = num < 10 ? height : ViewGroup.LayoutParams.WRAP_CONTENT;
            textView.setLayoutParams(params);
        }
        int padding = num < 10 ? 0 : (int) (5 * density);
        textView.setPadding(padding, 0, padding, 0);
    }

    /**
     * 两个 "yyyyMMdd" 日期相差的天数（endDate - startDate）；无法解析时为0
     */
    public static long getTimeDifference(String startDate, String endDate) {
        long start = TimeUtils.getLongDate(startDate, TimeUtils.yMd);
        long end = TimeUtils.getLongDate(endDate, TimeUtils.yMd);
        // A 0 from getLongDate is taken as a parse failure.
        if (start == 0 || end == 0) {
            return 0;
        }
        // Dividing by a day in ms as a double and rounding absorbs a daylight-saving hour: 47
        // hours apart is 1.96 days, which rounds to 2. An end before the start gives a negative
        // count.
        return Math.round((end - start) / (24 * 60 * 60 * 1000.0));
    }

    /**
     * 状态栏高度（px）
     */
    public static int getStatusBarHeight(Context context) {
        // Reads the platform's own status_bar_height dimen by name, and gives 0 when the system
        // has none.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    /**
     * 只读取图片资源的尺寸（outWidth/outHeight），不解码图片
     */
    public static BitmapFactory.Options getBitmapOptions(Context context, int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, the decode returns no bitmap and only fills outWidth,
        // outHeight and outMimeType, so no pixel memory is allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), resId, options);
        return options;
    }

    /**
     * 提示图宽度取屏幕宽度的一半，高度按图片原比例（没有图片时为正方形）
     */
    public static void setImagePrams(ImageView imageView, int widthScreen, int heightScreen) {
        int width = widthScreen / 2;
        int height = width;
        Drawable drawable = imageView.getDrawable();
        if (drawable != null && drawable.getIntrinsicWidth() > 0) {
            // Multiplying before dividing keeps integer precision. A 1080 screen width gives width
            // 540, and a 400x300 drawable then gives 540*300/400 = 405.
            height = width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
        }
        // Caps the height at half the screen height without narrowing the width, so a tall image
        // loses its ratio rather than overflowing.
        if (height > heightScreen / 2) {
            height = heightScreen / 2;
        }
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, height);
        } else {
            params.width = width;
            params.height = height;
        }
        imageView.setLayoutParams(params);
    }

    /**
     * cls 是否为当前最上层的界面
     */
    @SuppressWarnings("deprecation")
    public static boolean isActivityTop(Class<?> cls, Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        // Since API 21, getRunningTasks returns only the caller's own tasks, so this compares only
        // against this app's top activity.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null) {
            return false;
        }
        return cls.getName().equals(tasks.get(0).topActivity.getClassName());
    }

    /**
     * 打开系统相册选图，结果以请求码 1 返回给调用的 Activity
     */
    public static void getSystemPhotos(Context context) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // The context must be an Activity, or the cast on the next line throws ClassCastException.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        ((Activity) context).startActivityForResult(intent, REQUEST_SYSTEM_PHOTO);
    }

    /**
     * 保存图片到系统相册
     */
    public static void saveImageToGallery(Context context, Bitmap bitmap) {
        ImageUtils.saveImageToGallery(context, bitmap);
    }

    /**
     * 安装已下载的新版本（FileUtil.getSaveFilePath("app/", ...)）
     */
    public static void installNewApk(Context context) {
        File apkFile = new File(FileUtil.getSaveFilePath(APK_DIR, APK_NAME));
        if (!apkFile.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, FILE_PROVIDER_AUTHORITY, apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apkFile);
        }
        // The package-archive MIME type is what routes the intent to the system installer.
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
