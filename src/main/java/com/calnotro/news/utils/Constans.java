/*
 * Builds every endpoint by appending a fixed path to BASE_URL. BASE_URL is read from the system
 * property once, when the class is first loaded, so setting the property later changes nothing.
 */
package com.calnotro.news.utils;

/**
 * 接口地址
 * 所有地址都在同一个服务地址下，路径为常量名去掉 "_URL" 后的小写形式。
 * 服务地址可用系统属性 calnotro.api 指定，默认是本机的服务。
 */
public class Constans {

    //服务地址
    public static final String BASE_URL = System.getProperty("calnotro.api", "http://127.0.0.1:8866/");

    /**
     * Paths are appended with no separator, so a BASE_URL given through the property must end with
     * a slash. Because BASE_URL is not a compile-time constant, these strings are built at class
     * initialization and are not inlined into the classes that use them.
     */
    public static final String ADDRESS_ALL_URL = BASE_URL + "address_all";
    public static final String ADD_BROWSE_URL = BASE_URL + "add_browse";
    public static final String BANK_CARD_ADD_URL = BASE_URL + "bank_card_add";
    public static final String BANK_CARD_NAME_URL = BASE_URL + "bank_card_name";
    public static final String BANK_CARD_URL = BASE_URL + "bank_card";
    public static final String CATCHME_URL = BASE_URL + "catchme";
    public static final String CHANGE_EMAIL_URL = BASE_URL + "change_email";
    public static final String CHANGE_NAME_URL = BASE_URL + "change_name";
    public static final String CHANGE_OFFICE_URL = BASE_URL + "change_office";
    public static final String CHANGE_PHOTO_URL = BASE_URL + "change_photo";
    public static final String CHANGE_QQ_URL = BASE_URL + "change_qq";
    public static final String CHANGE_WX_URL = BASE_URL + "change_wx";
    public static final String CHECK_MESSAGE_URL = BASE_URL + "check_message";
    public static final String COLLECTIONED_URL = BASE_URL + "collectioned";
    public static final String DELETE_OFFICE_URL = BASE_URL + "delete_office";
    public static final String FAVORITES_URL = BASE_URL + "favorites";
    public static final String FIND_PEOPLE_URL = BASE_URL + "find_people";
    public static final String LIKEED_URL = BASE_URL + "likeed";
    public static final String LOGIN_URL = BASE_URL + "login";
    public static final String MY_CARD_URL = BASE_URL + "my_card";
    public static final String MY_INCOME_URL = BASE_URL + "my_income";
    public static final String MY_MONEY_URL = BASE_URL + "my_money";
    public static final String PEOPLE_URL = BASE_URL + "people";
    public static final String SEND_MESSAGE_URL = BASE_URL + "send_message";
    public static final String THREE_D_PEOPLE_NET_URL = BASE_URL + "three_d_people_net";
    public static final String USER_CARD_COMPANY_URL = BASE_URL + "user_card_company";
    public static final String USER_CARD_URL = BASE_URL + "user_card";
    public static final String USER_CARD_URL_WATCH = BASE_URL + "user_card_watch";
    public static final String WITHDRAW_URL = BASE_URL + "withdraw";
    //微信登录：服务端用 code 换取 access_token（AppSecret 只在服务端）
    public static final String WX_ACCESS_TOKEN_URL = BASE_URL + "wx_access_token";

    //我的页面数据
    public static final String MAIN_MINE_URL = BASE_URL + "main_mine";
    //行业列表（启动时缓存）
    public static final String INDUSTRY_URL = BASE_URL + "industry";
    //职位列表（启动时缓存）
    public static final String OFFICE_URL = BASE_URL + "office";
    //微信支付下单
    public static final String PAY_ORDER_URL = BASE_URL + "pay_order";
    //上传文件，参数 key，请求体为文件内容
    public static final String UPLOAD_URL = BASE_URL + "upload";
    //上传后的文件地址 = UPLOAD_BASE_URL + key
    public static final String UPLOAD_BASE_URL = BASE_URL + "files/";
}
