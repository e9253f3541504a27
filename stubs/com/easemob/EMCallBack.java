// Stand-in for the EaseMob chat SDK 2.x (not served): result callback of chat operations.
package com.easemob;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String message);

    void onProgress(int progress, String status);
}
