/*
 * Edits which of four fixed subjects the teacher teaches. initData reads the cached user info and
 * class info as JSON and builds one SubjectClassBean for each subject code "1" to "4". Each row is
 * marked selected when its code is among the user's subjects, and it records the classes that
 * teach it. MyAdapter shows these rows and lets the user toggle only rows with no class names, so
 * rows taught in a class are locked. Save joins the selected codes and sends them through the
 * presenter, whose onGetSubjectModify callback returns RESULT_OK and closes the activity.
 */
package com.up360.teacher.android.activity.ui.mine;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.interfaces.IUserInfoView;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.view.CYTextView;
import com.up360.teacher.android.bean.ClassBean;
import com.up360.teacher.android.bean.UserInfoBean;
import com.up360.teacher.android.presenter.UserInfoPresenterImpl;
import com.up360.teacher.android.presenter.interfaces.IUserInfoPresenter;
import com.up360.teacher.android.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class AlterSubjectActivity extends BaseActivity {
        @ViewInject(R.id.recycler_view)
    private RecyclerView mRecyclerView;
        @ViewInject(R.id.save)
    private TextView save;

        private IUserInfoPresenter userInfoPresenter;
        /**
         * Comma-separated subject codes from the cached user info, for example "1,3".
         */
        private String mSubjects;
        /**
         * Owns the list of rows; save reads the selection straight from it, so toggles made in the
         * adapter are exactly what gets submitted.
         */
        private MyAdapter mMyAdapter;

        @Override
    protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.activity_ui_mine_alter_subject);
                ViewUtils.inject(this);
                init();
            }

        @Override
    protected void loadViewLayout() {}

        @Override
    protected void setListener() {
                save.setOnClickListener(new View.OnClickListener() {
                        @Override
            public void onClick(View v) {

                        // Collects the codes of the selected rows in list order: with rows 1 and 3
                        // selected it builds "1,3," and trims it to "1,3". If nothing is selected,
                        // no request is sent and no message is shown. A locked row is included
                        // only if initData set its isSelect to true, because the adapter never
                        // changes it.
                        ArrayList<SubjectClassBean> beans = mMyAdapter.getBeans();
                        StringBuilder sb = new StringBuilder();
                        for(SubjectClassBean bean : beans){
                                if(bean.isSelect()){
                                        sb.append(bean.getSubject()).append(",");
                                    }
                            }
                        if(sb.length() > 0){
                                sb.delete(sb.length()-1, sb.length());
                                userInfoPresenter.getSubjectModify(sb.toString());
                            }
                    }
                });
            }

        @Override
    protected void initData() {
                setTitleText("任教科目");
                userInfoPresenter = new UserInfoPresenterImpl(context, iUserInfoView);
                // Both beans come from JSON strings stored under "userInfo" and "classes_info";
                // the second is used only for its class list.
                UserInfoBean userInfoBean = JSON.parseObject(mSPU.getStringValues("userInfo"), UserInfoBean.class);
                UserInfoBean bean = JSON.parseObject(mSPU.getStringValues("classes_info"), UserInfoBean.class);
                mSubjects = userInfoBean.getSubjects();
                // Splitting on the comma gives the exact codes used for selection below; escaping
                // the comma makes no difference to the regex.
                String[] ss = mSubjects.split("\\,");
                // The four codes are fixed here. Each is mapped to its display name (Chinese,
                // maths, English, science) and kept as the value sent on save.
                final List<String> list = new ArrayList<>();
                list.add("1");
                list.add("2");
                list.add("3");
                list.add("4");
                ArrayList<ClassBean> classes = bean.getClasses();
                final ArrayList<SubjectClassBean> beans = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                        SubjectClassBean classBean = new SubjectClassBean();
                        classBean.setSelect(false);
                        if ("1".equals(list.get(i))) {
                                classBean.setSubjectChina("语文");
                            } else if("2".equals(list.get(i))){
                                classBean.setSubjectChina("数学");
                            }else if("3".equals(list.get(i))){
                                classBean.setSubjectChina("英语");
                            }else if("4".equals(list.get(i))){
                                classBean.setSubjectChina("科学");
                            }
                        classBean.setSubject(list.get(i));
                        if (classes != null) {
                                StringBuilder sb = new StringBuilder();
                                for(int j = 0; j < classes.size(); j++){
                                        // A class counts for a subject when its subjects string
                                        // contains the code as a substring. Example: with class A
                                        // "1" and class B "1,3", code "1" gets "A,B", code "3"
                                        // gets "B", and codes "2" and "4" get "". When classes is
                                        // null, classNames stays null, which the adapter also
                                        // treats as empty, so the row stays editable.
                                        if(!TextUtils.isEmpty(list.get(i)) && classes.get(j).getSubjects().contains(list.get(i))){
                                                sb.append(classes.get(j).getClassName()).append(",");
                                            }
                                    }
                                if(sb.length() > 0){
                                        classBean.setClassNames(sb.delete(sb.length()-1, sb.length()).toString());
                                    }else{
                                        classBean.setClassNames("");
                                    }
                            }
                        // Selection needs an exact match with a cached code, so with subjects
                        // "1,2" rows "1" and "2" start selected even if no class teaches them.
                        for (int j = 0; j < ss.length; j++) {
                                if(list.get(i).equals(ss[j])){
                                        classBean.setSelect(true);
                                    }
                            }
                        beans.add(classBean);
                    }
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
                mRecyclerView.setLayoutManager(mLayoutManager);
                mRecyclerView.setItemAnimator(new DefaultItemAnimator());
                mMyAdapter = new MyAdapter(beans);
                mRecyclerView.setAdapter(mMyAdapter);
            }

        /**
         * Adds 65248 to every character below 127, which moves ASCII into the Unicode full-width
         * block, and turns a space into the ideographic space U+3000. Example: 'A' (65) becomes
         * 65313, the full-width A, and "a b" becomes three full-width characters.
         */
        public String ToSBC(String input) {
                //半角转全角：
                char c[] = input.toCharArray();
                for (int i = 0; i < c.length; i++) {
                        if (c[i] == ' ') {
                                c[i] = '\u3000';
                            } else if (c[i] < '\177') {
                                c[i] = (char) (c[i] + 65248);
                            }
                    }
                return new String(c);
            }

        /**
         * This screen uses no messages; returning false leaves any message unhandled.
         */
        @Override
    public boolean handleMessage(Message msg) {
                return false;
            }

        private IUserInfoView iUserInfoView = new IUserInfoView() {

                // The server accepted the new subjects, so the caller gets RESULT_OK.
                @Override
        public void onGetSubjectModify() {
                        setResult(RESULT_OK);
                        finish();
                    }

            };


        /**
         * Holds the same list instance that initData built, so toggles made here are visible to
         * save without any copying.
         */
        class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {

                private final ArrayList<SubjectClassBean> mBeans;

                public MyAdapter(ArrayList<SubjectClassBean> beans) {
                        mBeans = beans;
                    }

                public ArrayList<SubjectClassBean> getBeans() {
                        return mBeans;
                    }

                @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                        final View view = LayoutInflater.from(context).inflate(R.layout.item_ui_mine_alter_subject, parent, false);
                        return new ViewHolder(view);
                    }

                @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
                        // The first row hides its divider line, so a line appears only between
                        // rows.
                        if (position == 0) {
                                holder.line.setVisibility(View.GONE);
                            } else {
                                holder.line.setVisibility(View.VISIBLE);
                            }
                        final SubjectClassBean item = mBeans.get(position);
                        if (item != null) {
                                // Rows with no class names are editable and show a radio icon that
                                // matches isSelect, in dark text. Rows with class names always
                                // show the gray selected icon and gray text, with the class list
                                // in parentheses, whatever isSelect holds.
                                if(TextUtils.isEmpty(item.getClassNames())){
                                        holder.text.setTextCY(item.getSubjectChina());
                                        if(item.isSelect()){
                                                holder.select.setImageResource(R.drawable.radio_btn_check_yes);
                                            }else{
                                                holder.select.setImageResource(R.drawable.radio_btn_check_no);
                                            }
                                        holder.text.setTextColorCY(0xff333333);
                                    }else{
                                        holder.select.setImageResource(R.drawable.select_on_gray);
                                        holder.text.setTextCY(item.getSubjectChina() + "(" + item.getClassNames() + ")");
                                        holder.text.setTextColorCY(0xff999999);
                                    }
                                // Tapping an editable row flips its isSelect and redraws every
                                // row, which also rebinds this listener. Tapping a locked row only
                                // shows a toast saying that a subject taught in a class cannot be
                                // removed.
                                holder.selectLayout.setOnClickListener(new View.OnClickListener() {
                                        @Override
                    public void onClick(View v) {
                                                if(TextUtils.isEmpty(item.getClassNames())){
                                                        if(mBeans.get(position).isSelect()){
                                                                mBeans.get(position).setSelect(false);
                                                            }else{
                                                                mBeans.get(position).setSelect(true);
                                                            }
                                                        notifyDataSetChanged();
                                                    }else{
                                                        ToastUtil.showShortToast(context, "已加入班级任课的科目，不能取消");
                                                    }
                                            }
                                    });
                            }
                    }

                @Override
        public int getItemCount() {
                        // Reports zero rows when no list is set.
                        return mBeans == null ? 0 : mBeans.size();
                    }

                /**
                 * Looks up the row's views once, so binding does not search the layout again.
                 */
                class ViewHolder extends RecyclerView.ViewHolder {
                        public View line;
                        public ImageView select;
                        public CYTextView text;
                        public LinearLayout selectLayout;
                        public ViewHolder(View itemView) {
                                super(itemView);
                                line = itemView.findViewById(R.id.line);
                                select = (ImageView)itemView.findViewById(R.id.select);
                                text = (CYTextView)itemView.findViewById(R.id.text);
                                selectLayout = (LinearLayout) itemView.findViewById(R.id.select_layout);
                            }
                    }
            }

        /**
         * State for one row: subject is the code sent on save, and subjectChina is the name shown.
         * classNames holds the comma-joined classes teaching it (empty or null when there are
         * none), and isSelect is the checkbox state.
         */
        class SubjectClassBean{
                private String subject;
                private String subjectChina;
                private String classNames;
                private boolean isSelect;

                public String getSubject() {
                        return subject;
                    }

                public void setSubject(String subject) {
                        this.subject = subject;
                    }

                public String getClassNames() {
                        return classNames;
                    }

                public void setClassNames(String classNames) {
                        this.classNames = classNames;
                    }

                public boolean isSelect() {
                        return isSelect;
                    }

                public void setSelect(boolean select) {
                        isSelect = select;
                    }

                public String getSubjectChina() {
                        return subjectChina;
                    }

                public void setSubjectChina(String subjectChina) {
                        this.subjectChina = subjectChina;
                    }
            }

    }
