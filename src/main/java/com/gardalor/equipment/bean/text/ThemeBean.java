/*
 * themeType and unRead are ints that read 0 when absent. appSysMsg is a nested holder with the
 * latest message's contents and happenDate; it may be null, so check it before reading its
 * strings.
 */
package com.gardalor.equipment.bean.text;

/**
 * 消息主题：类型、未读数和最新一条消息
 */
public class ThemeBean {
    private int themeType;
    private int unRead;
    private AppSysMsgBean appSysMsg;

    public int getThemeType() {
        return themeType;
    }

    public int getUnRead() {
        return unRead;
    }

    public AppSysMsgBean getAppSysMsg() {
        return appSysMsg;
    }

    public static class AppSysMsgBean {
        private String contents;
        private String happenDate;

        public String getContents() {
            return contents;
        }

        public String getHappenDate() {
            return happenDate;
        }
    }
}
