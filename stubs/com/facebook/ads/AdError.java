/*
 * Stand-in for Facebook Audience Network's AdError: why no ad came. The stand-in serves none.
 */
package com.facebook.ads;

public class AdError {
    /** The stand-in's only answer: there is no ad to serve. */
    public static final AdError NO_FILL = new AdError();
}
