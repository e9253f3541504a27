/*
 * Grid adapter over grade ids held as numeric strings. It shows each id as a grade name and paints
 * the chosen one green with white text, the rest gray.
 */
package com.up360.teacher.android.activity.ui.uphomework;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.adapter.AdapterBase;
import com.up360.teacher.android.utils.SchoolUtils;

public class GradeAdapter extends AdapterBase<String> {

    /**
     * A value of 0 means no grade is chosen yet, and getExView then adopts the item at position 0.
     */
    private int mGradeId = 0;

    public GradeAdapter(Context con) {
        super(con);

    }

    /**
     * This takes effect only when rows are next bound, since getExView alone reads it.
     */
    public void setSelectGrade(int grade){
        this.mGradeId = grade;
    }

    @Override
    protected View getExView(int position, View convertView,
                             ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_gridview_text, null);
            viewHolder.grade = (TextView) convertView.findViewById(R.id.text);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final String gradeId = getItem(position);
        // Integer.valueOf throws on any item that is not numeric text.
        viewHolder.grade.setText(SchoolUtils.getGradeName(Integer.valueOf(gradeId)));
        // The comparison is made as text, so an item such as "03" would never match a chosen grade
        // of 3.
        if(gradeId.equals(String.valueOf(this.mGradeId))){
            viewHolder.grade.setBackgroundResource(R.drawable.item_gridview_round_corner_green_solid);
            viewHolder.grade.setTextColor(Color.WHITE);
        }else {
            viewHolder.grade.setBackgroundResource(R.drawable.item_gridview_round_corner_gray);
            viewHolder.grade.setTextColor(viewHolder.grade.getContext().getResources().getColor(R.color.gray));
        }
        // This is the default selection. With items "1", "2", "3" and no grade set, binding row 0
        // paints it green and sets mGradeId to 1, so later binds match by value.
        if(position == 0 && mGradeId == 0){
            viewHolder.grade.setBackgroundResource(R.drawable.item_gridview_round_corner_green_solid);
            viewHolder.grade.setTextColor(Color.WHITE);
            mGradeId = Integer.valueOf(gradeId);
        }

        return convertView;
    }

    class ViewHolder {
        public TextView grade;

    }
}
