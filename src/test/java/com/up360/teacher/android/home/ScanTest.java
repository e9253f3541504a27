/*
 * Tests the home screen's scan flow by feeding decoded QR text straight into the capture screen
 * rather than a camera frame, then checks where each kind of scanned address leads: a website
 * login, the mall, an exercise preview or a picture book. scan() is the path every test starts
 * from. It registers a back camera, opens home, taps scan and returns the capture screen, so a
 * test can decode more codes on that same screen. Results are read from dialogs, toasts, loaded
 * web addresses and the backend Store.
 */
package com.up360.teacher.android.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Camera;
import android.webkit.WebView;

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
		// ShadowCamera reports only the cameras added to it, so one facing back is registered at
		// index 0 before the capture screen opens.
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		ShadowCamera.addCameraInfo(0, back);   // the device has a back camera
		Activity main = openHome();
		main.findViewById(R.id.scan).performClick();
		CaptureActivity capture = (CaptureActivity) follow(main, screen("activity.ui.UPCaptureActivity"));
		// Calls the decode callback directly with a QR_CODE result that holds only the text; raw
		// bytes, points and bitmap are null and the scale factor is 1.
		capture.handleDecode(new Result(text, null, null, BarcodeFormat.QR_CODE), null, 1f);
		return capture;
	}

	@Test
	public void webLoginCodeLogsTheWebsiteIn() {
		scan("https://www.scanhost.example/home/qrcode/login/Q7W8E9");
		waitUntil("login dialog", () -> ShadowDialog.getLatestDialog() != null
				&& screenText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("登录成功"));
		// The last path segment is the login code, and the record keyed by it must carry the
		// signed-in teacher's id.
		assertEquals(20001L, Store.get().find("qrcodeLogins", "uuid", "Q7W8E9").getLongValue("userId"));
	}

	@Test
	public void loginCodeWithoutCodeShowsTheFailure() {
		scan("https://www.scanhost.example/home/qrcode/login/");
		waitUntil("failure dialog", () -> ShadowDialog.getLatestDialog() != null
				&& screenText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("二维码无效"));
		// An empty code segment must leave no login record behind.
		assertTrue(Store.get().list("qrcodeLogins").isEmpty());
	}

	/** The mall code opens the mall at the address the server hands the teacher. */
	@Test
	public void mallCodeOpensTheMall() {
		Activity store = follow(scan("https://www.scanhost.example/home/qrcode/gomall"), screen("activity.ui.mine.UPStore"));
		WebView web = store.findViewById(R.id.webview);
		waitUntil("the mall page", () -> String.valueOf(shadowOf(web).getLastLoadedUrl()).endsWith("/files/mall/index.html?uid=20001"));
	}

	/** An exercise preview code opens the preview of that address. */
	@Test
	public void exercisePreviewCodeOpensThePreview() {
		String url = "https://www.scanhost.example/els/h5/exercise/preview?lessonId=3";
		Activity preview = follow(scan(url), screen("activity.ui.homework2.online.WebViewPreview"));
		assertEquals(url, shadowOf((WebView) preview.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	/** A picture-book code opens that book; a code without a number is refused. */
	@Test
	public void pictureBookCodeOpensTheBook() {
		CaptureActivity capture = scan("https://www.scanhost.example/home/qrcode/goPictureBookPreview/x");
		assertEquals("绘本ID有误，请确认！", lastToast());
		// The capture screen stays usable after the refusal, so the numeric id is decoded on it
		// next.
		capture.handleDecode(new Result("https://www.scanhost.example/home/qrcode/goPictureBookPreview/9501", null, null, BarcodeFormat.QR_CODE), null, 1f);
		Activity book = follow(capture, screen("activity.ui.homework2.picturebook.PictureBookDetail"));
		waitUntil("the book", () -> screenText(book.getWindow().getDecorView()).contains("The Little Red Hen"));
	}
}
