/*
 * Callback pair that delivers a QRCode on success, or a message and status code on failure.
 * KeyFetcherFragment implements it.
 */
package com.zaltano.chcredit.sdk.fetcher.listener;

import com.zaltano.chcredit.sdk.domain.pojo.QRCode;

public interface KeyFetcherListener {

    void onSuccess(QRCode key);

    void onError(String message, int status);

}
