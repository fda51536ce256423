/*
 * Setup screen with two buttons whose clicks are passed up to the host activity through a small
 * callback interface. onAttach casts the host to that interface and stores it, and throws if the
 * host does not implement it. onCreateView then inflates the layout, finds both buttons and wires
 * their clicks to the stored listener. onDetach drops the reference to the host.
 */
package solneren.liveweatherwallpaper;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link Fragment_Activity_Initial_Setup_NeedYourSupport.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link Fragment_Activity_Initial_Setup_NeedYourSupport#newInstance} factory method to
 * create an instance of this fragment.
 */
public class Fragment_Activity_Initial_Setup_NeedYourSupport extends Fragment {

    /**
     * Host activity seen through the callback interface; it is set in onAttach and cleared in
     * onDetach, so it is null outside that window.
     */
    private OnFragmentInteractionListener listener;

    //used for watching the video
    Button videoButton;
    //continues the setup
    Button continueButton;

    public Fragment_Activity_Initial_Setup_NeedYourSupport() {
        // Required empty public constructor
    }

    public static Fragment_Activity_Initial_Setup_NeedYourSupport newInstance() {
        Fragment_Activity_Initial_Setup_NeedYourSupport fragment = new Fragment_Activity_Initial_Setup_NeedYourSupport();
        return fragment;
    }

    private void bindViews(View v)
    {
        //continue button
        continueButton = v.findViewById(R.id.Fragment_WeNeedYou_Button_Continue);
        //watch video button
        videoButton = v.findViewById(R.id.Fragment_WeNeedYou_Button_ViewVideo);
    }

    private void setClickListeners()
    {
        videoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //tell the activity the video button was clicked
                listener.onVideoClicked();
            }
        });
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks for null because onDetach clears the listener, and a click may still
                // arrive after that.
                if(listener != null)
                    listener.onContinueClicked();
            }
        });
    }

    /**
     * Activity overload of the attach callback; it repeats the cast done in the Context overload,
     * and a host lacking the interface makes attaching throw a RuntimeException naming that host.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) activity;
        } else {
            throw new RuntimeException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_fragment__activity__initial__setup__need_your_support, container, false);

        bindViews(v);
        // Must run after bindViews, since it sets handlers on the buttons that bindViews looks up.
        setClickListeners();

        return v;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Releases the host so the fragment keeps no reference to the activity after detaching.
        listener = null;
    }
    /**
     * Callbacks the host activity must implement, one for the continue button and one for the
     * video button.
     */
    public interface OnFragmentInteractionListener {
        public void onContinueClicked();
        public void onVideoClicked();
    }
}
