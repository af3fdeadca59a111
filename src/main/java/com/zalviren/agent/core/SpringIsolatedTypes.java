/*
 * Supplies, through the IsolatedTypes interface, the Class objects of Spring test, web, data,
 * transaction, validation and bean types, plus servlet, JPA, MongoDB mapping and Hamcrest types,
 * so that code holding only the interface can obtain them. Most methods simply return a class
 * literal. The getters for persistence annotations, method validation and transactions guard that
 * literal against LinkageError, so a library missing at run time yields an empty Optional or null
 * instead of an error. getCookieClass finds its type by reflection on a mock response class rather
 * than by a literal.
 */
package com.zalviren.agent.core;

import com.zalviren.fuzztest.shared.proxy.IsolatedTypes;

import java.lang.annotation.Annotation;
import java.util.Arrays;
import java.util.Optional;
import java.util.function.Supplier;

import javax.persistence.Embeddable;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.MappedSuperclass;
import javax.servlet.http.Part;

import org.hamcrest.Matchers;
import org.springframework.beans.BeanInstantiationException;
import org.springframework.beans.factory.BeanCreationException;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.mongodb.core.mapping.Document;
import org.springframework.data.repository.Repository;
import org.springframework.http.HttpStatus;
import org.springframework.jdbc.support.KeyHolder;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.mock.web.MockPart;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.MvcResult;
import org.springframework.test.web.servlet.RequestBuilder;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.request.MockMultipartHttpServletRequestBuilder;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;
import org.springframework.test.web.servlet.result.ContentResultMatchers;
import org.springframework.test.web.servlet.result.CookieResultMatchers;
import org.springframework.test.web.servlet.result.MockMvcResultMatchers;
import org.springframework.test.web.servlet.result.ModelResultMatchers;
import org.springframework.test.web.servlet.result.StatusResultMatchers;
import org.springframework.test.web.servlet.result.ViewResultMatchers;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.test.web.servlet.setup.StandaloneMockMvcBuilder;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.ui.Model;
import org.springframework.ui.ModelMap;
import org.springframework.util.MultiValueMap;
import org.springframework.validation.BindingResult;
import org.springframework.validation.annotation.Validated;
import org.springframework.validation.beanvalidation.MethodValidationPostProcessor;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.PathVariable;

/**
 * All the Spring Framework/Boot classes that we want to give FuzzTest first-class
 * awareness of.
 */
@SuppressWarnings("checkstyle:MethodCount")
public class SpringIsolatedTypes implements IsolatedTypes {
  /**
   * Unguarded getters like this one resolve the class literal when called; if the library is
   * absent at run time, that resolution throws NoClassDefFoundError, which reaches the caller.
   */
  public Class<?> MockMvc() {
    return MockMvc.class;
  }

  public Class<?> MockMvcBuilders() {
    return MockMvcBuilders.class;
  }

  public Class<?> StandaloneMockMvcBuilder() {
    return StandaloneMockMvcBuilder.class;
  }

  public Class<?> HttpStatus() {
    return HttpStatus.class;
  }

  public Class<?> MockHttpServletResponse() {
    return MockHttpServletResponse.class;
  }

  public Class<?> MvcResult() {
    return MvcResult.class;
  }

  public Class<?> ResultActions() {
    return ResultActions.class;
  }

  public Class<?> MockHttpServletRequestBuilder() {
    return MockHttpServletRequestBuilder.class;
  }

  public Class<?> MockMultipartHttpServletRequestBuilder() {
    return MockMultipartHttpServletRequestBuilder.class;
  }

  public Class<?> Part() {
    return Part.class;
  }

  public Class<?> MockPart() {
    return MockPart.class;
  }

  public Class<?> MockMultipartFile() {
    return MockMultipartFile.class;
  }

  public Class<?> MockMvcRequestBuilders() {
    return MockMvcRequestBuilders.class;
  }

  public Class<?> ContentResultMatchers() {
    return ContentResultMatchers.class;
  }

  public Class<?> MockMvcResultMatchers() {
    return MockMvcResultMatchers.class;
  }

  public Class<?> ModelResultMatchers() {
    return ModelResultMatchers.class;
  }

  public Class<?> ViewResultMatchers() {
    return ViewResultMatchers.class;
  }

  public Class<?> StatusResultMatchers() {
    return StatusResultMatchers.class;
  }

  public Class<?> CookieResultMatchers() {
    return CookieResultMatchers.class;
  }

  public Class<?> Model() {
    return Model.class;
  }

  public Class<?> ModelMap() {
    return ModelMap.class;
  }

  public Class<?> BindingResult() {
    return BindingResult.class;
  }

  /**
   * Annotation types are returned as Class<? extends Annotation>, so the result can be passed
   * straight to reflective lookups such as isAnnotationPresent or getAnnotation without a cast.
   */
  public Class<? extends Annotation> PathVariable() {
    return PathVariable.class;
  }

  public Class<?> MultiValueMap() {
    return MultiValueMap.class;
  }

  public Class<?> Repository() {
    return Repository.class;
  }

  public Class<? extends Annotation> Transactional() {
    return Transactional.class;
  }

  public Class<? extends Annotation> Query() {
    return Query.class;
  }

  public Class<? extends Annotation> SpringBootConfiguration() {
    return SpringBootConfiguration.class;
  }

  public Class<? extends Annotation> SpringBootApplication() {
    return SpringBootApplication.class;
  }

  public Class<? extends Annotation> ModelAttribute() {
    return ModelAttribute.class;
  }

  public Class<? extends Annotation> Configuration() {
    return Configuration.class;
  }

  public Class<?> Matchers() {
    return Matchers.class;
  }

  /**
   * Entity and the other persistence annotations go through optionalClass, giving Optional.empty()
   * when the JPA or MongoDB mapping classes cannot be linked.
   */
  public Optional<Class<? extends Annotation>> Entity() {
    return optionalClass(() -> Entity.class);
  }

  public Optional<Class<? extends Annotation>> Document() {
    return optionalClass(() -> Document.class);
  }

  public Optional<Class<? extends Annotation>> Embeddable() {
    return optionalClass(() -> Embeddable.class);
  }

  public Optional<Class<? extends Annotation>> MappedSuperclass() {
    return optionalClass(() -> MappedSuperclass.class);
  }

  public Class<?> RequestBuilder() {
    return RequestBuilder.class;
  }

  public Class<?> KeyHolder() {
    return KeyHolder.class;
  }

  public Optional<Class<? extends Annotation>> GeneratedValue() {
    return optionalClass(() -> GeneratedValue.class);
  }

  /**
   * Takes the cookie type from the first parameter of MockHttpServletResponse.addCookie instead of
   * importing it, so the result matches whatever type the mock class was compiled against. If
   * several declared methods are named addCookie, the first in getDeclaredMethods order, which the
   * JVM leaves unspecified, is used; if none is declared, get() throws NoSuchElementException.
   */
  public Class<?> getCookieClass() {
    return
        Arrays.stream(MockHttpServletResponse.class.getDeclaredMethods())
            .filter(m -> m.getName().equals("addCookie"))
            .findFirst()
            .get()
            .getParameters()[0].getType();
  }

  /**
   * Calls the supplier inside the try, so a class literal written in the lambda is only resolved
   * here, and a LinkageError such as NoClassDefFoundError from that resolution becomes
   * Optional.empty(). Other throwables propagate. For example, Entity() returns
   * Optional.of(Entity.class) when javax.persistence is present and Optional.empty() when it is
   * not.
   */
  private static Optional<Class<? extends Annotation>> optionalClass(
      final Supplier<Class<? extends Annotation>> classSupplierNonNull) {
    try {
      return Optional.of(classSupplierNonNull.get());
    } catch (LinkageError ex) {
      // Class not available - discard
      return Optional.empty();
    }
  }

  /**
   * Unlike the Optional-returning guards, the three transaction getters report a missing class
   * with null, so callers must null-check their result.
   */
  public Class<?> TransactionDefinition() {
    try {
      return TransactionDefinition.class;
    } catch (LinkageError ex) {
      return null;
    }
  }

  public Class<?> TransactionStatus() {
    try {
      return TransactionStatus.class;
    } catch (LinkageError ex) {
      return null;
    }
  }

  public Class<?> PlatformTransactionManager() {
    try {
      return PlatformTransactionManager.class;
    } catch (LinkageError ex) {
      return null;
    }
  }

  /**
   * Same guard as optionalClass written inline, typed as Optional<Class<?>> because
   * MethodValidationPostProcessor is not an annotation.
   */
  public Optional<Class<?>> MethodValidationPostProcessor() {
    try {
      return Optional.of(MethodValidationPostProcessor.class);
    } catch (LinkageError ex) {
      // Class not available - discard
      return Optional.empty();
    }
  }

  /**
   * Validated is an annotation, so its Optional is typed to Annotation, again with the guard
   * written inline.
   */
  public Optional<Class<? extends Annotation>> Validated() {
    try {
      return Optional.of(Validated.class);
    } catch (LinkageError ex) {
      // Class not available - discard
      return Optional.empty();
    }
  }

  /**
   * The bean exception and InitialzingBean getters are unguarded, so calling them needs
   * spring-beans on the run-time classpath.
   */
  public Class<?> BeanCreationException() {
    return BeanCreationException.class;
  }

  public Class<?> BeanInstantiationException() {
    return BeanInstantiationException.class;
  }

  public Class<?> InitialzingBean() {
    return InitializingBean.class;
  }
}
