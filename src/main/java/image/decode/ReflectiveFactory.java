package image.decode;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import java.lang.reflect.InvocationTargetException;

/**
 * Creates an instance of the desired class via reflection.
 * When a {@link Bitmap.Config} is given, the constructor taking it is used.
 *
 * @param <T> The type of object to create.
 */
public class ReflectiveFactory<T> implements ObjectFactory<T> {
    public final Class<? extends T> clazz;
    public final Bitmap.Config config;

    public ReflectiveFactory(@NonNull Class<? extends T> clazz) {
        this(clazz, null);
    }

    public ReflectiveFactory(@NonNull Class<? extends T> clazz, Bitmap.Config config) {
        this.clazz = clazz;
        this.config = config;
    }

    /**
     * With no config, the public no-argument constructor is used. Otherwise the class needs a
     * public constructor taking exactly one Bitmap.Config, or NoSuchMethodException is thrown.
     */
    @Override
    @NonNull
    public T create() throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        if (config == null) {
            return clazz.newInstance();
        } else {
            return clazz.getConstructor(Bitmap.Config.class).newInstance(config);
        }
    }
}
