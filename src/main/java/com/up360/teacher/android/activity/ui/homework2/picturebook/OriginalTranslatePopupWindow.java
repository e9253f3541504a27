/*
 * Full-screen popup that shows a picture-book sentence and its translation in two text views, with
 * a close icon that dismisses it. The constructor inflates the layout and configures the window
 * once, so setText works at any time after construction, whether the popup is showing or not. When
 * it is shown as a drop-down on API 24 and later, the height is recomputed so the window runs from
 * below the anchor to the bottom of the screen.
 */
package com.up360.teacher.android.activity.ui.homework2.picturebook;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.ui.homework2.mental.MyDividerItemDecoration;

public class OriginalTranslatePopupWindow extends PopupWindow {

    private int mWidth;
    private int mHeight;
    private TextView tvOriginal;
    private TextView tvTranslate;
    private ImageView ivClose;
    private final Context mContext;

    public OriginalTranslatePopupWindow(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        // On API 24 and later the MATCH_PARENT height set in initView is replaced by the space
        // left below the anchor, minus yoff. For example, a screen height of 1920, an anchor
        // visible bottom of 400 and a yoff of 20 give 1920 - 400 - 20 = 1500 pixels. Older
        // versions keep MATCH_PARENT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(h - yoff);
        }
        super.showAsDropDown(anchor, xoff, yoff);
    }

    private void initView() {
        View view = View.inflate(mContext, R.layout.popup_picture_book_original, null);
        tvTranslate = (TextView) view.findViewById(R.id.tv_picture_book_translate);
        tvOriginal = (TextView) view.findViewById(R.id.tv_picture_book_original);
        ivClose = (ImageView) view.findViewById(R.id.iv_picture_book_original_close);


        // Both dimensions start as MATCH_PARENT, and showAsDropDown may later shrink the height.
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置透明
        this.setBackgroundDrawable(new ColorDrawable(0));

        //设置动画
        this.setAnimationStyle(R.style.AnimationFadeUpDown);
        //设置PopupWindow外部区域是否可触摸，需要在setFocusable之前设置；
        this.setOutsideTouchable(true);
        // Focusable plus outside-touchable lets a tap outside the content, or the back key, close
        // the window.
        this.setFocusable(true);
        // With clipping off, the window may sit partly beyond the screen edges instead of being
        // pushed inside them.
        this.setClippingEnabled(false);
        this.setContentView(view);
        //设置分割线
        MyDividerItemDecoration mDivider = new MyDividerItemDecoration(mContext, 1, false);
        mDivider.setDrawable(ContextCompat.getDrawable(mContext, R.drawable.line_mental));
        ivClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                OriginalTranslatePopupWindow.this.dismiss();
            }
        });

    }

    private void calWidthAndHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        mWidth = outMetrics.widthPixels;
        mHeight = (int) (outMetrics.heightPixels * .7);
    }

    public void setText(String original, String translate) {
        // The texts go straight into the views that initView inflated in the constructor.
        tvOriginal.setText(original);
        tvTranslate.setText(translate);
    }

}
