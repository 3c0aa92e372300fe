/*
 * Response holding one flag that tells whether something must be sent again; the flag is false
 * unless set through the constructor or the setter.
 */
package com.evdarex.firstlite.data.bean;

/**
 * Description 是否重发标志
 */
public class SendFlag extends BaseResponse2 {

    //是否需要重发
    private boolean isNeedSend;

    public SendFlag() {
    }

    public SendFlag(boolean isSend) {
        this.isNeedSend = isSend;
    }

    public boolean isNeedSend() {
        return isNeedSend;
    }

    public void setNeedSend(boolean needSend) {
        isNeedSend = needSend;
    }
}
