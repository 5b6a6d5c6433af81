/*
 * Phone-state listener that pauses the streaming service's manager when an incoming call starts
 * ringing, but only if it is playing. Other call states are just passed on to the base class.
 */
package app.audio.player;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import dm.audiostreamer.AudioStreamingService;

public class PhoneCallListener extends PhoneStateListener {

    public final AudioStreamingService service;


    public PhoneCallListener(AudioStreamingService service) {

        this.service = service;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        if (state == TelephonyManager.CALL_STATE_RINGING) {
            if (AudioStreamingService.getStreamingManager(service).isPlaying())
                AudioStreamingService.getStreamingManager(service).pause();
        }
        super.onCallStateChanged(state, incomingNumber);
    }
}
