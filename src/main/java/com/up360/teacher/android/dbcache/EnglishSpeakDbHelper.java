/*
 * Records which daily-sentence audio files are cached, as AudioFileBean rows keyed by an md5 file
 * name. Every method matches on md5AudioFileName and goes through DBHelper.getInstance with the
 * static context. getInstance(Context) must be called first, or that context is null when the
 * shared database is first created.
 */
package com.up360.teacher.android.dbcache;

import android.content.Context;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.up360.teacher.android.bean.AudioFileBean;

import java.util.ArrayList;
import java.util.List;

/**
 *每日一句 音频缓存数据库处理类
 *
 */
public class EnglishSpeakDbHelper extends DBHelper{

    /**
     * A lazily created singleton; new EnglishSpeakDbHelper() does not create the database, because
     * the methods reach it through DBHelper.getInstance.
     */
    public static EnglishSpeakDbHelper mHelper;
    /**
     * Replaced on every getInstance call, so the most recent caller's context is the one used.
     */
    public static Context mContext;
    public static EnglishSpeakDbHelper getInstance(Context context){
        mContext = context;
        if(mHelper == null){
            mHelper = new EnglishSpeakDbHelper();
        }

        return mHelper;
    }

    /*
     *判断音频文件是否存储
     *
     */
    public boolean isAudioFileExist(String md5string){
        WhereBuilder whereBuilder1 = WhereBuilder.b("md5AudioFileName","=",md5string);
        // The id ordering does not affect the result, since only whether any row matched is used.
        Selector selector = Selector.from(AudioFileBean.class).where(whereBuilder1).orderBy("id", true);

        // The helper never returns null, so size() cannot throw here.
        List<? extends AudioFileBean> list = DBHelper.getInstance(mContext).getAllByQueryBySel(selector);
        if(list.size()>0){
            return true;
        }else{
            return false;
        }

    }

    /**
     * 根绝 文件名称 添加文件
     *@param md5string
     */
    public synchronized void addAudioFile(String md5string){
        // The check and the insert run inside a synchronized method, so two calls on this instance
        // cannot both insert the same name.
        WhereBuilder whereBuilder = WhereBuilder.b("md5AudioFileName","=", md5string);
        AudioFileBean audioFileBean = DBHelper.getInstance(mContext).getFirstByQuery(AudioFileBean.class,whereBuilder);
        if(audioFileBean == null){
            AudioFileBean audioFileBean1 = new AudioFileBean();
            audioFileBean1.setMd5AudioFileName(md5string);
            DBHelper.getInstance(mContext).save(audioFileBean1);
        }
    }

    /**
     * 删除某个文件
     * @param md5string
     */
    public void deleteAudioFile(String md5string){
        WhereBuilder whereBuilder = WhereBuilder.b("md5AudioFileName","=", md5string);
        // Removes every row with this name. If none exists, nothing happens and no error is
        // reported.
        DBHelper.getInstance(mContext).delete(AudioFileBean.class, whereBuilder);
    }

    /*
     * 获取所有存储的音频文件列表
     */
    public ArrayList<AudioFileBean> getAllFiles(){

        Selector selector = Selector.from(AudioFileBean.class);
        // The cast holds for the helper's own empty-list fallback; for rows that are found, it
        // depends on the list type that findAll returns.
        return (ArrayList<AudioFileBean>) DBHelper.getInstance(mContext).getAllByQueryBySel(selector);
    }

}
