/*
 * Shows a full-screen popup in which the user drills down a three-level location tree. A list
 * shows one level's LocationBean items, and picking an item marks it selected, writes its
 * shortened name into that level's tab and refills the list with its children. The indices
 * mProvince, mCity and mDistrict are each -1 when unset and point into the shared mProvinces tree.
 * show(ArrayList) must run before show(int,int,int) or any tab tap, since those read mProvinces.
 * Picking an item with no children sends the three indices to the Listener and closes the popup,
 * and dismiss clears the selected flags and resets the indices.
 */
package com.up360.teacher.android.activity.ui.classmanagement;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.adapter.AdapterBase;
import com.up360.teacher.android.bean.LocationBean;

import java.util.ArrayList;

public class LocationSelectPopup extends PopupWindow implements View.OnClickListener,
        Handler.Callback {

    private Context mContext;
    private View mParentView;
    private Handler mHandler;

    private Adapter mAdapter;
    private Listener mListener;

    private ListView mListView;
    private View vClose;
    private TextView tvProvince, tvCity, tvDistrict;
    private View vProvinceLayout, vCityLayout, vDistrictLayout;
    private View vPopupLayout;
    private ImageView ivProvinceBaseLine, ivCityBaseLine, ivDistrictBaseLine;

    private ImageView mIndicatorImage;
    /**
     * X offset the indicator last slid to; the next slide starts from here, so each move continues
     * from where the previous one ended.
     */
    private int mCurIndicatorLeft = 0;

    // 默认-1, 取值范围0-?
    private int mProvince = -1;
    private int mCity = -1;
    private int mDistrict = -1;

    /**
     * Extra left offset for the indicator under the city and district tabs, computed in initView
     * as the arrow's width plus 15dp; a 24px arrow at density 2.0 gives 24 + 30 = 54px.
     */
    private int mLeft = 0;

    //省
    ArrayList<LocationBean> mProvinces;

    /**
     * Alias of this popup for use inside the anonymous item listener, where this would mean the
     * listener.
     */
    private PopupWindow mSelf = this;

    /**
     * The Handler uses this object as its Callback, so the messages highLight posts arrive in
     * handleMessage. ctx must be an Activity because initView casts it to read the display
     * metrics.
     */
    public LocationSelectPopup(View parentView, Context ctx) {
        super(ctx);
        mContext = ctx;
        mParentView = parentView;
        mHandler = new Handler(this);
        initView();
    }

    /**
     * Inflates the layout and sends the tab and close clicks to onClick. It also sets the list
     * panel to half the display height and installs the item click handler that drives the
     * drill-down.
     */
    private void initView() {
        View contentView = ((LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.activity_ui_cm_location_select_popup, null);
        // 设置弹出窗体的View
        setContentView(contentView);
        // 设置弹出窗体可点击
        setFocusable(true);
        // 设置弹出窗体的背景
        setBackgroundDrawable(new BitmapDrawable());
        // 设置宽高
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        Drawable arrow = mContext.getResources().getDrawable(R.drawable.right_arrow);

        // density turns the 15dp gap into pixels for mLeft.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity)mContext).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // 指示条相对于市/区选择条的左偏移
        mLeft = (int)(arrow.getIntrinsicWidth() + displayMetrics.density * 15);

        // 初始化listview
        mListView = (ListView) contentView.findViewById(R.id.listview);
        // 初始化点击关闭界面
        vClose = contentView.findViewById(R.id.close);
        // 初始化即将选择的位置
        tvProvince = (TextView) contentView.findViewById(R.id.province);
        tvCity = (TextView) contentView.findViewById(R.id.city);
        tvDistrict = (TextView) contentView.findViewById(R.id.district);
        // 初始化这三个选择条
        vProvinceLayout = contentView.findViewById(R.id.province_layout);
        vCityLayout = contentView.findViewById(R.id.city_layout);
        vDistrictLayout = contentView.findViewById(R.id.district_layout);
        // 设置事件
        vProvinceLayout.setOnClickListener(LocationSelectPopup.this);
        vCityLayout.setOnClickListener(LocationSelectPopup.this);
        vDistrictLayout.setOnClickListener(LocationSelectPopup.this);
        vClose.setOnClickListener(LocationSelectPopup.this);

        // 在选择左右时需要用到的
        vPopupLayout = contentView.findViewById(R.id.popup_layout);
        ivProvinceBaseLine = (ImageView)contentView.findViewById(R.id.province_baseline);
        ivCityBaseLine = (ImageView)contentView.findViewById(R.id.city_baseline);
        ivDistrictBaseLine = (ImageView)contentView.findViewById(R.id.district_baseline);
        mIndicatorImage = (ImageView)contentView.findViewById(R.id.indicator_image);
        // The cast requires popup_layout to sit in a RelativeLayout; the panel gets half the
        // display height.
        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams)vPopupLayout.getLayoutParams();
        Display d = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        p.height = d.getHeight() / 2;
        vPopupLayout.setLayoutParams(p);

        mAdapter = new Adapter(mContext);
        mListView.setAdapter(mAdapter);

        // The clicked bean's level picks the branch: 1 for province, 2 for city, 3 for district.
        // Each branch first clears the selected flag on the current choice at that level and
        // below, using the old indices, and only then stores the new position. position is a valid
        // index for that level because the list shows exactly that level's items.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LocationBean bean = mAdapter.getItem(position);
                switch (bean.getLevel()) {
                    case 1:
                        // Set district unselected
                        if (mDistrict > -1) {
                            mProvinces.get(mProvince).getChildren().get(mCity).getChildren().
                                    get(mDistrict).setSelected(false);
                        }
                        // Set city unselected
                        if (mCity > -1) {
                            mProvinces.get(mProvince).getChildren().get(mCity).setSelected(false);
                        }
                        // Set province unselected
                        if (mProvince > -1) {
                            mProvinces.get(mProvince).setSelected(false);
                        }

                        // Set province TextView text value
                        if (bean.getName() != null && bean.getName().length() > 5)
                            tvProvince.setText(bean.getName().substring(0, 5) + "...");
                        else
                            tvProvince.setText(bean.getName());

                        // Set other TextView text value
                        vCityLayout.setVisibility(View.VISIBLE);
                        // A new province resets the city tab to the placeholder text and hides the
                        // district tab, because the earlier city and district belonged to the old
                        // province.
                        tvCity.setText("\u8bf7\u9009\u62e9");
                        ivCityBaseLine.setVisibility(View.INVISIBLE);
                        // Moves the highlight to the city tab at once, since the list is about to
                        // show this province's cities.
                        LocationSelectPopup.this.highLight(2, false);
                        vDistrictLayout.setVisibility(View.INVISIBLE);

                        // Save Position && Change pic
                        mProvince = position;
                        mCity = -1;
                        mDistrict = -1;
                        mProvinces.get(mProvince).setSelected(true);

                        break;
                    case 2:
                        // Set district unselected
                        if (mDistrict > -1) {
                            mProvinces.get(mProvince).getChildren().get(mCity).getChildren().
                                    get(mDistrict).setSelected(false);
                        }
                        // Set city unselected
                        if (mCity > -1) {
                            mProvinces.get(mProvince).getChildren().get(mCity).setSelected(false);
                        }

                        // Set city textView text value
                        if (bean.getName() != null && bean.getName().length() > 5)
                            tvCity.setText(bean.getName().substring(0, 5) + "...");
                        else
                            tvCity.setText(bean.getName());

                        // Set other TextView text value
                        vCityLayout.setVisibility(View.VISIBLE);
                        vDistrictLayout.setVisibility(View.VISIBLE);
                        tvDistrict.setText("\u8bf7\u9009\u62e9");
                        // With delay true, the indicator slide toward the newly shown district tab
                        // is posted 500 ms later rather than at once.
                        LocationSelectPopup.this.highLight(3, true);

                        // Save Position && Change pic
                        mCity = position;
                        mDistrict = -1;
                        // mProvince is already set here, because the cities in the list came from
                        // the chosen province.
                        mProvinces.get(mProvince).getChildren().get(mCity).setSelected(true);
                        break;
                    case 3:
                        // Set district unselected
                        if (mDistrict > -1) {
                            mProvinces.get(mProvince).getChildren().get(mCity).getChildren().
                                    get(mDistrict).setSelected(false);
                        }
                        // Names longer than five characters show their first five plus "..."; a
                        // seven-character name keeps five characters and gains the ellipsis.
                        if (bean.getName() != null && bean.getName().length() > 5)
                            tvDistrict.setText(bean.getName().substring(0, 5) + "...");
                        else
                            tvDistrict.setText(bean.getName());

                        vDistrictLayout.setVisibility(View.VISIBLE);

                        mDistrict = position;

                        mProvinces.get(mProvince).getChildren().get(mCity).getChildren().
                                get(mDistrict).setSelected(true);
                        break;
                }
                // An item with children refills the list with the next level, and a leaf ends the
                // pick. If no listener is set, a leaf pick leaves the popup open.
                if (bean.getChildren() != null) {
                    mAdapter.clearTo(bean.getChildren());
                } else {
                    // if is last return position
                    if (mListener != null) {
                        mListener.onSelect(mProvince, mCity, mDistrict);
                        mSelf.dismiss();
                    }
                }
            }
        });
    }

    /**
     * True once show(ArrayList) has supplied the tree.
     */
    public boolean isInit() {
        return mProvinces != null;
    }

    /**
     * Stores the tree, lists its top level and highlights the province tab at once; the selection
     * indices keep whatever values they already had.
     */
    public void show(ArrayList<LocationBean> provinces) {
        mProvinces = provinces;
        mAdapter.clearTo(provinces);
        showAtLocation(mParentView, Gravity.TOP, 0, 0);
        highLight(1, false);
    }

    /**
     * Reopens on the tree already given and restores a stored pick. The tabs are filled and the
     * district level is listed only when all three indices are set. If any index is -1, the popup
     * falls back to the province list with the other tabs hidden, while the indices stay as
     * passed.
     */
    public void show(int province, int city, int district) {
        mProvince = province;
        mCity = city;
        mDistrict = district;

        showAtLocation(mParentView, Gravity.TOP, 0, 0);

        if (mProvince > -1 && mCity > -1 && mDistrict > -1) {
            // Show Province/City/District
            String provinceName = mProvinces.get(mProvince).getName();
            mProvinces.get(mProvince).setSelected(true);
            if (provinceName != null && provinceName.length() > 5)
                tvProvince.setText(provinceName.substring(0, 5) + "...");
            else tvProvince.setText(provinceName);

            String cityName = mProvinces.get(mProvince).getChildren().get(mCity).getName();
            mProvinces.get(mProvince).getChildren().get(mCity).setSelected(true);
            if (cityName != null && cityName.length() > 5)
                tvCity.setText(cityName.substring(0, 5) + "...");
            else tvCity.setText(cityName);

            String districtName = mProvinces.get(mProvince).getChildren().get(mCity).
                    getChildren().get(mDistrict).getName();
            mProvinces.get(mProvince).getChildren().get(mCity).getChildren().get(mDistrict).setSelected(true);
            if (districtName != null && districtName.length() > 5)
                tvDistrict.setText(districtName.substring(0, 5) + "...");
            else tvDistrict.setText(districtName);

            // Highlights the district tab at once, since its list is the one shown.
            highLight(3, false);

            vCityLayout.setVisibility(View.VISIBLE);
            vDistrictLayout.setVisibility(View.VISIBLE);
            // Lists the stored city's districts, so the current district shows its selected mark.
            mAdapter.clearTo(mProvinces.get(mProvince).getChildren().get(mCity).getChildren());


        } else {
            tvProvince.setText("\u8bf7\u9009\u62e9");
            vCityLayout.setVisibility(View.INVISIBLE);
            vDistrictLayout.setVisibility(View.INVISIBLE);
            mAdapter.clearTo(mProvinces);
            showAtLocation(mParentView, Gravity.TOP, 0, 0);
            highLight(1, false);
        }
    }

    /**
     * A tab tap refills the list with that level and scrolls to the stored choice. The city tab
     * refills only when a province is set, and the district tab only when a city is set. Otherwise
     * the list keeps its items while the highlight still moves.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                // Close Popup
                mSelf.dismiss();
                break;
            case R.id.province_layout:
                // Set listview
                mAdapter.clearTo(mProvinces);
                // Highlight tab and move indicatorImage
                highLight(1, true);
                // Scroll to selected item
                if (mProvince > -1)
                    mListView.setSelection(mProvince);
                break;
            case R.id.city_layout:
                if (mProvince > -1) {
                    mAdapter.clearTo(mProvinces.get(mProvince).getChildren());
                }
                highLight(2, true);
                if (mCity > -1)
                    mListView.setSelection(mCity);
                break;
            case R.id.district_layout:
                if (mCity > -1)
                    mAdapter.clearTo(mProvinces.get(mProvince).getChildren().get(mCity).getChildren());
                highLight(3, true);
                if (mDistrict > -1)
                    mListView.setSelection(mDistrict);
                break;
        }
    }

    /**
     * Sets the indicator to the tab's width and slides it linearly over 100 ms from the stored
     * offset to left. fillAfter keeps it at the end point, and storing left makes the next slide
     * start there: 0 to 54, then 54 to 200.
     */
    private void tabBarImgAnimation(int width, int left) {
        ViewGroup.LayoutParams layoutParams = mIndicatorImage.getLayoutParams();
        layoutParams.width = width;
        mIndicatorImage.setLayoutParams(layoutParams);
        TranslateAnimation translateAnimation = new TranslateAnimation(mCurIndicatorLeft, left,
                0, 0);
        translateAnimation.setInterpolator(new LinearInterpolator());
        translateAnimation.setDuration(100);
        translateAnimation.setFillAfter(true);
        mIndicatorImage.startAnimation(translateAnimation);
        mCurIndicatorLeft = left;
    }

    /**
     * msg.what is the tab index posted by highLight. The province tab uses its text view's own
     * left, while the city and district tabs use their layout's left plus mLeft. Any other code
     * returns false, so the Handler's own handleMessage runs.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                tabBarImgAnimation(tvProvince.getWidth(), tvProvince.getLeft());
                return true;
            case 2:
                tabBarImgAnimation(tvCity.getWidth(), vCityLayout.getLeft() + mLeft);
                return true;
            case 3:
                tabBarImgAnimation(tvDistrict.getWidth(), vDistrictLayout.getLeft() + mLeft);
                return true;
            default:
                break;
        }
        return false;
    }

    /**
     * Cancels any pending indicator move so that only the latest request takes effect. It then
     * resets all three tabs to the normal color with their base lines shown, gives the chosen tab
     * the active color and hides its base line. Finally it posts that tab's move, 500 ms later
     * when delay is true or at once otherwise. An index outside 1 to 3 leaves every tab plain and
     * posts nothing.
     */
    private void highLight(int index, boolean delay) {
        mHandler.removeCallbacksAndMessages(null);
        tvProvince.setTextColor(0xff37bb52);
        ivProvinceBaseLine.setVisibility(View.VISIBLE);
        tvCity.setTextColor(0xff37bb52);
        ivCityBaseLine.setVisibility(View.VISIBLE);
        tvDistrict.setTextColor(0xff37bb52);
        ivDistrictBaseLine.setVisibility(View.VISIBLE);
        switch (index) {
            case 1:
                tvProvince.setTextColor(0xfffc6156);
                ivProvinceBaseLine.setVisibility(View.INVISIBLE);
                mHandler.sendEmptyMessageDelayed(1, delay ? 500 : 0);
                break;
            case 2:
                tvCity.setTextColor(0xfffc6156);
                ivCityBaseLine.setVisibility(View.INVISIBLE);
                mHandler.sendEmptyMessageDelayed(2, delay ? 500 : 0);
                break;
            case 3:
                tvDistrict.setTextColor(0xfffc6156);
                ivDistrictBaseLine.setVisibility(View.INVISIBLE);
                mHandler.sendEmptyMessageDelayed(3, delay ? 500 : 0);
                break;
        }
    }

    public void setListener(Listener l) {
        mListener = l;
    }

    /**
     * Clears the selected flags along the current path while the indices still point into the
     * tree, then resets the indices to -1 so the next opening starts with no marks. Close taps and
     * leaf picks both end here.
     */
    @Override
    public void dismiss() {
        if (mProvince > -1)
            mProvinces.get(mProvince).setSelected(false);
        if (mCity > -1)
            mProvinces.get(mProvince).getChildren().get(mCity).setSelected(false);
        if (mDistrict > -1)
            mProvinces.get(mProvince).getChildren().get(mCity)
                    .getChildren().get(mDistrict).setSelected(false);
        mProvince = -1;
        mCity = -1;
        mDistrict = -1;
        super.dismiss();
    }

    /**
     * Writes content to the error log under the popuplog tag.
     */
    private void log(String content) {
        Log.e("popuplog", "location: " + content);
    }

    /**
     * Rows for one level of the tree; AdapterBase provides getItem, clearTo and the inflater used
     * here.
     */
    class Adapter extends AdapterBase<LocationBean> {

        public class ViewHolder {
            public TextView text;
            public ImageView selected;
        }

        public Adapter(Context ctx) {
            super(ctx);
        }

        /**
         * Reuses a recycled row's ViewHolder. Each bean's selected flag drives the mark icon and
         * the text color, so flags set by the click handler or by show appear when the rows are
         * next drawn.
         */
        @Override
        protected View getExView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.activity_ui_cm_location_select_popup_item, null);
                vh = new ViewHolder();
                vh.text = (TextView) convertView.findViewById(R.id.text);
                vh.selected = (ImageView) convertView.findViewById(R.id.icon);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            LocationBean bean = getItem(position);
            vh.text.setText(bean.getName());
            if (bean.isSelected()) {
                vh.selected.setVisibility(View.VISIBLE);
                vh.text.setTextColor(0xfffc6156);
            } else {
                vh.selected.setVisibility(View.INVISIBLE);
                vh.text.setTextColor(0xff333333);
            }
            return convertView;
        }
    }

    /**
     * Receives a completed pick as three indices, each an index into the list at its depth.
     */
    public interface Listener {
        public void onSelect(int province, int city, int district);
    }
}
