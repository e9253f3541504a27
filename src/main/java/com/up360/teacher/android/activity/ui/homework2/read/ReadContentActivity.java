/*
 * Shows a reading homework taken from the launching intent: its name as the title, a note with the
 * character count and an estimated reading time, and a list of either text paragraphs or page
 * images. onCreate injects the views, then init runs loadViewLayout, initData and setListener in
 * that order. initData counts only the CJK ideographs of every paragraph on every page for the
 * estimate, builds one ContentListBean per row, and hands the rows to ParagraphAdapter. The
 * adapter draws each row as either a picture or an indented paragraph.
 */
package com.up360.teacher.android.activity.ui.homework2.read;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.adapter.AdapterBase;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.view.ImageLoadingView;
import com.up360.teacher.android.bean.OnlineHomeworkBean;
import com.up360.teacher.android.bean.PageBean;
import com.up360.teacher.android.bean.ReadTimeBean;
import com.up360.teacher.android.bean.WordTimeBean;
import com.up360.teacher.android.utils.MemoryCacheUtil;

import java.util.ArrayList;
import java.util.Iterator;

public class ReadContentActivity extends BaseActivity {

    @ViewInject(R.id.listview)
    private ListView lvArticle;
    @ViewInject(R.id.note)
    private TextView tvNote;
    private ParagraphAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_readhomework_readcontent);
        // Injection must come before init, because initData writes to lvArticle and tvNote, and
        // both stay null until injected.
        ViewUtils.inject(this);
        init();
    }

    @Override
    protected void init() {
        loadViewLayout();
        initData();
        setListener();
    }

    @Override
    protected void loadViewLayout() {

    }

    /**
     * @param article 朗读的文章内容（仅汉字）
     *
     *                预计时间=(基础耗时+字数×每字耗时)×2
     */
    private void setEstimateTime(String article, String grade) {
        /** 获取朗读后台配置时间 */
        final ReadTimeBean chineseReadingReadTime = MemoryCacheUtil.getChineseReadingReadTime(context);
        // baseTime is added once, whatever the article length; only the per-character time scales
        // with the count.
        float baseTime = chineseReadingReadTime.getReadTime().getBaseTime();
        float wordTime = 0;
        // The first WordTimeBean whose grade equals the homework grade is used. If none matches,
        // wordTime stays 0 and the note falls through to the zero-minute text.
        for (WordTimeBean wordTimeBean : chineseReadingReadTime.getReadTime().getWordTime()) {
            if (wordTimeBean.getGrade().equals(grade)) {
                wordTime = wordTimeBean.getTime();
                break;
            }
        }
        if (wordTime > 0 && article.length() * wordTime > 0) {
            // For example, 100 characters at 0.5 with a base of 10 give (50 + 10) × 2 / 60 = 2.0,
            // so the note shows 2 minutes. 20 characters at 0.3 with a base of 3 give (6 + 3) × 2
            // / 60 = 0.3, which is shown as 18 seconds.
            float estimateTime = (article.length() * wordTime + baseTime) * 2 / 60;
            // The int cast truncates, so 2.9 minutes is shown as 2 minutes and 0.999 minutes as 59
            // seconds.
            if (estimateTime >= 1) {
                tvNote.setText(("总计" + article.length() + "字，预计" + (int) estimateTime + "分钟完成"));
            } else {
                tvNote.setText("总计" + article.length() + "字，预计" + (int) (estimateTime * 60) + "秒完成");
            }
        } else {
            // Reached when no grade matched or the text has no ideographs. The note still gives
            // the character count, but with 0 minutes.
            tvNote.setText(("总计" + +article.length() + "字，预计0分钟完成"));
        }
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        OnlineHomeworkBean model = (OnlineHomeworkBean) bundle.getSerializable("homework");
        // Without a homework extra the method returns before the adapter is created, so the list
        // stays empty and the note keeps its layout text.
        if (null != model) {
            setTitleText(model.getHomeworkName());
        } else {
            return;
        }
        // Paragraphs of all pages are joined by string concatenation, so the count covers the
        // whole homework.
        String paragraph = "";
        for (int j = 0; j < model.getPageList().size(); j++) {
            ArrayList<String> para = model.getPageList().get(j).getParagraphList();
            for (int m = 0; m < para.size(); m++) {
                // Removes every character outside the class, which holds the range U+4E00–U+9FA5
                // and nothing else.
                paragraph += para.get(m).replaceAll("[^\\u4e00-\\u9fa5]", "");
            }
        }
        setEstimateTime(paragraph, model.getGrade());
        ArrayList<ContentListBean> timeModels = new ArrayList<>();
        // For type "1", rows come only from the first page's paragraphs, one row per paragraph,
        // although the estimate counted every page. Type "2" gives one image row per page. Any
        // other type leaves the list empty.
        if ("1".equals(model.getReadContentType())) {//文本
            ArrayList<String> para = model.getPageList().get(0).getParagraphList();
            for (int i = 0; i < para.size(); i++) {
                ContentListBean timeModel = new ContentListBean();
                timeModel.setText(para.get(i));
                timeModels.add(timeModel);
            }
        } else if ("2".equals(model.getReadContentType())) {// 图片
            for (PageBean bean : model.getPageList()) {
                ContentListBean timeModel = new ContentListBean();
                timeModel.setImage(bean.getImage());
                timeModels.add(timeModel);
            }
        }
        // The adapter is attached first and then filled by clearTo, which replaces any earlier
        // rows with the new list.
        mAdapter = new ParagraphAdapter(context);
        lvArticle.setAdapter(mAdapter);
        mAdapter.clearTo(timeModels);
    }

    /**
     * Renders a ContentListBean as a picture when its image is non-empty, otherwise as a text
     * paragraph.
     */
    class ParagraphAdapter extends AdapterBase<ContentListBean> {

        public ParagraphAdapter(Context context) {
            super(context);
            // Placeholder and failure images apply to every picture loaded through the inherited
            // bitmapUtils.
            bitmapUtils.configDefaultLoadingImage(R.drawable.loading_list_item);
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.loading_failed_list_item);
        }

        @Override
        protected View getExView(int position, View view, ViewGroup parent) {
            ViewHolder holder;
            // A new row view is inflated only when there is none to recycle; recycled views get
            // their ViewHolder back from the tag.
            if (null == view) {
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.activity_ui_rh_read_content_item, null);
                holder.paragraph = (TextView) view.findViewById(R.id.paragraph);
                holder.picture = (ImageLoadingView) view.findViewById(R.id.picture);
                holder.space = view.findViewById(R.id.space);
                holder.topSpace = view.findViewById(R.id.top_space);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            ContentListBean model = getItem(position);
            if (null != model) {
                // The image takes precedence, so a row that has both an image and text shows only
                // the picture.
                if (!TextUtils.isEmpty(model.getImage())) {
                    holder.topSpace.setVisibility(View.GONE);
                    holder.picture.setVisibility(View.VISIBLE);
                    holder.paragraph.setVisibility(View.GONE);
                    holder.picture.display(model.getImage());
                } else {
                    holder.picture.setVisibility(View.GONE);
                    holder.paragraph.setVisibility(View.VISIBLE);
                    // Each double em dash is replaced with two box-drawing horizontal lines before
                    // display.
                    String str = model.getText().replaceAll("——", "──");//改为更美观的横线
                    // Two full-width spaces indent the first line of the paragraph.
                    holder.paragraph.setText("　　" + str);
                    // Only a text row at position 0 gets the top spacing. The explicit GONE on
                    // other rows is needed because a recycled first-row view would otherwise keep
                    // it.
                    if (position == 0) {
                        holder.topSpace.setVisibility(View.VISIBLE);
                    } else {
                        holder.topSpace.setVisibility(View.GONE);
                    }
                }
            }
            return view;
        }

        class ViewHolder {
            View topSpace;
            TextView paragraph;
            View space;
            ImageLoadingView picture;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // No messages are handled here; returning false leaves them to other handlers.
        return false;
    }

    /**
     * Row model for the list: initData sets either text or image on each instance.
     */
    class ContentListBean {
        private int index;
        private String text;
        private String image;
        private boolean isSelect;

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }
    }
}
