package com.up360.teacher.android.utils.download;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 断点续传下载的回调，均在下载线程中调用
 */
public interface HttpDownListener {

    /**
     * 下载失败或被暂停（取消）
     */
    void onFailure(Call call, IOException e);

    /**
     * 下载进度
     *
     * @param mTotalLength       文件总长度
     * @param mAlreadyDownLength 已下载的长度，等于总长度时下载完成
     */
    void onResponse(Call call, Response response, long mTotalLength, long mAlreadyDownLength);
}
