// Stand-in for the app's backend server: file upload, and the files it serves by URL.
package com.bradarix.stub.backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

/**
 * POST /file/upload (multipart/form-data, part "file") keeps the file in memory and answers
 * {Url} in the usual envelope; GET /files/&lt;name&gt; serves it back; GET /static/&lt;name&gt;
 * serves a file of the folder beside the seed (the app package, the splash image).
 */
final class FileApi {

    private FileApi() {
    }

    static void register(BackendServer server) {
        server.addRaw("/file/upload", FileApi::upload);
        server.addRaw("/files/", (exchange, store) -> serve(exchange, store.uploads.get(name(exchange, "/files/"))));
        server.addRaw("/static/", FileApi::staticFile);
    }

    static void upload(HttpExchange exchange, Store store) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        int b = type == null ? -1 : type.indexOf("boundary=");
        byte[] body = BackendServer.readBytes(exchange);
        if (!"POST".equalsIgnoreCase(exchange.getRequestMethod()) || b < 0) {
            BackendServer.send(exchange, 200, BackendServer.failure(BackendServer.BAD_REQUEST, "请上传文件"));
            return;
        }
        byte[] delimiter = ("\r\n--" + type.substring(b + 9).replace("\"", "").trim()).getBytes(StandardCharsets.ISO_8859_1);
        // The body starts with the first delimiter without its leading CRLF.
        int part = indexOf(body, Arrays.copyOfRange(delimiter, 2, delimiter.length), 0);
        while (part >= 0) {
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), part);
            int end = headersEnd < 0 ? -1 : indexOf(body, delimiter, headersEnd);
            if (end < 0) break;
            String headers = new String(body, part, headersEnd - part, StandardCharsets.UTF_8);
            if (headers.contains("name=\"file\"")) {
                int f = headers.indexOf("filename=\"");
                String fileName = f < 0 ? null : headers.substring(f + 10, headers.indexOf('"', f + 10));
                String name = store.keepUpload(fileName, Arrays.copyOfRange(body, headersEnd + 4, end));
                String host = exchange.getRequestHeaders().getFirst("Host");
                JsonObject data = Json.obj("Url", "http://" + host + "/files/" + name);
                BackendServer.send(exchange, 200, BackendServer.success(data));
                return;
            }
            part = end + 2;
        }
        BackendServer.send(exchange, 200, BackendServer.failure(BackendServer.BAD_REQUEST, "请上传文件"));
    }

    static void staticFile(HttpExchange exchange, Store store) throws IOException {
        String name = name(exchange, "/static/");
        Path file = store.staticDir.resolve(name).normalize();
        boolean inside = file.startsWith(store.staticDir) && !name.isEmpty();
        serve(exchange, inside && Files.isRegularFile(file) ? Files.readAllBytes(file) : null);
    }

    static String name(HttpExchange exchange, String prefix) {
        return exchange.getRequestURI().getPath().substring(prefix.length());
    }

    static void serve(HttpExchange exchange, byte[] bytes) throws IOException {
        if (bytes == null) {
            BackendServer.send(exchange, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            String type = java.net.URLConnection.guessContentTypeFromName(exchange.getRequestURI().getPath());
            BackendServer.send(exchange, 200, type == null ? "application/octet-stream" : type, bytes);
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
