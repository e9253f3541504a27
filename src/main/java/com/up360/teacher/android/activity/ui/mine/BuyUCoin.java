/*
 * Lets the user exchange points for U coins. initData asks the presenter for rank info, and
 * setRankInfo stores the current points, the points-per-coin rate and the coin count. As the user
 * types an amount, the text watcher shows the points needed and switches the bottom button between
 * its exchange and insufficient-points looks. A click re-checks the amount before calling
 * buyUcoin. onBuyUCoin applies the reply, and back() hands the latest points to the caller as a
 * string extra.
 */
package com.up360.teacher.android.activity.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.interfaces.IUserInfoView;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.view.RoundAngleTextView;
import com.up360.teacher.android.bean.RankInfoBean;
import com.up360.teacher.android.bean.UCoinBean;
import com.up360.teacher.android.presenter.UserInfoPresenterImpl;
import com.up360.teacher.android.presenter.interfaces.IUserInfoPresenter;
import com.up360.teacher.android.utils.ToastUtil;

public class BuyUCoin extends BaseActivity implements View.OnClickListener {

    /**
     * Returned by back(). It starts at 0 and becomes RESULT_OK once onBuyUCoin has run, whether or
     * not the purchase succeeded.
     */
    private int RESULT_CODE = 0;

    @ViewInject(R.id.scroll)
    private ScrollView mScroll;
    @ViewInject(R.id.main_layout)
    private View mMainLayout;

    @ViewInject(R.id.scores)
    private TextView mScoresText;
    @ViewInject(R.id.ucoins)
    private TextView mUcoinsText;
    @ViewInject(R.id.buy_ucoins)
    private EditText mBuyUcoinsEdit;
    @ViewInject(R.id.note)
    private TextView mNoteText;
    @ViewInject(R.id.bottom_btn)
    private RoundAngleTextView mBottomBtn;

    /**
     * Stays 0 until setRankInfo runs, so before that every typed amount costs 0 points.
     */
    private int mPointForOneUcoin;
    private int mPoint;
    private int mUCoins;
    private IUserInfoPresenter mUserInfoPresenter;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.activity_ui_mine_buy_ucoin);
        ViewUtils.inject(this);
        init();
    }

    @Override
    protected void loadViewLayout() {
        setTitleText("兑换U币");
    }

    @Override
    protected void setListener() {

        mBottomBtn.setOnClickListener(this);

        mBuyUcoinsEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field counts as 0 coins, which the check below treats as affordable.
                int ucoins = 0;
                if (s.length() > 0) {
                    ucoins = Integer.valueOf(s.toString());
                    // The shown cost is computed in long arithmetic. For example, 5 coins at 10
                    // points each shows 50 in large coloured text between the needed and points
                    // labels.
                    mNoteText.setText(Html.fromHtml("需要&nbsp;<big><big><font color=\"#ff334e\">" + String.valueOf((long) ucoins * mPointForOneUcoin) + "</font></big></big>&nbsp;积分"));
                } else {
                    mNoteText.setText("");
                }
                // Cost must lie between 0 and the current points for the button to look active.
                // For example, with 120 points at 10 per coin, 12 coins is allowed and 13 is not.
                if (ucoins * mPointForOneUcoin <= mPoint && ucoins * mPointForOneUcoin >= 0) {
                    mBottomBtn.setText("兑换");
                    mBottomBtn.setGradientColor(context.getResources().getColor(R.color.green_gradient_begin), context.getResources().getColor(R.color.green_gradient_end));
                } else {
                    mBottomBtn.setText("积分不足");
                    mBottomBtn.setGradientColor(context.getResources().getColor(R.color.bg_gray_btn), context.getResources().getColor(R.color.bg_gray_btn));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mMainLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right,
                                               int bottom, int oldLeft, int oldTop, int oldRight,
                                               int oldBottom) {
                // Reacts only to large jumps of more than a third of heightScreen, and ignores the
                // first layout, where oldBottom is 0. For example, with heightScreen 1800 and
                // bottom dropping from 1700 to 900, the 800 shrink scrolls to the bottom. A
                // similar growth scrolls back to the top.
                if (oldBottom != 0 && bottom != 0 &&  (oldBottom - bottom) > (heightScreen / 3)) {
                    mScroll.fullScroll(ScrollView.FOCUS_DOWN);
                } else if(oldBottom != 0 && bottom != 0 && (bottom - oldBottom) > (heightScreen / 3)){
                    mScroll.fullScroll(ScrollView.FOCUS_UP);
                }
            }
        });

    }

    @Override
    protected void initData() {
        // The presenter reports back through iUserInfoView, which fills the point and rate fields
        // that the watcher and the click rely on.
        mUserInfoPresenter = new UserInfoPresenterImpl(context, iUserInfoView);
        mUserInfoPresenter.getRankInfo();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.bottom_btn:
                if (!TextUtils.isEmpty(mBuyUcoinsEdit.getText().toString())) {
                    int ucoins = Integer.valueOf(mBuyUcoinsEdit.getText().toString());
                    // Stricter than the watcher. It also rejects zero cost and zero points, so
                    // entering 0 or clicking before rank info arrives sends nothing.
                    if(ucoins * mPointForOneUcoin <= mPoint && mPoint != 0  && ucoins * mPointForOneUcoin > 0){
                        mUserInfoPresenter.buyUcoin(ucoins);
                    }
                }
                break;
        }
    }

    /**
     * Used by both the title back button and the system back key, so the caller always receives
     * the point total, even when nothing was bought.
     */
    private void back() {
        Intent intent = new Intent();
        intent.putExtra("point", String.valueOf(mPoint));
        setResult(RESULT_CODE, intent);
        BuyUCoin.this.finish();
    }

    @Override
    public void backBtnOnclick(View view) {
        back();
    }

    @Override
    public void onBackPressed() {
        back();
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    private IUserInfoView iUserInfoView = new IUserInfoView() {

        @Override
        public void setRankInfo(RankInfoBean data) {
            mScoresText.setText(data.getCredit());
            // The credit comes as a string. It is shown as-is and also parsed for the
            // affordability checks.
            mPoint = Integer.valueOf(data.getCredit());
            mPointForOneUcoin = data.getPointForOneUcoin();
            mUcoinsText.setText(String.valueOf(data.getUcoin()));
            mUCoins = data.getUcoin();
        }

        @Override
        public void onBuyUCoin(UCoinBean data, boolean isSuccess) {
            // Points are taken from the reply on both success and failure.
            mScoresText.setText(String.valueOf(data.getPoint()));
            mPoint = data.getPoint();
            if(isSuccess){
                // Reads the amount while it is still in the field. It must run before the field is
                // cleared below.
                int buyUs = Integer.valueOf(mBuyUcoinsEdit.getText().toString());
                mUCoins += buyUs;
                mUcoinsText.setText(String.valueOf(mUCoins));
                ToastUtil.show(context, "兑换成功");
            }
            // Clearing the field fires the watcher with empty text, which clears the note and
            // re-evaluates the button at 0 coins.
            mBuyUcoinsEdit.setText("");
            mNoteText.setText("");
            RESULT_CODE = Activity.RESULT_OK;
        }
    };
}
