/*
 * Compile-time constants shared across the app: the debug switch, the preferences file name,
 * endpoint strings for the main site, the app's own API host and outside services, and a local
 * save path. Most page addresses append a path to LAGOU_HOST. Constants containing %d or %s are
 * format templates that must be filled with String.format before use.
 */
package com.apkfuns.lagou.app;

public class Global {
    /**
     * When true, App enables every LogUtils level and turns analytics encryption off.
     */
    public static final boolean DEVELOP_MODE = false;

    //数据存储文件名
    public static final String PREFERENCE_NAME = "global_properties.xml";

    public static final String LAGOU_HOST = "http://www.lagou.com/";

    public static final String USER_CENTER = LAGOU_HOST + "center/mine.html?m=1";

    public static final String JOB_LIST = LAGOU_HOST + "custom/list.html?m=1";

    /**
     * Ends in an underscore, so it is a prefix that must be completed with more text before it
     * names a page.
     */
    public static final String JOB_DETAIL_START = LAGOU_HOST + "center/job_";

    public static final String JOB_COLLECT = LAGOU_HOST + "center/collectlist.html?m=1";

    public static final String JOB_SEARCH = LAGOU_HOST + "custom/search.html?m=1";

    public static final String JOB_ARRANGEMENT = LAGOU_HOST + "minterview/interviewlist.html";

    public static final String JOB_DELIVER_LIST = LAGOU_HOST + "center/deliverlist.html?m=1";

    public static final String INTERVIEW_PUSH = LAGOU_HOST + "common/getPushNoticeOfC.json";

    public static final String COMPANY_DETAIL_START = LAGOU_HOST + "center/company_";

    /**
     * Takes three values, in this order: the page number (%d), the city (%s) and the keyword (%s).
     */
    public static final String LECTURES_LIST = "http://my.yingjiesheng.com/mobile_api/android_xjh_api.php?&page=%d&key=YOUR_YINGJIESHENG_KEY&city=%s&cityid=0&keyword=%s";

    public static final String WEB_MY_RESUME = LAGOU_HOST + "resume/myresume.html";

    public static final String LOGIN_OUT = LAGOU_HOST + "frontLogout.do";

    public static final String API_HOST = "http://api.devsite.example/";

    public static final String NEWS_CONTENT = API_HOST + "lagou/web/news_detail.php?pid=%s";

    public static final String NEWS_LIST_API = "http://api.51job.com/api/51jobbook/get_articles.php?format=json&category_id=00&pageno=%d&pagesize=15&timestamp=&partner=YOUR_PARTNER_ID&uuid=YOUR_UUID&version=111&guid=YOUR_GUID";

    public static final String COMPANY_DETAIL = API_HOST + "lagou/web/company_detail.php?cid=%s";

    /**
     * Has a single %s slot, which LecturesAdapter fills with the encoded school and address.
     */
    public static final String MAP_SEARCH = "http://m.amap.com/search/mapview/keywords=%s&cluster_state=5&pagenum=1";

    /**
     * Takes two %s values, in order, which end up comma-separated in the location parameter.
     */
    public static final String GET_CITY_API = "http://api.map.baidu.com/geocoder?location=%s,%s&output=json&key=YOUR_BAIDU_MAP_KEY";

    public static final String RESUME_DELETE = LAGOU_HOST + "nearBy/delNearBy.json";

    public static final String RESUME_UPLOAD = LAGOU_HOST + "nearBy/updateMyResume.json";

    public static final String FEEDBACK = API_HOST + "lagou/web/feedback.php";

    public static final String RESET_PWD = API_HOST + "lagou/web/resetPwd.php";

    public static final String SET_RESUME_API = LAGOU_HOST + "mycenter/resume/setDefaultResume.json";

    public static final String APK_DOWNLOAD_URL = "http://app.devsite.example";

    /**
     * PDF_RESUME and RESUME_DOWNLOAD_URL hold the same address.
     */
    public static final String PDF_RESUME = LAGOU_HOST + "nearBy/downloadResume";

    public static final String RESUME_DOWNLOAD_URL = LAGOU_HOST + "nearBy/downloadResume";

    /**
     * %s takes the last path segment.
     */
    public static final String RESUME_SAVE_PATH = "/sdcard/lagou/%s";
}
