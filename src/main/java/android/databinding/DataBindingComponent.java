package android.databinding;

/**
 * The app's binding component: the app's layouts bind through no component of their own.
 */
public interface DataBindingComponent {
}
