package androidx.databinding;

/**
 * The mapper that DataBindingUtil loads: the app module's mapper, whose collectDependencies brings
 * in the mappers of every other module (MergedDataBinderMapper adds them recursively).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.coloros.shortcuts.DataBinderMapperImpl());
  }
}
