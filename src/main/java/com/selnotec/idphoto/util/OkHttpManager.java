/*
 * Provides one lazily created OkHttpClient wrapper for GET, form POST and multipart upload
 * requests, plus a static connectivity check. getInstance builds the client once with 20 s
 * connect, 6 s read and 60 s write timeouts. It uses a TLS socket factory from the platform's
 * default trust setup and the platform's default hostname check. Async methods enqueue the call
 * and forward its outcome to a ResponseCallback; sync methods block and return the Response, or
 * null after an IOException.
 */
package com.selnotec.idphoto.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpManager {

    /**
     * volatile makes the fully built manager visible to threads that read it outside the lock in
     * getInstance.
     */
    private static volatile OkHttpManager instance;
    /**
     * Shared by every request, so all calls reuse its connection pool and dispatcher.
     */
    private OkHttpClient client;

    private OkHttpManager() {
        // 使用OkHttpClient.Builder 配置
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(6, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .sslSocketFactory(createSslSocketFactory())

                .hostnameVerifier(new HostnameVerifier() {
                    // 主机名验证
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        // Delegates to the HttpsURLConnection default verifier, so certificate
                        // host matching follows the platform rule.
                        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                    }
                });
        // 构建OkHttpClient
        client = builder.build();
    }

    /**
     * Double-checked locking: the second null check inside the lock stops two threads that both
     * saw null from building two clients.
     */
    public static OkHttpManager getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new OkHttpManager();
                }
            }
        }
        return instance;
    }

    /**
     * Declared after getInstance, but initialized with the class before any call can reach the
     * synchronized block.
     */
    private static final byte[] LOCK = new byte[0];

    /**
     * 网络是否是链接状态
     * @param context
     * @return
     */
    public static boolean isNetworkConnected(Context context) {
        // Returns true as soon as any network reported by getAllNetworkInfo is CONNECTED. A
        // missing service or a null array gives false.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager != null) {
            NetworkInfo[] networkInfos = manager.getAllNetworkInfo();
            if (networkInfos != null) {
                for (int i = 0; i < networkInfos.length; i++) {
                    if (networkInfos[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * 设置FormBody
     * @param params
     * @return RequestBody
     */
    private RequestBody buildFormBody(Map<String, String> params) {
        // A null map yields an empty form body rather than an error. Pairs are added in the map's
        // iteration order.
        FormBody.Builder bodyBuilder = new FormBody.Builder();
        if (params != null) {
            Iterator<String> iterator = params.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                bodyBuilder.add(key, params.get(key));
            }
        }
        return bodyBuilder.build();
    }

    /**
     * 请求异步加载
     * @param url 请求地址
     */
    public void getAsync(String url, final ResponseCallback callback) {
        // 创建Request
        Request request = new Request.Builder().get()
                .url(url)
                .build();
        // 使用enqueue，将call加入调度队列，然后等待任务执行完成，我们在Callback中即可得到结果
        client.newCall(request).enqueue(new Callback() {
            // OkHttp runs these on its dispatcher thread, so callbacks that touch views must
            // switch to the main thread themselves.
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                callback.onResponse(call, response);
            }

        });
    }

    /**
     * 请求同步加载
     * @param url 请求地址
     * @return Response
     */
    public Response getSync(String url) {
        // Blocks the calling thread. The caller owns the returned Response and must close it; null
        // means the call threw IOException.
        Request request = new Request.Builder().get()
                .url(url)
                .build();
        Call call = client.newCall(request);
        Response response = null;
        try {
            response = call.execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * 表单提交异步加载
     * @param url
     * @param formMap
     * @param callback
     */
    public void postFormAsync(String url, Map<String, String> formMap, final ResponseCallback callback) {
        // 创建Builder
        RequestBody formBody = buildFormBody(formMap);
        Request request = new Request.Builder()
                .url(url)
                .post(formBody)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                callback.onResponse(call, response);
            }

        });
    }

    /**
     * 表单提交同步加载
     * @param url
     * @param formMap
     * @return Response
     */
    public Response postFormSync(String url, Map<String, String> formMap) {

        // 创建Builder
        RequestBody formBody = buildFormBody(formMap);
        // 创建Request
        Request request = new Request.Builder()
                .url(url)
                .post(formBody)
                .build();
        // 发起请求

        Call call = client.newCall(request);
        // Stays null only if execute throws; HTTP error statuses still return a Response.
        Response response = null;
        try {
            response = call.execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * 异步上传文件
     * @param url      服务器文件接收地址
     * @param paramMap 普通参数 key:参数名 value:参数值
     * @param file     要上传的文件
     * @param callback 回调
     */
    public void uploadFileAsync(String url,
                                Map<String, String> paramMap,
                                File file, final ResponseCallback callback) {

        // The file part is sent as raw bytes, whatever its real type.
        MediaType mediaType = MediaType.parse("application/octet-stream");

        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // paramMap must not be null, since its keys are iterated directly. An empty map sends only
        // the file part.
        for (final String param : paramMap.keySet()) {
            builder.addFormDataPart(param, paramMap.get(param));
        }
        if (file != null) {
            // The server receives the part name image_file with the file's own name. A null file
            // sends the text fields only.
            builder.addFormDataPart("image_file", file.getName(), RequestBody.create(mediaType, file));
        }
        // 创建Request
        Request request = new Request.Builder()
                .url(url)
                .post(builder.build())
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                callback.onResponse(call, response);
            }
        });

    }

    /**
     * Returns null if the TLS context can't be created, since the exception is discarded.
     */
    public SSLSocketFactory createSslSocketFactory() {
        SSLSocketFactory ssfFactory = null;

        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            // 使用系统默认的证书校验
            sc.init(null, null, new SecureRandom());
            ssfFactory = sc.getSocketFactory();
        } catch (Exception e) {
        }

        return ssfFactory;
    }

    /**
     * 异步请求回调封装
     */
    public interface ResponseCallback {
        /**
         * 加载完成
         * @param call
         * @param response
         * @throws IOException
         */
        void onResponse(Call call, Response response) throws IOException;

        /**
         * 加载错误
         * @param call
         * @param e
         */
        void onFailure(Call call, IOException e);
    }
}
