/*
 * Lets a teacher pick a textbook and then one lesson for an English speaking homework, and returns
 * that choice to the calling screen. initData requests the textbook list. setHomeworkTextbook
 * picks the flagged book and requests its units. setHomeworkUnits flattens those units into lesson
 * rows for the adapter, first fetching lesson content when the stored per-lesson counts are too
 * small for the carried-over selection. Tapping the textbook bar opens HomeworkSelectTextbook, and
 * its result reloads the units. Tapping a row opens HomeworkSelectContent, and its result is
 * forwarded to the caller with book, unit, lesson and term before this screen finishes.
 */
package com.up360.teacher.android.activity.ui.englishspeakhomework;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.interfaces.IEnglishSpeakHomeworkView;
import com.up360.teacher.android.activity.interfaces.IOnlineHomeworkView;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.ui.onlinehomework.HomeworkSelectTextbook;
import com.up360.teacher.android.bean.EnglishSpeakHomeworkContentIdsBean;
import com.up360.teacher.android.bean.EnglishLessonContentBean;
import com.up360.teacher.android.bean.OnlineHomeworkTextbookBean;
import com.up360.teacher.android.bean.OnlineHomeworkTextbookLessonBean;
import com.up360.teacher.android.bean.OnlineHomeworkTextbookUnitBean;
import com.up360.teacher.android.presenter.EnglishSpeakHomeworkPresenter;
import com.up360.teacher.android.presenter.OnlineHomeworkPresenter;
import com.up360.teacher.android.presenter.interfaces.IEnglishSpeakHomeworkPresenter;
import com.up360.teacher.android.presenter.interfaces.IOnlineHomeworkPresenter;
import com.up360.teacher.android.utils.SchoolUtils;

import java.util.ArrayList;

public class HomeworkSelectLesson extends BaseActivity implements View.OnClickListener {

	/**
	 * Request codes that let onActivityResult tell the textbook picker's result from the content
	 * picker's result.
	 */
	private final int REQUEST_TEXTBOOK = 1;
	private final int REQUEST_CONTENT = 2;
	public static final String GRADE  = "gradeid";
	public static final String SUBJECTID = "subjectid";
	public static final String SELECTED_CONTENT_IDS = "selected_content_ids";//外层包装选择的内容
	public static final String BOOKID = "bookid";
	public static final String UNITID = "unitid";
	public static final String LESSONID = "lessonid";
	public static final String UNITNAME = "unitname";
	public static final String LESSONNAME = "lessonname";
	public static final String TERM = "term";
	public static final String CONTENT_IDS = "content_ids";//已选择内容
	
	/**
	 * Sent only to the textbook picker; initData passes its own literal subject value instead of
	 * this field.
	 */
	private final String mSubjectId = "3";
	private String mGrade = "";
	
	private ArrayList<OnlineHomeworkTextbookLessonBean> mLessons = new ArrayList<OnlineHomeworkTextbookLessonBean>();
	private ArrayList<OnlineHomeworkTextbookBean> mBooks = new ArrayList<OnlineHomeworkTextbookBean>();
	private ArrayList<OnlineHomeworkTextbookUnitBean> mUnits = new ArrayList<OnlineHomeworkTextbookUnitBean>();
	/**
	 * An id of 0L means nothing chosen yet; onItemClick treats unit 0 and lesson 0 together as "no
	 * earlier lesson".
	 */
	private Long mBookId = 0L;
	private Long mUnitIdSelected = 0L;
	private Long mLessonIdSelected = 0L;
	/**
	 * Row index of mLessonIdSelected in mLessons, or -1 when that lesson is not in the current
	 * list; the adapter shows the selection summary only on this row.
	 */
	private int mPositionSelected = -1;
	
	private AdapterLessonList adapter;
	
	@ViewInject(R.id.textbook_layout)
	private LinearLayout textbook_layout;
	@ViewInject(R.id.textbook)
	private TextView textbook;
	@ViewInject(R.id.lesson_listview)
	private ListView mListView;//课时列表
	private String mLessonName;
	private String mTerm;
	private String mUnitName;
	private EnglishSpeakHomeworkContentIdsBean mContentIds;//外层整体选择内容(即所有已选lesson的各类别内容总数，用于显示)

	/**
	 * Receives the textbook and unit responses; the textbook callback chains into the unit
	 * request.
	 */
	private IOnlineHomeworkView iHomeworkView = new IOnlineHomeworkView() {
		
		@Override
		public void setHomeworkUnits(ArrayList<OnlineHomeworkTextbookUnitBean> units) {
			// Rebuilds mLessons as one row per lesson, copying book, unit id and unit name, and
			// only the first lesson of each unit shows the unit header. Example: unit A with 2
			// lessons and unit B with 1 gives rows A1 (header), A2, B1 (header). Units whose
			// lesson list is null add no rows.
			mUnits = units;
			mLessons.clear();
			for (int i = 0; i < mUnits.size(); i++) {
				OnlineHomeworkTextbookUnitBean unit = mUnits.get(i);
				if (unit.getLessons() != null) {
					for (int j = 0; j < unit.getLessons().size(); j++) {
						OnlineHomeworkTextbookLessonBean lesson = new OnlineHomeworkTextbookLessonBean();
						lesson.setBookId(mBookId);
						lesson.setUnitId(unit.getUnitId());
						lesson.setUnitName(unit.getUnitName());
						lesson.setLessonId(unit.getLessons().get(j).getLessonId());
						lesson.setLessonName(unit.getLessons().get(j).getLessonName());
						if (j == 0) {
							lesson.setShowUnit(true);
						}else {
							lesson.setShowUnit(false);
						}
						mLessons.add(lesson);
					}
				}
			}
			
			// The list is refreshed directly when there is no carried-over selection or when every
			// selected list fits within the per-lesson counts stored in the bean (null lists
			// pass). Otherwise the counts are stale, e.g. 5 words selected against a stored word
			// count of 0, so the lesson content is fetched first.
			if (mContentIds == null ||
					(mContentIds != null && (mContentIds.getDialogs() == null || (mContentIds.getDialogs() != null && mContentIds.getDialogs().size() <= mContentIds.getDialogSentenceCountOfThisLesson())) &&
					(mContentIds.getSentences() == null || (mContentIds.getSentences() != null && mContentIds.getSentences().size() <= mContentIds.getSentenceCountOfThisLesson())) &&
					(mContentIds.getWords() == null || (mContentIds.getWords() != null && mContentIds.getWords().size() <= mContentIds.getWordCountOfThisLesson())))) {
				adapter.notifyDataSetChanged();
				// Looks up the chosen lesson by id; Long.equals compares values, so boxed ids
				// match even when they are different objects.
				mPositionSelected = -1;
				for (int i = 0; i < mLessons.size(); i++) {
					if (mLessons.get(i).getLessonId().equals(mLessonIdSelected)) {
						mPositionSelected = i;
						break;
					}
				}
				if (mPositionSelected != -1) {
					mListView.setSelection(mPositionSelected);
				} else {
					mListView.setSelection(0);
				}
			} else {
				//已选内容多于当前课时的内容总数，需要取出lesson内容
				homeworkEnglishPresenter = new EnglishSpeakHomeworkPresenter(context, iHomeworkEnglishView);
				homeworkEnglishPresenter.getLessonContent(mBookId, mUnitIdSelected, mLessonIdSelected);						
			}
		}
		
		@Override
		public void setHomeworkTextbook(ArrayList<OnlineHomeworkTextbookBean> books) {
			mBooks = books;
			// The first book flagged as selected sets the book id, term and label. If none is
			// flagged, mBookId keeps the value from the extras, and units are requested either
			// way.
			for (int i = 0; i < mBooks.size(); i++) {
				if (mBooks.get(i).isSelectedFlag()) {
					mBookId = mBooks.get(i).getBookId();
					mTerm = mBooks.get(i).getTerm();
					// Grade and term strings must be numeric, or Integer.valueOf throws
					// NumberFormatException.
					textbook.setText(mBooks.get(i).getName()+" "+SchoolUtils.getGradeName(Integer.valueOf(mGrade))+SchoolUtils.getTermName(Integer.valueOf(mBooks.get(i).getTerm())));
					break;
				}
			}
			homeworkPresenter.getUnits(mBookId, "2");
		}
	};
	

	private IEnglishSpeakHomeworkView iHomeworkEnglishView = new IEnglishSpeakHomeworkView() {
		
		@Override
		public void setHomeworkLessonContent(EnglishLessonContentBean content) {
			// Reached only when mContentIds was non-null at request time. Dialogues count as 1 if
			// any exist, matching the 0-or-1 dialog figure the adapter shows.
			mContentIds.setDialogSentenceCountOfThisLesson(content.getDialogues().size()>0?1:0);
			mContentIds.setSentenceCountOfThisLesson(content.getSentences().size());
			mContentIds.setWordCountOfThisLesson(content.getWords().size());
			// With the counts refreshed, this repeats the refresh and scroll that setHomeworkUnits
			// does on its direct path.
			adapter.notifyDataSetChanged();
			mPositionSelected = -1;
			for (int i = 0; i < mLessons.size(); i++) {
				if (mLessons.get(i).getLessonId().equals(mLessonIdSelected)) {
					mPositionSelected = i;
					break;
				}
			}
			if (mPositionSelected != -1) {
				mListView.setSelection(mPositionSelected);
			} else {
				mListView.setSelection(0);
			}
		}
	};
	private IOnlineHomeworkPresenter homeworkPresenter;
	private IEnglishSpeakHomeworkPresenter homeworkEnglishPresenter;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_englishspeak_homework_select_lesson);
		ViewUtils.inject(this);
		// Missing keys fall back to Bundle defaults: 0 for the grade and the ids, and null for the
		// content ids.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			mGrade = String.valueOf(bundle.getInt(GRADE));
			mBookId = bundle.getLong(BOOKID);
			mUnitIdSelected = bundle.getLong(UNITID);
			mLessonIdSelected = bundle.getLong(LESSONID);
			mContentIds = (EnglishSpeakHomeworkContentIdsBean)bundle.getSerializable(CONTENT_IDS);
		}
		// The adapter is attached before init so that the response callbacks can notify it.
		adapter = new AdapterLessonList();
		mListView.setAdapter(adapter);
		init();
	}
	/**
	 * http获取部分初始化
	 */
	@Override
	protected void initData() {
		// Starts the textbook → units → lesson rows chain through iHomeworkView.
		homeworkPresenter = new OnlineHomeworkPresenter(context, iHomeworkView);
		homeworkPresenter.getTextbook(mGrade, "3","2",mBookId);
	}
	@Override
	public boolean handleMessage(Message msg) {
		// No messages are handled here.
		return false;
	}
	
	@Override
	public void onClick(View v) {
		Bundle bundle;
		switch(v.getId()){
		case R.id.textbook_layout:
			bundle = new Bundle();
			// The picker gets the whole book list and returns a position index into it, which
			// onActivityResult checks against mBooks.
			bundle.putSerializable("book", mBooks);
			bundle.putLong(BOOKID, mBookId);
			bundle.putString(GRADE, mGrade);
			bundle.putString(SUBJECTID, mSubjectId);
			activityIntentUtils.turnToActivityForReuslt(this, HomeworkSelectTextbook.class, bundle, REQUEST_TEXTBOOK);
			
			//切换教材版本，重新进行整体内容选择
			mContentIds = null;
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void loadViewLayout() 
	{
		setTitleText("选择朗读内容");
		setTitleLeftText("取消");
		// Removes any compound drawables from the title view.
		getTabTitleTextView().setCompoundDrawables(null, null, null, null);
	}

	/**
	 * 控件事件响应方法
	 */
	@Override
	protected void setListener()
	{
		textbook_layout.setOnClickListener(this);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				boolean isDifferentLessonSelected;
				// Works out whether the tapped row differs from the lesson chosen before; no
				// earlier choice counts as different. Example: earlier unit 5, lesson 12 and a
				// tapped row with unit 5, lesson 12 gives false.
				if (mUnitIdSelected.equals(0L) && mLessonIdSelected.equals(0L)) {
					isDifferentLessonSelected = true;
				}
				else if (mUnitIdSelected.equals(mLessons.get(position).getUnitId()) && mLessonIdSelected.equals(mLessons.get(position).getLessonId())) {
					isDifferentLessonSelected = false;
				}else {
					isDifferentLessonSelected = true;
				}
				Bundle bundle = new Bundle();
				bundle.putLong(BOOKID, mBookId);
				bundle.putLong(UNITID, mLessons.get(position).getUnitId());
				bundle.putLong(LESSONID, mLessons.get(position).getLessonId());
				// These extras use "unit_name" and "lesson_name" keys, not the UNITNAME and
				// LESSONNAME constants used in the result intent.
				bundle.putString("unit_name", mLessons.get(position).getUnitName());
				bundle.putString("lesson_name", mLessons.get(position).getLessonName());
				bundle.putBoolean("already_select_other_lesson", isDifferentLessonSelected);
				// May be null when there is no earlier selection or after a textbook change.
				bundle.putSerializable(CONTENT_IDS, mContentIds);
				activityIntentUtils.turnToActivityForReuslt(HomeworkSelectLesson.this, HomeworkSelectContent.class, bundle, REQUEST_CONTENT);
				
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Logs every result, including cancelled ones.
		Log.e("homeworkonlinepages", "requestCode = "+requestCode+", resultCode = "+resultCode);
		if(resultCode == RESULT_OK && requestCode == REQUEST_TEXTBOOK){
			// A position outside mBooks is ignored and the current book stays.
			int position = data.getExtras().getInt("position");
			if (position >= 0 && position < mBooks.size()) {
				mBookId = mBooks.get(position).getBookId();
				mTerm = mBooks.get(position).getTerm();
				textbook.setText(mBooks.get(position).getName()+" "+
						SchoolUtils.getGradeName(Integer.valueOf(mGrade))+SchoolUtils.getTermName(Integer.valueOf(mBooks.get(position).getTerm())));
				// mContentIds was cleared when the picker opened, so setHomeworkUnits takes its
				// direct refresh path.
				homeworkPresenter.getUnits(mBookId, "2");
			}
		}else if(resultCode == RESULT_OK && requestCode == REQUEST_CONTENT){
			Bundle bundle = data.getExtras();
			// The key must match, character for character, what the content screen puts in its
			// result.
			EnglishSpeakHomeworkContentIdsBean mSelectContentIds = (EnglishSpeakHomeworkContentIdsBean)bundle.getSerializable("selected_countent_ids");
			// The returned unit and lesson replace the current choice, and everything is forwarded
			// to the caller; this screen closes without refreshing its own list.
			mUnitIdSelected = bundle.getLong(UNITID);
			mUnitName = bundle.getString("unit_name");
			mLessonIdSelected = bundle.getLong(LESSONID);
			mLessonName = bundle.getString("lesson_name");
			Intent i = new Intent();
			i.putExtra(SELECTED_CONTENT_IDS, mSelectContentIds);
			i.putExtra(TERM, mTerm);
			i.putExtra(BOOKID, mBookId);
			i.putExtra(UNITID, mUnitIdSelected);
			i.putExtra(LESSONID, mLessonIdSelected);
			i.putExtra(UNITNAME, mUnitName);
			i.putExtra(LESSONNAME, mLessonName);
			setResult(RESULT_OK, i);
			finish();
		}
	}
	
	
	/**
	 * Reads mLessons directly, so any change to that list must be followed by
	 * notifyDataSetChanged.
	 */
	class AdapterLessonList extends BaseAdapter{
		/**
		 * One holder shared across calls and reassigned in each getView, so it is valid only
		 * inside that call.
		 */
		private ViewHolder viewHolder;

		@Override
		public int getCount() {
			return mLessons.size();
		}
		@Override
		public Object getItem(int position) {
			return mLessons.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated only when there is no recycled view; recycled rows reuse the
			// holder stored in their tag.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_listview_homework_englishspeak_select_lesson, null);
				viewHolder.unit = (TextView) convertView.findViewById(R.id.unit_text);
				viewHolder.lesson = (TextView) convertView.findViewById(R.id.lesson_text);
				viewHolder.top_space = convertView.findViewById(R.id.top_space);
				viewHolder.select_note = (TextView) convertView.findViewById(R.id.select_note);
				viewHolder.unit_layout = (LinearLayout) convertView.findViewById(R.id.unit_layout);
				convertView.setTag(viewHolder);
			}else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			OnlineHomeworkTextbookLessonBean lesson = mLessons.get(position);
			viewHolder.unit.setText(lesson.getUnitName());
			viewHolder.lesson.setText(lesson.getLessonName());
			if(lesson.isShowUnit()) {
				viewHolder.unit_layout.setVisibility(View.VISIBLE);
				viewHolder.top_space.setVisibility(View.VISIBLE);
			} else {
				viewHolder.unit_layout.setVisibility(View.GONE);
				viewHolder.top_space.setVisibility(View.GONE);
			}
			
			// Drops any click listeners on the header parts.
			viewHolder.unit_layout.setOnClickListener(null);
			viewHolder.top_space.setOnClickListener(null);
			// The first row never gets top spacing, even though it always starts a unit.
			if (position == 0) {
				viewHolder.top_space.setVisibility(View.GONE);
			}
			// Hidden by default because a recycled row may still show an earlier summary.
			viewHolder.select_note.setVisibility(View.GONE);
			if (mPositionSelected != -1 && mPositionSelected == position) {
				if (mContentIds != null) {
					viewHolder.select_note.setVisibility(View.VISIBLE);
					int words = 0, sentences = 0, dialog = 0;
					if (mContentIds.getWords() != null) {
						words = mContentIds.getWords().size();
					}
					if (mContentIds.getSentences() != null) {
						sentences = mContentIds.getSentences().size();
					}
					if (mContentIds.getDialogs() != null) {
						// Dialogues are shown as 0 or 1 however many are selected.
						if (mContentIds.getDialogs().size() > 0) {
							dialog = 1;
						}
					}
					// Each category appears only when this lesson's count for it is nonzero,
					// formatted as selected/total. Example: 3 of 10 words, a sentence count of 0
					// and 1 of 1 dialogues gives "已选：单词 3/10 对话 1/1".
					viewHolder.select_note.setText( "已选："+
							(mContentIds.getWordCountOfThisLesson() == 0?"":(mContentIds.getWordCountOfThisLesson() != 0?"单词 "+words+"/"+mContentIds.getWordCountOfThisLesson():"单词 "+words))+
							(mContentIds.getSentenceCountOfThisLesson() == 0?"":(mContentIds.getSentenceCountOfThisLesson() != 0?" 句子 "+sentences+"/"+mContentIds.getSentenceCountOfThisLesson():" 句子 "+sentences))+
							(mContentIds.getDialogSentenceCountOfThisLesson() == 0?"":(mContentIds.getDialogSentenceCountOfThisLesson() != 0?" 对话 "+dialog+"/"+mContentIds.getDialogSentenceCountOfThisLesson():" 对话 "+dialog)));
				}
			}
			
			return convertView;
		}
		
		/**
		 * Caches the row's subviews so findViewById runs only when a row is first inflated.
		 */
		public class ViewHolder {
			public TextView unit;
			public TextView lesson;
			public View top_space;
			public TextView select_note;
			public LinearLayout unit_layout;
		}
	}
	
}
