/*
 * Static helpers for local files: checking and deleting files, creating directories and files
 * under the app storage path, decoding local images with downsampling, reporting size in MB and
 * extracting zips. The path and zip helpers call createDir, so parent directories are made on
 * demand. Recursive deletion removes children first and ignores individual failures.
 */
package com.up360.teacher.android.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.up360.teacher.android.config.SystemConstants;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 本地文件操作
 */
public class FileUtil {

    /** 本地图片解码时的最大边长，超过则按2的倍数缩小 */
    private static final int MAX_BITMAP_SIDE = 1280;

    /**
     * 删除文件，路径为空或文件不存在时什么也不做
     */
    public static boolean delFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        File file = new File(filePath);
        // Only regular files are deleted; a directory path returns false.
        return file.isFile() && file.delete();
    }

    public static boolean fileExists(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        return new File(filePath).exists();
    }

    /**
     * 应用 SD 卡目录下 dir 子目录里的文件路径，目录不存在时先创建
     *
     * @param dir      如 "app/"
     * @param fileName 如 "android_phone_teacher.apk"
     */
    public static String getSaveFilePath(String dir, String fileName) {
        String dirPath = SystemConstants.APP_SDCARD_PATH + dir;
        // The directory is created as a side effect, and the result is a plain concatenation, so
        // dir needs a trailing separator, as in "app/".
        createDir(dirPath);
        return dirPath + fileName;
    }

    /**
     * 读取本地图片，过大的图片按比例缩小，读取失败返回 null
     */
    public static Bitmap getBitmapOfLocalImage(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        int maxSide = Math.max(options.outWidth, options.outHeight);
        // e.g. 4000x3000: 4000/2=2000 is over 1280 and 4000/4=1000 is not, so sampleSize is 4. If
        // the bounds decode fails, the sizes are -1, sampleSize stays 1 and the final decode
        // returns null.
        while (maxSide / sampleSize > MAX_BITMAP_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 文件大小，单位 MB
     */
    public static double getFileSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        // e.g. 3145728 bytes gives 3.0.
        return file.length() / 1024.0 / 1024.0;
    }

    /**
     * 创建目录（含上级目录）
     */
    public static File createDir(String dirPath) {
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * 创建文件（含上级目录）
     */
    public static File createSdFile(String filePath) throws IOException {
        File file = new File(filePath);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // An existing file is returned as it is, not truncated.
        if (!file.exists()) {
            file.createNewFile();
        }
        return file;
    }

    /**
     * 删除目录及其下所有文件
     */
    public static void deleteDir(String dirPath) {
        deleteFileOrDir(new File(dirPath));
    }

    private static void deleteFileOrDir(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFileOrDir(child);
                }
            }
        }
        // Children go first because a non-empty directory cannot be deleted; the delete results
        // are not checked.
        file.delete();
    }

    /**
     * 把 zip 文件解压到 outputDirectory 目录下
     */
    public static void unZipFile(String zipFilePath, String outputDirectory) throws Exception {
        File outDir = createDir(outputDirectory);
        InputStream in = new FileInputStream(zipFilePath);
        ZipInputStream zipIn = new ZipInputStream(in);
        try {
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            // Canonical paths resolve ".." and symbolic links, so the containment check below
            // compares real locations.
            String outPath = outDir.getCanonicalPath();
            while ((entry = zipIn.getNextEntry()) != null) {
                File target = new File(outDir, entry.getName());
                String targetPath = target.getCanonicalPath();
                // Rejects any entry that resolves outside the output directory, such as "../x".
                // The separator suffix keeps a sibling like "out2" from matching the prefix "out".
                // Entries extracted before the rejected one remain on disk.
                if (!targetPath.equals(outPath) && !targetPath.startsWith(outPath + File.separator)) {
                    throw new IOException("zip entry outside output directory: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                File parent = target.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                OutputStream out = new BufferedOutputStream(new FileOutputStream(target));
                try {
                    int len;
                    // ZipInputStream.read returns -1 at the end of the current entry, so each pass
                    // of this loop copies exactly one entry.
                    while ((len = zipIn.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                } finally {
                    out.close();
                }
            }
        } finally {
            // Closing the zip stream also closes the file stream it wraps.
            zipIn.close();
        }
    }
}
