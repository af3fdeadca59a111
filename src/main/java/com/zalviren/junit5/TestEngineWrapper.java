/*
 * Holds a JUnit Platform TestEngine behind ITestEngine, and
 * LauncherConfigBuilderWrapper.addTestEngines recovers it with the static unwrap.
 */
package com.zalviren.junit5;

import com.zalviren.fuzztest.shared.proxy.junit5.ITestEngine;

import org.junit.platform.engine.TestEngine;

/**
 * Wrapper of TestEngine.
 */
public class TestEngineWrapper implements ITestEngine {

  private final TestEngine testEngine;

  public TestEngineWrapper(final TestEngine testEngine) {
    this.testEngine = testEngine;
  }

  /**
   * Unwrap the wrapped object.
   */
  public static TestEngine unwrap(final ITestEngine testEngine) {
    // Works only on instances of this class. With assertions disabled, another implementation
    // throws ClassCastException at the cast.
    assert testEngine instanceof TestEngineWrapper : "Can't cast ITestEngine";
    final TestEngineWrapper wrapper = (TestEngineWrapper) testEngine;
    return wrapper.testEngine;
  }
}
