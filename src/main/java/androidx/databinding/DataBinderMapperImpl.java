/*
 * Registration happens in the package-private constructor, so every binding lookup DataBindingUtil
 * makes goes through the module mapper added there.
 */
package androidx.databinding;

/**
 * The app's merged mapper, which DataBindingUtil creates by this name. The Android build generates
 * it; it joins the app module's mapper, which brings in its own dependencies.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.jx885.axjk.proxy.DataBinderMapperImpl());
  }
}
