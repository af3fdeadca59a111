/*
 * Continues a stubbing begun by when. Each then-method returns the stubbing so that outcomes can
 * be chained: return values, throws, the real method or an answer. getMock returns the mock being
 * stubbed, typed by the caller.
 */
package com.zalviren.fuzztest.shared.proxy.mockito;

public interface IOngoingStubbing<T> {
  IOngoingStubbing<T> thenReturn(T value);

  IOngoingStubbing<T> thenReturn(T value, T... values);

  IOngoingStubbing<T> thenThrow(Throwable... values);

  IOngoingStubbing<T> thenThrow(Class<? extends Throwable> type);

  IOngoingStubbing<T> thenThrow(
      Class<? extends Throwable> type, Class<? extends Throwable>... others);

  IOngoingStubbing<T> thenCallRealMethod();

  IOngoingStubbing<T> thenAnswer(IAnswer<?> answer);

  IOngoingStubbing<T> then(IAnswer<?> answer);

  <M> M getMock();
}
