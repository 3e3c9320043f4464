/*
 * Shared constants for the app: a debug switch, the package name, preference key names, and server
 * endpoint URLs built by appending paths to a common base URL.
 */
package com.obraro.networks.carmove.common;

public interface CommonInfo {

    ////////////////////////////////////////////////////////////////
    /////////////////////    smartrg           ///////////////////////
    ////////////////////////////////////////////////////////////////
    //Debug Mode
    public static final boolean IS_DEBUG = true;

    /**
     * Package name of the app, kept as a constant so other code can use it without a Context.
     */
    public static final String SMARTRG_PACKNAME = "com.obraro.networks.carmove";

    ////////////////////////////////////////////////////////////////
    /////////////////////    Preference        ///////////////////////
    ////////////////////////////////////////////////////////////////
    public static final String PF_UID = "userid";
    /**
     * Preference key names; SettingInfo in this package writes its own literal keys such as
     * LOGINID and PASSWORD, not these.
     */
    public static final String PF_EMP_NO = "empno";
    public static final String PF_EMP_NM = "empnm";
    public static final String PF_PWD = "userpwd";
    public static final String PF_AUTOLOGIN = "autologin";
    public static final String PF_SYNC_DATE = "syncdate";
    public static final String PF_AUTH_TYP_CD = "auth_typ_cd";
    /**
     * Same string value as Context.TELEPHONY_SERVICE.
     */
    public static final String TELEPHONY_SERVICE= "phone";

    public static final String server_url = "https://app.example/user/";
    /**
     * The base URL ends with "/" and each path starts with "/", so the joined URL contains "//",
     * for example ".../user//applogin.php".
     */
    public static final String urlPath_login = server_url + "/applogin.php";

    public static final String urlPath_IF_GB_003 = server_url + "/applist.php";
    /**
     * These endpoints sit under the GBOIS folder of the base URL, while applist.php above sits
     * directly under it.
     */
    public static final String urlPath_IF_GB_004 = server_url + "/GBOIS/IF_GB_004.jsp";
    public static final String urlPath_IF_GB_005 = server_url + "/GBOIS/IF_GB_005.jsp";
    public static final String urlPath_IF_GB_006 = server_url + "/GBOIS/IF_GB_006.jsp";
    public static final String urlPath_IF_GB_007 = server_url + "/GBOIS/IF_GB_007.jsp";
    public static final String urlPath_IF_GB_008 = server_url + "/GBOIS/IF_GB_008.jsp";
    public static final String urlPath_IF_GB_009 = server_url + "/GBOIS/IF_GB_009.jsp";
    public static final String urlPath_IF_GB_010 = server_url + "/GBOIS/IF_GB_010.jsp";
    public static final String urlPath_IF_GB_011 = server_url + "/GBOIS/IF_GB_011.jsp";
    public static final String urlPath_IF_GB_012 = server_url + "/GBOIS/IF_GB_012.jsp";
    public static final String urlPath_IF_GB_013 = server_url + "/GBOIS/IF_GB_013.jsp";


    /**
     * An absolute plain-http URL on its own host and port, not built from server_url.
     */
    public static final String urlPath_startUp = "http://203.0.113.10:9125/noti/Tonghago/getStartUp.json";
}
