/*
 * Groups one MyAchievementsBean with a list of MyHonorBean entries, each with its own getter and
 * setter.
 */
package com.evlerio.yxb.carrier;

import com.evlerio.yxb.bean.MyAchievementsBean;
import com.evlerio.yxb.bean.MyHonorBean;

import java.util.List;

/**
 * @ClassName: CarrierMyHonor
 * @Description: 首页获取我的荣誉排行
 */
public class CarrierMyHonor {
    private MyAchievementsBean myAchievements;
    /**
     * The getter returns this list reference directly, so a caller that modifies the list changes
     * this object's state.
     */
    private List<MyHonorBean> myHonor;

    public MyAchievementsBean getMyAchievements() {
        return myAchievements;
    }

    public void setMyAchievements(MyAchievementsBean myAchievements) {
        this.myAchievements = myAchievements;
    }

    public List<MyHonorBean> getMyHonor() {
        return myHonor;
    }

    public void setMyHonor(List<MyHonorBean> myHonor) {
        this.myHonor = myHonor;
    }
}
