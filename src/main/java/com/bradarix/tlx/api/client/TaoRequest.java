/*
 * Base for the app's JSON-over-POST API requests: a subclass adds @Expose fields for its payload
 * and a path, and gets its response type T back through an ICallback. The constructor captures a
 * device and session header. call() checks the login requirement and validate() before handing off
 * to the base request, and beforeCall() signs the cached body and installs a string-level handler.
 * That handler reads the reply as Code, an optional ErrorMessage.MessageContent and Data: a Code
 * of OK turns Data into T, any other code becomes a TError, and the session-expired code also
 * clears the stored account and broadcasts a logout.
 */
package com.bradarix.tlx.api.client;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.squareup.okhttp.Response;
import com.bradarix.BradarixApplication;
import com.bradarix.tlx.api.constant.Code;
import com.bradarix.tlx.api.constant.Enum.CheckPackageProductStatus;
import com.bradarix.tlx.api.constant.Enum.CouponType;
import com.bradarix.tlx.api.constant.Enum.DistributorType;
import com.bradarix.tlx.api.constant.Enum.Gender;
import com.bradarix.tlx.api.constant.Enum.IDType;
import com.bradarix.tlx.api.constant.Enum.OrderPayStatus;
import com.bradarix.tlx.api.constant.Enum.OrderStatus;
import com.bradarix.tlx.api.constant.Enum.TravelCrowdType;
import com.bradarix.tlx.api.constant.HttpMethod;
import com.bradarix.tlx.api.serializer.CheckPackageProductStatusSerializer;
import com.bradarix.tlx.api.serializer.CouponTypeSerializer;
import com.bradarix.tlx.api.serializer.DateTimeSerializer;
import com.bradarix.tlx.api.serializer.DistributorTypeSerializer;
import com.bradarix.tlx.api.serializer.GenderSerializer;
import com.bradarix.tlx.api.serializer.IDTypeSerializer;
import com.bradarix.tlx.api.serializer.OrderPayStatusSerializer;
import com.bradarix.tlx.api.serializer.OrderStatusSerializer;
import com.bradarix.tlx.api.serializer.TravelCrowdTypeSerializer;
import com.bradarix.tlx.tools.util.DigestUtil;
import com.bradarix.tlx.tools.util.LogUtil;
import com.bradarix.tlx.tools.util.StringUtil;

import org.joda.time.DateTime;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * T must be the concrete response type written in the subclass's own extends clause. success()
 * recovers it by reflection from the direct generic superclass, so a class that extends another
 * subclass, or leaves T unbound, fails the ParameterizedType cast when the reply arrives.
 */
abstract public class TaoRequest<T extends BaseResponse> extends BaseRequest {
    private static final String TAG = "API";

    static final Gson GSON;

    /**
     * The caller's typed callback. It may be null, in which case the reply handler and the login
     * check in call() skip notification.
     */
    ICallback<T> callback;

    /**
     * Filled once in the constructor and serialized as the Header object beside Data.
     */
    private final Header header = new Header();

    /**
     * Lazily built JSON envelope. Once set it is reused, so changes to the request's fields after
     * the first getBody() are not reflected in it.
     */
    private String body;

    /**
     * Subclasses return true when the endpoint needs a logged-in session; call() then refuses to
     * send unless there is a token and a positive uid.
     */
    protected boolean needUserInfo() {
        return false;
    }

    static {
        // Registering the DateTime and enum adapters lets request and response classes declare
        // those types directly instead of relying on Gson's default handling of them.
        GsonBuilder builder = new GsonBuilder();
        builder.excludeFieldsWithoutExposeAnnotation();
        builder.registerTypeAdapter(DateTime.class, new DateTimeSerializer());
        builder.registerTypeAdapter(Gender.class, new GenderSerializer());
        builder.registerTypeAdapter(IDType.class, new IDTypeSerializer());
        builder.registerTypeAdapter(CouponType.class, new CouponTypeSerializer());
        builder.registerTypeAdapter(OrderStatus.class, new OrderStatusSerializer());
        builder.registerTypeAdapter(OrderPayStatus.class, new OrderPayStatusSerializer());
        builder.registerTypeAdapter(DistributorType.class, new DistributorTypeSerializer());
        builder.registerTypeAdapter(TravelCrowdType.class, new TravelCrowdTypeSerializer());
        builder.registerTypeAdapter(CheckPackageProductStatus.class, new CheckPackageProductStatusSerializer());

        GSON = builder.create();

    }

    @Override
    abstract protected String getPath();

    public TaoRequest<T> setCallback(ICallback<T> callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Header values are fixed at construction. The timestamp is the creation time, and token and
     * uid are copied only if the account store reports a login at that moment. A request built
     * before login is therefore sent with no token and uid 0.
     */
    public TaoRequest() {
        header.clientIP = "127.0.0.1";
        header.clientName = "Android app";
        header.clientVersion = String.valueOf(10050);
        header.deviceType = "Android";
        header.deviceId = BradarixApplication.instance().getDeviceId_2();
        header.timestamp = DateTime.now();
        header.channelSource = "tencent";
        if (BradarixApplication.instance().accountInfoStore().isLoggedIn()) {
            header.token = BradarixApplication.instance().accountInfoStore().getToken();
            header.uid = BradarixApplication.instance().accountInfoStore().getUid();
        }
    }

    /**
     * Hook for client-side checks on the request's own fields. call() sends only when the returned
     * code is Code.OK, and otherwise passes this TError straight to the callback.
     */
    protected TError validate() {
        return TError.newInstance(Code.OK, "成功");
    }


    @Override
    protected HttpMethod getMethod() {
        return HttpMethod.POST;
    }


    @Override
    protected String getBody() {
        // On first use this builds {"Data": <this request's exposed fields>, "Header": <header>}
        // and caches it, so the string signed in beforeCall() is the same one returned on every
        // later call.
        if (StringUtil.isEmpty(body)) {
            JsonObject root = new JsonObject();
            root.add("Data", GSON.toJsonTree(this));
            root.add("Header", GSON.toJsonTree(this.header));

            this.body = GSON.toJson(root);
        }

        return body;
    }

    /**
     * The digested string is the body followed by a suffix of itself: the second half for an even
     * length, or everything after the first third for an odd length. For example, a 10-character
     * body gives subLength 5 and appends its last 5 characters, while a 9-character body gives
     * subLength 3 and appends its last 6.
     */
    private String sign(final String body) {
        String raw = body;

        int length = StringUtil.length(raw);
        // An empty body is digested unchanged.
        if (length > 0) {
            int subLength = length % 2 == 0 ? length / 2 : length / 3;
            raw = raw + raw.substring(subLength);
        }

        return DigestUtil.digest(raw);
    }

    @Override
    protected boolean beforeCall() {
        // Signing goes through getBody(), so the body is built and cached here at the latest, and
        // its content is fixed from this point on.
        this.addHeader("Sign", sign(getBody()));

        // Installs a handler that receives the raw response text, converts it into T or a TError,
        // and forwards the result to the typed callback field, which the caller sets separately.
        this.setCallback(new IBaseCallback() {
            @Override
            public void failure(TError error) {
                LogUtil.error(TAG, String.format("Response error:\n%s", error.message));
                if (callback != null) {
                    callback.failure(error);
                }
            }

            @Override
            public void success(String data, Response response) {
                if (callback != null) {
                    T basicResponse = null;
                    TError error = null;
                    try {
                        JsonParser jsonParser = new JsonParser();
                        JsonObject jsonObj = jsonParser.parse(data).getAsJsonObject();
                        //得到code
                        JsonElement code = jsonObj.get("Code");
                        String msg = null;
                        int resultCode;
                        // An explicit JSON null Code is treated as unparseable. Any other Code is
                        // read as an int, and for a non-OK code the server's message, when
                        // present, is taken from ErrorMessage.MessageContent.
                        if (code instanceof JsonNull) {
                            resultCode = Code.PARSE_ERROR;
                        } else {
                            resultCode = code.getAsInt();
                            //如果不为0
                            if (resultCode != Code.OK) {
                                //取到msg
                                JsonElement messageObj = jsonObj.get("ErrorMessage");
                                //判断消息内容是否为空
                                if (messageObj != null && !(messageObj instanceof JsonNull)) {

                                    //取到消息内容对象
                                    JsonObject objectObj = messageObj.getAsJsonObject();

                                    //取到消息内容
                                    JsonElement messageContentObj = objectObj.get("MessageContent");

                                    if (!(messageContentObj instanceof JsonNull)) {

                                        //取到消息
                                        msg = messageContentObj.getAsString();

                                    }

                                }
                            }
                        }
                        if (resultCode == Code.OK) {
                            // Resolves T at runtime from the concrete subclass's generic
                            // superclass, because the type parameter is erased and Gson needs the
                            // real type.
                            Type type = ((ParameterizedType) TaoRequest.this.getClass()
                                    .getGenericSuperclass()).getActualTypeArguments()[0];
                            JsonElement jsonElement = jsonObj.get("Data");
                            // A reply with no Data key still yields a T, built from an empty
                            // object, so an endpoint that returns only a code succeeds with
                            // default field values.
                            if (jsonElement != null) {
                                //把Data转化成对象T
                                basicResponse = GSON.fromJson(jsonElement, type);
                            } else {
                                //如果为空，就把空的json char 序列当成"{}"
                                basicResponse = GSON.fromJson("{}", type);
                            }
                        } else {
                            // A session-expired code from the server also wipes the stored account
                            // and sends a local logout broadcast before the failure is reported.
                            if (resultCode == Code.NEED_LOGIN_ERROR /*700000006*/) {
                                BradarixApplication.instance().accountInfoStore().clearAccountInfo();
                                Intent intent = new Intent("com.bradarix.tlx.logout");
                                LocalBroadcastManager.getInstance(BradarixApplication.instance())
                                        .sendBroadcast(intent);
                            }

                            // Without a server message the text falls back to the numeric code,
                            // e.g. "code:530000001".
                            if (StringUtil.isEmpty(msg)) {
                                msg = String.format("code:%d", resultCode);
                            }
                            //生成一个错误对象
                            error = TError.newInstance(resultCode, msg);
                        }
                    } catch (JsonSyntaxException e) {
                        // Malformed JSON, or a Code that cannot be read as an int, leaves both
                        // basicResponse and error null; the check below turns that into a
                        // PARSE_ERROR failure.
                        e.printStackTrace();
                    } catch (UnsupportedOperationException e) {
                        e.printStackTrace();
                    }

                    // handleResponse() runs before the caller's success, so the response object
                    // has already post-processed itself when the callback sees it; the raw text is
                    // passed along as well.
                    if (basicResponse != null) {
                        //处理Response
                        //调用response重写的handleResponse方法
                        basicResponse.handleResponse();
                        //处理Callback
                        //调用实现的Callback
                        callback.success(basicResponse, data);
                    } else {
                        if (error == null) {
                            error = TError.newInstance(Code.PARSE_ERROR, "数据格式不正确，解析失败！");
                        }

                        callback.failure(error);
                    }
                }
            }
        });

        return super.beforeCall();
    }


    /**
     * 验证UserInfo是否正确
     */
    private boolean validateUserInfo() {
        // When needUserInfo() is false this always passes. Otherwise it needs a non-empty token
        // and a uid above 0, both copied in the constructor.
        boolean ret = true;
        //如果请求，需要用户信息
        if (needUserInfo()) {
            //token为空 或者uid不大于0，就认为不对
            if (StringUtil.isEmpty(header.token) || header.uid <= 0) {
                ret = false;
            }
        }

        return ret;
    }

    @Override
    protected void call() {
        //验证一下 UserInfo，如果不对，直接callBack failure
        if (!validateUserInfo()) {
            // A missing session is reported as NEED_LOGIN_ERROR without contacting the server;
            // unlike a server-side session expiry, this path neither clears the account nor
            // broadcasts a logout.
            if (callback != null) {
                callback.failure(TError.newInstance(Code.NEED_LOGIN_ERROR, "请登录后再进行操作!"));
            }
        } else {
            // The default validate() returns Code.OK, so only subclasses that override it can stop
            // the send here.
            TError error = validate();

            //如果验证没错，super call 进行服务器请求
            if (error.code == Code.OK) {
                super.call();
            } else {
                //如果错误, 直接call failure
                callback.failure(error);
            }
        }
    }

    class Header {
        @SerializedName("ClientIP")
        @Expose
        public String clientIP;
        @SerializedName("DeviceId")
        @Expose
        public String deviceId;
        @SerializedName("DeviceType")
        @Expose
        public String deviceType;
        @SerializedName("ChannelSource")
        @Expose
        public String channelSource;
        /**
         * Stays 0 when no user was logged in at construction, which validateUserInfo() treats as a
         * missing session.
         */
        @SerializedName("UID")
        @Expose
        public int uid;
        @SerializedName("ClientVersion")
        @Expose
        public String clientVersion;
        @SerializedName("ClientName")
        @Expose
        public String clientName;
        @SerializedName("Token")
        @Expose
        public String token;
        @SerializedName("Timestamp")
        @Expose
        public DateTime timestamp;
    }

}
