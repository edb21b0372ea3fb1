// Stand-in for androidx.hilt.Assisted from androidx.hilt:hilt-lifecycle-viewmodel, which is not served.
// No annotation processor runs: BaseApplication's factory passes the SavedStateHandle by hand.
package androidx.hilt;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.CLASS)
public @interface Assisted {
}
