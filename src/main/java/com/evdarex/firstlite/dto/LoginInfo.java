/*
 * Login form state: the account and password start as empty strings and the remember flag as
 * false, so a freshly created instance returns empty strings rather than null.
 */
package com.evdarex.firstlite.dto;

/**
 *登录信息
 */
public class LoginInfo {
    //用户名
    private String account = "";
    //记住密码
    private boolean remember = false;
    //密码
    private String password = "";

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public boolean isRemember() {
        return remember;
    }

    public void setRemember(boolean remember) {
        this.remember = remember;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }


}
