/*
 * Renders a flat list of sheet rows in a RecyclerView, where each row is either a section header
 * or a homework entry, chosen by the row's isHead flag. Homework rows show counts, a reformatted
 * time range, a status tag, an optional special tag and a checkbox. Checkbox state lives in the
 * selections map keyed by list position, all set to true whenever new data is bound, and each
 * change is reported to the listener with that row's bean.
 */
package com.up360.teacher.android.activity.ui.homework2.sheet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.bean.HomeworkSheetBean;
import com.up360.teacher.android.utils.DesUtils;
import com.up360.teacher.android.utils.ToastUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;

public class HomeworkSheetAdapter extends RecyclerView.Adapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Checked state per adapter position, filled by addFlag for every position including header
     * rows, so bindContent always finds an entry to unbox.
     */
    private HashMap<Integer, Boolean> selections = new HashMap<>();
    private List<HomeworkSheetBean.HomeworkSummaryListBean.SummaryListBean> sheetList;

    private static final int TYPE_HEAD = 0;
    private static final int TYPE_CONTENT = 1;
    private sheetSelectListener listener;
    /**
     * Times are parsed with a two-digit month and printed again with sdf_y_M_H_m, which drops a
     * leading zero, e.g. a month written 03 shows as 3.
     */
    private DateFormat df = new SimpleDateFormat("MM.dd HH:mm");
    private SimpleDateFormat sdf_y_M_H_m = new SimpleDateFormat("M.dd HH:mm");


    public interface sheetSelectListener {
        public void onSelect(HomeworkSheetBean.HomeworkSummaryListBean.SummaryListBean sheetBean);
    }

    public HomeworkSheetAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setListener(sheetSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the list and resets selections before notifying, so every row of the new data
     * starts checked; a null or empty list adds no entries and shows zero rows.
     */
    public void bindData(List<HomeworkSheetBean.HomeworkSummaryListBean.SummaryListBean> datas) {
        sheetList = datas;
        addFlag();
        notifyDataSetChanged();
    }

    private void addFlag() {
        if (null == sheetList || sheetList.size() == 0) {
            return;
        }
        int sheetCount = sheetList.size();
        for (int i = 0; i < sheetCount; i++) {
            selections.put(i, true);
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == TYPE_CONTENT) {
            View view = inflater.inflate(R.layout.listitem_hw_sheet_detail, parent, false);
            viewHolder = new sheetContentViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.listitem_hw_sheet_title, parent, false);
            viewHolder = new headViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == TYPE_CONTENT) {
            bindContent((sheetContentViewHolder) holder, position);
        } else {
            bindHead((headViewHolder) holder, position);
        }
    }

    private void bindContent(sheetContentViewHolder holder, final int position) {
        final HomeworkSheetBean.HomeworkSummaryListBean.SummaryListBean sheetBean = sheetList.get(position);
        holder.tvFinishCount.setText(sheetBean.getFinishCount() + "");
        holder.tvName.setText(sheetBean.getHomeworkType() + " " + sheetBean.getHomeworkName());

        //"homeworkStatus": 0, // 0 未开始，1 进行中

        try {
            // If either time fails to parse, the stack trace is printed and the time text is not
            // set during this bind.
            String startTime = sdf_y_M_H_m.format(df.parse(sheetBean.getStartTime()));
            String endTime = sdf_y_M_H_m.format(df.parse(sheetBean.getEndTime()));
            holder.tvTime.setText(startTime + "-" + endTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Read together with the finish count, e.g. 12 finished of 30 published shows 12 followed
        // by /30].
        holder.tvTotalCount.setText("/" + sheetBean.getPublishCount() + "]");

        if (sheetBean.getHomeworkStatus() == 0) {
            holder.tvStatus.setText("未开始");
            holder.tvStatus.setTextColor(0xFF37BB52);
            holder.tvStatus.setBackgroundResource(R.drawable.round_corner_stroke_37bb52);
        } else {
            holder.tvStatus.setText("进行中");
            holder.tvStatus.setTextColor(0xFFFF9500);
            holder.tvStatus.setBackgroundResource(R.drawable.round_corner_stroke_ff9500);
        }

        // The special tag is hidden only for the flag "0"; any other value, null included, shows
        // it with a click hint.
        if ("0".equals(sheetBean.getSpecialFlg())) {
            holder.tvSpecial.setVisibility(View.GONE);
        } else {
            holder.tvSpecial.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtil.show(context, "个性练习指分组布置的练习");
                }
            });
            holder.tvSpecial.setVisibility(View.VISIBLE);
        }


        /**************************处理分享按键**********************************/
        holder.cbSelect.setOnCheckedChangeListener(null);
        // The old listener was detached just above so that setting this recycled checkbox to the
        // row's state cannot fire a listener bound to another position and overwrite that entry.
        holder.cbSelect.setChecked(selections.get(position));
        holder.cbSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The map, not the view, keeps the state, because the checkbox view is reused for
                // other rows while the list scrolls.
                selections.put(position, isChecked);
                if (null != listener) {
                    listener.onSelect(sheetBean);
                }
            }
        });
    }

    private void bindHead(headViewHolder holder, int position) {
        holder.tvSubject.setText(sheetList.get(position).getHeadTitle());
        ViewGroup.LayoutParams params = holder.llRoot.getLayoutParams();
        // The first header is taller (36 dp) than later ones (26 dp), converted to pixels through
        // DesUtils.dip2px.
        if (position == 0) {
            params.height = DesUtils.dip2px(context,36);
        } else {
            params.height = DesUtils.dip2px(context,26);
        }
        holder.llRoot.setLayoutParams(params);
    }

    @Override
    public int getItemViewType(int position) {
        // sheetList is non-null here, because RecyclerView asks only for positions below
        // getItemCount, which is zero while the list is null.
        return sheetList.get(position).isHead() ? TYPE_HEAD : TYPE_CONTENT;
    }

    @Override
    public int getItemCount() {
        return sheetList == null ? 0 : sheetList.size();
    }

    private class headViewHolder extends RecyclerView.ViewHolder {
        private TextView tvSubject;
        private LinearLayout llRoot;

        public headViewHolder(final View itemView) {
            super(itemView);
            tvSubject = (TextView) itemView.findViewById(R.id.tv_hw_sheet_subject);
            llRoot = (LinearLayout) itemView.findViewById(R.id.ll_hw_sheet_title_root);
        }
    }


    private class sheetContentViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName;
        private CheckBox cbSelect;
        private TextView tvTime;
        private TextView tvTotalCount;
        private TextView tvFinishCount;
        private TextView tvStatus;
        private TextView tvSpecial;
        private View vLine;

        public sheetContentViewHolder(final View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_hw_sheet_name);
            cbSelect = (CheckBox) itemView.findViewById(R.id.cb_hw_sheet_select);
            tvTime = (TextView) itemView.findViewById(R.id.tv_hw_sheet_time);
            tvTotalCount = (TextView) itemView.findViewById(R.id.tv_hw_sheet_total_count);
            tvFinishCount = (TextView) itemView.findViewById(R.id.tv_hw_sheet_finish_count);
            tvTime = (TextView) itemView.findViewById(R.id.tv_hw_sheet_time);
            tvStatus = (TextView) itemView.findViewById(R.id.tv_hw_sheet_status);
            tvSpecial = (TextView) itemView.findViewById(R.id.tv_hw_sheet_special);
            vLine = itemView.findViewById(R.id.v_hw_sheet_detail_line);
        }
    }
}
