/*
 * Runtime-retained marker for types or fields; its boolean value, true by default, tells a local
 * resource (true) from a network resource (false).
 */
package com.dalvilia.friend.attribute;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.FIELD })
public @interface SourceColumn {
    /**
     * true 是本地资源
     * false 是网络资源
     */
    boolean value() default true;
}
