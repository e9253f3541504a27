/*
 * Shared base for the model classes: it creates the handler that receives request results,
 * provides preference, time and database helpers, and turns subject codes into short labels.
 * Subclasses override handleMessage and pass handler to their requests so replies come back to
 * that override.
 */
package com.up360.teacher.android.model.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.up360.teacher.android.bean.JSONKeyValueBean;
import com.up360.teacher.android.dbcache.DBHelper;
import com.up360.teacher.android.utils.JsonParseUtils;
import com.up360.teacher.android.utils.SharedPreferencesUtils;
import com.up360.teacher.android.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;

public class BaseModelImpl implements Handler.Callback {

    public SharedPreferencesUtils sharedPreferencesUtils;
    /**
     * A second name for the same SharedPreferencesUtils instance, not a separate store.
     */
    public SharedPreferencesUtils mSPU;
    /**
     * Built in a field initializer with this as the callback, so it binds to the constructing
     * thread's Looper; building a model on a thread without a Looper throws, and messages are
     * handled on that thread.
     */
    public Handler handler = new Handler(this);
    public TimeUtils timeUtils;
    public DBHelper dbHelper;

    public BaseModelImpl(Context context) {
        sharedPreferencesUtils = new SharedPreferencesUtils(context);
        mSPU = sharedPreferencesUtils;
        timeUtils = new TimeUtils();
        dbHelper = DBHelper.getInstance(context);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false lets Handler fall back to its own handleMessage; subclasses return this
        // value through super.
        return false;
    }

    /**
     * 格式化学科,去掉最后面一个"/"符号
     */
    public String formatSubjectInfo(Map<String, String> subjectsMap) {
        // Values are joined in map iteration order, each followed by "/", and the last "/" is then
        // cut, e.g. values A and B give "A/B/" and then "A/B"; an empty map gives "".
        String subjectInfo = "";
        Iterator<Map.Entry<String, String>> iterator = subjectsMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            subjectInfo = subjectInfo + entry.getValue() + "/";
        }
        if (!"".equals(subjectInfo)) {
            subjectInfo = subjectInfo.substring(0, subjectInfo.lastIndexOf("/"));
        }
        if (subjectInfo.indexOf("/") > 0) {
            subjectInfo.substring(0, subjectInfo.lastIndexOf("/"));
        }
        return subjectInfo;
    }

    public String formatSubjectInfo2(String subjects) {
        if(TextUtils.isEmpty(subjects)){
            return "";
        }
        String subjectStr = "";
        String[] subjectArray = null;
        // A string starting with "{" is read as a key-value JSON object whose keys are the subject
        // codes; otherwise it is a comma list such as "2,1".
        if(subjects.startsWith("{")){
            ArrayList<JSONKeyValueBean> tempList = JsonParseUtils.parseKeyValueJson(subjects);
            subjectArray = new String[tempList.size()];
            for(int i = 0;i<tempList.size();i++){
                subjectArray[i] = tempList.get(i).getKey();
            }
            int len = subjectArray.length;
            if (len > 0) {
                Arrays.sort(subjectArray);
            }
        } else {
            subjectArray = subjects.split(",");
            // Sorting uses string order, so "2,1" becomes ["1","2"].
            Arrays.sort(subjectArray);
        }
        // Each code adds its label with a trailing "/", and unknown codes add nothing; "3,9" gives
        // "英/" and then "英", while a string with only unknown codes gives "".
        for (int i = 0; i < subjectArray.length; i++) {
            subjectStr += getSubject(subjectArray[i]);
        }
        if (!"".equals(subjectStr)) {
            subjectStr = subjectStr.substring(0, subjectStr.lastIndexOf("/"));
        }
        return subjectStr;
    }

    /**
     * Maps codes "1" to "4" to one-character labels with a trailing "/"; any other string,
     * including a code with spaces around it, maps to "".
     */
    private String getSubject(String subject) {
        if ("1".equals(subject)) {
            return "语/";
        } else if ("2".equals(subject)) {
            return "数/";
        } else if ("3".equals(subject)) {
            return "英/";
        } else if ("4".equals(subject)) {
            return "科/";
        }
        return "";
    }

}
