// Stand-in for the image slider library's slide (com.denzcoskun.imageslider.models.SlideModel):
// a slide showing a drawable resource.
package com.denzcoskun.imageslider.models;

public class SlideModel {
    private final int imagePath;

    public SlideModel(int imagePath) {
        this.imagePath = imagePath;
    }

    public int getImagePath() {
        return imagePath;
    }
}
