/*
 * Puts a Mockito static mock behind IMockedStatic. when turns the caller's Verification into
 * Mockito's and returns a StubbingAdapter for the rest of the stubbing, and close closes the
 * underlying static mock.
 */
package com.zalviren.mockwrap;

import com.zalviren.fuzztest.shared.proxy.mockito.IMockedStatic;
import com.zalviren.fuzztest.shared.proxy.mockito.IOngoingStubbing;
import com.zalviren.fuzztest.shared.proxy.mockito.MockStaticException;

import org.mockito.MockedStatic;
import org.mockito.exceptions.base.MockitoException;

public final class MockedStaticAdapter<T> implements IMockedStatic<T> {
  private final Class<T> mockedClass;
  private final MockedStatic<T> delegate;

  public MockedStaticAdapter(final Class<T> mockedClass, final MockedStatic<T> delegate) {
    this.mockedClass = mockedClass;
    this.delegate = delegate;
  }

  @Override
  public final Class<T> getMockedClass() {
    return mockedClass;
  }

  @Override
  public final <S> IOngoingStubbing<S> when(final Verification verification) {
    // The method reference adapts one interface to the other; when Mockito runs it, the caller's
    // apply is executed.
    MockedStatic.Verification delegateVerification = verification::apply;
    try {
      return new StubbingAdapter<>(delegate.when(delegateVerification));
    } catch (MockitoException e) {
      throw new MockStaticException(mockedClass.getName(), e);
    }
  }

  @Override
  public final void close() {
    delegate.close();
  }
}
