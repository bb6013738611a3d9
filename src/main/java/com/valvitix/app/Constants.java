/*
 * Holds the app-wide static state that screens share: server endpoint strings built from one base
 * address, request identifiers, stored-preference key names, and helpers for logout, APK install,
 * query strings, number, size and time formatting, and list sizing. Endpoint strings, directory
 * paths and MSAVEITMSPATH are computed once when the class initializes, so they reflect BASE_URL,
 * APP_DIR and external storage as they were at that moment. Several public static fields are
 * mutable and act as flags passed between screens. deleteDataLogin, globalDataSaveEmpty and
 * globalJTDataSaveEmpty write through TXShareFileUtil to stored keys declared here. installAPK
 * hands off to openFile, which relies on getMIMEType for the intent type.
 */
package com.valvitix.app;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valvitix.app.activity.LoginActivity;
import com.igexin.sdk.PushManager;
import com.mireno.android.util.TXShareFileUtil;
import com.mireno.android.util.TXToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Every field and method is static, so a value assigned to any non-final field is seen by every
 * caller in the process for as long as it runs; the clearing methods below reset stored preference
 * values, not these fields.
 */
public class Constants {

    /**
     * A compile-time constant, so any branch tested on it is fixed when compiling and changing it
     * needs a rebuild.
     */
    public static final boolean DEBUG = true;

    public static final int ITMSCHANGECODE = 0;

    /**
     * Mutable counter starting at 0; no method in this class reads or writes it, so its meaning
     * comes entirely from the code that does.
     */
    public static int LOGINOUT = 0;

    /**
     * Shared, unsynchronized list; nothing in this class adds to or clears it, so entries stay
     * until a caller removes them, and use from more than one thread needs outside locking.
     */
    public static List<Integer> imageLookDelete = new ArrayList<Integer>();  //图片查看前图片的个数

    /**
     * Base address for the REST endpoints. The endpoint fields below concatenate it during static
     * initialization, which runs in declaration order, so this line must stay above them;
     * assigning a new value later leaves every endpoint string that has already been built
     * unchanged.
     */
    public static String BASE_URL = "https://webapi.freight-app.example";

    /**
     * Both coordinates start as empty strings and are held as text; nothing in this class assigns
     * them, so readers have to handle the empty case before parsing a number.
     */
    public static String latitudeNative = "";

    public static String longitudeNative = "";

    public static String APPID = "3";

    /**
     * Builds a track-playback page address on the map host. carNum is inserted as-is into both the
     * truckid and carnum parameters after the '#', so characters such as '&' or '#' inside it
     * change how the page reads the query; for carNum "A1" both parameters become A1.
     */
    public static String URL_PLAY_BACK(String carNum) {
        return "http://map.freight-app.example/mobile/index.html#modules/truck/review-map.html?truckid=" + carNum + "&carnum=" + carNum;
    }

    /**
     * Same scheme as URL_PLAY_BACK but for the live track page: the single value fills both
     * truckid and gpsno.
     */
    public static String GETURL_TRACK(String carNum) {
        return "http://map.freight-app.example/mobile/index.html#modules/truck/truck-map.html?truckid=" + carNum + "&gpsno=" + carNum;
    }

    /**
     * Single-page route that takes only gpsno; the value is appended unencoded after the '#', so
     * the page, not the server, parses it.
     */
    public static String GETURL_TRACK_NEW(String carNum) {
        return "http://map.freight-app.example/mobile/modules/dist/index.html#/carStation?gpsno=" + carNum;
    }

    /**
     * Joins two unencoded values, carNum as gpsno and dispatchNo as DispatchNo, with the parameter
     * names spelled exactly as written; a null dispatchNo is concatenated as the text "null".
     */
    public static String URL_PLAY_BACK_NEW(String carNum, String dispatchNo) {
        return "http://map.freight-app.example/mobile/modules/dist/index.html#/playBack?gpsno=" + carNum + "&DispatchNo=" + dispatchNo;
    }

    /**
     * Fixed addresses with no parameters. Go by the route, not the method name: this method opens
     * the mapStation route, while RENWUJIANKONG opens myMap.
     */
    public static String GETMYMAPURL() {
        return "http://map.freight-app.example/mobile/modules/dist/index.html#/mapStation";
    }

    public static String RENWUJIANKONG() {
        return "http://map.freight-app.example/mobile/modules/dist/index.html#/myMap";
    }

    //设置根目录
    public static String ROOT_DIR = Environment.getExternalStorageDirectory().getAbsolutePath();
    //设置应用目录
    public static String APP_DIR = ROOT_DIR + "/ITMS/";
    //设置音频目录
    public static String MUSIC_DIR = APP_DIR + "music/";
    //设置图片目录
    public static String IMAGE_DIR = APP_DIR + "image/";
    //设置视频目录
    public static String VIDEO_DIR = APP_DIR + "video/";
    //设置缓存目录
    public static String CACHE_DIR = APP_DIR + "cache/";
    //设置APK目录
    public static String APK_DIR = APP_DIR + "apk/";
    //设置数据库目录
    public static String DB_DIR = APP_DIR + "db/";

    //shared前戳
    public static final String PERMISSION = "PERMISSION";
    /**
     * Preference key names passed to TXShareFileUtil. A stored entry is found by the string value,
     * not by the constant's name, so changing a value orphans data already saved under the old
     * text; for example, LATLNG stores under "LATTNG".
     */
    public static final String PHONE = "PHONE";
    public static final String ACCOUT = "ACCOUT";
    public static final String SEX = "SEX";
    public static final String USER_PIC = "USER_PIC";
    public static final String USER_ID = "USER_ID";
    public static final String USER_PW = "USER_PW";
    public static final String TOKEN = "TOKEN";
    public static final String USER_NAME = "USER_NAME";
    public static final String CORP_ID = "CORP_ID";
    public static final String CORP_NAME = "CORP_NAME";
    public static final String CORP_NIKE_NAME = "CORP_NIKE_NAME";
    public static final String APPVERSION = "appversion";
    public static final String LONGITUDE = "LONGITUDE";
    public static final String LATITUDE = "LATITUDE";
    public static final String LATLNG = "LATTNG";
    /**
     * Read in installAPK with getInt and a default of 0; only the value 1 makes a missing
     * installer file finish the calling activity.
     */
    public static final String ISFORCEUPDATE = "isforceupdate";
    public static final String SERVICEURL = "SERVICEURL";

    /**
     * Keys for stored page addresses. globalDataSaveEmpty blanks every key from here through
     * JTMOBILEOFFICEURL, plus JTMESSAGEDETAILURL and BATCHMANAGEURL. globalJTDataSaveEmpty leaves
     * the three RAIL keys, JTBUYTRANSMANAGERURL and KUAISUPAIDANHECAOGOUURL untouched.
     */
    public static final String RAILMANAGEURL = "RAILMANAGEURL";
    public static final String RAILWAGONTRACK = "RAILWAGONTRACK";
    public static final String RAILPACTMANAGEURL = "RAILPACTMANAGEURL";
    public static final String ELECTINFOMANAGEURL = "ELECTINFOMANAGEURL";
    public static final String DISPATCHMANAGEURL = "DISPATCHMANAGEURL";
    public static final String JTCOALANALYSISURL = "JTCOALANALYSISURL";
    public static final String JTBUYORDERURL = "JTBUYORDERURL";
    public static final String JTBUYTRANSMANAGERURL = "JTBUYTRANSMANAGERURL";
    public static final String TERMINALMANAGEURL = "TERMINALMANAGEURL";
    public static final String KUAISUPAIDANHECAOGOUURL = "KUAISUPAIDANHECAOGOUURL";
    public static final String PLANMANAGERURL = "PLANMANAGERURL";
    public static final String HOMEMANAGERURL = "HOMEMANAGERURL";
    public static final String JTISSUEDSTATISTICSURL = "JTISSUEDSTATISTICSURL";
    public static final String JTQUEUINGSTATISTICSURL = "JTQUEUINGSTATISTICSURL";
    public static final String JTUNLOADSTATISTICSURL = "JTUNLOADSTATISTICSURL";
    public static final String JTMOBILEOFFICEURL = "JTMOBILEOFFICEURL";

    /**
     * Stored like the page-address keys above and blanked by both clearing methods.
     */
    public static final String JTMESSAGEDETAILURL = "JTMESSAGEDETAILURL";//集团app消息详情URL
    /**
     * Identifier strings, separate from the endpoint addresses further down. A value does not
     * always match its constant's name; DELETETRANSPORTORDERFLAG, for instance, holds
     * "URL_DELETETRANSPORTORDERURL". Always refer to the constant rather than retyping the text.
     */
    public static final String GETORDERSENDORDERDETAILSDATAOLD = "URL_GETORDERSENDORDERDETAILSDATAOLD";
    public static final String GETORDERKONGXIANCARORDERDETAILSDATAOLD = "URL_GETORDERKONGXIANCARORDERDETAILSDATAOLD";//空线司机以及运单详情
    public static final String GETSENDSHIPPERTIMEDATAOLDFACTORYOLD = "URL_GETSENDSHIPPERTIMEDATAOLDFACTORYOLD";//发货员曲线图数据(新版)
    public static final String GETSENDDEPARTTIMEDATAOLDFACTORYOLD = "URL_GETSENDDEPARTTIMEDATAOLDFACTORYOLD";//调度员曲线图数据(新版)
    public static final String GETSHIPPINGMESSAGEOLD = "URL_GETSHIPPINGMESSAGEOLD";//公司总库存以及当前日期
    public static final String GETSHIPPERSTRANPORTORSDATAOLD = "URL_GETSHIPPERSTRANPORTORSDATAOLD";//公司调度运力接口
    public static final String GETORDERSENDORDERLISTOLD = "URL_GETORDERSENDORDERLISTOLD";//发货人运单列表
    public static final String GETPLANSETTINGDETAILSOLD = "URL_GETPLANSETTINGDETAILSOLD";//获取新版计划设置部分数据接口
    public static final String GETCURVESCHARTDATAOLD = "URL_GETCURVESCHARTDATAOLD";//获取新版C盖头首页曲线数据
    public static final String GETTRANSPORTINGSHANXINGDATAOLD = "URL_GETTRANSPORTINGSHANXINGDATAOLD"; //获取此刻运输数据


    public static final String GETTRANSPORTINGDISPATCHLISTOLD = "URL_GETTRANSPORTINGDISPATCHLISTOLD";//已发未完成信息获取
    /**
     * This constant and the next one carry the same description but hold different values, so they
     * are not interchangeable.
     */
    public static final String GETDISPATCHGROUPANRIHUIZONG = "URL_GETDISPATCHGROUPANRIHUIZONG";//已发未完成信息（按sendshipping_id）获取
    public static final String GETDISPATCHANRIHUIZONG = "URL_GETDISPATCHANRIHUIZONG";//已发未完成信息（按sendshipping_id）获取
    public static final String GETINVOICESTATICDATAOLD = "URL_GETINVOICESTATICDATAOLD";//总部结算窗口数据
    public static final String GETHISSUGGESTRECORDOLD = "URL_GETHISSUGGESTRECORDOLD";//获取历史建议记录
    public static final String GETSEARCHSHIPPINGMESSAGEOLD = "URL_GETSEARCHSHIPPINGMESSAGEOLD"; //请求获取查询框列表信息

    public static final String RELEASEPLANTIMESETTING = "URL_RELEASEPLANTIMESETTING";  //请求获取发布计划的时间设置
    public static final String RELEASEPLANSETTINGVALUEOLD = "URL_RELEASEPLANSETTINGVALUEOLD"; //请求获取发布计划的部分设置提交信息
    public static final String GETTRANSPORTORDERLISTWITHPAGELIST = "URL_GETTRANSPORTORDERLISTWITHPAGELIST"; //请求新版刷新列表
    public static final String GETTRANSPORTORDERLISTWITHPAGELISTSEARCH = "URL_GETTRANSPORTORDERLISTWITHPAGELISTSEARCH"; //请求新版查询列表
    public static final String GETTRANSPORTORDERDETAILSFLAG = "URL_GETTRANSPORTORDERDETAILSFLAG"; //请求获取运单详情
    public static final String DELETETRANSPORTORDERFLAG = "URL_DELETETRANSPORTORDERURL"; //删除运单
    public static final String DELETETRANSPORTORDERSEARCHFLAG = "URL_SEARCHDELETETRANSPORTORDERURL"; //查询中的删除运单
    public static final String GETSELECTSENDAREACARSANDDRIVERSURLFLAG = "URL_GETSELECTSENDAREACARSANDDRIVERSURLFLAG"; //新增运单部分，选择企业资源后，发货地对应来车数量、发货地对应来车司机姓名

    public static final String GETKONGXIANCARS = "URL_GETKONGXIANCARS"; //请求空闲车辆字符串拼接json列表
    public static final String URL_GETHOMEDATAFORAPPFLAG = "URL_GETHOMEDATAFORAPPFLAG";  //得到首页信息
    public static final String GETCARSANDDRIVERSFLAG = "URL_GETCARSANDDRIVERSFLAG"; //新增运单部分，选择企业资源后，所有来车数量、所有来车司机姓名
    public static final String GETADDDISPATCHCARLIST = "URL_GETADDDISPATCHCARLIST"; //根据车牌号得到对应的司机姓名分配
    public static final String GETQUICKLYDISPATCHDETAILS = "URL_GETQUICKLYDISPATCHDETAILS";  //拿取运单后列表的详情
    public static final String GETQUICKLYDISPATCHDATALISTDATA = "URL_GETQUICKLYDISPATCHDATALISTDATA"; //请求快速派单后的列表数据
    public static final String GETPLANDISPATCHDATALISTDATA = "URL_GETPLANDISPATCHDATALISTDATA"; //请求计划派单后的列表数据
    public static final String POSTQUICKLYDISPATCH = "URL_POSTQUICKLYDISPATCH";  //提交快速派单的信息（提货单一对多司机接口）
    public static final String ADDDISPATCHOLD = "URL_ADDDISPATCHOLD";
    public static final String DELETEOLD = "URL_DELETEOLD";  //删除一条派运单

    /**
     * Installer file name. installAPK builds its File from the same text written out as a literal,
     * so a rename has to change both places to keep them in step.
     */
    public static final String AKPNAME = "i-Tms.apk";

    /**
     * Page-address key stored like the others and blanked by both clearing methods.
     */
    public static final String BATCHMANAGEURL = "BATCHMANAGEURL";  //配运单详情页批单申报

    /**
     * In this group the URL_ prefix appears only on some values, such as
     * GETTRAINTRANSPORTINGDATAFLAG and GETTRAINSTATIONDATAFLAG, so the prefix alone does not mark
     * a group.
     */
    public static final String GETAPPUPDATAFLAG = "URL_GETAPPUPDATAFLAG";  //得到更新app信息
    public static final String GETAPPH5CONFIGFLAG = "GETAPPH5CONFIGFLAG";  //请求获取H5配置
    public static final String URL_GETVEHICLEPAGEFLAG = "URL_GETVEHICLEPAGEFLAG";
    public static final String GETCOMPANYBOARDDATAFLAG = "GETCOMPANYBOARDDATAFLAG";  //请求获取C端首次打开综合信息
    public static final String GETTRAINDISPATCHDATAFLAG = "GETTRAINDISPATCHDATAFLAG";  //请求获取C端列车物资信息
    public static final String GETTRAINDISPATCHPICIDATAFLAG = "GETTRAINDISPATCHPICIDATAFLAG";  //请求获取C端列车物资车皮批次信息
    public static final String GETTRAINDISPATCHBATCHDATA_NEWFLAG = "GETTRAINDISPATCHBATCHDATA_NEWFLAG";
    public static final String GETTRAINDISPATCHPICISTATIONDATAFLAG = "GETTRAINDISPATCHPICISTATIONDATAFLAG";  //请求获取C端车站具体所有车皮信息
    public static final String GETTRAINDISPATCHPICISTATIONCHEPIDATAFLAG = "GETTRAINDISPATCHPICISTATIONCHEPIDATAFLAG";  //请求获取C端车站对应车皮
    public static final String GETTRANSPORTSTATUSINFOFLAG = "GETTRANSPORTSTATUSINFOFLAG";  //请求货物跟踪
    public static final String GETHOMELINECHARTFORTODAYFLAG = "GETHOMELINECHARTFORTODAYFLAG";  //请求获取首页今天走势图
    public static final String GETTRAINSTATIONFINISHDATAFLAG = "GETTRAINSTATIONFINISHDATAFLAG";  //请求获取车站已经完成列车信息
    public static final String GETTRAINTRANSPORTFINISHDATAFLAG = "GETTRAINTRANSPORTFINISHDATAFLAG";  //请求获取运力已完成信息
    public static final String GETHOMELINECHARTFORYESTERDAYFLAG = "GETHOMELINECHARTFORYESTERDAYFLAG";  //请求获取首页昨天走势图
    public static final String GETHOMELINECHARTFORONEYEARFLAG = "GETHOMELINECHARTFORONEYEARFLAG";  //请求获取首页近一年走势图
    public static final String GETHOMELINECHARTFORSIXMONTHLAG = "GETHOMELINECHARTFORSIXMONTHLAG";  //请求获取首页近半年走势图
    public static final String GETHOMELINECHARTFORTHREEMONTHLAG = "GETHOMELINECHARTFORTHREEMONTHLAG";  //请求获取首页近三个月走势图
    public static final String GETHOMELINECHARTFORMONTHLAG = "GETHOMELINECHARTFORMONTHLAG";  //请求获取首页近一个月走势图
    public static final String GETHOMECHARTFORTHISYEARFLAG = "GETHOMECHARTFORTHISYEARFLAG";  //请求获取首页本年走势图
    public static final String GETHOMEINFOBYRECEIVEIDNEWFLAG = "GETHOMEINFOBYRECEIVEIDNEWFLAG";  //请求新版首页数据列表
    public static final String GETTRAINALLELECTINFORFLAG = "GETTRAINALLELECTINFORFLAG";  //获取所指站的所有电子运单
    public static final String GETTRAINTRANSPORTINGDATAFLAG = "URL_GETTRAINTRANSPORTINGDATAFLAG";  //请求获取车站内正在运输物资信息
    public static final String GETHOMEINFOBYRECEIVEIDFLAG = "GETHOMEINFOBYRECEIVEIDFLAG";  //请求首页C端筛选的列表与饼状图数据
    public static final String GETDIANCHAGNINFORFLAG = "GETDIANCHAGNINFORFLAG";  //请求首页C端首页头部数据
    public static final String GETTRAINSTATIONDATAFLAG = "URL_GETTRAINSTATIONDATAFLAG";  //请求获取C端车站信息
    public static final String UPDATE_DRIVER_INFO_TAG = "UPDATE_DRIVER_INFO_TAG";
    public static final String GET_DRIVER_INFO_TAG = "GET_DRIVER_INFO_TAG";

    /**
     * Mutable int flags shared between screens, each starting at 0. This class never changes them,
     * so a value set by one screen stays in place until some code resets it.
     */
    public static int YESORNOREFERASHPLANLIST = 0;
    public static int YESORNOREFERASHPLANDELETE = 0;
    public static int PILIANGFENCHAISAVEREFRESHLIST = 0;
    public static int DIAOYONGJIHUASEARCHBACK = 0;
    public static int DISPATCHCANCELBTNBACK = 0;
    public static int SEARCHDISPATCHEDITBACK = 0;
    public static int BACKTOSEARCHDISPATCHEDIT = 0;

    public static final String REQUEST_TAG_GET_SPLITE_TRANSPORT_PLAN = "GET_SPLITE_TRANSPORT_PLAN";


    /**
     * From here on, each endpoint is a fixed string made once from BASE_URL at class
     * initialization. Different constants sometimes point to the same path, so a server path
     * change may need several fields updated.
     */
    public static String URL_DELETE_PALN = BASE_URL + "/api/TMSApp/FreightPlan/DeletePlan";

    public static String GETHOMECHARTFORNOWANDTHEN = BASE_URL + "/api/TMSApp/RailFreightNew/GetHomeLineChart";
    public static String GETHOMELINECHARTFORMONTH = BASE_URL + "/api/TMSApp/RailFreightNew/GetHomeLineChartForMonth";
    public static String GETHOMELINECHARTBYMONTH = BASE_URL + "/api/TMSApp/RailFreightNew/GetHomeLineChartByMonth";
    public static String GETHOMECHARTBYTHISYEAR = BASE_URL + "/api/TMSApp/RailFreightNew/GetHomeLineChartForYear";
    public static String GETHOMEDIANCHANGINFOR = BASE_URL + "/api/TMSApp/RailFreightNew/GetHomeInfo";
    public static String GETTRANSPORTSTATUSINFO = BASE_URL + "/api/TMSApp/RecDelReport/GetTransportStatusInfoNew";
    public static String GETTRAINELECTINFOR = BASE_URL + "/api/TMSApp/RailFreightNew/GetRailOrderListForAppNewGroupByReceiverId";
    public static String GETHOMEINFOBYRECEIVEID = BASE_URL + "/api/TMSApp/RailFreightNew/GetHomeInfoByReceiveId";
    public static String GETHOMEINFOBYRECEIVEIDNEW = BASE_URL + "/api/TMSApp/RecDelReport/GetElectricInfoNew";
    public static String GETAPPH5CONFIG = BASE_URL + "/api/TMSApp/AuthUser/GetConfig";
    public static String GETVEHICLEPAGEURL = BASE_URL + "/api/TMSApp/Vehicle/GetVehicleWithoutCorp";

    public static String UPDATE_DRIVER_INFO_URL = BASE_URL + "/api/TMSApp/EnterpriseVerDriver/SetDriverInfo";
    public static String GET_DRIVER_INFO_URL = BASE_URL + "/api/TMSApp/EnterpriseVerDriver/GetDriverByPhoneNumber";

    /**
     * Not built from BASE_URL: it has its own host and an explicit port, so changing BASE_URL
     * leaves it as it is.
     */
    public static String WX_URL = "http://wxapp-driver.freight-app.example:81/wxapp";

    /**
     * These _NEW variants sit beside older fields such as GETTRAINDISPATCHPICIDATA, which use the
     * RailFreight controller path instead of RailFreightNew; both sets stay defined and each
     * caller picks one.
     */
    public static String GETTRAINDISPATCHPICIDATA_NEW = BASE_URL + "/api/TMSApp/RailFreightNew/GetRailBatchListForAppNew";
    public static String GETTRAINDISPATCHBATCHDATA_NEW = BASE_URL + "/api/TMSApp/RailFreightNew/GetTransportInfo";
    public static String GETTRAINDISPATCHPICISTATIONDATA_NEW = BASE_URL + "/api/TMSApp/RailFreightNew/GetCarriageListForAppNew";
    public static String GETTRAINDISPATCHPICICHEPIDATA = BASE_URL + "/api/TMSApp/RailFreightNew/GetCarriageNumberCompleteListForApp";


    /**
     * Differs from GETSELECTSENDAREACARSANDDRIVERSURL below only by the ForTmsApp suffix on the
     * action.
     */
    public static String GETSELECTSENDAREACARSANDDRIVERSURL_NEW = BASE_URL + "/api/TMSApp/Dispatch/GetDriversAndCarsForTmsApp";
    public static String GETTRAINDISPATCHDATA_NEW = BASE_URL + "/api/TMSApp/RailFreightNew/GetRailOrderListForAppNew";

    public static String GETGETCOMPANYBOARDDATA = BASE_URL + "/api/TMSApp/AuthUser/GetCompanyBoardData";
    public static String GETTRAINDISPATCHDATA = BASE_URL + "/api/TMSApp/RailFreight/GetRailOrderListForApp";
    public static String GETTRAINDISPATCHPICIDATA = BASE_URL + "/api/TMSApp/RailFreight/GetRailBatchListForApp";
    public static String GETTRAINDISPATCHPICISTATIONDATA = BASE_URL + "/api/TMSApp/RailFreight/GetCarriageListForApp";
    public static String GETTRAINDISPATCHPICISTATIONCHEPIDATA = BASE_URL + "/api/TMSApp/RailFreight/GetCarriageNumberListForApp";
    public static String GETTRAINTRANSPORTDETAILURL = BASE_URL + "/api/TMSApp/Chart/GetSumStationInfo";
    public static String GETTRAINTRANSPORTSTATIONURL = BASE_URL + "/api/TMSApp/Chart/GetCarriageInfoByStationName";

    public static String GETSELECTSENDAREACARSANDDRIVERSURL = BASE_URL + "/api/TMSApp/Dispatch/GetDriversAndCars"; //获取选择发运地所对应的车辆以及司机姓名
    public static String GETCARSANDDRIVERSURL = BASE_URL + "/api/TMSApp/Dispatch/GetCarsAndDrivers";//获取所有车牌号以及司机姓名
    public static String DELETETRANSPORTORDERURL = BASE_URL + "/api/TMSApp/TransAssignment/DeleteTransportOrder";  //删除运单

    public static String GETTRANSPORTORDERDETAILS = BASE_URL + "/api/TMSApp/TransAssignment/GetTransportOrderDetails";

    public static String GETTRANSPORTORDERLISTWITHPAGE = BASE_URL + "/api/TMSApp/TransAssignment/GetTransportOrderListWithPage";

    /**
     * Same address as URL_ADD_DISPATCH further down.
     */
    public static String NEWADDDISPATCH = BASE_URL + "/api/TMSApp/Dispatch/AddDispatch";

    public static String MSGBASEAPIOFLISTOFV_CARS = BASE_URL + "/api/TMSApp/Dispatch/GetFreeCarsInConsignArea";


    public static String MSGBASEAPIOFBUYORDERDISPEXTINFO = BASE_URL + "/api/TMSApp/Dispatch/GetBuyOrderDisInfo";

    /**
     * Same address as URL_FEED_BACK.
     */
    public static String SUGGESTIONFEEDBACK = BASE_URL + "/api/TMSApp/AuthUser/Feedback";
    public static String GETALLTRANSRELWITHEXECUTE = BASE_URL + "/api/TMSApp/Dispatch/GetAllTransRelWithExecute";
    public static String GETFEEDBACKLIST = BASE_URL + "/api/TMSApp/AuthUser/GetFeedbackList";
    /**
     * Same address as GETCARSANDDRIVERSURL.
     */
    public static String GETADDDISPATCHCARLISTURL = BASE_URL + "/api/TMSApp/Dispatch/GetCarsAndDrivers";
    public static String POSTQUICKLYDISPATCHAPI = BASE_URL + "/api/TMSApp/Dispatch/AddDispatchNew";
    public static String GETTRANSPORTLISTDETAILS = BASE_URL + "/api/TMSApp/Dispatch/GetTransportOrderDetail";
    public static String GETPLANDISPACHTRANSPORTLIST = BASE_URL + "/api/TMSApp/Dispatch/GetPreOrderTransportOrderExecute";
    public static String GETQUICKDISPACHTRANSPORTLIST = BASE_URL + "/api/TMSApp/Dispatch/GetAllTransportOrderWithExecute";

    public static String URL_GET_BASE_SHIPPINGMESSAGE = BASE_URL + "/api/TMSApp/FreightPlan/GetTransrelOfPlan";
    public static String URL_GET_BASE_SHIPPINGDETAILS = BASE_URL + "/api/TMSApp/FreightPlan/GetPlanDetailOnEdit";
    /**
     * The _AS fields differ from their partners only by the ForAS suffix on the action;
     * URL_GET_TRANSPORT_PLAN_AS, URL_GET_TRANSPORT_CHILDSPLAN_AS and URL_BATCH_SPLIT_PLAN_AS
     * follow the same rule.
     */
    public static String URL_GET_BASE_SHIPPINGDETAILS_AS = BASE_URL + "/api/TMSApp/FreightPlan/GetPlanDetailOnEditForAS";
    public static String URL_GET_BASE_PLANSTTINGVALUE = BASE_URL + "/api/TMSApp/FreightPlan/AddPlanAndTransassignment";
    public static String URL_GET_BASE_PLANSTTINGVALUE_AS = BASE_URL + "/api/TMSApp/FreightPlan/AddPlanAndTransassignmentForAS";
    public static String URL_GET_BASE_PLANSTTINGTIMESETTING = BASE_URL + "/api/TMSApp/TransAssignment/UpdatePreOrderTime";
    public static String URL_GET_BASE_DIAOYONGJIHUAFROMDETAIL = BASE_URL + "/api/TMSApp/Dispatch/GetDispatchDetailFromFPlan";
    public static String URL_GET_BASE_TODAYRECEIVETIMESTATICS_DISPATCHLISTNEW = BASE_URL + "/api/TMSApp/Chart/GetCompleteStatisticInfo"; //此刻收车 -收车结算完成数量(新版)
    /**
     * Same address as URL_GET_BASE_TODAY_RECEIVER_CHART.
     */
    public static String URL_GET_BASE_TODAYRECEIVEDEPARTSTATICS_DISPATCHLIST = BASE_URL + "/api/TMSApp/Chart/GetReceiveTareStatisticByDay"; //调度-今日发货车司机数量获取
    public static String URL_GET_BASE_TODAYRECEIVETIMESTATICS_DISPATCHLIST = BASE_URL + "/api/TMSApp/Chart/GetReceiveTareStatisticByDayWithCreateTime"; //此刻收车 -收车结算完成数量
    public static String URL_GET_BASE_TODAYRECEIVETRANDPORTSTATE_DISPATCHLIST = BASE_URL + "/api/TMSApp/Chart/GetShippersTransportStateStatisticByDay"; //此刻收车 -运输状态
    public static String URL_GET_BASE_TODAYRECEIVESTATIC_DISPATCHLISTUPDATE = BASE_URL + "/api/TMSApp/Chart/GetReceiveProgressStatistic"; //调度曲线部分运力进度条计划提货合计，已提货合计
    public static String URL_GET_BASE_TODAYRECEIVESTATIC_DISPATCHLIST = BASE_URL + "/api/TMSApp/Chart/GetTotalSendGrossStatistic"; //调度曲线今日合计接口
    public static String URL_GET_BASE_INVOICESTATICS_DISPATCHLIST = BASE_URL + "/api/TMSApp/Chart/GetShippingStatistic";  //获取结算总部数据
    public static String URL_GET_BASE_TRANSPORTING_DISPATCHLIST = BASE_URL + "/api/TMSApp/Chart/GetDispatchListInOrder"; //获取订单内的派单数据
    public static String URL_GET_BASE_TRANSPORTING_CHART_NEW = BASE_URL + "/api/TMSApp/Chart/GetTransportStatisticInfo"; //获取运输统计信息
    public static String URL_GET_BASE_TRANSPORTING_CHART = BASE_URL + "/api/TMSApp/Chart/GetDispatchOrderWithTransporting"; //获取曲线图数据
    public static String URL_GET_BASE_TODAY_RECEIVER_CHART = BASE_URL + "/api/TMSApp/Chart/GetReceiveTareStatisticByDay"; //获取今日收车曲线的数据

    public static String URL_GET_BASE_DISPATCH_NEW = BASE_URL + "/api/TMSApp/Dispatch/GetChartOrderStatisticNew";
    public static String URL_GET_BASE_DISPATCH = BASE_URL + "/api/TMSApp/Dispatch/GetChartOrderStatistic";
    /**
     * Holds the same address as URL_GET_BASE_DISPATCH on the line above.
     */
    public static String URL_GET_BASE_GROUPDISPATCH = BASE_URL + "/api/TMSApp/Dispatch/GetChartOrderStatistic";
    public static String URL_GET_BASE_TRANSPORTING = BASE_URL + "/api/TMSApp/Dispatch/GetBaseDispatchStatistic";
    public static String URL_GET_BASE_COLLIERY_TRANSPORTING = BASE_URL + "/api/TMSApp/Dispatch/GetBaseDispatchStatisticByConsigner";
    public static String URL_GET_BASE_CHILDTRANSPORTING = BASE_URL + "/api/TMSApp/Dispatch/GetBaseDispatchStatisticByCorpID"; //获取子计划下的发货员以及已发未完成计划单

    public static String URL_GET_BASE_DISPATCH_DETAILS = BASE_URL + "/api/TMSApp/Dispatch/GetDetailDispatchStatistic";

    public static final String REQUEST_TAG_GET_BASE_DISPATCH = "GET_BASE_DISPATCH";
    public static final String REQUEST_TAG_GET_BASE_DISPATCH_DETAILS = "GET_BASE_DISPATCH_DETAILS";
    public static final String REQUEST_TAG_GET_BASE_CHILDDISPATCH = "GET_BASE_CHILDDISPATCH";
    public static final String REQUEST_TAG_GET_BASE_DIAOYONGPLANFROM_DETAILS = "GET_BASE_DISPATCH_DIAOYONGPLANFROM_DETAILS"; //调用计划提货公里数据计划
    public static final String REQUEST_TAG_GET_BASE_PLANSETTINGVALUE_NAME = "GET_BASE_DISPATCH_DIAOYONGPLANSETTINGVALUEDATA";
    public static final String REQUEST_TAG_GET_USER_INFO = "GET_USER_INFO";
    public static final String REQUEST_TAG_GET_ONLINE_ORDER = "GET_ONLINE_ORDER";  //要货单
    public static final String REQUEST_TAG_UPDATE_READ_STATUS = "UPDATE_READ_STATUS";
    public static final String REQUEST_TAG_UPDATE_VERSION = "UPDATE_VERSION";

    public static final String REQUEST_TAG_LOGIN = "LOGIN";
    public static final String REQUEST_TAG_MY_CAR = "MY_CAR";
    public static final String REQUEST_TAG_CAR_TYPE = "CAR_TYPE";
    public static final String REQUEST_TAG_UPDATE_HEAD = "UPDATE_HEAD";
    public static final String REQUEST_TAG_UPDATE_NAME = "UPDATE_NAME";
    public static final String REQUEST_TAG_GET_PARTNERS = "GET_PARTNERS";
    public static final String REQUEST_TAG_GET_NOT_PARTNERS = "GET_NOT_PARTNERS";
    public static final String REQUEST_TAG_GET_TRANSPORT_PLAN = "GET_TRANSPORT_PLAN";  //计划调度
    public static final String REQUEST_TAG_GET_TRANSPORT_GROUPPLAN = "GET_TRANSPORT_GROUPPLAN";
    public static final String REQUEST_TAG_GET_TRANSPORT_CHILDSPLAN = "GET_TRANSPORT_CHILDSPLAN";
    public static final String REQUEST_TAG_DELETE_PARTNER = "DELETE_PARTNER";
    public static final String REQUEST_TAG_EDIT_DAY_PLAN = "EDIT_DAY_PLAN";
    public static final String REQUEST_TAG_EDIT_TOTAL_PLAN = "EDIT_TOTAL_PLAN";
    public static final String REQUEST_TAG_BATCH_SPLIT_PLAN = "BATCH_SPLIT_PLAN";
    public static final String REQUEST_TAG_GET_ORDER = "GET_ORDER";
    public static final String REQUEST_TAG_GET_ORDER_DETIALS = "GET_ORDER_DETIALS";
    public static final String REQUEST_TAG_GET_DISPATCH_LIST = "GET_DISPATCH_LIST";  //调度主界面
    public static final String REQUEST_TAG_GET_DISPATCH_ORDER = "GET_DISPATCH_ORDER";
    public static final String REQUEST_TAG_GET_DISPATCH_ELEC_ORDER = "GET_DISPATCH_ELEC_ORDER";
    public static final String REQUEST_TAG_GET_DISPATCH_ORDER_DETIALS = "GET_DISPATCH_ORDER_DETIALS";
    public static final String REQUEST_TAG_CANCEL_ORDER = "CANCEL_ORDER";
    public static final String REQUEST_TAG_LIST_FOCUS_DISP = "LIST_FOCUS_DISP";
    public static final String REQUEST_TAG_FOCUS_DISP = "FOCUS_DISP";
    public static final String REQUEST_TAG_LIST_UNFOCUS_DISP = "LIST_UNFOCUS_DISP";
    public static final String REQUEST_TAG_UNFOCUS_DISP = "UNFOCUS_DISP";
    public static final String REQUEST_TAG_DELETE_DISP = "DELETE_DISP";
    public static final String REQUEST_TAG_ADD_DISPATCH = "ADD_DISPATCH";
    public static final String REQUEST_TAG_DELETE_PALN = "DELETE_PALN";  //删除计划
    public static final String REQUEST_TAG_GET_CHARTDS = "GET_CHARTDS";
    public static final String REQUEST_TAG_GET_CHART_DETIALS = "GET_CHART_DETIALS";  //曲线图
    public static final String REQUEST_TAG_GET_GROUPCHARTDS = "GET_GROUPCHARTDS";
    public static final String REQUEST_TAG_GET_GROUPCHART_DETIALS = "GET_GROUP_CHART_DETIALS";
    public static final String REQUEST_TAG_GET_GROUPCHART_DETIALS_BYELEC = "REQUEST_TAG_GET_GROUPCHART_DETIALS_BYELEC";  //获取电子运单详情
    public static final String REQUEST_TAG_GET_GROUPCHART_DETIALS_NEWCOMMON = "REQUEST_TAG_GET_GROUPCHART_DETIALS_NEWCOMMON";
    public static final String REQUEST_TAG_GET_GROUPCHART_DETIALS_NEW = "REQUEST_TAG_GET_GROUPCHART_DETIALS_NEW";
    public static final String REQUEST_TAG_FEED_BACK = "FEED_BACK";  //反馈
    public static final String REQUEST_TAG_RELEASE_ORDER = "RELEASE_ORDER";
    public static final String REQUEST_TAG_GET_HOME_MSG_LIST = "GET_HOME_MSG_LIST"; //首页消息列表
    public static final String REQUEST_TAG_GET_ALL_READ_MSG_LIST = "GET_ALL_READ_MSG_LIST"; //更新新接口所有新闻消息列表
    /**
     * The value "URL_GET_TRANSPORT_PLAN" reads like an endpoint field name, but it is only a tag
     * string and does not hold the address of URL_GET_TRANSPORT_PLAN.
     */
    public static final String REQUEST_TAG_QUICKSENDDISPATCH_NAME = "URL_GET_TRANSPORT_PLAN";
    public static final String REQUEST_TAG_CHANGE_PW = "CHANGE_PW";
    public static final String REQUEST_TAG_FIND_PW = "FIND_PW";
    public static final String REQUEST_TAG_GET_VCODE = "GET_VCODE";
    public static final String REQUEST_TAG_ADD_PARTNER = "ADD_PARTNER";
    public static final String REQUEST_TAG_ADD_CAR = "ADD_CAR";
    public static final String REQUEST_TAG_GET_MSGGROUP = "GET_MSGGROUP";  //通信录
    public static final String REQUEST_TAG_GET_SHIPPER = "GET_SHIPPER";
    public static final String REQUEST_TAG_GET_SEARCH_PLAN = "GET_SEARCH_PLAN";  //计划查询
    public static final String REQUEST_TAG_GET_SEARCH_GROUPPLAN = "GET_SEARCH_GROUPPLAN";
    public static final String REQUEST_TAG_GET_SEARCH_CHILDPLAN = "GET_SEARCH_CHILDPLAN";
    public static final String REQUEST_TAG_GET_SEARCH_PARTNERS = "GET_SEARCH_PARTNERS";
    public static final String REQUEST_TAG_SAVE_ASSIGNMENT = "SAVE_ASSIGNMENT";
    public static final String REQUEST_TAG_SEARCH_ORDER = "SEARCH_ORDER";
    public static final String REQUEST_TAG_SEARCH_ASSIGNMENT = "SEARCH_ASSIGNMENT";
    public static final String REQUEST_TAG_GET_ASSIGNMENT_LIST = "GET_ASSIGNMENT_LIST";

    public static final String REQUEST_TAG_GET_ENABLE_ORDER = "GET_ENABLE_ORDER";

    public static final String REQUEST_TAG_GET_CANCEL_REASON = "GET_CANCEL_REASON";

    public static final String REQUEST_TAG_ADD_TRANSREL = "ADD_TRANSREL";
    public static final String REQUEST_TAG_DELETE_TRANSREL = "DELETE_TRANSREL";  //删除排运单
    public static final String REQUEST_TAG_EDIT_TRANSREL = "EDIT_TRANSREL";
    public static final String REQUEST_TAG_BATCH_SAVE_ASSIGNMENT = "BATCH_SAVE_ASSIGNMENT";  //批量分单
    public static final String REQUEST_TAG_DELETE_ASSIGNMENT = "DELETE_ASSIGNMENT";

    public static final String REQUEST_TAG_COMMITSENDVALUE = "COMMIT_SEND_VALUE";

    public static final String REQUEST_TAG_COMMITRECVALUE = "COMMIT_REC_VALUE";

    /**
     * CheckForUpdate here and CheckForNewUpdate in URL_UPDATE_VERSION are separate actions on the
     * same controller.
     */
    public static String URL_CHECKFORUPDATE = BASE_URL + "/api/TMSApp/AuthUser/CheckForUpdate";

    public static String URL_LOGIN = BASE_URL + "/api/TMSApp/AuthUser/Login";

    public static String URL_GETHOMEDATAFORAPP = BASE_URL + "/api/TMSApp/RecDelReport/GetHomeDataForApp";

    public static String URL_MY_CAR = BASE_URL + "/api/TMSApp/Vehicle/GetList";

    public static String URL_CAR_TYPE = BASE_URL + "/api/TMSApp/Vehicle/GetVehicleTypeList";

    public static String URL_UPDATE_HEAD = BASE_URL + "/api/TMSApp/AuthUser/ImgUpload";

    public static String URL_UPDATE_NAME = BASE_URL + "/api/TMSApp/AuthUser/UpdateNickName";

    /**
     * Holds the same action address as URL_CHANGE_PW.
     */
    public static String URL_FIND_PW = BASE_URL + "/api/TMSApp/AuthUser/ChangeUserPwd";

    public static String URL_GET_VCODE = BASE_URL + "/api/TMSApp/AuthUser/GetPwdByMobile";

    public static String URL_GET_PARTNERS = BASE_URL + "/api/TMSApp/Corp/GetUserCorpList";

    public static String URL_GET_NOT_PARTNERS = BASE_URL + "/api/TMSApp/Corp/GetUserWithoutCorpList";

    public static String URL_GET_TRANSPORT_PLAN = BASE_URL + "/api/TMSApp/FreightPlan/GetListNewForProject";

    public static String URL_GET_TRANSPORT_PLAN_AS =  BASE_URL + "/api/TMSApp/FreightPlan/GetListNewForProjectForAS";

    public static String URL_GET_TRANSPORT_GROUPPLAN = BASE_URL + "/api/TMSApp/FreightPlan/GetListNewGroupByReceiverId";

    public static String URL_GET_TRANSPORT_CHILDSPLAN = BASE_URL + "/api/TMSApp/FreightPlan/GetListNewGetByReceiverId";

    public static String URL_GET_TRANSPORT_CHILDSPLAN_AS = BASE_URL + "/api/TMSApp/FreightPlan/GetListNewGetByReceiverIdForAS";

    public static String URL_DELETE_PARTNER = BASE_URL + "/api/TMSApp/Corp/DeleteCooperationCorp";

    public static String URL_EDIT_DAY_PLAN = BASE_URL + "/api/TMSApp/FreightPlan/SaveFreightPlan";

    public static String URL_EDIT_TOTAL_PLAN = BASE_URL + "/api/TMSApp/FreightPlan/UpdateFreightPlan";

    public static String URL_BATCH_SPLIT_PLAN = BASE_URL + "/api/TMSApp/FreightPlan/BatchSaveFreightPlan";

    public static String URL_BATCH_SPLIT_PLAN_AS = BASE_URL + "/api/TMSApp/FreightPlan/BatchSaveFreightPlanForAS";

    public static String URL_GET_ORDER = BASE_URL + "/api/TMSApp/TransRel/GetList";

    public static String URL_GET_ASSIGNMENT_LIST = BASE_URL + "/api/TMSApp/TransAssignment/GetList";

    public static String URL_CHANGE_PW = BASE_URL + "/api/TMSApp/AuthUser/ChangeUserPwd";

    public static String URL_FEED_BACK = BASE_URL + "/api/TMSApp/AuthUser/Feedback";

    public static String URL_GET_DISPATCHNEW_LIST = BASE_URL + "/api/TMSApp/Dispatch/GetList_Update";

    public static String URL_ADD_PARTNER = BASE_URL + "/api/TMSApp/Corp/AddCooperationCorps";

    public static String URL_ADD_CAR = BASE_URL + "/api/TMSApp/Vehicle/AddVehicleToCorp";

    public static String URL_GET_MSGGROUP = BASE_URL + "/api/TMSApp/AuthUser/GetMsgGroup_Update";

    public static String URL_GET_CHARTDS = BASE_URL + "/api/TMSApp/AuthUser/GetDefaultChartDS";

    public static String URL_GET_GROUPCHARTDS = BASE_URL + "/api/TMSApp/AuthUser/GetDefaultChartDSChart";

    public static String URL_GET_GROUPCHARTDS_NEW = BASE_URL + "/api/TMSApp/RailFreightNew/GetDefaultChartDSChartNew";

    public static String URL_GET_MSG_LIST = BASE_URL + "/api/TMSApp/AuthUser/GetMsgList";

    public static String URL_GET_ALLREAD_MSG_LIST = BASE_URL + "/api/TMSApp/AuthUser/GetMsgList_Update";

    public static String URL_GET_SHIPPER = BASE_URL + "/api/TMSApp/Corp/GetShipperList";

    public static String URL_ADD_TRANSREL = BASE_URL + "/api/TMSApp/TransRel/AddTransRel";

    public static String URL_UPDATE_TRANSREL = BASE_URL + "/api/TMSApp/TransRel/UpdateTransRel";

    public static String URL_DELETE_TRANSREL = BASE_URL + "/api/TMSApp/TransRel/DeleteTransRel";

    /**
     * The action names in this group end in "Assignmen"; the text is sent exactly as written, so
     * keep the spelling identical when editing.
     */
    public static String URL_BATCH_SAVE_ASSIGNMENT = BASE_URL + "/api/TMSApp/TransAssignment/BatchSaveTransAssignmen";

    public static String URL_SAVE_ASSIGNMENT = BASE_URL + "/api/TMSApp/TransAssignment/SaveTransAssignmen";

    public static String URL_DELETE_ASSIGNMENT = BASE_URL + "/api/TMSApp/TransAssignment/DeleteTransAssignmen";

    public static String URL_GET_ONLINE_ORDER = BASE_URL + "/api/TMSApp/BuyOrder/GetOrderList";

    public static String URL_GET_ORDER_DETIALS = BASE_URL + "/api/TMSApp/TransAssignment/GetTAValue";

    public static String URL_GET_CHART_DETIALS = BASE_URL + "/api/TMSApp/Chart/GetDefaultChartDS";

    public static String URL_GET_GROUPCHART_DETIALS = BASE_URL + "/api/TMSApp/Chart/GetDefaultChartDSChart";

    public static String URL_GET_GROUPCHART_DETIALS_COMMONNEW = BASE_URL + "/api/TMSApp/Chart/GetHistogramByCorpId";  //C端通用图

    public static String URL_GET_GROUPCHART_DETIALS_BYELEC = BASE_URL + "/api/TMSApp/Chart/GetHistogramByCorpIdForElec";  //电子运单获取图表信息

    public static String URL_GET_GROUPCHART_DETIALS_NEW = BASE_URL + "/api/TMSApp/Chart/GetDefaultChartDSChartNew";  //C端曲线图【新】

    public static String URL_GET_ENABLE_ORDER = BASE_URL + "/api/TMSApp/TransRel/GetExcutTRList";

    public static String URL_GET_DISPATCH_ORDER = BASE_URL + "/api/TMSApp/Dispatch/ValidOrder";

    public static String URL_ADD_DISPATCH = BASE_URL + "/api/TMSApp/Dispatch/AddDispatch";

    public static String URL_GET_DISPATCH_ORDER_DETIALS = BASE_URL + "/api/TMSApp/Dispatch/GetDetail";

    public static String URL_CANCEL_ORDER = BASE_URL + "/api/TMSApp/Dispatch/CancelDispatch";

    public static String URL_GET_DISPATCH_ELEC_ORDER = BASE_URL + "/api/TMSApp/Dispatch/GetDispatchOnElecDevice";

    public static String URL_GET_CANCEL_REASON = BASE_URL + "/api/TMSApp/Dispatch/GetCancelReason";

    public static String URL_UPDATESENDGROSSBYID = BASE_URL + "/api/TMSApp/Dispatch/UpdateSendGrossById";

    public static String URL_UPDATERECEIVEGROSSBYID = BASE_URL + "/api/TMSApp/Dispatch/UpdateReceiveGrossById";

    //入驻调度相关
    public static String URL_FOCUS_DISP = BASE_URL + "/api/TMSApp/Dispatch/FocusDisp";

    public static String URL_UNFOCUS_DISP = BASE_URL + "/api/TMSApp/Dispatch/UnfocusDisp";

    public static String URL_DELETE_DISP = BASE_URL + "/api/TMSApp/Dispatch/DeleteDispatch";

    public static String URL_RELEASE_ORDER = BASE_URL + "/api/TMSApp/Dispatch/SendDispSendWeightToElecDevice";

    //获取用户信息
    public static String URL_GET_USER_INFO = BASE_URL + "/api/TMSApp/AuthUser/GetUserInfo";

    //更新消息状态读取状态
    public static String URL_UPDATE_READ_STATUS = BASE_URL + "/api/TMSApp/AuthUser/ReadMsg";

    //更新新版本app
    public static String URL_UPDATE_VERSION = BASE_URL + "/api/TMSApp/AuthUser/CheckForNewUpdate";

    //缓存标签
    public static final String RECENT_ORDER_SEARCH = "recent_order_search";
    /**
     * Labels for recent-search caches, one per search screen; each value is the lower-case form of
     * its constant's name.
     */
    public static final String RECENT_CAR_SEARCH = "recent_car_search";
    public static final String RECENT_PARTNER_SEARCH = "recent_partner_search";
    public static final String RECENT_ASSIGNMENT_SEARCH = "recent_assignment_search";
    public static final String RECENT_PLAN_SEARCH = "recent_plan_search";
    public static final String RECENT_PLAN_CHILD_SEARCH = "recent_plan_child_search";
    public static final String RECENT_PLAN_GROUP_SEARCH = "recent_plan_group_search";
    public static final String RECENT_TASK_SEARCH = "recent_task_search";
    public static final String RECENT_TASK_ALL_SEARCH = "recent_task_all_search";

    /**
     * Hex colour text in #RRGGBB form, as accepted by android.graphics.Color.parseColor.
     */
    public static final String UI_COLOR = "#3b73ee";

    /**
     * Both lists start empty and nothing in this class fills them; ColorList holds colour ints and
     * TrainColorList holds colour text, so the two are not interchangeable.
     */
    public static List<Integer> ColorList = new ArrayList<Integer>();

    public static List<String> TrainColorList = new ArrayList<String>();

    /**
     * Shared flag starting at false; this class never sets it.
     */
    public static boolean isNewMsg = false;


    public static final String XXTEA_KEY = "YOUR_XXTEA_KEY";

    /**
     * Logs the user out: unbinds the push alias, resets identity and company values in
     * preferences, clears notifications, signals analytics sign-off and opens the login screen in
     * a fresh task. Only the keys written below are reset; PHONE, USER_PW, USER_NAME, PERMISSION
     * and the page-address keys keep their stored values.
     */
    public static void deleteDataLogin(Context context) {
        // The alias is the stored user id as text. It is read before USER_ID is overwritten below;
        // moving that reset above this line would unbind "-1" instead of the real user. With no
        // stored id, the default -1 also gives "-1".
        String alias = TXShareFileUtil.getInstance().getInt(Constants.USER_ID, -1) + "";
        // The result is only printed; logout continues whether the unbind returns true or false.
        boolean boo = PushManager.getInstance().unBindAlias(context, alias, true);
        System.out.println("===============封装解绑成功了吗？===============" + boo + "===alias=======" + alias);
        // Numeric keys go to -1, matching the default used when USER_ID is read above; text keys
        // go to an empty string.
        TXShareFileUtil.getInstance().putInt(Constants.CORP_ID, -1);
        TXShareFileUtil.getInstance().putInt(Constants.SEX, -1);
        TXShareFileUtil.getInstance().putString(Constants.CORP_NAME, "");
        TXShareFileUtil.getInstance().putString(Constants.CORP_NIKE_NAME, "");
        TXShareFileUtil.getInstance().putString(Constants.ACCOUT, "");
        TXShareFileUtil.getInstance().putInt(Constants.USER_ID, -1);
        TXShareFileUtil.getInstance().putString(Constants.TOKEN, "");
        // Cancels every notification this app has posted, so none from the old session remains to
        // be tapped after logout.
        NotificationManager nm = (NotificationManager) context.getSystemService(Activity.NOTIFICATION_SERVICE);
        nm.cancelAll();
        MobclickAgent.onProfileSignOff();  //友盟封装用户退出状态
        Intent intentLoginOut = new Intent(context, LoginActivity.class);
        // CLEAR_TASK with NEW_TASK removes every activity in the target task before the login
        // screen starts, so Back cannot return to a logged-in screen; NEW_TASK also lets a
        // non-activity context start it.
        intentLoginOut.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intentLoginOut);
    }

    /**
     * Builds a query string from the map: {a=1, b=2} gives "?a=1&b=2", with pairs in the map's
     * iteration order. The loop leaves a trailing '&' that the final deleteCharAt removes. For an
     * empty map it removes the '?' instead, so the result is "". Keys and values go in as-is, and
     * a null value appears as the text "null".
     */
    public static String getPath(Map<String, String> map) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("?");
        for (String key : map.keySet()) {
            stringBuffer.append(key).append("=").append(map.get(key)).append("&");
        }
        return stringBuffer.deleteCharAt(stringBuffer.length() - 1).toString();
    }

    /**
     * Computed once at class load from external storage. It has no trailing slash, so installAPK
     * joins it with the file name through the two-argument File constructor.
     */
    public static String MSAVEITMSPATH = Environment.getExternalStorageDirectory() + "/downloaditms";  //保存路径

    /**
     * Opens the system installer for the downloaded APK. Below API 23 it sends a file Uri straight
     * away without checking that the file exists. From API 23 it checks first; when the file is
     * missing it shows a toast and finishes the activity only if the stored ISFORCEUPDATE flag is
     * 1.
     */
    public static void installAPK(Activity context) {
        File apkfiles = new File(MSAVEITMSPATH, "i-Tms.apk");
        // On API 23 itself the call goes through openFile but still gets a file Uri there, because
        // openFile switches to FileProvider only from API 24.
        if(Build.VERSION.SDK_INT < 23){
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK lets the installer start in its own task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.parse("file://" + apkfiles.toString()), "application/vnd.android.package-archive");
            context.startActivity(intent);
        }else{
            File file = new File(MSAVEITMSPATH, "i-Tms.apk");
            if(file.exists()){
                openFile(file,context);
            }else{
                TXToastUtil.getInstatnce().showMessage("安装包不存在，请下载最新版本安装包！");
                // With the default of 0, an absent flag keeps the activity open.
                if (TXShareFileUtil.getInstance().getInt(Constants.ISFORCEUPDATE, 0) == 1) {
                    context.finish();
                }
            }
        }
    }

    // 打开APK
    public static void openFile(File file,Activity context){
        // Opens the file in whichever app handles its MIME type. Read and write grants are set up
        // front. From Android 7.0 (API 24) a FileProvider content Uri is used; its authority
        // string must match the provider declared in the manifest, otherwise getUriForFile throws
        // before the try block and the exception reaches the caller. Earlier versions get a plain
        // file Uri.
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.setAction(Intent.ACTION_VIEW);
        // 获取文件file的MIME类型
        String type = getMIMEType(file);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { // 系统版本 7.0 及以上
            uri = FileProvider.getUriForFile(context.getApplicationContext(),"www.zkkjgs.tms.fileprovider",file);/*这里第一个参数为 Context ,第二个参数为 Provider 的主机地址和 清单文件中保持一致，第三个参数为共享的文件*/
            // Adds the read grant already set above; flags are OR-ed together, so the intent's
            // flags stay the same.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        // type is null when the extension is unknown, and the intent then carries only the Uri.
        intent.setDataAndType(uri, type);
        // startActivity throws ActivityNotFoundException when no app handles this Uri and type; it
        // is caught here and turned into a toast instead of a crash.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            TXToastUtil.getInstatnce().showMessage("没有找到打开此类文件的程序");
        }
    }

    /**
     * 根据文件后缀名获得对应的MIME类型。
     *
     * @param file
     */
    private static String getMIMEType(File file) {
        // Takes the text after the last '.' in lower case, so "i-Tms.APK" gives "apk". A name
        // without a dot makes lastIndexOf return -1, so the whole name becomes the extension.
        // getMimeTypeFromExtension returns null for an extension it does not know.
        String fName=file.getName();
        /* 获取文件的后缀名（不含"."）*/
        String end=fName.substring(fName.lastIndexOf(".") + 1,fName.length()).toLowerCase();
        MimeTypeMap mime = MimeTypeMap.getSingleton();
        return mime.getMimeTypeFromExtension(end);
    }


    //格式化文件大小
    public static String getFormatSize(double size) {
        // Divides by 1024 at each step and stops at the first unit whose value is at least 1. For
        // 1536 the kilobyte value is 1.5 and the megabyte value is below 1, so it returns
        // "1.50KB". Values under 1024 skip rounding and use the double's own text, so 512 gives
        // "512.0Byte".
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return size + "Byte";
        }

        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            // Going through Double.toString makes the BigDecimal match the printed double, so
            // ROUND_HALF_UP works on the decimal digits: 1.005 kilobytes becomes 1.01, not 1.00.
            BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }

        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }

        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
            return result3.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
        }
        // Anything of 1024 GB or more is reported in TB, with no larger unit. Here the BigDecimal
        // is built from the double itself rather than from its text.
        BigDecimal result4 = new BigDecimal(teraBytes);
        return result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
    }

    /**
     * Always two decimals with DecimalFormat's default HALF_EVEN rounding and no grouping
     * separators: 3 gives "3.00", 0.125 gives "0.12", and 12345.6 gives "12345.60".
     */
    public static String getDoublePoint(Double point) {
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(point);
    }

    /**
     * One decimal with the same rounding: 2.25 gives "2.2", because the tie goes to the even
     * digit.
     */
    public static String getDoublePointYiWei(Double point) {
        DecimalFormat df = new DecimalFormat("0.0");
        return df.format(point);
    }

    /**
     * Formats bd with as many decimals as numberEnd shows after its '.'. numberEnd counts as an
     * integer when it matches an optional '-' followed only by digits; the pattern is then "####"
     * and bd is rounded to a whole number, so 1234.6 gives "1235". Otherwise numberEnd must
     * contain a '.' followed by digits, because element [1] of the split is read directly: "1e5"
     * or "5." would throw ArrayIndexOutOfBoundsException.
     */
    public static String dataFormat(BigDecimal bd, String numberEnd) {

        String regexInteger = "-?\\d*";  //是整数

        boolean isInt = false;
        if (numberEnd.matches(regexInteger)) //是整数
        {
            if ("0".matches(regexInteger)) //是整数

                isInt = true;
        }

        StringBuilder pattern = new StringBuilder();
        if (isInt) {
            pattern.append("####");//整数不保留小数
        } else {
            int length = 0;
            String decimals = numberEnd.split("\\.")[1];
            if (decimals != null) {
                length = decimals.length();
            }
            // For "3.14" the decimals are "14", so the pattern becomes "###0.00" and 2.5 formats
            // as "2.50"; the 0 before the point keeps a leading zero, so 0.5 gives "0.50".
            pattern.append("###0");
            if (length > 0) {
                pattern.append(".");
                for (int i = 0; i < length; i++) {
                    pattern.append("0");
                }
            }
        }

        DecimalFormat df = new DecimalFormat(pattern.toString());
        return df.format(bd);
    }

    //收车数据时间
    public static String changeTime(double time) {
        // Turns a signed count of minutes into Chinese text: zero or positive means already
        // overdue by that long, negative means expected to arrive after that long. The fraction is
        // cut toward zero, so 125.9 gives "已超过2小时5分钟" and -45.7 gives "预计45分钟后到达". A whole number
        // of hours drops the minutes part, so 120 gives "已超过2小时".
        String timeChange;
        if (time >= 0) {
            int timeInt = (int) time;
            if (timeInt >= 60) {
                // minutes is the remainder after whole hours, so subtracting it before dividing by
                // 60 gives an exact hour count.
                int minutes = timeInt % 60;
                if (minutes != 0) {
                    int hour = (timeInt - minutes) / 60;
                    if (hour != 0) {
                        timeChange = hour + "小时" + minutes + "分钟";
                    } else {
                        timeChange = minutes + "分钟";
                    }
                } else {
                    int hour = timeInt / 60;
                    timeChange = hour + "小时";
                }
            } else {
                timeChange = timeInt + "分钟";
            }
            return "已超过" + timeChange;
        } else {
            // Casting before negating truncates toward zero, so any value between -1 and 0 becomes
            // 0 and reads as arriving in 0 minutes.
            int timeInt = ((int) time) * -1;
            if (timeInt >= 60) {
                int minutes = timeInt % 60;
                if (minutes != 0) {
                    int hour = (timeInt - minutes) / 60;
                    if (hour != 0) {
                        timeChange = hour + "小时" + minutes + "分钟";
                    } else {
                        timeChange = minutes + "分钟";
                    }
                } else {
                    int hour = timeInt / 60;
                    timeChange = hour + "小时";
                }
            } else {
                timeChange = timeInt + "分钟";
            }
            return "预计" + timeChange + "后到达";
        }
    }

    //最多保留两位小数并去掉末尾的0，一万及以上以“万”为单位
    public static String getDoubleDealWithPoint(Double point) {
        // From 10000 upward the value is divided by 10000 and given the 万 suffix; below that it is
        // shown as is. Either way it is first formatted to two decimals, and the last one or two
        // characters decide how many decimals to keep. Negative inputs always take the second
        // branch, so -20000 gives "-20000".
        DecimalFormat df = new DecimalFormat("0.00");
        DecimalFormat dfOne = new DecimalFormat("0.0");
        DecimalFormat dfTwo = new DecimalFormat("0");
        double miriadeTemp = point / 10000;
        if (miriadeTemp >= 1) {
            String pointTemp = df.format(miriadeTemp);
            // Checks the trailing characters of the two-decimal text. 15000 gives "1.50", whose
            // last digit is 0 and the one before is 5, so dfOne prints "1.5万". 20000 gives "2.00"
            // and prints "2万". 12345 gives "1.23万".
            if (pointTemp.substring(pointTemp.length() - 1, pointTemp.length()).equals("0")) {
                if (pointTemp.substring(pointTemp.length() - 2, pointTemp.length() - 1).equals("0")) {
                    return dfTwo.format(miriadeTemp) + "万";
                } else {
                    return dfOne.format(miriadeTemp) + "万";
                }
            } else {
                return df.format(miriadeTemp) + "万";
            }
        } else {
            // The same trimming below 10000: 3.1 becomes "3.10" and prints "3.1", 7 prints "7",
            // and 0.456 prints "0.46".
            String pointTempTwo = df.format(point);
            if (pointTempTwo.substring(pointTempTwo.length() - 1, pointTempTwo.length()).equals("0")) {
                if (pointTempTwo.substring(pointTempTwo.length() - 2, pointTempTwo.length() - 1).equals("0")) {
                    return dfTwo.format(point);
                } else {
                    return dfOne.format(point);
                }
            } else {
                return df.format(point);
            }
        }
    }

    /**
     * Calls onRefreshComplete through the list view's message queue 50 ms later instead of
     * directly. It therefore runs on the UI thread after the current call returns, and postDelayed
     * itself may be called from any thread.
     */
    public static void PullRefreshComplete(final PullToRefreshListView mPullToRefreshListView) {
            mPullToRefreshListView.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    mPullToRefreshListView.onRefreshComplete();
                }
            }, 50);
    }


    /**
     * Returns whether str occurs in targetStr. An empty str always yields true, and a null in
     * either argument throws NullPointerException.
     */
    public static boolean isContainsStr(String targetStr, String str)
    {
        if (targetStr.contains(str))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    //判断字符串是否非空
    public static boolean strIsNotEmpty(String str) {
        // True for any non-null string with at least one character, so whitespace such as " "
        // counts as not empty.
        if (str != null && str.length() != 0)
            return true;
        else
            return false;
    }

    /**
     * Blanks 13 stored page-address keys by writing empty strings rather than removing them. It is
     * the narrower of the two clearing methods and leaves the three RAIL keys,
     * JTBUYTRANSMANAGERURL and KUAISUPAIDANHECAOGOUURL as stored.
     */
    public static void globalJTDataSaveEmpty()
    {
        TXShareFileUtil.getInstance().putString(Constants.ELECTINFOMANAGEURL, "");
        TXShareFileUtil.getInstance().putString(Constants.DISPATCHMANAGEURL, "");
        TXShareFileUtil.getInstance().putString(Constants.BATCHMANAGEURL, "");
        TXShareFileUtil.getInstance().putString(Constants.JTCOALANALYSISURL, "");
        TXShareFileUtil.getInstance().putString(Constants.JTBUYORDERURL, "");
        TXShareFileUtil.getInstance().putString(Constants.TERMINALMANAGEURL, "");
        TXShareFileUtil.getInstance().putString(Constants.PLANMANAGERURL, "");
        TXShareFileUtil.getInstance().putString(Constants.HOMEMANAGERURL, "");
        TXShareFileUtil.getInstance().putString(Constants.JTISSUEDSTATISTICSURL, "");//发车统计
        TXShareFileUtil.getInstance().putString(Constants.JTQUEUINGSTATISTICSURL, "");//排队统计
        TXShareFileUtil.getInstance().putString(Constants.JTUNLOADSTATISTICSURL, "");//卸车统计
        TXShareFileUtil.getInstance().putString(Constants.JTMOBILEOFFICEURL, "");//移动办公
        TXShareFileUtil.getInstance().putString(Constants.JTMESSAGEDETAILURL, "");//集团App点击消息详情链接

    }

    //清空铁路所有全局保存
    public static void globalDataSaveEmpty()
    {
        // Blanks all 18 page-address keys: the 13 from globalJTDataSaveEmpty plus the three RAIL
        // keys, JTBUYTRANSMANAGERURL and KUAISUPAIDANHECAOGOUURL. Neither method touches the
        // identity keys reset by deleteDataLogin.
        TXShareFileUtil.getInstance().putString(Constants.RAILMANAGEURL, "");
        TXShareFileUtil.getInstance().putString(Constants.RAILWAGONTRACK, "");
        TXShareFileUtil.getInstance().putString(Constants.RAILPACTMANAGEURL, "");
        TXShareFileUtil.getInstance().putString(Constants.ELECTINFOMANAGEURL, "");
        TXShareFileUtil.getInstance().putString(Constants.DISPATCHMANAGEURL, "");
        TXShareFileUtil.getInstance().putString(Constants.BATCHMANAGEURL, "");
        TXShareFileUtil.getInstance().putString(Constants.JTCOALANALYSISURL, "");
        TXShareFileUtil.getInstance().putString(Constants.JTBUYORDERURL, "");
        TXShareFileUtil.getInstance().putString(Constants.JTBUYTRANSMANAGERURL, "");
        TXShareFileUtil.getInstance().putString(Constants.TERMINALMANAGEURL, "");
        TXShareFileUtil.getInstance().putString(Constants.KUAISUPAIDANHECAOGOUURL, "");
        TXShareFileUtil.getInstance().putString(Constants.PLANMANAGERURL, "");
        TXShareFileUtil.getInstance().putString(Constants.HOMEMANAGERURL, "");

        TXShareFileUtil.getInstance().putString(Constants.JTMESSAGEDETAILURL, "");//集团App点击消息详情链接
        TXShareFileUtil.getInstance().putString(Constants.JTISSUEDSTATISTICSURL, ""); //发车统计
        TXShareFileUtil.getInstance().putString(Constants.JTQUEUINGSTATISTICSURL, ""); //排队统计
        TXShareFileUtil.getInstance().putString(Constants.JTUNLOADSTATISTICSURL, ""); //卸车统计

        TXShareFileUtil.getInstance().putString(Constants.JTMOBILEOFFICEURL, ""); //移动办公
    }

    //动态解析listview高度
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        // Without an adapter there is nothing to measure, so the current height is left unchanged.
        if (listAdapter == null) {
            return;
        }

        // Sums every row's height so the ListView can be given one fixed height that shows all
        // rows at once. Each row is built fresh through getView with a null convertView, so the
        // cost grows with the row count.
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // measure(0, 0) passes MeasureSpec UNSPECIFIED for both sides, so each row reports its
            // height as if its width were unlimited.
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows, so there are count minus one of them: three rows of 40
        // px with a 2 px divider give 120 + 4 = 124. Math.max keeps an empty adapter at 0 rather
        // than minus one divider. List padding is not added, and getLayoutParams must not be null,
        // so the view needs layout params before this runs.
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

}
