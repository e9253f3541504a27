/*
 * Binds member UserInfoBean items to rows grouped under letter headers and supplies SectionIndexer
 * lookups for fast scrolling. getSections scans the items and builds two maps, section to first
 * position and position to section, which getPositionForSection and getSectionForPosition read, so
 * getSections must run before either lookup. getExView decides per row, from the search flag and
 * the previous item's header, whether to show a group header with its count or an indented
 * divider.
 */
package com.up360.teacher.android.activity.adapter;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.bean.UserInfoBean;
import com.up360.teacher.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MemberAdapter extends AdapterBase<UserInfoBean> implements SectionIndexer{
	
	/**
	 * When true, rows are drawn as a flat result list with no group headers.
	 */
	private boolean isSearch = false;
	
	public MemberAdapter(Context con) {
		super(con);
	}

	/**
	 * Filled only by getSections; SparseIntArray.get returns 0 for a key never put.
	 */
	private SparseIntArray positionOfSection;
	private SparseIntArray sectionOfPosition;

	@Override
	public int getPositionForSection(int section) {
		return positionOfSection.get(section);
	}

	@Override
	public int getSectionForPosition(int position) {
		return sectionOfPosition.get(position);
	}
	
	
	/**
	 * Section 0 is always the search header and holds position 0, whose own header is never read.
	 * From position 1, a non-null header that differs from the last section label opens a section;
	 * null or repeated headers join the current one. Headers [-, A, A, B] give labels [search, A,
	 * B], starts {0:0, 1:1, 2:3} and positions {0:0, 1:1, 2:1, 3:2}.
	 */
	@Override
	public Object[] getSections() {
		positionOfSection = new SparseIntArray();
		sectionOfPosition = new SparseIntArray();
		int count = getCount();
		List<String> list = new ArrayList<String>();
		list.add(context.getString(R.string.search_header));
		positionOfSection.put(0, 0);
		sectionOfPosition.put(0, 0);
		for (int i = 1; i < count; i++) {
			UserInfoBean u = getItem(i);
			String letter = u.getHeader();
			int section = list.size() - 1;
			if (letter != null && !letter.equals(list.get(section))) {
				list.add(letter);
				section++;
				positionOfSection.put(section, i);
			}
			sectionOfPosition.put(i, section);
		}
		return list.toArray(new String[list.size()]);
	}


	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {
		
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.row_member, null);
		}
		
		ImageView avatar = (ImageView) convertView.findViewById(R.id.message_icon_image);
		TextView nameTextview = (TextView) convertView.findViewById(R.id.name);
		TextView lessonTextview = (TextView) convertView.findViewById(R.id.lessons);
		TextView header_num = (TextView) convertView.findViewById(R.id.header_num);
		TextView tvHeader = (TextView) convertView.findViewById(R.id.header);
		View line = convertView.findViewById(R.id.line);
		LinearLayout header_layout = (LinearLayout)convertView.findViewById(R.id.header_layout);
		
		UserInfoBean user = getItem(position);
		
		if(user.getSubjects() != null){
			String lesson = user.getSubject(); // 任教科目名称（由 model 按 subjects 整理）
			lessonTextview.setVisibility(View.VISIBLE);
			lessonTextview.setText(StringUtils.getStringLength(lesson, 12));
		}else{
			lessonTextview.setVisibility(View.GONE);
		}
		bitmapUtils.display(avatar, user.getAvatar());
		
		String username = user.getGroupNickName();
		String header = user.getHeader();
		
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)line.getLayoutParams();

		// Search results drop every header; the first row has no divider and the rest get one
		// indented by 110.
		if(isSearch){
			if(position == 0){
				line.setVisibility(View.GONE);
			}else{
				lp.leftMargin = 110;
				line.setVisibility(View.VISIBLE);
			}
			header_layout.setVisibility(View.GONE);
		}else{
				
			// A later row whose header is null or equal to the previous item's continues that
			// group.
			if(position != 0 && (header == null || header.equals(getItem(position - 1).getHeader()))){
				lp.leftMargin = 110;
				line.setVisibility(View.VISIBLE);
				header_layout.setVisibility(View.GONE);
				header_num.setVisibility(View.GONE);
				
			}else{
				
				if("".equals(header)){
					header_num.setVisibility(View.GONE);
					header_layout.setVisibility(View.GONE);
				}else{
					header_num.setVisibility(View.VISIBLE);
					header_layout.setVisibility(View.VISIBLE);
					tvHeader.setText(header);
					
					// Must follow tvHeader.setText(header), because setHeaderText reads the header
					// back from the TextView.
					setHeaderText(tvHeader, header_num, user.getHeaderNum());
				}
				if(position == 0){
					line.setVisibility(View.GONE);
				}else{
					line.setVisibility(View.VISIBLE);
					lp.leftMargin = 0;
				}
			}
			line.setLayoutParams(lp);
		}
		nameTextview.setText(StringUtils.getStringLength(username, 6));

		return convertView;
	}
	
	/**
	 * Shows the star header as 老师 and the group size in parentheses, so headerNum 5 gives "(5)".
	 */
	private void setHeaderText(TextView tvHeader, TextView header_num, int headerNum){
		String header = tvHeader.getText().toString();
		if (header.equals("\u2605")) {
			header = "老师";
		}
		tvHeader.setText(header);
		String num = "(" + headerNum + ")";
		header_num.setText(num);
	}
	
	/**
	 * Joins the values in map iteration order with "/" and trims the last slash, so A and B give
	 * "A/B"; an empty map gives "".
	 */
	private String getLesson(Map<String, String> subjects){
		String lessons = "";
		for(Map.Entry<String, String> entry : subjects.entrySet()){
			lessons += entry.getValue() + "/";
		}
		if(!"".equals(lessons)){
			lessons = lessons.substring(0, lessons.lastIndexOf("/"));
		}
		return lessons;
	}

	public boolean isSearch() {
		return isSearch;
	}
	
	public void setSearch(boolean isSearch) {
		this.isSearch = isSearch;
	}


	
}
