package com.evlerio.yxb.carrier;

import com.evlerio.yxb.bean.RegionBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a list of RegionBean entries.
 */
public class CarrierGetClueRegionList {

    private List<RegionBean> list;

    public List<RegionBean> getList() {
        return list;
    }

    /**
     * The setter takes an ArrayList, which is narrower than the List type that the field and
     * getter use.
     */
    public void setList(ArrayList<RegionBean> list) {
        this.list = list;
    }
}
