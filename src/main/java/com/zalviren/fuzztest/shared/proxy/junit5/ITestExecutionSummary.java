/*
 * Gives counts of tests found, of failures in total and of tests failed, plus the failures
 * themselves.
 */
package com.zalviren.fuzztest.shared.proxy.junit5;

import java.util.List;

public interface ITestExecutionSummary {
  long getTestsFoundCount();

  long getTotalFailureCount();

  long getTestsFailedCount();

  List<ITestExecutionSummaryFailure> getFailures();
}
