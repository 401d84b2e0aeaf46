/*
 * Holds one record's content, checkDate and image URL list, with no setters. getImgUrlList returns
 * a fresh empty list when none is stored, so callers can loop without a null check, but items
 * added to that list are not kept.
 */
package com.gardalor.equipment.bean;

import java.util.ArrayList;

/**
 * One inspection record of a fire extinguisher (getCheckList).
 */
public class NoteBean {
    private String content;
    private String checkDate;
    private ArrayList<String> imgUrlList;

    public String getContent() {
        return content;
    }

    public String getCheckDate() {
        return checkDate;
    }

    public ArrayList<String> getImgUrlList() {
        return imgUrlList == null ? new ArrayList<String>() : imgUrlList;
    }
}
