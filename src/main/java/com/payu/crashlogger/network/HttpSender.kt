/*
 * Posts a JSON body over HTTPS with a Sentry auth header built from the given key, and returns the
 * parsed JSON reply. Setup and the body write share one try block, and any failure there is logged
 * and gives an empty JSONObject. A non-200 status returns the request body itself, and a 200 reply
 * is read line by line and parsed.
 */
package com.payu.crashlogger.network

import com.payu.crashlogger.Logger
import java.io.BufferedInputStream
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import javax.net.ssl.HttpsURLConnection
import org.json.JSONObject

object HttpSender {
    fun post(url: String, body: JSONObject?, timeout: Int, key: String): JSONObject {
        var connection: HttpsURLConnection? = null
        var jsonObject = JSONObject()
        // A null body becomes the text "null" here, but those bytes are never written because the
        // write below is guarded.
        val outputInBytes = body.toString().toByteArray()
        try {
            // A plain http URL fails this cast; the exception is caught below and leads to an
            // empty result.
            val urlConnection = URL(url).openConnection() as HttpsURLConnection
            urlConnection.doOutput = true
            urlConnection.requestMethod = "POST"

            // With -1 the default connect and read timeouts stay.
            if (timeout != -1) {
                // Both timeouts are in milliseconds, so a value of 5000 allows five seconds each
                // for connecting and for reading.
                urlConnection.connectTimeout = timeout
                urlConnection.readTimeout = timeout
            }
            urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
            urlConnection.setRequestProperty(
                "X-Sentry-Auth",
                "Sentry sentry_version=7,sentry_client=com.payu.crashlogger/1.1.4,sentry_key=" + key
            )
            if (body != null) {
                // The header is sent only when there is a body to write.
                urlConnection.setRequestProperty("Content-Length", "${outputInBytes.size}")
            }
            body?.let { urlConnection.outputStream.write(outputInBytes) }
            // The connection is only used once the request was written without error
            connection = urlConnection
        } catch (ex: Exception) {
            Logger.log("Ex " + ex.message)
        }
        if (connection != null) {
            Logger.log("Http Call to Server")
            if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                Logger.log("Error ")
                // Returns the request rather than a reply, so the caller gets back what it sent.
                return body!!
            } else {
                val byteArray = BufferedInputStream(connection.inputStream)

                val bufferedReader = BufferedReader(InputStreamReader(byteArray))
                val buffer = StringBuilder()

                // forEachLine closes the reader at the end, and lines are joined without
                // separators, which leaves JSON intact.
                bufferedReader.forEachLine { line ->
                    buffer.append(line)
                }

                val data = buffer.toString()
                // A reply that is not a JSON object throws a JSONException to the caller.
                jsonObject = JSONObject(data)
                Logger.log("Data $data")
                Logger.log("response $jsonObject")
                Logger.log("Http Response ${connection.responseCode}")
            }
        } else {
            Logger.log("Http null")
        }
        // Still empty when the connection was never set.
        return jsonObject
    }
}
