/*
 * Plain record for one vehicle: delivery user id, vehicle id, icon, number and type, a count of
 * waiting deliveries, and a location string. It is the element type of DataSearchModel's list and
 * is carried by MarkerModel.
 */
package com.branozo.mobileshop.model.home;

public class DataSearchData   {


	private int DeliveryUserID;
	/**
	 * vehicleID is a String while DeliveryUserID is an int; every field stays null or 0 until its
	 * setter is called.
	 */
	private String vehicleID;
	private String VehicleIcon;
	private String vehicleNo;
	private int vehicleType;
	private int waitDeliveryNum;
	private String location;

	public int getDeliveryUserID() {
		return DeliveryUserID;
	}

	public void setDeliveryUserID(int deliveryUserID) {
		DeliveryUserID = deliveryUserID;
	}

	public String getVehicleID() {
		return vehicleID;
	}

	public void setVehicleID(String vehicleID) {
		this.vehicleID = vehicleID;
	}

	public String getVehicleIcon() {
		return VehicleIcon;
	}

	public void setVehicleIcon(String vehicleIcon) {
		VehicleIcon = vehicleIcon;
	}

	public String getVehicleNo() {
		return vehicleNo;
	}

	public void setVehicleNo(String vehicleNo) {
		this.vehicleNo = vehicleNo;
	}

	public int getVehicleType() {
		return vehicleType;
	}

	public void setVehicleType(int vehicleType) {
		this.vehicleType = vehicleType;
	}

	public int getWaitDeliveryNum() {
		return waitDeliveryNum;
	}

	public void setWaitDeliveryNum(int waitDeliveryNum) {
		this.waitDeliveryNum = waitDeliveryNum;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}
}
