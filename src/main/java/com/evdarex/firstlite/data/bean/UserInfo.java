/*
 * User record holding a numeric user id, 0 until set, and a nickname, null until set; here the id
 * is a long, while AccountManager keeps its user id as a String.
 */
package com.evdarex.firstlite.data.bean;

/**
 * Description 用户信息
 */
public class UserInfo {

    /**
     * userid
     */
    private long userId;

    /**
     * 用户昵称
     */
    private String nickname;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

}
