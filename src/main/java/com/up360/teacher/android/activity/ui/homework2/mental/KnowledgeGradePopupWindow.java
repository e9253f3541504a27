/*
 * Full-screen popup that shows the grade list from KnowledgeGradeAdapter and passes the chosen
 * grade to a gradeSelectedListener. The constructor builds the view, list, divider and adapter,
 * and fills the adapter from MentalUtils.createGradeList. Picking a grade forwards it and
 * dismisses the popup, and tapping the root view around the list also dismisses it. showAsDropDown
 * trims the height on API 24 and above so the popup covers only the area below its anchor.
 */
package com.up360.teacher.android.activity.ui.homework2.mental;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;

public class KnowledgeGradePopupWindow extends PopupWindow {

    private KnowledgeGradeAdapter adapter;

    private final Context mContext;
    private gradeSelectedListener listener;

    @ViewInject(R.id.rv_mental_knowledge_grade)
    private RecyclerView rvGrade;

    public interface gradeSelectedListener{
        void selectedGrade(String grade);
    }

    /**
     * initView runs before listener is set, which works because listener is only read when a row
     * is clicked.
     */
    public KnowledgeGradePopupWindow(Context context,gradeSelectedListener listener) {
        super(context);
        this.mContext = context;
        initView();
        this.listener=listener;
    }

    private void initView() {

        View view = View.inflate(mContext, R.layout.popup_ui_mental_knowledge_grade, null);

        // The @ViewInject annotation is not processed here; the field is set directly by
        // findViewById.
        rvGrade = view.findViewById(R.id.rv_mental_knowledge_grade);

        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // A transparent background together with outside touch and focus lets outside taps and the
        // back key dismiss the popup.
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.setAnimationStyle(R.style.AnimationFadeUpDown);
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        // Clipping is off, so the popup may extend past the screen bounds.
        setClippingEnabled(false);
        this.setContentView(view);

        rvGrade.setLayoutManager(new LinearLayoutManager(mContext));
        rvGrade.setItemAnimator(new DefaultItemAnimator());
        RecyclerView.ItemDecoration itemDecoration = new MyDividerItemDecoration(
                mContext,DividerItemDecoration.VERTICAL,false);
        ((MyDividerItemDecoration)itemDecoration).setDrawable(ContextCompat.getDrawable(mContext,
                R.drawable.line_mental));
        rvGrade.addItemDecoration(itemDecoration);

        adapter = new KnowledgeGradeAdapter(mContext);
        rvGrade.setAdapter(adapter);

        adapter.bindData(MentalUtils.createGradeList());
        adapter.setListener(new KnowledgeGradeAdapter.GradeClickListener() {
            @Override
            public void onSelectGrade(String grade) {
                // grade is the 1-based position text from KnowledgeGradeAdapter, and the popup
                // closes after passing it on.
                listener.selectedGrade(grade);
                dismiss();
            }
        });

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });



    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        // From API 24 the height becomes the screen height minus the anchor's visible bottom minus
        // yoff. For example, a 1920 px screen, anchor bottom 400 and yoff 0 gives 1520. Older
        // versions keep the MATCH_PARENT height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom -
                    yoff;
            setHeight(height);
        }
        super.showAsDropDown(anchor, xoff, yoff);
    }
}
