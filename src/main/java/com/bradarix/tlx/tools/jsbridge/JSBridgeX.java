package com.bradarix.tlx.tools.jsbridge;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.bradarix.tlx.library.debug.log.LogUtil;
import com.bradarix.tlx.widget.webview.IWebChromeClient;
import com.bradarix.tlx.widget.webview.IWebView;
import com.bradarix.tlx.widget.webview.IWebViewClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.HashMap;
import java.util.Map;

/**
 * Two-way message bridge between native code and the H5 page in an IWebView.
 *
 * <p>Native side: {@link #attach} takes over the web view's clients (forwarding every callback to
 * the {@link JSBridgeXInterface}), enables JavaScript and DOM storage, and adds the Java object
 * {@value #NATIVE_NAME}. Handlers registered with {@link #registerHandler} answer the page's
 * events; events without a handler go to the {@link DefaultEventHandler}. {@link #send} fires an
 * event at the page. Handlers and callbacks run on the main thread.</p>
 *
 * <p>Page side: when one of the app's own pages ({@link JSBridgeXInterface#isOwnHost}) finishes
 * loading, the bridge installs {@code window.JSBridgeX} and then fires the document event
 * {@value #READY_EVENT}. What a page of another site sends is dropped:</p>
 * <ul>
 * <li>{@code JSBridgeX.send(eventName, data, function (code, data) {...})} calls a native handler;
 * data is any JSON value and may be left out; the callback may be called more than once (e.g. an
 * acknowledgement, then the user's choice). Code 200 is success, 404 means no native handler, 500
 * means the native handler failed.</li>
 * <li>{@code JSBridgeX.registerHandler(eventName, function (data, respond) {...})} receives the
 * events native code sends; {@code respond(code, data)} (or {@code respond(data)} for code 200)
 * answers them. Events sent before a handler is registered are kept and delivered on
 * registration.</li>
 * </ul>
 * <p>The raw transport, usable before {@code window.JSBridgeX} exists, is
 * {@code JSBridgeXNative.postMessage(eventName, dataJson, callbackId)} for page events and
 * {@code JSBridgeXNative.postResponse(callbackId, code, dataJson)} for answers to native events;
 * native code answers through {@code JSBridgeX._invokeCallback(callbackId, code, dataJson)} and
 * sends through {@code JSBridgeX._dispatch(eventName, dataJson, callbackId)}.</p>
 */
public class JSBridgeX {
    static final String NATIVE_NAME = "JSBridgeXNative";
    static final String READY_EVENT = "JSBridgeXReady";

    /**
     * Installed after each page load; does nothing when the page already has it. Contains no '%'
     * so that no engine can mistake part of it for URL escapes.
     */
    private static final String BRIDGE_JS = "(function(){"
            + "if(window.JSBridgeX&&window.JSBridgeX._native){return;}"
            + "var nativeBridge=window." + NATIVE_NAME + ";"
            + "var callbacks={};var handlers={};var pending={};var seq=0;"
            + "function toJson(data){return (data===undefined||data===null)?'':JSON.stringify(data);}"
            + "function fromJson(text){if(text===undefined||text===null||text===''){return null;}"
            + "try{return JSON.parse(text);}catch(e){return text;}}"
            + "function send(eventName,data,callback){"
            + "if(typeof data==='function'){callback=data;data=null;}"
            + "var callbackId='';"
            + "if(typeof callback==='function'){seq+=1;callbackId='js_'+seq;callbacks[callbackId]=callback;}"
            + "nativeBridge.postMessage(String(eventName),toJson(data),callbackId);}"
            + "function deliver(message){"
            + "var handler=handlers[message.eventName];"
            + "var respond=function(code,data){"
            + "if(!message.callbackId){return;}"
            + "if(typeof code!=='number'){data=code;code=200;}"
            + "nativeBridge.postResponse(message.callbackId,String(code),toJson(data));};"
            + "try{handler(message.data,respond);}catch(e){respond(500,{message:String(e)});}}"
            + "function registerHandler(eventName,handler){"
            + "handlers[eventName]=handler;"
            + "var queue=pending[eventName];"
            + "if(queue){delete pending[eventName];for(var i=0;i<queue.length;i++){deliver(queue[i]);}}}"
            + "function dispatch(eventName,dataJson,callbackId){"
            + "var message={eventName:eventName,data:fromJson(dataJson),callbackId:callbackId};"
            + "if(handlers[eventName]){deliver(message);}"
            + "else{(pending[eventName]=pending[eventName]||[]).push(message);}}"
            + "function invokeCallback(callbackId,code,dataJson){"
            + "var callback=callbacks[callbackId];"
            + "if(callback){callback(code,fromJson(dataJson));}}"
            + "window.JSBridgeX={_native:true,send:send,registerHandler:registerHandler,"
            + "_dispatch:dispatch,_invokeCallback:invokeCallback};"
            + "var ready=document.createEvent('Events');"
            + "ready.initEvent('" + READY_EVENT + "',false,false);"
            + "document.dispatchEvent(ready);"
            + "})();";

    private final Handler mainHandler;
    private final Map<String, EventHandler> handlers = new HashMap<>();
    private final Map<String, EventCallback> responseCallbacks = new HashMap<>();
    private int callbackSeq = 0;
    private IWebView webView;
    /**
     * The page the web view was last told to load, or was last seen to start or finish.
     */
    private String pageUrl;
    private JSBridgeXInterface bridgeInterface;
    private DefaultEventHandler defaultEventHandler;

    public JSBridgeX(Context context) {
        mainHandler = new Handler(context != null ? context.getMainLooper() : Looper.getMainLooper());
    }

    /**
     * Web view callbacks the bridge forwards to its host. getWebResourceResponse returns the
     * engine's WebResourceResponse type, or null to load from the network.
     */
    public interface JSBridgeXInterface {
        void onPageStarted(String url, Bitmap favicon);

        void onPageFinished(String url);

        boolean shouldOverrideUrlLoading(String url);

        void onReceivedError(int errorCode, String description, String failingUrl);

        Object getWebResourceResponse(String url);

        boolean isInterceptUrl(String url);

        /**
         * Whether a page at url is one of the app's own. Only such a page gets the bridge, and only
         * its events and answers reach native code.
         */
        boolean isOwnHost(String url);

        void onProgressChanged(String url, int progress);

        void onReceivedTitle(String title);
    }

    /**
     * Handles one page event. data is the event's JSON value as org.json gives it (JSONObject,
     * JSONArray, String, Number, Boolean) or null when the page sent none.
     */
    public interface EventHandler {
        void onHandle(Object data, EventCallback callback);
    }

    /**
     * Handles page events that have no registered handler.
     */
    public interface DefaultEventHandler {
        void onHandle(String eventName, Object args, EventCallback eventCallback);
    }

    /**
     * An answer: a status code (200 success) and a JSON-able value (JSONObject, JSONArray, String,
     * Number, Boolean, a Map or Collection, or null). Can be called from any thread, and more than
     * once.
     */
    public interface EventCallback {
        void onCallback(int code, Object data);
    }

    /**
     * Binds the bridge to the web view. Replaces the view's web view client and chrome client.
     */
    public void attach(IWebView webView, JSBridgeXInterface bridgeInterface, DefaultEventHandler defaultEventHandler) {
        this.webView = webView;
        this.bridgeInterface = bridgeInterface;
        this.defaultEventHandler = defaultEventHandler;

        webView.getWebviewSettings().setJavaScriptEnabled(true);
        webView.getWebviewSettings().setDomStorageEnabled(true);
        webView.addJavascriptInterface(new NativeReceiver(), NATIVE_NAME);
        webView.setWebViewClient(new BridgeWebViewClient());
        webView.setWebChromeClient(new BridgeWebChromeClient());
    }

    public void loadUrl(final String url) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (webView != null) {
                    pageUrl = url;
                    webView.loadUrl(url);
                }
            }
        });
    }

    /**
     * Registers the handler for a page event, replacing any earlier one of that name.
     */
    public void registerHandler(final String eventName, final EventHandler handler) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (handler == null) {
                    handlers.remove(eventName);
                } else {
                    handlers.put(eventName, handler);
                }
            }
        });
    }

    /**
     * Fires an event at the page. callback, when given, receives the page's answers.
     */
    public void send(final String eventName, final Object args, final EventCallback callback) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                String callbackId = "";
                if (callback != null) {
                    callbackSeq++;
                    callbackId = "native_" + callbackSeq;
                    responseCallbacks.put(callbackId, callback);
                }
                evaluate("window.JSBridgeX&&window.JSBridgeX._dispatch("
                        + jsString(eventName) + "," + jsString(toJson(args)) + "," + jsString(callbackId) + ");");
            }
        });
    }

    private void injectBridge() {
        evaluate(BRIDGE_JS);
    }

    /**
     * Runs a script in the page through a javascript: URL, on the main thread. Failures (e.g. a
     * destroyed view) are logged.
     */
    private void evaluate(final String script) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (webView == null) {
                    return;
                }
                try {
                    webView.loadUrl("javascript:" + script);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == mainHandler.getLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    /**
     * A page event: runs the registered handler, else the default one, else answers 404. A
     * handler that throws is answered with 500. An event from a page of another site is dropped.
     */
    private void handleMessage(String eventName, Object data, String callbackId) {
        if (!isOwnPage()) {
            return;
        }
        EventCallback callback = new PageCallback(callbackId);
        EventHandler handler = handlers.get(eventName);
        try {
            if (handler != null) {
                handler.onHandle(data, callback);
            } else if (defaultEventHandler != null) {
                defaultEventHandler.onHandle(eventName, data, callback);
            } else {
                callback.onCallback(404, null);
            }
        } catch (Exception e) {
            LogUtil.debug("JSBridgeX handler for " + eventName + " failed: " + e);
            e.printStackTrace();
            try {
                callback.onCallback(500, new JSONObject().put("message", String.valueOf(e.getMessage())));
            } catch (JSONException ignored) {
                callback.onCallback(500, null);
            }
        }
    }

    private void handleResponse(String callbackId, int code, Object data) {
        if (!isOwnPage()) {
            return;
        }
        EventCallback callback = responseCallbacks.get(callbackId);
        if (callback != null) {
            try {
                callback.onCallback(code, data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Whether the page the web view shows now is one of the app's own. A link or redirect may
     * have taken it to another site, whose script can reach the native object too.
     */
    private boolean isOwnPage() {
        return pageUrl != null && bridgeInterface != null && bridgeInterface.isOwnHost(pageUrl);
    }

    /**
     * Answers one page event by calling the page's callback.
     */
    private class PageCallback implements EventCallback {
        private final String callbackId;

        PageCallback(String callbackId) {
            this.callbackId = callbackId;
        }

        @Override
        public void onCallback(int code, Object data) {
            if (callbackId == null || callbackId.length() == 0) {
                return;
            }
            evaluate("window.JSBridgeX&&window.JSBridgeX._invokeCallback("
                    + jsString(callbackId) + "," + code + "," + jsString(toJson(data)) + ");");
        }
    }

    /**
     * The object the page sees as {@value #NATIVE_NAME}. Its methods run on a web view thread and
     * hand over to the main thread. Public so that every engine may call it by reflection.
     */
    public final class NativeReceiver {
        @JavascriptInterface
        public void postMessage(final String eventName, final String dataJson, final String callbackId) {
            if (eventName == null) {
                return;
            }
            final Object data = fromJson(dataJson);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    handleMessage(eventName, data, callbackId);
                }
            });
        }

        @JavascriptInterface
        public void postResponse(final String callbackId, final String code, final String dataJson) {
            if (callbackId == null) {
                return;
            }
            int parsedCode;
            try {
                parsedCode = (int) Double.parseDouble(code);
            } catch (Exception e) {
                parsedCode = 200;
            }
            final int responseCode = parsedCode;
            final Object data = fromJson(dataJson);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    handleResponse(callbackId, responseCode, data);
                }
            });
        }
    }

    private class BridgeWebViewClient implements IWebViewClient {
        @Override
        public boolean isInterceptUrl(String url) {
            return bridgeInterface != null && bridgeInterface.isInterceptUrl(url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(String url) {
            return bridgeInterface != null && bridgeInterface.shouldOverrideUrlLoading(url);
        }

        @SuppressWarnings("unchecked")
        @Override
        public <T> T getWebResourceResponse(String url) {
            return bridgeInterface != null ? (T) bridgeInterface.getWebResourceResponse(url) : null;
        }

        @Override
        public void onPageStarted(String url, Bitmap icon) {
            // Answers for the previous page can no longer arrive.
            responseCallbacks.clear();
            pageUrl = url;
            if (bridgeInterface != null) {
                bridgeInterface.onPageStarted(url, icon);
            }
        }

        @Override
        public void onPageFinished(String url) {
            pageUrl = url;
            // Installed before the host hears of the page, so that what it sends finds the bridge;
            // a page of another site gets none.
            if (isOwnPage()) {
                injectBridge();
            }
            if (bridgeInterface != null) {
                bridgeInterface.onPageFinished(url);
            }
        }

        @Override
        public void onReceivedError(int errorCode, String description, String failingUrl) {
            if (bridgeInterface != null) {
                bridgeInterface.onReceivedError(errorCode, description, failingUrl);
            }
        }
    }

    private class BridgeWebChromeClient implements IWebChromeClient {
        @Override
        public void onProgressChanged(String url, int progress) {
            if (bridgeInterface != null) {
                bridgeInterface.onProgressChanged(url, progress);
            }
        }

        @Override
        public void onReceivedTitle(String title) {
            if (bridgeInterface != null) {
                bridgeInterface.onReceivedTitle(title);
            }
        }
    }

    /**
     * Parses the page's JSON text: null or "" gives null, JSON null gives null, text that is not
     * JSON is passed on as the string itself.
     */
    static Object fromJson(String json) {
        if (json == null || json.length() == 0) {
            return null;
        }
        try {
            JSONTokener tokener = new JSONTokener(json);
            Object value = tokener.nextValue();
            if (tokener.nextClean() != 0) {
                // trailing text: not one JSON value
                return json;
            }
            return value == JSONObject.NULL ? null : value;
        } catch (JSONException e) {
            return json;
        }
    }

    /**
     * JSON text of a value, "" for null.
     */
    static String toJson(Object data) {
        if (data == null || data == JSONObject.NULL) {
            return "";
        }
        if (data instanceof JSONObject || data instanceof JSONArray) {
            return data.toString();
        }
        if (data instanceof String) {
            return JSONObject.quote((String) data);
        }
        Object wrapped = JSONObject.wrap(data);
        if (wrapped == null) {
            return JSONObject.quote(data.toString());
        }
        if (wrapped instanceof String) {
            return JSONObject.quote((String) wrapped);
        }
        return wrapped.toString();
    }

    /**
     * A JavaScript string literal. Besides quotes and backslashes it escapes line breaks, '<' (so
     * "</script>" cannot appear) and '%' (so no engine can URL-decode the javascript: URL).
     */
    static String jsString(String value) {
        if (value == null) {
            return "''";
        }
        StringBuilder builder = new StringBuilder(value.length() + 16);
        builder.append('\'');
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '\\':
                    builder.append("\\\\");
                    break;
                case '\'':
                    builder.append("\\'");
                    break;
                case '"':
                    builder.append("\\\"");
                    break;
                case '\n':
                    builder.append("\\n");
                    break;
                case '\r':
                    builder.append("\\r");
                    break;
                case '\t':
                    builder.append("\\t");
                    break;
                case '<':
                case '>':
                case '%':
                case '&':
                case '\u2028':
                case '\u2029':
                    builder.append(String.format("\\u%04x", (int) c));
                    break;
                default:
                    if (c < 0x20) {
                        builder.append(String.format("\\u%04x", (int) c));
                    } else {
                        builder.append(c);
                    }
                    break;
            }
        }
        builder.append('\'');
        return builder.toString();
    }
}
