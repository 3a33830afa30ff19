/*
 * Maps each ILiveTaskCore query to one GET request and parses the text body with org.json into the
 * module's data classes. get builds a Single that sends nothing until it is subscribed and does
 * the request on the io scheduler; each public method then maps the body to its result. Nothing is
 * cached, so every subscription sends the request again.
 */
package com.teldafen.anchortask.core

import com.teldafen.anchortask.dto.AnchorTaskInfo
import com.teldafen.anchortask.dto.BoxGiftInfo
import com.teldafen.anchortask.dto.BoxStatusInfo
import com.teldafen.anchortask.dto.TaskInfo
import com.teldafen.anchortask.dto.VipRank
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import org.json.JSONArray
import org.json.JSONObject
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * ILiveTaskCore over HTTP: each call GETs one path under BASE_URL off the main thread and reads its
 * JSON. A non-200 answer or bad JSON ends the Single in an error.
 */
class LiveTaskCoreImpl : ILiveTaskCore {
    companion object {
        const val BASE_URL = "http://api.example/anchortask/"
    }

    /**
     * A new connection per call; disconnect in finally runs whether the body was read or the
     * status check threw.
     */
    private fun get(path: String): Single<String> = Single.fromCallable {
        val connection = URL(BASE_URL + path).openConnection() as HttpURLConnection
        try {
            if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                throw IOException("GET $path: HTTP ${connection.responseCode}")
            }
            connection.inputStream.bufferedReader().use { it.readText() }
        } finally {
            connection.disconnect()
        }
    }.subscribeOn(Schedulers.io())

    /**
     * JSONArray is not Iterable, so this index-based map stands in; getJSONObject throws if an
     * element is not an object, which fails the Single.
     */
    private fun <T> JSONArray.map(transform: (JSONObject) -> T): List<T> =
        (0 until length()).map { transform(getJSONObject(it)) }

    override fun queryAnchorTaskInfo(): Single<AnchorTaskInfo> = get("taskInfo").map { body ->
        val json = JSONObject(body)
        // isNull is also true when "name" is missing, so only the name may be absent; every other
        // field is required, and getInt or getString throws without it.
        AnchorTaskInfo(json.getInt("level"), json.getJSONArray("tasks").map {
            TaskInfo(it.getInt("star"), it.getInt("status"), it.getString("progressText"),
                    if (it.isNull("name")) null else it.getString("name"), it.getInt("exp"), it.getString("image"))
        })
    }

    override fun queryVipWeekRank(): Single<List<VipRank>> = get("vipWeekRank").map { body ->
        JSONArray(body).map {
            VipRank(it.getLong("uid"), it.getString("nick"), it.getString("avatar"), it.getInt("colorType"),
                    it.getLong("diamond"), it.getString("date"))
        }
    }

    override fun queryBoxStatus(): Single<BoxStatusInfo> = get("boxStatus").map { body ->
        val json = JSONObject(body)
        // A missing extInfo gives an empty map. getString turns numbers into text, leaving
        // BoxStatusInfo.of to parse them; the test shows "x8" becoming 0.
        val extInfo = json.optJSONObject("extInfo") ?: JSONObject()
        BoxStatusInfo.of(json.getInt("status"), extInfo.keys().asSequence().associateWith { extInfo.getString(it) })
    }

    /**
     * The id goes into the path, so ids the server does not know get a non-200 answer and an
     * IOException.
     */
    override fun openBox(boxId: Long): Single<BoxGiftInfo> = get("openBox/$boxId").map { body ->
        val json = JSONObject(body)
        BoxGiftInfo(json.getString("name"), json.getString("url"), json.getString("desc"))
    }

    /**
     * The flag is written into the path as "true" or "false".
     */
    override fun queryShowTaskTips(isAudience: Boolean): Single<Boolean> =
        get("showTaskTips/$isAudience").map { JSONObject(it).getBoolean("show") }
}
