/*
 * Puts Mockito's OngoingStubbing behind IOngoingStubbing; MockitoProxyImpl.when and
 * MockedStaticAdapter.when create it. Each then* call forwards to Mockito and wraps the result
 * again, so chains such as thenReturn(a).thenThrow(e) keep working through the shared interface.
 * IAnswer arguments are adapted with AnswerAdapter.
 */
package com.zalviren.mockwrap;

import com.zalviren.fuzztest.shared.proxy.mockito.IAnswer;
import com.zalviren.fuzztest.shared.proxy.mockito.IOngoingStubbing;

import org.mockito.stubbing.OngoingStubbing;

public final class StubbingAdapter<T> implements IOngoingStubbing<T> {
  private final OngoingStubbing<T> delegate;

  StubbingAdapter(OngoingStubbing<T> delegate) {
    this.delegate = delegate;
  }

  private final IOngoingStubbing<T> wrap(OngoingStubbing<T> stubbing) {
    // Compared by identity: when Mockito returns the same stubbing object, this wrapper is
    // returned instead of a new one.
    if (stubbing == delegate) {
      return this;
    }
    return new StubbingAdapter<>(stubbing);
  }

  @Override
  public final IOngoingStubbing<T> thenReturn(T value) {
    return wrap(delegate.thenReturn(value));
  }

  @Override
  @SafeVarargs
  public final IOngoingStubbing<T> thenReturn(T value, T... values) {
    // For example, thenReturn(a, b, c) returns a, b and c on successive calls, and c on every
    // later call.
    return wrap(delegate.thenReturn(value, values));
  }

  @Override
  public final IOngoingStubbing<T> thenThrow(Throwable... values) {
    return wrap(delegate.thenThrow(values));
  }

  @Override
  public final IOngoingStubbing<T> thenThrow(Class<? extends Throwable> type) {
    return wrap(delegate.thenThrow(type));
  }

  @Override
  @SafeVarargs
  public final IOngoingStubbing<T> thenThrow(
      Class<? extends Throwable> type, Class<? extends Throwable>... others) {
    // Successive calls throw new instances of each listed type in turn, and the last type keeps
    // being thrown.
    return wrap(delegate.thenThrow(type, others));
  }

  @Override
  public final IOngoingStubbing<T> thenCallRealMethod() {
    return wrap(delegate.thenCallRealMethod());
  }

  @Override
  public final IOngoingStubbing<T> thenAnswer(IAnswer<?> answer) {
    return wrap(delegate.thenAnswer(new AnswerAdapter<>(answer)));
  }

  @Override
  public final IOngoingStubbing<T> then(IAnswer<?> answer) {
    // Mockito's then is an alias of thenAnswer, so both routes produce the same stubbing.
    return wrap(delegate.then(new AnswerAdapter<>(answer)));
  }

  @Override
  public final <M> M getMock() {
    // Returns the mock this stubbing belongs to, cast to whatever type the caller expects.
    return delegate.getMock();
  }
}
