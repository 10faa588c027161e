/*
 * Builds one shared Retrofit ShopApi and turns each request's outcome into an event instead of a
 * return value. Callers take the service from getApiService, build an Observable from one of its
 * calls, and pass it to request together with a RequestCode. The Observable runs on the io
 * scheduler and is observed on the Android main thread. Each emitted result is posted through
 * EventPoster under that code, while failures go to EventBus as MessageEvents. The OkHttp client
 * is built once in the private constructor, so every call shares the same interceptors and
 * timeouts.
 */
package com.ixsadex.shop.api;

import com.ixsadex.base.log.Logger;
import com.ixsadex.shop.bean.BaseResult;
import com.ixsadex.shop.bean.MessageEvent;
import com.ixsadex.shop.api2.ShopApi;
import com.ixsadex.shop.converter.GsonConverterFactory;
import com.ixsadex.shop.event.EventPoster;
import com.ixsadex.shop.interceptor.AuthInterceptor;
import com.ixsadex.shop.interceptor.TokenRefreshInterceptor;
import com.ixsadex.shop.request.RequestCode;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class ApiClient {

    private final ShopApi apiService;
    private static ApiClient instance;

    private ApiClient() {
        // HttpLogger forwards each OkHttp log line to Logger.logInfo. At BASIC level only request
        // and response lines are logged, with no headers or bodies.
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new HttpLogger());
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);

        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        // Interceptors run in the order they are added, so TokenRefreshInterceptor is outermost.
        // When it retries after a refresh, the retry passes through AuthInterceptor again, which
        // reads the newly saved token from the store.
        builder.addInterceptor(new TokenRefreshInterceptor());
        builder.addInterceptor(new AuthInterceptor());
        builder.addInterceptor(logging);
        // Connect, read and write each get 30 seconds. A timeout surfaces as a
        // SocketTimeoutException in ResultObserver.onError.
        builder.connectTimeout(30, TimeUnit.SECONDS);
        builder.readTimeout(30, TimeUnit.SECONDS);
        builder.writeTimeout(30, TimeUnit.SECONDS);

        //创建Retrofit实例
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("shop.api.url", "https://shop-api.example/v1/"))
                .addConverterFactory(GsonConverterFactory.createDefault())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(builder.build())
                .build();

        apiService = retrofit.create(ShopApi.class);
    }

    /**
     * Creates the client on the first call only; later calls return the same object and its single
     * ShopApi.
     */
    public static ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    /**
     * 网络请求
     *
     * @param requestCode 请求码
     * @param observable  处理结果
     */
    public void request(RequestCode requestCode, Observable<? extends BaseResult> observable) {
        // Nothing is returned here. A success is posted through EventPoster under requestCode, and
        // a failure as DISCONNECTED, SOCKETTIMEOUT or ERROR.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(requestCode));
    }

    public ShopApi getApiService() {
        return apiService;
    }

    class HttpLogger implements HttpLoggingInterceptor.Logger {
        @Override
        public void log(String message) {
            Logger.logInfo(message);
        }
    }

    /**
     * A new observer is made for every request call, so each one carries its own RequestCode for
     * posting results.
     */
    class ResultObserver<T extends BaseResult> implements Observer {
        private RequestCode requestCode;

        private ResultObserver(RequestCode requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onSubscribe(Disposable disposable) {
            // The disposable is only logged, not kept, so nothing in this class disposes the
            // subscription.
            Logger.logDebugFormat("onSubscribe:%b", disposable.isDisposed());
        }

        public void onResult(T result) {
            EventPoster.getInstance().post(requestCode, result);
        }

        @Override
        public void onNext(Object o) {
            // T erases to BaseResult, so this unchecked cast becomes a BaseResult cast. An item of
            // any other type throws ClassCastException here.
            onResult((T) o);
        }

        /**
         * Completion posts nothing; only onNext and onError produce events.
         */
        @Override
        public void onComplete() {

        }

        @Override
        public void onError(Throwable e) {
            // The "Failed" message test runs before the timeout test. Any error whose message
            // contains it becomes DISCONNECTED, even a SocketTimeoutException. Other errors are
            // printed and posted as ERROR.
            if (e.getMessage() != null && e.getMessage().contains("Failed")) {
                EventBus.getDefault().post(MessageEvent.create(RequestCode.DISCONNECTED, e));
            } else {
                e.printStackTrace();
                if (e instanceof SocketTimeoutException) {
                    EventBus.getDefault().post(MessageEvent.create(RequestCode.SOCKETTIMEOUT, e));
                } else {
                    EventBus.getDefault().post(MessageEvent.create(RequestCode.ERROR, e));
                }
            }
        }
    }

}
