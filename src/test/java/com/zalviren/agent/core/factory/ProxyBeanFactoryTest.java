/*
 * Checks that ProxyBeanFactory records which beans were injected into another: a Greeter and a
 * constructor-autowired GreetingService are registered, and creating the service makes greeter its
 * listed dependency.
 */
package com.zalviren.agent.core.factory;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.config.AutowireCapableBeanFactory;
import org.springframework.beans.factory.support.RootBeanDefinition;
import sample.app.SampleApp.Greeter;
import sample.app.SampleApp.GreetingService;

/** Reporting the dependencies of a bean. */
class ProxyBeanFactoryTest {
  @Test
  void listsTheBeanInjectedIntoAnother() {
    ProxyBeanFactory factory = new ProxyBeanFactory();
    factory.registerBeanDefinition("greeter", new RootBeanDefinition(Greeter.class));
    RootBeanDefinition service = new RootBeanDefinition(GreetingService.class);
    service.setAutowireMode(AutowireCapableBeanFactory.AUTOWIRE_CONSTRUCTOR);
    factory.registerBeanDefinition("greetingService", service);

    // Dependencies are recorded while the bean is created, so getBean must run before they are
    // read.
    factory.getBean("greetingService");

    assertArrayEquals(new String[] {"greeter"}, factory.getDependenciesForBean("greetingService"));
  }
}
