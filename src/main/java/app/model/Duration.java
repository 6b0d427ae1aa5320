/*
 * Stores a length of time as a numeric value and a unit name.
 */
package app.model;

public class Duration {

    long value;

    String unit = "HOURS";

    public Duration(long value, String unit) {
        this.value = value;
        this.unit = unit;
    }

    /**
     * Any unit other than HOURS is counted as minutes. For example, 2 HOURS gives 2*60*60*1000 =
     * 7200000 ms, while 2 in any other unit gives 120000 ms.
     */
    public long toMillis() {
        long seconds = value * 60;
        if ("HOURS".equals(unit)) {
            seconds *= 60;
        }
        return seconds * 1000;
    }

    public long getValue() {
        return value;
    }

    public boolean isHours() {
        return "HOURS".equals(unit);
    }
}
