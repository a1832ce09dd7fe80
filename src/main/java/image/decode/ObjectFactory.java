package image.decode;

import androidx.annotation.NonNull;

import java.lang.reflect.InvocationTargetException;

/**
 * Creates new objects.
 * <p>
 * See {@link ReflectiveFactory} to construct a factory that creates objects via reflection.
 *
 * @param <T> The type of object to create.
 */
public interface ObjectFactory<T> {
    /**
     * Must return a non-null object. Construction failures surface as the reflective exceptions
     * listed.
     */
    @NonNull
    T create() throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException;
}
