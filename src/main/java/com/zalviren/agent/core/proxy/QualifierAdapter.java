/*
 * Exposes a Spring Qualifier annotation through the shared Qualifier interface and returns its
 * value unchanged.
 */
package com.zalviren.agent.core.proxy;

import com.zalviren.fuzztest.shared.proxy.spring.Qualifier;

public final class QualifierAdapter implements Qualifier {
    private org.springframework.beans.factory.annotation.Qualifier qualifier;

    public QualifierAdapter(org.springframework.beans.factory.annotation.Qualifier qualifier) {
        this.qualifier = qualifier;
    }

    @Override
    public String value() {
        return qualifier.value();
    }
}
