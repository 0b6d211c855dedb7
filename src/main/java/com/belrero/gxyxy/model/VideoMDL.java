/*
 * Mutable, serializable holder of ten String fields for one camera point: an id and name,
 * coordinates, region and road, two image paths and two modified values. Each field has one getter
 * and one setter that return or replace it directly, with no checks or derived values, so unset
 * fields read as null. Instances share no state and need no call order.
 */
package com.belrero.gxyxy.model;

import java.io.Serializable;

/**
 * Without a declared serialVersionUID the runtime computes one from the class shape, so changing
 * the field set breaks reading of previously serialized instances.
 */
public class VideoMDL implements Serializable {
	private String poiid;
    private String poiname;//摄像机名称
    /**
     * Longitude and latitude are text, so a caller plotting the point must parse them and handle
     * null or non-numeric input.
     */
    private String longitude;//经度
    private String latitude;
    private String region;//地区
    private String roadname;//道路
    private String imagepathsimple;//摄像机的小图地址
    private String imagepathfull;
    /**
     * vmodified and modified are independent Strings; no code here compares them or updates either
     * when another field changes.
     */
    private String vmodified;
    private String modified;


    public String getVmodified() {
        return vmodified;
    }
    public void setVmodified(String vmodified) {
        this.vmodified = vmodified;
    }
    public String getImagepathsimple() {
        return imagepathsimple;
    }
    public void setImagepathsimple(String imagepathsimple) {
        this.imagepathsimple = imagepathsimple;
    }
    public String getPoiid() {
        return poiid;
    }
    public void setPoiid(String poiid) {
        this.poiid = poiid;
    }
    public String getModified() {
        return modified;
    }
    public void setModified(String modified) {
        this.modified = modified;
    }
    public String getPoiname() {
        return poiname;
    }
    public void setPoiname(String poiname) {
        this.poiname = poiname;
    }
    public String getRoadname() {
        return roadname;
    }
    public void setRoadname(String roadname) {
        this.roadname = roadname;
    }
    public String getRegion() {
        return region;
    }
    public void setRegion(String region) {
        this.region = region;
    }
    public String getLongitude() {
        return longitude;
    }
    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
    public String getLatitude() {
        return latitude;
    }
    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }
    public String getImagepathfull() {
        return imagepathfull;
    }
    public void setImagepathfull(String imagepathfull) {
        this.imagepathfull = imagepathfull;
    }
}
