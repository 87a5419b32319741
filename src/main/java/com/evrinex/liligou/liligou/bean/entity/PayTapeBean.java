/*
 * Describes the payment choices on offer: the user's balance as a string and a list of payment
 * methods. Each method is a PayTypeListBean holding names, type codes, platform type, sort key,
 * image id, fee, explanation, an availability flag, a status and timestamps. Both classes are
 * plain getters and setters and, unlike most entities here, not Serializable. Any ordering by sort
 * or filtering by canUse is left to callers.
 */
package com.evrinex.liligou.liligou.bean.entity;

import java.util.List;

public class PayTapeBean {

    private String userBalance;
    /**
     * Stored and returned as the same reference, with no copy, so changes made through the getter
     * or to the list passed in are seen by this object.
     */
    private List<PayTypeListBean> payTypeList;

    public String getUserBalance() {
        return userBalance;
    }

    public void setUserBalance(String userBalance) {
        this.userBalance = userBalance;
    }

    public List<PayTypeListBean> getPayTypeList() {
        return payTypeList;
    }

    public void setPayTypeList(List<PayTypeListBean> payTypeList) {
        this.payTypeList = payTypeList;
    }

    /**
     * Declared static, so it can be created without an enclosing PayTapeBean instance.
     */
    public static class PayTypeListBean {

        private String payType;
        private String payName;
        private String payPlatformType;
        private int id;
        private String payClassName;
        /**
         * Sort key only; this class applies no ordering.
         */
        private int sort;
        /**
         * An int, unlike the string image paths in other entities.
         */
        private int payTypeImg;
        private String depict; // 描述
        private boolean canUse; // 是否可用
        /**
         * Kept as a string like userBalance, so it must be parsed before any arithmetic.
         */
        private String handlingFee; // 费用
        private String payExplain; // 支付说明
        /**
         * Both timestamps are held as unparsed strings.
         */
        private String createdAt;
        private String updatedAt;
        /**
         * A string kept apart from canUse; this class does not relate the two.
         */
        private String payStatus;

        public boolean isCanUse() {
            return canUse;
        }

        public void setCanUse(boolean canUse) {
            this.canUse = canUse;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public String getDepict() {
            return depict;
        }

        public void setDepict(String depict) {
            this.depict = depict;
        }

        public String getHandlingFee() {
            return handlingFee;
        }

        public void setHandlingFee(String handlingFee) {
            this.handlingFee = handlingFee;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getPayClassName() {
            return payClassName;
        }

        public void setPayClassName(String payClassName) {
            this.payClassName = payClassName;
        }

        public String getPayExplain() {
            return payExplain;
        }

        public void setPayExplain(String payExplain) {
            this.payExplain = payExplain;
        }

        public String getPayName() {
            return payName;
        }

        public void setPayName(String payName) {
            this.payName = payName;
        }

        public String getPayPlatformType() {
            return payPlatformType;
        }

        public void setPayPlatformType(String payPlatformType) {
            this.payPlatformType = payPlatformType;
        }

        public String getPayStatus() {
            return payStatus;
        }

        public void setPayStatus(String payStatus) {
            this.payStatus = payStatus;
        }

        public String getPayType() {
            return payType;
        }

        public void setPayType(String payType) {
            this.payType = payType;
        }

        public int getPayTypeImg() {
            return payTypeImg;
        }

        public void setPayTypeImg(int payTypeImg) {
            this.payTypeImg = payTypeImg;
        }

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public String getUpdatedAt() {
            return updatedAt;
        }

        public void setUpdatedAt(String updatedAt) {
            this.updatedAt = updatedAt;
        }
    }
}
