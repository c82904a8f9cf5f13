package com.zentedor.pacsal.kilimanjaromountain;

/**
 * One child of the "Accomodation" node. The database fills the fields by their names, so they
 * keep the names of the entry's values.
 */
public class AccomodationAgents {
    private String title;
    private String location;
    private String images;
    private String desc;
    private String webLink;
    private String email;
    private String subject;

    public AccomodationAgents() {
    }

    public String getTitle() {
        return title;
    }

    public String getLocation() {
        return location;
    }

    public String getImages() {
        return images;
    }

    public String getDesc() {
        return desc;
    }

    public String getwebLink() {
        return webLink;
    }

    public String getEmail() {
        return email;
    }

    public String getSubject() {
        return subject;
    }
}
