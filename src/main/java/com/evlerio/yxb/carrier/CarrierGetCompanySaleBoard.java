/*
 * Exposes one SaleBoardVo, which getSaleBoardVo returns from the saleBoard field.
 */
package com.evlerio.yxb.carrier;

import com.evlerio.yxb.bean.SaleBoardVo;

public class CarrierGetCompanySaleBoard {
    private SaleBoardVo saleBoard;

    public SaleBoardVo getSaleBoardVo() {
        return saleBoard;
    }

}
