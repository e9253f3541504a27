package com.up360.teacher.android.activity.view.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.view.click.SingleClick;
import com.up360.teacher.android.utils.ToastUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Description:左右两个按钮，提示文字，以及一个编辑框
 */

public class DialogFragmentTitleEdit extends DialogFragment implements View.OnClickListener {

    TextView tvTitle;
    TextView tvEditCount;
    TextView tvButtonLeft;
    TextView tvButtonRight;
    EditText etContent;
    LinearLayout llEdit;

    private OnButtonClickListener onButtonClickListener;

    private Context mContext;

    private String nameValue;

    public DialogFragmentTitleEdit() {
    }

    public DialogFragmentTitleEdit(Context mContext) {
        this.mContext = mContext;
    }

    public DialogFragmentTitleEdit(Context mContext, String nameValue) {
        this.mContext = mContext;
        this.nameValue = nameValue;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (mContext == null) {
            mContext = context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_fragment_title_edit, container, false);
        initValues(v);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        return v;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onStart() {
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        getDialog().getWindow().setAttributes(params);
        super.onStart();
    }

    private void initValues(View v) {
        tvTitle = (TextView) v.findViewById(R.id.tv_title);
        tvEditCount = (TextView) v.findViewById(R.id.tv_edit_count);
        tvButtonLeft = (TextView) v.findViewById(R.id.tv_button_left);
        tvButtonRight = (TextView) v.findViewById(R.id.tv_button_right);
        etContent = (EditText) v.findViewById(R.id.et_content);
        llEdit = (LinearLayout) v.findViewById(R.id.ll_edit);

        tvButtonLeft.setOnClickListener(this);
        tvButtonRight.setOnClickListener(this);
        if (!TextUtils.isEmpty(nameValue)) {
            etContent.setText(nameValue);
            etContent.setSelection(nameValue.length());
            tvEditCount.setText(nameValue.length() + " / " + 10);
        }
        LogUtils.e("-------initValues-------" + v);
        etContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10),
                new InputFilter() {
                    // 匹配基本多文种平面以外的字符（如表情符号）
                    Pattern pattern = Pattern.compile("[^\\u0000-\\uFFFF_]");

                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        Matcher m = pattern.matcher(source);
                        if (m.find()) {
                            ToastUtil.show(mContext, "只能输入汉字，英文，数字等");
                        } else {
                            return null;
                        }
                        return "";
                    }
                }
        });
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    tvEditCount.setText(0 + " / " + 10);
                    tvButtonRight.setBackgroundResource(R.drawable.round_corner_bdc4cb_solid_radius49);
                } else {
                    tvEditCount.setText(s.length() + " / " + 10);
                    tvButtonRight.setBackgroundResource(R.drawable.round_corner_green_solid_radius49);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.showSoftInput(etContent);
            }
        }, 300);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setLeftValue(String value) {
        if (TextUtils.isEmpty(value)) {
            tvButtonLeft.setVisibility(View.GONE);
        }
        tvButtonLeft.setText(value);
    }

    public void setRightValue(String value) {
        if (TextUtils.isEmpty(value)) {
            tvButtonRight.setVisibility(View.GONE);
        }
        tvButtonRight.setText(value);
    }

    public void setLeftRightValue(String leftValue, String rightValue) {
        LogUtils.e("-------setLeftRightValue-------");
        setLeftValue(leftValue);
        setRightValue(rightValue);
    }

    public void setLeftButtonStyle(int textColor, int background) {
        tvButtonLeft.setTextColor(textColor);
        tvButtonLeft.setBackgroundResource(background);
    }

    public void setRightButtonStyle(int textColor, int background) {
        tvButtonRight.setTextColor(textColor);
        tvButtonRight.setBackgroundResource(background);
    }

    public void setEditHintTextValue(String value) {
        etContent.setHint(value);
    }

    @Override
    @SingleClick
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_button_left:
                if (onButtonClickListener != null) {
                    onButtonClickListener.onLeftButtonClick();
                }
                break;
            case R.id.tv_button_right:
                if (TextUtils.isEmpty(etContent.getText().toString().trim())) {
                    ToastUtil.show(mContext, "请输入分组名称");
                    return;
                }
                if (onButtonClickListener != null) {
                    onButtonClickListener.onRightButtonClick(etContent.getText().toString());
                }
                break;
            default:
                break;
        }
    }

    public OnButtonClickListener getOnButtonClickListener() {
        return onButtonClickListener;
    }

    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener;
    }

    public interface OnButtonClickListener {
        void onLeftButtonClick();

        void onRightButtonClick(String editTextValue);
    }
}
