/*
 * Shows a paged, scroll-loaded list of homework questions for one book, unit, lesson and bank, and
 * tracks which ones the teacher has ticked. The presenter fetches pages of 15 and hands them to
 * the anonymous view callback. That callback pre-ticks any question whose id matches one handed in
 * through setSelectedQuestionBeforeEx, then appends the page to both the local list and the
 * adapter. Each tick change, whether from the adapter or from a selection returned to
 * onActivityResult, is passed on one step at a time to the registered
 * OnSelectedQuestionChangeListener. The filters must be set before loadViewLayout sends the first
 * request.
 */
package com.up360.teacher.android.activity.ui.onlinehomework;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.adapter.OnlineHomeworkQuestionAdapter;
import com.up360.teacher.android.activity.interfaces.IOnlineHomeworkView;
import com.up360.teacher.android.activity.ui.fragment.BaseFragment;
import com.up360.teacher.android.activity.ui.fragment.OnlineHomeworkListFragment;
import com.up360.teacher.android.activity.view.pulllistview.PullToRefreshBase;
import com.up360.teacher.android.activity.view.pulllistview.PullToRefreshListView;
import com.up360.teacher.android.bean.OnlineHomeworkQuestionBean;
import com.up360.teacher.android.presenter.OnlineHomeworkPresenter;
import com.up360.teacher.android.presenter.interfaces.IOnlineHomeworkPresenter;
import com.up360.teacher.android.utils.ActivityIntentUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeworkSelectQuestionItemFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Gates the debug logging in the callbacks and in setQuestionAttributes.
     */
    private boolean DEBUG = OnlineHomeworkListFragment.DEBUG;
    private String TAG = "homeworkonline";
    private IOnlineHomeworkPresenter homeworkPresenter;
    @ViewInject(R.id.network_error)
    private RelativeLayout network_error;
    @ViewInject(R.id.no_questions)
    private RelativeLayout no_questions;
    /**
     * Page length, both requested and used to judge whether more pages remain.
     */
    private final int PAGE_SIZE = 15;
    /**
     * Zero-based page number, only ever increased, by the pull-up loader.
     */
    private int mPageIndex = 0;
    private Long mBookId = 0L;
    private Long mUnitId = 0L;
    private Long mLessonId = 0L;
    private int mBankId = 0;
    private View view;
    private PullToRefreshListView pullToRefreshListView;
    private ListView listView;
    private OnlineHomeworkQuestionAdapter adapter;
    private ActivityIntentUtils activityIntentUtils;
    /**
     * All loaded questions across pages, in load order; onActivityResult assumes the returned list
     * lines up with these indexes.
     */
    private ArrayList<OnlineHomeworkQuestionBean> mQuestions = new ArrayList<OnlineHomeworkQuestionBean>();
    /**
     * Questions ticked before this list was opened; only their ids are read, to pre-tick matches
     * in each arriving page.
     */
    private ArrayList<OnlineHomeworkQuestionBean> mSelectedQuestions = new ArrayList<OnlineHomeworkQuestionBean>();

    private IOnlineHomeworkView iHomeworkView = new IOnlineHomeworkView() {
        @Override
        public void setHomeworkQuestion(ArrayList<OnlineHomeworkQuestionBean> questions) {
            pullToRefreshListView.setVisibility(View.VISIBLE);

            // For each prior selection, tick the first question in this page with an equal id; the
            // break stops there, so a repeated id later in the page stays unticked.
            for(int i=0;i<mSelectedQuestions.size();i++){
                Long question_id = mSelectedQuestions.get(i).getQuestionId();
                for(int j=0;j<questions.size();j++){
                    if(question_id.equals(questions.get(j).getQuestionId())){
                        questions.get(j).setSelect(true);
                        break;
                    }
                }
            }

            mQuestions.addAll(questions);
            network_error.setVisibility(View.GONE);
            // Checks the running total, not this page, so the empty panel shows only when no page
            // so far has brought any question.
            if (mQuestions.size() == 0) {
                no_questions.setVisibility(View.VISIBLE);
            } else {
                no_questions.setVisibility(View.GONE);
            }
            adapter.appendToList(questions);
            adapter.notifyDataSetChanged();

            boolean hasMoreData = false;
            // A full page means another may follow: 15 results leave scroll loading on, while 14
            // or fewer switch it off.
            if (questions.size() >= PAGE_SIZE) {
                hasMoreData = true;
            } else if (questions.size() < PAGE_SIZE) {
                hasMoreData = false;
            }
            pullToRefreshListView.onPullDownRefreshComplete();
            pullToRefreshListView.onPullUpRefreshComplete();
            pullToRefreshListView.setHasMoreData(hasMoreData);
        }

        @Override
        public void setHomeworkQuestionFailed() {
            // Stops both refresh indicators and any further scroll loading, and hides both the
            // empty and error panels.
            pullToRefreshListView.onPullDownRefreshComplete();
            pullToRefreshListView.onPullUpRefreshComplete();
            pullToRefreshListView.setHasMoreData(false);
            no_questions.setVisibility(View.GONE);
            network_error.setVisibility(View.GONE);
        }

        @Override
        public void onFailed(String msg) {
            if (DEBUG) {
                Log.e(TAG, "failed msg = " + msg + " @" + this);
            }
            // Unlike setHomeworkQuestionFailed, this hides the whole list behind the error panel.
            network_error.setVisibility(View.VISIBLE);
            pullToRefreshListView.setVisibility(View.GONE);
            no_questions.setVisibility(View.GONE);
        }
    };

    /**
     * Sets the filters sent with every page request; loadViewLayout's first request reads them, so
     * call this before the view is built.
     */
    public void setQuestionAttributes(Long bookid, Long unitid, Long lessonid, int bankid) {
        mBookId = bookid;
        mUnitId = unitid;
        mLessonId = lessonid;
        mBankId = bankid;
        if (DEBUG) {
            Log.e(TAG, "bookid = " + mBookId + ",unitid = " + mUnitId + ",lessonid = " + mLessonId + ", bankid = " + mBankId);
        }
    }

    @Override
    protected void loadViewLayout() {
        homeworkPresenter = new OnlineHomeworkPresenter(context, iHomeworkView);
        // Requests page 0 with the current filters; view must already be inflated by onCreateView,
        // since the list is looked up from it below.
        homeworkPresenter.getQuestions(mBookId, mUnitId, mLessonId, mPageIndex, PAGE_SIZE,mBankId);

        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.question_listivew);
        pullToRefreshListView.setScrollLoadEnabled(true);//滚动到底自动加载可用
        // Only pull-up loading is used; the pull-down handler in setListener is empty.
        pullToRefreshListView.setPullRefreshEnabled(false);
        listView = pullToRefreshListView.getRefreshableView();
        adapter = new OnlineHomeworkQuestionAdapter(context, 2, this);
        adapter.setOnSelectedQuestionChangeListener(listener);
        listView.setAdapter(adapter);
        adapter.setListView(listView);
        activityIntentUtils = new ActivityIntentUtils(context);
    }

    /**
     * Forwards each tick change from the adapter unchanged; selectQuestionListener is called
     * without a null check, so it has to be registered before the user can tick anything.
     */
    OnlineHomeworkQuestionAdapter.OnSelectedQuestionChangeListener listener=new OnlineHomeworkQuestionAdapter.OnSelectedQuestionChangeListener() {
        @Override
        public void onSelectedQuestionAdd(boolean isAdd) {
            selectQuestionListener.onSelectedQuestionAdd(isAdd);
        }
    };




    @Override
    protected void initData() {
    }



    @Override
    protected void setListener() {
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Advances the page before asking for it, so the first scroll-load fetches page 1
                // after the initial page 0.
                mPageIndex++;
                homeworkPresenter.getQuestions(mBookId, mUnitId, mLessonId, mPageIndex, PAGE_SIZE,mBankId);
            }
        });

    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onClick(View v) {

    }
    private OnSelectedQuestionChangeListener selectQuestionListener;
    public void setOnSelectedQuestionChangeListener(OnSelectedQuestionChangeListener listener){
        selectQuestionListener=listener;
    }
    /**
     * Replaces the prior selection; it only affects pages that arrive afterwards, since already
     * loaded questions are not re-marked.
     */
    public void setSelectedQuestionBeforeEx(ArrayList<OnlineHomeworkQuestionBean> list){
        mSelectedQuestions.clear();
        mSelectedQuestions.addAll(list);
    }

    /**
     * The questions ticked so far, read without changing mQuestions. Before the first page has
     * come, these are still the ones handed in.
     */
    public ArrayList<OnlineHomeworkQuestionBean> getSelectedQuestions(){
        // While nothing is loaded, this returns the field itself rather than a copy; otherwise it
        // builds a new list from the ticked loaded questions.
        if(mQuestions.size()==0){
            return mSelectedQuestions;
        }
        ArrayList<OnlineHomeworkQuestionBean> selected = new ArrayList<OnlineHomeworkQuestionBean>();
        for(int i=0;i<mQuestions.size();i++){
            if(mQuestions.get(i).isSelect()){
                selected.add(mQuestions.get(i));
            }
        }
        return selected;
    }

    /**
     * Unlike getSelectedQuestions, this drops every unticked question from mQuestions itself and
     * returns that same list, which changes what later calls and the size check in
     * onActivityResult see.
     */
    public ArrayList<OnlineHomeworkQuestionBean> getQuestionListEx(){
        for(int i=0;i<mQuestions.size();i++){
            if(!mQuestions.get(i).isSelect()){
                // Stepping i back re-checks the item that shifted into slot i: for A (ticked), B,
                // C, D (ticked) it removes B, then C at the same index, leaving A and D.
                mQuestions.remove(i);
                i--;
            }
        }
        return mQuestions;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout and injects the annotated panels before init(), so network_error and
        // no_questions are set before any callback touches them.
        view = inflater.inflate(R.layout.activity_oh_homework_select_question_list,container, false);
        ViewUtils.inject(this, view);
        init();
        return view;
    }

    public interface OnSelectedQuestionChangeListener{
        void onSelectedQuestionAdd(boolean isAdd);
    }

    /**
     * Request code this fragment checks for when another screen returns a selection under the
     * questions extra.
     */
    public static final int REQUEST_SELECT_QUESTION = 1;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("homeworkonlinepages","requestCode = "+requestCode +" resultCode = "+resultCode);
        if(resultCode == Activity.RESULT_OK && requestCode == REQUEST_SELECT_QUESTION){
            Serializable s = data.getExtras().getSerializable("questions");
            if(s!=null){
                ArrayList<OnlineHomeworkQuestionBean> qs = (ArrayList<OnlineHomeworkQuestionBean>)s;
                // only apply the returned selection when it matches the current list one-to-one
                if(qs.size() == mQuestions.size()){

                    // Copies each returned tick flag onto the question at the same index, counting
                    // ticks before and after so the listener can be told the net change.
                    int count_before=0,count_after=0;
                    for(int i=0;i<qs.size();i++){
                        if(mQuestions.get(i).isSelect()){
                            count_before++;
                        }
                        if(qs.get(i).isSelect()){
                            count_after++;
                        }
                        mQuestions.get(i).setSelect(qs.get(i).isSelect());
                    }
                    adapter.notifyDataSetChanged();
                    //count_before = 10 count_after = 1
                    if(count_before>count_after){

                        // The listener takes only single steps, so a drop from 10 ticks to 1 sends
                        // nine false calls.
                        for(int i=0;i<count_before-count_after;i++){
                            selectQuestionListener.onSelectedQuestionAdd(false);
                        }

                    }else{
                        // Also reached when the counts are equal, in which case the loop runs zero
                        // times; a rise from 3 ticks to 5 sends two true calls.
                        for(int i=0;i<count_after-count_before;i++){
                            selectQuestionListener.onSelectedQuestionAdd(true);
                        }
                    }

                }

            }
        }
    }




}
