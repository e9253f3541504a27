/*
 * Builds the home page header: a pager, a number indicator layout, an image, a grid of module
 * shortcuts and a system task prompt. The constructor inflates the layout, looks up the child
 * views, then wires the grid and the prompt to forward clicks to an optional Listener.
 * updateModuleList fills the contents array that the inner adapter reads, sizing the grid columns
 * and creating the adapter on the first call. The pager, number layout and image are only handed
 * out through getters for callers to fill.
 */
package com.up360.teacher.android.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.bean.IndexModuleItemInfo;

import java.util.List;

public class HomePageHeadView extends RelativeLayout {
    private CustomViewpagerView mViewPager;
    private LinearLayout mNumber;
    private GridView mHeadGrid;
    private Context mContext;
    private ImageView mImageView;
    private HomePageFunctionAdapter mHomePageFunctionAdapter;

    /**
     * Module names shown in the grid; null until updateModuleList runs, which is also the first
     * time the adapter is attached.
     */
    private String[] contents;

    /**
     * Three icons reused in a cycle across grid positions.
     */
    private int[] imgs = {R.drawable.icon_home_exercise,
            R.drawable.icon_home_notice, R.drawable.icon_home_cloud_disk};
    /**
     * May be null or replaced at any time; each click checks it when it happens.
     */
    private Listener listener;
    private RelativeLayout rlSystemPrompt;
    private LinearLayout llTaskProgress;
    private TextView tvReceive;
    private TextView tvProgress;

    public HomePageHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // initView must come first because setListener attaches handlers to the views it finds.
        initView();
        setListener();
    }

    private void setListener() {
        mHeadGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Clicks are dropped silently when no listener has been set.
                if (listener != null) {
                    listener.onGirdViewItemClick(parent, view, position, id);
                }
            }
        });

        rlSystemPrompt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onNewTaskClick();
                }
            }
        });
    }

    private void initView() {

        // Inflated with a null root and then added to this layout.
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.view_home_page_head, null);
        addView(view);
        mViewPager = (CustomViewpagerView) view
                .findViewById(R.id.homepage_head_viewpager);
        mNumber = (LinearLayout) view
                .findViewById(R.id.homepage_head_number_layout);
        mHeadGrid = (GridView) view.findViewById(R.id.homepage_head_gridview);
        mImageView = (ImageView) view.findViewById(R.id.homepage_head_image);
        //系统任务提示
        rlSystemPrompt = (RelativeLayout) view.findViewById(R.id.system_prompt_layout);
        tvProgress = (TextView) view.findViewById(R.id.progress_text);
        tvReceive = (TextView) view.findViewById(R.id.receive_text);
        llTaskProgress = (LinearLayout) view.findViewById(R.id.task_progress_layout);

        // The grid starts with zero columns until updateModuleList sets a real count.
        mHeadGrid.setNumColumns(0);
    }

    /**
     * A null or empty list hides the grid and empties contents; otherwise names are copied in list
     * order.
     */
    public void updateModuleList(List<IndexModuleItemInfo> list) {
        if (null == list || list.size() == 0) {
            mHeadGrid.setVisibility(GONE);
            contents = new String[0];
        } else {
            mHeadGrid.setVisibility(VISIBLE);
            contents = new String[list.size()];
            for (int i = 0; i < list.size(); i++) {
                contents[i] = list.get(i).getModuleName();
            }
            // At most four columns: 3 modules give 3 columns, and 7 give 4 columns across two
            // rows.
            if (list.size() <= 4) {
                mHeadGrid.setNumColumns(list.size());
            } else {
                mHeadGrid.setNumColumns(4);
            }
        }

        // The adapter is created and attached only once; later calls just notify it to reread
        // contents.
        if (mHomePageFunctionAdapter == null) {
            mHomePageFunctionAdapter = new HomePageFunctionAdapter();
            mHeadGrid.setAdapter(mHomePageFunctionAdapter);
        } else {
            mHomePageFunctionAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 系统任务提示
     */
    public void setTask(int visible, String progress, boolean isReceive, int width) {
        // Exactly one of the received text and the progress layout is visible: received shows the
        // text, not received shows the progress.
        if (isReceive) {
            tvReceive.setVisibility(VISIBLE);
            llTaskProgress.setVisibility(GONE);
        } else {
            //未领取
            llTaskProgress.setVisibility(VISIBLE);
            tvReceive.setVisibility(GONE);
        }
        // visible is passed straight to setVisibility, so it should be VISIBLE, INVISIBLE or GONE.
        rlSystemPrompt.setVisibility(visible);
        // Widths above 640 put the "进度" prefix before the progress text; 640 or less shows the
        // progress value alone.
        if (width > 640) {
            tvProgress.setText("进度" + progress);
        } else {
            tvProgress.setText(progress);
        }
    }

    public void setOnGridViewClickListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Holds a grid cell's views so recycled cells skip findViewById.
     */
    class ViewHolder {
        public ImageView img;
        public TextView content;
    }

    /**
     * Reads the outer contents and imgs fields directly, so it sees whatever the last
     * updateModuleList stored.
     */
    class HomePageFunctionAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return contents.length;
        }

        @Override
        public Object getItem(int arg0) {
            // No item object is provided; click handlers should use the position.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(mContext,
                        R.layout.item_function_head_gridview, null);
                viewHolder.img = (ImageView) convertView
                        .findViewById(R.id.homepage_head_img);
                viewHolder.content = (TextView) convertView
                        .findViewById(R.id.homepage_head_content);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Icon and background cycle together by position % 3: position 4 gives 4 % 3 = 1, the
            // notice icon and notice gradient. The three branches cover every remainder.
            viewHolder.img.setImageResource(imgs[position % 3]);
            viewHolder.content.setText(contents[position]);
            if (position % 3 == 0) {
                convertView.setBackgroundResource(R.drawable.round_corner_solid_gradient_exercise);
            } else if (position % 3 == 1) {
                convertView.setBackgroundResource(R.drawable.round_corner_solid_gradient_notice);
            } else if (position % 3 == 2) {
                convertView.setBackgroundResource(R.drawable.round_corner_solid_gradient_cloud_disk);
            }
            return convertView;
        }
    }

    /**
     * Exposed so the caller can fill the pager and its indicator; this view does not manage them.
     */
    public CustomViewpagerView getViewPager() {
        return mViewPager;
    }

    public LinearLayout getNumberLayout() {
        return mNumber;
    }

    public ImageView getImageView() {
        return mImageView;
    }

    /**
     * Receives the grid clicks, with id always 0 from the adapter, and taps on the system task
     * prompt.
     */
    public interface Listener {
        void onGirdViewItemClick(AdapterView<?> parent, View view,
                                 int position, long id);

        void onNewTaskClick();
    }
}
