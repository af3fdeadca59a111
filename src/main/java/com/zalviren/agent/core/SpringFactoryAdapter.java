/*
 * Turns Spring and validation annotations, JPA entity classes, HTTP status codes, MockMvc
 * responses and Spring test contexts into the shared proxy types used by the rest of the agent.
 * The class keeps no state, so each method stands alone. Most lookups return an empty Optional on
 * a mismatch or a LinkageError. Test-context creation instead turns a startup failure into a more
 * specific shared exception by walking the exception's cause chain: missing beans first, then a
 * failed instantiation, then an unsatisfied injection point, then a direct BeanCreationException
 * cause.
 */
package com.zalviren.agent.core;

import com.zalviren.fuzztest.shared.proxy.LibraryLinkageException;
import com.zalviren.fuzztest.shared.proxy.MissingBeanException;
import com.zalviren.fuzztest.shared.proxy.PropertyResolveException;
import com.zalviren.fuzztest.shared.proxy.spring.AliasFor;
import com.zalviren.fuzztest.shared.proxy.spring.ApplicationContext;
import com.zalviren.fuzztest.shared.proxy.spring.BeanSetInfo;
import com.zalviren.fuzztest.shared.proxy.spring.CookieValue;
import com.zalviren.fuzztest.shared.proxy.spring.HttpStatus;
import com.zalviren.fuzztest.shared.proxy.spring.ModelAttribute;
import com.zalviren.fuzztest.shared.proxy.spring.PathVariable;
import com.zalviren.fuzztest.shared.proxy.spring.PersistentEntity;
import com.zalviren.fuzztest.shared.proxy.spring.Qualifier;
import com.zalviren.fuzztest.shared.proxy.spring.ReplayResults;
import com.zalviren.fuzztest.shared.proxy.spring.SessionAttributes;
import com.zalviren.fuzztest.shared.proxy.spring.SpringFactories;
import com.zalviren.fuzztest.shared.proxy.spring.ValidationPattern;
import com.zalviren.agent.core.logging.LinkageErrorLogger;
import com.zalviren.agent.core.proxy.AliasForAdapter;
import com.zalviren.agent.core.proxy.ApplicationContextAdapter;
import com.zalviren.agent.core.proxy.CookieValueAdapter;
import com.zalviren.agent.core.proxy.PersistentEntityImpl;
import com.zalviren.agent.core.proxy.QualifierAdapter;
import com.zalviren.agent.core.proxy.ResponseSnapshot;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Optional;
import java.util.Set;

import javax.validation.constraints.Pattern;

import org.springframework.beans.BeanInstantiationException;
import org.springframework.beans.factory.BeanCreationException;
import org.springframework.beans.factory.InjectionPoint;
import org.springframework.beans.factory.NoSuchBeanDefinitionException;
import org.springframework.beans.factory.UnsatisfiedDependencyException;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.Conventions;
import org.springframework.core.MethodParameter;
import org.springframework.test.annotation.DirtiesContext;
import org.springframework.test.context.TestContext;
import org.springframework.test.context.TestContextManager;
import org.springframework.test.web.servlet.ResultActions;

/**
 * Implements the methods of {@link SpringFactories} interface in a Spring-specific way.
 *
 * <p>Spring may be missing or of another version at runtime, which can result in
 * {@link LinkageError}s. Each of the Spring factory methods handles these in its own
 * try-catch block.
 */
public class SpringFactoryAdapter implements SpringFactories {

  /**
   * The cast itself is the type test: a non-AliasFor annotation throws ClassCastException and
   * yields empty, just as a LinkageError does when Spring Core cannot be loaded.
   */
  @Override
  public Optional<AliasFor> tryCastToAliasFor(Annotation annotation) {
    try {
      return Optional.of(new AliasForAdapter((org.springframework.core.annotation.AliasFor) annotation));
    } catch (LinkageError | ClassCastException err) {
      return Optional.empty();
    }
  }

  /**
   * Uses the same cast-as-test pattern as tryCastToAliasFor, applied to Spring's Qualifier
   * annotation.
   */
  @Override
  public Optional<Qualifier> tryCastToQualifier(Annotation annotation) {
    try {
      return Optional.of(
          new QualifierAdapter((org.springframework.beans.factory.annotation.Qualifier) annotation));
    } catch (LinkageError | ClassCastException err) {
      return Optional.empty();
    }
  }

  @Override
  public Optional<PersistentEntity> makePersistentEntity(Class<?> clazz) {
    // We use a string comparison to test for "Entity" annotation, so that both
    // javax.persistence and jakarta.persistence entities match.
    if (Arrays.stream(clazz.getAnnotations())
        .map(Annotation::annotationType)
        .anyMatch(annotationType ->
            annotationType.getCanonicalName().equals("javax.persistence.Entity")
                || annotationType.getCanonicalName().equals("jakarta.persistence.Entity"))) {
      // Only annotations reported by getAnnotations count, so an entity marker reached only
      // through a meta-annotation does not match.
      return Optional.of(new PersistentEntityImpl(clazz));
    }
    return Optional.empty();
  }

  @Override
  public Optional<CookieValue> tryCastToCookieValue(Annotation annotation) {
    // An instanceof check is used instead of a cast, so other annotations fall through to empty.
    // Unlike httpStatusOfStatusCode, a LinkageError here is swallowed without being logged.
    try {
      if (annotation instanceof org.springframework.web.bind.annotation.CookieValue) {
        return Optional.of(
            new CookieValueAdapter((org.springframework.web.bind.annotation.CookieValue) annotation));
      }
    } catch (LinkageError err) {
    }
    return Optional.empty();
  }

  @Override
  public Optional<ModelAttribute> tryCastToModelAttribute(Annotation annotation) {
    try {
      if (annotation instanceof org.springframework.web.bind.annotation.ModelAttribute) {
        org.springframework.web.bind.annotation.ModelAttribute modelAttribute =
            (org.springframework.web.bind.annotation.ModelAttribute) annotation;
        // name() wins when set, otherwise value() is used. For example, @ModelAttribute("user")
        // leaves name() empty, so the result is "user". When both are empty the result is the
        // empty string.
        String nameToUse =
            modelAttribute.name().isEmpty() ? modelAttribute.value() : modelAttribute.name();
        return Optional.of(new ModelAttribute(nameToUse));
      }
    } catch (LinkageError err) {
    }
    return Optional.empty();
  }

  @Override
  public Optional<SessionAttributes> tryCastToSessionAttributes(Annotation annotation) {
    try {
      if (annotation instanceof org.springframework.web.bind.annotation.SessionAttributes) {
        org.springframework.web.bind.annotation.SessionAttributes sessionAttributes =
            (org.springframework.web.bind.annotation.SessionAttributes) annotation;
        // names() is used unless it is empty, in which case value() is used. types() is passed
        // through either way.
        String[] nameArray =
            sessionAttributes.names().length == 0 ? sessionAttributes.value() : sessionAttributes.names();
        return Optional.of(new SessionAttributes(sessionAttributes.types(), nameArray));
      }
    } catch (LinkageError err) {
    }
    return Optional.empty();
  }

  @Override
  public Optional<PathVariable> tryCastToPathVariable(Annotation annotation) {
    try {
      if (annotation instanceof org.springframework.web.bind.annotation.PathVariable) {
        org.springframework.web.bind.annotation.PathVariable pathVariable =
            (org.springframework.web.bind.annotation.PathVariable) annotation;
        // Both name and value are handed over raw, with no fallback between them, so the shared
        // PathVariable has to resolve which one applies.
        return Optional.of(
            new PathVariable(
                pathVariable.name(), pathVariable.value(), pathVariable.annotationType()));
      }
    } catch (LinkageError err) {
    }
    return Optional.empty();
  }

  /**
   * Collects information in the given exception to describe the set of missing beans.
   *
   * @param e the exception
   * @return the set of missing beans
   */
  private static BeanSetInfo collectBeanSetInfo(Exception e) {
    // Every NoSuchBeanDefinitionException in the cause chain is added, not only the first. The
    // visited set ends the walk if a cause chain loops back on itself.
    BeanSetInfo beans = new BeanSetInfo();
    Set<Throwable> visited = new LinkedHashSet<>();
    for (Throwable t = e; t != null && !visited.contains(t); t = t.getCause()) {
      visited.add(t);
      if (t instanceof NoSuchBeanDefinitionException) {
        beans.add(
            ((NoSuchBeanDefinitionException) t).getBeanName(),
            ((NoSuchBeanDefinitionException) t).getBeanType());
      }
    }
    return beans;
  }

  /**
   * Finds in the given exception the bean that could not be instantiated.
   *
   * @param e the exception
   * @return the bean class
   */
  private static Optional<Class<?>> findBeanClass(Exception e) {
    Set<Throwable> visited = new LinkedHashSet<>();
    // Returns the outermost BeanInstantiationException in the chain. Deeper ones are never
    // examined.
    for (Throwable t = e; t != null && !visited.contains(t); t = t.getCause()) {
      visited.add(t);
      if (t instanceof BeanInstantiationException) {
        return Optional.of(((BeanInstantiationException) t).getBeanClass());
      }
    }
    return Optional.empty();
  }

  /**
   * Finds in the given exception the injection point that could not be satisfied.
   *
   * @param e the exception
   * @return the injection point
   */
  private static Optional<InjectionPoint> findInjectionPoint(Exception e) {
    // Only the shape IllegalStateException -> UnsatisfiedDependencyException is recognised. Any
    // other top-level type, or another direct cause, yields empty.
    if (!(e instanceof IllegalStateException)) {
      return Optional.empty();
    }
    Throwable t = e.getCause();
    if (!(t instanceof UnsatisfiedDependencyException)) {
      return Optional.empty();
    }
    // Walk down to the innermost UnsatisfiedDependencyException.
    Set<Throwable> visited = new LinkedHashSet<>();
    // Descends while the next cause is still an UnsatisfiedDependencyException. For example, ISE
    // -> UDE(a) -> UDE(b) -> NoSuchBeanDefinitionException ends with t at UDE(b).
    while (t.getCause() instanceof UnsatisfiedDependencyException && !visited.contains(t)) {
      visited.add(t);
      t = t.getCause();
    }
    // getInjectionPoint can be null, which becomes an empty result rather than an exception.
    return Optional.ofNullable(((UnsatisfiedDependencyException) t).getInjectionPoint());
  }

  @Override
  public ApplicationContext makeTestContext(Class<?> testClass) {
    try {
      // A new TestContextManager is built on every call, so the context comes from Spring's test
      // context loading for that class.
      TestContextManager testContextManager = new TestContextManager(testClass);
      TestContext testContext = getTestContext(testContextManager);
      return new ApplicationContextAdapter(testContext.getApplicationContext());
    } catch (LinkageError linkageError) {
      throw new LibraryLinkageException(linkageError);
    } catch (Exception e) {
      // rethrowBeanFailure throws whenever it can classify the failure. If it returns, the
      // original exception is rethrown unchanged.
      rethrowBeanFailure(e);
      throw e;
    }
  }

  /**
   * The order of checks sets priority: missing beans beat an instantiation failure, which beats an
   * injection failure, which beats a bare BeanCreationException cause.
   */
  private void rethrowBeanFailure(Exception e) {
    BeanSetInfo missingBeans = collectBeanSetInfo(e);
    if (!missingBeans.isEmpty()) {
      throw new MissingBeanException(missingBeans, e);
    }
    Optional<Class<?>> beanClass = findBeanClass(e);
    if (!beanClass.isPresent()) {
      // rethrowInjectionFailure either throws or returns normally when no injection point is
      // found. Execution then continues to the BeanCreationException check.
      rethrowInjectionFailure(e);
    }
    if (beanClass.isPresent()) {
      throw new com.zalviren.fuzztest.shared.proxy.BeanInstantiationException(beanClass.get(), e);
    }

    // Only the direct cause is inspected here, not the whole chain.
    if (e.getCause() instanceof BeanCreationException) {
      BeanCreationException beanCreationException = (BeanCreationException) e.getCause();
      // Keeps the text between the brackets. For example, "class path resource [app/Config.class]"
      // becomes "app/Config.class", and a description without brackets is left unchanged.
      String resource =
          Optional.ofNullable(beanCreationException.getResourceDescription())
              .map(s -> s.replaceAll(".*\\[(.*)\\]", "$1"))
              .orElse(null);

      throw new com.zalviren.fuzztest.shared.proxy.BeanInstantiationException(
          beanCreationException.getBeanName(), resource, e);
    }
  }

  private static void rethrowInjectionFailure(Exception e) {
    Optional<InjectionPoint> injectionPoint = findInjectionPoint(e);
    if (injectionPoint.isPresent()) {
      Class<?> declaringClass = injectionPoint.get().getMember().getDeclaringClass();
      // A @Value injection point means a property could not be resolved. Field injection supplies
      // getField(), while method or constructor injection supplies the MethodParameter, and the
      // unused one is passed as null.
      if (injectionPoint.get().getAnnotation(Value.class) != null) {
        throw new PropertyResolveException(
            injectionPoint.get().toString(),
            injectionPoint.get().getField(),
            injectionPoint.get().getMethodParameter() != null
                ? injectionPoint.get().getMethodParameter().getParameter()
                : null,
            e);
      } else {
        // A non-@Value dependency is reported against the class that declares the injection point.
        throw new com.zalviren.fuzztest.shared.proxy.BeanInstantiationException(
            declaringClass, e);
      }
    }
  }

  private static TestContext getTestContext(TestContextManager testContextManager) {
    try {
      // The method is looked up and made accessible by reflection rather than called directly. Any
      // reflective failure is reported as a library linkage problem.
      Method m = TestContextManager.class.getDeclaredMethod("getTestContext");
      m.setAccessible(true);
      return (TestContext) m.invoke(testContextManager);
    } catch (ReflectiveOperationException e) {
      throw new LibraryLinkageException(
          new LinkageError("Error invoking TestContextManager.getTestContext", e));
    }
  }

  @Override
  public ApplicationContext makeCleanTestContext(Class<?> testClass) {
    try {
      TestContextManager testContextManager = new TestContextManager(testClass);
      TestContext testContext = getTestContext(testContextManager);
      // Marking the context dirty before getApplicationContext drops any cached context, so a
      // freshly loaded one is returned.
      testContext.markApplicationContextDirty(DirtiesContext.HierarchyMode.EXHAUSTIVE);
      return new ApplicationContextAdapter(testContext.getApplicationContext());
    } catch (LinkageError linkageError) {
      throw new LibraryLinkageException(linkageError);
    } catch (Exception e) {
      rethrowBeanFailure(e);
      throw e;
    }
  }

  @Override
  public Optional<HttpStatus> httpStatusOfStatusCode(int statusCode) {
    try {
      // Only these seven codes are mapped. Any other code, such as 500, returns empty, and so does
      // a LinkageError after it is logged.
      if (statusCode == org.springframework.http.HttpStatus.OK.value()) {
        return Optional.of(HttpStatus.OK);
      } else if (statusCode == org.springframework.http.HttpStatus.FOUND.value()) {
        return Optional.of(HttpStatus.FOUND);
      } else if (statusCode == org.springframework.http.HttpStatus.NOT_FOUND.value()) {
        return Optional.of(HttpStatus.NOT_FOUND);
      } else if (statusCode == org.springframework.http.HttpStatus.FORBIDDEN.value()) {
        return Optional.of(HttpStatus.FORBIDDEN);
      } else if (statusCode == org.springframework.http.HttpStatus.NO_CONTENT.value()) {
        return Optional.of(HttpStatus.NO_CONTENT);
      } else if (statusCode == org.springframework.http.HttpStatus.ACCEPTED.value()) {
        return Optional.of(HttpStatus.ACCEPTED);
      } else if (statusCode == org.springframework.http.HttpStatus.CREATED.value()) {
        return Optional.of(HttpStatus.CREATED);
      }
    } catch (LinkageError err) {
      LinkageErrorLogger.logLinkageError(err);
    }
    return Optional.empty();
  }

  public ReplayResults getReplayResultsFromControllerResponse(Object response) {
    try {
      // Only ResultActions responses are captured. Any other object, or a LinkageError, yields an
      // empty ResponseSnapshot.
      if (response instanceof ResultActions) {
        return ResponseSnapshot.capture((ResultActions) response);
      }
    } catch (LinkageError err) {
      LinkageErrorLogger.logLinkageError(err);
    }

    return new ResponseSnapshot();
  }

  @Override
  public Optional<ValidationPattern> tryCastToPattern(Annotation annotation) {
    try {
      if (annotation instanceof Pattern) {
        Pattern patternAnnotation = (Pattern) annotation;
        // Only the regular expression is carried over from the annotation.
        return Optional.of(new ValidationPattern(patternAnnotation.regexp()));
      }
    } catch (LinkageError err) {
    }
    return Optional.empty();
  }

  @Override
  public String getVariableNameForParameter(Method method, int parameterIndex) {
    try {
      // Spring's Conventions derives the name from the parameter's type. Unlike the
      // Optional-returning lookups, a LinkageError is logged and then rethrown wrapped, so callers
      // see the failure.
      return Conventions.getVariableNameForParameter(new MethodParameter(method, parameterIndex));
    } catch (LinkageError err) {
      LinkageErrorLogger.logLinkageError(err);
      throw new LibraryLinkageException(err);
    }
  }

}
