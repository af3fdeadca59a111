/*
 * Exposes a JUnit Platform TestExecutionSummary through ITestExecutionSummary by delegating the
 * counts and converting each failure to a TestExecutionSummaryFailureWrapper.
 */
package com.zalviren.junit5;

import com.zalviren.fuzztest.shared.proxy.junit5.ITestExecutionSummary;
import com.zalviren.fuzztest.shared.proxy.junit5.ITestExecutionSummaryFailure;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.platform.launcher.listeners.TestExecutionSummary;

/**
 * Wrapper for TestExecutionSummary.
 */
public final class TestExecutionSummaryWrapper implements ITestExecutionSummary {

  private final TestExecutionSummary summary;

  /**
   * Ctor.
   */
  public TestExecutionSummaryWrapper(final TestExecutionSummary summary) {
    this.summary = summary;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final long getTestsFoundCount() {
    return summary.getTestsFoundCount();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final long getTotalFailureCount() {
    // This total counts failed containers as well as failed tests, so it can be larger than
    // getTestsFailedCount. For example, one failed container plus one failed test gives 2 here but
    // 1 from getTestsFailedCount.
    return summary.getTotalFailureCount();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final long getTestsFailedCount() {
    return summary.getTestsFailedCount();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final List<ITestExecutionSummaryFailure> getFailures() {
    // Builds a new list on each call. A summary with no failures yields an empty list.
    return summary.getFailures().stream().map(TestExecutionSummaryFailureWrapper::new).collect(Collectors.toList());
  }
}
