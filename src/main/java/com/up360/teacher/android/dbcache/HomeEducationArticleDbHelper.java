/*
 * Tracks a read flag for each article as ParentsSchoolBean rows keyed by contentId. isRead inserts
 * an unread row the first time it sees an id, setIsRead changes only the isRead column, and
 * getLastContentId reports the highest id stored. setIsRead and addArticle use the inherited save
 * and update, which need the shared dbUtils that DBHelper.getInstance creates.
 */
package com.up360.teacher.android.dbcache;

import android.content.Context;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.up360.teacher.android.bean.ParentsSchoolBean;
import com.up360.teacher.android.config.SystemConstants;

/**
 * 家教头条 文章列表缓存数据库处理类
 */
public class HomeEducationArticleDbHelper extends DBHelper{

    public static HomeEducationArticleDbHelper mHelper;
    /**
     * Replaced on every getInstance call and passed on to DBHelper.getInstance.
     */
    public static Context mContext;
    public static HomeEducationArticleDbHelper getInstance(Context context){
        mContext = context;
        if(mHelper == null){
            mHelper = new HomeEducationArticleDbHelper();
        }
        return mHelper;
    }

    /*
    *判断文章是否已读，不存在时添加
    */
    public boolean isRead(long contentId){
        WhereBuilder whereBuilder = WhereBuilder.b("contentId","=",contentId);
        ParentsSchoolBean articleBean = DBHelper.getInstance(mContext).getFirstByQuery(ParentsSchoolBean.class, whereBuilder);
        // The first call for an unseen id, for example 42, stores an unread row and returns false.
        // Later calls return the stored flag until setIsRead(42) makes it true.
        if(null == articleBean){
            this.addArticle(contentId);
            return false;
        }
        return articleBean.isRead();
    }

    /*
     *设置已读
    */
    public void setIsRead(long contentId){
        WhereBuilder whereBuilder = WhereBuilder.b("contentId","=",contentId);
        // The blank bean is safe to use, because only the isRead column is written. An id that
        // never passed through isRead has no row, so nothing changes.
        ParentsSchoolBean bean = new ParentsSchoolBean();
        bean.setRead(true);
        this.update(bean, whereBuilder, "isRead");
    }

    /**
     * 添加文章
     * @param contentId
     */
    private void addArticle(long contentId){
        ParentsSchoolBean bean = new ParentsSchoolBean();
        // The user id is stored at insert time, but no query in this class filters on it.
        bean.setUserid(SystemConstants.USER_ID);
        bean.setContentId(contentId);
        bean.setRead(false);
        this.save(bean);
    }

    /**
     * 查询最大的contentId
     */
    public long getLastContentId(){
        long id = 0;
        // The second argument is the descending flag, so the first row holds the largest
        // contentId. An empty table, or a failed query, leaves the result at 0.
        Selector selector = Selector.from(ParentsSchoolBean.class).orderBy("contentId", true);
        ParentsSchoolBean articleBean = DBHelper.getInstance(mContext).getFirstByQuery(selector);
        if(articleBean != null){
            id = articleBean.getContentId();
        }
        return id;
    }
}
