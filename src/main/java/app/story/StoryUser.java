package app.story;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * The stories of one user, with the name and picture shown above them.
 */
public class StoryUser implements Parcelable {
    private final String username;
    private final String profilePicUrl;
    private final ArrayList<Story> stories;

    public StoryUser(String username, String profilePicUrl, ArrayList<Story> stories) {
        this.username = username;
        this.profilePicUrl = profilePicUrl;
        this.stories = stories;
    }

    protected StoryUser(Parcel in) {
        this(in.readString(), in.readString(), in.createTypedArrayList(Story.CREATOR));
    }

    public String getUsername() {
        return username;
    }

    public String getProfilePicUrl() {
        return profilePicUrl;
    }

    public ArrayList<Story> getStories() {
        return stories;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(username);
        dest.writeString(profilePicUrl);
        dest.writeTypedList(stories);
    }

    public static final Creator<StoryUser> CREATOR = new Creator<StoryUser>() {
        @Override
        public StoryUser createFromParcel(Parcel in) {
            return new StoryUser(in);
        }

        @Override
        public StoryUser[] newArray(int size) {
            return new StoryUser[size];
        }
    };
}
