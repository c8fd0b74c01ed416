/*
 * Plain serializable record of one hairstyle: image name, display name, type and description are
 * set once by the constructor and read through getters, of which type has none.
 */
package app.model;

import java.io.Serializable;

public class Hairstyle implements Serializable {
    String image;
    String name;
    String type;
    String description;

    public Hairstyle(String image, String name, String type, String description) {
        this.image = image;
        this.name = name;
        this.type = type;
        this.description = description;
    }

    public String getImageName() {
        return image;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }
}
