/*
 * Declares loading article types and a page of articles, filtered by type and age ranges, with
 * idMax and createTimeMax bounding the next page.
 */
package com.up360.teacher.android.presenter.interfaces;

import java.util.List;

public interface IHomeEducationArticlePresenter {
    void getArticleTypeList();

    void getArticleList(Long contentTypeId, int pageSize, List<String> ageAreaList, Long idMax, String createTimeMax);
}
