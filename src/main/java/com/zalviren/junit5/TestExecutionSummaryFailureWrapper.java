/*
 * Adapts one failure entry of a JUnit Platform TestExecutionSummary to
 * ITestExecutionSummaryFailure and exposes only the Throwable behind it.
 * TestExecutionSummaryWrapper.getFailures creates these wrappers.
 */
package com.zalviren.junit5;

import com.zalviren.fuzztest.shared.proxy.junit5.ITestExecutionSummaryFailure;

import org.junit.platform.launcher.listeners.TestExecutionSummary;

/**
 * Wrap TestExecutionSummary.Failure.
 */
public final class TestExecutionSummaryFailureWrapper implements ITestExecutionSummaryFailure {

  private TestExecutionSummary.Failure failure;

  /**
   * Ctor.
   */
  public TestExecutionSummaryFailureWrapper(final TestExecutionSummary.Failure failure) {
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
