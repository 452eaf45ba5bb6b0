/*
 * Lists the program's editions, each with a display name.
 */
package txf.express.core;

public enum SoftwareEdition {
    DEMO("Demo Edition"), FULL("Full Edition");

    private final String fullName;

    private SoftwareEdition(String fullName) {
        this.fullName = fullName;
    }

    public String getFullName() {
        return fullName;
    }
}
