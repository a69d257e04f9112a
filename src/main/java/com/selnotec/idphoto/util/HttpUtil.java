/*
 * Holds one shared OkHttpClient that never uses a proxy, and fetches GET responses whose bodies
 * are gzip-compressed. fetchJson and fetchString run the call synchronously on the calling thread
 * and unzip the body with readGzipBody. They pass the UTF-8 text to CommonUtils.encryptParam and
 * return its output, parsed as a JsonObject or as a plain string.
 */
package com.selnotec.idphoto.util;

import com.selnotec.idphoto.MainApplication;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public  class HttpUtil{
    /**
     * Built once in the static block. The 5 s read and 20 s connect timeouts apply to every call
     * made through it.
     */
    public  final static OkHttpClient client;
    static {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(5, TimeUnit.SECONDS);
        builder.connectTimeout(20, TimeUnit.SECONDS);
        // Returns NO_PROXY for every URI, so requests go direct even when the system has a proxy
        // configured.
        builder.proxySelector(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                // 不使用任何代理
                return Collections.singletonList(Proxy.NO_PROXY);

            }
            @Override
            public void connectFailed(URI uri, SocketAddress socketAddress, IOException e) {
            }

        });
        client = builder.build();
    }
    /**
     * Needs a gzip body: GZIPInputStream throws IOException if the stream lacks a gzip header. The
     * whole decompressed body is read into memory in 1 KB chunks. Null is returned only when there
     * is no body.
     */
    public static String readGzipBody(Response response) throws IOException {
        if(response.body()!=null){
            GZIPInputStream gzipInputStream = new GZIPInputStream(response.body().byteStream());
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int len = 0;
            while ((len = gzipInputStream.read(buf)) != -1) {
                byteArrayOutputStream.write(buf, 0, len);
            }
            byte[] byteArray = byteArrayOutputStream.toByteArray();
            byteArrayOutputStream.close();
            gzipInputStream.close();
            return new String(byteArray, "UTF-8");
        }else return null;
    }
    /**
     * Returns null unless the response passes isSuccessful(). Any exception, including a body that
     * is not a JSON object, is printed and also gives null.
     */
    public static JsonObject fetchJson(String url){
        try{
            Request request = new Request.Builder()
                    .url(url)
                    .build();
            Call call = client.newCall(request);

            // execute() blocks until the reply arrives, so callers must stay off the Android main
            // thread, where network calls are rejected.
            Response response= call.execute();
            if(response.isSuccessful()){
                // The unzipped text passes through CommonUtils.encryptParam with the application
                // instance, and that output is what gets parsed.
                String content = CommonUtils.encryptParam(MainApplication.instance,readGzipBody(response));
                return new JsonParser().parse(content).getAsJsonObject();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Works like fetchJson but returns the processed text. A non-successful response or any
     * exception gives null.
     */
    public static String fetchString(String url) {
        try {
            Request request = new Request.Builder()
                    .url(url)
                    .build();
            Call call = client.newCall(request);
            Response response = call.execute();
            if (response.isSuccessful()) {
                return CommonUtils.encryptParam(MainApplication.instance, readGzipBody(response));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
