/*
 * Stand-in for the data-binding library's mapper base (androidx.databinding's DataBinderMapper,
 * whose runtime no registry serves here), under the name the first commit's generated mapper uses.
 * No layout is bound through it: a mapper only lists the mappers it delegates to.
 */
package binding;

import java.util.Collections;
import java.util.List;

public abstract class BaseBinderMapper {
    /** The mappers this one delegates to; none by default. */
    public List<BaseBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
