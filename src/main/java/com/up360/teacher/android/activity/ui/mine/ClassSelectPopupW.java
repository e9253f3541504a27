/*
 * A full-screen popup that lists classes and reports the tapped one. setData loads the list into
 * the inner adapter and sizes the ListView to show at most three rows. Tapping a row passes its
 * ClassBean to the optional IListener and then dismisses. The close icon only dismisses.
 */
package com.up360.teacher.android.activity.ui.mine;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.adapter.AdapterBase;
import com.up360.teacher.android.bean.ClassBean;

import java.util.ArrayList;

public class ClassSelectPopupW extends PopupWindow {

    private ListView mListView;
    private Adapter mAdapter;
    private IListener mListener;

    private Context mContext;
    private ImageView ivClose;

    public ClassSelectPopupW(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    private void initView() {

        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.activity_ui_mine_class_select_popup, null);
        this.setContentView(view);
        this.setFocusable(true);
        // Gives the popup a non-null background, which PopupWindow needs on older platform
        // versions for outside touches and the back key to dismiss it.
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        mListView = (ListView) view.findViewById(R.id.list);

        mAdapter = new Adapter(mContext);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener is optional. The popup is dismissed after a tap even when no
                // listener is set.
                if (mListener != null) {
                    ClassSelectPopupW.this.mListener.onClassSelected(mAdapter.getItem(position));
                }
                dismiss();
            }
        });

        ivClose = (ImageView) view.findViewById(R.id.close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Data goes to the adapter first. The height calculation then needs at least one row, so an
     * empty list returns early and leaves the ListView's height as it was.
     */
    public void setData(ArrayList<ClassBean> data) {
        mAdapter.clearTo(data);

        if(data.size() == 0){
            return;
        }

        // Builds a throwaway row for position 0 and measures it with unspecified specs, assuming
        // every row has that same height.
        View oneItemView = mAdapter.getView(0, null, mListView);
        oneItemView.measure(0,0);

        int totoalheight = 0;
        // Caps the visible rows at three. For example, with rows 80 px tall, 5 classes give 240 px
        // and 2 classes give 160 px. Further rows scroll inside the list.
        if (data.size()>3) {
            totoalheight = oneItemView.getMeasuredHeight() * 3;
        } else{
            totoalheight = oneItemView.getMeasuredHeight() * data.size();
        }

        ViewGroup.LayoutParams params = mListView.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = totoalheight;
        mListView.setLayoutParams(params);
    }

    public void setListener(IListener listener) {
        mListener = listener;
    }

    public interface IListener {
        void onClassSelected(ClassBean classBean);
    }


    class Adapter extends AdapterBase<ClassBean> {

        public Adapter(Context ctx) {
            super(ctx);
        }

        @Override
        protected View getExView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // The ViewHolder is stored as the view's tag, so recycled rows skip findViewById.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.activity_ui_mine_class_select_popup_item, null);
                holder.className = (TextView) convertView.findViewById(R.id.class_name);
                holder.line = convertView.findViewById(R.id.line);
                convertView.setTag(holder);


            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            ClassBean item = getItem(position);
            holder.className.setText(item.getClassName());

            // Hides the divider under the last row only. Because of recycling, every other row
            // must set it back to visible explicitly.
            if (position == (getCount() - 1)) {
                holder.line.setVisibility(View.INVISIBLE);
            } else {
                holder.line.setVisibility(View.VISIBLE);
            }

            return convertView;
        }

        class ViewHolder {
            TextView className;
            View line;
        }
    }

}
