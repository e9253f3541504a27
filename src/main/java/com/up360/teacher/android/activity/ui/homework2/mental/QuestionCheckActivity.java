/*
 * Shows a preview list of mental-arithmetic questions for the question ids and exercise id passed
 * in the intent, and lets the teacher go to the selection screen to edit or clear them. initData
 * reads the extras and sends the preview request. The priviewResMode callback keeps the returned
 * bean, gathers the questions of every knowledge point, orders them by questionIds and binds them
 * to the adapter. Edit and clear both open SelectContent under different request codes.
 * onActivityResult passes an OK result and its data back to the caller and finishes; a clear also
 * finishes with OK when the selection screen is cancelled.
 */
package com.up360.teacher.android.activity.ui.homework2.mental;

import android.content.DialogInterface;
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
import com.up360.teacher.android.activity.view.PromptDialog;
import com.up360.teacher.android.bean.MentalQuestionsPreviewBean;
import com.up360.teacher.android.network.RequestMode;
import com.up360.teacher.android.network.ResponseMode;

import java.util.ArrayList;

public class QuestionCheckActivity extends BaseActivity implements View.OnClickListener{

    @ViewInject(R.id.rv_mental_check)
    private RecyclerView rvQuestions;

    @ViewInject(R.id.tv_mental_check_edit)
    private TextView tvEdit;

    @ViewInject(R.id.tv_mental_check_save)
    private TextView tvSave;

    private String type; // 标签，表示数字口算或是应用口算
    private MentalQuestionListAdapter questionAdapter;
    private RequestMode priviewReqMode;
    private MentalQuestionsPreviewBean questionsPreviewBean;

    /**
     * Ids read from the intent: they are sent with the request as one string, and they set the
     * display order of the parsed questions.
     */
    private long[] questionIds;
    private long exerciseId;

    /**
     * Request codes let onActivityResult tell an edit from a clear, which differ when the
     * selection screen is cancelled.
     */
    private final int REQUEST_EDIT_TEXT = 1;
    private final int REQUEST_CLEAR_TEXT = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_mental_questions_priview_arrange);
        // Injection comes before init() so the view fields are set before any code uses them.
        ViewUtils.inject(this);
        init();
    }

    @Override
    protected void loadViewLayout() {
        setTitleText("口算");
        showRightBtn("全部清空");
        getTabRightButton().setOnClickListener(this);

        questionAdapter = new MentalQuestionListAdapter(context);
        questionAdapter.setShowChange(false);
        rvQuestions.setLayoutManager(new LinearLayoutManager(context));
        rvQuestions.setItemAnimator(new DefaultItemAnimator());
        DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(context, R.drawable.line_mental));
        rvQuestions.addItemDecoration(divider);

        rvQuestions.setAdapter(questionAdapter);
    }


    @Override
    protected void setListener() {
        tvEdit.setOnClickListener(this);
        tvSave.setOnClickListener(this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        // Without extras there are no ids to request, so the screen closes, and the return stops
        // the request from being sent with null values.
        if (bundle != null) {
            type = bundle.getString("mental_arrange_type");
            questionIds = bundle.getLongArray("mental_questions_id");
            exerciseId = bundle.getLong("mental_question_exerciseid");
        } else {
            finish();
            return;
        }
        priviewReqMode = new RequestMode(context, priviewResMode);
        // The id array is turned into one string for the request; the reply arrives in
        // priviewResMode.
        priviewReqMode.getMentalPreviewQuestions(type, MentalUtils.arrayIds2String(questionIds), exerciseId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The title-bar right button, labelled clear all, asks for confirmation before
            // anything is cleared.
            case R.id.title_bar_right_btn:
                showEnsureDialog();
                break;
            case R.id.tv_mental_check_edit:
                // 选择知识点
                Intent intent = new Intent(context, SelectContent.class);
                Bundle bundle = new Bundle();
                // questionsPreviewBean is assigned only by a response with at least one knowledge
                // point. Until then the selection screen opens as it does after a clear.
                if (questionsPreviewBean != null) {
                    bundle.putSerializable("extra_preview", questionsPreviewBean);
                    bundle.putString("question_grade", questionsPreviewBean.getQuestionGrade());
                }
                bundle.putString("type", type);
                intent.putExtras(bundle);
                startActivityForResult(intent, REQUEST_EDIT_TEXT);
                break;
            case R.id.tv_mental_check_save:
                // Save finishes with RESULT_CANCELED and no data, replacing any RESULT_OK set
                // earlier by the clear dialog.
                setResult(RESULT_CANCELED);
                finish();
                break;
        }
    }

    /**
     * Dialog 新选择知识点
     */
    private void showEnsureDialog() {
        PromptDialog.Builder builder = new PromptDialog.Builder(context);
        View dialogContentView = inflater.inflate(R.layout.dialog_prompt_content_35_35, null);
        TextView msg = (TextView)dialogContentView.findViewById(R.id.msg);
        msg.setText("你确定清空当前习题吗?");

        builder.setContentView(dialogContentView);
        // The button passed as positive is labelled cancel and only dismisses; the negative one is
        // labelled confirm and does the clear.
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }, 2);
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A clear opens SelectContent without the preview bean, so it starts with nothing
                // chosen; the grade is passed only when a preview has loaded.
                Intent intent = new Intent(context, SelectContent.class);
                Bundle bundle = new Bundle();
                bundle.putString("type", type);
                bundle.putString("question_grade", questionsPreviewBean != null ? questionsPreviewBean.getQuestionGrade() : null);
                intent.putExtras(bundle);
                startActivityForResult(intent, REQUEST_CLEAR_TEXT);
                // RESULT_OK with no data is set in advance, so the screen reports a clear even if
                // it closes before a result comes back.
                setResult(RESULT_OK);
            }
        }, 1);
        PromptDialog dialog = builder.create();
        dialog.show();
    }

    private ResponseMode priviewResMode = new ResponseMode() {
        // 知识点的数据
        @Override
        public void onGetMentalPreviewQuestions(MentalQuestionsPreviewBean previewBean) {
            super.onGetMentalPreviewQuestions(previewBean);
            // A null response or one with no knowledge points is ignored: the list stays empty and
            // questionsPreviewBean keeps its earlier value.
            if (previewBean != null && previewBean.getKnowledges() != null && previewBean.getKnowledges().size() > 0) {
                questionsPreviewBean = previewBean;

                int size = previewBean.getKnowledges().size();
                ArrayList questionBeanList = new ArrayList<>();
                // Questions of all knowledge points are joined into one list before sorting.
                for (int i = 0; i < size; i++) {
                    questionBeanList.addAll(MentalParseUtils.parseMentalQuestions(previewBean.getKnowledges().get(i).getQuestions()));
                }
                // Sorting by questionIds shows the questions in the order of the ids in the
                // intent, not in the order of the knowledge points.
                questionAdapter.bindData(MentalUtils.sortQuestionsList(questionBeanList, questionIds));
                // The count is the total over all knowledge points; with 4, 5 and 6 questions the
                // title becomes "口算 (15题)".
                setTitleText("口算" + " (" + questionBeanList.size() + "题)");
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For either request, an OK result is passed straight to the caller along with the
        // selection screen's data.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_EDIT_TEXT:
                    setResult(RESULT_OK, data);
                    finish();
                    break;
                case REQUEST_CLEAR_TEXT:
                    setResult(RESULT_OK, data);
                    finish();
                    break;
            }
        } else {
            // A cancelled clear still finishes with OK and no data because the clear was already
            // confirmed; a cancelled edit leaves this screen open.
            if (requestCode == REQUEST_CLEAR_TEXT) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }
}
