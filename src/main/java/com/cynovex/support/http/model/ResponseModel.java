package com.cynovex.support.http.model;

/**
 * The server's reply envelope: {"Success":…,"ErrorCode":…,"ErrorDesc":…,"Data":…}.
 * Subclasses (VerifyCodeModel, AppConfigInfo, ExpectArrivalTimeModel) declare the fields of a
 * Data object, so no field here may share a name with theirs.
 */
public class ResponseModel<T> {
    /**
     * The field names are the reply's keys, capitals included; a field renamed here is no longer
     * filled.
     */
    private boolean Success;
    private String ErrorDesc;
    private T Data;

    public boolean isSuccess() {
        return Success;
    }

    public String getErrorDesc() {
        return ErrorDesc;
    }

    public T getData() {
        return Data;
    }
}
