/*
 * Hands out the framework types of the analysed application as Class objects, one accessor per
 * type, named after that type. The interface imports no framework class itself, so it names those
 * types only through the returned Class values. Accessors declared as Class<? extends Annotation>
 * can go straight to getAnnotation or isAnnotationPresent without a cast. Accessors declared with
 * Optional return types let the implementation report a type as absent, and callers must handle
 * that empty case.
 */
package com.zalviren.fuzztest.shared.proxy;

import java.lang.annotation.Annotation;
import java.util.Optional;

/**
 * The framework classes of the analysed application, as loaded by its class loader.
 */
@SuppressWarnings("checkstyle:MethodCount")
public interface IsolatedTypes {
  Class<?> MockMvc();

  Class<?> MockMvcBuilders();

  Class<?> StandaloneMockMvcBuilder();

  Class<?> HttpStatus();

  Class<?> MockHttpServletResponse();

  Class<?> MvcResult();

  Class<?> ResultActions();

  Class<?> MockHttpServletRequestBuilder();

  Class<?> MockMultipartHttpServletRequestBuilder();

  Class<?> Part();

  Class<?> MockPart();

  Class<?> MockMultipartFile();

  Class<?> MockMvcRequestBuilders();

  Class<?> ContentResultMatchers();

  Class<?> MockMvcResultMatchers();

  Class<?> ModelResultMatchers();

  Class<?> ViewResultMatchers();

  Class<?> StatusResultMatchers();

  Class<?> CookieResultMatchers();

  Class<?> Model();

  Class<?> ModelMap();

  Class<?> BindingResult();

  Class<? extends Annotation> PathVariable();

  Class<?> MultiValueMap();

  Class<?> Repository();

  Class<? extends Annotation> Transactional();

  Class<? extends Annotation> Query();

  Class<? extends Annotation> SpringBootConfiguration();

  Class<? extends Annotation> SpringBootApplication();

  Class<? extends Annotation> ModelAttribute();

  Class<? extends Annotation> Configuration();

  Class<?> Matchers();

  /**
   * Optional, unlike Transactional or Query above, so an empty result has to be handled before
   * use.
   */
  Optional<Class<? extends Annotation>> Entity();

  Optional<Class<? extends Annotation>> Document();

  Optional<Class<? extends Annotation>> Embeddable();

  Optional<Class<? extends Annotation>> MappedSuperclass();

  Class<?> RequestBuilder();

  Class<?> KeyHolder();

  Optional<Class<? extends Annotation>> GeneratedValue();

  Class<?> getCookieClass();

  Class<?> TransactionDefinition();

  Class<?> TransactionStatus();

  Class<?> PlatformTransactionManager();

  /**
   * One of the few non-annotation types returned as Optional, so its absence must be checked.
   */
  Optional<Class<?>> MethodValidationPostProcessor();

  Optional<Class<? extends Annotation>> Validated();

  Class<?> BeanCreationException();

  Class<?> BeanInstantiationException();

  Class<?> InitialzingBean();
}
