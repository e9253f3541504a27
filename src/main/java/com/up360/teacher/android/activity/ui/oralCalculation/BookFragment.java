/*
 * Lists the oral-calculation exercises for one grade, lets the teacher open one for preview, and
 * hands the chosen exercise back to the hosting SelectContent activity. The presenter fetches
 * knowledge points for the grade, and the view callback flattens each knowledge point's exercises
 * into one row per exercise before scrolling to a default row. Tapping a row starts QuestionList
 * for a result; on RESULT_OK the tapped row and the grade are set as the activity's result and the
 * activity finishes. A grade menu reloads the list, and a CLEAR_ACTION broadcast resets the
 * per-row selection counts.
 */
package com.up360.teacher.android.activity.ui.oralCalculation;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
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

import java.util.ArrayList;

public class BookFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Extras key under which the chosen OralCalculationBean is put into the activity result.
     */
    public static final String RESULT_EXERCISE = "exercise";
    /**
     * Broadcast action registered on the host activity; receiving it zeroes every row's count, but
     * only while a preselected exercise is still set.
     */
    public static final String CLEAR_ACTION = "com.up360.teacher.android.activity.ui.oralCalculation.BookFragment.clear";

    /**
     * Passed both to the knowledge request and to QuestionList as its "type" extra.
     */
    private final String TYPE = "1";

    private final int REQUEST_CODE_PREVIEW = 1;

    private View contentView;

    /**
     * Host activity, set by the cast in onAttach, so attaching to any other activity type throws
     * ClassCastException.
     */
    private SelectContent mainActivity;

    @ViewInject(R.id.knowledge_listview)
    private ListView knowledgeListview;

    @ViewInject(R.id.select_knowledge_listview_title)
    private TextView listviewTitle;

    @ViewInject(R.id.grade)
    private TextView gradeText;

    @ViewInject(R.id.main_layout)
    private RelativeLayout mainLayout;

    private ArrayList<OralCalculationBean> mKnowledges = new ArrayList<OralCalculationBean>();
    private IOnlineHomeworkPresenter homeworkPresenter;
    private KnowledgeAdapter adapter;
    /**
     * Grade code sent to the presenter and returned with the result as "question_grade"; replaced
     * when a different grade is picked from the menu.
     */
    private String mQuestionGrade;
    /**
     * Id of an already chosen exercise; its row gets a count of 60 when the list loads, and it is
     * reset to 0 by a grade change or the clear broadcast.
     */
    private long mExerciseId;
    /**
     * Read only when no exercise is preselected; used by the load callback to choose the row to
     * scroll to.
     */
    private long mInitExerciseId;
    private UPMenu mMenu;
    /**
     * Row tapped most recently, read back in onActivityResult to pick which bean to return.
     */
    private int selectedPosition;

    private BookReceiver mReceiver;

    public static BookFragment newInstance(String grade, long exerciseId, long initExerciseId) {
        Bundle args = new Bundle();
        args.putString("questionGrade", grade);
        args.putLong("exerciseId", exerciseId);
        args.putLong("initExerciseId", initExerciseId);
        BookFragment fragment = new BookFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mQuestionGrade = args.getString("questionGrade");
            mExerciseId = args.getLong("exerciseId");
            // With a non-zero exerciseId, mInitExerciseId stays 0, so the load callback scrolls to
            // the first row that has a count instead.
            if (mExerciseId == 0){
                mInitExerciseId = args.getLong("initExerciseId");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.activity_ui_oralcalculation_bookfragment, container, false);
        // The ViewInject fields stay null until this injection, so it has to run before init().
        ViewUtils.inject(this, contentView);
        init();
        return contentView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mainActivity = (SelectContent) activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.grade:
                // The grade menu pops up anchored to the bottom of the main layout.
                mMenu.showAtLocation(mainLayout, Gravity.BOTTOM, 0, 0);
                break;
        }
    }

    @Override
    protected void initData() {
        homeworkPresenter = new OnlineHomeworkPresenter(context, iHomeworkView);
        // Results come back through iHomeworkView.onGetOralCalcKnowledges, which rebuilds the
        // adapter's rows.
        homeworkPresenter.getOralCalcKnowledges(mQuestionGrade, TYPE);
        adapter = new KnowledgeAdapter(context);
        knowledgeListview.setAdapter(adapter);
        gradeText.setText(SchoolUtils.getGradeName(mQuestionGrade));
        addMenu();
        mReceiver = new BookReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(CLEAR_ACTION);
        // Registered on the host activity rather than the fragment; onDestroy unregisters it from
        // the same activity.
        mainActivity.registerReceiver(mReceiver, filter);
    }

    @Override
    public void onDestroy() {
        // mReceiver is only created in initData, so a fragment destroyed before that has nothing
        // to unregister.
        if (mReceiver != null){
            mainActivity.unregisterReceiver(mReceiver);
        }
        super.onDestroy();
    }

    @Override
    protected void loadViewLayout() {

    }

    @Override
    protected void setListener() {
        knowledgeListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle b = new Bundle();
                // Saved because the result of QuestionList arrives later in onActivityResult,
                // which needs to know which row was opened.
                selectedPosition = position;
                b.putLong("exerciseId", adapter.getItem(position).getExerciseId());
                b.putBoolean("edit_state", true);
                b.putString("type", TYPE);
                Intent i = new Intent(context, QuestionList.class);
                i.putExtras(b);
                startActivityForResult(i, REQUEST_CODE_PREVIEW);
            }
        });
        gradeText.setOnClickListener(this);
        knowledgeListview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // With an empty adapter, firstVisibleItem 0 would be out of range for getItem.
                if (adapter == null || adapter.getCount() <= 0){
                    return;
                }
                // Every row carries its knowledge point's content, so the header text follows
                // whichever group is scrolled to the top.
                OralCalculationBean item = adapter.getItem(firstVisibleItem);
                if (item != null){
                    listviewTitle.setText(item.getContent());
                }

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed preview closes the picker; a cancelled QuestionList leaves the list
        // open for another choice.
        if (resultCode == mainActivity.RESULT_OK){
            if (requestCode == REQUEST_CODE_PREVIEW){
                Intent i = new Intent();
                Bundle b = new Bundle();
                b.putSerializable(RESULT_EXERCISE, adapter.getItem(selectedPosition));
                b.putString("question_grade", mQuestionGrade);
                i.putExtras(b);
                mainActivity.setResult(mainActivity.RESULT_OK, i);
                mainActivity.finish();
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    class BookReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            // After the reset mExerciseId is 0, so further broadcasts do nothing until a
            // preselection exists again.
            if (mExerciseId != 0){
                for (int i = 0; i < adapter.getList().size(); i++) {
                    adapter.getList().get(i).setCount(0);
                }
                mExerciseId = 0;
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void addMenu() {
        mMenu = new UPMenu(mainActivity);
        ArrayList<String> grades = new ArrayList<String>();
        // Offers grades 1 to 6 by name; the listener below receives the chosen grade.
        grades.add(SchoolUtils.getGradeName(1));
        grades.add(SchoolUtils.getGradeName(2));
        grades.add(SchoolUtils.getGradeName(3));
        grades.add(SchoolUtils.getGradeName(4));
        grades.add(SchoolUtils.getGradeName(5));
        grades.add(SchoolUtils.getGradeName(6));
        mMenu.setData(grades);
        mMenu.setListener(new UPMenu.Listener() {
            @Override
            public void onMenuSelect(String grade) {
                // Null-safe inequality check, so picking the grade already shown neither reloads
                // nor clears the preselection.
                if (mQuestionGrade == null ? grade != null : !mQuestionGrade.equals(grade)){
                    mQuestionGrade = grade;
                    homeworkPresenter.getOralCalcKnowledges(mQuestionGrade, TYPE);
                    gradeText.setText(SchoolUtils.getGradeName(mQuestionGrade));
                    // Cleared so the new grade's rows are not matched against the old preselected
                    // exercise id.
                    mExerciseId = 0;
                }

            }
        });
    }

    private IOnlineHomeworkView iHomeworkView = new IOnlineHomeworkView() {

        @Override
        public void onGetOralCalcKnowledges(OralCalculationBean knowledges) {
            // Flattens knowledge points into rows, e.g. A with exercises e1, e2 and B with e3
            // become A/e1 (heading shown), A/e2, B/e3 (heading shown).
            mKnowledges.clear();
            mKnowledges.addAll(knowledges.getKnowledges());
            ArrayList<OralCalculationBean> data = new ArrayList<OralCalculationBean>();
            for (int i = 0; i < mKnowledges.size(); i++) {
                OralCalculationBean knowledge = mKnowledges.get(i);
                ArrayList<OralCalculationBean> exercises = knowledge.getExercises();
                if (exercises != null) {
                    for (int j = 0; j < exercises.size(); j++) {
                        OralCalculationBean bean = new OralCalculationBean();
                        bean.setKnowledgeId(knowledge.getKnowledgeId());
                        bean.setContent(knowledge.getContent());
                        bean.setExerciseId(exercises.get(j).getExerciseId());
                        bean.setLessonName(exercises.get(j).getLessonName());
                        bean.setStatus(exercises.get(j).getStatus());
                        if (j == 0) {
                            bean.setShowContent(true);
                        } else {
                            bean.setShowContent(false);
                        }
                        // Marks the preselected exercise so its row shows the count badge; a
                        // missing match leaves all counts at 0.
                        if (bean.getExerciseId() == mExerciseId){
                            bean.setCount(60);
                        }
                        data.add(bean);
                    }
                }
            }
            adapter.clearTo(data);
            //默认选中位置
            int selectedPosition = 0;
            // Scroll target: the row matching mInitExerciseId if set, otherwise the first row with
            // a count, otherwise row 0 when nothing matches.
            if (mInitExerciseId != 0){
                for (int i = 0; i < data.size(); i++) {
                    if (data.get(i).getExerciseId() == mInitExerciseId){
                        selectedPosition = i;
                        break;
                    }
                }
            }else{
                for (int i = 0; i < data.size(); i++) {
                    if (data.get(i).getCount() > 0){
                        selectedPosition = i;
                        break;
                    }
                }
            }

            knowledgeListview.setSelection(selectedPosition);
        }
    };


    class KnowledgeAdapter extends AdapterBase<OralCalculationBean> {

        public KnowledgeAdapter(Context con) {
            super(con);
        }

        public class ViewHolder {
            public TextView knowledge_content;
            public TextView exercise_lesson_name;
            public View top_space;
            public LinearLayout knowledge_content_layout;
            public TextView select_count;
        }

        @Override
        public View getExView(final int position, View convertview, ViewGroup parent) {
            ViewHolder holder;
            View view;
            // Recycled rows reuse the ViewHolder stored in the tag, so every field below is set
            // again for each position.
            if (convertview == null) {
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.item_listview_bookfragment_select_knowledges, null);
                holder.knowledge_content = (TextView) view.findViewById(R.id.knowledge_content);
                holder.exercise_lesson_name = (TextView) view.findViewById(R.id.exercise_lesson_name);
                holder.top_space = view.findViewById(R.id.top_space);
                holder.select_count = (TextView) view.findViewById(R.id.select_count);
                holder.knowledge_content_layout = (LinearLayout) view.findViewById(R.id.knowledge_content_layout);
                view.setTag(holder);
            } else {
                view = convertview;
                holder = (ViewHolder) convertview.getTag();
            }

            OralCalculationBean bean = getItem(position);

            holder.knowledge_content.setText(bean.getContent());
            int selectCount = bean.getCount();
            // The badge reads "已选N题" only for positive counts; otherwise it is removed from
            // layout.
            if (selectCount > 0){
                holder.select_count.setVisibility(View.VISIBLE);
                holder.select_count.setText("已选" + String.valueOf(selectCount) + "题");
            }else{
                holder.select_count.setVisibility(View.GONE);
            }

            //作业状态
            if ("1".equals(bean.getStatus()))
                holder.exercise_lesson_name.setTextColor(context.getResources().getColor(R.color.text_light_gray));
            else
                holder.exercise_lesson_name.setTextColor(context.getResources().getColor(R.color.text_black));
            holder.exercise_lesson_name.setText(bean.getLessonName());

            // A heading appears on the first row of each knowledge group except row 0, whose
            // content is shown by listviewTitle through the scroll listener.
            if (bean.isShowContent() && position != 0) {
                holder.knowledge_content_layout.setVisibility(View.VISIBLE);
                holder.top_space.setVisibility(View.VISIBLE);
            } else {
                holder.knowledge_content_layout.setVisibility(View.GONE);
                holder.top_space.setVisibility(View.GONE);
            }
            // Setting even a null listener makes these views clickable, so taps on the heading or
            // spacer are consumed and do not open QuestionList.
            holder.knowledge_content_layout.setOnClickListener(null);
            holder.top_space.setOnClickListener(null);
            if (position == 0) {
                holder.top_space.setVisibility(View.GONE);
            }
            return view;
        }


    }
}
