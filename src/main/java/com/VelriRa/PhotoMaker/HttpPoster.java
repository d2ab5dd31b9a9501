/*
 * Sends one form-encoded POST with the fixed body a=a to the URL given at construction and returns
 * the response body as text. Each call to post builds a fresh DefaultHttpClient with connect and
 * read timeouts and runs the request synchronously. It then shuts the client's connection manager
 * down before returning.
 */
package com.VelriRa.PhotoMaker;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class HttpPoster {
    private String url;

    public HttpPoster(String url) {
        this.url = url;
    }

    public String post() {

        // Stays empty when the server answers with any status other than 200, and becomes null
        // when any exception is thrown. Callers can therefore tell a non-OK reply from a failure.
        String result = "";

        //set time out options for the HttpClient
        HttpParams httpParameters = new BasicHttpParams();
        // Both timeouts are in milliseconds, so 50000 allows 50 seconds to connect and 50 seconds
        // of silence while reading.
        int timeoutConnection = 50000;
        HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
        int timeoutSocket = 50000;
        HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
        HttpConnectionParams.setStaleCheckingEnabled(httpParameters, true);

        String paramString = "a=a";

        //create the client and send the request
        DefaultHttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(this.url);
        httpClient.setParams(httpParameters);
        try {

            byte[] bytes = paramString.getBytes();
            ByteArrayEntity requestEntity = new ByteArrayEntity(bytes);

            //set content type, the content type for the POST request may need to be changed
            httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");
            httpPost.setEntity(requestEntity);

            //execute the request
            HttpResponse response = httpClient.execute(httpPost);

            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                result = EntityUtils.toString(response.getEntity());
            }
        } catch (ClientProtocolException e) {
            result = null;
        } catch (IOException e) {
            result = null;
        } catch (Exception e) {
            result = null;
        }
        // Reached after success and after every caught exception, so this one-off client's
        // connections are released on each call.
        httpClient.getConnectionManager().shutdown();
        return result;
    }
}
