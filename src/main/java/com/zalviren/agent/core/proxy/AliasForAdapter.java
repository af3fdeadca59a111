/*
 * Exposes a Spring AliasFor annotation through the shared AliasFor interface and forwards
 * annotation() to the wrapped instance.
 */
package com.zalviren.agent.core.proxy;

import com.zalviren.fuzztest.shared.proxy.spring.AliasFor;

import java.lang.annotation.Annotation;

public final class AliasForAdapter implements AliasFor {
    private org.springframework.core.annotation.AliasFor aliasFor;

    public AliasForAdapter(org.springframework.core.annotation.AliasFor aliasFor) {
        this.aliasFor = aliasFor;
    }

    @Override
    public Class<? extends Annotation> annotation() {
        return aliasFor.annotation();
    }
}
