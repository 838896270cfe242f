/*
 * Cancellable asynchronous call whose outcome is reported, by category, to a DomainCallback.
 */
package com.zaltano.chcredit.sdk.domain;

public interface DomainCall<T> {
  void enqueue(DomainCallback<T> callback);

  void cancel();

  DomainCall<T> clone();
}
