/*
 * Holds one delivery address: consignee, mobile number, address text, a BMapLocation string, a
 * building name, a use count, a creation time and a default flag. Each field has a plain getter
 * and setter. Except for the Parcel constructor, every field keeps its Java default until a setter
 * runs.
 */
package com.branozo.mobileshop.model;

import android.os.Parcel;

public class AddressInfo {
    private int AddressID;
    private int OrderUseNum;
    private String MansionName;
    private String Mobile;
    private String Consignee;
    private String CreateTime;
    private String Address;
    private String BMapLocation;
    private boolean IsDefault;

    public int getOrderUseNum() {
        return OrderUseNum;
    }

    public void setOrderUseNum(int orderUseNum) {
        OrderUseNum = orderUseNum;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getMansionName() {
        return MansionName;
    }

    public void setMansionName(String mansionName) {
        MansionName = mansionName;
    }

    public AddressInfo() {

    }

    public AddressInfo(String info) {

    }

    /**
     * Reads an int, then five strings, then one byte. A Parcel carries no field names, so this
     * sequence must match the order in which the data was written, or every later field shifts.
     * Any non-zero byte, such as 1 or 2, makes IsDefault true, and 0 makes it false. OrderUseNum
     * and CreateTime are not read and keep their defaults.
     */
    public AddressInfo(Parcel in) {
        this.AddressID = in.readInt();
        this.Consignee = in.readString();
        this.Mobile = in.readString();
        this.Address = in.readString();
        this.BMapLocation = in.readString();
        this.MansionName = in.readString();
        this.IsDefault = in.readByte() != 0;
    }

    public int getAddressID() {
        return AddressID;
    }

    public void setAddressID(int addressID) {
        AddressID = addressID;
    }

    public String getConsignee() {
        return Consignee;
    }

    public void setConsignee(String consignee) {
        Consignee = consignee;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public boolean isDefault() {
        return IsDefault;
    }

    public void setDefault(boolean aDefault) {
        IsDefault = aDefault;
    }

    public String getBMapLocation() {
        return BMapLocation;
    }

    public void setBMapLocation(String BMapLocation) {
        this.BMapLocation = BMapLocation;
    }

    /**
     * Prints every field except OrderUseNum and CreateTime, and quotes each value, numbers and
     * booleans included, so an ID of 7 prints as AddressID='7'.
     */
    @Override
    public String toString() {
        return "AddressInfo{" +
                "AddressID='" + AddressID + '\'' +
                ", Consignee='" + Consignee + '\'' +
                ", Mobile='" + Mobile + '\'' +
                ", Address='" + Address + '\'' +
                ", BMapLocation='" + BMapLocation + '\''+
                ",MansionName='" + MansionName + '\'' +
                ", IsDefault='" + IsDefault + '\'' +
                '}';
    }
}
