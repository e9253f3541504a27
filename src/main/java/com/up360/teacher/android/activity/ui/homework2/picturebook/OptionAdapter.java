/*
 * Binds the answer options of a picture-book exercise into a RecyclerView, labelling each row with
 * a letter by position. The mode chosen at construction decides the highlighting.
 * MODE_SHOW_CORRECT_OPTION marks correct options green. MODE_SHOW_SELECT_OPTION marks the
 * student's chosen option green if it is correct and red if not. Separately, each option's answer
 * type picks its content: 1 shows text, 2 loads an image sized from the adapter width, and 3 shows
 * a right or wrong icon from the title "r" or "w".
 */
package com.up360.teacher.android.activity.ui.homework2.picturebook;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.view.LoadImageLayout;
import com.up360.teacher.android.activity.view.MiLoadView;
import com.up360.teacher.android.bean.OptionBean;
import com.up360.teacher.android.utils.DesUtils;

import java.util.ArrayList;

public class OptionAdapter extends RecyclerView.Adapter<OptionViewHolder> {

    public static final int MODE_SHOW_CORRECT_OPTION = 1;
    public static final int MODE_SHOW_SELECT_OPTION = 2;
    private ArrayList<OptionBean> mOptions = new ArrayList<OptionBean>();
    private Context context;
    /**
     * Width used to size image options.
     */
    private int mWidth;
    private int mMode = MODE_SHOW_CORRECT_OPTION;

    public OptionAdapter(Context context, int mode, int width) {
        this.context = context;
        mWidth = width;
        // Any other mode value is ignored, leaving MODE_SHOW_CORRECT_OPTION.
        if (mode == MODE_SHOW_CORRECT_OPTION || mode == MODE_SHOW_SELECT_OPTION) {
            mMode = mode;
        }
    }

    public void setData(ArrayList<OptionBean> options) {
        // Copies the given entries into the adapter's own list; null leaves it empty.
        mOptions.clear();
        if (options != null) {
            mOptions.addAll(options);
        }
        notifyDataSetChanged();
    }

    @Override
    public OptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_ui_h2_picturebook_exercise_option, null);
        OptionViewHolder holder = new OptionViewHolder(view);
        // The item's original background is kept in its tag. Unselected options in select mode get
        // it back even after a recycled row carried a green or red outline.
        holder.optionItem.setTag(holder.optionItem.getBackground());
        return holder;
    }

    @Override
    public void onBindViewHolder(final OptionViewHolder holder, final int position) {
        // Position 0 shows "A", 1 shows "B", and so on.
        holder.option.setText(String.valueOf(new Character((char) ('A' + position))));
        if (MODE_SHOW_CORRECT_OPTION == mMode) {
            // 正确答案选项
            if (mOptions.get(position).isCorrectAnswer()) {
                holder.option.setBackgroundResource(R.drawable.round_corner_left_solid_37bb52_radius_4);
                holder.option.setTextColor(Color.WHITE);
                holder.rightMark.setVisibility(View.VISIBLE);
            } else {
                holder.option.setBackgroundResource(R.drawable.round_corner_left_solid_f4f4f4_stroke_dddddd_radius_4);
                holder.option.setTextColor(0xff333333);
                holder.rightMark.setVisibility(View.INVISIBLE);
            }
        } else if (MODE_SHOW_SELECT_OPTION == mMode) {
            // 学生答案选项
            if (mOptions.get(position).isStudentAnswer()) {
                if (mOptions.get(position).isCorrectAnswer()) {  // 表示选择正确
                    holder.option.setBackgroundResource(R.drawable.round_corner_left_solid_37bb52_radius_4);
                    holder.option.setTextColor(Color.WHITE);
                    holder.rightMark.setVisibility(View.VISIBLE);
                    holder.wrongMark.setVisibility(View.INVISIBLE);
                    holder.optionItem.setBackgroundResource(R.drawable.round_corner_solid_ffffff_stroke_37bb52_radius_4);
                } else {
                    holder.option.setBackgroundResource(R.drawable.round_corner_left_solid_fc6156_radius_4);
                    holder.option.setTextColor(Color.WHITE);
                    holder.rightMark.setVisibility(View.INVISIBLE);
                    holder.wrongMark.setVisibility(View.VISIBLE);
                    holder.optionItem.setBackgroundResource(R.drawable.round_corner_solid_ffffff_stroke_fc6156_radius_4);
                }
            } else {
                holder.option.setBackgroundResource(R.drawable.round_corner_left_solid_f4f4f4_stroke_dddddd_radius_4);
                holder.option.setTextColor(0xff333333);
                holder.rightMark.setVisibility(View.INVISIBLE);
                holder.wrongMark.setVisibility(View.INVISIBLE);
                holder.optionItem.setBackground((Drawable) holder.optionItem.getTag());
            }
        }

        // 1：文字选项
        if (1 == mOptions.get(position).getAnswerType()) {
            holder.optionText.setText(mOptions.get(position).getAnswerTitle());
            holder.optionText.setVisibility(View.VISIBLE);
        } else {
            holder.optionText.setVisibility(View.GONE);
        }

        // 2：图片选项
        if (2 == mOptions.get(position).getAnswerType()) {
            // Height is 60% of what is left after subtracting DesUtils.dip2px(context, 30) from
            // mWidth, and width keeps the image's aspect ratio. If that call returns 60 and mWidth
            // is 1000, height is (1000-60)*0.6=564, and an 800x600 image gets width
            // 800*564/600=752.
            int imgHeight = (int) ((mWidth - DesUtils.dip2px(context, 15 + 15)) * 0.6f);
            int imgWidth = (int) (mOptions.get(position).getImageWidth() * ((float) imgHeight / mOptions.get(position).getImageHeight()));
            holder.loadImg.setParams(imgWidth, imgHeight);
            holder.loadImg.startRotateAnimation();
            holder.optionLayout.setVisibility(View.VISIBLE);
            holder.loadImg.setVisibility(View.VISIBLE);


            holder.optionPicture.display(mOptions.get(position).getAnswerTitle());
            holder.optionPicture.setVisibility(View.VISIBLE);

            // Callbacks are set on every bind, so a recycled row reports on its current option.
            // Success hides the loading layout, and failure stops its animation but leaves it
            // visible so its restart listener can retry.
            holder.optionPicture.setOnLoadCallBackListener(new MiLoadView.LoadCallBackListener() {
                @Override
                public void onLoadCompleted() {
                    holder.loadImg.setVisibility(View.GONE);
                }

                @Override
                public void onLoadFailed() {
                    holder.loadImg.stopAnimation();
                    holder.loadImg.setVisibility(View.VISIBLE);
                }
            });

            holder.loadImg.setOnRestartLoadListener(new LoadImageLayout.RestartLoadListener() {
                @Override
                public void onRestartLoadListener() {

                    holder.loadImg.startRotateAnimation();
                    // The retry reloads the title of the position this row was bound to.
                    holder.optionPicture.reDisplay(mOptions.get(position).getAnswerTitle());
                }
            });


        } else {
            holder.loadImg.setVisibility(View.GONE);
            holder.optionLayout.setVisibility(View.GONE);
            holder.optionPicture.setVisibility(View.GONE);
        }

        // 3：对错选项
        if (3 == mOptions.get(position).getAnswerType()) {
            holder.optionRw.setVisibility(View.VISIBLE);
            // Any title other than "r" or "w" leaves the icon as it was last set.
            if ("r".equals(mOptions.get(position).getAnswerTitle())) {
                holder.optionRw.setImageResource(R.drawable.right);
            } else if ("w".equals(mOptions.get(position).getAnswerTitle())) {
                holder.optionRw.setImageResource(R.drawable.wrong);
            }
        } else {
            holder.optionRw.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mOptions.size();
    }
}
