/*
 * Menu view that lists five fixed subjects under a header row and lets the user toggle each one. A
 * save button then hands the subjects list to the listener. initSubjectList fills subjects before
 * the adapter is loaded from it through clearTo, so the order inside the constructor matters. Row
 * taps flip the select flag on the adapter's own list entries and redraw the rows. The listener
 * has to be set with setListener before the button is pressed, since the click handler calls it
 * directly.
 */
package com.up360.teacher.android.activity.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.adapter.AdapterBase;
import com.up360.teacher.android.bean.SubjectBean;

import java.util.ArrayList;

public class SelectSubjectListMenu extends RelativeLayout {

    private ListView listview;
    private TextView bottomButton;
    private MenuAdapter adapter;
    private ArrayList<SubjectBean> subjects = new ArrayList<>();
    private MenuItemClickListener listener;
    private View mParentView;


    /**
     * Only the attribute constructor exists, so the view is built from XML layouts.
     */
    public SelectSubjectListMenu(Context context, AttributeSet attrs) {
        super(context, attrs);

        mParentView = LayoutInflater.from(context).inflate(R.layout.view_menu,
                null);
        addView(mParentView);

        // addView has already given mParentView default layout params, so they are non-null here;
        // they are then widened to fill this layout.
        LayoutParams layoutParams = (LayoutParams) mParentView.getLayoutParams();
        layoutParams.height = LayoutParams.MATCH_PARENT;
        layoutParams.width = LayoutParams.MATCH_PARENT;

        mParentView.setLayoutParams(layoutParams);

        initSubjectList();

        adapter = new MenuAdapter(context);

        // clearTo loads the adapter from subjects, which must already hold the five entries at
        // this point.
        adapter.clearTo(subjects);

        bottomButton = (TextView) mParentView.findViewById(R.id.bottom_button);
        bottomButton.setText(Html.fromHtml("保存"));
        bottomButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The subjects field goes to the listener, not adapter.getList(), so toggled flags
                // reach it only if the adapter holds the same bean objects.
                listener.onBottomButtonClick(subjects);
            }
        });

        listview = (ListView) mParentView.findViewById(R.id.list);
        // The header is inflated against the list without attaching, so it takes list-view layout
        // params. It shifts every data row down by one position.
        listview.addHeaderView(LayoutInflater.from(context).inflate(R.layout.view_menu_header, listview, false));
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // position 0 is the header view
                if (position > 0) {
                    // The header occupies position 0, so positions are shifted by one. For
                    // example, position 2 maps to list index 1, the subject with id 2. A second
                    // tap on the same row flips it back.
                    boolean select = adapter.getList().get(position - 1).isSelect();
                    adapter.getList().get(position - 1).setSelect(!select);
                    adapter.notifyDataSetChanged();
                }
            }
        });

    }

    public void setListener(MenuItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * The list is cleared first, so repeated calls never duplicate entries. Ids run 1 to 5 in
     * display order, and every subject starts unselected.
     */
    private void initSubjectList() {

        this.subjects.clear();

        SubjectBean subjectBean = new SubjectBean();
        subjectBean.setSubjectName("语文");
        subjectBean.setSubjectId(1);
        subjectBean.setSelect(false);
        subjects.add(subjectBean);

        SubjectBean subjectBean1 = new SubjectBean();
        subjectBean1.setSubjectName("数学");
        subjectBean1.setSubjectId(2);
        subjectBean1.setSelect(false);
        subjects.add(subjectBean1);

        SubjectBean subjectBean2 = new SubjectBean();
        subjectBean2.setSubjectName("英语");
        subjectBean2.setSubjectId(3);
        subjectBean2.setSelect(false);
        subjects.add(subjectBean2);

        SubjectBean subjectBean3 = new SubjectBean();
        subjectBean3.setSubjectName("科学");
        subjectBean3.setSubjectId(4);
        subjectBean3.setSelect(false);
        subjects.add(subjectBean3);

        SubjectBean subjectBean4 = new SubjectBean();
        subjectBean4.setSubjectName("其他");
        subjectBean4.setSubjectId(5);
        subjectBean4.setSelect(false);
        subjects.add(subjectBean4);
    }

    public interface MenuItemClickListener {
        void onBottomButtonClick(ArrayList<SubjectBean> subjects);
    }

    /**
     * Row adapter that shows each subject's name and a check image for selected entries.
     */
    class MenuAdapter extends AdapterBase<SubjectBean> {

        public MenuAdapter(Context con) {
            super(con);
        }

        @Override
        protected View getExView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            ViewHolder holder = null;
            // A new row is inflated only when no recycled view is given; recycled rows reuse the
            // holder stored in their tag, which skips the findViewById lookups.
            if (convertView == null) {
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.item_listview_select_menu, null);
                holder.menuItem = (TextView) view.findViewById(R.id.menu_item);
                holder.select = (ImageView) view.findViewById(R.id.select);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            SubjectBean item = getItem(position);
            holder.menuItem.setText(item.getSubjectName());
            // INVISIBLE keeps the image's space, so rows line up whether or not they are selected.
            holder.select.setVisibility(item.isSelect() ? (View.VISIBLE) : View.INVISIBLE);

            return view;
        }

        class ViewHolder {
            private TextView menuItem;
            private ImageView select;
        }
    }


}
