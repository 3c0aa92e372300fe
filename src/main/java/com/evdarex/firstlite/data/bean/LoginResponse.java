/*
 * Login response fields on top of the shared status: a session id string, the last login time as
 * text, a count of login errors and a nested UserInfo, each null or 0 until its setter runs.
 */
package com.evdarex.firstlite.data.bean;

/**
 * 登录返回参数
 */
public class LoginResponse extends BaseResponse2 {

    private String sessionid;

    private String lastlogintime;

    private int loginerrorcount;

    /**
     * Null unless set, so the user id and nickname inside can only be read after a null check.
     */
    private UserInfo userInfoEntity;

    public String getSessionid() {
        return sessionid;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public String getLastlogintime() {
        return lastlogintime;
    }

    public void setLastlogintime(String lastlogintime) {
        this.lastlogintime = lastlogintime;
    }

    public int getLoginerrorcount() {
        return loginerrorcount;
    }

    public void setLoginerrorcount(int loginerrorcount) {
        this.loginerrorcount = loginerrorcount;
    }

    public UserInfo getUserInfoEntity() {
        return userInfoEntity;
    }

    public void setUserInfoEntity(UserInfo userInfoEntity) {
        this.userInfoEntity = userInfoEntity;
    }

}
