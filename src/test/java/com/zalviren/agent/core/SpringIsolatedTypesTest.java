/*
 * Checks that SpringIsolatedTypes returns the Spring, servlet and persistence Class objects the
 * host looks up through IsolatedTypes, comparing each with the class on this test's own classpath.
 */
package com.zalviren.agent.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalviren.fuzztest.shared.proxy.IsolatedTypes;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.test.web.servlet.MockMvc;

/** The Spring types handed out to the host. */
class SpringIsolatedTypesTest {
  private final IsolatedTypes types = new SpringIsolatedTypes();

  @Test
  void handsOutTheSpringClasses() {
    assertEquals(MockMvc.class, types.MockMvc());
    assertEquals(InitializingBean.class, types.InitialzingBean());
    assertEquals(javax.servlet.http.Cookie.class, types.getCookieClass());
  }

  @Test
  void theOptionalPersistenceTypesArePresent() {
    // The optional types come wrapped in Optional, and Entity must be the javax one, not the
    // jakarta one.
    assertEquals(javax.persistence.Entity.class, types.Entity().get());
    assertTrue(types.Document().isPresent());
    assertTrue(types.MethodValidationPostProcessor().isPresent());
  }
}
