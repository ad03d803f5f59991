/*
 * Plain holder for one deal banner's image address, link and caption, each read by
 * ViewPagerAdapter when it builds a page. All three start as null until set.
 */
package com.elrodex.android.bean;

public class DealBanner {

    private String bannerImage;
    private String bannerlink;
    private String bannerText;

    public String getBannerImage() {
        return bannerImage;
    }

    public void setBannerImage(String bannerImage) {
        this.bannerImage = bannerImage;
    }

    public String getBannerlink() {
        return bannerlink;
    }

    public void setBannerlink(String bannerlink) {
        this.bannerlink = bannerlink;
    }

    public String getBannerText() {
        return bannerText;
    }

    public void setBannerText(String bannerText) {
        this.bannerText = bannerText;
    }
}
