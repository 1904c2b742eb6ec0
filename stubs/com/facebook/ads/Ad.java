/* Stand-in for Facebook Audience Network, which is not rebuilt here: no ad ever loads. */
package com.facebook.ads;

/**
 * Declares no methods here, unlike the library's Ad.
 */
public interface Ad {
}
