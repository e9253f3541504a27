/*
 * Maps numeric subject and parent-relationship codes to display names and checks the password
 * format. A subject list can be a comma-separated id string or a JSON object whose keys are ids.
 * Both forms collect the ids in order, then join their names with an enumeration comma before the
 * teacher suffix.
 */
package com.up360.teacher.android.utils;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 科目、家长关系等的名称，以及密码格式校验
 */
public class CommonUtils {

    /**
     * 科目 id 转名称："1"语文 "2"数学 "3"英语 "4"科学，其他为"其它"
     */
    public static String getSubjectName(String subjectId) {
        // null gives an empty string, while any unknown id, including an empty one, falls to the
        // default name.
        if (subjectId == null) {
            return "";
        }
        switch (subjectId.trim()) {
            case "1":
                return "语文";
            case "2":
                return "数学";
            case "3":
                return "英语";
            case "4":
                return "科学";
            default:
                return "其它";
        }
    }

    /**
     * 申请任教的科目文字，如 "数学老师"、"语文、数学老师"。
     * subjects 为逗号分隔的科目 id（如 "1,2"），或以科目 id 为键的 JSON（如 {"1":"语文"}）
     */
    public static String getSubjectText(String subjects) {
        if (TextUtils.isEmpty(subjects)) {
            return "老师";
        }
        List<String> ids = new ArrayList<String>();
        String text = subjects.trim();
        // A leading brace selects JSON parsing; only the keys are used and the values are ignored.
        if (text.startsWith("{")) {
            try {
                Iterator<String> keys = new JSONObject(text).keys();
                while (keys.hasNext()) {
                    ids.add(keys.next());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // The text is already trimmed and empty pieces are skipped; e.g. "1,,2 " yields the
            // ids "1" and "2".
            for (String id : text.split(",")) {
                if (!TextUtils.isEmpty(id.trim())) {
                    ids.add(id.trim());
                }
            }
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < ids.size(); i++) {
            if (i > 0) {
                sb.append("、");
            }
            sb.append(getSubjectName(ids.get(i)));
        }
        return sb.append("老师").toString();
    }

    /**
     * 家长与学生的关系："1"爸爸 "2"妈妈 "3"爷爷 "4"奶奶 "5"外公 "6"外婆，其他为"家长"
     */
    public static String getRelationshipName(String relation) {
        if (relation == null) {
            return "家长";
        }
        switch (relation.trim()) {
            case "1":
                return "爸爸";
            case "2":
                return "妈妈";
            case "3":
                return "爷爷";
            case "4":
                return "奶奶";
            case "5":
                return "外公";
            case "6":
                return "外婆";
            default:
                return "家长";
        }
    }

    /**
     * 成员资料里家长一栏的标签，如 "爸爸："
     */
    public static String getRelationshipName2(String relation) {
        return getRelationshipName(relation) + "：";
    }

    /**
     * 密码须为6-20位数字或字母
     */
    public static boolean matchPwd(String pwd) {
        // Matches the whole string: 6 to 20 ASCII letters or digits and nothing else; null fails.
        return pwd != null && pwd.matches("^[0-9a-zA-Z]{6,20}$");
    }
}
