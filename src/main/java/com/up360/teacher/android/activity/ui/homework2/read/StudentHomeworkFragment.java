/*
 * Shows one student's read-aloud homework: name, class, completion time, overall score, and a list
 * of passages whose characters are coloured by per-character score level. setDetail must run after
 * onCreateView has injected the views, and it fills the shared mStudentDetail that the score
 * dialog, the adapter, colouring and the response callback all read. Tapping the score area opens
 * a four-level dialog. TeacherListener records the chosen text as the modified score and sends the
 * level through mRequestMode. aResponseMode then updates the score label and the modify flag on
 * success, or clears the pending modification on failure.
 */
package com.up360.teacher.android.activity.ui.homework2.read;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.adapter.AdapterBase;
import com.up360.teacher.android.activity.ui.fragment.BaseFragment;
import com.up360.teacher.android.activity.view.BlankDialog;
import com.up360.teacher.android.activity.view.PromptDialog;
import com.up360.teacher.android.bean.AudioBean;
import com.up360.teacher.android.bean.HomeworkStudentBean;
import com.up360.teacher.android.bean.ReadScoreBean;
import com.up360.teacher.android.bean.RulesBean;
import com.up360.teacher.android.network.RequestMode;
import com.up360.teacher.android.network.ResponseMode;
import com.up360.teacher.android.utils.DateShowUtils;
import com.up360.teacher.android.utils.UPUtility;

import java.util.ArrayList;

public class StudentHomeworkFragment extends BaseFragment {

    @ViewInject(R.id.student_name)
    private TextView tvStudentName;
    @ViewInject(R.id.class_name)
    private TextView tvClassName;
    @ViewInject(R.id.finish_time)
    private TextView tvTime;
    @ViewInject(R.id.finish_score)
    private TextView tvScore;
    @ViewInject(R.id.score_edit_layout)
    private RelativeLayout rlScoreEdit;
    @ViewInject(R.id.edit_text)
    private TextView tvEditText;
    @ViewInject(R.id.read_listview)
    private ListView lvRead;

    /**
     * Set only in setDetail; every later step reads it, so the dialog, the adapter rows and the
     * server callback all assume setDetail has already run.
     */
    private HomeworkStudentBean mStudentDetail;
    /**
     * Rows shown by the list: the student's audios, with a title row inserted at index 0 when the
     * title flag is 1.
     */
    private ArrayList<AudioBean> mStudentAudios;
    /**
     * Built in initData with aResponseMode, so server replies to score changes arrive in that
     * callback.
     */
    private RequestMode mRequestMode;

    private LessonAdapter mLessonAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ViewUtils.inject must run before init, because initData and setListener use the injected
        // lvRead and rlScoreEdit.
        View view = View.inflate(context, R.layout.activity_ui_readhomework_studnetfragment, null);
        ViewUtils.inject(this, view);
        init();
        return view;
    }

    @Override
    protected void init() {
        // initData must precede any setDetail call, since setDetail feeds mLessonAdapter, which is
        // created there.
        loadViewLayout();
        initData();
        setListener();
    }

    @Override
    protected void loadViewLayout() {
    }

    @Override
    protected void initData() {
        mRequestMode = new RequestMode(context, aResponseMode);
        mLessonAdapter = new LessonAdapter(context);
        lvRead.setAdapter(mLessonAdapter);
    }

    @Override
    protected void setListener() {
        rlScoreEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showEditScoreDialog();
            }
        });
    }

    /**
     * No messages are handled here; returning false leaves every message unconsumed.
     */
    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    /**
     * Fills the header views and converts each audio's text into coloured content before handing
     * the rows to the adapter.
     */
    public void setDetail(HomeworkStudentBean studentBean) {
        mStudentDetail = studentBean;
        tvStudentName.setText(studentBean.getRealName());
        tvClassName.setText("(" + studentBean.getClassName() + ")");
        tvTime.setText("完成时间：" + DateShowUtils.showFormatDate(studentBean.getCompleteTime(), DateShowUtils.df_y_M_d_H_m));
        tvScore.setText(studentBean.getScoreText());
        rlScoreEdit.setVisibility(View.VISIBLE);
        // Flag "1" means the teacher has changed the score, so the edit label is shown. Any other
        // value, including null, hides it.
        if ("1".equals(studentBean.getScoreModifyFlag())) {
            tvEditText.setVisibility(View.VISIBLE);
        } else {
            tvEditText.setVisibility(View.GONE);
        }
        mStudentAudios = studentBean.getStudentAudios();
        AudioBean titleAudio = new AudioBean();
        for (int i = 0; i < mStudentAudios.size(); i++) {
            AudioBean audio = mStudentAudios.get(i);
            // Lines are split on newline so colouring can indent each one; that split also yields
            // content[0], whose length fixes where the title ends.
            String content[] = audio.getContent().split("\n");
            CharSequence test = colouring(content, audio.getScoreList());
            if (i == 0 && mStudentDetail.getShowTitleFlag() == 1) {
                titleAudio.setColouredContent(test.subSequence(2, content[0].length() + 2));
                audio.setColouredContent(test.subSequence(content[0].length() + 3, test.length()));
            } else {
                audio.setColouredContent(test);
            }
        }
        // The title row holds only coloured text and is prepended after the loop, so index 0 of
        // the loop is still the real first audio.
        if (mStudentDetail.getShowTitleFlag() == 1) {
            mStudentAudios.add(0, titleAudio);
        }
        mLessonAdapter.clearTo(mStudentAudios);
    }

    /**
     * Renders each coloured passage as one row; position 0 is styled as a centred title when the
     * title flag is 1.
     */
    class LessonAdapter extends AdapterBase<AudioBean> {

        public LessonAdapter(Context context) {
            super(context);
        }

        @Override
        protected View getExView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View view;
            if (convertView == null) {
                holder = new ViewHolder();
                view = View.inflate(context, R.layout.item_ui_readhomework_studenthomeworkfragment, null);
                holder.read = (TextView) view.findViewById(R.id.read_text);
                holder.space = view.findViewById(R.id.space);
                // Captures the layout's own bottom margin on first inflate. The title row changes
                // the shared LayoutParams to 20, and a recycled view would keep that margin unless
                // other rows restore this saved value.
                holder.bottomMargin = ((LinearLayout.LayoutParams) holder.read.getLayoutParams()).bottomMargin;
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            final AudioBean audio = getItem(position);
            holder.read.setText(audio.getColouredContent());
            if (position == 0 && mStudentDetail.getShowTitleFlag() == 1) {
                holder.read.setGravity(Gravity.CENTER);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.read.getLayoutParams();
                layoutParams.bottomMargin = 20;
                holder.read.setLayoutParams(layoutParams);
            } else {
                holder.read.setGravity(Gravity.LEFT);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.read.getLayoutParams();
                layoutParams.bottomMargin = holder.bottomMargin;
                holder.read.setLayoutParams(layoutParams);
            }
            // The spacer view is shown only under the last row, giving extra room at the end of
            // the list.
            if (position == getCount() - 1) {
                holder.space.setVisibility(View.VISIBLE);
            } else {
                holder.space.setVisibility(View.GONE);
            }
            return view;
        }

        class ViewHolder {
            public TextView read;
            public View space;
            public int bottomMargin;
        }
    }

    /**
     * modify homework score dialog
     */
    private void showEditScoreDialog() {
        // Builds a dialog with four fixed score slots, numbered 4 down to 1. Each rule fills the
        // slot whose number equals its score level, and slots with no matching rule keep their
        // layout text.
        BlankDialog.Builder builder = new BlankDialog.Builder(context);
        View view = View.inflate(context, R.layout.view_homework_teacher_edit_score, null);
        TextView score_4 = (TextView) view.findViewById(R.id.score_4);
        TextView score_3 = (TextView) view.findViewById(R.id.score_3);
        TextView score_2 = (TextView) view.findViewById(R.id.score_2);
        TextView score_1 = (TextView) view.findViewById(R.id.score_1);
        if (mStudentDetail.getScoreRule().getRules() != null) {
            if (mStudentDetail.getScoreRule().getRules() != null && mStudentDetail.getScoreRule().getRules().size() > 0) {
                for (int i = 0; i < mStudentDetail.getScoreRule().getRules().size(); i++) {
                    // The highlighted slot is the one matching the teacher's modified score if
                    // there is one, otherwise the original score text. For example, with no
                    // modification and an original score "A", the rule whose text is "A" is drawn
                    // green.
                    String score = mStudentDetail.getScoreModify();
                    if (TextUtils.isEmpty(score)) {
                        if ("4".equals(mStudentDetail.getScoreRule().getRules().get(i).getScoreLevel())) {
                            setEditScoreTextViewStyle(score_4, mStudentDetail.getScoreText(), mStudentDetail.getScoreRule().getRules().get(i).getScoreText());
                        }
                        if ("3".equals(mStudentDetail.getScoreRule().getRules().get(i).getScoreLevel())) {
                            setEditScoreTextViewStyle(score_3, mStudentDetail.getScoreText(), mStudentDetail.getScoreRule().getRules().get(i).getScoreText());
                        }
                        if ("2".equals(mStudentDetail.getScoreRule().getRules().get(i).getScoreLevel())) {
                            setEditScoreTextViewStyle(score_2, mStudentDetail.getScoreText(), mStudentDetail.getScoreRule().getRules().get(i).getScoreText());
                        }
                        if ("1".equals(mStudentDetail.getScoreRule().getRules().get(i).getScoreLevel())) {
                            setEditScoreTextViewStyle(score_1, mStudentDetail.getScoreText(), mStudentDetail.getScoreRule().getRules().get(i).getScoreText());
                        }
                    } else {
                        if ("4".equals(mStudentDetail.getScoreRule().getRules().get(i).getScoreLevel())) {
                            setEditScoreTextViewStyle(score_4, score, mStudentDetail.getScoreRule().getRules().get(i).getScoreText());
                        }
                        if ("3".equals(mStudentDetail.getScoreRule().getRules().get(i).getScoreLevel())) {
                            setEditScoreTextViewStyle(score_3, score, mStudentDetail.getScoreRule().getRules().get(i).getScoreText());
                        }
                        if ("2".equals(mStudentDetail.getScoreRule().getRules().get(i).getScoreLevel())) {
                            setEditScoreTextViewStyle(score_2, score, mStudentDetail.getScoreRule().getRules().get(i).getScoreText());
                        }
                        if ("1".equals(mStudentDetail.getScoreRule().getRules().get(i).getScoreLevel())) {
                            setEditScoreTextViewStyle(score_1, score, mStudentDetail.getScoreRule().getRules().get(i).getScoreText());
                        }
                    }
                }
            }
        }
        // Click listeners are attached after show, all sharing one TeacherListener so any slot can
        // dismiss the same dialog.
        builder.setContentView(view);
        PromptDialog dialog = builder.setBottomClose(true).create();
        dialog.show();
        TeacherListener scoreItemListener = new TeacherListener(dialog);
        score_1.setOnClickListener(scoreItemListener);
        score_2.setOnClickListener(scoreItemListener);
        score_3.setOnClickListener(scoreItemListener);
        score_4.setOnClickListener(scoreItemListener);
    }

    /**
     * Shows the rule text and marks it selected when it equals the given score. With an empty
     * score, only the text is set and the colours stay as laid out.
     */
    private void setEditScoreTextViewStyle(TextView scoreTextView, String score, String ruleText) {
        scoreTextView.setText(ruleText);
        if (!TextUtils.isEmpty(score)) {
            if (score.equals(ruleText)) {
                scoreTextView.setTextColor(0xFF37BB52);
                scoreTextView.setBackgroundResource(R.drawable.round_corner_green_stroke_lightgreen_solid_radius2);
            } else {
                scoreTextView.setTextColor(0xFF666666);
                scoreTextView.setBackgroundResource(R.drawable.round_corner_gray_stroke_white_solid_radius2);
            }
        }
    }


    /**
     * Handles a tap on a score slot: it sends the slot's level to the server unless the text
     * already matches the displayed score.
     */
    class TeacherListener implements View.OnClickListener {
        private PromptDialog mDialog;

        TeacherListener(PromptDialog dialog) {
            mDialog = dialog;
        }

        @Override
        public void onClick(View v) {
            if (v instanceof TextView) {
                // Choosing the score already shown sends no request; the dialog is still dismissed
                // below.
                if (!tvScore.getText().toString().equals(((TextView) v).getText().toString())) {
                    // The chosen text is stored before the request, so the response callback can
                    // read it. The failure branch there clears it again.
                    mStudentDetail.setScoreModify(((TextView) v).getText().toString());
                    // The slot id, not its text, decides the level string sent: score_1 sends "1",
                    // up to score_4 sending "4".
                    if (v.getId() == R.id.score_1) {
                        mRequestMode.modifyReadHomeworkOverallScore(mStudentDetail.getCompleteId(), "1");
                    } else if (v.getId() == R.id.score_2) {
                        mRequestMode.modifyReadHomeworkOverallScore(mStudentDetail.getCompleteId(), "2");
                    } else if (v.getId() == R.id.score_3) {
                        mRequestMode.modifyReadHomeworkOverallScore(mStudentDetail.getCompleteId(), "3");
                    } else if (v.getId() == R.id.score_4) {
                        mRequestMode.modifyReadHomeworkOverallScore(mStudentDetail.getCompleteId(), "4");
                    }
                }
                mDialog.dismiss();
            }
        }
    }

    /**
     * string coloration text
     */
    private CharSequence colouring(String[] strArr, String listJson) {
        // Builds the display text first; the spans below are placed by character offset in this
        // same string.
        StringBuilder s1 = new StringBuilder(); //存放每一句的字符串
        for (int i = 0; i < strArr.length; i++) {
            // Each "——" becomes "──", two characters for two, so line lengths stay equal to the
            // split content that setDetail uses for its title offsets.
            String txt = strArr[i].replaceAll("——", "──");
            if (i < strArr.length - 1) {
                s1.append("　　").append(txt).append("\n"); //合并字符串
            } else {
                s1.append("　　").append(txt);
            }
        }
        ArrayList<ReadScoreBean> arrayList = null;
        if (strArr == null || strArr.length == 0) {
            return s1.toString();
        }

        // listJson is a JSON array of ReadScoreBean entries, each pairing a scored text fragment
        // with a score. If it is empty or has no entries, the unspanned text is returned.
        if (!TextUtils.isEmpty(listJson)) {
            arrayList = (ArrayList<ReadScoreBean>) JSON.parseArray(listJson, ReadScoreBean.class);
        }
        if (arrayList == null || arrayList.size() == 0) {
            return s1.toString();
        }
        // i is a forward cursor into s1 shared by all entries and characters, so fragments are
        // matched in reading order. tmp remembers the last matched offset.
        int i = 0, tmp = 0;
        Spannable num = new SpannableStringBuilder(s1.toString());
        //加颜色
        UPUtility.loge("jimwind", "MSG_MARK_FINISHED");
        for (int a = 0; a < arrayList.size(); a++) {
            if (TextUtils.isEmpty(arrayList.get(a).getScore())) continue;
            // The score is parsed as an integer and used to look up the rule, whose score level
            // picks the colour.
            int scoreCategory_count = Integer.valueOf(arrayList.get(a).getScore());

            RulesBean rulesBean = mStudentDetail.getScoreRule().getRules(scoreCategory_count);
            String scoreText = arrayList.get(a).getText(); //打分的字符串
            if (TextUtils.isEmpty(scoreText)) {
                UPUtility.loge("jimwind", "colouring i " + a);
                continue;
            }

            for (int b = 0; b < scoreText.length(); b++) {//遍历打分的字符串
                String textScore = scoreText.substring(b, b + 1);
                while (true) {//遍历每一句
                    // If the character is not found before the end, the cursor returns to the last
                    // match and that character gets no colour, so one unmatched character does not
                    // stop later ones from matching.
                    if (i >= s1.length()) {
                        // no match left: continue from the last matched position
                        i = tmp;
                        break;
                    }
                    String substring = s1.substring(i, i + 1);
                    // Levels 1, 2 and 3 each get their own colour; any other level gets the colour
                    // the comment below marks as black.
                    if (substring.equals(textScore)) {
                        if ("1".equals(rulesBean.getScoreLevel())) {
                            num.setSpan(new ForegroundColorSpan(Color.parseColor("#FF334E")), i, i + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        } else if ("2".equals(rulesBean.getScoreLevel())) {
                            num.setSpan(new ForegroundColorSpan(Color.parseColor("#FF6200")), i, i + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        } else if ("3".equals(rulesBean.getScoreLevel())) {
                            num.setSpan(new ForegroundColorSpan(Color.parseColor("#FFB000")), i, i + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        } else {
                            //黑色
                            num.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), i, i + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        }
                        // Advancing past the match stops the next character from matching the same
                        // position.
                        tmp = i;
                        i++;
                        break;
                    }
                    i++;
                }
            }
        }
        return num;
    }

    /**
     * Receives the result of modifyReadHomeworkOverallScore sent by TeacherListener.
     */
    private ResponseMode aResponseMode = new ResponseMode() {

        @Override
        public void onModifyReadHomeworkOverall(final boolean isSuccess) {
            if (isSuccess) {
                String score = mStudentDetail.getScoreModify();
                if (!TextUtils.isEmpty(score)) {
                    // If the new score equals the original score text, the change is treated as
                    // undone: the edit label is hidden and the flag is set to "0". Otherwise the
                    // label is shown and the flag is "1". Either way, the host activity, which
                    // must be a StudentHomeworkDetail, is told to refresh.
                    if (mStudentDetail.getScoreText().equals(score)) {
                        tvScore.setText(score);
                        rlScoreEdit.setVisibility(View.VISIBLE);
                        tvEditText.setVisibility(View.GONE);
                        mStudentDetail.setScoreModifyFlag("0");
                        ((StudentHomeworkDetail) getActivity()).refurbishUp();
                    } else {
                        tvScore.setText(score);
                        rlScoreEdit.setVisibility(View.VISIBLE);
                        tvEditText.setVisibility(View.VISIBLE);
                        mStudentDetail.setScoreModifyFlag("1");
                        ((StudentHomeworkDetail) getActivity()).refurbishUp();
                    }
                }
            } else {
                // Clearing the pending score makes the dialog highlight the original score again,
                // since showEditScoreDialog falls back to it when the modified score is empty.
                mStudentDetail.setScoreModify("");
            }
        }

    };

}
