/*
 * Lets the teacher pick a textbook from a grid and returns the tapped cell's position. The caller
 * sends the book list, the current book id, and grade and subject ids. The grade and subject ids
 * build the title, and the current book is drawn highlighted. Tapping any cell finishes the screen
 * with RESULT_OK and only the position.
 */
package com.up360.teacher.android.activity.ui.onlinehomework;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.adapter.AdapterBase;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.bean.OnlineHomeworkTextbookBean;
import com.up360.teacher.android.utils.SchoolUtils;

import java.util.ArrayList;

/**
 * 在线作业选择教材
 */
public class HomeworkSelectTextbook extends BaseActivity implements View.OnClickListener {
	/**
	 * Result extra key holding the tapped grid position.
	 */
	public static final String POSITION = "position";
	public static final String BOOK = "book";
	public static final String BOOKID = "bookid";
	public static final String GRADE = "gradeid";
	public static final String SUBJECTID = "subjectid";

	@ViewInject(R.id.gview_textbook)
	private GridView           gview_textbook;

	/**
	 * Starts as an empty list and is replaced only when extras are present.
	 */
	private ArrayList<OnlineHomeworkTextbookBean> mBooks;
	private TextBookAdapter                       adapter;
	/**
	 * Boxed id of the current book; getLong gives 0 when the extra is absent.
	 */
	private Long     mBookId;
	private String   mGradeId;
	private String   mSubjectId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_oh_homework_select_textbook);
		mBooks = new ArrayList<>();
		// Injection must come before the uses of gview_textbook further down.
		ViewUtils.inject(this);
		init();
		Bundle bundle = getIntent().getExtras();
		if (null != bundle) {
			mBooks = (ArrayList<OnlineHomeworkTextbookBean>) bundle.getSerializable(BOOK);
			mBookId = bundle.getLong(BOOKID);
			mGradeId = bundle.getString(GRADE);
			mSubjectId = bundle.getString(SUBJECTID);
			// Grade and subject ids must be numeric strings; a missing or non-numeric one makes
			// Integer.valueOf throw NumberFormatException.
			setTitleText(SchoolUtils.getGradeName(Integer.valueOf(mGradeId))
					+SchoolUtils.getSubjectName(Integer.valueOf(mSubjectId)) + "教材");
		}

		this.adapter = new TextBookAdapter(this.context);
		gview_textbook.setAdapter(adapter);
		this.adapter.clearTo(mBooks);
	}

	/**
	 * Maps terms 1 and 2 to their volume labels; any other value shows as its number, e.g. 3 gives
	 * "3".
	 */
	private String getTermName(int term) {
		switch (term) {
			case 1:
				return "[上册]";
			case 2:
				return "[下册]";
			default:
				return String.valueOf(term);
		}
	}

	@Override
	protected void loadViewLayout() {

	}

	@Override
	protected void setListener() {
		gview_textbook.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// The result carries only the index, so the caller has to map it back to a book
				// itself.
				intent.putExtra(POSITION, position);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	@Override
	protected void initData() {

	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	/**
	 * 教材Gridview适配器
	 */
	class TextBookAdapter extends AdapterBase<OnlineHomeworkTextbookBean> {
		public TextBookAdapter(Context con) {
			super(con);
		}

		@Override
		protected View getExView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (null == convertView) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_gridview_textbook, null);
				holder.bookimg = (ImageView) convertView.findViewById(R.id.book_img);
				holder.bookname = (TextView) convertView.findViewById(R.id.book_name);
				holder.term = (TextView) convertView.findViewById(R.id.term);
				holder.book_layout = (LinearLayout)convertView.findViewById(R.id.book_layout);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			OnlineHomeworkTextbookBean book = getItem(position);
			// Long.equals is true only for another Long of equal value, so just the caller's
			// current book is highlighted.
			if(mBookId.equals(book.getBookId())) {
				holder.book_layout.setBackgroundColor(context.getResources().getColor(R.color.up360_main_color));
				holder.bookname.setTextColor(Color.WHITE);
				holder.term.setTextColor(Color.WHITE);
			} else {
				// Both branches set background and text colors, so a recycled cell drops an old
				// highlight; 0xff4a4a4a is an opaque dark gray.
				holder.book_layout.setBackgroundResource(R.drawable.item_gray);
				holder.bookname.setTextColor(0xff4a4a4a);
				holder.term.setTextColor(0xff4a4a4a);
			}
			bitmapUtils.display(holder.bookimg, book.getImage());
			holder.bookname.setText(book.getName());
			// getTerm is parsed as an integer before labelling, so it must hold a numeric string.
			holder.term.setText(getTermName(Integer.valueOf(book.getTerm())));
			return convertView;
		}

		class ViewHolder {
			public ImageView     bookimg;
			public TextView      bookname;
			public TextView      term;
			public LinearLayout book_layout;
		}
	}
}
