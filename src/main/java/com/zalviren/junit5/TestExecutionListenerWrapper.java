/*
 * Base class for listener wrappers. Each subclass supplies the JUnit listener it holds, and the
 * static unwrap reads that listener back so LauncherWrapper can register it with the launcher.
 */
package com.zalviren.junit5;

import com.zalviren.fuzztest.shared.proxy.junit5.ITestExecutionListener;

import org.junit.platform.launcher.TestExecutionListener;

/**
 * Wrapper of TestExecutionListener.
 */
public abstract class TestExecutionListenerWrapper implements ITestExecutionListener {

  /**
   * Pull out wrapped object.
   */
  public abstract TestExecutionListener getTestExecutionListener();

  /**
   * Unwrap the wrapped object.
   */
  public static TestExecutionListener unwrap(final ITestExecutionListener testExecutionListener) {
    // Accepts only subclasses of this type. For anything else, the assertion fails when assertions
    // are enabled; otherwise the cast throws ClassCastException.
    assert testExecutionListener instanceof TestExecutionListenerWrapper : "Can't case ITestExecutionListener";
    final TestExecutionListenerWrapper wrapper = (TestExecutionListenerWrapper) testExecutionListener;
    return wrapper.getTestExecutionListener();
  }
}
