/*
 * Lists the classes handed over in the launching intent, sorted by descending class code, and
 * opens the member list of a tapped class. initData reads the "classBeans" extra and shows an
 * empty-state hint with a scaled picture when it has no entries; otherwise it sorts the list and
 * gives it to the adapter. onItemClick indexes that same sorted list by the clicked position, so
 * the adapter must show entries in the list's order.
 */
package com.up360.teacher.android.activity.ui.addressbook;

import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.adapter.HClassListListviewAdapter;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.bean.ClassBean;
import com.up360.teacher.android.config.UmengIdConstants;
import com.up360.teacher.android.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class AClassListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Bound by ViewUtils.inject in onCreate; these stay null until that call, which is why inject
     * runs before init().
     */
    @ViewInject(R.id.class_list_listview)
    private ListView classListListView;
    @ViewInject(R.id.no_class_image)
    private ImageView noClassImageView;
    @ViewInject(R.id.no_class_text)
    private TextView noClassTextView;
    @ViewInject(R.id.no_class_layout)
    private RelativeLayout noClassLayout;

    private HClassListListviewAdapter adapter;
    private ArrayList<ClassBean> classBeans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h_class_list);
        ViewUtils.inject(this);
        init();
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    protected void loadViewLayout() {
    }

    @Override
    protected void setListener() {
        classListListView.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        super.setTitleText("班级列表");
        // No data is fetched here because everything comes from the intent, so the loading or
        // exception view is closed straight away.
        super.loadExceptionView.closeLoadExceptionView();
        // The "classBeans" extra is required: with no extras getExtras() returns null, and a
        // missing entry makes the size() call below throw.
        classBeans = (ArrayList<ClassBean>) getIntent().getExtras().getSerializable("classBeans");
        // An empty list shows only the hint layout, whose picture is scaled to the screen size;
        // the adapter is never created in this case.
        if (classBeans.size() == 0) {
            noClassLayout.setVisibility(View.VISIBLE);
            Utils.setImagePrams(noClassImageView, widthScreen, heightScreen);
            noClassTextView.setText(Html.fromHtml("亲爱的老师,<br>赶快登陆<font color=\"#63a309\">示例网(www.school-portal.example)</font><br>加入班级吧"));
        } else {
            adapter = new HClassListListviewAdapter(context);
            classListListView.setAdapter(adapter);
            if (classBeans != null) {
                // Sorts in descending order by comparing rhs to lhs on string class codes, so the
                // order is by text rather than by number: "900" comes before "1000" because '9' is
                // greater than '1'.
                Collections.sort(classBeans, new Comparator<ClassBean>() {
                    @Override
                    public int compare(ClassBean lhs, ClassBean rhs) {
                        return rhs.getClassCode().compareTo(lhs.getClassCode());
                    }
                });
                adapter.clearTo(classBeans);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
        Bundle bundle = new Bundle();
        // The position indexes the sorted classBeans, and only the chosen class's id is passed on
        // to the member list.
        bundle.putLong("classId", classBeans.get(position).getClassId());
        activityIntentUtils.turnToActivity(AClassMemberListActivity.class, bundle);
        // Records an analytics event for opening a class's member list, after the navigation has
        // been requested.
        MobclickAgent.onEvent(context, UmengIdConstants.UMENG_CLASS_NUMBER);
    }
}
