/*
 * Binds PopupBean items to popup rows using the item_listview_popup_text layout, each row showing
 * the bean's text and its logo drawable set as the image background.
 */
package com.up360.teacher.android.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.bean.PopupBean;

public class PopupListviewAdapter extends AdapterBase<PopupBean> {

    /**
     * Hides the AdapterBase field of the same name; getExView inflates with this one, built from
     * the constructor's context.
     */
    private LayoutInflater inflater;

    public PopupListviewAdapter(Context con) {
        super(con);
        inflater = LayoutInflater.from(con);
    }

    @Override
    protected View getExView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // A new row caches its text and image views in a ViewHolder tag, so reused rows skip
        // findViewById.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_listview_popup_text, null);
            viewHolder.textView = (TextView) convertView.findViewById(R.id.item_listview_popup_text);
            viewHolder.logoImageView = (ImageView) convertView.findViewById(R.id.item_listview_popup_img);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        PopupBean popupBean = getItem(position);

        viewHolder.textView.setText(popupBean.getContent());
        // getLogoId must be a drawable resource ID, because it is applied as the background.
        viewHolder.logoImageView.setBackgroundResource(popupBean.getLogoId());

        return convertView;
    }

    private class ViewHolder {

        TextView textView;
        ImageView logoImageView;
    }
}
