/*
 * A popup that lists the new words in a RecyclerView through NewWord4AutoAdapter, with a close
 * button and an empty view shown when there are no words. Closing it in any way stops the
 * adapter's playback through the dismiss listener.
 */
package com.up360.teacher.android.activity.ui.homework2.picturebook;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.view.EmptyView;
import com.up360.teacher.android.bean.WordBean;

import java.util.ArrayList;

public class NewWordPopupWindow extends PopupWindow {
    private final Context mContext;
    private RecyclerView rvNewWord;
    private ImageView ivClose;
    private EmptyView evNewWord;
    private NewWord4AutoAdapter newWordAdapter;


    public NewWordPopupWindow(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    /**
     * From API 24 on, the height is set to the space left below the anchor's visible bottom. For
     * example, a 1920-pixel screen, an anchor bottom at 300 and yoff 0 give 1620, so the popup
     * fills the screen below the anchor.
     */
    @Override
    public void showAsDropDown(View parent, int xoff, int yoff) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect visibleFrame = new Rect();
            parent.getGlobalVisibleRect(visibleFrame);
            int height = parent.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom - yoff;
            setHeight(height);
        }
        super.showAsDropDown(parent, xoff, yoff);

    }

    private void initView() {
        View rootView = View.inflate(mContext, R.layout.popup_picture_book_newword, null);
        rvNewWord = rootView.findViewById(R.id.rv_picture_book_newword);
        ivClose = rootView.findViewById(R.id.iv_picture_book_newword_close);
        evNewWord = rootView.findViewById(R.id.ev_picture_book_newword);

        // Full screen by default; showAsDropDown narrows the height on newer API levels.
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        // A transparent background together with outside-touchable and focusable lets a tap
        // outside or the back key dismiss the popup.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setAnimationStyle(R.style.AnimationFadeUpDown);// 设置动画风格
        setOutsideTouchable(true);
        setFocusable(true);
        // Clipping is turned off so the popup may reach the screen edges instead of being pushed
        // inside the window bounds.
        setClippingEnabled(false);
        setContentView(rootView);


        newWordAdapter = new NewWord4AutoAdapter(mContext);
        rvNewWord.setLayoutManager(new LinearLayoutManager(mContext));
        rvNewWord.setItemAnimator(new DefaultItemAnimator());
        rvNewWord.setAdapter(newWordAdapter);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Stops playback on every kind of dismiss, from the close button, an outside tap or the
        // back key.
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                newWordAdapter.stopPlay();
            }
        });

    }

    public void setWordPlayListener(NewWord4AutoAdapter.wordPlayListener listener) {
        newWordAdapter.setListener(listener);
    }

    public void bindNewWord(ArrayList<WordBean> wordList) {
        // A null or empty list shows the empty view with its text and leaves the adapter's data
        // unchanged.
        if (wordList != null && wordList.size() > 0) {
            newWordAdapter.bindData(wordList);
            evNewWord.setVisibility(View.GONE);
        } else {
            evNewWord.setContent("暂无相关内容");
            evNewWord.setVisibility(View.VISIBLE);
        }
    }
}
