package com.alipay.mobile.map.model.geocode;

import com.alipay.mobile.map.model.LatLonPoint;

import java.io.Serializable;
import java.util.List;

/** A reverse-geocode answer: the address of a point. */
public class ReGeocodeResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private LatLonPoint latlonPoint;
    private String adcode;
    private String country;
    private String countryCode;
    private String province;
    private String city;
    private String citySimpleName;
    private String cityCode;
    private String cityAdcode;
    private String district;
    private String districtAdcode;
    private String township;
    private String neighborhood;
    private String formatAddress;
    private String building;
    private StreetNumber streetNumber;
    private List<RegeocodeRoad> roads;
    private List<Crossroad> crossroads;
    private List<PoiItem> pois;
    private boolean china;
    private boolean chineseMainLand;
    private boolean municipality;

    public LatLonPoint getLatlonPoint() {
        return latlonPoint;
    }

    public void setLatlonPoint(LatLonPoint latlonPoint) {
        this.latlonPoint = latlonPoint;
    }

    public String getAdcode() {
        return adcode;
    }

    public void setAdcode(String adcode) {
        this.adcode = adcode;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCitySimpleName() {
        return citySimpleName;
    }

    public void setCitySimpleName(String citySimpleName) {
        this.citySimpleName = citySimpleName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityAdcode() {
        return cityAdcode;
    }

    public void setCityAdcode(String cityAdcode) {
        this.cityAdcode = cityAdcode;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getDistrictAdcode() {
        return districtAdcode;
    }

    public void setDistrictAdcode(String districtAdcode) {
        this.districtAdcode = districtAdcode;
    }

    public String getTownship() {
        return township;
    }

    public void setTownship(String township) {
        this.township = township;
    }

    public String getNeighborhood() {
        return neighborhood;
    }

    public void setNeighborhood(String neighborhood) {
        this.neighborhood = neighborhood;
    }

    public String getFormatAddress() {
        return formatAddress;
    }

    public void setFormatAddress(String formatAddress) {
        this.formatAddress = formatAddress;
    }

    public String getBuilding() {
        return building;
    }

    public void setBuilding(String building) {
        this.building = building;
    }

    public StreetNumber getStreetNumber() {
        return streetNumber;
    }

    public void setStreetNumber(StreetNumber streetNumber) {
        this.streetNumber = streetNumber;
    }

    public List<RegeocodeRoad> getRoads() {
        return roads;
    }

    public void setRoads(List<RegeocodeRoad> roads) {
        this.roads = roads;
    }

    public List<Crossroad> getCrossroads() {
        return crossroads;
    }

    public void setCrossroads(List<Crossroad> crossroads) {
        this.crossroads = crossroads;
    }

    public List<PoiItem> getPois() {
        return pois;
    }

    public void setPois(List<PoiItem> pois) {
        this.pois = pois;
    }

    public boolean isChina() {
        return china;
    }

    public void setChina(boolean china) {
        this.china = china;
    }

    public boolean isChineseMainLand() {
        return chineseMainLand;
    }

    public void setChineseMainLand(boolean chineseMainLand) {
        this.chineseMainLand = chineseMainLand;
    }

    public boolean isMunicipality() {
        return municipality;
    }

    public void setMunicipality(boolean municipality) {
        this.municipality = municipality;
    }
}
