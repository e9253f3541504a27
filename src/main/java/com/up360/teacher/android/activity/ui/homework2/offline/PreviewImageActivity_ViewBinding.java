/*
 * Fills PreviewImageActivity's six @BindView fields by looking each id up in a view hierarchy and
 * casting it to the field's type. unbind sets those fields back to null and detaches the target,
 * so each binding can be cleared once.
 */
package com.up360.teacher.android.activity.ui.homework2.offline;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.up360.teacher.android.activity.R;

public class PreviewImageActivity_ViewBinding implements Unbinder {
    private PreviewImageActivity target;

    /**
     * Uses the window's decor view as the root so lookups search the whole window.
     */
    public PreviewImageActivity_ViewBinding(PreviewImageActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public PreviewImageActivity_ViewBinding(PreviewImageActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the view is missing or of the wrong type; the quoted
        // field name is used in that error message.
        target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
        target.titleBarText = Utils.findRequiredViewAsType(source, R.id.title_bar_text, "field 'titleBarText'", TextView.class);
        target.titleBarRightView = Utils.findRequiredViewAsType(source, R.id.title_bar_right_view, "field 'titleBarRightView'", ImageView.class);
        target.viewPager2 = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager2'", ViewPager2.class);
        target.btnBack = Utils.findRequiredViewAsType(source, R.id.title_bar_back_btn, "field 'btnBack'", Button.class);
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    }

    @Override
    public void unbind() {
        PreviewImageActivity target = this.target;
        // The target is cleared before the fields, so a second unbind call throws
        // IllegalStateException instead of touching the activity again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llRoot = null;
        target.titleBarText = null;
        target.titleBarRightView = null;
        target.viewPager2 = null;
        target.btnBack = null;
        target.ivBack = null;
    }
}
