/*
 * Posts a form to a URL and returns the response body as a stream.
 */
package com.syvofen.middleware;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class HttpUtils {

	public static InputStream postByHttpClient(String url, HashMap<String, Object> hmParams) throws Exception {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		for (Map.Entry<String, Object> entry : hmParams.entrySet()) {
			// String.valueOf turns a null value into the text "null"; the order of fields follows
			// HashMap iteration.
			pairs.add(new BasicNameValuePair(entry.getKey(), String.valueOf(entry.getValue())));
		}
		HttpPost post = new HttpPost(url);
		post.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
		// A new client is built per call, and the status code is not checked, so a 404 body comes
		// back like any other; the caller reads and closes the stream.
		return new DefaultHttpClient().execute(post).getEntity().getContent();
	}
}
