/*
 * Shows a scrollable table of levels passed in through the launching intent as a serialized list
 * of DegreeSunXBean.DegreesBean. onCreate inflates the layout, runs ViewUtils.inject so that
 * rvLevel is bound, then calls init(). initData then wires a vertical RecyclerView to the inner
 * LevelAdapter and loads the list into it once. The adapter keeps its own copy of the rows and
 * styles each row by its position.
 */
package com.up360.teacher.android.activity.ui.mine;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.bean.DegreeSunXBean;

import java.util.ArrayList;

/**
 * 等级规则
 */
public class LevelRuleActivity extends BaseActivity {

    /**
     * Bound by ViewUtils.inject in onCreate, so it is null until that call has run.
     */
    @ViewInject(R.id.level_rule)
    private RecyclerView rvLevel;

    private LevelAdapter mAdapter;

    @Override
    protected void loadViewLayout() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData() {
        setTitleText("等级规则");
        // The "degrees" extra is required: clearTo passes it straight to addAll, which throws on a
        // null list.
        ArrayList<DegreeSunXBean.DegreesBean> degrees = (ArrayList<DegreeSunXBean.DegreesBean>) getIntent().getSerializableExtra("degrees");

        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rvLevel.setLayoutManager(manager);
        mAdapter = new LevelAdapter();
        rvLevel.setAdapter(mAdapter);

        mAdapter.clearTo(degrees);
    }

    @Override
    public boolean handleMessage(Message message) {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_mine_level_rule);
        // Injection has to come before init() so the @ViewInject field is set before any setup
        // code reads it.
        ViewUtils.inject(this);
        init();
    }

    class LevelAdapter extends RecyclerView.Adapter<LevelAdapter.ViewHolder> {
        private ArrayList<DegreeSunXBean.DegreesBean> arr = new ArrayList<>();

        /**
         * Copies the given elements into the adapter's own list, so later edits to the caller's
         * list do not change the rows on screen until clearTo is called again.
         */
        public void clearTo(ArrayList<DegreeSunXBean.DegreesBean> newList) {
            arr.clear();
            arr.addAll(newList);
            notifyDataSetChanged();
        }

        public DegreeSunXBean.DegreesBean getItem(int position) {
            return arr.get(position);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = View.inflate(context, R.layout.item_ui_mine_level_rule, null);
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Only the last row shows bottomLine. With 5 items, positions 0–3 hide it and position
            // 4 shows it.
            if (position < getItemCount() - 1) {
                holder.bottomLine.setVisibility(View.GONE);
            } else {
                holder.bottomLine.setVisibility(View.VISIBLE);
            }
            // Rows are striped: even positions get light grey and odd positions get white.
            if (position % 2 == 0) {
                holder.itemLayout.setBackgroundColor(0xFFF4F4F4);
            } else {
                holder.itemLayout.setBackgroundColor(0xFFFFFFFF);
            }
            // The first row gets lighter text and no divider line. Every other row resets both,
            // because recycled holders keep whatever was set on them last time.
            if (position == 0) {
                holder.level.setTextColor(0xFFA6A6A6);
                holder.sunNumber.setTextColor(0xFFA6A6A6);
                holder.line.setVisibility(View.GONE);
            } else {
                holder.level.setTextColor(0xFF666666);
                holder.sunNumber.setTextColor(0xFF666666);
                holder.line.setVisibility(View.VISIBLE);
            }
            DegreeSunXBean.DegreesBean item = getItem(position);
            // Text is left unchanged for a null entry, so a recycled holder would still show the
            // previous row's text.
            if (item != null) {
                holder.level.setText(item.getDegreeDisplay());
                holder.sunNumber.setText(item.getMemo());
            }
        }

        @Override
        public int getItemCount() {
            return arr.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            public TextView level;
            public TextView sunNumber;
            public View bottomLine;
            public LinearLayout itemLayout;
            public View line;

            public ViewHolder(View itemView) {
                super(itemView);
                level = itemView.findViewById(R.id.level);
                sunNumber = itemView.findViewById(R.id.sun_number);
                bottomLine = itemView.findViewById(R.id.bottom_line);
                itemLayout = itemView.findViewById(R.id.item_layout);
                line = itemView.findViewById(R.id.line);
            }
        }
    }
}
