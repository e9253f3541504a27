/*
 * Builds and shows a modal dialog holding one, two or three scrolling wheel pickers, and reports
 * the chosen indices through a caller-supplied callback. Each create method turns its bean list
 * into display strings, places the wheels side by side in a horizontal layout, and wraps that
 * layout in a CustomDialog. In the two- and three-wheel dialogs, change listeners rebuild the next
 * wheel's items whenever the wheel before it moves. The callback must be set before the user
 * presses the confirm button, and the context must be an Activity.
 */
package com.up360.teacher.android.activity.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.up360.teacher.android.bean.CityAreaBean;
import com.up360.teacher.android.bean.CityBean;
import com.up360.teacher.android.bean.ProvinceBean;
import com.up360.teacher.android.bean.WheelViewContentBean;

import java.util.ArrayList;

public class WheelViewDialog {

    /**
     * Cast to Activity before each dialog is shown, so a non-Activity context fails with
     * ClassCastException.
     */
    private Context context;

    private int widthScreen;

    /**
     * Invoked from every positive button. It stays null until setPositveBtnOnclick or direct
     * assignment sets it.
     */
    public IPositveBtnOnclick positveBtnOnclick;

    /**
     * Province index last chosen in createProvinceDialog. It is shared by both of that dialog's
     * listeners, so the area wheel knows which province's cities to read.
     */
    private int position;

    /**
     * One overload for each dialog shape, and an implementer must supply all three. The id
     * argument is the value passed to the create call, returned unchanged so one listener can tell
     * which dialog answered.
     */
    public interface IPositveBtnOnclick{
        void onPositveBtnOnclick(int position,int id);
        void onPositveBtnOnclick(int position1,int position2,int id);
        void onPositveBtnOnclick(int position1,int position2,int position3,int id);
    }

    public WheelViewDialog(Context context,int widthScreen){
        this.context = context;
        this.widthScreen = widthScreen;
    }

    /**
     * Shows a single wheel of strings and reports the selected index. The wheel width is 0.6944444
     * of widthScreen, truncated toward zero, so a width of 1000 gives 694 pixels.
     */
    public void createWheelDialog(final ArrayList<String> cotentList,String title,final int id){
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        final LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(
                (int)(widthScreen * 0.6944444F), ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // The same params object serves as both the container's params and the wheel's params when
        // added.
        llParams.setMargins(0, 10, 0, 10);
        linearLayout.setLayoutParams(llParams);

        final WheelView wheelView = new WheelView(context);
        wheelView.setVisibleItems(5);
        wheelView.setCyclic(false);
        wheelView.setAdapter(new ArrayWheelAdapter<String>(
                cotentList));
        linearLayout.addView(wheelView,llParams);

        final CustomDialog.Builder builder = new CustomDialog.Builder(
                context);
        builder.setTitle(title);

        builder.setPositiveButton("完成", new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Passes the wheel's current index, not its text, so the caller maps it back into
                // its own list.
                positveBtnOnclick.onPositveBtnOnclick(wheelView.getCurrentItem(),id);
                builder.dimiss();
            }
        });

        builder.setContentView(linearLayout);
        CustomDialog dialog = builder.create();
        // isDestroyed exists only on newer API levels, so it is checked just above JELLY_BEAN,
        // while isFinishing is checked on every level. If either check fails the dialog is built
        // but never shown.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            if (((Activity) context).isDestroyed()) {
                return;
            }
        }
        if (((Activity) context).isFinishing()) {
            return;
        }
        dialog.show();
    }

    /**
     * Two linked wheels: parent contents on the left and the chosen parent's children on the
     * right. cotentList must be non-empty, because the second wheel starts from element 0's
     * children. Each wheel is 0.4861111 of widthScreen, so a width of 1000 gives 486.
     */
    public void createWheelsDialog(final ArrayList<WheelViewContentBean> cotentList, String title, final int id){
        ArrayList<String> contentList = new ArrayList<>();
        for (int i = 0;i < cotentList.size();i ++){
            contentList.add(cotentList.get(i).getContent());
        }
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        final LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(
                (int)(widthScreen * 0.4861111F), ViewGroup.LayoutParams.WRAP_CONTENT
        );
        llParams.setMargins(0, 10, 0, 10);
        linearLayout.setLayoutParams(llParams);

        final WheelView wheelView1 = new WheelView(context);
        wheelView1.setVisibleItems(5);
        wheelView1.setCyclic(false);
        wheelView1.setAdapter(new ArrayWheelAdapter<>(
                contentList));

        final WheelView wheelView2 = new WheelView(context);
        wheelView2.setVisibleItems(5);
        wheelView2.setCyclic(false);
        wheelView2.setAdapter(new ArrayWheelAdapter<>(
                cotentList.get(0).getChildContentList()));

        linearLayout.addView(wheelView1,llParams);
        linearLayout.addView(wheelView2,llParams);

        // When the parent moves, the child wheel gets a fresh adapter for the new parent and is
        // centred. For example, 7 children select index 3 and an empty child list selects 0.
        wheelView1.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                wheelView2.setAdapter(new ArrayWheelAdapter<>(
                        cotentList.get(newValue).getChildContentList()));
                wheelView2.setCurrentItem(cotentList.get(newValue).getChildContentList().size() / 2);
            }
        });

        final CustomDialog.Builder builder = new CustomDialog.Builder(
                context);
        builder.setTitle(title);

        builder.setPositiveButton("完成", new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Reports the two indices as parent first, then child.
                positveBtnOnclick.onPositveBtnOnclick(wheelView1.getCurrentItem(),wheelView2.getCurrentItem(),id);
                builder.dimiss();
            }
        });

        builder.setContentView(linearLayout);
        CustomDialog dialog = builder.create();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            if (((Activity) context).isDestroyed()) {
                return;
            }
        }
        if (((Activity) context).isFinishing()) {
            return;
        }
        dialog.show();
    }

    /**
     * Three cascading wheels for province, city and area. The province list, its first province's
     * cities and that first city's areas must all be non-empty, since each initial list is read
     * from index 0. Names longer than 3 characters are shown as their first 3 characters plus
     * "...", so "ABCDE" displays as "ABC...".
     */
    public void createProvinceDialog(final ArrayList<ProvinceBean> provinceBeans, String title, final int id){
        // Reset because the initial city and area wheels show province 0's data. A value left over
        // from an earlier dialog would make the area listener read the wrong province.
        position = 0;
        ArrayList<String> provinceList = new ArrayList<>();
        ArrayList<String> cityList = new ArrayList<>();
        ArrayList<String> areaList = new ArrayList<>();
        for (int i = 0;i < provinceBeans.size();i ++){
            if(provinceBeans.get(i).getProvinceName().length() <= 3){
                provinceList.add(provinceBeans.get(i).getProvinceName());
            }else{
                provinceList.add(provinceBeans.get(i).getProvinceName().substring(0,3) + "...");
            }
        }
        for(int i = 0;i < provinceBeans.get(0).getCityBeans().size();i ++){
            if(provinceBeans.get(0).getCityBeans().get(i).getCityName().length() <= 3){
                cityList.add(provinceBeans.get(0).getCityBeans().get(i).getCityName());
            }else{
                cityList.add(provinceBeans.get(0).getCityBeans().get(i).getCityName().substring(0,3) + "...");
            }
        }
        for (int i = 0;i < provinceBeans.get(0).getCityBeans().get(0).getCityAreaBeansList().size();i ++){
            if(provinceBeans.get(0).getCityBeans().get(0).getCityAreaBeansList().get(i).getAreaName().length() <= 3){
                areaList.add(provinceBeans.get(0).getCityBeans().get(0).getCityAreaBeansList().get(i).getAreaName());
            }else{
                areaList.add(provinceBeans.get(0).getCityBeans().get(0).getCityAreaBeansList().get(i).getAreaName().substring(0,3) + "...");
            }
        }
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        // Unlike the other dialogs, each wheel here matches the parent width with weight 1, so the
        // three wheels split the row equally.
        final LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        llParams.setMargins(0, 10, 0, 10);
        llParams.weight = 1;
        linearLayout.setLayoutParams(llParams);

        final WheelView wheelView1 = new WheelView(context);
        wheelView1.setVisibleItems(5);
        wheelView1.setCyclic(false);
        wheelView1.setAdapter(new ArrayWheelAdapter<>(
                provinceList));

        final WheelView wheelView2 = new WheelView(context);
        wheelView2.setVisibleItems(5);
        wheelView2.setCyclic(false);
        wheelView2.setAdapter(new ArrayWheelAdapter<>(
                cityList));

        final WheelView wheelView3 = new WheelView(context);
        wheelView3.setVisibleItems(5);
        wheelView3.setCyclic(false);
        wheelView3.setAdapter(new ArrayWheelAdapter<>(
                areaList));

        linearLayout.addView(wheelView1,llParams);
        linearLayout.addView(wheelView2,llParams);
        linearLayout.addView(wheelView3,llParams);

        wheelView1.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Stored before the city wheel is rebuilt, because the city wheel's listener reads
                // position to find the matching cities.
                position = newValue;
                ArrayList<String> cityList = new ArrayList<>();
                for (int i = 0;i < provinceBeans.get(newValue).getCityBeans().size();i ++){
                    if(provinceBeans.get(newValue).getCityBeans().get(i).getCityName().length() <= 3){
                        cityList.add(provinceBeans.get(newValue).getCityBeans().get(i).getCityName());
                    }else{
                        cityList.add(provinceBeans.get(newValue).getCityBeans().get(i).getCityName().substring(0,3) + "...");
                    }
                }
                wheelView2.setAdapter(new ArrayWheelAdapter<>(
                        cityList));
                // Centres the new city list. The area wheel is not refreshed directly here, and it
                // changes only when the city wheel's listener runs.
                wheelView2.setCurrentItem(provinceBeans.get(newValue).getCityBeans().size() / 2);
            }
        });

        wheelView2.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                ArrayList<String> areaList = new ArrayList<>();
                // Areas come from the remembered province and the newly selected city, so a stale
                // position would index the wrong province or throw.
                for (int i = 0;i < provinceBeans.get(position).getCityBeans().get(newValue).getCityAreaBeansList().size();i ++){
                    if(provinceBeans.get(position).getCityBeans().get(newValue).getCityAreaBeansList().get(i).getAreaName().length() <= 3){
                        areaList.add(provinceBeans.get(position).getCityBeans().get(newValue).getCityAreaBeansList().get(i).getAreaName());
                    }else{
                        areaList.add(provinceBeans.get(position).getCityBeans().get(newValue).getCityAreaBeansList().get(i).getAreaName().substring(0,3) + "...");
                    }
                }
                wheelView3.setAdapter(new ArrayWheelAdapter<>(
                        areaList));
                wheelView3.setCurrentItem(provinceBeans.get(position).getCityBeans().get(newValue).getCityAreaBeansList().size() / 2);
            }
        });

        final CustomDialog.Builder builder = new CustomDialog.Builder(
                context);
        builder.setTitle(title);

        builder.setPositiveButton("完成", new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Indices follow the displayed order of province, city and area. Truncated display
                // text never reaches the callback.
                positveBtnOnclick.onPositveBtnOnclick(wheelView1.getCurrentItem(),wheelView2.getCurrentItem(),wheelView3.getCurrentItem(),id);
                builder.dimiss();
            }
        });

        // Only this dialog has a cancel button, and it closes the dialog without calling the
        // callback.
        builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                builder.dimiss();
            }
        });

        builder.setContentView(linearLayout);
        CustomDialog dialog = builder.create();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            if (((Activity) context).isDestroyed()) {
                return;
            }
        }
        if (((Activity) context).isFinishing()) {
            return;
        }
        dialog.show();
    }

    /**
     * Must be called before any create method's confirm button is pressed.
     */
    public void setPositveBtnOnclick(IPositveBtnOnclick positveBtnOnclick){
        this.positveBtnOnclick = positveBtnOnclick;
    }
}
