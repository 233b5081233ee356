/*
 * Stand-in for Facebook Audience Network's Ad (the real SDK is an ad service, not rebuilt here):
 * what every ad is. No ad is ever served.
 */
package com.facebook.ads;

public interface Ad {
}
