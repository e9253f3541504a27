package com.up360.teacher.android.model.interfaces;

import java.util.List;

public interface IHomeEducationArticleModel {
    void getArticleTypeList();
    /**
     * contentTypeId and maxId are boxed Long, so null can be passed, while pageSize is a primitive int.
     */
    void getArticleList(Long contentTypeId,int pageSize,List<String> ageAreaList,Long maxId ,String lastTime);
}
