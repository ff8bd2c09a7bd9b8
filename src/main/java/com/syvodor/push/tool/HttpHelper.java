/*
 * Performs blocking HTTP requests with Apache HttpClient and returns the response body as a
 * String. fetchUrl sends a GET and joins the body's lines without separators. postForm sends a
 * URL-encoded form and keeps the body only on status 200. Each call builds a new
 * DefaultHttpClient. An Exception during the request makes the method return null instead of
 * throwing.
 */
package com.syvodor.push.tool;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public final class HttpHelper {
	/**
	 * Calls on one HttpHelper instance run one at a time because the whole body holds the instance
	 * lock.
	 */
	public final String fetchUrl(String url) {
		String result;
		synchronized (this) {
			result = null;
			// Spaces are replaced with hyphens before the URI is built, so "a b" is requested as
			// "a-b". Any other character that is illegal in a URI makes new URI throw, and the
			// method then returns null.
			String requestUrl = url.replace(" ", "-");
			Logger.debug("Log", "MyHttpConnection---请求地址---------------->" + requestUrl);
			BufferedReader reader;
			reader = null;
			StringBuffer buffer;

			try {
				DefaultHttpClient defaultHttpClient = new DefaultHttpClient();
				HttpParams httpParams = defaultHttpClient.getParams();
				// Both the connect timeout and the read timeout are 30 seconds. A server that
				// stalls ends in an exception that the catch below handles, leaving result null.
				HttpConnectionParams.setConnectionTimeout(httpParams, 30000);
				HttpConnectionParams.setSoTimeout(httpParams, 30000);
				HttpGet request = new HttpGet();
				request.setURI(new URI(requestUrl));
				reader = new BufferedReader(new InputStreamReader(
						defaultHttpClient.execute(request).getEntity().getContent()));
				buffer = new StringBuffer("");
				// readLine strips line terminators, so a body of "a\nb" comes back as "ab". result
				// is set only after the stream ends.
				while (true) {
					String line = reader.readLine();
					if (line == null) {
						result = buffer.toString();
						break;
					}
					buffer.append(line);
				}
				try {
					reader.close();
				} catch (IOException closeError) {
				}
			} catch (Exception e) {
				// An Exception closes the reader if it was opened and returns null. Any other
				// Throwable goes through the same close and is rethrown.
				if (reader != null) {
					try {
						reader.close();
					} catch (IOException closeError) {
					}
				}
			} catch (Throwable e) {
				if (reader != null) {
					try {
						reader.close();
					} catch (IOException closeError) {
					}
				}
				throw e;
			}

			return result;
		}
	}

	/**
	 * Every map key and value is cast to String outside the try, so a non-String entry throws
	 * ClassCastException before any request is made.
	 */
	public static String postForm(String url, Map params) {
		HttpEntityEnclosingRequestBase post = new HttpPost(url);
		ArrayList parameters = new ArrayList();
		Iterator iter = params.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry entry = ((Map.Entry) iter.next());
			parameters.add(new BasicNameValuePair((String) entry.getKey(),
					(String) entry.getValue()));
		}

		String result = null;
		try {
			// Parameters are form-encoded as UTF-8. A non-200 status or any exception leaves
			// result null, so callers cannot tell a failed request from a refused one.
			post.setEntity(new UrlEncodedFormEntity(parameters, "UTF-8"));
			HttpClient client = new DefaultHttpClient();
			HttpResponse httpResponse = client.execute(post);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				result = EntityUtils.toString(httpResponse.getEntity());
			}
		} catch (Exception e) {
		}

		return result;
	}
}
