/*
 * Binds a list of ChineseWordBean.Ext entries to RecyclerView rows. Each row shows a title, plus
 * text and an image when those are present. bindData replaces the whole list and redraws every
 * row. setDomain supplies the prefix joined to each image path, so it should be set before rows
 * bind.
 */
package com.up360.teacher.android.activity.ui.homework2.chineseword;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lidroid.xutils.BitmapUtils;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.bean.ChineseWordBean;

import java.util.LinkedList;
import java.util.List;

public class CharacterExtraAdapter extends RecyclerView.Adapter<CharacterExtraAdapter.extraViewHolder>{

    private Context mContext;
    /**
     * This is the adapter's own list. bindData copies the caller's elements into it, so later
     * changes to the caller's list do not reach the rows.
     */
    protected final List<ChineseWordBean.Ext> datas = new LinkedList<>();
    private BitmapUtils mBitmapUtils;
    private String domain;

    public CharacterExtraAdapter(Context context) {
        mContext = context;
        // The image loader is used to display each row's image into ivImg.
        mBitmapUtils = new BitmapUtils(context);
    }

    @Override
    public CharacterExtraAdapter.extraViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_recyclerview_character_extra,parent,false);
        return new extraViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CharacterExtraAdapter.extraViewHolder holder, final int position) {
        bindExtraInfo(holder ,position);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * The list passed in must not be null, because addAll would throw. Every row is redrawn, not
     * just the changed ones.
     */
    public void bindData(List<ChineseWordBean.Ext> list) {
        datas.clear();
        datas.addAll(list);
        notifyDataSetChanged();
    }


    private void bindExtraInfo(extraViewHolder hold, int position) {
        ChineseWordBean.Ext ext = datas.get(position);
        // TextUtils.isEmpty treats null and "" alike. GONE, rather than INVISIBLE, removes the
        // empty view's space from the row.
        if(!TextUtils.isEmpty(ext.getContent())) {
            hold.tvText.setText(ext.getContent());
            hold.tvText.setVisibility(View.VISIBLE);
        }else {
            hold.tvText.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(ext.getImage())) {
            hold.ivImg.setVisibility(View.VISIBLE);
            // The image address is the stored domain followed by the entry's image path.
            mBitmapUtils.display(hold.ivImg, domain + ext.getImage());
        }else {
            hold.ivImg.setVisibility(View.GONE);
        }
        hold.tvTitle.setText(ext.getTypeName());
    }

    /**
     * The three child views are looked up once per inflated row and then reused on every bind.
     */
    public class extraViewHolder extends RecyclerView.ViewHolder{

        private TextView tvText;
        private ImageView ivImg;
        private TextView tvTitle;

        public extraViewHolder(View itemView) {
            super(itemView);
            tvText = (TextView) itemView.findViewById(R.id.tv_character_extra_text);
            ivImg = (ImageView) itemView.findViewById(R.id.iv_character_extra_img);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_character_remember_extra_title);
        }
    }

    public void setDomain(final String domain) {
        this.domain = domain;
    }
}
