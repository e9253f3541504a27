/*
 * A full-screen popup showing a three-column grid of share targets. Each cell has an icon and a
 * label taken from two parallel arrays. A tap reports the cell index to a registered listener. The
 * constructor sets up the window, inflates the layout with its adapter, and then wires the grid
 * click to forward the position. A listener can be set at any time afterwards, and taps made
 * before one is set are ignored.
 */
package com.up360.teacher.android.activity.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.up360.teacher.android.activity.R;

public class AddTeacherSharePopup extends PopupWindow {
        private TextView mTitle;
        private GridView mGridView;
        private Context context;
        private Listener mListener;
        /**
         * Parallel to texts: index i of both arrays fills grid cell i, so the two must keep the
         * same length, because the adapter counts cells from imgs alone.
         */
        private int[] imgs = new int[]{R.drawable.share_weixin,R.drawable.share_qq, R.drawable.add_teacher_sms};
        private String[] texts = new String[]{"微信好友","QQ好友", "手机信息"};
        public AddTeacherSharePopup(Context context) {
        this.context = context;
        // A non-null background is set and the window is made focusable and full-size, so the
        // popup covers the screen and takes key input while shown.
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
        this.setFocusable(true);
        this.setClippingEnabled(false);
        // Order matters: setListener dereferences mGridView, which only loadViewLayout assigns.
        loadViewLayout();
        setListener();
        }

        private void setListener() {
            mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if(mListener != null) {
                        // The raw grid index is passed (0, 1 or 2 here), so the caller must map it
                        // back using the same order as imgs and texts.
                        mListener.setOnItemClick(position);
                    }
                }
            });
        }

        public void setOnItemClickListener(Listener listener) {
            mListener = listener;
        }

        private void loadViewLayout() {
            RelativeLayout layout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.popup_ui_add_teacher_share, null);
            mGridView = (GridView) layout.findViewById(R.id.teacher_share_gridview);
            mTitle = (TextView) layout.findViewById(R.id.teacher_share_title);
            // Three columns match the three entries, which puts every target on one row.
            mGridView.setNumColumns(3);
            setContentView(layout);
            mGridView.setAdapter(new ShareAdapter());
        }

        public interface Listener {
            void setOnItemClick(int position);
        }

        class ShareAdapter extends BaseAdapter {

            @Override
            public int getCount() {
                return imgs.length;
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = null;
                ViewHolder holder = null;
                // Views are recycled. A row is inflated and its holder stored as the tag only when
                // convertView is null; otherwise the cached holder is reused. Both paths rebind
                // icon and text for the current position.
                if(null == convertView){
                    holder = new ViewHolder();
                    view = View.inflate(context, R.layout.item_add_teacher_share, null);
                    holder.icon = (ImageView) view.findViewById(R.id.add_teacher_icon);
                    holder.text = (TextView) view.findViewById(R.id.add_teacher_text);
                    view.setTag(holder);
                }else{
                    view = convertView;
                    holder = (ViewHolder) view.getTag();
                }
                holder.icon.setImageResource(imgs[position]);
                holder.text.setText(texts[position]);
                return view;
            }
            class ViewHolder{
                public ImageView icon;
                public TextView text;
            }

        }
    }
