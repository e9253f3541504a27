/*
 * Lets the user pick one of six grades and returns the choice to the caller as the activity
 * result. The current grade can arrive in the intent extra 'mental_grade_selected' and is marked
 * selected when the list is built; without it, the first grade is selected. Tapping a grade puts
 * it under the same extra key, sets RESULT_OK and finishes. The adapter created in loadViewLayout
 * must exist before setListener and initData use it.
 */
package com.up360.teacher.android.activity.ui.homework2.mental;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.bean.SelectStringBean;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Description : 选择年级的界面
 */
public class MentalSelectGradeActivity extends BaseActivity {

    private RecyclerView rvGrade;
    private GradeAdapter gradeAdapter;
    private List<SelectStringBean> grades = new ArrayList<>();
    /**
     * Grade used when the intent carries no extra. initGrade looks up its index to choose which
     * row starts selected.
     */
    private String selectedGrade = "一年级";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_h2_mental_select_grade);
        init();
    }

    @Override
    protected void loadViewLayout() {
        setTitleText("更换年级");
        setTitleLeftText("取消");
        getTabTitleTextView().setCompoundDrawables(null,null,null,null);
        rvGrade = (RecyclerView) findViewById(R.id.rv_mental_grade);
        gradeAdapter = new GradeAdapter(context);
        MyDividerItemDecoration decoration = new MyDividerItemDecoration(context, 1, true);
        decoration.setDrawable(ContextCompat.getDrawable(context, R.drawable.bg_mental_grade_line));
        rvGrade.addItemDecoration(decoration);
        rvGrade.setLayoutManager(new LinearLayoutManager(context));
        rvGrade.setItemAnimator(new DefaultItemAnimator());
        rvGrade.setAdapter(gradeAdapter);
    }

    @Override
    protected void setListener() {
        gradeAdapter.setListener(new GradeAdapter.GradeClickListener() {
            @Override
            public void onSelectGrade(String gradeNum) {
                // The same extra key serves as input and output, so a caller can pass the returned
                // grade straight back when it opens this screen again.
                selectedGrade = gradeNum;
                Intent intent = new Intent();
                intent.putExtra("mental_grade_selected", gradeNum);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * Each entry's position must match the index MentalUtils.getIndexByGradeNum returns for that
     * name, because that index marks the selected row.
     */
    private void initGrade() {
        grades.add(new SelectStringBean("一年级", false));
        grades.add(new SelectStringBean("二年级", false));
        grades.add(new SelectStringBean("三年级", false));
        grades.add(new SelectStringBean("四年级", false));
        grades.add(new SelectStringBean("五年级", false));
        grades.add(new SelectStringBean("六年级", false));
        grades.get(MentalUtils.getIndexByGradeNum(selectedGrade)).setSelected(true);
    }

    @Override
    protected void initData() {
        // Without the extra, the default first grade stays selected.
        if(getIntent().hasExtra("mental_grade_selected")) {
            selectedGrade = getIntent().getStringExtra("mental_grade_selected");
        }
        initGrade();
        gradeAdapter.bindData(grades);
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

}
