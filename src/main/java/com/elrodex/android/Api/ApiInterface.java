/*
 * Declares the site's API calls for Retrofit. Each method becomes a POST to ENDPOINT, resolved
 * against the base URL of the client that Apiclient builds, and returns the raw ResponseBody for
 * the caller to read, for instance through GeneralResponse. All calls but addShare send
 * url-encoded form fields; addShare is multipart so it can carry an image. getDealList and
 * ratethis take a whole field map, so the option field must be put in the map by the caller.
 */
package com.elrodex.android.Api;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * The site's API: every call is a POST to one endpoint, and "option" names the operation. The
 * signed-in user's token travels in the header that Apiclient adds.
 */
public interface ApiInterface {

    /**
     * Relative, with no leading slash, so Retrofit appends it to the base URL's path: a base
     * ending in "shop/" gives "shop/api/". A leading slash would replace the base path instead.
     */
    String ENDPOINT = "api/";

    /**
     * Every map entry becomes one form field; Retrofit rejects a null key or a null value with an
     * exception when the call is built.
     */
    @FormUrlEncoded
    @POST(ENDPOINT)
    Call<ResponseBody> getDealList(@FieldMap Map<String, String> fields);

    /**
     * postId and status go out as their decimal text, for example 42 becomes "42".
     */
    @FormUrlEncoded
    @POST(ENDPOINT)
    Call<ResponseBody> addRemoveHiplist(@Field("option") String option, @Field("post_id") int postId,
                                        @Field("status") int status);

    @FormUrlEncoded
    @POST(ENDPOINT)
    Call<ResponseBody> getBanner(@Field("option") String option);

    @FormUrlEncoded
    @POST(ENDPOINT)
    Call<ResponseBody> getReciepes(@Field("option") String option, @Field("menu") String menu);

    @FormUrlEncoded
    @POST(ENDPOINT)
    Call<ResponseBody> getStores(@Field("option") String option);

    @FormUrlEncoded
    @POST(ENDPOINT)
    Call<ResponseBody> getcategory(@Field("option") String option);

    /**
     * Sends the current password along with the new one; the server's answer is read by the
     * caller.
     */
    @FormUrlEncoded
    @POST(ENDPOINT)
    Call<ResponseBody> changePassword(@Field("option") String option, @Field("password") String password,
                                      @Field("new_password") String newPassword);

    @FormUrlEncoded
    @POST(ENDPOINT)
    Call<ResponseBody> resetPass(@Field("option") String option, @Field("email") String email);

    @FormUrlEncoded
    @POST(ENDPOINT)
    Call<ResponseBody> signinApi(@Field("option") String option, @Field("email") String email,
                                 @Field("password") String password);

    @FormUrlEncoded
    @POST(ENDPOINT)
    Call<ResponseBody> signupApi(@Field("option") String option, @Field("username") String username,
                                 @Field("email") String email, @Field("password") String password);

    @FormUrlEncoded
    @POST(ENDPOINT)
    Call<ResponseBody> socialSignin(@Field("option") String option, @Field("name") String name,
                                    @Field("email") String email, @Field("social_id") String socialId,
                                    @Field("provider") String provider);

    @FormUrlEncoded
    @POST(ENDPOINT)
    Call<ResponseBody> ratethis(@FieldMap Map<String, String> fields);

    /**
     * In the comment feed read by DealCommentRequest, a parent id of 0 marks a top-level comment,
     * so 0 here posts a comment that is not a reply.
     */
    @FormUrlEncoded
    @POST(ENDPOINT)
    Call<ResponseBody> addComment(@Field("option") String option, @Field("post_id") int postId,
                                  @Field("content") String content, @Field("parent_id") int parentId);

    /**
     * Named RequestBody parts take their names from the annotation, while featuredImage is a
     * MultipartBody.Part that carries its own name and filename, which is why its annotation has
     * none.
     */
    @Multipart
    @POST(ENDPOINT)
    Call<ResponseBody> addShare(@Part("option") RequestBody option, @Part("description") RequestBody description,
                                @Part MultipartBody.Part featuredImage, @Part("title") RequestBody title,
                                @Part("store_name") RequestBody storeName);
}
