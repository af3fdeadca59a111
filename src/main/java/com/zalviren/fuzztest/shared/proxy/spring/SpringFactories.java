/*
 * Each tryCastTo method takes any Annotation and returns an Optional of the matching shared view,
 * so callers can probe one annotation against each kind in turn. The other methods build entity
 * descriptions and test contexts, map a numeric status code to HttpStatus, and turn a controller
 * response into ReplayResults. They also give the variable name for a method parameter chosen by
 * index.
 */
package com.zalviren.fuzztest.shared.proxy.spring;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.Optional;

/**
 * Translates Spring annotations, entities, test contexts and responses into shared types.
 */
public interface SpringFactories {
  Optional<AliasFor> tryCastToAliasFor(Annotation annotation);

  Optional<Qualifier> tryCastToQualifier(Annotation annotation);

  Optional<PersistentEntity> makePersistentEntity(Class<?> clazz);

  Optional<CookieValue> tryCastToCookieValue(Annotation annotation);

  Optional<ModelAttribute> tryCastToModelAttribute(Annotation annotation);

  Optional<SessionAttributes> tryCastToSessionAttributes(Annotation annotation);

  Optional<PathVariable> tryCastToPathVariable(Annotation annotation);

  /**
   * Both context methods take a test class and return the same ApplicationContext view.
   */
  ApplicationContext makeTestContext(Class<?> testClass);

  ApplicationContext makeCleanTestContext(Class<?> testClass);

  Optional<HttpStatus> httpStatusOfStatusCode(int statusCode);

  ReplayResults getReplayResultsFromControllerResponse(Object response);

  Optional<ValidationPattern> tryCastToPattern(Annotation annotation);

  String getVariableNameForParameter(Method method, int parameterIndex);
}
