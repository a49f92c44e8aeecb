/*
 * Plain mutable holder of seven public string fields, initially null.
 */
package unnamed;

public class PoiInfo {
    public String title;
    public String subtitle;
    public String id;
    public String address;
    public String url;
    public String description;
    public String imageUrl;
}
