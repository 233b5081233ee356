/*
 * A plain holder of six public string fields about a source, with no behavior.
 */
package app.model;

public class SourceInfo {
    public String source;
    public String sourceUrl;
    public String sourceTitle;
    public String versionCode;
    public String versionDetails;
    public String appLink;
}
