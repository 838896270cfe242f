/*
 * Callback for a view's key fetch: success carries no data, and error carries a message and a
 * status.
 */
package com.zaltano.chcredit.sdk.view.listener;

public interface KeyFetcherViewListener {

    void onSuccess();

    void onError(String message, int status);

}
