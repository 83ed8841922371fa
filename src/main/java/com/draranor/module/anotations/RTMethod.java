/*
 * Runtime-retained method annotation that lists the view ids the annotated method is associated
 * with.
 */
package com.draranor.module.anotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface RTMethod {

	public int[] ids();
}
