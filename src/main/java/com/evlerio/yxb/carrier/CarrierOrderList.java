/*
 * Holds one page of CustomerOrder entries with page counters kept as strings. Callers must parse
 * totalPage and currentPage before comparing them as numbers.
 */
package com.evlerio.yxb.carrier;

import com.evlerio.yxb.bean.CustomerOrder;

import java.util.ArrayList;

/**
 * @ClassName: CarrierOrderList
 * @Description: 觅勤订单列表
 */
public class CarrierOrderList {
    private ArrayList<CustomerOrder> ordersList;
    private String totalPage;
    private String currentPage;
    private String currentSize;

    public ArrayList<CustomerOrder> getOrderLists() {
        return ordersList;
    }

    public String getTotalPage() {
        return totalPage;
    }

    public String getCurrentPage() {
        return currentPage;
    }
}
