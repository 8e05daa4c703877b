package com.belvetec.ang.util

import android.net.Uri
import org.json.JSONException
import org.json.JSONObject

object AngConfigManager {
    private val shareSchemes = listOf("vmess", "vless", "trojan", "ss", "socks")

    /**
     * Stores each line of [server] that is a share link as one server and returns how many were
     * taken, 0 when none. Without [append] the servers of [subid] are replaced.
     */
    fun importBatchConfig(server: String?, subid: String, append: Boolean, isFree: Boolean, location: String): Int {
        // A line counts only when a known scheme comes before "://"; a line without "://" gives ""
        // and is dropped, e.g. "not a link".
        val links = server.orEmpty().lines().map { it.trim() }
            .filter { it.substringBefore("://", "").lowercase() in shareSchemes }
        // Returning before the removal keeps the subid's stored servers when nothing usable came
        // in.
        if (links.isEmpty()) return 0
        if (!append) MmkvManager.removeServerViaSubid(subid)
        for (link in links) {
            val protocol = link.substringBefore("://").lowercase()
            MmkvManager.encodeServerConfig(ServerConfig(protocol, remarks(protocol, link), link, subid, location, isFree))
        }
        return links.size
    }

    /** A vmess link carries its name as "ps" in its Base64 JSON; the others as the #fragment. */
    private fun remarks(protocol: String, link: String): String {
        if (protocol == "vmess") {
            try {
                // Text that is not Base64 decodes to "", which JSONObject rejects, so the fragment
                // is used instead.
                return JSONObject(Utils.decode(link.substringAfter("://"))).optString("ps")
            } catch (e: JSONException) {
            }
        }
        // The fragment is percent-decoded, so "NL%201" becomes "NL 1"; no '#' gives "".
        return Uri.decode(link.substringAfter('#', ""))
    }
}
