/*
 * Backs an indexed contact list: each row shows an avatar, name and a status-dependent action, and
 * the rows are grouped by the header letter that each ContactsBean carries. getSections rebuilds
 * two lookup tables, section to first row and row to section, which the SectionIndexer lookups
 * then read, so it must run before either lookup is used. In normal mode getExView draws a group
 * header on the first row of each group; in search mode all headers are hidden. Taps on the action
 * button are passed to an optional ButtonCallback.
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
import com.up360.teacher.android.bean.ContactsBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ContactsAdapter extends AdapterBase<ContactsBean> implements SectionIndexer {

	private ButtonCallback buttonCallback;
	/**
	 * Section index to the row where that section starts; filled only by getSections.
	 */
	private SparseIntArray positionOfSection;
	/**
	 * Row index to its section; filled only by getSections.
	 */
	private SparseIntArray sectionOfPosition;
	/**
	 * When true, rows are drawn without group headers, as a flat result list.
	 */
	private boolean isSearch = false;

	public interface ButtonCallback{
		public void onclick(ContactsBean contact);
	}

	public ButtonCallback getButtonCallback() {
		return buttonCallback;
	}

	public void setButtonCallback(ButtonCallback buttonCallback) {
		this.buttonCallback = buttonCallback;
	}

	public ContactsAdapter(Context con) {
		super(con);
	}

	@Override
	public int getPositionForSection(int section) {
		// Reads the table built by getSections; a section missing from it yields 0.
		return positionOfSection.get(section);
	}

	@Override
	public int getSectionForPosition(int position) {
		return sectionOfPosition.get(position);
	}

	@Override
	public Object[] getSections() {
		// Both tables are rebuilt from scratch on every call, so they follow the current items.
		positionOfSection = new SparseIntArray();
		sectionOfPosition = new SparseIntArray();
		int count = getCount();
		List<String> list = new ArrayList<>();
		// Section 0 is always the search header and always maps to row 0, whatever that row holds.
		list.add(context.getString(R.string.search_header));
		positionOfSection.put(0, 0);
		sectionOfPosition.put(0,0);// 添加第0行
		// Rows start a new section only when their header differs from the last section name; for
		// headers [x, A, A, B] (A differing from the search header) the sections become [search,
		// A, B], starting at rows 0, 1 and 3, and rows 1 to 3 map to sections 1, 1 and 2.
		for (int i = 1; i < count; i++) {
			ContactsBean bean = getItem(i);
			String letter = bean.getHeader();
			int section = list.size() - 1;
			// A null header leaves the row in the current section.
			if (letter != null && !letter.equals(list.get(section))) {
				list.add(letter); // 添加新组
				section++;
				positionOfSection.put(section, i); // 添加新组成功时，修改对应表
			}
			sectionOfPosition.put(i, section); // 给对应position添加组记录
		}
		return list.toArray(new String[list.size()]);
	}

	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = inflater.inflate(R.layout.row_contact,null);
		}
		ImageView avatar = (ImageView) convertView.findViewById(R.id.message_icon_image);
		TextView nameTextview = (TextView) convertView.findViewById(R.id.name);
		final TextView btnOpreateTextview = (TextView) convertView.findViewById(R.id.btn_opreate);
		TextView add_message = (TextView) convertView.findViewById(R.id.add_message);
		TextView header_num = (TextView) convertView.findViewById(R.id.header_num);
		TextView tvHeader = (TextView) convertView.findViewById(R.id.header);
		View line = convertView.findViewById(R.id.line);
		LinearLayout header_layout = (LinearLayout) convertView.findViewById(R.id.header_layout);

		final ContactsBean user = getItem(position);
		bitmapUtils.display(avatar,user.getAvatar());
		String header = user.getHeader();
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)line.getLayoutParams();
		// Both views are reset before the status check, so recycled rows do not keep another row's
		// visibility.
		btnOpreateTextview.setVisibility(View.VISIBLE);
		add_message.setVisibility(View.GONE);
		// Status "1" swaps the action button for the add_message label; "2" and "0" keep the
		// button and only change its text.
		if(user.getStatus().equals("1")){
			btnOpreateTextview.setVisibility(View.GONE);
			add_message.setVisibility(View.VISIBLE);
		}else if(user.getStatus().equals("2")){
			btnOpreateTextview.setText("添加");
		}else if(user.getStatus().equals("0")){
			btnOpreateTextview.setText("邀请");
		}
		btnOpreateTextview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no callback set, taps on the button do nothing.
				if(buttonCallback != null){
					buttonCallback.onclick(user);
				}
			}
		});

		// In search mode no header is shown, and every row but the first gets a divider indented
		// by 110.
		if(isSearch){
			if(position == 0){
				line.setVisibility(View.GONE);
			}else{
				lp.leftMargin = 110;
				line.setVisibility(View.VISIBLE);
			}
			header_layout.setVisibility(View.GONE);
		}else{
			// A row opens a group when it is the first row or its non-null header differs from the
			// previous row's header.
			if(position == 0 || (header != null && !header.equals(getItem(position - 1).getHeader()))){
				// An empty header opens a group but shows no header bar.
				if("".equals(header)){
					//当header为空时需要将布局隐藏
					header_num.setVisibility(View.GONE);
					header_layout.setVisibility(View.GONE);
				}else{
					header_num.setVisibility(View.VISIBLE);
					header_layout.setVisibility(View.VISIBLE);
					tvHeader.setText(header);
					setHeaderText(tvHeader,header_num,user.getHeaderNum());
				}
				// The first row has no divider above it; other group starts get a full-width
				// divider.
				if(position == 0){
					line.setVisibility(View.GONE);
				}else{
					line.setVisibility(View.VISIBLE);
					lp.leftMargin = 0;
				}
			}else{
				// Rows inside a group get a divider indented by 110 and no header.
				lp.leftMargin = 110;
				header_layout.setVisibility(View.GONE);
				header_num.setVisibility(View.GONE);
			}

			line.setLayoutParams(lp);
		}
		nameTextview.setText(user.getRealName());
		return convertView;
	}

    private void setHeaderText(TextView tvHeader,TextView header_num,int headerNum){
        // Works on the text already set on tvHeader, so it must be called after that text is set.
        String header = tvHeader.getText().toString();
        // The "★" group is shown with the label "老师" instead of the symbol.
        if(header.equals("★")){
            header = "老师";
        }
        tvHeader.setText(header);
        // The count goes in parentheses, e.g. headerNum 5 gives "(5)".
        String num = "("+headerNum+")";
        header_num.setText(num);
    }

    private String getLesson(Map<String,String> subjects){
    	// Joins the map values with "/" in the map's iteration order; {a=Math, b=Art} yields
    	// "Math/Art", and an empty map yields "".
    	String lessons = "";
		for(Map.Entry<String,String> entry : subjects.entrySet()){
			lessons += entry.getValue() + "/";
		}
		if(!"".equals(lessons)){
			// Drops the trailing "/" left by the loop.
			lessons = lessons.substring(0,lessons.lastIndexOf("/"));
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
