/*
 * Shows a single-choice list of grade names, highlights the selected row and reports taps to an
 * optional listener. The selected state lives in each SelectStringBean, not in the adapter. A tap
 * marks only the tapped bean as selected, clears the others, refreshes every row and then passes
 * the bean's text to GradeClickListener. Binding reads isSelected to choose the text color, the
 * flag's visibility and the background.
 */
package com.up360.teacher.android.activity.ui.homework2.mental;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.bean.SelectStringBean;

import java.util.List;

public class GradeAdapter extends RecyclerView.Adapter {

    private Context context;
    private LayoutInflater inflater;
    private List<SelectStringBean> grades;
    private GradeClickListener listener;

    public GradeAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void bindData(List<SelectStringBean> data) {
        // The given list is used directly, so taps change the selected flags of the caller's beans
        // in place.
        this.grades = data;
        notifyDataSetChanged();
    }

    public void setListener(GradeClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_recyclerview_grade,parent,false);
        return new gradeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((gradeViewHolder)holder,position);
    }

    private void bindHolder(gradeViewHolder holder, final int position){
        final SelectStringBean entity = grades.get(position);
        holder.tvGrade.setText(entity.getValues());
        setSelection(holder,entity.isSelected());
        // The click handler captures the position and bean from this bind; because each selection
        // calls notifyDataSetChanged, every row is rebound and its handler is replaced with
        // current values.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selecteItem(position);
                // The listener is optional; without one a tap still changes the selection.
                if(listener!=null){
                    listener.onSelectGrade(entity.getValues());
                }
            }
        });
    }

    /**
     * The guard returns only for positions past the item count; otherwise the loop sets each
     * bean's flag to whether its index equals position, so tapping index 2 of 4 leaves only index
     * 2 selected.
     */
    private void selecteItem(int position){
        if(position>getItemCount()){
            return;
        }
        for(int i=0;i<getItemCount();i++){
            if(i==position){
                grades.get(i).setSelected(true);
            }else{
                grades.get(i).setSelected(false);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return grades==null ? 0 : grades.size();
    }

    private class gradeViewHolder extends RecyclerView.ViewHolder{
        private TextView tvGrade;
        private View vSelectedFlag;
        public gradeViewHolder(@NonNull View itemView) {
            super(itemView);
            vSelectedFlag = itemView.findViewById(R.id.v_grade_selected);
            tvGrade = itemView.findViewById(R.id.tv_grade_name);
        }
    }

    /**
     * Both branches set all three properties, so a recycled view never keeps the previous row's
     * look: selected rows get main-color text, a visible flag and a white background, and the
     * others get black text, no flag and light gray.
     */
    private void setSelection(gradeViewHolder holder,boolean isSelected){
        if(isSelected){
            holder.tvGrade.setTextColor(ContextCompat.getColor(context,R.color.up360_main_color));
            holder.vSelectedFlag.setVisibility(View.VISIBLE);
            holder.itemView.setBackgroundResource(R.color.white);
        } else {
            holder.tvGrade.setTextColor(ContextCompat.getColor(context,R.color.text_black));
            holder.vSelectedFlag.setVisibility(View.GONE);
            holder.itemView.setBackgroundResource(R.color.bg_light_gray);
        }
    }

    /**
     * Receives the tapped grade's display string after the selection flags have been updated.
     */
    public interface GradeClickListener{
        void onSelectGrade(String grade);
    }
}
