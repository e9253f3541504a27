/*
 * Drives a share panel that must already exist in the layout. The constructor shows the panel and
 * wires its cancel button and its grid of platforms. Tapping a grid cell calls initShareData,
 * which builds the platform-specific content from the bean's title, content and url and sets it on
 * the shared UMSocialService. It then calls shareTo, which posts the share and reports the result
 * with toasts. Every grid tap, and any tap on the panel or the cancel button, hides the panel
 * again.
 */
package com.up360.teacher.android.activity.view;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.TencentWbShareContent;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.bean.UmengShareBean;
import com.up360.teacher.android.config.UmengIdConstants;
import com.up360.teacher.android.share.QQ;
import com.up360.teacher.android.share.WeiXin;
import com.up360.teacher.android.share.Weibo;

public class UmengShareView implements View.OnClickListener {
    private Context context;
    private Button cancleButton; // 取消按钮
    private RelativeLayout shareLayout;
    /**
     * One social-service controller is shared by all calls here. Each share replaces its share
     * media, and for the two weibo platforms also its SSO handler, before posting.
     */
    private UMSocialService mController;
    private UmengShareBean umengShareBean;
    
    /**
     * Builds the panel at once and makes it visible, so creating this object is what opens the
     * share sheet.
     */
    public UmengShareView(Context context, UmengShareBean umengShareBean,RelativeLayout shareLayout) {
        this.context = context;
        this.umengShareBean = umengShareBean;
        this.shareLayout=shareLayout;
        mController = UMServiceFactory.getUMSocialService("com.umeng.share");
        shareLayout.setVisibility(View.VISIBLE);
        initSharePage();
    }

    /** 分享 */
    public void shareTo(SHARE_MEDIA platform) {
        mController.postShare(context, platform, new SocializeListeners.SnsPostListener() {

            @Override
            public void onStart() {
                Toast.makeText(context, "开始分享.", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
                System.out.println("eCode----------------->"+eCode);
                // Only an eCode of 200 counts as success; every other code shows the failure
                // toast.
                if (eCode == 200) {
                    Toast.makeText(context, "分享成功.", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void initSharePage() {
        cancleButton = (Button) shareLayout.findViewById(R.id.cancel_btn);
        cancleButton.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        // 配置需要分享的相关平台
        GridView mGridView = (GridView) shareLayout.findViewById(R.id.share_gridview);
        Button mButton = (Button) shareLayout.findViewById(R.id.cancel_btn);
        mButton.setOnClickListener(this);
        // The keys "shareImage" and "shareText" of each map in shareMapList fill the icon and
        // label of a cell. The list order must match the positions in the switch below, 0 through
        // 5.
        SimpleAdapter mAdapter = new SimpleAdapter(context, UmengIdConstants.shareMapList,
                R.layout.item_gridview_share, new String[] { "shareImage", "shareText" },
                new int[] { R.id.share_image, R.id.share_text });
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
                // A position outside 0 to 5 starts no share but still hides the panel.
                switch (pos) {
                case 0: // QQ
                    initShareData(SHARE_MEDIA.QQ);
                    break;
                case 1: // 微信
                    initShareData(SHARE_MEDIA.WEIXIN);
                    break;
                case 2: // QQ空间
                    initShareData(SHARE_MEDIA.QZONE);
                    break;
                case 3: // 微信朋友圈
                    initShareData(SHARE_MEDIA.WEIXIN_CIRCLE);
                    break;
                case 4: // 新浪微博
                    initShareData(SHARE_MEDIA.SINA);
                    break;
                case 5: // 腾讯微博
                    initShareData(SHARE_MEDIA.TENCENT);
                    break;
                }
                // Hides the panel right after the share starts, while postShare's callbacks report
                // the result.
                shareLayout.setVisibility(View.GONE);
            }
        });
    }

    /** 分享数据 */
    public void initShareData(SHARE_MEDIA platform) {
        String title=umengShareBean.getTitle();
        String content=umengShareBean.getContent();
        String url=umengShareBean.getUrl();// 链接地址
        Weibo weibo = new Weibo(context);
        QQ qq = QQ.install(context);
        WeiXin weixin = WeiXin.install(context);
       
        switch (platform) {
        // The two weibo platforms get a matching SSO handler, and their text puts the link inside
        // the post body as title + "点击链接【url】", since these posts carry no separate description.
        case TENCENT: {// 腾讯微博分享
            mController.getConfig().setSsoHandler(new TencentWBSsoHandler());
            TencentWbShareContent weiBocontent=weibo.setTencentContent(title+"点击链接【"+url+"】  ",title, url, "");
            mController.setShareMedia(weiBocontent);
            break;
        }
        case SINA: {// 新浪微博分享
            mController.getConfig().setSsoHandler(new SinaSsoHandler());
            SinaShareContent sinaContent = weibo.setSinaContent(title+"点击链接【"+url+"】  ",title, url, "");
            mController.setShareMedia(sinaContent);
            break;
        }
        // QQ Zone, WeChat, WeChat Moments and QQ take the title, content and url as separate
        // fields. The last argument is always an empty string here.
        case QZONE:
            QZoneShareContent qZoneShareContent = qq.setQQZoneContent(title, content,url, "");
            mController.setShareMedia(qZoneShareContent);
            break;
        case WEIXIN:
            WeiXinShareContent weixinContent = weixin.setWeixinContent(title, content, url, "");
            mController.setShareMedia(weixinContent);
            break;
        case WEIXIN_CIRCLE: {
            CircleShareContent circleMedia = weixin.setWeixinCircleContent(title, content, url, "");
            mController.setShareMedia(circleMedia);
            break;
        }
        case QQ: {
            QQShareContent qqShareContent = qq.setQQContent(title, content, url, "");
            mController.setShareMedia(qqShareContent);
            break;
        }
        // An unmatched platform sets no new media, so shareTo still posts whatever media was set
        // before.
        default:
            break;
        }
        // Posting must come after setShareMedia, because postShare sends the controller's current
        // media.
        shareTo(platform); // 快速分享
    }

    @Override
    public void onClick(View v) {
        // Both the panel background and the cancel button only hide the panel. Any other view id
        // is ignored.
        switch (v.getId()) {
        case R.id.shareLayout:
            shareLayout.setVisibility(View.GONE);
            break;
        case R.id.cancel_btn:
            shareLayout.setVisibility(View.GONE);
            break;
        default:
            break;
        }
    }
}
