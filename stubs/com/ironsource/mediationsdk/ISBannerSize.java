// Stand-in for IronSource's banner sizes (see IronSource): only the smart size is used.
package com.ironsource.mediationsdk;

public class ISBannerSize {
    /**
     * Only SMART exists here, while IronSource also has BANNER, LARGE, RECTANGLE and sizes built
     * from a width and height.
     */
    public static final ISBannerSize SMART = new ISBannerSize("SMART");

    private final String description;

    private ISBannerSize(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        return description;
    }
}
