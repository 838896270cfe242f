/*
 * View contract for switching a loading state on and off and for reporting an error message with
 * its code. KeyFetcherFragment implements it.
 */
package com.zaltano.chcredit.sdk.view;

public interface LoadingView {

    void showLoading();

    void hideLoading();

    void showError(String errorMessage, int errorCode);

}
