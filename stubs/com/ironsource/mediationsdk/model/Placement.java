// Stand-in for IronSource's ad placement (see IronSource): the code only hands it on.
package com.ironsource.mediationsdk.model;

/**
 * This stub is empty, while IronSource's placement gives its name, reward name and reward amount.
 */
public class Placement {
}
