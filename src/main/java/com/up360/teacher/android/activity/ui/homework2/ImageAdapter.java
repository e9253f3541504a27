/*
 * Shows a list of image addresses for one question as RecyclerView rows. Each row is loaded
 * through the BitmapUtils passed in, with a spinning overlay while it loads and a restart icon
 * after a failure. setData supplies the addresses, the question id and the spin animation that
 * every row shares. Tapping the status icon calls createImageGenerate for that question; a reply
 * with a positive wait redraws all rows after that delay, so their loads start again. Taps
 * elsewhere on a row report the question id to the Callback, if one is set.
 */
package com.up360.teacher.android.activity.ui.homework2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.bean.OnlineHomeworkQuestionBean;
import com.up360.teacher.android.network.RequestMode;
import com.up360.teacher.android.network.ResponseMode;
import com.up360.teacher.android.utils.DesUtils;
import com.up360.teacher.android.utils.ImageUtils;

import java.util.ArrayList;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ViewHolder> {


    private Context context;
    private BitmapUtils bitmapUtils;

    /**
     * Holds the adapter's own list of image addresses, one row per entry; setData empties and
     * refills it instead of keeping the caller's list.
     */
    private ArrayList<String> mImages = new ArrayList<String>();

    /**
     * Shared rotation set on each row's status image while it loads; it stays null until setData
     * is called.
     */
    private RotateAnimation mRotate;

    /**
     * One question id for all rows; the click handlers read this field at click time, so after a
     * later setData they report the new id.
     */
    private long mQuestionId;

    private RequestMode mRequestMode;

    public ImageAdapter(Context context, BitmapUtils bitmapUtils) {
        this.context = context;
        this.bitmapUtils = bitmapUtils;
        // aResponseMode is declared further down, but field initializers run before the
        // constructor body, so it is already set when passed here.
        mRequestMode = new RequestMode(context, aResponseMode);

    }

    /**
     * Replaces the rows and the question state in one step, then refreshes everything; a null list
     * leaves the adapter empty, so getItemCount returns 0.
     */
    public void setData(ArrayList<String> images, long questionId, int position, RotateAnimation r) {
        mImages.clear();
        mQuestionId = questionId;
        mRotate = r;
        if (images != null) {
            mImages.addAll(images);
        }
        notifyDataSetChanged();
    }


    @Override
    public ImageAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_ui_h2_chineseword_questions_gallery, null);
        return new ViewHolder(view);
    }


    /**
     * Returns null for a position outside the list instead of throwing.
     */
    private String getItem(int posistion) {
        if (posistion >= 0 && posistion < mImages.size()) {
            return mImages.get(posistion);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final ImageAdapter.ViewHolder holder, int position) {
        // Resizes the status overlay on every bind to 140 dp high and the full default display
        // width, whatever size the item layout gives it.
        RelativeLayout.LayoutParams ps = (RelativeLayout.LayoutParams) holder.statusLayout.getLayoutParams();
        ps.height = DesUtils.dip2px(context, 140.0F);
        ps.width = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        holder.statusLayout.setLayoutParams(ps);
        // The three callbacks switch the row between the spinning loading icon, the loaded picture
        // and the tappable restart icon.
        bitmapUtils.display(holder.image, getItem(position), new BitmapLoadCallBack<ImageView>() {
            @Override
            public void onPreLoad(ImageView container, String uri, BitmapDisplayConfig config) {
                // Hides the picture and its background while the spinner shows, so a recycled row
                // does not show the previous item behind it.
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
                // Clears the picture with an empty drawable so no earlier bitmap stays in the
                // recycled view behind the restart icon.
                holder.image.setImageDrawable(new BitmapDrawable());
                holder.statusLayout.setEnabled(true);
                holder.statusLayout.setVisibility(View.VISIBLE);
                holder.statusImage.setImageResource(R.drawable.homework_image_restart);
                holder.statusImage.clearAnimation();
                holder.image.setVisibility(View.INVISIBLE);
                holder.backgroundView.setVisibility(View.INVISIBLE);
            }
        });
        // Listeners are set again on every bind and capture no row position, only the shared
        // question id.
        holder.statusImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mRequestMode.createImageGenerate(mQuestionId);
            }
        });
        // The side views, the picture and its background all report the same question id.
        holder.left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCallback != null) {
                    mCallback.showExercises(mQuestionId);
                }
            }
        });

        holder.right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCallback != null) {
                    mCallback.showExercises(mQuestionId);
                }
            }
        });

        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCallback != null) {
                    mCallback.showExercises(mQuestionId);
                }
            }
        });
        holder.backgroundView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCallback != null) {
                    mCallback.showExercises(mQuestionId);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return mImages.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView image, statusImage;
        RelativeLayout statusLayout;
        RelativeLayout item_parent;
        View  left, right,backgroundView;

        public ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            item_parent = itemView.findViewById(R.id.item_parent);
            statusLayout = itemView.findViewById(R.id.load_status_layout);
            statusImage = itemView.findViewById(R.id.load_status_image);
            left = itemView.findViewById(R.id.left_view);
            right = itemView.findViewById(R.id.right_view);
            backgroundView = itemView.findViewById(R.id.image_background_view);
        }


    }




    /**
     * May be null; each click handler checks it, so taps before setCallback do nothing.
     */
    protected Callback mCallback;

    public interface Callback {
        void showExercises(long questionId);
    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }


    /**
     * Handles the reply to createImageGenerate: with getWaitSeconds of 3 it posts a redraw after 3
     * × 1000 = 3000 ms, and a wait of 0 or less posts nothing. The Handler uses the looper of the
     * thread running this callback.
     */
    private ResponseMode aResponseMode = new ResponseMode() {

        @Override
        public void onImageGenerateSuccess(final OnlineHomeworkQuestionBean bean) {
            if (bean.getWaitSeconds() > 0) {
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        notifyDataSetChanged();
                    }
                }, bean.getWaitSeconds() * 1000);
            }
        }

    };

}
