/*
 * Plain holder for one search-history row: an id and the keyword text, set through setters and
 * read through getSearchContent.
 */
package com.selnotec.idphoto.model;

/**
 * One stored search keyword, a row of search_history.
 */
public class SearchHistory {

    private int id;
    private String searchContent;

    public String getSearchContent() {
        return searchContent;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSearchContent(String searchContent) {
        this.searchContent = searchContent;
    }
}
