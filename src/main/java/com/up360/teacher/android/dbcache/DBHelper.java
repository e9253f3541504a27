/*
 * Keeps one shared xUtils DbUtils database handle behind a lazily created singleton and wraps its
 * calls in methods that never throw DbException. getInstance must run first, because it is the
 * only place that creates the static dbUtils that every instance method uses, including those
 * inherited by subclasses. Each wrapper catches DbException and turns it into a fallback result:
 * false, null, an empty list or no signal at all. An upgrade listener runs during creation
 * whenever the stored schema version is lower than the version passed to create.
 */
package com.up360.teacher.android.dbcache;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.DbModelSelector;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.db.table.DbModel;
import com.lidroid.xutils.exception.DbException;
import com.up360.teacher.android.bean.ActivityNoticeBean;

import java.util.ArrayList;
import java.util.List;

public class DBHelper {


    /**
     * Lazily created singleton; after the first call the context argument of getInstance is
     * ignored.
     */
    private static DBHelper dbHelper;

    /**
     * Shared by every DBHelper and subclass instance, so a subclass built with new still depends
     * on getInstance having set this first.
     */
    public static DbUtils dbUtils;


    public DBHelper() {
    }


    /**
     * 单例模式 初始化
     *
     */
    public static DBHelper getInstance(Context context) {
        // Only the first call builds the handle, so the version, transaction and debug settings
        // are fixed for the life of the process.
        if(dbHelper == null){
            // Version 6 is compared with the version stored in the database, and onUpgrade runs
            // when the stored one is lower. dbUpgradeListener is a static field, so it is already
            // set during class initialisation before this method can run.
            dbUtils = DbUtils.create(context, "", 6,dbUpgradeListener);
            dbUtils.configAllowTransaction(true);
            dbUtils.configDebug(true);
            dbHelper = new DBHelper();
        }

        return dbHelper;
    }

    /**
     * 数据库升级监听
     */
    public static DbUtils.DbUpgradeListener dbUpgradeListener = new DbUtils.DbUpgradeListener() {
        // Only version 3 has migration work; every other step in the range falls through to
        // default and does nothing.
        @Override
        public void onUpgrade(DbUtils db, int oldVersion, int newVersion) {
            Log.e("DBHelper","db upgrade version " +oldVersion+" TO " + newVersion);
            // Visits every version after oldVersion through newVersion inclusive. For example, 2 to
            // 6 visits 3, 4, 5 and 6, so case 3 runs once. An upgrade starting at 3 skips
            // case 3.
            for(int i = oldVersion + 1;i<=newVersion;i++){
                switch(i){
                    case 3:
                        try {
                            // When the table is missing, creating it is enough and no rows need to
                            // be copied.
                            if(!db.tableIsExist(ActivityNoticeBean.class)){
                                db.createTableIfNotExist(ActivityNoticeBean.class);
                            }else{
                                // Rebuilds the table with the bean's current columns and keeps the
                                // old rows. The rows are read into memory before the drop, and
                                // reading them later would find nothing.
                                List<ActivityNoticeBean> activityNoticeBeans = new ArrayList<ActivityNoticeBean>();
                                Selector selector = Selector.from(ActivityNoticeBean.class);
                                // Selector's second orderBy argument is the descending flag, so
                                // false reads rows in ascending display order, and saveAll writes
                                // them back in that order.
                                List<ActivityNoticeBean> activityNoticeBeanList =  db.findAll(selector.orderBy("display", false));
                                db.dropTable(ActivityNoticeBean.class);
                                db.createTableIfNotExist(ActivityNoticeBean.class);
                                for(int j = 0;j<activityNoticeBeanList.size();j++){
                                    activityNoticeBeans.add(activityNoticeBeanList.get(j));
                                    // Every row that is carried over is reset to isShare "0"
                                    // before it is saved again.
                                    activityNoticeBeans.get(j).setIsShare("0");
                                }
                                db.saveAll(activityNoticeBeans);
                            }
                        } catch (DbException e) {
                            // A failed migration is only logged, and the loop goes on to the later
                            // versions, so the table may be left dropped or empty.
                            e.printStackTrace();
                        }
                        break;
                    default:break;
                }
            }
        }
    };




    /**
     * 添加
     *
     * @param entity
     */
    public <T> boolean save(T entity) {

        // Returns true unless the library throws DbException, so callers can branch on failure.
        try {
            dbUtils.save(entity);
            return true;
        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * 批量添加
     *
     * @param entities
     */
    public void  saveAll(List<?> entities){
        // Failures are only logged, and the caller gets no signal that nothing was saved.
        try {
            dbUtils.saveAll(entities);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }


    /**
     * 查询全部
     *
     * @param clazz
     * @return
     */
    public <T> List<? extends Object> getAll(Class<T> clazz) {

        // This empty list is returned only when findAll throws; otherwise the library's result
        // replaces it unchanged.
        List<? extends Object> list = new ArrayList<T>();

        try {
            list = dbUtils.findAll(clazz);
        } catch (DbException e) {
            e.printStackTrace();
        }

        return list;

    }

    public <T> boolean update(T t){

        try {
            // saveOrUpdate lets the library decide between insert and update, so a row it does not
            // find is inserted instead of being reported missing.
            dbUtils.saveOrUpdate(t);
            return true;
        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * 查询全部
     *
     * @param selector
     * @return
     */
    public <T> List<? extends Object> getAllBySelector(Selector selector) {

        // Unlike getAllByQuery, a null result from the library is passed on unchanged, and only an
        // exception yields this empty list.
        List<? extends Object> list = new ArrayList<>();

        try {
            list = dbUtils.findAll(selector);
        } catch (DbException e) {
            e.printStackTrace();
        }

        return list;

    }

    /**
     * 查询全部
     *
     * @param selector
     * @return
     */
    public <T> List<? extends T> getAllByQuery(Selector selector) {

        // The cast is unchecked, so a Selector built for another class fails only when the caller
        // reads an element.
        List<? extends T> tList = new ArrayList<>();

        try {
            tList = (List<? extends T>) dbUtils.findAll(selector);
            // Null is turned into an empty list, so callers such as isAudioFileExist can call
            // size() directly.
            if(tList == null){
                return new ArrayList<>();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }

        return tList;

    }

    /**
     * 查询全部（根据条件）
     *
     * @param clazz
     * @param whereBuilder
     * @return
     */
    public <T> List<? extends T> getAllByQuery(Class<T> clazz, WhereBuilder whereBuilder) {

        List<? extends T> tList = new ArrayList<>();

        try {
            // Same null-to-empty handling as the Selector overload, with the table taken from
            // clazz.
            tList = (List<? extends T>) dbUtils.findAll(clazz, whereBuilder);
            if(tList == null){
                return new ArrayList<>();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }

        return tList;

    }

    /**
     * (根据条件)
     *
     * @param selector
     * @return
     */
    public <T> List<? extends T> getAllByQueryBySel(Selector selector) {
        // Same behaviour as getAllByQuery(Selector): never returns null, and an exception leaves
        // the empty list in place.
        List<? extends T> tList = new ArrayList<>();

        try {
            tList = (List<? extends T>) dbUtils.findAll(selector);
            if(tList == null){
                return new ArrayList<>();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }



        return tList ;

    }


    /**
     * 查询单个（根据条件）
     *
     * @param clazz
     * @param whereBuilder
     * @param <T>
     * @return
     */
    public <T> T getFirstByQuery(Class<T> clazz, WhereBuilder whereBuilder) {
        T t;
        try {
            // Null comes back both when no row matches and when the query fails, so callers cannot
            // tell the two apart. Nothing is logged.
            t = dbUtils.findFirst(clazz, whereBuilder);

            return t;

        } catch (DbException e) {
            return null;
        }

    }

    /**
     * 查询单个（根据条件）
     *
     * @param selector
     * @param <T>
     * @return
     */
    public <T> T getFirstByQuery(Selector selector) {
        T t;
        try {
            // The result type is inferred from the call site and not checked against the
            // Selector's table.
            t = dbUtils.findFirst(selector);

            return t;

        } catch (DbException e) {
            return null;
        }

    }


    /**
     * 查询
     * @param selector
     * @return
     */
    public List<DbModel> queryDbModelAll(DbModelSelector selector) {

        List<DbModel> dbList = new ArrayList<DbModel>();
        try {
            dbList = dbUtils.findDbModelAll(selector);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return dbList;

    }

    /**
     * 查询
     * @param selector
     * @return
     */
    public DbModel queryDbModelFrist(DbModelSelector selector) {

        // This fresh DbModel is returned only when the query throws; otherwise the library's
        // result, possibly null, is returned.
        DbModel dbModel = new DbModel();
        try {
            dbModel = dbUtils.findDbModelFirst(selector);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return dbModel;

    }

    /**
     * 查询
     * @param sql
     * @return
     */
    public DbModel queryDbModelFrist(String sql) {
        // The raw SQL is wrapped with no bind arguments, so any values must already be written
        // into the string.
        SqlInfo sqlinfo = new SqlInfo(sql);

        try {
            return dbUtils.findDbModelFirst(sqlinfo);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * 自定义查询
     * @param sqlInfo
     * @return
     */
    public List<DbModel> querDbModelsAll(SqlInfo sqlInfo){

        // The empty list is returned only on DbException.
        List<DbModel> dbList = new ArrayList<DbModel>();
        try {
            dbList = dbUtils.findDbModelAll(sqlInfo);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return dbList;

    }

    /**
     * 删除
     *
     * @param t
     * @return
     */
    public <T> boolean delete(T t) {

        // Returns false only on DbException; deleting an entity that has no row still returns
        // true.
        try {
            dbUtils.delete(t);
            return true;
        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * 删除全部
     *
     * @param clazz
     */
    public <T> boolean deleteAll(Class<T> clazz) {

        try {
            // Removes every row of the class's table, and the table itself remains.
            dbUtils.deleteAll(clazz);
            return true;
        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * 删除（根据条件）
     *
     * @param clazz
     * @param whereBuilder
     * @param <T>
     */
    public <T> void delete(Class<T> clazz, WhereBuilder whereBuilder) {

        try {
            // No result is reported, so callers cannot learn whether any row matched.
            dbUtils.delete(clazz, whereBuilder);
        } catch (DbException e) {
            e.printStackTrace();
        }

    }


    /**
     * Only the named columns of entity are written to the rows matched by whereBuilder, so its
     * other fields are not copied. HomeEducationArticleDbHelper relies on this.
     */
    public void update(Object entity, WhereBuilder whereBuilder, String... updateColumnNames){
        try {
            dbUtils.update(entity, whereBuilder,updateColumnNames);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
    //执行自定义查询，失败时返回null
    public Cursor execQuery(String sql) {
        Cursor cursor = null;

        try {
            // A returned Cursor belongs to the caller, who must close it.
            cursor = dbUtils.execQuery(sql);
        } catch (DbException e) {
            e.printStackTrace();
        }

        return cursor;
    }
    public void execNonQuery(String sql) {
        try {
            // Catches Throwable rather than DbException only, so even runtime errors from bad SQL
            // are swallowed.
            dbUtils.execNonQuery(sql);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }




}
