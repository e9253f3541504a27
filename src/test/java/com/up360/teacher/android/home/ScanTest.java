package com.up360.teacher.android.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.hardware.Camera;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.android.CaptureActivity;
import com.up360.teacher.android.activity.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

import backend.Store;

public class ScanTest extends HomeTestBase {

	/** Home -> scan; the scanner stand-in hands the decoded text to the screen. */
	private CaptureActivity scan(String text) {
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		ShadowCamera.addCameraInfo(0, back);   // the device has a back camera
		Activity main = openHome();
		main.findViewById(R.id.scan).performClick();
		CaptureActivity capture = (CaptureActivity) follow(main, screen("activity.ui.UPCaptureActivity"));
		capture.handleDecode(new Result(text, null, null, BarcodeFormat.QR_CODE), null, 1f);
		return capture;
	}

	@Test
	public void webLoginCodeLogsTheWebsiteIn() {
		scan("https://www.scanhost.example/home/qrcode/login/Q7W8E9");
		waitUntil("login dialog", () -> ShadowDialog.getLatestDialog() != null
				&& screenText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("登录成功"));
		assertEquals(20001L, Store.get().find("qrcodeLogins", "uuid", "Q7W8E9").getLongValue("userId"));
	}

	@Test
	public void loginCodeWithoutCodeShowsTheFailure() {
		scan("https://www.scanhost.example/home/qrcode/login/");
		waitUntil("failure dialog", () -> ShadowDialog.getLatestDialog() != null
				&& screenText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("二维码无效"));
		assertTrue(Store.get().list("qrcodeLogins").isEmpty());
	}
}
