/*
 * Connects textbook unit and lesson data to LessonPopupWindow, which only reports row positions.
 * It keeps the unit list, the current unit and that unit's lessons. A unit click becomes a new
 * lesson list, and a lesson click becomes an onLessonSelected call on its own Listener. Selection
 * is stored as flags on the beans themselves (select on units, selectLocal on lessons), and the
 * popup reads those flags whenever it is refreshed.
 */
package com.up360.teacher.android.activity.ui.homework2.english;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;

import com.up360.teacher.android.bean.OnlineHomeworkTextbookLessonBean;
import com.up360.teacher.android.bean.OnlineHomeworkTextbookUnitBean;
import com.up360.teacher.android.utils.DesUtils;

import java.util.ArrayList;

/**
 * 课程选择控制器
 *
 */
public class LessonControl {
    private Context mContext;
    private LessonPopupWindow mPopupWindow;

    private OnlineHomeworkTextbookUnitBean mUnit;

    private ArrayList<OnlineHomeworkTextbookUnitBean> mUnits = new ArrayList<>();
    private ArrayList<OnlineHomeworkTextbookLessonBean> mLessons = new ArrayList<>();

    private Listener mListener;

    public LessonControl(Context ctx, int type) {
        this.mContext = ctx;
        mPopupWindow = new LessonPopupWindow(ctx, type);
        mPopupWindow.setListener(new LessonPopupWindow.Listener() {
            @Override
            public void changeBook() {
                if (mListener != null) {
                    mListener.changeBook();
                }
            }

            @Override
            public void selectUnit(int oldSelect, int newSelect) {
                // oldSelect is -1 when no unit was highlighted, hence the bounds check. newSelect
                // is a clicked row of the unit list, which was filled from mUnits.
                if (oldSelect >= 0 && oldSelect < mUnits.size())
                    mUnits.get(oldSelect).setSelect(false);
                mUnits.get(newSelect).setSelect(true);
                mUnit = mUnits.get(newSelect);
                mLessons.clear();
                mLessons.addAll(mUnit.getLessons());

                mPopupWindow.setUnitName(mUnit.getUnitName());
                mPopupWindow.refreshLessons(mLessons);
            }

            @Override
            public void selectLesson(int oldSelect, int newSelect) {
                // Lesson flags are cleared across every unit, not just the current one, so at most
                // one lesson in the whole book stays marked after a pick.
                for (int i = 0; i < mUnits.size(); i++) {
                    for (int j = 0; j < mUnits.get(i).getLessons().size(); j++) {
                        mUnits.get(i).getLessons().get(j).setSelectLocal(false);
                    }
                }
                if (newSelect >= 0 && newSelect < mLessons.size())
                    mLessons.get(newSelect).setSelectLocal(true);
                // dismiss() fires the dismiss listener set below, so mListener.onDismiss runs
                // before onLessonSelected.
                mPopupWindow.dismiss();
                if (mListener != null) {
                    mListener.onLessonSelected(mUnit, mLessons.get(newSelect));
                }
            }
        });
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (mListener != null) {
                    mListener.onDismiss();
                }
            }
        });
    }

    public void setBookName(String bookName, String grade, String term) {

        if (!TextUtils.isEmpty(bookName)) {
            StringBuilder sb = new StringBuilder();
            sb.append(bookName);
            // Grade "1" to "6" and term "1"/"2" become Chinese suffixes, and other codes add
            // nothing. For example, bookName "Book", grade "3" and term "2" give "Book 三年级（下）".
            if ("1".equals(grade)) {
                sb.append(" 一年级");
            } else if ("2".equals(grade)) {
                sb.append(" 二年级");
            } else if ("3".equals(grade)) {
                sb.append(" 三年级");
            } else if ("4".equals(grade)) {
                sb.append(" 四年级");
            } else if ("5".equals(grade)) {
                sb.append(" 五年级");
            } else if ("6".equals(grade)) {
                sb.append(" 六年级");
            }
            if ("1".equals(term)) {
                sb.append("（上）");
            } else if ("2".equals(term)) {
                sb.append("（下）");
            }
            mPopupWindow.setBookName(sb.toString());
        } else {
            mPopupWindow.setBookName("--");
        }
    }

    public void setData(ArrayList<OnlineHomeworkTextbookUnitBean> units, long preUnitId, long preLessonId) {
        // Null or empty input leaves the previous units, lessons and popup content untouched.
        if (units == null || units.size() == 0) {
            return;
        }

        mUnits.clear();
        mUnits.addAll(units);
        mUnit = null;

        // 保持和之前选择的Unit一致
        if (preUnitId != 0) {
            // A preUnitId of 0 means there is no prior choice. If the id is not found, the
            // fallback below picks the first unit; for example, a preUnitId of 42 missing from the
            // list selects mUnits.get(0).
            for (int i = 0; i < mUnits.size(); i++) {
                if (mUnits.get(i).getUnitId() == preUnitId) {
                    mUnit = mUnits.get(i);
                    mUnit.setSelect(true);
                    break;
                }
            }
        }
        if (mUnit == null) {
            mUnit = mUnits.get(0);
            mUnit.setSelect(true);
        }
        mLessons.clear();
        mLessons.addAll(mUnit.getLessons());

        // 保持和之前选择的Lesson一致
        if (preLessonId != 0) {
            // Only the first lesson with a matching id is marked. An id of 0 or an unknown id
            // leaves no lesson marked, so the popup scrolls to none.
            for (int i = 0; i < mLessons.size(); i++) {
                if (mLessons.get(i).getLessonId() == preLessonId) {
                    mLessons.get(i).setSelectLocal(true);
                    break;
                }
            }
        }

        mPopupWindow.setUnitName(mUnit.getUnitName());
        // Units are refreshed after their select flags are set, because refreshUnits derives the
        // highlighted row from those flags.
        mPopupWindow.refreshUnits(mUnits);
        mPopupWindow.refreshLessons(mLessons);
    }

    public ArrayList<OnlineHomeworkTextbookUnitBean> getUnits() {
        return mUnits;
    }

    public void show(View anchor) {
        // The negative y offset of 8.5dp pulls the popup up so it overlaps the anchor's bottom
        // edge.
        mPopupWindow.showAsDropDown(anchor, 0, -DesUtils.dip2px(mContext, 8.5f));
    }

    public void hide() {
        mPopupWindow.dismiss();
    }

    public void setListener(Listener listener) {
        this.mListener = listener;
    }

    public interface Listener {
        public void onLessonSelected(OnlineHomeworkTextbookUnitBean unit,
                                     OnlineHomeworkTextbookLessonBean lesson);

        public void onDismiss();

        public void changeBook();
    }
}
