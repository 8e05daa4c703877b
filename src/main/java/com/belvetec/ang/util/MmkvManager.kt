package com.belvetec.ang.util

import android.content.Context
import android.content.SharedPreferences
import org.json.JSONArray
import org.json.JSONObject
import java.util.UUID

/** One stored server: a share link and what it was imported with. */
data class ServerConfig(
    val protocol: String,
    val remarks: String,
    val link: String,
    val subid: String,
    val location: String,
    val isFree: Boolean
)

/**
 * The store of servers, kept in the app's private storage so it outlives the process. Each server
 * is stored under its guid; KEY_SERVER_LIST keeps the guids in import order.
 */
object MmkvManager {
    private const val KEY_SERVER_LIST = "ANG_CONFIGS"
    private lateinit var serverStorage: SharedPreferences

    fun init(context: Context) {
        // MODE_PRIVATE keeps the file readable by this app only.
        serverStorage = context.getSharedPreferences("SERVER_CONFIG", Context.MODE_PRIVATE)
    }

    fun decodeServerList(): List<String> {
        // A store with no list yet reads as "[]", so it gives an empty list.
        val list = JSONArray(serverStorage.getString(KEY_SERVER_LIST, "[]"))
        return (0 until list.length()).map { list.getString(it) }
    }

    fun decodeServerConfig(guid: String): ServerConfig? {
        // A guid with no entry gives null; an entry missing a field throws JSONException.
        val json = JSONObject(serverStorage.getString(guid, null) ?: return null)
        return ServerConfig(
            json.getString("protocol"), json.getString("remarks"), json.getString("link"),
            json.getString("subid"), json.getString("location"), json.getBoolean("isFree")
        )
    }

    /** Stores a new server after the others and returns its guid. */
    fun encodeServerConfig(config: ServerConfig): String {
        // 32 hex characters, the dashes of the UUID dropped.
        val guid = UUID.randomUUID().toString().replace("-", "")
        val json = JSONObject().put("protocol", config.protocol).put("remarks", config.remarks)
            .put("link", config.link).put("subid", config.subid).put("location", config.location)
            .put("isFree", config.isFree)
        // Each call reads and rewrites the whole list, so importing n servers rewrites it n times.
        val list = JSONArray(decodeServerList()).put(guid)
        // Entry and list go in one commit, so a guid is listed only with its entry; commit writes
        // before returning.
        serverStorage.edit().putString(guid, json.toString()).putString(KEY_SERVER_LIST, list.toString()).commit()
        return guid
    }

    fun removeServerViaSubid(subid: String) {
        // A guid whose entry is missing decodes to null and is kept in the list.
        val (removed, kept) = decodeServerList().partition { decodeServerConfig(it)?.subid == subid }
        val editor = serverStorage.edit()
        removed.forEach { editor.remove(it) }
        editor.putString(KEY_SERVER_LIST, JSONArray(kept).toString()).commit()
    }

    fun removeAllServer() {
        // clear() also drops KEY_SERVER_LIST, which then reads as empty.
        serverStorage.edit().clear().commit()
    }
}
