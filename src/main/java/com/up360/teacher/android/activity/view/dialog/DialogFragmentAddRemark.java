/*
 * A full-width dialog for typing one custom remark of at most 20 characters and handing it to a
 * listener. onCreateView inflates the layout, binds the views with ButterKnife and calls
 * initValues. initValues wires the close and confirm buttons, caps the input length, keeps a
 * remaining-characters counter and the confirm background in step with the text, and raises the
 * soft keyboard. onStart widens the window to full width. onClick, throttled through SingleClick,
 * either closes the dialog or, for non-blank text, closes it and passes the text to
 * OnButtonClickListener.
 */
package com.up360.teacher.android.activity.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.view.click.SingleClick;
import com.up360.teacher.android.utils.ToastUtil;

public class DialogFragmentAddRemark extends DialogFragment implements View.OnClickListener {

    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.ll_edit)
    LinearLayout llEdit;
    @BindView(R.id.tv_edit_count)
    TextView tvEditCount;
    @BindView(R.id.tv_button_right)
    TextView tvButtonRight;

    private OnButtonClickListener onButtonClickListener;
    private Context mContext;

    public DialogFragmentAddRemark() {
    }

    /**
     * Keeps the given context for the toast in onClick; the no-argument constructor leaves it
     * null, and onCreateView then fills it from getContext().
     */
    public DialogFragmentAddRemark(Context context) {
        this.mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fragment_add_remark, container, false);
        if (mContext == null) {
            mContext = getContext();
        }
        // Binding has to come before initValues, which uses every bound view.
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
        ivClose.setOnClickListener(this);
        tvButtonRight.setOnClickListener(this);
        LogUtils.e("-------initValues-------" + view);
        // LengthFilter rejects input beyond 20 characters, which keeps the counter below from
        // going negative.
        etContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (TextUtils.isEmpty(charSequence)) {
                    tvEditCount.setText("20 / 20");
                    tvButtonRight.setBackgroundResource(R.drawable.round_corner_bdc4cb_solid_radius49);
                } else {
                    // Shows the remaining characters: 5 typed gives "15 / 20", and any text
                    // switches the confirm button to the green background.
                    tvEditCount.setText((20 - charSequence.length()) + " / 20");
                    tvButtonRight.setBackgroundResource(R.drawable.round_corner_green_solid_radius49);
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // new Handler() binds to the looper of the thread running onCreateView; the keyboard
        // request fires 200 ms later, after onCreateView has returned the view.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                KeyboardUtils.showSoftInput(etContent);
            }
        }, 200);
    }

    /**
     * Works only once onCreateView has bound tvTitle; before that the field is null.
     */
    public void setTitle(String titleValue) {
        tvTitle.setText(titleValue);
    }

    /**
     * SingleClick routes each click through SingleClickAspect, which runs this method only when
     * XClickUtil does not flag the click as a fast repeat on the same view.
     */
    @SingleClick
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close: {
                dismiss();
            }
            break;
            case R.id.tv_button_right: {
                // Blank input, including spaces only, is refused with a toast and the dialog stays
                // open.
                if (TextUtils.isEmpty(etContent.getText().toString().trim())) {
                    ToastUtil.show(mContext, "请输入自定义评语");
                } else {
                    // The dialog closes before the listener runs, and the listener receives the
                    // untrimmed text even though the check above used the trimmed copy.
                    dismiss();
                    if (null != onButtonClickListener) {
                        onButtonClickListener.onConfirmButtonClick(etContent.getText().toString());
                    }
                }
            }
            break;
        }
    }

    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener){
        this.onButtonClickListener = onButtonClickListener;
    }
    /**
     * Receives the entered remark after the dialog has been dismissed.
     */
    public interface OnButtonClickListener {
        void onConfirmButtonClick(String content);
    }

}
