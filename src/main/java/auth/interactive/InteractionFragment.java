/*
 * Platform fragment that carries an InteractionStateImpl built in its constructor. onCreate
 * restores that state after the superclass call, and onSaveInstanceState writes it into the bundle
 * before the superclass call.
 */
package auth.interactive;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;

@SuppressLint("NewApi")
public final class InteractionFragment extends Fragment implements InteractionHost {

    public InteractionStateImpl state;

    public InteractionFragment() {
        state = new InteractionStateImpl(this);
    }

    @Override
    public Object getHostActivity() {
        return getActivity();
    }

    @Override
    public Object getHostContext() {
        // The activity can be null in this case
        Object activity = getActivity();
        // Before attachment or after detachment there is no activity, so this returns null rather
        // than throwing.
        Context context = (activity == null) ? null : ((Activity) activity).getApplicationContext();
        return context;
    }

    @Override
    public Object restoreFragment(Bundle bundle) {
        FragmentManager fragmentManager = getFragmentManager();
        // Reads back the fragment stored under the key "wrappedFragment" in the given bundle.
        return fragmentManager.getFragment(bundle, "wrappedFragment");
    }

    @Override
    public InteractionState getState() {
        return state;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        state.restoreState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        state.saveState(outState);
        super.onSaveInstanceState(outState);
    }

}
