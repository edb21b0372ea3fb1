// Stand-in for androidx.hilt.lifecycle.ViewModelInject from androidx.hilt:hilt-lifecycle-viewmodel, which is
// not served. No annotation processor runs: BaseApplication's factory builds the view models by hand.
package androidx.hilt.lifecycle;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.CONSTRUCTOR)
@Retention(RetentionPolicy.CLASS)
public @interface ViewModelInject {
}
