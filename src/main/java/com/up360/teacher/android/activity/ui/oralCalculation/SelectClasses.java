/*
 * Class-selection screen for oral calculation that relies on BaseSelectClasses and supplies only
 * the view shown when there is no class, plus that view's school id and visibility.
 */
package com.up360.teacher.android.activity.ui.oralCalculation;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.up360.teacher.android.activity.page.NoSpecialSubjectClassView;
import com.up360.teacher.android.activity.ui.uphomework.BaseSelectClasses;

public class SelectClasses extends BaseSelectClasses {

    private NoSpecialSubjectClassView mNoSpecialSubjectClassView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void addNoClassView() {

        // The view starts hidden, fills the whole main layout, and sends its add-class button to
        // openAddClassActivity; showNoClassView later makes it visible.
        mNoSpecialSubjectClassView = new NoSpecialSubjectClassView(context, null, "2");
        mNoSpecialSubjectClassView.setVisibility(View.GONE);
        mNoSpecialSubjectClassView.setListener(new NoSpecialSubjectClassView.Listener() {
            @Override
            public void onAddClassBtnClick() {
                openAddClassActivity();
            }
        });
        mainLayout.addView(mNoSpecialSubjectClassView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void setNoClassViewSchoolId(String schoolId) {
        // Needs addNoClassView to have created the view first.
        mNoSpecialSubjectClassView.setSchoolId(schoolId);
    }

    @Override
    protected void showNoClassView() {
        mNoSpecialSubjectClassView.setVisibility(View.VISIBLE);

    }
}
