/*
 * Sends signed POST requests to the API host over OkHttp, and also downloads files and sends
 * multipart uploads. A request that implements IValidate is checked first. The request is then
 * serialized, or it supplies its own body through IRequestBody. It gets headers built from a
 * Header plus an MD5 signature, and is looked up in a disk cache by request and body before it
 * goes to the network. Replies are parsed as an envelope of Code, ErrorMessage and Data. Each
 * registered IResponseInterceptor sees a network success or error before the caller's OnResponse,
 * on the main thread. Good replies may be written back to the cache, and each 2xx reply can adjust
 * the stored server-time offset.
 */
package com.bradarix.tlx.tools.network.client;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.bradarix.BradarixApplication;
import com.bradarix.tlx.library.debug.log.LogUtil;
import com.bradarix.tlx.library.network.parser.Parser;
import com.bradarix.tlx.library.util.encrypt.impl.algorithm.MD5Util;
import com.bradarix.tlx.library.util.network.NetworkUtil;
import com.bradarix.tlx.library.util.string.StringUtil;
import com.bradarix.tlx.tools.network.constant.HttpMethod;
import com.bradarix.tlx.tools.store.ConfigStore;
import com.bradarix.tlx.tools.util.AppDateUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.TorlaxCache;
import okhttp3.internal.http.HttpDate;

import org.joda.time.DateTime;

public class RequestManager {
    /**
     * volatile so that the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile RequestManager instance;
    /**
     * Bound to the main looper. Results from OkHttp's worker threads reach OnResponse and
     * IDownloadListener through posts to this handler.
     */
    private Handler mainHandler;
    /**
     * Created once with a 20 MB limit. Every lookup and write passes the request body along with
     * the Request.
     */
    private TorlaxCache cache;
    /**
     * Run in insertion order, with the default interceptor first. Their boolean results are never
     * read here.
     */
    private List<IResponseInterceptor> interceptors;

    /**
     * The path is appended to routeApiHost. Unless the object also implements IRequestBody, the
     * object itself is serialized by Parser.toJson as the JSON body.
     */
    public interface IRequest {
        String getPath();
    }

    /**
     * Lets a request give its raw body and content type instead of being serialized.
     */
    public interface IRequestBody {
        String getContentType();

        String getBody();
    }

    /**
     * validate must return a non-null TError. Code 0 means the request may be sent, and any other
     * code is reported straight to failure.
     */
    public interface IValidate {
        TError validate();
    }

    /**
     * Parsed Data objects that implement this get handleResponse called right after parsing,
     * before any interceptor or callback sees them.
     */
    public interface IResponse {
        void handleResponse();
    }

    /**
     * Must be a direct subclass with a concrete type argument, such as an anonymous new
     * OnResponse<Foo>() {}. Otherwise getGenericSuperclass is not a ParameterizedType and the cast
     * in getResponseType fails.
     */
    public static abstract class OnResponse<T> {
        public abstract void success(T data, String responseJson);

        public abstract void failure(TError error);

        public Type getResponseType() {
            ParameterizedType parameterizedType = (ParameterizedType) getClass().getGenericSuperclass();
            Type[] types = parameterizedType.getActualTypeArguments();
            return types[0];
        }
    }

    /**
     * All calls arrive on the main thread. total comes from contentLength and can be -1 when the
     * server sends no length.
     */
    public interface IDownloadListener {
        void onStart();

        void onProgress(long current, long total);

        void onFinish(boolean isSuccess);
    }

    public interface IResponseInterceptor {
        boolean onSuccess(Object data, String responseJson);

        boolean onError(TError error);
    }


    /**
     * initCache runs before registerDefaultInterceptor, and the default interceptor ends up first
     * in the list.
     */
    private RequestManager() {
        mainHandler = new Handler(Looper.getMainLooper());
        interceptors = new ArrayList<>();
        initCache();
        registerDefaultInterceptor();
    }

    public static RequestManager getInstance() {
        if (instance == null) {
            synchronized (RequestManager.class) {
                if (instance == null) {
                    instance = new RequestManager();
                }
            }
        }
        return instance;
    }

    /**
     * Prefers the external cache directory and falls back to the internal one when external
     * storage returns null. Both use the same 20 MB limit.
     */
    private void initCache() {
        File cacheDirectory = null;
        if (BradarixApplication.getInstance().getExternalCacheDir() != null) {
            cacheDirectory = BradarixApplication.getInstance().getExternalCacheDir();
            cache = new TorlaxCache(cacheDirectory, 20 * 1024 * 1024); // 20MB
        } else {
            cacheDirectory = BradarixApplication.getInstance().getCacheDir();
            cache = new TorlaxCache(cacheDirectory, 20 * 1024 * 1024); // 20MB
        }
    }

    /**
     * Turns two specific server error codes into local broadcasts for the rest of the app. It
     * never handles success and always returns false.
     */
    private void registerDefaultInterceptor() {
        addResponseInterceptor(new IResponseInterceptor() {
            @Override
            public boolean onSuccess(Object data, String responseJson) {
                return false;
            }

            @Override
            public boolean onError(TError error) {
                // The code arrives here because parseResponse throws a ParseException carrying the
                // server's Code, which becomes the TError code.
                if (error.code == -13579) {
                    Intent intent = new Intent();
                    intent.setAction("com.bradarix.tlx.upgrade");
                    LocalBroadcastManager.getInstance(BradarixApplication.getInstance()).sendBroadcast(intent);
                }
                if (error.code == 700000006) {
                    // Stored user info is cleared before the logout broadcast, so receivers
                    // already see the signed-out state.
                    BradarixApplication.getInstance().getAccountInfoStore().clearUserInfo();
                    Intent intent = new Intent("com.bradarix.tlx.logout");
                    LocalBroadcastManager.getInstance(BradarixApplication.getInstance()).sendBroadcast(intent);
                }
                return false;
            }
        });
    }

    public void addResponseInterceptor(IResponseInterceptor interceptor) {
        interceptors.add(interceptor);
    }

    /**
     * No cache flag and cache age 0, so only the server max-age check in postJsonInternal can
     * serve a cached reply.
     */
    public <T> Object sendRequest(IRequest request, OnResponse<T> onResponse) {
        return sendRequestWithCacheFlag(request, false, onResponse);
    }

    public <T> Object sendRequestWithCacheFlag(IRequest request, boolean allowCache, OnResponse<T> onResponse) {
        // A cacheAge of 0 disables the stored-at window, so allowCache only decides whether an
        // If-None-Match revalidation is skipped and whether the reply is cached.
        return sendRequestWithCacheAge(request, allowCache, 0, onResponse);
    }

    /**
     * Returns the OkHttp Call as an opaque handle for cancel, or null when validation fails or
     * there is no network.
     */
    public <T> Object sendRequestWithCacheAge(IRequest request, boolean allowCache, long cacheAge, OnResponse<T> onResponse) {
        if (request instanceof IValidate) {
            TError checkResult = ((IValidate) request).validate();
            // Failure is reported synchronously on the caller's thread, without interceptors or
            // the main-thread post.
            if (checkResult.code != 0) {
                onResponse.failure(checkResult);
                return null;
            }
        }
        // An empty header JSON makes buildHeaders create a fresh Header from the current account
        // state.
        String headerJson = "";
        String body;
        String contentType;
        if (request instanceof IRequestBody) {
            body = ((IRequestBody) request).getBody();
            contentType = ((IRequestBody) request).getContentType();
        } else {
            body = Parser.toJson(request);
            contentType = "application/json; charset=utf-8";
        }
        return postJsonInternal(request.getPath(), body, headerJson, contentType, allowCache, cacheAge, onResponse);
    }

    /**
     * url is relative to routeApiHost. Fields left empty in headerJson are filled with defaults by
     * the Header copy constructor.
     */
    @SuppressWarnings("unchecked")
    public <T> Object postJson(String url, String body, String headerJson, String contentType, OnResponse<T> onResponse) {
        return postJsonInternal(url, body, headerJson, contentType, false, 0, onResponse);
    }

    @SuppressWarnings("unchecked")
    private <T> Object postJsonInternal(String url, final String body, String headerJson, String contentType, final boolean allowCache, long cacheAge, final OnResponse<T> onResponse) {
        contentType = StringUtil.isEmpty(contentType) ? "application/json; charset=utf-8" : contentType;
        // Headers are built from the same body that is sent, because the Sign header hashes that
        // body.
        Headers.Builder headersBuilder = buildHeaders(headerJson, body);
        Headers headers = headersBuilder.build();
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(BradarixApplication.routeApiHost + url);
        RequestBody requestBody = RequestBody.create(MediaType.parse(contentType), body);
        requestBuilder.method(HttpMethod.POST.getMethod(), requestBody);
        requestBuilder.headers(headers);
        Request request = requestBuilder.build();
        // cacheAge is in milliseconds, the same unit the max-age path uses. For example, with
        // cacheAge 60000 and an entry stored 30 s ago, the cached data is returned at once on the
        // caller's thread and no interceptors run. If the entry is unreadable or parses to null,
        // the request goes to the network.
        if (allowCache && cacheAge != 0
                && AppDateUtil.isWithinTimeWindow(cache.storedAtMillis(request, body), cacheAge)) {
            Response response = getCachedResponse(request, body);
            if (response != null) {
                try {
                    String responseJson = response.body().string();
                    T data = parseResponse(responseJson, onResponse.getResponseType());
                    if (data != null) {
                        onResponse.success(data, responseJson);
                        return null;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } else {
            // Freshness is the server's Date header plus the cached max-age. For example, Date
            // 10:00:00 with max-age 300 stays fresh until 10:05:00.
            Response response = getCachedResponse(request, body);
            if (response != null) {
                try {
                    if (AppDateUtil.isWithinTimeWindow(HttpDate.parse(response.header("Date")).getTime(), cache.maxAgeSeconds(response) * 1000L)) {
                        String responseJson = response.body().string();
                        T data = parseResponse(responseJson, onResponse.getResponseType());
                        if (data != null) {
                            onResponse.success(data, responseJson);
                            return null;
                        }
                    } else {
                        // A stale entry is revalidated with its ETag only when allowCache is
                        // false. Any exception in this block is only logged, and the request goes
                        // out unchanged.
                        if (!allowCache) {
                            headersBuilder.add("If-None-Match", response.header("ETag"));
                            requestBuilder.headers(headersBuilder.build());
                            request = requestBuilder.build();
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        // The anonymous Callback needs an effectively final copy of the possibly rebuilt request,
        // which it uses for the 304 cache lookup.
        final Request finalRequest = request;
        //okhttp3异步请求
        return executeAsync(request, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp reports a cancelled call with the message "Canceled", which maps to -101.
                // Host lookup failures containing "No address" map to -3. Anything else maps to
                // -100, including the offline path's IOException, whose message is null.
                if (e != null && !TextUtils.isEmpty(e.getMessage()) && ("Canceled").equals(e.getMessage())) {
                    handleError(TError.createWithReason(-101, "请求取消", ""));
                } else if (e != null && !TextUtils.isEmpty(e.getMessage()) && e.getMessage().contains("No address")) {
                    handleError(TError.createWithReason(-3, "服务器开小差了", e.toString()));
                } else {
                    handleError(TError.createWithReason(-100, "服务器开小差了", e != null ? e.toString() : ""));
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                // On 304 the server confirmed the cached copy, so the body is read from the cache
                // and treated as a fresh success. The server time is not updated on this path.
                if (response.code() == 304) {
                    Response safeResponse = getCachedResponse(finalRequest, body);
                    if (safeResponse != null) {
                        try {
                            String responseJson = safeResponse.body().string();
                            T data = parseResponse(responseJson, onResponse.getResponseType());
                            handleSuccess(data, responseJson, safeResponse, body);
                        } catch (ParseException ex) {
                            handleError(TError.createWithReason(ex.getCode(), ex.getMessage(), ""));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            handleError(TError.createWithReason(-100, "服务器开小差了", ex.toString()));
                        }
                    } else {
                        handleError(TError.createWithReason(-100, "服务器开小差了", ""));
                    }
                } else {
                    if (response.code() / 100 != 2) {
                        // The body is closed to release the connection. The reason text keeps the
                        // HTTP status, for example "errorCode:500".
                        response.body().close();
                        handleError(TError.createWithReason(-10, response.message(), "errorCode:" + response.code()));
                    } else {
                        try {
                            // string() consumes the body, so the same text is both parsed and
                            // passed to handleSuccess for caching.
                            String responseJson = response.body().string();
                            T data = parseResponse(responseJson, onResponse.getResponseType());
                            handleSuccess(data, responseJson, response, body);
                        } catch (ParseException ex) {
                            handleError(TError.createWithReason(ex.getCode(), ex.getMessage(), ""));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            handleError(TError.createWithReason(-100, "服务器开小差了", ex.toString()));
                        }
                        // Runs after the result has been dispatched, even when parsing failed,
                        // because only the HTTP timing and the Date header are used.
                        updateServerTime(response);
                    }
                }
            }

            // Interceptors run before the caller, both on the main thread. The cache write happens
            // only when allowCache is set or cache.maxAgeSeconds(safeResponse) is nonzero.
            private void handleSuccess(final T data, final String responseJson, Response safeResponse, String safeBody) {
                if (onResponse != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            for (IResponseInterceptor intercepter : interceptors) {
                                intercepter.onSuccess(data, responseJson);
                            }
                            onResponse.success(data, responseJson);
                        }
                    });
                    // writeResponseAsync hands the Response to cache.put. writeCacheAsync stores
                    // responseJson through putBody, because the body stream was already read into
                    // that string.
                    if (allowCache || cache.maxAgeSeconds(safeResponse) != 0) {
                        writeResponseAsync(safeResponse, safeBody);
                        writeCacheAsync(safeResponse.request(), safeBody, responseJson);
                    }
                }
            }

            private void handleError(final TError cause) {
                if (onResponse != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            for (IResponseInterceptor intercepter : interceptors) {
                                intercepter.onError(cause);
                            }
                            onResponse.failure(cause);
                        }
                    });
                }
            }
        });
    }

    /**
     * Fetches an absolute URL with GET and no signed headers, saving it under tgtPath. Returns the
     * Call, or null for an empty URL, in which case the listener is never called.
     */
    public Object download(final String downloadUrl, final String tgtPath,
                         final IDownloadListener listener) {
        if (!StringUtil.isEmpty(downloadUrl)) {
            LogUtil.debug("downloadUrl:" + downloadUrl);
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(downloadUrl);
            requestBuilder.method(HttpMethod.GET.getMethod(), null);
            return executeAsync(requestBuilder.build(), new Callback() {

                @Override
                public void onFailure(Call call, IOException e) {
                    notifyFinish(false);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    // A non-2xx reply ends with onFinish(false) and no onStart.
                    if (response.code() / 100 != 2) {
                        response.body().close();
                        notifyFinish(false);
                    } else {
                        InputStream is = null;
                        byte[] buf = new byte[2048];
                        int len = 0;
                        FileOutputStream fos = null;
                        notifyStart();
                        try {
                            long total = response.body().contentLength();
                            is = response.body().byteStream();
                            File file = new File(tgtPath,
                                    getFileName(downloadUrl));
                            // Even if the file already exists, FileOutputStream truncates it, so
                            // an earlier download is overwritten.
                            if (!file.exists()) {
                                file.createNewFile();
                            }
                            fos = new FileOutputStream(file);
                            long sum = 0;
                            // Progress is posted once per read of up to 2048 bytes, so a 1 MB file
                            // causes about 512 main-thread posts.
                            while ((len = is.read(buf)) != -1) {
                                sum += len;
                                fos.write(buf, 0, len);
                                notifyProgress(sum, total);
                            }
                            fos.flush();
                            // 下载完成
                            notifyFinish(true);
                        } catch (IOException e) {
                            e.printStackTrace();
                            notifyFinish(false);
                        } finally {
                            // The streams and response body are closed whether the copy succeeded
                            // or failed.
                            try {
                                if (is != null)
                                    is.close();
                                if (fos != null) {
                                    fos.close();
                                }
                                response.body().close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                private String getFileName(String pathandname) {
                    int start = pathandname.lastIndexOf("/");
                    if (start >= 0) {
                        return pathandname.substring(start + 1,
                                pathandname.length());
                    } else {
                        return pathandname;
                    }
                }

                private void notifyStart() {
                    if (listener != null) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onStart();
                            }
                        });
                    }
                }

                private void notifyProgress(final long current, final long total) {
                    if (listener != null) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onProgress(current, total);
                            }
                        });
                    }
                }

                private void notifyFinish(final boolean isSuccess) {
                    if (listener != null) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onFinish(isSuccess);
                            }
                        });
                    }
                }
            });
        } else {
            return null;
        }
    }

    /**
     * Sends the file as a multipart part named "file" to an absolute URL. Returns nothing, so the
     * upload cannot be cancelled through cancel. An empty URL or a null file does nothing, and
     * onResponse is never called.
     */
    public <T> void upload(String uploadUrl, String contentType, File file,
                         final OnResponse<T> onResponse) {
        if (!StringUtil.isEmpty(uploadUrl) && file != null) {
            LogUtil.debug("uploadUrl:" + uploadUrl);

            RequestBody requestBody = RequestBody.create(MediaType.parse(StringUtil.isEmpty(contentType) ? "multipart/form-data" : contentType), file);
            // 设置签名等相关参数到请求头
            Headers.Builder headersBuilder = buildHeaders("", "");
            Headers headers = headersBuilder.build();
            // 设置请求体参数:文件流
            MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
            multipartBuilder.setType(MultipartBody.FORM);
            multipartBuilder.addFormDataPart("file", file.getName(), requestBody);

            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(uploadUrl);
            requestBuilder.headers(headers);
            requestBuilder.post(multipartBuilder.build());
            // A multiple of 4 gives 60 s connect, 180 s read and 60 s write timeouts.
            executeAsyncWithTimeout(requestBuilder.build(), 4, new Callback() {

                @Override
                public void onFailure(Call call, IOException e) {
                    handleError(TError.createWithReason(-100, e.getMessage(), ""));
                }

                @Override
                public void onResponse(Call call, Response response) {
                    // Unlike postJsonInternal, uploads never touch the cache or the server-time
                    // offset.
                    if (response.code() / 100 != 2) {
                        handleError(TError.createWithReason(-10, response.message(), "errorCode:" + response.code()));
                    } else {
                        try {
                            String responseJson = response.body().string();
                            T data = parseResponse(responseJson, onResponse.getResponseType());
                            handleSuccess(data, responseJson);
                        } catch (ParseException ex) {
                            handleError(TError.createWithReason(ex.getCode(), ex.getMessage(), ""));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            handleError(TError.createWithReason(-100, "服务器开小差了", ex.toString()));
                        }
                    }
                }

                private void handleSuccess(final T data, final String responseJson) {
                    if (onResponse != null) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                for (IResponseInterceptor intercepter : interceptors) {
                                    intercepter.onSuccess(data, responseJson);
                                }
                                onResponse.success(data, responseJson);
                            }
                        });
                    }
                }

                private void handleError(final TError cause) {
                    if (onResponse != null) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                for (IResponseInterceptor intercepter : interceptors) {
                                    intercepter.onError(cause);
                                }
                                onResponse.failure(cause);
                            }
                        });
                    }
                }
            });
        }

    }

    /**
     * okhttp3异步请求
     */
    public Object executeAsync(Request request, Callback callback) {
        // A multiple of 0 gives the default 15 s connect, 45 s read and 15 s write timeouts.
        return executeAsyncWithTimeout(request, 0, callback);
    }

    /**
     * okhttp3异步请求
     */
    public Object executeAsyncWithTimeout(Request request, final int multiple, Callback callback) {
        // When offline, onFailure runs synchronously on the caller's thread with a null Call, and
        // null is returned.
        Call call = null;
        if (!NetworkUtil.isNetworkConnected() && callback != null) {
            callback.onFailure(null, new IOException());
        } else {
            // Each call builds a new client with the Stetho interceptor. Values of multiple at or
            // below 0 are treated as 1.
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new StethoInterceptor())
                    .connectTimeout(15 * (multiple <= 0 ? 1 : multiple), TimeUnit.SECONDS)
                    .readTimeout(15 * 3 * (multiple <= 0 ? 1 : multiple), TimeUnit.SECONDS)
                    .writeTimeout(15 * (multiple <= 0 ? 1 : multiple), TimeUnit.SECONDS)
                    .build();
            call = client.newCall(request);
            call.enqueue(callback);
        }
        return call;
    }

    /**
     * Takes the opaque handle returned by the send methods and ignores null or anything that is
     * not a Call. In postJsonInternal, a cancelled call is reported as error -101.
     */
    public void cancel(Object call) {
        if (call != null && (call instanceof Call)) {
            try {
                ((Call)call).cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A missing or null Code throws a ParseException with code -2. A nonzero Code throws a
     * ParseException with that code. A top-level value that is not an object throws from
     * getAsJsonObject and callers report it as -100.
     */
    private <T> T parseResponse(String json, Type responseType) throws ParseException {
        JsonParser parser = new JsonParser();
        JsonObject jsonObj = parser.parse(json).getAsJsonObject();

        JsonElement codeElement = jsonObj.get("Code");
        if (codeElement == null || codeElement instanceof JsonNull) {
            throw new ParseException("数据格式不正确，解析失败！", -2);
        }

        int code = codeElement.getAsInt();
        if (code != 0) {
            String errorMessage = "数据格式不正确，解析失败！";
            JsonElement errorMsgElement = jsonObj.get("ErrorMessage");
            if (errorMsgElement != null && errorMsgElement instanceof JsonNull == false) {
                JsonElement messageContentElem = errorMsgElement.getAsJsonObject().get("MessageContent");
                if (messageContentElem != null && messageContentElem instanceof JsonNull == false) {
                    errorMessage = messageContentElem.getAsString();
                }
            }
            // When MessageContent is an empty string, the message becomes for example "code: 42".
            errorMessage = TextUtils.isEmpty(errorMessage) ? "code: " + code : errorMessage;
            throw new ParseException(errorMessage, code);
        } else {
            JsonElement dataElement = jsonObj.get("Data");
            Object data;
            // {"Code":0} with no Data parses "{}", so callers get an empty object rather than
            // null.
            if (dataElement != null) {
                data = Parser.fromJson(dataElement, responseType, true);
            } else {
                data = Parser.fromJson("{}", responseType, true);
            }
            if (data instanceof IResponse) {
                ((IResponse) data).handleResponse();
            }
            return (T) data;
        }
    }

    /**
     * Gives postJson callers a complete header JSON to edit and pass back as headerJson.
     */
    public String getDefaultHeaderJson() {
        return Parser.toJson(new Header());
    }

    /**
     * The Sign header is computed from the same Header object as the other headers, so the signed
     * values match the sent ones. Timestamp is added only when non-null, and Token is always
     * present, empty when there is no token.
     */
    private Headers.Builder buildHeaders(String headerJson, String body) {
        Headers.Builder headersBuilder = new Headers.Builder();
        Header header;
        if (StringUtil.isEmpty(headerJson)) {
            header = new Header();
        } else {
            header = new Header(Parser.fromJson(headerJson,
                    Header.class));
        }
        headersBuilder.add("Sign", computeSign(header, body));
        headersBuilder.add("ClientName", header.clientName);
        headersBuilder.add("ClientVersion", header.clientVersion);
        headersBuilder.add("DeviceId", header.deviceId);
        headersBuilder.add("DeviceType", header.deviceType);
        if (header.timestamp != null) {
            headersBuilder.add("Timestamp", "" + header.timestamp.getMillis());
        }
        headersBuilder.add("ChannelSource", header.channelSource);
        if (!StringUtil.isEmpty(header.token)) {
            headersBuilder.add("Token", header.token);
        } else {
            headersBuilder.add("Token", "");
        }
        headersBuilder.add("CustomerData", header.customerData);
        headersBuilder.add("UID", "" + header.uid);
        return headersBuilder;
    }

    /**
     * Joins the set header fields as lowercase key=value pairs in alphabetical key order,
     * lowercases the whole text, then appends "&" and the body unchanged. If channelSource is
     * empty, the text begins with "&clientname=".
     */
    private String computeSign(Header header, String body) {
        StringBuilder builder = new StringBuilder();
        if (!StringUtil.isEmpty(header.channelSource)) {
            builder.append("channelsource=").append(header.channelSource);
        }
        if (!StringUtil.isEmpty(header.clientName)) {
            builder.append("&clientname=").append(header.clientName);
        }
        if (!StringUtil.isEmpty(header.clientVersion)) {
            builder.append("&clientversion=").append(header.clientVersion);
        }
        if (!StringUtil.isEmpty(header.customerData)) {
            builder.append("&customerdata=").append(header.customerData);
        }
        if (!StringUtil.isEmpty(header.deviceId)) {
            builder.append("&deviceid=").append(header.deviceId);
        }
        if (!StringUtil.isEmpty(header.deviceType)) {
            builder.append("&devicetype=").append(header.deviceType);
        }
        if (header.timestamp != null) {
            builder.append("&timestamp=").append(header.timestamp.getMillis());
        }
        if (!StringUtil.isEmpty(header.token)) {
            builder.append("&token=").append(header.token);
        }
        // uid is always signed, even when it is 0.
        builder.append("&uid=").append(header.uid);

        String text = builder.toString().toLowerCase();

        if (!StringUtil.isEmpty(body)) {
            text += "&" + body;
        }
        String result = "";
        if (TextUtils.isEmpty(text)) {
            result = MD5Util.md5(text);
        } else {
            // Re-hashes a tail of the text. For a 10-character text, remainder is 2 and indexStart
            // is 5, so the last 5 characters are appended before MD5. For 11 characters, remainder
            // is 3 and indexStart is 3, so the last 8 are appended.
            int remainder = text.length() % 2 == 0 ? 2 : 3;
            int indexStart = text.length() / remainder;
            String str1 = text.substring(indexStart);
            result = MD5Util.md5(text + str1);
        }
        return result;
    }


    /**
     * Skips round trips over 5000 ms. Otherwise the offset is half the round trip plus the server
     * Date minus now. For example, sent at 0 and received at 400 gives 200 + Date - now.
     */
    private void updateServerTime(Response response) {
        DateTime startTime = new DateTime(response.sentRequestAtMillis());
        DateTime endTime = new DateTime(response.receivedResponseAtMillis());
        long diff = endTime.getMillis() - startTime.getMillis();
        if (diff <= 5000) {
            ConfigStore.setServerTimeDiff(diff / 2 + HttpDate.parse(response.header("Date")).getTime() - DateTime.now().getMillis());
        }
    }

    /**
     * Any cache error becomes null, which every caller treats as a miss.
     */
    private Response getCachedResponse(Request request, String body) {
        Response response = null;
        try {
            response = cache.get(request, body);
        } catch (Exception ex) {
            ex.printStackTrace();
            response = null;
        }
        return response;
    }

    /**
     * The Response returned by put is closed at once. Failures are only logged.
     */
    private void writeCache(Response response, String requestBody) {
        try {
            cache.put(response, requestBody).body().close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void clearCache() {
        try {
            cache.evictAll();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * execute() on AsyncTask uses its serial executor, so this response write runs before the body
     * write queued right after it.
     */
    private void writeResponseAsync(Response response, String requestBody) {
        WriteCacheRequestTask writeCacheRequestTask = new WriteCacheRequestTask();
        writeCacheRequestTask.init(response, requestBody);
        writeCacheRequestTask.execute();
    }

    private void writeCacheAsync(Request request, String requestBody, String responseBody) {
        WriteCacheResponseTask writeCacheResponseTask = new WriteCacheResponseTask();
        writeCacheResponseTask.init(request, requestBody, responseBody);
        writeCacheResponseTask.execute();
    }

    /**
     * init must be called before execute, because doInBackground reads the fields it sets.
     */
    private class WriteCacheRequestTask extends AsyncTask<Void, Void, Void> {
        private Response response;
        private String requestBody;

        private void init(Response response, String requestBody) {
            this.response = response;
            this.requestBody = requestBody;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            writeCache(response, requestBody);
            return null;
        }
    }

    /**
     * Stores the already read response text for the request and body pair. init must be called
     * before execute.
     */
    private class WriteCacheResponseTask extends AsyncTask<Void, Void, Void> {
        private Request request;
        private String requestBody;
        private String responseBody;

        private void init(Request request, String requestBody, String responseBody) {
            this.request = request;
            this.requestBody = requestBody;
            this.responseBody = responseBody;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            cache.putBody(request, requestBody, responseBody);
            return null;
        }
    }
}
