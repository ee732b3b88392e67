package daltatec.media.sheeran.ed.com.edsheeranmusicwithlyrics;

/**
 * Immutable record for one list entry: id, display name, stream location and lyrics.
 */
public class Class_items {
    private final String id,name,dataLocation,dataLyrics;

    public Class_items(String id,String dataName,
                        String dataLocation,String dataLyrics) {

        this.id = id;
        this.name = dataName;
        this.dataLocation = dataLocation;
        this.dataLyrics = dataLyrics;

    }
    /* Returns the id */
    public String getId() {return id;}

    /* Returns the name*/
    public String getName() {
        return name;
    }

    /* Returns the data location */
    public String getDataLocation() {
        return dataLocation;
    }
    /* Returns the data lyrics */
    public String getDataLyrics() {
        return dataLyrics;
    }

}
