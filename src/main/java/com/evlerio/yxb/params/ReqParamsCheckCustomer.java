/*
 * Paged customer lookup parameters. enterpriseId is read from YxbApplication's account when the
 * object is built, paging defaults to page 1 with 12 rows, and name is set by setter.
 */
package com.evlerio.yxb.params;

import android.content.Context;

import com.evlerio.yxb.YxbApplication;

/**
 * 用户共享池
 */
public class ReqParamsCheckCustomer extends ReqParams {
    private String enterpriseId= YxbApplication.getAccountInfo().getEnterpriseId();
    private String name;
    private String pageNo= "1";
    private String pageSize="12";

    public ReqParamsCheckCustomer(Context context) {
        super(context);
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPageNo(String pageNo) {
        this.pageNo = pageNo;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }
}
