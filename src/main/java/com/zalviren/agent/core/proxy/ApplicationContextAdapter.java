/*
 * Wraps a Spring ApplicationContext behind the shared ApplicationContext interface. It forwards
 * lookups and turns Spring exceptions and LinkageErrors into that interface's own exception types.
 * getBeanNamesForType falls back to a plain Class lookup when the generic-aware lookup hits a
 * LinkageError. In each getBean, NoUniqueBeanDefinitionException is caught before
 * NoSuchBeanDefinitionException because the former is a Spring subclass of the latter, and Java
 * rejects a subclass catch placed after its superclass.
 */
package com.zalviren.agent.core.proxy;

import com.zalviren.fuzztest.shared.proxy.spring.ApplicationContext;

import java.lang.reflect.Type;

import org.springframework.core.ResolvableType;

public final class ApplicationContextAdapter implements ApplicationContext {
    private org.springframework.context.ApplicationContext context;

    public ApplicationContextAdapter(org.springframework.context.ApplicationContext context) {
        this.context = context;
    }

    public String[] getBeanNamesForType(Type type) {
        try {
            // The ResolvableType overload is tried first because it can match on generic
            // parameters, not only on the raw class.
            return context.getBeanNamesForType(ResolvableType.forType(type));
        } catch (LinkageError e) {
            try {
                ResolvableType resolvableType = ResolvableType.forType(type);
                Class<?> resolved = resolvableType.resolve();
                // The fallback answers only for plain classes. List<String> resolves to List but
                // has generics, so it yields an empty array instead of every List bean. An
                // unresolvable type also gives an empty array.
                return (resolved != null && !resolvableType.hasGenerics())
                    ? context.getBeanNamesForType(resolved)
                    : new String[0];
            } catch (LinkageError exc) {
                // A LinkageError in the fallback as well surfaces as the interface's
                // LinkageErrorException.
                throw new ApplicationContext.LinkageErrorException(exc);
            }
        }
    }

    @Override
    public <T> T getBean(Class<T> requiredType) {
        try {
            return context.getBean(requiredType);
        } catch (org.springframework.beans.factory.NoUniqueBeanDefinitionException exc) {
            throw new ApplicationContext.NoUniqueBeanDefinitionException(exc);
        } catch (org.springframework.beans.factory.NoSuchBeanDefinitionException exc) {
            throw new ApplicationContext.NoSuchBeanDefinitionException(exc);
        } catch (LinkageError e) {
            throw new ApplicationContext.LinkageErrorException(e);
        } catch (IllegalStateException exc) {
            throw new ApplicationContext.IllegalSpringApplicationStateException(exc);
        }
    }

    @Override
    public <T> T getBean(String beanName, Class<T> requiredType) {
        try {
            return context.getBean(beanName, requiredType);
        } catch (org.springframework.beans.factory.NoUniqueBeanDefinitionException exc) {
            throw new ApplicationContext.NoUniqueBeanDefinitionException(exc);
        } catch (org.springframework.beans.factory.NoSuchBeanDefinitionException exc) {
            throw new ApplicationContext.NoSuchBeanDefinitionException(exc);
        } catch (LinkageError e) {
            throw new ApplicationContext.LinkageErrorException(e);
        } catch (IllegalStateException exc) {
            throw new ApplicationContext.IllegalSpringApplicationStateException(exc);
        }
    }

    @Override
    public Object getBean(String beanName, Object... args) {
        try {
            // Pass `null` instead of `new Object[0]` if args is empty.
            if (args != null && args.length == 0) {
                args = null;
            }
            return context.getBean(beanName, args);
        } catch (org.springframework.beans.factory.NoUniqueBeanDefinitionException exc) {
            throw new ApplicationContext.NoUniqueBeanDefinitionException(exc);
        } catch (org.springframework.beans.factory.NoSuchBeanDefinitionException exc) {
            throw new ApplicationContext.NoSuchBeanDefinitionException(exc);
        } catch (LinkageError e) {
            throw new ApplicationContext.LinkageErrorException(e);
        } catch (IllegalStateException exc) {
            throw new ApplicationContext.IllegalSpringApplicationStateException(exc);
        }
    }

    /**
     * Gives callers the underlying Spring context for operations that this adapter does not
     * forward.
     */
    public Object getWrappedApplicationContext() {
        return context;
    }
}
