/*
 * Displays a message in a full-screen focusable popup that closes itself two seconds after it is
 * shown. Calling showAtLocation posts a delayed timeout message to a Handler built in initView.
 * handleMessage then notifies the optional Listener and dismisses the window. The text can be set
 * with setText either before or after showing.
 */
package com.up360.teacher.android.activity.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.up360.teacher.android.activity.R;

public class ToastPopupWindow extends PopupWindow implements Handler.Callback {


    private Context mContext;
    private TextView tvMsg;
    private Listener mListener;
    private final int MSG_TIMEOUT = 1;
    private Handler handler;

    public ToastPopupWindow(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.toast_popup, null);
        setContentView(view);
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());
        setWidth(WindowManager.LayoutParams.FILL_PARENT);
        setHeight(WindowManager.LayoutParams.FILL_PARENT);
        tvMsg = (TextView) view.findViewById(R.id.msg);
        // The Handler binds to the looper of the thread that runs the constructor, so the window
        // must be created on a looper thread, normally the main one.
        handler = new Handler(this);
    }

    public void setText(CharSequence msg) {
        tvMsg.setText(msg);
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public interface Listener {
        void showTimeout();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_TIMEOUT:
                if (mListener != null) {
                    mListener.showTimeout();
                }
                dismiss();
                break;
        }

        // Returning false also lets the Handler's own handleMessage run, which adds nothing here.
        return false;
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // Only this show method schedules the timeout; other ways of showing the window leave it
        // open.
        handler.sendEmptyMessageDelayed(MSG_TIMEOUT, 2000);
    }

}
