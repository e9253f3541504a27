/*
 * Lists grade labels for the knowledge-point grade picker and reports the picked grade to a
 * GradeClickListener. Each bind resets the row to the unselected look. A click sends the row's
 * 1-based position as text rather than the label itself.
 */
package com.up360.teacher.android.activity.ui.homework2.mental;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.up360.teacher.android.activity.R;

import java.util.List;

/**
 * 知识点年级选择弹窗的年级列表
 */
public class KnowledgeGradeAdapter extends RecyclerView.Adapter{

    private Context context;
    private LayoutInflater inflater;
    private List<String> grades;

    private GradeClickListener listener;

    public interface GradeClickListener{
        void onSelectGrade(String grade);
    }

    public KnowledgeGradeAdapter(Context context){
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the whole list and redraws every row; passing null leaves the list empty.
     */
    public void bindData(List<String> grades){
        this.grades = grades;
        notifyDataSetChanged();
    }

    public void setListener(GradeClickListener listener){
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_recyclerview_grade,parent,false);
        return new gradeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((gradeViewHolder) holder,position);
    }

    private void bindHolder(gradeViewHolder holder, final int position) {
        holder.tvGrade.setText(grades.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    // The value passed is the position plus one as text, so the third row reports
                    // "3" whatever its label says.
                    listener.onSelectGrade(String.valueOf(position+1));
                }
            }
        });
        // Every bound row is reset to black text with the marker hidden, so no recycled row keeps
        // a selected look.
        hideSelection(holder);
    }

    @Override
    public int getItemCount() {
        // A null list before bindData counts as empty.
        return grades == null?0:grades.size();
    }

    private class gradeViewHolder extends RecyclerView.ViewHolder{

        private TextView tvGrade;
        private View vSelectedFlag;

        public gradeViewHolder(View itemView) {
            super(itemView);
            vSelectedFlag = itemView.findViewById(R.id.v_grade_selected);
            tvGrade=itemView.findViewById(R.id.tv_grade_name);
        }
    }

    private void hideSelection(gradeViewHolder holder){
        holder.tvGrade.setTextColor(ContextCompat.getColor(context,R.color.text_black));
        holder.vSelectedFlag.setVisibility(View.GONE);
    }
}
