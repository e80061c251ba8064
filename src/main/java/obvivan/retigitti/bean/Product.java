/*
 * Holds one product's id, image URL and name through plain getters and setters; a new instance
 * starts with id 0 and null strings.
 */
package obvivan.retigitti.bean;

/**
 * One image entry of the home answer, as JsonReader builds it.
 */
public class Product {
    private int id;
    private String imageUrl;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
