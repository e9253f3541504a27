/*
 * Walks a teacher through a list of characters, showing each in three steps hosted by three
 * fragments that share one container. start passes the word list and a starting position. initData
 * requests the detail for that word. The response stores the detail, returns to step 1 and asks
 * fragment 1 to play the audio. The fragments read the current detail through getData. The bottom
 * buttons move between steps; on step three the right button either loads the next word or closes
 * the screen. The popup lets the user jump to any word, which sends the same detail request.
 */
package com.up360.teacher.android.activity.ui.homework2.chineseword;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.bean.CharacterSingleDetailBean;
import com.up360.teacher.android.bean.ChineseWordLessonBean;
import com.up360.teacher.android.network.RequestMode;
import com.up360.teacher.android.network.ResponseMode;

import java.util.ArrayList;

public class ChineseWordPreview extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.layout_character_read_title)
    private View vTitleLayout;
    @ViewInject(R.id.title_bar_step)
    private TextView tvTitleBarStep;
    @ViewInject(R.id.title_bar_totalstep)
    private TextView tvTitleBarTotalStep;

    @ViewInject(R.id.ll_character_bottom_left)
    private View btnBottomLeft;
    @ViewInject(R.id.tv_character_bottom_left)
    private TextView tv_character_bottom_left;
    @ViewInject(R.id.ll_character_bottom_right)
    private View btnBottomRight;
    @ViewInject(R.id.tv_character_bottom_right)
    private TextView tv_character_bottom_right;
    @ViewInject(R.id.iv_character_bottom_right)
    private ImageView iv_right;

    private SelectWordPopup mSelectWordPopup;

    private CharacterSingleDetailBean mCharacterDetail;

    /**
     * The word list travels as a Serializable ArrayList, and pos is a zero-based index into it.
     */
    public static void start(Activity context, ArrayList<ChineseWordLessonBean.W> mWords, int pos ,int wordType) {
        Intent intent = new Intent(context, ChineseWordPreview.class);
        intent.putExtra("words", mWords);
        intent.putExtra("wordType", wordType);
        intent.putExtra("index", pos);
        context.startActivity(intent);
    }
    private RequestMode mRequestMode;
    ChineseWordPreviewFragment1 mFragment1;
    ChineseWordPreviewFragment2 mFragment2;
    ChineseWordPreviewFragment3 mFragment3;
    /**
     * This is a step from 1 to 3. It is reset to 1 on every detail response.
     */
    private int mCurrentStep = 1;
    private ArrayList<ChineseWordLessonBean.W> mWords = new ArrayList<>();
    /**
     * Zero-based position of the word on screen; the title shows it as mIndex+1.
     */
    private int mIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_h2_chineseword_preview);
        ViewUtils.inject(this);
        init();
    }

    /**
     * initData calls mSelectWordPopup.setData, so the popup must already exist by then.
     */
    @Override
    protected void loadViewLayout() {
        mSelectWordPopup = new SelectWordPopup(context);
        mSelectWordPopup.setCallback(new SelectWordPopup.Callback() {
            @Override
            public void onSelect(final ChineseWordLessonBean.W word) {
                // The detail request goes out first, and the title changes before the response
                // arrives. The list is searched by lesson word id, where the last match wins. If
                // nothing matches, mIndex keeps its old value.
                mRequestMode.getChineseWordCharacterDetail(word.getLessonWordId());
                for(int i = 0; i < mWords.size(); i++) {
                    if(word.getLessonWordId() == mWords.get(i).getLessonWordId()) {
                        mIndex = i;
                    }
                }
                setTitle(mIndex +1, mWords.size());
                mSelectWordPopup.dismiss();
                mSelectWordPopup.setSelectPosition(mIndex);
            }
        });
    }

    @Override
    protected void setListener() {
        btnBottomLeft.setOnClickListener(this);
        btnBottomRight.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mRequestMode = new RequestMode(context, responseMode);
        Bundle bundle = getIntent().getExtras();
        ArrayList<ChineseWordLessonBean.W> words = (ArrayList<ChineseWordLessonBean.W>) bundle.getSerializable("words");
        // If there are no words, mWords stays empty, and the title then reads index+1 over 0.
        if(words != null) {
            mWords.addAll(words);
        }
        mIndex = bundle.getInt("index");
        // The detail is requested only for an index inside the list. For example, index 0 of 5
        // words requests the first word and shows "1" and "/5".
        if(mIndex >= 0 && mWords.size() > mIndex) {
            mRequestMode.getChineseWordCharacterDetail(mWords.get(mIndex).getLessonWordId());
        }
        setTitle(mIndex +1,mWords.size());
        mSelectWordPopup.setData(mWords);
    }

    public void openMenu(View view) {
        mSelectWordPopup.showAsDropDown(vTitleLayout);
        mSelectWordPopup.setSelectPosition(mIndex);
    }

    private void setTitle(int i, int total) {
        tvTitleBarStep.setText(i + "");
        tvTitleBarTotalStep.setText("/" + total);
    }

    private ResponseMode responseMode = new ResponseMode(){

        @Override
        public void onGetChineseWordCharacterDetail(CharacterSingleDetailBean data) {
            // This re-enables the right button, which onClick disabled while the next word was
            // loading. It also returns the word to step 1.
            mCharacterDetail = data;
            btnBottomRight.setEnabled(true);
            mCurrentStep = 1;
            switchStep(mCurrentStep);
            setTitle(mIndex+1,mWords.size());
            // switchStep(1) creates mFragment1 if it does not exist yet, so mFragment1 is non-null
            // here. commit runs later on the main thread, so the flag is already set when the
            // committed transaction shows the fragment.
            mFragment1.setPlayAudio(true);
        }

    };

    /**
     * Hides every fragment created so far, creates the one for this step on first use, and shows
     * it. It also sets the button labels that onClick compares against.
     */
    private void switchStep(int step){

        FragmentTransaction transaction=getSupportFragmentManager().beginTransaction();
        hideFragment(transaction);
        switch (step){
            case 1:
                if(mFragment1 == null){
                    mFragment1=new ChineseWordPreviewFragment1();
                    transaction.add(R.id.main_fragment,mFragment1);
                }
                transaction.show(mFragment1);
                btnBottomLeft.setVisibility(View.GONE);
                btnBottomRight.setVisibility(View.VISIBLE);
                btnBottomRight.setBackgroundResource(R.drawable.bg_arg_character_yellow_solid);
                iv_right.setVisibility(View.VISIBLE);
                tv_character_bottom_right.setText("写一写");
                break;
            case 2:
                if(mFragment2 == null){
                    mFragment2=new ChineseWordPreviewFragment2();
                    transaction.add(R.id.main_fragment,mFragment2);
                }
                transaction.show(mFragment2);
                btnBottomLeft.setVisibility(View.VISIBLE);
                btnBottomRight.setVisibility(View.VISIBLE);
                btnBottomRight.setBackgroundResource(R.drawable.bg_arg_character_yellow_solid);
                tv_character_bottom_right.setText("记一记");
                tv_character_bottom_left.setText("读一读");
                iv_right.setVisibility(View.VISIBLE);
                break;
            case 3:
                if(mFragment3 == null){
                    mFragment3 =new ChineseWordPreviewFragment3();
                    transaction.add(R.id.main_fragment,mFragment3);
                }
                transaction.show(mFragment3);
                btnBottomLeft.setVisibility(View.VISIBLE);
                tv_character_bottom_left.setText("写一写");
                btnBottomRight.setBackgroundResource(R.drawable.bg_arg_character_yellow_solid);
                iv_right.setVisibility(View.VISIBLE);
                // On the last word the right button turns red and shows "关闭" with no arrow. For 5
                // words with mIndex 4, 5<5 is false, so it shows "关闭".
                if(mIndex + 1 < mWords.size()){
                    tv_character_bottom_right.setText("下一字");
                }else {
                    tv_character_bottom_right.setText("关闭");
                    btnBottomRight.setBackgroundResource(R.drawable.bg_arg_character_red_solid);
                    iv_right.setVisibility(View.GONE);
                }
                break;
        }
        // When the activity is finishing the transaction is dropped, but any fragment created
        // above stays assigned to its field.
        if (isFinishing()){
            return;
        }
        transaction.commit();
    }

    private void hideFragment(FragmentTransaction transaction) {

        if(mFragment1 != null){
            transaction.hide(mFragment1);
        }
        if(mFragment2 != null){
            transaction.hide(mFragment2);
        }
        if(mFragment3 != null){
            transaction.hide(mFragment3);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_character_bottom_left:
                // The left button is GONE on step 1, so it can only be pressed from steps 2 and 3.
                mCurrentStep--;
                switchStep(mCurrentStep);
                break;
            case R.id.ll_character_bottom_right:{
                // The step goes up before the label is checked. For "下一字", the detail response
                // later resets the step to 1.
                mCurrentStep++;
                if(tv_character_bottom_right.getText().equals("下一字")) {
                    if(++mIndex < mWords.size()) {
                        // The button stays disabled until onGetChineseWordCharacterDetail
                        // re-enables it, so the request cannot be sent twice.
                        btnBottomRight.setEnabled(false);
                        mRequestMode.getChineseWordCharacterDetail(mWords.get(mIndex).getLessonWordId());
                    }
                }else if(tv_character_bottom_right.getText().equals("关闭") ) {
                    finish();
                } else {
                    switchStep(mCurrentStep);
                }
            }
        }
    }

    /**
     * The fragments read the current word's detail through this. It is null until the first
     * response arrives.
     */
    public CharacterSingleDetailBean getData() {
        return mCharacterDetail;
    }

    @Override
    public void onBackPressed() {
        // Fragment 2 gets the first chance to handle back. If it returns true, the activity stays
        // open.
        if(mFragment2 == null || !mFragment2.onBackPress()) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        return false;
    }
}
