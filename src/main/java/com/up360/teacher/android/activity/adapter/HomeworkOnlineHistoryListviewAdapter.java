/*
 * Shows the history of assigned homework as list rows. Each row has a date header, a type icon, a
 * title, a completion and class summary, and a time-status badge. Timestamps arrive as "yyyy-MM-dd
 * HH:mm:ss" strings parsed with df. The bean's server time serves as "now", and the device clock
 * is used if that time cannot be parsed. A row shows a date header only when it is first or when
 * its release day differs from the previous item's, so the list is expected to arrive grouped by
 * release day.
 */
package com.up360.teacher.android.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.bean.OnlineHomeworkBean;
import com.up360.teacher.android.bean.OnlineHomeworkDetailClassBean;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class HomeworkOnlineHistoryListviewAdapter extends AdapterBase<OnlineHomeworkBean> {
	
	/**
	 * Parses every timestamp string from the beans. The three formats below only render the
	 * release day.
	 */
	private DateFormat df=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private SimpleDateFormat sdf_y_M_d=new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * The weekday name follows the device's default locale.
	 */
	private SimpleDateFormat sdf_E_M_d=new SimpleDateFormat("E, MM月dd日");
	private SimpleDateFormat sdf_M_d=new SimpleDateFormat("MM月dd日");
	
	public HomeworkOnlineHistoryListviewAdapter(Context con) {
		super(con);
	}

	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_listview_homework_online_history, null);
			viewHolder.homeworkArrangeDate = (TextView)convertView.findViewById(R.id.arrange_date);
			viewHolder.homeworkTitle = (TextView)convertView.findViewById(R.id.homework_online_title);
			viewHolder.homeworkClasses = (TextView)convertView.findViewById(R.id.homework_online_classes);
			viewHolder.homeworkState = (TextView)convertView.findViewById(R.id.homework_online_state);
			viewHolder.homework_type=(ImageView)convertView.findViewById(R.id.homework_type);
			viewHolder.arrange_date_layout=(LinearLayout)convertView.findViewById(R.id.arrange_date_layout);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder)convertView.getTag();
		}
		OnlineHomeworkBean homeworkBean = getItem(position);
		// The device clock is kept as "now" when the server time string fails to parse.
		Date curDate =new Date(System.currentTimeMillis());
		try {
			 curDate = df.parse(homeworkBean.getSysTime());
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		String today="";
		// 数据赋值
		if(position==0){
			String top=null;
			try {
				top = sdf_y_M_d.format(df.parse(homeworkBean.getReleaseTime()));
				today = sdf_y_M_d.format(curDate);
				if(top.compareTo(today)==0){
					viewHolder.homeworkArrangeDate.setText("今天, "+sdf_M_d.format(df.parse(homeworkBean.getReleaseTime())));
				}else{
					viewHolder.homeworkArrangeDate.setText(sdf_E_M_d.format(df.parse(homeworkBean.getReleaseTime())));
				}
			} catch (ParseException e) {
				e.printStackTrace();
				viewHolder.homeworkArrangeDate.setText("");
			}
			// 复用的视图可能已隐藏日期
			viewHolder.homeworkArrangeDate.setVisibility(View.VISIBLE);
			
		}else if(position>=1){
			// Compares the release day of the previous item with this one. Equal days hide the
			// header, so items of the same day sit under a single header. If both strings fail to
			// parse, the null-aware check also treats them as the same day.
			String sld=null;
			try {
				sld = sdf_y_M_d.format(df.parse(getItem(position-1).getReleaseTime()));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			String std = null;
			try {
				std = sdf_y_M_d.format(df.parse(getItem(position).getReleaseTime()));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			if(sld==null?std==null:sld.equals(std)){
				viewHolder.homeworkArrangeDate.setVisibility(View.GONE);
			}else{
				try {
					viewHolder.homeworkArrangeDate.setText(sdf_E_M_d.format(df.parse(homeworkBean.getReleaseTime())));
				} catch (ParseException e) {
					e.printStackTrace();
					viewHolder.homeworkArrangeDate.setText("");
				}
				// Visibility is restored explicitly because a recycled row may have had its header
				// hidden.
				viewHolder.homeworkArrangeDate.setVisibility(View.VISIBLE);
			}
			
		}
		
		// Types "1" and "2" show the homework name, each with its own icon. Any other type is
		// drawn as offline homework, showing its content text and a 5-pixel drawable padding.
		if(homeworkBean.getHomeworkType().equals("1")){
			viewHolder.homeworkTitle.setText(homeworkBean.getHomeworkName());
			viewHolder.homework_type.setImageResource(R.drawable.homework_type_online);
			viewHolder.homeworkTitle.setCompoundDrawablePadding(0);
		}else if(homeworkBean.getHomeworkType().equals("2")){
			viewHolder.homeworkTitle.setText(homeworkBean.getHomeworkName());
			viewHolder.homework_type.setImageResource(R.drawable.homework_type_englishspeak);
			viewHolder.homeworkTitle.setCompoundDrawablePadding(0);
		}else{
			viewHolder.homeworkTitle.setText(homeworkBean.getHomeworkContent());
			viewHolder.homework_type.setImageResource(R.drawable.homework_type_offline);
			viewHolder.homeworkTitle.setCompoundDrawablePadding(5);
		}
		
		
		// The summary starts with the finished and published counts in brackets, so 12 of 30 gives
		// "[ 12/30 ] ", followed by the class names.
		String state="[ ";
		state+=homeworkBean.getFinishCount()+"/"+homeworkBean.getPublishCount();
		state+=" ] "; 
		ArrayList<OnlineHomeworkDetailClassBean> classes = homeworkBean.getCalsses();
		String cls = "";
		// More than two classes are shortened to the first two names plus a count, so classes A, B
		// and C give "A、B等3个班级". One or two classes are joined with "、", and an empty list adds no
		// names.
		if (classes.size() > 2) {
			cls = classes.get(0).getClassName() + "、" + classes.get(1).getClassName() + "等" + classes.size() + "个班级";
		} else {
			for (int i = 0; i < classes.size(); i++) {
				if (i != classes.size() - 1) {
					cls += classes.get(i).getClassName() + "、";
				} else {
					cls += classes.get(i).getClassName();
				}
			}
		}
		
		viewHolder.homeworkClasses.setText(state+cls);
		try{
			   Date dateBegin=df.parse(homeworkBean.getStartTime());
			   Date dateEnd=df.parse(homeworkBean.getEndTime());
			   // A homework is in progress when "now" lies between its start and end, both
			   // inclusive.
			   if(dateEnd.compareTo(curDate)>=0&&dateBegin.compareTo(curDate)<=0){
				   
				    // Remaining time uses truncating division and drops to the next smaller unit
				    // when the larger one comes to zero. For example, 30 hours left shows 1 day,
				    // 90 minutes shows 1 hour, 40 minutes shows 40 minutes, and under a minute
				    // shows 0 minutes.
				    long remain_day=(dateEnd.getTime()-curDate.getTime())/(1000 * 60 * 60 * 24);
					String s="";
					if(remain_day>=1){
						s="剩余"+remain_day+"天";
					}else{
						long remain=(dateEnd.getTime()-curDate.getTime())/(1000 * 60 * 60);
						if(remain>=1){
							s="剩余"+String.valueOf(remain)+"小时";
						}else{
							 remain=(dateEnd.getTime()-curDate.getTime())/(1000 * 60);
							 s="剩余"+String.valueOf(remain)+"分钟";
						}
					}
					viewHolder.homeworkState.setText(s);
					viewHolder.homeworkState.setBackgroundResource(R.drawable.tv_bg_yellow);
			   }else if(dateBegin.compareTo(curDate)>0){//未开始
				   
				    viewHolder.homeworkState.setText("未开始");
				   viewHolder.homeworkState.setBackgroundResource(R.drawable.tv_bg_blue);
			   }else if(dateEnd.compareTo(curDate)<0){//已结束	   
				   viewHolder.homeworkState.setText("已结束");
				   viewHolder.homeworkState.setBackgroundResource(R.drawable.tv_bg_gray);
			   }
			  
		   }catch (Exception e) {
			   // Any failure, such as an unparseable start or end time, leaves the badge blank
			   // with no background.
			   viewHolder.homeworkState.setText("");
			   viewHolder.homeworkState.setBackgroundResource(0);
		   }
		// On Android a null listener still marks the layout clickable, so taps on the date header
		// are consumed there without any action.
		viewHolder.arrange_date_layout.setOnClickListener(null);
		return convertView;
	}

	public class ViewHolder {
		private TextView homeworkArrangeDate;
		private TextView homeworkTitle;
		private TextView homeworkClasses;
		private TextView homeworkState;
		private ImageView homework_type;
		private LinearLayout arrange_date_layout;
	}

}
