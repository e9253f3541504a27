/*
 * Lists picture books for a grade and term and lets the user narrow them by topic, then passes the
 * book picked on a detail screen back to its caller. initData reads grade and term from the intent
 * extras, fills the grade popup with twelve options and asks RequestMode for books. The response
 * callback refills the list adapter and rebuilds the topic popup with an "all topics" entry first.
 * Picking a grade requests books again, while picking a topic filters the last response held in
 * mPictureBook locally, with no request. Tapping a book opens PictureBookDetail for a result, and
 * an OK result with data becomes this activity's result before it finishes.
 */
package com.up360.teacher.android.activity.ui.homework2.picturebook;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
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
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.view.EmptyView;
import com.up360.teacher.android.bean.PictureBookListBean;
import com.up360.teacher.android.bean.TopicBean;
import com.up360.teacher.android.network.RequestMode;
import com.up360.teacher.android.network.ResponseMode;
import com.up360.teacher.android.utils.DesUtils;

import java.util.ArrayList;

public class SelectActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Request code for PictureBookDetail; onActivityResult forwards a result only when the request
     * code matches this value.
     */
    private final static int REQUEST_PICTURE_BOOK_DETAIL = 3;
    /**
     * PADDING and IMAGE_WIDTH are in dp. Both are subtracted from the screen width to get the room
     * left for a book's topic tags; IMAGE_WIDTH works out to 124 dp.
     */
    private static final float PADDING = 25f;
    private static final float IMAGE_WIDTH = 62f*2;

    @ViewInject(R.id.grade_layout)
    private RelativeLayout rlSelectGrade;

    @ViewInject(R.id.theme_layout)
    private RelativeLayout rlTheme;

    @ViewInject(R.id.grade_text)
    private TextView tvGrade;

    @ViewInject(R.id.theme_name)
    private TextView tvThemeName;

    @ViewInject(R.id.empty_layout)
    private EmptyView emptyLayout;

    @ViewInject(R.id.recycler_view)
    private RecyclerView rvPictureBook;

    @ViewInject(R.id.select_arrow)
    private ImageView ivSelectArrow;

    @ViewInject(R.id.lesson_arrow)
    private ImageView ivLessonArrow;

    @ViewInject(R.id.value_layout)
    private LinearLayout llSelectValue;

    /**
     * The grade popup shows its left pointer image and the topic popup its right one. Both are
     * dropped down from llSelectValue in onClick.
     */
    private SelectPopup mGradePopup, mTopicPopup;
    private Adapter mAdapter;

    /**
     * Last book list received. Topic filtering always starts from this full list for the current
     * grade, never from the list already filtered by a previous topic.
     */
    private PictureBookListBean mPictureBook;
    private RequestMode mRequestMode;
    /**
     * Receives the book list that RequestMode fetches for the grade and term. A null response
     * changes nothing on screen.
     */
    private ResponseMode aResponseMode = new ResponseMode() {
        @Override
        public void onGetPictureBooks(PictureBookListBean bookList) {
            if (bookList != null) {
                mPictureBook = bookList;
                ArrayList<PictureBookListBean.BookBean> items = bookList.getBooks();
                ArrayList<TopicBean> topics = bookList.getTopics();
                // The adapter is refilled when there are books. An empty or null book list
                // clears the adapter and shows the empty view.
                if (items != null && items.size() > 0) {
                    mAdapter.notifyData(items);
                    emptyLayout.setVisibility(View.GONE);
                } else {
                    mAdapter.notifyData(new ArrayList<PictureBookListBean.BookBean>());
                    emptyLayout.setVisibility(View.VISIBLE);
                }

                // The topic popup is rebuilt on every response, with id -1 as the "all topics"
                // entry, already selected. Its label is reset too, so a topic chosen before a
                // grade change is dropped, which matches the adapter now showing every book.
                ArrayList<SelectBean> arr = new ArrayList<SelectBean>();
                SelectBean firstSelectBean = new SelectBean();
                firstSelectBean.setName("全部主题");
                firstSelectBean.setId(-1);
                firstSelectBean.setSelect(true);
                arr.add(firstSelectBean);
                tvThemeName.setText(firstSelectBean.getName());

                // With null topics the popup holds only the "all topics" entry.
                if (topics != null) {
                    for (TopicBean bean : topics) {
                        SelectBean selectBean = new SelectBean();
                        selectBean.setName(bean.getTopicName());
                        selectBean.setId(bean.getTopicId());
                        arr.add(selectBean);
                    }
                }
                mTopicPopup.setDate(arr);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_h2_picture_book_select);
        ViewUtils.inject(this);
        init();
    }

    @Override
    protected void loadViewLayout() {
        setTitleText("选择绘本");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rvPictureBook.setLayoutManager(linearLayoutManager);
        mAdapter = new Adapter();
        rvPictureBook.setAdapter(mAdapter);

        mGradePopup = new SelectPopup(context,SelectPopup.TYPE_LEFT);
        mTopicPopup = new SelectPopup(context,SelectPopup.TYPE_RIGHT);

        // Placeholder images for the book covers that Adapter loads through bitmapUtils.
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.picture_book_load_fail);
        bitmapUtils.configDefaultLoadingImage(R.drawable.picture_book_load);
    }

    @Override
    protected void setListener() {
        rlSelectGrade.setOnClickListener(this);
        rlTheme.setOnClickListener(this);
        rvPictureBook.setOnClickListener(this);
        emptyLayout.setOnClickListener(this);
        // A grade pick updates the label and requests books for that option's grade and term. The
        // response then resets the topic popup and the book list.
        mGradePopup.setListener(new SelectPopup.Listener() {
            @Override
            public void onItemClickListener(SelectBean bean) {
                tvGrade.setText(bean.getName());
                mRequestMode.getPictureBookBooks(bean.getGrade(),bean.getTerm());
            }
        });

        // The arrow turns up when a popup opens in onClick and turns down again when the popup is
        // dismissed in any way.
        mGradePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ivSelectArrow.setImageResource(R.drawable.rh_green_down_arrow);
            }
        });

        mTopicPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ivLessonArrow.setImageResource(R.drawable.rh_green_down_arrow);
            }
        });
        // Filters books locally. Id -1 restores every book; any other id keeps the books that have
        // a topic with that id. For example, with topic 5 chosen, a book with topics {2, 5} stays,
        // a book with {3} is dropped, and a book with null topics is dropped. When the last
        // response has no books, only the label changes.
        mTopicPopup.setListener(new SelectPopup.Listener() {
            @Override
            public void onItemClickListener(SelectBean bean) {
                tvThemeName.setText(bean.getName());
                ArrayList<PictureBookListBean.BookBean> arr;
                if (mPictureBook!= null && mPictureBook.getBooks()!= null && mPictureBook.getBooks().size()>0) {
                    if (bean.getId() == -1) {
                        // The adapter copies the books into its own list, so later filtering never
                        // changes the list inside mPictureBook.
                        mAdapter.notifyData(mPictureBook.getBooks());
                    } else {
                        arr = new ArrayList<PictureBookListBean.BookBean>();
                        for (int i = 0; i < mPictureBook.getBooks().size(); i++) {
                            boolean isExist = false;
                            ArrayList<TopicBean> list = mPictureBook.getBooks().get(i).getTopics();
                            if (list != null) {
                                for (TopicBean b : list) {
                                    if (b.getTopicId() == bean.getId()) {
                                        isExist = true;
                                        break;
                                    }
                                }
                            }
                            if (isExist) {
                                arr.add(mPictureBook.getBooks().get(i));
                            }
                        }
                        mAdapter.notifyData(arr);
                    }
                }
            }
        });
    }

    /**
     * The grade falls back to "3" when missing. The term is sent to the request as it is, even
     * when null, while initPopup falls back to "2" only to choose which option is highlighted.
     * Nothing is requested or filled when the intent has no extras.
     */
    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String grade = bundle.getString("bookGrade");
            grade = TextUtils.isEmpty(grade) ? "3" : grade;
            String term = bundle.getString("bookTerm");
            mRequestMode = new RequestMode(context, aResponseMode);
            mRequestMode.getPictureBookBooks(grade,term);
            ArrayList<SelectBean> arr = initPopup(grade,term);
            mGradePopup.setDate(arr);
            emptyLayout.setContent("暂无绘本");
            emptyLayout.setImg(R.drawable.fail_cry);

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.grade_layout:
                // Both popups drop below llSelectValue, moved up by 8.5 dp so they overlap it
                // slightly.
                mGradePopup.showAsDropDown(llSelectValue,0,-DesUtils.dip2px(context, 8.5f));
                ivSelectArrow.setImageResource(R.drawable.rh_green_up_arrow);
                break;

            case R.id.theme_layout:
                mTopicPopup.showAsDropDown(llSelectValue,0,-DesUtils.dip2px(context, 8.5f));
                ivLessonArrow.setImageResource(R.drawable.rh_green_up_arrow);
                break;

            default:
                break;
        }
    }

    /**
     * Builds the twelve grade/term options and marks the one at index (grade-1)*2 + (term-1) as
     * selected, also writing its name into tvGrade. For example, grade "3" and term "2" give
     * (3-1)*2 + 1 = 5, which is "三年级下". A grade outside 1 to 6 or a term outside 1 to 2 selects
     * nothing and leaves tvGrade unchanged. A grade or term that isn't a number makes
     * Integer.parseInt throw NumberFormatException.
     */
    private ArrayList<SelectBean> initPopup(String grade,String term) {
        grade = TextUtils.isEmpty(grade)?"3":grade;
        term = TextUtils.isEmpty(term)?"2":term;

        int index = (Integer.parseInt(grade)-1)*2 + (Integer.parseInt(term)-1);

        ArrayList<String> strArr = new ArrayList<String>();
        strArr.add("一年级上");
        strArr.add("一年级下");
        strArr.add("二年级上");
        strArr.add("二年级下");
        strArr.add("三年级上");
        strArr.add("三年级下");
        strArr.add("四年级上");
        strArr.add("四年级下");
        strArr.add("五年级上");
        strArr.add("五年级下");
        strArr.add("六年级上");
        strArr.add("六年级下");
        // gradeI goes up at each even index, so indexes 0 and 1 get grade 1 and indexes 10 and 11
        // get grade 6. Even indexes get term "1" and odd indexes get term "2".
        int gradeI = 0;
        ArrayList<SelectBean> arr = new ArrayList<SelectBean>();
        for (int i = 0; i < strArr.size(); i++) {
            SelectBean b = new SelectBean();
            b.setName(strArr.get(i));

            if (i % 2 == 0) {
                gradeI++;
                b.setGrade(String.valueOf(gradeI));
                b.setTerm("1");
            } else {
                b.setGrade(String.valueOf(gradeI));
                b.setTerm("2");
            }

            if (i == index) {
                b.setSelect(true);
                tvGrade.setText(b.getName());
            } else {
                b.setSelect(false);
            }
            arr.add(b);
        }
        return arr;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the detail screen's data unchanged as this screen's result. A cancel, or an OK
        // without data, leaves this screen open.
        if (requestCode == REQUEST_PICTURE_BOOK_DETAIL && resultCode == RESULT_OK) {
            if (data != null) {
                setResult(RESULT_OK, data);
                finish();
            }
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        // Returning false means no message is handled here.
        return false;
    }

    /**
     * Shows one row per book, each with its cover, name, vocabulary count, an optional "arranged"
     * icon and topic tags.
     */
    class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder> {

        private ArrayList<PictureBookListBean.BookBean> mArr;

        public Adapter () {
            mArr = new ArrayList<PictureBookListBean.BookBean>();
        }

        /**
         * Copies the given items into the adapter's own list, so the caller's list can change
         * later without affecting the rows. The argument must not be null, because
         * ArrayList.addAll throws on null.
         */
        public void notifyData(ArrayList<PictureBookListBean.BookBean> arr) {
            mArr.clear();
            mArr.addAll(arr);
            notifyDataSetChanged();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = View.inflate(context, R.layout.item_ui_h2_picture_book_select, null);
            return new ViewHolder(view);
        }

        /**
         * Returns null past the end of the list. onBindViewHolder then leaves the row cleared.
         */
        public PictureBookListBean.BookBean getItem(int position) {
            if (mArr != null && mArr.size() > position) {
                return mArr.get(position);
            }
            return null;
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        @Override
        public void onBindViewHolder(final ViewHolder viewHolder, int i) {
            final PictureBookListBean.BookBean item = getItem(i);
            // Rows are recycled, so the old tags and the cover background are cleared first.
            // Without this, tags from an earlier book would pile up in the row.
            viewHolder.themeLayout.removeAllViews();
            viewHolder.imageBg.setVisibility(View.GONE);
            if (item != null) {

                // The cover background is shown only once the cover has loaded, and stays hidden
                // if loading fails.
                bitmapUtils.display(viewHolder.bookImage, item.getImage(), new BitmapLoadCallBack<ImageView>() {
                    @Override
                    public void onLoadCompleted(ImageView imageView, String s, Bitmap bitmap, BitmapDisplayConfig bitmapDisplayConfig, BitmapLoadFrom bitmapLoadFrom) {
                        imageView.setImageBitmap(bitmap);
                        viewHolder.imageBg.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadFailed(ImageView imageView, String s, Drawable drawable) {
                        viewHolder.imageBg.setVisibility(View.GONE);
                    }
                });

                viewHolder.bookName.setText(item.getBookName());
                // The arrange icon shows only when usedInOtherHw is exactly "1".
                if ("1".equals(item.getUsedInOtherHw())) {
                    viewHolder.arrange.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.arrange.setVisibility(View.GONE);
                }
                viewHolder.vocabularyNum.setText(String.valueOf(item.getVocabularyNum()));
                ArrayList<TopicBean> arr = item.getTopics();
                if (arr != null) {
                    // The room for tags in pixels is the screen width minus 25 dp and 124 dp. The
                    // widths of all tags are summed to decide whether they fit on one line.
                    int max = (widthScreen - DesUtils.dip2px(context,PADDING) - DesUtils.dip2px(context, IMAGE_WIDTH));
                    int currentWidth = 0;
                    for (TopicBean bean : arr) {
                        TextView textView = new TextView(context);
                        // Only the first tag gets layout params with a 10 dp right margin. The
                        // extra 10 dp added to its width below matches that margin.
                        if (viewHolder.themeLayout.getChildCount() == 0) {
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            layoutParams.setMargins(0,0,DesUtils.dip2px(context,10),0);
                            textView.setLayoutParams(layoutParams);
                        }
                        textView.setText(bean.getTopicName());
                        int padding = DesUtils.dip2px(context,7);
                        int paddingY = DesUtils.dip2px(context,3);
                        textView.setPadding(padding, paddingY, padding, paddingY);
                        textView.setBackgroundResource(R.drawable.round_corner_stroke_ff9500);
                        textView.setIncludeFontPadding(false);
                        textView.setTextColor(0xFFFF9500);
                        textView.setTextSize(13f);
                        textView.setLines(1);
                        // measure(0, 0) uses UNSPECIFIED in both directions, which gives the tag's
                        // natural one-line width.
                        textView.measure(0, 0);
                        int w = textView.getMeasuredWidth();
                        if (currentWidth == 0) {
                            w += DesUtils.dip2px(context,10);
                        }
                        currentWidth += w;
                        viewHolder.themeLayout.addView(textView);
                    }
                    // Topics that don't fit in one row are stacked vertically
                    if (currentWidth < max)  {
                        viewHolder.themeLayout.setOrientation(LinearLayout.HORIZONTAL);
                    } else {
                        viewHolder.themeLayout.setOrientation(LinearLayout.VERTICAL);
                        // In vertical mode the second tag's params are replaced with a 5 dp top
                        // margin. The third and later tags keep the default params. For example,
                        // with 200 px of room, tags of 90+10 and 80 total 180 and stay horizontal,
                        // while a third tag of 60 pushes the total to 240 and makes them vertical.
                        if (viewHolder.themeLayout.getChildCount() > 1) {
                            View child = viewHolder.themeLayout.getChildAt(1);
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            layoutParams.setMargins(0,DesUtils.dip2px(context,5f),0,0);
                            child.setLayoutParams(layoutParams);
                        }
                    }
                }

                // The divider is hidden only under the last row.
                if (i == mArr.size() -1) {
                    viewHolder.line.setVisibility(View.GONE);
                } else {
                    viewHolder.line.setVisibility(View.VISIBLE);
                }
                viewHolder.bookLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The detail screen receives the book id and the "flag_select" marker. Its
                        // result comes back through REQUEST_PICTURE_BOOK_DETAIL.
                        Intent intent = new Intent(context,PictureBookDetail.class);
                        intent.putExtra("bookId",item.getBookId());
                        intent.putExtra("isChange","flag_select");
                        startActivityForResult(intent, REQUEST_PICTURE_BOOK_DETAIL);
                    }
                });
            }

        }

        @Override
        public int getItemCount() {
            return mArr == null ? 0 : mArr.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            private ImageView bookImage, arrange, imageBg;

            private LinearLayout themeLayout;

            private RelativeLayout bookLayout;

            private TextView bookName, vocabularyNum;

            private View line;

            public ViewHolder(View view) {
                super(view);
                bookImage  = (ImageView)view.findViewById(R.id.book_image);
                themeLayout = (LinearLayout) view.findViewById(R.id.theme_layout);
                bookLayout = (RelativeLayout) view.findViewById(R.id.book_layout);
                bookName = (TextView) view.findViewById(R.id.book_name);
                vocabularyNum = (TextView) view.findViewById(R.id.vocabulary_num);
                line = view.findViewById(R.id.line);
                arrange = (ImageView) view.findViewById(R.id.arrange_img);
                imageBg = (ImageView) view.findViewById(R.id.book_image_bg);
            }
        }
    }
}
