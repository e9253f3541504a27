/*
 * Shows a lesson's words as a grid of tappable cells in a full-width popup and reports a tapped
 * word to a Callback. initView builds the content once: it inflates the layout, makes the outer
 * layout dismiss the popup, and picks the grid's column count from the screen width. setData feeds
 * words to the inner adapter, and setSelectPosition stores the index that the adapter paints as
 * highlighted. A tap only calls the callback, so the highlighted cell changes only when a caller
 * passes a new index to setSelectPosition.
 */
package com.up360.teacher.android.activity.ui.homework2.chineseword;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.bean.ChineseWordLessonBean;

import java.util.ArrayList;

public class SelectWordPopup extends PopupWindow {

    private Context mContext;

    private WordAdapter mAdapter;

    private RecyclerView  rvWords;

    /**
     * Adapter index drawn with the highlighted style. It starts at 0, so the first word is
     * highlighted until a caller sets another index, and an index outside the list highlights
     * nothing.
     */
    private int selectPosition;

    /**
     * Receives the tapped word and may stay null, in which case taps do nothing.
     */
    private Callback mCallback;

    public SelectWordPopup(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    @Override
    public void showAsDropDown(final View anchor, final int xoff, final int yoff) {//在錨點左下角顯示

        // On API 24 and above the height is recalculated on each show as screen height minus the
        // anchor's visible bottom edge minus yoff, so the popup reaches from under the anchor to
        // the screen bottom. For example, a 1920 px screen, an anchor ending at 400 px and yoff 0
        // give a height of 1520. On older versions the MATCH_PARENT height set in initView is
        // kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom - yoff;
            setHeight(h);
        }

        super.showAsDropDown(anchor, xoff, yoff);
    }

    private void initView() {
        final View view = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_chinese_word_select_word, null);
        setContentView(view);
        // Being focusable with a non-null background lets the back key and touches outside the
        // popup dismiss it.
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        // Taps on the outer layout close the popup.
        LinearLayout layout_lina = (LinearLayout) view.findViewById(R.id.layout_lina);
        layout_lina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        rvWords = (RecyclerView) view.findViewById(R.id.words);
        mAdapter = new WordAdapter();
        rvWords.setAdapter(mAdapter);

        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);

        // This TextView is never shown. It holds one wide character in the word font at 48 sp,
        // with no font padding, so its paint can measure how wide one word glyph is.
        TextView tmp = new TextView(mContext);
        tmp.setTypeface(ChineseUtil.getCnFont(mContext));
        tmp.setTextSize(48);
        tmp.setIncludeFontPadding(false);
        tmp.setText("田");


        DisplayMetrics metric = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metric);
        // Columns are (screen width − 12.5 dp) / (glyph width + 34.5 dp), truncated. For example,
        // at density 2 on a 1080 px wide screen, layoutW is 1055; if the glyph measures 96 px,
        // itemW is 165, and 1055 / 165 = 6.39 gives 6 columns.
        float layoutW = wm.getDefaultDisplay().getWidth() - 12.5F * metric.density;
        int wordW = (int) tmp.getPaint().measureText(tmp.getText().toString());
        float itemW = wordW + 34.5F * metric.density;
        int columns = (int) (layoutW / itemW);
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, columns);
        rvWords.setLayoutManager(layoutManager);
    }

    public void setData(ArrayList<ChineseWordLessonBean.W> words) {
        if (mAdapter != null) {
            mAdapter.setWords(words);
        }
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    public void setSelectPosition(final int selectPosition) {
        this.selectPosition = selectPosition;
        // Rebinds every item so both the old and the new highlighted cells repaint.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Holds its own list that setWords refills, so later changes to the caller's list do not show
     * until setWords is called again.
     */
    private class WordAdapter extends RecyclerView.Adapter<WordAdapter.ViewHolder> {

        private ArrayList<ChineseWordLessonBean.W> mWords;

        public WordAdapter() {
            mWords = new ArrayList<>();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(mContext, R.layout.item_ui_h2_chineseword_select_word_popup, null);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            final ChineseWordLessonBean.W word = getItem(position);

            holder.word.setTypeface(ChineseUtil.getCnFont(mContext));
            // The mask image is hidden on every bind, so a recycled cell never shows it.
            holder.img_mask.setVisibility(View.GONE);
            holder.word.setText(word.getWordName());
            // Both branches set text colour and background because holders are recycled; setting
            // only the selected style would leave stale highlights on reused cells.
            if (position == selectPosition) {
                holder.bg.setBackgroundResource(R.drawable.round_corner_solid_38bc9c);
                holder.word.setTextColor(Color.WHITE);
            } else {
                holder.word.setTextColor(mContext.getResources().getColor(R.color.text_gray_9));
                holder.bg.setBackgroundResource(R.drawable.round_corner_solid_f4f4f4_stroke_999999);
            }
            // The listener captures the word bound at this position, so the callback gets that
            // word rather than re-reading an index.
            holder.bg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCallback != null) {
                        mCallback.onSelect(word);
                    }
                }
            });
        }

        public void setWords(final ArrayList<ChineseWordLessonBean.W> words) {
            mWords.clear();
            // A null list leaves the adapter empty instead of failing.
            if(words!=null){
                mWords.addAll(words);
            }
            notifyDataSetChanged();
        }

        private ChineseWordLessonBean.W getItem(final int position) {
            return mWords.get(position);
        }

        @Override
        public int getItemCount() {
            return mWords.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            TextView word;
            View bg;
            ImageView img_mask;


            public ViewHolder(View itemView) {
                super(itemView);
                word = (TextView) itemView.findViewById(R.id.word);
                bg = itemView.findViewById(R.id.bg);
                img_mask = (ImageView) itemView.findViewById(R.id.img_mask);
            }
        }
    }

    public interface Callback {
        void onSelect(final ChineseWordLessonBean.W word);
    }
}
