/*
 * Gathers an order's detail view: one OrderDetails object plus two ArrayLists, one of customer
 * contacts and one of payment records. The three fields are independent; each has its own getter
 * and setter and stays null until set.
 */
package com.evlerio.yxb.carrier;

import com.evlerio.yxb.bean.CustomerContactVo;
import com.evlerio.yxb.bean.OrderDetails;
import com.evlerio.yxb.bean.OrderPayRecord;

import java.util.ArrayList;

/**
 * @ClassName: CarrierOrderDetails
 * @Description: 觅勤订单详情
 */
public class CarrierOrderDetails {

    /**
     * The getters return the stored ArrayList itself, so adding to a returned list changes this
     * object.
     */
    private ArrayList<CustomerContactVo> customerContactList;

    private ArrayList<OrderPayRecord> orderPayRecordList;

    private OrderDetails customerOrderDetail;

    public ArrayList<CustomerContactVo> getCustomerContactList() {
        return customerContactList;
    }

    public void setCustomerContactList(ArrayList<CustomerContactVo> customerContactList) {
        this.customerContactList = customerContactList;
    }

    public ArrayList<OrderPayRecord> getOrderPayRecordList() {
        return orderPayRecordList;
    }

    public void setOrderPayRecordList(ArrayList<OrderPayRecord> orderPayRecordList) {
        this.orderPayRecordList = orderPayRecordList;
    }

    public OrderDetails getCustomerOrderDetail() {
        return customerOrderDetail;
    }

    public void setCustomerOrderDetail(OrderDetails customerOrderDetail) {
        this.customerOrderDetail = customerOrderDetail;
    }
}
