/*
 * Image container that loads a picture by URL through xUtils BitmapUtils into a
 * RoundAngleImageViewEx with its own radius for each corner. After loading,
 * ImageUtils.setImageEqualRatio sizes the image using hwRatio and maximum bounds. init reads the
 * radii, padding, maximum height and ratio from XML attributes, inflates the inner layout and
 * derives the width limit from the screen. Both display methods share one callback, which reports
 * success or failure to an optional LoadCallBackListener.
 */
package com.up360.teacher.android.activity.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.utils.ImageUtils;

public class MiLoadView extends RelativeLayout {

    public interface LoadCallBackListener {
        void onLoadCompleted();


        void onLoadFailed();
    }

    private int ltRadius = 0;
    private int lbRadius = 0;
    private int rtRadius = 0;
    private int rbRadius = 0;
    private RoundAngleImageViewEx mImageView;
    private BitmapUtils mBitmapUtils;
    private Context mContext;
    private MyLoadCallback mLoadCallback;
    private LoadCallBackListener mLoadCallBackListener;
    /**
     * 0 means unset, and init then uses 0.6 of maxWidth.
     */
    private float maxHeight = 0;
    private float maxWidth = 0;
    /**
     * Used as is only for views built in code. When attributes are given, init overwrites it with
     * the XML value, which defaults to 0.
     */
    private float hwRatio = 0.5171849f;
    private int paddingHorizontal = 0;

    public MiLoadView(Context context) {
        this(context, null);
    }

    public MiLoadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MiLoadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs);
    }

    /**
     * setOnLoadCallBackListener: 增加回调函数
     *
     * @param loadCallBackListener 回调接口
     */
    public void setOnLoadCallBackListener(LoadCallBackListener loadCallBackListener) {
        mLoadCallBackListener = loadCallBackListener;
    }

    private void init(Context context, AttributeSet attrs) {
        mContext = context;

        mBitmapUtils = new BitmapUtils(context);

        if (attrs != null) {
            // 四个角的圆角半径
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundAngle);
            // The indices are positions within the RoundAngle and MiLoadView styleable arrays, so
            // they must match the order of the attributes declared there.
            ltRadius = typedArray.getDimensionPixelSize(1, 0);
            lbRadius = typedArray.getDimensionPixelSize(0, 0);
            rtRadius = typedArray.getDimensionPixelSize(5, 0);
            rbRadius = typedArray.getDimensionPixelSize(4, 0);
            typedArray.recycle();

            // 水平边距、最大高度、高宽比
            TypedArray milTypedArray = context.obtainStyledAttributes(attrs, R.styleable.MiLoadView);
            paddingHorizontal = milTypedArray.getDimensionPixelSize(2, 0);
            maxHeight = milTypedArray.getDimensionPixelSize(1, 0);
            hwRatio = milTypedArray.getFloat(0, 0);
            milTypedArray.recycle();

        }

        View convertView = View.inflate(mContext, R.layout.view_mi_image_layout, null);
        addView(convertView);

        mImageView = (RoundAngleImageViewEx) convertView.findViewById(R.id.image);
        mImageView.setRadius(ltRadius, lbRadius, rtRadius, rbRadius);

        mLoadCallback = new MyLoadCallback();

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The width limit is the display width less the horizontal padding. A 1080 px display with
        // 30 px padding gives 1050. With no maxHeight set, the height limit then becomes 0.6 ×
        // 1050 = 630.
        maxWidth = wm.getDefaultDisplay().getWidth() - paddingHorizontal;
        if (maxHeight == 0) {
            maxHeight = maxWidth * 0.6f;
        }

    }

    /***
     * 此方法会配置图片原始比例
     * @param url
     */
    public void display(String url) {
        // The show-original setting is stored on mBitmapUtils, so it stays in force for later
        // reDisplay calls too.
        mBitmapUtils.configDefaultShowOriginal(true);
        mBitmapUtils.display(mImageView, url, mLoadCallback);
    }

    public void reDisplay(String url) {
        // Blanks the image first, so the previous picture is not shown while the new URL loads.
        mImageView.setImageDrawable(new BitmapDrawable());
        mBitmapUtils.display(mImageView, url, mLoadCallback);
    }

    class MyLoadCallback extends BitmapLoadCallBack<ImageView> {

        /**
         * Notifies the listener first, then hands the bitmap, hwRatio and the limits from init to
         * ImageUtils for display.
         */
        @Override
        public void onLoadCompleted(ImageView container, String uri,
                                    Bitmap bitmap, BitmapDisplayConfig config,
                                    BitmapLoadFrom from) {
            if (mLoadCallBackListener != null) {
                mLoadCallBackListener.onLoadCompleted();
            }
            ImageUtils.setImageEqualRatio(container, bitmap, hwRatio, maxHeight, maxWidth);
        }

        /**
         * Failure only notifies the listener, and the image view is left as it was.
         */
        @Override
        public void onLoadFailed(ImageView container, String uri,
                                 Drawable drawable) {
            if (mLoadCallBackListener != null) {
                mLoadCallBackListener.onLoadFailed();
            }
        }

    }

    public int getPaddingHorizontal() {
        return paddingHorizontal;
    }
}
