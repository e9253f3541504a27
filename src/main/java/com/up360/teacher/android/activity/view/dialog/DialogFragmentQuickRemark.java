/*
 * A full-width dialog listing saved quick remarks. Tapping a remark closes the dialog and hands
 * its text to OnButtonClickListener, and an edit mode lets rows be deleted. initValues creates an
 * OfflineHomeworkPresenter tied to the iHomeworkOfflineView callbacks, attaches a
 * HomeworkQuickRemarkAdapter over listRemark and requests the list. Loading, adding and removing
 * all go through the presenter, and each result comes back to the matching callback, which edits
 * listRemark in place and notifies the adapter. removePosition carries the tapped row from a
 * remove request to its result. Adding is capped at 10 remarks; past that, a prompt offers edit
 * mode instead of opening DialogFragmentAddRemark.
 */
package com.up360.teacher.android.activity.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aliyun.svideo.common.baseAdapter.BaseQuickAdapter;
import com.blankj.utilcode.util.LogUtils;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.interfaces.IOfflineHomeworkView;
import com.up360.teacher.android.activity.ui.homework2.offline.HomeworkQuickRemarkAdapter;
import com.up360.teacher.android.activity.view.PromptDialog;
import com.up360.teacher.android.bean.offlinehomwork.RemarkInfo;
import com.up360.teacher.android.bean.offlinehomwork.RemarkListInfo;
import com.up360.teacher.android.presenter.OfflineHomeworkPresenter;
import com.up360.teacher.android.presenter.interfaces.IOfflineHomeworkPresenter;
import com.up360.teacher.android.utils.NoDoubleClickListener;

import java.util.ArrayList;
import java.util.List;

public class DialogFragmentQuickRemark extends DialogFragment {

    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_edit)
    TextView tvEdit;
    @BindView(R.id.rl_top)
    RelativeLayout rlTop;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_done)
    TextView tvDone;
    @BindView(R.id.rv_remarks)
    RecyclerView rvRemarks;
    @BindView(R.id.tv_add_custom_remark)
    TextView tvAddCustomRemark;
    @BindView(R.id.rl_edit)
    RelativeLayout rlEdit;
    private HomeworkQuickRemarkAdapter homeworkQuickRemarkAdapter;
    /**
     * Changed only in place by the presenter callbacks below, each change followed by a matching
     * adapter notification.
     */
    private List<RemarkInfo> listRemark = new ArrayList<>();

    private OnButtonClickListener onButtonClickListener;
    private Context mContext;
    /**
     * Sent along with each new remark to addRemark, so set it before the add flow is used.
     */
    private String homeworkType;
    private IOfflineHomeworkPresenter homeworkOfflinePresenter;

    public String getHomeworkType() {
        return homeworkType;
    }

    public void setHomeworkType(String homeworkType) {
        this.homeworkType = homeworkType;
    }

    public DialogFragmentQuickRemark() {
    }

    /**
     * Keeps the context for the prompt dialog; with the no-argument constructor, initValues fills
     * it from getActivity().
     */
    public DialogFragmentQuickRemark(Context context) {
        this.mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fragment_quick_remark, container, false);
        // Binding must happen before initValues, which uses every bound view.
        ButterKnife.bind(this, view);
        initValues(view);

        //以下有关于背景的，必须写否则弹窗部分直角边框显示
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return view;

    }

    @Override
    public void onViewCreated(final View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

    }

    @Override
    public void onStart() {
        // make the dialog full width
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        // The width is set before super.onStart(), which shows the dialog with these attributes.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        getDialog().getWindow().setAttributes(params);
        super.onStart();
    }

    private void initValues(View view) {
        // iHomeworkOfflineView is already set here, because field initializers run at
        // construction, before onCreateView.
        homeworkOfflinePresenter = new OfflineHomeworkPresenter(getActivity(), iHomeworkOfflineView);
        if (mContext == null) {
            mContext = getActivity();
        }
        tvEdit.setOnClickListener(noDoubleClickListener);
        tvDone.setOnClickListener(noDoubleClickListener);
        tvCancel.setOnClickListener(noDoubleClickListener);
        tvAddCustomRemark.setOnClickListener(noDoubleClickListener);
        LogUtils.e("-------initValues-------" + view);
        homeworkQuickRemarkAdapter = new HomeworkQuickRemarkAdapter(R.layout.item_ui_h2_homework_quick_remark, listRemark);
        rvRemarks.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvRemarks.setAdapter(homeworkQuickRemarkAdapter);
        // Child clicks inside a row: the row body picks the remark, and the remove icon asks the
        // presenter to delete it.
        homeworkQuickRemarkAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.ll_root: {
                        dismiss();
                        if (null != onButtonClickListener) {
                            // Closes first, then reports the tapped remark's content.
                            onButtonClickListener.onConfirmButtonClick(listRemark.get(position).getContent());
                        }
                    }
                    break;
                    case R.id.iv_remove: {
                        // The position is kept so onRemoveRemarkInfo knows which row to drop when
                        // the presenter reports success; another tap before then overwrites it.
                        removePosition = position;
                        homeworkOfflinePresenter.removeRemark(listRemark.get(position).getAppraiseId());

                    }
                    break;
                }
            }
        });
        // Requested last, once the adapter is attached, because onGetRemarkList notifies that
        // adapter.
        homeworkOfflinePresenter.getRemarkList();
    }

    NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.tv_cancel: {
                    // tvDone is visible only in edit mode, so cancel first leaves edit mode,
                    // restoring tvEdit and the add button, and closes the dialog only when not
                    // editing.
                    if (tvDone.getVisibility() == View.VISIBLE) {
                        tvEdit.setVisibility(View.VISIBLE);
                        tvDone.setVisibility(View.GONE);
                        tvAddCustomRemark.setVisibility(View.VISIBLE);
                        homeworkQuickRemarkAdapter.setEdit(false);
                    } else {
                        dismiss();
                    }
                }
                break;
                case R.id.tv_done: {
                    // Done closes the whole dialog rather than just leaving edit mode.
                    dismiss();
                }
                break;
                case R.id.tv_edit: {
                    edit();
                }
                break;
                case R.id.tv_add_custom_remark: {
                    // With 10 saved remarks the prompt shows; with 9 the add dialog opens, and a
                    // successful add makes 10.
                    if (listRemark.size() >= 10) {
                        showDialogTwoButtonOneMessage("快捷点评数量已满，最多保存10条", "不保存评语", "去管理");
                    } else {
                        // Shown as a child fragment; its confirmed text goes to addRemark together
                        // with homeworkType, and the list changes only when onAddRemarkInfo
                        // arrives.
                        DialogFragmentAddRemark remark = new DialogFragmentAddRemark(getActivity());
                        remark.setOnButtonClickListener(new DialogFragmentAddRemark.OnButtonClickListener() {
                            @Override
                            public void onConfirmButtonClick(String content) {
                                homeworkOfflinePresenter.addRemark(content, homeworkType);
                            }
                        });
                        remark.show(getChildFragmentManager(), "");
                    }

                }
                break;
            }
        }
    };

    public void setTitle(String titleValue) {
        tvTitle.setText(titleValue);
    }

    private int removePosition;

    /**
     * Enters edit mode: the adapter switches to its edit state, tvDone replaces tvEdit and adding
     * is hidden; the cancel branch reverses each of these.
     */
    private void edit() {
        homeworkQuickRemarkAdapter.setEdit(true);
        tvDone.setVisibility(View.VISIBLE);
        tvEdit.setVisibility(View.GONE);
        tvAddCustomRemark.setVisibility(View.GONE);
    }

    private IOfflineHomeworkView iHomeworkOfflineView = new IOfflineHomeworkView() {

        @Override
        public void onGetRemarkList(RemarkListInfo remarkListInfo) {
            super.onGetRemarkList(remarkListInfo);
            // Replaces the whole list with the loaded copy, then redraws every row.
            listRemark.clear();
            listRemark.addAll(remarkListInfo.getAppraiseList());
            homeworkQuickRemarkAdapter.notifyDataSetChanged();
        }

        @Override
        public void onAddRemarkInfo(RemarkInfo remarkInfo) {
            super.onAddRemarkInfo(remarkInfo);
            // New remarks go to the top, matching notifyItemInserted(0).
            listRemark.add(0, remarkInfo);
            homeworkQuickRemarkAdapter.notifyItemInserted(0);
        }

        @Override
        public void onRemoveRemarkInfo() {
            super.onRemoveRemarkInfo();
            // Removes the stored position, then resets it to -1, so a repeated result without a
            // new request removes nothing.
            if (removePosition != -1) {
                listRemark.remove(removePosition);
                homeworkQuickRemarkAdapter.notifyItemRemoved(removePosition);
                removePosition = -1;
            }

        }
    };

    private void showDialogTwoButtonOneMessage(String msessage, String leftMessage, String rightMessage) {


        // Uses mContext, which initValues fills from getActivity() when the no-argument
        // constructor was used.
        PromptDialog.Builder builder = new PromptDialog.Builder(mContext);
        View view = View.inflate(mContext, R.layout.dialog_prompt_content_35_20, null);
        ((TextView) view.findViewById(R.id.msg)).setText(msessage);
        builder.setContentView(view);
        // The button labelled rightMessage closes the prompt and enters edit mode so remarks can
        // be deleted; the leftMessage button only closes it.
        builder.setNegativeButton(rightMessage, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                edit();

            }
        }, 0x4);
        builder.setPositiveButton(leftMessage, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();


            }
        }, 0x5);
        builder.create().show();
    }

    public OnButtonClickListener getOnButtonClickListener() {
        return onButtonClickListener;
    }

    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener;
    }

    /**
     * Receives the chosen remark's content after the dialog has been dismissed.
     */
    public interface OnButtonClickListener {
        void onConfirmButtonClick(String content);
    }


}
