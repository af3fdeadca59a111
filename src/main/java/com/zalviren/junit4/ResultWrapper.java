/*
 * Exposes a finished JUnit 4 Result through IResult by delegating the success check and converting
 * the failures.
 */
package com.zalviren.junit4;

import com.zalviren.fuzztest.shared.proxy.junit4.IFailure;
import com.zalviren.fuzztest.shared.proxy.junit4.IResult;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.runner.Result;

/**
 * JUnit4 IResult wrapper.
 */
public final class ResultWrapper implements IResult {

  private final Result result;

  /** Ctor. */
  public ResultWrapper(final Result result) {
    this.result = result;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final boolean wasSuccessful() {
    return result.wasSuccessful();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final List<IFailure> getFailures() {
    // Builds a new list on each call and wraps every Failure in a FailureWrapper. A run with no
    // failures yields an empty list.
    return result.getFailures().stream().map(FailureWrapper::new).collect(Collectors.toList());
  }
}
