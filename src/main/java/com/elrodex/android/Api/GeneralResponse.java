package com.elrodex.android.Api;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * The JSON object of a server answer, read from its body (or from its error body when the HTTP
 * status is not a success).
 */
public class GeneralResponse {

    private String body;

    public GeneralResponse(Response<ResponseBody> response) {
        ResponseBody responseBody = response.isSuccessful() ? response.body() : response.errorBody();
        try {
            body = responseBody == null ? null : responseBody.string();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Throws JSONException when the answer is empty or not a JSON object.
     */
    public JSONObject getResponse_object() throws JSONException {
        if (body == null) {
            throw new JSONException("empty response");
        }
        return new JSONObject(body);
    }
}
