package auth.interactive;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.lang.ref.WeakReference;

/**
 * SupportInteractionFragment
 *
 * A fragment for handling interactions with the user through the Interaction infrastructure.
 * Carries the instance of {@link InteractionStateImpl}.
 */
public final class SupportInteractionFragment extends Fragment implements InteractionHost {

    /**
     * Set by WeakInteractiveHost right after construction. getHostContext dereferences this field,
     * so calling it before the field is set throws NullPointerException.
     */
    public WeakReference<Context> context;
    public InteractionStateImpl state;

    public SupportInteractionFragment() {
        // The state is bound to this fragment as its host, so each fragment owns exactly one state
        // instance.
        state = new InteractionStateImpl(this);
    }

    /**
     * getHostActivity
     *
     * Produces an activity that can be used to interact with the user.  If this fragment is
     * attached to an activity, this method will return that activity.
     *
     * @return An activity to serve as the host environment.
     */
    @Override
    public Object getHostActivity() {
        return getActivity();
    }

    /**
     * getHostContext
     *
     * Produces the context stored in this fragment.
     *
     * @return The stored context, or null if it has been reclaimed.
     */
    @Override
    public Object getHostContext() {
        return context.get();
    }

    /*
     * Method to support resuming wrapped fragment
     */
    @Override
    public Object restoreFragment(Bundle bundle) {
        FragmentManager fragmentManager = getFragmentManager();
        // Looks up the fragment saved under "wrappedFragment". The fragment manager is null when
        // this fragment is not associated with one.
        return fragmentManager.getFragment(bundle, "wrappedFragment");
    }

    /**
     * @return The interaction state carried by this fragment.
     */
    @Override
    public InteractionState getState() {
        return state;
    }

    /**
     * onCreate
     *
     * Method for initializing the state of the fragment.
     *
     * @param savedInstanceState
     *            A state record to restore after the creation of the fragment.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores after super.onCreate. The bundle is null on first creation.
        state.restoreState(savedInstanceState);
    }

    /**
     * onSaveInstanceState
     *
     * Method for saving the state of the fragment.
     *
     * @param outState
     *            The bundle to save the state into.
     */
    @Override
    public void onSaveInstanceState(final Bundle outState) {
        // Writes the state before super so it is saved in the same bundle.
        state.saveState(outState);
        super.onSaveInstanceState(outState);
    }

}
