/*
 * Extends the room record with a label, timestamp, date text and a nested list of records of the
 * same type, so one instance can hold a group of rooms. The follow and footprint tasks set label
 * to TYPE_4 and TYPE_6; the recommend task leaves it null.
 */
package app.havefun.follow.bean;

import java.util.List;

public  class FootprintRoomBean  extends RoomBean {

    /**
     * These are digit strings, so compare label with equals rather than ==.
     */
    public static final String TYPE_1 = "1" ;
    public static final String TYPE_2 = "2" ;
    public static final String TYPE_3 = "3" ;
    public static final String TYPE_4 = "4" ;
    public static final String TYPE_5 = "5" ;
    public static final String TYPE_6 = "6" ;
    public static final String TYPE_7 = "7" ;
    public static final String TYPE_8 = "8" ;



    /**
     * Child records; nothing here creates the list, so it stays null until setItems is called.
     */
    public List<FootprintRoomBean> items ;

     public String label ;
     public String timestamp ;
     public String dateText ;


    public void setItems(List<FootprintRoomBean> items) {
        this.items = items;
    }

    public void setDateText(String dateText) {
        this.dateText = dateText;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getDateText() {
        return dateText;
    }

    public List<FootprintRoomBean> getItems() {
        return items;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getLabel() {
        return label;
    }

}
