/*
 * Static layout helpers that size and place a letter sidebar and its small search icon against the
 * right edge of a RelativeLayout, scaled by the number of headers. Each header gets the height of
 * one of 26 letters filling three quarters of the usable height, which is height minus
 * afterSearchLayoutHeight. setSidebar pins both views below a fixed top offset, while
 * setSidebarCenter centers them in the space the sidebar leaves.
 */
package com.up360.teacher.android.activity.ui.hometoschool;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.up360.teacher.android.activity.view.Sidebar;
import com.up360.teacher.android.utils.DesUtils;

import java.util.ArrayList;

public class SearchUtils {

    /**
     * Places the search icon 50 dp below afterSearchLayoutHeight and the sidebar 15 dp below that;
     * nothing changes when headers is null or empty, and the icon step is skipped for a null
     * searchImg.
     */
    public static void setSidebar(Context context, int height, ArrayList<String> headers, ImageView searchImg, Sidebar sidebar, float afterSearchLayoutHeight) {
        if (headers != null && headers.size() > 0) {
            // Example: height 1920 and offset 0 give 1920 × 0.75 / 26 ≈ 55.4 px per header, so 10
            // headers make a sidebar of about 553.8 px, truncated to 553 when applied.
            float heightSidebar = ((height - afterSearchLayoutHeight) * 0.75f / 26) * headers.size();
            float topHeadHeight = afterSearchLayoutHeight + DesUtils.dip2px(context, 50);

            if (searchImg != null) {
                RelativeLayout.LayoutParams searchImgLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                searchImgLayoutParams.width = DesUtils.dip2px(context, 15);
                searchImgLayoutParams.height = DesUtils.dip2px(context, 15);
                searchImgLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                searchImgLayoutParams.setMargins(0, (int) topHeadHeight, DesUtils.dip2px(context, 5), 0);
                searchImg.setLayoutParams(searchImgLayoutParams);
                searchImg.setVisibility(View.VISIBLE);
            }

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.width = DesUtils.dip2px(context, 25);
            layoutParams.height = (int) heightSidebar;
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            // The extra 15 dp equals the icon's height, so the sidebar starts right under the
            // icon.
            layoutParams.setMargins(0, (int) topHeadHeight + DesUtils.dip2px(context, 15), 0, 0);
            sidebar.setLayoutParams(layoutParams);
            sidebar.setSections(headers.toArray(new String[headers.size()]));
            sidebar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Centers the sidebar in the leftover height and sets the icon 15 dp above it; nothing changes
     * when headers is null or empty.
     */
    public static void setSidebarCenter(Context context, int height, ArrayList<String> headers, ImageView searchImg, Sidebar sidebar, float afterSearchLayoutHeight) {
        if (headers != null && headers.size() > 0) {
            float heightSidebar = ((height - afterSearchLayoutHeight) * 0.75f / 26) * headers.size();
            // Continuing the example, 1920 minus 553.8 leaves 1366.2 px, so the sidebar's top
            // margin is 683 px and the icon's is that value minus 15 dp.
            float child = (height - afterSearchLayoutHeight - heightSidebar);
            float topHeadHeight = child / 2 - DesUtils.dip2px(context, 15);
            float imgTopHeadHeight = child / 2;

            RelativeLayout.LayoutParams searchImglayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            searchImglayoutParams.width = DesUtils.dip2px(context, 15);
            searchImglayoutParams.height = DesUtils.dip2px(context, 15);
            searchImglayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            searchImglayoutParams.setMargins(0, (int) topHeadHeight, DesUtils.dip2px(context, 5), 0);
            searchImg.setLayoutParams(searchImglayoutParams);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.width = DesUtils.dip2px(context, 25);
            layoutParams.height = (int) heightSidebar;
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.setMargins(0, (int) imgTopHeadHeight, 0, 0);
            sidebar.setLayoutParams(layoutParams);
            sidebar.setSections(headers.toArray(new String[headers.size()]));
            searchImg.setVisibility(View.VISIBLE);
            sidebar.setVisibility(View.VISIBLE);
        }
    }
}
