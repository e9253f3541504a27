/*
 * Shows a full-screen drop-down popup with two linked lists: knowledge units on the left and the
 * exercises of the chosen unit on the right. The lists are backed by mUnits and mLessons, and the
 * current unit is kept in mUnit. setData, setDataAndRefresh, the network response and the unit
 * click handler each rewrite these lists and push them into the two adapters through clearTo.
 * Clicking a unit selects it and reloads the exercise column. Clicking an exercise selects it and,
 * once a listener and a unit exist, reports the pair and closes the popup. refurbishData asks the
 * server for a grade's units, and the response replaces the left column.
 */
package com.up360.teacher.android.activity.ui.homework2.mental;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.adapter.AdapterBase;
import com.up360.teacher.android.bean.MentalExerciseListBean;
import com.up360.teacher.android.bean.MentalKnowledgeBean;
import com.up360.teacher.android.network.RequestMode;
import com.up360.teacher.android.network.ResponseMode;

import java.util.ArrayList;
import java.util.List;

public class KnowledgePopupWindow extends PopupWindow {

    @ViewInject(R.id.lv_mental_knowledge_mental_group)
    private ListView lvGroup;
    @ViewInject(R.id.lv_mental_knowledge_mental_unit)
    private ListView lvLesson;
    @ViewInject(R.id.tv_mental_knowledge_grade)
    private TextView tvGrade;
    @ViewInject(R.id.tv_mental_knowledge_selet_grade)
    private TextView tvSelectGrade;
    private TextView tvUnitName;

    private GroupAdapter mGroupAdapter;
    private LessonContentAdapter mLessonAdapter;
    private final Context mContext;

    private ArrayList<MentalKnowledgeBean.KnowledgesBean> mUnits = new ArrayList<>();
    private ArrayList<MentalKnowledgeBean.KnowledgesBean.ExercisesBean> mLessons = new ArrayList<>();
    private RequestMode mRequestMode;
    private Listener mListener;
    private MentalKnowledgeBean.KnowledgesBean mUnit;

    /**
     * Receives the result of refurbishData's request. It replaces only the unit list, so mLessons,
     * mUnit and tvUnitName keep what was shown before until the user clicks a unit.
     */
    private ResponseMode aResponseMode = new ResponseMode() {

        @Override
        public void onGetMentalKnowledgeSuccess(MentalKnowledgeBean knowledgeBean) {
            super.onGetMentalKnowledgeSuccess(knowledgeBean);
            mUnits.clear();
            if (knowledgeBean.getKnowledges() != null) {
                mUnits.addAll(knowledgeBean.getKnowledges());
            }
            mGroupAdapter.clearTo(mUnits);
        }
    };

    /**
     * initView must run before setListener, because setListener attaches handlers to views that
     * initView looks up in the inflated layout.
     */
    public KnowledgePopupWindow(Context context) {
        super(context);
        mContext = context;
        initView();
        setListener();
    }

    /**
     * From API 24 (Android 7.0) up, the height is set to the room between the anchor's visible
     * bottom and the screen bottom, less yoff. For example, a 1920 px screen with the anchor
     * bottom at 300 and yoff 0 gives a 1620 px popup. Below API 24 the MATCH_PARENT height set in
     * initView is kept.
     */
    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        //7.0 及以上手机适配
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(h - yoff);
        }
        super.showAsDropDown(anchor, xoff, yoff);
    }

    private void initView() {
        View contentView = View.inflate(mContext, R.layout.popup_ui_mental_knowledge, null);
        // These findViewById calls fill the fields; no injection call is made in this class.
        // tvUnitName is filled only here.
        lvGroup = (ListView) contentView.findViewById(R.id.lv_mental_knowledge_mental_group);
        lvLesson = contentView.findViewById(R.id.lv_mental_knowledge_mental_unit);
        tvGrade = contentView.findViewById(R.id.tv_mental_knowledge_grade);
        tvSelectGrade = contentView.findViewById(R.id.tv_mental_knowledge_selet_grade);
        tvUnitName = contentView.findViewById(R.id.unit_name);

        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // A background drawable is set so that, together with setOutsideTouchable and
        // setFocusable, touches outside the popup and the back key can dismiss it.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.setAnimationStyle(R.style.AnimationFadeUpDown);
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        this.setClippingEnabled(false);
        this.setContentView(contentView);

        mGroupAdapter = new GroupAdapter(mContext);
        lvGroup.setAdapter(mGroupAdapter);
        mLessonAdapter = new LessonContentAdapter(mContext);
        lvLesson.setAdapter(mLessonAdapter);

        // Taps on the content root that no child consumes, meaning outside the lists and labels,
        // close the popup.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setGrade(String grade) {
        tvGrade.setText(grade);
    }

    private void setListener() {
        tvSelectGrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mListener is used without a null check here, so setListener(Listener) must be
                // called before the grade label can be tapped.
                mListener.changeGrade();
            }
        });

        //第一列 group 单行选中，并重设 children 数据
        lvGroup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Keeps a single selected unit: the clicked row is flagged and every other unit is
                // cleared. The clicked unit's exercises then replace mLessons, with their
                // selection flags as they already are in the beans.
                for (int i = 0; i < mUnits.size(); i++) {
                    if (i == position) {
                        mUnits.get(i).setSelected(true);
                        mUnit = mUnits.get(i);
                        tvUnitName.setText(mUnit.getKnowledgeName());
                        mLessons.clear();
                        mLessons.addAll(mUnits.get(i).getExercises());
                    } else {
                        mUnits.get(i).setSelected(false);
                    }
                }
                mGroupAdapter.clearTo(mUnits);
                mLessonAdapter.clearTo(mLessons);
            }
        });

        //第二列 child 单行选中
        lvLesson.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Keeps a single selected exercise, in the same way as the unit column.
                for (int i = 0; i < mLessons.size(); i++) {
                    if (i == position) {
                        mLessons.get(i).setSelected(true);
                    } else {
                        mLessons.get(i).setSelected(false);
                    }
                }
                mLessonAdapter.clearTo(mLessons);
                //点击了第二列练习，回调并关闭 popup
                if (mListener != null && mUnit != null) {
                    mListener.selectKnowledge(mUnit, mLessons.get(position));
                    dismiss();
                }
            }
        });
    }

    /**
     * Creates the RequestMode once, bound to aResponseMode, and reuses it. Each call starts a new
     * request whose result arrives in onGetMentalKnowledgeSuccess.
     */
    public void refurbishData(String grade) {
        if (mRequestMode == null) {
            mRequestMode = new RequestMode(mContext, aResponseMode);
        }
        mRequestMode.getKnowledgeByGrade(grade);
    }

    public void setListener(Listener listener) {
        this.mListener = listener;
    }

    /**
     * Restores a saved selection. The call does nothing if units is null or empty, or if
     * lessonBean is null. The unit whose knowledgeId matches lessonBean is selected, otherwise the
     * first unit is. For example, with unit ids 5 and 7 and a saved id of 9, the unit with id 5 is
     * chosen. Flags are only ever set to true here, so flags left on other beans by earlier use
     * stay as they are.
     */
    public void setData(List<MentalKnowledgeBean.KnowledgesBean> units, MentalExerciseListBean lessonBean) {
        if (units == null || units.isEmpty() || lessonBean == null) {
            return;
        }
        mUnit = null;
        mUnits.clear();
        mUnits.addAll(units);

        //设置第一列
        long unitId = lessonBean.getKnowledgeId();
        for (int i = 0; i < mUnits.size(); i++) {
            if (mUnits.get(i).getKnowledgeId() == unitId) {
                mUnits.get(i).setSelected(true);
                mUnit = mUnits.get(i);
                break;
            }
        }
        //默认设置第一单元
        if (mUnit == null) {
            mUnits.get(0).setSelected(true);
            mUnit = mUnits.get(0);
        }
        tvUnitName.setText(mUnit.getKnowledgeName());

        mGroupAdapter.clearTo(mUnits);

        //设置第二列
        mLessons.clear();
        mLessons.addAll(mUnit.getExercises());
        //找到第二列的选中项
        long lessonId = lessonBean.getExerciseId();
        // Marks only the first exercise with a matching id. If none matches, no exercise is marked
        // by this call.
        for (int i = 0; i < mLessons.size(); i++) {
            if (mLessons.get(i).getExerciseId() == lessonId) {
                mLessons.get(i).setSelected(true);
                break;
            }
        }
        mLessonAdapter.clearTo(mLessons);
    }

    /**
     * Loads a new unit list and selects its first unit; lessonBean is not read. Null units returns
     * before touching state. An empty list clears mUnits but leaves mUnit, mLessons and the unit
     * label unchanged.
     */
    public void setDataAndRefresh(List<MentalKnowledgeBean.KnowledgesBean> units, MentalExerciseListBean lessonBean) {
        if (units == null) {
            return;
        }
        mUnits.clear();
        mUnits.addAll(units);
        if (mUnits.isEmpty()) {
            return;
        }
        //默认取新数据的第一单元
        mUnit = mUnits.get(0);
        mUnit.setSelected(true);

        tvUnitName.setText(mUnit.getKnowledgeName());

        mGroupAdapter.clearTo(mUnits);

        //设置第二列
        mLessons.clear();
        mLessons.addAll(mUnit.getExercises());
        mLessonAdapter.clearTo(mLessons);
        mGroupAdapter.notifyDataSetChanged();
        mLessonAdapter.notifyDataSetChanged();
    }

    /**
     * Renders unit rows. The selected unit gets a white background and green text, and the others
     * get light grey with dark text. The row's TextView is cached in a ViewHolder stored as the
     * view tag.
     */
    private class GroupAdapter extends AdapterBase<MentalKnowledgeBean.KnowledgesBean> {

        public GroupAdapter(Context ctx) {
            super(ctx);
        }

        @Override
        protected View getExView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(mContext, R.layout.item_popup_selectread_group, null);
                holder.group = (TextView) convertView.findViewById(R.id.group);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            MentalKnowledgeBean.KnowledgesBean item = getItem(position);
            holder.group.setText(item.getKnowledgeName());
            if (item.isSelected()) {
                convertView.setBackgroundColor(0xffffffff);
                holder.group.setTextColor(0xff55b651);
            } else {
                convertView.setBackgroundColor(0xfff7f7f7);
                holder.group.setTextColor(0xff333333);
            }

            return convertView;
        }

        class ViewHolder {
            public TextView group;
        }
    }

    /**
     * Renders exercise rows. An empty or null name shows "--", and a selected exercise is drawn in
     * green. Null items are returned without any text being bound.
     */
    private class LessonContentAdapter extends AdapterBase<MentalKnowledgeBean.KnowledgesBean.ExercisesBean> {
        public LessonContentAdapter(Context ctx) {
            super(ctx);
        }

        @Override
        protected View getExView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(mContext, R.layout.item_popup_selectread_lesson, null);
                holder.content = (TextView) convertView.findViewById(R.id.content);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            MentalKnowledgeBean.KnowledgesBean.ExercisesBean item = getItem(position);
            if (item != null) {
                if (!TextUtils.isEmpty(item.getExerciseName())) {
                    holder.content.setText(item.getExerciseName());
                } else {
                    holder.content.setText("--");
                }
                if (item.isSelected()) {
                    holder.content.setTextColor(0xff55b651);
                } else {
                    holder.content.setTextColor(0xff333333);
                }
            }
            return convertView;
        }

        class ViewHolder {
            public TextView content;
        }
    }

    /**
     * Implemented by the host to receive the chosen unit and exercise, and to handle a request to
     * change the grade.
     */
    public interface Listener {
        void selectKnowledge(MentalKnowledgeBean.KnowledgesBean unit, MentalKnowledgeBean.KnowledgesBean.ExercisesBean exercise);

        void changeGrade();
    }
}
