/*
 * Declares Retrofit service methods for user endpoints, each returning an RxJava Observable of a
 * BaseEntity-wrapped result; a Retrofit instance must create an IHttpUserBiz proxy before any
 * call.
 */
package com.mivoto.ruili.http;

import com.mivoto.ruili.ProductNeed.entity.UserBean;
import com.mivoto.ruili.entity.VersionUpgradeResponse;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class HttpInterface {
    public interface IHttpUserBiz {

        /**
         * Both values travel as URL query parameters.
         */
        @GET("user/update")
        Observable<BaseEntity<VersionUpgradeResponse>> checkVersionUpdate(@Query("versionCode") String versionCode, @Query("platform") String platform);

        @GET("user/addMAC")
        Observable<BaseEntity<Object>> addMacAddress(@Query("type") String type, @Query("mac") String mac);

        /**
         * The registration payload is passed as a prebuilt String body, not a typed object.
         */
        @Headers("Accept-Encoding: application/json")
        @POST("user/register")
        Observable<BaseEntity<UserBean>> registerUser(@Body String body);

    }

}
