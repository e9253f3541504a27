/*
 * Lets the teacher pick a textbook for a homework. initData reads the subject, homework type and
 * preferred grade from the launching intent, builds both adapters and asks RequestMode for every
 * grade's books. The response callback drops grades that have no books, checks the preferred
 * grade, fills the book grid and scrolls the grade list to it. Tapping a grade moves the tab
 * highlight and refills the grid; tapping a book returns it with its grade code through setResult
 * and closes the screen. The listeners, the callback and BookAdapter all share mGrades and
 * mPosition.
 */
package com.up360.teacher.android.activity.ui.homework2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.adapter.AdapterBase;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.view.RoundAngleImageView;
import com.up360.teacher.android.bean.GradeBean;
import com.up360.teacher.android.bean.GradesBean;
import com.up360.teacher.android.bean.OnlineHomeworkTextbookBean;
import com.up360.teacher.android.network.RequestMode;
import com.up360.teacher.android.network.ResponseMode;
import com.up360.teacher.android.utils.DesUtils;
import com.up360.teacher.android.utils.SchoolUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

// 选择教材
public class SelectBookActivity extends BaseActivity {
	@ViewInject(R.id.grade_list)
	private ListView lvGrades;
	@ViewInject(R.id.books)
	private GridView gvBooks;
	@ViewInject(R.id.tab)
	private View vTab;
	GradeAdapter mGradeAdapter;
	private BookAdapter mBookAdapter;

	private GradesBean mGrades;
	/**
	 * Index into mGrades.getGrades() of the checked grade; it decides which grade's books the grid
	 * shows and which grade name BookAdapter puts in each label.
	 */
	private int mPosition;

	private RequestMode mRequestMode;
	/**
	 * Grade code to preselect; replaced by the "grade" extra only when that extra is non-empty.
	 */
	private String mFirstGrade = "1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ui_readhomework_selectbook);
		ViewUtils.inject(this);
		init();
	}

	@Override
	protected void init() {
		loadViewLayout();
		initData();
		setListener();
	}

	@Override
	protected void loadViewLayout() {
	}

	@Override
	protected void setListener() {
		lvGrades.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long l) {
				// 切换动画
				TranslateAnimation animation = new TranslateAnimation(0f, 0f,
						mPosition
								* DesUtils.dip2px(context, 49.5f), DesUtils
								.dip2px(context, 49.5f) * position);
				animation.setDuration(300);
				animation.setFillAfter(true);
				vTab.startAnimation(animation);
				mPosition = position;
				// Exactly one grade ends up checked, so GradeAdapter highlights a single row.
				for (int i = 0; i < mGrades.getGrades().size(); i++) {
					if (i == mPosition) {
						mGrades.getGrades().get(i).setChecked(true);
					} else {
						mGrades.getGrades().get(i).setChecked(false);
					}
				}
				mGradeAdapter.notifyDataSetChanged();
				// clearTo replaces the grid's items with the newly selected grade's books.
				mBookAdapter.clearTo(mGrades.getGrades().get(mPosition)
						.getBooks());
			}
		});
		gvBooks.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long l) {
				// The grid was filled from this same grade's book list, so the tapped position
				// indexes that list directly.
				GradeBean selectedGrade = mGrades.getGrades().get(mPosition);
				Intent intent = new Intent();
				// The caller receives the chosen book under "book" and its grade code under
				// "grade".
				intent.putExtra("book", (Serializable) selectedGrade.getBooks()
						.get(position));
				intent.putExtra("grade", selectedGrade.getGrade());
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	private ResponseMode responseMode = new ResponseMode() {

		@Override
		public void onGetAllGradesBooks(GradesBean grades) {
			mGrades = grades;
			// Codes of empty grades are collected first and removed afterwards by matching code,
			// so no index shifts while the first loop is still walking the list; with grades 1, 2,
			// 3 and grade 2 empty, the list becomes 1, 3.
			if(mGrades.getGrades()!=null && mGrades.getGrades().size()>0){
				List<String> grades2Remove=new ArrayList<>();
				for(int i=0;i<mGrades.getGrades().size();i++){
					if(mGrades.getGrades().get(i).getBooks().size()==0){
						grades2Remove.add(mGrades.getGrades().get(i).getGrade());
					}
				}
				if(grades2Remove.size()>0){
					for (String grade:grades2Remove){
						for (int i=0;i<mGrades.getGrades().size();i++){
							if(grade.equals(mGrades.getGrades().get(i).getGrade())){
								mGrades.getGrades().remove(i);
								break;
							}
						}
					}
				}
			}
			// With no grade list at all, neither adapter is filled and the screen stays empty.
			if (mGrades.getGrades() == null) {
				return;
			}
			mGradeAdapter.clearTo(mGrades.getGrades());
			// If no grade matches mFirstGrade, every row is unchecked and mPosition keeps its
			// earlier value, which is 0 on first load.
			for (int i = 0; i < mGrades.getGrades().size(); i++) {
				if (mGrades.getGrades().get(i).getGrade()
						.equals(mFirstGrade)) {
					mGrades.getGrades().get(i).setChecked(true);
					mPosition=i;
					// A zero-length animation with equal start and end offsets simply places the
					// tab on row i without visible motion.
					TranslateAnimation animation = new TranslateAnimation(0f, 0f,
							DesUtils.dip2px(context, 49.5f) * i,
							DesUtils.dip2px(context, 49.5f) * i);
					animation.setDuration(0);
					animation.setFillAfter(true);
					vTab.startAnimation(animation);
				} else {
					mGrades.getGrades().get(i).setChecked(false);
				}
			}
			// Guards get(mPosition), which would fail on an empty list.
			if (mGrades.getGrades() != null && mGrades.getGrades().size() > 0) {
				mBookAdapter.clearTo(mGrades.getGrades().get(mPosition)
						.getBooks());
			}
			int selectedGradePosition = -1;
			// grades is the same object as mGrades, so this searches the already filtered list;
			// setSelection then scrolls the preferred grade into view.
			for (int i = 0; i < grades.getGrades().size(); i++) {
				if (mFirstGrade.equals(grades.getGrades().get(i).getGrade())) {
					selectedGradePosition = i;
					break;
				}
			}
			if (selectedGradePosition >= 0
					&& selectedGradePosition < mGrades.getGrades().size()) {
				mGrades.getGrades().get(selectedGradePosition).setChecked(true);
				lvGrades.setSelection(selectedGradePosition);
			}
		}

	};

	@Override
	protected void initData() {
		// These defaults apply only when the intent has no extras; with extras present, a missing
		// key yields null instead.
		String subject="1";
		String homeworkType = "1";
		String homeworkSubType = "11";
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			subject = extras.getString("subject");
			homeworkType = extras.getString("homeworkType");
			homeworkSubType = extras.getString("homeworkSubType");
			// Subject codes 1 to 4 choose the title; any other code leaves the title as it is.
			if ("1".equals(subject)) {
				setTitleText("选择语文教材");
			} else if ("2".equals(subject)) {
				setTitleText("选择数学教材");
			} else if ("3".equals(subject)) {
				setTitleText("选择英语教材");
			} else if ("4".equals(subject)) {
				setTitleText("选择科学教材");
			}
			if(!TextUtils.isEmpty(extras.getString("grade"))){
				mFirstGrade = extras.getString("grade");
			}
		}
		mGradeAdapter = new GradeAdapter(context);
		lvGrades.setAdapter(mGradeAdapter);
		mBookAdapter = new BookAdapter(context);
		gvBooks.setAdapter(mBookAdapter);
		mRequestMode = new RequestMode(context, responseMode);
		mRequestMode.getAllGradeBooks(subject,homeworkType, homeworkSubType);
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	/**
	 * Draws each grade name; a checked grade gets green text on white, the others dark gray text
	 * on light gray.
	 */
	class GradeAdapter extends AdapterBase<GradeBean> {
		public GradeAdapter(Context context) {
			super(context);
		}

		@Override
		protected View getExView(int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			// Inflates a row only when no recycled view is offered and keeps its TextView in a
			// tag-stored holder for reuse.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(
						R.layout.item_ui_readhomework_selectbook_grade, null);
				holder.gradeName = (TextView) convertView
						.findViewById(R.id.grade_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			GradeBean grade = getItem(position);
			holder.gradeName.setText(SchoolUtils.getGradeName(grade.getGrade()));
			if (grade.isChecked()) {
				holder.gradeName.setTextColor(0xff37bb52);
				convertView.setBackgroundColor(0xffffffff);
			} else {
				holder.gradeName.setTextColor(0xff333333);
				convertView.setBackgroundColor(0xfff7f7f7);
			}
			return convertView;
		}

		class ViewHolder {
			TextView gradeName;
		}

	}

	class BookAdapter extends AdapterBase<OnlineHomeworkTextbookBean> {
		/**
		 * Loads cover images asynchronously, showing the default drawable while loading and when
		 * loading fails.
		 */
		public BitmapUtils bitmapUtils;

		public BookAdapter(Context context) {
			super(context);
			bitmapUtils = new BitmapUtils(context);
			bitmapUtils.configDefaultLoadingImage(R.drawable.up360_default_new);
			bitmapUtils
					.configDefaultLoadFailedImage(R.drawable.up360_default_new);
		}

		@Override
		protected View getExView(int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(
						R.layout.activity_ui_readhomework_selectbook_book_item,
						null);
				holder.picture = (RoundAngleImageView) convertView
						.findViewById(R.id.book_picture);
				holder.label = (TextView) convertView
						.findViewById(R.id.book_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			OnlineHomeworkTextbookBean homeworkTextbookBean = this
					.getItem(position);
			// Label is the book name with full-width parentheses turned into ASCII ones, then "-",
			// the selected grade's name and (上) for term "1" or (下) for anything else; "X（Y）" with
			// term "1" becomes "X(Y)-" plus the grade name plus "(上)". Without loaded grades only
			// the raw name is shown.
			if (mGrades != null && mGrades.getGrades().size() > mPosition) {
				holder.label.setText(homeworkTextbookBean.getName().replace("（", "(").replace("）", ")")
						+ "-"
						+ mGrades.getGrades().get(mPosition).getGradeName()
						+ ("1".equals(homeworkTextbookBean.getTerm()) ? "(上)"
								: "(下)")
						);
			} else {
				holder.label.setText(homeworkTextbookBean.getName());
			}
			// Resetting the placeholder first keeps a recycled view from briefly showing the
			// previous book's cover while the new one loads.
			holder.picture.setImageResource(R.drawable.up360_default);
			bitmapUtils.display(holder.picture,
					homeworkTextbookBean.getImage());
			
			return convertView;
		}

		class ViewHolder {
			RoundAngleImageView picture;
			TextView label;
		}
	}
}
