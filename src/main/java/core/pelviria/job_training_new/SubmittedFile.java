/*
 * Describes one file submission. It combines metadata supplied by the caller (title, start and end
 * dates, version, index and count) with server file details read from a JSON string. parse builds
 * the object and fills the file fields from the first entry of the "src" array. The remaining
 * methods only get and set fields.
 */
package core.pelviria.job_training_new;

import org.json.JSONObject;

public class SubmittedFile {
    private long startDate;
    private long endDate;
    private String title;
    private long lastModified;
    //server file details
    private String filePath;
    private String fileName;
    private String originalName;
    private int version;
    private int count;
    private int index;

    /**
     * Returns null when the string is null or is not valid JSON. If "src" is missing, is not an
     * array, or its first entry is not an object, the result still carries the caller's metadata
     * but has no path, name or original name. Only element 0 of "src" is read; later entries are
     * ignored. For {"src":[{"filepath":"a/b.pdf","filename":"b.pdf"}]} the path becomes a/b.pdf,
     * the name b.pdf, and the original name stays null.
     */
    public static SubmittedFile parse(String jsonFileDetails, String title, long startDate, long endDate, int version, int index, int count) {

        SubmittedFile data = null;
        if (jsonFileDetails == null)
            return null;

        data = new SubmittedFile();
        data.setTitle(title);
        data.setStartDate(startDate);
        data.setEndDate(endDate);
        data.setVersion(version);
        data.setIndex(index);
        data.setCount(count);
        try {
            // Any JSON error from here on makes the whole call return null, discarding the
            // metadata already set.
            JSONObject jObj = new JSONObject(jsonFileDetails);
            if (jObj.has("src")) {
                if (jObj.optJSONArray("src") != null) {
                    // jObj is reused to point at the first file entry; optJSONObject(0) yields
                    // null for an empty array or a non-object entry.
                    jObj = jObj.optJSONArray("src").optJSONObject(0);
                    if(jObj == null)
                        return data;

                    // Each field is copied only when its key is present, so an absent key leaves
                    // that field null.
                    if (jObj.has("filepath")) {
                        if (jObj.optString("filepath") != null) {
                            data.setFilePath(jObj.optString("filepath"));
                        }
                    }
                    if (jObj.has("filename")) {
                        if (jObj.optString("filename") != null) {
                            data.setFileName(jObj.optString("filename"));
                        }
                    }

                    if (jObj.has("original")) {
                        if (jObj.optString("original") != null) {
                            data.setOriginalName(jObj.optString("original"));
                        }
                    }

                    if (jObj.has("size")) {
                        if (jObj.optString("original") != null) {
                            data.setSize(jObj.optString("size"));
                        }
                    }
                }

            }
        } catch (Exception e) {
            return null;
        }
        return data;
    }

    public long getStartDate() {
        return startDate;
    }

    public String getTitle() {
        return title;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }


    public int getVersion() {
        return version;
    }

    public String getOriginalName() {
        return originalName;
    }

    public int getCount() {
        return count;
    }

    public int getIndex() {
        return index;
    }

    public long getLastModified() {
        return lastModified;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setComment(String comment) {
        // The comment is not kept.
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setOriginalName(String originalName) {
        this.originalName = originalName;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setSize(String size) {
        // The size is not kept.
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }
}
