package com.branozo.mobileshop.model;

import java.util.List;

/**
 * The cancel reasons offered for an order: {Success, ErrorDesc, Data:["…","…","…"]}.
 */
public class ReasonBean {

    private boolean Success;
    /**
     * Left null when the reply carries no Data key.
     */
    private List<String> Data;

    public boolean isSuccess() {
        return Success;
    }

    public List<String> getData() {
        return Data;
    }
}
