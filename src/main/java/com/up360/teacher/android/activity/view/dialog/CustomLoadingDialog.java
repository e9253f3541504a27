/*
 * A loading indicator: a Dialog showing a message beside an image that spins with a loaded
 * animation, centred over a half-dimmed background. Both public constructors lead into the
 * protected one with the loading_dialog style, and the first also supplies a default message. That
 * constructor inflates the layout, looks up the two views and starts the animation, so
 * setLoadingText can change the message any time afterwards. Touching outside the dialog cancels
 * it.
 */
package com.up360.teacher.android.activity.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.up360.teacher.android.activity.R;

public class CustomLoadingDialog extends Dialog {
    /** 加载提示文字 */
    TextView tvLoadingTx;
    /** 加载进度条 */
    ImageView ivLoading;

    /** 创建一个自定义对话框
     * @param context 上下文
     */
    public CustomLoadingDialog(Context context) {
        this(context, R.style.loading_dialog, "数据加载中...");
    }

    /**
     *  创建一个自定义对话框
     * @param context 上下文
     * @param loadingText Loading提示
     */
    public CustomLoadingDialog(Context context, String loadingText) {
        this(context, R.style.loading_dialog, loadingText);
    }
    /**
     * 创建一个自定义对话框
     * @param context  上下文
     * @param theme 主题样式
     * @param loadingText loading文字
     */
    protected CustomLoadingDialog(Context context, int theme, String loadingText) {
        // Theme must reach the super constructor before setContentView, since the window is styled
        // when the dialog is built.
        super(context, theme);
        // 点击空白处是否关闭对话框
        setCanceledOnTouchOutside(true);
        // layout 设置布局文件
        setContentView( R.layout.view_dialog_loading);
        // 提示文字
        tvLoadingTx = (TextView) findViewById(R.id.dialog_loading_text);
        tvLoadingTx.setText(loadingText);
        // 进度条，在xml中自己设计
        ivLoading = (ImageView) findViewById(R.id.dialog_loading_img);
        // Loading动画
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.loading_animation);
        // The animation starts at construction rather than on show, so it is already running when
        // the dialog appears.
        ivLoading.startAnimation(animation);
        // dialog的参数定义
        getWindow().getAttributes().gravity = Gravity.CENTER;
        // 背景透明度
        getWindow().getAttributes().dimAmount = 0.5f;
    }

    /**
     * Works any time after construction, because tvLoadingTx is looked up in the constructor.
     */
    public void setLoadingText(String hintText) {
        tvLoadingTx.setText(hintText);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }


}
