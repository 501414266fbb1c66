/*
 * Maps an app version record from JSON: numeric version codes, the version name, release date,
 * change log, download URL, version type and package name.
 */
package unnamed;

import org.json.JSONObject;

public class VersionInfo extends JsonModel {
  public int newVersion;
  public int lastVersion;
  public String versionName;
  public String releaseDate;
  public String changeLog;
  public String downloadUrl;
  public int versionType;
  public String packageName;
  
  @Override
  public Object parseJson(JSONObject jsonObject) {
    return fromJson(jsonObject);
  }
  
  public VersionInfo fromJson(JSONObject jsonObject) {
    // The version numbers and VersionType are ints and read 0 when absent; the other fields read
    // as empty strings.
    newVersion = jsonObject.optInt("NewVersion");
    lastVersion = jsonObject.optInt("LastVersion");
    versionName = jsonObject.optString("VersionName");
    releaseDate = jsonObject.optString("ReleaseDate");
    changeLog = jsonObject.optString("ChangeLog");
    downloadUrl = jsonObject.optString("DownloadUrl");
    versionType = jsonObject.optInt("VersionType");
    packageName = jsonObject.optString("PackageName");
    return this;
  }
}
