/*
 * Presents a grid of share targets in a full-screen popup and sends the content held in a
 * ShareBean to the target that is tapped. The constructor inflates the layout and builds six
 * ShareType entries once. setShareContent must then be called to store the content, set the title
 * and pick which targets the grid shows. A tap sends SMS through a system intent and every other
 * target through the Umeng ShareAction API, which shares either a web link or a local image
 * depending on the bean's fields. Afterwards the popup dismisses itself.
 */
package com.up360.teacher.android.activity.popup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.LogUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.adapter.AdapterBase;
import com.up360.teacher.android.bean.ShareBean;
import com.up360.teacher.android.utils.ToastUtil;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * @Description 自定义分享
 */
public class UPShare extends PopupWindow {


    private Activity mContext;
    private GridView shareGridView;
    private Adapter mAdapter;
    /**
     * Starts at -1, which matches no style, so the first setShareContent call always fills the
     * target list.
     */
    private int mStyle = -1;
    private TextView tvTitle;
    /**
     * Targets currently shown, in grid order; the list is rebuilt only when the style changes.
     */
    private ArrayList<ShareType> mShareTypes = new ArrayList<>();
    private View vPopupLayout;
    /**
     * Null until setShareContent is called; item taps check this first.
     */
    private ShareBean mShareBean;


    public UPShare(Activity context) {
        super(context);
        mContext = context;
        init();
    }

    /**
     * 页面布局
     */
    private void init() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popup_share, null);
        setContentView(view);
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());
        setWidth(WindowManager.LayoutParams.FILL_PARENT);
        setHeight(WindowManager.LayoutParams.FILL_PARENT);

        tvTitle = (TextView) view.findViewById(R.id.title);
        shareGridView = (GridView) view.findViewById(R.id.share_gridview);
        vPopupLayout = view.findViewById(R.id.popup_layout);
        mAdapter = new Adapter(mContext);
        shareGridView.setAdapter(mAdapter);
        createShareType();
        setListener();
    }

    /**
     * Each entry pairs a Umeng platform constant with an icon and a label. The same objects are
     * reused in every style's list.
     */
    private void createShareType() {
        stQQ = new ShareType();
        stQQ.setType(SHARE_MEDIA.QQ);
        stQQ.setImageResId(R.drawable.share_qq);
        stQQ.setText("QQ好友");

        stWeiXin = new ShareType();
        stWeiXin.setType(SHARE_MEDIA.WEIXIN);
        stWeiXin.setImageResId(R.drawable.share_weixin);
        stWeiXin.setText("微信好友");

        stQzone = new ShareType();
        stQzone.setType(SHARE_MEDIA.QZONE);
        stQzone.setImageResId(R.drawable.share_qzone);
        stQzone.setText("QQ空间");

        stWeiXinCircle = new ShareType();
        stWeiXinCircle.setType(SHARE_MEDIA.WEIXIN_CIRCLE);
        stWeiXinCircle.setImageResId(R.drawable.share_weixin_circle);
        stWeiXinCircle.setText("朋友圈");

        stSms = new ShareType();
        stSms.setType(SHARE_MEDIA.SMS);
        stSms.setImageResId(R.drawable.share_sms);
        stSms.setText("手机信息");

        stDingding = new ShareType();
        stDingding.setType(SHARE_MEDIA.DINGTALK);
        stDingding.setImageResId(R.drawable.share_dingding);
        stDingding.setText("钉钉");
    }

    ShareType stQQ;
    ShareType stWeiXin;
    ShareType stQzone;
    ShareType stWeiXinCircle;
    ShareType stSms;
    ShareType stDingding;


    /**
     * 点击事件
     */
    private void setListener() {

        shareGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Without content there is nothing to share, so the tap only shows a reminder and
                // the popup stays open.
                if (mShareBean == null) {
                    Toast.makeText(mContext, "YOU should SET Share Content by setShareContent(ShareBean)", Toast.LENGTH_LONG).show();
                    return;
                }
                final ShareType type = mAdapter.getItem(position);
                if (type.getType() == SHARE_MEDIA.SMS) {
                    try {
                        // SMS does not go through Umeng. The message body is the content, a space
                        // and the short URL. If no activity can handle the intent, the exception
                        // is caught and a toast says the device cannot send SMS.
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setType("vnd.android-dir/mms-sms");
                        intent.putExtra("sms_body", mShareBean.getContent() + " " + mShareBean.getUrlShort());
                        mContext.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.show(mContext, "您的设备不支持发送短信！");
                    }

                } else if (type.getType() == SHARE_MEDIA.QZONE) {
                    // When only an image is present, an empty content is filled with the word for
                    // picture. This writes into the caller's ShareBean, so the text remains for
                    // later shares of the same bean.
                    if (TextUtils.isEmpty(mShareBean.getContent()) && !TextUtils.isEmpty(mShareBean.getImage())) {
                        mShareBean.setContent("图片");
                    }
                    initShareData(type.getType());
                } else {
                    initShareData(type.getType());
                }

                // Runs after every branch, including a failed SMS launch.
                dismiss();
            }
        });

        // Taps on the popup_layout view close the popup without sharing.
        vPopupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }


    /**
     * 设置分享内容
     */
    public void setShareContent(ShareBean shareBean) {
        // Uses style 0 and the default title "分享".
        setShareContent(shareBean, 0,"分享");
    }

    /**
     * @param style     :0:QQ 微信 QQ空间 朋友圈样式
     *                  :1:QQ 微信 朋友圈 短信样式
     *                  :2:微信 QQ 短信样式
     *                  :3:微信 QQ 钉钉 短信样式
     * @param title     标题
     */
    public void setShareContent(ShareBean shareBean, int style, String title) {
        // The bean and the title are updated on every call, even when the style is unchanged and
        // the list is kept.
        mShareBean = shareBean;
        tvTitle.setText(title);
        if (mStyle != style) {
            mStyle = style;
            switch (mStyle) {
                case 0:
                    mShareTypes.clear();
                    mShareTypes.add(stQQ);
                    mShareTypes.add(stWeiXin);
                    mShareTypes.add(stQzone);
                    mShareTypes.add(stWeiXinCircle);
                    break;
                case 1:
                    mShareTypes.clear();
                    mShareTypes.add(stQQ);
                    mShareTypes.add(stWeiXin);
                    mShareTypes.add(stWeiXinCircle);
                    mShareTypes.add(stSms);
                    break;
                case 2:
                    mShareTypes.clear();
                    // Every style sets the column count to its number of options.
                    shareGridView.setNumColumns(3);
                    mShareTypes.add(stWeiXin);
                    mShareTypes.add(stQQ);
                    mShareTypes.add(stSms);
                    break;
                case 3:
                    mShareTypes.clear();
                    mShareTypes.add(stWeiXin);
                    mShareTypes.add(stQQ);
                    mShareTypes.add(stDingding);
                    mShareTypes.add(stSms);
                    break;
            }
            // For example, style 3 adds four targets, so the grid gets four columns and a single
            // row. A style outside 0 to 3 keeps the previous list but still records the new style
            // number.
            shareGridView.setNumColumns(mShareTypes.size());
            mAdapter.clearTo(mShareTypes);
        }
    }


    private void initShareData(SHARE_MEDIA type) {
        // A non-empty URL takes priority, and a web link is shared with the image used only as a
        // thumbnail. With no URL, a non-empty image is treated as a local file path. With neither,
        // nothing is sent, though the popup still closes.
        if (!TextUtils.isEmpty(mShareBean.getUrl())) {
            shareUrl(type, mShareBean.getUrl(), mShareBean.getImage(), mShareBean.getTitle(), mShareBean.getContent());
        } else {
            if (!TextUtils.isEmpty(mShareBean.getImage())) {
                shareImageLocal(type, new File(mShareBean.getImage()));
            }
        }
    }


    /**
     * 友盟分享本地图片
     */
    public void shareImageLocal(SHARE_MEDIA type, File file) {
        // The result and any error arrive at shareListener.
        UMImage image = new UMImage(mContext, file);
        new ShareAction(mContext).withMedia(image).setPlatform(type).setCallback(shareListener).share();
    }


    /**
     * 友盟分享bitmap
     */
    public void shareImageLocalBitmap(SHARE_MEDIA type, Bitmap bitmap) {
        UMImage image = new UMImage(mContext, bitmap);
        // The same bitmap serves as both the shared image and its thumbnail.
        UMImage thumb = new UMImage(mContext, bitmap);
        image.setThumb(thumb);
        new ShareAction(mContext).withMedia(image).setPlatform(type).setCallback(shareListener).share();
    }


    /**
     * 友盟分享图文消息
     */
    public void shareUrl(SHARE_MEDIA type, String url, String image, String title, String desc) {
        UMWeb web = new UMWeb(url);
        web.setTitle(title);//标题
        // The thumbnail is optional; an empty image string shares the link with only the title and
        // description.
        if (!TextUtils.isEmpty(image)) {
            UMImage thumb = new UMImage(mContext, image);
            web.setThumb(thumb);  //缩略图
        }
        web.setDescription(desc);//描述

        new ShareAction(mContext).withMedia(web).setPlatform(type).setCallback(shareListener).share();
    }

    /**
     * Only failures are acted on, by logging the error message; start, success and cancel are
     * ignored.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            LogUtils.e("失败" + t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };


    class Adapter extends AdapterBase<ShareType> {
        public Adapter(Context con) {
            super(con);
        }

        /**
         * Follows the holder pattern. The icon and label views are inflated and cached only when
         * no recycled row is given, and both are then bound from the ShareType at this position.
         */
        @Override
        protected View getExView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh = null;
            if (convertView == null) {
                vh = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_popup_share, null);
                vh.image = (ImageView) convertView.findViewById(R.id.share_image);
                vh.text = (TextView) convertView.findViewById(R.id.share_text);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            ShareType shareType = getItem(position);
            vh.text.setText(shareType.getText());
            vh.image.setImageResource(shareType.getImageResId());
            return convertView;
        }

        class ViewHolder {
            ImageView image;
            TextView text;
        }
    }

    /**
     * Value holder for one target: the Umeng platform, the icon resource and the label.
     */
    class ShareType implements Serializable {
        private int imageResId;
        private SHARE_MEDIA type;
        private String text;

        public int getImageResId() {
            return imageResId;
        }

        public void setImageResId(int imageResId) {
            this.imageResId = imageResId;
        }

        public SHARE_MEDIA getType() {
            return type;
        }

        public void setType(SHARE_MEDIA type) {
            this.type = type;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

}
