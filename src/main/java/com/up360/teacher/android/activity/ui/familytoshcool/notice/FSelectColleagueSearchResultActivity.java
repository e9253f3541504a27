/*
 * Search screen over the colleague list passed in the "userInfoBeans" extra. It filters as the
 * user types: by mobile number when the text is numeric, otherwise by real name. The filtered
 * lists hold the same bean objects as userInfoBeans, so checks made in the results are part of the
 * full list. "Done" returns that full list with RESULT_OK, and "Cancel" finishes without setting a
 * result.
 */
package com.up360.teacher.android.activity.ui.familytoshcool.notice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.adapter.FSelectColleagueListAdapter;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.view.SearchRelativeLayout;
import com.up360.teacher.android.bean.UserInfoBean;
import com.up360.teacher.android.utils.StringUtils;

import java.util.ArrayList;

public class FSelectColleagueSearchResultActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.search_result_my_colleague_list)
    private ListView listView;
    @ViewInject(R.id.search_layout)
    public SearchRelativeLayout queryLayout;
    @ViewInject(R.id.search_result_null_layout)
    private RelativeLayout searchResultNullLayout;


    private FSelectColleagueListAdapter adapter;

    /**
     * Full list from the caller; search always filters this list and Done sends it back whole.
     */
    public ArrayList<UserInfoBean> userInfoBeans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_f_select_colleague_search_result);
        ViewUtils.inject(this);
        init();
    }

    @Override
    protected void initData() {
        // Requires extras carrying "userInfoBeans"; if getExtras() returns null, this throws a
        // NullPointerException.
        userInfoBeans = (ArrayList<UserInfoBean>) getIntent().getExtras().getSerializable("userInfoBeans");
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    protected void loadViewLayout() {
        adapter = new FSelectColleagueListAdapter(context);
        listView.setAdapter(adapter);
        showRightBtn("完成");
        setTitleLeftText("取消");
    }

    @Override
    protected void setListener() {
        tabRightButton.setOnClickListener(this);
        tabTitleLeftTextView.setOnClickListener(this);
        queryLayout.setmTextChageCallback(new SearchRelativeLayout.TextChageCallback() {
            @Override
            public void change(CharSequence s, int start, int before, int count) {
                // Empty text switches the adapter out of search mode, restores the full list and
                // hides the no-results layout.
                if ("".equals(s.toString())) {
                    adapter.setSearch(false);
                    adapter.clearTo(userInfoBeans);
                    searchResultNullLayout.setVisibility(View.GONE);
                } else {
                    adapter.setSearch(true);
                    adapter.clearTo(search(s.toString()));
                    // The no-results layout is shown only when a non-empty query matches nothing.
                    if (adapter.getCount() == 0) {
                        searchResultNullLayout.setVisibility(View.VISIBLE);
                    } else {
                        searchResultNullLayout.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Substring match, case-sensitive via indexOf; beans whose mobile or name is null are skipped.
     * For example, "138" keeps a bean with mobile "13800001111", and any text that isNumeric
     * rejects is matched against real names.
     */
    private ArrayList<UserInfoBean> search(String keywords) {
        ArrayList<UserInfoBean> userInfos = new ArrayList<>();
        if (StringUtils.isNumeric(keywords)) {
            for (int i = 0; i < userInfoBeans.size(); i++) {
                if (userInfoBeans.get(i).getMobile() != null && userInfoBeans.get(i).getMobile().indexOf(keywords) >= 0) {
                    userInfos.add(userInfoBeans.get(i));
                }
            }
            // Search type 0 together with the keywords tells the adapter the results are mobile
            // matches; the name branch sets type 1 without passing keywords.
            adapter.setSearchType(0);
            adapter.setKeyWords(keywords);
        } else {
            for (int i = 0; i < userInfoBeans.size(); i++) {
                if (userInfoBeans.get(i).getRealName() != null && userInfoBeans.get(i).getRealName().indexOf(keywords) >= 0) {
                    userInfos.add(userInfoBeans.get(i));
                }
            }
            adapter.setSearchType(1);
        }
        return userInfos;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_right_btn:
                Intent intent = new Intent();
                // Returns the full list, not just the filtered results, so checks on colleagues
                // outside the current filter are kept.
                intent.putExtra("userInfoBeans", userInfoBeans);
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
            case R.id.title_bar_back_btn:
                // Finishing without setResult leaves the default cancelled result, which the
                // calling fragment ignores.
                finish();
                break;
            default:
        }
    }
}
