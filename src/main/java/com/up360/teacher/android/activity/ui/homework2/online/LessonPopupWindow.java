/*
 * Shows a full-width drop-down that lists a textbook's units on the left and the current unit's
 * lessons on the right, and reports what the user picks to a Listener. Units come either from the
 * caller through setData or from a network reply that refurbishData starts. Both paths rebuild
 * mUnits, choose one unit as mUnit, point mLessons at that unit's lessons and refill both
 * adapters. The selection is stored in the beans themselves: isSelect marks the highlighted unit
 * and isShowUnit the highlighted lesson, and the adapters only read those flags.
 */
package com.up360.teacher.android.activity.ui.homework2.online;

import android.content.Context;
import android.graphics.Color;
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
import com.up360.teacher.android.bean.OnlineArticleBean;
import com.up360.teacher.android.bean.OnlineHomeworkTextbookLessonBean;
import com.up360.teacher.android.bean.OnlineHomeworkTextbookUnitBean;
import com.up360.teacher.android.network.RequestMode;
import com.up360.teacher.android.network.ResponseMode;

import java.util.ArrayList;

public class LessonPopupWindow extends PopupWindow {

    private final Context mContext;
    private RequestMode mRequestMode;
    private Listener mListener;
    private ListView lvGroup;
    private ListView lvLesson;
    private GroupAdapter mGroupAdapter;
    private LessonContentAdapter mLessonAdapter;
    private TextView tvBookName;
    private TextView tvSelectBook;
    private TextView tvUnitName;
    /**
     * The unit whose lessons are shown on the right. It is null until setData or a reply chooses
     * one; while it is null, initPopupList returns early and lesson clicks do not notify the
     * Listener.
     */
    private OnlineHomeworkTextbookUnitBean mUnit;
    private ArrayList<OnlineHomeworkTextbookUnitBean> mUnits = new ArrayList<>();
    /**
     * This is the current unit's own lesson list when it has one, so setShowUnit changes made
     * through it land on that unit's beans. Otherwise it is a new empty list.
     */
    private ArrayList<OnlineHomeworkTextbookLessonBean> mLessons = new ArrayList<>();
    /**
     * Id of the lesson last clicked, 0 until then. When the user switches units, it decides which
     * lesson in the new unit is highlighted.
     */
    private long mLessonId;

    /**
     * On Android N and later, the height is set to the space between the anchor's visible bottom
     * edge and the screen bottom, less yoff, instead of the MATCH_PARENT set in initView. For
     * example, a 1920-pixel screen with the anchor bottom at 400 and yoff 0 gives a height of
     * 1520.
     */
    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom - yoff;
            this.setHeight(h);
        }
        super.showAsDropDown(anchor, xoff, yoff);
    }

    /**
     * Switches the left list to the unit with the given id by simulating a click on it, which runs
     * the unit click listener and so refreshes the lessons. It returns at once for id 0, before
     * any unit is loaded, or when that unit is already current. An id that is not in mUnits
     * changes nothing.
     */
    public void initPopupList(long unitId) {
        if (unitId == 0 || mUnits == null || mUnit == null) return;
        if (mUnit.getUnitId() == unitId) return;
        for (int i = 0; i < mUnits.size(); i++) {
            if (mUnits.get(i).getUnitId() == unitId) {
                lvGroup.setSelection(i);
                lvGroup.performItemClick(lvGroup.getChildAt(i), i, lvGroup.getItemIdAtPosition(i));
                break;
            }
        }
    }

    public LessonPopupWindow(Context context) {
        super(context);
        this.mContext = context;
        initView();
        setListener();
    }

    private void initView() {
        View view = View.inflate(mContext, R.layout.popup_ui_h2_online_lesson, null);
        lvGroup = (ListView) view.findViewById(R.id.group_listview);
        lvLesson = (ListView) view.findViewById(R.id.lesson_content_listview);
        tvBookName = (TextView) view.findViewById(R.id.book_name);
        tvSelectBook = (TextView) view.findViewById(R.id.select_book);
        tvUnitName = (TextView) view.findViewById(R.id.unit_name);

        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.setAnimationStyle(R.style.AnimationFadeUpDown);
        // With a background set, outside touches can dismiss the popup. Clipping is off, so the
        // window may extend past the screen edges.
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        this.setClippingEnabled(false);
        this.setContentView(view);

        mGroupAdapter = new GroupAdapter(mContext);
        lvGroup.setAdapter(mGroupAdapter);
        mLessonAdapter = new LessonContentAdapter(mContext);
        lvLesson.setAdapter(mLessonAdapter);

        view.findViewById(R.id.bottom_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Callbacks for the host: a request to change the textbook, the lesson the user picked, and
     * the first unit and lesson once a newly requested book's units arrive.
     */
    public interface Listener {
        void changeBook();  //更换教材

        void selectLesson(OnlineHomeworkTextbookUnitBean unit, OnlineHomeworkTextbookLessonBean lesson); //选择课文

        void onBookChange(OnlineHomeworkTextbookUnitBean unit, OnlineHomeworkTextbookLessonBean lesson);
    }

    private void setListener() {
        tvSelectBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.changeBook();
                }
            }
        });
        // Makes the clicked unit the only selected one and shows its name and lessons. It then
        // reapplies the highlight from mLessonId, so the last picked lesson stays marked if it is
        // in this unit. When mLessonId is 0, the new unit's lesson flags are shown as they already
        // are.
        lvGroup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                for (int i = 0; i < mUnits.size(); i++) {
                    if (i == position) {
                        mUnits.get(i).setSelect(true);
                        mUnit = mUnits.get(i);
                        tvUnitName.setText(mUnit.getUnitName());
                        mLessons = mUnits.get(i).getLessons() != null ? mUnits.get(i).getLessons() : new ArrayList<OnlineHomeworkTextbookLessonBean>();
                    } else {
                        mUnits.get(i).setSelect(false);
                    }
                }
                mGroupAdapter.clearTo(mUnits);
                //调整课文中的选中
                if (mLessonId != 0) {
                    for (int i = 0; i < mLessons.size(); i++) {
                        if (mLessons.get(i).getLessonId() == mLessonId) {
                            mLessons.get(i).setShowUnit(true);
                        } else {
                            mLessons.get(i).setShowUnit(false);
                        }
                    }
                }
                mLessonAdapter.clearTo(mLessons);
                System.out.println("");
            }
        });
        // Highlights only the clicked lesson and keeps its id for later unit switches. The
        // Listener is told and the popup closes only when both a Listener and a current unit
        // exist; otherwise the popup stays open with the new highlight.
        lvLesson.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //右侧点击课文,展示被选中的课文
                for (int i = 0; i < mLessons.size(); i++) {
                    if (i == position) {
                        mLessons.get(i).setShowUnit(true);
                    } else {
                        mLessons.get(i).setShowUnit(false);
                    }
                }
                mLessonAdapter.clearTo(mLessons);
                mLessonId = mLessons.get(position).getLessonId();
                if (mListener != null && mUnit != null) {
                    mListener.selectLesson(mUnit, mLessons.get(position));
                    dismiss();
                }
            }
        });
    }

    /**
     * Appends a grade label for grade codes "1" to "6" and a term suffix for term codes "1" and
     * "2"; any other code adds nothing. For example, name "Maths" with grade "3" and term "2"
     * gives "Maths 三年级（下）". An empty or null name shows "--", and article is then not read.
     */
    public void setBookName(String name, OnlineArticleBean article) {
        if (!TextUtils.isEmpty(name)) {
            StringBuilder builder = new StringBuilder();
            builder.append(name);
            if ("1".equals(article.getGrade())){
                builder.append(" 一年级");
            } else if ("2".equals(article.getGrade())){
                builder.append(" 二年级");
            } else if ("3".equals(article.getGrade())){
                builder.append(" 三年级");
            } else if ("4".equals(article.getGrade())){
                builder.append(" 四年级");
            } else if ("5".equals(article.getGrade())){
                builder.append(" 五年级");
            } else if ("6".equals(article.getGrade())){
                builder.append(" 六年级");
            }
            if ("1".equals(article.getTerm())) {
                builder.append("（上）");
            } else if ("2".equals(article.getTerm())) {
                builder.append("（下）");
            }

            tvBookName.setText(builder.toString());
        } else {
            tvBookName.setText("--");
        }
    }

    /**
     * Scrolls the unit list to the top when it has rows, then requests the book's units.
     * RequestMode is created once and reused, and the reply lands in responseMode, which replaces
     * the units.
     */
    public void refurbishData(long id) {
        if (mGroupAdapter.getCount() > 0) {
            lvGroup.setSelection(0);
        }
        if (mRequestMode == null) {
            mRequestMode = new RequestMode(mContext, responseMode);
        }
        mRequestMode.getUnits(id, "1");
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    /** The id of the unit holding the lesson, 0 when no loaded unit holds it. */
    public long getUnitId(long lessonId) {
        // Checks units in order and returns the first match. Units without a lesson list and
        // lessons with a null id are skipped.
        for (OnlineHomeworkTextbookUnitBean unit : mUnits) {
            if (unit.getLessons() == null) continue;
            for (OnlineHomeworkTextbookLessonBean lesson : unit.getLessons()) {
                if (lesson.getLessonId() != null && lesson.getLessonId() == lessonId) return unit.getUnitId();
            }
        }
        return 0;
    }

    /**
     * Returns the first matching unit's name, or "" when no loaded unit has that id.
     */
    public String getUnitName(long unitId) {
        for (OnlineHomeworkTextbookUnitBean unit : mUnits) {
            if (unit.getUnitId() == unitId) return unit.getUnitName();
        }
        return "";
    }

    /**
     * Only units with the given id are searched, so a lesson that sits in another unit gives "".
     * Lessons with a null id never match.
     */
    public String getLessonName(long unitId, long lessonId) {
        for (OnlineHomeworkTextbookUnitBean unit : mUnits) {
            if (unit.getUnitId() != unitId || unit.getLessons() == null) continue;
            for (OnlineHomeworkTextbookLessonBean lesson : unit.getLessons()) {
                if (lesson.getLessonId() != null && lesson.getLessonId() == lessonId) return lesson.getLessonName();
            }
        }
        return "";
    }


    /**
     * Null units or article change nothing. Otherwise the units are replaced, and the unit
     * matching article's unit id is selected, falling back to the first unit when none matches.
     */
    public void setData(ArrayList<OnlineHomeworkTextbookUnitBean> units, OnlineArticleBean article) {
        if (units == null || article == null) return;
        mUnit = null;
        mUnits.clear();
        mUnits.addAll(units);
        if (mUnits.size() > 0) {
            for (int i = 0; i < mUnits.size(); i++) {
                if (mUnits.get(i).getUnitId() == article.getUnitId()) {
                    // Only the matched unit's flag is set here; the other units keep the isSelect
                    // values they arrived with.
                    mUnits.get(i).setSelect(true);
                    mUnit = mUnits.get(i);
                    break;
                }
            }
            if (mUnit == null) {  //没有值说明阅读单元和本单元无关
                mUnits.get(0).setSelect(true);
                mUnit = mUnits.get(0);
            }
            tvUnitName.setText(mUnit.getUnitName());
            mGroupAdapter.clearTo(mUnits);
            mLessons = mUnit.getLessons() != null ? mUnit.getLessons() : new ArrayList<OnlineHomeworkTextbookLessonBean>();
            // Marks the first lesson whose id equals article's lesson id. The other lessons keep
            // their existing isShowUnit flags, and no lesson is marked when none matches.
            for (int i = 0; i < mLessons.size(); i++) {
                if (mLessons.get(i).getLessonId() == article.getLessonId()) {
                    mLessons.get(i).setShowUnit(true);
                    break;
                }
            }
            mLessonAdapter.clearTo(mLessons);
        }
    }

    /**
     * A non-empty reply replaces all units, selects the first unit and its first lesson if any, and
     * passes that pair to onBookChange when the lesson exists. A null or empty reply changes nothing.
     */
    private ResponseMode responseMode = new ResponseMode() {
        @Override
        public void onHomeworkUnitsSuccess(ArrayList<OnlineHomeworkTextbookUnitBean> array) {
            if (array != null && array.size() > 0) {
                mUnits.clear();
                mUnits.addAll(array);

                mUnits.get(0).setSelect(true);
                mUnit = mUnits.get(0);
                tvUnitName.setText(mUnit.getUnitName());
                mGroupAdapter.clearTo(mUnits);
                mLessons = mUnit.getLessons() != null ? mUnit.getLessons() : new ArrayList<OnlineHomeworkTextbookLessonBean>();
                // Only the first lesson is flagged here; mLessonId is left as it was.
                if (mLessons.size() > 0) mLessons.get(0).setShowUnit(true);
                mLessonAdapter.clearTo(mLessons);

                if (mListener != null && mLessons.size() > 0) {
                    mListener.onBookChange(mUnits.get(0), mLessons.get(0));
                }
            }
        }
    };


    /**
     * Draws unit names. A row whose unit isSelect gets the highlight background and text color;
     * every other row gets the plain pair. Rows reuse convertView and its ViewHolder tag, so both
     * branches set colors to overwrite a recycled row's old state.
     */
    private class GroupAdapter extends AdapterBase<OnlineHomeworkTextbookUnitBean> {

        public GroupAdapter(Context ctx) {
            super(ctx);
        }

        @Override
        protected View getExView(final int position, View convertView, ViewGroup parent) {
            View view = null;
            final ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                view = View.inflate(mContext, R.layout.item_popup_selectread_group, null);
                holder.group = (TextView) view.findViewById(R.id.group);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                view = convertView;
            }
            OnlineHomeworkTextbookUnitBean g = getItem(position);
            holder.group.setText(g.getUnitName());
            if (g.isSelect()) {
                view.setBackgroundColor(0XFFFFFFFF);
                holder.group.setTextColor(0XFF37BB52);
            } else {
                view.setBackgroundColor(0XFFF7F7F7);
                holder.group.setTextColor(0XFF333333);
            }
            return view;
        }

        class ViewHolder {
            public TextView group;
        }
    }

    /**
     * Draws lesson names, with "--" for an empty or null name, and uses the highlight text color
     * when isShowUnit is true.
     */
    private class LessonContentAdapter extends AdapterBase<OnlineHomeworkTextbookLessonBean> {

        public LessonContentAdapter(Context ctx) {
            super(ctx);
        }

        @Override
        protected View getExView(final int position, View convertView, ViewGroup parent) {
            View view = null;
            final ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                view = View.inflate(mContext, R.layout.item_popup_selectread_lesson, null);
                holder.content = (TextView) view.findViewById(R.id.content);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                view = convertView;
            }
            OnlineHomeworkTextbookLessonBean c = getItem(position);
            if (c != null) {
                if (!TextUtils.isEmpty(c.getLessonName())) {
                    holder.content.setText(c.getLessonName());
                } else {
                    holder.content.setText("--");
                }
                if (c.isShowUnit()) { //显示已选中的课文
                    holder.content.setTextColor(0XFF37BB52);
                } else {
                    holder.content.setTextColor(0XFF333333);
                }
            }
            return view;
        }

        class ViewHolder {
            public TextView content;
        }

    }
}
