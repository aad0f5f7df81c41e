// Replacement for xUtils 2 (not served by any registry here): sends requests through OkHttp and runs
// the callbacks on the main thread. An HTTP error status goes to onFailure.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class HttpUtils {
    private static final OkHttpClient client = new OkHttpClient();

    private interface ResultReader<T> {
        T read(Response response) throws IOException;
    }

    /**
     * Unlike xUtils 2, whose send is generic and returns an HttpHandler that can cancel the
     * request, this one returns nothing and only yields String results.
     */
    public void send(HttpRequest.HttpMethod method, String url, RequestParams params,
                     RequestCallBack<String> callBack) {
        execute(method, url, params, callBack, new ResultReader<String>() {
            @Override
            public String read(Response response) throws IOException {
                return response.body().string();
            }
        });
    }

    /**
     * Writes the body to target, making its folder; the file is written whole each time, so
     * autoResume and autoRename change nothing.
     */
    public void download(String url, final String target, RequestParams params, boolean autoResume,
                         boolean autoRename, RequestCallBack<File> callBack) {
        execute(HttpRequest.HttpMethod.GET, url, params, callBack, new ResultReader<File>() {
            @Override
            public File read(Response response) throws IOException {
                File file = new File(target);
                File dir = file.getParentFile();
                if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
                    throw new IOException("can't make " + dir);
                }
                try (InputStream in = response.body().byteStream()) {
                    Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
                return file;
            }
        });
    }

    /**
     * Each request ends in exactly one onSuccess or onFailure call on the main thread. Unlike
     * xUtils 2, it never calls onStart or onLoading.
     */
    private <T> void execute(HttpRequest.HttpMethod method, String url, RequestParams params,
                             final RequestCallBack<T> callBack, final ResultReader<T> reader) {
        final Handler main = new Handler(Looper.getMainLooper());
        RequestParams request = params == null ? new RequestParams() : params;
        client.newCall(request.buildRequest(method, url)).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                fail(main, callBack, new HttpException(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    if (!r.isSuccessful()) {
                        fail(main, callBack, new HttpException(r.code() + " " + r.message()));
                        return;
                    }
                    final T result = reader.read(r);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(new ResponseInfo<>(result));
                        }
                    });
                } catch (IOException e) {
                    fail(main, callBack, new HttpException(e.getMessage()));
                }
            }
        });
    }

    private static void fail(Handler main, final RequestCallBack<?> callBack, final HttpException error) {
        main.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(error, error.getMessage());
            }
        });
    }
}
