/*
 * Shows the homework types carried in a Homework2Bean as a vertical list of cards and turns a tap
 * on a card into the matching arrangement screen. The bean arrives through the fragment arguments
 * set in newInstance, is read back in initData, and its type list is handed to the inner Adapter,
 * which binds each card and attaches its click handlers. Each handler first asks
 * UPUtility.isNeedUpgrade with a per-type key. It then either shows a download/install popup or
 * starts the screen through the host ManagerActivity with a ManagerActivity request code, so
 * results come back to that activity rather than to this fragment.
 */
package com.up360.teacher.android.activity.ui.homework2;

import static com.up360.teacher.android.activity.ui.homework2.ManagerUtils.TYPE_HOMEWORK_CUOTI;
import static com.up360.teacher.android.activity.ui.homework2.ManagerUtils.TYPE_HOMEWORK_EXERCISE;
import static com.up360.teacher.android.activity.ui.homework2.ManagerUtils.TYPE_HOMEWORK_HUIBEN;
import static com.up360.teacher.android.activity.ui.homework2.ManagerUtils.TYPE_HOMEWORK_KOUSUAN;
import static com.up360.teacher.android.activity.ui.homework2.ManagerUtils.TYPE_HOMEWORK_KOUYU;
import static com.up360.teacher.android.activity.ui.homework2.ManagerUtils.TYPE_HOMEWORK_LANGDU;
import static com.up360.teacher.android.activity.ui.homework2.ManagerUtils.TYPE_HOMEWORK_SHIZI;
import static com.up360.teacher.android.activity.ui.homework2.ManagerUtils.TYPE_HOMEWORK_TONGBU;
import static com.up360.teacher.android.activity.ui.homework2.ManagerUtils.TYPE_HOMEWORK_WEIKE;
import static com.up360.teacher.android.activity.ui.homework2.ManagerUtils.TYPE_HOMEWORK_XIANXIA;
import static com.up360.teacher.android.activity.ui.homework2.ManagerUtils.TYPE_SUBJECT_KEXUE;
import static com.up360.teacher.android.activity.ui.homework2.ManagerUtils.TYPE_SUBJECT_SHUXUE;
import static com.up360.teacher.android.activity.ui.homework2.ManagerUtils.TYPE_SUBJECT_YUWEN;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.ui.fragment.BaseFragment;
import com.up360.teacher.android.activity.ui.homework2.online.Arrange;
import com.up360.teacher.android.activity.ui.homework2.online.hfm.HighFreMisArrange;
import com.up360.teacher.android.activity.ui.homework2.read.HomeworkArrange;
import com.up360.teacher.android.activity.ui.mine.MHelpCenterActivity;
import com.up360.teacher.android.config.SystemConstants;
import com.up360.teacher.android.utils.DownloadApkInstallPopupUtil;
import com.up360.teacher.android.utils.UPUtility;

import java.util.ArrayList;

/**
 * Must be hosted by a ManagerActivity, because loadViewLayout casts the host to it and the card
 * click handlers start every result-returning screen through it.
 */
public class ManagerFragment extends BaseFragment {

    /**
     * Root view inflated in onCreateView; it is also the anchor handed to
     * DownloadApkInstallPopupUtil when a card's feature needs an upgrade.
     */
    private View mView;

    @ViewInject(R.id.recycler_view)
    private RecyclerView mRecyclerView;
    @ViewInject(R.id.bottom_layout)
    private LinearLayout llBottom;

    /**
     * Page data restored from the arguments; its getTypes() list feeds the adapter, one card per
     * entry.
     */
    private Homework2Bean mH2Bean;
    private ManagerActivity mActivity;

    /**
     * Stores the bean as a Serializable under the key "h2Bean"; initData reads it back with the
     * same key, so the two must change together.
     */
    public static ManagerFragment newInstance(Homework2Bean h2Bean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("h2Bean",h2Bean);
        ManagerFragment fragment = new ManagerFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout's root attributes are not resolved against the
        // container passed in.
        mView = View.inflate(context, R.layout.activity_ui_h2_manager_fragment, null);
        // The ViewInject fields stay null until this call fills them from mView, so it runs before
        // init(); initData and setListener dereference mRecyclerView and llBottom.
        ViewUtils.inject(this, mView);

        init();
        return mView;
    }

    @Override
    protected void loadViewLayout() {
        // The cast throws ClassCastException if the fragment is attached to any other activity
        // type.
        mActivity = (ManagerActivity) getActivity();
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        // A fragment built through newInstance always has arguments; without them mH2Bean keeps
        // whatever value it already held.
        if(bundle != null){
            mH2Bean = (Homework2Bean) bundle.getSerializable("h2Bean");
        }
        LogUtils.i(mH2Bean.toString());

        // One card per row, top to bottom, in the order of the bean's type list.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        Adapter adapter = new Adapter();
        mRecyclerView.setAdapter(adapter);
        // The adapter keeps this very list, so later changes to it show only after another
        // notifyData or notify call.
        adapter.notifyData(mH2Bean.getTypes());

    }

    @Override
    protected void setListener() {
        llBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Reports every message as not handled.
        return false;
    }

    /**
     * Binds the bean's TypeBean list to cards; RecyclerView reuses holders across positions, which
     * is why binding sets every view state explicitly in both branches.
     */
    class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder> {
        private ArrayList<Homework2Bean.TypeBean> mArr;

        /**
         * Keeps the reference rather than a copy and redraws every row; null is accepted and makes
         * getItemCount report 0.
         */
        public void notifyData(ArrayList<Homework2Bean.TypeBean> arr){
            mArr = arr;
            notifyDataSetChanged();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(context, R.layout.item_ui_h2_manager,null);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // getItem yields null only when mArr is null, and getItemCount then reports 0, so this
            // check is only a guard.
            Homework2Bean.TypeBean item = getItem(position);
            if (item != null) {
                // The literal equals TYPE_HOMEWORK_SPACE, so such a row is a placeholder card that
                // still shows its name and content but no icon, badges or border. Both branches
                // set every visibility and background because a recycled holder may carry the
                // other kind's state. For example, a holder that last showed a placeholder has
                // newImg GONE and must be switched back on for a row whose isShowNew() is true.
                if (!"-99".equals(item.getHomeworkType())) {
                    holder.homeName.setText(item.getHomeworkName());
                    holder.content.setText(item.getHomeworkContent());
                    if (item.isiWannaAssign()) {
                        holder.iWanna.setVisibility(View.VISIBLE);
                    } else {
                        holder.iWanna.setVisibility(View.GONE);
                    }
                    holder.h2Img.setImageResource(item.getImgId());
                    if (item.isShowNew()) {
                        holder.newImg.setVisibility(View.VISIBLE);
                    } else {
                        holder.newImg.setVisibility(View.GONE);
                    }
                    holder.contentLayout.setBackgroundResource(R.drawable.round_corner_ffffff_solid_dddddd_stroke_radius_4);
                }else{
                    holder.homeName.setText(item.getHomeworkName());
                    holder.content.setText(item.getHomeworkContent());
                    holder.iWanna.setVisibility(View.GONE);
                    // An empty drawable clears the icon left by an earlier bind; without it a
                    // recycled holder would keep showing another type's image.
                    holder.h2Img.setImageDrawable(new BitmapDrawable());
                    holder.newImg.setVisibility(View.GONE);
                    // A solid ARGB fill replaces the bordered rounded drawable used for regular
                    // cards.
                    holder.contentLayout.setBackgroundColor(0xFFF4F4F4);
                }
            }

            /**
             * 我想布置
             */
            holder.iWanna.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the help centre at a fixed question page on
                    // SystemConstants.SERVER_ADDR, passing url and title as extras; the target is
                    // the same for every card.
                    Intent intent = new Intent(context, MHelpCenterActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("url", SystemConstants.SERVER_ADDR + "/bm/help/detail?feedbackQuestionId=33");
                    bundle.putString("title", "帮助与客服");
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
            // Listeners are replaced on each bind and capture this bind's item, so a tap acts on
            // the card currently shown at this position. Dispatch compares getHomeworkType() with
            // the ManagerUtils codes in order. A type with no branch does nothing on tap, for
            // example TYPE_HOMEWORK_ZUOWEN "3", TYPE_MATH_HOMEWORK_WEIKE "10" or a "-99"
            // placeholder.
            holder.homeworkItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Every branch follows one pattern. If isNeedUpgrade reports its per-feature
                    // key as needing an upgrade, only the install popup appears and nothing is
                    // launched. Otherwise the arrangement screen starts through mActivity with
                    // that branch's own request code.
                    if (TYPE_HOMEWORK_TONGBU.equals(item.getHomeworkType())) {//同步作业
                        if (UPUtility.isNeedUpgrade("hw_sync", context)) {
                            DownloadApkInstallPopupUtil util = new DownloadApkInstallPopupUtil(context, mView);
                            util.show();
                        } else {
                            Intent intent = new Intent(context, Arrange.class);
                            // The sync, error-question and offline screens receive the card's
                            // subject under "subject"; the speaking, reading, calculation,
                            // picture-book and literacy screens get no extras.
                            intent.putExtra("subject",item.getSubject());
                            mActivity.startActivityForResult( intent, ManagerActivity.REQUEST_HOMEWORK_ONLINE);
                        }
                    } else if (TYPE_HOMEWORK_KOUYU.equals(item.getHomeworkType())) {//口语作业
                        if (UPUtility.isNeedUpgrade("hw_en", context)) {
                            DownloadApkInstallPopupUtil util = new DownloadApkInstallPopupUtil(context, mView);
                            util.show();
                        } else {
                            Intent intent = new Intent(context, com.up360.teacher.android.activity.ui.homework2.english.Arrange.class);
                            mActivity.startActivityForResult( intent, ManagerActivity.REQUEST_HOMEWORK_ENGLISHSPEAK);
                        }
                    } else if (TYPE_HOMEWORK_LANGDU.equals(item.getHomeworkType())) {//朗读作业
                        if (UPUtility.isNeedUpgrade("hw_read", context)) {
                            DownloadApkInstallPopupUtil util = new DownloadApkInstallPopupUtil(context, mView);
                            util.show();
                        } else {
                            Intent intent = new Intent(context, HomeworkArrange.class);
                            mActivity.startActivityForResult( intent, ManagerActivity.REQUEST_HOMEWORK_CHINESEREADING);
                        }
                    } else if (TYPE_HOMEWORK_KOUSUAN.equals(item.getHomeworkType())) {//口算作业
                        if (UPUtility.isNeedUpgrade("hw_calc", context)) {
                            DownloadApkInstallPopupUtil util = new DownloadApkInstallPopupUtil(context, mView);
                            util.show();
                        } else {
                            Intent intent = new Intent(context, com.up360.teacher.android.activity.ui.homework2.mental.HomeworkArrange.class);
                            mActivity.startActivityForResult( intent, ManagerActivity.REQUEST_HOMEWORK_ORALCALC);
                        }
                    } else if (TYPE_HOMEWORK_CUOTI.equals(item.getHomeworkType())) {//错题作业
                        if (UPUtility.isNeedUpgrade("hw_high_error", context)) {
                            DownloadApkInstallPopupUtil util = new DownloadApkInstallPopupUtil(context, mView);
                            util.show();
                        } else {
                            Intent intent = new Intent(context, HighFreMisArrange.class);
                            intent.putExtra("subject",item.getSubject());
                            mActivity.startActivityForResult( intent, ManagerActivity.REQUEST_HOMEWORK_CUOTI);
                        }
                    } else if (TYPE_HOMEWORK_XIANXIA.equals(item.getHomeworkType()) || "97".equals(item.getHomeworkType())) {//线下作业
                        if (UPUtility.isNeedUpgrade("hw_off", context)) {
                            DownloadApkInstallPopupUtil util = new DownloadApkInstallPopupUtil(context, mView);
                            util.show();
                        } else {
                            Intent intent = new Intent(context, com.up360.teacher.android.activity.ui.homework2.offline.Arrange.class);
                            intent.putExtra("subject",item.getSubject());
                            mActivity.startActivityForResult( intent, ManagerActivity.REQUEST_HOMEWORK_OFFLINE);
                        }
                    } else if (TYPE_HOMEWORK_HUIBEN.equals(item.getHomeworkType())) {//绘本作业
                        if (UPUtility.isNeedUpgrade("hw_pic_book", context)) {
                            DownloadApkInstallPopupUtil util = new DownloadApkInstallPopupUtil(context, mView);
                            util.show();
                        } else {
                            Intent intent = new Intent(context, com.up360.teacher.android.activity.ui.homework2.picturebook.Arrange.class);
                            mActivity.startActivityForResult( intent, ManagerActivity.REQUEST_HOMEWORK_HUIBEN);
                        }
                    } else if (TYPE_HOMEWORK_SHIZI.equals(item.getHomeworkType())) {//识字作业
                        if (UPUtility.isNeedUpgrade("hw_ch_word", context)) {
                            DownloadApkInstallPopupUtil util = new DownloadApkInstallPopupUtil(context, mView);
                            util.show();
                        } else {
                            Intent intent = new Intent(context, com.up360.teacher.android.activity.ui.homework2.chineseword.Arrange.class);
                            mActivity.startActivityForResult( intent, ManagerActivity.REQUEST_HOMEWORK_SHIZI);
                        }
                    } else if (TYPE_HOMEWORK_WEIKE.equals(item.getHomeworkType())) {
                        // Micro-lecture cards choose subject_type from the subject.
                        // TYPE_SUBJECT_SHUXUE and TYPE_SUBJECT_YUWEN pass themselves and check
                        // their own upgrade keys. Any other subject, for example
                        // TYPE_SUBJECT_YINGYU "3", falls to the last branch and is sent as
                        // TYPE_SUBJECT_KEXUE. All three share REQUEST_HOMEWORK_WEIKE, so the
                        // request code alone does not tell them apart.
                        if (TYPE_SUBJECT_SHUXUE.equals(item.getSubject())) {//微课
                            if (UPUtility.isNeedUpgrade("hw_math_microlecture", context)) {
                                DownloadApkInstallPopupUtil util = new DownloadApkInstallPopupUtil(context, mView);
                                util.show();
                            } else {
                                Intent intent = new Intent(context, com.up360.teacher.android.activity.ui.homework2.microlecture.Arrange.class);
                                intent.putExtra("subject_type", TYPE_SUBJECT_SHUXUE);
                                mActivity.startActivityForResult( intent, ManagerActivity.REQUEST_HOMEWORK_WEIKE);
                            }
                        } else if (TYPE_SUBJECT_YUWEN.equals(item.getSubject())) {
                            if (UPUtility.isNeedUpgrade("hw_chinese_microlecture", context)) {
                                DownloadApkInstallPopupUtil util = new DownloadApkInstallPopupUtil(context, mView);
                                util.show();
                            } else {
                                Intent intent = new Intent(context, com.up360.teacher.android.activity.ui.homework2.microlecture.Arrange.class);
                                intent.putExtra("subject_type", TYPE_SUBJECT_YUWEN);
                                mActivity.startActivityForResult( intent, ManagerActivity.REQUEST_HOMEWORK_WEIKE);
                            }
                        } else {
                            if (UPUtility.isNeedUpgrade("hw_microlecture", context)) {
                                DownloadApkInstallPopupUtil util = new DownloadApkInstallPopupUtil(context, mView);
                                util.show();
                            } else {
                                Intent intent = new Intent(context, com.up360.teacher.android.activity.ui.homework2.microlecture.Arrange.class);
                                intent.putExtra("subject_type", TYPE_SUBJECT_KEXUE);
                                mActivity.startActivityForResult( intent, ManagerActivity.REQUEST_HOMEWORK_WEIKE);
                            }
                        }
                    } else if (TYPE_HOMEWORK_EXERCISE.equals(item.getHomeworkType())) {//发送练习
                        if (UPUtility.isNeedUpgrade("hw_exercise", context)) {
                            DownloadApkInstallPopupUtil util = new DownloadApkInstallPopupUtil(context, mView);
                            util.show();
                        } else {
                            // Unlike the other branches, this one goes through the static
                            // Arrange.start with getActivity() instead of
                            // mActivity.startActivityForResult with a ManagerActivity request
                            // code; the card's subject is passed along with fixed arguments.
                            Arrange.start(getActivity(), item.getSubject(), "15", 1);
                        }
                    }
                }   // END onClick()
            });


        }

        public Homework2Bean.TypeBean getItem(int position){
            // A position outside the list throws IndexOutOfBoundsException; RecyclerView asks only
            // for positions below getItemCount.
            return mArr == null ? null : mArr.get(position);
        }

        @Override
        public int getItemCount() {
            return mArr == null ? 0 : mArr.size();
        }

        /**
         * Looks each child up once when the holder is created, so binding does no view searches;
         * an id missing from item_ui_h2_manager leaves its field null.
         */
        class ViewHolder extends RecyclerView.ViewHolder {

            private TextView homeName,content;
            private RelativeLayout iWanna;
            private ImageView h2Img,newImg;
            private LinearLayout homeworkItem;
            private RelativeLayout contentLayout;

            public ViewHolder(View itemView) {
                super(itemView);
                homeName = (TextView) itemView.findViewById(R.id.homework_name);
                content = (TextView) itemView.findViewById(R.id.content);
                iWanna = (RelativeLayout) itemView.findViewById(R.id.i_wanna_assign);
                h2Img = (ImageView) itemView.findViewById(R.id.h2_image);
                homeworkItem = (LinearLayout) itemView.findViewById(R.id.homework_item_layout);
                newImg = (ImageView)itemView.findViewById(R.id.new_image);
                contentLayout = (RelativeLayout)itemView.findViewById(R.id.content_layout);
            }
        }
    }

}
