/*
 * Retrofit declarations for the feedback feature: fetching question types, paging a user's
 * feedback list, checking for unread replies, submitting feedback and marking an item read. Each
 * call returns an RxJava Observable of an HttpModel wrapper, and no request is sent until it is
 * subscribed.
 */
package api.service;

import io.reactivex.Observable;

import com.xj.inxfit.base.net.entry.HttpModel;
import com.xj.inxfit.mine.bean.FeedBackTypeBean;
import com.xj.inxfit.mine.bean.FeedbackListBean;
import com.xj.inxfit.mine.bean.FeedbackReadStatusBean;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface FeedbackApi {

    /**
     * The leading slash makes Retrofit resolve this path from the host root, dropping any path in
     * the base URL, unlike the relative paths below.
     */
    @GET("/api/getDictionaryListByTypeId")
    Observable<HttpModel<List<FeedBackTypeBean>>> getFeedbackTypes(@Query("id") String Id);

    @GET("api/app/user/queryFeedbackPage")
    Observable<HttpModel<FeedbackListBean>> getFeedbackList(@Query("pageNo") String pageNo, @Query("pageSize") String pageSize, @Query("userType") int userType, @Query("userUuid") String applicationId);

    @GET("api/app/user/queryFeedbackExistsUnRead")
    Observable<HttpModel<FeedbackReadStatusBean>> queryUnreadStatus(@Query("userType") String userType, @Query("userUuid") String applicationId);

    /**
     * Form-encoded; Retrofit leaves out any field whose argument is null, so unused image, log or
     * contact slots can be passed as null.
     */
    @FormUrlEncoded
    @POST("api/app/user/saveFeedback")
    Observable<HttpModel<Object>> saveFeedback(@Field("mac") String mac, @Field("imageUrl1") String imageUrl1, @Field("imageUrl2") String imageUrl2, @Field("imageUrl3") String imageUrl3, @Field("content") String content, @Field("logUrl") String logUrl, @Field("contact") String contact, @Field("userType") int userType, @Field("userUuid") String applicationId, @Field("version") String version, @Field("questionTypeId") String questionTypeId);

    @FormUrlEncoded
    @POST("api/app/user/saveFeedbackRead")
    Observable<HttpModel<Object>> setFeedbackRead(@Field("id") String feedbackId);

}
