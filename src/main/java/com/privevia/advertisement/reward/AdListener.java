/*
 * Callback contract through which an ad load reports success, failure or closing.
 */
package com.privevia.advertisement.reward;

public interface AdListener {
     void onAdLoaded();
     void onAdFailed(String message);
     void onAdClosed();
 }
