/*
 * Achievements arrive as one MyAchievementsBean and honors as a List of MyHonorBean, through
 * separate update calls; a confirm dialog is also declared.
 */
package com.evlerio.yxb.iView;

import com.evlerio.yxb.bean.MyAchievementsBean;
import com.evlerio.yxb.bean.MyHonorBean;

import java.util.List;

public interface IViewMyHonor {
    void updateUiMyAchieve(MyAchievementsBean bean);

    void createConfirmDialog(String title, String message, String leftButtonTxt, String rightButtonTxt);

    void updateUiMyHonor(List<MyHonorBean> bean);
}
