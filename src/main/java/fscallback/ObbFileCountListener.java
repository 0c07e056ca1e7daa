package fscallback;

/**
 * Receives the entry count of the main OBB, or 0 and a short error code.
 */
public interface ObbFileCountListener {
    void onFileCount(int total, String error);
}
