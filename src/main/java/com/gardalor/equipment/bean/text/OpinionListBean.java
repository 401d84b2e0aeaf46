/*
 * content holds text or a path depending on type, and it is the only field with a setter. createBy
 * starts as ""; the other strings may be null, and a missing type reads 0.
 */
package com.gardalor.equipment.bean.text;

/**
 * 意见反馈的一条：type 1 文字，2 图片路径，3 视频路径
 */
public class OpinionListBean {
    private int type;
    private String content;
    private String createDate;
    private String createBy = "";

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getCreateBy() {
        return createBy;
    }
}
