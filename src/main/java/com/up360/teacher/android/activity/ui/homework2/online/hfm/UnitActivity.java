/*
 * Shows a textbook's frequently missed questions and lets the teacher pick some of them for
 * homework. initData either asks for a default book, when no book id arrived in the extras, or
 * asks directly for the book's wrong-question data. Replies arrive through mResponseMode, which
 * fills in the title and then shows either the empty view or the content: a last-week summary row
 * and a unit list. Tapping the summary opens ExercisePreviewActivity and tapping a unit opens
 * SelectUnitActivity. A RESULT_QUESTION_SEND result from either screen gets the book id added, is
 * passed back as this screen's result, and this screen then finishes.
 */
package com.up360.teacher.android.activity.ui.homework2.online.hfm;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.ui.homework2.HomeworkUtil;
import com.up360.teacher.android.activity.view.EmptyView;
import com.up360.teacher.android.bean.BookBean;
import com.up360.teacher.android.bean.HighFreMisListBean;
import com.up360.teacher.android.bean.OnlineHomeworkTextbookBean;
import com.up360.teacher.android.network.RequestMode;
import com.up360.teacher.android.network.ResponseMode;

import java.util.ArrayList;

public class UnitActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.title_layout)
    private RelativeLayout rlTitle;
    @ViewInject(R.id.select_book_layout)
    private LinearLayout llSelectBook;
    @ViewInject(R.id.title_text)
    private TextView tvTitle;
    @ViewInject(R.id.arrow_img)
    private ImageView ivArrowImg;
    @ViewInject(R.id.close)
    private RelativeLayout rlClose;
    @ViewInject(R.id.last_week_layout)
    private RelativeLayout rlLastWeek;
    @ViewInject(R.id.wrong_probability)
    private TextView tvWrongProbability;
    @ViewInject(R.id.wrong_name)
    private TextView tvWrongName;
    @ViewInject(R.id.wrong_num)
    private TextView tvWrongNum;
    @ViewInject(R.id.select)
    private TextView tvSelect;
    @ViewInject(R.id.empty_view)
    private EmptyView mEmpty;
    @ViewInject(R.id.content_layout)
    private LinearLayout llContent;
    @ViewInject(R.id.content_title)
    private TextView tvContentTitle;
    @ViewInject(R.id.unit_layout)
    private LinearLayout llUnit;
    @ViewInject(R.id.recycler_view)
    private RecyclerView mRecyclerView;
    /**
     * Created in loadViewLayout; onBindViewHolder's click handlers call through mListener, which
     * the adapter's setOnItemListener assigns.
     */
    private Adapter mAdapter;
    private Listener mListener;
    private BookPopupWindow mBookPopup;
    /**
     * Written by the wrong-question reply and read by the select button, so the preview always
     * uses the most recently loaded book's list.
     */
    private ArrayList<HighFreMisListBean.LastWeekQuestionsBean> mLastWeekQuestions;
    /**
     * Zero means no book is known yet, which makes initData request the default book first.
     */
    private long mBookId;
    private RequestMode mRequestMode;
    /**
     * The two request codes let onActivityResult tell the preview path from the unit path.
     */
    private final int REQUEST_LAST_WEEK = 1;
    private final int REQUEST_SELECT_UNIT = 2;
    private String mSubject;
    private String mBookGrade;
    private String mBookTerm;


    /**
     * Receives network replies for mRequestMode. A default-book reply chains into a wrong-question
     * request, and that reply drives all content visibility.
     */
    private ResponseMode mResponseMode = new ResponseMode() {
        @Override
        public void onGetDefaultBook(BookBean book) {
            // A null default book is ignored, so the screen keeps its initial state and sends no
            // second request.
            if(book!=null) {
                mBookId =book.getBookId();
                mBookTerm = book.getBookTerm();
                mBookGrade = book.getBookGrade();
                mRequestMode.getBookHighWrongQuestions(book.getBookId());
                tvTitle.setText(HomeworkUtil.getBookNameTitle(book.getBookName(),book.getBookGrade(),book.getBookTerm()));
            }
        }
        @Override
        public void onGetBookHighWrongQuestions(HighFreMisListBean highFreMisList) {
            if(highFreMisList!=null) {
                // The reply's book fields overwrite the current ones, including those set from
                // extras or from a popup pick.
                mBookId =highFreMisList.getBookId();
                mBookTerm = highFreMisList.getBookTerm();
                mBookGrade = highFreMisList.getBookGrade();
                // The title is only replaced when name, grade and term are all non-empty, so a
                // partial reply keeps the earlier title.
                if(!TextUtils.isEmpty(highFreMisList.getBookName())&&!TextUtils.isEmpty(highFreMisList.getBookGrade())
                        &&!TextUtils.isEmpty(highFreMisList.getBookTerm())){
                    tvTitle.setText(HomeworkUtil.getBookNameTitle(highFreMisList.getBookName(),highFreMisList.getBookGrade(),highFreMisList.getBookTerm()));
                }
                // Only the exact string "0" selects the empty view; a null or any other value
                // shows the content.
                if("0".equals(highFreMisList.getHasHighError())){
                    llContent.setVisibility(View.GONE);
                    mEmpty.setTips(highFreMisList.getHighErrorUpdateTimeDes());
                    mEmpty.setVisibility(View.VISIBLE);
                }else{
                    tvContentTitle.setText(highFreMisList.getHighErrorDes());
                    llContent.setVisibility(View.VISIBLE);
                    mEmpty.setVisibility(View.GONE);
                    mLastWeekQuestions=highFreMisList.getLastWeekQuestions();
                    ArrayList<HighFreMisListBean.UnitsBean> units = highFreMisList.getUnits();
                    if(mLastWeekQuestions!=null&&mLastWeekQuestions.size()>0){
                        rlLastWeek.setVisibility(View.VISIBLE);
                        // Rates are rounded to whole percents by adding 0.5 and truncating; for
                        // example 0.456 gives 45.6 + 0.5 = 46.1, shown as 46%.
                        float first = mLastWeekQuestions.get(0).getWrongRate();
                        if(mLastWeekQuestions.size()==1){
                            tvWrongProbability.setText("错误率："+(int) (first * 100 + 0.5F) + "%");
                        }else{
                            float last = mLastWeekQuestions.get(mLastWeekQuestions.size()-1).getWrongRate();
                            tvWrongProbability.setText("错误率："+(int) (first * 100 + 0.5F) + "% - "+(int) (last * 100 + 0.5F) + "%");
                        }

                        tvWrongName.setText(highFreMisList.getHighErrorTitle());
                        tvWrongNum.setText("共"+mLastWeekQuestions.size()+"题");
                    }else{
                        rlLastWeek.setVisibility(View.GONE);
                    }
                    // An empty or missing unit list hides the whole unit section and leaves the
                    // adapter's previous rows untouched.
                    if(units!=null&&units.size()>0){
                        llUnit.setVisibility(View.VISIBLE);
                        mAdapter.notifyData(units);
                    }else{
                        llUnit.setVisibility(View.GONE);
                    }
                }

            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_h2_online_hfm_unit);
        ViewUtils.inject(this);
        init();
    }

    @Override
    protected void loadViewLayout() {
        // Binding mResponseMode here routes every reply from this request object to the callbacks
        // above.
        mRequestMode = new RequestMode(context, mResponseMode);
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        mAdapter = new Adapter();
        mRecyclerView.setAdapter(mAdapter);
        // initData and setListener use the popup and mRequestMode, so this method must run before
        // them.
        mBookPopup = new BookPopupWindow(context);
        mEmpty.setImg(R.drawable.no_notice);
        mEmpty.setContent("暂无高频错题");
    }

    @Override
    protected void setListener() {
        llSelectBook.setOnClickListener(this);
        tvSelect.setOnClickListener(this);
        rlClose.setOnClickListener(this);
        // A pick updates only the id and title right away; term and grade are refreshed when the
        // wrong-question reply comes back.
        mBookPopup.setOnBookClickListener(new BookPopupWindow.Listener() {
            @Override
            public void onBookClockListener(OnlineHomeworkTextbookBean book,String grade) {
                mBookId =book.getBookId();
                tvTitle.setText(HomeworkUtil.getBookNameTitle(book.getName(),grade,book.getTerm()));
                mRequestMode.getBookHighWrongQuestions(book.getBookId());
            }
        });
        // Restores the down arrow that the select_book_layout click swapped to an up arrow.
        mBookPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ivArrowImg.setImageResource(R.drawable.h2_down_arrow_small);
            }
        });
        mAdapter.setOnItemListener(new Listener() {
            @Override
            public void onItemClickListener(HighFreMisListBean.UnitsBean unit) {
                Intent intent = new Intent(context,SelectUnitActivity.class);
                intent.putExtra("unit",unit);
                intent.putExtra("bookId", mBookId);
                startActivityForResult(intent,REQUEST_SELECT_UNIT);
            }
        });
    }

    @Override
    protected void initData() {
        // Fallbacks used when no extras arrive: subject "1" and grade "3". When extras do arrive,
        // subject is replaced even if its key is missing.
        mSubject = "1";
        String mGrade = "3";
        Bundle extras = getIntent().getExtras();
        if(extras!=null){
            // getLong yields 0 when the key is absent, which leads to the default-book request
            // below.
            mBookId =extras.getLong("bookId");
            mSubject = extras.getString("subject");
            if (!TextUtils.isEmpty(extras.getString("grade"))) {
                mGrade = extras.getString("grade");
            }
            mBookGrade = extras.getString("bookGrade");
            String bookName = extras.getString("bookName");
            String bookTerm = extras.getString("term");
            if(!TextUtils.isEmpty(bookName)&&!TextUtils.isEmpty(bookTerm)){
                tvTitle.setText(HomeworkUtil.getBookNameTitle(bookName,mBookGrade,bookTerm));
            }
            // The popup only receives its subject, grade and book when extras were present.
            mBookPopup.setData(mSubject,mBookGrade, mBookId);
        }
        if(mBookId ==0){
            mRequestMode.getDefaultBook("1",mSubject,mGrade);
        }else{
            mRequestMode.getBookHighWrongQuestions(mBookId);
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.close:
                finish();
                break;
            case R.id.select_book_layout:
                ivArrowImg.setImageResource(R.drawable.h2_up_arrow_small);
                mBookPopup.showAsDropDown(rlTitle,0,0);
                break;
            case R.id.select:
                // When there are no last-week questions the button does nothing.
                if(mLastWeekQuestions!=null&&mLastWeekQuestions.size()>0){
                    ArrayList<Long> ids = new ArrayList<>();
                    // The question sub-ids are collected in list order and sent as the preview's
                    // "questionIds" extra.
                    for (int i = 0; i <mLastWeekQuestions.size() ; i++) {
                        ids.add(mLastWeekQuestions.get(i).getQuestionSubId());
                    }
                    Intent intent = new Intent(context, ExercisePreviewActivity.class);
                    intent.putExtra("bookId", mBookId);
                    intent.putExtra("questionIds", ids);
                    startActivityForResult(intent, REQUEST_LAST_WEEK);
                }
                break;
        }
    }
    /**
     * A result is only forwarded when its code is RESULT_QUESTION_SEND and data is present;
     * cancels or other codes leave this screen open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==REQUEST_LAST_WEEK){
            if(resultCode==ExercisePreviewActivity.RESULT_QUESTION_SEND&&data!=null){
                data.putExtra("bookId", mBookId);
                // Only the last-week path adds the term, and only when one is known.
                if(!TextUtils.isEmpty(mBookTerm))
                    data.putExtra("term", mBookTerm);
                setResult(ExercisePreviewActivity.RESULT_QUESTION_SEND,data);
                finish();
            }
        }else if(requestCode==REQUEST_SELECT_UNIT){
            if(resultCode==ExercisePreviewActivity.RESULT_QUESTION_SEND&&data!=null){
                data.putExtra("bookId", mBookId);
                setResult(ExercisePreviewActivity.RESULT_QUESTION_SEND,data);
                finish();
            }
        }

    }
    /**
     * Returns false for every message, so this activity handles none of them itself.
     */
    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }


    /**
     * Callback for a tapped unit row, supplying the row's unit bean.
     */
    interface Listener{
        void onItemClickListener(HighFreMisListBean.UnitsBean unit);
    }
    /**
     * Holds its own list, filled by notifyData copying from the reply, so later changes to the
     * reply's list do not reach the rows.
     */
    class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder>{
        private ArrayList<HighFreMisListBean.UnitsBean> mArr = new ArrayList<>();
        /**
         * arr must not be null, since addAll would fail; the only caller checks this first.
         */
        public void notifyData(ArrayList<HighFreMisListBean.UnitsBean> arr){
            mArr.clear();
            mArr.addAll(arr);
            notifyDataSetChanged();
        }
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent, so the row does not pick up the RecyclerView's layout
            // params.
            View v = View.inflate(context, R.layout.item_ui_h2_online_hfm_unit, null);
            return new ViewHolder(v);
        }

        /**
         * Returns null for positions past the end, and onBindViewHolder then leaves that row
         * unbound.
         */
        public HighFreMisListBean.UnitsBean getItem(int position){
            if(mArr.size()>position)
                return mArr.get(position);
            return null;
        }
        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            HighFreMisListBean.UnitsBean bean = getItem(position);
            if(bean!=null){
                holder.unitName.setText(bean.getUnitName());
                // Shows the unit's lesson count, so each unit is expected to carry a non-null
                // lesson list.
                holder.unitNum.setText(bean.getLessons().size()+"课时");
                holder.unitContentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The item is looked up again at click time using the position captured
                        // when the row was bound.
                        mListener.onItemClickListener(getItem(position));
                    }
                });
            }

        }

        @Override
        public int getItemCount() {
            // mArr is created with the adapter and never reassigned, so the null branch is not
            // reached.
            return mArr==null?0: mArr.size();
        }
        class ViewHolder extends RecyclerView.ViewHolder {
            private TextView unitNum;
            private TextView unitName;
            private RelativeLayout unitContentLayout;

            public ViewHolder(View itemView) {
                super(itemView);
                unitName = itemView.findViewById(R.id.unit_name);
                unitNum = itemView.findViewById(R.id.unit_num);
                unitContentLayout = itemView.findViewById(R.id.unit_content_layout);
            }
        }
        /**
         * Writes the activity's mListener field rather than a field of the adapter.
         */
        public void setOnItemListener(Listener listener){
            mListener = listener;
        }
    }
}
