// Stand-in for the push SDK's (JCore) SdkType enum, needed only so cn/jiguang/device/DeviceInfo.java compiles.
package cn.jiguang.api;

public enum SdkType {
    JPUSH, JANALYTICS, JSHARE, JCORE
}
