/*
 * Shows an empty-state page for one subject: a note naming that subject and a button that notifies
 * a listener or, with no listener, opens the add-class screen. The subject id is fixed at
 * construction and read once while the layout is built, so showing another subject means building
 * a new view. With only a three-argument constructor, the view has to be created from code rather
 * than inflated from XML, which needs a (Context, AttributeSet) constructor.
 */
package com.up360.teacher.android.activity.page;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.ui.classmanagement.AddClassActivity;
import com.up360.teacher.android.activity.ui.homework2.HomeworkUtil;

public class NoSpecialSubjectClassView extends RelativeLayout {

    private Listener mListener;
    private Context mContext;
    private View mParentView;
    private Button mBtn;
    private TextView mNoteText;

    private String mSchoolId;
    private String mSubjectId = "";

    public NoSpecialSubjectClassView(Context context, AttributeSet attrs, String subjectId) {
        super(context, attrs);

        mContext = context;
        mSubjectId = subjectId;
        // addView must run before the layout-param cast below, since the view is inflated without
        // a parent and only gets RelativeLayout params once it is added.
        mParentView = LayoutInflater.from(context).inflate(R.layout.page_noclass_of_special_subject, null);
        addView(mParentView);
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) mParentView.getLayoutParams();
        layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        mParentView.setLayoutParams(layoutParams);

        loadViewLayout();
    }

    private void loadViewLayout() {
        mNoteText = (TextView) mParentView.findViewById(R.id.note);
        mBtn = (Button) mParentView.findViewById(R.id.btn);

        // Runs only after both views are found, because it writes the note and the button text;
        // the subject name comes from the id stored in the constructor.
        initView();

        mBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onAddClassBtnClick();
                } else {
                    Intent intent = new Intent(mContext, AddClassActivity.class);
                    mContext.startActivity(intent);
                }
            }
        });
    }

    private void initView() {
        mNoteText.setText("您还没有加入" + HomeworkUtil.getSubjectName(mSubjectId) +"任课");
        mBtn.setText("加入班级");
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
