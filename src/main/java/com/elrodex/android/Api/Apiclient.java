package com.elrodex.android.Api;

import com.elrodex.android.R;
import com.elrodex.android.Utils.MyApplication;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * Builds the API client. The server's address is a setting: the system property
 * "elrodex.base_url" when set, else the string resource base_url.
 */
public class Apiclient {

    public static final String BASE_URL_PROPERTY = "elrodex.base_url";
    public static final String TOKEN_HEADER = "Auth-Token";

    public static String baseUrl() {
        return System.getProperty(BASE_URL_PROPERTY, MyApplication.getInstance().getString(R.string.base_url));
    }

    /**
     * token is the stored authToken, sent with every call of this client; "" sends none.
     */
    public static ApiInterface apiInteface(final String token) {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                if (token == null || token.isEmpty()) {
                    return chain.proceed(chain.request());
                }
                return chain.proceed(chain.request().newBuilder().header(TOKEN_HEADER, token).build());
            }
        }).build();
        return new Retrofit.Builder().baseUrl(baseUrl()).client(client).build().create(ApiInterface.class);
    }
}
