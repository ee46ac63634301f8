/* Stand-in for the ad service's request; the stand-in banner loads nothing with it. */
package com.google.ads;

public class AdRequest {
}
