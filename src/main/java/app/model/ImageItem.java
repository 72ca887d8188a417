package app.model;

import java.io.Serializable;

/**
 * One saved file (image or video) by its absolute path; lists of it travel in intents as
 * "storylist".
 */
public class ImageItem implements Serializable {
    /**
     * The path is the whole state, so serializing needs nothing more.
     */
    public String imagePath;

    public ImageItem(String imagePath) {
        this.imagePath = imagePath;
    }
}
