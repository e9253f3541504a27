/*
 * Shows a full-screen dimmed popup listing filter choices for one of three kinds (subject,
 * homework type or status), with a "全部" row first, and reports the row the user taps. setContent
 * rebuilds the shared contents list from raw code strings, gives each code a label and carries the
 * previous selection over when its value is still present. The inner Adapter renders that same
 * list object, so the popup and the adapter share one selection state. A tap marks one row
 * selected, tells the Listener and dismisses, while getSelectSubject reads the current value back.
 * The constructor runs init before anything else, since setContent pushes its data into the
 * adapter that init creates.
 */
package com.up360.teacher.android.activity.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.up360.teacher.android.activity.R;

import java.util.ArrayList;

public class HomeworkSelectPopup extends PopupWindow{

    /**
     * These flags choose which code-to-label mapping setContent uses; with any other flag only the
     * 全部 row is added.
     */
    public static int FLAG_SUBJECT=0; //科目
    public static int FLAG_HOMEWORK=1; //作业类型
    public static int FLAG_STATUS=2; //状态

    /**
     * Holds all rows; after setContent the adapter holds this same list, so selection changes made
     * on either side are seen by both.
     */
    private ArrayList<SelectBean> contents=new ArrayList<SelectBean>();

    private Context mContext;
    private RecyclerView recyclerView;
    private Adapter mAdapter;
    private Listener mListener;

    public HomeworkSelectPopup(Context context){
        mContext=context;
        init();
    }

    public void setContent(int flag,ArrayList<String> value){
        // Value of the row selected before the rebuild; stays empty when no row was selected, as
        // on the first call.
        String lastSelect="";
        for(SelectBean bean:contents){
            if(bean.isSelect()){
                lastSelect=bean.value;
                break;
            }
        }
        contents.clear();
        // The 全部 row always comes first, with value "0"; because "0" is not empty, an earlier 全部
        // selection is restored by the value-matching branch below.
        SelectBean all=new SelectBean();
        all.setValue("0");
        all.setContent("全部");
        contents.add(all);
        if(value!=null){
            for(String s:value) {
                SelectBean bean=new SelectBean();
                bean.setValue(s);
                // Subject codes without a label are dropped, so for values ["1","9"] only "1" gets
                // a row. Homework type and status codes always get a row, unknown ones taking the
                // last label of their mapping.
                if (flag==FLAG_SUBJECT) {
                    if(!TextUtils.isEmpty(getSubject(s))){
                        bean.setContent(getSubject(s));
                        contents.add(bean);
                    }
                }else if (flag==FLAG_HOMEWORK) {
                    bean.setContent(getHomeworkType(s));
                    contents.add(bean);
                }else if (flag==FLAG_STATUS) {
                    bean.setContent(getStatus(s));
                    contents.add(bean);
                }
            }
        }
        // Restores the old selection by value: if it was "2" and the new list still has "2", that
        // row is selected and all others are cleared. If the value is gone, no row is left
        // selected.
        if(!TextUtils.isEmpty(lastSelect)){
            for(SelectBean bean:contents){
                if(lastSelect.equals(bean.getValue())){
                    bean.setSelect(true);
                }else{
                    bean.setSelect(false);
                }
            }
        }else{
            // With no earlier selection, the 全部 row, which is always present here, becomes the
            // selected row.
            if(contents.size()>0) {
                contents.get(0).setSelect(true);
            }
        }
        mAdapter.notifyData(contents);
    }

    /**
     * Returns the value of the first selected row, "0" for 全部, or null when no row is selected, as
     * before the first setContent.
     */
    public String getSelectSubject(){
        for(SelectBean bean:contents){
            if(bean.isSelect()){
                return bean.getValue();
            }
        }
        return null;
    }

    /**
     * The popup fills the parent over a translucent black background, and a click on the inflated
     * root view dismisses it.
     */
    private void init(){
        View view=View.inflate(mContext, R.layout.popup_ui_h2_homework_select,null);
        recyclerView=view.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager=new LinearLayoutManager(mContext,RecyclerView.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);
        mAdapter=new Adapter();
        recyclerView.setAdapter(mAdapter);
        this.setContentView(view);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setAnimationStyle(R.style.AnimationFadeUpDown);
        ColorDrawable drawable=new ColorDrawable(Color.parseColor("#B2000000"));
        this.setBackgroundDrawable(drawable);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeworkSelectPopup.this.dismiss();
            }
        });
    }

    /**
     * Maps a subject code to its label; unknown codes and null give an empty string, which
     * setContent uses to skip the row.
     */
    private String getSubject(String subject) {
        if ("1".equals(subject)) {
            return "语文";
        } else if ("2".equals(subject)) {
            return "数学";
        } else if ("3".equals(subject)) {
            return "英语";
        } else if ("4".equals(subject)) {
            return "科学";
        }
        return "";
    }

    /**
     * Any code other than "1" to "6", including null, maps to the last label.
     */
    private String getHomeworkType(String type) {
        if ("1".equals(type)) {
            return "同步练习";
        } else if ("2".equals(type)) {
            return "听说练习";
        } else if ("3".equals(type)) {
            return "作文";
        } else if ("4".equals(type)) {
            return "课文朗读";
        } else if ("5".equals(type)) {
            return "口算练习";
        } else if ("6".equals(type)) {
            return "错题";
        }
        return "线下练习";
    }

    /**
     * Only "1" and "2" have their own labels; every other code, null included, maps to the final
     * one.
     */
    private String getStatus(String status) {
        if ("1".equals(status)) {
            return "未开始";
        }
        if ("2".equals(status)) {
            return "进行中";
        }
        return "已结束";
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            int kH = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom - yoff;
            this.setHeight(kH);
        }
        super.showAsDropDown(anchor, xoff, yoff);
    }

    public void setOnItemClick(Listener listener){
        mListener=listener;
    }

    /**
     * One row: the label shown, the raw code value returned to callers and whether it is the
     * selected row.
     */
    public class SelectBean{
        private String content;
        private boolean isSelect;
        private String value;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    public interface Listener{
        void onItemClick(SelectBean bean);
    }

    /**
     * Renders whatever list notifyData last handed it and reports zero items until then.
     */
    class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder>{

        private ArrayList<SelectBean> mArr;

        public void notifyData(ArrayList<SelectBean> arr){
            mArr=arr;
            notifyDataSetChanged();
        }

        @Override
        public Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = View.inflate(mContext, R.layout.item_ui_h2_homework_select, null);
            return new Adapter.ViewHolder(v);
        }

        private SelectBean getItem(int position){
            return mArr==null?null:mArr.get(position);
        }

        @Override
        public void onBindViewHolder(Adapter.ViewHolder holder, final int position) {
            final SelectBean bean=getItem(position);
            holder.contentText.setText(bean.getContent());
            // Selected rows get the highlight text colour and a visible check image; other rows
            // get the grey colour with the image removed from the layout.
            if(bean.isSelect()){
                holder.contentText.setTextColor(0xFF37BB52);
                holder.selectImg.setVisibility(View.VISIBLE);
            }else{
                holder.contentText.setTextColor(0x99999999);
                holder.selectImg.setVisibility(View.GONE);
            }
            holder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Walks the shared contents list and selects only the tapped position. The
                    // listener is told and the popup dismissed only when a listener is set;
                    // otherwise the list is just redrawn with the new selection.
                    for(int i=0;i<contents.size();i++){
                        if(i==position){
                            contents.get(i).setSelect(true);
                            if(mListener!=null){
                                mListener.onItemClick(contents.get(i));
                                HomeworkSelectPopup.this.dismiss();
                            }
                        }else{
                            contents.get(i).setSelect(false);
                        }
                    }
                    // Rebinds every row so the old selection loses its highlight and each click
                    // handler captures its current position.
                    Adapter.this.notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return mArr==null?0:mArr.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder{

            private TextView contentText;
            private ImageView selectImg;
            private RelativeLayout contentLayout;

            public ViewHolder(View itemView) {
                super(itemView);
                contentText=itemView.findViewById(R.id.content_text);
                selectImg=itemView.findViewById(R.id.select_img);
                contentLayout=itemView.findViewById(R.id.content_layout);
            }
        }
    }
}
