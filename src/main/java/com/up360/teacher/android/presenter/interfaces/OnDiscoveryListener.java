/*
 * Callbacks a model uses to report decoded discovery results; onUpdateVersionSuccess receives null
 * when the server reports no update.
 */
package com.up360.teacher.android.presenter.interfaces;

import com.up360.teacher.android.bean.UpdateVersion;

public interface OnDiscoveryListener {

    void onUpdateVersionSuccess(UpdateVersion updateVersion);

    void onHomeLinkH5Success(String homeLink1, String homeLink2, String homeLink_baoming);

    void onLoginOfDiscoverySuccess(int deviceId);

}
