/*
 * Loads a remote image into a rounded image view through xUtils BitmapUtils, with a status layer
 * on top that shows a spinning icon while loading, hides on success and turns into a tap-to-retry
 * icon on failure. display stores the URL and starts the load, and one DisplayCallBack drives the
 * status layer, the isFail flag and the listeners. While isFail is set, display ignores new URLs,
 * so after a failure only the retry tap loads again, reusing the stored URL. Each listener is
 * optional and checked for null where it is used.
 */
package com.up360.teacher.android.activity.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.utils.DesUtils;
import com.up360.teacher.android.utils.ImageUtils;
import com.up360.teacher.android.utils.ToastUtil;

/**
 * 图片加载视图，包括一张圆角图片和一个加载情况展示图
 * 其中加载情况包括：
 * 加载中：一张旋转的图
 * 加载失败：一张可点击重试的图
 * 加载完成：隐藏
 */
public class ImageLoadingView extends RelativeLayout{

    private Context mContext;
    private RoundAngleImageView mImage;
    private RelativeLayout mStatusLayout;
    private ImageView mStatusImage;
    private View mLeft;
    private View mRight;
    private BitmapUtils mBitmapUtils;
    private RotateAnimation mRotate;
    private float mMargin;
    private Listener mListener;
    private FailListener mFailListener;
    private HideMethodListener mHideMethodListener;
    private DisplayCallBack mDisplayCallBack;
    /**
     * Set by a failed load and cleared by a successful one; while true, display does nothing.
     */
    private boolean isFail=false;
    /**
     * Last URL accepted by display, which the retry tap loads again.
     */
    private String mUrl;

    public ImageLoadingView(Context context) {
        this(context,null);
    }

    public ImageLoadingView(Context context, AttributeSet attr) {
        this(context, attr,0);
    }

    public ImageLoadingView(Context context, AttributeSet attr, int defStyle){
        super(context,attr,defStyle);
        mContext=context;
        // Empty drawables for the loading and failed states keep the image blank while the status
        // layer shows progress or the retry icon.
        mBitmapUtils=new BitmapUtils(context);
        mBitmapUtils.configDefaultLoadFailedImage(new BitmapDrawable());
        mBitmapUtils.configDefaultLoadingImage(new BitmapDrawable());
        mBitmapUtils.configDefaultShowOriginal(false);
        init();
    }

    private void init(){
        View view=View.inflate(mContext, R.layout.view_image_loading_layout,null);
        mImage=view.findViewById(R.id.image);
        mStatusLayout=view.findViewById(R.id.load_status_layout);
        mStatusImage=view.findViewById(R.id.load_status_image);
        mLeft=view.findViewById(R.id.left_view);
        mRight=view.findViewById(R.id.right_view);
        this.addView(view);
        // A full turn around the icon's own centre at constant speed; onPreLoad attaches it, and
        // the success and failure callbacks clear it.
        mRotate=new RotateAnimation(0,360,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        LinearInterpolator linear=new LinearInterpolator();
        mRotate.setInterpolator(linear);
        mRotate.setDuration(2000);//设置动画持续周期
        mRotate.setRepeatCount(Animation.INFINITE);//设置重复次数
        mRotate.setFillAfter(true);//动画执行完后是否停留在执行完的状态
        mRotate.setStartOffset(10l);//执行前的等待时间
        // Same object the callback's constructor already stored in this field.
        mDisplayCallBack=new DisplayCallBack();
        mStatusLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The layer stays disabled until onLoadFailed enables it again, so taps during a
                // retry load are not delivered.
                mStatusLayout.setEnabled(false);
                mBitmapUtils.display(mImage, mUrl, mDisplayCallBack);
                if(mFailListener!=null){
                    mFailListener.onFailClick();
                }
            }
        });
        mLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mHideMethodListener!=null){
                    mHideMethodListener.onHideLeftMethodClick();
                }
            }
        });
        mRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mHideMethodListener!=null){
                    mHideMethodListener.onHideRightMethodClick();
                }
            }
        });
    }

    public void setRound(int roundTopPX,int roundOtherPX){
        mImage.setRound(roundTopPX,roundOtherPX);
    }

    public void display(String url){
        if(!isFail) {
            Log.e("WST","display");
            // An empty URL only shows a toast and leaves the previous URL and image as they were.
            if(TextUtils.isEmpty(url)){
                ToastUtil.showShortToast(mContext,"图片地址有误");
                return;
            }
            mUrl = url;
            // Turns show-original on for every display call, replacing the constructor's false and
            // any earlier configDefaultShowOriginal value.
            mBitmapUtils.configDefaultShowOriginal(true);
            mBitmapUtils.display(mImage, url, mDisplayCallBack);
        }
    }

    public void setSscaleType(ImageView.ScaleType scaleType){
        mImage.setScaleType(scaleType);
    }

    public void configDefaultShowOriginal(boolean value){
        mBitmapUtils.configDefaultShowOriginal(value);
    }

    /**
     * Margin in dp, converted to pixels only when a load completes, so a change after that does
     * not affect the image already shown.
     */
    public void setImageMargin(float margin){
        mMargin=margin;
    }

    public void setOnImageClick(Listener listener){
        mListener=listener;
    }

    public void setFailHeight(int height){
        // Replaces the status layer's layout params: full width, the given height in pixels,
        // centred in this view.
        LayoutParams params=new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        params.height=height;
        params.addRule(CENTER_IN_PARENT);
        mStatusLayout.setLayoutParams(params);
    }

    public void setHideMethod(int visibility){
        mLeft.setVisibility(visibility);
        mRight.setVisibility(visibility);
    }

    public void setOnHideMethodListener(HideMethodListener listener){
        mHideMethodListener=listener;
    }

    public void setStatusLayoutColor(int color){
        mStatusLayout.setBackgroundColor(color);
    }

    public void setStatusLayoutResource(int res){
        mStatusLayout.setBackgroundResource(res);
    }

    public void setOnFailListener(FailListener listener){
        mFailListener=listener;
    }

    public interface Listener{
        void onLoadCompleted();
        void onImageClick();
    }

    public interface HideMethodListener{
        void onHideLeftMethodClick();
        void onHideRightMethodClick();
    }

    public interface FailListener{
        void onFailClick();
    }

    class DisplayCallBack extends BitmapLoadCallBack<ImageView> {

        public DisplayCallBack(){
            super();
            mDisplayCallBack=this;
        }

        @Override
        public void onPreLoad(ImageView container, String uri, BitmapDisplayConfig config) {
            mStatusLayout.setVisibility(View.VISIBLE);
            mStatusImage.setImageResource(R.drawable.homework_image_loading);
            mStatusImage.setAnimation(mRotate);
        }

        @Override
        public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
            // Success stops the spinner, hides the status layer and clears isFail, so later
            // display calls work again.
            mStatusImage.clearAnimation();
            mStatusLayout.setVisibility(View.GONE);
            isFail=false;
            // The dp margin is converted to pixels and passed with the bitmap to ImageUtils for
            // sizing the container.
            ImageUtils.setImageEqualRatio(mContext,container,bitmap,new int[]{DesUtils.dip2px(mContext,mMargin)});
            // The click handler is attached only here, so image taps reach the listener only after
            // a successful load.
            mImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mListener!=null){
                        mListener.onImageClick();
                    }
                }
            });
            if(mListener!=null){
                mListener.onLoadCompleted();
            }
        }

        @Override
        public void onLoadFailed(ImageView container, String uri, Drawable drawable) {
            // Blanks the image and turns the status layer into an enabled retry button showing the
            // restart icon.
            mImage.setImageDrawable(new BitmapDrawable());
            mStatusLayout.setEnabled(true);
            mStatusLayout.setVisibility(View.VISIBLE);
            mStatusImage.setImageResource(R.drawable.homework_image_restart);
            mStatusImage.clearAnimation();
            isFail=true;
        }
    }
}
