/*
 * Builds the full request URLs the client uses for its server calls, as strings assembled on each
 * call. Host and port live in public, mutable static fields. A static initializer may swap in the
 * local pair once, at class load. BaseHttpUrl then reads the fields on every call to form the
 * scheme, host and optional port prefix. Every method except getImgaes and getOpenId appends the
 * fixed path telletro/Controler.do plus an action query parameter to that prefix, so one server
 * entry point is steered by the action value alone.
 */
package com.telletro.framework.common.zanetwork;

public class UeHttpUrl {

    /**
     * Host read by BaseHttpUrl. It is public and non-final, so assigning it at runtime changes
     * every URL built afterwards, while strings already returned keep the old host.
     */
    public static String SERVER_IP = "www.server.example";
    /**
     * Port kept as text. Null or an empty string makes BaseHttpUrl leave out the colon and port
     * entirely.
     */
    public static String SERVER_PORT = "8080";
    /**
     * Alternate host and port, copied into SERVER_IP and SERVER_PORT only when MODEL equals "DEV"
     * at class initialisation.
     */
    public static String LOCALSERVER_IP = "192.168.0.10";
    public static String LOCALSERVER_PORT = "8090";
    /**
     * Chooses which host pair applies. Only the static block reads it, so changing it after the
     * class has loaded leaves the server fields as they are.
     */
    public static String MODEL = "PRD";

    static {
        // Static fields are initialised in textual order before this block runs, so the
        // LOCALSERVER fields already hold their values here. With MODEL left at "PRD" the test
        // fails and the first pair stays. The comparison is case-sensitive, so "dev" would not
        // switch.
        if (MODEL.equals("DEV")) {
            SERVER_IP = LOCALSERVER_IP;
            SERVER_PORT = LOCALSERVER_PORT;
        }
    }

    /**
     * Returns the prefix that every Controler.do endpoint builds on. It always ends in a slash, so
     * relative paths can be concatenated directly. The fields are read on each call, not cached.
     */
    public static String BaseHttpUrl(){
        if(SERVER_PORT != null && !"".equals(SERVER_PORT)){
            return "http://" + SERVER_IP + ":" + SERVER_PORT + "/";
        }
        return "http://" + SERVER_IP + "/";
    }

    /**
     * Unlike the action endpoints, this is a directory-style path under the base, ending in a
     * slash, so a relative name appended to it lands under images/.
     */
    public static String getImgaes() {
        return BaseHttpUrl() + "images/";
    }

    /**
     * Action URLs already contain a '?' query, so callers adding parameters to this or any sibling
     * URL must join them with '&', not a second '?'.
     */
    public static String attestationDriver() {
        return BaseHttpUrl() + "telletro/Controler.do?action=attestationDriver";
    }

    public static String regist() {
        return BaseHttpUrl() + "telletro/Controler.do?action=regist";
    }

    public static String getAreasList() {
        return BaseHttpUrl() + "telletro/Controler.do?action=getAreasList";
    }

    /**
     * The method name and the action differ: this requests action=vcode.
     */
    public static String snedSms() {
        return BaseHttpUrl() + "telletro/Controler.do?action=vcode";
    }

    public static String login() {
        return BaseHttpUrl() + "telletro/Controler.do?action=login";
    }

    public static String getByIdUserInfo() {
        return BaseHttpUrl() + "telletro/Controler.do?action=getByIdUserInfo";
    }

    public static String getShouye() {
        return BaseHttpUrl() + "telletro/Controler.do?action=getShouye";
    }

    /**
     * Differs from getShouye only by the _new suffix on the action value; both go to the same
     * Controler.do path.
     */
    public static String getShouyeNew() {
        return BaseHttpUrl() + "telletro/Controler.do?action=getShouye_new";
    }

    public static String getMessageList() {
        return BaseHttpUrl() + "telletro/Controler.do?action=getMessageList";
    }

    public static String getNoticeList() {
        return BaseHttpUrl() + "telletro/Controler.do?action=getNoticeList";
    }

    public static String updateUser() {
        return BaseHttpUrl() + "telletro/Controler.do?action=updateUser";
    }

    public static String updatepassword() {
        return BaseHttpUrl() + "telletro/Controler.do?action=updatepassword";
    }

    /**
     * Action names do not mirror method names here: the CompanyJob methods map to the
     * saveAddadvertises, getAddadvertisesList and getByUserIdadvertisesList actions.
     */
    public static String addCompanyJob() {
        return BaseHttpUrl() + "telletro/Controler.do?action=saveAddadvertises";
    }

    public static String getCompanyJobList() {
        return BaseHttpUrl() + "telletro/Controler.do?action=getAddadvertisesList";
    }

    public static String getByUserIdCompanyJobList() {
        return BaseHttpUrl() + "telletro/Controler.do?action=getByUserIdadvertisesList";
    }

    /**
     * The PersonJob methods map to the WantedJob actions, and the per-user list uses
     * getByUserIdWantedJobIdList, with "Id" before "List".
     */
    public static String addPersonJob() {
        return BaseHttpUrl() + "telletro/Controler.do?action=saveWantedJob";
    }

    public static String getPersonJobList() {
        return BaseHttpUrl() + "telletro/Controler.do?action=getWantedJobList";
    }

    public static String getByUserIdPersonJobList() {
        return BaseHttpUrl() + "telletro/Controler.do?action=getByUserIdWantedJobIdList";
    }

    /**
     * The Marray methods send the Marry actions.
     */
    public static String addMarray() {
        return BaseHttpUrl() + "telletro/Controler.do?action=saveMarry";
    }

    public static String getMarrayList() {
        return BaseHttpUrl() + "telletro/Controler.do?action=getMarryList";
    }

    public static String getByUserIdMarryList() {
        return BaseHttpUrl() + "telletro/Controler.do?action=getByUserIdMarryList";
    }

    /**
     * The Shinfo methods send the SencondHandle actions, spelled exactly as here.
     */
    public static String addShinfo() {
        return BaseHttpUrl() + "telletro/Controler.do?action=saveSencondHandle";
    }

    public static String getShinfoList() {
        return BaseHttpUrl() + "telletro/Controler.do?action=getSencondHandleList";
    }

    public static String getByUserIdSencondHandleList() {
        return BaseHttpUrl() + "telletro/Controler.do?action=getByUserIdSencondHandleList";
    }

    /**
     * The Hourseforannounce methods send the Leasehourse actions.
     */
    public static String addHourseforannounce() {
        return BaseHttpUrl() + "telletro/Controler.do?action=saveLeasehourse";
    }

    public static String getHourseforannounceList() {
        return BaseHttpUrl() + "telletro/Controler.do?action=getLeasehourseList";
    }

    public static String getByUserIdHourseforannounceList() {
        return BaseHttpUrl() + "telletro/Controler.do?action=getByUserIdLeasehourseIdList";
    }

    /**
     * The HourseforSale methods send the Salehourse actions.
     */
    public static String addHourseforSale() {
        return BaseHttpUrl() + "telletro/Controler.do?action=saveSalehourse";
    }

    public static String getHourseforSaleList() {
        return BaseHttpUrl() + "telletro/Controler.do?action=getSalehourseList";
    }

    public static String getByUserIdSalehourseIdList() {
        return BaseHttpUrl() + "telletro/Controler.do?action=getByUserIdSalehourseIdList";
    }


    /**
     * Sends getBusinessList. The matching save action comes from addBusinessforAnnounce further
     * down, as saveBusinessList.
     */
    public static String getBusinessforannounceList() {
        return BaseHttpUrl() + "telletro/Controler.do?action=getBusinessList";
    }

    public static String getShopList() {
        return BaseHttpUrl() + "telletro/Controler.do?action=getShopList";
    }

    public static String getShopDetial() {
        return BaseHttpUrl() + "telletro/Controler.do?action=getShopDetial";
    }

    /**
     * Produces the same URL as getShopOrderList further down, since both send
     * action=getShopOrderList.
     */
    public static String getPShopOrderList() {
        return BaseHttpUrl() + "telletro/Controler.do?action=getShopOrderList";
    }

    public static String getByUserIdShopOrderList() {
        return BaseHttpUrl() + "telletro/Controler.do?action=getByUserIdShopOrderList";
    }

    public static String getCuiDanOrderList() {
        return BaseHttpUrl() + "telletro/Controler.do?action=getCuiDanOrderList";
    }

    public static String getPeiSongHistoryOrderList() {
        return BaseHttpUrl() + "telletro/Controler.do?action=getPeiSongHistoryOrderList";
    }

    public static String commitPeiSongOrder() {
        return BaseHttpUrl() + "telletro/Controler.do?action=commitPeiSongOrder";
    }


    public static String peiSongFinshedOrder() {
        return BaseHttpUrl() + "telletro/Controler.do?action=peiSongFinshedOrder";
    }

    public static String getShopCommentList() {
        return BaseHttpUrl() + "telletro/Controler.do?action=getShopCommentList";
    }

    public static String updateCLoseState() {
        return BaseHttpUrl() + "telletro/Controler.do?action=updateCLoseState";
    }

    public static String getDelicacyTypeList() {
        return BaseHttpUrl() + "telletro/Controler.do?action=getDelicacyTypeList";
    }

    public static String getUserAddressList() {
        return BaseHttpUrl() + "telletro/Controler.do?action=getUserAddressList";
    }

    public static String expressAddressAdd() {
        return BaseHttpUrl() + "telletro/Controler.do?action=saveUserAddress";
    }

    public static String updateUserAddress() {
        return BaseHttpUrl() + "telletro/Controler.do?action=updateUserAddress";
    }

    /**
     * Identical string to getPShopOrderList above.
     */
    public static String getShopOrderList() {
        return BaseHttpUrl() + "telletro/Controler.do?action=getShopOrderList";
    }

    public static String deleteByShopOrderId() {
        return BaseHttpUrl() + "telletro/Controler.do?action=deleteByShopOrderId";
    }


    public static String deleteDelicacy() {
        return BaseHttpUrl() + "telletro/Controler.do?action=deleteDelicacy";
    }

    public static String saveDelicacyType() {
        return BaseHttpUrl() + "telletro/Controler.do?action=saveDelicacyType";
    }

    /**
     * This targets the sort action, updateDelicacyTypeSort. Renaming goes through
     * updateDelicacyTypeName, just below.
     */
    public static String updateDelicacyType() {
        return BaseHttpUrl() + "telletro/Controler.do?action=updateDelicacyTypeSort";
    }

    public static String updateDelicacyTypeName() {
        return BaseHttpUrl() + "telletro/Controler.do?action=updateDelicacyTypeName";
    }

    public static String saveDelicacy() {
        return BaseHttpUrl() + "telletro/Controler.do?action=saveDelicacy";
    }

    public static String updateDelicacy() {
        return BaseHttpUrl() + "telletro/Controler.do?action=updateDelicacy";
    }

    public static String saveShopComment() {
        return BaseHttpUrl() + "telletro/Controler.do?action=saveShopComment";
    }

    public static String commitOrder() {
        return BaseHttpUrl() + "telletro/Controler.do?action=commitOrder";
    }


    public static String addBusinessforAnnounce() {
        return BaseHttpUrl() + "telletro/Controler.do?action=saveBusinessList";
    }

    public static String getBusinessDetial() {
        return BaseHttpUrl() + "telletro/Controler.do?action=getBusinessDetial";
    }

    public static String getCinemaList() {
        return BaseHttpUrl() + "telletro/Controler.do?action=getCinemaList";
    }

    /**
     * Sends action=getMovieList.
     */
    public static String getMovieLis() {
        return BaseHttpUrl() + "telletro/Controler.do?action=getMovieList";
    }



    public static String getMovieDetial() {
        return BaseHttpUrl() + "telletro/Controler.do?action=getMovieDetial";
    }

    /**
     * Posts to saveShunfengCar, the save action paired with the two ShunfengCar list actions
     * below.
     */
    public static String addRoute() {
        return BaseHttpUrl() + "telletro/Controler.do?action=saveShunfengCar";
    }

    public static String getShunfengCarList() {
        return BaseHttpUrl() + "telletro/Controler.do?action=getShunfengCarList";
    }

    public static String getByUserIdShunfengCarList() {
        return BaseHttpUrl() + "telletro/Controler.do?action=getByUserIdShunfengCarList";
    }

    public static String addFriendMsg() {
        return BaseHttpUrl() + "telletro/Controler.do?action=saveFriendMsg";
    }

    public static String getFriendMsgList() {
        return BaseHttpUrl() + "telletro/Controler.do?action=getFriendMsgList";
    }

    /**
     * zan and comment send saveZan and saveComment, not their own names as actions.
     */
    public static String zan() {
        return BaseHttpUrl() + "telletro/Controler.do?action=saveZan";
    }

    public static String comment() {
        return BaseHttpUrl() + "telletro/Controler.do?action=saveComment";
    }
    public static String deleteFriendMsgById() {
        return BaseHttpUrl() + "telletro/Controler.do?action=deleteFriendMsgById";
    }

    public static String uploadImage() {
        return BaseHttpUrl() + "telletro/Controler.do?action=uploadImage";

    }



    public static String saveInvite() {
        return BaseHttpUrl() + "telletro/Controler.do?action=saveInvite";

    }

    public static String getPrice() {
        return BaseHttpUrl() + "telletro/Controler.do?action=getPrice";
    }

    /**
     * Sends action=weixinPay. shopWeixinPay below uses a separate action value.
     */
    public static String wxPay() {
        return BaseHttpUrl() + "telletro/Controler.do?action=weixinPay";
    }

    public static String shopWeixinPay() {
        return BaseHttpUrl() + "telletro/Controler.do?action=shopWeixinPay";
    }

    /**
     * Returns the getOrderInfoList action, not an action named after the method.
     */
    public static String getTransactionRecordList() {
        return BaseHttpUrl() + "telletro/Controler.do?action=getOrderInfoList";
    }

    public static String getDistributionList() {
        return BaseHttpUrl() + "telletro/Controler.do?action=getDistributionList";
    }

    /**
     * Three sibling list actions that differ only in their First, Second or Third prefix.
     */
    public static String getFirstOrderList() {
        return BaseHttpUrl() + "telletro/Controler.do?action=getFirstOrderList";
    }

    public static String getSecondOrderList() {
        return BaseHttpUrl() + "telletro/Controler.do?action=getSecondOrderList";
    }

    public static String getThirdOrderList() {
        return BaseHttpUrl() + "telletro/Controler.do?action=getThirdOrderList";
    }

    public static String deleteByIdOrderInfo() {
        return BaseHttpUrl() + "telletro/Controler.do?action=deleteByIdOrderInfo";
    }

    /**
     * The only method that ignores BaseHttpUrl and the server fields. It returns a fixed absolute
     * https URL on an external host, with its query string exactly as written and nothing
     * substituted, so MODEL and SERVER_IP never affect it.
     */
    public static String getOpenId() {
        return "https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_APP_ID&secret=YOUR_APP_SECRET&code=code&grant_type=authorization_code";
    }

    /**
     * Per-type delete actions, most of them paired with a save action above;
     * deleteByIdSenconhandle spells its type differently from the SencondHandle save and list
     * actions.
     */
    public static String deleteByIdAdvertises() {
        return BaseHttpUrl() + "telletro/Controler.do?action=deleteByIdAdvertises";
    }

    public static String deleteByIdLeasehourse() {
        return BaseHttpUrl() + "telletro/Controler.do?action=deleteByIdLeasehourse";
    }

    public static String deleteByIdSalehourse() {
        return BaseHttpUrl() + "telletro/Controler.do?action=deleteByIdSalehourse";
    }

    public static String deleteByIdSenconhandle() {
        return BaseHttpUrl() + "telletro/Controler.do?action=deleteByIdSenconhandle";
    }

    public static String deleteByIdShunfengcar() {
        return BaseHttpUrl() + "telletro/Controler.do?action=deleteByIdShunfengcar";
    }

    public static String deleteByIdMarry() {
        return BaseHttpUrl() + "telletro/Controler.do?action=deleteByIdMarry";
    }

    public static String deleteByIdWantedjob() {
        return BaseHttpUrl() + "telletro/Controler.do?action=deleteByIdWantedjob";
    }

    public static String deleteByIdBusiness() {
        return BaseHttpUrl() + "telletro/Controler.do?action=deleteByIdBusiness";
    }


    public static String getBusinessType() {
        return BaseHttpUrl() + "telletro/Controler.do?action=getBusinessType";
    }

    public static String getByIdBusinessList() {
        return BaseHttpUrl() + "telletro/Controler.do?action=getByIdBusinessList";
    }

    /**
     * saveShop and updateShop send separate actions, so creating a shop and editing one are
     * distinct server calls.
     */
    public static String saveShop() {
        return BaseHttpUrl() + "telletro/Controler.do?action=saveShop";
    }

    public static String updateShop() {
        return BaseHttpUrl() + "telletro/Controler.do?action=updateShop";
    }

    public static String saveFood() {
        return BaseHttpUrl() + "telletro/Controler.do?action=saveFood";
    }

    public static String deleteFoodById() {
        return BaseHttpUrl() + "telletro/Controler.do?action=deleteFoodById";
    }

    public static String zanFood() {
        return BaseHttpUrl() + "telletro/Controler.do?action=zanFood";
    }

    public static String getFoodList() {
        return BaseHttpUrl() + "telletro/Controler.do?action=getFoodList";
    }


    /**
     * Like every action URL, this is built fresh from the current fields on each call.
     */
    public static String registDeviceToken() {
        return BaseHttpUrl() + "telletro/Controler.do?action=registDeviceToken";
    }


    public static String getVersion() {
        return BaseHttpUrl() + "telletro/Controler.do?action=getVersion";
    }

    public static String saveTaxiLocation() {
        return BaseHttpUrl() + "telletro/Controler.do?action=saveTaxiLocation";


    }

    public static String getTaxiLocationList() {
        return BaseHttpUrl() + "telletro/Controler.do?action=getTaxiLocationList";
    }

    public static String passengerCommentOrder() {
        return BaseHttpUrl() + "telletro/Controler.do?action=passengerCommentOrder";
    }

    /**
     * The DriverChangeOrder and PassengerPay action values start with capitals, unlike most
     * others, and are sent exactly as written.
     */
    public static String driverChangeOrder() {
        return BaseHttpUrl() + "telletro/Controler.do?action=DriverChangeOrder";
    }

    public static String passengerPay() {
        return BaseHttpUrl() + "telletro/Controler.do?action=PassengerPay";
    }


    public static String deleteDriverLocation() {
        return BaseHttpUrl() + "telletro/Controler.do?action=deleteDriverLocation";
    }

    public static String saveTaxiComment() {
        return BaseHttpUrl() + "telletro/Controler.do?action=saveTaxiComment";
    }


    public static String getTaxiOrderList() {
        return BaseHttpUrl() + "telletro/Controler.do?action=getTaxiOrderList";

    }

    public static String getSuperMarketDelicacyTypeList() {
        return BaseHttpUrl() + "telletro/Controler.do?action=getSuperMarketDelicacyTypeList";


    }

    public static String getByDelicacyTypeGoodList() {
        return BaseHttpUrl() + "telletro/Controler.do?action=getByDelicacyTypeGoodList";


    }


    /**
     * Sends action=getShopTypeList. As with every action URL, no trailing slash follows the query.
     */
    public static String getShopType() {
        return BaseHttpUrl() + "telletro/Controler.do?action=getShopTypeList";





    }




}
