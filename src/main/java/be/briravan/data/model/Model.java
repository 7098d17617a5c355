/*
 * Holds the chosen language and the latest SyncResponse, which starts out empty.
 */
package be.briravan.data.model;

public class Model {
    public String language;
    public SyncResponse syncResponse = new SyncResponse();
}
