package com.belvetec.ang.util

import android.content.Context
import android.content.Intent
import java.util.Base64

object Utils {
    /** The action the VPN service listens on; MSG_STATE_STOP under "key" asks it to stop. */
    const val BROADCAST_ACTION_SERVICE = "com.belvetec.ang.action.service"
    const val MSG_STATE_STOP = 4

    /**
     * Base64 text (standard or URL-safe alphabet, padding and line breaks optional) to a string,
     * "" when it is not Base64.
     */
    fun decode(text: String): String {
        // Whitespace goes first, since the basic decoder rejects line breaks.
        val compact = text.replace(Regex("\\s"), "")
        // Basic alphabet first: text with '-' or '_' fails it and passes the URL-safe one.
        for (decoder in listOf(Base64.getDecoder(), Base64.getUrlDecoder())) {
            try {
                // Bytes that are not UTF-8 become replacement characters, not an error.
                return String(decoder.decode(compact), Charsets.UTF_8)
            } catch (e: IllegalArgumentException) {
            }
        }
        return ""
    }

    /** Sends the VPN service, which runs in this app's package, its stop request. */
    fun stopVService(context: Context) {
        // setPackage limits delivery to receivers in this app.
        context.sendBroadcast(
            Intent(BROADCAST_ACTION_SERVICE).setPackage(context.packageName).putExtra("key", MSG_STATE_STOP)
        )
    }
}
