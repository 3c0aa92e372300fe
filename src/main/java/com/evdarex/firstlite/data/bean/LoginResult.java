package com.evdarex.firstlite.data.bean;

/**
 * 登录/注册返回: the login answer plus whether the account was just registered (isReg).
 */
public class LoginResult extends LoginResponse {

    /**
     * isReg is text, not a boolean; compare the string the server sends.
     */
    private String isReg;

    public String getIsReg() {
        return isReg;
    }

    public void setIsReg(String isReg) {
        this.isReg = isReg;
    }
}
