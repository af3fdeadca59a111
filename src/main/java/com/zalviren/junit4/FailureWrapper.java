/*
 * Adapts a JUnit 4 Failure to the IFailure interface and forwards only the exception query to the
 * wrapped object.
 */
package com.zalviren.junit4;

import com.zalviren.fuzztest.shared.proxy.junit4.IFailure;

import org.junit.runner.notification.Failure;

/**
 * JUnit4 IFailure wrapper.
 */
public final class FailureWrapper implements IFailure {

  private final Failure failure;

  /** Ctor. */
  public FailureWrapper(final Failure failure) {
    this.failure = failure;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final Throwable getException() {
    return failure.getException();
  }
}
