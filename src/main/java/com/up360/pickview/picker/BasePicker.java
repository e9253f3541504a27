// Stand-in for the missing part of the bundled picker fork (com.up360.pickview / com.bigkoo.pickerview.up360), written from its callers.
package com.up360.pickview.picker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.up360.pickview.widget.PickerView;

/**
 * 底部弹出的选择器对话框：顶部一行“取消 / 标题 / 确定”，下面横向排列若干 PickerView。
 * 静态的 sXxx 为新建选择器的默认样式。
 */
public abstract class BasePicker {

    /**
     * Read only in the constructor, so a change affects pickers built afterwards; null leaves the
     * picker row unpadded.
     */
    public static Rect sDefaultPaddingRect;
    /**
     * Applied to the dialog's root view once per constructor call.
     */
    public static int sDefaultPickerBackgroundColor = Color.WHITE;
    /**
     * Passed to setCanceledOnTouchOutside when each dialog is built.
     */
    public static boolean sDefaultCanceledOnTouchOutside = true;

    protected final Context mContext;
    private final Dialog mDialog;
    private final TextView mTitle;
    private final LinearLayout mPickerContainer;

    /**
     * Builds the whole view tree and the dialog at once, so a subclass can call addPicker and
     * setTitle right after super.
     */
    public BasePicker(Context context) {
        mContext = context;
        float density = context.getResources().getDisplayMetrics().density;
        // 12 dp converted to pixels and truncated; at density 2.0 this gives 24 px of padding on
        // every side of both buttons.
        int pad = (int) (12 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(sDefaultPickerBackgroundColor);

        LinearLayout topBar = new LinearLayout(context);
        topBar.setOrientation(LinearLayout.HORIZONTAL);
        topBar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = button(context, "取消", pad);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only dismisses the dialog; onConfirm is not called.
                dismiss();
            }
        });
        mTitle = new TextView(context);
        mTitle.setGravity(Gravity.CENTER);
        mTitle.setTextColor(0xFF333333);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        TextView confirm = button(context, "确定", pad);
        confirm.setTextColor(0xFF37BB52);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onConfirm runs before dismiss, so the subclass reads the wheel positions while
                // the dialog is still showing.
                onConfirm();
                dismiss();
            }
        });
        topBar.addView(cancel);
        // Zero width with weight 1 gives the title all the space left between the two buttons.
        topBar.addView(mTitle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        topBar.addView(confirm);
        root.addView(topBar);

        mPickerContainer = new LinearLayout(context);
        mPickerContainer.setOrientation(LinearLayout.HORIZONTAL);
        if (sDefaultPaddingRect != null) {
            mPickerContainer.setPadding(sDefaultPaddingRect.left, sDefaultPaddingRect.top,
                    sDefaultPaddingRect.right, sDefaultPaddingRect.bottom);
        }
        root.addView(mPickerContainer);

        // The dialog has no title feature, and its window is anchored to the bottom at full width
        // and content height.
        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(root);
        mDialog.setCanceledOnTouchOutside(sDefaultCanceledOnTouchOutside);
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Makes the two top-bar texts: gray 15 sp text with pad pixels on every side. The confirm
     * button is recolored after this call.
     */
    private static TextView button(Context context, String text, int pad) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(0xFF666666);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tv.setPadding(pad, pad, pad, pad);
        return tv;
    }

    protected void addPicker(PickerView<?> pickerView) {
        // Every picker gets zero width and weight 1, so the pickers split the row evenly; two
        // wheels get half the width each.
        mPickerContainer.addView(pickerView, new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }

    public void setTitle(CharSequence title) {
        mTitle.setText(title);
    }

    public void show() {
        mDialog.show();
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    /**
     * 点确定时调用
     */
    protected abstract void onConfirm();
}
