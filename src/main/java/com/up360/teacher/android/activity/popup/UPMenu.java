/*
 * Pops up a full-screen list of menu labels and reports which row was picked. setData loads the
 * labels into MenuAdapter, which renders each one as styled HTML text. A row tap sends the 1-based
 * row number as a string to the Listener and then dismisses the popup. The reported code depends
 * only on the row position, not on the label text.
 */
package com.up360.teacher.android.activity.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.adapter.AdapterBase;

import java.util.ArrayList;

/**
 * 更多菜单选项
 */
public class UPMenu extends PopupWindow {

    private Context mContext;
    /**
     * Holds its own copy of the labels last passed to setData.
     */
    private ArrayList<String> mMenus = new ArrayList<>();
    private ListView listview;
    private Listener listener;
    private MenuAdapter adapter;


    public UPMenu(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.menu_normal, null);
        setContentView(view);
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());
        setWidth(WindowManager.LayoutParams.FILL_PARENT);
        setHeight(WindowManager.LayoutParams.FILL_PARENT);

        listview = (ListView) view.findViewById(R.id.list);
        adapter = new MenuAdapter(mContext);
        listview.setAdapter(adapter);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    // Codes count from 1, so a tap on the third row (position 2) sends "3". The
                    // listener runs before dismiss.
                    listener.onMenuSelect(String.valueOf(position + 1));
                }
                dismiss();
            }
        });
    }

    public void setData(ArrayList<String> codes) {
        mMenus.clear();
        mMenus.addAll(codes);
        adapter.clearTo(codes);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        void onMenuSelect(String eventCode);
    }

    class MenuAdapter extends AdapterBase<String> {

        public MenuAdapter(Context con) {
            super(con);
        }

        @Override
        protected View getExView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh = null;
            if (convertView == null) {
                vh = new ViewHolder();
                // inflater comes from AdapterBase. A row is inflated only when no recycled view is
                // offered, and its TextView is cached in the tag for later reuse.
                convertView = inflater.inflate(R.layout.item_listview_menu, null);
                vh.menuItem = (TextView) convertView.findViewById(R.id.menu_item);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            String item = getItem(position);
            // Color and size are set on every bind, so recycled rows look the same as new ones.
            // The value is an opaque ARGB color, and the size is in scaled pixels.
            vh.menuItem.setTextColor(0xff007aff);
            vh.menuItem.setTextSize(20);
            // Labels are parsed as HTML, so tags inside them style the text, and literal angle
            // brackets or ampersands must be escaped.
            vh.menuItem.setText(Html.fromHtml(item));

            return convertView;
        }

        class ViewHolder {
            private TextView menuItem;
        }
    }

}
