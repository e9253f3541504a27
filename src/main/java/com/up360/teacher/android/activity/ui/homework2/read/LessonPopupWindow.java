/*
 * Shows a full-screen picker with textbook units in one list and the chosen unit's lessons in the
 * other. setData stores the defaults and mode, and asks the presenter for a book's units only when
 * the book id changes. The presenter answers through iHomeworkView, which fills mUnits, picks the
 * default unit and lesson, and refreshes both adapters. Clicks on a unit swap the lesson list, and
 * clicks on a lesson move the highlight and are reported through Listener. Selection lives in
 * flags on the beans themselves, and bExpand chooses between the out-of-class and in-class lesson
 * lists everywhere.
 */
package com.up360.teacher.android.activity.ui.homework2.read;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.adapter.AdapterBase;
import com.up360.teacher.android.activity.interfaces.IOnlineHomeworkView;
import com.up360.teacher.android.bean.OnlineHomeworkTextbookLessonBean;
import com.up360.teacher.android.bean.OnlineHomeworkTextbookUnitBean;
import com.up360.teacher.android.bean.ReadArticleBean;
import com.up360.teacher.android.presenter.OnlineHomeworkPresenter;
import com.up360.teacher.android.presenter.interfaces.IOnlineHomeworkPresenter;
import com.up360.teacher.android.utils.UPUtility;

import java.util.ArrayList;

public class LessonPopupWindow extends PopupWindow {

    private Context mContext;
    private ListView lvGroup;
    private ListView lvLesson;
    private TextView tvBookName;
    private TextView tvSelectBook;
    private Listener mListener;

    private GroupAdapter mGroupAdapter;
    private LessonContentAdapter mLessonAdapter;

    /**
     * Unit whose lessons are on the right. It is set by the units callback or by a unit click, and
     * the lesson click handler dereferences it without a null check.
     */
    private OnlineHomeworkTextbookUnitBean mSelectedUnit;
    /**
     * True means every lookup uses getOutClassLessons, false means getInClassLessons. Only setData
     * changes it.
     */
    private boolean bExpand;

    /**
     * Units from the latest non-empty callback. The unit and lesson highlight flags are stored on
     * these beans, so the adapters only redraw what is set here.
     */
    private ArrayList<OnlineHomeworkTextbookUnitBean> mUnits = new ArrayList<>();

    private IOnlineHomeworkPresenter homeworkPresenter;
    /**
     * Zero means no book has been requested yet. setData compares against it so the same book is
     * not fetched twice.
     */
    private long mBookId = 0L;
    /**
     * Default unit and lesson ids. They are read only when the units callback runs, and zero means
     * no default.
     */
    private long mDefaultUnitId = 0L;
    private long mDefaultReadId = 0L;


    /**
     * Builds the whole view tree and the presenter at construction, so setData can be called
     * before the window is shown.
     */
    LessonPopupWindow(Context context) {
        mContext = context;
        init();
    }

    private void init() {

        View view = View.inflate(mContext, R.layout.popup_ui_readhomework_selectread_lesson, null);

        lvGroup = view.findViewById(R.id.group_listview);
        lvLesson = view.findViewById(R.id.lesson_content_listview);
        tvBookName = view.findViewById(R.id.book_name);
        tvSelectBook = view.findViewById(R.id.select_book);

        // Full-screen height is the starting value; on Android N and above, showAsDropDown
        // replaces it with the space below the anchor.
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setAnimationStyle(R.style.AnimationFadeUpDown);
        //设置PopupWindow是否能响应外部点击事件
        setOutsideTouchable(true);
        //设置PopupWindow是否可获取焦点
        setFocusable(true);
        //设置PopupWindow超出屏幕后是否裁剪。默认为true，裁剪。
        setClippingEnabled(false);
        setContentView(view);

        // iHomeworkView is a field initializer, so it has already been assigned when the
        // constructor body reaches this line.
        homeworkPresenter = new OnlineHomeworkPresenter(mContext, iHomeworkView);

        mGroupAdapter = new GroupAdapter(mContext);
        lvGroup.setAdapter(mGroupAdapter);
        mLessonAdapter = new LessonContentAdapter(mContext);
        lvLesson.setAdapter(mLessonAdapter);

        // A tap on the root layout that no child view handles closes the popup.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tvSelectBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.changeBook();
                }
            }
        });

        lvGroup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Single selection: only the clicked position is flagged and every other unit is
                // cleared, and clearTo then redraws the highlight.
                for (int i = 0; i < mUnits.size(); i++) {
                    if (i == position) {
                        mUnits.get(i).setSelect(true);
                    } else {
                        mUnits.get(i).setSelect(false);
                    }
                }

                mGroupAdapter.clearTo(mUnits);

                // The clicked unit is matched again by id in mUnits, and the first unit with that
                // id becomes mSelectedUnit. For example, a click on position 2 holding unitId 17
                // selects the first unit in mUnits whose id is 17.
                long unitId = ((OnlineHomeworkTextbookUnitBean) (parent.getAdapter().getItem(position))).getUnitId();

                for (int i = 0; i < mUnits.size(); i++) {
                    if (mUnits.get(i).getUnitId() == unitId) {
                        mSelectedUnit = mUnits.get(i);
                        // The lesson list is refilled from the same list bExpand chooses in the
                        // lesson click handler, so positions in the two agree.
                        mLessonAdapter.clearTo(bExpand ? mUnits.get(i).getOutClassLessons() : mUnits.get(i).getInClassLessons());
                        break;
                    }
                }
            }
        });

        lvLesson.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stays 0 if the position is not found in the selected unit's list, and then the
                // sweep below clears nothing.
                long readId = 0L;
                if (bExpand) {
                    for (int i = 0; i < mSelectedUnit.getOutClassLessons().size(); i++) {
                        if (i == position) {
                            mSelectedUnit.getOutClassLessons().get(i).setShowUnit(true);
                            readId = mSelectedUnit.getOutClassLessons().get(i).getReadId();
                        } else {
                            mSelectedUnit.getOutClassLessons().get(i).setShowUnit(false);
                        }
                    }
                } else {
                    for (int i = 0; i < mSelectedUnit.getInClassLessons().size(); i++) {
                        if (i == position) {
                            mSelectedUnit.getInClassLessons().get(i).setShowUnit(true);
                            readId = mSelectedUnit.getInClassLessons().get(i).getReadId();
                        } else {
                            mSelectedUnit.getInClassLessons().get(i).setShowUnit(false);
                        }
                    }
                }

                // Clears the highlight on lessons in any unit whose readId differs from the
                // clicked one, so one lesson stays lit across the whole book. For example, if unit
                // A's readId 5 was lit and unit B's readId 9 is clicked, A's lesson goes dark.
                // Lessons that share readId 9 in other units keep their flag.
                for (int i = 0; i < mUnits.size(); i++) {
                    if (bExpand) {
                        for (int j = 0; j < mUnits.get(i).getOutClassLessons().size(); j++) {
                            if (mUnits.get(i).getOutClassLessons().get(j).isShowUnit()
                                    && readId != 0L
                                    && readId != mUnits.get(i).getOutClassLessons().get(j).getReadId()) {
                                mUnits.get(i).getOutClassLessons().get(j).setShowUnit(false);
                            }
                        }
                    } else {
                        for (int j = 0; j < mUnits.get(i).getInClassLessons().size(); j++) {
                            if (mUnits.get(i).getInClassLessons().get(j).isShowUnit()
                                    && readId != 0L
                                    && readId != mUnits.get(i).getInClassLessons().get(j).getReadId()) {
                                mUnits.get(i).getInClassLessons().get(j).setShowUnit(false);
                            }
                        }
                    }
                }

                // The adapter is refilled before getItem(position) is read, so the listener
                // receives the bean just marked. The value true tells the listener a person made
                // this choice.
                mLessonAdapter.clearTo(bExpand ? mSelectedUnit.getOutClassLessons() : mSelectedUnit.getInClassLessons());
                if (mListener != null) {
                    mListener.selectLesson(mSelectedUnit, mLessonAdapter.getItem(position), true);
                }
            }
        });
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {

        // 7.0及以上手动计算高度，使弹窗只占锚点下方的区域
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            // The space left below the anchor. For example, a screen 1920 px high, an anchor
            // bottom at 300 and yoff 0 give a height of 1620.
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom - yoff;
            setHeight(h);
        }
        super.showAsDropDown(anchor, xoff, yoff);
    }

    /**
     * Ignores a book id of zero or less. The defaults and mode are stored on every valid call, but
     * they are applied only when units next arrive. For the same book no fetch happens, so new
     * defaults do not reselect anything by themselves.
     */
    public void setData(long bookId, long defaultUnitId, long defaultReadId, boolean isExpand) {

        if (bookId <= 0L) {
            return;
        }

        // A fetch happens on the first valid call and whenever the book id differs from the one
        // last requested.
        if (mBookId == 0L || mBookId != bookId) {
            mBookId = bookId;
            homeworkPresenter.getUnits(bookId);
        }
        this.mDefaultUnitId = defaultUnitId;
        this.mDefaultReadId = defaultReadId;
        this.bExpand = isExpand;
    }

    /**
     * Passes through unchanged. Any height set by an earlier three-argument call stays in place.
     */
    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Builds the title from the book name, a grade label for "1" to "6" and a term suffix for "1"
     * or "2"; other values add nothing. For example, name X with grade "3" and term "2" gives "X
     * 三年级（下）". An empty name shows "--". lessonBean must not be null.
     */
    public void setTitleData(ReadArticleBean lessonBean, String bookGrade) {
        if (!TextUtils.isEmpty(lessonBean.getBookName())) {
            StringBuilder builder = new StringBuilder();
            builder.append(lessonBean.getBookName());
            if ("1".equals(bookGrade)) {
                builder.append(" 一年级");
            } else if ("2".equals(bookGrade)) {
                builder.append(" 二年级");
            } else if ("3".equals(bookGrade)) {
                builder.append(" 三年级");
            } else if ("4".equals(bookGrade)) {
                builder.append(" 四年级");
            } else if ("5".equals(bookGrade)) {
                builder.append(" 五年级");
            } else if ("6".equals(bookGrade)) {
                builder.append(" 六年级");
            }
            if ("1".equals(lessonBean.getTerm())) {
                builder.append("（上）");
            } else if ("2".equals(lessonBean.getTerm())) {
                builder.append("（下）");
            }

            tvBookName.setText(builder.toString());
        } else {
            tvBookName.setText("--");
        }
    }

    /**
     * Draws the unit list. The row flagged by setSelect gets a white background and green text;
     * every other row is grey with dark text.
     */
    class GroupAdapter extends AdapterBase<OnlineHomeworkTextbookUnitBean> {

        public GroupAdapter(Context ctx) {
            super(ctx);
        }

        @Override
        protected View getExView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // A recycled row already carries its holder in its tag, so inflation only happens for
            // new rows.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(LessonPopupWindow.this.mContext, R.layout.item_popup_selectread_group, null);
                holder.group = convertView.findViewById(R.id.group);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            OnlineHomeworkTextbookUnitBean group = getItem(position);
            holder.group.setText(group.getUnitName());

            if (group.isSelect()) {
                convertView.setBackgroundColor(0xFFFFFFFF);
                holder.group.setTextColor(0XFF37BB52);
            } else {
                convertView.setBackgroundColor(0XFFF7F7F7);
                holder.group.setTextColor(0XFF333333);
            }
            return convertView;
        }

        class ViewHolder {
            public TextView group;
        }
    }

    /**
     * Draws the lesson list. The text is green when isShowUnit is true, and a missing name shows
     * "--".
     */
    class LessonContentAdapter extends AdapterBase<OnlineHomeworkTextbookLessonBean> {

        public LessonContentAdapter(Context ctx) {
            super(ctx);
        }

        @Override
        protected View getExView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(LessonPopupWindow.this.mContext, R.layout.item_popup_selectread_lesson, null);
                holder.content = convertView.findViewById(R.id.content);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            OnlineHomeworkTextbookLessonBean group = getItem(position);
            // A null item leaves the recycled row with whatever text and colour it had before.
            if (group != null) {

                if (!TextUtils.isEmpty(group.getName())) {
                    holder.content.setText(group.getName());
                } else {
                    holder.content.setText("--");
                }

                if (group.isShowUnit()) {
                    holder.content.setTextColor(0XFF37BB52);
                } else {
                    holder.content.setTextColor(0XFF333333);
                }
            }
            return convertView;
        }

        class ViewHolder {
            private TextView content;
        }
    }

    /**
     * Handles the presenter's units result. A null or empty list leaves the previous units,
     * selection and adapters untouched.
     */
    private IOnlineHomeworkView iHomeworkView = new IOnlineHomeworkView() {
        @Override
        public void onGetReadHomeworkUnits(ArrayList<OnlineHomeworkTextbookUnitBean> units) {

            UPUtility.loge("devlog", "获取单元列表 " + mDefaultUnitId + "/" + mDefaultReadId);
            if (units != null && units.size() > 0) {
                mUnits.clear();
                mUnits.addAll(units);

                // Looks for the default unit by id. If none matches, mSelectedUnit keeps whatever
                // it held before, and the flags on the new beans are left as they arrived.
                if (mDefaultUnitId != 0L) {
                    for (int i = 0; i < mUnits.size(); i++) {
                        if (mDefaultUnitId == mUnits.get(i).getUnitId()) {
                            mSelectedUnit = mUnits.get(i);
                            mUnits.get(i).setSelect(true);
                            break;
                        }
                    }
                } else {
                    mSelectedUnit = mUnits.get(0);
                    mUnits.get(0).setSelect(true);
                }

                mGroupAdapter.clearTo(mUnits);

                if (mSelectedUnit != null) {
                    boolean bSelected = false;
                    OnlineHomeworkTextbookLessonBean selectedLesson = null;
                    // Flags every lesson whose readId equals the default and clears the rest.
                    // selectedLesson ends as the last match, or as the first lesson when nothing
                    // matched and the list is not empty.
                    if (bExpand) {
                        for (int i = 0; i < mSelectedUnit.getOutClassLessons().size(); i++) {
                            if (mSelectedUnit.getOutClassLessons().get(i).getReadId() == mDefaultReadId) {
                                mSelectedUnit.getOutClassLessons().get(i).setShowUnit(true);
                                selectedLesson = mSelectedUnit.getOutClassLessons().get(i);
                                bSelected = true;
                            } else {
                                mSelectedUnit.getOutClassLessons().get(i).setShowUnit(false);
                            }
                        }

                        if (!bSelected && mSelectedUnit.getOutClassLessons().size() > 0) {
                            mSelectedUnit.getOutClassLessons().get(0).setShowUnit(true);
                            selectedLesson = mSelectedUnit.getOutClassLessons().get(0);
                        }
                    } else {
                        for (int i = 0; i < mSelectedUnit.getInClassLessons().size(); i++) {
                            if (mSelectedUnit.getInClassLessons().get(i).getReadId() == mDefaultReadId) {
                                mSelectedUnit.getInClassLessons().get(i).setShowUnit(true);
                                selectedLesson = mSelectedUnit.getInClassLessons().get(i);
                                bSelected = true;
                            } else {
                                mSelectedUnit.getInClassLessons().get(i).setShowUnit(false);
                            }
                        }

                        if (!bSelected && mSelectedUnit.getInClassLessons().size() > 0) {
                            mSelectedUnit.getInClassLessons().get(0).setShowUnit(true);
                            selectedLesson = mSelectedUnit.getInClassLessons().get(0);
                        }
                    }
                    // The listener is told only when no default unit or lesson was given, which
                    // marks the automatic first pick. The value false separates this from a user
                    // click.
                    if (mDefaultUnitId == 0L && mDefaultReadId == 0L && mListener != null && selectedLesson != null) {
                        mListener.selectLesson(mSelectedUnit, selectedLesson, false);
                    }

                    // The right-hand list is filled only when a unit was chosen. Otherwise it
                    // keeps its previous contents.
                    mLessonAdapter.clearTo(bExpand ? mSelectedUnit.getOutClassLessons() : mSelectedUnit.getInClassLessons());
                }
            }
        }
    };

    /**
     * Callbacks to the host. selectLesson gets true from a lesson click and false from the
     * automatic pick after loading; changeBook fires from the select_book text.
     */
    public interface Listener {
        void selectLesson(OnlineHomeworkTextbookUnitBean unit, OnlineHomeworkTextbookLessonBean lessonBean, boolean bUserSelected);

        void changeBook();
    }

    /**
     * May be null; every call site checks before use, so clicks then only update the lists.
     */
    public void setListener(Listener listener) {
        this.mListener = listener;
    }
}
