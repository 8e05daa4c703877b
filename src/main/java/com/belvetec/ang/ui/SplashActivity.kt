/*
 * Shows a splash screen while it fetches a server list from a web service and starts loading ads,
 * then opens either the main or the privacy screen. The server list arrives as Base64-wrapped JSON
 * and is imported through importBatchConfig only when the payload differs from the one stored in
 * preferences. Both Volley listeners clear waitingForWebService, and that flag is the only state
 * linking the request to the navigation. After an initial delay, a main-thread callback either
 * navigates or hands off to checkWebServiceResponse, which polls once a second until the flag
 * clears.
 */
package com.belvetec.ang.ui

import android.content.Intent
import android.content.SharedPreferences
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Base64
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.belvetec.ang.R
import com.belvetec.ang.databinding.ActivitySplashBinding
import com.belvetec.ang.util.AngConfigManager
import com.belvetec.ang.util.MmkvManager
import com.belvetec.ang.util.Utils
import java.nio.charset.StandardCharsets
import org.json.JSONArray
import org.json.JSONObject
import androidx.preference.PreferenceManager

class SplashActivity : BaseActivity() {
    private var binding: ActivitySplashBinding? = null
    /**
     * Starts true so the splash holds back navigation; only the success and error listeners of the
     * server-list request set it false.
     */
    private var waitingForWebService = true
    /**
     * Tick counter for the polling loop; the VPN service is stopped when it reaches 15.
     */
    private var delayToStop: Int = 5

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySplashBinding.inflate(layoutInflater)
        setContentView(binding!!.getRoot())

        supportActionBar?.hide()

        val pbWaiting = binding!!.pbWaiting
        pbWaiting.getIndeterminateDrawable()
            .setColorFilter(getResources().getColor(R.color.circleConnecting), PorterDuff.Mode.SRC_IN)
        val tvVersionName = binding!!.tvVersion

        tvVersionName.text = "V-1.3(Plus)"

        val defaultSP: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
        // Read here before any write, so interstitials below are skipped on the very first launch;
        // the flag is set false only when the splash navigates away.
        val isFirst = defaultSP.getBoolean("first_run", true)
        val link = Bralavio.getWebServiceLink(defaultSP)
        if (!link.isEmpty()) {
            val serverListRequest = JsonObjectRequest(Request.Method.GET, link, null, Response.Listener { response: JSONObject ->
                    try {
                        val previousDataEncoded = defaultSP.getString("previous_configs", "")
                        val encodedData = response.getString("EncodedData")
                        // Comparing the raw encoded strings skips decoding and re-importing when
                        // the server list has not changed since the last stored payload.
                        if (previousDataEncoded != encodedData) {
                            // The payload is Base64 (the default alphabet) wrapping a JSON
                            // array of objects, each with "Iso" and "Data".
                            val serversJson = String(Base64.decode(encodedData, Base64.DEFAULT), StandardCharsets.UTF_8)
                            val jsonArray = JSONArray(serversJson)
                            // The stored list is replaced, not merged, so if an entry throws
                            // partway through, only the entries before it remain until the next
                            // launch retries the same payload.
                            MmkvManager.removeAllServer()
                            for (i in 0..<jsonArray.length()) {
                                val server = jsonArray.getJSONObject(i)
                                // An empty subid makes importBatchConfig import in append mode.
                                val subid = ""
                                val iso = server.getString("Iso")
                                importBatchConfig(server.getString("Data"), subid, true, iso)
                            }
                            // Marked as seen only once imported, so a payload that fails is tried again.
                            defaultSP.edit().putString("previous_configs", encodedData).apply()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // Any answer clears this flag, read or not, so the splash moves on with the
                    // stored list; it keeps polling only while the request is pending.
                    waitingForWebService = false
                }, Response.ErrorListener { error ->
                    waitingForWebService = false
                })

            // 15000 ms timeout with one retry and a backoff multiplier of 1.0, so the retry also
            // gets 15000 ms, for roughly 30 s at most before the error listener runs.
            serverListRequest.setRetryPolicy(DefaultRetryPolicy(15000, 1, 1.0f))
            // Caching is turned off so each launch asks the server again and a stale response
            // cannot be taken as the current list.
            serverListRequest.setShouldCache(false)
            Bralavio.VolleySingleton.getInstance(this).addToRequestQueue(serverListRequest)
        }

        // The empty listener means the ad loads below do not wait for initialization to finish.
        val onInitializationCompleteListener = OnInitializationCompleteListener { initializationStatus: InitializationStatus? -> }
        MobileAds.initialize(this, onInitializationCompleteListener)
        if (Bralavio.getAdBeforeConnect(defaultSP)) {
            if (Bralavio.getAdsEnabled(defaultSP)) {
                if (Bralavio.getNativeAdsEnabled(defaultSP)) {
                    val builder: AdLoader.Builder = AdLoader.Builder(this, Bralavio.getNativeUnitId(defaultSP))
                    // The native ad is not shown here; it is only stored in Bralavio.nativeAd.
                    builder.forNativeAd { ad ->
                        Bralavio.nativeAd = ad
                    }
                    val adLoader = builder.withAdListener(object : AdListener() {
                            override fun onAdFailedToLoad(adError: LoadAdError) {
                            }
                        })
                        .withNativeAdOptions(NativeAdOptions.Builder().build())
                        .build()
                    adLoader.loadAd(AdRequest.Builder().build())
                }
                // Two interstitials load in parallel, one for app open and one for connect; each
                // failure callback nulls its slot so an earlier ad is not kept.
                if (!isFirst && Bralavio.getFullAdsEnabled(defaultSP)) {
                    val openAdRequest = AdRequest.Builder().build()
                    InterstitialAd.load(this, Bralavio.getOpenUnitId(defaultSP), openAdRequest, object : InterstitialAdLoadCallback() {
                        override fun onAdLoaded(ad: InterstitialAd) {
                            Bralavio.openFull = ad
                        }

                        override fun onAdFailedToLoad(error: LoadAdError) {
                            Bralavio.openFull = null
                        }
                    })

                    val connectAdRequest = AdRequest.Builder().build()
                    InterstitialAd.load(this, Bralavio.getConnectUnitId(defaultSP), connectAdRequest, object : InterstitialAdLoadCallback() {
                        override fun onAdLoaded(ad: InterstitialAd) {
                            Bralavio.connectFull = ad
                        }

                        override fun onAdFailedToLoad(error: LoadAdError) {
                            Bralavio.connectFull = null
                        }
                    })
                }
            }
        }

        // The ad-before-connect setting picks the wait, for example its open delay when on, and 0
        // when off so the check runs on the next main-loop pass.
        val delay: Long = if (Bralavio.getAdBeforeConnect(defaultSP)) Bralavio.getOpenDelay(defaultSP) else 0

        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed({
            // The callback can fire after the user has left the splash, and the guard keeps a
            // destroyed activity from starting another screen.
            if (isDestroyed) return@postDelayed
            if (waitingForWebService) {
                // If the request is still pending after the initial delay, control moves to the
                // one-second polling loop instead of navigating.
                checkWebServiceResponse()
            } else {
                defaultSP.edit().putBoolean("first_run", false).apply()
                // The privacy setting chooses the destination, and finish removes the splash from
                // the back stack.
                if (Bralavio.getPrivacyAccepted(defaultSP)) startActivity(Intent(this@SplashActivity, MainActivity::class.java))
                else startActivity(Intent(this@SplashActivity, PrivacyActivity::class.java))
                finish()
            }
        }, delay)

    }

    /**
     * Re-posts itself every 1000 ms while the response is pending, and on each tick delayToStop
     * counts up from its starting 5; it stops once the splash is destroyed.
     */
    fun checkWebServiceResponse() {
        if (waitingForWebService) {
            Handler().postDelayed({
                if (isDestroyed) return@postDelayed
                checkWebServiceResponse()
                delayToStop++
                // Stop the VPN service once the web service has been waited on for ten more checks
                if (delayToStop == 15) {
                    Utils.stopVService(this@SplashActivity)
                }
            }, 1000)
        } else {
            // This branch repeats the navigation done in onCreate once the flag has cleared during
            // polling.
            val sp: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(this@SplashActivity)
            sp.edit().putBoolean("first_run", false).apply()
            if (Bralavio.getPrivacyAccepted(PreferenceManager.getDefaultSharedPreferences(this@SplashActivity))) startActivity(
                Intent(
                    this@SplashActivity,
                    MainActivity::class.java
                )
            )
            else startActivity(Intent(this@SplashActivity, PrivacyActivity::class.java))
            finish()
        }
    }

    fun importBatchConfig(server: String?, subid: String = "", isFree: Boolean = false, location: String = "cloud") {
        // Callers that pass no subid get append mode; a non-empty subid turns append off.
        val append = subid.isEmpty()
        val count = AngConfigManager.importBatchConfig(server, subid, append, isFree, location)
        // A count of zero or less means the raw text yielded no configs, so it is run through
        // Utils.decode and imported once more with the same arguments; the second count is not
        // checked.
        if (count <= 0) {
            AngConfigManager.importBatchConfig(Utils.decode(server!!), subid, append, isFree, location)
        }
    }
}
