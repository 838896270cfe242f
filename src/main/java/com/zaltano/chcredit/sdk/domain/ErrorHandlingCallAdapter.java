/*
 * Plugs DomainCall into Retrofit. The nested factory claims service methods declared to return
 * DomainCall<T>, reports T as the body type to convert, and wraps each Retrofit Call in a
 * DomainCallAdapter.
 */
package com.zaltano.chcredit.sdk.domain;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;

public final class ErrorHandlingCallAdapter {
  public static class ErrorHandlingCallAdapterFactory extends CallAdapter.Factory {
    @Override
    public CallAdapter<DomainCall<?>> get(Type returnType, Annotation[] annotations,
        Retrofit retrofit) {
      // Returning null lets Retrofit try other factories for any other return type.
      if (getRawType(returnType) != DomainCall.class) {
        return null;
      }

      // A raw DomainCall gives Retrofit no body type, so setting up such a method fails instead of
      // guessing one.
      if (!(returnType instanceof ParameterizedType)) {
        throw new IllegalStateException(
            "DomainCall must have generic type (e.g., DomainCall<ResponseBody>)");
      }
      final Type responseType = getParameterUpperBound(0, (ParameterizedType) returnType);
      return new CallAdapter<DomainCall<?>>() {
        @Override
        public Type responseType() {
          return responseType;
        }

        @Override
        public <R> DomainCall<R> adapt(Call<R> call) {
          return new DomainCallAdapter<R>(call);
        }
      };
    }
  }
}
