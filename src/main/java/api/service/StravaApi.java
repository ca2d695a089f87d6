/*
 * Retrofit calls to Strava: exchanging or refreshing an OAuth token, uploading an activity file as
 * multipart, and revoking access. The token call maps straight to StravaAuthResult rather than to
 * the HttpModel wrapper.
 */
package api.service;

import io.reactivex.Observable;

import com.xj.inxfit.base.net.entry.HttpModel;
import com.xj.inxfit.mine.bean.StravaAuthResult;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

/**
 * Strava接口
 */
public interface StravaApi {

    /**
     * Retrofit drops null fields, so a code exchange can pass a null refresh_token and a refresh
     * can pass a null code.
     */
    @FormUrlEncoded
    @POST("api/v3/oauth/token")
    Observable<StravaAuthResult> fetchAccessToken(
            @Field("client_id") String clientId,
            @Field("client_secret") String clientSecret,
            @Field("code") String code,
            @Field("grant_type") String grantType,
            @Field("refresh_token") String refreshToken
    );

    /**
     * The query values are marked encoded, so Retrofit inserts them as given without URL-encoding;
     * callers must escape a name that contains spaces or reserved characters.
     */
    @Multipart
    @POST("api/v3/uploads")
    Observable<HttpModel<Object>> uploadActivity(
            @PartMap Map<String, RequestBody> params,
            @Query(value = "name", encoded = true) String name,
            @Query(value = "trainer", encoded = true) String trainer,
            @Query(value = "data_type", encoded = true) String dataType,
            @Query(value = "access_token", encoded = true) String accessToken
    );

    @FormUrlEncoded
    @POST("oauth/deauthorize")
   Observable<Object> disOauth(
            @Field("access_token") String accessToken
    );

}
