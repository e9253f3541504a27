/*
 * Keeps a table of picture-book file records keyed by an md5 file name, using xUtils query
 * builders and the shared DBHelper. getInstance hands out one lazily created helper but replaces
 * the stored context on every call. Each method then works through DBHelper.getInstance with that
 * latest context, not through this object.
 */
package com.up360.teacher.android.activity.ui.homework2.picturebook;

import android.content.Context;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.up360.teacher.android.dbcache.DBHelper;

import java.util.ArrayList;

public class PictureBookDbHelper extends DBHelper{

    public static PictureBookDbHelper mHelper;
    public static Context mContext;

    public static PictureBookDbHelper getInstance(Context context){
        mContext = context;
        if (mHelper == null){
            mHelper = new PictureBookDbHelper();
        }
        return  mHelper;
    }


    /**
     * 判断文件是否存在
     * @return
     */
    public boolean isPictureBookFileExist(String md5string){
        WhereBuilder b = WhereBuilder.b("md5FileName", "=", md5string);
        Selector sel = Selector.from(PictureBookFileBean.class).where(b).orderBy("id", true);
        // True when at least one row matches. The ordering has no effect on the count.
        return DBHelper.getInstance(mContext).getAllByQueryBySel(sel).size() > 0;
    }

    /**
     * 添加文件
     */
    public void addPictureBookFile(String md5string){
        WhereBuilder b = WhereBuilder.b("md5FileName", "=", md5string);
        PictureBookFileBean bookFileBean = DBHelper.getInstance(mContext).getFirstByQuery(PictureBookFileBean.class,b);
        // Saves only when no matching row exists, so repeated calls for the same name leave a
        // single row.
        if (bookFileBean == null){
            bookFileBean = new PictureBookFileBean();
            bookFileBean.setMd5FileName(md5string);
            DBHelper.getInstance(mContext).save(bookFileBean);
        }

    }

    /**
     * 删除文件
     * @param md5string
     */
    public void deletePictureBookFile(String md5string){
        WhereBuilder b = WhereBuilder.b("md5FileName", "=", md5string);
        // Removes every row whose md5FileName equals the given string.
        DBHelper.getInstance(mContext).delete(PictureBookFileBean.class,b);
    }

    /**
     * 获取所有文件
     * @return
     */
    public ArrayList<PictureBookFileBean> getAllFiles(){
        Selector sel = Selector.from(PictureBookFileBean.class);
        // Returns all rows, with no filter.
        return (ArrayList<PictureBookFileBean>)DBHelper.getInstance(mContext).getAllByQueryBySel(sel);
    }
}
