/*
 * Holds a JUnit 4 Request behind the IRequest interface until JUnitCoreWrapper.run reads it back
 * through getRequest.
 */
package com.zalviren.junit4;

import com.zalviren.fuzztest.shared.proxy.junit4.IRequest;

import org.junit.runner.Request;

/**
 * JUnit4 IRequest wrapper.
 */
public final class RequestWrapper implements IRequest {

  private final Request request;

  /** Ctor. */
  public RequestWrapper(final Request request) {
    this.request = request;
  }

  /**
   * Returns the wrapped request.
   */
  public final Request getRequest() {
    return request;
  }
}
