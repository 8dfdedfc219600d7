/*
 * Immutable slide for the image slider. The name becomes the page's content description, the image
 * URL is downloaded by AdapterViewPager and the link opens on tap; id is stored but has no getter.
 */
package com.fenvedex.Model;

public class ImageSliderLiveTvModel {

    private final int id;
    private final String name;
    private final String image;
    private final String link;

    public ImageSliderLiveTvModel(int id, String name, String image, String link) {
        this.id = id;
        this.name = name;
        this.image = image;
        this.link = link;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getLink() {
        return link;
    }
}
