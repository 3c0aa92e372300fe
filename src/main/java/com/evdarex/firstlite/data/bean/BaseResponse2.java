/*
 * Base for server response objects. It holds a return code, a success flag and a description that
 * every subclass inherits, and it implements TaskResult so any subclass can be passed where a task
 * result is expected. The three fields start as null, false and null.
 */
package com.evdarex.firstlite.data.bean;

import com.evdarex.firstlite.net.callback.TaskResult;

import java.io.Serializable;

/**
 * 返回参数信息实体类父类
 */
public class BaseResponse2 implements TaskResult, Serializable {
    /**
     * 返回状态码
     */
    protected String retCode;

    public String getRetCode() {
        return retCode;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    /**
     * 请求是否成功
     */
    protected boolean mSuccessful;

    public boolean isSuccessful() {
        return mSuccessful;
    }

    public void setSuccessful(boolean aSuccessful) {
        mSuccessful = aSuccessful;
    }

    /**
     * 请求描述
     */
    protected String mDesc;

    public String getDesc() {
        return mDesc;
    }

    public void setDesc(String desc) {
        this.mDesc = desc;
    }

}
