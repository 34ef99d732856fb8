/*
 * Serializable, cloneable copy of a reverse-geocode result. The constructor pulls every field out
 * of a ReGeocodeResult, and initReGeoResultFromReGeocodeModel builds a new result from the stored
 * fields. Both directions, and clone, route the mutable parts (point, street number, road,
 * crossroad and POI lists) through the private null-safe clone helpers, so model and result do not
 * hold the same instances of those objects. Strings and flags are copied as values, and how deep
 * each copy goes depends on each element type's own clone method.
 */
package com.alipay.mobilelbs.biz.model;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.map.model.LatLonPoint;
import com.alipay.mobile.map.model.geocode.Crossroad;
import com.alipay.mobile.map.model.geocode.PoiItem;
import com.alipay.mobile.map.model.geocode.ReGeocodeResult;
import com.alipay.mobile.map.model.geocode.RegeocodeRoad;
import com.alipay.mobile.map.model.geocode.StreetNumber;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
public class ReGeocodeModel implements Serializable, Cloneable {
    private static final String TAG = "ReGeocodeModel";
    /**
     * Fixed version id, so serialized models stay readable while the field layout stays
     * compatible.
     */
    private static final long serialVersionUID = 5794635953658207215L;
    public String mAdCode;
    public String mBuildingName;
    public List<Crossroad> mCrossroadList;
    public String mDistrictAdCode;
    public String mDistrictName;
    public String mNeighborhood;
    public String mFormatAddress;
    public List<PoiItem> mPoiItemList;
    public LatLonPoint mPoint;
    public String mProvince;
    public List<RegeocodeRoad> mRoadList;
    public String mTownName;
    public String mCityName;
    public String mCityAdCode;
    public String mCityCode;
    public String mCitySimpleName;
    public String mCountry;
    public String mCountryAdCode;
    public StreetNumber mStreetNumber;
    public boolean isChina;
    public boolean isChineseMainLand;
    public boolean isMunicipality;
    /**
     * Milliseconds since the epoch at the moment the model was built from a result; 0 for a model
     * made with the no-arg constructor.
     */
    public long mReGeoCodeTime;

    /**
     * Leaves every field null, false or 0; fields are then set directly.
     */
    public ReGeocodeModel() {
    }

    /**
     * A null result gives the same empty model as the no-arg constructor, with the time left at 0.
     * The country code from the result lands in mCountryAdCode. The time stamp is this device's
     * clock at conversion, not a value taken from the result.
     */
    public ReGeocodeModel(ReGeocodeResult reGeocodeResult) {
        if (reGeocodeResult != null) {
            this.mPoint = cloneLatLonPoint(reGeocodeResult.getLatlonPoint());
            this.mAdCode = reGeocodeResult.getAdcode();
            this.mCountry = reGeocodeResult.getCountry();
            this.mCountryAdCode = reGeocodeResult.getCountryCode();
            this.mProvince = reGeocodeResult.getProvince();
            this.mCityName = reGeocodeResult.getCity();
            this.mCitySimpleName = reGeocodeResult.getCitySimpleName();
            this.mCityCode = reGeocodeResult.getCityCode();
            this.mCityAdCode = reGeocodeResult.getCityAdcode();
            this.mDistrictName = reGeocodeResult.getDistrict();
            this.mDistrictAdCode = reGeocodeResult.getDistrictAdcode();
            this.mTownName = reGeocodeResult.getTownship();
            this.mNeighborhood = reGeocodeResult.getNeighborhood();
            this.mFormatAddress = reGeocodeResult.getFormatAddress();
            this.mBuildingName = reGeocodeResult.getBuilding();
            this.mStreetNumber = cloneStreetNumber(reGeocodeResult.getStreetNumber());
            this.mRoadList = cloneRoadList(reGeocodeResult.getRoads());
            this.mCrossroadList = cloneCrossroadList(reGeocodeResult.getCrossroads());
            this.mPoiItemList = clonePoiItemList(reGeocodeResult.getPois());
            this.isChina = reGeocodeResult.isChina();
            this.isChineseMainLand = reGeocodeResult.isChineseMainLand();
            this.isMunicipality = reGeocodeResult.isMunicipality();
            this.mReGeoCodeTime = System.currentTimeMillis();
        }
    }

    /**
     * Returns a new result even from an empty model. mReGeoCodeTime has no counterpart here and is
     * not written.
     */
    public ReGeocodeResult initReGeoResultFromReGeocodeModel() {
        ReGeocodeResult reGeocodeResult = new ReGeocodeResult();
        reGeocodeResult.setLatlonPoint(cloneLatLonPoint(this.mPoint));
        reGeocodeResult.setAdcode(this.mAdCode);
        reGeocodeResult.setCountry(this.mCountry);
        reGeocodeResult.setCountryCode(this.mCountryAdCode);
        reGeocodeResult.setProvince(this.mProvince);
        reGeocodeResult.setCity(this.mCityName);
        reGeocodeResult.setCitySimpleName(this.mCitySimpleName);
        reGeocodeResult.setCityCode(this.mCityCode);
        reGeocodeResult.setCityAdcode(this.mCityAdCode);
        reGeocodeResult.setDistrict(this.mDistrictName);
        reGeocodeResult.setDistrictAdcode(this.mDistrictAdCode);
        reGeocodeResult.setTownship(this.mTownName);
        reGeocodeResult.setNeighborhood(this.mNeighborhood);
        reGeocodeResult.setFormatAddress(this.mFormatAddress);
        reGeocodeResult.setBuilding(this.mBuildingName);
        reGeocodeResult.setStreetNumber(cloneStreetNumber(this.mStreetNumber));
        reGeocodeResult.setRoads(cloneRoadList(this.mRoadList));
        reGeocodeResult.setCrossroads(cloneCrossroadList(this.mCrossroadList));
        reGeocodeResult.setPois(clonePoiItemList(this.mPoiItemList));
        reGeocodeResult.setChina(this.isChina);
        reGeocodeResult.setChineseMainLand(this.isChineseMainLand);
        reGeocodeResult.setMunicipality(this.isMunicipality);
        return reGeocodeResult;
    }

    /**
     * Null passes through as null instead of throwing, so partially filled models can still be
     * cloned and converted.
     */
    private static LatLonPoint cloneLatLonPoint(LatLonPoint latLonPoint) {
        return latLonPoint == null ? null : latLonPoint.clone();
    }

    private static StreetNumber cloneStreetNumber(StreetNumber streetNumber) {
        return streetNumber == null ? null : streetNumber.clone();
    }

    /**
     * Returns null for a null list, not an empty one, so absent and empty stay distinct. Null
     * elements are dropped, so a list [road, null, road] comes back as a new ArrayList of two
     * copies, whatever the input list type.
     */
    private static List<RegeocodeRoad> cloneRoadList(List<RegeocodeRoad> list) {
        if (list == null) {
            return null;
        }
        ArrayList<RegeocodeRoad> arrayList = new ArrayList<>();
        for (RegeocodeRoad road : list) {
            RegeocodeRoad clonedRoad = cloneRegeocodeRoad(road);
            if (clonedRoad != null) {
                arrayList.add(clonedRoad);
            }
        }
        return arrayList;
    }

    private static RegeocodeRoad cloneRegeocodeRoad(RegeocodeRoad regeocodeRoad) {
        return regeocodeRoad == null ? null : regeocodeRoad.clone();
    }

    /**
     * Same rules as the road list: null stays null and null entries are skipped.
     */
    private static List<Crossroad> cloneCrossroadList(List<Crossroad> list) {
        if (list == null) {
            return null;
        }
        ArrayList<Crossroad> arrayList = new ArrayList<>();
        for (Crossroad crossroad : list) {
            Crossroad clonedCrossroad = cloneCrossroad(crossroad);
            if (clonedCrossroad != null) {
                arrayList.add(clonedCrossroad);
            }
        }
        return arrayList;
    }

    private static Crossroad cloneCrossroad(Crossroad crossroad) {
        return crossroad == null ? null : crossroad.clone();
    }

    /**
     * Same rules again for POIs. Every entry is cloned, so the cost grows with the size of the
     * list.
     */
    private static List<PoiItem> clonePoiItemList(List<PoiItem> list) {
        if (list == null) {
            return null;
        }
        ArrayList<PoiItem> arrayList = new ArrayList<>();
        for (PoiItem poiItem : list) {
            PoiItem clonedPoiItem = clonePoiItem(poiItem);
            if (clonedPoiItem != null) {
                arrayList.add(clonedPoiItem);
            }
        }
        return arrayList;
    }

    private static PoiItem clonePoiItem(PoiItem poiItem) {
        return poiItem == null ? null : poiItem.clone();
    }

    /**
     * super.clone makes the field-by-field shallow copy, which covers strings, flags and the time
     * stamp; the next five lines replace the shared mutable references with copies. If a later
     * copy step throws, the error is logged and the partly deep-copied object is still returned.
     * Null comes back only if super.clone itself fails.
     */
    @Override
    public ReGeocodeModel clone() {
        ReGeocodeModel reGeocodeModel = null;
        try {
            reGeocodeModel = (ReGeocodeModel) super.clone();
            reGeocodeModel.mPoint = cloneLatLonPoint(this.mPoint);
            reGeocodeModel.mStreetNumber = cloneStreetNumber(this.mStreetNumber);
            reGeocodeModel.mRoadList = cloneRoadList(this.mRoadList);
            reGeocodeModel.mCrossroadList = cloneCrossroadList(this.mCrossroadList);
            reGeocodeModel.mPoiItemList = clonePoiItemList(this.mPoiItemList);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, "clone exceptin, msg=" + e);
        }
        return reGeocodeModel;
    }
}
