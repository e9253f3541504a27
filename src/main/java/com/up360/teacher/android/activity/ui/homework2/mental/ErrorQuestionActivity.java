/*
 * Fetches the wrong-answer questions of one mental-arithmetic homework and lists them in groups,
 * or shows an empty-state layout when there are none. The homework id comes from the launching
 * intent and a RequestMode sends the request. The reply arrives through the ResponseMode callback,
 * which switches between the list and the empty view, puts the count in the title and hands the
 * MentalParseUtils output to the adapter. The callback uses the adapter built in loadViewLayout,
 * so that adapter must exist before a response arrives.
 */
package com.up360.teacher.android.activity.ui.homework2.mental;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.bean.MentalQuestionsListBean;
import com.up360.teacher.android.network.RequestMode;
import com.up360.teacher.android.network.ResponseMode;

public class ErrorQuestionActivity extends BaseActivity {

    @ViewInject(R.id.rv_mental_error_list)
    private RecyclerView rvError;
    @ViewInject(R.id.no_wrong_exercise)
    private RelativeLayout rlEmpty;
    private ErrorQuestionListAdapter errorAdapter;
    private RequestMode errorReqMode;
    private long homeworkId;
    /**
     * Callback for the error-list request; only the mental error list method is overridden, and it
     * calls super before touching the views.
     */
    private ResponseMode errorResMode = new ResponseMode(){
        @Override
        public void onGetMentalErrorList(MentalQuestionsListBean errorQuestions) {
            super.onGetMentalErrorList(errorQuestions);
            // A null list and an empty list are handled the same way: the empty layout replaces
            // the list and the title keeps its plain text with no count.
            if(errorQuestions.getQuestions()==null || errorQuestions.getQuestions().size() == 0){
                rlEmpty.setVisibility(View.VISIBLE);
                rvError.setVisibility(View.GONE);
            }else {

                // With 3 questions the title reads 学生错题(3题); the number is the size of the raw
                // question list, taken before parsing into groups.
                setTitleText("学生错题("+errorQuestions.getQuestions().size()+"题)");
                rlEmpty.setVisibility(View.GONE);
                rvError.setVisibility(View.VISIBLE);
                errorAdapter.bindData(MentalParseUtils.parseMentalQuestions(errorQuestions.getQuestions()));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_mental_errorlist);
        ViewUtils.inject(this);
        init();
    }

    @Override
    protected void loadViewLayout() {
        setTitleText("学生错题");
        errorAdapter = new ErrorQuestionListAdapter(context);
        rvError.setLayoutManager(new LinearLayoutManager(context));
        rvError.setItemAnimator(new DefaultItemAnimator());
        DividerItemDecoration decoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        decoration.setDrawable(ContextCompat.getDrawable(context,R.drawable.line_mental_error));
        rvError.addItemDecoration(decoration);
        rvError.setAdapter(errorAdapter);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData() {
        // Without this extra, homeworkId keeps its default of 0 and the request is still sent with
        // that value.
        if(getIntent().hasExtra("mental_homework_id")){
            homeworkId = getIntent().getLongExtra("mental_homework_id",0);
        }
        errorReqMode = new RequestMode(context,errorResMode);
        errorReqMode.getMentalErrorList(homeworkId);
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }
}
