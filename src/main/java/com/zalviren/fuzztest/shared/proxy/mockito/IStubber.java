/*
 * Do-style stubbing: each do-method returns the stubber so that outcomes can be chained, and when
 * takes the mock and returns a value of its type.
 */
package com.zalviren.fuzztest.shared.proxy.mockito;

public interface IStubber {
  IStubber doThrow(Throwable... throwables);

  IStubber doThrow(Class<? extends Throwable> type);

  IStubber doCallRealMethod();

  IStubber doAnswer(IAnswer<?> answer);

  IStubber doNothing();

  IStubber doReturn(Object toBeReturned);

  IStubber doReturn(Object toBeReturned, Object... toBeReturnedConsecutively);

  <T> T when(T mock);
}
