/*
 * Wraps the DingTalk share SDK so the app can send text, web pages, images and red-packet links.
 * The constructor creates one IDDShareApi for the app id and only warns with a toast if the client
 * is missing. Each send method builds a content object, puts it in a DDMediaMessage inside a
 * SendMessageToDD.Req, and passes it to that shared api. Its boolean picks sendReqToDing when true
 * and sendReq when false. checkShareToDingDingValid compares the package name, app id and
 * signature against fixed constants, and sendAuth requests login authorization when the installed
 * client supports it.
 */
package com.up360.teacher.android.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory;
import com.android.dingtalk.share.ddsharemodule.IDDShareApi;
import com.android.dingtalk.share.ddsharemodule.message.DDImageMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDMediaMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDTextMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDWebpageMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDZhiFuBaoMesseage;
import com.android.dingtalk.share.ddsharemodule.message.SendAuth;
import com.android.dingtalk.share.ddsharemodule.message.SendMessageToDD;
import com.android.dingtalk.share.ddsharemodule.plugin.SignatureCheck;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.bean.ShareBean;

import java.io.File;

public class Dingding {
    /**
     * Created once in the constructor and reused by every request method, so the constructor must
     * have run before any send.
     */
    private IDDShareApi iddShareApi;
    private static final String CURRENT_USING_APP_ID = "YOUR_DINGTALK_APP_ID";
    private static final String ONLINE_APP_ID = "YOUR_DINGTALK_APP_ID";
    private static final String ONLINE_PACKAGE_NAME = "com.up360.teacher.android.activity";
    private static final String ONLINE_SIGNATURE = "";
    private Context mContext;

    public Dingding(Context context) {
        this.mContext = context;
        // The api is created even when the client is not installed; the check below only shows a
        // toast and does not stop later calls.
        iddShareApi = DDShareApiFactory.createDDShareApi(context, CURRENT_USING_APP_ID, true);
        if (!iddShareApi.isDDAppInstalled()) {
            Toast.makeText(mContext, "未安装钉钉，请安装后再分享", Toast.LENGTH_SHORT).show();
        }
    }

    /***
     * 发起授权请求（Auth2.0 协议）
     */
    public void sendAuth() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "sns_login";
        req.state = "test";
        // Compares the API level this request needs with the level the installed client reports;
        // if the client is older, a toast is shown and nothing is sent.
        if (req.getSupportVersion() > iddShareApi.getDDSupportAPI()) {
            Toast.makeText(mContext, "钉钉版本过低，不支持登录授权", Toast.LENGTH_SHORT).show();
        } else {
            iddShareApi.sendReq(req);
        }
    }

    /***
     * 以综合消息的形式发送文本
     *
     * @param type 1 到钉 0 到钉群
     */
    public void sendTextMessage(boolean type, String text) {
        DDTextMessage dingtalkMessage = new DDTextMessage();
        // The text is wrapped twice, first as a DDTextMessage and then as the media object of a
        // DDMediaMessage, because the request only carries a media message.
        dingtalkMessage.mText = text;

        DDMediaMessage dingMessage =  new DDMediaMessage();
        dingMessage.mMediaObject = dingtalkMessage;

        SendMessageToDD.Req req = new SendMessageToDD.Req();
        req.mMediaMessage = dingMessage;
        // true goes through sendReqToDing and false through sendReq, matching the javadoc's 1 and
        // 0.
        if (type)
        {
            iddShareApi.sendReqToDing(req);
        }
        else
        {
            iddShareApi.sendReq(req);
        }
    }

    /**
     * Runs three checks in order and stops at the first mismatch, showing a toast that names it
     * and returning false; true is returned only when all three pass.
     */
    public boolean checkShareToDingDingValid(){
        //1.检查包名是否与线上申请应用的一致
        if (!TextUtils.equals(ONLINE_PACKAGE_NAME, mContext.getPackageName())) {
            Toast.makeText(mContext, "包名与线上申请的不匹配", Toast.LENGTH_SHORT).show();
            return false;
        }
        //2.检查APP_ID是否与生成的一致
        if (!TextUtils.equals(ONLINE_APP_ID, CURRENT_USING_APP_ID)) {
            Toast.makeText(mContext, "APP_ID 与生成的不匹配", Toast.LENGTH_SHORT).show();
            return false;
        }
        //3.检查签名是否与线上生成的一致
        if (!TextUtils.equals(ONLINE_SIGNATURE, SignatureCheck.getMD5Signature(mContext, mContext.getPackageName()))) {
            Toast.makeText(mContext, "签名与线上生成的不符", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    /***
     * 以综合消息的形式发送网页
     * @param type 1 到钉 0 到钉群
     */
    public void sendWebPageMessage(boolean type,ShareBean bean) {
        DDWebpageMessage dingtalkWeb = new DDWebpageMessage();
        dingtalkWeb.mUrl = bean.getUrl();

        DDMediaMessage dingMessage =  new DDMediaMessage();
        dingMessage.mMediaObject = dingtalkWeb;
        // Title and content go on the media wrapper, not on the web page object, which carries
        // only the url.
        dingMessage.mTitle = bean.getTitle();
        dingMessage.mContent = bean.getContent();

        // 无图片地址时使用本地默认分享图标
        if(TextUtils.isEmpty(bean.getImage())){
            // TextUtils.isEmpty treats null and "" alike, so either one uses the bundled icon as
            // the thumbnail; otherwise the bean's image address is passed as mThumbUrl.
            Bitmap bmp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.img_share_icon);
            dingMessage.setThumbImage(bmp);
        }
        else{
            dingMessage.mThumbUrl = bean.getImage();
        }

        SendMessageToDD.Req req = new SendMessageToDD.Req();
        req.mMediaMessage = dingMessage;

        if (type)
        {
            iddShareApi.sendReqToDing(req);
        }
        else
        {
            iddShareApi.sendReq(req);
        }
    }

    public void sendByteImage(boolean type,Bitmap bitmap){
        // The image is built from the bitmap first, and the bitmap is recycled right after, so
        // callers must not draw or reuse it once this method returns.
        DDImageMessage dingtalkImage = new DDImageMessage(bitmap);
        if (bitmap != null) {
            bitmap.recycle();
        }
        DDMediaMessage dingMessage = new DDMediaMessage();
        dingMessage.mMediaObject = dingtalkImage;

        SendMessageToDD.Req req = new SendMessageToDD.Req();
        req.mMediaMessage = dingMessage;

        if (type)
        {
            iddShareApi.sendReqToDing(req);
        }
        else
        {
            iddShareApi.sendReq(req);
        }
    }

    /***
     * 以综合消息的形式发送图片
     * @param type 1 到钉 0 到钉群
     */
    public void sendOnlineImage(boolean type) {
        // The address is fixed rather than taken from an argument, so every call sends the same
        // remote image.
        String imageUrl = "https://img-download.pchome.net/download/1k1/ut/5a/ouzdgm-1dzc.jpg";
        DDImageMessage dingtalkImage = new DDImageMessage();
        dingtalkImage.mImageUrl = imageUrl;

        DDMediaMessage dingMessage =  new DDMediaMessage();
        dingMessage.mMediaObject = dingtalkImage;

        SendMessageToDD.Req req = new SendMessageToDD.Req();
        req.mMediaMessage = dingMessage;

        if (type)
        {
            iddShareApi.sendReqToDing(req);
        }
        else
        {
            iddShareApi.sendReq(req);
        }
    }
    /***
     * 以综合消息的形式发送图片
     * @param type 1 到钉 0 到钉群
     */
    public void sendLocalImage(boolean type) {
        String path = "/storage/emulated/0/Android/data/com.alibaba.android.rimet/cache/outter_share/4AEC3689513A9FA35177B83009490937.jpg";
        File file=new File(path);
        // If the file at the fixed path is absent, a long toast shows the path and the method
        // returns without sending anything.
        if (!file.exists()) {
            String tip = "no pic" + " path = " + path;
            Toast.makeText(mContext, tip, Toast.LENGTH_LONG).show();
            return;
        }

        DDImageMessage dingtalkImage = new DDImageMessage();
        dingtalkImage.mImagePath = path;

        DDMediaMessage dingMessage =  new DDMediaMessage();
        dingMessage.mMediaObject = dingtalkImage;

        SendMessageToDD.Req req = new SendMessageToDD.Req();
        req.mMediaMessage = dingMessage;

        if (type)
        {
            iddShareApi.sendReqToDing(req);
        }
        else
        {
            iddShareApi.sendReq(req);
        }
    }

    /***
     *
     * 以综合消息的形式发送支付宝红包
     * @param type  1 到钉 0 到钉群
     */
    public void sendZFBMessage(boolean type) {

        // Every field of this red-packet message, including url, title, content and thumbnail, is
        // fixed; none comes from the arguments.
        DDZhiFuBaoMesseage zhiFuBaoMesseage = new DDZhiFuBaoMesseage();
        zhiFuBaoMesseage.mUrl = "http://www.baidu.com";

        DDMediaMessage mediaMessage = new DDMediaMessage();
        mediaMessage.mMediaObject = zhiFuBaoMesseage;
        mediaMessage.mTitle="支付宝红包标题这是一个很长很长的标题";
        mediaMessage.mContent="支付宝红包内容描述";
        mediaMessage.mThumbUrl = "https://t.alipayobjects.com/images/rmsweb/T1vs0gXXhlXXXXXXXX.jpg";

        SendMessageToDD.Req req = new SendMessageToDD.Req();
        req.mMediaMessage = mediaMessage;
        if (type)
        {
            iddShareApi.sendReqToDing(req);
        }
        else
        {
            iddShareApi.sendReq(req);
        }

    }
}
