package android.databinding;

/**
 * The component handed to the bindings' bind() and inflate(); a real build generates it with one getter per
 * instance binding adapter. The app has no such adapters, so it declares nothing.
 */
public interface DataBindingComponent {
}
