package com.evdarex.firstlite.data.bean;

import java.util.List;

/**
 * 一页列表的返回: code/desc and the list the request asks for.
 */
public class ListResponse<T> extends BaseResponse2 {

    /**
     * T is erased at runtime, so a parser needs the full generic type to build the elements.
     */
    private List<T> list;

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }
}
