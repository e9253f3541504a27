package com.up360.teacher.android.utils;

import android.util.SparseArray;
import android.view.View;

/**
 * 列表 item 的子 View 查找：找到的 View 缓存在 convertView 上（用单独的 tag key，
 * 不占用调用方自己的 setTag/getTag）。
 */
public class ViewHolderUtils {

    /** setTag(int, Object) 要求 key 为应用资源 id 形式 */
    private static final int VIEW_HOLDER_KEY = 0x7f7f0001;

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View view, int id) {
        SparseArray<View> viewHolder = (SparseArray<View>) view.getTag(VIEW_HOLDER_KEY);
        if (viewHolder == null) {
            viewHolder = new SparseArray<View>();
            view.setTag(VIEW_HOLDER_KEY, viewHolder);
        }
        View childView = viewHolder.get(id);
        if (childView == null) {
            childView = view.findViewById(id);
            viewHolder.put(id, childView);
        }
        return (T) childView;
    }
}
