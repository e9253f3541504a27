/*
 * A full-size overlay menu that shows a list of strings plus an optional bottom button, all
 * inflated from view_menu. Row clicks and bottom-button clicks both go to the single
 * MenuItemClickListener, whose handlers call it without a null check, so setListener has to run
 * before the user can tap. Clicks on the surrounding root view go to the optional
 * MenuBackgroundClickListener. Row 0 is styled as a title, using the colors and sizes from
 * setItemParams.
 */
package com.up360.teacher.android.activity.view;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.adapter.AdapterBase;

import java.util.ArrayList;

public class UPMenu extends RelativeLayout {
    private View mParentView;
    private ListView listview;
    private MenuAdapter adapter;
    private TextView bottomButton;
    private MenuItemClickListener listener;
    private ArrayList<String> menuItems;
    private MenuBackgroundClickListener mBgListener;
    private int mTitleTextColor = 0xff7a7a7a;
    private int mTitleTextSize = 18;
    private int mTextColor = 0xff7a7a7a;
    private int mTextSize = 18;
    

    public UPMenu(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // Inflated with no root, so addView supplies default RelativeLayout params, which are then
        // widened to fill this view.
        mParentView = LayoutInflater.from(context).inflate(R.layout.view_menu, null);

        addView(mParentView);
        RelativeLayout.LayoutParams lp = (LayoutParams) mParentView.getLayoutParams();
        

        lp.height =  LayoutParams.MATCH_PARENT;
        lp.width =  LayoutParams.MATCH_PARENT;
        mParentView.setLayoutParams(lp);

        adapter = new MenuAdapter(context);
        listview = (ListView) mParentView.findViewById(R.id.list);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.onMenuItemClick(position);
            }
        });
        bottomButton = (TextView) mParentView.findViewById(R.id.bottom_button);
        bottomButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onBottomButtonClick();
            }
        });
        
        // Taps on the list rows or the bottom button are consumed by those views, so only taps on
        // the remaining area of the root reach this handler.
        mParentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            	if(mBgListener!=null){
            		mBgListener.onBackgroundClick();
            	}
            }
        });
    }

    /**
     * Refills the adapter and reattaches it to the list. The bottom text is parsed as HTML, and a
     * null or empty text hides the button.
     */
    public void setMenuData(ArrayList<String> menu, String bottom_button_text) {
        menuItems = menu;

        adapter.clearTo(menu);
        listview.setAdapter(adapter);

        if (!TextUtils.isEmpty(bottom_button_text)) {
            bottomButton.setVisibility(View.VISIBLE);
            bottomButton.setText(Html.fromHtml(bottom_button_text));
        } else {
            bottomButton.setVisibility(View.GONE);
        }
    }

    public void setBottomTextColor(int color) {
        bottomButton.setTextColor(color);
    }

    public void setListener(MenuItemClickListener listener) {
        this.listener = listener;
    }
    
    public void setOnBackgroundListener(MenuBackgroundClickListener listener) {
        this.mBgListener = listener;
    }
    
    /**
     * A zero title color or size means "use the body value". For example, (0, 0, 0xff333333, 16)
     * styles the title and the rows alike. The values are read when rows are bound, so they affect
     * only rows drawn after this call.
     */
    public void setItemParams(int titleTextColor,int titleTextSize,int textColor,int textSize){
    	if(titleTextColor==0){
    		mTitleTextColor = textColor;
    	}else{
    		mTitleTextColor = titleTextColor;
    	}
    	
    	if(titleTextSize==0){
    		mTitleTextSize = textSize;
    	}else{
    		mTitleTextSize = titleTextSize;
    	}
    	mTextColor = textColor;
    	mTextSize = textSize;
    }

    public interface MenuItemClickListener {
        void onMenuItemClick(int position);

        void onBottomButtonClick();
    }
    
    public interface MenuBackgroundClickListener {
        void onBackgroundClick();
    }

    class MenuAdapter extends AdapterBase<String> {

        public MenuAdapter(Context con) {
            super(con);
        }

        @Override
        protected View getExView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_listview_menu, null);
                viewHolder.menuItem = (TextView) convertView.findViewById(R.id.menu_item);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            if (position == 0) {
                viewHolder.menuItem.setTextColor(mTitleTextColor);
                viewHolder.menuItem.setTextSize(mTitleTextSize);
            } else {
                viewHolder.menuItem.setTextColor(mTextColor);
                viewHolder.menuItem.setTextSize(mTextSize);
            }
            
            viewHolder.menuItem.setText(getItem(position));

            return convertView;
        }

        class ViewHolder {
            private TextView menuItem;
        }
    }
}
