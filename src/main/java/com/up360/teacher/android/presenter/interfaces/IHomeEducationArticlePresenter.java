package com.up360.teacher.android.presenter.interfaces;

import java.util.List;

public interface IHomeEducationArticlePresenter {
    void getArticleTypeList();

    void getArticleList(Long typeId, int orderType, List<String> tagNameList, Long minScore, String keywords);
}
