/*
 * Backs a list of time rows with a list of MyTimeBean owned by the caller. Each row shows its
 * bean's time text, except that for some flag values rows outside a fixed position range show a
 * blank. addAll lets callers grow the list at either end and refresh the rows.
 */
package com.up360.teacher.android.activity.view.mytimeview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.up360.teacher.android.activity.R;

import java.util.List;

public class MyTimeAdapter extends BaseAdapter {

    private final Context mContext;
    /**
     * The list is kept by reference, so addAll changes the caller's list as well.
     */
    private final List<MyTimeBean> mArrs;

    public MyTimeAdapter(Context context, List<MyTimeBean> arr) {
        this.mContext = context;
        this.mArrs = arr;
    }

    @Override
    public int getCount() {
        return mArrs.size();
    }

    @Override
    public Object getItem(int position) {
        return mArrs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holder;
        View itemView;
        // Recycled rows reuse the HolderView stored as the view's tag, so the time TextView is
        // looked up only once per inflated row.
        if (convertView == null) {
            holder = new HolderView();
            itemView = View.inflate(mContext, R.layout.item_my_time_view, null);
            holder.time = (TextView) itemView.findViewById(R.id.time);
            itemView.setTag(holder);
        } else {
            itemView = convertView;
            holder = (HolderView) convertView.getTag();
        }
        MyTimeBean bean = (MyTimeBean) getItem(position);
        // Flags 1 and 4 always show the time. Flag 2 shows it only at positions 2 to 25, and flag
        // 3 only at positions 2 to 61. Any other position gets a single full-width space (U+3000)
        // in place of the time.
        if (bean.getFlag() == 1) {
            holder.time.setText(bean.getTime());
        } else if (bean.getFlag() == 2) {
            if (position > 1 && position < 26) {
                holder.time.setText(bean.getTime());
            } else {
                holder.time.setText("\u3000");
            }
        } else if (bean.getFlag() == 3) {
            if (position > 1 && position < 62) {
                holder.time.setText(bean.getTime());
            } else {
                holder.time.setText("\u3000");
            }
        } else if (bean.getFlag() == 4) {
            holder.time.setText(bean.getTime());
        }
        return itemView;
    }

    /**
     * On an empty list this throws IndexOutOfBoundsException, and so does getFirstBean.
     */
    public MyTimeBean getLastBean() {
        return mArrs.get(mArrs.size() - 1);
    }

    public MyTimeBean getFirstBean() {
        return mArrs.get(0);
    }

    /**
     * Flag 1 appends at the end and flag 2 inserts at index 0, keeping the order of arr. Any other
     * flag changes nothing and sends no refresh.
     */
    public void addAll(int flag, List<MyTimeBean> arr) {
        if (flag == 1) {
            mArrs.addAll(arr);
            notifyDataSetChanged();
        } else if (flag == 2) {
            mArrs.addAll(0, arr);
            notifyDataSetChanged();
        }
    }

    private class HolderView {
        public TextView time;
    }
}
