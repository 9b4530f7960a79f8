/* Part of the Fast Android Networking replacement (see com/androidnetworking/AndroidNetworking.java). */
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.androidnetworking.interfaces.UploadProgressListener;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Requests are handed to the shared OkHttpClient's own enqueue, with tags kept in a static map
 * until each call ends. The priority a builder takes is stored but never read, so requests run in
 * the order OkHttp starts them; the library instead orders waiting requests by priority.
 */
public class ANRequest {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static OkHttpClient client = new OkHttpClient();
    private static final Map<Object, List<Call>> callsByTag = new LinkedHashMap<>();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final Request.Builder request;
    private final RequestBody body;
    private final Object tag;
    private UploadProgressListener uploadProgressListener;

    private ANRequest(Request.Builder request, RequestBody body, Object tag) {
        this.request = request;
        this.body = body;
        this.tag = tag;
    }

    public static void setClient(OkHttpClient okHttpClient) {
        client = okHttpClient;
    }

    public static void cancelByTag(Object tag) {
        List<Call> calls;
        synchronized (callsByTag) {
            calls = callsByTag.remove(tag);
        }
        if (calls != null) {
            for (Call call : calls) {
                call.cancel();
            }
        }
    }

    public ANRequest setUploadProgressListener(UploadProgressListener listener) {
        this.uploadProgressListener = listener;
        return this;
    }

    public void getAsJSONObject(final JSONObjectRequestListener listener) {
        RequestBody sent = body;
        if (sent != null && uploadProgressListener != null) {
            sent = new ProgressBody(sent, uploadProgressListener);
        }
        if (sent != null) {
            request.method("POST", sent);
        }
        final Call call = client.newCall(request.build());
        if (tag != null) {
            synchronized (callsByTag) {
                List<Call> calls = callsByTag.get(tag);
                if (calls == null) {
                    calls = new ArrayList<>();
                    callsByTag.put(tag, calls);
                }
                calls.add(call);
            }
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                forget(call);
                deliverError(listener, new ANError(0, null,
                        c.isCanceled() ? "requestCancelledError" : "connectionError", e));
            }

            @Override
            public void onResponse(Call c, Response response) {
                forget(call);
                String text;
                try (ResponseBody responseBody = response.body()) {
                    text = responseBody == null ? "" : responseBody.string();
                } catch (IOException e) {
                    deliverError(listener, new ANError(0, null,
                            c.isCanceled() ? "requestCancelledError" : "connectionError", e));
                    return;
                }
                if (!response.isSuccessful()) {
                    deliverError(listener, new ANError(response.code(), text, "responseFromServerError", null));
                    return;
                }
                final JSONObject json;
                try {
                    json = new JSONObject(text);
                } catch (Exception e) {
                    deliverError(listener, new ANError(0, null, "parseError", e));
                    return;
                }
                mainHandler.post(() -> listener.onResponse(json));
            }
        });
    }

    private void forget(Call call) {
        if (tag == null) {
            return;
        }
        synchronized (callsByTag) {
            List<Call> calls = callsByTag.get(tag);
            if (calls != null) {
                calls.remove(call);
                if (calls.isEmpty()) {
                    callsByTag.remove(tag);
                }
            }
        }
    }

    private static void deliverError(JSONObjectRequestListener listener, ANError error) {
        mainHandler.post(() -> listener.onError(error));
    }

    /** Counts the bytes written and reports them on the main thread. */
    private static final class ProgressBody extends RequestBody {
        private final RequestBody delegate;
        private final UploadProgressListener listener;

        ProgressBody(RequestBody delegate, UploadProgressListener listener) {
            this.delegate = delegate;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return delegate.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long total = contentLength();
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                private long written;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    final long done = written;
                    mainHandler.post(() -> listener.onProgress(done, total));
                }
            });
            delegate.writeTo(counting);
            counting.flush();
        }
    }

    public abstract static class Builder<B extends Builder<B>> {
        final String url;
        final Map<String, String> headers = new LinkedHashMap<>();
        Object tag;
        Priority priority = Priority.MEDIUM;

        Builder(String url) {
            this.url = url;
        }

        @SuppressWarnings("unchecked")
        public B addHeaders(Map<String, String> headerMap) {
            if (headerMap != null) {
                headers.putAll(headerMap);
            }
            return (B) this;
        }

        @SuppressWarnings("unchecked")
        public B setTag(Object tag) {
            this.tag = tag;
            return (B) this;
        }

        @SuppressWarnings("unchecked")
        public B setPriority(Priority priority) {
            this.priority = priority;
            return (B) this;
        }

        Request.Builder newRequest(HttpUrl httpUrl) {
            Request.Builder builder = new Request.Builder().url(httpUrl);
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builder.addHeader(header.getKey(), header.getValue());
            }
            return builder;
        }
    }

    public static class GetRequestBuilder extends Builder<GetRequestBuilder> {
        private final Map<String, String> queryParameters = new LinkedHashMap<>();

        public GetRequestBuilder(String url) {
            super(url);
        }

        public GetRequestBuilder addQueryParameter(String key, String value) {
            queryParameters.put(key, value);
            return this;
        }

        public ANRequest build() {
            HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
            for (Map.Entry<String, String> parameter : queryParameters.entrySet()) {
                urlBuilder.addQueryParameter(parameter.getKey(), parameter.getValue());
            }
            return new ANRequest(newRequest(urlBuilder.build()).get(), null, tag);
        }
    }

    public static class PostRequestBuilder extends Builder<PostRequestBuilder> {
        private JSONObject jsonBody;

        public PostRequestBuilder(String url) {
            super(url);
        }

        public PostRequestBuilder addJSONObjectBody(JSONObject jsonObject) {
            this.jsonBody = jsonObject;
            return this;
        }

        public ANRequest build() {
            RequestBody requestBody = jsonBody != null
                    ? RequestBody.create(jsonBody.toString(), JSON)
                    : RequestBody.create(new byte[0], null);
            return new ANRequest(newRequest(HttpUrl.get(url)), requestBody, tag);
        }
    }

    public static class MultiPartBuilder extends Builder<MultiPartBuilder> {
        private final MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);

        public MultiPartBuilder(String url) {
            super(url);
        }

        public MultiPartBuilder addMultipartFile(String key, File file) {
            String type = URLConnection.guessContentTypeFromName(file.getName());
            MediaType mediaType = MediaType.parse(type != null ? type : "application/octet-stream");
            multipart.addFormDataPart(key, file.getName(), RequestBody.create(file, mediaType));
            return this;
        }

        public MultiPartBuilder addMultipartParameter(String key, String value) {
            multipart.addFormDataPart(key, value);
            return this;
        }

        public ANRequest build() {
            return new ANRequest(newRequest(HttpUrl.get(url)), multipart.build(), tag);
        }
    }
}
