/*
 * Creates JUnit 4 runner objects and returns each one inside its wrapper, so callers work only
 * through the IJUnitCore, IRequest and IRunListener interfaces. JUnitCoreWrapper casts these
 * wrappers back to reach the JUnit types, so the requests and listeners it receives should come
 * from this factory.
 */
package com.zalviren.junit4;

import com.zalviren.fuzztest.shared.proxy.junit4.IJUnitCore;
import com.zalviren.fuzztest.shared.proxy.junit4.IRequest;
import com.zalviren.fuzztest.shared.proxy.junit4.IRunListener;
import com.zalviren.fuzztest.shared.proxy.junit4.JUnit4Factories;

import java.io.PrintStream;

import org.junit.internal.TextListener;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;

/**
 * Builds IJunit4 wrappers. These wrappers are simple pass-throughs.
 */
public class JUnit4FactoryImpl implements JUnit4Factories {

  /**
   * {@inheritDoc}
   */
  @Override
  public IJUnitCore makeJUnitCore() {
    return new JUnitCoreWrapper(new JUnitCore());
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public IRequest requestMethod(final Class<?> testClass, final String methodName) {
    // Request.method limits the run to one named test method of the class, while requestClass
    // below runs the whole class.
    return new RequestWrapper(Request.method(testClass, methodName));
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public IRequest requestClass(final Class<?> testClass) {
    return new RequestWrapper(Request.aClass(testClass));
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public IRunListener makeTextListener(final PrintStream stream) {
    return new RunListenerWrapper(new TextListener(stream));
  }
}
