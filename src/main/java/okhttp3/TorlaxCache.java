package okhttp3;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import okio.Buffer;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.ByteString;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * The app's response cache for its signed POST API calls. Unlike okhttp3.Cache, the key covers
 * the request body too: key = md5(url + body), hex. Each entry is two files in the "torlax"
 * subdirectory of the given directory:
 * <ul>
 * <li>key.0 – the response metadata written by put(Response, String): url, method, protocol,
 * status, headers (ETag, Date, Cache-Control, ...) and the request/response times;</li>
 * <li>key.1 – the stored-at time and the response body text, written by putBody(Request,
 * String, String) or through the sink of the editor returned by put(Response, String).</li>
 * </ul>
 * An entry is readable only when both files exist. Freshness is left to the caller:
 * maxAgeSeconds(Response) gives the Cache-Control max-age, storedAtMillis(Request, String) the
 * stored-at time; a stale entry's ETag is sent by the caller as If-None-Match, and on 304 the body
 * is read back from here.
 */
public final class TorlaxCache {
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final String META_SUFFIX = ".0";
    private static final String BODY_SUFFIX = ".1";

    private final File directory;
    private final long maxSize;

    public TorlaxCache(File directory, long maxSize) {
        if (maxSize <= 0) throw new IllegalArgumentException("maxSize <= 0");
        this.directory = new File(directory, "torlax");
        this.maxSize = maxSize;
    }

    /**
     * md5 hex of the url followed by the request body; a null body counts as empty.
     */
    static String key(Request request, String body) {
        return ByteString.encodeUtf8(request.url().toString() + (body == null ? "" : body)).md5().hex();
    }

    /**
     * The cached response for this request and body, or null when there is no complete entry
     * (metadata and body) or it was stored for another url or method. The response carries the
     * stored headers and a body that can be read once.
     */
    public synchronized Response get(Request request, String body) {
        String key = key(request, body);
        File metaFile = new File(directory, key + META_SUFFIX);
        File bodyFile = new File(directory, key + BODY_SUFFIX);
        if (!metaFile.isFile() || !bodyFile.isFile()) {
            return null;
        }

        Meta meta;
        String bodyText;
        try {
            meta = Meta.read(metaFile);
            BufferedSource source = Okio.buffer(Okio.source(bodyFile));
            try {
                source.readUtf8LineStrict(); // stored-at
                bodyText = source.readString(UTF_8);
            } finally {
                source.close();
            }
        } catch (Exception e) {
            // A damaged entry is dropped so that the next response can replace it.
            remove(key);
            return null;
        }

        if (!meta.url.equals(request.url().toString()) || !meta.method.equals(request.method())) {
            return null;
        }

        String contentType = meta.headers.get("Content-Type");
        MediaType mediaType = contentType != null ? MediaType.parse(contentType) : null;
        return new Response.Builder()
                .request(request)
                .protocol(meta.protocol)
                .code(meta.code)
                .message(meta.message)
                .headers(meta.headers)
                .body(ResponseBody.create(mediaType, bodyText.getBytes(UTF_8)))
                .sentRequestAtMillis(meta.sentRequestAtMillis)
                .receivedResponseAtMillis(meta.receivedResponseAtMillis)
                .build();
    }

    /**
     * Stores the metadata of the response (status line and headers) for the response's request
     * and the given request body, replacing the previous metadata; the stored body is kept. The
     * body can be written through the returned editor's body(): bytes written there replace the
     * stored body when the sink is closed, closing it without writing keeps the stored body.
     * Returns null when the metadata could not be written.
     */
    public synchronized Editor put(Response response, String body) {
        String key = key(response.request(), body);
        try {
            directory.mkdirs();
            Meta.from(response).write(new File(directory, key + META_SUFFIX));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        trimToSize();
        return new Editor(key);
    }

    /**
     * The response's Cache-Control max-age in seconds; 0 when there is none, when it is negative
     * or when the response says no-store.
     */
    public long maxAgeSeconds(Response response) {
        if (response == null) {
            return 0;
        }
        CacheControl cacheControl = response.cacheControl();
        if (cacheControl.noStore() || cacheControl.maxAgeSeconds() < 0) {
            return 0;
        }
        return cacheControl.maxAgeSeconds();
    }

    /**
     * When the body for this request and body was stored (local clock, milliseconds since the
     * epoch), or 0 when nothing is stored.
     */
    public synchronized long storedAtMillis(Request request, String body) {
        File bodyFile = new File(directory, key(request, body) + BODY_SUFFIX);
        if (!bodyFile.isFile()) {
            return 0;
        }
        try {
            BufferedSource source = Okio.buffer(Okio.source(bodyFile));
            try {
                return Long.parseLong(source.readUtf8LineStrict());
            } finally {
                source.close();
            }
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Removes every entry.
     */
    public synchronized void evictAll() {
        File[] files = directory.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    /**
     * Stores the response body text for this request and request body and stamps it with the
     * current time.
     */
    public synchronized void putBody(Request request, String requestBody, String responseBody) {
        if (responseBody == null) {
            return;
        }
        try {
            writeBody(key(request, requestBody), responseBody.getBytes(UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
        trimToSize();
    }

    /**
     * Returned by put(Response, String); body() gives the sink for the entry's body.
     */
    public final class Editor {
        private final String key;

        Editor(String key) {
            this.key = key;
        }

        /**
         * A sink that collects the body in memory and stores it when closed. Nothing is stored
         * when nothing was written.
         */
        public Sink body() {
            final Buffer buffer = new Buffer();
            return new ForwardingSink(buffer) {
                private boolean closed;

                @Override
                public void close() throws IOException {
                    if (closed) {
                        return;
                    }
                    closed = true;
                    super.close();
                    if (buffer.size() > 0) {
                        synchronized (TorlaxCache.this) {
                            writeBody(key, buffer.readByteArray());
                            trimToSize();
                        }
                    }
                }
            };
        }
    }

    private void writeBody(String key, byte[] bytes) throws IOException {
        directory.mkdirs();
        File tmp = new File(directory, key + BODY_SUFFIX + ".tmp");
        BufferedSink sink = Okio.buffer(Okio.sink(tmp));
        try {
            sink.writeUtf8(Long.toString(System.currentTimeMillis())).writeByte('\n');
            sink.write(bytes);
        } finally {
            sink.close();
        }
        File target = new File(directory, key + BODY_SUFFIX);
        if (target.exists() && !target.delete() || !tmp.renameTo(target)) {
            tmp.delete();
            throw new IOException("failed to store cache body for " + key);
        }
    }

    private void remove(String key) {
        new File(directory, key + META_SUFFIX).delete();
        new File(directory, key + BODY_SUFFIX).delete();
    }

    /**
     * Deletes the least recently written files until the directory holds at most maxSize bytes.
     */
    private void trimToSize() {
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        long size = 0;
        for (File file : files) {
            size += file.length();
        }
        if (size <= maxSize) {
            return;
        }
        List<File> sorted = new ArrayList<>(Arrays.asList(files));
        java.util.Collections.sort(sorted, new Comparator<File>() {
            @Override
            public int compare(File f1, File f2) {
                long m1 = f1.lastModified();
                long m2 = f2.lastModified();
                return m1 < m2 ? -1 : (m1 == m2 ? 0 : 1);
            }
        });
        for (File file : sorted) {
            if (size <= maxSize) {
                break;
            }
            String name = file.getName();
            int dot = name.indexOf('.');
            String key = dot > 0 ? name.substring(0, dot) : name;
            File meta = new File(directory, key + META_SUFFIX);
            File body = new File(directory, key + BODY_SUFFIX);
            long removed = (meta.exists() ? meta.length() : 0) + (body.exists() ? body.length() : 0);
            if (meta.exists() || body.exists()) {
                remove(key);
                size -= removed;
            } else if (file.exists()) {
                size -= file.length();
                file.delete();
            }
        }
    }

    /**
     * The metadata file: url, method, protocol, code, message, header count, the headers as
     * "name: value" lines, then the sent and received times, one per line.
     */
    private static final class Meta {
        String url;
        String method;
        Protocol protocol;
        int code;
        String message;
        Headers headers;
        long sentRequestAtMillis;
        long receivedResponseAtMillis;

        static Meta from(Response response) {
            Meta meta = new Meta();
            meta.url = response.request().url().toString();
            meta.method = response.request().method();
            meta.protocol = response.protocol();
            meta.code = response.code();
            meta.message = response.message() == null ? "" : response.message();
            // The body is stored decoded, so the headers that describe its encoding on the wire
            // no longer apply.
            meta.headers = response.headers().newBuilder()
                    .removeAll("Content-Length")
                    .removeAll("Content-Encoding")
                    .removeAll("Transfer-Encoding")
                    .build();
            meta.sentRequestAtMillis = response.sentRequestAtMillis();
            meta.receivedResponseAtMillis = response.receivedResponseAtMillis();
            return meta;
        }

        static Meta read(File file) throws IOException {
            BufferedSource source = Okio.buffer(Okio.source(file));
            try {
                Meta meta = new Meta();
                meta.url = source.readUtf8LineStrict();
                meta.method = source.readUtf8LineStrict();
                meta.protocol = Protocol.get(source.readUtf8LineStrict());
                meta.code = Integer.parseInt(source.readUtf8LineStrict());
                meta.message = source.readUtf8LineStrict();
                int count = Integer.parseInt(source.readUtf8LineStrict());
                Headers.Builder builder = new Headers.Builder();
                for (int i = 0; i < count; i++) {
                    String line = source.readUtf8LineStrict();
                    int colon = line.indexOf(':');
                    if (colon <= 0) {
                        throw new IOException("bad header line: " + line);
                    }
                    builder.addUnsafeNonAscii(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
                }
                meta.headers = builder.build();
                meta.sentRequestAtMillis = Long.parseLong(source.readUtf8LineStrict());
                meta.receivedResponseAtMillis = Long.parseLong(source.readUtf8LineStrict());
                return meta;
            } catch (IllegalArgumentException e) {
                // NumberFormatException and bad protocol or header values
                throw new IOException(e);
            } finally {
                source.close();
            }
        }

        void write(File file) throws IOException {
            File tmp = new File(file.getPath() + ".tmp");
            BufferedSink sink = Okio.buffer(Okio.sink(tmp));
            try {
                sink.writeUtf8(url).writeByte('\n');
                sink.writeUtf8(method).writeByte('\n');
                sink.writeUtf8(protocol.toString()).writeByte('\n');
                sink.writeUtf8(Integer.toString(code)).writeByte('\n');
                sink.writeUtf8(message.replace('\n', ' ').replace('\r', ' ')).writeByte('\n');
                sink.writeUtf8(Integer.toString(headers.size())).writeByte('\n');
                for (int i = 0; i < headers.size(); i++) {
                    sink.writeUtf8(headers.name(i)).writeUtf8(": ").writeUtf8(headers.value(i)).writeByte('\n');
                }
                sink.writeUtf8(Long.toString(sentRequestAtMillis)).writeByte('\n');
                sink.writeUtf8(Long.toString(receivedResponseAtMillis)).writeByte('\n');
            } finally {
                sink.close();
            }
            if (file.exists() && !file.delete() || !tmp.renameTo(file)) {
                tmp.delete();
                throw new IOException("failed to store cache metadata " + file);
            }
        }
    }
}
