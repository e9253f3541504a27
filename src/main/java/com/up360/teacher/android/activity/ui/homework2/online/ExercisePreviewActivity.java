/*
 * Shows the teacher's selected questions, passed in under the "selected_homework" extra, lets them
 * remove items one at a time or all at once, and hands the resulting list back to the caller with
 * setResult. initData fills mSelectedHomeworks. If any question has no sub-question images, every
 * id is refetched through RequestMode and responseMode replaces the list with the server's copy;
 * otherwise the list is shown directly. The sub-question total is the sum of each question's image
 * list size, and it drives the header text and the over-size warning. Result codes are TYPE_CLEAN
 * after emptying, RESULT_OK on send and 1 on "continue selecting"; every returned intent carries
 * the list under "select_homework".
 */
package com.up360.teacher.android.activity.ui.homework2.online;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.view.PromptDialog;
import com.up360.teacher.android.bean.OnlineHomeworkQuestionBean;
import com.up360.teacher.android.network.RequestMode;
import com.up360.teacher.android.network.ResponseMode;
import com.up360.teacher.android.utils.ToastUtil;

import java.util.ArrayList;

/**
 * 已选习题预览
 */
public class ExercisePreviewActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Result code returned when the list ends up empty, either through "clear all" or by removing
     * the last item; the same value is also passed to the adapter as its mode.
     */
    public static final int TYPE_CLEAN = 2;
    /**
     * Working copy of the selection; it is filled in initData and sent back in every result
     * intent.
     */
    private ArrayList<OnlineHomeworkQuestionBean> mSelectedHomeworks = new ArrayList<OnlineHomeworkQuestionBean>();
    private RequestMode mRequestMode;
    private ContentRecycleAdapter mAdapter;
    /**
     * Limit on the sub-question total. Above it the header adds a warning and sending asks for
     * confirmation: a total of 31 triggers both, 30 triggers neither.
     */
    private final int MAX_SIZE = 30;

    @ViewInject(R.id.recycler_view)
    private RecyclerView mRecyclerView;
    @ViewInject(R.id.title_number)
    private TextView tvTitleNum;
    @ViewInject(R.id.continue_select)
    private TextView tvContinue;
    @ViewInject(R.id.send)
    private TextView tvSend;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_h2_online_exercise_preview);
        // Views must be injected before init() runs, so the annotated fields are set for the setup
        // that follows.
        ViewUtils.inject(this);
        init();
    }

    @Override
    protected void loadViewLayout() {
    }

    @Override
    protected void setListener() {
        tvContinue.setOnClickListener(this);
        tvSend.setOnClickListener(this);
        getTitleLeft().setOnClickListener(this);
        getTabRightButton().setText("全部取消");
        getTabRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearSelectList();
            }
        });
    }

    /**
     * Confirmation dialog: the negative button empties the list, returns TYPE_CLEAN and closes the
     * screen, while the positive button only closes the dialog.
     */
    private void clearSelectList() {
        PromptDialog.Builder builder = new PromptDialog.Builder(context);
        View view = View.inflate(context, R.layout.dialog_prompt_content_35_35, null);
        ((TextView)view.findViewById(R.id.msg)).setText("您确定要清空已选习题？");
        builder.setContentView(view);
        builder.setNegativeButton("全部清空", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mSelectedHomeworks.clear();
                Intent data = new Intent();
                // The extra holds the now-empty list.
                data.putExtra("select_homework",mSelectedHomeworks);
                setResult(TYPE_CLEAN, data);
                finish();
                dialog.dismiss();
            }
        }, 1);
        builder.setPositiveButton("不清空", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        },2);
        builder.create().show();
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    protected void initData() {
        setTitleText("已选习题");
        // The starting intent must carry a "selected_homework" list, because getExtras() is
        // dereferenced here directly.
        mSelectedHomeworks.addAll((ArrayList<OnlineHomeworkQuestionBean>) getIntent().getExtras().getSerializable("selected_homework"));
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new ContentRecycleAdapter(context, TYPE_CLEAN);
        mRecyclerView.setAdapter(mAdapter);
        ArrayList<Long> id = new ArrayList<>();
        boolean flag = false;
        int num = 0;
        // Collects every id for a possible refetch and sums the image counts. flag becomes true
        // when any question has a null or empty image list. For example, sizes 2, 1 and 3 give num
        // 6 and no request, but one empty list sends the whole id list to the server.
        for (int i = 0; i < mSelectedHomeworks.size(); i++) {
            id.add(mSelectedHomeworks.get(i).getQuestionId());
            if (mSelectedHomeworks.get(i).getQuestionImg() != null && mSelectedHomeworks.get(i).getQuestionImg().size() > 0) {
                num = num + mSelectedHomeworks.get(i).getQuestionImg().size();
            } else {
                flag = true;
            }
        }
        if (flag) {
            // The adapter stays empty until onHomeworkSelectQuestionsSuccess fills it.
            mRequestMode = new RequestMode(context, responseMode);
            mRequestMode.getHomeworkQuestions(id);
        } else {
            mAdapter.appendToList(mSelectedHomeworks);
            setQuestionCount(num);
        }

        // position indexes mSelectedHomeworks, so after a removal the adapter is cleared and
        // refilled to keep the two lists aligned. The count is then recomputed, and removing the
        // last item returns TYPE_CLEAN and closes the screen.
        mAdapter.setCheckContentListener(new ContentRecycleAdapter.CheckContentListener() {
            @Override
            public void onSelectBtnClick(int position) {
                // A position past the end of the list shows a toast instead of throwing.
                if (mSelectedHomeworks.size() > position) {
                    mSelectedHomeworks.remove(position);
                    mAdapter.clear();
                    mAdapter.appendToList(mSelectedHomeworks);
                    int num = 0;
                    for (int i = 0; i < mSelectedHomeworks.size(); i++) {
                        num = num + mSelectedHomeworks.get(i).getQuestionImg().size() ;
                    }
                    setQuestionCount(num);
                    if (mSelectedHomeworks.size() <= 0) {
                        Intent data = new Intent();
                        data.putExtra("select_homework",mSelectedHomeworks);
                        setResult(TYPE_CLEAN, data);
                        finish();
                    }
                } else {
                    ToastUtil.showShortToast(context, "数据长度错误");
                }
            }
        });
    }

    /**
     * Answers the refetch from initData: it marks every returned question as selected, replaces
     * the working list with the returned one, shows it and recounts the sub-questions. A null or
     * empty response leaves the screen unchanged.
     */
    private ResponseMode responseMode = new ResponseMode() {
        @Override
        public void onHomeworkSelectQuestionsSuccess(ArrayList<OnlineHomeworkQuestionBean> list) {
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setSelect(true);
                }
                mSelectedHomeworks.clear();
                mSelectedHomeworks.addAll(list);
                mAdapter.appendToList(mSelectedHomeworks);
                int num = 0;
                for (int i = 0; i < mSelectedHomeworks.size(); i++) {
                    num = num + mSelectedHomeworks.get(i).getQuestionImg().size();
                }
                setQuestionCount(num);
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Null image lists count as zero here. At or below MAX_SIZE the list is returned
            // immediately with RESULT_OK; above it a dialog asks first.
            case R.id.send:
                int total = 0;
                for (int i = 0; i < mSelectedHomeworks.size(); i++) {
                    if (mSelectedHomeworks.get(i).getQuestionImg() != null) {
                        total = total + mSelectedHomeworks.get(i).getQuestionImg().size();
                    }
                }
                if (MAX_SIZE < total) {
                    PromptDialog.Builder builder = new PromptDialog.Builder(context);
                    View view = View.inflate(context, R.layout.dialog_prompt_content_35_20_title, null);
                    ((TextView)view.findViewById(R.id.title)).setText(Html.fromHtml("<font color=\"#fc6156\"> 已选" + mSelectedHomeworks.size() + "题(" + total + "小题)</font>"));
                    ((TextView)view.findViewById(R.id.msg)).setText("练习题量过大，您确定要布置吗？");
                    builder.setContentView(view);
                    // "Save" still returns RESULT_OK with the oversized list; "cancel" only closes
                    // the dialog and keeps the screen open.
                    builder.setNegativeButton("保存", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent data = new Intent();
                            data.putExtra("select_homework",mSelectedHomeworks);
                            setResult(RESULT_OK, data);
                            dialog.dismiss();
                            finish();
                        }
                    }, 1);
                    builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }, 2);
                    builder.create().show();
                } else {
                    Intent data = new Intent();
                    data.putExtra("select_homework",mSelectedHomeworks);
                    setResult(RESULT_OK, data);
                    finish();
                }
                break;
            case R.id.continue_select:
                // Returns code 1 with the current list, including any removals made on this
                // screen.
                Intent data = new Intent();
                data.putExtra("select_homework", mSelectedHomeworks);
                setResult(1, data);
                finish();
                break;
            case R.id.title_bar_back_btn:
                // Finishing without setResult gives the caller RESULT_CANCELED and no data.
                finish();
                break;
        }
    }

    /**
     * Builds the header. The sub-question part appears only when total exceeds the question count:
     * 4 questions with 4 images show just the count, and 4 with 6 add the sub-question count.
     * Above MAX_SIZE a warning suffix is added; the text colour is set on every call.
     */
    private void setQuestionCount(int total) {
        String question = "";
        if (total > mSelectedHomeworks.size()) {
            question = "(" + total + "小题)";
        } else {
            question = "";
        }
        if (MAX_SIZE < total) {
            tvTitleNum.setText("已选" + mSelectedHomeworks.size() + "题" + question + "，题量过大");
        } else {
            tvTitleNum.setText("已选" + mSelectedHomeworks.size() + "题" + question);
        }
        tvTitleNum.setTextColor(0xFFFF7800);
    }

}
