/*
 * Shared constants: integer codes 1 to 4 for POST, GET, PUT and DELETE, string keys (most equal to
 * their own field name), fixed page addresses, two mutable flag strings, and a builder for the
 * second-hand goods category list. Other code reads these static members directly. Only
 * getSecondHandType does any work.
 */
package com.telletro.framework.common;

import java.util.ArrayList;
import java.util.List;

public class Constant {
    /**
     * Request method codes; the four values are distinct, so a caller can switch on them.
     */
    public static final int POST = 1;
    public static final int GET = 2;
    public static final int PUT = 3;
    public static final int DELETE = 4;
    public static final String splash = "splash";
    public static final String location = "location";
    public static final String area = "area";
    public static final String lat = "lat";
    public static final String log = "log";
    public static final String city = "city";
    public static final String provice = "provice";
    public static final String pro = "pro";
    /**
     * Unlike the keys above, this key and the ones below it, up to the addresses, are not final,
     * so any code can reassign them at run time.
     */
    public static String bannerflag = "bannerflag";
    public static String WXAPPID = "wxappid";
//////////////////////////////////////////////////////////////////////////////////////////
    public static String userId = "userId";
    public static String nickName = "nickName";
    public static String phoneNum = "phoneNum";
    public static String face = "face";
    public static String userType = "userType";
    public static String carShort = "carShort";
    public static String carNum = "carNum";
    public static String carType = "carType";
    public static String carHost = "carHost";
    public static String carRegistTime = "carRegistTime";
    public static String driverName = "driverName";
    public static String driverCardID = "driverCardID";
    public static String firstDrivingTime = "firstDrivingTime";
    public static String isdriver = "isdriver";
    public static String isAddShop = "isAddShop";
    public static String shopTypeId = "shopTypeId";
    public static String isInvite = "isInvite";
    public static String isBusiness = "isBusiness";
//////////////////////////////////////////////////////////////////////////////////////////
    public static String taxiorderType = "taxiorderType";
    public static String taxiorderId = "taxiorderId";
////////////////////////////////////////////////////////////////////////////////////////
    public static final String TRAINURL = "http://m.caipu.miaochaxun.com/";
    public static final String CHONGZHI = "http://m.pianfang.miaochaxun.com/";
    public static final String WEIZHANGURL = "http://www.cheshouye.com";
    public static final String WULIUURL = "http://www.vsucai.cn/weixintools/kuaidi.html";
    public static final String FOODSAI = "http://app.example:8090/vote/vote.html";
////////////////////////////////////////////////////////////////////////////////////////
////////////////////////////////////////////////////////////////////////////////////////

    public static String friendmsgFlag = "-1";
    public static String attestationDriverFresh="-1";

    /**
     * Builds a new list on every call, so a caller can change the result without affecting later
     * calls. The list holds 22 Chinese-language second-hand goods category labels in a fixed
     * order, ending with the catch-all other-items entry.
     */
    public static List<String> getSecondHandType(){
        List<String> secondHnadTypeList = new ArrayList<>();
        secondHnadTypeList.add("手机/手机配件");
        secondHnadTypeList.add("二手笔记本");
        secondHnadTypeList.add("手机电脑");
        secondHnadTypeList.add("数码产品");
        secondHnadTypeList.add("家用电器");
        secondHnadTypeList.add("家具");
        secondHnadTypeList.add("摩托车");
        secondHnadTypeList.add("电动车");
        secondHnadTypeList.add("自行车");
        secondHnadTypeList.add("三轮车");
        secondHnadTypeList.add("家居日用");
        secondHnadTypeList.add("设备/办公用品");
        secondHnadTypeList.add("母婴/儿童用品");
        secondHnadTypeList.add("老年用品");
        secondHnadTypeList.add("服饰/箱包");
        secondHnadTypeList.add("美容护肤/化妆品");
        secondHnadTypeList.add("图书/乐器/运动");
        secondHnadTypeList.add("收藏品/工艺品");
        secondHnadTypeList.add("农用品/农产品");
        secondHnadTypeList.add("闲置礼品");
        secondHnadTypeList.add("虚拟物品");
        secondHnadTypeList.add("其他物品");
        return  secondHnadTypeList;
    }
}
