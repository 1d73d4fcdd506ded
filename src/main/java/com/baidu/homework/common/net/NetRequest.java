/*
 * Hands each request to TaskExecutor as a Task and then posts one outcome to the main looper:
 * deliver with parsed data, or fail with a NetError. send builds the URL from HostConfig's host
 * for the input's __pid plus its __url. It encodes getParams as a form query and reads the JSON
 * envelope. download uses the same status check and body reading to save raw bytes to a file.
 * Every IO or runtime failure along the way, including a missing errNo or unparsable JSON, becomes
 * a NetError numbered -1.
 */
package com.baidu.homework.common.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.homework.base.HostConfig;
import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.common.task.Task;
import com.baidu.homework.common.task.TaskExecutor;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Sends the app's requests over HTTP off the main thread and answers on the main thread. The
 * server replies {"errNo":0,"errstr":"...","data":{...}}; data is read into the input's class,
 * a non-zero errNo comes back as a NetError.
 */
public final class NetRequest {
    public interface ResponseListener<T> {
        void onResponse(T response);
    }

    public interface ErrorListener {
        void onErrorResponse(NetError error);
    }

    public static <T> void send(Context context, final InputBase input, final ResponseListener<T> listener, final ErrorListener errorListener) {
        TaskExecutor.execute(new Task() {
            @Override
            public void work() {
                try {
                    // __pid is 0 unless the input sets it, and __url is appended as the path, for
                    // example the host followed by "/goods/na/videoinfo".
                    String url = HostConfig.getHost(input.__pid) + input.__url;
                    // The query is built for both methods: a GET puts it after "?", and a POST
                    // sends it as the body.
                    String query = query(input.getParams());
                    // Only __method 1 keeps the URL bare. Any other value, including the default
                    // 0, sends a GET such as "...?gradeId=3", and an empty parameter map still
                    // leaves a trailing "?".
                    HttpURLConnection connection = (HttpURLConnection) new URL(input.__method == 1 ? url : url + "?" + query).openConnection();
                    if (input.__method == 1) {
                        // setDoOutput(true) must come before getOutputStream, and it is what turns
                        // HttpURLConnection's default GET into a POST.
                        connection.setDoOutput(true);
                        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                        // The body is the same encoded query as UTF-8 bytes. Closing the stream
                        // finishes it before the response is read.
                        try (OutputStream out = connection.getOutputStream()) {
                            out.write(query.getBytes(StandardCharsets.UTF_8));
                        }
                    }
                    // read throws for any status but 200, so only a 200 body reaches the parser. A
                    // body that is not a JSON object throws a runtime exception, which the catch
                    // turns into error -1.
                    JsonObject reply = JsonParser.parseString(new String(read(connection), StandardCharsets.UTF_8)).getAsJsonObject();
                    // If the reply has no errNo, get returns null and getAsInt throws, which also
                    // ends as error -1.
                    int errNo = reply.get("errNo").getAsInt();
                    // A non-zero errNo goes to the error listener with the server's number and
                    // errstr, or an empty detail when errstr is absent. data is then never read.
                    if (errNo != 0) {
                        fail(errorListener, new NetError(errNo, reply.has("errstr") ? reply.get("errstr").getAsString() : ""));
                        return;
                    }
                    // Gson reads the data member into the input's __aClass. The cast to T is
                    // unchecked, so the listener's type must match __aClass.
                    @SuppressWarnings("unchecked")
                    T data = (T) new Gson().fromJson(reply.get("data"), input.__aClass);
                    deliver(listener, data);
                } catch (IOException | RuntimeException e) {
                    fail(errorListener, new NetError(-1, e.toString()));
                }
            }
        });
    }

    /** Saves the file at url to path, and hands the saved file on. */
    public static void download(Context context, final String url, final String path, final ResponseListener<File> listener, final ErrorListener errorListener) {
        TaskExecutor.execute(new Task() {
            @Override
            public void work() {
                try {
                    // A plain GET with no parameters, and the whole body is held in memory before
                    // anything is written.
                    byte[] data = read((HttpURLConnection) new URL(url).openConnection());
                    File file = new File(path);
                    // Missing parent folders are made first. A path with no parent folder makes
                    // getParentFile return null, and the NullPointerException ends as error -1.
                    file.getParentFile().mkdirs();
                    // An existing file at path is overwritten. The stream is closed before the
                    // listener is told, so the file is complete when onResponse runs.
                    try (OutputStream out = new FileOutputStream(file)) {
                        out.write(data);
                    }
                    deliver(listener, file);
                } catch (IOException | RuntimeException e) {
                    fail(errorListener, new NetError(-1, e.toString()));
                }
            }
        });
    }

    /**
     * Joins entries as key=value with "&" between them, both URL-encoded in UTF-8, in the map's
     * iteration order. Values go through String.valueOf, so a null value is sent as "null". For
     * example, {gradeId=3} gives "gradeId=3", and an empty map gives "".
     */
    private static String query(Map<String, Object> params) throws IOException {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, Object> param : params.entrySet()) {
            // "&" is added only once the builder holds something, so the query never starts with a
            // separator.
            query.append(query.length() == 0 ? "" : "&").append(URLEncoder.encode(param.getKey(), "UTF-8"))
                    .append('=').append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
        }
        return query.toString();
    }

    /**
     * getResponseCode sends the request if it has not gone yet and waits for the status line.
     */
    private static byte[] read(HttpURLConnection connection) throws IOException {
        int status = connection.getResponseCode();
        // Only 200 counts as success. A 201 or a 404 throws, for example IOException("HTTP 404").
        if (status != HttpURLConnection.HTTP_OK) {
            throw new IOException("HTTP " + status);
        }
        try (InputStream in = connection.getInputStream()) {
            // Reads the whole body into one array. The try closes the stream even when reading
            // fails.
            return in.readAllBytes();
        }
    }

    /**
     * Posts to the main looper, so onResponse runs on the main thread whichever thread called
     * deliver.
     */
    private static <T> void deliver(final ResponseListener<T> listener, final T response) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onResponse(response);
            }
        });
    }

    /**
     * Like deliver, for errors. Neither listener is null-checked, so both must be given, or the
     * main thread throws when that outcome arrives.
     */
    private static void fail(final ErrorListener errorListener, final NetError error) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                errorListener.onErrorResponse(error);
            }
        });
    }
}
