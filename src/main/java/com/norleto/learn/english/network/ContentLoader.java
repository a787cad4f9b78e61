/*
 * Sends HTTP requests to the app's server and returns the bodies as strings, byte arrays or
 * decoded bitmaps. The JSON entry points hand off to private HttpURLConnection helpers that read
 * the body only on status 200. The signed HttpClient helpers (postData, postDataSampleUser,
 * postDataReports, makeGetRequest) take a key and a user id, compute an HMAC-SHA1 of the relative
 * request path, Base64-encode it with '+', '/' and '=' mapped to 'a', 'b' and 'c', and attach the
 * result along with the version and device headers. postDataSampleUser takes its key and id from
 * fixed constants, while the other three read them from DatabaseDoor. Every method builds its own
 * client or connection, so no connection state is shared between calls.
 */
package com.norleto.learn.english.network;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.Settings;
import android.util.Log;

import com.norleto.learn.english.integrators.AppCommon;
import com.norleto.learn.english.di.database.DatabaseDoor;
import com.norleto.learn.english.exception.NorletoException;
import com.norleto.learn.english.integrators.network.URLFactory;
import com.norleto.learn.english.integrators.utils.DebugHandler;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.URL;
import java.net.URLConnection;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Static helpers for calls to the app's server. Signed calls carry x-hk-token, x-hk-version and
 * device_id headers. The HttpClient helpers turn failures into a null return, while the
 * HttpURLConnection helpers wrap them in NorletoException.
 */
public class ContentLoader {

	private static final String JSON_CONTENT_TYPE = "application/json";

	/**
	 * A non-200 status gives the empty string. Network and URL errors still reach the caller as
	 * NorletoException.
	 */
	public static final String getJsonFromUrl(final String uri) throws NorletoException {
		final byte[] data = getContentFromServer(uri, JSON_CONTENT_TYPE);
		return (data != null) ? new String(data) : "";
	}


	/**
	 * Unlike getJsonFromUrl, a non-200 status gives null here rather than "".
	 */
	public static final String getJsonUsingPost(final String uri, final String values) throws NorletoException {
		final byte[] data = getPostContentFromServer(uri, JSON_CONTENT_TYPE, values);
		return (data != null) ? new String(data) : null;
	}


	/**
	 * Returns the whole body on 200 and null on any other status, other 2xx codes included. Any
	 * exception is wrapped in NorletoException.
	 */
	private static final byte[] getPostContentFromServer(final String uri, final String contentType, final String values) throws NorletoException {
		HttpURLConnection urlConnection = null;
		InputStream in = null;

		// Created before the try so the finally block can close it on every path, including the
		// early return of null.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		try {
			final URL url = new URL(uri);
			urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setRequestMethod("POST");
			urlConnection.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
			urlConnection.setDoInput(true);
			urlConnection.setDoOutput(true);

			urlConnection.connect();

			final DataOutputStream printout = new DataOutputStream(urlConnection.getOutputStream ());
			// writeBytes keeps only the low byte of each char, so values should already be an
			// ASCII form string such as "a=1&b=2".
			printout.writeBytes(values);
			printout.flush ();
			// Closing the stream completes the request body. getResponseCode then waits for the
			// server's reply.
			printout.close ();

			// Only exactly 200 counts. A 201 or 204 reply returns null even though it is a success
			// status.
			if (urlConnection.getResponseCode() == 200) {
				in = urlConnection.getInputStream();
				// Reads one byte at a time until read returns -1 at end of stream, so the whole
				// body is buffered in memory.
				int next = in.read();

				while (next > -1) {
					baos.write(next);
					next = in.read();
				}
				return baos.toByteArray();
			} else {
				return null;
			}
		} catch(final IOException e) {
			e.printStackTrace();
			throw new NorletoException(e);
		} catch (final Exception e) {
			e.printStackTrace();
			throw new NorletoException(e);
		} finally {
			try {
				baos.close();
			} catch (final IOException e) {
				e.printStackTrace();
			}

			if ((in != null)) {
				try {
					in.close();
				} catch (final IOException e2) {
					e2.printStackTrace();
				}
			}
			if(urlConnection != null) {
				urlConnection.disconnect();
			}
		}
	}


	/**
	 * No entity body is set. The JSON goes out in a request header named "json" and as a client
	 * parameter. The reply comes back with "\n" after every line, so a one-line reply "ok" is
	 * returned as "ok\n". A protocol or I/O failure during execute returns null.
	 */
	public static String postDataV2(final String url, final JSONObject paramsObject) {
		final HttpClient httpClient = new DefaultHttpClient();
		final HttpPost httpPost= new HttpPost(url);
		Log.e("","url:"+url);
		try {
			httpPost.setHeader("json", paramsObject.toString());
			httpPost.getParams().setParameter("jsonpost",paramsObject);

			HttpResponse response =httpClient.execute(httpPost);
			Log.e("","RResponse:"+ response);

			if (response != null) {
				final InputStream is = response.getEntity().getContent();

				final BufferedReader reader = new BufferedReader(new InputStreamReader(is));
				final StringBuilder sb = new StringBuilder();
				String line = null;
				// A read error partway through is only logged, and the text read up to that point
				// is still returned.
				try {
					while ((line = reader.readLine()) != null) {
						sb.append(line + "\n");
					}
				} catch (final IOException e) {
					e.printStackTrace();
				} finally {
					try {
						is.close();
					} catch (final IOException e) {
						e.printStackTrace();
					}
				}

				Log.e("","RResponse length:" + sb.length());

				return sb.toString();
			}

		} catch (final ClientProtocolException e) {
			Log.e("", "ClientProtocolException:" + e);
		} catch (final IOException e) {
			Log.e("", "IOException:" + e);
		}

		return null;
	}


	/**
	 * The request goes to BASE_URL + url with connect and read timeouts of 90000 ms each (90
	 * seconds). The body is returned whatever the status, so a 500 error page comes back as text.
	 * Any exception, including a null token, returns null.
	 */
	public static String postData(final String url, final JSONObject paramsObject,final Context ctx) {
		final BasicHttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, 90000);
		HttpConnectionParams.setSoTimeout(httpParameters, 90000);
		final HttpClient httpClient = new DefaultHttpClient(httpParameters);
		String responseText = null;

		try {
			Log.e("Requesturl:", url);

			final DatabaseDoor databaseDoor = DatabaseDoor.getInstance(ctx);
			final String user_token = databaseDoor.getUserToken();
			final StringBuilder urlBuffer = new StringBuilder();
			urlBuffer.append(URLFactory.BASE_URL).append(url);

			final HttpPost httpPost = new HttpPost(urlBuffer.toString());
			httpPost.setHeader("Content-type", "application/json");


			// The signing headers are added only in these two states. Otherwise the request
			// carries just Content-type and the JSON body.
			if (AppCommon.isLogin(ctx) || AppCommon.isSkip(ctx)) {
				final String accessToken = user_token;
				DebugHandler.Log("Key Token");
				// The stored token's bytes form the HMAC key. A null token throws here, and the
				// final catch turns that into a null return.
				final byte[] linkBytes = accessToken.getBytes();
				final SecretKeySpec keySpec = new SecretKeySpec(linkBytes,
						"HmacSHA1");
				final Mac mac = Mac.getInstance("HmacSHA1");
				mac.init(keySpec);
				// The url is signed before BASE_URL is added. HMAC-SHA1 gives 20 bytes, which
				// Base64 turns into 28 characters ending in a single '='.
				final byte[] result = mac.doFinal(url.getBytes());

				// The mapping is applied character by character. For example, a Base64 string
				// ending "x+y/z=" becomes "xaybzc".
				final String webToken = new String(	org.apache.commons.codec.binary.Base64.encodeBase64(result))
				.replace("+", "a").replace("/", "b").replace("=", "c");					    
				String device_id="";

				// The header value has the form "<userId>:<webToken>".
				httpPost.setHeader("x-hk-token", databaseDoor.getUserId() + ":"+ webToken);


				final PackageInfo pInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
				final String version = pInfo.versionName;
				// x-hk-version is always sent as the literal "1".
				httpPost.setHeader("x-hk-version", "1");
				// ANDROID_ID is read from Settings.Secure and sent as the device_id header.
				device_id = Settings.Secure.getString(ctx.getContentResolver(),Settings.Secure.ANDROID_ID);
				httpPost.setHeader("device_id", device_id);

			}

			final StringEntity se = new StringEntity(paramsObject.toString());

			se.setContentEncoding(new BasicHeader("Content-Type", "application/json"));

			httpPost.setEntity(se);
			final HttpResponse response = httpClient.execute(httpPost);

			// Reads the whole response entity into a string without checking the status code.
			responseText = EntityUtils.toString(response.getEntity());

			Log.e("Response:", String.valueOf(response));
		} catch (final ClientProtocolException e) {
			Log.e("", "ClientProtocolException:" + e);
		} catch (final IOException e) {
			Log.e("", "IOException:" + e);
		} catch (final Exception e) {
			Log.e("", "IOException:" + e);
		}
		return responseText;
	}
	
	/**
	 * Follows the same steps as postData, with three differences. The url is used as given, with
	 * no BASE_URL prefix. The headers are set whatever the login state. The key and user id come
	 * from the fixed constants below rather than from DatabaseDoor. Because no prefix is added,
	 * the MAC here covers the full url.
	 */
	public static String postDataSampleUser(final String url, final JSONObject paramsObject,final Context ctx) {
		final BasicHttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, 90000);
		HttpConnectionParams.setSoTimeout(httpParameters, 90000);
		final HttpClient httpClient = new DefaultHttpClient(httpParameters);
		String responseText = null;

		try {
			Log.e("Requesturl:", url);

			final DatabaseDoor databaseDoor = DatabaseDoor.getInstance(ctx);
			databaseDoor.getUserToken();

			final HttpPost httpPost = new HttpPost(url.toString());
			httpPost.setHeader("Content-type", "application/json");


			final String accessToken = "YOUR_SAMPLE_USER_KEY";
			DebugHandler.Log("Key Token");
			final byte[] linkBytes = accessToken.getBytes();
			final SecretKeySpec keySpec = new SecretKeySpec(linkBytes,
					"HmacSHA1");
			final Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(keySpec);
			// Here url is the full address, so the signed bytes include the scheme and host.
			final byte[] result = mac.doFinal(url.getBytes());

			final String webToken = new String(	org.apache.commons.codec.binary.Base64.encodeBase64(result))
			.replace("+", "a").replace("/", "b").replace("=", "c");					    
			String device_id="";

			httpPost.setHeader("x-hk-token", "YOUR_SAMPLE_USER_ID"+ ":"+ webToken);


			final PackageInfo pInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
			final String version = pInfo.versionName;
			httpPost.setHeader("x-hk-version", "1");
			device_id = Settings.Secure.getString(ctx.getContentResolver(),Settings.Secure.ANDROID_ID);
			httpPost.setHeader("device_id", device_id);

			final StringEntity se = new StringEntity(paramsObject.toString());

			se.setContentEncoding(new BasicHeader("Content-Type", "application/json"));

			httpPost.setEntity(se);
			final HttpResponse response = httpClient.execute(httpPost);

			responseText = EntityUtils.toString(response.getEntity());

			Log.e("Response:", String.valueOf(response));
		} catch (final ClientProtocolException e) {
			Log.e("", "ClientProtocolException:" + e);
		} catch (final IOException e) {
			Log.e("", "IOException:" + e);
		} catch (final Exception e) {
			Log.e("", "IOException:" + e);
		}
		return responseText;
	}

	/**
	 * Sends only Content-type and the JSON body, with no x-hk headers, so no stored token is
	 * needed. Any exception, including one from a malformed URL, returns null.
	 */
	public static String postLogin(String url,JSONObject paramsObject,final Context ctx){
		final BasicHttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, 90000);
		HttpConnectionParams.setSoTimeout(httpParameters, 90000);
		final HttpClient httpClient = new DefaultHttpClient(httpParameters);
		
		String responseText = null;
	    Log.e("Requesturl:", url);

	    try {
			DatabaseDoor.getInstance(ctx);
			// url is reassigned after it is logged above, so the log shows the relative path while
			// the request goes to BASE_URL + url.
			url = URLFactory.BASE_URL + url;
			final HttpPost httpPost = new HttpPost(url.toString());
			httpPost.setHeader("Content-type", "application/json");

		    final StringEntity se = new StringEntity(paramsObject.toString());
		
		    se.setContentEncoding(new BasicHeader("Content-Type", "application/json"));
		
		    httpPost.setEntity(se);
		    final HttpResponse response = httpClient.execute(httpPost);
		    responseText = EntityUtils.toString(response.getEntity());
		    Log.e("Response:", String.valueOf(response));
	    } catch (final ClientProtocolException e) {
	        Log.e("", "ClientProtocolException:" + e);
	        responseText = null;
	    } catch (final IOException e) {
	        Log.e("", "IOException:" + e);
	        responseText = null;
	    } catch (final Exception e) {
	        Log.e("", "IOException:" + e);
	        responseText = null;
	    }   
	    return responseText;
	}
	 
	 
	/**
	 * Signs the request whether or not the user is logged in. A missing token throws when getBytes
	 * is called, and that is caught as a null return.
	 */
	public static String postDataReports(String url, final JSONObject paramsObject,final Context ctx) {
		final BasicHttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, 90000);
		HttpConnectionParams.setSoTimeout(httpParameters, 90000);
		final HttpClient httpClient = new DefaultHttpClient(httpParameters);
		String responseText = null;

		try {
			final DatabaseDoor databaseDoor = DatabaseDoor.getInstance(ctx);
			// The full URL is kept in its own variable so that url is still the bare path when it
			// is signed below.
			final String requestUrl = URLFactory.BASE_URL + url;
			Log.e("Requesturl:", requestUrl);
			final HttpPost httpPost = new HttpPost(requestUrl.toString());
			httpPost.setHeader("Content-type", "application/json");	

			final String accessToken = databaseDoor.getUserToken(); 
			final byte[] linkBytes = accessToken.getBytes();
			final SecretKeySpec keySpec = new SecretKeySpec(linkBytes, "HmacSHA1");
			final Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(keySpec);
			// the token is signed over the relative path, not the full URL
			final byte[] result = mac.doFinal(url.getBytes());
			final String webToken = new String(	org.apache.commons.codec.binary.Base64.encodeBase64(result)).replace("+", "a").replace("/", "b").replace("=", "c");					    
			String device_id="";
			/**Set authentication token**/
			httpPost.setHeader("x-hk-token", databaseDoor.getUserId() + ":"
					+ webToken);
			// x-hk-version is the constant "1" here as well.
			httpPost.setHeader("x-hk-version","1");
			device_id = Settings.Secure.getString(ctx.getContentResolver(),Settings.Secure.ANDROID_ID);
			httpPost.setHeader("device_id", device_id);

			final StringEntity se = new StringEntity(paramsObject.toString());

			se.setContentEncoding(new BasicHeader("Content-Type", "application/json"));

			httpPost.setEntity(se);
			final HttpResponse response = httpClient.execute(httpPost);

			responseText = EntityUtils.toString(response.getEntity());

			Log.e("Got Response:", String.valueOf(response));
		} catch (final ClientProtocolException e) {
			Log.e("", "ClientProtocolException:" + e);
		} catch (final IOException e) {
			Log.e("", "IOException:" + e);
		} catch (final Exception e) {
			Log.e("", "IOException:" + e);
		}		
		return responseText;
	}

	/**
	 * Joins the lines with no separator, so "a\nb" becomes "ab". A read error silently ends the
	 * loop and returns the text read so far.
	 */
	private static String convertStreamToString(final InputStream inputStream) {
		final StringBuilder sb = new StringBuilder();
		final BufferedReader reader = new BufferedReader(
				new InputStreamReader(inputStream));
		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
		} catch (final Exception e) {
		}

		return sb.toString();

	}

	/**
	 * decodeStream returns null when the bytes are not a decodable image, so a null result can
	 * mean either no stream or no image. The inner finally closes the stream even if decoding
	 * throws.
	 */
	public static Bitmap getImage(final String imageUrl) throws NorletoException {
		Bitmap bm = null;
		try {
			final URL aURL = new URL(imageUrl);
			final URLConnection conn = aURL.openConnection();
			if(conn!=null) {
				final InputStream is = conn.getInputStream();
				if(is!=null) {
					try {
						bm = BitmapFactory.decodeStream(is);
					} finally {
						is.close();
					}
				}
			}
		} catch (final MalformedURLException e) {
			e.printStackTrace();
			throw new NorletoException(e);
		} catch (final IOException e) {
			e.printStackTrace();
			throw new NorletoException(e);
		}
		return bm;
	}

	/**
	 * Sends a signed GET to BASE_URL + url and returns the body whatever the status. Every
	 * exception, a null token included, is printed and turned into a null return.
	 */
	public static String makeGetRequest(final String url,final Context context) throws NorletoException {
		try {
				//append domain to url

			String uri = URLFactory.BASE_URL + url;
			Log.e("", "GETRequest:" + uri);

			final HttpClient httpClient = new DefaultHttpClient();
			final HttpGet getRequest = new HttpGet(uri);
			final DatabaseDoor databaseDoor = DatabaseDoor.getInstance(context);
			final String accessToken = databaseDoor.getUserToken(); 
			
			final byte[] linkBytes = accessToken.getBytes();
			final SecretKeySpec keySpec = new SecretKeySpec(linkBytes, "HmacSHA1");
			final Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(keySpec);
			// The MAC covers the relative url, the same as in the POST helpers.
			final byte[] result = mac.doFinal(url.getBytes());
			final String webToken = new String(org.apache.commons.codec.binary.Base64.encodeBase64(result)).replace("+", "a").replace("/", "b").replace("=", "c");					    
					    
			/**Set authentication token**/
			getRequest.setHeader("x-hk-token", databaseDoor.getUserId() + ":"
					+ webToken);			    
			getRequest.setHeader("x-hk-version","1");
			final String device_id = Settings.Secure.getString(context.getContentResolver(),Settings.Secure.ANDROID_ID);
			getRequest.setHeader("device_id", device_id);

			// execute the request.
			final HttpResponse response = httpClient.execute(getRequest);
			final HttpEntity entity = response.getEntity();
			String responseText=null;
			// A response without an entity returns null rather than "".
			if (entity != null) {
				responseText = EntityUtils.toString(entity);
			}
			return responseText;
		} catch (final Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Only spaces are escaped. For example, "a b.json" becomes "a%20b.json", and all other
	 * characters pass through unchanged.
	 */
	private static final byte[] getContentFromServer(final String uri, final String contentType) throws NorletoException {
		HttpURLConnection urlConnection = null;
		InputStream in = null;

		final String link = uri.replaceAll(" ", "%20");
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		try {
			final URL url = new URL(link);
			urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setRequestMethod("GET");
			urlConnection.connect();

			// A non-200 status returns null, which getJsonFromUrl then turns into "".
			if (urlConnection.getResponseCode() == 200) {
				in = urlConnection.getInputStream();
				int next = in.read();

				while (next > -1) {
					baos.write(next);
					next = in.read();
				}
				return baos.toByteArray();
			} else {
				return null;
			}
		} catch (final SocketException e) {
			e.printStackTrace();
			throw new NorletoException(e);
		} catch (final IOException e) {
			e.printStackTrace();
			throw new NorletoException(e);
		} catch (final Exception e) {
			e.printStackTrace();
			throw new NorletoException(e);
		} finally {
			try {
				baos.close();
			} catch (final IOException e) {
				e.printStackTrace();
			}

			if ((in != null)) {
				try {
					in.close();
				} catch (final IOException e2) {
					e2.printStackTrace();
				}
			}
			if(urlConnection != null) {
				urlConnection.disconnect();
			}
		}
	}

	/**
	 * This public overload returns a String. A non-200 status gives "", and unlike the private
	 * overload it does not escape spaces.
	 */
	public static String getContentFromServer(final String uri) throws NorletoException {
		HttpURLConnection urlConnection = null;
		InputStream in = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			final URL url = new URL(uri);
			urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setRequestMethod("GET");
			urlConnection.connect();

			if (urlConnection.getResponseCode() == 200) {
				in = urlConnection.getInputStream();
				int next = in.read();

				while (next > -1) {
					baos.write(next);
					next = in.read();
				}

				final byte[] data = baos.toByteArray();
				return (data != null) ? new String(data) : "";
			} else {
				return "";
			}
		} catch (final SocketException e) {
			e.printStackTrace();
			throw new NorletoException(e);
		} catch (final IOException e) {
			e.printStackTrace();
			throw new NorletoException(e);
		} catch (final Exception e) {
			e.printStackTrace();
			throw new NorletoException(e);
		} finally {
			try {
				baos.close();
			} catch (final IOException e) {
				e.printStackTrace();
			}

			if ((in != null)) {
				try {
					in.close();
				} catch (final IOException e2) {
					e2.printStackTrace();
				}
			}
			if(urlConnection != null) {
				urlConnection.disconnect();
			}
		}
	}

	/**
	 * This is an instance method, unlike the other helpers. HttpURLConnection.getInputStream
	 * throws IOException on 4xx and 5xx statuses, so those come back as null, as do bodies that
	 * BitmapFactory cannot decode.
	 */
	public Bitmap getBitmapFromURL(final String src) {
		HttpURLConnection connection = null;
		InputStream input = null;
		try {
			final URL url = new URL(src);
			connection = (HttpURLConnection) url.openConnection();
			connection.setDoInput(true);
			connection.connect();
			input = connection.getInputStream();
			final Bitmap myBitmap = BitmapFactory.decodeStream(input);
			return myBitmap;
		} catch (final IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (final IOException e2) {
					e2.printStackTrace();
				}
			}
			// Disconnecting after the stream is closed releases the connection on both the success
			// path and the failure path.
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
