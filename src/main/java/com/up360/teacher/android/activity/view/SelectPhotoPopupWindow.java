/*
 * Full-screen popup that stacks caller-supplied text options in a vertical layout above a separate
 * center label, which dismisses the popup when tapped. setItem appends one styled TextView per
 * string and also records the strings in item. getItem hands back those views by position so
 * callers can attach their own click handling.
 */
package com.up360.teacher.android.activity.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.utils.DesUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class SelectPhotoPopupWindow extends PopupWindow {
    private Context mContext;
    private TextView center;
    private LinearLayout linear;
    private ArrayList<String> item;
    /**
     * Both sizes are in dp-style units: the margin goes through DesUtils.dip2px to become vertical
     * padding in pixels, and the size goes to setTextSize.
     */
    private final int textMargin=18;
    private final int textSize=18;

    public SelectPhotoPopupWindow(Context context) {
        super(context);
        mContext = context;
        initView();
        setlistener();
    }

    private void setlistener() {
        center.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void initView() {
        View view = View.inflate(mContext, R.layout.view_popup_select_popup, null);
        setContentView(view);
        setFocusable(true);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Gives the popup a non-null, empty background drawable.
        setBackgroundDrawable(new BitmapDrawable());
        linear =  (LinearLayout) view.findViewById(R.id.select_photo_listview);
        center =  (TextView) view.findViewById(R.id.select_photo_center);
        center.setTextSize(textSize);
        center.setPadding(0,DesUtils.dip2px(mContext,textMargin),0,DesUtils.dip2px(mContext,textMargin));
        item=new ArrayList<>();
    }

    /**
     * Each call appends to what earlier calls added, and the index restarts at zero per call. With
     * three strings, index 0 gets the rounded top background, index 1 the bottom-line background
     * and index 2, the last, none. A single string counts as the first, so it gets the top
     * background.
     */
    public void setItem(String... item){
        this.item.addAll(Arrays.asList(item));
        for (int i = 0; i < item.length; i++) {
            TextView listView=new TextView(mContext);
            listView.setGravity(Gravity.CENTER);
            listView.setPadding(0,DesUtils.dip2px(mContext,textMargin),0,DesUtils.dip2px(mContext,textMargin));
            listView.setText(item[i]);
            listView.setTextColor(Color.parseColor("#0076FF"));
            listView.setTextSize(textSize);
            if (i==0){
                listView.setBackgroundResource(R.drawable.round_line_buttom_gray_top_white);
            }else if (i!=item.length-1){
                listView.setBackgroundResource(R.drawable.tv_buttom_line);
            }
            linear.addView(listView);
        }
    }

    /**
     * Positions count every option added across all setItem calls, in order; an out-of-range
     * position gives null.
     */
    public View getItem(int position){
        return linear.getChildAt(position);
    }
}
