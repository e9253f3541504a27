/*
 * Full-size loading panel with an animated indicator, a status note, a reload button and a close
 * button. The constructor inflates its layout into itself and binds both buttons to onClick.
 * start, stop and failed then switch the indicator image and the note text. Only failed reveals
 * the reload button, and start hides it again. Clicks are forwarded to an optional Listener.
 */
package com.up360.teacher.android.activity.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.up360.teacher.android.activity.R;

public class LoadingView extends RelativeLayout implements View.OnClickListener {

    TextView tvLoadNote;
    TextView tvReload;
    ImageView ivLoading;
    View vClose;

    private View mParentView;
    private Listener mListener;

    public interface Listener {
        void onReload();

        void onClose();
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // 加载新布局
        mParentView = LayoutInflater.from(context).inflate(R.layout.loadingview, null);
        // This must come before reading the layout params. Inflating with a null root leaves the
        // view without params, so addView supplies RelativeLayout defaults, which are then widened
        // to fill this container.
        addView(mParentView);

        // 设置大小为本容器大小
        RelativeLayout.LayoutParams layoutParams = (android.widget.RelativeLayout.LayoutParams) mParentView
                .getLayoutParams();
        layoutParams.height = LayoutParams.FILL_PARENT;
        layoutParams.width = LayoutParams.FILL_PARENT;
        mParentView.setLayoutParams(layoutParams);

        // 绑定sub-view和listener
        vClose = mParentView.findViewById(R.id.close);
        vClose.setOnClickListener(this);
        tvReload = (TextView) mParentView.findViewById(R.id.reload);
        tvReload.setOnClickListener(this);
        ivLoading = (ImageView) mParentView.findViewById(R.id.loading);
        tvLoadNote = (TextView) mParentView.findViewById(R.id.load_note);
    }

    public void start() {
        ivLoading.setImageResource(R.drawable.anim_oh_webview_loading);
        // The cast requires anim_oh_webview_loading to be an animation-list drawable.
        AnimationDrawable animationDrawable = (AnimationDrawable) ivLoading.getDrawable();
        animationDrawable.start();
        // Sets the fixed note text for the loading state, and the reload button is hidden until a
        // later failure.
        tvLoadNote.setText("\u52aa\u529b\u52a0\u8f7d\u4e2d...");
        tvReload.setVisibility(View.INVISIBLE);
    }

    public void stop() {
        ivLoading.clearAnimation();
        ivLoading.setImageResource(R.drawable.oh_webview_loading_1);
        tvLoadNote.setText("\u52a0\u8f7d\u6210\u529f");
    }

    public void failed() {
        ivLoading.clearAnimation();
        ivLoading.setImageResource(R.drawable.oh_webview_load_failed);
        tvLoadNote.setText("\u52a0\u8f7d\u5931\u8d25");
        tvReload.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        // Reload notifies the listener and then restarts the indicator itself, so the listener
        // need not call start. Close only notifies and changes nothing in the view.
        switch (view.getId()) {
            case R.id.reload:
                if (mListener != null) {
                    mListener.onReload();
                }
                start();
                break;
            case R.id.close:
                if (mListener != null) {
                    mListener.onClose();
                }
                break;
        }
    }

    public void setListener(Listener listener) {
        this.mListener = listener;
    }

    public void goneCloseBtn() {
        vClose.setVisibility(View.GONE);
    }
}
