// Stand-in for the Pollfish survey network, which is not to be had here: no survey is ever available.
package com.pollfish.interfaces;

public interface PollfishSurveyNotAvailableListener {
    void onPollfishSurveyNotAvailable();
}
