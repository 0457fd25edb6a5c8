package com.fenlelia.superplans;

/**
 * One header video from the server: its title, picture and the link a tap on it opens.
 */
public class HeaderVideos {

    private int id;
    private String title;
    private String image;
    private String video_link;
    private int rank;

    /**
     * Values are stored as given, with no null or format check; id and rank have no getter.
     */
    public HeaderVideos(int id, String title, String image, String video_link, int rank) {
        this.id = id;
        this.title = title;
        this.image = image;
        this.video_link = video_link;
        this.rank = rank;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getVideo_link() {
        return video_link;
    }
}
