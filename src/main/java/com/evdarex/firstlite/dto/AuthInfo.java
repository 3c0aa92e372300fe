/*
 * Authorization data: an access token, a refresh token, an open id and a union id. Each is a
 * string that stays null until its setter runs, and the class only stores them, with no checking
 * or refreshing.
 */
package com.evdarex.firstlite.dto;

/**
 * Description 授权信息
 */
public class AuthInfo {

    private String accessToken;
    private String refreshToken;
    private String openId;
    private String unionId;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }
}
