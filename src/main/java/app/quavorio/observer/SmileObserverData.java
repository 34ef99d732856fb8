/*
 * Mutable observer payload holding result codes, tokens, barcode values, flow flags, image bytes
 * and remote-result details. All fields are public and are set directly by callers. toString
 * builds a single log line that hides image contents.
 */
package app.quavorio.observer;

import com.alipay.iot.scanfaceservice.api.zface.local.GroupResult;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.general.logic.ZimRequestParseResult;

import app.text.LogHelper2;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class SmileObserverData extends BaseSmileObserverData {
  public int action;
  public String subCodeSeries;

  public String fToken;
  public String offlineBarcode;
  public String type;

  /**
   * Defaults: autoFinish, exit and responseOut start true, while keepSoundPlay, skipAnimation and
   * finished start false.
   */
  public boolean autoFinish = true;
  public boolean keepSoundPlay = false;
  public boolean exit = true;
  public boolean finished;
  public boolean responseOut = true;
  public boolean skipAnimation = false;

  public byte[] qualifyBitmap;
  public byte[] avatar;
  public String alipayUid;

  public boolean identifyResultKeyboard0 = false;

  public int extraCode;

  public String verifyFlow = "normal";

  public String result;
  public String extraMsg;
  public String extraInfo;

  public String scanCodeBarcode;

  public boolean resultFromRemote = false;

  public ZimRequestParseResult parseResult;

  public String remoteSource;

  public GroupResult groupResult;
    public String bizType;

    public byte[] rawImage;

  /**
   * bizId starts as an empty string rather than null, so toString prints bizId= with nothing after
   * it instead of null.
   */
  public SmileObserverData() {
    bizId = "";
  }

  @Override
  public String toString() {
    // rawImage, extraMsg, extraInfo, extraCode, parseResult, remoteSource, bizType, finished and
    // skipAnimation are left out of this string.
    StringBuilder stringBuilder = LogHelper2.newStringBuilder("SmileObserverData{action=");
      stringBuilder.append(action);
      stringBuilder.append(", subCode='");
    LogHelper2.appendWithSeparator(stringBuilder, subCode, '\'', ", subCodeSeries='");
    LogHelper2.appendWithSeparator(stringBuilder, subCodeSeries, '\'', ", msg='");
    LogHelper2.appendWithSeparator(stringBuilder, msg, '\'', ", fToken='");
    LogHelper2.appendWithSeparator(stringBuilder, fToken, '\'', ", offlineBarcode='");
    LogHelper2.appendWithSeparator(stringBuilder, offlineBarcode, '\'', ", result='");
    stringBuilder.append(result);
    stringBuilder.append('\'');
    stringBuilder.append(", deviceContent='");
    // deviceContent has no backing field and is always written as the text null, because
    // StringBuilder appends a null String that way; interval is likewise always 0.
    stringBuilder.append((String) null);
    stringBuilder.append('\'');
    stringBuilder.append(", bizId=");
    stringBuilder.append(bizId);
    stringBuilder.append('\'');
    stringBuilder.append(", interval=");
    stringBuilder.append(0);
    stringBuilder.append(", type=");
    stringBuilder.append(type);
    stringBuilder.append(", autoFinish=");
    stringBuilder.append(autoFinish);
    stringBuilder.append(", keepSoundPlay=");
    stringBuilder.append(keepSoundPlay);
    stringBuilder.append(", exit=");
    stringBuilder.append(exit);
    stringBuilder.append(", responseOut=");
    stringBuilder.append(responseOut);
    stringBuilder.append(", alipayUid=");
    stringBuilder.append(alipayUid);
    stringBuilder.append(", isInnerVerify=");
    stringBuilder.append(isInnerVerify);
    stringBuilder.append(", identifyResultKeyboard0=");
    stringBuilder.append(identifyResultKeyboard0);
    stringBuilder.append(", verifyFlow=");
    stringBuilder.append(verifyFlow);
    stringBuilder.append(", qualifyBitmap=");
    // Image arrays are never printed: a non-empty array shows as ****, and a null or zero-length
    // one shows as null.
    stringBuilder.append(qualifyBitmap != null && qualifyBitmap.length != 0 ? "****" : "null");
    stringBuilder.append(", avatar=");
    stringBuilder.append(avatar != null && avatar.length != 0 ? "****" : "null");
    stringBuilder.append(", scanCodeBarcode='");
    stringBuilder.append(scanCodeBarcode);
    stringBuilder.append(", resultFromRemote='");
    stringBuilder.append(resultFromRemote);
    stringBuilder.append(", groupResult='");
    stringBuilder.append(groupResult);
    stringBuilder.append('}');
    return stringBuilder.toString();
  }
}
