/*
 * Holds the views of one option row, looked up once by id in the constructor. OptionAdapter can
 * then set the label, marks, text, picture, right/wrong icon and loading layout without searching
 * again on each bind.
 */
package com.up360.teacher.android.activity.ui.homework2.picturebook;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.view.LoadImageLayout;
import com.up360.teacher.android.activity.view.MiLoadView;

class OptionViewHolder extends RecyclerView.ViewHolder {
    /**
     * Letter label, which also carries the green, red or grey fill.
     */
    TextView option;
    ImageView rightMark;
    ImageView wrongMark;
    TextView optionText;
    MiLoadView optionPicture;
    ImageView optionRw;
    RelativeLayout optionLayout;
    LoadImageLayout loadImg;
    /**
     * The whole row; OptionAdapter keeps its original background in this view's tag so it can
     * restore it.
     */
    View optionItem;

    public OptionViewHolder(View itemView) {
        super(itemView);
        optionItem = itemView.findViewById(R.id.option_item);
        option = (TextView) itemView.findViewById(R.id.option);
        rightMark = (ImageView) itemView.findViewById(R.id.right_mark);
        wrongMark = (ImageView) itemView.findViewById(R.id.wrong_mark);
        optionText = (TextView) itemView.findViewById(R.id.option_text);
        optionPicture = (MiLoadView) itemView.findViewById(R.id.option_picture);
        optionRw = (ImageView) itemView.findViewById(R.id.option_rw);
        optionLayout = (RelativeLayout) itemView.findViewById(R.id.option_layout);
        loadImg = (LoadImageLayout) itemView.findViewById(R.id.load_image);
    }
}
