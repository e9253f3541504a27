package com.up360.teacher.android.model.interfaces;

import java.util.List;

public interface IHomeEducationArticleModel {
    void getArticleTypeList();
    /**
     * typeId and articleId are boxed Long, so null can be passed, while pageNo is a primitive int.
     */
    void getArticleList(Long typeId,int pageNo,List<String> tagIdList,Long articleId ,String keyword);
}
