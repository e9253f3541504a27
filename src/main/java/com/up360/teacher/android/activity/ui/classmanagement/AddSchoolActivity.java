/*
 * Lets a teacher pick a school to join, starting from a located or hand-picked district. On start,
 * a location client reports the province, city and district once, and the presenter loads that
 * district's schools through iSchoolInfoView.setSchoolList. The same callback interface also
 * delivers the province tree used by LocationSelectPopup. The search box filters the loaded list
 * in place, and the sidebar jumps through it by the section headers built in
 * SchoolAdapter.getSections. Tapping a school opens a confirm dialog, and confirming sends a join
 * request through mRequestMode. aResponseMode then sets the activity result and closes the
 * activity.
 */
package com.up360.teacher.android.activity.ui.classmanagement;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.adapter.AdapterBase;
import com.up360.teacher.android.activity.interfaces.ISchoolInfoView;
import com.up360.teacher.android.activity.third_party.onlineservice.OnlineService;
import com.up360.teacher.android.activity.third_party.onlineservice.VisitorInfo;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.ui.hometoschool.SearchUtils;
import com.up360.teacher.android.activity.view.PromptDialog;
import com.up360.teacher.android.activity.view.SearchView;
import com.up360.teacher.android.activity.view.Sidebar;
import com.up360.teacher.android.bean.LocationBean;
import com.up360.teacher.android.bean.SchoolBean;
import com.up360.teacher.android.bean.UserInfoBean;
import com.up360.teacher.android.network.RequestMode;
import com.up360.teacher.android.network.ResponseMode;
import com.up360.teacher.android.presenter.SchoolInfoPresenterImpl;
import com.up360.teacher.android.presenter.interfaces.ISchoolInfoPresenter;
import com.up360.teacher.android.utils.BaiduLoactionUtis;
import com.up360.teacher.android.utils.ToastUtil;
import com.up360.teacher.android.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class AddSchoolActivity extends BaseActivity implements View.OnClickListener, BaiduLoactionUtis.OnLocationListener {

    @ViewInject(R.id.search)
    private SearchView mSearchView;

    @ViewInject(R.id.bottom_layout)
    private View vBottomLayout;
    @ViewInject(R.id.schools)
    private ListView lvSchools;
    @ViewInject(R.id.empty)
    private View vEmpty;
    @ViewInject(R.id.not_find)
    private View vNotFind;
    @ViewInject(R.id.sidebar)
    private Sidebar sidebar;

    @ViewInject(R.id.location_failed)
    private View vLocationFailed;

    @ViewInject(R.id.title_bar_layout)
    private RelativeLayout titleBarLayout;
    @ViewInject(R.id.main_layout)
    private RelativeLayout rlMainLayout;

    @ViewInject(R.id.location)
    private TextView tvLocation;
    @ViewInject(R.id.search_img)
    private ImageView searchImg;

    private LocationSelectPopup mLocationSelectPopup;

    /**
     * Indices into mProvinces, the chosen province's children and that city's children. They stay
     * -1 until the popup reports a selection, and after that they reopen the popup at the same
     * place.
     */
    private int mProvince = -1;
    private int mCity = -1;
    private int mDistrict = -1;

    private SchoolAdapter mSchoolAdapter;
    private BaiduLoactionUtis baiduLocationUtils;
    private LocationClient mLocationClient;

    private ISchoolInfoPresenter schoolInfoPresenter;
    private RequestMode mRequestMode;

    /**
     * Province tree filled by onGetProvinceInfo. Each element holds its cities as children, and
     * each city holds its districts, which carry the code used to request schools.
     */
    ArrayList<LocationBean> mProvinces = new ArrayList<LocationBean>();
    /**
     * Unfiltered school list for the current district, kept apart from the adapter's items so that
     * clearing the search text can restore it.
     */
    private ArrayList<SchoolBean> mSchools = new ArrayList<SchoolBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_cm_add_school);
        ViewUtils.inject(this);
        init();
    }

    @Override
    protected void loadViewLayout() {

        setTitleText("选择学校");

        mLocationSelectPopup = new LocationSelectPopup(rlMainLayout, context);
        mLocationSelectPopup.setListener(new LocationSelectPopup.Listener() {

            @Override
            public void onSelect(int province, int city, int district) {
                mProvince = province;
                mCity = city;
                mDistrict = district;
                schoolInfoPresenter.getSchoolList(mProvinces.get(mProvince).getChildren().get
                        (mCity).getChildren().get(mDistrict).getCode());
                tvLocation.setText(mProvinces.get(mProvince).getName() +
                        " " + mProvinces.get(mProvince).getChildren().get(mCity)
                        .getName() + " " + mProvinces.get(mProvince).getChildren().get(mCity)
                        .getChildren().get(mDistrict).getName());
            }
        });

        mSearchView.setHintText("输入学校名称");
        mSearchView.setListener(new SearchView.Listener() {

            @Override
            public void onTextChanged(CharSequence cs, int start, int before, int count) {
                // An empty query restores the full list. The not-found view shows only when the
                // district itself has no schools.
                if (TextUtils.isEmpty(cs)) {
                    mSchoolAdapter.clearTo(mSchools);
                    vNotFind.setVisibility(mSchools.size() > 0 ? View.GONE : View.VISIBLE);
                    sidebar.setVisibility(View.VISIBLE);
                } else {
                    // Plain substring match on the school name, case-sensitive, so typing "中学"
                    // keeps every name containing it. The sidebar is hidden while filtering.
                    List<SchoolBean> schools = new ArrayList<SchoolBean>();
                    for (int i = 0; i < mSchools.size(); i++) {
                        if (mSchools.get(i).getSchoolName().indexOf(cs
                                .toString()) >= 0) {
                            schools.add(mSchools.get(i));
                        }
                    }
                    if (schools.size() > 0) {
                        vNotFind.setVisibility(View.GONE);
                    } else {
                        vNotFind.setVisibility(View.VISIBLE);
                    }
                    mSchoolAdapter.clearTo(schools);
                    sidebar.setVisibility(View.INVISIBLE);
                }
            }

        });

        getTabRightButton().setText("找不到");
        getTabRightButton().setCompoundDrawablesWithIntrinsicBounds(null, null,
                context.getResources().getDrawable(R.drawable.help), null);
        getTabRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the visitor profile for the online help service from the user info JSON
                // stored in preferences under "userInfo".
                String str = mSPU.getStringValues("userInfo");
                UserInfoBean userInfo = JSON.parseObject(str, UserInfoBean.class);
                VisitorInfo info = new VisitorInfo();
                info.setUid(userInfo.getUserId() + "");
                info.setAvatar(userInfo.getAvatar());
                info.setReal_name(userInfo.getRealName());
                info.setPhone(userInfo.getMobile());
                info.setAccount(userInfo.getAccount());
                info.setSchoolAndId(userInfo.getSchoolName() + "(" + userInfo.getSchoolId() + ")");
                // Commas become "、" first, then each digit is mapped to a subject name. For
                // example "1,2," becomes "1、2、", then "语文、数学、", and the trailing separator is cut
                // below to give "语文、数学".
                String subjectStr = userInfo.getSubjects().replace(",", "、")
                        .replace("1",
                                "语文").replace("2", "数学").replace("3", "英语").replace("4", "科学").replace("5", "其他");
                if (subjectStr.endsWith("、")) {
                    subjectStr = subjectStr.substring(0, subjectStr.length() - 1);
                }
                info.setSubject(subjectStr);
                OnlineService.getInstance().setVisitorInfo(info);
                OnlineService.getInstance().openOnlineService(context, " ", "帮助", "帮助");
            }
        });
    }

    @Override
    protected void setListener() {
        vBottomLayout.setOnClickListener(this);
        lvSchools.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SchoolBean schoolBean = mSchoolAdapter.getItem(position);
                showPromptDialog(schoolBean);
            }
        });
        // vEmpty is shown by the ListView whenever the adapter has no items.
        lvSchools.setEmptyView(vEmpty);

        sidebar.setOnTouchingChangedListener(new Sidebar.OnTouchingChangedListener() {
            @Override
            public void onTouchingChangedListener(String str) {
                // getSections rebuilds the adapter's section maps on every call, so it must run
                // before getPositionForSection. This loop relies on that order to get a fresh
                // position for the touched letter. The scan runs from the last section to the
                // first and stops at the first header equal to the touched string. Letters with no
                // matching header leave the list where it is.
                if (mSchoolAdapter != null) {
                    Object[] sections = mSchoolAdapter.getSections();
                    try {
                        for (int i = sections.length - 1; i > -1; i--) {
                            String headerString = sections[i].toString();
                            if (headerString.equals(str)) {
                                lvSchools.setSelection(mSchoolAdapter.getPositionForSection
                                        (i));
                                return;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    @Override
    protected void initData() {
        // The presenter and adapter are created before the location client starts, because
        // getLocationListener uses both schoolInfoPresenter and the list views.
        mRequestMode = new RequestMode(context, aResponseMode);

        schoolInfoPresenter = new SchoolInfoPresenterImpl(context, iSchoolInfoView);

        mSchoolAdapter = new SchoolAdapter(context);
        lvSchools.setAdapter(mSchoolAdapter);

        baiduLocationUtils = new BaiduLoactionUtis(context);
        mLocationClient = baiduLocationUtils.installLocation();
        baiduLocationUtils.setOnLocationListener(this);
        // The options must be applied before start() for the mode and address lookup to take
        // effect.
        InitLocation();
        mLocationClient.start();

        // Province data loads in parallel with the location lookup. The popup can only offer
        // choices once this has returned.
        schoolInfoPresenter.getProvinceInfo();
    }


    private void InitLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
        option.setCoorType("gcj02");//可选，默认gcj02，设置返回的定位结果坐标系

        // Asks for a fix every 5000 ms, but getLocationListener stops the client after the first
        // result, so only one report is handled.
        int span = 5 * 1000;
        option.setScanSpan(span);//可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的
        option.setIsNeedAddress(true);//可选，设置是否需要地址信息，默认不需要

        mLocationClient.setLocOption(option);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bottom_layout:
                // The first opening passes the province tree. Later openings restore the previous
                // selection by index instead.
                if (mLocationSelectPopup.isInit()) {
                    mLocationSelectPopup.show(mProvince, mCity, mDistrict);
                } else {
                    mLocationSelectPopup.show(mProvinces);
                }
                hideIM();
                break;
            default:
                break;
        }
    }

    private void hideIM() {
        // With nothing focused there is no window token to hide the keyboard from, so the call is
        // skipped.
        View v = getCurrentFocus();
        if (null != v) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService
                    (Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void getLocationListener(boolean islocation, String provinceName, String city,
                                    String district) {
        if (islocation) {
            // On success the schools are requested by the three place names rather than by a
            // district code. On failure the label asks the user to choose a district by hand
            // through the popup.
            schoolInfoPresenter.getSchoolList(provinceName, city, district);
            tvLocation.setText(provinceName
                    +" "+city
                    +" "+district);
            vLocationFailed.setVisibility(View.GONE);
        } else {
            vLocationFailed.setVisibility(View.VISIBLE);
            tvLocation.setText("定位失败，请手动设置");
        }
        // Stopped in both branches, so a failed lookup is not retried automatically.
        mLocationClient.stop();
    }

    private void showPromptDialog(final SchoolBean school) {

        PromptDialog.Builder builder = new PromptDialog.Builder(context);
        View contentView = inflater.inflate(R.layout.dialog_prompt_content_select_school, null);
        TextView schoolAddress = (TextView) contentView.findViewById(R.id.school_address);
        // The dialog shows the current location label as the school's address, not a field of the
        // school itself.
        schoolAddress.setText(tvLocation.getText().toString());


        TextView schoolName = (TextView) contentView.findViewById(R.id.school_name);
        schoolName.setText(school.getSchoolName());

        builder.setContentView(contentView);
        // The button labelled "取消" (cancel) only dismisses. The button labelled "加入" (join)
        // carries OnNegativeClickListener, which sends the join request.
        builder.setPositiveButton("取消", new OnPositiveClickListener(), 2);
        builder.setNegativeButton("加入", new OnNegativeClickListener(school), 1);
        PromptDialog dialog = builder.create();
        // isDestroyed exists only from API 17, so it is checked after the version test. The dialog
        // is shown only while the activity is neither destroyed nor finishing, because showing it
        // on a dead window would throw.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN && context.isDestroyed()) {
        } else if (context.isFinishing()) {
        } else {
            dialog.show();
        }

    }

    private class OnPositiveClickListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    private class OnNeutralClickListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    private class OnNegativeClickListener implements DialogInterface.OnClickListener {

        /**
         * The school bound when the dialog was built, so the click joins exactly the row that was
         * tapped.
         */
        private SchoolBean school;

        public OnNegativeClickListener(SchoolBean s) {
            school = s;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // 加入学校
            mRequestMode.modifySchool(Long.parseLong(school.getSchoolId()));
            dialog.dismiss();
        }
    }

    /**
     * Variant without a school, for the not-found case. It offers a button that dials the service
     * number and a single neutral button that dismisses.
     */
    private void showPromptDialog() {

        PromptDialog.Builder builder = new PromptDialog.Builder(context);
        View contentView = inflater.inflate(R.layout.dialog_prompt_content_not_find_school, null);
        contentView.findViewById(R.id.phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.callPhone(context, "000-0000000");
            }
        });

        builder.setContentView(contentView);
        builder.setNeutralButton("知道了", new OnNeutralClickListener(), 1);
        PromptDialog dialog = builder.create();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN && context.isDestroyed()) {
        } else if (context.isFinishing()) {
        } else {
            dialog.show();
        }

    }

    private void showCreateSchoolDialog() {

        PromptDialog.Builder builder = new PromptDialog.Builder(context);
        View contentView = inflater.inflate(R.layout.dialog_prompt_content_create_school, null);
        final EditText schoolName = (EditText) contentView.findViewById(R.id.school_name);

        builder.setContentView(contentView);
        builder.setShowType(3);
        builder.setBigButton("保存", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // With an empty name the dialog stays open and only a toast is shown. Otherwise
                // the name is sent, and the reply arrives at onAddNewSchoolApply.
                if (TextUtils.isEmpty(schoolName.getText().toString())) {
                    ToastUtil.show(context, "请输入学校名称");
                    return;
                } else {
                    // 保存新学校信息
                    mRequestMode.addNewSchool(schoolName.getText().toString());
                    dialog.dismiss();
                }
            }
        }, 1);
        PromptDialog dialog = builder.create();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN && context.isDestroyed()) {
        } else if (context.isFinishing()) {
        } else {
            dialog.show();
        }

    }

    private void addSchoolApplySuccessDialog() {

        PromptDialog.Builder builder = new PromptDialog.Builder(context);
        View contentView = inflater.inflate(R.layout.dialog_prompt_content_add_school_apply_success, null);

        builder.setContentView(contentView);
        builder.setShowType(3);
        // This dialog's only button dials the service number and does not dismiss the dialog.
        builder.setBigButton("联系客服，加速开通", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Utils.callPhone(context, "000-0000000");
            }
        }, 1);
        PromptDialog dialog = builder.create();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN && context.isDestroyed()) {
        } else if (context.isFinishing()) {
        } else {
            dialog.show();
        }

    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false leaves any message to the next handler.
        return false;
    }

    private ISchoolInfoView iSchoolInfoView = new ISchoolInfoView() {

        @Override
        public void setSchoolList(ArrayList<SchoolBean> schools) {
            // mSchools is refilled before the adapter, so a later empty search query restores this
            // new list. A null list counts as empty for the not-found view and the sidebar.
            mSchools.clear();
            if (null != schools) {
                mSchools.addAll(schools);
            }
            mSchoolAdapter.clearTo(schools);
            if (null != schools) {
                if (schools.size() > 0) {
                    vNotFind.setVisibility(View.GONE);
                    sidebar.setVisibility(View.VISIBLE);
                } else {
                    vNotFind.setVisibility(View.VISIBLE);
                    sidebar.setVisibility(View.GONE);
                }
            } else {
                vNotFind.setVisibility(View.VISIBLE);
                sidebar.setVisibility(View.GONE);
            }
            // Collects the distinct header letters in the order they first appear. For example,
            // heads A, A, B give [A, B].
            ArrayList<String> s = new ArrayList<>();

            if (null != schools) {
                for (SchoolBean schoolBean : schools) {
                    if (!s.contains(schoolBean.getHeadFirst())) {
                        s.add(schoolBean.getHeadFirst());
                    }
                }
            }
            // A single header is padded with a blank second entry before the list is passed to
            // SearchUtils.setSidebarCenter.
            if (s.size() == 1) {
                s.add(" ");
            }

            // Measuring with unspecified size gives the title bar's height even before layout, and
            // setSidebarCenter needs it to place the sidebar.
            titleBarLayout.measure(0, 0);// 先测量标题栏以取得其高度
            SearchUtils.setSidebarCenter(context, heightScreen, s, searchImg,
                    sidebar, titleBarLayout.getMeasuredHeight());
            searchImg.setVisibility(View.GONE);
        }

        @Override
        public void onGetProvinceInfo(ArrayList<LocationBean> locationBeans) {
            if (locationBeans != null) {
                // Appends without clearing, so each call adds its provinces after any already
                // held.
                mProvinces.addAll(locationBeans);
            }
        }

    };

    private ResponseMode aResponseMode = new ResponseMode() {
        @Override
        public void onAddNewSchoolApply(boolean b) {
            // Only a successful application opens the follow-up dialog. A failure shows nothing
            // here.
            if (b) {
                addSchoolApplySuccessDialog();
            }
        }

        @Override
        public void onModifySchoolSuccess(int code) {
            // Both accepted codes report the same toast but return different result codes to the
            // caller: code 1 gives RESULT_OK and code 2 gives 2. Any other code leaves the
            // activity open without feedback.
            if (code == 1) {
                ToastUtil.show(context, "加入学校成功");
                setResult(RESULT_CODE_1);
                finish();
            } else if (code == 2) {
                ToastUtil.show(context, "加入学校成功");
                setResult(RESULT_CODE_2);
                finish();
            }
        }
    };

    private final int RESULT_CODE_1 = RESULT_OK;
    private final int RESULT_CODE_2 = 0x0002;

    /**
     * Adapter that draws a letter header above the first school of each run of equal headFirst
     * values. Through SectionIndexer, it also maps those headers to list positions for the
     * sidebar.
     */
    class SchoolAdapter extends AdapterBase<SchoolBean> implements SectionIndexer {

        /**
         * Both maps are replaced on every getSections call. positionOfSection gives the first row
         * of each section, and sectionOfPosition gives each row's section.
         */
        private SparseIntArray sectionOfPosition;
        private SparseIntArray positionOfSection;

        public SchoolAdapter(Context context) {
            super(context);
        }

        private class ViewHolder {
            private LinearLayout headLayout;
            private TextView head;
            private TextView schoolName;
            private View line;
        }

        @Override
        protected View getExView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.activity_ui_cm_add_school_item, null);
                holder.headLayout = (LinearLayout) convertView.findViewById(R.id.school_head_layout);
                holder.head = (TextView) convertView.findViewById(R.id.school_head_text);
                holder.schoolName = (TextView) convertView.findViewById(R.id.school_name);
                holder.line = convertView.findViewById(R.id.line);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            SchoolBean school = getItem(position);
            // Row 0 always gets a header if its head is non-empty. Any later row gets one only
            // when its head differs from the row above. Rows under an existing header show the
            // divider line instead.
            if (position == 0
                    && !TextUtils.isEmpty(school.getHeadFirst())) {
                holder.headLayout.setVisibility(View.VISIBLE);
                holder.head.setText(school.getHeadFirst());
                holder.line.setVisibility(View.GONE);
            } else if (!TextUtils.isEmpty(school.getHeadFirst())) {
                SchoolBean pre = getItem(position - 1);
                if (school.getHeadFirst().equals(pre.getHeadFirst())) {
                    holder.headLayout.setVisibility(View.GONE);
                    holder.line.setVisibility(View.VISIBLE);
                } else {
                    holder.headLayout.setVisibility(View.VISIBLE);
                    holder.head.setText(school.getHeadFirst());
                    holder.line.setVisibility(View.GONE);
                }
            }
            // Whitespace around the name is trimmed for display only. Search still matches the
            // untrimmed name.
            holder.schoolName.setText(school.getSchoolName().toString().trim());
            return convertView;
        }

        @Override
        public Object[] getSections() {
            positionOfSection = new SparseIntArray();
            sectionOfPosition = new SparseIntArray();
            int count = getCount();

            // Section 0 is a fixed "1" entry mapped to position 0, so the sidebar string "1" jumps
            // to the top. Each change of headFirst starts a new section at that row, and null
            // heads stay in the current section. For heads A, A, B the result is ["1", "A", "B"]
            // with first rows {0:0, 1:0, 2:2}.
            List<String> list = new ArrayList<>();
            list.add("1");
            int section = list.size() - 1;
            positionOfSection.put(section, 0);
            sectionOfPosition.put(0, section);
            for (int i = 0; i < count; i++) {
                String schoolHeadFirst = getItem(i).getHeadFirst();
                if (schoolHeadFirst != null && !schoolHeadFirst.equals(list
                        .get(list.size() - 1))) {
                    list.add(schoolHeadFirst);
                    section = list.size() - 1;
                    positionOfSection.put(section, i);
                }
                sectionOfPosition.put(i, section);
            }
            return list.toArray(new String[list.size()]);
        }

        @Override
        public int getPositionForSection(int section) {
            // SparseIntArray returns 0 for an unknown key, so a section never built here maps to
            // the first row. This method is only current after getSections has run.
            return positionOfSection.get(section);
        }

        @Override
        public int getSectionForPosition(int position) {
            // Every position reports section 0. The sectionOfPosition map built above is not read
            // here.
            return 0;
        }
    }

}
