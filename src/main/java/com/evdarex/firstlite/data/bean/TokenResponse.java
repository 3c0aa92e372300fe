/*
 * Holds the one token string a response carries, beside what BaseResponse2 holds.
 */
package com.evdarex.firstlite.data.bean;

/**
 * The captcha token (1006).
 */
public class TokenResponse extends BaseResponse2 {

    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
