/*
 * Startup contract: create builds a T from a Context, and dependencies returns other initializer
 * classes.
 */
package app.startup;

import android.content.Context;

import java.util.List;

public interface ComponentInitializer<T> {
    T create(Context context);

    List<Class<? extends ComponentInitializer<?>>> dependencies();
}
