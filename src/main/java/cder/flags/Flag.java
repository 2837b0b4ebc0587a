package cder.flags;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a static flag-drawing method. RUNTIME retention lets Autograder find it by reflection.
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Flag {
    /**
     * Solution files must start with this name.
     */
    String name();
    int num() default 0;  // Optional number that orders the flags when tested
}
