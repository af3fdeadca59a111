/*
 * A Spring bean factory that answers dependency lookups from a side registry first. When the
 * registry holds an entry for a bean name, that entry's dependency array is returned. Otherwise
 * the standard DefaultListableBeanFactory answer is used. Construction loads bean classes through
 * this class's own class loader and switches off bean metadata caching.
 */
package com.zalviren.agent.core.factory;

import com.zalviren.fuzztest.shared.proxy.ReverseProxy;
import com.zalviren.fuzztest.shared.proxy.SpringBeanFactory;
import com.zalviren.agent.core.factory.mock.BeanCreatorRegistry;

import java.util.Collections;
import java.util.LinkedHashSet;

import org.springframework.beans.factory.FactoryBean;
import org.springframework.beans.factory.support.DefaultListableBeanFactory;

public class ProxyBeanFactory extends DefaultListableBeanFactory
    implements
    SpringBeanFactory {

  static {
    ReverseProxy.createLogger(ProxyBeanFactory.class);
  }

  private final BeanCreatorRegistry registry = new BeanCreatorRegistry();

  private LinkedHashSet<String> ignoredDependencyNames =
      new LinkedHashSet<>(Collections.singletonList("LazyRepositoryInjectionPointResolver"));

  private LinkedHashSet<String> ignoredBeanNames =
      new LinkedHashSet<>(Collections.singletonList("flywayInitializer"));

  public ProxyBeanFactory() {
    // Bean classes resolve through the loader that loaded this factory rather than any thread
    // context loader, so they come from the same classpath as this class.
    this.setBeanClassLoader(ProxyBeanFactory.class.getClassLoader());
    // This is normally used to make sure metadata is only resolved once.
    this.setCacheBeanMetadata(false);
  }

  private static Boolean isFactoryBean(Class type) {
    return FactoryBean.class.isAssignableFrom(type);
  }

  @Override
  public String[] getDependenciesForBean(String beanName) {
    // A registered name always takes the registry's answer, even when that entry's dependency
    // array was never set and is still null.
    if (registry.hasBeanInfo(beanName)) {
      return registry.getBeanInfo(beanName).getDependencies();
    } else {
      return super.getDependenciesForBean(beanName);
    }
  }
}
