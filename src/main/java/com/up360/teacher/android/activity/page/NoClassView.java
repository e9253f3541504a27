/*
 * Fills itself with an empty-state page whose single button either notifies a registered listener
 * or, when none is set, opens the add-class screen. The constructor inflates the layout, stretches
 * it to fill this view and wires the button. A listener set later is still picked up, because it
 * is read at click time.
 */
package com.up360.teacher.android.activity.page;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.ui.classmanagement.AddClassActivity;

public class NoClassView extends RelativeLayout {

    private Listener mListener;
    private Context mContext;
    private View mParentView;
    private Button mBtn;

    private String mSchoolId;

    public NoClassView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;
        // Inflated with no parent, so the view has no layout params until addView gives it
        // RelativeLayout defaults; the cast below relies on addView running first.
        mParentView = LayoutInflater.from(context).inflate(R.layout.page_noclass, null);
        addView(mParentView);
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) mParentView.getLayoutParams();
        layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        mParentView.setLayoutParams(layoutParams);

        loadViewLayout();
    }

    private void loadViewLayout() {
        mBtn = (Button) mParentView.findViewById(R.id.btn);

        mBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whenever a listener is set it replaces the default navigation entirely.
                if (mListener != null) {
                    mListener.onAddClassBtnClick();
                } else {
                    Intent intent = new Intent(mContext, AddClassActivity.class);
                    mContext.startActivity(intent);
                }
            }
        });
    }

    public void setSchoolId(String schoolId) {
        this.mSchoolId = schoolId;
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public interface Listener {
        void onAddClassBtnClick();
    }
}
