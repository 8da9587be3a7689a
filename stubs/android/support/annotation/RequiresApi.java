// Stand-in for the Android support library's annotation android.support.annotation.RequiresApi,
// which no registry here serves: it only marks code that needs an API level.
package android.support.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface RequiresApi {
    int api() default 1;
}
