package daltatec.media.sheeran.ed.com.edsheeranmusicwithlyrics;

/**
 * Immutable record for one list entry: id, display name, page location and lyrics.
 */
public class Class_items {
    private final String id,name,app_page,app_lyrics;

    public Class_items(String id,String dataName,
                        String app_page,String app_lyrics) {

        this.id = id;
        this.name = dataName;
        this.app_page = app_page;
        this.app_lyrics = app_lyrics;

    }
    /* Returns the id */
    public String getIds() {return id;}

    /* Returns the name*/
    public String getName() {
        return name;
    }

    /* Returns the data page */
    public String getDataLocation() {
        return app_page;
    }
    /* Returns the data lyrics */
    public String getDataLyrics() {
        return app_lyrics;
    }

}
