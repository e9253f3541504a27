/*
 * Turns server JSON text into beans. jsonToObject parses a whole response with fastjson into a
 * typed ResponseResult and falls back to result code 601 when parsing throws. The other parsers
 * use org.json. For a flat object, each key/value pair becomes one bean (relation, grade, school
 * or key-value). The location and province parsers walk a three-level shape: name → array of
 * objects → array of code/name objects. On a JSONException the stack trace is printed and the
 * beans collected so far are returned, so callers get a possibly short or empty list instead of an
 * exception.
 */
package com.up360.teacher.android.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.up360.teacher.android.bean.CityAreaBean;
import com.up360.teacher.android.bean.CityBean;
import com.up360.teacher.android.bean.GradeBean;
import com.up360.teacher.android.bean.JSONKeyValueBean;
import com.up360.teacher.android.bean.LocationBean;
import com.up360.teacher.android.bean.ProvinceBean;
import com.up360.teacher.android.bean.RelationBean;
import com.up360.teacher.android.bean.ResponseResult;
import com.up360.teacher.android.bean.SchoolBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParseUtils {
    /**
     * Any exception during parsing is caught and gives a fresh ResponseResult whose result is 601,
     * so callers can check the code instead of handling the exception themselves.
     */
    public static <T> ResponseResult<T> jsonToObject(String result, TypeReference<ResponseResult<T>> typReference) {
        ResponseResult<T> resultBean;
        try {
            resultBean= JSON.parseObject(result, typReference);
        } catch (Exception e) {
            resultBean = (new ResponseResult<T>());
            resultBean.setResult(601);
            e.printStackTrace();
        }
        return resultBean;
    }

    /**
     * Input is a flat object such as {"2":"x","1":"y"}. Each entry becomes a bean whose id is the
     * key and whose relation is the string value.
     */
    public static ArrayList<RelationBean> parseRelationJson(String jsonString) {
        ArrayList<RelationBean> list = new ArrayList<RelationBean>();
        try {
            JSONObject json = new JSONObject(jsonString);
            Iterator<String> iterator =  json.keys() ;
            String key;
            RelationBean bean;
            while (iterator.hasNext()) {
                key = iterator.next();
                bean = new RelationBean();
                bean.setId(key);
                bean.setRelation(json.getString(key));
                list.add(bean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The sort compares ids as strings, so "1", "10", "2" come out in that order, not in
        // numeric order.
        Collections.sort(list, new Comparator<RelationBean>() {
            @Override
            public int compare(RelationBean bean1, RelationBean bean2) {
                return bean1.getId().compareTo(bean2.getId());
            }
        });
        return list;
    }

    /**
     * Same shape as parseRelationJson: key becomes gradeId, value becomes gradeName, and the list
     * is sorted by gradeId as strings.
     */
    public static ArrayList<GradeBean> paresGradeJson(String jsonString) {
        ArrayList<GradeBean> list = new ArrayList<GradeBean>();
        try {
            JSONObject json = new JSONObject(jsonString);
            Iterator<String> iterator = json.keys();
            String key;
            GradeBean bean;
            while (iterator.hasNext()) {
                key = iterator.next();
                bean = new GradeBean();
                bean.setGradeId(key);
                bean.setGradeName(json.getString(key));
                list.add(bean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Collections.sort(list, new Comparator<GradeBean>() {
            @Override
            public int compare(GradeBean bean1, GradeBean bean2) {
                return bean1.getGradeId().compareTo(bean2.getGradeId());
            }
        });
        return list;
    }

    /**
     * Returns the "data" object of a response, or null when the text does not parse or has no
     * object under "data".
     */
    private static JSONObject getDataObject(String jsonString) {
        JSONObject j = null;
        try {
            JSONObject json = new JSONObject(jsonString);
            j = json.getJSONObject("data");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return j;
    }

    /**
     * Keys become school ids and values become names. The list is not sorted, so its order follows
     * org.json key iteration.
     */
    public static ArrayList<SchoolBean> parseSchoolList(String jsonString) {
        ArrayList<SchoolBean> list = new ArrayList<SchoolBean>();
        try {
            JSONObject json = new JSONObject(jsonString);
            Iterator<String> iterator = json.keys();
            String key;
            SchoolBean bean;
            while (iterator.hasNext()) {
                key = iterator.next();
                bean = new SchoolBean();
                bean.setSchoolId(key);
                bean.setSchoolName(json.getString(key));
                list.add(bean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 解析地域
     */
    public static ArrayList<LocationBean> parseLocationJson(String jsonString) {
        // Expected shape is {"A":[{"B":[{"101":"C"}]}]}. That gives A at level 1, B at level 2
        // under A, and a level-3 bean with code 101 and name C under B.
        ArrayList<LocationBean> bigList=new ArrayList<LocationBean>();
        // Null or empty input returns the empty list without parsing.
        if(!TextUtils.isEmpty(jsonString)){
            try {
                JSONObject json = new JSONObject(jsonString);
                Iterator<String> iterator =  json.keys() ;
                String key;
                LocationBean bean;
                while (iterator.hasNext()) {
                    bean=new LocationBean();
                    key = iterator.next();
                    bean.setName(key);
                    bean.setLevel(1);
                    JSONArray jsonArray=json.getJSONArray(key);
                    ArrayList<LocationBean> diList=new ArrayList<LocationBean>();
                    for(int i=0;i<jsonArray.length();i++){
                        JSONObject j=jsonArray.getJSONObject(i);
                        Iterator<String> iterator2 =  j.keys() ;
                        while(iterator2.hasNext()){
                            LocationBean bean2=new LocationBean();
                            String key2 = iterator2.next();
                            ArrayList<LocationBean> smList=new ArrayList<LocationBean>();
                            try{//有些地区，下级的地区，为{}，而没有值。此时解析时会异常。
                                JSONArray jsonArray2=j.getJSONArray(key2);
                                for(int m=0;m<jsonArray2.length();m++){
                                    JSONObject j2=jsonArray2.getJSONObject(m);
                                    Iterator<String> iterator3 =  j2.keys() ;
                                    while(iterator3.hasNext()){
                                        LocationBean bean3=new LocationBean();
                                        bean3.setLevel(3);
                                        String key3 = iterator3.next();
                                        bean3.setCode(key3);
                                        bean3.setName(j2.getString(key3));
                                        smList.add(bean3);
                                    }
                                }
                            }catch(Exception e){
                                // continue skips adding bean2, so a level-2 entry whose value is
                                // not an array of objects is dropped, while its siblings are still
                                // kept.
                                continue;
                            }
                            bean2.setLevel(2);
                            bean2.setName(key2);
                            bean2.setChildren(smList);
                            diList.add(bean2);
                        }
                    }
                    // Children are set after every object in the array has been walked, so level-2
                    // entries from all of those objects end up in one list.
                    bean.setChildren(diList);
                    bigList.add(bean);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return bigList;
    }

    /**
     * Same three-level walk as parseLocationJson, mapped into province, city and area beans, with
     * area codes as keys and area names as values.
     */
    public static ArrayList<ProvinceBean> parseProvinceJson(String jsonString){
        ArrayList<ProvinceBean> bigList=new ArrayList<ProvinceBean>();
        // Only the exact empty string short-circuits here; any other text goes to the JSONObject
        // parser.
        if("".equals(jsonString)){
            return bigList;//如果是空白，则直接返回空列表
        }
        try {
            JSONObject json = new JSONObject(jsonString);
            Iterator<String> iterator =  json.keys() ;
            String key;
            ProvinceBean bean;
            while (iterator.hasNext()) {
                bean=new ProvinceBean();
                key = iterator.next();
                bean.setProvinceName(key);
                JSONArray jsonArray=json.getJSONArray(key);
                ArrayList<CityBean> diList=new ArrayList<CityBean>();
                for(int i=0;i<jsonArray.length();i++){
                    JSONObject j=jsonArray.getJSONObject(i);
                    Iterator<String> iterator2 =  j.keys() ;
                    while(iterator2.hasNext()){
                        CityBean cityBean=new CityBean();
                        String cityName = iterator2.next();
                        ArrayList<CityAreaBean> smList = new ArrayList<CityAreaBean>();
                        try {//有些地区，下级的地区，为{}，而没有值。此时解析时会异常。
                            JSONArray jsonArray2 = j.getJSONArray(cityName);
                            for (int m = 0; m < jsonArray2.length(); m++) {
                                JSONObject j2 = jsonArray2.getJSONObject(m);
                                Iterator<String> iterator3 = j2.keys();
                                while (iterator3.hasNext()) {
                                    CityAreaBean cityAreaBean = new CityAreaBean();
                                    String areaCode = iterator3.next();
                                    cityAreaBean.setAreaCode(areaCode);
                                    cityAreaBean.setAreaName(j2.getString(areaCode));
                                    smList.add(cityAreaBean);
                                }
                            }
                        } catch (Exception e) {
                            // A city whose value is not an array of objects is skipped and not
                            // added to diList.
                            continue;
                        }
                        cityBean.setCityName(cityName);
                        cityBean.setCityAreaBeansList(smList);
                        diList.add(cityBean);
                        // The same diList is set again on each added city. A province that adds no
                        // city never calls setCityBeans, so its list keeps the ProvinceBean
                        // default.
                        bean.setCityBeans(diList);
                    }
                }
                bigList.add(bean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bigList;
    }

    /**
     * A generic parser that turns each key/value pair of a flat object into a bean, in key
     * iteration order, unsorted.
     */
    public static ArrayList<JSONKeyValueBean> parseKeyValueJson(String jsonString) {
        ArrayList<JSONKeyValueBean> list = new ArrayList<JSONKeyValueBean>();
        try {
            JSONObject json = new JSONObject(jsonString);
            Iterator<String> iterator =  json.keys() ;
            String key;
            JSONKeyValueBean bean;
            while (iterator.hasNext()) {
                key = iterator.next();
                bean = new JSONKeyValueBean();
                bean.setKey(key);
                bean.setValue(json.getString(key));
                list.add(bean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

}
