/*
 * Supplies a RecyclerView of user-name cells, one per HomeworkReportUsrInfoBean, and can collapse
 * to a short list. bindData replaces the list and picks the starting mode, setShowAll switches the
 * mode later and triggers a rebind, and getItemCount applies the mode by capping the count while
 * collapsed.
 */
package com.up360.teacher.android.activity.ui.homework2.report;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.bean.HomeworkReportUsrInfoBean;

import java.util.List;

public class ReportNameAdapter extends RecyclerView.Adapter {

    private Context context;
    private LayoutInflater inflater;
    private List<HomeworkReportUsrInfoBean> usrInfoBeans;

    /**
     * With exactly 8 names or fewer, the list starts expanded because the cap would hide nothing.
     */
    private static final int TWO_LINE_COUNT = 8;

    private boolean isShowAll = false;

    public ReportNameAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setShowAll(boolean showAll) {
        isShowAll = showAll;
        notifyDataSetChanged();
    }

    public boolean isShowAll() {
        return isShowAll;
    }

    public void bindData(List<HomeworkReportUsrInfoBean> data) {
        usrInfoBeans = data;
        // A null or short list starts expanded. For example, 12 names set isShowAll to false, so
        // only 8 cells appear until setShowAll(true).
        if (data != null && data.size() > TWO_LINE_COUNT) {
            isShowAll = false;
        } else {
            isShowAll = true;
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the layout_ attributes on the item layout's root are not
        // applied here.
        View view = inflater.inflate(R.layout.griditem_hw_report_usrname, null, false);
        return new nameViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        nameViewHolder viewHolder = (nameViewHolder) holder;
        // While collapsed, the capped count keeps position below 8, so only the first beans are
        // read.
        HomeworkReportUsrInfoBean bean = usrInfoBeans.get(position);
        viewHolder.tvName.setText(bean.getUserName());
    }

    /**
     * When collapsed, the count is capped at TWO_LINE_COUNT, so 20 names show only the first 8
     * cells.
     */
    @Override
    public int getItemCount() {
        int size = usrInfoBeans == null ? 0 : usrInfoBeans.size();
        if (isShowAll) {
            return size;
        } else {
            // 默认显示两行
            size = Math.min(size, TWO_LINE_COUNT);
            return size;
        }
    }

    private class nameViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName;

        public nameViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_hw_report_usrname);
        }
    }
}
