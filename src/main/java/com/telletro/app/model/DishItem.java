/*
 * Represents one menu dish together with cart state: its ids, name, description, price and image,
 * plus a purchase count and a popup flag. Every value except the Boolean flag is held as text, so
 * a quantity change means parsing num and writing the new value back.
 */
package com.telletro.app.model;

import java.io.Serializable;

public class DishItem implements Serializable {
    private String delicacyId;
    private String delicacyName;
    private String delicacyDec;
    private String delicacyPrice;
    private String delicacyImage;
    /**
     * delicacyTypeId is a String here, while DishType and GoodTypeModel hold it as int, so
     * matching a dish to its type requires converting one side.
     */
    private String delicacyTypeId;
    private String type;//菜单类型
    /**
     * Starts at "0" rather than null, so a new item reads as not yet bought. Adding one means
     * parsing "0", adding 1 and storing "1".
     */
    private String num = "0";//购买数量
    private Boolean isShow = false;//弹窗是否显示的标志
    private String shopId;
    private String
            mouthSaleCount;//月售数量

    public String getDelicacyDec() {
        return delicacyDec;
    }

    public void setDelicacyDec(String delicacyDec) {
        this.delicacyDec = delicacyDec;
    }

    public String getMouthSaleCount() {
        return mouthSaleCount;
    }

    public void setMouthSaleCount(String mouthSaleCount) {
        this.mouthSaleCount = mouthSaleCount;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * The getShow and setShow accessors expose the flag under the bean property name show. setShow
     * stores the argument as given, so a null passed in comes back as null.
     */
    public Boolean getShow() {
        return isShow;
    }

    public void setShow(Boolean show) {
        isShow = show;
    }


    public String getDelicacyTypeId() {
        return delicacyTypeId;
    }

    public void setDelicacyTypeId(String delicacyTypeId) {
        this.delicacyTypeId = delicacyTypeId;
    }

    public String getDelicacyName() {
        return delicacyName;
    }

    public void setDelicacyName(String delicacyName) {
        this.delicacyName = delicacyName;
    }

    public String getDelicacyImage() {
        return delicacyImage;
    }

    public void setDelicacyImage(String delicacyImage) {
        this.delicacyImage = delicacyImage;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getDelicacyId() {
        return delicacyId;
    }

    public void setDelicacyId(String delicacyId) {
        this.delicacyId = delicacyId;
    }

    public String getDelicacyPrice() {
        return delicacyPrice;
    }

    public void setDelicacyPrice(String delicacyPrice) {
        this.delicacyPrice = delicacyPrice;
    }
}
