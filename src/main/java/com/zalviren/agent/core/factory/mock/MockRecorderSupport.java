package com.zalviren.agent.core.factory.mock;

import com.zalviren.fuzztest.shared.proxy.spring.MockInvocationRecorder;

/**
 * Hands out the recorder that every mock made by {@link MockitoSupport} listens to.
 */
public final class MockRecorderSupport {
  /**
   * Static access only.
   */
  private MockRecorderSupport() {
  }

  /**
   * Returns whatever InvocationRecorder.getInstance gives; no recorder is made here.
   */
  public static MockInvocationRecorder getRecorder() {
    return InvocationRecorder.getInstance();
  }
}
