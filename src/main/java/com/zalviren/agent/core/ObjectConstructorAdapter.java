package com.zalviren.agent.core;

import com.zalviren.fuzztest.shared.proxy.SpringObjectConstructor;
import com.zalviren.fuzztest.shared.proxy.spring.ControllerMethodParam;
import com.zalviren.fuzztest.shared.proxy.spring.DataRepository;
import com.zalviren.fuzztest.shared.proxy.spring.DataRepositoryMethod;
import com.zalviren.fuzztest.shared.proxy.spring.EndpointMappingInfo;
import com.zalviren.agent.core.logging.LinkageErrorLogger;
import com.zalviren.agent.core.proxy.ControllerMethodParamImpl;
import com.zalviren.agent.core.proxy.DataRepositoryImpl;
import com.zalviren.agent.core.proxy.DataRepositoryMethodImpl;

import java.lang.annotation.Annotation;
import java.lang.reflect.Executable;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.annotation.Nullable;

import org.springframework.beans.BeanUtils;
import org.springframework.core.DefaultParameterNameDiscoverer;
import org.springframework.core.ParameterNameDiscoverer;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.PatchMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.bind.annotation.ValueConstants;

public class ObjectConstructorAdapter implements SpringObjectConstructor {

  // Request methods used when the controller mappings do not name any, in order of preference.
  private static Set<RequestMethod> defaultRequestMethods =
      new LinkedHashSet<>(
          Arrays.asList(
              RequestMethod.GET,
              RequestMethod.POST,
              RequestMethod.PUT,
              RequestMethod.DELETE,
              RequestMethod.PATCH,
              RequestMethod.HEAD));

  private final ClassLoader classLoader;
  private ComponentLoader delegate;

  /**
   * The class loader of this adapter is captured once at construction.
   */
  public ObjectConstructorAdapter() {
    classLoader = getClass().getClassLoader();
    delegate = new ComponentLoader();
  }

  @Override
  public void setup(Class<?> applicationMainClass) {
    delegate.setApplicationClass(applicationMainClass);
  }

  @Override
  public void setup(String config) {
    delegate.setXmlConfig(config);
  }

  /**
   * Returns the names and default values of the parameters of the given method.
   *
   * <p>Parameter names are discovered through Spring Core's DefaultParameterNameDiscoverer.
   */
  public List<ControllerMethodParam> getControllerMethodParameterNamesAndDefaultValues(
      Executable executable) {

    // The executable is cast to Method, so a constructor passed in would fail with a
    // ClassCastException, which is not caught here.
    try {
      ParameterNameDiscoverer discoverer = new DefaultParameterNameDiscoverer();
      String[] parameterNames = discoverer.getParameterNames((Method) executable);

      // Discovered names are only used when there is one for each parameter.
      boolean hasParameterNamesFromCompiledCode =
          parameterNames != null && parameterNames.length == executable.getParameterCount();

      return IntStream.range(0, executable.getParameterCount())
          .mapToObj(
              parameterIndex -> {
                // Find out if there is a parameter annotation of 'RequestParam', and then what
                // is the name of it
                Optional<RequestParam> annotation =
                    Stream.of(executable.getParameterAnnotations()[parameterIndex])
                        .filter(RequestParam.class::isInstance)
                        .findFirst()
                        .map(RequestParam.class::cast);

                Optional<String> parameterName =
                    Optional.ofNullable(
                        hasParameterNamesFromCompiledCode ? parameterNames[parameterIndex] : null);
                // Prefer the name given in the annotation, then the discovered name, then the
                // reflected parameter name
                String nameToUse =
                    annotation
                        .map(ObjectConstructorAdapter::requestParamName)
                        .filter(name -> !name.isEmpty())
                        .orElse(
                            parameterName.orElse(executable.getParameters()[parameterIndex].getName()));

                // An empty or unset RequestParam defaultValue() is reported as null, so "no
                // annotation" and "no default" look the same to callers.
                String value =
                    annotation
                        .map(RequestParam::defaultValue)
                        .filter(v -> !v.isEmpty() && !ValueConstants.DEFAULT_NONE.equals(v))
                        .orElse(null);

                return new ControllerMethodParamImpl(nameToUse, value);
              })
          .collect(Collectors.toList());
    } catch (LinkageError linkageError) {
      // Without Spring web classes, no parameter information is returned at all, rather than a
      // partial list.
      LinkageErrorLogger.logLinkageError(
          "ObjectConstructor", "getControllerMethodParameterNamesAndDefaultValues", linkageError);
      return Collections.emptyList();
    }
  }

  /**
   * Missing Spring annotation classes make every class count as a non-controller.
   */
  public boolean isSpringBootController(Class<?> targetClass) {
    try {
      return targetClass.getAnnotation(Controller.class) != null
          || targetClass.getAnnotation(RestController.class) != null;
    } catch (LinkageError linkageError) {
      LinkageErrorLogger.logLinkageError(
          "ObjectConstructor", "isSpringBootController", linkageError);
      return false;
    }
  }

  @Override
  public DataRepository buildDataRepository(
      Class<?> targetClass,
      Class<?> entityClass,
      Class<?> idClass,
      Collection<Executable> methods) {
    // A LinkedHashMap keeps the caller's method order. An executable given twice keeps only its
    // last DataRepositoryMethodImpl.
    LinkedHashMap<Executable, DataRepositoryMethod> repositoryMethods = new LinkedHashMap<>();
    for (Executable method : methods) {
      repositoryMethods.put(
          method,
          new DataRepositoryMethodImpl(method)
      );
    }
    return new DataRepositoryImpl(
        targetClass,
        entityClass,
        idClass,
        repositoryMethods
    );
  }

  /**
   * Retrieves the mapping info of the given {@link Executable}. The request method for {@link
   * EndpointMappingInfo} is retrieved in the following priority ordering (high to low):
   * <li>Value provided in {@link RequestMapping#method()}
   * <li>First available endpoint in {@link #defaultRequestMethods}
   *
   * @param executable : method target
   * @return : {@link EndpointMappingInfo}
   */
  @Nullable
  public EndpointMappingInfo getSpringBootControllerRequestMapping(Executable executable) {
    // Only the class that declares the method is inspected for a class-level @RequestMapping;
    // superclasses and interfaces are not searched.
    try {
      Class<?> declaringClass = executable.getDeclaringClass();

      // Paths of the class-level @RequestMapping, if any.
      String[] topLevelMapping = new String[0];

      // Available request methods for Executable method, may differ if classlevel
      // @RequestMapping exists
      Collection<RequestMethod> filteredDefaultRequestMethods = null;

      // RequestMapping annotation of the declaring class
      RequestMapping classMapping = declaringClass.getAnnotation(RequestMapping.class);
      if (classMapping != null) {
        topLevelMapping = mappingPaths(classMapping);

        // Request methods named at class level replace the defaults for method-level mappings that
        // name no method of their own.
        if (classMapping.method().length != 0) {
          filteredDefaultRequestMethods = Arrays.asList(classMapping.method());
        }
      }

      if (filteredDefaultRequestMethods == null) {
        filteredDefaultRequestMethods = defaultRequestMethods;
      }

      // Only the first class-level path is used, always with a leading slash: no mapping gives
      // "/", and "api" gives "/api".
      String classPath =
          Arrays.stream(topLevelMapping)
              .findFirst()
              .orElse("");

      if (!classPath.startsWith("/")) {
        classPath = "/" + classPath;
      }

      // Mapping of request method to EndpointMappingInfo
      final Map<RequestMethod, EndpointMappingInfo> requestMappings =
          requestMappingsByMethod(executable);
      // Final mappings, mapping request method to the EndpointMappingInfo, which has the full
      // path with class & method mapping values
      final Map<RequestMethod, EndpointMappingInfo> finalMappings = new LinkedHashMap<>();

      final String classPathFinal = classPath;
      final Collection<RequestMethod> filteredDefaultRequestMethodsForRequestMapping =
          filteredDefaultRequestMethods;
      requestMappings.forEach(
          (requestMethod, endpointMappingInfo) -> {
            // Joins with exactly one slash: "/api" + "users" and "/api/" + "/users" both give
            // "/api/users". An empty sub-path leaves "/api".
            StringBuilder fullPathBuilder = new StringBuilder(classPathFinal);
            String subPath = endpointMappingInfo.getPath();
            if (!subPath.isEmpty()) {
              if (classPathFinal.endsWith("/") || subPath.startsWith("/")) {
                if (classPathFinal.endsWith("/") && subPath.startsWith("/")) {
                  fullPathBuilder.append(subPath.substring(1));
                } else {
                  fullPathBuilder.append(subPath);
                }
              } else {
                fullPathBuilder.append("/").append(subPath);
              }
            }

            String fullPath = fullPathBuilder.toString();

            // An explicit method keeps its own entry. The null key, from a @RequestMapping without
            // methods, expands to every allowed default and replaces any entry already added for
            // the same method.
            if (endpointMappingInfo.getMethod().isPresent()) {
              finalMappings.put(
                  requestMethod,
                  new EndpointMappingInfo(
                      endpointMappingInfo.getMethod().get(),
                      fullPath,
                      endpointMappingInfo.getConsumesMime()));
            } else {
              filteredDefaultRequestMethodsForRequestMapping.forEach(
                  defaultMethod ->
                      finalMappings.put(
                          defaultMethod,
                          new EndpointMappingInfo(
                              defaultMethod.name(), fullPath, endpointMappingInfo.getConsumesMime())));
            }
          });

      // The candidates are ordered by defaultRequestMethods first, then any other methods such as
      // OPTIONS or TRACE in map order. For example, {POST, GET} picks GET.
      List<RequestMethod> requestMethodList = null;
      Set<RequestMethod> finalRequestSet = finalMappings.keySet();
      if (finalRequestSet.isEmpty()) {
        requestMethodList = Collections.emptyList();
      } else {
        int allowedMethodsFound = 0;
        requestMethodList = new ArrayList<>();
        for (RequestMethod rm : defaultRequestMethods) {
          if (finalRequestSet.contains(rm)) {
            requestMethodList.add(rm);
            ++allowedMethodsFound;
          }
        }
        if (allowedMethodsFound < finalRequestSet.size()) {
          for (RequestMethod rm : finalRequestSet) {
            if (!defaultRequestMethods.contains(rm)) {
              requestMethodList.add(rm);
            }
          }
        }
      }
      // A method with no mapping annotation reaches here with an empty map and throws
      // IllegalStateException, which is not caught below.
      return finalMappings.get(
          requestMethodList.stream()
              .findFirst()
              .orElseThrow(
                  () -> new IllegalStateException("No request method in mapping annotations")));
    } catch (LinkageError linkageError) {
      LinkageErrorLogger.logLinkageError(
          "ObjectConstructor", "getSpringBootControllerRequestMapping", linkageError);
      // The LinkageError fallback carries no method and an empty path, not null.
      return new EndpointMappingInfo(null, "", new String[0]);
    }
  }

  /**
   * On equal length the first array wins. The result is its first element, or "" when both are
   * empty, e.g. value {"a"} and path {} give "a".
   */
  private static String pickLongerArray(String[] annotationModern, String[] annotationFallback) {
    String[] result = annotationModern.length >= annotationFallback.length ? annotationModern : annotationFallback;
    return result.length > 0 ? result[0] : "";
  }

  /**
   * Returns the mapping annotations for the given {@link Executable}
   *
   * <p>The returned {@link LinkedHashMap} maps each {@link RequestMethod} to its respective {@link
   * EndpointMappingInfo}
   *
   * <p>If the given {@link Executable} contains a {@link RequestMapping} annotation without any
   * {@link RequestMethod}, its info is stored under the {@code null} key
   *
   * @param executable: {@link Executable}
   * @return {@link Map}
   */
  private static Map<RequestMethod, EndpointMappingInfo> requestMappingsByMethod(
      Executable executable) {
    // @RequestMapping is read outside the try. The shortcut annotations are read inside it, so
    // their absence from the runtime leaves them null instead of failing.
    RequestMapping requestMapping = executable.getAnnotation(RequestMapping.class);

    DeleteMapping deleteMapping = null;
    GetMapping getMapping = null;
    PatchMapping patchMapping = null;
    PostMapping postMapping = null;
    PutMapping putMapping = null;

    try {
      deleteMapping = executable.getAnnotation(DeleteMapping.class);
      getMapping = executable.getAnnotation(GetMapping.class);
      patchMapping = executable.getAnnotation(PatchMapping.class);
      postMapping = executable.getAnnotation(PostMapping.class);
      putMapping = executable.getAnnotation(PutMapping.class);
    } catch (LinkageError le) {
      // ignore
    }

    Map<RequestMethod, EndpointMappingInfo> mappings = new LinkedHashMap<>();

    // Insertion order is DELETE, POST, PATCH, PUT, GET. @RequestMapping entries go in last and
    // replace a shortcut entry for the same method.
    if (deleteMapping != null) {
      mappings.put(
          RequestMethod.DELETE,
          new EndpointMappingInfo(RequestMethod.DELETE.name(),
              pickLongerArray(deleteMapping.value(), deleteMapping.path()), deleteMapping.consumes()));
    }

    if (postMapping != null) {
      mappings.put(
          RequestMethod.POST,
          new EndpointMappingInfo(RequestMethod.POST.name(),
              pickLongerArray(postMapping.value(), postMapping.path()), postMapping.consumes()));
    }

    if (patchMapping != null) {
      mappings.put(
          RequestMethod.PATCH,
          new EndpointMappingInfo(RequestMethod.PATCH.name(),
              pickLongerArray(patchMapping.value(), patchMapping.path()), patchMapping.consumes()));
    }

    if (putMapping != null) {
      mappings.put(
          RequestMethod.PUT,
          new EndpointMappingInfo(RequestMethod.PUT.name(),
              pickLongerArray(putMapping.value(), putMapping.path()), putMapping.consumes()));
    }

    if (getMapping != null) {
      mappings.put(
          RequestMethod.GET,
          new EndpointMappingInfo(RequestMethod.GET.name(),
              pickLongerArray(getMapping.value(), getMapping.path()), getMapping.consumes()));
    }

    if (requestMapping != null) {
      String[] rmPaths = mappingPaths(requestMapping);
      // A mapping with no paths is treated as the empty path, and only the first path is ever
      // used.
      if (rmPaths.length == 0) {
        rmPaths = new String[] {""};
      }
      if (requestMapping.method().length == 0) {
        mappings.put(null, new EndpointMappingInfo(rmPaths[0], requestMapping.consumes()));
      } else {
        for (RequestMethod rm : requestMapping.method()) {
          mappings.put(rm, new EndpointMappingInfo(rm.name(), rmPaths[0], requestMapping.consumes()));
        }
      }
    }
    return mappings;
  }

  /**
   * The first RequestParam or ModelAttribute decides. Optional-typed parameters are never
   * required. With no annotations, only simple bean property types count as required; any other
   * set of annotations counts as required.
   */
  public boolean isRequiredControllerParameter(Class<?> parameterType, Annotation[] annotations) {
    // Scans all annotations and check for @RequestParam.required option
    for (Annotation a : annotations) {
      if (a instanceof RequestParam) {
        RequestParam rp = (RequestParam) a;
        return rp.required() && !Optional.class.isAssignableFrom(parameterType);
      } else if (a instanceof ModelAttribute) {
        return false;
      }
    }
    // Check if this is a simple Java Bean property
    if (annotations.length == 0) {
      return BeanUtils.isSimpleProperty(parameterType);
    } else {
      return true;
    }
  }

  /**
   * Check if the given annotation is a RequestHeader, and if so retrieve the Header name.
   *
   * @param annotation the annotation to check.
   * @return the name of the RequestHeader if it is defined, else null.
   */
  @Override
  public String getRequestHeaderName(Annotation annotation) {
    if (annotation instanceof RequestHeader) {
      RequestHeader rh = (RequestHeader) annotation;
      String name = requestHeaderName(rh);
      if (!name.isEmpty()) {
        return name;
      }
    }
    return null;
  }

  /**
   * Check if the given annotation is a RequestHeader, and if so check if it is required.
   *
   * @param annotation the annotation to check.
   * @return true if the annotation is a required RequestHeader, false otherwise.
   */
  @Override
  public boolean isRequestHeaderRequired(Annotation annotation) {
    // The required flag of a non-RequestHeader annotation is always reported as false.
    if (annotation instanceof RequestHeader) {
      RequestHeader rh = (RequestHeader) annotation;
      return rh.required();
    }
    return false;
  }

  /**
   * Check if the given annotation is a RequestBody, and if so check if it is required.
   *
   * @param annotation the annotation to check.
   * @return true if the annotation is a required RequestBody, false otherwise.
   */
  @Override
  public boolean isRequestBodyRequired(Annotation annotation) {
    if (annotation instanceof RequestBody) {
      RequestBody rb = (RequestBody) annotation;
      return rb.required();
    }
    return false;
  }


  /**
   * Returns the paths for the given {@link RequestMapping} annotation. Falls back to {@code
   * value()} when {@code path()} is empty or not available.
   *
   * @param requestMapping the request mapping annotation.
   * @return the paths for the given annotation.
   */
  private static String[] mappingPaths(RequestMapping requestMapping) {
    // If path() cannot be read in the running Spring version, the error is ignored and value() is
    // used instead.
    try {
      String[] paths = requestMapping.path();
      if (paths.length > 0) {
        return paths;
      }
    } catch (Throwable t) {
      // ignore
    }
    return requestMapping.value();
  }

  /**
   * Returns the name of the given {@link RequestParam} annotation. Falls back to {@code value()}
   * when {@code name()} is empty or not available.
   *
   * @param requestParam the request param annotation.
   * @return the name for the given annotation.
   */
  private static String requestParamName(RequestParam requestParam) {
    // Same fallback as mappingPaths: name() first, then value() when name is empty or cannot be
    // read.
    try {
      String name = requestParam.name();
      if (!name.isEmpty()) {
        return name;
      }
    } catch (Throwable t) {
      // ignore
    }
    return requestParam.value();
  }


  /**
   * Returns the name of the given {@link RequestHeader} annotation. Falls back to {@code value()}
   * when {@code name()} is empty or not available.
   *
   * @param requestHeader the request header annotation.
   * @return the name for the given annotation.
   */
  private static String requestHeaderName(RequestHeader requestHeader) {
    // Same fallback as requestParamName. An empty result makes getRequestHeaderName return null.
    try {
      String name = requestHeader.name();
      if (!name.isEmpty()) {
        return name;
      }
    } catch (Throwable t) {
      // ignore
    }
    return requestHeader.value();
  }
}
