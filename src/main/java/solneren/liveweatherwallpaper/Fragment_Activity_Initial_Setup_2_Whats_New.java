/*
 * Shows the static "what's new" page by inflating its layout, with no buttons and no state. Its
 * listener interface declares no methods, so a host has nothing to implement for it.
 */
package solneren.liveweatherwallpaper;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Page of both wizards that tells what is new in this version.
 */
public class Fragment_Activity_Initial_Setup_2_Whats_New extends Fragment {

    public static Fragment_Activity_Initial_Setup_2_Whats_New newInstance() {
        return new Fragment_Activity_Initial_Setup_2_Whats_New();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated unattached, and the fragment manager places it in the container.
        View v = inflater.inflate(R.layout.fragment_setup_whats_new, container, false);
        return v;
    }

    /**
     * Implemented by the wizard that shows this page.
     */
    public interface OnFragmentInteractionListener {

    }
}
