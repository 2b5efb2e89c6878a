/*
 * Base for API calls: a subclass supplies the path and may supply the method and body, and callers
 * add headers, query pairs and a callback. asyncCall then runs beforeCall, call and afterCall in
 * that order. call builds an OkHttp request from these pieces, enqueues it on one shared static
 * client, and turns each outcome into either a raw success (body text plus Response) or a TError
 * with a negative code, posting both onto the main thread. Separately, downloadAsyn streams a URL
 * to a file with no callback, and cancel stops the last enqueued call by its tag.
 */
package com.bradarix.tlx.api.client;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.GsonBuilder;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.bradarix.BradarixApplication;
import com.bradarix.tlx.api.constant.HttpMethod;
import com.bradarix.tlx.tools.util.CollectionUtil;
import com.bradarix.tlx.tools.util.LogUtil;
import com.bradarix.tlx.tools.util.StringUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public abstract class BaseRequest {

    private static final String TAG = "API";
    /**
     * Seconds, applied to the connect, read and write timeouts of the shared client in the static
     * block below.
     */
    private static final int TIME_OUT = 15;
    /**
     * One client shared by all instances for requests and downloads, so its timeouts and its
     * cancel-by-tag act across every request.
     */
    static final OkHttpClient HTTP_CLIENT = new OkHttpClient();

    private static final MediaType MEDIA_TYPE = MediaType
            .parse("application/json; charset=utf-8");

    static {
        HTTP_CLIENT.setConnectTimeout(TIME_OUT, TimeUnit.SECONDS);
        HTTP_CLIENT.setReadTimeout(TIME_OUT, TimeUnit.SECONDS);
        HTTP_CLIENT.setWriteTimeout(TIME_OUT, TimeUnit.SECONDS);
    }

    private final Map<String, String> headerPairs = new HashMap<>();
    /**
     * Flat list alternating key, value, key, value; toQueryString depends on the even length that
     * addQueryPair keeps.
     */
    private final List<String> queryPairs = new ArrayList<>();
    /**
     * Null until setCallback is called; with no callback, results are dropped, and only failures
     * are still logged.
     */
    private IBaseCallback _callback;
    /**
     * Set only once call has built a request; cancel hands it to the shared client.
     */
    Object tag;

    /**
     * Both arguments are trimmed, so a null name or value throws NullPointerException; adding the
     * same name twice keeps only the last value, since the headers are a map.
     */
    public BaseRequest addHeader(String name, String value) {
        headerPairs.put(name.trim(), value.trim());
        return this;
    }

    /**
     * Duplicate keys are kept and written in the order added; a null value yields a bare key in
     * the query string.
     */
    public BaseRequest addQueryPair(String key, String value) {
        queryPairs.add(key);
        queryPairs.add(value);
        return this;
    }

    protected void afterCall() {

    }

    /**
     * afterCall runs as soon as the request is enqueued or refused, not when the reply arrives,
     * because call returns once OkHttp has queued the request.
     */
    public void asyncCall() {

        if (beforeCall()) {
            call();
        }
        afterCall();
    }

    /**
     * The network check is the only gate: when it fails, onRequestFailure runs at once on the
     * caller's thread with code -3, and call is skipped.
     */
    protected boolean beforeCall() {

        boolean flag = true;
        if (!isNetworkConnect()) {

            TError error = TError.newInstance(-3,
                    "\u7f51\u7edc\u672a\u8fde\u63a5");
            onRequestFailure(error);

            flag = false;
        }

        return flag;
    }

    protected void call() {

        Request request = convertToOKRequest();

        HTTP_CLIENT.newCall(request).enqueue(new Callback() {

            // OkHttp runs these callbacks on its own worker thread; posting through a main-looper
            // Handler makes onRequestFailure and onRequestSuccess run on the UI thread.
            private final Handler mainHandler = new Handler(
                    Looper.getMainLooper());

            private void failure(final TError error) {

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onRequestFailure(error);
                    }
                });
            }

            private void success(final String content,
                                 final Response response) {

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onRequestSuccess(content, response);
                    }
                });
            }

            @Override
            public void onFailure(Request request, IOException e) {

                // Checked in order: the exact message "Canceled", which OkHttp gives a call
                // stopped by cancel, maps to -101; a message containing "No address" maps to -3,
                // the same code as no network; anything else, including a null exception or
                // message, maps to -100.
                if (e != null && !StringUtil.isEmpty(e.getMessage()) && "Canceled".equals(e.getMessage())) {
                    failure(TError.newInstance(-101, "\u8bf7\u6c42\u53d6\u6d88"));
                } else if (e != null && !StringUtil.isEmpty(e.getMessage()) && e.getMessage().contains("No address")) {
                    failure(TError.newInstance(-3, "\u670d\u52a1\u5668\u5f00\u5c0f\u5dee\u4e86"));
                } else {
                    failure(TError.newInstance(-100, "\u670d\u52a1\u5668\u5f00\u5c0f\u5dee\u4e86"));
                }
            }

            @Override
            public void onResponse(Response response) throws IOException {


                int responseCode = response.code();

                // Integer division keeps only the hundreds digit: 204 / 100 = 2 counts as success,
                // while 304 / 100 = 3 or 500 / 100 = 5 fails with -10 and the HTTP status message,
                // after the unread body is closed.
                if (responseCode / 100 != 2) {
                    response.body().close();
                    failure(TError.newInstance(-10, response.message()));
                } else {

                    // The whole body is read as text here on the worker thread, before posting,
                    // because an OkHttp body can be read only once; an empty result is reported as
                    // failure -1000.
                    String content = response.body().string();

                    if (StringUtil.isEmpty(content)) {
                        failure(TError.newInstance(-1000,
                                "\u6ca1\u6709\u54cd\u5e94\u5185\u5bb9"));
                    } else {
                        // The raw text and the Response reach the callback unchanged; no JSON
                        // parsing happens in this class.
                        success(content, response);
                    }
                }
            }
        });
    }

    private Request convertToOKRequest() {

        Request.Builder builder = new Request.Builder();
        // Headers are copied from the map as it stands now, so headers added later do not change a
        // request already built.
        builder.headers(Headers.of(headerPairs));

        String url = generateUrl();
        builder.url(url);

        HttpMethod method = getMethod();

        // GET and HEAD are sent without a body; every other method sends getBody() as UTF-8 JSON.
        if (method == HttpMethod.GET || method == HttpMethod.HEAD) {
            builder.method(method.getMethod(), null);
        } else {
            builder.method(method.getMethod(), RequestBody.create(MEDIA_TYPE, getBody()));
        }

        Request request = builder.build();
        // Each call overwrites this, so cancel reaches only the most recent request from this
        // instance.
        tag = request.tag();
        return request;
    }

    /**
     * Runs on a new thread so the caller is not blocked; the stopped call then reaches onFailure
     * and is reported as -101.
     */
    public void cancel() {

        new Thread() {

            @Override
            public void run() {
                HTTP_CLIENT.cancel(tag);
            }

        }.start();
    }

    /**
     * Independent of this request's path, headers and callback: it fetches the given URL, writes
     * it into fileDir under the name getFileName takes from the URL, and reports outcomes only
     * through the log.
     */
    public void downloadAsyn(final String url, final String fileDir) {
        LogUtil.debug("downUrl:" + url + ",fileDir:" + fileDir);
        Request request = new Request.Builder().url(url).build();
        HTTP_CLIENT.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Request request, IOException e) {
                LogUtil.debug("\u4e0b\u8f7d\u5931\u8d25onFailure");
            }

            @Override
            public void onResponse(Response response) {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                try {
                    // A non-success status closes the body and returns; the finally block then
                    // finds both streams still null.
                    if (!response.isSuccessful()) {
                        LogUtil.debug("download status " + response.code());
                        response.body().close();
                        return;
                    }
                    is = response.body().byteStream();
                    File file = new File(fileDir, getFileName(url));
                    // FileOutputStream truncates an existing file of the same name, so a repeated
                    // download overwrites it.
                    fos = new FileOutputStream(file);
                    // Copies 2048 bytes at a time until read returns -1 at the end of the stream.
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                    }
                    fos.flush();
                    LogUtil.debug("\u4e0b\u8f7d\u6210\u529f");
                } catch (IOException e) {
                    e.printStackTrace();
                    LogUtil.debug("\u4e0b\u8f7d\u5931\u8d25IOException");
                } finally {
                    // Each stream is closed on its own, so an error closing one does not skip the
                    // other; close errors are ignored.
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                        }
                    }
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }
        });
    }

    /**
     * Returns the text after the last slash: "a/b/app.apk" gives "app.apk", a string with no slash
     * comes back whole, and one ending in a slash gives an empty name. Any query string stays in
     * the result.
     */
    final String getFileName(String path) {
        int separatorIndex = path.lastIndexOf("/");
        return (separatorIndex < 0) ? path : path.substring(separatorIndex + 1,
                path.length());
    }

    /**
     * Default is no body; it is read only for methods other than GET and HEAD, and for logging.
     */
    protected String getBody() {
        return null;
    }

    protected IBaseCallback getCallback() {
        return _callback;
    }

    /**
     * Defaults to GET, so a subclass must override this for its getBody to be sent.
     */
    protected HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    /**
     * Either a path to be appended to BradarixApplication.ApiHost or a full URL starting with
     * "http"; see generateUrl.
     */
    protected abstract String getPath();

    /**
     * Returns true as soon as any network reports CONNECTED; a missing ConnectivityManager or an
     * empty network list gives false. Each network's state and type are logged until a connected
     * one is found.
     */
    private boolean isNetworkConnect() {
        boolean netState = false;
        // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
        ConnectivityManager connectivity = (ConnectivityManager) BradarixApplication
                .instance().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            // 获取网络连接管理的对象
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null && info.length > 0) {
                for (int i = 0; i < info.length; i++) {
                    LogUtil.debug("Net\u72b6\u6001", info[i].getState() + "");
                    LogUtil.debug("Net\u7c7b\u578b", info[i].getTypeName() + "");
                    // 判断当前网络状态是否为连接状态
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        netState = true;
                        break;
                    }
                }
            }
        }
        return netState;
    }

    /**
     * Logs host, path, headers as JSON and, when it is non-null, the body; getBody is called a
     * second time here.
     */
    private void logRequest() {

        LogUtil.debug(TAG, "=> Request <=");

        String host = BradarixApplication.ApiHost;
        String path = getPath();
        LogUtil.debug(TAG, "=> Request host: " + host);
        LogUtil.debug(TAG, "=> Request path: " + path);

        if (headerPairs != null) {

            String headers = new GsonBuilder().create()
                    .toJson(headerPairs);

            LogUtil.debug(TAG, "=> Request header:" + headers);
        }

        String body = getBody();

        if (body != null) {
            LogUtil.debug(TAG, "=> Request body: " + body);
        }

        LogUtil.debug(TAG, "=> Request <=");
    }

    /**
     * Logs the reply text under the same host and path lines that logRequest prints.
     */
    private void logResponse(String data) {

        LogUtil.debug(TAG, "=> Response <=");

        String host = BradarixApplication.ApiHost;
        String path = getPath();

        LogUtil.debug(TAG, "=> Response host: " + host);
        LogUtil.debug(TAG, "=> Response path: " + path);

        LogUtil.debug(TAG, "=> Response body: " + data);
        LogUtil.debug(TAG, "=> Response <=");
    }

    /**
     * Failures are logged even when no callback is set, while onRequestSuccess logs nothing.
     */
    final void onRequestFailure(TError error) {

        LogUtil.debug(TAG, String.format(
                "Response error:\n%s", error.message));

        if (_callback == null)
            return;

        _callback.failure(error);
    }

    final void onRequestSuccess(String data, Response response) {

        if (_callback == null)
            return;
        _callback.success(data, response);
    }

    /**
     * Replaces any earlier callback; set it before asyncCall, because the no-network path in
     * beforeCall reports at once.
     */
    public BaseRequest setCallback(IBaseCallback callback) {
        _callback = callback;
        return this;
    }

    /**
     * Walks the list two entries at a time: the pairs ("a","1") and ("b",null) give "a=1&b". Keys
     * and values are appended exactly as given.
     */
    private void toQueryString(StringBuilder sb, List<String> queryParams) {

        final int size = queryParams.size();
        for (int index = 0; index < size; index += 2) {
            String key = queryParams.get(index);
            String value = queryParams.get(index + 1);
            if (index > 0) {
                sb.append('&');
            }
            sb.append(key);
            if (value != null) {
                sb.append('=');
                sb.append(value);
            }
        }
    }

    /**
     * A path starting with "http" is used as the full URL, and any other path is prefixed with
     * ApiHost. "?" and the query are added only when at least one pair exists, so "/x" with the
     * pair ("p","2") becomes ApiHost + "/x?p=2".
     */
    private String generateUrl() {

        StringBuilder url = new StringBuilder();

        String path = getPath();

        if (!path.startsWith("http")) {
            url.append(BradarixApplication.ApiHost);
        }
        url.append(path);

        if (!CollectionUtil.isEmpty(queryPairs)) {

            url.append("?");
            toQueryString(url, queryPairs);
        }

        return url.toString();
    }
}
