/*
 * Kept at run time so that reflection can read the page name; allowed only on methods.
 */
package com.dratetia.ext.engine.scan;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the MV page a service method leads to.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ResultRef {
	String value();
}
