/*
 * Lets a teacher review the English homework content already chosen, grouped by lesson and content
 * type, and then keep it, trim it, or go back to choose more. The caller passes a list of
 * per-lesson selected-id beans; initData joins their lesson ids into one preview request, and the
 * callback stores the returned lessons in mLessons. initPageData pairs each returned lesson with
 * its id bean to rebuild mTypes, the rows the list shows. Row taps open SelectTypeDetail, whose
 * result rewrites the matching id list and rebuilds the rows; cancel buttons and the clear-all
 * dialog clear id lists the same way. Exits hand ids back through setResult and finish, with
 * result code 1 for going back to selection and RESULT_OK for saving.
 */
package com.up360.teacher.android.activity.ui.homework2.english;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.adapter.AdapterBase;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.ui.englishspeakhomework.EnglishItem;
import com.up360.teacher.android.activity.view.PromptDialog;
import com.up360.teacher.android.bean.EnglishLessonContentBean;
import com.up360.teacher.android.bean.EnglishLessonContentItemIdsBean;
import com.up360.teacher.android.network.RequestMode;
import com.up360.teacher.android.network.ResponseMode;
import com.up360.teacher.android.utils.DesUtils;

import java.util.ArrayList;

/**
 * Handles the select and save buttons itself through onClick; the list, header, cancel and
 * title-bar taps use anonymous listeners.
 */
public class SelectContentPreview extends BaseActivity implements View.OnClickListener {

    /**
     * Request code used when opening SelectTypeDetail; onActivityResult acts only on results that
     * carry this code together with RESULT_OK.
     */
    private final int REQUEST_TYPE_DETAIL = 0x01;
    @ViewInject(R.id.save)
    private TextView tvSave;
    @ViewInject(R.id.select)
    private TextView tvSelect;
    @ViewInject(R.id.content_types)
    private ListView lvContentTypes;
    private MyAdapter mAdapter;

    /**
     * Rows shown in the list, one per lesson and content type, rebuilt from scratch by
     * initPageData; rows of one lesson sit next to each other because they are appended lesson by
     * lesson, and both the row headers and handleResultData depend on that order.
     */
    private ArrayList<EnglishItem> mTypes = new ArrayList<>();
    /**
     * Built in initData around mResponseMode; field initialisers run when the object is
     * constructed, so the callback already exists when the request is made.
     */
    private RequestMode mRequestMode;

    //记忆Unit和Lesson
    private long tempUnitId = 0;
    /**
     * Unit and lesson handed back by select(); they default to the last bean passed in and change
     * whenever a row's header or cancel button is tapped.
     */
    private long tempLessonId = 0;

    //已选课的内容
    private ArrayList<EnglishLessonContentBean> mLessons = new ArrayList<>();
    /**
     * Per-lesson selected content ids, one bean per lesson, seeded from the caller's list;
     * clearing and detail results edit these id lists in place, and initPageData reads them back,
     * together with the lesson content in mLessons, to rebuild the rows.
     */
    private ArrayList<EnglishLessonContentItemIdsBean> mLessonItemIds = new ArrayList<>();

    /**
     * Launches this screen for a result under requestCode; the selected-id list travels as the
     * Serializable extra "itemIdsLessons", which is the extra initData reads back.
     */
    public static void start(final Activity context, String grade, String bookGrade,
                             long bookId, ArrayList<EnglishLessonContentItemIdsBean> mIdsLesson, int requestCode) {
        Intent intent = new Intent(context, SelectContentPreview.class);
        intent.putExtra("grade", grade);
        intent.putExtra("bookGrade", bookGrade);
        intent.putExtra("bookId", bookId);
        intent.putExtra("itemIdsLessons", mIdsLesson);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_h2_english_select_content_preview);
        // Binds the @ViewInject fields from the layout just set, so it must follow setContentView
        // for the ids to resolve.
        ViewUtils.inject(this);

        init();
    }

    @Override
    protected void loadViewLayout() {
        // A plain 49dp light-grey view is appended as a footer, so the list has one more position
        // than mTypes; the item-click guard below relies on that.
        mAdapter = new MyAdapter(context);
        View view = new View(context);
        view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DesUtils.dip2px(context, 49)));
        view.setBackgroundColor(0xFFF4F4F4);
        lvContentTypes.addFooterView(view);
        lvContentTypes.setAdapter(mAdapter);
    }

    @Override
    protected void setListener() {
        lvContentTypes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer's position equals mTypes.size(), so this check keeps a footer tap
                // from indexing past the rows.
                if (position < mTypes.size()) {
                    SelectTypeDetail.start(SelectContentPreview.this, mTypes.get(position), true, REQUEST_TYPE_DETAIL);
                }
            }
        });
        tvSelect.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        // The title bar's right button becomes a clear-all button that asks for confirmation
        // before anything is cleared.
        getTabRightButton().setText("全部清空");
        getTabRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCleanAllPrompt();
            }
        });

    }

    /**
     * 清空
     */
    private void cleanAll() {
        // Empties every content-type list of every lesson, skipping lists that are null, then
        // rebuilds the rows; if initPageData finds no rows left it calls select(), which returns
        // the result and closes the screen.
        for (int i = 0; i < mLessonItemIds.size(); i++) {
            if (mLessonItemIds.get(i).getWords() != null) {
                mLessonItemIds.get(i).getWords().clear();
            }
            if (mLessonItemIds.get(i).getSentences() != null) {
                mLessonItemIds.get(i).getSentences().clear();
            }
            if (mLessonItemIds.get(i).getDialogs() != null) {
                mLessonItemIds.get(i).getDialogs().clear();
            }
            if (mLessonItemIds.get(i).getWordFills() != null) {
                mLessonItemIds.get(i).getWordFills().clear();
            }
            if (mLessonItemIds.get(i).getWordDictates() != null) {
                mLessonItemIds.get(i).getWordDictates().clear();
            }
            if (mLessonItemIds.get(i).getSentenceDictates() != null) {
                mLessonItemIds.get(i).getSentenceDictates().clear();
            }
        }
        initPageData();
    }

    /**
     * 显示是否清空弹窗
     */
    private void showCleanAllPrompt() {
        // The negative button carries the confirm label and runs cleanAll after dismissing; the
        // positive button carries the cancel label and only dismisses.
        PromptDialog.Builder builder = new PromptDialog.Builder(context);
        View layout = inflater.inflate(R.layout.dialog_prompt_content_35_20, null);
        TextView tv_msg = (TextView) layout.findViewById(R.id.msg);

        tv_msg.setText("你确定要清空当前习题么？");
        builder.setContentView(layout);
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                cleanAll();
            }
        }, 1);
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }, 2);
        PromptDialog dialog = builder.create();
        // The dialog is built first but shown only while the activity is alive; isDestroyed exists
        // from API 17, hence the version check before calling it.
        if (context.isFinishing()) {
            return;
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            if (context.isDestroyed()) {
                return;
            }
        }
        dialog.show();

    }

    /**
     * Views of one list row, kept in the row's tag so a recycled row skips the findViewById
     * lookups.
     */
    class ViewHolder {
        private View top_line;
        private View group_layout;
        private View group_line;
        private TextView group;
        private TextView type_text;
        private TextView count_text;
        private View cancel;
        private View base_line;
    }

    /**
     * Adapter over EnglishItem rows; getExView fills each row and wires its header and cancel
     * taps, reading mTypes directly to compare a row with its neighbour.
     */
    class MyAdapter extends AdapterBase<EnglishItem> {

        public MyAdapter(Context ctx) {
            super(ctx);
        }

        @Override
        protected View getExView(final int position, View convertView, ViewGroup parent) {
            ViewHolder mViewHolder;
            // Inflates and caches only for a fresh row; a recycled convertView already carries its
            // holder in the tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_h2_english_select_content_preview, null);
                mViewHolder = new ViewHolder();
                mViewHolder.top_line = convertView.findViewById(R.id.top_line);
                mViewHolder.group_layout = convertView.findViewById(R.id.group_layout);
                mViewHolder.group_line = convertView.findViewById(R.id.group_line);
                mViewHolder.group = (TextView) convertView.findViewById(R.id.group);
                mViewHolder.type_text = (TextView) convertView.findViewById(R.id.type_text);
                mViewHolder.count_text = (TextView) convertView.findViewById(R.id.count_text);
                mViewHolder.cancel = convertView.findViewById(R.id.cancel);
                mViewHolder.base_line = convertView.findViewById(R.id.base_line);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }
            final EnglishItem data = getItem(position);

            mViewHolder.group.setText(data.getUnitName() + "  " + data.getLessonName());
            mViewHolder.type_text.setText(EnglishUtils.getTypeName(data.getType()));

            // Dialog rows are counted against 1 rather than their child count; a word row with 3
            // of 10 children selected reads " (3/10)".
            int mItemCount = data.getType() == EnglishItem.Type.DIALOG ? 1 : data.getChildrenCount();
            mViewHolder.count_text.setText(" (" + data.getSelectedCount() + "/" + mItemCount + ")");

            // Shows the unit-and-lesson header on the first row and on any row whose lesson
            // differs from the one above; for lessons [A, A, B] rows 0 and 2 get headers and row 1
            // gets a thin group line instead.
            if (position == 0) {
                mViewHolder.top_line.setVisibility(View.GONE);
                mViewHolder.group_layout.setVisibility(View.VISIBLE);
                mViewHolder.group_line.setVisibility(View.GONE);
            } else if (position > 0 && position < mTypes.size()) {
                mViewHolder.top_line.setVisibility(View.VISIBLE);
                if (mTypes.get(position).getLessonId() == mTypes.get(position - 1).getLessonId()) {
                    mViewHolder.group_layout.setVisibility(View.GONE);
                    mViewHolder.group_line.setVisibility(View.VISIBLE);
                } else {
                    mViewHolder.group_layout.setVisibility(View.VISIBLE);
                    mViewHolder.group_line.setVisibility(View.GONE);
                }
            }

            // Only the last data row draws the bottom line; the footer spacer follows it.
            if (position == mTypes.size() - 1) {
                mViewHolder.base_line.setVisibility(View.VISIBLE);
            } else {
                mViewHolder.base_line.setVisibility(View.GONE);
            }

            // Listeners are set on every bind, so the captured position and data match the row now
            // shown. Tapping the header remembers that lesson and returns result code 1 with the
            // current id beans as they stand, plus the tapped unit and lesson, without rebuilding
            // ids from the rows.
            mViewHolder.group_layout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    setTempData(data.getUnitId(), data.getLessonId());
                    Intent intent = new Intent();
                    intent.putExtra("itemIdsLessons", mLessonItemIds);
                    intent.putExtra("lessonId", data.getLessonId());
                    intent.putExtra("unitId", data.getUnitId());
                    setResult(1, intent);
                    finish();

                }
            });
            mViewHolder.cancel.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    //记忆Lesson
                    setTempData(mTypes.get(position).getUnitId(), mTypes.get(position).getLessonId());
                    // Clears only the list for this row's type in the first bean with the same
                    // lesson id, then rebuilds the rows from the edited beans; if none remain,
                    // initPageData leaves through select().
                    for (int i = 0; i < mLessonItemIds.size(); i++) {
                        if (mLessonItemIds.get(i).getLessonId() == mTypes.get(position).getLessonId()) {
                            if (EnglishItem.Type.WORD == mTypes.get(position).getType()) {
                                mLessonItemIds.get(i).getWords().clear();
                            } else if (EnglishItem.Type.SENTENCE == mTypes.get(position).getType()) {
                                mLessonItemIds.get(i).getSentences().clear();
                            } else if (EnglishItem.Type.DIALOG == mTypes.get(position).getType()) {
                                mLessonItemIds.get(i).getDialogs().clear();
                            } else if (EnglishItem.Type.WORDFILL == mTypes.get(position).getType()) {
                                mLessonItemIds.get(i).getWordFills().clear();
                            } else if (EnglishItem.Type.WORDDICTATE == mTypes.get(position).getType()) {
                                mLessonItemIds.get(i).getWordDictates().clear();
                            } else if (EnglishItem.Type.SENTENCEDICTATE == mTypes.get(position).getType()) {
                                mLessonItemIds.get(i).getSentenceDictates().clear();
                            }
                            break;
                        }
                    }
                    initPageData();
                }
            });
            return convertView;
        }

    }

    @Override
    protected void initData() {
        // Copies the beans passed to start into mLessonItemIds and joins their lesson ids with
        // commas, so lessons 11 and 12 give "11,12"; a comma is added only once the string is
        // non-empty.
        mRequestMode = new RequestMode(context, mResponseMode);

        Bundle compact = getIntent().getExtras();
        if (compact != null) {

            //Lesson有选习题的课
            ArrayList<EnglishLessonContentItemIdsBean> mIdsLesson = (ArrayList<EnglishLessonContentItemIdsBean>) compact.getSerializable("itemIdsLessons");
            String LessonIds = "";
            if (mIdsLesson != null) {
                mLessonItemIds.addAll(mIdsLesson);
                for (int i = 0; i < mIdsLesson.size(); i++) {
                    if (!TextUtils.isEmpty(LessonIds)) {
                        LessonIds += ",";
                    }
                    LessonIds += mIdsLesson.get(i).getLessonId();
                }
            }
            // Defaults the remembered unit and lesson to the last bean passed in, so select() has
            // values even if no row is tapped.
            if (mLessonItemIds.size() > 0) {
                //记忆Lesson
                setTempData(mLessonItemIds.get(mLessonItemIds.size() - 1).getUnitId(), mLessonItemIds.get(mLessonItemIds.size() - 1).getLessonId());
            }

            // With no lessons passed in, no request is made and the list stays empty.
            if (!TextUtils.isEmpty(LessonIds)) {
                mRequestMode.getHWEnglishPreview(LessonIds);
            }
        }
    }

    /**
     * A null response is ignored; otherwise the returned lessons replace mLessons and the rows are
     * rebuilt.
     */
    private ResponseMode mResponseMode = new ResponseMode() {
        @Override
        public void onGetHWEnglishPreview(ArrayList<EnglishLessonContentBean> lessons) {
            if (lessons != null) {
                //展示已选课
                mLessons.clear();
                mLessons.addAll(lessons);

                initPageData();
            }
        }

    };

    private void initPageData() {

        // Rebuilds rows in the order of mLessons, appending each lesson's types from every id bean
        // with the same lesson id, which keeps one lesson's rows adjacent. With no rows left it
        // leaves through select() instead of showing an empty list.
        mTypes.clear();
        for (int i = 0; i < mLessons.size(); i++) {
            for (int j = 0; j < mLessonItemIds.size(); j++) {
                if (mLessonItemIds.get(j).getLessonId() == mLessons.get(i).getLessonId()) {
                    mTypes.addAll(EnglishUtils.initTypes(mLessonItemIds.get(j), mLessons.get(i), true));
                }
            }
        }

        if (mTypes.size() == 0) {
            select();
        } else {
            mAdapter.clearTo(mTypes);
        }

        // The title counts the lessons returned by the preview request, not only those that still
        // have rows.
        setTitleText("已选" + mLessons.size() + "课");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Recomputes the returned row's selected count and state from its children; with 4
        // children and 2 selected the state becomes PART, and a row with no children counts 0 and
        // becomes NONE.
        if (requestCode == REQUEST_TYPE_DETAIL && resultCode == RESULT_OK) {
            EnglishItem item = (EnglishItem) data.getSerializableExtra("extra_item");
            int selectedCount = 0;
            for (int i = 0; i < item.getChildrenCount(); i++) {
                if (item.getChild(i).isSelected()) {
                    selectedCount++;
                }
            }
            item.setSelectedCount(selectedCount);
            if (selectedCount == 0) {
                item.setState(EnglishItem.State.NONE);
            } else if (selectedCount > 0 && selectedCount < item.getChildrenCount()) {
                item.setState(EnglishItem.State.PART);
            } else if (selectedCount == item.getChildrenCount()) {
                item.setState(EnglishItem.State.ALL);
            }

            // When this is the only row and nothing in it is selected, the screen returns an empty
            // id list with result code 1 and that row's unit and lesson, instead of rebuilding.
            if (mTypes.size() == 1 && selectedCount == 0) {
                //选中的Ids置空
                ArrayList<EnglishLessonContentItemIdsBean> mItemIdsLessons = new ArrayList<>();
                Intent intent = new Intent();
                intent.putExtra("itemIdsLessons", mItemIdsLessons);
                intent.putExtra("lessonId", item.getLessonId());
                intent.putExtra("unitId", item.getUnitId());
                setResult(1, intent);
                finish();

                return;
            }

            // With nothing selected, the matching type list of the first bean with that lesson id
            // is cleared, the rows are rebuilt, and the method stops there.
            if (selectedCount == 0) {//为0，删除项

                for (int i = 0; i < mLessonItemIds.size(); i++) {
                    if (mLessonItemIds.get(i).getLessonId() == item.getLessonId()) {

                        if (EnglishItem.Type.WORD == item.getType()) {
                            mLessonItemIds.get(i).getWords().clear();
                        } else if (EnglishItem.Type.SENTENCE == item.getType()) {
                            mLessonItemIds.get(i).getSentences().clear();
                        } else if (EnglishItem.Type.DIALOG == item.getType()) {
                            mLessonItemIds.get(i).getDialogs().clear();
                        } else if (EnglishItem.Type.WORDFILL == item.getType()) {
                            mLessonItemIds.get(i).getWordFills().clear();
                        } else if (EnglishItem.Type.WORDDICTATE == item.getType()) {
                            mLessonItemIds.get(i).getWordDictates().clear();
                        } else if (EnglishItem.Type.SENTENCEDICTATE == item.getType()) {
                            mLessonItemIds.get(i).getSentenceDictates().clear();
                        }
                        break;
                    }
                }
                initPageData();
                return;
            } else if (selectedCount > 0) {
                //选中的Ids重置
                for (int i = 0; i < mLessonItemIds.size(); i++) {
                    // Replaces the matching type list with the content-list ids of the selected
                    // children, as strings in child order; only the first bean with that lesson id
                    // is edited.
                    if (mLessonItemIds.get(i).getLessonId() == item.getLessonId()) {
                        if (EnglishItem.Type.WORD == item.getType()) {
                            mLessonItemIds.get(i).getWords().clear();
                            for (int k = 0; k < item.getChildrenCount(); k++) {
                                if (item.getChild(k).isSelected()) {
                                    mLessonItemIds.get(i).getWords().add(String.valueOf(item.getChild(k).getContentListId()));
                                }
                            }
                        } else if (EnglishItem.Type.SENTENCE == item.getType()) {
                            mLessonItemIds.get(i).getSentences().clear();
                            for (int k = 0; k < item.getChildrenCount(); k++) {
                                if (item.getChild(k).isSelected()) {
                                    mLessonItemIds.get(i).getSentences().add(String.valueOf(item.getChild(k).getContentListId()));
                                }
                            }
                        } else if (EnglishItem.Type.DIALOG == item.getType()) {
                            mLessonItemIds.get(i).getDialogs().clear();
                            for (int k = 0; k < item.getChildrenCount(); k++) {
                                if (item.getChild(k).isSelected()) {
                                    mLessonItemIds.get(i).getDialogs().add(String.valueOf(item.getChild(k).getContentListId()));
                                }
                            }
                        } else if (EnglishItem.Type.WORDFILL == item.getType()) {
                            mLessonItemIds.get(i).getWordFills().clear();
                            for (int k = 0; k < item.getChildrenCount(); k++) {
                                if (item.getChild(k).isSelected()) {
                                    mLessonItemIds.get(i).getWordFills().add(String.valueOf(item.getChild(k).getContentListId()));
                                }
                            }
                        } else if (EnglishItem.Type.WORDDICTATE == item.getType()) {
                            mLessonItemIds.get(i).getWordDictates().clear();
                            for (int k = 0; k < item.getChildrenCount(); k++) {
                                if (item.getChild(k).isSelected()) {
                                    mLessonItemIds.get(i).getWordDictates().add(String.valueOf(item.getChild(k).getContentListId()));
                                }
                            }
                        } else if (EnglishItem.Type.SENTENCEDICTATE == item.getType()) {
                            mLessonItemIds.get(i).getSentenceDictates().clear();
                            for (int k = 0; k < item.getChildrenCount(); k++) {
                                if (item.getChild(k).isSelected()) {
                                    mLessonItemIds.get(i).getSentenceDictates().add(String.valueOf(item.getChild(k).getContentListId()));
                                }
                            }
                        }
                        break;
                    }
                }
                initPageData();
            }

            // After the rebuild, copies each child's selection from the returned row into the
            // rebuilt row with the same lesson and type, matching children by index, then
            // refreshes the list; only the first matching row is updated.
            for (int i = 0; i < mTypes.size(); i++) {
                if (item.getLessonId() == mTypes.get(i).getLessonId()
                        && item.getType() == mTypes.get(i).getType()) {
                    for (int j = 0; j < mTypes.get(i).getChildrenCount(); j++) {
                        mTypes.get(i).getChild(j).setSelected(item.getChild(j).isSelected());
                    }
                    mTypes.get(i).setSelectedCount(item.getSelectedCount());
                    mAdapter.notifyDataSetChanged();
                    return;
                }
            }//重置
        }
    }

    /**
     * Folds the rows into one bean per run of consecutive rows with the same lesson id, taking
     * lesson and unit names and ids from the run's first row. For rows [L1 word, L1 sentence, L2
     * word] it returns two beans, the first holding both word and sentence ids.
     */
    private ArrayList<EnglishLessonContentItemIdsBean> handleResultData() {
        //按课汇总选中的Ids
        ArrayList<EnglishLessonContentItemIdsBean> mItemIdsLessons = new ArrayList<>();
        for (int i = 0; i < mTypes.size(); i++) {
            EnglishLessonContentItemIdsBean mItemIdsLesson;
            if (i == 0) {
                mItemIdsLesson = new EnglishLessonContentItemIdsBean();
                mItemIdsLessons.add(mItemIdsLesson);

                mItemIdsLesson.setLessonId(mTypes.get(i).getLessonId());
                mItemIdsLesson.setLessonName(mTypes.get(i).getLessonName());
                mItemIdsLesson.setUnitId(mTypes.get(i).getUnitId());
                mItemIdsLesson.setUnitName(mTypes.get(i).getUnitName());
            } else {
                if (mTypes.get(i).getLessonId() == mTypes.get(i - 1).getLessonId()) {
                    mItemIdsLesson = mItemIdsLessons.get(mItemIdsLessons.size() - 1);
                } else {
                    mItemIdsLesson = new EnglishLessonContentItemIdsBean();
                    mItemIdsLesson.setLessonId(mTypes.get(i).getLessonId());
                    mItemIdsLesson.setLessonName(mTypes.get(i).getLessonName());
                    mItemIdsLesson.setUnitId(mTypes.get(i).getUnitId());
                    mItemIdsLesson.setUnitName(mTypes.get(i).getUnitName());
                    mItemIdsLessons.add(mItemIdsLesson);
                }
            }

            // Each row gets a fresh list of its selected content-list ids, set on the bean under
            // the row's type; the setter runs inside the child loop, so a row with no children
            // never sets its list.
            ArrayList<String> ids = new ArrayList<>();

            for (int k = 0; k < mTypes.get(i).getChildrenCount(); k++) {
                if (mTypes.get(i).getChild(k).isSelected()) {
                    ids.add("" + mTypes.get(i).getChild(k).getContentListId());
                }
                if (mTypes.get(i).getType() == EnglishItem.Type.WORD) {
                    mItemIdsLesson.setWords(ids);
                } else if (mTypes.get(i).getType() == EnglishItem.Type.SENTENCE) {
                    mItemIdsLesson.setSentences(ids);
                } else if (mTypes.get(i).getType() == EnglishItem.Type.DIALOG) {
                    mItemIdsLesson.setDialogs(ids);
                } else if (mTypes.get(i).getType() == EnglishItem.Type.WORDFILL) {
                    mItemIdsLesson.setWordFills(ids);
                } else if (mTypes.get(i).getType() == EnglishItem.Type.WORDDICTATE) {
                    mItemIdsLesson.setWordDictates(ids);
                } else if (mTypes.get(i).getType() == EnglishItem.Type.SENTENCEDICTATE) {
                    mItemIdsLesson.setSentenceDictates(ids);
                }
            }
        }
        return mItemIdsLessons;
    }

    private void select() {

        // Returns the ids rebuilt from the rows under result code 1, plus the remembered unit and
        // lesson, then closes.
        ArrayList<EnglishLessonContentItemIdsBean> mItemIdsLessons = handleResultData();
        Intent intent = new Intent();
        intent.putExtra("itemIdsLessons", mItemIdsLessons);
        intent.putExtra("unitId", tempUnitId);
        intent.putExtra("lessonId", tempLessonId);
        setResult(1, intent);
        finish();
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.select://选题
                select();
                break;
            case R.id.save://保存Lessons
                // Save returns only the rebuilt ids under RESULT_OK, with no unit or lesson.
                ArrayList<EnglishLessonContentItemIdsBean> mItemIdsLessons = handleResultData();
                Intent intent = new Intent();
                intent.putExtra("itemIdsLessons", mItemIdsLessons);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    /**
     * 记忆Unit和Lesson
     */
    private void setTempData(long unitId, long lessonId) {
        // Only records the pair; select() reads it when the screen closes.
        tempUnitId = unitId;
        tempLessonId = lessonId;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returns false, so no message is reported as handled here.
        return false;
    }
}
