/*
 * Binds each HomeworkMoreClockTaskItemBean to a circular date cell that shows its day and month,
 * and styles the circle by the clockType mode and by whether the date is today or a weekend. The
 * selected position then overrides that style. The month label appears on the first cell and
 * wherever the month differs from the previous item's month, so runs of cells in the same month
 * share one label. setmSelectPosition redraws every row. setClockType only stores the mode, so the
 * new mode shows when the rows next bind.
 */
package com.up360.teacher.android.activity.ui.homework2.offline;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.view.CircleImageWidthEqualHighView;
import com.up360.teacher.android.bean.offlinehomwork.HomeworkMoreClockTaskItemBean;

import java.util.List;

public class MoreClockTaskConditionAdapter extends BaseQuickAdapter<HomeworkMoreClockTaskItemBean, BaseViewHolder> {

    /**
     * Adapter position drawn as selected. It starts at 0, so the first item is highlighted before
     * any selection is made; a value outside the list range highlights no cell.
     */
    private int mSelectPosition = 0;
    /**
     * Same list reference passed to the base adapter, kept so convert can compare an item's month
     * with its predecessor's by position.
     */
    private List<HomeworkMoreClockTaskItemBean> mDatas;

    /**
     * Styling mode read in convert: 1, 2 and 3 each have a branch; any other value skips mode
     * styling, so border and mask colours keep whatever the recycled view last had, apart from the
     * selection override.
     */
    private int clockType = 1;


    public MoreClockTaskConditionAdapter(int layoutResId, List<HomeworkMoreClockTaskItemBean> data) {
        super(layoutResId, data);
        mDatas = data;
    }

    public int getmSelectPosition() {
        return mSelectPosition;
    }

    /**
     * Redraws every row so the previously selected cell loses its highlight and the new one gains
     * it.
     */
    public void setmSelectPosition(int mSelectPosition) {
        this.mSelectPosition = mSelectPosition;
        notifyDataSetChanged();
    }

    public int getClockType() {
        return clockType;
    }

    /**
     * Does not notify the adapter; callers must refresh it for the new mode to appear.
     */
    public void setClockType(int clockType) {
        this.clockType = clockType;
    }


    @Override
    protected void convert(BaseViewHolder helper, HomeworkMoreClockTaskItemBean item) {
        // The month label is the month value followed by the month character, e.g. month 3 shows
        // "3月".
        helper.setText(R.id.tv_days, item.getDays())
                .setText(R.id.tv_month, item.getMonth() + "月");


        // Shape and border width are reset on every bind because views are recycled; the width of
        // 1 set here is cleared to 0 further down for mode-3 weekdays and for the selected cell.
        CircleImageWidthEqualHighView ivBg = helper.getView(R.id.iv_background);
        ivBg.setCornerRadius(18);
        ivBg.setBorderWidth(1);
        ivBg.isCircle(true);


        // Example: items with months 3, 3, 4 show the month label on positions 0 and 2 only;
        // setGone(id, true) hides it on position 1.
        if (helper.getAdapterPosition() == 0) {
            helper.setGone(R.id.tv_month, false);

        } else {

            if (mDatas.get(helper.getAdapterPosition()).getMonth().equals(mDatas.get(helper.getAdapterPosition() - 1).getMonth())) {
                helper.setGone(R.id.tv_month, true);
            } else {
                helper.setGone(R.id.tv_month, false);
            }
        }

        int clockType = getClockType();
        // Mode 1 gives every date a green border; today gets the f2014bf5c mask instead of white.
        switch (clockType) {
            case 1:
                if (item.isToday()) {

                    ivBg.setBorderColor(ContextCompat.getColor(getContext(), R.color.green));
                    ivBg.setMaskColor(ContextCompat.getColor(getContext(), R.color.f2014bf5c));
                    helper.setTextColor(R.id.tv_month, ContextCompat.getColor(getContext(), R.color.black))
                            .setTextColor(R.id.tv_days, ContextCompat.getColor(getContext(), R.color.black));
                } else {
                    ivBg.setBorderColor(ContextCompat.getColor(getContext(), R.color.green));
                    ivBg.setMaskColor(ContextCompat.getColor(getContext(), R.color.white));
                    helper.setTextColor(R.id.tv_month, ContextCompat.getColor(getContext(), R.color.black))
                            .setTextColor(R.id.tv_days, ContextCompat.getColor(getContext(), R.color.black));
                }
                break;
            // Mode 2 gives weekends an f1a000000 border and mask with white text, and weekdays a
            // green border on white with black text.
            case 2:
                if (item.isWeekEnds()) {
                    ivBg.setBorderColor(ContextCompat.getColor(getContext(), R.color.f1a000000));
                    ivBg.setMaskColor(ContextCompat.getColor(getContext(), R.color.f1a000000));
                    helper.setTextColor(R.id.tv_month, ContextCompat.getColor(getContext(), R.color.white))
                            .setTextColor(R.id.tv_days, ContextCompat.getColor(getContext(), R.color.white));

                } else {

                    ivBg.setBorderColor(ContextCompat.getColor(getContext(), R.color.green));
                    ivBg.setMaskColor(ContextCompat.getColor(getContext(), R.color.white));
                    helper.setTextColor(R.id.tv_month, ContextCompat.getColor(getContext(), R.color.black))
                            .setTextColor(R.id.tv_days, ContextCompat.getColor(getContext(), R.color.black));
                }
                // Checked after the weekend branch so today's styling wins even when today is a
                // weekend.
                if (item.isToday()) {

                    ivBg.setBorderColor(ContextCompat.getColor(getContext(), R.color.green));
                    ivBg.setMaskColor(ContextCompat.getColor(getContext(), R.color.f2014bf5c));
                    helper.setTextColor(R.id.tv_month, ContextCompat.getColor(getContext(), R.color.black))
                            .setTextColor(R.id.tv_days, ContextCompat.getColor(getContext(), R.color.black));

                }

                break;
            // Mode 3 reverses mode 2: weekends are plain green on white, and weekdays are
            // borderless with the f1a000000 mask and white text.
            case 3:
                if (item.isWeekEnds()) {
                    ivBg.setBorderColor(ContextCompat.getColor(getContext(), R.color.green));
                    ivBg.setMaskColor(ContextCompat.getColor(getContext(), R.color.white));
                    helper.setTextColor(R.id.tv_month, ContextCompat.getColor(getContext(), R.color.black))
                            .setTextColor(R.id.tv_days, ContextCompat.getColor(getContext(), R.color.black));

                } else {
                    ivBg.setBorderWidth(0);
                    ivBg.setMaskColor(ContextCompat.getColor(getContext(), R.color.f1a000000));
                    helper.setTextColor(R.id.tv_month, ContextCompat.getColor(getContext(), R.color.white))
                            .setTextColor(R.id.tv_days, ContextCompat.getColor(getContext(), R.color.white));

                }
                // Same today override as in mode 2, applied after the weekend choice; it sets the
                // border colour but not the width, so a weekday today stays borderless.
                if (item.isToday()) {

                    ivBg.setBorderColor(ContextCompat.getColor(getContext(), R.color.green));
                    ivBg.setMaskColor(ContextCompat.getColor(getContext(), R.color.f2014bf5c));
                    helper.setTextColor(R.id.tv_month, ContextCompat.getColor(getContext(), R.color.black))
                            .setTextColor(R.id.tv_days, ContextCompat.getColor(getContext(), R.color.black));

                }
                break;
            default:
                break;
        }


        // Applied last so it overrides every mode and the today style: a borderless green circle
        // with white text.
        if (mSelectPosition == helper.getAdapterPosition()) {
            ivBg.setBorderWidth(0);
            helper.setTextColor(R.id.tv_month, ContextCompat.getColor(getContext(), R.color.white))
                    .setTextColor(R.id.tv_days, ContextCompat.getColor(getContext(), R.color.white));
            ivBg.setMaskColor(ContextCompat.getColor(getContext(), R.color.green));

        }


    }
}
