/*
 * Sends a POST with a string body and returns the response text. The calls narrow step by step:
 * postForm fixes the form content type, post picks the charset from the URL, postWithToken appends
 * the access token as a query parameter, and doPost opens an HttpURLConnection, writes the body
 * and reads the reply in that same charset.
 */
package com.selnotec.idphoto.util;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

public class FormHttp {

    public static String postForm(String url, String accessToken, String body) throws Exception {
        return post(url, accessToken, "application/x-www-form-urlencoded", body);
    }

    public static String post(String url, String accessToken, String contentType,
                              String body) throws Exception {
        String encoding = "UTF-8";
        // 地址含 nlp 的接口使用 GBK 编码，其余使用 UTF-8
        if (url.contains("nlp")) {
            encoding = "GBK";
        }
        return postWithToken(url, accessToken, contentType, body, encoding);
    }

    public static String postWithToken(String url, String accessToken, String contentType,
                                       String body, String encoding) throws Exception {
        url = url + "?access_token=" + accessToken;
        return doPost(url, contentType, body, encoding);
    }

    public static String doPost(String url, String contentType, String body,
                                String encoding) throws Exception {
        HttpURLConnection httpcon = (HttpURLConnection) new URL(url).openConnection();
        httpcon.setRequestMethod("POST");
        httpcon.setRequestProperty("Content-Type", contentType);

        httpcon.setRequestProperty("Connection","Keep-Alive");
        httpcon.setUseCaches(false);
        httpcon.setDoOutput(true);
        httpcon.setDoInput(true);

        DataOutputStream out = new DataOutputStream(httpcon.getOutputStream());
        // The body is encoded with the chosen charset, so GBK or UTF-8 decides the bytes the
        // server receives.
        out.write(body.getBytes(encoding));
        out.flush();
        out.close();

        httpcon.connect();
        Map<String,List<String>> headers = httpcon.getHeaderFields();
        for (String headerKey: headers.keySet()) {
            // Each response header is printed to standard error before the body is read.
            System.err.println(headerKey + "--->" + headers.get(headerKey));
        }
        // For an HTTP error status getInputStream throws, so the exception reaches the caller.
        // Otherwise the reply is decoded in the request's charset, and its lines are joined with
        // their line breaks removed.
        BufferedReader in = new BufferedReader(new InputStreamReader(httpcon.getInputStream(),encoding));
        String line = null;
        String result = "";
        while ((line = in.readLine()) != null) {
            result += line;
        }
        in.close();

        return result;
    }
}
