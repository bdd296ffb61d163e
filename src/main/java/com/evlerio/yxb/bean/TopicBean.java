/*
 * Holds a work-circle topic as an id, name and type set once in the constructor. It is
 * Serializable so it can be passed back through an Intent extra.
 */
package com.evlerio.yxb.bean;

import java.io.Serializable;

/**
 * 工作圈话题，选中后以"topicVo"回传给发布页
 */
public class TopicBean implements Serializable {
    private String id;      //话题ID
    private String name;    //话题名称
    private String type;    //话题类型

    /**
     * There are no setters, so changing a topic means building a new one.
     */
    public TopicBean(String id, String name, String type) {
        this.id = id;
        this.name = name;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }
}
