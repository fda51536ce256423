/*
 * Shows where the current wallpaper picture came from and forwards taps on that text to the host
 * activity. The host must implement OnFragmentWallpaperSourceInteractionListener, which onAttach
 * checks and onDetach releases. setSourceText fills the label once onCreateView has run.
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

public class FragmentWallpaperSource extends Fragment {


    /*******************************************************************************
     * Fragment Vars
     *******************************************************************************/
    TextView contentText;
    private OnFragmentWallpaperSourceInteractionListener listener;


    private void initViews(View v){
        TextView titleText = v.findViewById(R.id.tv_picture_source_title);
        this.contentText = v.findViewById(R.id.textv_picture_source_content);
    }

    private void setupSourceClick(){
        this.contentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // After detach the listener is null and the tap is ignored.
                if (listener == null){
                    return;
                }

                // No data is passed with the click; the host decides what to do with it.
                listener.onSourceClicked();

            }
        });
    }





    public interface OnFragmentWallpaperSourceInteractionListener {
        void onSourceClicked();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that the fragment keeps no reference to the activity after detaching.
        this.listener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_fragment_wallpaper_source, container, false);
        initViews(v);
        setupSourceClick();

        return v;
    }



    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentWallpaperSourceInteractionListener) {
            this.listener = (OnFragmentWallpaperSourceInteractionListener) context;
        } else {
            // Attaching to a host without the interface fails immediately rather than at the first
            // tap.
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    public void setSourceText(String sourceText){
        this.contentText.setText(sourceText);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
