// Stand-in for the Facebook SDK (sign-in service), written for this project: hands the sign-in
// screen's result to the callback registered for its request code.
package com.facebook;

import android.content.Intent;
import android.util.SparseArray;

public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    interface ResultHandler {
        void onActivityResult(int resultCode, Intent data);
    }

    /**
     * registerCallback and ResultHandler exist only in this stub's interface; the SDK's public
     * CallbackManager declares just onActivityResult, and its factory object keeps the callbacks.
     */
    void registerCallback(int requestCode, ResultHandler handler);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                private final SparseArray<ResultHandler> handlers = new SparseArray<>();

                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    ResultHandler handler = handlers.get(requestCode);
                    if (handler == null) {
                        return false;
                    }
                    handler.onActivityResult(resultCode, data);
                    return true;
                }

                @Override
                public void registerCallback(int requestCode, ResultHandler handler) {
                    handlers.put(requestCode, handler);
                }
            };
        }
    }
}
