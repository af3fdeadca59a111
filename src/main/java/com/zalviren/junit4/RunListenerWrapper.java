/*
 * Holds a JUnit 4 listener behind IRunListener, and JUnitCoreWrapper.addListener reads it back
 * through getRunListener to register it with JUnitCore. The constructor accepts only a
 * TextListener.
 */
package com.zalviren.junit4;

import com.zalviren.fuzztest.shared.proxy.junit4.IRunListener;

import org.junit.internal.TextListener;
import org.junit.runner.notification.RunListener;

/**
 * JUnit4 IRunListener wrapper.
 */
public final class RunListenerWrapper implements IRunListener {

  private final RunListener runListener;

  /** Ctor. */
  public RunListenerWrapper(final TextListener runListener) {
    this.runListener = runListener;
  }

  /**
   * Returns the wrapped listener.
   */
  public final RunListener getRunListener() {
    return runListener;
  }
}
