/*
 * Drop-down picker for a textbook, with a list of grades beside a list of the checked grade's
 * books. setData stores the subject, the current book id and the preferred grade, then requests
 * every grade's books. The response drops grades without books, checks the preferred grade and
 * fills both lists. Picking a grade checks it and swaps the book list; picking a book records its
 * id, closes the window and reports the book with the checked grade to the Listener. The checked
 * flags on the GradeBean objects are the shared selection state that both adapters read.
 */
package com.up360.teacher.android.activity.ui.homework2.online.hfm;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.ui.homework2.HomeworkUtil;
import com.up360.teacher.android.bean.GradeBean;
import com.up360.teacher.android.bean.GradesBean;
import com.up360.teacher.android.bean.OnlineHomeworkTextbookBean;
import com.up360.teacher.android.network.RequestMode;
import com.up360.teacher.android.network.ResponseMode;

import java.util.ArrayList;

public class BookPopupWindow extends PopupWindow {

    private Context mContext;
    private RecyclerView ryGrade, ryBook;
    private RequestMode mRequestMode;
    private Listener mListener;
    private GradeAdapter mGradeAdapter;
    private BookAdapter mBookAdapter;
    private GradesBean mGrades;
    private String mSubject;
    /**
     * Grade preselected when setData receives an empty grade; it is compared as text with each
     * GradeBean's grade.
     */
    private String mFirstGrade = "3";
    /**
     * Id of the book drawn highlighted; set by setData and by a book click.
     */
    private long mBookId = 0;
    public BookPopupWindow(Context context) {
        mContext = context;
        initView();
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        // From Android 7.0 the height is computed instead of using the MATCH_PARENT set in
        // initView, so the window fills only the space below the anchor. With a 1920-pixel screen,
        // the anchor's visible bottom at 300 and yoff 0, the height is 1620.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom - yoff;
            setHeight(height);
        }
        super.showAsDropDown(anchor, xoff, yoff);
    }

    private void initView(){
        View view = View.inflate(mContext,R.layout.popup_ui_h2_online_hfm_book,null);
        ryGrade = view.findViewById(R.id.grade_recycler);
        ryBook = view.findViewById(R.id.book_recycler);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        // Translucent black backdrop covers whatever the two lists do not.
        setBackgroundDrawable(new ColorDrawable(0xB2000000));

        setAnimationStyle(R.style.AnimationFadeUpDown);
        // Outside touches and focus let a tap outside or the back key close the window; disabling
        // clipping lets it extend past the screen bounds.
        setOutsideTouchable(true);
        setFocusable(true);
        setClippingEnabled(false);

        setContentView(view);
        LinearLayoutManager gradeLayoutManager = new LinearLayoutManager(mContext,RecyclerView.VERTICAL, false);
        ryGrade.setLayoutManager(gradeLayoutManager);
        mGradeAdapter = new GradeAdapter();
        ryGrade.setAdapter(mGradeAdapter);
        LinearLayoutManager classLayoutManager = new LinearLayoutManager(mContext,RecyclerView.VERTICAL, false);
        ryBook.setLayoutManager(classLayoutManager);
        mBookAdapter = new BookAdapter();
        ryBook.setAdapter(mBookAdapter);

        // Taps that reach the root view, meaning areas its children do not handle, close the
        // window.
        view.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    /**
     * The lists stay empty until this is called, since only this method issues the request; each
     * call builds a new RequestMode bound to aResponseMode. An empty grade keeps the previous
     * preferred grade.
     */
    public void setData(String subject,String grade,long bookId){
        mSubject = subject;
        mBookId = bookId;
        if(!TextUtils.isEmpty(grade)){
            mFirstGrade = grade;
        }
        mRequestMode = new RequestMode(mContext, aResponseMode);
        mRequestMode.getAllGradeBooks(subject,"1","12");
    }

    public void setOnBookClickListener(Listener listener){
        mListener = listener;
    }

    public interface Listener{
        public void onBookClockListener(OnlineHomeworkTextbookBean book, String grade);
    }

    private ResponseMode aResponseMode = new ResponseMode() {

        @Override
        public void onGetAllGradesBooks(GradesBean grades) {
            mGrades = grades;
            // Grades with empty book lists are first collected by name and then removed, one
            // removal per name followed by a break, so no loop is still walking the list when an
            // element is removed. Grades ["1","2","3"] where "2" has no books become ["1","3"].
            if(mGrades.getGrades() != null && mGrades.getGrades().size() > 0){
                ArrayList<String> list = new ArrayList<>();
                for(int i = 0;i < mGrades.getGrades().size();i++){
                    if(mGrades.getGrades().get(i).getBooks().size() == 0){
                        list.add(mGrades.getGrades().get(i).getGrade());
                    }
                }
                if(list.size() > 0){
                    for(String str : list){
                        for(int i = 0;i < mGrades.getGrades().size();i++){
                            if(str.equals(mGrades.getGrades().get(i).getGrade())){
                                mGrades.getGrades().remove(i);
                                break;
                            }
                        }
                    }
                }
            }
            // A null grade list empties both adapters.
            if(mGrades.getGrades() == null){
                mBookAdapter.notifyData(null);
                mGradeAdapter.notifyData(null);
                return;
            }
            // Checks only the grades whose name equals mFirstGrade and clears the rest,
            // overwriting any flags carried in the response.
            for(int i = 0;i < mGrades.getGrades().size();i++){
                if(mGrades.getGrades().get(i).getGrade().equals(mFirstGrade)){
                    mGrades.getGrades().get(i).setChecked(true);
                }else{
                    mGrades.getGrades().get(i).setChecked(false);
                }
            }
            // index stays 0 when the preferred grade is absent, so the first grade's books show
            // and that grade is checked: for ["1","3"] with preferred grade "5", grade "1" is
            // selected.
            int index = 0;
            for(int i =0;i < grades.getGrades().size();i++){
                if(mFirstGrade.equals(grades.getGrades().get(i).getGrade())){
                    index = i;
                    break;
                }
            }
            // The size check skips this for an empty list, in which case no grade is checked.
            if(mGrades.getGrades().size() > index){
                mBookAdapter.notifyData(mGrades.getGrades().get(index).getBooks());
                mGrades.getGrades().get(index).setChecked(true);
            }
            mGradeAdapter.notifyData(mGrades.getGrades());
        }

    };

    /**
     * Grade list; the checked row is drawn white with green text and the others grey.
     */
    class GradeAdapter extends RecyclerView.Adapter<GradeAdapter.ViewHolder> {

        private ArrayList<GradeBean> mArr;

        public void notifyData(ArrayList<GradeBean> arr) {
            mArr = arr;
            notifyDataSetChanged();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(mContext, R.layout.item_ui_h2_online_hfm_book_grade, null);
            return new ViewHolder(view);
        }

        public GradeBean getItem(int position) {
            if (mArr != null && mArr.size() > position) {
                return mArr.get(position);
            } else {
                return null;
            }
        }

        /**
         * Name of the first checked grade, or an empty string when none is checked; BookAdapter
         * uses it for titles and for the listener.
         */
        public String getGrade(){
            for(GradeBean gradeBean : mArr){
                if(gradeBean.isChecked()){
                    return gradeBean.getGrade();
                }
            }
            return "";
        }

        @Override
        public int getItemViewType(int position) {
            // Defers to the default, so all rows share one view type.
            return super.getItemViewType(position);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            GradeBean item = getItem(position);
            if (item != null) {
                holder.grade.setText(item.getGradeName());
                if(!item.isChecked()){
                    holder.grade.setBackgroundColor(0xFFF4F4F4);
                    holder.grade.setTextColor(0xFF333333);
                }else{
                    holder.grade.setBackgroundColor(0xFFFFFFFF);
                    holder.grade.setTextColor(0xFF37BB52);
                }
                holder.grade.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Checks only the tapped row and clears all others, hands the tapped
                        // grade's books to the book list, then redraws so the colours follow the
                        // new flags.
                        for(int i = 0;i < mArr.size();i++){
                            if(i == position){
                                mArr.get(i).setChecked(true);
                                //刷新右侧教材
                                mBookAdapter.notifyData(mArr.get(i).getBooks());
                            }else{
                                mArr.get(i).setChecked(false);
                            }
                        }
                        notifyDataSetChanged();
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return mArr == null ? 0 : mArr.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            private TextView grade;

            public ViewHolder(View itemView) {
                super(itemView);
                grade = itemView.findViewById(R.id.grade);
            }
        }
    }

    /**
     * Books of the checked grade; the row whose id equals mBookId is drawn green.
     */
    class BookAdapter extends RecyclerView.Adapter<BookAdapter.ViewHolder> {

        private ArrayList<OnlineHomeworkTextbookBean> mArr;

        public void notifyData(ArrayList<OnlineHomeworkTextbookBean> arr) {
            mArr = arr;
            notifyDataSetChanged();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(mContext, R.layout.item_ui_h2_online_hfm_book, null);
            return new ViewHolder(view);
        }

        public OnlineHomeworkTextbookBean getItem(int position) {
            if (mArr != null && mArr.size() > position) {
                return mArr.get(position);
            } else {
                return null;
            }
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            OnlineHomeworkTextbookBean item = getItem(position);
            if (item != null) {
                // The title combines the book name, the currently checked grade and the term.
                holder.content.setText(HomeworkUtil.getBookTitleNoSpace(item.getName(),mGradeAdapter.getGrade(),item.getTerm()));
                if(item.getBookId() != mBookId){
                    holder.content.setTextColor(0xFF333333);
                }else{
                    holder.content.setTextColor(0xFF37BB52);
                }

                holder.content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The new id is stored before dismissing, so the list highlights this book
                        // if shown again without another setData call. The listener runs after the
                        // dismiss and only when one was set.
                        mBookId = mArr.get(position).getBookId();
                        notifyDataSetChanged();
                        dismiss();
                        if(mListener != null){
                            mListener.onBookClockListener(mArr.get(position),mGradeAdapter.getGrade());
                        }
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return mArr == null ? 0 : mArr.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private TextView content;
            public ViewHolder(View itemView) {
                super(itemView);
                content = itemView.findViewById(R.id.content);
            }
        }
    }
}
