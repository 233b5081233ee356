/*
 * Holds one singer's id and name, as getSingers reads them from the cached singers table.
 */
package app.model;

public class SingerModel {
    public int id;
    public String name;
}
