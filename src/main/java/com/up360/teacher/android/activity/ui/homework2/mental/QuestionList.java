/*
 * Shows the mental-arithmetic questions for a set of question ids. initData reads the arrange
 * type, ids and exercise id from the launching intent and requests the preview. The response
 * callback joins the parsed questions of every knowledge point into one list, puts the count in
 * the title and binds the list reordered by questionIds. That callback uses questionAdapter, which
 * loadViewLayout creates.
 */
package com.up360.teacher.android.activity.ui.homework2.mental;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.bean.MentalQuestionsPreviewBean;
import com.up360.teacher.android.network.RequestMode;
import com.up360.teacher.android.network.ResponseMode;

import java.util.ArrayList;

/**
 * 口算题目列表
 */
public class QuestionList extends BaseActivity {

    /**
     * Gives the display order of the questions; it is also sent in the request, joined into a
     * string by MentalUtils.
     */
    private long[] questionIds;
    private long exerciseId;
    private String type;
    @ViewInject(R.id.rv_mental_question_list)
    private RecyclerView rvQuestions;
    private MentalQuestionListAdapter questionAdapter;
    private RequestMode priviewReqMode;
    private ResponseMode priviewResMode = new ResponseMode(){
        @Override
        public void onGetMentalPreviewQuestions(MentalQuestionsPreviewBean previewBean) {
            super.onGetMentalPreviewQuestions(previewBean);
            // A null or empty response leaves the list empty and the plain 口算题目 title in place.
            if(previewBean==null || previewBean.getKnowledges()==null || previewBean.getKnowledges().size()<=0){
                return ;
            }
            int size = previewBean.getKnowledges().size();
            // Questions from all points are joined in response order before the sort by id.
            ArrayList adapterQuestions = new ArrayList<>();
            for(int i=0;i<size;i++){
                adapterQuestions.addAll(MentalParseUtils.parseMentalQuestions(previewBean.getKnowledges().get(i).getQuestions()));
            }
            // The count is the number of parsed questions, so two points with 5 and 10 questions
            // give 口算题目(15题).
            setTitleText("口算题目"+"("+adapterQuestions.size()+"题)");
            questionAdapter.bindData(MentalUtils.sortQuestionsList(adapterQuestions,questionIds));
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_oralcalculation_questionlist_n);
        ViewUtils.inject(this);
        init();
    }

    @Override
    protected void loadViewLayout() {
        setTitleText("口算题目");
        questionAdapter = new MentalQuestionListAdapter(context);
        questionAdapter.setShowChange(false);
        rvQuestions.setLayoutManager(new LinearLayoutManager(context));
        rvQuestions.setItemAnimator(new DefaultItemAnimator());
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.line_mental);
        dividerItemDecoration.setDrawable(drawable);
        rvQuestions.addItemDecoration(dividerItemDecoration);
        rvQuestions.setAdapter(questionAdapter);
    }

    @Override
    protected void setListener() {

    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    protected void initData() {

        Bundle bundle = this.getIntent().getExtras();
        if(bundle!=null){
            type = bundle.getString("mental_arrange_type");
            questionIds = bundle.getLongArray("mental_questions_id");
            exerciseId = bundle.getLong("mental_question_exerciseid");
        }else{
            finish();
        }
        priviewReqMode = new RequestMode(context,priviewResMode);
        priviewReqMode.getMentalPreviewQuestions(type, MentalUtils.arrayIds2String(questionIds),exerciseId);
    }
}
