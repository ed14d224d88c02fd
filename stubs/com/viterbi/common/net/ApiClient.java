package com.viterbi.common.net;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Stand-in for the vendor's common library: builds the ApiService. The vendor's data server
 * can't be had, so the setting (system property) {@value #HOST_SETTING}, as "host:port", points
 * requests for {@value #VENDOR_HOST} at another server (the stand-in in com.viterbi.server);
 * without it the URL is used as written.
 */
public final class ApiClient {
    public static final String HOST_SETTING = "vtb.api.host";
    public static final String VENDOR_HOST = "resource.example-vendor.example";

    private ApiClient() {
    }

    public static ApiService create() {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> {
                    HttpUrl url = chain.request().url();
                    String to = System.getProperty(HOST_SETTING);
                    if (to != null && url.host().equals(VENDOR_HOST)) {
                        HttpUrl target = HttpUrl.get("http://" + to + "/");
                        url = url.newBuilder().host(target.host()).port(target.port()).build();
                    }
                    return chain.proceed(chain.request().newBuilder().url(url).build());
                })
                .build();
        return new Retrofit.Builder()
                .baseUrl("http://" + VENDOR_HOST + "/")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build()
                .create(ApiService.class);
    }
}
