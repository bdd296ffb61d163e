/*
 * Pairs an id with a display name for an object placed in an input field. TopicAppearanceBean
 * extends it with a text range.
 */
package com.evlerio.yxb.bean;

/**
 * 输入框中插入的对象（话题或@目标）：ID和名称
 */
public class OriginalBean {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
