/*
 * Shows the setup wizard's welcome page and passes its finish button on to the hosting activity.
 * The host becomes the listener in onAttach and is dropped in onDetach, so a tap only reaches the
 * host while the fragment is attached. The host must implement OnFragmentInteractionListener, or
 * the cast in onAttach throws a ClassCastException.
 */
package solneren.liveweatherwallpaper;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * First page of the setup wizard. Its button ends the setup at once.
 */
public class Fragment_Activity_Initial_Setup_1_Welcome extends Fragment {

    private OnFragmentInteractionListener listener;

    public static Fragment_Activity_Initial_Setup_1_Welcome newInstance() {
        return new Fragment_Activity_Initial_Setup_1_Welcome();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.fragment_setup_welcome, container, false);
        v.findViewById(R.id.Fragment_Welcome_Button_Finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap that arrives after onDetach finds listener null and is ignored, so nothing
                // calls into a host that is gone.
                if (listener != null)
                    listener.onFinishSetup();
            }
        });
        return v;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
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
        public void onFinishSetup();
    }
}
