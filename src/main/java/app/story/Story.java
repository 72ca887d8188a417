package app.story;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One story item: its media url (the video, or the picture of a photo story), the age label shown
 * under the user name, and the story id used in the saved file name.
 */
public class Story implements Parcelable {
    private final String url;
    private final String storyDate;
    private final String storyId;

    public Story(String url, String storyDate, String storyId) {
        this.url = url;
        this.storyDate = storyDate;
        this.storyId = storyId;
    }

    /**
     * Reads url, storyDate and storyId in the order writeToParcel writes them. Changing one order
     * means changing the other.
     */
    protected Story(Parcel in) {
        this(in.readString(), in.readString(), in.readString());
    }

    public String getUrl() {
        return url;
    }

    public String getStoryDate() {
        return storyDate;
    }

    public String getStoryId() {
        return storyId;
    }

    /** A video story carries the video's url; photo stories carry a picture url. */
    public boolean isVideo() {
        // Any url containing ".mp4" anywhere, query string included, counts as a video. A null url
        // counts as a photo.
        return url != null && url.contains(".mp4");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(storyDate);
        dest.writeString(storyId);
    }

    public static final Creator<Story> CREATOR = new Creator<Story>() {
        @Override
        public Story createFromParcel(Parcel in) {
            return new Story(in);
        }

        @Override
        public Story[] newArray(int size) {
            return new Story[size];
        }
    };
}
