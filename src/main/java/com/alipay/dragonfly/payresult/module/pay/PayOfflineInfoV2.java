/*
 * A second form of the offline payment summary, with private fields behind getters and setters and
 * three nested types for the extra sections. It keeps the flat amounts and pay channel of
 * PayOfflineInfo and adds a version string. It also nests an OuterSummaryBean with display text
 * and a voice switch, a list of DiscountListBean name and amount pairs, and a list of
 * OuterExtendsBean groups that each hold DetailBean name and value rows. Every accessor only reads
 * or writes its field, with no checks or copying.
 */
package com.alipay.dragonfly.payresult.module.pay;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;

@MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
public class PayOfflineInfoV2 {

    /**
     * A free-form string; no method in this class reads it to change behaviour.
     */
    private String version;
    private String title;
    /**
     * Amounts stay strings, so no parsing, rounding or currency handling happens in this class;
     * callers that compare or add them must parse them first.
     */
    private String totalAmount;
    private String actualAmount;
    private String changeAmount;
    private String payChannel;
    /**
     * OuterSummary and OuterExtends begin with a capital letter, unlike the other fields, yet
     * their accessors are getOuterSummary and setOuterSummary. Binding by field name therefore
     * sees the capitalised key, while JavaBeans introspection sees the property outerSummary.
     */
    private OuterSummaryBean OuterSummary;
    private List<DiscountListBean> discountList;
    private List<OuterExtendsBean> OuterExtends;

    public String getActualAmount() {
        return actualAmount;
    }

    public void setActualAmount(String actualAmount) {
        this.actualAmount = actualAmount;
    }

    public String getChangeAmount() {
        return changeAmount;
    }

    public void setChangeAmount(String changeAmount) {
        this.changeAmount = changeAmount;
    }

    /**
     * Returns the stored list itself, so changes made through the returned reference change this
     * object; it is null until set.
     */
    public List<DiscountListBean> getDiscountList() {
        return discountList;
    }

    public void setDiscountList(List<DiscountListBean> discountList) {
        this.discountList = discountList;
    }

    public List<OuterExtendsBean> getOuterExtends() {
        return OuterExtends;
    }

    /**
     * Assigns without this. because the parameter name differs in case from the capitalised field.
     */
    public void setOuterExtends(List<OuterExtendsBean> outerExtends) {
        OuterExtends = outerExtends;
    }

    public OuterSummaryBean getOuterSummary() {
        return OuterSummary;
    }

    public void setOuterSummary(OuterSummaryBean outerSummary) {
        OuterSummary = outerSummary;
    }

    public String getPayChannel() {
        return payChannel;
    }

    public void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * The headline block of the summary: a title, subtitle, tip, caption and actual amount, with a
     * switch for reading the payment aloud.
     */
    @MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
    public static class OuterSummaryBean {

        private String title;
        private String subTitle;
        private String subTip;
        private String caption;
        /**
         * This is separate from the outer actualAmount, and nothing here keeps the two in step.
         */
        private String actualAmount;
        private boolean enablePaymentVoice = true; // 默认开启朗读

        public String getActualAmount() {
            return actualAmount;
        }

        public void setActualAmount(String actualAmount) {
            this.actualAmount = actualAmount;
        }

        public String getCaption() {
            return caption;
        }

        public void setCaption(String caption) {
            this.caption = caption;
        }

        /**
         * Uses the is prefix, so bean-style binding exposes it as enablePaymentVoice; a newly
         * built object reports true until setEnablePaymentVoice(false) is called.
         */
        public boolean isEnablePaymentVoice() {
            return enablePaymentVoice;
        }

        public void setEnablePaymentVoice(boolean enablePaymentVoice) {
            this.enablePaymentVoice = enablePaymentVoice;
        }

        public String getSubTip() {
            return subTip;
        }

        public void setSubTip(String subTip) {
            this.subTip = subTip;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * One discount line as name and amount strings, the same shape as DiscountInfo but with
     * private fields and accessors.
     */
    @MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
    public static class DiscountListBean {

        private String name;
        private String amount;

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * An extra section: a title and a colour with its own list of DetailBean rows; the outer list
     * can hold any number of these.
     */
    @MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
    public static class OuterExtendsBean {

        private String title;
        private String color;
        private List<DetailBean> detail;

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        /**
         * Returns the stored list itself, which is null until set.
         */
        public List<DetailBean> getDetail() {
            return detail;
        }

        public void setDetail(List<DetailBean> detail) {
            this.detail = detail;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * One name and value row inside an OuterExtendsBean section.
         */
        @MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
        public static class DetailBean {

            private String name;
            private String value;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }
    }
}
