package com.up360.teacher.android.activity.ui.fragment;

import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.utils.PermissionUtils;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Base of the main tabs that need runtime permissions, asked through EasyPermissions with the
 * request codes of PermissionBaseActivity (1151 camera, 1158 storage).
 */
public abstract class PermissionBaseFragment extends BaseFragment implements EasyPermissions.PermissionCallbacks {

    /** Hands the answer to EasyPermissions, which calls back onPermissionsGranted/Denied. */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }

    protected boolean hasCameraPermission() {
        return EasyPermissions.hasPermissions(context, PermissionUtils.CAMERA);
    }

    protected boolean hasStoragePermission() {
        return EasyPermissions.hasPermissions(context, PermissionUtils.STORAGE);
    }

    /** Asks for the storage permission when it is missing. */
    @AfterPermissionGranted(1158)
    public void storageTask() {
        if (!hasStoragePermission()) {
            EasyPermissions.requestPermissions(this, getString(R.string.permission_tips_storage),
                    1158, PermissionUtils.STORAGE);
        }
    }

    /** Asks for the camera and the storage permission together (scanning a code needs both). */
    @AfterPermissionGranted(1151)
    public void cameraStorage() {
        if (!hasCameraPermission() || !hasStoragePermission()) {
            String[] perms = new String[PermissionUtils.CAMERA.length + PermissionUtils.STORAGE.length];
            System.arraycopy(PermissionUtils.CAMERA, 0, perms, 0, PermissionUtils.CAMERA.length);
            System.arraycopy(PermissionUtils.STORAGE, 0, perms, PermissionUtils.CAMERA.length, PermissionUtils.STORAGE.length);
            EasyPermissions.requestPermissions(this, getString(R.string.permission_tips_camera), 1151, perms);
        }
    }
}
