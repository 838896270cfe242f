/*
 * Callback pair with a success signal that takes no arguments, and an error that carries a message
 * and a status code.
 */
package com.zaltano.chcredit.sdk.fetcher.listener;

public interface KeyInvalidListener {

    void onSuccess();

    void onError(String message, int status);

}
