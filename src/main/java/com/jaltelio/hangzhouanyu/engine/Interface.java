/*
 * Table of backend URLs, all built once when the class is initialized. MainPath and ImagePath come
 * from the app.server and app.images system properties, with built-in defaults, and the web page
 * addresses go through page(), which swaps their scheme and host when app.pages is set. Every API
 * path is MainPath plus a fixed route, many through the shared publicPath prefix, so each one
 * holds the value MainPath had during initialization. The fields are static but not final, so
 * assigning MainPath later leaves every path already derived from it unchanged.
 */
package com.jaltelio.hangzhouanyu.engine;

public class Interface {
    /**
     * System.getProperty returns the second argument when the property is unset; static
     * initializers run top to bottom, so this field has to stay above every field built from it.
     */
    public static String MainPath = System.getProperty("app.server", "https://api.recycle-app.example");
    public static String ImagePath = System.getProperty("app.images", "https://admin.recycle-app.example/upimg/");                          //图片地址
    public static String guangrongbangPath = page("https://user.recycle-app.example/temp/glory.php");             //骑士 荣誉榜
    /**
     * Ends with the huicode= key and no value, so anything appended becomes that query value;
     * page() keeps the query because it replaces only the scheme and host.
     */
    public static String disposePath = page("https://user.recycle-app.example/order/index.php?huicode=");         //骑士获取订单地址
    public static String newDateilsPath = page("https://user.recycle-app.example/temp/newshow.php?newsid=");//骑士 新闻网页版本地址


    /**
     * Shared prefix for the adminuser routes; it ends with a slash, so its children just append an
     * action name, e.g. publicPath + "login".
     */
    public static String publicPath = MainPath + "/index.php/index/adminuser/";             //公共部分
    public static String CollectionUploadPath = publicPath + "add_caiji";                    //采集上传

    public static String OtherRubbishPath = publicPath + "add_caiji_other";                      //其余垃圾

    public static String LoginPath = publicPath + "login";                                              //登录

    /**
     * Routes outside adminuser are built straight on MainPath with their full route.
     */
    public static String homePagePath = MainPath + "/index.php/index/index/get_default_news";     //首页

    public static String ShowPath = publicPath + "get_chuyu_rubbish_list";                                //采集展示


    public static String recycledShowPath = publicPath + "get_hui_rubbish_list";                 //可回收展示

    public static String OtherRubbishShowPath = publicPath + "get_other_rubbish_list";                 //其余垃圾展示

    public static String recycleClasslyPath = publicPath + "get_hui_product_list";                //可回收分类

    public static String recycleClasslyDataPath = publicPath + "get_hui_product_one";             //可回收分类数据

    public static String recycleSubmitDataPath = MainPath + "/index.php/index/huiprd/add_hui_order";   //可回收提交订单

    public static String collectorPath = publicPath + "get_hui_userlist";                                      //谁要过我的垃圾


    public static String collectorDetailsPath = MainPath + "/index.php/index/BACK/get_hui_detail";//谁要过我的垃圾 详情

    public static String newsListPath = MainPath + "/index.php/index/index/get_news_list";          //新闻列表

    public static String SuccessAreaPath = MainPath + "/index.php/index/index/get_success_area";      //成功地区


    public static String MallClassPath = MainPath + "/index.php/index/MALL/get_product_list";         //商城分类

    public static String MallClassGoodsPath = MainPath + "/index.php/index/MALL/get_product_one";                                //商城分类产品


    public static String MallAddressPath = MainPath + "/index/mall/get_address_default";                                                  //商城默认地址

    public static String SubmitOrderPath = MainPath + "/index.php/index/mall/add_jifen_order";                                    //提交商品兑换订单

    public static String RecoveryOrderPath = MainPath + "/index.php/index/huiprd/get_hui_order";                                  //可回收订单

    public static String evaluationOrderPath = MainPath + "/index.php/index/BACK/add_hui_order_ping";                                //评价订单

    public static String updateHeadImgPath = MainPath + "/index.php/index/owner/upload_headimg";                                //用户上传头像

    public static String MyInfoPath = MainPath + "/index.php/index/owner/get_owner_detail";                                //我的页面下的 我的详情

    public static String MyShowPath = MainPath + "/index.php/index/owner/get_shouji_list";                                              //我的页面 我的节约

    public static String ShippingAddressPath = MainPath + "/index.php/index/owner/get_shippingaddress_list";                                //收货地址

    public static String AddEditorPath = MainPath + "/index.php/index/owner/add_update_address";                                   //添加  编辑收获地址


    public static String DeleteAdressPath = MainPath + "/index.php/index/owner/del_shippingaddress_one";                                   //删除 收货地址


    public static String MorenAdressPath = MainPath + "/index.php/index/owner/set_default_shippingaddress";                  //设置默认地址


    public static String exchangeListPath = MainPath + "/index.php/index/duihuan/get_duihuan_list";                                  //我的兑换 列表


    public static String okOrderPath = MainPath + "/index/duihuan/add_duihuan_order";                                  //我的兑换订单


    public static String exchangeDetailsPath = MainPath + "/index.php/index/duihuan/get_duihuan_order_detail";                  //我的兑换 详情


    public static String EvaluationPath = MainPath + "/index.php/index/owner/get_my_ping_list";                                     //我的评价列表


    public static String FeedbackPath = MainPath + "/index.php/index/owner/add_suggest";                                      //意见反馈


    public static String ChangePwdPath = MainPath + "/index.php/index/owner/update_pwd";                                //修改密码


    public static String ErWeiMaPath = MainPath + "/index.php/index/owner/get_owner_img";                                //我的二维码


    public static String SpendinIncomePath = MainPath + "/index.php/index/owner/get_jifen_info";                         //收支


    public static String UpDatePhone = MainPath + "/index.php/index/owner/update_user_tel";                       //更换手机号

    public static String messagePath = MainPath + "/index.php/index/index/get_message_list";                      //消息列表

    public static String messageReadPath = MainPath + "/index.php/index/index/update_message_read";                  //消息已读未读


    public static String versionCodePath = MainPath + "/index.php/index/adminuser/get_ios";                           //版本更新


    /**
     * Points at a file directly under MainPath, not at an index.php route.
     */
    public static String updateAPK = MainPath + "/recycle-app.apk";                           //apk地址

    public static String scrapPath = MainPath + "/index.php/index/xunjian/add_xunjian";   //巡检上报

    /** A web page of the backend: the app.pages setting, when set, stands for the address's scheme and host. */
    public static String page(String url) {
        // Returns url unchanged when app.pages is unset. Otherwise ^https?://[^/]+ matches the
        // scheme plus everything up to the first slash, that is host and port, and replaceFirst
        // puts the setting there; path and query stay, so a glory.php address keeps
        // /temp/glory.php. A url without an http or https prefix is returned as it is. The setting
        // is used as a replacement string, so $ and backslash in it act as group references and
        // escapes, and a trailing slash in it would give a double slash.
        String host = System.getProperty("app.pages");
        return host == null ? url : url.replaceFirst("^https?://[^/]+", host);
    }


}
