/*
 * Lets the user pick a school from a list loaded for a province, city and area, and returns the
 * chosen SchoolBean to the caller under "schoolBean" with RESULT_OK. The location comes from
 * intent extras, and if no province is given the search bar is hidden and a manual-location prompt
 * shows instead. Tapping the location row asks the presenter for province data, which opens a
 * three-level wheel dialog, and confirming it reloads the school list for the chosen area. The
 * presenter answers through the ISchoolInfoView callback, which stores the full list that the
 * search box filters and that item clicks index into.
 */
package com.up360.teacher.android.activity.ui.register;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.adapter.RSelectSchoolListAdapter;
import com.up360.teacher.android.activity.interfaces.ISchoolInfoView;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.view.SearchRelativeLayout;
import com.up360.teacher.android.activity.view.WheelViewDialog;
import com.up360.teacher.android.bean.ProvinceBean;
import com.up360.teacher.android.bean.SchoolBean;
import com.up360.teacher.android.presenter.SchoolInfoPresenterImpl;
import com.up360.teacher.android.presenter.interfaces.ISchoolInfoPresenter;

import java.util.ArrayList;

public class RSelectSchoolActivity extends BaseActivity implements View.OnClickListener, WheelViewDialog.IPositveBtnOnclick {

    @ViewInject(R.id.search_layout)
    public SearchRelativeLayout queryLayout;
    @ViewInject(R.id.school_list_listview)
    private ListView listView;
    @ViewInject(R.id.loaction_info_layout)
    private RelativeLayout locationInfoLayout;
    @ViewInject(R.id.loacation_fail_layout)
    private RelativeLayout locationFailLayout;
    @ViewInject(R.id.loaction_info_text)
    private TextView locationTextView;
    private RSelectSchoolListAdapter adapter;
    /**
     * These empty defaults are overwritten in initData by the intent extras, which can be null.
     */
    private String province = "";
    private String city = "";
    private String area = "";
    private ISchoolInfoPresenter schoolInfoPresenter;
    private WheelViewDialog wheelViewDialog;
    private ArrayList<ProvinceBean> provinceBeanList;
    private ArrayList<SchoolBean> schoolBeanList;
    /**
     * Holds the latest filtered list, and isSearch records whether the adapter shows it, so a
     * clicked position can be mapped to the right list.
     */
    private ArrayList<SchoolBean> searchResultList;
    private boolean isSearch = false;

    private ISchoolInfoView iSchoolInfoView = new ISchoolInfoView() {
        @Override
        public void setSchoolList(ArrayList<SchoolBean> schoolBeans) {
            // A successful load undoes the no-location state set in initData by hiding the failure
            // prompt and showing the search bar.
            if (locationFailLayout.getVisibility() == View.VISIBLE) {
                locationFailLayout.setVisibility(View.GONE);
            }
            if (queryLayout.getVisibility() == View.GONE) {
                queryLayout.setVisibility(View.VISIBLE);
            }
            // Kept as the unfiltered source. Search filters from it, and item clicks index into it
            // while the full list is shown.
            schoolBeanList = schoolBeans;
            adapter.clearTo(schoolBeans);
            // The adapter now shows the full list, so clicks must index schoolBeanList.
            isSearch = false;
        }

        @Override
        public void setProvinceInfo(ArrayList<ProvinceBean> provinceBeans) {
            // Kept so the wheel dialog's confirm callback can turn the three chosen indexes back
            // into names.
            provinceBeanList = provinceBeans;
            wheelViewDialog.createProvinceDialog(provinceBeans, "请选择城市", R.id.loaction_info_layout);
        }
    };

    @Override
    public boolean handleMessage(Message message) {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_r_select_school);
        ViewUtils.inject(this);
        init();
    }

    @Override
    protected void loadViewLayout() {
        setTitleText("选择学校");
        queryLayout.setQueryHint("找不到你的学校，点这试试");

        wheelViewDialog = new WheelViewDialog(context, widthScreen);
        wheelViewDialog.setPositveBtnOnclick(this);
        schoolInfoPresenter = new SchoolInfoPresenterImpl(context, iSchoolInfoView);
        adapter = new RSelectSchoolListAdapter(context);
        listView.setAdapter(adapter);
    }


    @Override
    protected void setListener() {
        locationInfoLayout.setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The position is relative to whichever list the adapter currently shows.
                if (isSearch) {
                    intent.putExtra("schoolBean", searchResultList.get(position));
                } else {
                    intent.putExtra("schoolBean", schoolBeanList.get(position));
                }
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        queryLayout.setmTextChageCallback(new SearchRelativeLayout.TextChageCallback() {
            @Override
            public void change(CharSequence s, int start, int before, int count) {
                // An empty query restores the full list instead of filtering.
                if ("".equals(s.toString())) {
                    adapter.clearTo(schoolBeanList);
                    isSearch = false;
                } else {
                    searchResultList = new ArrayList<SchoolBean>();
                    for (int i = 0; i < schoolBeanList.size(); i++) {
                        // The match is a case-sensitive substring test, so a query of "实验" keeps
                        // every school whose name contains it anywhere.
                        if (schoolBeanList.get(i).getSchoolName().indexOf(s.toString()) >= 0) {
                            searchResultList.add(schoolBeanList.get(i));
                        }
                    }
                    adapter.clearTo(searchResultList);
                    isSearch = true;
                }
            }
        });
    }

    @Override
    protected void initData() {
        province = getIntent().getStringExtra("province");
        city = getIntent().getStringExtra("city");
        area = getIntent().getStringExtra("area");

        // Only the province is checked; city and area may still be null and are passed on as they
        // are.
        if (province == null) {
            queryLayout.setVisibility(View.GONE);
            locationFailLayout.setVisibility(View.VISIBLE);
            locationTextView.setText("未能定位，请手动选择");
        } else {
            schoolInfoPresenter.getSchoolList(province, city, area);
            // The names are joined with no separator.
            locationTextView.setText(province + city + area);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.loaction_info_layout:
                schoolInfoPresenter.getProvinceInfo();
                break;
        }
    }

    /**
     * Only the three-index callback below acts on a confirmed selection; this variant does
     * nothing.
     */
    @Override
    public void onPositveBtnOnclick(int position, int id) {

    }

    @Override
    public void onPositveBtnOnclick(int position1, int positon2, int id) {

    }

    @Override
    public void onPositveBtnOnclick(int position1, int positon2, int positon3, int id) {
        // position1 indexes the province, positon2 a city within it and positon3 an area within
        // that city. The same path is walked once for the label and once for the request.
        locationTextView.setText(provinceBeanList.get(position1).getProvinceName()
                + provinceBeanList.get(position1).getCityBeans().get(positon2).getCityName()
                + provinceBeanList.get(position1).getCityBeans().get(positon2).getCityAreaBeansList().get(positon3).getAreaName());
        schoolInfoPresenter.getSchoolList(provinceBeanList.get(position1).getProvinceName(),
                provinceBeanList.get(position1).getCityBeans().get(positon2).getCityName(),
                provinceBeanList.get(position1).getCityBeans().get(positon2).getCityAreaBeansList().get(positon3).getAreaName());
    }
}
