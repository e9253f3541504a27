/*
 * Runs Android runtime permission requests for nine permission groups and reports each outcome to
 * one overridable status hook per group. A *Task method checks the permission and either reports
 * status 1 or asks EasyPermissions to request it. The system result comes back through
 * onRequestPermissionsResult, after which EasyPermissions reruns the annotated task on a full
 * grant or calls onPermissionsDenied. Permanent denials go through showPromptDialog, which for
 * storage can send the user to app settings, and onActivityResult rechecks when the user returns.
 * Storage and phone-state requests are throttled by a timestamp kept in mSPU, so within 48 hours
 * of the last request a warning dialog is shown instead of a new system request.
 */
package com.up360.teacher.android.activity.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.view.PromptDialog;
import com.up360.teacher.android.utils.LogUtil;
import com.up360.teacher.android.utils.PermissionUtils;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Base activity that requests runtime permissions through EasyPermissions and reports each result
 * to one per-permission hook. Request codes run from 1150 to 1158, one per permission. Status 1
 * means the permission is held, 3 means it is still missing after the user returns from system
 * settings, and 4 means the user cancelled the settings prompt (or, for a permission without
 * that prompt, denied it for good).
 */
public class PermissionBaseActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks, EasyPermissions.RationaleCallbacks {

    /**
     * Request code of the settings screen opened from the storage prompt, or -1 when none is
     * pending. It is set just before that dialog is built and reset when a handled code returns to
     * onActivityResult.
     */
    private int reqSettingCode = -1;

    @Override
    protected void setListener() {

    }

    @Override
    protected void loadViewLayout() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each branch below handles a return from the app settings screen. It rechecks the
        // permission and reports 1 if the permission is now held or 3 if it is still missing.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1150) {
            grantedCalendarPermission(hasCalendarPermission() ? 1 : 3);
            reqSettingCode = -1;
        }
        if (requestCode == 1151) {
            grantedCaremaPermission(hasCameraPermission() ? 1 : 3);
            reqSettingCode = -1;
        }
        if (requestCode == 1153) {
            grantedLocationPermission(hasLocationPermissions() ? 1 : 3);
            reqSettingCode = -1;
        }
        if (requestCode == 1154) {
            grantedMicrophonePermission(hasMicroPhonePermission() ? 1 : 3);
            reqSettingCode = -1;
        }
        if (requestCode == 1157) {
            grantedSmsPermission(hasSmsPermission() ? 1 : 3);
            reqSettingCode = -1;
        }
        if (requestCode == 1158) {
            // hasStoragePermission also shows its toast here when storage is still missing and the
            // last request is less than 48 hours old.
            grantedStoragePermission(hasStoragePermission() ? 1 : 3);
            reqSettingCode = -1;
        }
        if (requestCode == 1155) {
            // hasReadPhoneStatePermission counts a request made in the last 48 hours as held, so
            // this branch can report 1 without an actual grant.
            grantedPhoneStatePermission(hasReadPhoneStatePermission() ? 1 : 3);
            reqSettingCode = -1;
        }
        if (requestCode == 1156) {
            grantedSensorPermission(hasSensorPermission() ? 1 : 3);
            reqSettingCode = -1;
        }
    }


    /**
     * 处理权限回调结果时，先交给EasyPermissions.onRequestPermissionsResult()处理一遍。
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the raw result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied on this activity. When everything asked for is granted, it also
        // reruns the method annotated with the same request code, and that method's has-check then
        // reports status 1.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, PermissionBaseActivity.this);
    }

    @Override
    public boolean handleMessage(Message message) {
        return false;
    }

    /**
     * Nothing is reported here; a full grant reaches the hooks through the annotated *Task method
     * that EasyPermissions reruns.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    /**
     * Permanently denied permissions go to the settings prompt (storage) or straight to their
     * hook with status 4. Only an ordinary denial reaches onDenyByRequest.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // somePermissionPermanentlyDenied is true once the user has chosen not to be asked again,
        // since the system will no longer show its own dialog for that permission. Both paths look
        // up the tip text for the request code.
        if (!EasyPermissions.somePermissionPermanentlyDenied(PermissionBaseActivity.this, perms)) {
            onDenyByRequest(PermissionUtils.getPermissionTipsByReqCode(requestCode), requestCode);
        } else {
            showPromptDialog(PermissionUtils.getPermissionTipsByReqCode(requestCode), requestCode);
        }
    }


    /**
     * 特殊权限，直接引导到设置页面
     */
    private void showPromptDialog(String tips, final int reqCode) {
        // Only storage (1158) shows this dialog. Every other code reports status 4 to its hook
        // and returns before any view is built.
        switch (reqCode) {
            case 1158:
                break;
            default:
                checkPermsDenied(reqCode, 4);
                return;
        }
        // Recorded before the finishing checks, so it stays set even if the dialog is never shown.
        reqSettingCode = reqCode;
        PromptDialog.Builder builder = new PromptDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_permission, null);
        builder.setContentView(view);
        TextView tv = (TextView) view.findViewById(R.id.tv_permission_message);
        Button btnCancel = (Button) view.findViewById(R.id.btn_permission_cancel);
        Button btnSetting = (Button) view.findViewById(R.id.btn_permission_setting);
        tv.append(tips);
        final PromptDialog dialog = builder.create();
        // The dialog is built first but shown only while the activity is alive, because showing a
        // dialog on a finishing or destroyed activity can throw a window error.
        if (context.isFinishing()) {
            return;
        }
        // isDestroyed exists only from API 17 (one above JELLY_BEAN), hence the version guard;
        // older devices rely on the finishing check alone.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN && context.isDestroyed()) {
            return;
        }
        btnSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 引导用户到设置中去进行设置
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                intent.setData(uri);
                // Starting settings with the same request code brings the user's return into
                // onActivityResult as 1158, which then reports 1 or 3.
                startActivityForResult(intent, reqCode);
                dialog.dismiss();
            }
        });
        // Cancel reports status 4, so the storage hook learns that the user declined the settings
        // route.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                // 手动触发权限拒绝
                checkPermsDenied(reqCode, 4);
            }
        });
        // Consumes back-key events that are not auto-repeats, so the back key alone cannot dismiss
        // the dialog and the user has to pick a button.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    return true;
                }
                return false;
            }
        });
        dialog.show();
    }

    /**
     * Informational dialog used while a storage or phone-state request is throttled. tips goes
     * into the title, the body text comes from the layout, and the single button only dismisses,
     * so no status hook is called from here.
     */
    private void showPromptDialog(String tips) {

        PromptDialog.Builder builder = new PromptDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_permission_warn, null);
        builder.setContentView(view);
        TextView tv;
        TextView tv1;
        tv = (TextView) view.findViewById(R.id.tv_permission_message);
        tv1 = (TextView) view.findViewById(R.id.tv_permission_title);
        Button btnSetting = (Button) view.findViewById(R.id.btn_permission_setting);
        tv1.setText(tips);
        final PromptDialog dialog = builder.create();
        if (context.isFinishing()) {
            return;
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN && context.isDestroyed()) {
            return;
        }
        btnSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    return true;
                }
                return false;
            }
        });
        dialog.show();
    }

    /**
     * 将权限状态分发给请求码对应的权限回调
     */
    private void checkPermsDenied(int reqCode, int status) {
        // Routes a status to the hook matching the request code, and a code outside 1150 to 1158
        // is ignored. showPromptDialog uses this with status 4.
        switch (reqCode) {
            case 1150:
                grantedCalendarPermission(status);
                break;
            case 1151:
                grantedCaremaPermission(status);
                break;
            case 1152:
                grantedContactsPermission(status);
                break;
            case 1153:
                grantedLocationPermission(status);
                break;
            case 1154:
                grantedMicrophonePermission(status);
                break;
            case 1155:
                grantedPhoneStatePermission(status);
                break;
            case 1156:
                grantedSensorPermission(status);
                break;
            case 1157:
                grantedSmsPermission(status);
                break;
            case 1158:
                grantedStoragePermission(status);
                break;
        }
    }

    @Override
    public void onRationaleAccepted(int requestCode) {
        // Both rationale callbacks only log; the hooks are driven by the permission result, not by
        // the rationale choice.
        LogUtil.e("permdebug", "in accepted in " + requestCode);
    }

    @Override
    public void onRationaleDenied(int requestCode) {
        LogUtil.e("permdebug", "in onRationaleDenied in " + requestCode);
    }

    /**
     * 判断相机是否已经授权
     */
    @SuppressWarnings("deprecation")
    protected boolean hasCameraPermission() {
        return EasyPermissions.hasPermissions(context, PermissionUtils.CAMERA);
    }

    /**
     * 判断位置权限是否已经授权
     */
    @SuppressWarnings("deprecation")
    protected boolean hasLocationPermissions() {
        return EasyPermissions.hasPermissions(context, PermissionUtils.LOCATION);
    }

    /**
     * 判断联系人权限权限是否已经授权
     */
    protected boolean hasContactsPermissions() {
        return EasyPermissions.hasPermissions(context, PermissionUtils.CONTACTS);
    }

    /**
     * 判断短信权限权限是否已经授权
     */
    protected boolean hasSmsPermission() {
        return EasyPermissions.hasPermissions(context, PermissionUtils.SMS);
    }

    /**
     * 判断SD卡权限权限是否已经授权
     */
    protected boolean hasStoragePermission() {
        boolean hasPermission = EasyPermissions.hasPermissions(context, PermissionUtils.STORAGE);
        // Returns the real grant state, but a missing permission with a stamp less than 48 hours
        // (172800 s) old also shows a long toast with a fixed message. For example, a stamp 10
        // hours old gives 36000 s and toasts, while one 3 days old gives 259200 s and does not. A
        // stored value of 0 or less never toasts.
        if (!hasPermission) {
            //第二次提示

            long lastSaveTime = mSPU.getLongValues("PERMISSION_STORAGE_STATE");
            //最后一次申请时间与当前时间比较
            if (lastSaveTime > 0 && (System.currentTimeMillis() - lastSaveTime) / 1000 < 2L * 24L * 60L * 60L) {
                ToastUtils.showLong("\u8bf7\u5728\u8bbe\u7f6e-\u5e94\u7528-\u5411\u4e0a\u8001\u5e08-\u6743\u9650\u4e2d\u5f00\u542f\u5b58\u50a8\u6743\u9650");
            }
        }

        return hasPermission;
    }

    /**
     * 判断读取电话的权限（源）
     */
    protected boolean hasReadPhoneStatePermission() {
        // 先判断有没有权限
        boolean hasPermission = EasyPermissions.hasPermissions(context, PermissionUtils.PHONE);
        // Unlike the other checks, this one can report true without the permission: a
        // PERMISSION_PHONE_STATE stamp less than 48 hours old forces true. For example, a stamp 1
        // hour old gives 3600 s < 172800 and returns true, so phoneStateTask and onActivityResult
        // then report status 1.
        if (!hasPermission) {
            //第二次 不管权限结果
            long lastSaveTime = mSPU.getLongValues("PERMISSION_PHONE_STATE");
            //最后一次申请时间与当前时间比较
            if (lastSaveTime > 0 && (System.currentTimeMillis() - lastSaveTime) / 1000 < 2L * 24L * 60L * 60L) {
                hasPermission = true;
            }
        }

        return hasPermission;
    }

    /**
     * 判断麦克风权限是否已经授权
     */
    protected boolean hasMicroPhonePermission() {
        return EasyPermissions.hasPermissions(context, PermissionUtils.MICROPHONE);
    }

    /**
     * 判断日历权限是否已经授权
     */
    protected boolean hasCalendarPermission() {
        return EasyPermissions.hasPermissions(context, PermissionUtils.CALENDAR);
    }

    /**
     * 判断传感器权限是否已经授权
     */
    protected boolean hasSensorPermission() {
        return EasyPermissions.hasPermissions(context, PermissionUtils.SENSORS);
    }

    /**
     * 申请打开相机
     */
    @AfterPermissionGranted(1151)
    public void cameraTask() {
        // Called directly, or rerun by EasyPermissions through the annotation once the grant
        // arrives, and either way a held permission reports status 1. Otherwise it requests with a
        // rationale string, and a denial comes back through onPermissionsDenied.
        if (hasCameraPermission()) {
            grantedCaremaPermission(1);
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.permission_tips_camera),
                    1151, PermissionUtils.CAMERA);
        }
    }

    /**
     * 申请定位
     */
    @AfterPermissionGranted(1153)
    public void locationTask() {
        // Same flow as cameraTask, for location under code 1153.
        if (hasLocationPermissions()) {

            grantedLocationPermission(1);
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.permission_tips_location),
                    1153, PermissionUtils.LOCATION);
        }
    }

    /**
     * 申请日历
     */
    @AfterPermissionGranted(1150)
    public void calendarTask() {
        // Same flow as cameraTask, for calendar under code 1150.
        if (hasCalendarPermission()) {
            grantedCalendarPermission(1);
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.permission_tips_calendar),
                    1150, PermissionUtils.CALENDAR);
        }
    }

    /**
     * 申请麦克风
     */
    @AfterPermissionGranted(1154)
    public void microphoneTask() {
        // Same flow as cameraTask, for the microphone under code 1154.
        if (hasMicroPhonePermission()) {
            grantedMicrophonePermission(1);
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.permission_tips_microphone),
                    1154, PermissionUtils.MICROPHONE);
        }
    }

    /**
     * 申请短信
     */
    @AfterPermissionGranted(1157)
    public void smsTask() {
        // Same flow as cameraTask, for SMS under code 1157.
        if (hasSmsPermission()) {
            grantedSmsPermission(1);
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.permission_tips_sms),
                    1157, PermissionUtils.SMS);
        }
    }

    /**
     * 申请存储
     */
    @AfterPermissionGranted(1158)
    public void storageTask() {
        // If this check fails, hasStoragePermission may already have shown its toast before the
        // branch below runs.
        if (hasStoragePermission()) {
            grantedStoragePermission(1);
        } else {

            // A stamp less than 48 hours old shows the warning dialog instead of another system
            // request. Otherwise the stamp is written before requesting, so a second call inside
            // the window takes the dialog path unless storage was granted. A stored value of 0 or
            // less counts as never requested, and a stamp in the future gives a negative
            // difference and also counts as inside the window.
            long lastSaveTime = mSPU.getLongValues("PERMISSION_STORAGE_STATE");
            //最后一次申请时间与当前时间比较
            if (lastSaveTime > 0 && (System.currentTimeMillis() - lastSaveTime) / 1000 < 2L * 24L * 60L * 60L) {
                showPromptDialog("\u4e3a\u4e86\u63d0\u5347\u60a8\u7684\u6559\u5b66\u4f53\u9a8c\uff0c\u9700\u7f13\u5b58\u90e8\u5206\u56fe\u7247\uff0c\u5411\u4e0a\u8001\u5e08\u5c06\u83b7\u53d6\u60a8\u7684\u5b58\u50a8\u6743\u9650");
            } else {
                mSPU.putLongValues("PERMISSION_STORAGE_STATE", System.currentTimeMillis());
                EasyPermissions.requestPermissions(this, getString(R.string.permission_tips_storage),
                        1158, PermissionUtils.STORAGE);
            }

        }
    }

    /**
     * 申请传感器
     */
    @AfterPermissionGranted(1156)
    public void sensorTask() {
        // Same flow as cameraTask, for sensors under code 1156.
        if (hasSensorPermission()) {
            grantedSensorPermission(1);
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.permission_tips_sensor),
                    1156, PermissionUtils.SENSORS);
        }
    }


    @AfterPermissionGranted(1155)
    public void phoneStateTask() {
        if (hasReadPhoneStatePermission()) {
            grantedPhoneStatePermission(1);
        } else {
            // Same throttle as storageTask, using its own stamp key PERMISSION_PHONE_STATE and the
            // phone-information warning text.
            long lastSaveTime = mSPU.getLongValues("PERMISSION_PHONE_STATE");
            LogUtils.e("----------phoneStateTask-----------" + lastSaveTime);
            //最后一次申请时间与当前时间比较
            if (lastSaveTime > 0 && (System.currentTimeMillis() - lastSaveTime) / 1000 < 2L * 24L * 60L * 60L) {
                LogUtils.e("--------1-------");
                showPromptDialog("\u4e3a\u4e86\u4fdd\u62a4\u60a8\u7684\u8d26\u6237\u5b89\u5168\uff0c\u5411\u4e0a\u8001\u5e08\u5c06\u83b7\u53d6imei mac\u5730\u5740\u8fdb\u884c\u767b\u5f55\u552f\u4e00\u8bbe\u5907\u8ba4\u8bc1\uff0c\u9700\u83b7\u53d6\u60a8\u7684\u624b\u673a\u4fe1\u606f\u6743\u9650");
            } else {
                LogUtils.e("--------1-------" + ((System.currentTimeMillis() - lastSaveTime) / 1000 < 2L * 24L * 60L * 60L));
                // The stamp is saved before the request is sent, so hasReadPhoneStatePermission
                // reports true for the next 48 hours whatever the user answers.
                mSPU.putLongValues("PERMISSION_PHONE_STATE", System.currentTimeMillis());
                LogUtils.e("--------1-------");
                EasyPermissions.requestPermissions(this, getString(R.string.permission_tips_phone),
                        1155, PermissionUtils.PHONE);
            }
        }
    }


    /**
     * Runs the same check, throttle and request as phoneStateTask() but without its logging. Only
     * the annotated no-argument method is the one EasyPermissions reruns after a grant of 1155.
     */
    public void phoneStateTask(boolean isShowAgain) {
        if (hasReadPhoneStatePermission()) {
            grantedPhoneStatePermission(1);
        } else {
            long lastSaveTime = mSPU.getLongValues("PERMISSION_PHONE_STATE");
            LogUtils.e("----------phoneStateTask-----------");
            //最后一次申请时间与当前时间比较
            if (lastSaveTime > 0 && (System.currentTimeMillis() - lastSaveTime) / 1000 < 2L * 24L * 60L * 60L) {
                showPromptDialog("\u4e3a\u4e86\u4fdd\u62a4\u60a8\u7684\u8d26\u6237\u5b89\u5168\uff0c\u5411\u4e0a\u8001\u5e08\u5c06\u83b7\u53d6imei mac\u5730\u5740\u8fdb\u884c\u767b\u5f55\u552f\u4e00\u8bbe\u5907\u8ba4\u8bc1\uff0c\u9700\u83b7\u53d6\u60a8\u7684\u624b\u673a\u4fe1\u606f\u6743\u9650");
            } else {
                mSPU.putLongValues("PERMISSION_PHONE_STATE", System.currentTimeMillis());
                EasyPermissions.requestPermissions(this, getString(R.string.permission_tips_phone),
                        1155, PermissionUtils.PHONE);
            }
        }
    }


    /**
     * 联系人权限（备用）
     */
    @AfterPermissionGranted(1152)
    public void contactsTask() {
        // Same flow as cameraTask, for contacts under code 1152.
        if (hasContactsPermissions()) {
            grantedContactsPermission(1);
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.permission_tips_contacts),
                    1152, PermissionUtils.CONTACTS);
        }
    }

    /**
     * 日历权限结果回调，需要检测权限的子类可以重写该方法
     */
    protected void grantedCalendarPermission(int status) {
    }

    /**
     * 相机权限结果回调，需要检测权限的子类可以重写该方法
     */
    protected void grantedCaremaPermission(int status) {
    }

    /**
     * 联系人权限结果回调，需要检测权限的子类可以重写该方法
     */
    protected void grantedContactsPermission(int status) {
    }

    /**
     * 位置权限结果回调，需要检测权限的子类可以重写该方法
     */
    protected void grantedLocationPermission(int status) {
    }

    /**
     * 麦克风权限结果回调，需要检测权限的子类可以重写该方法
     */
    protected void grantedMicrophonePermission(int status) {
    }

    /**
     * 读取手机状态权限结果回调，需要检测权限的子类可以重写该方法
     */
    protected void grantedPhoneStatePermission(int status) {
    }

    /**
     * 短信权限结果回调，需要检测权限的子类可以重写该方法
     */
    protected void grantedSmsPermission(int status) {
    }

    /**
     * 存储权限结果回调，需要检测权限的子类可以重写该方法
     */
    protected void grantedStoragePermission(int status) {
    }

    /**
     * 传感器权限结果回调，需要检测权限的子类可以重写该方法
     */
    protected void grantedSensorPermission(int status) {
    }

    /**
     * 权限被拒绝（非永久拒绝）时回调，需要处理的子类可以重写该方法
     *
     * @param tips    获取对应权限的提示
     * @param reqCode 申请权限的请求码
     */
    protected void onDenyByRequest(String tips, int reqCode) {
    }
}
