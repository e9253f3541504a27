/*
 * Renders online homework questions as rows, each with one image or a gallery of images, a
 * numbered title naming the question type, and how often it was quoted. The mode chosen at
 * construction sets the behaviour: MODE_VIEW only opens the image viewer, while MODE_EDIT also
 * shows a check, toggles the bean's select flag on tap, reports it through
 * OnSelectedQuestionChangeListener and repaints the visible row through the ListView from
 * setListView. Tapping an image opens HomeworkQuestionImages with a copy of the whole list, in
 * edit mode started for a result from the supplied activity or fragment.
 */
package com.up360.teacher.android.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.ui.fragment.BaseFragment;
import com.up360.teacher.android.activity.ui.onlinehomework.HomeworkQuestionImages;
import com.up360.teacher.android.activity.view.AutoAdjustHeightImageView;
import com.up360.teacher.android.bean.OnlineHomeworkQuestionBean;
import com.up360.teacher.android.utils.ActivityIntentUtils;

import java.util.ArrayList;

public class OnlineHomeworkQuestionAdapter extends AdapterBase<OnlineHomeworkQuestionBean> {

    public static final int MODE_VIEW = 1;
    public static final int MODE_EDIT = 2;
    private int mMode = 0;
    /**
     * Needed in edit mode to find and repaint a tapped row in place; without it a tap only updates
     * the bean and shows a toast.
     */
    private ListView mListView;
    
    /**
     * In edit mode the viewer is started for a result from mActivity if set, else from mFragment;
     * with neither set an image tap does nothing there.
     */
    private BaseFragment mFragment;
    private FragmentActivity mActivity;

    /**
     * Must be set before any selection tap in edit mode, since the click handler calls it without
     * a null check.
     */
    public void setOnSelectedQuestionChangeListener(OnSelectedQuestionChangeListener listener) {
        selectQuestionListener = listener;
    }

    public void setListView(ListView listview) {
        mListView = listview;
    }

    /**
     * Receives true when a question becomes selected and false when it is deselected.
     */
    public interface OnSelectedQuestionChangeListener {
        void onSelectedQuestionAdd(boolean isAdd);
    }

    private OnSelectedQuestionChangeListener selectQuestionListener;

    private ActivityIntentUtils activityIntentUtils;

    /**
     * Defaults to MODE_VIEW; every constructor uses the same drawable for the loading and failure
     * placeholders.
     */
    public OnlineHomeworkQuestionAdapter(Context con) {
        super(con);
        bitmapUtils.configDefaultLoadingImage(R.drawable.loading);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.loading);
        activityIntentUtils = new ActivityIntentUtils(context);
        mMode = MODE_VIEW;
    }

    public OnlineHomeworkQuestionAdapter(Context con, int mode) {
        super(con);
        bitmapUtils.configDefaultLoadingImage(R.drawable.loading);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.loading);
        activityIntentUtils = new ActivityIntentUtils(context);
        mMode = mode;
    }
    
    /**
     * Edit-mode image taps start the viewer from this activity with request code 2.
     */
    public OnlineHomeworkQuestionAdapter(Context con, int mode, FragmentActivity activity) {
        super(con);
        bitmapUtils.configDefaultLoadingImage(R.drawable.loading);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.loading);
        activityIntentUtils = new ActivityIntentUtils(context);
        mMode = mode;
        mActivity = activity;
    }

    /**
     * Edit-mode image taps start the viewer from this fragment with request code 1.
     */
    public OnlineHomeworkQuestionAdapter(Context con, int mode, BaseFragment fragment) {
        super(con);
        bitmapUtils.configDefaultLoadingImage(R.drawable.loading);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.loading);
        activityIntentUtils = new ActivityIntentUtils(context);
        mMode = mode;
        mFragment = fragment;
    }

    @Override
    protected View getExView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Looks up child views once per inflated row and keeps them in the tag so reused rows skip
        // findViewById.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_listview_homework_online_question, null);
            viewHolder.question_img = (AutoAdjustHeightImageView) convertView.findViewById(R.id.question_img);
            viewHolder.question_title = (TextView) convertView.findViewById(R.id.question_title);
            viewHolder.gallery = (Gallery) convertView.findViewById(R.id.gallery);

            viewHolder.question_used_count = (TextView) convertView.findViewById(R.id.question_used_count);
            viewHolder.img_round = (ImageView) convertView.findViewById(R.id.img_round);
            viewHolder.img_select = (ImageView) convertView.findViewById(R.id.img_select);

            viewHolder.img_select_layout = convertView.findViewById(R.id.img_select_layout);
            viewHolder.select_layout_area = convertView.findViewById(R.id.select_layout_area);
            viewHolder.question_title_layout = convertView.findViewById(R.id.question_title_layout);

            viewHolder.question_layout = convertView.findViewById(R.id.question_layout);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (mMode == MODE_VIEW) {
            viewHolder.img_select.setVisibility(View.GONE);
            viewHolder.img_select_layout.setVisibility(View.GONE);
            viewHolder.select_layout_area.setVisibility(View.GONE);
        } else if (mMode == MODE_EDIT) {
            viewHolder.img_select.setVisibility(View.VISIBLE);
            viewHolder.img_select_layout.setVisibility(View.VISIBLE);
            viewHolder.select_layout_area.setVisibility(View.VISIBLE);
        }

        final OnlineHomeworkQuestionBean question = getItem(position);

        // Final copy of the position for the anonymous listeners below.
        final int POSITION = position;
        // More than one image uses the gallery; a new ImageAdapter is made on each bind and given
        // the image URLs through clearTo.
        if (question.getQuestionImg().size() > 1) {
            viewHolder.gallery.setVisibility(View.VISIBLE);
            viewHolder.question_img.setVisibility(View.GONE);
            ImageAdapter adapter = new ImageAdapter(context);
            viewHolder.gallery.setAdapter(adapter);
            viewHolder.gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override public void onItemClick(AdapterView<?> parentView, View view, int index, long id) {

                    // Passes the row position, the tapped image index and a serializable ArrayList
                    // copy of all questions to the viewer.
                    Bundle bundle = new Bundle();
                    bundle.putInt("position", POSITION);
                    bundle.putInt("index", index);
                    bundle.putSerializable("questions", new ArrayList<OnlineHomeworkQuestionBean>(getList()));
                    if (mMode == MODE_VIEW) {
                        activityIntentUtils.turnToActivity(HomeworkQuestionImages.class, bundle);
                    } else if (mMode == MODE_EDIT) {
                        // Edit mode marks the viewer as a selection screen.
                        bundle.putBoolean("for_select", true);
                        Intent intent = new Intent(context, HomeworkQuestionImages.class);
                        intent.putExtras(bundle);
                        if(mActivity != null){
                            mActivity.startActivityForResult(intent, 2);
                        }else if (mFragment != null){
                            mFragment.startActivityForResult(intent, 1);
                        }
                    }
                }
            });
            adapter.clearTo(question.getQuestionImg());
        } else {
            // This branch reads get(0), so it expects at least one image; the viewer opens at
            // index 0.
            viewHolder.gallery.setVisibility(View.GONE);
            viewHolder.question_img.setVisibility(View.VISIBLE);
            viewHolder.question_img.setOnClickListener(new View.OnClickListener() {

                @Override public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("position", POSITION);
                    bundle.putInt("index", 0);
                    bundle.putSerializable("questions", new ArrayList<OnlineHomeworkQuestionBean>(getList()));

                    if (mMode == MODE_VIEW) {
                        activityIntentUtils.turnToActivity(HomeworkQuestionImages.class, bundle);
                    } else if (mMode == MODE_EDIT) {
                        bundle.putBoolean("for_select", true);

                        Intent intent = new Intent(context, HomeworkQuestionImages.class);
                        intent.putExtras(bundle);
                        if(mActivity != null){
                            mActivity.startActivityForResult(intent, 2);
                        }else if (mFragment != null){
                            mFragment.startActivityForResult(intent, 1);
                        }
                    }
                }
            });
            bitmapUtils.display(viewHolder.question_img, question.getQuestionImg().get(0));
        }

        // Edit mode paints selected questions with the green corner and pressed check, others gray
        // and unchecked; view mode always uses gray.
        if (mMode == MODE_EDIT) {
            if (question.isSelect()) {
                viewHolder.img_round.setImageResource(R.drawable.item_round_corner_green);
                viewHolder.img_select.setImageResource(R.drawable.img_classes_check_press);
            } else {
                viewHolder.img_round.setImageResource(R.drawable.item_round_corner_gray);
                viewHolder.img_select.setImageResource(R.drawable.img_classes_check_normal);
            }
        } else if (mMode == MODE_VIEW) {
            viewHolder.img_round.setImageResource(R.drawable.item_round_corner_gray);
        }

        // Flips the bean's select flag and reports the new state, then repaints only this row
        // instead of reloading the list.
        View.OnClickListener listener = new View.OnClickListener() {

            @Override public void onClick(View v) {
                if (question.isSelect()) {
                    question.setSelect(false);
                    selectQuestionListener.onSelectedQuestionAdd(false);
                } else {
                    question.setSelect(true);
                    selectQuestionListener.onSelectedQuestionAdd(true);
                }

                if (mListView == null) {
                    Toast.makeText(context, "请给adapter设置listview", Toast.LENGTH_LONG).show();
                } else {
                    // ListView children cover only visible rows, so the index is position minus
                    // first visible position, e.g. 7 minus 5 gives child 2; an off-screen row
                    // returns null and picks up the bean's flag on its next bind.
                    View child = mListView.getChildAt(POSITION - mListView.getFirstVisiblePosition());
                    if (child != null) {
                        ImageView img_round = (ImageView) child.findViewById(R.id.img_round);
                        ImageView img_select = (ImageView) child.findViewById(R.id.img_select);
                        if (img_round != null && img_select != null) {
                            if (getList().get(POSITION).isSelect()) {
                                img_round.setImageResource(R.drawable.item_round_corner_green);
                                img_select.setImageResource(R.drawable.img_classes_check_press);

                            } else {
                                img_round.setImageResource(R.drawable.item_round_corner_gray);
                                img_select.setImageResource(R.drawable.img_classes_check_normal);
                            }
                        }
                    }
                }

            }
        };

        // The selection listener goes on the three select-area views only in edit mode.
        if (mMode == MODE_EDIT) {
            viewHolder.img_select_layout.setOnClickListener(listener);
            viewHolder.select_layout_area.setOnClickListener(listener);
            viewHolder.question_used_count.setOnClickListener(listener);
        }

        // Number from 1, a dot, the type label and, for several images, their count; position 0,
        // type "2" and three images give "1.填空题(3小题)".
        viewHolder.question_title.setText((position + 1) + "." + getQuestionType(question.getType()) + (question.getQuestionImg().size() > 1
                ? ("(" + String.valueOf(question.getQuestionImg().size()) + "小题)")
                : ""));
        viewHolder.question_used_count.setText("采用" + question.getHomeworkQuoteNum() + "次");
        // Clears any click listener on the title area, so taps there do nothing.
        viewHolder.question_title_layout.setOnClickListener(null);
        return convertView;
    }

    /**
     * Integer.valueOf throws NumberFormatException on null or non-numeric text; codes 0 to 7 map
     * to labels, 1 and 7 share one, and any other number gives 未知类型.
     */
    public static String getQuestionType(String type) {
        String s = "";
        switch (Integer.valueOf(type)) {
            case 0:
                s = "组合题";
                break;
            case 1:
                s = "选择题";
                break;
            case 2:
                s = "填空题";
                break;
            case 3:
                s = "判断题";
                break;
            case 4:
                s = "连线题";
                break;
            case 5:
                s = "排序题";
                break;
            case 6:
                s = "列式计算";
                break;
            case 7:
                s = "选择题";
                break;
            default:
                s = "未知类型";
                break;
        }
        return s;
    }

    /**
     * Gallery adapter over image URL strings; each cell only loads its URL into the image view.
     */
    class ImageAdapter extends AdapterBase<String> {

        public ImageAdapter(Context con) {
            super(con);
            bitmapUtils.configDefaultLoadingImage(R.drawable.loading);
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.loading);
        }

        @Override protected View getExView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_gallery_homework_online_question, null);
                viewHolder.image = (ImageView) convertView.findViewById(R.id.question_img);
                viewHolder.text = (TextView) convertView.findViewById(R.id.last_edit_date);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            String url = getItem(position);
            bitmapUtils.display(viewHolder.image, url);

            return convertView;

        }

        class ViewHolder {

            private ImageView image;
            private TextView text;
        }

    }

    /**
     * Cached child views of one question row, kept in the row's tag.
     */
    public class ViewHolder {

        public AutoAdjustHeightImageView question_img;
        public TextView question_title;
        public Gallery gallery;

        public ImageView img_round, img_select;
        public TextView question_used_count;
        public View img_select_layout;
        public View question_title_layout;

        public View question_layout;
        public View select_layout_area;
    }

}
