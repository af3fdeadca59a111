/*
 * Exposes one SummaryGeneratingListener in two roles. It can be registered with a launcher through
 * getTestExecutionListener, and it reports run results through getSummary.
 */
package com.zalviren.junit5;

import com.zalviren.fuzztest.shared.proxy.junit5.ISummaryGeneratingListener;
import com.zalviren.fuzztest.shared.proxy.junit5.ITestExecutionSummary;

import org.junit.platform.launcher.TestExecutionListener;
import org.junit.platform.launcher.listeners.SummaryGeneratingListener;

/**
 * Wrapper of SummaryGeneratingListener.
 */
public final class SummaryGeneratingListenerWrapper extends TestExecutionListenerWrapper implements ISummaryGeneratingListener {

  private final SummaryGeneratingListener summaryListener;

  /**
   * Ctor.
   */
  public SummaryGeneratingListenerWrapper(final SummaryGeneratingListener summaryListener) {
    this.summaryListener = summaryListener;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final ITestExecutionSummary getSummary() {
    // Wraps the summary the listener holds at the moment of the call, so the counts reflect a run
    // only after LauncherWrapper.execute has finished with this listener registered.
    return new TestExecutionSummaryWrapper(summaryListener.getSummary());
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final TestExecutionListener getTestExecutionListener() {
    return summaryListener;
  }
}
