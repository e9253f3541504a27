/*
 * Shows a teacher a list of oral-calculation questions, where each question is drawn as a row of
 * slots that hold either plain text or a fraction-style object. Intent extras decide which
 * presenter request runs and whether the finish bar and the regenerate button appear. When the
 * presenter delivers an exercise book through iHomeworkView, each question's JSON content is
 * parsed into display items. Runs of string tokens merge into one spaced text item, and each
 * non-string token becomes an object item. The resulting lists go into mAdapterQuestions and then
 * to QuestionAdapter, which picks a row layout sized to the item count and fills its slots in
 * order.
 */
package com.up360.teacher.android.activity.ui.oralCalculation;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.adapter.AdapterBase;
import com.up360.teacher.android.activity.interfaces.IOnlineHomeworkView;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.view.FractionView;
import com.up360.teacher.android.bean.OralCalcExerciseBookBean;
import com.up360.teacher.android.bean.OralCalcQuestionBean;
import com.up360.teacher.android.bean.OralCalcQuestionItemBean;
import com.up360.teacher.android.bean.OralCalcQuestionItemObjectBean;
import com.up360.teacher.android.bean.OralCalculationBean;
import com.up360.teacher.android.presenter.OnlineHomeworkPresenter;
import com.up360.teacher.android.presenter.interfaces.IOnlineHomeworkPresenter;
import com.up360.teacher.android.utils.ToastUtil;

import java.util.ArrayList;

//口算题目列表界面
public class QuestionList extends BaseActivity implements View.OnClickListener {

    /**
     * Read from EXTRA_EDIT_STATE in initData and false when no extras arrive. It alone decides
     * whether the bottom finish bar shows. Together with mType equal to "2" it also decides
     * whether the regenerate button shows.
     */
    private boolean isEditState = false;

    /**
     * Zero means "not given" for both the exercise id and the homework id in initData, so an id of
     * 0 in the intent acts like a missing one. The same zero is also passed as the last argument
     * of getOralCalcQuestions.
     */
    private static final long DEFAULT_EXERCISE_ID = 0L;
    /**
     * Keys that initData reads from the launching intent; a caller must put its values under these
     * exact names or the defaults apply.
     */
    public static final String EXTRA_HOMEWORK_ID = "homeworkId";
    public static final String EXTRA_EXERCISE_ID = "exerciseId";
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_KNOWLEDGES = "knowledges";
    public static final String EXTRA_EDIT_STATE = "edit_state";

    /**
     * Receives the text "共N题", where N is the number of questions parsed from the last non-empty
     * book.
     */
    @ViewInject(R.id.question_count)
    private TextView questionCount;
    @ViewInject(R.id.questions)
    private ListView questionListView;
    /**
     * Holds the finish button; it is made visible only in edit state and hidden otherwise.
     */
    @ViewInject(R.id.bottom_layout)
    private View bottomLayout;
    /**
     * Disabled and grayed when a delivered book has no questions, and enabled again on the next
     * non-empty book.
     */
    @ViewInject(R.id.finish)
    private TextView finishBtn;

    /**
     * Built in loadViewLayout and filled later through clearTo. It must exist before
     * onGetOralCalcExerciseBook runs, because that callback passes the parsed rows to it.
     */
    private QuestionAdapter adapter;

    /**
     * Stays 0 unless the extra is present; a nonzero value outranks the homework id and the
     * knowledges when initData picks which request to send.
     */
    private long mExerciseId;
    /**
     * Only consulted when mExerciseId is 0; shares the same zero default.
     */
    private long mHomeworkId;
    /**
     * Only its comparison with "2" is used, to show or hide the regenerate button in edit state.
     */
    private String mType;
    /**
     * Knowledge points sent with every preview request, both at start-up and on each regenerate
     * tap; null when the extra is missing, which turns both of those paths into no-ops.
     */
    private ArrayList<OralCalculationBean> mKnowledges;
    /**
     * Created in initData with iHomeworkView, so the results of the requests sent through it
     * arrive in that callback object.
     */
    private IOnlineHomeworkPresenter homeworkPresenter;// 作业presenter
    /**
     * Set on every delivered book; its question list is read at once and not used again elsewhere
     * in this class.
     */
    private OralCalcExerciseBookBean mBook;//练习帐册

    //保存题目的集合，每个题目有个子item类实体，存储每个ViewType(带分式)对应的数据，都是ArrayList<OralCalcQuestionItemBean>类型
    private ArrayList<ArrayList<OralCalcQuestionItemBean>> mAdapterQuestions
            = new ArrayList<ArrayList<OralCalcQuestionItemBean>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_oralcalculation_questionlist);
        // The content view must be set before inject, because injection resolves the @ViewInject
        // ids against it; init comes after both, so the injected views are already bound when it
        // runs.
        ViewUtils.inject(this);
        init();
    }

    // 判断特定的字符是否需要加空格
    private boolean isCharNeedSpace(String theChar) {
        // Compares the whole string against a fixed symbol set, so only a single listed symbol
        // returns true. Digits, multi-character numbers such as "12", and symbols outside the set
        // such as "<" or ">" return false. The merge loop calls it twice per token: once with the
        // last character of the text built so far and once with the new token.
        if (theChar.equals("+") || theChar.equals("-") || theChar.equals("×") || theChar.equals("÷") ||
                theChar.equals("=") || theChar.equals(",") ||
                theChar.equals("(") || theChar.equals(")") || theChar.equals(":") || theChar.equals("≈")) {
            return true;
        }
        return false;
    }

    /**
     * Only the finish button is registered with this listener, in setListener, so every other id
     * falls through to the empty default.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.finish:
                // The result is set before finish so the calling screen receives RESULT_OK when
                // this screen closes.
                setResult(RESULT_OK);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Creates one adapter for the lifetime of the screen and attaches it to the list. Rows stay
     * empty until a book arrives and clearTo supplies data.
     */
    @Override
    protected void loadViewLayout() {
        adapter = new QuestionAdapter(context);
        questionListView.setAdapter(adapter);
        setTitleText("习题详情");
    }

    @Override
    protected void setListener() {
        // Registers the finish button with this activity's onClick. No other view in this class
        // uses that listener.
        finishBtn.setOnClickListener(this);
    }

    /**
     * Consumes no messages; returning false leaves every message unhandled here.
     */
    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    /**
     * Reads the launch extras, sends at most one load request and sets up the edit-state controls.
     */
    @Override
    protected void initData() {
        // Without extras every field keeps its default: both ids 0, type and knowledges null, and
        // edit state false. In that case no request is sent and the bottom bar is hidden.
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            this.isEditState = bundle.getBoolean(EXTRA_EDIT_STATE);
            mExerciseId = bundle.getLong(EXTRA_EXERCISE_ID, DEFAULT_EXERCISE_ID);
            mHomeworkId = bundle.getLong(EXTRA_HOMEWORK_ID, DEFAULT_EXERCISE_ID);
            mType = bundle.getString(EXTRA_TYPE);
            // Unchecked cast: the extra must be an ArrayList of OralCalculationBean, or the
            // assignment throws ClassCastException. A missing extra simply leaves null.
            mKnowledges = (ArrayList<OralCalculationBean>) bundle.getSerializable(EXTRA_KNOWLEDGES);
        }

        homeworkPresenter = new OnlineHomeworkPresenter(context, iHomeworkView);
        // Only one request is sent, chosen in priority order: exercise id, then homework id, then
        // knowledges. For example, exerciseId 12 with homeworkId 5 sends only
        // getOralCalcExerciseBook(12).
        if (mExerciseId != DEFAULT_EXERCISE_ID) {
            homeworkPresenter.getOralCalcExerciseBook(mExerciseId);
        } else if (mHomeworkId != DEFAULT_EXERCISE_ID) {
            // Sends the literal "1" and the homework id, with DEFAULT_EXERCISE_ID as the third
            // argument.
            homeworkPresenter.getOralCalcQuestions("1", mHomeworkId, DEFAULT_EXERCISE_ID);
        } else if (mKnowledges != null) {
            homeworkPresenter.getOralCalcQuestionPreview(mKnowledges);
        }

        // The bottom bar and its finish button appear only in edit state.
        if (!isEditState) {
            bottomLayout.setVisibility(View.GONE);
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
        }

        // The regenerate button needs both edit state and type "2"; in every other case the tab's
        // right button is hidden explicitly.
        if (isEditState && "2".equals(mType)) {
            //重新生成口算题目
            //预览题目
            getTabRightButton().setVisibility(View.VISIBLE);
            getTabRightButton().setText("重新生成");
            // setPadding takes pixel values, while setTextSize(float) takes scaled pixels.
            getTabRightButton().setPadding(30, 10, 30, 10);
            getTabRightButton().setTextSize(12);
            getTabRightButton().setTextColor(context.getResources().getColor(R.color.up360_main_color));
            getTabRightButton().setBackgroundResource(R.drawable.round_corner_white_solid);
            getTabRightButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap sends another preview request with the same knowledges and does
                    // nothing when they are null.
                    if (mKnowledges != null) {
                        homeworkPresenter.getOralCalcQuestionPreview(mKnowledges);
                    }
                }
            });
        } else {
            getTabRightButton().setVisibility(View.GONE);
        }
    }

    /**
     * 作业相关的接口回调
     */
    private IOnlineHomeworkView iHomeworkView = new IOnlineHomeworkView() {

        // Runs when the presenter returns an exercise book. It rebuilds every row from the book's
        // questions, updates the count and hands the new rows to the adapter.
        @Override
        public void onGetOralCalcExerciseBook(OralCalcExerciseBookBean book) {
            mBook = book;
            ArrayList<OralCalcQuestionBean> questions = mBook.getQuestions();
            // An empty or missing question list disables and grays the finish button, shows a
            // toast and returns before anything is cleared. The list and the count therefore keep
            // whatever they showed before.
            if (questions == null || questions.size() == 0) {
                finishBtn.setEnabled(false);
                finishBtn.setBackgroundColor(context.getResources().getColor(R.color.bg_gray));
                ToastUtil.show(context, "当前题册无口算题目!");
                return;
            }

            // Re-enabled here because an earlier empty book may have disabled it.
            finishBtn.setEnabled(true);
            // Clearing first makes a new book replace the old rows instead of adding to them.
            mAdapterQuestions.clear();
            for (int i = 0; i < questions.size(); i ++) {
                String content = questions.get(i).getContent();
                // Each question's content is its own JSON string. It is parsed into a bean whose
                // data is an ordered, mixed list of string tokens and objects.
                OralCalcQuestionBean questionBean = JSON.parseObject(content, OralCalcQuestionBean.class);
                ArrayList<Object> items = questionBean.getData();

                // Display items for one question, in token order. Two text items are never
                // adjacent, because consecutive strings merge into one.
                ArrayList<OralCalcQuestionItemBean> itemsQuestions = new ArrayList<OralCalcQuestionItemBean>();
                for (int j = 0; j < items.size(); j ++) {
                    if (items.get(j) instanceof String) {//String类型数据，5、-、4、=等
                        // A new text item starts when the list is empty or when the last item is
                        // an object item, so a string that follows an object never joins text from
                        // before that object.
                        if (itemsQuestions.size() == 0 || (itemsQuestions.size() > 0 && itemsQuestions.get(itemsQuestions.size() - 1).isShowText() == false)) {//前面没有文字项时新建一个文字项
                            OralCalcQuestionItemBean itemBean = new OralCalcQuestionItemBean();
                            itemBean.setShowText(true);
                            itemBean.setItemText((String)items.get(j));
                            itemsQuestions.add(itemBean);
                        } else {//前面是文字项时合并到该文字项中
                            OralCalcQuestionItemBean itemBean = itemsQuestions.get(itemsQuestions.size() - 1);
                            String itemStr = itemBean.getItemText();
                            // Only the last character of the text built so far decides spacing.
                            // Example with tokens "5","-","4","=": "5", then "5 -" because "-"
                            // needs a space, then "5 - 4" because the last character is "-", then
                            // "5 - 4 =". Tokens "1","2" join with no space as "12".
                            String charStr = itemStr.substring(itemStr.length() - 1);//获得前面最后一个字符判断是否加空格
                            String nowItemStr = (String) items.get(j);
                            if(isCharNeedSpace(charStr) || isCharNeedSpace(nowItemStr)){//符号需要加空格
                                itemBean.setItemText(itemStr + " " + (String) items.get(j));
                            }else{
                                itemBean.setItemText(itemStr + (String) items.get(j));
                            }
                        }
                    } else {//分式类型数据
                        OralCalcQuestionItemBean itemBean = new OralCalcQuestionItemBean();
                        // A non-string token is turned back into text with String.valueOf and
                        // parsed again as OralCalcQuestionItemObjectBean. Each such token becomes
                        // its own item.
                        OralCalcQuestionItemObjectBean itemObjectBean = JSON.parseObject(String.valueOf(items.get(j)), OralCalcQuestionItemObjectBean.class);
                        itemBean.setShowText(false);
                        itemBean.setItemObject(itemObjectBean);
                        itemsQuestions.add(itemBean);
                    }
                }
                // Example: tokens ["3", {object}, "+", "1", "="] give three items, namely text
                // "3", one object item and text "+ 1 =". The adapter then draws this question with
                // the three-slot layout.
                mAdapterQuestions.add(itemsQuestions);
            }

            // N here equals the number of questions in the book, since the loop adds exactly one
            // row per question.
            questionCount.setText("共" + mAdapterQuestions.size() + "题");
            // Hands the rebuilt rows to the adapter for display.
            adapter.clearTo(mAdapterQuestions);
        }

    };


    //问题适配器 Start
    class QuestionAdapter extends AdapterBase<ArrayList<OralCalcQuestionItemBean>> {
        /**
         * View type ids run from 0 to TYPE_COUNT minus 1, because ListView uses them as indexes
         * into its recycle pools. The suffix of each name is the number of slots in the matching
         * layout. For example, TYPE_7 with value 3 serves rows with 6 or 7 items.
         */
        private final int TYPE_3 = 0;
        private final int TYPE_4 = 1;
        private final int TYPE_5 = 2;
        private final int TYPE_7 = 3;
        private final int TYPE_10 = 4;
        private final int TYPE_15 = 5;
        private final int TYPE_30 = 6;
        /**
         * Must equal the number of type constants above, since getViewTypeCount reports it to the
         * ListView.
         */
        private final int TYPE_COUNT = 7;

        public QuestionAdapter(Context con) {
            super(con);
        }

        /**
         * Picks the smallest layout with enough slots: 0 to 3 items map to TYPE_3, 4 to TYPE_4, 5
         * to TYPE_5, 6 or 7 to TYPE_7, 8 to 10 to TYPE_10, 11 to 15 to TYPE_15, and 16 or more to
         * TYPE_30. For example, a nine-item question gets TYPE_10 and leaves its last slot unused.
         */
        @Override
        public int getItemViewType(int position) {
            int type = TYPE_3;
            ArrayList<OralCalcQuestionItemBean> questionItems = getItem(position);
            if (questionItems.size() <= 3) {
                type = TYPE_3;
            } else if (questionItems.size() <= 4) {
                type = TYPE_4;
            } else if (questionItems.size() <= 5) {
                type = TYPE_5;
            } else if (questionItems.size() <= 7) {
                type = TYPE_7;
            } else if (questionItems.size() <= 10) {
                type = TYPE_10;
            } else if (questionItems.size() <= 15) {
                type = TYPE_15;
            } else {
                type = TYPE_30;
            }
            return type;
        }

        /**
         * Maps item i to slot i, so the slot list must be at least as long as the item list.
         * getItemViewType ensures this for up to 30 items. Every slot is cleaned first, so slots
         * past the item count are reset, and that includes slots of a recycled row that last
         * showed a longer question.
         */
        private void setView(ArrayList<OralCalcQuestionItemBean> questionItems, ArrayList<FractionView> fractionViews) {
            int itemCount = questionItems.size();
            for (int i = 0; i < fractionViews.size(); i++) {
                FractionView fractionView = fractionViews.get(i);
                fractionView.clean();
            }

            //把数据设置到FractionView中
            for (int i = 0; i < itemCount; i++) {
                // Object items whose type is 0 are drawn as fractions; an object item of any other
                // type shows its value on the center line.
                if (questionItems.get(i).isShowText() == false) {//FractionView输出
                    if (questionItems.get(i).getItemObject().getType() == 0) {
                        // The value must contain "&", with the numerator before it and the
                        // denominator after it. For example, "3&4" gives numerator "3" and
                        // denominator "4".
                        String[] answer = questionItems.get(i).getItemObject().getValue().split("&");
                        fractionViews.get(i).setNumeratorDenominator(answer[0], answer[1]);
                        fractionViews.get(i).setIsFraction(true);
                        // The object's pos is passed unchanged to setTwoBackground.
                        fractionViews.get(i).setTwoBackground(questionItems.get(i).getItemObject().getPos());
                    } else {
                        String answer = questionItems.get(i).getItemObject().getValue();
                        fractionViews.get(i).setCenterLine(questionItems.get(i).getItemObject().getValue());
                        fractionViews.get(i).setIsFraction(false);
                        // Object values that are an operator, a comparison sign, "=" or "≈" get
                        // center background 1, and any other value gets 2. Unlike isCharNeedSpace,
                        // this set includes ">" and "<" but leaves out brackets, commas and
                        // colons.
                        if (answer.equals("+") || answer.equals("-") ||
                                answer.equals("×") || answer.equals("÷") ||
                                answer.equals(">") || answer.equals("<") ||
                                answer.equals("=") || answer.equals("≈")) {
                            fractionViews.get(i).setCenterBackground(1);
                        } else {
                            fractionViews.get(i).setCenterBackground(2);
                        }

                    }

                } else {//输出文字结果
                    // Text items only set the center line and turn off fraction mode; no
                    // background call is made for them.
                    fractionViews.get(i).setCenterLine(questionItems.get(i).getItemText());
                    fractionViews.get(i).setIsFraction(false);
                }
            }
        }

        /**
         * Row numbers are 1-based, so position 0 shows "1." and position 9 shows "10.".
         */
        private void setIndexView(TextView index, int indexInt) {
            index.setText(String.valueOf(indexInt) + ".");
        }

        /**
         * Each branch inflates its layout and builds a holder only when convertView is null.
         * Otherwise it reads the holder from the tag, and the cast matches because ListView only
         * passes back a view of the same type. The branch then gathers the slots in id order, sets
         * the row number and fills the slots.
         */
        @Override
        protected View getExView(int position, View convertView, ViewGroup parent) {
            int type = getItemViewType(position);
            ViewHolder3 holder3;
            ViewHolder4 holder4;
            ViewHolder5 holder5;
            ViewHolder7 holder7;
            ViewHolder10 holder10;
            ViewHolder15 holder15;
            ViewHolder30 holder30;
            // The row data is read once here and shared by whichever branch runs.
            ArrayList<OralCalcQuestionItemBean> questionItems = getItem(position);
            if (type == TYPE_3) {
                if (convertView == null) {
                    holder3 = new ViewHolder3();
                    // The three-slot row layout must contain an index view and slots
                    // FractionView_0 to FractionView_2.
                    convertView = inflater.inflate(R.layout.item_listview_oral_calculation_3, null);
                    holder3.index = (TextView) convertView.findViewById(R.id.index);
                    holder3.fractionview_0 = (FractionView) convertView.findViewById(R.id.FractionView_0);
                    holder3.fractionview_1 = (FractionView) convertView.findViewById(R.id.FractionView_1);
                    holder3.fractionview_2 = (FractionView) convertView.findViewById(R.id.FractionView_2);
                    // The holder is stored as the tag so a recycled row skips the findViewById
                    // lookups.
                    convertView.setTag(holder3);
                } else {
                    holder3 = (ViewHolder3) convertView.getTag();
                }

                // Slot order in this list must follow the id suffix, since setView writes item i
                // into slot i.
                ArrayList<FractionView> fractionViews = new ArrayList<FractionView>();
                fractionViews.add(holder3.fractionview_0);
                fractionViews.add(holder3.fractionview_1);
                fractionViews.add(holder3.fractionview_2);
                setIndexView(holder3.index, (position + 1));
                setView(questionItems, fractionViews);
            } else if (type == TYPE_4) {
                if (convertView == null) {
                    holder4 = new ViewHolder4();
                    // The four-slot layout adds FractionView_3 to the ids used by the three-slot
                    // one.
                    convertView = inflater.inflate(R.layout.item_listview_oral_calculation_4, null);
                    holder4.index = (TextView) convertView.findViewById(R.id.index);
                    holder4.fractionview_0 = (FractionView) convertView.findViewById(R.id.FractionView_0);
                    holder4.fractionview_1 = (FractionView) convertView.findViewById(R.id.FractionView_1);
                    holder4.fractionview_2 = (FractionView) convertView.findViewById(R.id.FractionView_2);
                    holder4.fractionview_3 = (FractionView) convertView.findViewById(R.id.FractionView_3);
                    convertView.setTag(holder4);
                } else {
                    holder4 = (ViewHolder4) convertView.getTag();
                }

                // Four slots in id order; only exactly four items reach this branch.
                ArrayList<FractionView> fractionViews = new ArrayList<FractionView>();
                fractionViews.add(holder4.fractionview_0);
                fractionViews.add(holder4.fractionview_1);
                fractionViews.add(holder4.fractionview_2);
                fractionViews.add(holder4.fractionview_3);
                setIndexView(holder4.index, (position + 1));
                setView(questionItems, fractionViews);
            } else if (type == TYPE_5) {
                if (convertView == null) {
                    holder5 = new ViewHolder5();
                    // The five-slot layout holds ids FractionView_0 to FractionView_4.
                    convertView = inflater.inflate(R.layout.item_listview_oral_calculation_5, null);
                    holder5.index = (TextView) convertView.findViewById(R.id.index);
                    holder5.fractionview_0 = (FractionView) convertView.findViewById(R.id.FractionView_0);
                    holder5.fractionview_1 = (FractionView) convertView.findViewById(R.id.FractionView_1);
                    holder5.fractionview_2 = (FractionView) convertView.findViewById(R.id.FractionView_2);
                    holder5.fractionview_3 = (FractionView) convertView.findViewById(R.id.FractionView_3);
                    holder5.fractionview_4 = (FractionView) convertView.findViewById(R.id.FractionView_4);
                    convertView.setTag(holder5);
                } else {
                    holder5 = (ViewHolder5) convertView.getTag();
                }

                // Exactly five items reach this branch, so every slot is filled.
                ArrayList<FractionView> fractionViews = new ArrayList<FractionView>();
                fractionViews.add(holder5.fractionview_0);
                fractionViews.add(holder5.fractionview_1);
                fractionViews.add(holder5.fractionview_2);
                fractionViews.add(holder5.fractionview_3);
                fractionViews.add(holder5.fractionview_4);
                setIndexView(holder5.index, (position + 1));
                setView(questionItems, fractionViews);
            } else if (type == TYPE_7) {
                if (convertView == null) {
                    holder7 = new ViewHolder7();
                    // The seven-slot layout serves six- and seven-item questions.
                    convertView = inflater.inflate(R.layout.item_listview_oral_calculation_7, null);
                    holder7.index = (TextView) convertView.findViewById(R.id.index);
                    holder7.fractionview_0 = (FractionView) convertView.findViewById(R.id.FractionView_0);
                    holder7.fractionview_1 = (FractionView) convertView.findViewById(R.id.FractionView_1);
                    holder7.fractionview_2 = (FractionView) convertView.findViewById(R.id.FractionView_2);
                    holder7.fractionview_3 = (FractionView) convertView.findViewById(R.id.FractionView_3);
                    holder7.fractionview_4 = (FractionView) convertView.findViewById(R.id.FractionView_4);
                    holder7.fractionview_5 = (FractionView) convertView.findViewById(R.id.FractionView_5);
                    holder7.fractionview_6 = (FractionView) convertView.findViewById(R.id.FractionView_6);
                    convertView.setTag(holder7);
                } else {
                    holder7 = (ViewHolder7) convertView.getTag();
                }

                // With six items, slot 6 keeps only the reset from clean.
                ArrayList<FractionView> fractionViews = new ArrayList<FractionView>();
                fractionViews.add(holder7.fractionview_0);
                fractionViews.add(holder7.fractionview_1);
                fractionViews.add(holder7.fractionview_2);
                fractionViews.add(holder7.fractionview_3);
                fractionViews.add(holder7.fractionview_4);
                fractionViews.add(holder7.fractionview_5);
                fractionViews.add(holder7.fractionview_6);
                setIndexView(holder7.index, (position + 1));
                setView(questionItems, fractionViews);
            } else if (type == TYPE_10) {
                if (convertView == null) {
                    holder10 = new ViewHolder10();
                    // The ten-slot layout serves questions with 8 to 10 items.
                    convertView = inflater.inflate(R.layout.item_listview_oral_calculation_10, null);
                    holder10.index = (TextView) convertView.findViewById(R.id.index);
                    holder10.fractionview_0 = (FractionView) convertView.findViewById(R.id.FractionView_0);
                    holder10.fractionview_1 = (FractionView) convertView.findViewById(R.id.FractionView_1);
                    holder10.fractionview_2 = (FractionView) convertView.findViewById(R.id.FractionView_2);
                    holder10.fractionview_3 = (FractionView) convertView.findViewById(R.id.FractionView_3);
                    holder10.fractionview_4 = (FractionView) convertView.findViewById(R.id.FractionView_4);
                    holder10.fractionview_5 = (FractionView) convertView.findViewById(R.id.FractionView_5);
                    holder10.fractionview_6 = (FractionView) convertView.findViewById(R.id.FractionView_6);
                    holder10.fractionview_7 = (FractionView) convertView.findViewById(R.id.FractionView_7);
                    holder10.fractionview_8 = (FractionView) convertView.findViewById(R.id.FractionView_8);
                    holder10.fractionview_9 = (FractionView) convertView.findViewById(R.id.FractionView_9);
                    convertView.setTag(holder10);
                } else {
                    holder10 = (ViewHolder10) convertView.getTag();
                }

                // Slots 0 to 9 in id order; up to two trailing slots may stay empty.
                ArrayList<FractionView> fractionViews = new ArrayList<FractionView>();
                fractionViews.add(holder10.fractionview_0);
                fractionViews.add(holder10.fractionview_1);
                fractionViews.add(holder10.fractionview_2);
                fractionViews.add(holder10.fractionview_3);
                fractionViews.add(holder10.fractionview_4);
                fractionViews.add(holder10.fractionview_5);
                fractionViews.add(holder10.fractionview_6);
                fractionViews.add(holder10.fractionview_7);
                fractionViews.add(holder10.fractionview_8);
                fractionViews.add(holder10.fractionview_9);
                setIndexView(holder10.index, (position + 1));
                setView(questionItems, fractionViews);
            } else if (type == TYPE_15) {
                if (convertView == null) {
                    holder15 = new ViewHolder15();
                    // The fifteen-slot layout serves questions with 11 to 15 items.
                    convertView = inflater.inflate(R.layout.item_listview_oral_calculation_15, null);
                    holder15.index = (TextView) convertView.findViewById(R.id.index);
                    holder15.fractionview_0 = (FractionView) convertView.findViewById(R.id.FractionView_0);
                    holder15.fractionview_1 = (FractionView) convertView.findViewById(R.id.FractionView_1);
                    holder15.fractionview_2 = (FractionView) convertView.findViewById(R.id.FractionView_2);
                    holder15.fractionview_3 = (FractionView) convertView.findViewById(R.id.FractionView_3);
                    holder15.fractionview_4 = (FractionView) convertView.findViewById(R.id.FractionView_4);
                    holder15.fractionview_5 = (FractionView) convertView.findViewById(R.id.FractionView_5);
                    holder15.fractionview_6 = (FractionView) convertView.findViewById(R.id.FractionView_6);
                    holder15.fractionview_7 = (FractionView) convertView.findViewById(R.id.FractionView_7);
                    holder15.fractionview_8 = (FractionView) convertView.findViewById(R.id.FractionView_8);
                    holder15.fractionview_9 = (FractionView) convertView.findViewById(R.id.FractionView_9);
                    holder15.fractionview_10 = (FractionView) convertView.findViewById(R.id.FractionView_10);
                    holder15.fractionview_11 = (FractionView) convertView.findViewById(R.id.FractionView_11);
                    holder15.fractionview_12 = (FractionView) convertView.findViewById(R.id.FractionView_12);
                    holder15.fractionview_13 = (FractionView) convertView.findViewById(R.id.FractionView_13);
                    holder15.fractionview_14 = (FractionView) convertView.findViewById(R.id.FractionView_14);
                    convertView.setTag(holder15);
                } else {
                    holder15 = (ViewHolder15) convertView.getTag();
                }

                // Slots 0 to 14 in id order, matching the item indexes.
                ArrayList<FractionView> fractionViews = new ArrayList<FractionView>();
                fractionViews.add(holder15.fractionview_0);
                fractionViews.add(holder15.fractionview_1);
                fractionViews.add(holder15.fractionview_2);
                fractionViews.add(holder15.fractionview_3);
                fractionViews.add(holder15.fractionview_4);
                fractionViews.add(holder15.fractionview_5);
                fractionViews.add(holder15.fractionview_6);
                fractionViews.add(holder15.fractionview_7);
                fractionViews.add(holder15.fractionview_8);
                fractionViews.add(holder15.fractionview_9);
                fractionViews.add(holder15.fractionview_10);
                fractionViews.add(holder15.fractionview_11);
                fractionViews.add(holder15.fractionview_12);
                fractionViews.add(holder15.fractionview_13);
                fractionViews.add(holder15.fractionview_14);
                setIndexView(holder15.index, (position + 1));
                setView(questionItems, fractionViews);
            } else if (type == TYPE_30) {
                if (convertView == null) {
                    holder30 = new ViewHolder30();
                    // The thirty-slot layout is used for every question with 16 or more items.
                    convertView = inflater.inflate(R.layout.item_listview_oral_calculation_30, null);
                    holder30.index = (TextView) convertView.findViewById(R.id.index);
                    holder30.fractionview_0 = (FractionView) convertView.findViewById(R.id.FractionView_0);
                    holder30.fractionview_1 = (FractionView) convertView.findViewById(R.id.FractionView_1);
                    holder30.fractionview_2 = (FractionView) convertView.findViewById(R.id.FractionView_2);
                    holder30.fractionview_3 = (FractionView) convertView.findViewById(R.id.FractionView_3);
                    holder30.fractionview_4 = (FractionView) convertView.findViewById(R.id.FractionView_4);
                    holder30.fractionview_5 = (FractionView) convertView.findViewById(R.id.FractionView_5);
                    holder30.fractionview_6 = (FractionView) convertView.findViewById(R.id.FractionView_6);
                    holder30.fractionview_7 = (FractionView) convertView.findViewById(R.id.FractionView_7);
                    holder30.fractionview_8 = (FractionView) convertView.findViewById(R.id.FractionView_8);
                    holder30.fractionview_9 = (FractionView) convertView.findViewById(R.id.FractionView_9);
                    holder30.fractionview_10 = (FractionView) convertView.findViewById(R.id.FractionView_10);
                    holder30.fractionview_11 = (FractionView) convertView.findViewById(R.id.FractionView_11);
                    holder30.fractionview_12 = (FractionView) convertView.findViewById(R.id.FractionView_12);
                    holder30.fractionview_13 = (FractionView) convertView.findViewById(R.id.FractionView_13);
                    holder30.fractionview_14 = (FractionView) convertView.findViewById(R.id.FractionView_14);
                    holder30.fractionview_15 = (FractionView) convertView.findViewById(R.id.FractionView_15);
                    holder30.fractionview_16 = (FractionView) convertView.findViewById(R.id.FractionView_16);
                    holder30.fractionview_17 = (FractionView) convertView.findViewById(R.id.FractionView_17);
                    holder30.fractionview_18 = (FractionView) convertView.findViewById(R.id.FractionView_18);
                    holder30.fractionview_19 = (FractionView) convertView.findViewById(R.id.FractionView_19);
                    holder30.fractionview_20 = (FractionView) convertView.findViewById(R.id.FractionView_20);
                    holder30.fractionview_21 = (FractionView) convertView.findViewById(R.id.FractionView_21);
                    holder30.fractionview_22 = (FractionView) convertView.findViewById(R.id.FractionView_22);
                    holder30.fractionview_23 = (FractionView) convertView.findViewById(R.id.FractionView_23);
                    holder30.fractionview_24 = (FractionView) convertView.findViewById(R.id.FractionView_24);
                    holder30.fractionview_25 = (FractionView) convertView.findViewById(R.id.FractionView_25);
                    holder30.fractionview_26 = (FractionView) convertView.findViewById(R.id.FractionView_26);
                    holder30.fractionview_27 = (FractionView) convertView.findViewById(R.id.FractionView_27);
                    holder30.fractionview_28 = (FractionView) convertView.findViewById(R.id.FractionView_28);
                    holder30.fractionview_29 = (FractionView) convertView.findViewById(R.id.FractionView_29);
                    convertView.setTag(holder30);
                } else {
                    holder30 = (ViewHolder30) convertView.getTag();
                }

                // Thirty slots in id order, so items 0 to 29 each have a slot.
                ArrayList<FractionView> fractionViews = new ArrayList<FractionView>();
                fractionViews.add(holder30.fractionview_0);
                fractionViews.add(holder30.fractionview_1);
                fractionViews.add(holder30.fractionview_2);
                fractionViews.add(holder30.fractionview_3);
                fractionViews.add(holder30.fractionview_4);
                fractionViews.add(holder30.fractionview_5);
                fractionViews.add(holder30.fractionview_6);
                fractionViews.add(holder30.fractionview_7);
                fractionViews.add(holder30.fractionview_8);
                fractionViews.add(holder30.fractionview_9);
                fractionViews.add(holder30.fractionview_10);
                fractionViews.add(holder30.fractionview_11);
                fractionViews.add(holder30.fractionview_12);
                fractionViews.add(holder30.fractionview_13);
                fractionViews.add(holder30.fractionview_14);
                fractionViews.add(holder30.fractionview_15);
                fractionViews.add(holder30.fractionview_16);
                fractionViews.add(holder30.fractionview_17);
                fractionViews.add(holder30.fractionview_18);
                fractionViews.add(holder30.fractionview_19);
                fractionViews.add(holder30.fractionview_20);
                fractionViews.add(holder30.fractionview_21);
                fractionViews.add(holder30.fractionview_22);
                fractionViews.add(holder30.fractionview_23);
                fractionViews.add(holder30.fractionview_24);
                fractionViews.add(holder30.fractionview_25);
                fractionViews.add(holder30.fractionview_26);
                fractionViews.add(holder30.fractionview_27);
                fractionViews.add(holder30.fractionview_28);
                fractionViews.add(holder30.fractionview_29);
                setIndexView(holder30.index, (position + 1));
                setView(questionItems, fractionViews);
            }
            // Returns the inflated or recycled row, now bound to this position's question.
            return convertView;
        }

        /**
         * Must cover every value getItemViewType can return, here 0 through 6.
         */
        @Override
        public int getViewTypeCount() {
            return TYPE_COUNT;
        }

        /**
         * Cached views for the three-slot row, kept as the row's tag so lookups run only at
         * inflation.
         */
        class ViewHolder3 {//3项口算
            private TextView index;
            private FractionView fractionview_0;
            private FractionView fractionview_1;
            private FractionView fractionview_2;
        }

        /**
         * Cached views for the four-slot row; fields follow the FractionView id suffixes.
         */
        class ViewHolder4 {//4项口算
            private TextView index;
            private FractionView fractionview_0;
            private FractionView fractionview_1;
            private FractionView fractionview_2;
            private FractionView fractionview_3;
        }

        /**
         * Cached views for the five-slot row; fields follow the FractionView id suffixes.
         */
        class ViewHolder5 {//5项口算
            private TextView index;
            private FractionView fractionview_0;
            private FractionView fractionview_1;
            private FractionView fractionview_2;
            private FractionView fractionview_3;
            private FractionView fractionview_4;
        }

        /**
         * Cached views for the seven-slot row, shared by six- and seven-item questions.
         */
        class ViewHolder7 {//7项口算
            private TextView index;
            private FractionView fractionview_0;
            private FractionView fractionview_1;
            private FractionView fractionview_2;
            private FractionView fractionview_3;
            private FractionView fractionview_4;
            private FractionView fractionview_5;
            private FractionView fractionview_6;
        }

        /**
         * Cached views for the ten-slot row, shared by questions with 8 to 10 items.
         */
        class ViewHolder10 {//10项口算
            private TextView index;
            private FractionView fractionview_0;
            private FractionView fractionview_1;
            private FractionView fractionview_2;
            private FractionView fractionview_3;
            private FractionView fractionview_4;
            private FractionView fractionview_5;
            private FractionView fractionview_6;
            private FractionView fractionview_7;
            private FractionView fractionview_8;
            private FractionView fractionview_9;
        }

        /**
         * Cached views for the fifteen-slot row, shared by questions with 11 to 15 items.
         */
        class ViewHolder15 {//15项口算
            private TextView index;
            private FractionView fractionview_0;
            private FractionView fractionview_1;
            private FractionView fractionview_2;
            private FractionView fractionview_3;
            private FractionView fractionview_4;
            private FractionView fractionview_5;
            private FractionView fractionview_6;
            private FractionView fractionview_7;
            private FractionView fractionview_8;
            private FractionView fractionview_9;
            private FractionView fractionview_10;
            private FractionView fractionview_11;
            private FractionView fractionview_12;
            private FractionView fractionview_13;
            private FractionView fractionview_14;
        }

        /**
         * Cached views for the thirty-slot row, used by every question with 16 or more items.
         */
        class ViewHolder30 {//30项口算
            private TextView index;
            private FractionView fractionview_0;
            private FractionView fractionview_1;
            private FractionView fractionview_2;
            private FractionView fractionview_3;
            private FractionView fractionview_4;
            private FractionView fractionview_5;
            private FractionView fractionview_6;
            private FractionView fractionview_7;
            private FractionView fractionview_8;
            private FractionView fractionview_9;
            private FractionView fractionview_10;
            private FractionView fractionview_11;
            private FractionView fractionview_12;
            private FractionView fractionview_13;
            private FractionView fractionview_14;
            private FractionView fractionview_15;
            private FractionView fractionview_16;
            private FractionView fractionview_17;
            private FractionView fractionview_18;
            private FractionView fractionview_19;
            private FractionView fractionview_20;
            private FractionView fractionview_21;
            private FractionView fractionview_22;
            private FractionView fractionview_23;
            private FractionView fractionview_24;
            private FractionView fractionview_25;
            private FractionView fractionview_26;
            private FractionView fractionview_27;
            private FractionView fractionview_28;
            private FractionView fractionview_29;
        }
    }
    //问题适配器 End

}
