/*
 * Holds one unfinished upload as PendingFileApi builds it from a stored JSON object; the values
 * never change after construction. The package-private constructor keeps creation inside
 * core.pelviria.utils. A string field may be null and a number may be 0 where the stored object
 * lacked that key.
 */
package core.pelviria.utils;

/**
 * A file upload that has not finished: its transfer id, local path, storage key and label, and
 * where it goes (source type "group" with the group id, otherwise the academy id).
 */
public class PendingItem {

    private final int transferId;
    private final String filePath;
    private final String key;
    private final String label;
    private final int sourceId;
    private final String sourceType;

    PendingItem(int transferId, String filePath, String key, String label, int sourceId, String sourceType) {
        this.transferId = transferId;
        this.filePath = filePath;
        this.key = key;
        this.label = label;
        this.sourceId = sourceId;
        this.sourceType = sourceType;
    }

    public int getTransferId() {
        return transferId;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getKey() {
        return key;
    }

    public String getLabel() {
        return label;
    }

    public int getSourceId() {
        return sourceId;
    }

    public String getSourceType() {
        return sourceType;
    }

    public String getSource() {
        // Returns the same value as getSourceType.
        return sourceType;
    }

    public String getFileType() {
        // Worked out on each call by FileUtils.getMimeType, from a File made out of filePath.
        return FileUtils.getMimeType(new java.io.File(filePath));
    }

    @Override
    public String toString() {
        return "PendingItem " + transferId + " " + filePath + " -> " + sourceType + " " + sourceId;
    }
}
