/*
 * Shows a numbered list of exercises passed in through the fragment arguments, or an empty view
 * when there are none. newInstance stores the list in a Bundle. initData copies it into mExercises
 * and attaches ExerciseAdapter, which binds each ViewHolder from that list. Each row owns a nested
 * vertical RecyclerView whose own OptionAdapter shows the exercise's answers, plus an optional
 * picture whose box is sized from mWidth. mWidth is computed in loadViewLayout and is read when
 * holders are created and bound, so it has to be set before rows are laid out.
 */
package com.up360.teacher.android.activity.ui.homework2.picturebook;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.ui.fragment.BaseFragment;
import com.up360.teacher.android.activity.view.EmptyView;
import com.up360.teacher.android.activity.view.LoadImageLayout;
import com.up360.teacher.android.activity.view.MiLoadView;
import com.up360.teacher.android.bean.ExerciseBean;
import com.up360.teacher.android.utils.DesUtils;

import java.util.ArrayList;

/**
 * 习题
 */
public class ExercisesFragment extends BaseFragment {

    @ViewInject(R.id.empty)
    private EmptyView mEmpty;
    @ViewInject(R.id.exercises)
    private RecyclerView rvExercises;  //题目列表

    @ViewInject(R.id.exercises_num)
    private TextView tvExercisesNum;//共多少道题

    private ArrayList<ExerciseBean> mExercises = new ArrayList<>();//题目
    /**
     * Screen width less 30dp, in pixels. If dip2px(30) gives 90 on a 1080 px wide screen, this is
     * 990.
     */
    private int mWidth;//宽

    private ExerciseAdapter mAdapter;

    /**
     * The list is stored as a Serializable under "exercises", the same key initData reads back.
     */
    public static ExercisesFragment newInstance(ArrayList<ExerciseBean> exercises) {
        Bundle bundle = new Bundle();
        ExercisesFragment fragment = new ExercisesFragment();
        bundle.putSerializable("exercises", exercises);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    protected void setListener() {

    }

    @Override
    public boolean handleMessage(Message msg) {

        return false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_ui_h2_picture_book_fragment_exercises, null);
        // Fills the @ViewInject fields from this view. It runs before init() so that anything
        // init() reaches finds those fields set rather than null.
        ViewUtils.inject(this, view);
        init();

        return view;
    }

    @Override
    protected void loadViewLayout() {
        mEmpty.setContent("暂无相关内容");

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        mWidth = width - DesUtils.dip2px(context, 30);//左右各距离15dp
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        if (null != bundle) {
            // A missing bundle or a null list leaves mExercises as it was, which is empty on a
            // fresh fragment, so the empty view is shown.
            ArrayList<ExerciseBean> exercises = (ArrayList<ExerciseBean>) bundle.getSerializable("exercises");
            if (exercises != null) {
                // Clearing first keeps a second initData call from appending the same exercises
                // twice.
                mExercises.clear();
                mExercises.addAll(exercises);
            }
        }
        // The layout manager and adapter are attached only when there is at least one exercise.
        // With none, the RecyclerView gets no adapter and the count text is not set.
        if (mExercises.size() > 0) {
            mEmpty.setVisibility(View.GONE);
            tvExercisesNum.setText("共" + mExercises.size() + "道题");
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rvExercises.setLayoutManager(layoutManager);
            mAdapter = new ExerciseAdapter();
            rvExercises.setAdapter(mAdapter);
        } else {
            mEmpty.setVisibility(View.VISIBLE);
        }

    }

    class ExerciseAdapter extends RecyclerView.Adapter<ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_ui_h2_picturebook_exercise, viewGroup, false);
            // Each holder gets its own OptionAdapter, built once here and reused through
            // recycling. onBindViewHolder only swaps its data.
            OptionAdapter optionAdapter = new OptionAdapter(context, 1, mWidth);
            return new ViewHolder(itemView, optionAdapter);
        }

        @Override
        public void onBindViewHolder(@NonNull final ViewHolder viewHolder, int i) {
            // The answer block is hidden on every bind, so a recycled row never keeps it visible.
            viewHolder.answerLayout.setVisibility(View.GONE);
            final ExerciseBean exercise = mExercises.get(i);
            ((OptionAdapter) viewHolder.options.getAdapter()).setData(exercise.getAnswers());
            // Numbering is one-based: position 0 shows "1、" followed by the summary.
            viewHolder.name.setText((i + 1) + "、" + exercise.getSummarize());
            if (!TextUtils.isEmpty(exercise.getImage())) {
                viewHolder.exercisePictureLayout.setVisibility(View.VISIBLE);
                // The picture box height is 60% of mWidth less another 30dp. The width keeps the
                // image's aspect ratio: with mWidth 990 and 30dp = 90 px, the height is 540, and
                // an 800×600 image gives a width of 800 × 540/600 = 720. An image height of 0
                // makes the ratio infinite, so the int cast yields Integer.MAX_VALUE, or 0 when
                // the width is also 0.
                int layoutHeight = (int) ((mWidth - DesUtils.dip2px(context, 30)) * 0.6f);
                int layoutWidth = (int) (exercise.getImageWidth() * ((float) layoutHeight / exercise.getImageHeight()));

                viewHolder.loadImg.setParams(layoutWidth, layoutHeight);
                viewHolder.loadImg.startRotateAnimation();
                viewHolder.loadImg.setVisibility(View.VISIBLE);

                viewHolder.picture.display(exercise.getImage());
                viewHolder.picture.setVisibility(View.VISIBLE);

                // Listeners are reset on every bind because holders are recycled. Each one
                // captures this bind's holder and exercise. On failure the rotation stops but the
                // loading layout stays visible, so the restart listener below can spin it again
                // and reload the same image.
                viewHolder.picture.setOnLoadCallBackListener(new MiLoadView.LoadCallBackListener() {
                    @Override
                    public void onLoadCompleted() {
                        viewHolder.loadImg.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadFailed() {
                        viewHolder.loadImg.stopAnimation();
                        viewHolder.loadImg.setVisibility(View.VISIBLE);
                    }
                });

                viewHolder.loadImg.setOnRestartLoadListener(new LoadImageLayout.RestartLoadListener() {
                    @Override
                    public void onRestartLoadListener() {
                        viewHolder.loadImg.startRotateAnimation();
                        viewHolder.picture.reDisplay(exercise.getImage());
                    }
                });

            } else {
                // All three picture views are hidden so a recycled row does not show the previous
                // exercise's image.
                viewHolder.loadImg.setVisibility(View.GONE);
                viewHolder.picture.setVisibility(View.GONE);
                viewHolder.exercisePictureLayout.setVisibility(View.GONE);
            }
            // The top layout is hidden only for the first row.
            if (i == 0) {
                viewHolder.topLayout.setVisibility(View.GONE);
            } else {
                viewHolder.topLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            return mExercises.size();
        }
    }

    /**
     * This is an inner class rather than a static one so it can use the fragment's context for the
     * nested list's layout manager.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout topLayout;
        TextView name;
        MiLoadView picture;
        LoadImageLayout loadImg;
        RelativeLayout exercisePictureLayout;
        RecyclerView options;
        RelativeLayout answerLayout;


        public ViewHolder(@NonNull View itemView, OptionAdapter optionAdapter) {
            super(itemView);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

            topLayout = itemView.findViewById(R.id.top_layout);
            name = itemView.findViewById(R.id.exercise_name);
            picture = itemView.findViewById(R.id.exercise_picture);
            loadImg = itemView.findViewById(R.id.load_image);
            exercisePictureLayout = itemView.findViewById(R.id.exercise_picture_layout);
            options = itemView.findViewById(R.id.options);
            answerLayout = itemView.findViewById(R.id.true_answer_layout);

            options.setLayoutManager(layoutManager);
            options.setAdapter(optionAdapter);
        }
    }


}
