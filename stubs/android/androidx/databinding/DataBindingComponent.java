// Stand-in for androidx.databinding (Google's Maven only, not Maven Central): the app's binding component, with no adapters.
package androidx.databinding;

public interface DataBindingComponent {
}
