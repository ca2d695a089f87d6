/*
 * Declares a multipart upload: the type goes in the query unencoded, each map key names a part,
 * and the response holds a list of strings.
 */
package app.net.upload;

import io.reactivex.Observable;

import com.xj.inxfit.base.net.entry.HttpModel;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

public interface UploadApi {

    @Multipart
    @POST("api/uploadFile")
    Observable<HttpModel<List<String>>> uploadFile(@Query(value = "type", encoded = true) String type,
                                          @PartMap Map<String, RequestBody> params);
}
