package com.cynovex.support.http.model;

/**
 * Envelope of the vehicle search reply: {"Success":…,"status":…,"info":…,"count":…,"datas":[…]}.
 * The list is declared by the subclass (DataSearchModel). A failed search explains itself in
 * ErrorDesc or, in the search service's own style, in info.
 */
public class SearchResponseModel {
    /**
     * The same capitalized keys as ResponseModel. info keeps the search service's lowercase key.
     */
    private boolean Success;
    private String ErrorDesc;
    private String info;

    public boolean isSuccess() {
        return Success;
    }

    public String getErrorDesc() {
        return ErrorDesc;
    }

    public String getInfo() {
        return info;
    }
}
