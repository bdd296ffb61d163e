/*
 * Holds a client's company name, website, email and lists of contacts, customer levels and sale
 * stages, and is marked Serializable. It declares no accessors.
 */
package com.evlerio.yxb.bean;

import java.io.Serializable;
import java.util.List;

public class ClientBean implements Serializable{
    private String companyName;
    private String webSite;
    private String email;
    private List<ContactBean> Contacts;
    private List<CustomerLevel> clientLevels;
    private List<SaleStage> saleStages;


}
