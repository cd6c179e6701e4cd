// Stand-in for androidx.databinding.DataBinderMapperImpl, the class the data-binding compiler
// generates into the app: it merges the app's own mapper, found by its class name.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    static final String APP_MAPPER = "com.pelviria.PelviriaDataBinderMapper";

    DataBinderMapperImpl() {
        // Generated code constructs this mapper directly; here a missing class throws at runtime
        // instead.
        try {
            addMapper((DataBinderMapper) Class.forName(APP_MAPPER).getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + APP_MAPPER, e);
        }
    }
}
