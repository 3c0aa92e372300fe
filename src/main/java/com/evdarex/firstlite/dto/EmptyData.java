/*
 * Type with no fields, for places that need an object but carry no data.
 */
package com.evdarex.firstlite.dto;

/**
 * Description 空对象
 */
public class EmptyData {

    public EmptyData() {
        super();
    }
}
