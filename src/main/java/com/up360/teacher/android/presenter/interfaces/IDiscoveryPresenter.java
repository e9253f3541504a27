/*
 * Operations the discovery view can ask for; the presenter forwards each to the matching model
 * request.
 */
package com.up360.teacher.android.presenter.interfaces;

public interface IDiscoveryPresenter {

    void updateVersionH5(String module, String h5version);

    void homeLinkH5();

    void loginOfDiscovery();

}
