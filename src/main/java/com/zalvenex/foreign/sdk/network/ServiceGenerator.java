/*
 * Creates Retrofit service implementations over OkHttp for the SDK's servers. Each factory method
 * builds a fresh OkHttpClient with 15-second connect, read and write timeouts. It pairs that
 * client with a Retrofit instance that parses String bodies first and JSON through Gson otherwise,
 * with RxJava call adapters. createDefaultService reuses one Retrofit builder bound to
 * API_BASE_URL, and createService makes a builder for any given base URL.
 * createServiceByInterceptor also attaches caller-supplied OkHttp interceptors.
 */
package com.zalvenex.foreign.sdk.network;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * 网络服务生成器，根据需求生成对应类型的服务
 */

public class ServiceGenerator {

    // Each address can be set by a Java system property; the default is the live server.
    public static final String API_BASE_URL = System.getProperty("sdk.url.auth", "https://auth.sdk.example"); //请求链接

    /**
     * Read once when the class loads, like the other addresses here, so setting the property
     * afterwards does not change these constants.
     */
    public static final String API_BASE_URL_PAY = System.getProperty("sdk.url.pay", "https://pay.sdk.example");  //支付请求链接

    public static final String OSS_REPORT_URL = System.getProperty("sdk.url.oss", "http://oss.sdk.example/");

    public static final String SERVER_ANALYTICS_URL = System.getProperty("sdk.url.analytics", "http://analytics.sdk.example/");

    public static final String TWITTER_USERS_SHOW_URL = System.getProperty("sdk.url.twitter.users.show", "https://api.twitter.com/1.1/users/show.json");



    /**
     * Seconds, per the TimeUnit.SECONDS passed with each value; all three timeouts are applied to
     * every client built here.
     */
    private static final int CONNECT_TIMEOUT = 15;
    private static final int WRITE_TIMEOUT = 15;
    private static final int READ_TIMEOUT = 15;

    /**
     * Shared builder: each create call takes its own OkHttpClient from it via build(), so the
     * clients share configuration but not instances.
     */
    private static OkHttpClient.Builder httpClient = new OkHttpClient
            .Builder()
            .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
            .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
            .writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS);


    /**
     * Bound to API_BASE_URL at class load; createDefaultService sets a newly built client on this
     * same builder on every call before building.
     */
    private static Retrofit.Builder builder = createBuilder(API_BASE_URL);

    public static <S> S createDefaultService(Class<S> serviceClass) {
        OkHttpClient client = httpClient.build();
        Retrofit retrofit = builder.client(client).build();
        return retrofit.create(serviceClass);
    }

    public static <S> S createService(Class<S> serviceClass, String url) {
        OkHttpClient client = httpClient.build();
        Retrofit.Builder builder;
        builder = createBuilder(url);
        Retrofit retrofit = builder.client(client).build();
        return retrofit.create(serviceClass);
    }

    /**
     * 给当前网络框架加入自定义Interceptor
     *
     * @param serviceClass 请求服务
     * @param url          请求域名
     * @param list         自定义Interceptor列表
     * @param <S>          服务接口
     * @return 服务接口
     */
    public static <S> S createServiceByInterceptor(Class<S> serviceClass, String url, List<Interceptor> list) {
        // A local builder is used here, so the interceptors stay on this client and do not
        // accumulate on the shared httpClient builder.
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS);
        httpClient.readTimeout(READ_TIMEOUT, TimeUnit.SECONDS);
        httpClient.writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS);
        try {
            // A null or empty list gives a client without extra interceptors; otherwise they are
            // added in list order. An exception partway leaves the earlier interceptors attached,
            // and the client is still built.
            if (list != null && list.size() > 0) {
                for (Interceptor interceptor : list) {
                    httpClient.addInterceptor(interceptor);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpClient okHttpClient = httpClient.build();
        Retrofit retrofit = createBuilder(url).client(okHttpClient).build();
        return retrofit.create(serviceClass);
    }

    /**
     * Retrofit asks converter factories in registration order, and Gson's factory accepts any
     * type, so ScalarsConverterFactory must come first for String responses to arrive raw. A base
     * URL that has a path must end in a slash, or Retrofit rejects it with
     * IllegalArgumentException.
     */
    private static Retrofit.Builder createBuilder(String basUrl) {
        return new Retrofit.Builder()
                .baseUrl(basUrl)
                .addConverterFactory(ScalarsConverterFactory.create()) //支持String类型，这里的顺序不要变更
                .addConverterFactory(GsonConverterFactory.create())//支持Gson解析，这里的顺序不要变更
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create());
    }

    private static HttpLoggingInterceptor createLoggingInterceptor() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
            }
        });
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        return interceptor;
    }


}
