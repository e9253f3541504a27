/*
 * Extends the ZXing capture screen so it shows custom prompts and acts on each decoded QR code.
 * onResume binds the views, fills the title, note and help text from intent extras, and places the
 * top and bottom prompts around the viewfinder frame the first time it is drawn. handleDecode
 * sorts the decoded text by scheme, host check and path. Login codes go to the user-info
 * presenter, whose answer comes back through iUserInfoView into showPromptDialog. Other matches
 * open screens or the system browser, and unrecognised text gets a dialog that lets scanning
 * resume.
 */
package com.up360.teacher.android.activity.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.Result;
import com.google.zxing.client.android.CaptureActivity;
import com.google.zxing.client.android.ViewfinderView;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.interfaces.IUserInfoView;
import com.up360.teacher.android.activity.ui.h5.fullscreen.WebViewActivity;
import com.up360.teacher.android.activity.ui.homework2.online.WebViewPreview;
import com.up360.teacher.android.activity.ui.homework2.picturebook.PictureBookDetail;
import com.up360.teacher.android.activity.ui.mine.UPStore;
import com.up360.teacher.android.activity.view.PromptDialog;
import com.up360.teacher.android.presenter.UserInfoPresenterImpl;
import com.up360.teacher.android.presenter.interfaces.IUserInfoPresenter;
import com.up360.teacher.android.utils.DesUtils;
import com.up360.teacher.android.utils.LogUtil;
import com.up360.teacher.android.utils.ToastUtil;

import java.util.Locale;

public class UPCaptureActivity extends CaptureActivity {

    /**
     * Intent extra keys read in onResume; when an extra is absent, the layout's own text is kept
     * or a fixed notice is used.
     */
    public static final String TITLE = "title";
    public static final String NOTE = "note";
    public static final String HELP = "help";


    private Button btnCancelScan;
    private TextView titleText;
    private TextView noteText;
    private TextView helpText;
    private View helpLayout;
    private Context context;
    private IUserInfoPresenter iUserInfoPresenter;
    /**
     * Becomes true on the first viewfinder draw and is never cleared, so later onResume calls do
     * not place the prompts again.
     */
    private boolean reset=false;
    private View mPromptTopView;
    private View mPromptBottomView;

    /**
     * Receives the result of loginByQRCode. Only the exact string "success" counts as a login; any
     * other string is shown as the failure message in a flag 4 dialog.
     */
    private IUserInfoView iUserInfoView = new IUserInfoView() {
        @Override
        public void onScanQRCodeResult(String string) {
            if (string.equals("success")) {
                showPromptDialog(1, "");
            } else {
                showPromptDialog(4, string);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.capture);
        context = this;
        // The presenter is given iUserInfoView, which is how login results reach this activity.
        iUserInfoPresenter = new UserInfoPresenterImpl(this, iUserInfoView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Views are looked up and listeners registered on every resume, not just once in onCreate.
        btnCancelScan = (Button) findViewById(R.id.btn_cancel_scan);
        titleText = (TextView) findViewById(R.id.title);
        noteText = (TextView) findViewById(R.id.note);
        helpText = (TextView) findViewById(R.id.help);
        helpLayout = findViewById(R.id.help_layout);

        mPromptTopView = findViewById(R.id.prompt_top);
        mPromptBottomView = findViewById(R.id.prompt_bottom);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.getString(TITLE) != null) {
                titleText.setText(extras.getString(TITLE));
            }
            SpannableStringBuilder builder = new SpannableStringBuilder("");
            // With a NOTE extra, the help link is shown and the note is the extra followed by a
            // fixed line. Without it, a fixed notice is built with the host line scaled to 90% and
            // coloured, and the help link is hidden.
            if (extras.getString(NOTE) != null) {
                helpText.setVisibility(View.VISIBLE);
                builder.append(extras.getString(NOTE));
                builder.append("\n扫描二维码，快速登录网站（scanhost.example）");
                noteText.setText(builder);
            } else {
                builder.append("只能扫描示例网提供的二维码\n");
                SpannableString span2 = new SpannableString("www.scanhost.example");
                // Both spans cover the whole host string, from 0 to its length, and are exclusive
                // at both ends.
                span2.setSpan(new RelativeSizeSpan((float) 0.9), 0, "www.scanhost.example".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                span2.setSpan(new ForegroundColorSpan(0xFFF5A623), 0, "www.scanhost.example".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(span2);
                noteText.setText(builder);
                helpText.setVisibility(View.GONE);
            }
            // The HELP extra is wrapped in underline tags and rendered as HTML, whether or not the
            // help link is visible.
            if (extras.getString(HELP) != null) {
                helpText.setText(Html.fromHtml("<u>" + extras.getString(HELP) + "</u>"));
            }
        } else {
            // With no extras at all, only the help link is left visible, carrying its layout text.
            titleText.setVisibility(View.GONE);
            noteText.setVisibility(View.GONE);
            helpText.setVisibility(View.VISIBLE);
        }

        // Tapping help reveals helpLayout; nothing in this class hides it again.
        helpText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                helpLayout.setVisibility(View.VISIBLE);
            }
        });
        btnCancelScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The frame is in screen pixels. The top prompt's top margin is 40dp above the frame and
        // the bottom prompt's is 30dp below it, both converted by DesUtils.dip2px. For example,
        // with frame.top 300 and a conversion of 40dp to 80, the top margin is 220.
        getViewfinderView().setListener(new ViewfinderView.Listener() {
            @Override
            public void onDraw(Rect frame) {
                // Position the prompts around the scan frame once it is first drawn
                if(!reset){
                    reset = true;
                    mPromptTopView.setVisibility(View.VISIBLE);
                    mPromptBottomView.setVisibility(View.VISIBLE);
                    LogUtil.e("scanner", "frame(top,bottom):("+frame.top+","+frame.bottom+")");

                    ((RelativeLayout.LayoutParams)mPromptTopView.getLayoutParams()).setMargins(0, frame.top-DesUtils.dip2px(context, 40), 0, 0);
                    ((RelativeLayout.LayoutParams)mPromptBottomView.getLayoutParams()).setMargins(0, frame.bottom+DesUtils.dip2px(context, 30), 0, 0);
                }
            }
        });

    }

    @Override
    public void handleDecode(Result result, Bitmap barcode, float scaleFactor) {
        // The superclass handles the decode first; the routing below only looks at the decoded
        // text.
        super.handleDecode(result, barcode, scaleFactor);
        String text = result.getText();
        if (TextUtils.isEmpty(text)) {
            Toast.makeText(this, "Scan failed!", Toast.LENGTH_SHORT).show();
        } else if (text.startsWith("https://") && isScanHost(text) && text.contains("/home/qrcode/login/")) {
            // The login code is everything after the last '/'. For example,
            // ".../home/qrcode/login/abc123" gives "abc123". The screen stays open until the
            // presenter's result shows a dialog.
            String code = text.substring(text.lastIndexOf('/') + 1);
            iUserInfoPresenter.loginByQRCode(code, null, null, null, null, null);
        } else if (text.startsWith("https://") && isScanHost(text) && text.contains("/home/qrcode/gomall")) {
           startActivity(new Intent(context, UPStore.class));
            finish();
        } else if (text.startsWith("https://") && isScanHost(text) && text.contains("/els/h5/exercise/preview")) {
            Intent intent = new Intent(context, WebViewPreview.class);
            intent.putExtra("url", text);
            startActivity(intent);
            finish();
        }else if(text.startsWith("https://") && isScanHost(text) && text.contains("/home/qrcode/goPictureBookPreview")){

            // The id is the last '/'-separated piece parsed as a long. For example,
            // ".../goPictureBookPreview/1024" gives 1024. A non-numeric piece such as "12?x=1"
            // throws NumberFormatException and leaves the id at 0.
            String[] sArray = text.split("/");
            String number = sArray[sArray.length - 1];
            long bookId = 0;
            try
            {
                bookId = Long.valueOf(number);
            }
            catch (NumberFormatException e)
            {}
            // An id of 0 is treated as invalid: a toast is shown and the preview restarts so
            // another code can be scanned.
            if (bookId != 0){
                Intent intentChinese = new Intent(context, PictureBookDetail.class);
                intentChinese.putExtra("bookId", bookId);
                intentChinese.putExtra("isChange","flag_detail");
                startActivity(intentChinese);
            }else{
                ToastUtil.show(context,"绘本ID有误，请确认！");
                restartPreviewAfterDelay(0);
            }

        }else if(text.startsWith("https://") && isScanHost(text) && text.contains("/home/qrcode/chineseWordPreview")){
            // Parsed the same way as the picture book id, but passed to PictureBookDetail as the
            // "lessonId" extra instead of "bookId".
            String[] sArray = text.split("/");
            String number = sArray[sArray.length - 1];
            long workId = 0;
            try
            {
                workId = Long.valueOf(number);
            }
            catch (NumberFormatException e)
            {}
            if (workId != 0){
                Intent intentChinese = new Intent(context, PictureBookDetail.class);
                intentChinese.putExtra("lessonId", workId);
                startActivity(intentChinese);
            }else{
                ToastUtil.show(context,"绘本ID有误，请确认！");
                restartPreviewAfterDelay(0);
            }
        }
         else if ((text.startsWith("http://") || text.startsWith("https://")) && isScanHost(text)) {
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("url", text);
            startActivity(intent);
            finish();
        } else if (text.startsWith("http://") || text.startsWith("https://")) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(text);
            intent.setData(content_url);
            startActivity(intent);
            finish();
        } else {
            // Text that is not a web URL gets the flag 2 notice, whose button restarts scanning.
            showPromptDialog(2, "");
        }
    }

    /**
     * Compares the URI's host, not the raw text, so a matching host name in the path or query does
     * not count.
     */
    private static boolean isScanHost(String url) {
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        // Lowercasing with Locale.ROOT makes the check case-insensitive and independent of the
        // device locale.
        host = host.toLowerCase(Locale.ROOT);
        // Accepts the exact host or any subdomain. The leading dot in the suffix rejects hosts
        // that only end with the same letters, such as "myscanhost.example".
        return host.equals("scanhost.example") || host.endsWith(".scanhost.example");
    }

    /**
     * Flag 1 reports login success and closes the scanner on confirm. Flags 2 and 4 restart the
     * preview so scanning continues. Any other flag falls through and shows a dialog with nothing
     * set on it.
     */
    private void showPromptDialog(int flag, String msg) {
        PromptDialog.Builder builder = new PromptDialog.Builder(context);
        switch (flag) {
            case 1:
                builder.setTitle("登录成功");
                builder.setMessage("请在电脑上继续使用示例网");
                builder.setNeutralButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        UPCaptureActivity.this.finish();
                    }
                }, 1);
                break;
            case 2:
                builder.setMessage("只能扫描示例网提供的二维码\nwww.scanhost.example");
                builder.setNeutralButton("知道了", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        restartPreviewAfterDelay(0);
                        dialog.dismiss();
                    }
                }, 1);
                break;
            case 4:
                builder.setTitle("扫描二维码失败");
                builder.setMessage(msg);
                builder.setNeutralButton("知道了", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        restartPreviewAfterDelay(0);
                        dialog.dismiss();
                    }
                }, 1);
                break;
            default:
                break;
        }
        PromptDialog dialog = builder.create();
        // The dialog is shown only while the activity is alive; showing it on a finishing or
        // destroyed activity would fail because its window is gone.
        if (!((Activity) context).isFinishing()) {
            // isDestroyed exists only on API 17 and later, so older devices rely on the
            // isFinishing check alone.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                if (((Activity) context).isDestroyed()) return;
            }
            dialog.show();
        }
    }
}
