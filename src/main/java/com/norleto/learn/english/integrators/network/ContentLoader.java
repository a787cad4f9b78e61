/*
 * Sends the app's HTTP requests to the API hosts held in URLFactory and hands back each response
 * body as a string; it also fetches and decodes a bitmap from a URL. Signed calls read the user
 * token and user id from DatabaseDoor and compute an HmacSHA1 of the relative API path, keyed by
 * the token. The result is Base64-encoded with '+', '/' and '=' turned into 'a', 'b' and 'c', and
 * sent as "userId:signature" in the x-hk-token header, together with a fixed version header and
 * the device's ANDROID_ID. Each request method builds its own DefaultHttpClient, so calls share no
 * connection state. Most of them catch every exception and return null, so callers must check for
 * null rather than wait for NorletoException.
 */
package com.norleto.learn.english.integrators.network;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.Settings;
import android.util.Log;

import com.norleto.learn.english.constants.Constants;
import com.norleto.learn.english.di.database.DatabaseDoor;
import com.norleto.learn.english.integrators.AppCommon;
import com.norleto.learn.english.model.exception.NorletoException;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.AbstractHttpEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class ContentLoader {

	/**
	 * Builds the "userId:signature" auth token, signing the api path with
	 * HmacSHA1 keyed by the user token.
	 *
	 * @param ctx
	 * @param apipath
	 * @return the token, or an empty string on failure
	 */
	public static String getAuthKey(Context ctx, String apipath) {
		try {
			DatabaseDoor door = DatabaseDoor.getInstance(ctx);
			String key = door.getUserToken();
			SecretKeySpec signingKey = new SecretKeySpec(key.getBytes(),
					"HmacSHA1");
			Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(signingKey);
			String payload = apipath;
			// An HmacSHA1 digest is 20 bytes, which Base64 turns into 28 characters ending in a
			// single '='. After the replacements, that last character is always 'c' and the token
			// holds no '+' or '/'.
			String xhkauthtoken = new String(
					Base64.encodeBase64(mac.doFinal(payload.getBytes())))
					.replace("+", "a").replace("/", "b").replace("=", "c");
			// The server receives the user id and the signature joined by one colon, for example
			// "42:" followed by the 28-character signature.
			String fulltoken = door.getUserId() + ":" + xhkauthtoken;
			return fulltoken;
		} catch (Exception e) {
			// Any exception while reading the user data or signing yields the empty string, and
			// callers send it as the header value unchanged.
			return "";
		}
	}

	/**
	 *
	 * @param imageURL
	 * @return the decoded bitmap, or null if no stream was available
	 */
	public static Bitmap getImage(String imageURL) throws NorletoException {
		Bitmap myBitmap = null;
		try {

			// The server is not contacted until getInputStream runs, so connection failures show
			// up there as IOException.
			URLConnection ucon = new URL(imageURL).openConnection();
			if (ucon == null)
				return null;
			InputStream is = ucon.getInputStream();
			if (is == null)
				return null;
			// decodeStream returns null for bytes it cannot decode, so a null result means either
			// no stream or an undecodable image. Only URL and I/O failures become
			// NorletoException.
			try {
				myBitmap = BitmapFactory.decodeStream(is);
			} finally {
				// The stream is closed in finally, so it is released even when decodeStream
				// throws.
				is.close();
			}
			return myBitmap;
		} catch (MalformedURLException e) {
			e.printStackTrace();
			throw new NorletoException(e);

		} catch (IOException e) {
			e.printStackTrace();
			throw new NorletoException(e);
		}
	}

	/**
	 * Only a failure inside getUserId is caught here; an exception from DatabaseDoor.getInstance
	 * reaches the caller.
	 */
	public static String getUserID(Context ctx) {
		DatabaseDoor door = DatabaseDoor.getInstance(ctx);

		try {
			return door.getUserId();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The literal "EMPTY" marks a caught failure. It differs from the empty string that
		// makeGetRequest treats as a guest user.
		return "EMPTY";
	}

	/**
	 *
	 * @param strUrl
	 *            relative API url
	 *
	 * @return JSON response
	 * @throws NorletoException
	 */
	public static String makeGetRequest(String strUrl, Context ctx)
			throws NorletoException {
		String response = null;

		try {

			// BASE_URL is joined without a separator, so strUrl must begin with '/', as the
			// URLFactory paths do.
			String url = URLFactory.BASE_URL + strUrl;
			Log.e("", "GETRequest:" + url);
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpGet httpGet = new HttpGet(url);

			// The signature is computed before the user id is checked, so a failure while signing
			// ends the request with null even when the guest header would have been sent.
			DatabaseDoor door = DatabaseDoor.getInstance(ctx);
			String key = door.getUserToken();
			SecretKeySpec signingKey = new SecretKeySpec(key.getBytes(),
					"HmacSHA1");
			Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(signingKey);
			// The exact relative string is signed, query string included. For example, the
			// notification path with an id appended is signed as one string, matching what is
			// appended to BASE_URL.
			String payload = strUrl;
			String xhkauthtoken = new String(
					Base64.encodeBase64(mac.doFinal(payload.getBytes())))
					.replace("+", "a").replace("/", "b").replace("=", "c");

			// users without an id are sent as the guest account
			if("".equals(door.getUserId()))httpGet.setHeader("x-hk-token", Constants.GuestAccount);
			else httpGet.setHeader("x-hk-token",
					door.getUserId() + ":" + xhkauthtoken);

			// The version header is always "1", whatever the installed package version.
			httpGet.setHeader("x-hk-version", "1");
			String android_id = Settings.Secure.getString(ctx.getContentResolver(),
					Settings.Secure.ANDROID_ID);
			httpGet.setHeader("device_id", android_id);

			HttpResponse httpResponse = httpClient.execute(httpGet);
			HttpEntity httpEntity = httpResponse.getEntity();

			// A response without an entity leaves response null, the same result a network failure
			// gives.
			if (httpEntity != null) {
				response = EntityUtils.toString(httpEntity);
				Log.e("GET Response: ", response);

			}

		} catch (Exception e) {
			String  msg = e.getMessage();
			e.printStackTrace();

		}

		// Every exception is caught above, so callers get null for network errors, signing
		// failures or a response without a body, never NorletoException.
		return response;

	}

	// make public get request

	/**
	 *
	 * @param strUrl
	 *            relative API url, sent URL-safe Base64 encoded
	 *
	 * @return JSON response
	 * @throws NorletoException
	 */
	public static String makePublicGetRequest(String strUrl, Context ctx)
			throws NorletoException {
		String response = null;
		try {
			String keyString = strUrl;
			// URL_SAFE uses '-' and '_' in place of '+' and '/', NO_PADDING drops '=', and NO_WRAP
			// keeps out the newlines that would break the URL. For example, "/ab" encodes to
			// "L2Fi".
			byte[] encodedBytes = android.util.Base64.encode(keyString
					.getBytes(), android.util.Base64.URL_SAFE
					| android.util.Base64.NO_WRAP
					| android.util.Base64.NO_PADDING);
			String keyBase64 = new String(encodedBytes);

			// CF_BASE_URL ends with '/', so the encoded path is appended directly as the last URL
			// segment.
			String url = URLFactory.CF_BASE_URL + keyBase64;
			DefaultHttpClient httpClient = new DefaultHttpClient();
			// No token, version or device headers are set and no user data is read, so this
			// request works without a stored account.
			HttpGet httpGet = new HttpGet(url);

			HttpResponse httpResponse = httpClient.execute(httpGet);
			HttpEntity httpEntity = httpResponse.getEntity();

			if (httpEntity != null) {
				response = EntityUtils.toString(httpEntity);
				Log.e("GET Response: ", response);

			}

		} catch (Exception e) {
			String  msg = e.getMessage();
			e.printStackTrace();

		}

		// As in makeGetRequest, every exception is caught, so failures reach the caller as null
		// rather than NorletoException.
		return response;

	}

	/**
	 *
	 * @param ctx
	 * @param course_id
	 * @param videoid
	 * @param wd
	 *            watch duration
	 * @return response, or null on failure
	 */
	public static String postCourseClassAttendance(Context ctx,
			String course_id, String videoid, int wd) {
		// Both limits are in milliseconds: 90000 gives 90 seconds to connect and 90 seconds of
		// silence on the socket before the request fails.
		BasicHttpParams httpParameters = new BasicHttpParams();
		int timeoutConnection = 90000;
		HttpConnectionParams.setConnectionTimeout(httpParameters,
				timeoutConnection);
		int timeoutSocket = 90000;
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

		HttpClient httpClient = new DefaultHttpClient(httpParameters);
		try {

			String apipath = URLFactory.getSaveCourseClassAttendanceUrl();
			String url = URLFactory.BASE_URL + apipath;
			HttpPost httpPost = new HttpPost(url);
			httpPost.addHeader("x-hk-token",
					getAuthKey(ctx, URLFactory.getSaveCourseClassAttendanceUrl()));
			httpPost.addHeader("x-hk-courseid", course_id);
			httpPost.addHeader("x-hk-videoid", videoid);

			// The watch duration goes as a decimal string header, e.g. 45 becomes "45"; this
			// request carries no body.
			httpPost.setHeader("x-hk-watchduration", wd+"");


			HttpResponse httpResponse = httpClient.execute(httpPost);
			// If the response has no entity, EntityUtils.toString throws IllegalArgumentException,
			// which the last catch turns into a null result.
			String responseString = EntityUtils.toString(httpResponse
					.getEntity());

			return responseString;
		} catch (ClientProtocolException e) {
			Log.e("", "ClientProtocolException:" + e);
		} catch (IOException e) {
			Log.e("", "IOException:" + e);
		} catch (Exception e) {
			Log.e("", "IOException:" + e);
		}

		return null;
	}

	/**
	 *
	 * @param url
	 *            api path
	 * @param params
	 *            json object to send API
	 * @return response, or null when not logged in from email or on failure
	 */
	public static String postData(String url, JSONObject params, Context ctx) {
		BasicHttpParams httpParameters = new BasicHttpParams();
		int timeoutConnection = 90000;
		HttpConnectionParams.setConnectionTimeout(httpParameters,
				timeoutConnection);
		int timeoutSocket = 90000;
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

		HttpClient httpClient = new DefaultHttpClient(httpParameters);
		try {
			// A user not logged in from email gets null before DatabaseDoor is touched or any
			// connection is made.
			if (!AppCommon.isLoginFromEmail(ctx))
				return null;
			DatabaseDoor door = DatabaseDoor.getInstance(ctx);

			String params1 = params.toString();

			String apipath = url;

			String key = door.getUserToken();
			String url1 = URLFactory.BASE_URL + apipath;

			HttpPost httpPost = new HttpPost(url1);
			httpPost.setHeader("Content-type", "application/json");

			if(!AppCommon.isLoginFromEmail(ctx)){
				return null;
			}
				// The relative api path, not the full URL, is the signed payload, so the server
				// can verify it regardless of the host.
				SecretKeySpec signingKey = new SecretKeySpec(key.getBytes(),
						"HmacSHA1");
				Mac mac = Mac.getInstance("HmacSHA1");
				mac.init(signingKey);
				String payload = apipath;

				String xhkauthtoken = new String(
						Base64.encodeBase64(mac.doFinal(payload.getBytes())))
						.replace("+", "a").replace("/", "b").replace("=", "c");

				httpPost.setHeader("x-hk-token", door.getUserId() + ":"
						+ xhkauthtoken);

			PackageManager manager = ctx.getPackageManager();
			PackageInfo info = manager.getPackageInfo(ctx.getPackageName(), 0);
			String version = "1";
			httpPost.setHeader("x-hk-version", version);

			String android_id = Settings.Secure.getString(ctx.getContentResolver(),
					Settings.Secure.ANDROID_ID);
			httpPost.setHeader("device_id", android_id);

			// The JSON object is serialized again here and sent as a UTF-8 body.
			AbstractHttpEntity httpEntity = new StringEntity(params.toString(), "UTF-8");
			httpEntity.setContentEncoding(new BasicHeader(
					HTTP.CONTENT_TYPE, "application/json"));

			httpPost.setEntity(httpEntity);

			HttpResponse httpResponse = httpClient.execute(httpPost);
			String responseString = EntityUtils.toString(httpResponse
					.getEntity());
			return responseString;
		} catch (ClientProtocolException e) {
			// failures fall through to a null result
		} catch (IOException e) {
			// failures fall through to a null result
		} catch (Exception e) {
			// failures fall through to a null result
		}

		return null;
	}

	/**
	 *
	 * @param url
	 *            api path
	 * @param params
	 *            json object to send API
	 * @return response, or null on failure
	 */
	public static String postDataReports(String url, JSONObject params,
			Context ctx) {
		BasicHttpParams httpParameters = new BasicHttpParams();
		int timeoutConnection = 90000;
		HttpConnectionParams.setConnectionTimeout(httpParameters,
				timeoutConnection);
		int timeoutSocket = 90000;
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

		HttpClient httpClient = new DefaultHttpClient(httpParameters);

		// params is serialized outside the try block, so a null params throws NullPointerException
		// to the caller instead of returning null.
		String params1 = params.toString();

		Log.e("Requestparams:", params1);

		try {
			DatabaseDoor door = DatabaseDoor.getInstance(ctx);

			// url is the relative path; it is both appended to BASE_URL and used unchanged as the
			// HMAC payload.
			String url2 = URLFactory.BASE_URL + url;

			Log.e("Requesturl:", url2);
			HttpPost httpPost = new HttpPost(url2);
			httpPost.setHeader("Content-type", "application/json");

			String key = door.getUserToken();
			SecretKeySpec signingKey = new SecretKeySpec(key.getBytes(),
					"HmacSHA1");
			Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(signingKey);
			String payload = url;
			String xhkauthtoken = new String(
					Base64.encodeBase64(mac.doFinal(payload.getBytes())))
					.replace("+", "a").replace("/", "b").replace("=", "c");
			// The token and user id are read from DatabaseDoor with no login check, unlike
			// postData.
			httpPost.setHeader("x-hk-token", door.getUserId() + ":"
					+ xhkauthtoken);

			String version = "1";
			httpPost.setHeader("x-hk-version", version);

			String android_id = Settings.Secure.getString(ctx.getContentResolver(),
					Settings.Secure.ANDROID_ID);
			httpPost.setHeader("device_id", android_id);

			AbstractHttpEntity httpEntity = new StringEntity(params.toString(), "UTF-8");
			httpEntity.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE,
					"application/json"));

			httpPost.setEntity(httpEntity);

			// The request is only sent after all headers and the body are set; any failure before
			// this point also ends in null.
			HttpResponse httpResponse = httpClient.execute(httpPost);
			String responseString = EntityUtils.toString(httpResponse
					.getEntity());
			Log.e("Got Response:", responseString + "," + httpResponse);
			return responseString;
		} catch (ClientProtocolException e) {
			Log.e("", "ClientProtocolException:" + e);
		} catch (IOException e) {
			Log.e("", "IOException:" + e);
		} catch (Exception e) {
			Log.e("", "IOException:" + e);
		}

		return null;
	}

	// post data for premium components for sample user

	/**
	 *
	 * @param url
	 *            api path
	 * @param params
	 *            json object to send API
	 * @return response, or null on failure
	 */
	public static String postDataSampleUser(String url, JSONObject params,
			Context ctx) {
		// The client setup and the serialization of params sit inside the try block, so any
		// failure here, including a null params, yields null.
		try {
			BasicHttpParams httpParameters = new BasicHttpParams();
			int timeoutConnection = 90000;
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					timeoutConnection);
			int timeoutSocket = 90000;
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

			HttpClient httpClient = new DefaultHttpClient(httpParameters);
			String params1 = params.toString();

			Log.e("Requestparams:", params1);
			String apipath = url;
			Log.e("Requesturl:", apipath);
			DatabaseDoor door = DatabaseDoor.getInstance(ctx);
			String key = door.getUserToken();
			String url1 = URLFactory.BASE_URL + apipath;
			HttpPost httpPost = new HttpPost(url1);
			httpPost.setHeader("Content-type", "application/json");

			SecretKeySpec signingKey = new SecretKeySpec(key.getBytes(),
					"HmacSHA1");
			Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(signingKey);
			String payload = apipath;
			// The signing steps match getAuthKey, yielding the same 28-character signature with
			// '+', '/' and '=' replaced.
			String xhkauthtoken = new String(
					Base64.encodeBase64(mac.doFinal(payload.getBytes())))
					.replace("+", "a").replace("/", "b").replace("=", "c");

			String id = door.getUserId();
			httpPost.setHeader("x-hk-token", door.getUserId() + ":"
					+ xhkauthtoken);

			String version = "1";
			httpPost.setHeader("x-hk-version", version);
			String android_id = Settings.Secure.getString(ctx.getContentResolver(),
					Settings.Secure.ANDROID_ID);
			httpPost.setHeader("device_id", android_id);

			AbstractHttpEntity httpEntity = new StringEntity(params.toString(), "UTF-8");
			httpEntity.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE,
					"application/json"));

			httpPost.setEntity(httpEntity);

			// Timeouts and other I/O failures are caught below and logged before the null return.
			HttpResponse httpResponse = httpClient.execute(httpPost);
			String responseString = EntityUtils.toString(httpResponse
					.getEntity());
			Log.e("Response:", responseString + "," + httpResponse);
			return responseString;
		} catch (ClientProtocolException e) {
			Log.e("", "ClientProtocolException:" + e);
		} catch (IOException e) {
			Log.e("", "IOException:" + e);
		} catch (Exception e) {
			Log.e("", "IOException:" + e);
		}

		return null;
	}

	/**
	 *
	 * @param url
	 *            api path
	 * @param params
	 *            json object to send API
	 * @param ctx
	 *            context object
	 * @return response, or null on failure
	 */
	public static String postLogin(String url, JSONObject params, Context ctx) {
		// Unlike the other POST helpers, this one sets no token, version or device headers and
		// reads nothing from DatabaseDoor; only the JSON body is sent.
		BasicHttpParams httpParameters = new BasicHttpParams();
		int timeoutConnection = 90000;
		HttpConnectionParams.setConnectionTimeout(httpParameters,
				timeoutConnection);
		int timeoutSocket = 90000;
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
		HttpClient httpClient = new DefaultHttpClient(httpParameters);

		// The body holds the account's details, so only the path is logged.
		Log.e("Requesturl:", url);

		try {
			String url1 = URLFactory.BASE_URL + url;
			HttpPost httpPost = new HttpPost(url1);
			httpPost.setHeader("Content-type", "application/json");
			// params is serialized inside the try block, so a null params is caught and yields
			// null.
			AbstractHttpEntity httpEntity = new StringEntity(params.toString(), "UTF-8");
			httpEntity.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE,
					"application/json"));

			httpPost.setEntity(httpEntity);
			HttpResponse httpResponse = httpClient.execute(httpPost);
			String responseString = EntityUtils.toString(httpResponse
					.getEntity());
			Log.e("Response:", responseString + "," + httpResponse);
			return responseString;
		} catch (ClientProtocolException e) {
			Log.e("", "ClientProtocolException:" + e);
		} catch (IOException e) {
			Log.e("", "IOException:" + e);
		} catch (Exception e) {
			Log.e("", "IOException:" + e);
		}

		// Reached only when one of the catches above has handled a failure; a successful call
		// returns inside the try block.
		return null;
	}
}
