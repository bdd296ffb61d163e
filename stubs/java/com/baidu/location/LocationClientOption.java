/* Stand-in for the Baidu location SDK's LocationClientOption: keeps the options that are set.
   Only the scan span has an effect in the stand-in (none: one fix per start/requestLocation). */
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode {
        Hight_Accuracy, Battery_Saving, Device_Sensors
    }

    private boolean openGps;
    private String coorType = "gcj02";
    private int scanSpan;
    private boolean needAddress;
    private LocationMode locationMode = LocationMode.Hight_Accuracy;

    public LocationClientOption() {
    }

    public LocationClientOption(LocationClientOption other) {
        openGps = other.openGps;
        coorType = other.coorType;
        scanSpan = other.scanSpan;
        needAddress = other.needAddress;
        locationMode = other.locationMode;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public boolean isOpenGps() {
        return openGps;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public String getCoorType() {
        return coorType;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public int getScanSpan() {
        return scanSpan;
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public boolean isNeedAddress() {
        return needAddress;
    }

    public void setLocationMode(LocationMode locationMode) {
        this.locationMode = locationMode;
    }

    public LocationMode getLocationMode() {
        return locationMode;
    }
}
