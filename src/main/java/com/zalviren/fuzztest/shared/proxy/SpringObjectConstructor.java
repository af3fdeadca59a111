/*
 * Answers questions about the application's Spring code from Executables, classes and annotations:
 * endpoints, handler parameters and defaults, required parameters, headers and bodies, controller
 * detection and repositories. setup fixes the application by main class or config string.
 * HostExample calls setup before asking for an endpoint.
 */
package com.zalviren.fuzztest.shared.proxy;

import com.zalviren.fuzztest.shared.proxy.spring.ControllerMethodParam;
import com.zalviren.fuzztest.shared.proxy.spring.DataRepository;
import com.zalviren.fuzztest.shared.proxy.spring.EndpointMappingInfo;

import java.lang.annotation.Annotation;
import java.lang.reflect.Executable;
import java.util.Collection;
import java.util.List;

/**
 * Describes the analysed Spring application: its controllers and data repositories.
 */
public interface SpringObjectConstructor {
  void setup(Class<?> applicationMainClass);

  void setup(String config);

  List<ControllerMethodParam> getControllerMethodParameterNamesAndDefaultValues(
      Executable executable);

  boolean isSpringBootController(Class<?> targetClass);

  DataRepository buildDataRepository(
      Class<?> targetClass, Class<?> entityClass, Class<?> idClass, Collection<Executable> methods);

  EndpointMappingInfo getSpringBootControllerRequestMapping(Executable executable);

  /**
   * The answer depends on the type passed as well as the annotations: the adapter test gets false
   * for Optional and true for Object with the same annotations.
   */
  boolean isRequiredControllerParameter(Class<?> parameterType, Annotation[] annotations);

  String getRequestHeaderName(Annotation annotation);

  boolean isRequestHeaderRequired(Annotation annotation);

  boolean isRequestBodyRequired(Annotation annotation);
}
