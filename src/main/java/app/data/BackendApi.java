/*
 * Declares the backend's form-encoded POST calls for cups, credit and purchases, plus a JSON call
 * for creating posts. DbPaths builds the implementation.
 */
package app.data;

import json.PostResponse;
import model.UserRecord;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The app's server functions.
 */
public interface BackendApi {

    /** Takes credit from the user and adds cups; answers "cups updated successfully" or a failure text. */
    @FormUrlEncoded
    @POST("purchaseCups")
    Call<ResponseBody> purchaseCups(@Field("uid") String uid, @Field("credit") long credit,
                                    @Field("cups") long cups);

    /**
     * Sends uid, credit and platform as form fields. The String answer is read as plain text by
     * the scalars converter.
     */
    @FormUrlEncoded
    @POST("addCredits")
    Call<String> addCredits(@Field("uid") String uid, @Field("credit") long credit,
                            @Field("platform") String platform);

    /** Records a store purchase and adds the credit of its pack; answers "success". */
    @FormUrlEncoded
    @POST("addPurchase")
    Call<String> addPurchase(@Field("uid") String uid, @Field("productId") String productId,
                             @Field("orderId") String orderId, @Field("purchaseToken") String purchaseToken,
                             @Field("price") Double price, @Field("currency") String currency,
                             @Field("credit") long credit, @Field("platform") String platform);

    /**
     * The record is sent as the JSON body and the answer is parsed into PostResponse, both through
     * Gson.
     */
    @POST("createPost")
    Call<PostResponse> createPost(@Body UserRecord record);
}
