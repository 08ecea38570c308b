/*
 * Adds paging counts to a GenericMobileResponse: total items, total pages and whether another page
 * follows, zero or false by default.
 */
package com.pelmerix.compass.model.util;

import com.google.gson.annotations.SerializedName;

public class GenericMobileResponsePaged<T> extends GenericMobileResponse<T>{
    @SerializedName("totalCount")
    public int totalCount = 0;

    @SerializedName("totalPages")
    public int totalPages = 0;

    @SerializedName("hasNext")
    public boolean hasNext = false;
}
