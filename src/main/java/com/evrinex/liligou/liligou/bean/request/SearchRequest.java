/*
 * Holds the keyword, type and id for a product search, paged through its MyRequestList parent.
 */
package com.evrinex.liligou.liligou.bean.request;

/**
 * describe：搜索
 */
public class SearchRequest extends MyRequestList {
    private int type;
    private String searchWord;//搜索关键
    private int searchId;


    /**
     * The endpoint is set here, so every new instance already targets the search service before
     * any field is filled.
     */
    public SearchRequest() {
        setServerUrl("http://api.shop.example/api/product/searchProductList.do");
    }
    public void setType(int type) {
        this.type = type;
    }

    public void setSearchWord(String searchWord) {
        this.searchWord = searchWord;
    }

    public void setSearchId(int searchId) {
        this.searchId = searchId;
    }

    public int getType() {
        return type;
    }

    public String getSearchWord() {
        return searchWord;
    }

    public int getSearchId() {
        return searchId;
    }
}
