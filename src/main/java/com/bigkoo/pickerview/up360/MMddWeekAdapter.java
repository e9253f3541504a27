// Stand-in for the missing part of the bundled picker fork (com.up360.pickview / com.bigkoo.pickerview.up360), written from its callers.
package com.bigkoo.pickerview.up360;

import com.bigkoo.pickerview.adapter.WheelAdapter;
import com.up360.teacher.android.utils.TimeUtils;

import java.util.ArrayList;

/**
 * “月日 周几”滚轮的数据，今天显示为“今天”。年份为 -1 的占位项显示为空。
 */
public class MMddWeekAdapter implements WheelAdapter<String> {

    /**
     * List read directly by position; a null list behaves as empty.
     */
    private final ArrayList<MMddWeekBean> mList;

    public MMddWeekAdapter(ArrayList<MMddWeekBean> list) {
        mList = list;
    }

    @Override
    public int getItemsCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public String getItem(int index) {
        MMddWeekBean bean = getBean(index);
        // Out-of-range indexes and entries with a negative year both show as blank rows.
        if (bean == null || bean.getYear() < 0) {
            return "";
        }
        if (bean.getToday()) {
            return "今天";
        }
        // Month and day are not zero-padded, e.g. month 3, day 5 gives "3月5日 " plus whatever
        // TimeUtils.dateToWeek returns for the string year-3-5.
        return bean.getMonth() + "月" + bean.getDay() + "日 "
                + TimeUtils.dateToWeek(bean.getYear() + "-" + bean.getMonth() + "-" + bean.getDay());
    }

    public MMddWeekBean getBean(int index) {
        // Used by getItem and by MyWheelView.getMMddWeekBean, so both get null instead of an
        // exception past either end.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        return mList.get(index);
    }
}
