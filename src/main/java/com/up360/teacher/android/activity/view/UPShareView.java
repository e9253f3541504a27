/*
 * Shows a bottom share panel whose grid lists chosen platforms and sends the current ShareBean
 * content to the one tapped, using the Umeng share SDK. A caller first fills the grid with one of
 * the setShareContent overloads, which store the bean and pick entries from eight prebuilt
 * ShareType items. A tap either opens the SMS app, shares a web link or image directly, or first
 * downloads the image on a worker thread and hands the Bitmap to a main-thread Handler. The shared
 * bitmap field and the sm platform field carry state between those steps, and shareListener
 * reports every outcome to the optional Listener and recycles the bitmap.
 */
package com.up360.teacher.android.activity.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.adapter.AdapterBase;
import com.up360.teacher.android.bean.ShareBean;
import com.up360.teacher.android.utils.LogUtil;
import com.up360.teacher.android.utils.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class UPShareView extends RelativeLayout implements View.OnClickListener{
	/**
	 * Kept as an Activity because it is used to start the SMS activity, post to the UI thread and
	 * build each ShareAction.
	 */
	private Activity mContext;
	private View mParentView;
	/**
	 * Points at this view itself, so hiding it hides the whole panel, grid and cancel button
	 * together.
	 */
	private View vMain;
	private GridView gvShare;
	private TextView btnCancel;
	/**
	 * Set by setBitmap, share or the image download, and recycled and cleared by shareListener
	 * after any share outcome, so a bitmap passed in is used for one share only.
	 */
	Bitmap bitmap; //分享的图片

	/**
	 * Style last applied by setShareContent(ShareBean, int); -1 means none yet or a list built
	 * from names, so the next styled call always rebuilds.
	 */
	private int mStyle = -1;
    private ArrayList<ShareType> mShareTypes  = new ArrayList<ShareType>();
    private ShareBean mShareBean;
    private Adapter mAdapter;
    private Listener mListener;
    private DrawingCacheUseListener mDrawingCacheUseListener;
    public UPShareView(Activity context) {
        this(context, null);
    }

    /**
     * The adapter is attached while mShareTypes is still empty, so the grid shows nothing until a
     * setShareContent call fills it.
     */
    public UPShareView(Activity context, AttributeSet attrs) {
        super(context, attrs, 0);
        mContext = context;
        mParentView = LayoutInflater.from(context).inflate(R.layout.view_share, null);
        this.addView(mParentView);
        vMain = this;
        // addView without params gives the child this layout's default RelativeLayout params,
        // which is why the cast holds before the size is forced to fill the parent.
        RelativeLayout.LayoutParams params = (LayoutParams) mParentView.getLayoutParams();
        params.height = LayoutParams.MATCH_PARENT;
        params.width = LayoutParams.MATCH_PARENT;
        mParentView.setLayoutParams(params);
        btnCancel = (TextView) mParentView.findViewById(R.id.cancel);
        
        gvShare = (GridView) mParentView.findViewById(R.id.share_gridview);
        mAdapter = new Adapter(context);
        gvShare.setAdapter(mAdapter);
        // Must run before any setShareContent call, since every overload adds these st* fields to
        // the list by reference.
        createShareType();
        setListener();
    }


    /**
     * Builds the eight platform entries once; the style and name based overloads only choose
     * subsets and orders of these same objects.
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
        stSms.setText("信息");
       
        stSina = new ShareType();
        stSina.setType(SHARE_MEDIA.SINA);
        stSina.setImageResId(R.drawable.share_weibo);
        stSina.setText("新浪微博");
        
        stTencentWeibo = new ShareType();
        stTencentWeibo.setType(SHARE_MEDIA.TENCENT);
        stTencentWeibo.setImageResId(R.drawable.share_tengxun_weibo);
        stTencentWeibo.setText("腾讯微博");

        stDingding = new ShareType();
        stDingding.setType(SHARE_MEDIA.DINGTALK);
        stDingding.setImageResId(R.drawable.share_dingding);
        stDingding.setText("钉钉");
    }
    /**
     * 设置分享内容
     * @param share
     */
    public void  setShareContent(ShareBean share){
    	// Style 0 gives the default grid of four entries.
    	setShareContent(share, 0);
    }
    /**
     * 设置分享内容和样式
     * @param share
     * @param style 分享平台列表的样式
     */
    public void  setShareContent(ShareBean share, int style){
    	// The bean is replaced before the style check, so a repeat call with the same style still
    	// updates what a tap will share.
    	this.mShareBean = share;
        // For example, two calls with style 0 rebuild the list only on the first; the second just
        // swaps the bean.
        if (mStyle == style)
            return;
        mStyle = style;
    	// For a style outside 0 to 5, mStyle still takes the new value but the list keeps its
    	// previous entries, which are handed to the adapter again.
    	switch (style) {
		case 1:
			mShareTypes.clear();
			mShareTypes.add(stQQ);
			mShareTypes.add(stWeiXin);
			mShareTypes.add(stWeiXinCircle);
			mShareTypes.add(stSms);
			break;
		case 2:
			mShareTypes.clear();
			// Only style 2 sets a column count; the other styles leave the grid with whatever
			// count it already has.
			gvShare.setNumColumns(3);
			mShareTypes.add(stWeiXin);
			mShareTypes.add(stQQ);
			mShareTypes.add(stSms);
			break;
		case 3:
			mShareTypes.clear();
			mShareTypes.add(stQQ);
			mShareTypes.add(stWeiXin);
			mShareTypes.add(stDingding);
			mShareTypes.add(stWeiXinCircle);
			break;
		case 4:
			mShareTypes.clear();
			mShareTypes.add(stQQ);
			mShareTypes.add(stWeiXin);
			mShareTypes.add(stWeiXinCircle);
			break;
		case 5:
			mShareTypes.clear();
			mShareTypes.add(stWeiXin);
			mShareTypes.add(stWeiXinCircle);
			mShareTypes.add(stQQ);
			mShareTypes.add(stDingding);
			break;
		case 0:
			mShareTypes.clear();
	    	mShareTypes.add(stWeiXin);
			mShareTypes.add(stQQ);
			mShareTypes.add(stWeiXinCircle);
			mShareTypes.add(stQzone);
			break;
		default:
			break;
		}
    	mAdapter.clearTo(mShareTypes);
    }
    /**
     * 根据给定的 名称来显示数据
     * @param share
     * @param datas
     */
    public void  setShareContent(ShareBean share, ArrayList<String> datas){
    	this.mShareBean = share;
        // Resetting the style means a later styled call always rebuilds the list, even when it
        // repeats the last style.
        mStyle = -1;
        mShareTypes.clear();
        // Names are matched exactly and in list order; unknown names are skipped and a repeated
        // name adds the same entry twice.
        for (int i = 0; i < datas.size(); i++) {
            String str=datas.get(i);
            if("WechatSession".equals(str)) {
                mShareTypes.add(stWeiXin);
            }else if("WechatTimeline".equals(str)) {
                mShareTypes.add(stWeiXinCircle);
            }else if("QQ".equals(str)){
                mShareTypes.add(stQQ);
            }else if("Sms".equals(str)){
                mShareTypes.add(stSms);
            }else if("Sina".equals(str)){
                mShareTypes.add(stSina);
            }else if("Tencent".equals(str)){
                mShareTypes.add(stTencentWeibo);
            }else if("Qzone".equals(str)){
                mShareTypes.add(stQzone);
            }else if("DingDing".equals(str)){
                mShareTypes.add(stDingding);
            }
        }
    	mAdapter.clearTo(mShareTypes);
    }
    private void setListener() {
		btnCancel.setOnClickListener(this);
    	gvShare.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// With no bean the panel stays visible, because the hide at the end of this
				// handler is never reached.
				if(mShareBean == null) {
					Toast.makeText(mContext, "YOU should SET Share Content by setShareContent(ShareBean)", Toast.LENGTH_LONG).show();;
					return ;
				}
				final ShareType stype = mAdapter.getItem(position);
				LogUtil.e("share_debug", "share type = "+stype.text + " URL is ="+mShareBean.getUrl() + "==="+stype.getType() + "----" + mShareBean.getImage());

				// SMS skips the share SDK and opens the messaging app with the content and short
				// URL as the body; a failure to start it shows a toast.
				if(stype.getType() == SHARE_MEDIA.SMS) {
					try {
						Intent intentSMS = new Intent(Intent.ACTION_VIEW);
						intentSMS.setType("vnd.android-dir/mms-sms");
						intentSMS.putExtra("sms_body", mShareBean.getContent() + " " + mShareBean.getUrlShort());
						mContext.startActivity(intentSMS);
					} catch (Exception e) {
						e.printStackTrace();
						ToastUtil.show(mContext,"您的设备不支持发送短信！");
					}
				} else if (stype.getType() == SHARE_MEDIA.QZONE || stype.getType() == SHARE_MEDIA.QQ) {
					// For QQ and QZONE, an image with no text gets placeholder text before the
					// bean is handed to initShareData.
					if(TextUtils.isEmpty(mShareBean.getContent()) && !TextUtils.isEmpty(mShareBean.getImage())){
						mShareBean.setContent("图片");
					}
					initShareData(stype.getType());
				} else if(stype.getType() == SHARE_MEDIA.DINGTALK){
					initShareData(stype.getType());
				}else {
					if(mShareBean != null) {
						// A missing URL with an image present means the image is fetched from the
						// network first; sm records the platform because the worker thread and
						// handler cannot take it as an argument.
						if(TextUtils.isEmpty(mShareBean.getUrl()) && !TextUtils.isEmpty(mShareBean.getImage())) {
							sm = stype.getType();
							new Thread(networkTask).start();
						} else {
							initShareData(stype.getType());
						}
					}
				}
				// The panel hides as soon as a share is launched, without waiting for the SDK
				// callback.
				vMain.setVisibility(View.GONE);
			}
		});
    }
    /**
     * Forwards SDK events to mListener using the platform's enum name; only onResult reports
     * success, while errors and cancels both report false.
     */
    private UMShareListener shareListener = new UMShareListener() {
    	@Override
    	public void onStart(SHARE_MEDIA platform) {
            if (mListener != null) {
                mListener.onStart(platform.name());
            }
    	}
    	@Override
    	public void onResult(SHARE_MEDIA platform) {
            if (mListener != null) {
                mListener.onShared(true, platform.name());
            }
            // Each of the three outcomes frees the bitmap, so the next share needs a new one.
            if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
				bitmap = null;
			}
    	}
    	@Override
    	public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(mContext, "失败" + t.getMessage(), Toast.LENGTH_LONG).show();;
			if (mListener != null) {
                mListener.onShared(false, platform.name());
            }
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
                bitmap = null;
            }
    	}
    	@Override
    	public void onCancel(SHARE_MEDIA platform) {
			if (mListener != null) {
                mListener.onShared(false, platform.name());
            }
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
                bitmap = null;
            }
    	}
	};
	/**
         * 根据网络地址下载图片为Bitmap，完成后通知handler分享
         */
        Runnable networkTask = new Runnable() {
            // Runs on a worker thread: it opens the bean's image address, decodes the stream into
            // the shared bitmap field, then signals the handler; a bad address or I/O error only
            // shows a toast, so nothing is shared.
            @Override
            public void run() {
                try {
                    // 根据url建立连接，获取bitmap
                    URL url =  new URL(mShareBean.getImage());
                    URLConnection conn = url.openConnection();
                    conn.connect();
                    InputStream is = conn.getInputStream();
                    bitmap = BitmapFactory.decodeStream(is);
                    is.close();
                    // The message value is not read by the handler; any message triggers the
                    // share.
                    handler.sendEmptyMessage(1);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    showDownloadError();
                } catch (IOException e) {
                    e.printStackTrace();
                    showDownloadError();
                }
            }
        };

        /**
         * Toasts must be shown on the UI thread, which is why this is posted through the Activity
         * rather than called from the worker.
         */
        private void showDownloadError() {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mContext, "图片加载失败", Toast.LENGTH_LONG).show();
                }
            });
        }

        /**
         * Created during construction, so it runs on that thread's looper and carries the download
         * result back to where the share SDK is called.
         */
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // If decoding gave no bitmap, it falls back to initShareData for the same
                // platform, which then tries the image string as a local file.
                if (bitmap != null) {
                    shareImageLocalBitmap(sm, bitmap);
                    if (mDrawingCacheUseListener != null) {
                        mDrawingCacheUseListener.done(sm.name());
                    }
                } else {
                    initShareData(sm);
                }
            }
        };
        /**
         * 分享bitmap
         * @param bitmap 图片
         * @param share_media 平台
         */
        public void share(SHARE_MEDIA share_media, Bitmap bitmap) {
            // Replaces the bean with one whose fields are all empty, so a later grid tap goes
            // through initShareData to its bitmap branch.
            this.bitmap = bitmap;
            mShareBean = new ShareBean();
            mShareBean.setTitle("");
            mShareBean.setUrl("");
            mShareBean.setContent("");
            mShareBean.setImage("");
            UMImage image = new UMImage(mContext, bitmap);
            new ShareAction(mContext).withMedia(image).setPlatform(share_media).setCallback(shareListener).share();
        }
    /**
     * new此类时，如果不想用它的默认分享，可以把此bitmap传过来
     * @param bitmap
     * @param drawingCacheUseListener
     */
    public void setBitmap(Bitmap bitmap,DrawingCacheUseListener drawingCacheUseListener) {
        // Lets a caller supply the image for the bitmap branch of initShareData and be told
        // through the listener after a share is launched.
        this.bitmap = bitmap;
        mDrawingCacheUseListener = drawingCacheUseListener;
    }

     /**
      * Platform chosen for the download path; QQ is only the starting value until a tap sets it.
      */
     SHARE_MEDIA sm = SHARE_MEDIA.QQ;

    /** 分享图片 直接分享本地图片 */
    public void shareImageLocal(SHARE_MEDIA share_media,File file) {
        UMImage image = new UMImage(mContext, file);//传本地图片
        new ShareAction(mContext).withMedia(image).setPlatform(share_media).setCallback(shareListener).share();
    }

    /** 分享Bitmap(可设置自定义预览图) */
    public void shareImageLocalBitmap(SHARE_MEDIA share_media,Bitmap bitmap) {
        // The same bitmap serves as both the image and its preview thumbnail.
        UMImage image = new UMImage(mContext, bitmap);//传bitmap
        UMImage thumb = new UMImage(mContext, bitmap);
        image.setThumb(thumb);
        new ShareAction(mContext).withMedia(image).setPlatform(share_media).setCallback(shareListener).share();
    }

    /** 分享图文,默认logo作为预览图*/
    public void shareUrl(SHARE_MEDIA share_media,String shareUrl, String logoUrl, String shareTitle, String shareContent) {
        UMWeb web = new UMWeb(shareUrl);//传连接
        web.setTitle(shareTitle);
        // The thumbnail is attached only when a logo address is given; otherwise the link is sent
        // without one.
        if(!TextUtils.isEmpty(logoUrl)) {
            UMImage thumb = new UMImage(mContext, logoUrl);
            web.setThumb(thumb);
        }
        web.setDescription(shareContent);
        new ShareAction(mContext).withMedia(web).setPlatform(share_media).setCallback(shareListener).share();
    }

    /** 执行分享内容的填充,分享图文、本地图片、bitmap
        根据ShareBean来加载，判断顺序为url->image->bitmap
     ** @param share_media SHARE_MEDIA
     */
    private void initShareData(SHARE_MEDIA share_media) {
    	// Picks the first usable source: a non-empty URL gives a link share with the image as
    	// thumbnail, else a non-empty image is read as a local file path, else the bitmap field;
    	// with none of these nothing is shared.
    	if(!TextUtils.isEmpty(mShareBean.getUrl())) {
    		//分享图文
    		shareUrl(share_media,mShareBean.getUrl(), mShareBean.getImage(), mShareBean.getTitle(), mShareBean.getContent());
    	}else if(!TextUtils.isEmpty(mShareBean.getImage())) {
            //本地图片
            shareImageLocal(share_media,new File(mShareBean.getImage()));
    	}else if (bitmap!=null){
    		//bitmap
    		shareImageLocalBitmap(share_media,bitmap);
    	}
    	// The callback fires even when no branch above shared anything.
    	if(mDrawingCacheUseListener != null){
    		mDrawingCacheUseListener.done(share_media.name());
    	}
    }
	 /**
	  * One grid entry: icon resource, label and the SDK platform it shares to.
	  */
	 class ShareType implements Serializable{
		private int imageResId;
		private String text;
		private SHARE_MEDIA type;
		public int  getImageResId(){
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

    ShareType stQQ;
    ShareType stWeiXin;
    ShareType stQzone;
    ShareType stWeiXinCircle;
    ShareType stSms;
    ShareType stSina;
    ShareType stTencentWeibo;
    ShareType stDingding;


	/**
	 * Grid adapter that turns each ShareType into an icon and label cell.
	 */
	class Adapter extends AdapterBase<ShareType>{
    	public Adapter(Context con) {
			super(con);
		}
		@Override
		protected View getExView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// New cells keep their views in a ViewHolder tag so recycled cells skip the
			// findViewById calls.
			if(convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_gridview_share, null);
				holder.image = (ImageView) convertView.findViewById(R.id.share_image);
				holder.text = (TextView) convertView.findViewById(R.id.share_text);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			ShareType item = this.getItem(position);
			holder.text.setText(item.getText());
			holder.image.setImageResource(item.getImageResId());
			
			return convertView;
		}
		class ViewHolder{
			ImageView image;
			TextView text;
		}
    }
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel:
			vMain.setVisibility(View.GONE);
			break;  
		default:
			break;
		}
	}
    /**
     * Receives share progress; type is the platform's enum name, and success is true only when the
     * SDK reports a result.
     */
    public interface Listener{
        void onShared(boolean success,String type);
        void onStart(String type);
    }
    /**
     * Receives the platform's enum name after a share is launched by a grid tap.
     */
    public interface DrawingCacheUseListener{
    	void done(String responseType);
    }
    public void setListener(Listener l) {
        mListener = l;
    }
}
