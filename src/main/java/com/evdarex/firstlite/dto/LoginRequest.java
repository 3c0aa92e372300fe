/*
 * Login request that turns seven string fields into JSON object text. The setters are write-only,
 * and every field starts as an empty string. toJson writes the fields in a fixed order and passes
 * each one through escape, so quotes, backslashes and control characters cannot break the JSON.
 */
package com.evdarex.firstlite.dto;

/**
 * Description 登陆请求对象
 */
public class LoginRequest extends BaseRequest {

    private String type = "";
    private String userName = "";
    private String loginFrom = "";
    private String verifyCode = "";
    private String password = "";
    private String captcha = "";
    private String token = "";

    public void setType(String type) {
        this.type = type;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setLoginFrom(String loginFrom) {
        this.loginFrom = loginFrom;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }


    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public String toJson() {
        // The order is type, userName, loginFrom, verifyCode, token, captcha, password, with no
        // comma after the last one. For example, a userName of a"b is written as
        // "userName":"a\"b".
        StringBuffer strBuff = new StringBuffer();
        strBuff.append("{");
        strBuff.append("\"type\"").append(":").append("\""+escape(type)+"\"").append(",");
        strBuff.append("\"userName\"").append(":").append("\""+escape(userName)+"\"").append(",");
        strBuff.append("\"loginFrom\"").append(":").append("\""+escape(loginFrom)+"\"").append(",");
        strBuff.append("\"verifyCode\"").append(":").append("\""+escape(verifyCode)+"\"").append(",");
        strBuff.append("\"token\"").append(":").append("\""+escape(token)+"\"").append(",");
        strBuff.append("\"captcha\"").append(":").append("\""+escape(captcha)+"\"").append(",");
        strBuff.append("\"password\"").append(":").append("\""+escape(password)+"\"");
        strBuff.append("}");
        return strBuff.toString();
    }

    /**
     * 转义json字符串中的特殊字符
     */
    private static String escape(String value) {
        // A null field becomes the text null, which toJson then wraps in quotes, so the JSON value
        // is the string "null" rather than a JSON null.
        if (value == null) {
            return "null";
        }
        StringBuilder builder = new StringBuilder();
        for (char ch : value.toCharArray()) {
            switch (ch) {
                case '"':
                    builder.append("\\\"");
                    break;
                case '\\':
                    builder.append("\\\\");
                    break;
                case '\n':
                    builder.append("\\n");
                    break;
                case '\r':
                    builder.append("\\r");
                    break;
                case '\t':
                    builder.append("\\t");
                    break;
                default:
                    if (ch < 0x20) {
                        builder.append(String.format("\\u%04x", (int) ch));
                    } else {
                        builder.append(ch);
                    }
            }
        }
        return builder.toString();
    }

}
