/*
 * Stand-in for androidx.annotation.RecentlyNonNull (not in the served annotation 1.3.0; Play
 * services marks its API with it): the value is never null.
 */
package androidx.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface RecentlyNonNull {
}
