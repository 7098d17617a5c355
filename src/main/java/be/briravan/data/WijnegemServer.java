/*
 * Declares the backend calls for Retrofit; each returns an rx Observable that DataManager
 * subscribes to. Retrofit fills URL placeholders by the @Path name, not by parameter order, so the
 * argument order may differ from the order in the path.
 */
package be.briravan.data;

import be.briravan.data.model.FavoriteResponse;
import be.briravan.data.model.Feedback;
import be.briravan.data.model.FeedbackResponse;
import be.briravan.data.model.PollResponse;
import be.briravan.data.model.SyncResponse;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;

import rx.Observable;

public interface WijnegemServer {
    /**
     * The since value sits between language and device id in the path.
     */
    @GET("/sync/{languageId}/{since}/{deviceId}")
    Observable<SyncResponse> sync(@Path("deviceId") String deviceId, @Path("languageId") String language, @Path("since") String since);

    @GET("/favoritestore/{deviceId}/{storeId}/{favorite}/{languageId}")
    Observable<FavoriteResponse> favoriteStore(@Path("deviceId") String deviceId, @Path("languageId") String language, @Path("storeId") String storeId, @Path("favorite") int favorite);

    @GET("/answerpoll/{deviceId}/{pollId}/{answerId}/{languageId}")
    Observable<PollResponse> answerPoll(@Path("deviceId") String deviceId, @Path("languageId") String language, @Path("pollId") String pollId, @Path("answerId") String answerId);

    /**
     * The feedback is sent as the request body, serialized by the Gson converter set on the
     * RestAdapter.
     */
    @POST("/feedback/{deviceId}")
    Observable<FeedbackResponse> sendFeedback(@Path("deviceId") String deviceId, @Body Feedback feedback);
}
