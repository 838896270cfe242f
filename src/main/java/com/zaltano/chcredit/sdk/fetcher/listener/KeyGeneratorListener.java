/*
 * Callback pair that reports a key id string on success, or a message and status code on failure.
 */
package com.zaltano.chcredit.sdk.fetcher.listener;

public interface KeyGeneratorListener {

    void onSuccess(String keyId);

    void onError(String message, int status);

}
