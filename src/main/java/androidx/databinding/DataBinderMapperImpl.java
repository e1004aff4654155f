package androidx.databinding;

/** The app's merged mapper that DataBindingUtil loads; the data-binding compiler generates it in an Android build. */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.ixvefen.application.mpos.DataBinderMapperImpl());
  }
}
