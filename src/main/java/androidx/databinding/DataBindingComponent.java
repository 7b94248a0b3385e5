package androidx.databinding;

/**
 * The component interface the data-binding compiler writes into each app (it is not in the
 * databinding runtime). This app declares no binding adapters with instance methods, so it has no
 * getters. Used by app.riz.anterin.c.DataBinderMapperImpl.
 */
public interface DataBindingComponent {
}
