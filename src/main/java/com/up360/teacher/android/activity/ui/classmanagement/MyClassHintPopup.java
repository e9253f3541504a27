/*
 * Shows a full-screen hint popup that is padded below the status bar when that height is positive;
 * dismissSelf closes it, and the hint's button calls dismissSelf.
 */
package com.up360.teacher.android.activity.ui.classmanagement;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.utils.Utils;

public class MyClassHintPopup extends PopupWindow {

    private Context mContext;

    /**
     * Package-private, so only classes in this package can create the hint.
     */
    MyClassHintPopup(Context context) {
        mContext = context;

        initView();
    }

    private void initView() {
        // A height of zero or less leaves the layout's own padding as it is.
        int height = Utils.getStatusBarHeight(mContext);
        View view = View.inflate(mContext, R.layout.popup_my_class_hint, null);
        if(height > 0) {
            view.setPadding(0, height, 0, 0);
        }
        setContentView(view);
        setFocusable(true);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new BitmapDrawable());
        ((ImageView) view.findViewById(R.id.i_know)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissSelf();
            }
        });
    }

    /**
     * Calls PopupWindow's dismiss directly, skipping the empty override below.
     */
    public void dismissSelf() {
        super.dismiss();
    }

    // Only the hint's own button closes the popup
    @Override
    public void dismiss() { }
}
