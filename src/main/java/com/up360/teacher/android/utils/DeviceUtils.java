/*
 * Returns a device identifier that stays the same across calls. The first call builds it from the
 * Android ID, or makes a random UUID when that ID is missing or equals INVALID_ANDROID_ID. It then
 * saves the result in shared preferences under the key "imei", and later calls return that saved
 * value first.
 */
package com.up360.teacher.android.utils;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.up360.teacher.android.application.MyApplication;

import java.util.UUID;

public class DeviceUtils {

    private static final String INVALID_ANDROID_ID = "9774d56d682e549c";

    public static String getUUID(Context context) {
        SharedPreferencesUtils sharedpreferencesUtils = new SharedPreferencesUtils(context);
        String uniqueId = sharedpreferencesUtils.getStringValues("imei");
        if (!TextUtils.isEmpty(uniqueId)) {
            return uniqueId;
        }
        String deviceUuid = getDeviceUUid();
        if (TextUtils.isEmpty(deviceUuid)) {
            uniqueId = UUID.randomUUID().toString();
        } else {
            uniqueId = deviceUuid;
        }
        sharedpreferencesUtils.putStringValues("imei", uniqueId);
        return uniqueId;
    }

    private static String getDeviceUUid() {
        String androidID = getAndroidID();
        if (TextUtils.isEmpty(androidID)) {
            return "";
        } else {
            // Both halves come from the same 32-bit hash. For example, hash 0x12345678 gives high
            // bits 0x0000000012345678 and low bits 0x1234567800000000, so the same Android ID
            // always yields the same string.
            return new UUID(androidID.hashCode(),
                    (long) androidID.hashCode() << 32).toString();
        }

    }

    private static String getAndroidID() {
        String androidId = Settings.Secure.getString(
                MyApplication.getInstance().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        if (null == androidId
                || androidId.equalsIgnoreCase(INVALID_ANDROID_ID)) {
            return "";
        }
        return androidId;
    }
}
