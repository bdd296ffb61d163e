/* Stand-in for the Baidu search SDK's PoiCitySearchOption: a keyword search within a city. */
package com.baidu.mapapi.search.poi;

/**
 * Keeps city, keyword and page only; the SDK's also sets page size.
 */
public class PoiCitySearchOption {
    private String city;
    private String keyword;
    private int pageNum;

    public PoiCitySearchOption() {
    }

    public PoiCitySearchOption city(String city) {
        this.city = city;
        return this;
    }

    public PoiCitySearchOption keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public PoiCitySearchOption pageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }

    public String getCity() {
        return city;
    }

    public String getKeyword() {
        return keyword;
    }

    public int getPageNum() {
        return pageNum;
    }
}
