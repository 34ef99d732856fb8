package app.smile.model;

/**
 * Receives a verify flow's answer; keepCamera tells whether the camera stays open after it.
 */
public interface SmileResponseListener {

    void response(SmileResponse response, boolean keepCamera);
}
