// Stand-in for the Facebook SDK (sign-in service), written for this project: how a sign-in ends.
package com.facebook;

public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
