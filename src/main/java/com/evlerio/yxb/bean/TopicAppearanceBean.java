/*
 * Extends the id and name pair with the span a topic covers in the text. The span length is end
 * minus start; for example start 3 and end 8 cover five characters, from index 3 to index 7.
 */
package com.evlerio.yxb.bean;

/**
 * 话题在TopicEditText文字中的位置：start（含）到end（不含）的字符下标
 */
public class TopicAppearanceBean extends OriginalBean {
    private int start;
    private int end;

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }
}
