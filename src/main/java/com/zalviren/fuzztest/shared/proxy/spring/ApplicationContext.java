/*
 * Looks up beans by type, by name with a required type, or by name with constructor arguments, and
 * hands back the wrapped context as a plain Object. Each of the four nested unchecked exceptions
 * wraps one cause: a LinkageError, or a RuntimeException for a bean that is not unique, a bean
 * that is missing, or an illegal application state.
 */
package com.zalviren.fuzztest.shared.proxy.spring;

import java.lang.reflect.Type;

/**
 * The beans of a Spring application context; Spring's failures arrive as the nested exceptions.
 */
public interface ApplicationContext {
  String[] getBeanNamesForType(Type type);

  <T> T getBean(Class<T> requiredType);

  <T> T getBean(String beanName, Class<T> requiredType);

  Object getBean(String beanName, Object... args);

  /**
   * Typed Object, so the signature needs no Spring type at compile time.
   */
  Object getWrappedApplicationContext();

  class LinkageErrorException extends RuntimeException {
    public LinkageErrorException(LinkageError cause) {
      super(cause);
    }
  }

  class NoUniqueBeanDefinitionException extends RuntimeException {
    public NoUniqueBeanDefinitionException(RuntimeException cause) {
      super(cause);
    }
  }

  class NoSuchBeanDefinitionException extends RuntimeException {
    public NoSuchBeanDefinitionException(RuntimeException cause) {
      super(cause);
    }
  }

  class IllegalSpringApplicationStateException extends RuntimeException {
    public IllegalSpringApplicationStateException(RuntimeException cause) {
      super(cause);
    }
  }
}
