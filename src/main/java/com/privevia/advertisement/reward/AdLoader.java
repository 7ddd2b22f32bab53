/*
 * Loader contract: set a position through a chained call, then load with callbacks.
 */
package com.privevia.advertisement.reward;

public interface AdLoader{

    public AdLoader setPosition(String pos);

    public void load(AdRequest request, AdListener listener);


}
