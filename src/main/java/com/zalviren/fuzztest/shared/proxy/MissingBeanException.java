package com.zalviren.fuzztest.shared.proxy;

import com.zalviren.fuzztest.shared.proxy.spring.BeanSetInfo;

/**
 * The test context could not be built because these beans are missing.
 */
public class MissingBeanException extends RuntimeException {
  private final BeanSetInfo missingBeans;

  /**
   * missingBeans names the beans by name, type or both; the cause is the failure that stopped the
   * context.
   */
  public MissingBeanException(BeanSetInfo missingBeans, Exception cause) {
    super(cause);
    this.missingBeans = missingBeans;
  }

  public BeanSetInfo getMissingBeans() {
    return missingBeans;
  }
}
