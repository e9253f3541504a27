/*
 * Screen where a teacher sets up a new homework assignment or edits an existing one. The teacher
 * chooses target classes or a group, a textbook, a list of lessons and a start and end time, then
 * submits them. initData fills the form in one of two ways: from a HomeworkDetailBean passed in
 * the extras, or, for a fresh arrangement, from a server request whose reply arrives in
 * responseMode.onHomeworkStartArrange. Form state lives in the inner Data object, alongside the
 * class and group selections inherited from BaseArrange, and setArrangeButtonState recomputes the
 * save button whenever lessons or targets change. Lessons are picked in SelectContent or
 * SelectContentPreview and come back through onActivityResult. Saving opens a title dialog that
 * sends arrangeEnglishHomework, and a successful reply broadcasts a list refresh and closes the
 * screen.
 */
package com.up360.teacher.android.activity.ui.homework2.english;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.ui.homework2.BaseArrange;
import com.up360.teacher.android.activity.ui.homework2.HomeworkUtil;
import com.up360.teacher.android.activity.ui.mine.MHelpCenterActivity;
import com.up360.teacher.android.activity.view.PromptDialog;
import com.up360.teacher.android.activity.view.RoundAngleTextView;
import com.up360.teacher.android.activity.view.mytimeview.MyTimeViewPopupWindow;
import com.up360.teacher.android.bean.BookBean;
import com.up360.teacher.android.bean.ClassBean;
import com.up360.teacher.android.bean.EnglishLessonContentItemIdsBean;
import com.up360.teacher.android.bean.EnglishSpeakHomeworkContentTextsBean;
import com.up360.teacher.android.bean.GroupBean;
import com.up360.teacher.android.bean.HomeworkDetailBean;
import com.up360.teacher.android.bean.OnlineHomeworkArrangeInfoBean;
import com.up360.teacher.android.bean.OnlineHomeworkTextbookBean;
import com.up360.teacher.android.config.SystemConstants;
import com.up360.teacher.android.network.RequestMode;
import com.up360.teacher.android.network.ResponseMode;
import com.up360.teacher.android.utils.DateShowUtils;
import com.up360.teacher.android.utils.ToastUtil;
import com.up360.teacher.android.utils.Utils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

@ContentView(R.layout.activity_ui_h2_english_arrange)
public class Arrange extends BaseArrange implements  View.OnClickListener
{
    @ViewInject(R.id.main_layout)                           private RelativeLayout mMainLayout;
    @ViewInject(R.id.save)                                  private RoundAngleTextView tvSave;
    /**
     * Not injected; it is taken from the title bar's right button in loadViewLayout and routed to
     * onClick under the title_bar_right_btn id.
     */
    private TextView tvHelp;

    @ViewInject(R.id.select_class_layout)                   private View vSelectClass;
    @ViewInject(R.id.classes)                               private TextView tvClasses;

    @ViewInject(R.id.select_book_layout)                    private View vSelectBookLayout;
    @ViewInject(R.id.book)                                  private TextView tvBook;

    @ViewInject(R.id.begin_time_layout)                     private View vBeginTime;
    @ViewInject(R.id.begin_time)                            private TextView tvBeginTime;

    @ViewInject(R.id.end_time_layout)                       private View vEndTime;
    @ViewInject(R.id.end_time)                              private TextView tvEndTime;

    @ViewInject(R.id.select_content_layout)                 private View vSelectContentLayout;
    @ViewInject(R.id.content)                               private TextView tvContent;

    private EnglishSpeakHomeworkContentTextsBean mHomeworkContentTexts;

    /**
     * The two request codes tell onActivityResult whether the result came from the preview screen
     * or from the full content picker.
     */
    private final int REQUEST_SELECT_CONTENT_PREVIEW = 4;
    private final int REQUEST_SELECT_CONTENT = 5;

    /**
     * Created in initData with responseMode as its callback, so every server reply for this screen
     * lands in that anonymous object.
     */
    private RequestMode mRequestMode;
    /**
     * Single holder for everything that will be submitted; its lessons list drives the save
     * button, the content label and the discard prompts.
     */
    private Data mData = new Data();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Injection must happen before init() so the annotated view fields are bound before they
        // are read.
        ViewUtils.inject(this);
        init();
    }

    @Override
    protected void loadViewLayout()
    {
        setTitleText("听说练习");
        setTitleLeftText("取消");
        // Removes any icons around the title text inherited from the base layout.
        getTabTitleTextView().setCompoundDrawables(null,null,null,null);

        // 选择时间popwindow
        mBeginTimeViewPopup = new MyTimeViewPopupWindow(context, "开始时间");
        mEndTimeViewPopup = new MyTimeViewPopupWindow(context, "结束时间");

        tvHelp =  getTabRightButton();
        Drawable drawable =  getResources().getDrawable(R.drawable.rh_help);
        tvHelp.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        // The help button shares this activity's onClick, which tells it apart from the form rows
        // by view id.
        tvHelp.setOnClickListener(this);
    }

    @Override
    protected void setListener()
    {
        vSelectClass.setOnClickListener(this);
        vSelectBookLayout.setOnClickListener(this);
        vSelectContentLayout.setOnClickListener(this);
        vBeginTime.setOnClickListener(this);
        vEndTime.setOnClickListener(this);
        tvSave.setOnClickListener(this);
    }


    @Override
    protected void initData()
    {
        // The two codes passed here are the same homework type and subject strings later sent with
        // getArrangeOnlineHomework.
        baseInit("3", "2");
        mRequestMode = new RequestMode(context, responseMode);
        Bundle bundle = getIntent().getExtras();
        HomeworkDetailBean homework = null;
        if (bundle != null)
        {
            // Bundle.getInt returns 0 for a missing key, so an absent or zero "mode" falls back to
            // MODE_ARRANGE.
            mMode = bundle.getInt("mode") > 0 ? bundle.getInt("mode") : MODE_ARRANGE;
            homework = (HomeworkDetailBean) bundle.getSerializable("homework");
            // Offset between server and device clocks, added to the device time below so default
            // times follow the server clock.
            mD_value = bundle.getLong("d_value");
            if(homework != null) {
                mHelpId = homework.getHelpId();
            }
        }
        // Example: with a server clock 5000 ms ahead, mD_value is 5000, so the default start is
        // device time plus 5 seconds.
        long currTime = System.currentTimeMillis() + mD_value;
        Date date = new Date(currTime);
        mData.beginTime = DateShowUtils.sdf.format(date);
        // beginMinTime is the earliest start the time picker may offer; it starts equal to the
        // default start.
        mData.beginMinTime = DateShowUtils.sdf.format(date);// 用户选择时间的最早时间
        tvBeginTime.setText(DateShowUtils.DateFormat(mData.beginTime,0));

        // 86400000 ms is 24 × 60 × 60 × 1000, so the default end is exactly one day after the
        // start.
        long endTimeStamp = date.getTime() + 86400000L;
        mData.endTime = DateShowUtils.sdf.format(new Date(endTimeStamp));
        tvEndTime.setText(DateShowUtils.DateFormat(mData.endTime,0));

        // A fresh arrangement with no source homework asks the server for defaults; the reply is
        // handled in onHomeworkStartArrange.
        if(MODE_ARRANGE == mMode && homework == null)
        {
            mRequestMode.getArrangeOnlineHomework("3", "2", "");
        }
        else if(homework != null)
        {
            String classNames = "";
            mData.bookId = homework.getBookId();
            mData.bookGrade = homework.getBookGrade();
            mData.bookName = homework.getBookName();
            mData.bookTerm = homework.getBookTerm();
            mHomeworkContentTexts = homework.getEnglishExtraTexts();
            tvBook.setText(HomeworkUtil.getBookTitle(
                    homework.getBookName(), homework.getBookGrade(), homework.getBookTerm()));

            // Without lessons, the stored homework name is shown as the content text instead of a
            // summary built from lessons.
            if (homework.getLessons() != null)
            {
                mData.lessons.clear();
                mData.lessons.addAll(homework.getLessons());
                tvContent.setText(getHomeworkContent());
            }
            else
            {
                tvContent.setText(homework.getHomeworkName());
            }

            // Edit mode keeps the homework's own id, times and targets, and the server's sysTime
            // becomes the earliest allowed start.
            if(MODE_EDIT == mMode)
            {
                tvSave.setText("保存");
                mData.homeworkId = homework.getHomeworkId();
                mData.beginTime = homework.getStartTime();
                mData.beginMinTime = homework.getSysTime();
                mData.endTime = homework.getEndTime();
                mGroup =homework.getGroup();
                // Removing the row's drawables matches onClick, where the class row does nothing
                // in edit mode.
                tvClasses.setCompoundDrawables(null,null,null,null);
                mSelectedClasses.clear();

                // Each class is rebuilt as a new ClassBean with only id, code, name and sequence
                // copied into mSelectedClasses.
                for(int i = 0; i < homework.getCalsses().size(); i++)
                {
                    ClassBean c_bean = new ClassBean();
                    c_bean.setClassId(homework.getCalsses().get(i).getClassId());
                    c_bean.setClassCode(homework.getCalsses().get(i).getClassCode());
                    c_bean.setClassName(homework.getCalsses().get(i).getClassName());
                    c_bean.setClassSeq(homework.getCalsses().get(i).getClassSeq());
                    mSelectedClasses.add(c_bean);
                    // Adds the separator only after the first name. Example: A then B gives "A",
                    // then "A、B".
                    classNames = TextUtils.isEmpty(classNames)? "" : classNames + "、";
                    classNames += c_bean.getClassName();
                }
                // A group, when present, is shown instead of the joined class names.
                if(homework.getGroup() != null)
                {
                    tvClasses.setText(homework.getGroup().getGroupName());
                }
                else
                {
                    tvClasses.setText(classNames);
                }
                setGrade(homework.getGrade());
                tvBeginTime.setText(DateShowUtils.DateFormat(homework.getStartTime(), mD_value));
                tvEndTime.setText(DateShowUtils.DateFormat(homework.getEndTime(), mD_value));
            }
        }
        // Runs last so the button reflects whatever lessons and targets the branches above filled
        // in.
        setArrangeButtonState();
    }

    /**
     * A null grade is ignored, so mData.grade keeps its previous value rather than becoming null.
     */
    private void setGrade(String grade)
    {
        if(grade != null) {
            mData.grade = grade;
        }
    }

    /**
     * Clears the lesson list and its label together; callers must call setArrangeButtonState
     * themselves if the button should update.
     */
    private void clearContent()
    {
        tvContent.setText("");
        mData.lessons.clear();
    }

    @Override
    protected void onBookSelect(OnlineHomeworkTextbookBean textbookBean, String bookGrade)
    {
        // Picking the same book again does nothing, so the lessons already chosen for it survive.
        if (textbookBean != null && textbookBean.getBookId() != mData.bookId)
        {
            tvBook.setText(HomeworkUtil.getBookTitle(textbookBean.getName(), bookGrade, textbookBean.getTerm()));
            mData.bookId = textbookBean.getBookId();
            mData.bookGrade = bookGrade;
            mData.bookName = textbookBean.getName();
            mData.bookTerm = textbookBean.getTerm();
            clearContent();
        }
    }

    @Override
    protected void onClassSelect(String classesStr, String grade)
    {
        // A grade change clears lessons and fetches a default book in arrange mode, or whenever no
        // book is set yet. In edit mode with a book, content is kept.
        if(!mData.grade.equals(grade))
        {
            setGrade(grade);
            if( MODE_ARRANGE == mMode || mData.bookId == 0)
            {
                clearContent();
                mRequestMode.getDefaultBook(mHomeworkType, mSubject, mData.grade);
            }
        }
        // The label and button update even when the grade is unchanged, because the chosen classes
        // may still differ.
        tvClasses.setText(classesStr);
        setArrangeButtonState();
    }

    private ResponseMode responseMode = new ResponseMode()
    {
        @Override
        public void onHomeworkStartArrange(OnlineHomeworkArrangeInfoBean homeworkArrangeInfoBean)
        {
            // Fills the fresh-arrangement form from the server: help id, start times, book, grade,
            // end time and preselected targets.
            if (homeworkArrangeInfoBean != null)
            {
                mHelpId = homeworkArrangeInfoBean.getHelpId();
                String sysTime = homeworkArrangeInfoBean.getSysTime();
                mData.beginTime = sysTime;
                // The server's time is used for both the start and its minimum, so the picker
                // cannot go earlier than server "now".
                mData.beginMinTime = sysTime;
                mData.bookId = homeworkArrangeInfoBean.getBookId();
                mData.bookName = homeworkArrangeInfoBean.getBookName();
                mData.bookTerm = homeworkArrangeInfoBean.getBookTerm();
                // Falls back to the general grade when the reply carries no book grade.
                if (!TextUtils.isEmpty(homeworkArrangeInfoBean.getBookGrade()))
                {
                    mData.bookGrade = homeworkArrangeInfoBean.getBookGrade();
                }
                else
                {
                    mData.bookGrade = homeworkArrangeInfoBean.getGrade();
                }
                tvBook.setText(HomeworkUtil.getBookTitle(
                        homeworkArrangeInfoBean.getBookName(), homeworkArrangeInfoBean.getBookGrade(), homeworkArrangeInfoBean.getBookTerm()));

                setGrade(homeworkArrangeInfoBean.getGrade());
                try
                {
                    // Parsing sysTime both recalibrates mD_value and sets the end one day later.
                    // If parsing fails, both keep the values set in initData.
                    Date d = DateShowUtils.sdf.parse(sysTime);
                    long currTimeStamp = System.currentTimeMillis();
                    Date currDate = new Date(currTimeStamp);
                    // Example: server time 10:00:05 against device time 10:00:00 gives mD_value =
                    // 5000 ms.
                    mD_value = d.getTime() - currDate.getTime();
                    long endTimeStamp = d.getTime() + 86400000L;
                    mData.endTime = DateShowUtils.sdf.format(new Date(endTimeStamp));
                }
                catch (ParseException e)
                {
                    e.printStackTrace();
                }

                tvBeginTime.setText(DateShowUtils.DateFormat(mData.beginTime,0));
                tvEndTime.setText(DateShowUtils.DateFormat(mData.endTime,0));

                if ("1".equals(homeworkArrangeInfoBean.getTargetType()))
                {
                    // Only classes that are in mClasses and whose subjects list contains "3" are
                    // preselected; the inner break stops at the first matching entry.
                    if (homeworkArrangeInfoBean.getCalsses() != null)
                    {
                        mSelectedClasses.clear();
                        for (ClassBean skClassInfoBean : homeworkArrangeInfoBean.getCalsses())
                        {
                            for(ClassBean classBean : mClasses)
                            {
                                if(skClassInfoBean.getClassId() == classBean.getClassId())
                                {
                                    if(classBean.getSubjects().contains("3"))
                                    {
                                        mSelectedClasses.add(classBean);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    if (mSelectedClasses.size() > 0)
                    {
                        StringBuilder sb = new StringBuilder();
                        for (ClassBean bean : mSelectedClasses)
                        {
                            sb.append(bean.getClassName());
                            sb.append("、");
                        }
                        tvClasses.setTextColor(0xFF333333);
                        // Drops the trailing separator. Example: "A、B、" becomes "A、B". The size
                        // check above keeps the string non-empty.
                        tvClasses.setText(sb.toString().substring(0,sb.toString().length()-1));
                    }
                }
                else if ("2".equals(homeworkArrangeInfoBean.getTargetType())
                        && homeworkArrangeInfoBean.getGroups() != null && homeworkArrangeInfoBean.getGroups().size() > 0)
                {
                    StringBuilder sb = new StringBuilder();
                    for (GroupBean groupBean : homeworkArrangeInfoBean.getGroups())
                    {
                        sb.append(groupBean.getGroupName());
                        sb.append("、");
                    }
                    tvClasses.setTextColor(0xFF333333);
                    tvClasses.setText(sb.toString().substring(0, sb.toString().length() - 1));
                }
                // With nothing preselected, the first class's grade is taken and every class with
                // the same grade is selected. With no classes at all, grade "3" is used.
                if(mSelectedClasses.size() == 0)
                {
                    if(mClasses.size() > 0)
                    {
                        mData.bookGrade = mClasses.get(0).getGrade();
                        mSelectedClasses.add(mClasses.get(0));
                        for(int i = 1; i < mClasses.size(); i++)
                        {
                            if(mData.bookGrade.equals(mClasses.get(i).getGrade())){
                                mSelectedClasses.add(mClasses.get(i));
                            }
                        }
                        StringBuilder sb = new StringBuilder();
                        for (ClassBean bean : mSelectedClasses)
                        {
                            sb.append(bean.getClassName());
                            sb.append("、");
                        }
                        tvClasses.setTextColor(0xFF333333);
                        tvClasses.setText(sb.toString().substring(0,sb.toString().length()-1));
                    }
                    else
                    {
                        mData.bookGrade = "3";
                    }
                    setGrade(mData.bookGrade);
                }

                // A bookId of 0 means the server named no book, so a default book is requested for
                // the chosen grade.
                if(mData.bookId == 0)
                {
                    mRequestMode.getDefaultBook("2", "3", mData.bookGrade);
                }
            }
        }

        @Override
        public void onArrangeEnglishHomework(boolean isSuccess)
        {
            // On failure the screen stays open with the form intact. On success, the broadcast
            // lets listeners of that action reload before this screen finishes with RESULT_OK.
            if (isSuccess)
            {
                Intent refreshIntent = new Intent();
                refreshIntent.setAction("com.up360.teacher.refresh_homework_list");
                sendBroadcast(refreshIntent);

                setResult(RESULT_OK);
                finish();
            }
        }

        @Override
        public void onGetDefaultBook(BookBean bookBean)
        {
            // Replaces the whole book and then clears lessons, since lessons chosen under another
            // book no longer apply.
            mData.bookGrade = bookBean.getBookGrade();
            mData.bookId = bookBean.getBookId();
            mData.bookName = bookBean.getBookName();
            mData.bookTerm = bookBean.getBookTerm();

            tvBook.setText(HomeworkUtil.getBookTitle(bookBean.getBookName(), mData.bookGrade, mData.bookTerm));
            clearContent();
            setArrangeButtonState();
        }
    };

    private void setArrangeButtonState()
    {
        // Save is usable only when at least one lesson is chosen and there is a target, either
        // selected classes or a group.
        if( mData.lessons.size()>0 && (mSelectedClasses.size() > 0 || mGroup != null))
        {
            arrangeBtnEnable(true);
        }
        else
        {
            arrangeBtnEnable(false);
        }
    }

    /**
     * Disabling turns off clickability as well as changing the colour, so clicks on the greyed
     * button are not delivered.
     */
    private void arrangeBtnEnable(boolean enable)
    {
        if (enable)
        {
            tvSave.setClickable(true);
            tvSave.setGradientColor(
                    context.getResources().getColor(R.color.green_gradient_begin),
                    context.getResources().getColor(R.color.green_gradient_end));
        }
        else
        {
            tvSave.setClickable(false);
            tvSave.setGradientColor(
                    context.getResources().getColor(R.color.bg_gray_btn),
                    context.getResources().getColor(R.color.bg_gray_btn)
            );
        }
    }


    /**
     * targetIds and targetType are fixed when the dialog opens; only the title can still be
     * changed inside it.
     */
    private void showSaveDialog(String homeworkName, final ArrayList<Long> targetIds, final String targetType)
    {
        final PromptDialog.Builder builder = new PromptDialog.Builder(context);
        View view = View.inflate(context, R.layout.dialog_ui_h2_online_arrange_save, null);
        ((TextView)view.findViewById(R.id.title)).setText("布置听说练习");
        final EditText editText = (EditText) view.findViewById(R.id.edit_text);
        editText.setText(homeworkName);
        // Places the cursor after the prefilled title.
        editText.setSelection(editText.getText().toString().length());
        builder.setContentView(view);
        builder.setNegativeButton("布置", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // Checks run in order: empty, longer than 30 (String.length, counted in UTF-16
                // units), then emoji. Only a title that passes all three is submitted, and the
                // dialog is not dismissed here.
                if(TextUtils.isEmpty(editText.getText().toString()))
                {
                    ToastUtil.showShortToast(context, "标题不能为空");
                }
                else if(editText.getText().toString().length() > 30)
                {
                    ToastUtil.showShortToast(context, "标题不能超过30个字");
                }
                else if(Utils.hasEmojiCharacter(editText.getText().toString())){
                    ToastUtil.showShortToast(context, R.string.not_emoji_please);
                }
                else
                {
                    // The reply arrives in responseMode.onArrangeEnglishHomework. mData.homeworkId
                    // is 0 unless edit mode set it in initData.
                    mRequestMode.arrangeEnglishHomework(
                            mData.grade,
                            targetType,
                            targetIds,
                            mData.bookId,
                            mData.homeworkId,
                            editText.getText().toString(),
                            mData.beginTime,
                            mData.endTime,
                            mData.lessons);
                }
            }
        }, 1);
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        }, 2);
        builder.create().show();
    }

    /**
     * Shown only when lessons are already chosen; confirming opens the book picker, whose
     * selection of a different book clears them in onBookSelect.
     */
    private void showChangeBookPrompt()
    {
        PromptDialog.Builder builder = new PromptDialog.Builder(context);
        View view = View.inflate(context, R.layout.dialog_prompt_content_35_20, null);
        ((TextView)view.findViewById(R.id.msg)).setText("是否要清除已选内容并切换教材？");
        builder.setContentView(view);
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
                selectBook(mData.bookGrade);
            }
        }, 1);
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        }, 2);
        builder.create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Both request codes replace mData.lessons entirely with the returned list; a missing list
        // leaves it empty.
        if(requestCode == REQUEST_SELECT_CONTENT)
        {
            if (resultCode == RESULT_OK)
            {
                ArrayList<EnglishLessonContentItemIdsBean> itemIdsLessonses = (ArrayList<EnglishLessonContentItemIdsBean>) data.getSerializableExtra("itemIdsLessons");
                mData.lessons.clear();
                if(itemIdsLessonses != null){
                    mData.lessons.addAll(itemIdsLessonses);
                }
                // The picker may have switched books; the book fields and label change only when
                // the returned id differs.
                long bookId = data.getExtras().getLong("bookId");
                if(bookId != mData.bookId)
                {
                    mData.bookId = bookId;
                    mData.bookName = data.getExtras().getString("bookName");
                    mData.bookGrade = data.getExtras().getString("bookGrade");
                    mData.bookTerm = data.getExtras().getString("bookTerm");
                    tvBook.setText(HomeworkUtil.getBookTitle(mData.bookName, mData.bookGrade,mData.bookTerm));
                }

                if(mData.lessons.size()>0)
                {
                    tvContent.setText(getHomeworkContent());
                }
                else
                {
                    tvContent.setText("");
                }
                setArrangeButtonState();
            }
        }
        else if(requestCode == REQUEST_SELECT_CONTENT_PREVIEW)
        {
            // resultCode 1 is distinct from RESULT_OK (-1). It saves the preview's edits and then
            // reopens SelectContent at the returned unit and lesson. That picker's result comes
            // back under REQUEST_SELECT_CONTENT.
            if (resultCode == 1)
            {
                ArrayList<EnglishLessonContentItemIdsBean> itemIdsLessonses = (ArrayList<EnglishLessonContentItemIdsBean>) data.getSerializableExtra("itemIdsLessons");

                mData.lessons.clear();
                if(itemIdsLessonses != null){
                    mData.lessons.addAll(itemIdsLessonses);
                }
                if(mData.lessons.size()>0)
                {
                    tvContent.setText(getHomeworkContent());
                }
                else
                {
                    tvContent.setText("");
                }
                setArrangeButtonState();

                // getLongExtra gives 0 when the preview sent no unit or lesson id.
                long unitId = data.getLongExtra("unitId", 0);
                long lessonId = data.getLongExtra("lessonId", 0);
                SelectContent.start(this,
                        mData.grade,
                        mData.bookGrade,
                        mData.bookId,
                        mData.bookName,
                        mData.bookTerm,
                        mData.lessons,
                        unitId,
                        lessonId,
                        REQUEST_SELECT_CONTENT);
            }
            else if (resultCode == RESULT_OK)
            {
                ArrayList<EnglishLessonContentItemIdsBean> itemIdsLessonses = (ArrayList<EnglishLessonContentItemIdsBean>) data.getSerializableExtra("itemIdsLessons");
                mData.lessons.clear();
                if(itemIdsLessonses != null){
                    mData.lessons.addAll(itemIdsLessonses);
                }
                if(mData.lessons.size()>0)
                {
                    tvContent.setText(getHomeworkContent());
                }
                else
                {
                    tvContent.setText("");
                }

                setArrangeButtonState();
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.title_bar_right_btn:
                // With no help id from the homework or the server reply, a toast is shown instead
                // of opening the help page.
                if(!TextUtils.isEmpty(mHelpId))
                {
                    Bundle mBundle = new Bundle();
                    mBundle.putString("url", SystemConstants.SERVER_ADDR + "/bm/help/detail?feedbackQuestionId=" + mHelpId);
                    mBundle.putString("title","帮助与客服");
                    activityIntentUtils.turnToActivity(MHelpCenterActivity.class, mBundle);
                }
                else
                {
                    ToastUtil.showShortToast(context, "帮助中心修复中Zzz");
                }
                break;
            case R.id.select_class_layout:
                // Targets are fixed in edit mode, so the class row ignores taps.
                if(MODE_EDIT == mMode)
                {
                    return;
                }
                // Only a warning; lessons are cleared later in onClassSelect, and only if the
                // grade actually changes.
                if(mData.lessons.size()>0)
                {
                    ToastUtil.show(context,"更改布置年级，会清空已选内容！");
                }
                selectClass(this, mSelectedClasses, mData.grade, "");
                break;
            case R.id.select_book_layout:
                // Without any classes, grade "3" is forced and the book picker opens directly,
                // skipping the target check.
                if(mClasses.size() == 0)
                {
                    mData.grade = "3";
                    selectBook(mData.grade);
                    return;
                }
                // A book is chosen per grade, so targets must exist first; the class picker opens
                // right after the toast.
                if(mSelectedClasses.size() == 0 && mGroup == null)
                {
                    ToastUtil.show(context,"请先选择布置对象");
                    selectClass(this, mSelectedClasses,  mData.grade,  "");
                    return;
                }
                if(mData.lessons.size()>0)
                {
                    showChangeBookPrompt();
                }
                else
                {
                    selectBook(mData.bookGrade);
                }
                break;
            case R.id.select_content_layout:
                // With lessons already chosen, the preview screen opens first; otherwise the full
                // picker opens directly.
                if(mData.lessons.size()>0)
                {
                    SelectContentPreview.start(this, mData.grade, mData.bookGrade, mData.bookId, mData.lessons, REQUEST_SELECT_CONTENT_PREVIEW);
                }
                else
                {
                    SelectContent.start(this, mData.grade, mData.bookGrade, mData.bookId, REQUEST_SELECT_CONTENT);
                }
                break;
            case R.id.begin_time_layout:
                // The begin picker gets the current start and the earliest allowed start; the end
                // picker gets the start and the current end.
                selectBeginTime(mMainLayout, mData.beginTime, mData.beginMinTime);
                break;
            case R.id.end_time_layout:
                selectEndTime(mMainLayout, mData.beginTime, mData.endTime);
                break;
            case R.id.save:
                String targetType = "";
                ArrayList<Long> targetIds = new ArrayList<>();
                // A group takes precedence over classes: type "3" carries the group id, while type
                // "1" carries every selected class id.
                if(mGroup != null)
                {
                    targetType = "3";
                    targetIds.add(mGroup.getGroupId());
                }
                else if(mSelectedClasses.size()>0)
                {
                    targetType = "1";
                    for(ClassBean classBean : mSelectedClasses)
                    {
                        targetIds.add(classBean.getClassId());
                    }
                }
                String name = mData.homeworkName;
                // The suggested title is the lesson summary, falling back to mData.homeworkName
                // when no lessons are chosen.
                if(mData.lessons.size()>0){
                    name = getHomeworkContent();
                }
                // Without a target or lessons nothing happens, which matches the disabled state
                // set by setArrangeButtonState.
                if(!TextUtils.isEmpty(targetType) && mData.lessons.size() > 0)
                {
                    showSaveDialog(name, targetIds, targetType);
                }
                break;
        }
    }

    /**
     * Summarises using the last lesson in the list, adding "等" when there is more than one.
     * Example: [A, B] with B in unit U gives "《U》B等". An empty list gives "".
     */
    private String getHomeworkContent()
    {
        String texts = "";
        if(mData.lessons.size()>0)
        {
            EnglishLessonContentItemIdsBean item = mData.lessons.get(mData.lessons.size()-1);
            texts= "《" + item.getUnitName() + "》"+ item.getLessonName();
            if(mData.lessons.size()>1)
            {
                texts += "等";
            }
        }
        return texts;
    }

    /**
     * Asks for confirmation only when lessons would be lost; otherwise the screen closes at once.
     */
    private void back()
    {
        if(mData.lessons.size()>0)
        {
            PromptDialog.Builder builder = new PromptDialog.Builder(context);
            View view = View.inflate(context, R.layout.dialog_prompt_content_35_20, null);
            ((TextView)view.findViewById(R.id.msg)).setText("您确定要取消布置吗？");
            builder.setContentView(view);
            builder.setNegativeButton("继续布置", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    dialog.dismiss();
                }
            }, 1);
            builder.setPositiveButton("取消", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    dialog.dismiss();
                    finish();
                }
            }, 2);
            builder.create().show();
        }
        else
        {
            finish();
        }
    }
    /**
     * Both the title-bar back button and the system back key go through back(), so the discard
     * prompt applies to both.
     */
    @Override
    public void backBtnOnclick(View view)
    {
        back();
    }

    @Override
    public void onBackPressed() {
        back();
    }

    private class Data
    {
        /**
         * A bookId of 0 means no book has been chosen; onClassSelect and onHomeworkStartArrange
         * test for it to decide whether to fetch a default book.
         */
        long       bookId = 0;
        String     bookName;
        String     bookGrade = "";
        String     bookTerm  = "";
        long       homeworkId = 0;
        String     homeworkName = "";
        /**
         * Grade of the chosen targets, compared in onClassSelect to detect a grade change and sent
         * as the homework grade.
         */
        String     grade = "";
        /**
         * Times are strings in the DateShowUtils.sdf format; they are parsed only when the server
         * reply arrives.
         */
        String      beginTime = "";
        String      beginMinTime = "";
        String      endTime = "";
        private ArrayList<EnglishLessonContentItemIdsBean> lessons           = new ArrayList<>();
    }

    @Override
    protected void onBeginTimeSelect(String currentTimeString) {
        // Stores the picked string unchanged and labels it with a zero offset, unlike edit mode's
        // initial labels, which pass mD_value.
        mData.beginTime = currentTimeString;
        tvBeginTime.setText(DateShowUtils.DateShow(mData.beginTime,0));
    }
    @Override
    protected void onEndTimeSelect(String currentTimeString) {
        mData.endTime = currentTimeString;
        tvEndTime.setText(DateShowUtils.DateShow(mData.endTime,0));
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false reports that no message is handled by this screen.
        return false;
    }

}
