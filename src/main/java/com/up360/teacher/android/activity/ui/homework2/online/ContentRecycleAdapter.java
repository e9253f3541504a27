/*
 * Shows a vertical list of questions in one of three modes, fixed by the flag given at
 * construction. Each row holds its own horizontal, page-snapping list of that question's images,
 * driven by a fresh ImageAdapter on every bind. Callers fill the list with clearTo, appendToList
 * or synchronousData. Row binding then sets the title, the sent label, the page dots and the
 * mode-specific button. Image taps pass the row position up through the two H5ClickListener
 * layers, and select-mode taps flip isSelect on the bean and report it to Listener. All rows share
 * one BitmapUtils and one rotate animation, and a failed image can ask the server to regenerate it
 * and then refresh its row's images after the returned wait.
 */
package com.up360.teacher.android.activity.ui.homework2.online;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.view.TwoSemiCircleView;
import com.up360.teacher.android.bean.OnlineHomeworkQuestionBean;
import com.up360.teacher.android.network.RequestMode;
import com.up360.teacher.android.network.ResponseMode;
import com.up360.teacher.android.utils.DesUtils;
import com.up360.teacher.android.utils.ImageUtils;

import java.util.ArrayList;

public class ContentRecycleAdapter extends RecyclerView.Adapter<ContentRecycleAdapter.ViewHolder> {

    // 这三个模式定义在这里，这个类有个flag决定作用在哪个上
    public static final int FLAG_SELECT_HOMEWORK = 1;
    public static final int FLAG_CHECK_CONTENT = 2;
    /**
     * getItemViewType maps any flag other than 1 or 2 to this detail mode.
     */
    public static final int FLAG_CHECK_CONTENT_DETAIL = 3;

    /**
     * getList hands this same list object out, so outside edits change the adapter's data without
     * any notify call.
     */
    private ArrayList<OnlineHomeworkQuestionBean> mQuestions = new ArrayList<>();
    /**
     * A single animation instance is given to every ImageAdapter, so all loading spinners share
     * it.
     */
    private final RotateAnimation mRotate;
    private final Context mContext;
    private final int mFlag;
    private Listener mListener;
    private H5ClickListener mH5ClickListener;
    private CheckContentListener mCheckContentListener;
    public BitmapUtils bitmapUtils;

    public int widthScreen;

    public ContentRecycleAdapter(Context context, int flag) {
        mContext = context;
        mFlag = flag;
        // 加载中和加载失败时使用空白图片
        bitmapUtils = new BitmapUtils(mContext);
        bitmapUtils.configDefaultLoadingImage(new BitmapDrawable());
        bitmapUtils.configDefaultLoadFailedImage(new BitmapDrawable());

        widthScreen =((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        // 图片加载状态的旋转动画
        mRotate = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // The linear interpolator keeps the spin speed constant: one full turn every 2000 ms,
        // repeating until clearAnimation is called on the spinning view.
        mRotate.setInterpolator(new LinearInterpolator());
        mRotate.setDuration(2000);
        mRotate.setRepeatCount(Animation.INFINITE);
        mRotate.setFillAfter(true);
        mRotate.setStartOffset(10);
    }

    public ArrayList<OnlineHomeworkQuestionBean> getList() {
        return mQuestions;
    }

    /**
     * A null argument is ignored, and duplicates are not filtered, so appending the same page
     * twice shows its questions twice.
     */
    public void appendToList(ArrayList<OnlineHomeworkQuestionBean> target) {
        if (target == null) {
            return;
        }
        mQuestions.addAll(target);
        notifyDataSetChanged();
    }

    /**
     * A null argument leaves the current contents untouched rather than emptying the list. Because
     * clear runs first, passing the list returned by getList would leave the adapter empty.
     */
    public void clearTo(ArrayList<OnlineHomeworkQuestionBean> target) {
        if (target == null) {
            return;
        }
        mQuestions.clear();
        mQuestions.addAll(target);
        notifyDataSetChanged();
    }

    /**
     * Linear scan that returns the first bean with a matching id, or null if none matches.
     */
    public OnlineHomeworkQuestionBean getQuestionBean(long questionId) {
        for (int i = 0; i < mQuestions.size(); i++) {
            if (mQuestions.get(i).getQuestionId() == questionId) {
                return mQuestions.get(i);
            }
        }
        return null;
    }

    /**
     * Sets each question as selected only if its id appears in fromDb; ids that exist only in
     * fromDb are ignored. For example, ids [5, 7] with fromDb [7] become 5 unselected and 7
     * selected. fromDb must be non-null whenever the adapter holds any questions.
     */
    public void synchronousData(ArrayList<OnlineHomeworkQuestionBean> fromDb) {
        for (int j = 0; j < mQuestions.size(); j++) {
            boolean exist = false;
            for (int i = 0; i < fromDb.size(); i++) {
                if (mQuestions.get(j).getQuestionId() == fromDb.get(i).getQuestionId()) {
                    exist = true;
                    break;
                }
            }
            mQuestions.get(j).setSelect(exist);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        mQuestions.clear();
        notifyDataSetChanged();
    }

    /**
     * Every position returns the same value, taken from mFlag, and all rows use one layout, so
     * this value only chooses the branch taken in onBindViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        if (mFlag == FLAG_SELECT_HOMEWORK) {
            return FLAG_SELECT_HOMEWORK;
        } else if (mFlag == FLAG_CHECK_CONTENT) {
            return FLAG_CHECK_CONTENT;
        } else{
            return FLAG_CHECK_CONTENT_DETAIL;
        }

    }

    @Override
    public ContentRecycleAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = View.inflate(mContext, R.layout.item_ui_h2_online_homework_content_recycle, null);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ContentRecycleAdapter.ViewHolder holder, final int position) {
        // An out-of-range position throws from ArrayList.get; the check below only covers a null
        // entry stored in the list.
        final OnlineHomeworkQuestionBean item = getItem(position);
        if (item == null) {
            return;
        }

        // 题目图片列表
        final ImageAdapter adapter = new ImageAdapter(mContext, item.getQuestionImg(), bitmapUtils);
        adapter.setAnimation(mRotate);
        adapter.setItemPosition(position);
        adapter.sendQuestionId(item.getQuestionId());
        holder.recyclerView.setAdapter(adapter);
        // The position received here is the row position stored through setItemPosition, not an
        // image index, and it is forwarded together with the whole question list.
        adapter.setOnH5ClickListener(new ImageAdapter.H5ClickListener() {
            @Override
            public void OnH5ClickListener(int position) {
                if(mH5ClickListener != null){
                    mH5ClickListener.OnH5ClickListener(mQuestions,position);
                }
            }
        });

        // 重置"页数点点"
        holder.dotLayout.removeAllViews();
        // 0是组合题，这个页数大于1
        if ("0".equals(item.getType()) && item.getQuestionImg().size() > 1) {
            holder.dotLayout.setVisibility(View.VISIBLE);
            // One 9dp dot is added per image, each with a 10dp left margin. The first dot is green
            // because a fresh image adapter starts on page 0.
            for (int i = 0; i < item.getQuestionImg().size(); i++) {
                View dot = new View(mContext);
                LinearLayout.LayoutParams dotLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                dotLp.height = DesUtils.dip2px(mContext, 9f);
                dotLp.width = DesUtils.dip2px(mContext, 9f);
                dotLp.setMargins(DesUtils.dip2px(mContext, 10f), 0,0,0);
                dot.setLayoutParams(dotLp);
                if (i == 0) {
                    dot.setBackgroundResource(R.drawable.dot_green);
                } else {
                    dot.setBackgroundResource(R.drawable.dot_white);
                }
                holder.dotLayout.addView(dot);
            }
        } else {
            holder.dotLayout.setVisibility(View.GONE);
        }
        // "已发送"文本框显示
        if ("0".equals(item.getUsedInOtherHw())) {
            holder.hasSend.setVisibility(View.GONE);
        } else {
            holder.hasSend.setVisibility(View.VISIBLE);
        }

        // The divider is hidden on the last row only. Rows are not rebound when items are
        // appended, so the old last row can keep its hidden divider.
        if (position == getItemCount() - 1) {
            holder.bottomLine.setVisibility(View.GONE);
        } else {
            holder.bottomLine.setVisibility(View.VISIBLE);
        }

        //  问题描述
        holder.questionType.setText(getQuestionType(item.getType(), item.getQuestionImg().size()));

        // 选择作业模式：显示"选择"或"取消"按钮
        if (getItemViewType(position) == FLAG_SELECT_HOMEWORK) {
            String s = (position + 1) + "." + getQuestionType(item.getType(), item.getQuestionImg().size());
            holder.questionType.setText(s);

            holder.select.setVisibility(View.VISIBLE);
            // The button state is set again on every bind because a recycled holder may still show
            // the previous item's state.
            if (item.isSelect()) {
                holder.select.setText("取消");
                holder.select.setGradientColor(mContext.getResources().getColor(R.color.yellow_gradient_begin), mContext.getResources().getColor(R.color.yellow_gradient_end));
            } else {
                holder.select.setText("选择");
                holder.select.setGradientColor(mContext.getResources().getColor(R.color.green_gradient_begin), mContext.getResources().getColor(R.color.green_gradient_end));
            }
            holder.select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // isAll can only become true when a selection completes the set; a deselection
                    // always reports false.
                    boolean isAll = false;
                    if (item.isSelect()) {
                        // 已选中则取消选择
                        item.setSelect(false);
                        // position is the index captured when this row was bound, so the click
                        // relies on the list not having changed since that bind.
                        mQuestions.get(position).setSelect(false);

                        holder.select.setText("选择");
                        holder.select.setGradientColor(mContext.getResources().getColor(R.color.green_gradient_begin),
                                mContext.getResources().getColor(R.color.green_gradient_end));
                    } else {
                        item.setSelect(true);
                        mQuestions.get(position).setSelect(true);
                        // Counts the selected questions after this one is marked. With 4
                        // questions, 3 of them already selected, selecting the fourth gives count
                        // 4 and isAll true.
                        int count = 0;
                        for (int i = 0; i < mQuestions.size(); i++) {
                            if (mQuestions.get(i).isSelect()) {
                                count += 1;
                            }
                        }
                        if (count == mQuestions.size()) {
                            isAll = true;
                        }

                        holder.select.setText("取消");
                        holder.select.setGradientColor(mContext.getResources().getColor(R.color.yellow_gradient_begin),
                                mContext.getResources().getColor(R.color.yellow_gradient_end));
                    }

                    // The button is updated in place with no notify call, and the listener is told
                    // after that update in both directions.
                    if (mListener != null) {
                        mListener.onSelectBtnClick(item, isAll);
                    }
                }
            });
        } else if (getItemViewType(position) == FLAG_CHECK_CONTENT) {
            // In this mode the button always reads "取消" and only reports the row position;
            // removing the row is left to the CheckContentListener.
            holder.questionType.setText((position + 1) + "." + getQuestionType(item.getType(), item.getQuestionImg().size()));
            holder.select.setVisibility(View.VISIBLE);
            holder.select.setText("取消");
            holder.select.setGradientColor(mContext.getResources().getColor(R.color.yellow_gradient_begin),
                    mContext.getResources().getColor(R.color.yellow_gradient_end));
                holder.select.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mCheckContentListener != null) {
                            mCheckContentListener.onSelectBtnClick(position);
                        }
                    }
                });
        }else{
            // Detail mode hides both the sent label and the button, overriding the sent-label
            // choice made above.
            holder.questionType.setText((position + 1) + "." + getQuestionType(item.getType(), item.getQuestionImg().size()));
            holder.hasSend.setVisibility(View.GONE);
            holder.select.setVisibility(View.GONE);
        }

        // recyclerView滚动监听
        holder.recyclerView.removeOnScrollListener(holder.scrollListener);
        holder.scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // After PagerSnapHelper settles, the first visible image is the current page, and
                // its dot turns green. For a single-image combined question the dot layout is
                // empty, so the loop does nothing.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager layout = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int position2 = layout.findFirstVisibleItemPosition();

                    // 更新"页数点点"的位置
                    if ("0".equals(item.getType())) {
                        for (int i = 0; i < holder.dotLayout.getChildCount(); i++) {
                            if (i == position2) {
                                holder.dotLayout.getChildAt(i).setBackgroundResource(R.drawable.dot_green);
                            } else {
                                holder.dotLayout.getChildAt(i).setBackgroundResource(R.drawable.dot_white);
                            }
                        }
                    }
                }
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        };
        holder.recyclerView.addOnScrollListener(holder.scrollListener);
    }

    /**
     * Throws for an out-of-range position; there is no bounds check.
     */
    public OnlineHomeworkQuestionBean getItem(int position) {
        return mQuestions.get(position);
    }

    @Override
    public int getItemCount() {
        // The null check is defensive, since the field starts as an empty list and is never
        // assigned.
        return mQuestions == null ? 0 : mQuestions.size();
    }

    /**
     * Each holder creates its own horizontal layout manager and PagerSnapHelper once, so a swipe
     * moves one whole image page. scrollListener holds the listener added at the latest bind, so
     * it can be removed on rebind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;
        LinearLayoutManager mLayoutManager;
        LinearLayout dotLayout;
        TwoSemiCircleView select;
        TextView questionType;
        TextView hasSend;
        View bottomLine;
        View contentLine;
        RelativeLayout bottomLayout;
        RecyclerView.OnScrollListener scrollListener;

        public ViewHolder(View itemView) {
            super(itemView);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.image_recycler);
            dotLayout = (LinearLayout) itemView.findViewById(R.id.dot_layout);
            questionType = (TextView) itemView.findViewById(R.id.question_type);
            hasSend = (TextView) itemView.findViewById(R.id.has_send);
            select = (TwoSemiCircleView) itemView.findViewById(R.id.select);
            bottomLine = itemView.findViewById(R.id.bottom_line);
            contentLine = itemView.findViewById(R.id.content_line);
            bottomLayout = (RelativeLayout) itemView.findViewById(R.id.bottom_layout);

            mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(mLayoutManager);

            PagerSnapHelper snapHelper = new PagerSnapHelper();
            snapHelper.attachToRecyclerView(recyclerView);
        }
    }

    /**
     * size is used only for type "0": ("0", 3) gives "组合题(3小题)". Any unknown or null type gives
     * "习题".
     */
    private String getQuestionType(String type, int size) {
        if ("0".equals(type)) {
            return "组合题(" + size + "小题)";
        } else if ("1".equals(type)) {
            return "选择题";
        } else if ("2".equals(type)) {
            return "填空题";
        } else if ("3".equals(type)) {
            return "判断题";
        } else if ("4".equals(type)) {
            return "连线题";
        } else if ("5".equals(type)) {
            return "排序题";
        } else {
            return "习题";
        }
    }

    public void setListener(Listener l) {
        mListener = l;
    }

    public void setCheckContentListener(CheckContentListener listener) {
        mCheckContentListener = listener;
    }

    /**
     * Called after a select-mode tap flips the bean's select flag; isAll is true only when that
     * tap selected the last unselected question.
     */
    public interface Listener {
        void onSelectBtnClick(OnlineHomeworkQuestionBean item, boolean isAll);
    }

    // 查看内容模式下点击"取消"的回调
    public interface CheckContentListener{
        /**
         * itemPos is the position captured when the row was bound.
         */
        void onSelectBtnClick(int itemPos);
    }

    public void setOnH5ClickListener(H5ClickListener l){
        mH5ClickListener = l;
    }

    public interface H5ClickListener{
        /**
         * questions is the adapter's own list object, not a copy.
         */
        void OnH5ClickListener(ArrayList<OnlineHomeworkQuestionBean> questions,int itemPos);
    }


    // 题目图片的横向列表适配器
    public static class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ViewHolder> {
        private Context context;
        private ArrayList<String> mImages;
        private BitmapUtils bitmapUtils;
        private RotateAnimation mRotate;
        /**
         * This is the index of the outer row that owns these images; every image tap reports it.
         */
        public int mPosition;
        private RequestMode mRequestMode;
        private long mQuestionId;
        private H5ClickListener mH5ClickListener;

        ImageAdapter(Context context, ArrayList<String> images, BitmapUtils bitmapUtils) {
            this.context = context;
            this.bitmapUtils = bitmapUtils;
            this.mImages = images;
            // Field initializers run before the constructor body, so responseMode is already set
            // when it is passed here.
            mRequestMode = new RequestMode(context, responseMode);
        }

        public void setAnimation(RotateAnimation rotate) {
            this.mRotate = rotate;
        }

        public void setItemPosition(int position) {
            this.mPosition = position;
        }

        public void sendQuestionId(long mQuestionId){
            this.mQuestionId = mQuestionId;
        }
        private long getQuestionId(){
            return mQuestionId;
        }

        public interface H5ClickListener{
            /**
             * position is the outer row index taken from mPosition.
             */
            void OnH5ClickListener(int position);
        }

        public void setOnH5ClickListener(H5ClickListener l){
            mH5ClickListener = l;
        }

        @Override
        public ImageAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = View.inflate(context, R.layout.item_ui_h2_online_content_gallery, null);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(final ImageAdapter.ViewHolder holder, final int position) {

            // 设置加载状态区域的宽高
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.statusLayout.getLayoutParams();
            layoutParams.height = DesUtils.dip2px(context, 140f);
            layoutParams.width = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
            holder.statusLayout.setLayoutParams(layoutParams);

            // The callbacks below switch between the status area and the image. On pre-load the
            // spinner shows and the image is hidden, on success the image shows, and on failure a
            // restart icon shows.
            bitmapUtils.display(holder.image, getItem(position), new BitmapLoadCallBack<ImageView>() {
                @Override
                public void onPreLoad(ImageView container, String uri, BitmapDisplayConfig config) {
                    holder.statusLayout.setVisibility(View.VISIBLE);
                    holder.statusImage.setImageResource(R.drawable.homework_image_loading);
                    holder.statusImage.setAnimation(mRotate);

                    holder.image.setVisibility(View.INVISIBLE);
                    holder.backgroundView.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onLoadCompleted(final ImageView container, String uri, final Bitmap bitmap,
                                            BitmapDisplayConfig config, BitmapLoadFrom from) {
                    holder.statusImage.clearAnimation();
                    holder.statusLayout.setVisibility(View.GONE);

                    holder.image.setVisibility(View.VISIBLE);
                    holder.backgroundView.setVisibility(View.VISIBLE);

                    ImageUtils.setImageEqualRatioCenter(context, container, bitmap, bitmap.getHeight());
                }

                @Override
                public void onLoadFailed(ImageView container, String uri, Drawable drawable) {
                    // On failure the spin stops and the restart icon is shown, and the status
                    // layout is enabled so its image can take the retry tap.
                    holder.image.setImageDrawable(new BitmapDrawable());
                    holder.statusLayout.setEnabled(true);
                    holder.statusLayout.setVisibility(View.VISIBLE);
                    holder.statusImage.setImageResource(R.drawable.homework_image_restart);
                    holder.statusImage.clearAnimation();

                    holder.image.setVisibility(View.INVISIBLE);
                    holder.backgroundView.setVisibility(View.INVISIBLE);
                }
            });

            // 图片重新加载的按钮
            holder.statusImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mRequestMode.createImageGenerate(getQuestionId());
                }
            });

            // The left and right areas, the image and its background all report the same outer row
            // position, so a tap does not tell which image page was hit.
            holder.left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mH5ClickListener != null){
                        mH5ClickListener.OnH5ClickListener(mPosition);
                    }
                }
            });

            holder.right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mH5ClickListener != null){
                        mH5ClickListener.OnH5ClickListener(mPosition);
                    }
                }
            });

            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mH5ClickListener != null){
                        mH5ClickListener.OnH5ClickListener(mPosition);
                    }
                }
            });

            holder.backgroundView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mH5ClickListener != null){
                        mH5ClickListener.OnH5ClickListener(mPosition);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null image list shows no pages.
            return mImages == null ? 0 : mImages.size();
        }

        public String getItem(int position) {
            return mImages.get(position);
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            RelativeLayout item_parent;
            ImageView image;
            RelativeLayout statusLayout;
            ImageView statusImage;
            View left;
            View backgroundView;
            View right;

            public ViewHolder(View itemView) {
                super(itemView);

                image = (ImageView) itemView.findViewById(R.id.image);
                item_parent = (RelativeLayout) itemView.findViewById(R.id.item_parent);
                statusLayout = (RelativeLayout) itemView.findViewById(R.id.load_status_layout);
                statusImage = (ImageView) itemView.findViewById(R.id.load_status_image);
                left = itemView.findViewById(R.id.left_view);
                right = itemView.findViewById(R.id.right_view);
                backgroundView = itemView.findViewById(R.id.image_background_view);
            }
        }

        /**
         * When the server returns a positive waitSeconds, every image on this row is rebound after
         * that delay, which runs display again; for example, 3 seconds posts the refresh after
         * 3000 ms. With zero or negative waitSeconds nothing is refreshed.
         */
        private ResponseMode responseMode = new ResponseMode() {
            @Override
            public void onImageGenerateSuccess(OnlineHomeworkQuestionBean img) {
                if (img.getWaitSeconds() > 0) {
                    // new Handler() posts to the looper of the thread that runs this callback.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            notifyDataSetChanged();
                        }
                    }, img.getWaitSeconds() * 1000);
                }
            }
        };
    }
}
