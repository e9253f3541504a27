/*
 * A full-screen popup that lists question-count options as strings and reports the tapped one.
 * setData gives the list to the inner adapter, and setCountSelectedListener gives the listener
 * straight to that adapter, which calls it when a row is tapped. A tap on the popup's root layout
 * dismisses it. On Android N and above, showAsDropDown first sets the height to the space below
 * the anchor.
 */
package com.up360.teacher.android.activity.ui.homework2.mental;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.up360.teacher.android.activity.R;

import java.util.List;

/**
 * 口算，周期性，数量设置弹出框
 */
public class QuestionCountPopupWindow extends PopupWindow {
    /**
     * The context is kept for inflating the layout and building the list in initView.
     */
    private final Context mContext;
    private View mModeLayout;

    private RecyclerView rvCount;
    private questionsCountAdapter adapter;
    private questionsCountSelectListener mListener;

    public QuestionCountPopupWindow(Context context) {
        super(context);
        mContext = context;

        initView();
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        // From API 24 the height is the screen height minus the anchor's visible bottom and yoff;
        // for example 1920 - 400 - 0 = 1520 px. On older versions the MATCH_PARENT height set in
        // initView stays.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //7.0以上坐标的计算
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom - yoff;
            setHeight(height);
        }
        super.showAsDropDown(anchor, xoff, yoff);
    }

    /**
     * Replaces the options and redraws; a null list shows no rows.
     */
    public void setData(List<String> countList) {
        adapter.bindData(countList);
    }

    /**
     * 初始化视图
     */
    private void initView() {
        mModeLayout = View.inflate(mContext, R.layout.popup_ui_mental_question_count, null);
        // The root layout is kept here so a tap on it can dismiss the popup.
        View parent = mModeLayout.findViewById(R.id.ll_mental_question_count);

        rvCount = (RecyclerView)mModeLayout.findViewById(R.id.rv_mental_count);
        rvCount.setLayoutManager(new LinearLayoutManager(mContext));
        rvCount.setItemAnimator(new DefaultItemAnimator());
        DividerItemDecoration divider = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(mContext, R.drawable.line_mental));
        rvCount.addItemDecoration(divider);
        adapter = new questionsCountAdapter(mContext);
        rvCount.setAdapter(adapter);

        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // A transparent, non-null background, together with the outside-touch and focus flags,
        // lets outside touches and the back key dismiss the popup.
        setBackgroundDrawable(new ColorDrawable(0));
        setAnimationStyle(R.style.AnimationFadeUpDown);
        setOutsideTouchable(true);
        setFocusable(true);
        // With clipping off, the popup may reach past the screen edges, for example under system
        // bars.
        setClippingEnabled(false);
        setContentView(mModeLayout);
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * The listener goes to the adapter, which calls it on every row tap.
     */
    public void setCountSelectedListener(questionsCountSelectListener listener) {
        adapter.setListener(listener);
    }

    public interface questionsCountSelectListener {
        void onSelected(String count);
    }

    private class questionsCountAdapter extends RecyclerView.Adapter {
        /**
         * The listener is read when a row is tapped, so one set after binding still receives
         * clicks.
         */
        private questionsCountSelectListener listener;
        private List<String> countList;
        private LayoutInflater inflater;

        public void bindData(List<String> countList) {
            this.countList = countList;
            notifyDataSetChanged();
        }
        public void setListener(questionsCountSelectListener listener) {
            this.listener = listener;
        }

        public questionsCountAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = inflater.inflate(R.layout.listitem_mental_questions_count, parent, false);
            return new questionsCountViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

            questionsCountViewHolder countViewHolder = (questionsCountViewHolder)holder;
            countViewHolder.tvCount.setText(countList.get(position));

            // The position is fixed when the row is bound and is used to look up the text again on
            // click.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onSelected(countList.get(position));
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Before setData is called, or after it is given null, the adapter reports zero rows,
            // so onBindViewHolder never reads a null list.
            return countList == null ? 0 : countList.size();
        }

        private class questionsCountViewHolder extends RecyclerView.ViewHolder {
            private TextView tvCount;

            public questionsCountViewHolder(View itemView) {
                super(itemView);
                tvCount = (TextView)itemView.findViewById(R.id.tv_mental_questions_count);
            }
        }
    }

}
