/*
 * One page of a work-circle post's comments, adding typed CommentBean entries to CarrierGetList's
 * paging text.
 */
package com.evlerio.yxb.carrier;

import com.evlerio.yxb.bean.CommentBean;

import java.util.List;

/**
 * @ClassName: CarrierGetCommentList
 * @Description: 工作圈动态评论列表
 */
public class CarrierGetCommentList extends CarrierGetList {
    private List<CommentBean> list;

    public List<CommentBean> getList() {
        return list;
    }
}
