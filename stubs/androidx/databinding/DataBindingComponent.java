// Stand-in for androidx.databinding.DataBindingComponent, the interface the data-binding compiler
// generates for an app's instance binding adapters; this app has none, so it declares no getters.
package androidx.databinding;

public interface DataBindingComponent {
}
