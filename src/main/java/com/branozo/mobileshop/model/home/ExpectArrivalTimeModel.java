/*
 * Response carrying an expected arrival time as text, an order count, an int distance, and a flag
 * with message text, each behind a getter and setter.
 */
package com.branozo.mobileshop.model.home;

import com.cynovex.support.http.model.ResponseModel;

public class ExpectArrivalTimeModel extends ResponseModel {


    private String ExpectArrivalTime;
    private int OrderNum;
    private int Distance;
    private boolean IsShowMessage;
    private String Message;

    /**
     * These two accessors drop the "Is" of the field name, unlike every other accessor here, which
     * keeps its field's name.
     */
    public boolean isShowMessage() {
        return IsShowMessage;
    }

    public void setShowMessage(boolean showMessage) {
        IsShowMessage = showMessage;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public int getDistance() {
        return Distance;
    }

    public void setDistance(int distance) {
        Distance = distance;
    }

    public String getExpectArrivalTime() {
        return ExpectArrivalTime;
    }

    public void setExpectArrivalTime(String expectArrivalTime) {
        ExpectArrivalTime = expectArrivalTime;
    }

    public int getOrderNum() {
        return OrderNum;
    }

    public void setOrderNum(int orderNum) {
        OrderNum = orderNum;
    }
}
