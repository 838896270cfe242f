/*
 * Models an order reply as one data field holding a nested bean with a quantity, a goods name, a
 * device number and four fee amounts stored as doubles. Unlike the pooled DTO classes in this
 * package, both classes are plain beans with implicit public no-argument constructors and no
 * shared state.
 */
package com.zaltano.chcredit.bean;

/**
 * 售货机订单信息（/api/getVendingOrderInfo 的应答，fastjson 解析）
 */
public class OrderInfoBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so an instance can be created without an outer OrderInfoBean, as a parser
     * that builds objects by reflection requires.
     */
    public static class DataBean {
        /**
         * num defaults to 0 and the fees to 0.0, so a reply that omits one of them cannot be told
         * apart from one that sends zero.
         */
        private int num;
        private String goodsName;
        private String devNo;
        private double discountFee;
        private double promotionFee;
        private double totalFee;
        private double realityFee;

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public String getDevNo() {
            return devNo;
        }

        public void setDevNo(String devNo) {
            this.devNo = devNo;
        }

        public double getDiscountFee() {
            return discountFee;
        }

        public void setDiscountFee(double discountFee) {
            this.discountFee = discountFee;
        }

        public double getPromotionFee() {
            return promotionFee;
        }

        public void setPromotionFee(double promotionFee) {
            this.promotionFee = promotionFee;
        }

        public double getTotalFee() {
            return totalFee;
        }

        public void setTotalFee(double totalFee) {
            this.totalFee = totalFee;
        }

        public double getRealityFee() {
            return realityFee;
        }

        public void setRealityFee(double realityFee) {
            this.realityFee = realityFee;
        }
    }
}
