/*
 * Maps a configuration response: a success flag, an error text and a DataBean of settings such as
 * vehicle count, distribution range, minimum sales number and several time limits. The class only
 * stores values and checks none of them. A caller reading Data must check Success itself and must
 * allow for Data being null until it is set.
 */
package com.branozo.mobileshop.model;

public class ConfigBean {

    /**
     * Success : true
     * ErrorDesc : null
     * Data : {"Reason":null,"VehicleworkNum":2,"MapScale":"SAC_EDA141635","DistrRange":0,"MinSalesNum":1,"PayTimeLimit":60,"SpeedTime":20,"PickTime":5,"FloorTime":1,"DeliveryTimeLimit":20,"VirtualOrderTime":15}
     */

    private boolean Success;
    /**
     * The sample carries null here, so a successful response can leave ErrorDesc unset.
     */
    private String ErrorDesc;
    private DataBean Data;

    public boolean isSuccess() {
        return Success;
    }

    public void setSuccess(boolean Success) {
        this.Success = Success;
    }

    public String getErrorDesc() {
        return ErrorDesc;
    }

    public void setErrorDesc(String ErrorDesc) {
        this.ErrorDesc = ErrorDesc;
    }

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    /**
     * The capitalised field names mirror the keys in the sample response, so a parser that maps by
     * name depends on them staying as written. The time settings are bare ints with no unit
     * attached here; for example, the sample's PayTimeLimit of 60 and PickTime of 5 are passed
     * through untouched.
     */
    public static class DataBean {
        /**
         * Reason : null
         * VehicleworkNum : 2
         * MapScale : SAC_EDA141635
         * DistrRange : 0
         * MinSalesNum : 1
         * PayTimeLimit : 60
         * SpeedTime : 20
         * PickTime : 5
         * FloorTime : 1
         * DeliveryTimeLimit : 20
         * VirtualOrderTime : 15
         */

        private String Reason;
        private int VehicleworkNum;
        /**
         * MapScale is the only text setting; its sample value is not numeric, so it cannot be held
         * in an int.
         */
        private String MapScale;
        /**
         * An int field reads 0 both when the key is absent and when the value is 0, as DistrRange
         * is in the sample, so the two cases cannot be told apart.
         */
        private int DistrRange;
        private int MinSalesNum;
        private int PayTimeLimit;
        private int SpeedTime;
        private int PickTime;
        private int FloorTime;
        private int DeliveryTimeLimit;
        private int VirtualOrderTime;

        /**
         * Can return null, as the sample response shows for Reason.
         */
        public String getReason() {
            return Reason;
        }

        public void setReason(String Reason) {
            this.Reason = Reason;
        }

        public int getVehicleworkNum() {
            return VehicleworkNum;
        }

        public void setVehicleworkNum(int VehicleworkNum) {
            this.VehicleworkNum = VehicleworkNum;
        }

        public String getMapScale() {
            return MapScale;
        }

        public void setMapScale(String MapScale) {
            this.MapScale = MapScale;
        }

        public int getDistrRange() {
            return DistrRange;
        }

        public void setDistrRange(int DistrRange) {
            this.DistrRange = DistrRange;
        }

        public int getMinSalesNum() {
            return MinSalesNum;
        }

        public void setMinSalesNum(int MinSalesNum) {
            this.MinSalesNum = MinSalesNum;
        }

        public int getPayTimeLimit() {
            return PayTimeLimit;
        }

        public void setPayTimeLimit(int PayTimeLimit) {
            this.PayTimeLimit = PayTimeLimit;
        }

        public int getSpeedTime() {
            return SpeedTime;
        }

        public void setSpeedTime(int SpeedTime) {
            this.SpeedTime = SpeedTime;
        }

        public int getPickTime() {
            return PickTime;
        }

        public void setPickTime(int PickTime) {
            this.PickTime = PickTime;
        }

        public int getFloorTime() {
            return FloorTime;
        }

        public void setFloorTime(int FloorTime) {
            this.FloorTime = FloorTime;
        }

        public int getDeliveryTimeLimit() {
            return DeliveryTimeLimit;
        }

        public void setDeliveryTimeLimit(int DeliveryTimeLimit) {
            this.DeliveryTimeLimit = DeliveryTimeLimit;
        }

        public int getVirtualOrderTime() {
            return VirtualOrderTime;
        }

        public void setVirtualOrderTime(int VirtualOrderTime) {
            this.VirtualOrderTime = VirtualOrderTime;
        }
    }
}
