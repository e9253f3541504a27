/*
 * Lets a teacher choose how many oral-calculation questions to take from each knowledge point of
 * one grade, and returns that choice to the host SelectContent activity. The presenter loads the
 * knowledge list for the grade and the callback copies any earlier chosen counts onto it before
 * the list is shown. Each row changes its count in steps of 10, up to 60 per knowledge point and
 * 100 across all rows. The running sum is kept in totalCount, which the row handlers and row
 * binding share. The finish button returns the selection at once; the preview button first opens
 * QuestionList and returns the selection only if that screen ends with RESULT_OK. onAttach must
 * have stored the host before any click, and onCreate reads the arguments before the list is
 * loaded.
 */
package com.up360.teacher.android.activity.ui.oralCalculation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.adapter.AdapterBase;
import com.up360.teacher.android.activity.interfaces.IOnlineHomeworkView;
import com.up360.teacher.android.activity.popup.UPMenu;
import com.up360.teacher.android.activity.ui.fragment.BaseFragment;
import com.up360.teacher.android.bean.OralCalculationBean;
import com.up360.teacher.android.presenter.OnlineHomeworkPresenter;
import com.up360.teacher.android.presenter.interfaces.IOnlineHomeworkPresenter;
import com.up360.teacher.android.utils.SchoolUtils;
import com.up360.teacher.android.utils.ToastUtil;
import com.up360.teacher.android.utils.Utils;

import java.util.ArrayList;

public class QuestionFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Result keys read by whoever started SelectContent. RESULT_KNOWLEDGES has the same value as
     * SelectContent.EXTRA_KNOWLEDGES, so a returned list can be passed back in as the starting
     * selection.
     */
    public static final String RESULT_KNOWLEDGES = "knowledges";
    public static final String RESULT_PREVIEW = "preview";
    /**
     * Type code sent both to the presenter and to QuestionList; SelectContent also opens this
     * fragment's tab when its type is "2".
     */
    private final String TYPE = "2";

    /**
     * Selection handed in through the arguments. Its only use is to carry counts into the next
     * loaded list, and a grade change clears it so the new grade starts at zero.
     */
    private ArrayList<OralCalculationBean> mKnowledges = new ArrayList<>();
    private View contentView;
    @ViewInject(R.id.grade)
    private TextView gradeText;
    @ViewInject(R.id.knowledge_listview)
    private ListView knowledgeListview;
    @ViewInject(R.id.preview)
    private TextView previewBtn;
    @ViewInject(R.id.select_finish)
    private TextView selectFinishBtn;
    @ViewInject(R.id.main_layout)
    private RelativeLayout mainLayout;


    private IOnlineHomeworkPresenter homeworkPresenter;
    /**
     * Receives the presenter's result, merges the carried selection into it and refills the
     * adapter.
     */
    private IOnlineHomeworkView iHomeworkView = new IOnlineHomeworkView() {

        @Override
        public void onGetOralCalcKnowledges(OralCalculationBean bean) {
            ArrayList<OralCalculationBean> knowledges = bean.getKnowledges();

            // The total is rebuilt from scratch. Each earlier entry whose id is found in the new
            // list gives its count to that new bean and adds to totalCount, and entries that are
            // not found are dropped. Example: earlier {A:20, B:30} against a new list holding A
            // and C gives A 20 and totalCount 20.
            totalCount = 0;
            for (int i = 0; i < mKnowledges.size(); i++) {
                for (int j = 0; j < knowledges.size(); j++) {
                    if (mKnowledges.get(i).getKnowledgeId() == knowledges.get(j).getKnowledgeId()) {
                        knowledges.get(j).setCount(mKnowledges.get(i).getCount());
                        totalCount += mKnowledges.get(i).getCount();
                        break;
                    }
                }
            }
            // Replaces the whole adapter list, so rows from a previous grade do not remain.
            adapter.clearTo(knowledges);
        }
    };
    private KnowledgeAdapter adapter;
    /**
     * Read from the arguments only when the incoming selection is empty.
     */
    private long mInitKnowledgeId;
    private SelectContent mainActivity;
    private String mQuestionGrade;
    /**
     * Sum of all row counts. The add and subtract handlers keep it in step with the beans, and 100
     * is the ceiling checked by both the handlers and the row binding.
     */
    private int totalCount = 0;
    private UPMenu mMenu;
    private final int REQUEST_CODE_PREVIEW = 1;

    /**
     * Packs the start grade, the earlier selection and a knowledge id into the arguments, so the
     * values are restored with the fragment instead of being passed through a constructor.
     */
    public static QuestionFragment newInstance(String questionGrade, ArrayList<OralCalculationBean> knowledges, long knowledgeId) {
        Bundle bundle = new Bundle();
        bundle.putString("questionGrade", questionGrade);
        bundle.putSerializable(SelectContent.EXTRA_KNOWLEDGES, knowledges);
        bundle.putLong("knowledgeId", knowledgeId);
        QuestionFragment fragment = new QuestionFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            mQuestionGrade = bundle.getString("questionGrade");
            mKnowledges.clear();
            // The list is copied into this fragment's own list rather than kept as the argument
            // object.
            mKnowledges.addAll((ArrayList<OralCalculationBean>) bundle.getSerializable(SelectContent.EXTRA_KNOWLEDGES));
            if (mKnowledges.size() == 0) {
                mInitKnowledgeId = bundle.getLong("knowledgeId");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        contentView = inflater.inflate(R.layout.activity_ui_oralcalculation_questionfragment, container, false);
        ViewUtils.inject(this, contentView);

        init();

        return contentView;
    }

    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);
        // The cast requires the host to be SelectContent. mainActivity is then used for results,
        // finishing, toasts and the grade menu.
        mainActivity = (SelectContent) activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_finish: {
                // Only rows with a positive count are returned. These are the adapter's own beans,
                // so they carry the counts chosen on screen.
                ArrayList<OralCalculationBean> knowledges = new ArrayList<>();
                for (int i = 0; i < adapter.getList().size(); i++) {
                    if (adapter.getList().get(i).getCount() > 0) {
                        knowledges.add(adapter.getList().get(i));
                    }
                }
                if (knowledges.size() > 0) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(RESULT_KNOWLEDGES, knowledges);
                    // false tells the caller that the selection came straight from this screen and
                    // not through preview.
                    bundle.putBoolean(RESULT_PREVIEW, false);
                    bundle.putString(SelectContent.RESULT_QUESTION_GRADE, mQuestionGrade);
                    intent.putExtras(bundle);
                    mainActivity.setResult(Activity.RESULT_OK, intent);
                    mainActivity.finish();
                } else {
                    // An empty selection returns nothing; a toast is shown and the activity stays
                    // open.
                    ToastUtil.show(mainActivity, "请选择习题");
                }
                break;
            }
            case R.id.preview: {
                ArrayList<OralCalculationBean> list = new ArrayList<>();
                for (int i = 0; i < adapter.getList().size(); i++) {
                    if (adapter.getList().get(i).getCount() > 0) {
                        list.add(adapter.getList().get(i));
                    }
                }
                if (list.size() > 0) {
                    Bundle data = new Bundle();
                    data.putSerializable(SelectContent.EXTRA_KNOWLEDGES, list);
                    // QuestionList opens in edit state with only the chosen knowledge points; its
                    // result is handled in onActivityResult under REQUEST_CODE_PREVIEW.
                    data.putBoolean("edit_state", true);
                    data.putString(SelectContent.EXTRA_TYPE, TYPE);
                    Intent intent = new Intent(context, QuestionList.class);
                    intent.putExtras(data);
                    startActivityForResult(intent, REQUEST_CODE_PREVIEW);
                } else {
                    ToastUtil.show(mainActivity, "请选择习题");
                }
                break;
            }
            case R.id.grade:
                // The grade menu pops up from the bottom of the fragment's root layout.
                mMenu.showAtLocation(mainLayout, Gravity.BOTTOM, 0, 0);
                break;
        }
    }

    @Override
    protected void initData() {

        // The request is sent here and its answer comes through iHomeworkView, which fills the
        // adapter created just below.
        homeworkPresenter = new OnlineHomeworkPresenter(context, iHomeworkView);
        homeworkPresenter.getOralCalcKnowledges(mQuestionGrade, TYPE);

        adapter = new KnowledgeAdapter(context);
        knowledgeListview.setAdapter(adapter);

        gradeText.setText(SchoolUtils.getGradeName(mQuestionGrade));
        addMenu();
    }

    private void addMenu() {

        mMenu = new UPMenu(mainActivity);
        // The menu always lists the labels for grades 1 to 6.
        ArrayList<String> list = new ArrayList<>();
        list.add(SchoolUtils.getGradeName(1));
        list.add(SchoolUtils.getGradeName(2));
        list.add(SchoolUtils.getGradeName(3));
        list.add(SchoolUtils.getGradeName(4));
        list.add(SchoolUtils.getGradeName(5));
        list.add(SchoolUtils.getGradeName(6));
        mMenu.setData(list);
        mMenu.setListener(new UPMenu.Listener() {
            @Override
            public void onMenuSelect(String result) {
                // Picking the current grade again does nothing. A different grade reloads the
                // knowledge list, resets the total and drops the carried selection, so counts
                // chosen under the old grade are not kept.
                if (!TextUtils.equals(mQuestionGrade, result)) {
                    mQuestionGrade = result;
                    homeworkPresenter.getOralCalcKnowledges(mQuestionGrade, TYPE);
                    gradeText.setText(SchoolUtils.getGradeName(mQuestionGrade));
                    totalCount = 0;
                    mKnowledges.clear();
                }
            }
        });
    }

    @Override
    protected void setListener() {

        gradeText.setOnClickListener(this);
        previewBtn.setOnClickListener(this);
        selectFinishBtn.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The extras in the returned Intent are not read; the selection is rebuilt from the
        // adapter and sent back with preview set to true.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_PREVIEW) {

            ArrayList<OralCalculationBean> knowledges = new ArrayList<>();
            for (int i = 0; i < adapter.getList().size(); i++) {
                if (adapter.getList().get(i).getCount() > 0) {
                    knowledges.add(adapter.getList().get(i));
                }
            }
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable(RESULT_KNOWLEDGES, knowledges);
            bundle.putBoolean(RESULT_PREVIEW, true);
            bundle.putString(SelectContent.RESULT_QUESTION_GRADE, mQuestionGrade);
            intent.putExtras(bundle);
            mainActivity.setResult(Activity.RESULT_OK, intent);
            mainActivity.finish();
        }

    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    protected void loadViewLayout() {

    }

    /**
     * Binds one knowledge point per row with a count label and subtract and add buttons that
     * change the bean's count and the fragment's totalCount together.
     */
    class KnowledgeAdapter extends AdapterBase<OralCalculationBean> {

        public KnowledgeAdapter(Context con) {
            super(con);
        }

        @Override
        public View getExView(final int position, View convertView, ViewGroup parent) {

            final ViewHolder viewHolder;
            // Row views are reused: a new view gets a holder stored in its tag, and a recycled
            // view reads the holder back.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_listview_questionfragment_select_knowledges, null);
                viewHolder.knowledge_name = (TextView) convertView.findViewById(R.id.knowledge_name);
                viewHolder.subtract = (TextView) convertView.findViewById(R.id.subtract);
                viewHolder.add = (TextView) convertView.findViewById(R.id.add);
                viewHolder.select_count = (TextView) convertView.findViewById(R.id.select_count);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            final OralCalculationBean item = getItem(position);
            viewHolder.knowledge_name.setText(item.getContent());
            viewHolder.select_count.setText(String.valueOf(item.getCount()) + "题");

            // Listeners are set again on every bind so they act on the item at this position even
            // when the row view is recycled.
            viewHolder.add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each add puts 10 on the row and on the total. Example: a row at 50 with a
                    // total of 80 becomes 60 and 90, and its add button then turns gray because 60
                    // is the per-row cap.
                    if (totalCount == 100) {
                        ToastUtil.show(context, "总题数最多100题");
                        return;
                    }
                    int count = item.getCount();
                    if (count >= 60) {
                        ToastUtil.show(context, "单知识点题数最多60题");
                        return;
                    }
                    count += 10;
                    totalCount += 10;
                    item.setCount(count);
                    viewHolder.select_count.setText(String.valueOf(count) + "题");
                    if (count >= 60) {
                        setAddSubtractState(viewHolder.subtract, true, viewHolder.add, false);
                    } else {
                        setAddSubtractState(viewHolder.subtract, true, viewHolder.add, true);
                    }
                    // Reaching 100 redraws the whole list, so the binding below turns every row's
                    // add button gray.
                    if (totalCount == 100) {
                        adapter.notifyDataSetChanged();
                    }
                    // The broadcast goes out on every successful add, but not on subtract.
                    Utils.sendBoradcast(context, BookFragment.CLEAR_ACTION);
                }
            });
            viewHolder.subtract.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int count = item.getCount();
                    if (count <= 0) {
                        return;
                    }
                    count -= 10;
                    // Whether to redraw is decided before the total drops. Only leaving the 100
                    // ceiling needs every row's add button enabled again; for example, a total of
                    // 100 with a row at 30 becomes 90 and 20, and the list redraws.
                    boolean refresh = totalCount == 100 ? true : false;
                    totalCount -= 10;
                    item.setCount(count);
                    viewHolder.select_count.setText(String.valueOf(count) + "题");
                    if (count <= 0) {
                        setAddSubtractState(viewHolder.subtract, false, viewHolder.add, true);
                    } else {
                        setAddSubtractState(viewHolder.subtract, true, viewHolder.add, true);
                    }
                    if (refresh) {
                        adapter.notifyDataSetChanged();
                    }
                }
            });

            // Button state on bind: a row at 0 disables subtract, a row at exactly 60 disables
            // add, and in every other case add is disabled only while the total is 100.
            if (item.getCount() == 0) {
                setAddSubtractState(viewHolder.subtract, false, viewHolder.add, totalCount == 100 ? false : true);
            } else if (item.getCount() == 60) {
                setAddSubtractState(viewHolder.subtract, true, viewHolder.add, false);
            } else {
                setAddSubtractState(viewHolder.subtract, true, viewHolder.add, totalCount == 100 ? false : true);
            }

            return convertView;
        }

        /**
         * Green background means enabled and gray means disabled; the enabled flag is set to
         * match, so a gray button ignores clicks.
         */
        private void setAddSubtractState(View subtract, boolean enableSubtract, View add, boolean enableAdd) {

            if (enableSubtract) {
                subtract.setBackgroundResource(R.drawable.btn_semi_circle_left_solid_light_green_stroke_white);
                subtract.setEnabled(true);
            } else {
                subtract.setBackgroundResource(R.drawable.btn_semi_circle_left_solid_light_gray_stroke_white);
                subtract.setEnabled(false);
            }

            if (enableAdd) {
                add.setBackgroundResource(R.drawable.btn_semi_circle_right_solid_light_green_stroke_white);
                add.setEnabled(true);
            } else {
                add.setBackgroundResource(R.drawable.btn_semi_circle_right_solid_light_gray_stroke_white);
                add.setEnabled(false);
            }
        }

        public class ViewHolder {
            public TextView knowledge_name;
            public TextView subtract;
            public TextView add;
            public TextView select_count;
        }
    }
}
