/*
 * Runs a deferred action around an interstitial ad, with subclasses supplying loading, display and
 * a state code that decides when the action runs. showOrRun stores the action and may run it at
 * once; otherwise dismissAd or onAdFailed runs it later, depending on that code. runPendingAction
 * clears the action after running it, so each stored action runs at most once. Static fields hold
 * shared audio state that the nested receiver updates.
 */
package com.mivorio.dev649829.app732561;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

abstract public class InterstitialHelperBase {
	private Runnable pendingAction;
        
    static boolean audioPending;
    static AudioItem currentAudio;
	static AudioServiceReceiver audioReceiver;
    static Context appContext;
    
    boolean interstitialEnabled = true;
	
	private void runPendingAction() {
    	if (pendingAction != null) {
    		pendingAction.run();
    		pendingAction = null;
    	}
    }
	
	/**
	 * Does not show the ad itself: with RUN_FIRST the action runs immediately, and if no ad is
	 * loaded or the state is RUN_NOW, the runner is called again, which then does nothing but
	 * repeats onInterstitialFinished. It returns whether an ad is loaded.
	 */
	public final boolean showOrRun(Runnable action) {
		// store action to be run later
        pendingAction = action;
        
        // action is to be run before anything else
        if (getAdState() == AdState.RUN_FIRST) {
        	runPendingAction();
        	AdHelper.onInterstitialFinished();
        }
		
		boolean showResult = isAdLoaded();
        
		if (!showResult || getAdState() == AdState.RUN_NOW) {
			// ad isn't ready or the action doesn't wait for it - go ahead and run action
			runPendingAction();
			AdHelper.onInterstitialFinished();
		}
		
		return showResult;
	}
	    
    protected abstract int getAdState();

	protected abstract boolean showAd(Activity activity);

    protected abstract boolean isAdAvailable();
    
    protected abstract boolean isAdLoaded();
    
    protected abstract void loadAd();
	
	protected void onAdClosed() {
	    // override as needed
	}
	
	protected final void dismissAd() {
	    int adState = getAdState();
	    // Only these two states run the action on dismissal; for others the action stays stored,
	    // while onInterstitialFinished is called either way.
	    if (adState == AdState.RUN_ON_DISMISS ||
	            adState == AdState.RUN_ON_DISMISS_OR_FAILURE) {
	        	runPendingAction();
	        }
	        AdHelper.onInterstitialFinished();
	}
	
	protected final void onAdFailed() {
	    if (getAdState() == AdState.RUN_ON_DISMISS_OR_FAILURE) {
	    	runPendingAction();
		}
	    AdHelper.onInterstitialFinished();
	}
        
    /**
     * When a paused status arrives while audioPending is set, it stores the intent's parcelable
     * item in currentAudio and clears the flag.
     */
    public static class AudioServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                final String action = intent.getAction();
                if ("".equals(action)) {
                	final String status = intent.getStringExtra("");
                    
                    switch (PlaybackState.Status.valueOf(status)) {
                    case Paused:
                        // remember the paused item if one is awaited
                        if (InterstitialHelperBase.audioPending) {
                            currentAudio = intent.getParcelableExtra("");
                            InterstitialHelperBase.audioPending = false;
                        }
                        break;
                    default:
                        break;
                    }
                }
            }
        }
    }
}
