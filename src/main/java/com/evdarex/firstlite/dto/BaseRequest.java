package com.evdarex.firstlite.dto;

/**
 * Description 请求父类
 *
 */
public class BaseRequest {

    /**
     * 返回请求参数json
     * @return
     */
    public String toJson(){
        // Subclasses override this; the base request sends an empty string, not "{}".
        return "";
    }
}
