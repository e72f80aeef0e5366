package com.mivoto.ruili.http;

import com.mivoto.ruili.ProductNeed.entity.UserBean;
import com.mivoto.ruili.entity.VersionUpgradeResponse;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpImpl {
    /**
     * Created when the class loads (again if dropped), so every caller shares this one instance and
     * one Retrofit.
     */
    private static HttpImpl instance = new HttpImpl();
    private Retrofit retrofit;

    private HttpImpl() {
        OkHttpClient.Builder b = new OkHttpClient.Builder();
        b.connectTimeout(20, TimeUnit.SECONDS);
        b.readTimeout(20, TimeUnit.SECONDS);
        OkHttpClient httpClient = b.build();

        // Relative endpoint paths resolve against this base URL, taken from the system property
        // "ruili.server" (default this machine, port 8080). The RxJava2 adapter lets the
        // interface return Observable, and Gson parses each body into BaseEntity.
        retrofit = new Retrofit.Builder()
                .baseUrl(server())
                .client(httpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    public static HttpImpl getInstance() {
        if (instance == null) {
            instance = new HttpImpl();
        }
        return instance;
    }

    /** The app's server, also the host of the terms and privacy pages. */
    public static String server() {
        return System.getProperty("ruili.server", "http://127.0.0.1:8080/");
    }

    public Observable<BaseEntity<Object>> login(String phone, String pwd) {
        // A fresh service proxy is built on each call. The returned Observable sends nothing until
        // it is subscribed.
        HttpInterface.IHttpUserBiz apiService = retrofit.create(HttpInterface.IHttpUserBiz.class);
        return apiService.addMacAddress(phone, pwd);
    }

    public Observable<BaseEntity<VersionUpgradeResponse>> checkVersion(String version, String hardId) {
        HttpInterface.IHttpUserBiz apiService = retrofit.create(HttpInterface.IHttpUserBiz.class);
        return apiService.checkVersionUpdate(version, hardId);
    }

    public Observable<BaseEntity<UserBean>> getUserInfo(String token) {
        HttpInterface.IHttpUserBiz userBiz = retrofit.create(HttpInterface.IHttpUserBiz.class);
        return userBiz.registerUser(token);
    }
}
