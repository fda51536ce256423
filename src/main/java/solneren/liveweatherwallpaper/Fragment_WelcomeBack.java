/*
 * Shows the first page of the welcome-back wizard and passes its finish button on to the host as
 * onSetupFinished. The host is cast to the listener in onAttach and released in onDetach, so it
 * must implement OnFragmentInteractionListener. A tap only reaches it between those two calls.
 */
package solneren.liveweatherwallpaper;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * First page of the welcome-back wizard. Its button skips to the home screen.
 */
public class Fragment_WelcomeBack extends Fragment {

    private OnFragmentInteractionListener listener;

    public static Fragment_WelcomeBack newInstance() {
        return new Fragment_WelcomeBack();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_welcome_back, container, false);
        v.findViewById(R.id.Fragment_WelcomeBack_Button_Finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks delivered after detachment see a null listener and do nothing.
                if (listener != null)
                    listener.onSetupFinished();
            }
        });
        return v;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface fails here with a ClassCastException, at
        // the moment of attachment.
        listener = (OnFragmentInteractionListener) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * Implemented by the wizard that shows this page.
     */
    public interface OnFragmentInteractionListener {
        public void onSetupFinished();
    }
}
