/*
 * Holds app-wide state in static fields and wraps one SharedPreferences file with typed getter and
 * setter pairs. The ad fields hold loaded native and interstitial ads shared across screens, and
 * the string fields hold fixed links and keys. Each getter reads one key with a default. Each
 * setter opens an editor, writes that key and commits synchronously, so the next getter on the
 * same preferences sees the value. No preferences object is stored here, so callers must pass the
 * same file to a getter and its setter. VolleySingleton keeps one Volley request queue for the
 * process.
 */
package com.belvetec.ang.ui;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAd;

public class Bralavio {

    //ads
    public static NativeAd nativeAd =null ;
    /**
     * Interstitial ads shared across screens; each stays null until some caller stores a loaded
     * ad.
     */
    public static InterstitialAd openFull = null;
    public static InterstitialAd connectFull = null;
    public static InterstitialAd disconnectFull = null;

    //links
    public static String privacyPolicyLink = "";
    public static String googlePlayLink="https://play.google.com/store/apps/details?id=com.example.vpn";
    public static String telegramChannel="https://t.me/ExampleVpnChannel";
    public static String flurryKey="YOUR_FLURRY_API_KEY";
    public static String preFix="Demo-";

    public static boolean getPrivacyAccepted(SharedPreferences mySharedPreferences){
        // Defaults to true until setPrivacyAccepted stores a value.
        boolean accepted=mySharedPreferences.getBoolean("privacy", true);
        return accepted;
    }
    /**
     * value is a boxed Boolean that putBoolean unboxes, so a null value throws
     * NullPointerException before anything is written. commit writes on the calling thread.
     */
    public static void setPrivacyAccepted(SharedPreferences mySharedPreferences,Boolean value){

        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putBoolean("privacy", value).commit();

    }

    public static String getWebServiceLink(SharedPreferences mySharedPreferences){
        // Defaults to the fixed URL until setWebServiceLink stores another.
        String link=mySharedPreferences.getString("web_service","https://raw.githubusercontent.com/example-user/example-repo/main/servers");
        return  link;
    }
    /**
     * putString with null removes the key. The next getWebServiceLink then falls back to its
     * default.
     */
    public static void setWebServiceLink(SharedPreferences mySharedPreferences,String value){

        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putString("web_service", value).commit();

    }

    /**
     * Reads "alarm_hour" and defaults to 4 when unset. setAlarm stores any int without a range
     * check, so a value such as 30 comes back unchanged.
     */
    public static int getAlarm(SharedPreferences mySharedPreferences) {
        int hour=mySharedPreferences.getInt("alarm_hour", 4);

        return hour;
    }

    public static void setAlarm(SharedPreferences mySharedPreferences, int hour) {

        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putInt("alarm_hour", hour).commit();
    }


    /**
     * Defaults to true when "auto_select" was never written, so it reads as on until
     * setAutoSelect(false) runs.
     */
    public static boolean getAutoSelect(SharedPreferences mySharedPreferences){
        boolean selected=mySharedPreferences.getBoolean("auto_select", true);
        return selected;
    }
    /**
     * Same rule as setPrivacyAccepted: a null Boolean throws on unboxing.
     */
    public static void setAutoSelect(SharedPreferences mySharedPreferences,Boolean value){
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putBoolean("auto_select", value).commit();
    }

    //Ads
    public static boolean getAdsEnabled(SharedPreferences mySharedPreferences){
        // Defaults to false until setAdsEnabled stores a value.
        boolean showAds=mySharedPreferences.getBoolean("ads", false);
        return showAds;
    }
    /**
     * The switches "ads", "ads_native" and "ads_full" are separate keys. Setting one leaves the
     * others as they were.
     */
    public static void setAdsEnabled(SharedPreferences mySharedPreferences,boolean value){
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putBoolean("ads", value).commit();
    }

    public static boolean getNativeAdsEnabled(SharedPreferences mySharedPreferences){
        // Defaults to false when nothing is stored under "ads_native".
        boolean showAds=mySharedPreferences.getBoolean("ads_native", false);
        return showAds;
    }
    public static void setNativeAdsEnabled(SharedPreferences mySharedPreferences,boolean value){
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putBoolean("ads_native", value).commit();
    }
    public static boolean getFullAdsEnabled(SharedPreferences mySharedPreferences){
        // Defaults to false when nothing is stored under "ads_full".
        boolean showAds=mySharedPreferences.getBoolean("ads_full", false);
        return showAds;
    }
    public static void setFullAdsEnabled(SharedPreferences mySharedPreferences,boolean value){
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putBoolean("ads_full", value).commit();
    }
    /**
     * The app ID and the four unit IDs default to an empty string. An empty result means nothing
     * was stored, or an empty string was.
     */
    public static String getAppId(SharedPreferences mySharedPreferences){
        String appId=mySharedPreferences.getString("app_id","");
        return appId;
    }

    public static void setAppId(SharedPreferences mySharedPreferences,String value){
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putString("app_id", value).commit();
    }

    public static String getNativeUnitId(SharedPreferences mySharedPreferences){
        String unid=mySharedPreferences.getString("uid_native","");
        return unid;
    }

    public static void setNativeUnitId(SharedPreferences mySharedPreferences,String value){
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putString("uid_native", value).commit();
    }

    public static String getOpenUnitId(SharedPreferences mySharedPreferences){
        String unid=mySharedPreferences.getString("uid_open","");
        return unid;
    }

    public static void setOpenUnitId(SharedPreferences mySharedPreferences,String value){
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putString("uid_open", value).commit();
    }
    public static String getConnectUnitId(SharedPreferences mySharedPreferences){
        String unid=mySharedPreferences.getString("uid_connect","");
        return unid;
    }

    public static void setConnectUnitId(SharedPreferences mySharedPreferences,String value){
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putString("uid_connect", value).commit();
    }
    public static String getDisconnectUnitId(SharedPreferences mySharedPreferences){
        String unid=mySharedPreferences.getString("uid_disconnect","");
        return unid;
    }

    public static void setDisconnectUnitId(SharedPreferences mySharedPreferences,String value){
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putString("uid_disconnect", value).commit();
    }

    public static boolean getAdBeforeConnect(SharedPreferences mySharedPreferences){
        // Defaults to false when nothing is stored under "ad_before_connect".
        boolean showAds=mySharedPreferences.getBoolean("ad_before_connect", false);
        return showAds;
    }
    /**
     * "ad_before_connect" and "ad_any_connect" are independent keys; both default to false.
     */
    public static void setAdBeforeConnect(SharedPreferences mySharedPreferences,boolean value){
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putBoolean("ad_before_connect", value).commit();
    }

    public static boolean getAdForAnyConnect(SharedPreferences mySharedPreferences){
        // Defaults to false when nothing is stored under "ad_any_connect".
        boolean showAds=mySharedPreferences.getBoolean("ad_any_connect", false);
        return showAds;
    }
    public static void setAdForAnyConnect(SharedPreferences mySharedPreferences,boolean value){
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putBoolean("ad_any_connect", value).commit();
    }

    /**
     * getLong throws ClassCastException if the key was written with another type, for example with
     * putInt. The setters here always use putLong.
     */
    public static long getOpenDelay(SharedPreferences mySharedPreferences){
        // Defaults to 2000 until setOpenDelay stores a value.
        long delay=mySharedPreferences.getLong("open_delay", 2000);
        return delay;
    }
    public static void setOpenDelay(SharedPreferences mySharedPreferences,long value){
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putLong("open_delay", value).commit();
    }

    public static long getConnectDelay(SharedPreferences mySharedPreferences){
        // The key "Connect_delay" is capitalised and must match the setter exactly. Defaults to
        // 2000 when nothing is stored.
        long delay=mySharedPreferences.getLong("Connect_delay", 2000);
        return delay;
    }
    public static void setConnectDelay(SharedPreferences mySharedPreferences,long value){
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putLong("Connect_delay", value).commit();
    }

    /**
     * Its default, 1000, differs from the 2000 used by the open and connect delays.
     */
    public static long getDisconnectDelay(SharedPreferences mySharedPreferences){
        // Defaults to 1000 when nothing is stored under "Disconnect_delay".
        long delay=mySharedPreferences.getLong("Disconnect_delay", 1000);
        return delay;
    }
    public static void setDisconnectDelay(SharedPreferences mySharedPreferences,long value){
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putLong("Disconnect_delay", value).commit();
    }


    /**
     * Creates one instance per process on first use. The first context passed wins, and
     * getInstance ignores the contexts passed later.
     */
    public static class VolleySingleton {
        private static VolleySingleton mInstance;
        private RequestQueue mRequestQueue;
        /**
         * Static and assigned only in the constructor, which runs once, so it keeps the first
         * caller's context.
         */
        private static Context mContext;

        /**
         * Building the queue here means getInstance returns an instance whose queue already
         * exists.
         */
        private VolleySingleton(Context context) {
            mContext = context;
            mRequestQueue = getRequestQueue();
        }

        /**
         * synchronized stops two threads from both seeing mInstance as null and creating two
         * instances and queues.
         */
        public static synchronized VolleySingleton getInstance(Context context) {
            if (mInstance == null) {
                mInstance = new VolleySingleton(context);
            }
            return mInstance;
        }

        /**
         * Builds the queue from the application context, so it is not tied to the Activity that
         * called first. The null check creates a queue only when none exists.
         */
        public RequestQueue getRequestQueue() {
            if (mRequestQueue == null) {
                mRequestQueue = Volley.newRequestQueue(mContext.getApplicationContext());
            }
            return mRequestQueue;
        }

        /**
         * Adds the request to the shared queue, creating the queue first if needed. Volley runs it
         * on its own threads and delivers results on the main thread.
         */
        public <T> void addToRequestQueue(Request<T> req) {
            getRequestQueue().add(req);
        }
    }

}
