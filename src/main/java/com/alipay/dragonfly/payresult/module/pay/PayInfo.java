/*
 * Gathers every section of a payment result into one object: payer, payment lines, summary, payee,
 * discounts, flash loading text, voice broadcast and result style data. The section fields are
 * public and named exactly like the keys in the JSON layout shown below, capitals included, so
 * binding by field name depends on those spellings. A boolean flag marks a mock object, and it
 * starts false.
 */
package com.alipay.dragonfly.payresult.module.pay;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * <pre>
 *  {
 *      "Payer":{
 *          "payerInfo":""
 *      },
 *      "Payment":{
 *          "title":"",
 *          "detail":[
 *              {
 *                  "name":"",
 *                  "amount":""
 *              }
 *          ]
 *      },
 *      "Summary":{
 *          "title":"",
 *          "totalAmount":"",
 *          "actualAmount":"",
 *          "payChannel":"",
 *          "changeAmount":""
 *      },
 *      "Payee":{
 *          "title":"",
 *          "name":"",
 *          "amountTitle":"",
 *          "amount":""
 *      },
 *      "Discount":{
 *          "title":"",
 *          "detail":[
 *              {
 *                  "name":"",
 *                  "amount":""
 *              }
 *          ]
 *      },
 *      "FlashLoading":{},
 *       voiceBroadcast:{},
 *       resultStyleData:{}
 *  }
 * </pre>
 */

@MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
public class PayInfo {

    public Payer Payer;
    public Payment Payment;
    public Summary Summary;
    public Payee Payee;
    public Discount Discount;
    public FlashLoading FlashLoading;
    public VoiceBroadcast voiceBroadcast;
    public ResultStyleDataBean resultStyleData;

    public boolean isBuglessMock = false;  // 是否是 Bugless mock

    /**
     * Leaves out resultStyleData and isBuglessMock, so two objects that differ only in those print
     * the same. Sections print through their own toString; Payer, Payment, Summary, Payee,
     * Discount and FlashLoading do not override it, so they print in the default Object form.
     */
    @Override
    public String toString() {
        return "PayInfo{" +
                "Payer=" + Payer +
                ", Payment=" + Payment +
                ", Summary=" + Summary +
                ", Payee=" + Payee +
                ", Discount=" + Discount +
                ", FlashLoading=" + FlashLoading +
                ", voiceBroadcast=" + voiceBroadcast +
                '}';
    }

}
