// Stand-in for the support library's @Nullable annotation; it marks only.
package android.support.annotation;

public @interface Nullable {
}
