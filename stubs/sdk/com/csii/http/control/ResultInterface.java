// Stand-in for the csii HTTP library's ResultInterface (answer body or error, on the main thread).
package com.csii.http.control;

public interface ResultInterface {

    void onSuccess(Object result);

    void onError(Object error);
}
