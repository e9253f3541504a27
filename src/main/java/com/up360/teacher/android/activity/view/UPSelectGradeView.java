/*
 * A grid of grade buttons with one grade highlighted, chosen by mGradeId. Tapping a different
 * grade either switches at once or, when the warning is enabled, only after the user confirms a
 * dialog. The switch then redraws the grid and passes the new id to the Listener. Grade ids are
 * numeric strings that the adapter turns into display names through SchoolUtils.
 */
package com.up360.teacher.android.activity.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.adapter.AdapterBase;
import com.up360.teacher.android.utils.SchoolUtils;

import java.util.ArrayList;

public class UPSelectGradeView extends LinearLayout {
    private View mParentView;
    private MyGridView gridview;

    private ArrayList<String> mGrades = new ArrayList<String>();
    private GradeAdapter adapter;
    private Listener listener;
    /**
     * Holds the selected grade id. The adapter treats "0" as "select the first grade in the list".
     */
    private String mGradeId = "2";
    private boolean warn = false;
	private Context mContext;

    public UPSelectGradeView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
		this.mContext = context;
        mParentView = LayoutInflater.from(context).inflate(R.layout.view_select_grade, null);

        addView(mParentView);
        LinearLayout.LayoutParams lp = (LayoutParams) mParentView.getLayoutParams();
        lp.height = LayoutParams.WRAP_CONTENT;
        lp.width = LayoutParams.MATCH_PARENT;
        mParentView.setLayoutParams(lp);

        gridview = (MyGridView) mParentView.findViewById(R.id.grades);
        adapter = new GradeAdapter(context);
        gridview.setAdapter(adapter);
        setListener();
    }

    private void setListener() {
        gridview.setOnItemClickListener(new MyGridView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Tapping the already selected grade does nothing, so no dialog appears and no
                // callback fires.
                if (mGradeId.equals(mGrades.get(position))) {
                    return;
                }
                if (warn) {
                    // The dialog tells the user that switching grade clears the current
                    // selections. Cancel leaves the selection as it was.
                    new AlertDialog.Builder(mContext, AlertDialog.THEME_HOLO_LIGHT)
                            .setTitle("提醒")
                            .setMessage("切换年级将会清空已选信息")
                            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    mGradeId = mGrades.get(position);
                                    adapter.notifyDataSetChanged();
                                    if (listener != null) {
                                        listener.switchGrade(mGradeId);
                                    }
                                }
                            }).setNegativeButton(R.string.cancel, null).show();
                } else {
                    mGradeId = mGrades.get(position);
                    adapter.notifyDataSetChanged();
                    if (listener != null) {
                        listener.switchGrade(mGradeId);
                    }
                }
            }
        });
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * The grades are copied into mGrades because the click handler indexes that list by grid
     * position.
     */
    public void setGradeList(ArrayList<String> grades, String grade) {
        mGradeId = grade;
        mGrades.clear();
        mGrades.addAll(grades);
        adapter.clearTo(mGrades);

    }

    public void setSelectGrade(String grade) {
        mGradeId = grade;
        adapter.notifyDataSetChanged();
    }

    public void setCleanWarn(boolean warn) {
        this.warn = warn;
    }

    public interface Listener {
        void switchGrade(String grade);
    }

    class GradeAdapter extends AdapterBase<String> {

        public GradeAdapter(Context con) {
            super(con);
        }

        @Override
        protected View getExView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_gridview_text, null);
                viewHolder.grade = (TextView) convertView.findViewById(R.id.text);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            String id = getItem(position);
            // Integer.valueOf throws NumberFormatException if an id is not numeric.
            viewHolder.grade.setText(SchoolUtils.getGradeName(Integer.valueOf(id)));
            if (id.equals(String.valueOf(mGradeId))) {
                viewHolder.grade.setBackgroundResource(R.drawable.item_gridview_round_corner_green_solid);
                viewHolder.grade.setTextColor(-1);
            } else {
                viewHolder.grade.setBackgroundResource(R.drawable.item_gridview_round_corner_gray);
                viewHolder.grade.setTextColor(mContext.getResources().getColor(R.color.gray));
            }
            // With mGradeId "0", the first row is highlighted and mGradeId takes its id, and the
            // listener is not called. For example, grades ["3","4"] with grade "0" highlight row 0
            // and set mGradeId to "3".
            if (position == 0 && "0".equals(mGradeId)) {
                viewHolder.grade.setBackgroundResource(R.drawable.item_gridview_round_corner_green_solid);
                viewHolder.grade.setTextColor(-1);
                mGradeId = id;
            }


            return convertView;
        }

        class ViewHolder {
            public TextView grade;
        }
    }
}
