package com.zalviren.fuzztest.shared.proxy;

/**
 * A bean could not be instantiated: known by its class, or by its name and resource.
 */
public class BeanInstantiationException extends RuntimeException {
  private final Class<?> beanClass;
  private final String beanName;
  private final String resource;

  /**
   * Known by class: name and resource stay null.
   */
  public BeanInstantiationException(Class<?> beanClass, Exception cause) {
    super(cause);
    this.beanClass = beanClass;
    this.beanName = null;
    this.resource = null;
  }

  /**
   * Known by name and resource: the class stays null.
   */
  public BeanInstantiationException(String beanName, String resource, Exception cause) {
    super(cause);
    this.beanClass = null;
    this.beanName = beanName;
    this.resource = resource;
  }

  /**
   * Null when built from a name and resource.
   */
  public Class<?> getBeanClass() {
    return beanClass;
  }

  public String getBeanName() {
    return beanName;
  }

  public String getResource() {
    return resource;
  }
}
