/*
 * Looks up one annotation on a reflected field by its type, such as the PrimaryKey that marks an
 * entity's key column.
 */
package com.dalvilia.friend.util;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;

public class AssemblyUtil {
	/**
	 * The field's annotation of the given type, or null.
	 */
	public static <A extends Annotation> A GetCustomAnnotation(Field field, Class<A> annotationClass) {
		return field.getAnnotation(annotationClass);
	}
}
