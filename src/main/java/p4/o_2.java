package p4;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/** Video engine internals (the player library's own code left in the first commit): supplies the constructor of an optional extractor, or null when it is not available. */
public interface o_2 {
    Constructor getExtractorConstructor() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException;
}
