/*
 * Shows a drop-down grid of text options with two columns, where the selected option is drawn
 * green and the rest gray. SelectActivity uses it for both its grade and topic pickers. The type
 * decides whether the left or the right pointer image is shown. setDate replaces the options, and
 * tapping an option makes it the only selected one, calls the Listener and dismisses the window. A
 * tap on the root view outside the grid also dismisses it.
 */
package com.up360.teacher.android.activity.ui.homework2.picturebook;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.up360.teacher.android.activity.R;

import java.util.ArrayList;

public class SelectPopup extends PopupWindow {

    /**
     * TYPE_LEFT shows left_img and any other value shows right_img.
     */
    public static final int TYPE_LEFT = 0, TYPE_RIGHT = 1;

    private RecyclerView mRecycler;
    private int mType = TYPE_LEFT;
    private final Context mContext;
    private Adapter mAdapter;
    private Listener mListener;

    public SelectPopup(Context context, int type) {
        mContext = context;
        mType = type;
        initView();
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom - yoff;
            setHeight(h);
        }
        super.showAsDropDown(anchor, xoff, yoff);
    }

    private void initView() {
        View view = View.inflate(mContext, R.layout.popup_ui_h2_picture_book_grade, null);
        mRecycler = (RecyclerView) view.findViewById(R.id.recycler_view);
        if (mType == TYPE_LEFT) {
            view.findViewById(R.id.left_img).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.right_img).setVisibility(View.VISIBLE);
        }
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // A transparent background together with outside-touchable and focusable lets touches
        // outside the window dismiss it. Disabling clipping lets the window extend past the screen
        // edges.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setAnimationStyle(R.style.AnimationFadeUpDown);
        setOutsideTouchable(true);
        setFocusable(true);
        setClippingEnabled(false);
        setContentView(view);
        GridLayoutManager linearLayoutManager = new GridLayoutManager(mContext, 2, LinearLayoutManager.VERTICAL, false);
        mRecycler.setLayoutManager(linearLayoutManager);
        mAdapter = new Adapter();
        mRecycler.setAdapter(mAdapter);

        // The root view fills the window, so a tap on it, rather than on an option, closes the
        // popup.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * Replaces every option. Each bean's select flag decides whether it is highlighted at first.
     */
    public void setDate(ArrayList<SelectBean> arr) {
        mAdapter.notifyData(arr);
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public interface Listener {
        public void onItemClickListener(SelectBean bean);
    }

    class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder> {

        private ArrayList<SelectBean> mArr;

        public Adapter () {
            mArr = new ArrayList<SelectBean>();
        }

        /**
         * The beans themselves are shared with the caller's list, so selection flags set here
         * change those same objects.
         */
        public void notifyData(ArrayList<SelectBean> arr) {
            mArr.clear();
            mArr.addAll(arr);
            notifyDataSetChanged();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = View.inflate(mContext, R.layout.item_ui_h2_picture_select_value, null);
            return new ViewHolder(view);
        }

        public SelectBean getItem(int position) {
            if (mArr != null && mArr.size() > position) {
                return mArr.get(position);
            }
            return null;
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, final int i) {
            final SelectBean item = getItem(i);
            if (item != null) {
                if (item.isSelect()) {
                    viewHolder.value.setBackgroundResource(R.drawable.round_corner_green_stroke_lightgreen_solid_radius2);
                    viewHolder.value.setTextColor(0xFF37BB52);
                } else {
                    viewHolder.value.setBackgroundResource(R.drawable.round_corner_gray_stroke_white_solid_radius2);
                    viewHolder.value.setTextColor(0xFF333333);
                }
                viewHolder.value.setText(item.getName());
                viewHolder.value.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Clears the flag on every other option, sets it on the tapped position
                        // and reports that bean to the listener. The grid is then redrawn and
                        // closed. Since notifyDataSetChanged rebinds every row, the position
                        // captured at bind time stays current.
                        for (int j = 0; j < mArr.size(); j++) {
                            if (j == i) {
                                mArr.get(j).setSelect(true);
                                if (mListener != null) {
                                    mListener.onItemClickListener(mArr.get(j));
                                }
                            } else {
                                mArr.get(j).setSelect(false);
                            }
                        }
                        notifyDataSetChanged();
                        dismiss();
                    }
                });
            }

        }

        @Override
        public int getItemCount() {
            return mArr == null ? 0 : mArr.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            private TextView value;

            public ViewHolder(View view) {
                super(view);
                value = (TextView) view.findViewById(R.id.value);
            }
        }
    }
}
