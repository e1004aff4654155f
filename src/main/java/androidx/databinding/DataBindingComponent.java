package androidx.databinding;

/** The app's binding component; the data-binding compiler generates it in an Android build. It holds no adapters. */
public interface DataBindingComponent {
}
