/*
 * Binds colleague rows (UserInfoBean) to a list view in two modes: a grouped mode where a header
 * shows above the first row of each header group, and a search mode where headers are hidden and,
 * for search type 0, the mobile number is shown with a coloured prefix. It also acts as a
 * SectionIndexer: getSections walks the items once and fills two lookup maps, which
 * getPositionForSection and getSectionForPosition then read, so getSections must run before either
 * lookup. setSearch, setSearchType and setKeyWords set the fields getExView reads on each row, so
 * they must be set before the list refreshes.
 */
package com.up360.teacher.android.activity.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.view.RoundAngleImageView;
import com.up360.teacher.android.bean.UserInfoBean;
import com.up360.teacher.android.utils.SharedPreferencesUtils;
import com.up360.teacher.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class AMyColleagueListAdapter extends AdapterBase<UserInfoBean> implements SectionIndexer {

	private boolean isSearch = false;
	/**
	 * Reassigned on every getExView call, so it holds only the row last bound and carries nothing
	 * between rows.
	 */
	private ViewHolder viewHolder = null;
	public OnInviteListener onInviteListener;
	/**
	 * In search mode, 0 shows the mobile number with the keyword colouring; any other value hides
	 * the number.
	 */
	private int searchType;
	private String keyWords;
	/**
	 * Section index to the position of its first row; filled only by getSections.
	 */
	private SparseIntArray positionOfSection;
	/**
	 * Row position to its section index; filled only by getSections.
	 */
	private SparseIntArray sectionOfPosition;

	public AMyColleagueListAdapter(Context con) {
		super(con);
		sharedPreferencesUtils=new SharedPreferencesUtils(con);
		bitmapUtils.configDefaultLoadingImage(R.drawable.default_head_teacher_rectangle_72);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.default_head_teacher_rectangle_72);

	}

	@Override
	protected View getExView(final int position, View convertView,
			ViewGroup parent) {
		// A row is inflated and its views cached in the tag only when no recycled view is given;
		// recycled rows reuse the cached holder.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_school_all_teacher,
					null);
			viewHolder.imageView = (RoundAngleImageView) convertView
					.findViewById(R.id.item_addressbook_head_img);
			viewHolder.nameTextView = (TextView) convertView
					.findViewById(R.id.item_addressbook_colleague_name_text);
			viewHolder.firstLine = (TextView) convertView
					.findViewById(R.id.header_first_line);
			viewHolder.headLayout = (LinearLayout) convertView
					.findViewById(R.id.header_layout);
			viewHolder.headTextView = (TextView) convertView
					.findViewById(R.id.header);
			viewHolder.lineTextView = (TextView) convertView
					.findViewById(R.id.line);
			viewHolder.mobileTextView = (TextView) convertView
					.findViewById(R.id.item_addressbook_colleague_mobile_text);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		UserInfoBean userInfoBean = getItem(position);
		// 获取分组的首字母
		String header = userInfoBean.getHeader();
		if (isSearch) {
			if (position == 0) {
				viewHolder.lineTextView.setVisibility(View.GONE);
			} else {
				viewHolder.lineTextView.setVisibility(View.VISIBLE);
			}
			viewHolder.headLayout.setVisibility(View.GONE);
			if(searchType==0){
				viewHolder.mobileTextView.setVisibility(View.VISIBLE);
				SpannableStringBuilder str = new SpannableStringBuilder(userInfoBean.getMobile());
				ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#55b651"));
				// Colours as many leading characters as keyWords has: keyWords "138" on
				// "13812345678" colours "138".
				str.setSpan(redSpan, 0, keyWords.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
				viewHolder.mobileTextView
						.setText(str);
			}else{
				viewHolder.mobileTextView.setVisibility(View.GONE);
			}

		} else {
			viewHolder.mobileTextView.setVisibility(View.GONE);
			// A header shows only on the first row or when the header differs from the previous
			// row's: headers A, A, B give a header on rows 0 and 2, and row 1 shows the divider
			// line instead. A null header on a later row joins the group above.
			if (position != 0
					&& (header == null || header.equals(getItem(position - 1)
							.getHeader()))) {
				viewHolder.headLayout.setVisibility(View.GONE);
				viewHolder.lineTextView.setVisibility(View.VISIBLE);
			} else {
				// An empty header hides the header block even on a group's first row.
				if ("".equals(header)) {
					viewHolder.headLayout.setVisibility(View.GONE);
				} else {
					viewHolder.headLayout.setVisibility(View.VISIBLE);
					viewHolder.headTextView.setText(header);
					viewHolder.lineTextView.setVisibility(View.GONE);
				}
			}
		}
		bitmapUtils.display(viewHolder.imageView, userInfoBean.getAvatar());
		viewHolder.nameTextView.setText(StringUtils.getStringLength(userInfoBean.getRealName(),6));
		// The top line is hidden on row 0 in both modes.
		if (position == 0) {
			viewHolder.firstLine.setVisibility(View.GONE);
		} else {
			viewHolder.firstLine.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	class ViewHolder {
		private RoundAngleImageView imageView;
		private TextView nameTextView;
		private LinearLayout headLayout;
		private TextView headTextView;
		private TextView lineTextView;
		private TextView firstLine;
		private TextView mobileTextView;
	}

	@Override
	public int getPositionForSection(int section) {
		// SparseIntArray.get returns 0 for a key never put, so an unknown section maps to row 0.
		return positionOfSection.get(section);
	}

	@Override
	public int getSectionForPosition(int position) {
		return sectionOfPosition.get(position);
	}

	@Override
	public Object[] getSections() {
		positionOfSection = new SparseIntArray();
		sectionOfPosition = new SparseIntArray();
		int nCount = getCount();
		List<String> list = new ArrayList<String>();
		list.add("1");
		positionOfSection.put(0, 0);
		sectionOfPosition.put(0, 0);
		// Example: headers A, A, B, C give sections "1", A, B, C, positionOfSection {0:0, 1:0,
		// 2:2, 3:3} and sectionOfPosition {0:1, 1:1, 2:2, 3:3}, since the first pass overwrites
		// row 0's entry. The comparison is with the last section only, so a header that reappears
		// after another one opens a new section.
		for (int i = 0; i < nCount; i++) {
			String header = getItem(i).getHeader();
			// A null header opens no section; it stays in the section above.
			if (header != null && !header.equals(list.get(list.size() - 1))) {
				list.add(header);
				positionOfSection.put(list.size() - 1, i);
			}
			sectionOfPosition.put(i, list.size() - 1);
		}

		return list.toArray(new String[list.size()]);
	}

	public boolean isSearch() {
		return isSearch;
	}

	public void setSearch(boolean isSearch) {
		this.isSearch = isSearch;
	}

	public interface OnInviteListener {
		void onInviteListener(int position);
	}

	public OnInviteListener getOnInviteListener() {
		return onInviteListener;
	}

	public void setOnInviteListener(OnInviteListener onInviteListener) {
		this.onInviteListener = onInviteListener;
	}

	public int getSearchType() {
		return searchType;
	}
	public void setSearchType(int searchType) {
		this.searchType = searchType;
	}

	public String getKeyWords() {
		return keyWords;
	}

	public void setKeyWords(String keyWords) {
		this.keyWords = keyWords;
	}
}
