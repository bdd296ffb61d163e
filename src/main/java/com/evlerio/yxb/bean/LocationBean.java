/*
 * Holds a location fix or a chosen place: address parts, coordinates, accuracy radius and nearby
 * points of interest from the Baidu location library. The Parcel constructor and writeToParcel
 * move four strings, then two doubles, then a float, in one fixed order, so the object can pass
 * through an Intent.
 */
package com.evlerio.yxb.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.location.Poi;

import java.util.List;

/**
 * 定位结果或选中的地点; 通过Intent传递(周边POI列表不随之传递)
 */
public class LocationBean implements Parcelable {

    private String district;
    private String cityCode;
    private String cityName;
    private String address;
    /**
     * Coordinates are doubles, so an unset bean reads 0.0 and 0.0 rather than null. These fields
     * alone cannot show whether a point was ever set.
     */
    private double latitude;
    private double longitude;
    /** 定位精度(米) */
    private float radius;
    /** 定位点周边的POI */
    private List<Poi> pois;

    /**
     * Leaves the strings and pois null and the numbers zero.
     */
    public LocationBean() {
    }

    /**
     * Fills every field except pois, which stays null until setPois is called.
     */
    public LocationBean(String district, String cityCode, String cityName, String address,
                        double latitude, double longitude, float radius) {
        this.district = district;
        this.cityCode = cityCode;
        this.cityName = cityName;
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
    }

    protected LocationBean(Parcel in) {
        district = in.readString();
        cityCode = in.readString();
        cityName = in.readString();
        address = in.readString();
        // Uses readDouble and readFloat to match writeDouble and writeFloat in writeToParcel.
        // Reading these values with a different type would misalign the values that follow.
        latitude = in.readDouble();
        longitude = in.readDouble();
        radius = in.readFloat();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(district);
        dest.writeString(cityCode);
        dest.writeString(cityName);
        dest.writeString(address);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeFloat(radius);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LocationBean> CREATOR = new Creator<LocationBean>() {
        @Override
        public LocationBean createFromParcel(Parcel in) {
            return new LocationBean(in);
        }

        @Override
        public LocationBean[] newArray(int size) {
            return new LocationBean[size];
        }
    };

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public float getRadius() {
        return radius;
    }

    /**
     * Keeps the given list reference without copying it.
     */
    public void setPois(List<Poi> pois) {
        this.pois = pois;
    }
}
