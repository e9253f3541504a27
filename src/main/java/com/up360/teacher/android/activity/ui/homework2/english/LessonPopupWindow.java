/*
 * A popup holding a unit list, a lesson list and book and unit labels. It reports clicks only as
 * old and new positions through its Listener and leaves the data to the caller. refreshUnits and
 * refreshLessons derive the highlighted rows from the beans' select and selectLocal flags. The
 * click handlers then update those flags and the cached mUnitPosition and mLessonPosition.
 * showAsDropDown sizes the window to reach from the anchor down to the bottom of the display.
 */
package com.up360.teacher.android.activity.ui.homework2.english;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.adapter.AdapterBase;
import com.up360.teacher.android.bean.OnlineHomeworkTextbookLessonBean;
import com.up360.teacher.android.bean.OnlineHomeworkTextbookUnitBean;
import com.up360.teacher.android.utils.UPUtility;

import java.util.ArrayList;

/**
 * 课程选择，弹出层控件，不含业务逻辑
 */
public class LessonPopupWindow extends PopupWindow {
    private Context mContext;

    public static final int TYPE_UNIT_WIDTH_105 = 1;
    public static final int TYPE_UNIT_WIDTH_205 = 2;

    private ListView lvGroup, lvLesson;
    private TextView tvSelectBook;
    private TextView tvUnitName, tvBookName;
    private View vBottomView; // 点击后关闭弹出层

    private GroupAdapter mGroupAdapter;

    private LessonContentAdapter mLessonAdapter;

    private Listener mListener;

    /**
     * -1 means no row is highlighted. The click handlers pass these values as the old position, so
     * listeners must accept -1.
     */
    private int mUnitPosition = -1;
    private int mLessonPosition = -1;
    private int mRes = R.layout.popup_ui_h2_select_lesson;

    public LessonPopupWindow(Context ctx, int type) {
        super();
        this.mContext = ctx;
        // type picks the content layout before initView inflates it. Any value other than
        // TYPE_UNIT_WIDTH_205 uses the default layout.
        switch (type) {
            case TYPE_UNIT_WIDTH_205:
                mRes = R.layout.popup_ui_h2_select_lesson_105;
                break;
            case TYPE_UNIT_WIDTH_105:
            default:
                mRes = R.layout.popup_ui_h2_select_lesson;
                break;
        }
        initView();
        setListener();
    }

    @Override
    public void showAsDropDown(View anchor, int xOff, int yOff) {
        // The height is recomputed on every show from the anchor's current bottom.
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        int height = wm.getDefaultDisplay().getHeight();

// 获取状态栏高度
        int statusBarHeight = -1;
        // statusBarHeight stays -1 when the system dimen is not found, so the formula below then
        // adds one pixel instead of subtracting a bar height.
        int resourceId = mContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = mContext.getResources().getDimensionPixelSize(resourceId);
        }
// 弹出层高度：锚点下方到屏幕底部
        int screenHeight = height - anchor.getBottom() - yOff - statusBarHeight;
        setHeight(screenHeight);

        // Both adapters are notified so the rows redraw with the flags as they are at show time,
        // including changes made while the popup was hidden.
        mLessonAdapter.notifyDataSetChanged();
        mGroupAdapter.notifyDataSetChanged();
        super.showAsDropDown(anchor, xOff, yOff);
    }

    public void setUnitName(String unitName) {
        tvUnitName.setText(unitName);
    }

    public void setBookName(String bookName) {
        tvBookName.setText(bookName);
    }

    public void refreshUnits(ArrayList<OnlineHomeworkTextbookUnitBean> units) {
        // Unlike refreshLessons, this loop has no break, so if several units are flagged the last
        // one is highlighted and scrolled to. Null input keeps the old rows.
        if (units != null) {
            mUnitPosition = -1;
            for (int i = 0; i < units.size(); i++) {
                if (units.get(i).isSelect()) {
                    mUnitPosition = i;
                }
            }

            mGroupAdapter.clearTo(units);
            if (mUnitPosition >= 0 && mUnitPosition < mGroupAdapter.getCount()) {
                lvGroup.setSelection(mUnitPosition);
            }
        }
    }

    public void refreshLessons(ArrayList<OnlineHomeworkTextbookLessonBean> lessons) {
        if (lessons != null) {

            // The first flagged lesson wins. With none flagged, mLessonPosition stays -1 and the
            // list is not scrolled.
            mLessonPosition = -1;
            for (int i = 0; i < lessons.size(); i++) {
                if (lessons.get(i).isSelectLocal()) {
                    mLessonPosition = i;
                    break;
                }
            }
            mLessonAdapter.clearTo(lessons);

            if (mLessonPosition >= 0 && mLessonPosition < mLessonAdapter.getCount()) {
                lvLesson.setSelection(mLessonPosition);
            }

        }

    }

    private void initView() {
        View v = View.inflate(mContext, mRes, null);
        lvGroup = (ListView) v.findViewById(R.id.group_listview);
        lvLesson = (ListView) v.findViewById(R.id.lesson_content_listview);
        tvBookName = (TextView) v.findViewById(R.id.book_name);
        tvSelectBook = (TextView) v.findViewById(R.id.select_book);
        tvUnitName = (TextView) v.findViewById(R.id.unit_name);
        vBottomView = v.findViewById(R.id.bottom_layout);

        // The height set here is replaced by showAsDropDown with the computed value.
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // The background drawable, together with outside-touchable and focusable, lets taps
        // outside and the back key close the popup. Turning clipping off lets the window extend
        // past the screen edge.
        setBackgroundDrawable(new ColorDrawable(0x00000000));

        setAnimationStyle(R.style.AnimationFadeUpDown);
        setOutsideTouchable(true);
        setFocusable(true);
        setClippingEnabled(false);

        setContentView(v);
        mGroupAdapter = new GroupAdapter(mContext);
        lvGroup.setAdapter(mGroupAdapter);

        mLessonAdapter = new LessonContentAdapter(mContext);
        lvLesson.setAdapter(mLessonAdapter);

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

        lvGroup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                // Clicking the already highlighted unit does nothing. Otherwise the listener is
                // told first, with the old position (possibly -1). Then mUnitPosition moves to the
                // new row and the list redraws.
                if (mUnitPosition != position) {
                    if (mListener != null) {
                        UPUtility.loge("jimwind", "group old -> new : " + mUnitPosition + "->" + position);
                        mListener.selectUnit(mUnitPosition, position);
                    }
                    if (mUnitPosition >= 0 && mUnitPosition < lvGroup.getChildCount()) {
                        mGroupAdapter.getItem(mUnitPosition).setSelect(false);
                    }
                    mUnitPosition = position;
                    mGroupAdapter.getItem(mUnitPosition).setSelect(true);
                    mGroupAdapter.notifyDataSetChanged();
                }
            }

        });

        lvLesson.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Every lesson click is reported, including a click on the current lesson.
                // LessonControl's handler dismisses the popup during this call, and the local
                // position and flags are updated afterwards.
                if (mListener != null) {
                    mListener.selectLesson(mLessonPosition, position);
                }

                UPUtility.loge("jimwind", "lesson old -> new : " + mLessonPosition + "->" + position);

                if (mLessonPosition >= 0 && mLessonPosition < mLessonAdapter.getCount()) {
                    mLessonAdapter.getItem(mLessonPosition).setSelectLocal(false);
                }
                mLessonPosition = position;
                if (mLessonPosition >= 0 && mLessonPosition < mLessonAdapter.getCount()) {
                    mLessonAdapter.getItem(mLessonPosition).setSelectLocal(true);
                }
            }
        });

        vBottomView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    public void setListener(Listener listener) {
        this.mListener = listener;
    }

    /**
     * Positions are row indexes in the two list views, and oldSelect is -1 when nothing was
     * highlighted.
     */
    public interface Listener {
        public void selectUnit(int oldSelect, int newSelect);

        public void selectLesson(int oldSelect, int newSelect);

        public void changeBook();
    }

    /**
     * 单元列表适配器
     */
    private class GroupAdapter extends AdapterBase<OnlineHomeworkTextbookUnitBean> {

        public GroupAdapter(Context ctx) {
            super(ctx);
        }

        @Override
        protected View getExView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(mContext, R.layout.item_popup_english_lesson_group, null);
                holder.group = (TextView) convertView.findViewById(R.id.group);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            OnlineHomeworkTextbookUnitBean info = getItem(position);
            holder.group.setText(info.getUnitName());
            // A selected unit gets a white row with green text, and the others a light grey row
            // with dark text. Rows are recycled, so both branches set both colours.
            if (info.isSelect()) {
                convertView.setBackgroundColor(0xFFFFFFFF);
                holder.group.setTextColor(0xFF37BB52);
            } else {
                convertView.setBackgroundColor(0xFFF7F7F7);
                holder.group.setTextColor(0xFF333333);
            }
            return convertView;
        }

        class ViewHolder {
            public TextView group;
        }
    }

    /**
     * 课程列表适配器
     */
    private class LessonContentAdapter extends AdapterBase<OnlineHomeworkTextbookLessonBean> {

        public LessonContentAdapter(Context ctx) {
            super(ctx);
        }

        @Override
        protected View getExView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(mContext, R.layout.item_popup_selectread_lesson, null);
                holder.content = (TextView) convertView.findViewById(R.id.content);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            OnlineHomeworkTextbookLessonBean lesson = getItem(position);
            // A null item leaves a recycled row showing its previous text and colour. An empty
            // lesson name shows "--".
            if (lesson != null) {
                if (!TextUtils.isEmpty(lesson.getLessonName())) {
                    holder.content.setText(lesson.getLessonName());
                } else {
                    holder.content.setText("--");
                }

                // Lessons mark selection by text colour only; unlike unit rows, the background is
                // never changed.
                if (lesson.isSelectLocal()) {
                    holder.content.setTextColor(0xFF37BB52);
                } else {
                    holder.content.setTextColor(0xFF333333);
                }
            }
            return convertView;
        }

        class ViewHolder {
            public TextView content;
        }

    }

}
