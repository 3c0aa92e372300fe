/*
 * Stored login data: a username and a token, both null until set, with no checks in the class.
 */
package com.evdarex.firstlite.dto;

/**
 * 存储的登陆信息
 */
public class Credentials {

    private String username;

    private String token;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
