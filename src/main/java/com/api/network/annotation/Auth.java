package com.api.network.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Runtime retention lets this annotation be read by reflection on methods.
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface Auth {
    boolean forced() default false;

    /**
     * The auth type; named value so that Kotlin can pass it positionally, as in
     * {@code @Auth(AuthType.SESSION)}.
     */
    AuthType value() default AuthType.AUTHENTICATION;
}
