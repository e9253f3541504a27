/*
 * Shows a preview list of mental-arithmetic questions for the knowledge points passed in, and lets
 * the teacher swap a question for a spare one before saving. initData reads the
 * "mental_knowledge_list" extra and closes the screen if it is empty; otherwise it sends one
 * request for all knowledge points. The reply comes back through knowledgeQuestionsResMode into
 * initQuestionsKnowledge. That method fills currShowQuestion, which the adapter displays, and
 * bufferQuestions, which holds spare questions per knowledge id. The adapter's change callback
 * goes to changeItem, which takes a replacement from that buffer. Save returns the adapter's
 * current question ids as the activity result.
 */
package com.up360.teacher.android.activity.ui.homework2.mental;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.bean.MentalKnowledgeBean;
import com.up360.teacher.android.bean.MentalQuestionsByKnowledgeBean;
import com.up360.teacher.android.bean.MentalQuestionsListParsedBean;
import com.up360.teacher.android.bean.OralCalcExerciseBookBean;
import com.up360.teacher.android.bean.OralCalcQuestionItemBean;
import com.up360.teacher.android.bean.OralCalculationBean;
import com.up360.teacher.android.network.RequestMode;
import com.up360.teacher.android.network.ResponseMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QuestionListDetail extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.bottom_layout)
    private View bottomLayout;

    @ViewInject(R.id.save)
    private TextView tvSave;

    private boolean isEditState = false;
    /**
     * Created in initData and tied to knowledgeQuestionsResMode, so the question reply is routed
     * into initQuestionsKnowledge.
     */
    private RequestMode knowledgeQuestionsReqMode;

    public static final String EXTRA_KNOWLEDGES = "knowledges";
    public static final String EXTRA_EXERCISE_ID = "exerciseId";
    public static final String EXTRA_HOMEWORK_ID = "homeworkId";
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_EDIT_STATE = "edit_state";

    @ViewInject(R.id.tv_calculation_count)
    private TextView questionCount;

    @ViewInject(R.id.rv_mental_question_list)
    private RecyclerView questionListView;
    private ArrayList<ArrayList<OralCalcQuestionItemBean>> mAdapterQuestions = new ArrayList<>();
    /**
     * Questions on screen, appended knowledge point by knowledge point in reply order; this same
     * list instance is handed to the adapter on every bind.
     */
    private ArrayList<MentalQuestionsListParsedBean> currShowQuestion = new ArrayList<>();
    private MentalQuestionListAdapter adapter;
    /**
     * Spare questions keyed by knowledge id, used by changeItem as the pool a replacement is drawn
     * from.
     */
    private HashMap<Long,ArrayList<MentalQuestionsListParsedBean>> bufferQuestions = new HashMap<>();

    private ArrayList<MentalKnowledgeBean.KnowledgesBean> knowledgesBeans;

    private long mExerciseId;
    private long mHomeworkId;
    private ArrayList<OralCalculationBean> mKnowledges;
    private OralCalcExerciseBookBean mBook;

    private String mType;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_oralcalculation_questionlist_n1);
        // Injection must come before init(), or every @ViewInject field used during setup would
        // still be null.
        ViewUtils.inject(this);
        init();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.finish:
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.save:
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // Ids are read from the adapter rather than currShowQuestion, so any swaps made
                // through changeItem are included; the key matches the one SelectContent uses for
                // its result.
                bundle.putLongArray("mental_questions_id", adapter.getAllIds());
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
        }
    }

    @Override
    protected void loadViewLayout() {
        // The adapter must exist before the reply reaches initQuestionsKnowledge, which binds data
        // to it.
        adapter = new MentalQuestionListAdapter(context);
        DividerItemDecoration decoration = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL);
        decoration.setDrawable(ContextCompat.getDrawable(context,R.drawable.line_mental));
        questionListView.addItemDecoration(decoration);
        questionListView.setLayoutManager(new LinearLayoutManager(context));
        questionListView.setItemAnimator(new DefaultItemAnimator());
        questionListView.setAdapter(adapter);
        // Routes the adapter's replace action, with the item and its adapter position, to
        // changeItem.
        adapter.setListener(new MentalQuestionListAdapter.changeQuestionListener() {
            @Override
            public void changeQuestion(MentalQuestionsListParsedBean data, int position) {
                changeItem(data,position);
            }
        });

        setTitleText("习题预览");

    }

    @Override
    protected void setListener() {
        tvSave.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The cast is unchecked: the extra must hold an ArrayList of KnowledgesBean, or a
            // ClassCastException appears when an element is used.
            knowledgesBeans = (ArrayList<MentalKnowledgeBean.KnowledgesBean>) bundle.getSerializable("mental_knowledge_list");
        }
        // Finishing and returning here means no request is sent when there are no knowledge
        // points, including when the extras bundle itself is missing.
        if (knowledgesBeans == null || knowledgesBeans.size() == 0) {
            finish();
            return;
        }
        knowledgeQuestionsReqMode = new RequestMode(context,knowledgeQuestionsResMode);
        knowledgeQuestionsReqMode.getQuestionsByKnowledge(MentalUtils.knowledgeList2Array(knowledgesBeans));
    }

    /**
     * Instance fields are set up at construction, so this handler already exists when initData
     * passes it to RequestMode.
     */
    private ResponseMode knowledgeQuestionsResMode = new ResponseMode(){
        @Override
        public void onGetQuestionsByKnowledge(MentalQuestionsByKnowledgeBean questions){
            super.onGetQuestionsByKnowledge(questions);
            initQuestionsKnowledge(questions);
        }
    };

    /**
     * A null or empty reply changes nothing. For each knowledge point, its main questions are
     * appended to the shown list and its additional questions become that id's spare pool. The
     * adapter and counter are refreshed on each pass, so the final count is the total. For
     * example, points with 5 and 3 questions show 5, then 8. A repeated knowledge id appends its
     * questions again but replaces the earlier spare pool.
     */
    private void initQuestionsKnowledge(MentalQuestionsByKnowledgeBean questions){
        List<MentalQuestionsByKnowledgeBean.KnowledgesBean> knowledges = questions.getKnowledges();
        if(knowledges == null||knowledges.size() == 0){
            return;
        }
        int length = knowledges.size();
        for(int i =0;i<length;i++) {
            MentalQuestionsByKnowledgeBean.KnowledgesBean bean = knowledges.get(i);
            currShowQuestion.addAll(MentalParseUtils.parseMentalQuestions(bean.getQuestions(),bean.getKnowledgeId()));
            bufferQuestions.put(bean.getKnowledgeId(),MentalParseUtils.parseMentalQuestions(bean.getQuestionsAdditional(),bean.getKnowledgeId()));
            adapter.bindData(currShowQuestion);
            questionCount.setText(currShowQuestion.size()+"");
        }
    }

    /**
     * Does nothing when no spare pool exists for the item's knowledge id. Otherwise
     * MentalUtils.changeQuestions picks a replacement from that pool, given the current item, and
     * the adapter swaps it in at the same position.
     */
    public void changeItem(MentalQuestionsListParsedBean data,int position){
        long knowledgeId = data.getKnowledgeId();
        if(bufferQuestions == null||!bufferQuestions.containsKey(knowledgeId)){
            return;
        }
        ArrayList<MentalQuestionsListParsedBean> list = bufferQuestions.get(knowledgeId);
        MentalQuestionsListParsedBean bean = MentalUtils.changeQuestions(list,data);
        adapter.changeQuestion(bean,position);
        // Stores the same list instance under the same key, so the pool, with whatever
        // changeQuestions did to it, stays in place for the next swap.
        bufferQuestions.put(knowledgeId,list);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false reports that no message is handled here.
        return false;
    }

}
