/*
 * Lets a teacher pick mental-arithmetic questions by grade and knowledge point. Questions are
 * added five at a time per point, up to a total of 100. On creation it requests the points of the
 * starting grade, and the response goes through setPreviewCount, which copies any counts passed in
 * through newInstance onto the rows and fills the list. Plus and minus buttons in each row change
 * that row's count and the shared totalCount, and setCount shows or hides the bottom bar from that
 * total. Preview opens QuestionListDetail with the chosen rows; when it returns OK, the rows,
 * question ids, grade, a title and the arrange type go back through the host activity, which is
 * then finished.
 */
package com.up360.teacher.android.activity.ui.homework2.mental;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.adapter.AdapterBase;
import com.up360.teacher.android.activity.ui.fragment.BaseFragment;
import com.up360.teacher.android.bean.MentalKnowledgeBean;
import com.up360.teacher.android.network.RequestMode;
import com.up360.teacher.android.network.ResponseMode;
import com.up360.teacher.android.utils.DesUtils;
import com.up360.teacher.android.utils.SchoolUtils;
import com.up360.teacher.android.utils.ToastUtil;
import com.up360.teacher.android.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 口算选题 按年级、知识点选择
 */
public class QuestionFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Request code that links the preview launch in onClick to its handling in onActivityResult.
     */
    private final int REQUEST_CODE_PREVIEW = 1;
    private View contentView;
    @ViewInject(R.id.tv_mental_question_grade)
    private TextView gradeText;
    @ViewInject(R.id.knowledge_listview)
    private ListView knowledgeListview;
    @ViewInject(R.id.tv_mental_knowledge_preview)
    private TextView previewBtn;
    @ViewInject(R.id.main_layout)
    private RelativeLayout mainLayout;
    @ViewInject(R.id.grade)
    private TextView tvGradeImg;
    @ViewInject(R.id.bottom_layout)
    private RelativeLayout rlBottom;
    @ViewInject(R.id.tv_calculation_count)
    private TextView tvSelectCount;
    @ViewInject(R.id.grade_layout)
    private View vGrade;
    /**
     * Host activity, cast in onAttach; it receives the final result and is finished from
     * onActivityResult.
     */
    private SelectContent mainActivity;//结果传递
    /**
     * Grade code sent with every knowledge request and returned as question_grade; replaced when a
     * grade is picked from the popup.
     */
    private String mQuestionGrade; //当前选题年级
    /**
     * Sent back unchanged as mental_arrange_type with the result.
     */
    private final String TYPE = "2";
    private ArrayList<MentalKnowledgeBean.KnowledgesBean> mKnowledges = new ArrayList<>();
    /**
     * Knowledge id mapped to its chosen question count, taken from the arguments. Only
     * setPreviewCount reads it, and a grade change sets it to null so these counts are not applied
     * to another grade's list.
     */
    private HashMap<Long, Integer> selectedKnowledges;//已选择的知识点
    private KnowledgeAdapter adapter;
    private KnowledgeGradePopupWindow gradePopupWindow;
    public static final String RESULT_PREVIEW = "preview";
    public static final String RESULT_KNOWLEDGES = "knowledges";
    private RequestMode knowledgeReqMode;
    /**
     * Callback for the knowledge request; both the first response and every response after a grade
     * change go through setPreviewCount.
     */
    private ResponseMode knowledgeResMode = new ResponseMode(){
        @Override
        public void onGetMentalKnowledgeSuccess(MentalKnowledgeBean knowledgeBean) {
            super.onGetMentalKnowledgeSuccess(knowledgeBean);
            setPreviewCount(knowledgeBean.getKnowledges());
        }
    };
    /**
     * Sum of all rows' selected counts; it moves in steps of 5 under the plus and minus buttons
     * and is capped at 100 by the plus button. It drives setCount and the title built for several
     * points.
     */
    private int totalCount = 0;// 知识点题目总数

    /**
     * Copies restored counts onto the rows just loaded and rebuilds totalCount from them. For
     * example, restored counts of 10 and 15 give a total of 25. A null or empty list empties the
     * rows, returns early and leaves the total as it is.
     */
    private void setPreviewCount(List<MentalKnowledgeBean.KnowledgesBean> knowledgesBeans){
        if(knowledgesBeans==null || knowledgesBeans.size()==0){
            adapter.clearTo(new ArrayList<MentalKnowledgeBean.KnowledgesBean>());
            return ;
        }
        // With no restored counts, totalCount is kept and the rows keep whatever counts the
        // response beans carry.
        if(selectedKnowledges!=null && selectedKnowledges.size()>0){
            int count = 0;
            int size = knowledgesBeans.size();
            MentalKnowledgeBean.KnowledgesBean entity;
            for(int i=0;i<size;i++){
                entity = knowledgesBeans.get(i);
                if(selectedKnowledges.containsKey(entity.getKnowledgeId())){
                    // The same map value is added to the total and written to the row, so the new
                    // total equals the sum of the restored rows' counts.
                    count = count + selectedKnowledges.get(entity.getKnowledgeId());
                    entity.setSelectedCount(selectedKnowledges.get(entity.getKnowledgeId()));
                }
            }
            totalCount = count;
            tvSelectCount.setText(count+"");
            rlBottom.setVisibility(View.VISIBLE);
        }
        // With no restored counts this uses the kept total, which is 0 after a grade change, so
        // the bar is hidden.
        setCount();
        adapter.clearTo(knowledgesBeans);
    }

    /**
     * Packs the arguments that onCreate reads back; knowledgeId is stored under its own key.
     */
    public static QuestionFragment newInstance(String questionGrade,
                                               HashMap<Long, Integer> selectedKnowledges,
                                               long knowledgeId){
        Bundle bundle = new Bundle();
        bundle.putString("questionGrade",questionGrade);
        bundle.putSerializable("knowledges",selectedKnowledges);
        bundle.putLong("knowledgeId",knowledgeId);
        QuestionFragment fragment = new QuestionFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments()!=null){
            mQuestionGrade = getArguments().getString("questionGrade");
            // Unchecked cast; a missing entry gives null, which setPreviewCount treats as no
            // restored counts.
            selectedKnowledges = (HashMap<Long, Integer>) getArguments().getSerializable("knowledges");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.activity_ui_oralcalculation_questionfragment_n, container, false);
        ViewUtils.inject(this, contentView);
        init();
        return contentView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must implement SelectContent, or this cast throws ClassCastException when the
        // fragment attaches.
        mainActivity = (SelectContent) activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_mental_knowledge_preview:{
                // Keeps rows with a positive count and sums them; for example, rows at 5 and 10
                // give a count of 15 and a two-row preview list.
                ArrayList<MentalKnowledgeBean.KnowledgesBean> previewList = new ArrayList<>();
                int size = adapter.getList().size();
                int count = 0;
                for (int i = 0; i < size; i++) {
                    if (adapter.getList().get(i).getSelectedCount() > 0) {
                        previewList.add(adapter.getList().get(i));
                        count = count + adapter.getList().get(i).getSelectedCount();
                    }
                }
                // Counts move in steps of 5, so this passes once any row has been chosen; with
                // nothing chosen the toast is shown.
                if(count >= 5){
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("mental_knowledge_list", previewList);
                    Intent intent = new Intent(context, QuestionListDetail.class);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, REQUEST_CODE_PREVIEW);
                }else{
                    ToastUtil.show(context,"口算题目不能少于5题");
                }
            }
            break;
            case R.id.grade_layout:{
                // Shows an up arrow while the grade popup is open; the dismiss listener set in
                // initData puts the down arrow back.
                Drawable drawable = getResources().getDrawable(R.drawable.rh_green_up_arrow);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvGradeImg.setCompoundDrawables(null, null, drawable, null);
                // The negative 8.5dp offset pulls the popup up over the bottom of the grade bar.
                gradePopupWindow.showAsDropDown(vGrade, 0, -DesUtils.dip2px(context, 8.5f));
            }
            break;
        }
    }

    @Override
    protected void initData() {
        // The request is sent before the adapter exists, and setPreviewCount uses adapter, so the
        // response must arrive after initData returns.
        knowledgeReqMode = new RequestMode(context,knowledgeResMode);
        //设置获取知识点
        knowledgeReqMode.getKnowledgeByGrade(mQuestionGrade);
        adapter = new KnowledgeAdapter(context);
        knowledgeListview.setAdapter(adapter);
        gradeText.setText(SchoolUtils.getGradeName(mQuestionGrade));
        gradePopupWindow = new KnowledgeGradePopupWindow(context, new KnowledgeGradePopupWindow.gradeSelectedListener() {
            @Override
            public void selectedGrade(String grade) {
                // Requests the new grade's points and clears the total and restored counts. The
                // bottom bar hides at once, and the list is replaced when the response arrives.
                mQuestionGrade = grade;
                knowledgeReqMode.getKnowledgeByGrade(mQuestionGrade);
                gradeText.setText(SchoolUtils.getGradeName(mQuestionGrade));
                totalCount = 0;
                selectedKnowledges = null;
                setCount();
                mKnowledges.clear();
            }
        });
        gradePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                Drawable drawable = getResources().getDrawable(R.drawable.rh_green_down_arrow);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvGradeImg.setCompoundDrawables(null, null, drawable, null);
            }
        });
    }

    @Override
    protected void setListener() {
        gradeText.setOnClickListener(this);
        previewBtn.setOnClickListener(this);
        vGrade.setOnClickListener(this);
    }

    /**
     * Shows the bottom bar with the total once any question is chosen, and hides it at 0.
     */
    private void setCount(){
        if(totalCount>0){
            tvSelectCount.setText(totalCount+"");
            rlBottom.setVisibility(View.VISIBLE);
        }else{
            rlBottom.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    protected void loadViewLayout() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_PREVIEW) {
                //获取选中题目ID集合，返回
                long[] ids = data.getLongArrayExtra("mental_questions_id");
                // Rebuilt from the adapter as in the preview click: only rows with a positive
                // count.
                ArrayList<MentalKnowledgeBean.KnowledgesBean> final_list = new ArrayList<>();
                for (int i = 0; i < adapter.getList().size(); i++) {
                    if (adapter.getList().get(i).getSelectedCount() > 0) {
                        final_list.add(adapter.getList().get(i));
                    }
                }
                String oralCalculationTitle = "";
                // With one chosen point its name is the title; otherwise the total is used, so
                // rows at 10 and 15 give 《口算25题》.
                if(final_list.size()==1){
                    oralCalculationTitle = "《"+final_list.get(0).getKnowledgeName() + "》";
                }else{
                    oralCalculationTitle = "《口算" + totalCount + "题》";
                }

                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable(RESULT_KNOWLEDGES, final_list);
                bundle.putLongArray("mental_questions_id", ids);
                bundle.putString("question_grade", mQuestionGrade);
                bundle.putString("mental_homework_name", oralCalculationTitle);
                bundle.putString("mental_arrange_type",TYPE);
                intent.putExtras(bundle);
                // The result is set on the host activity, not the fragment, and finishing the host
                // closes the whole selection screen.
                mainActivity.setResult(Activity.RESULT_OK, intent);
                mainActivity.finish();
            }
        }
    }

    /**
     * Each row shows a knowledge point's name and chosen count, and its buttons edit the row's
     * bean and the fragment's totalCount directly.
     */
    class KnowledgeAdapter extends AdapterBase<MentalKnowledgeBean.KnowledgesBean> {
        public KnowledgeAdapter(Context con) {
            super(con);
        }

        public class ViewHolder {
            public TextView knowledge_name;
            public TextView add;
            public TextView subtract;
            public TextView select_count;
        }

        /**
         * Minus is hidden and disabled when the row has nothing to remove; plus stays visible but
         * is disabled when no further 5 can be added.
         */
        private void setAddSubtractState(View subtract, boolean isShowSubtract, View add, boolean isShowAdd) {
            if (isShowSubtract) {
                subtract.setBackgroundResource(R.drawable.mental_minus_n);
                subtract.setEnabled(true);
                subtract.setVisibility(View.VISIBLE);
            } else {
                subtract.setBackgroundResource(R.drawable.mental_minus_u);
                subtract.setEnabled(false);
                subtract.setVisibility(View.GONE);
            }

            if (isShowAdd) {
                add.setBackgroundResource(R.drawable.mental_add_n);
                add.setEnabled(true);
            } else {
                add.setBackgroundResource(R.drawable.mental_add_u);
                add.setEnabled(false);
            }
        }

        @Override
        public View getExView(int position, View convertView, ViewGroup parent) {
            final KnowledgeAdapter.ViewHolder viewHolder;
            // Child views are looked up only for new rows; recycled rows reuse the holder stored
            // in the tag.
            if (null == convertView) {
                viewHolder = new KnowledgeAdapter.ViewHolder();
                convertView = inflater.inflate(R.layout.item_listview_questionfragment_select_knowledges_n, null);
                viewHolder.knowledge_name = (TextView) convertView.findViewById(R.id.knowledge_name);
                viewHolder.subtract = (TextView) convertView.findViewById(R.id.subtract);
                viewHolder.add = (TextView) convertView.findViewById(R.id.add);
                viewHolder.select_count = (TextView) convertView.findViewById(R.id.select_count);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (KnowledgeAdapter.ViewHolder) convertView.getTag();
            }
            final MentalKnowledgeBean.KnowledgesBean item = getItem(position);
            viewHolder.knowledge_name.setText(item.getKnowledgeName());
            viewHolder.select_count.setText("" + item.getSelectedCount());
            // Listeners are set again on every bind, so they act on this position's bean and
            // holder rather than a recycled row's.
            viewHolder.add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Equality is enough because the total starts at 0 and moves in steps of 5, so
                    // it reaches 100 exactly.
                    if(totalCount==100){
                        ToastUtil.show(context,"总题数最多100题");
                        return ;
                    }
                    int currentCount = item.getSelectedCount();
                    currentCount = currentCount + 5;
                    totalCount = totalCount + 5;
                    item.setSelectedCount(currentCount);
                    viewHolder.select_count.setText("" + String.valueOf(currentCount));
                    viewHolder.select_count.setVisibility(View.VISIBLE);
                    // Plus turns off once another 5 would exceed the point's pool. With a pool of
                    // 12, at 5 the next step gives 10, which fits, so plus stays on; at 10 the
                    // next step gives 15, which is over 12, so plus turns off.
                    if (currentCount + 5 > item.getQuestionCount()) {
                        setAddSubtractState(viewHolder.subtract, true, viewHolder.add, false);
                    } else {
                        setAddSubtractState(viewHolder.subtract, true, viewHolder.add,true);
                    }
                    boolean isRefresh = false;
                    // Reaching 100 redraws every row, so the bind code disables plus on all of
                    // them, not only this one.
                    if(totalCount==100){
                        isRefresh = true;
                    }
                    if(isRefresh){
                        adapter.notifyDataSetChanged();
                    }
                    // A broadcast with this action string is sent on every increase.
                    Utils.sendBoradcast(context, "com.up360.teacher.android.activity.ui.oralCalculation.BookFragment.clear");
                    setCount();
                }
            });

            viewHolder.subtract.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int currentCount = item.getSelectedCount();
                    // Minus on a row already at 0 does nothing.
                    if (currentCount > 0) {
                        currentCount = currentCount - 5;
                        boolean isRefresh = false;
                        // Checked before the decrement: dropping from 100 to 95 needs a full
                        // redraw so the bind code turns plus back on in the other rows.
                        if(totalCount==100){
                            isRefresh = true;
                        }
                        totalCount = totalCount - 5;
                        item.setSelectedCount(currentCount);
                        viewHolder.select_count.setText("" + String.valueOf(currentCount));

                        // At 0 the count text and the minus button are hidden, leaving only plus.
                        if (currentCount > 0) {
                            setAddSubtractState(viewHolder.subtract, true, viewHolder.add, true);
                        } else {
                            setAddSubtractState(viewHolder.subtract, false, viewHolder.add, true);
                            viewHolder.select_count.setVisibility(View.GONE);
                        }
                        if(isRefresh){
                            adapter.notifyDataSetChanged();
                        }
                        setCount();
                    }
                }
            });

            // Restores button state on bind. Plus is disabled on every row while the total is 100,
            // and on a chosen row once another 5 would exceed its pool, as the plus button does.
            if (item.getSelectedCount() == 0) {
                setAddSubtractState(viewHolder.subtract, false, viewHolder.add,totalCount==100?false:true);
                viewHolder.select_count.setVisibility(View.GONE);
            } else {
                setAddSubtractState(viewHolder.subtract, true, viewHolder.add,totalCount!=100 && item.getSelectedCount() + 5 <= item.getQuestionCount());
                viewHolder.select_count.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

    }
}
