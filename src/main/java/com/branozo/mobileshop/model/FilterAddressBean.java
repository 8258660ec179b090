/*
 * Maps a response that carries one address along with two layers of status. The outer layer has
 * Success, ErrorCode and ErrorDesc, and DataBean inside it has ResponseCode and ErrorMessage.
 * Nothing here ties the two layers together, so a reader sees and must judge each one separately.
 * AddressInfoBean is the full address record, with region IDs, owner ID, post code, telephone and
 * TargetDistance that AddressInfo does not have.
 */
package com.branozo.mobileshop.model;

public class FilterAddressBean {

    private boolean Success;
    /**
     * ErrorCode is an int, so it reads 0 when it has not been set.
     */
    private int ErrorCode;
    private String ErrorDesc;
    private DataBean Data;

    public boolean isSuccess() {
        return Success;
    }

    public void setSuccess(boolean Success) {
        this.Success = Success;
    }

    public int getErrorCode() {
        return ErrorCode;
    }

    public void setErrorCode(int ErrorCode) {
        this.ErrorCode = ErrorCode;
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

    public static class DataBean {

        /**
         * The inner status code, kept apart from the outer ErrorCode; each one defaults to 0
         * independently.
         */
        private int ResponseCode;
        private String ErrorMessage;
        /**
         * Null until it is set, so any code reading the address fields needs a null check first.
         */
        private AddressInfoBean AddressInfo;

        public int getResponseCode() {
            return ResponseCode;
        }

        public void setResponseCode(int ResponseCode) {
            this.ResponseCode = ResponseCode;
        }

        public String getErrorMessage() {
            return ErrorMessage;
        }

        public void setErrorMessage(String ErrorMessage) {
            this.ErrorMessage = ErrorMessage;
        }

        public AddressInfoBean getAddressInfo() {
            return AddressInfo;
        }

        public void setAddressInfo(AddressInfoBean AddressInfo) {
            this.AddressInfo = AddressInfo;
        }

        /**
         * Holds every field of AddressInfo plus ProvinceID, CityID, AreaID, PostCode, Telphone,
         * UserID and TargetDistance. The two types share no parent here, so moving data between
         * them means copying field by field.
         */
        public static class AddressInfoBean {

            private int AddressID;
            private int ProvinceID;
            private int CityID;
            private int AreaID;
            /**
             * Typed as Object, so whatever value arrives, whether null, text or number, can be
             * held; callers must inspect its runtime type before use.
             */
            private Object PostCode;
            private String Address;
            private boolean IsDefault;
            private String MansionName;
            private String Mobile;
            /**
             * Object for the same reason as PostCode.
             */
            private Object Telphone;
            private String Consignee;
            private int UserID;
            private String BMapLocation;
            private int OrderUseNum;
            private String CreateTime;
            /**
             * An int, so only whole values are held here.
             */
            private int TargetDistance;

            public int getAddressID() {
                return AddressID;
            }

            public void setAddressID(int AddressID) {
                this.AddressID = AddressID;
            }

            public int getProvinceID() {
                return ProvinceID;
            }

            public void setProvinceID(int ProvinceID) {
                this.ProvinceID = ProvinceID;
            }

            public int getCityID() {
                return CityID;
            }

            public void setCityID(int CityID) {
                this.CityID = CityID;
            }

            public int getAreaID() {
                return AreaID;
            }

            public void setAreaID(int AreaID) {
                this.AreaID = AreaID;
            }

            public Object getPostCode() {
                return PostCode;
            }

            public void setPostCode(Object PostCode) {
                this.PostCode = PostCode;
            }

            public String getAddress() {
                return Address;
            }

            public void setAddress(String Address) {
                this.Address = Address;
            }

            /**
             * Named isIsDefault because the field is IsDefault and boolean getters take an "is"
             * prefix. Under JavaBeans naming, the property that reflection-based tools see is
             * therefore "isDefault".
             */
            public boolean isIsDefault() {
                return IsDefault;
            }

            public void setIsDefault(boolean IsDefault) {
                this.IsDefault = IsDefault;
            }

            public String getMansionName() {
                return MansionName;
            }

            public void setMansionName(String MansionName) {
                this.MansionName = MansionName;
            }

            public String getMobile() {
                return Mobile;
            }

            public void setMobile(String Mobile) {
                this.Mobile = Mobile;
            }

            public Object getTelphone() {
                return Telphone;
            }

            public void setTelphone(Object Telphone) {
                this.Telphone = Telphone;
            }

            public String getConsignee() {
                return Consignee;
            }

            public void setConsignee(String Consignee) {
                this.Consignee = Consignee;
            }

            public int getUserID() {
                return UserID;
            }

            public void setUserID(int UserID) {
                this.UserID = UserID;
            }

            /**
             * Plain text; nothing in this class parses it into parts.
             */
            public String getBMapLocation() {
                return BMapLocation;
            }

            public void setBMapLocation(String BMapLocation) {
                this.BMapLocation = BMapLocation;
            }

            public int getOrderUseNum() {
                return OrderUseNum;
            }

            public void setOrderUseNum(int OrderUseNum) {
                this.OrderUseNum = OrderUseNum;
            }

            public String getCreateTime() {
                return CreateTime;
            }

            public void setCreateTime(String CreateTime) {
                this.CreateTime = CreateTime;
            }

            public int getTargetDistance() {
                return TargetDistance;
            }

            public void setTargetDistance(int TargetDistance) {
                this.TargetDistance = TargetDistance;
            }
        }
    }
}
