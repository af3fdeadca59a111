/*
 * Forwards listener registration and test runs to a JUnit 4 JUnitCore. It unwraps
 * RunListenerWrapper and RequestWrapper arguments, and wraps the returned Result in a
 * ResultWrapper.
 */
package com.zalviren.junit4;

import com.zalviren.fuzztest.shared.proxy.junit4.IJUnitCore;
import com.zalviren.fuzztest.shared.proxy.junit4.IRequest;
import com.zalviren.fuzztest.shared.proxy.junit4.IResult;
import com.zalviren.fuzztest.shared.proxy.junit4.IRunListener;

import org.junit.runner.JUnitCore;

/**
 * Implementation of IJUnitCore.
 */
public class JUnitCoreWrapper implements IJUnitCore {

  private JUnitCore core;

  public JUnitCoreWrapper(final JUnitCore core) {
    this.core = core;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void addListener(final IRunListener listener) {
    // Only wrappers from this package can be unwrapped. With assertions disabled, a different
    // implementation fails at the cast with ClassCastException.
    assert listener instanceof RunListenerWrapper : "Can't cast IRunListener";
    final RunListenerWrapper wrapper = (RunListenerWrapper) listener;
    core.addListener(wrapper.getRunListener());
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public IResult run(final IRequest request) {
    assert request instanceof RequestWrapper : "Can't cast IRequest";
    final RequestWrapper wrapper = (RequestWrapper) request;
    return new ResultWrapper(core.run(wrapper.getRequest()));
  }
}
