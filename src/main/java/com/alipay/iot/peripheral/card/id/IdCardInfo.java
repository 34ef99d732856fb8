/*
 * Holds the data read from a second-generation ID card, or instead only a message held on a cloud
 * server, and moves it between processes as a Parcelable. The card data is text fields, three
 * optional byte arrays and certificate details. The shorter constructors chain into the full
 * 19-argument one, which fills unspecified strings with "" and arrays with null. writeToParcel and
 * CREATOR.createFromParcel share one field order and write each byte array as a length prefix
 * followed by its bytes. toString prints either every text field or the cloud message alone,
 * depending on whether the cloud message is empty.
 */
package com.alipay.iot.peripheral.card.id;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 二代身份证信息
 */
@MpaasClassInfo(BundleName = "iot-middleware-iohub", ExportJarName = "api", Level = "base-component", Product = "刷脸业务")
public class IdCardInfo implements Parcelable {
    /**
     * Every string field starts as "" and every array as null, but the constructors and setters
     * store whatever they are given, including null.
     */
    private String _PeopleName = "";
    private String _Sex = "";
    private String _People = "";
    private String _BirthDay = "";
    private String _Addr = "";
    private String _IDCard = "";
    private String _Department = "";
    private String _StartDate = "";
    private String _EndDate = "";

    /**
     * The three arrays are kept by reference, not copied, in the constructor, setters and getters,
     * so a caller that changes a passed or returned array changes this object.
     */
    private byte[] _FpDate = null;

    private byte[] _bmpdata = null;
    private byte[] _wltdata = null;

    private String m_certType = "";
    private String m_strNationCode = "";
    private String m_strChineseName = "";
    private String m_strCertVer = "";
    private String m_issuesNum = "";
    private String m_PassCheckID = "";
    private String m_cloudMessage = "";

    /**
     * Leaves every field at its initial value so the setters can fill it in later; toString then
     * prints all the text fields, because the cloud message is "".
     */
    public IdCardInfo() {

    }

    /**
     * Basic form without image data or certificate extras: through the next constructor, bmp and
     * wlt data become null, and the six certificate strings and the cloud message become "".
     */
    public IdCardInfo(String peopleName, String sex, String people, String birthday,
                      String addr, String idcard, String department, String startDate,
                      String endDate, byte[] fpdate) {
        this(peopleName, sex, people, birthday, addr, idcard, department, startDate, endDate, fpdate, null, null, "", "", "", "", "", "");
    }

    /**
     * Passes "" as the cloud message, so toString prints all the text fields unless
     * setCloudMessage changes it later.
     */
    public IdCardInfo(String peopleName, String sex, String people, String birthday,
                      String addr, String idcard, String department, String startDate,
                      String endDate, byte[] fpdate, byte[] bmpdata, byte[] wltdata, String certType, String nationCode, String chineseName, String certVer, String issuesNum, String passCheckID) {
        this(peopleName, sex, people, birthday, addr, idcard, department, startDate, endDate, fpdate, bmpdata, wltdata, certType, nationCode, chineseName, certVer, issuesNum, passCheckID, "");
    }

	/*	有信息在云端服务器*/

    public IdCardInfo(String cloudMessage) {
        // Every card field becomes "" and every array null, so the object carries only the cloud
        // message; a non-empty message makes toString print just cloudMessage[...].
        this("", "", "", "", "", "", "", "", "", null, null, null, "", "", "", "", "", "", cloudMessage);
    }

    /**
     * Stores each argument as it is, with no null check and no copy; createFromParcel depends on
     * this 19-argument order.
     */
    public IdCardInfo(String peopleName, String sex, String people, String birthday, String addr,
                      String idcard, String department, String startDate, String endDate,
                      byte[] fpdate, byte[] bmpdata, byte[] wltdata, String certType, String nationCode, String chineseName, String certVer, String issuesNum, String passCheckID, String cloudMessage) {
        _PeopleName = peopleName;
        _Sex = sex;
        _People = people;
        _BirthDay = birthday;
        _Addr = addr;
        _IDCard = idcard;
        _Department = department;
        _StartDate = startDate;
        _EndDate = endDate;
        _FpDate = fpdate;
        _bmpdata = bmpdata;
        _wltdata = wltdata;
        m_certType = certType;
        m_strNationCode = nationCode;
        m_strChineseName = chineseName;
        m_strCertVer = certVer;
        m_issuesNum = issuesNum;
        m_PassCheckID = passCheckID;
        m_cloudMessage = cloudMessage;
    }

    public String getPeopleName() {
        return _PeopleName;
    }

    public void setPeopleName(String peopleName) {
        _PeopleName = peopleName;
    }

    public String getSex() {
        return _Sex;
    }

    public void setSex(String sex) {
        _Sex = sex;
    }

    public String getPeople() {
        return _People;
    }

    public void setPeople(String people) {
        _People = people;
    }

    public String getBirthDay() {
        return _BirthDay;
    }

    public void setBirthday(String birthday) {
        _BirthDay = birthday;
    }

    public String getAddr() {
        return _Addr;
    }

    public void setAddr(String addr) {
        _Addr = addr;
    }

    public String getIDCard() {
        return _IDCard;
    }

    public void setIDCard(String idcard) {
        _IDCard = idcard;
    }

    public String getDepartment() {
        return _Department;
    }

    public void setDepartment(String department) {
        _Department = department;
    }

    public String getStartDate() {
        return _StartDate;
    }

    public void setStartDate(String startDate) {
        _StartDate = startDate;
    }

    public String getEndDate() {
        return _EndDate;
    }

    public void setEndDate(String endDate) {
        _EndDate = endDate;
    }

    public byte[] getFpDate() {
        return _FpDate;
    }

    public void setFpDate(byte[] fpdate) {
        _FpDate = fpdate;
    }

    public byte[] getBmpData() {
        return _bmpdata;
    }

    public void setBmpData(byte[] bmpdata) {
        _bmpdata = bmpdata;
    }

    public byte[] getWltData() {
        return _wltdata;
    }

    public void setWltData(byte[] wltdata) {
        _wltdata = wltdata;
    }

    public String getCertType() {
        return m_certType;
    }

    public void setCertType(String certType) {
        m_certType = certType;
    }

    public String getNationCode() {
        return m_strNationCode;
    }

    public void setNationCode(String nationCode) {
        m_strNationCode = nationCode;
    }

    public String getChineseName() {
        return m_strChineseName;
    }

    public void setChineseName(String chineseName) {
        m_strChineseName = chineseName;
    }

    public String getCertVersion() {
        return m_strCertVer;
    }

    public void setCertVersion(String certVer) {
        m_strCertVer = certVer;
    }

    public String getIssueNum() {
        return m_issuesNum;
    }

    public void setIssueNum(String issuesNum) {
        m_issuesNum = issuesNum;
    }

    public String getPassCheckID() {
        return m_PassCheckID;
    }

    public void setPassCheckID(String passCheckID) {
        m_PassCheckID = passCheckID;
    }

    public String getCloudMessage() {
        return m_cloudMessage;
    }

    public void setCloudMessage(String cloudMessage) {
        m_cloudMessage = cloudMessage;
    }

    /**
     * Reads in exactly the order writeToParcel writes: nine strings, then three length-prefixed
     * arrays, then seven strings.
     */
    public static final Creator<IdCardInfo> CREATOR = new Creator<IdCardInfo>() {
        @Override
        public final IdCardInfo createFromParcel(Parcel source) {
            String peopleName = source.readString();
            String sex = source.readString();
            String people = source.readString();
            String birthday = source.readString();
            String addr = source.readString();
            String idcard = source.readString();
            String department = source.readString();
            String startDate = source.readString();
            String endDate = source.readString();
            byte[] fpDate = null;
            // A length of 0 means the writer had a null or empty array, so the array stays null
            // and no byte array is read. A positive length sizes the buffer to match the length
            // writeByteArray stored with the bytes.
            int fpDataLen = source.readInt();
            if (fpDataLen > 0) {
                fpDate = new byte[fpDataLen];
                source.readByteArray(fpDate);
            }
            byte[] bmpData = null;
            int bmpDataLen = source.readInt();
            if (bmpDataLen > 0) {
                bmpData = new byte[bmpDataLen];
                source.readByteArray(bmpData);
            }
            byte[] wltData = null;
            int wltDataLen = source.readInt();
            if (wltDataLen > 0) {
                wltData = new byte[wltDataLen];
                source.readByteArray(wltData);
            }
            // The certificate strings and the cloud message come after the arrays; reading them
            // any earlier would shift every later value.
            String certType = source.readString();
            String nationCode = source.readString();
            String chineseName = source.readString();
            String certVer = source.readString();
            String issuesNum = source.readString();
            String passCheckID = source.readString();
            String cloudMessage = source.readString();
            // Builds the object through the full constructor, so the cloud message read here
            // decides which form toString uses.
            return new IdCardInfo(peopleName, sex, people, birthday, addr, idcard, department,
                    startDate, endDate, fpDate, bmpData, wltData, certType, nationCode, chineseName, certVer, issuesNum, passCheckID, cloudMessage);
        }

        @Override
        public final IdCardInfo[] newArray(int size) {
            return new IdCardInfo[size];
        }
    };


    /**
     * Returns 0 because no field holds a file descriptor or other special object.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument is ignored, so the output is the same whatever the caller passes.
     */
    @Override
    public void writeToParcel(Parcel dest, int fags) {
        dest.writeString(_PeopleName);
        dest.writeString(_Sex);
        dest.writeString(_People);
        dest.writeString(_BirthDay);
        dest.writeString(_Addr);
        dest.writeString(_IDCard);
        dest.writeString(_Department);
        dest.writeString(_StartDate);
        dest.writeString(_EndDate);
        // The length goes before the bytes so the reader can allocate a buffer. A null or
        // zero-length array writes only 0, so new byte[0] comes back as null after a round trip.
        if (_FpDate != null && _FpDate.length > 0) {
            dest.writeInt(_FpDate.length);
            dest.writeByteArray(_FpDate);
        } else {
            dest.writeInt(0);
        }
        if (_bmpdata != null && _bmpdata.length > 0) {
            dest.writeInt(_bmpdata.length);
            dest.writeByteArray(_bmpdata);
        } else {
            dest.writeInt(0);
        }
        if (_wltdata != null && _wltdata.length > 0) {
            dest.writeInt(_wltdata.length);
            dest.writeByteArray(_wltdata);
        } else {
            dest.writeInt(0);
        }
        // These seven strings must stay after the three arrays to match createFromParcel.
        dest.writeString(m_certType);
        dest.writeString(m_strNationCode);
        dest.writeString(m_strChineseName);
        dest.writeString(m_strCertVer);
        dest.writeString(m_issuesNum);
        dest.writeString(m_PassCheckID);
        dest.writeString(m_cloudMessage);
    }

    @Override
    @NonNull
    public String toString() {
        // An empty cloud message selects the full text dump, and any other value prints only the
        // message; for example, new IdCardInfo("msg").toString() gives cloudMessage[msg].
        if(m_cloudMessage.equals("")){
            return "peopleName[" + _PeopleName + "],"
                    + "sex[" + _Sex + "],"
                    + "people[" + _People + "],"
                    + "birthDay[" + _BirthDay + "],"
                    + "address[" + _Addr + "],"
                    + "IDCard[" + _IDCard + "],"
                    + "department[" + _Department + "],"
                    + "startDate[" + _StartDate + "],"
                    + "endDate[" + _EndDate + "],"
                    + "certType[" + m_certType + "],"
                    + "nationCode[" + m_strNationCode + "],"
                    + "chineseName[" + m_strChineseName + "],"
                    + "certVer[" + m_strCertVer + "]";
        }
        else{
            return "cloudMessage[" + m_cloudMessage + "]";
        }


    }
}
