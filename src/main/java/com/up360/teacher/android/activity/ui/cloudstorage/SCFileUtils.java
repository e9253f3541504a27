/*
 * Maps file extensions to cloud-disk type names, and type names to icons and MIME types; it also
 * builds the local paths where downloads are kept. typeOf is the hub: the typeIsX checks,
 * getResourceId and the MIME fallback all go through it. It accepts either an extension or a name
 * starting with "SC_". openAndroidFile hands a local file to another app through a FileProvider
 * URI, with the MIME type taken from the file's path. deleteLocal removes a download by rebuilding
 * the path that getSCStoragePath gives.
 */
package com.up360.teacher.android.activity.ui.cloudstorage;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.config.SystemConstants;
import com.up360.teacher.android.utils.ToastUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 云盘本地文件：下载目录、文件类型（扩展名 → ConstantSC.SC_xxx）、类型图标、打开与删除本地文件。
 */
public class SCFileUtils {
    /** 云盘下载根目录，以"/"结尾，其下按 userId 分目录 */
    public static final String FILE_DOWN_LOAD_PATH = SystemConstants.APP_SDCARD_PATH + "scDownload/";
    /** 线下作业拍摄/压缩视频的目录，以"/"结尾 */
    public static final String FILE_HOMEWORK_MP4_PATH = SystemConstants.APP_SDCARD_PATH + "homeworkMp4/";

    /**
     * Authority passed to FileProvider.getUriForFile; it has to match a provider declared by the
     * app, or that call throws.
     */
    private static final String FILE_PROVIDER = "com.up360.teacher.android.activity.fileprovider";

    private static Map<String, String> mapFiles;

    /** 扩展名（小写，不带点）→ 文件类型 */
    public static Map<String, String> getMapFiles() {
        // Built on first use and then reused; no extension appears twice below, so the order of
        // the put calls does not change the result.
        if (mapFiles == null) {
            Map<String, String> m = new HashMap<>();
            put(m, ConstantSC.SC_VIDEO, "mp4", "3gp", "avi", "mov", "mkv", "flv", "wmv", "rmvb", "rm", "m4v", "mpg", "mpeg");
            put(m, ConstantSC.SC_PIC, "jpg", "jpeg", "png", "gif", "bmp", "webp");
            put(m, ConstantSC.SC_VOICE, "mp3", "amr", "wav", "aac", "m4a", "wma", "ogg", "flac");
            put(m, ConstantSC.SC_PDF, "pdf");
            put(m, ConstantSC.SC_DOC, "doc", "docx");
            put(m, ConstantSC.SC_PPT, "ppt", "pptx");
            put(m, ConstantSC.SC_XLS, "xls", "xlsx");
            put(m, ConstantSC.SC_TXT, "txt");
            put(m, ConstantSC.SC_EXE, "exe", "apk");
            put(m, ConstantSC.SC_RAR, "rar", "zip", "7z");
            put(m, ConstantSC.SC_FOLDERS, "folder");
            mapFiles = m;
        }
        return mapFiles;
    }

    private static void put(Map<String, String> m, String type, String... exts) {
        for (String ext : exts) {
            m.put(ext, type);
        }
    }

    /** 扩展名或类型名（SC_xxx）→ 类型名，未知为 SC_FILE */
    private static String typeOf(String fileExt) {
        if (fileExt == null) {
            return ConstantSC.SC_FILE;
        }
        // Input starting with "SC_" is taken as a type name and returned unchanged, so callers may
        // pass either form.
        if (fileExt.startsWith("SC_")) {
            return fileExt;
        }
        // Locale.ROOT keeps the case mapping the same under every device locale; "JPG" becomes
        // "jpg" and gives SC_PIC, while an unlisted "psd" gives SC_FILE.
        String type = getMapFiles().get(fileExt.toLowerCase(Locale.ROOT));
        return type == null ? ConstantSC.SC_FILE : type;
    }

    public static boolean typeIsFolder(String fileExt) {
        return ConstantSC.SC_FOLDERS.equals(typeOf(fileExt));
    }

    public static boolean typeIsPic(String fileExt) {
        return ConstantSC.SC_PIC.equals(typeOf(fileExt));
    }

    public static boolean typeIsVideo(String fileExt) {
        return ConstantSC.SC_VIDEO.equals(typeOf(fileExt));
    }

    public static boolean typeIsVoice(String fileExt) {
        return ConstantSC.SC_VOICE.equals(typeOf(fileExt));
    }

    /** 按扩展名（或类型名）取类型图标 */
    public static int getResourceId(String fileExt) {
        return getResourceIdByType(typeOf(fileExt));
    }

    /** 按类型名（ConstantSC.SC_xxx）取类型图标 */
    public static int getResourceIdByType(String type) {
        if (ConstantSC.SC_FOLDERS.equals(type)) {
            return R.drawable.item_sc_folder;
        } else if (ConstantSC.SC_VIDEO.equals(type)) {
            return R.drawable.icon_sc_type_video;
        } else if (ConstantSC.SC_PIC.equals(type)) {
            return R.drawable.icon_sc_type_pic;
        } else if (ConstantSC.SC_VOICE.equals(type)) {
            return R.drawable.icon_sc_type_voice;
        } else if (ConstantSC.SC_PDF.equals(type)) {
            return R.drawable.icon_sc_type_pdf;
        } else if (ConstantSC.SC_DOC.equals(type)) {
            return R.drawable.icon_sc_type_doc;
        } else if (ConstantSC.SC_PPT.equals(type)) {
            return R.drawable.icon_sc_type_ppt;
        } else if (ConstantSC.SC_XLS.equals(type)) {
            return R.drawable.icon_sc_type_xls;
        } else if (ConstantSC.SC_TXT.equals(type)) {
            return R.drawable.icon_sc_type_txt;
        } else if (ConstantSC.SC_EXE.equals(type)) {
            return R.drawable.icon_sc_type_exe;
        } else if (ConstantSC.SC_RAR.equals(type)) {
            return R.drawable.icon_sc_type_rar;
        }
        // SC_FILE, null and any unlisted type share the generic file icon.
        return R.drawable.icon_sc_type_file;
    }

    /** 按路径的扩展名取 MIME 类型，未知时按任意类型 */
    public static String getMIMETypeByPath(String path) {
        String ext = "";
        if (path != null) {
            int q = path.indexOf('?');
            String p = q >= 0 ? path.substring(0, q) : path;
            int dot = p.lastIndexOf('.');
            if (dot >= 0) {
                ext = p.substring(dot + 1).toLowerCase(Locale.ROOT);
            }
        }
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        if (mime == null) {
            // An extension the platform table lacks still gets a media type when the map knows its
            // kind, so a video extension unknown to the platform gives "video/" plus the
            // extension.
            String type = typeOf(ext);
            if (ConstantSC.SC_VOICE.equals(type)) {
                mime = "audio/" + ext;
            } else if (ConstantSC.SC_VIDEO.equals(type)) {
                mime = "video/" + ext;
            } else if (ConstantSC.SC_PIC.equals(type)) {
                mime = "image/" + ext;
            } else {
                mime = "*/*";
            }
        }
        return mime;
    }

    /** 本地保存路径：下载根目录/userId/云盘路径 */
    public static String getSCStoragePath(String filePath, String userId) {
        // For example, filePath "a/b.pdf" and userId "12" give FILE_DOWN_LOAD_PATH + "12/a/b.pdf",
        // since File.separator is "/" on Android.
        return FILE_DOWN_LOAD_PATH + userId + File.separator + filePath;
    }

    /** 删除云盘文件在本地的下载副本 */
    public static void deleteLocal(Context context, String filePath, String userId) {
        if (filePath == null) {
            return;
        }
        // A leading slash is dropped so the cloud path is appended below the user's directory as a
        // relative part.
        String p = filePath.startsWith("/") ? filePath.substring(1) : filePath;
        File file = new File(getSCStoragePath(p, userId));
        // Only a regular file is deleted; a missing path or a directory is left alone.
        if (file.isFile()) {
            file.delete();
        }
    }

    /** 用系统中能打开该类型的应用打开本地文件 */
    public static void openAndroidFile(Context context, String path) {
        File file = new File(path);
        if (!file.exists()) {
            ToastUtil.show(context, "文件不存在");
            return;
        }
        // A content URI from the FileProvider is used instead of a file URI, because apps
        // targeting Android 7 or later may not pass a file URI to another app.
        Uri uri = FileProvider.getUriForFile(context, FILE_PROVIDER, file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, getMIMETypeByPath(path));
        // The read grant lets the chosen app open the content URI; NEW_TASK allows starting from a
        // context that is not an activity.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // A failure to start, such as when no app can handle the intent, is caught and
            // reported with a toast.
            context.startActivity(Intent.createChooser(intent, "打开文件").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception e) {
            ToastUtil.show(context, "没有可以打开该文件的应用");
        }
    }
}
