/*
 * Edits a list of at most 10 text entries for an offline homework text submission, together with a
 * chosen input type shown as a label. The list starts from the strings in the intent, or one empty
 * row when there are none, and rows can be added or deleted. Confirming reads the text from each
 * row's EditText, and any empty row stops the process with a dialog. Otherwise an
 * EventHomeworkSubmitType with code 5, the texts and keyboardType is posted over EventBus. This
 * activity's own subscriber finishes it when such an event is delivered.
 */
package com.up360.teacher.android.activity.ui.homework2.offline;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.popup.PopupHomeworkSubmitTextType;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.view.PromptDialog;
import com.up360.teacher.android.activity.view.click.SingleClick;
import com.up360.teacher.android.bean.event.offlinehomework.EventHomeworkSubmitType;
import com.up360.teacher.android.config.TypeConfigConstant;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TaskSubmitTextEditActivity extends BaseActivity {
    @BindView(R.id.title_bar_text)
    TextView titleBarText;
    @BindView(R.id.title_bar_back_btn)
    Button btnBack;
    @BindView(R.id.title_bar_right_view)
    ImageView titleBarRightView;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.view_head_line)
    View viewHeadLine;
    @BindView(R.id.rv_contents)
    RecyclerView rvContents;
    @BindView(R.id.tv_submit_value)
    TextView tvSubmitValue;
    @BindView(R.id.ll_input_limit)
    LinearLayout llInputLimit;
    @BindView(R.id.tv_sure)
    TextView tvSure;
    @BindView(R.id.ll_root)
    LinearLayout llRoot;
    @BindView(R.id.nsv_view)
    NestedScrollView nsvView;

    /**
     * Strings passed in the intent; null when the extra is absent.
     */
    private ArrayList<String> mHomeworkSubmitTextList;
    /**
     * Backing list shared with the adapter. Every change to it is followed by the matching notify
     * call so the RecyclerView stays in step.
     */
    private List<String> listContents;
    private TaskSubmitTextEditAdapter mTaskSubmitTextEditAdapter;
    /**
     * Index into TypeConfigConstant.OFFLINE_HOMEWORK_SUBMIT_TEXT_VALUE. It defaults to 0 and is
     * changed through the popup.
     */
    private int keyboardType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_submit_text_edit);
        ButterKnife.bind(this);
        init();
    }

    @Override
    protected void loadViewLayout() {
        setTitleText("文字填空提交");
        setTitleLeftText("取消");
        mHomeworkSubmitTextList = getIntent().getStringArrayListExtra("HomeworkSubmitTextList");
        keyboardType = getIntent().getIntExtra("keyboardType", 0);
        btnBack.setCompoundDrawables(null, null, null, null);
        viewHeadLine.setVisibility(View.GONE);
        // keyboardType is used as an array index, so a value from the intent outside the array's
        // range throws.
        tvSubmitValue.setText(TypeConfigConstant.OFFLINE_HOMEWORK_SUBMIT_TEXT_VALUE[keyboardType]);
    }

    @Override
    protected void initData() {
        listContents = new ArrayList<>();
        mTaskSubmitTextEditAdapter = new TaskSubmitTextEditAdapter(R.layout.item_homework_submit_text_content, listContents);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setStackFromEnd(true);//列表从底部开始展示
        rvContents.setLayoutManager(linearLayoutManager);
        // Guarantees at least one row when the screen opens.
        if (CollectionUtils.isNotEmpty(mHomeworkSubmitTextList)) {
            listContents.addAll(mHomeworkSubmitTextList);
        } else {
            listContents.add("");
        }
        rvContents.setAdapter(mTaskSubmitTextEditAdapter);

        DefaultItemAnimator animator = (DefaultItemAnimator) rvContents.getItemAnimator();
        // The cast assumes the RecyclerView's default animator. Turning off change animations
        // stops rebound rows from cross-fading.
        animator.setSupportsChangeAnimations(false);

        mTaskSubmitTextEditAdapter.addChildClickViewIds(R.id.iv_delete, R.id.rl_item_root);
        mTaskSubmitTextEditAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.iv_delete) {
                    // Deletion has no lower limit, so the list can become empty. In that case
                    // confirming posts nothing.
                    listContents.remove(position);
                    mTaskSubmitTextEditAdapter.notifyItemRemoved(position);
                } else if (view.getId() == R.id.rl_item_root) {
                    EditText editText = view.findViewById(R.id.et_content_title);
                    editText.setFocusable(false);
                    editText.setSelection(editText.getText().toString().length());//光标位置移到最后
                    //点击弹出软键盘
                    KeyboardUtils.showSoftInput(view.findViewById(R.id.et_content_title));
                }
            }
        });

    }

    @SingleClick
    @OnClick({R.id.tv_add_content, R.id.tv_sure, R.id.title_bar_back_btn, R.id.ll_input_limit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_add_content:
                // With 10 rows a dialog is shown instead of adding one. Otherwise an empty row is
                // appended and announced at its new index; for example, size 3 becomes 4 and the
                // insert is notified at index 3.
                if (listContents.size() >= 10) {
                    dialogDilatation("最多只可添加10个题目");
                    return;
                }
                listContents.add("");
                mTaskSubmitTextEditAdapter.notifyItemInserted(listContents.size() - 1);

                // Scrolls the outer NestedScrollView down to the recycler's bottom edge so the new
                // row comes into view.
                nsvView.smoothScrollTo(0, rvContents.getBottom());
                break;
            case R.id.tv_sure:
                KeyboardUtils.hideSoftInput(this);
                ArrayList<String> listStr = new ArrayList<>();
                // Texts are read from the row views through the layout manager. findViewByPosition
                // returns null for a position with no laid-out view, so this relies on every row
                // being laid out. The first empty row stops the loop with a dialog.
                for (int i = 0; i < listContents.size(); i++) {
                    View child = rvContents.getLayoutManager().findViewByPosition(i);
                    EditText editText = child.findViewById(R.id.et_content_title);
                    if (TextUtils.isEmpty(editText.getText().toString())) {
                        dialogDilatation("题目名称不能为空");
                        return;
                    } else {
                        listStr.add(editText.getText().toString());
                    }
                }
                // Posts only when every row produced a text, and never for an empty list.
                if (listContents.size() > 0 && listStr.size() == listContents.size()) {
                    EventBus.getDefault().post(new EventHomeworkSubmitType(5, listStr, keyboardType));
                }
                break;
            case R.id.ll_input_limit:
                KeyboardUtils.hideSoftInput(this);
                // The popup opens with the current type selected. A selection updates keyboardType
                // and the label, and the new value is sent with the next confirm.
                PopupHomeworkSubmitTextType popupHomeworkSubmitTextType = new PopupHomeworkSubmitTextType(TaskSubmitTextEditActivity.this);
                popupHomeworkSubmitTextType.setType(keyboardType);
                popupHomeworkSubmitTextType.setOnClickSelectListener(new PopupHomeworkSubmitTextType.OnClickSelectListener() {
                    @Override
                    public void onSelectLimitType(int type) {
                        keyboardType = type;
                        tvSubmitValue.setText(TypeConfigConstant.OFFLINE_HOMEWORK_SUBMIT_TEXT_VALUE[keyboardType]);
                    }
                });
                popupHomeworkSubmitTextType.showPopup();
                break;
            case R.id.title_bar_back_btn:
                KeyboardUtils.hideSoftInput(this);
                finish();
                break;
        }
    }

    @Override
    protected void setListener() {

    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventHomeworkSubmitType(EventHomeworkSubmitType eventHomeworkSubmitType) {
        finish();
    }

    //弹窗提示
    private void dialogDilatation(String msg) {
        PromptDialog.Builder builder = new PromptDialog.Builder(context);
        View view = inflater.inflate(R.layout.dialog_prompt_content_35_20, null);
        TextView msgView = (TextView) view.findViewById(R.id.msg);
        msgView.setText(msg);
        builder.setShowType(1);
        builder.setContentView(view);
        builder.setBigButton("我知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }, 4);
        PromptDialog dialog = builder.create();

        // Skips showing the dialog when the activity is finishing or already destroyed.
        // isDestroyed exists only from API 17, hence the check for versions above JELLY_BEAN.
        if (context.isFinishing()) {
            return;
        } else {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                if (context.isDestroyed()) {
                    return;
                }
            }
        }
        dialog.show();
    }
}
