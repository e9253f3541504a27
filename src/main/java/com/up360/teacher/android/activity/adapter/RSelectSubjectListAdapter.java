/*
 * Renders SubjectBean items as radio-style rows whose selected state comes from the static
 * selectSubjectId list rather than from each bean. Rows are inflated once and cached through a
 * ViewHolder in the view tag. The constructor keeps the Context so colors can be resolved at bind
 * time.
 */
package com.up360.teacher.android.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.bean.SubjectBean;

import java.util.ArrayList;

/**
 * Description	:选择科目列表、有选择框
 */
public class RSelectSubjectListAdapter extends AdapterBase<SubjectBean>{

	/**
	 * Static, so the selected ids are shared by every instance of this adapter and remain while
	 * the class is loaded unless some code clears them. contains compares with Long.equals, so an
	 * id of 5 matches a stored 5 even when the two are different Long objects.
	 */
	public static ArrayList<Long> selectSubjectId = new ArrayList<Long>();
	private Context context;
	public RSelectSubjectListAdapter(Context con) {
		super(con);
		context = con;
	}

	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if(convertView ==null){
			viewHolder=new ViewHolder();
			convertView=inflater.inflate(R.layout.item_listview_select_subject, null);
			viewHolder.imageView=(ImageView)convertView.findViewById(R.id.item_select_subject_img);
			viewHolder.subjectNameTextView=(TextView)convertView.findViewById(R.id.item_select_subject_name_text);
			viewHolder.subjectStatusTextView=(TextView)convertView.findViewById(R.id.item_select_subject_status_text);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder)convertView.getTag();
		}
		SubjectBean subjectBean=getItem(position);
		viewHolder.subjectNameTextView.setText(subjectBean.getSubjectName());
		// Only status 0 rows show black text and a radio state from selectSubjectId. Any other
		// status shows the status text in gray, and the radio image is set to normal.
		if(subjectBean.getStatus() == 0){
			viewHolder.subjectStatusTextView.setVisibility(View.GONE);
			viewHolder.subjectNameTextView.setTextColor(context.getResources().getColor(R.color.black));
			// Example: with selectSubjectId holding 3, a status 0 subject with id 3 shows the
			// pressed radio, while one with id 4 shows the normal radio.
			if(selectSubjectId.contains(subjectBean.getSubjectId())){
				viewHolder.imageView.setBackgroundResource(R.drawable.img_radio_press);
			}else{
				viewHolder.imageView.setBackgroundResource(R.drawable.img_radio_normal);
			}
		}else{
			viewHolder.subjectStatusTextView.setVisibility(View.VISIBLE);
			viewHolder.subjectNameTextView.setTextColor(context.getResources().getColor(R.color.gray));
			viewHolder.imageView.setBackgroundResource(R.drawable.img_radio_normal);
		}
		return convertView;
	}
	
	private class ViewHolder{
		/**科目名称*/
		private TextView subjectNameTextView;
		/**状态显示*/
		private TextView subjectStatusTextView;
		/**是否选择*/
		private ImageView imageView;
	}

}
