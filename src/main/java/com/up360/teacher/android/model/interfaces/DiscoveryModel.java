/*
 * Contract for the three discovery requests a model must be able to send.
 */
package com.up360.teacher.android.model.interfaces;

public interface DiscoveryModel {

    void updateVersionH5(String module, String h5version);

    void homeLinkH5();

    void loginOfDiscovery();

}
