/*
 * Declares callbacks for a detail screen: request a confirmation dialog, report that the em action
 * or a comment succeeded, and replace the comment list or the EmBean list.
 */
package com.evlerio.yxb.iView;

import com.evlerio.yxb.bean.CommentBean;
import com.evlerio.yxb.bean.EmBean;

import java.util.List;

public interface IViewWorkWorldDetail {
    void createConfirmDialog(String title_dialog, String content_dialog, String cancel_dialog, String confirm_dialog);
    void emSuccess();
    void commentSuccess();
    void updateCommentList(List<CommentBean> commentBeanList);
    void updateEmList(List<EmBean> emBeanList);
}
