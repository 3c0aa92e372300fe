/*
 * Order response holding the ordered product, an integer activity flag and the final price as
 * text, on top of the shared status fields. The product is described by the nested ProductInfo,
 * whose fields are read through getters, two of them also under a second name.
 */
package com.evdarex.firstlite.data.bean;

public class OrderInfo extends BaseResponse2 {

    private ProductInfo product;
    private int isActivity;
    /**
     * Kept as text, like originalPrice in ProductInfo, so no parsing or rounding of the price
     * happens in this class.
     */
    private String finalPrice;

    public ProductInfo getProduct() {
        return product;
    }

    public void setProduct(ProductInfo product) {
        this.product = product;
    }

    public int getIsActivity() {
        return isActivity;
    }

    public void setIsActivity(int isActivity) {
        this.isActivity = isActivity;
    }

    public String getFinalPrice() {
        return finalPrice;
    }

    public void setFinalPrice(String finalPrice) {
        this.finalPrice = finalPrice;
    }

    /**
     * Static nested, so it can be created without an OrderInfo. It has no setters, so within this
     * class its fields stay at their defaults (0 for the ints, null for the strings) unless code
     * writes the fields directly.
     */
    public static class ProductInfo {
        private int productType;
        private String productName;
        private String productCode;
        private String productDesc;
        private String productIcon;
        private String productUnit;
        private int id;
        private String originalPrice;
        private int expireType;
        private String cardExpireLimit;

        public int getProductType() {
            return productType;
        }

        public String getProductName() {
            return productName;
        }

        public String getProductCode() {
            return productCode;
        }

        public String getProductDesc() {
            return productDesc;
        }

        public String getProductIcon() {
            return productIcon;
        }

        public String getProductUnit() {
            return productUnit;
        }

        // The card list reads the product under these names too.
        public String getName() {
            return productName;
        }

        public int getType() {
            return productType;
        }

        public int getId() {
            return id;
        }

        public String getOriginalPrice() {
            return originalPrice;
        }

        public int getExpireType() {
            return expireType;
        }

        public String getCardExpireLimit() {
            return cardExpireLimit;
        }
    }

}
