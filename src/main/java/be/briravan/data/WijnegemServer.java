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
    @GET("/sync/{languageId}/{since}/{deviceId}")
    Observable<SyncResponse> sync(@Path("deviceId") String unique, @Path("languageId") String language, @Path("since") String s);

    @GET("/favoritestore/{deviceId}/{storeId}/{favorite}/{languageId}")
    Observable<FavoriteResponse> favoriteStore(@Path("deviceId") String unique, @Path("languageId") String language, @Path("storeId") String id, @Path("favorite") int f);

    @GET("/answerpoll/{deviceId}/{pollId}/{answerId}/{languageId}")
    Observable<PollResponse> answerPoll(@Path("deviceId") String unique, @Path("languageId") String language, @Path("pollId") String id, @Path("answerId") String answer);

    @POST("/feedback/{deviceId}")
    Observable<FeedbackResponse> sendFeedback(@Path("deviceId") String unique, @Body Feedback feedback);
}
