package com.gardalor.equipment.bean.text;

/**
 * One remembered login, kept as a Gson list in the "loginlist" preference.
 */
public class LoginBean {
    private String user;
    private String password;

    public LoginBean(String user, String password) {
        this.user = user;
        this.password = password;
    }

    public String getUser() {
        return user;
    }
}
