/*
 * Serializable holder for four int fields (address, data length, raw-command endian and
 * use-raw-command), a boxed Integer data value, an int result and a free-form string. Each field
 * has a plain getter and setter that does no checking.
 */
package com.selvalix.basesdk;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.Serializable;

@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class RegData implements Serializable {
    private int addr;
    private int dataLength;
    private int rawCmdEndian;
    private int useRawCmd;
    /**
     * Boxed, so setData(null) is accepted and getData then returns null. Unboxing that value into
     * an int would throw NullPointerException.
     */
    private Integer data = 0;
    /**
     * Starts at -1 rather than the int default of 0 until setResult is called.
     */
    private int result = -1;

    /**
     * Starts as an empty string rather than null.
     */
    private String temp = "";

    public int getAddr() {
        return addr;
    }

    public void setAddr(int addr) {
        this.addr = addr;
    }

    public int getDataLength() {
        return dataLength;
    }

    public void setDataLength(int dataLength) {
        this.dataLength = dataLength;
    }

    public int getRawCmdEndian() {
        return rawCmdEndian;
    }

    public void setRawCmdEndian(int endian) {
        this.rawCmdEndian = endian;
    }

    public Integer getData() {
        return data;
    }

    public void setData(Integer data) {
        this.data = data;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getUseRawCmd() {
        return useRawCmd;
    }

    public void setUseRawCmd(int useRawCmd) {
        this.useRawCmd = useRawCmd;
    }

    public String getTemp() {
        return temp;
    }

    public void setTemp(String temp) {
        this.temp = temp;
    }
}
