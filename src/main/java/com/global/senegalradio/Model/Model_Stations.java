/*
 * Holds one station's name, image address and stream address. Equality and the hash code both
 * cover all three fields, so a station built afresh counts as the same as a stored one in
 * List.equals, contains and hash collections.
 */
package com.global.senegalradio.Model;

/**
 * One radio station. Two stations are equal when all their fields are, so a station read back
 * from the preferences matches the one that was saved.
 */
public class Model_Stations {

    private String station_name;
    private String image_url;
    private String streaming_url;

    public String getStation_name() {
        return station_name;
    }

    public void setStation_name(String station_name) {
        this.station_name = station_name;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getStreaming_url() {
        return streaming_url;
    }

    public void setStreaming_url(String streaming_url) {
        this.streaming_url = streaming_url;
    }

    @Override
    public boolean equals(Object o) {
        // instanceof is false for null, so equals(null) returns false without a separate check.
        if (!(o instanceof Model_Stations)) {
            return false;
        }
        Model_Stations other = (Model_Stations) o;
        return equal(station_name, other.station_name) && equal(image_url, other.image_url)
                && equal(streaming_url, other.streaming_url);
    }

    /**
     * Null-safe comparison: two null fields count as equal, and a null against a non-null counts
     * as different.
     */
    private static boolean equal(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields as equals, so equal stations always get equal hashes; a
        // null field contributes 0.
        return java.util.Arrays.hashCode(new Object[]{station_name, image_url, streaming_url});
    }
}
