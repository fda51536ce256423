/*
 * Shows two status lines, one for the app and one for a server. The four show methods, called from
 * outside, switch each line between a green text and a red text. There is no listener: onAttach
 * accepts any host and no method calls back. The text fields are bound in onCreateView, so the
 * show methods need the view to exist, and getString needs the fragment to be attached.
 */
package solneren.liveweatherwallpaper.home_screen_frags;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import solneren.liveweatherwallpaper.R;

public class FragmentStatus extends Fragment {


    /*******************************************************************************
     * Fragment Vars
     *******************************************************************************/
    TextView serverStatusText;
    TextView appStatusText;



    /**
     * Binds both labels. Each show method touches only one of them, so the app and server lines
     * change independently.
     */
    private void initViews(View v){
        this.appStatusText = v.findViewById(R.id.textview_status_app);
        this.serverStatusText = v.findViewById(R.id.textview_status_server);


    }








    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_fragment_status, container, false);
        initViews(v);


        return v;
    }



    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    public void showAppActive(){
        this.appStatusText.setText(getString(R.string.FragmentStatus_App_active));
        // Texts come from string resources and the colour from a text style. API 23 and up use the
        // single-argument setTextAppearance; older versions use the form that also takes a
        // Context.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
            appStatusText.setTextAppearance(getActivity(), R.style.custom_regularText_green);
        } else {
            appStatusText.setTextAppearance(R.style.custom_regularText_green);
        }

    }

    public void showAppNotActive(){
        this.appStatusText.setText(getString(R.string.FragmentStatus_App_notActive));
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
            appStatusText.setTextAppearance(getActivity(), R.style.custom_regularText_red);
        } else {
            appStatusText.setTextAppearance(R.style.custom_regularText_red);
        }

    }

    public void showServerDown(){
        this.serverStatusText.setText(getString(R.string.FragmentStatus_Server_down));
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
            serverStatusText.setTextAppearance(getActivity(), R.style.custom_regularText_red);
        } else {
            serverStatusText.setTextAppearance(R.style.custom_regularText_red);
        }

    }

    public void showServerOk(){
        this.serverStatusText.setText(getString(R.string.FragmentStatus_Server_ok));
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
            serverStatusText.setTextAppearance(getActivity(), R.style.custom_regularText_green);
        } else {
            serverStatusText.setTextAppearance(R.style.custom_regularText_green);
        }

    }

}
