/*
 * Describes one point of interest on a location picker: name, city, address, coordinates and a
 * selection flag. Every field can be changed.
 */
package com.evlerio.yxb.bean;

/**
 * 地点选择页中的一个兴趣点(POI)
 */
public class PoiBean {

    private String name;
    private String city;
    private String address;
    /**
     * The coordinates are primitive doubles that start at 0.0, so a point that was never set reads
     * as latitude 0, longitude 0.
     */
    private double latitude;
    private double longitude;
    /**
     * The flag holds list-selection state only. Its setter is named setIsSelected, while its
     * getter is isSelected.
     */
    private boolean isSelected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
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

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
