/*
 * Puts Mockito's Stubber behind IStubber, so callers can chain do* calls and end with when(mock)
 * without Mockito types. Each chained call forwards to the delegate and wraps the returned stubber
 * again, and IAnswer arguments go through AnswerAdapter.
 */
package com.zalviren.mockwrap;

import com.zalviren.fuzztest.shared.proxy.mockito.IAnswer;
import com.zalviren.fuzztest.shared.proxy.mockito.IStubber;

import org.mockito.stubbing.Stubber;

public final class StubberAdapter implements IStubber {
  private final Stubber delegate;

  StubberAdapter(Stubber delegate) {
    this.delegate = delegate;
  }

  private IStubber wrap(Stubber stubber) {
    // When Mockito returns the same Stubber instance, this adapter is reused instead of creating a
    // new wrapper for every chained call.
    if (stubber == delegate) {
      return this;
    }
    return new StubberAdapter(stubber);
  }

  @Override
  public final IStubber doThrow(Throwable... throwables) {
    return wrap(delegate.doThrow(throwables));
  }

  @Override
  public final IStubber doThrow(Class<? extends Throwable> type) {
    return wrap(delegate.doThrow(type));
  }

  @Override
  public final IStubber doCallRealMethod() {
    return wrap(delegate.doCallRealMethod());
  }

  @Override
  public final IStubber doAnswer(IAnswer<?> iAnswer) {
    return wrap(delegate.doAnswer(new AnswerAdapter<>(iAnswer)));
  }

  @Override
  public final IStubber doNothing() {
    return wrap(delegate.doNothing());
  }

  @Override
  public final IStubber doReturn(Object o) {
    return wrap(delegate.doReturn(o));
  }

  @Override
  public final IStubber doReturn(Object o, Object... others) {
    return wrap(delegate.doReturn(o, others));
  }

  @Override
  public final <T> T when(T t) {
    // Returns Mockito's own object unwrapped; the next method call on it is taken as the call
    // being stubbed.
    return delegate.when(t);
  }
}
