package uk.co.deanwild.materialshowcaseview;

import android.content.Context;

public class PrefsManager {

    /** status value of a completed showcase */
    public static int SEQUENCE_FINISHED = -1;
    /** status value of a showcase that has not been completed */
    public static int SEQUENCE_NEVER_STARTED;

    private String showcaseID = null;

    private Context context;

    /**
     * The id becomes part of the preference key "status_" + id, so a null id uses the key
     * "status_null".
     */
    public PrefsManager(Context context, String id) {
        this.context = context;
        showcaseID = id;
    }

    /**
     * check if showcase has been marked as completed
     *
     * @return returns true if showcase has been completed
     */
    boolean hasFired() {
        // A showcase counts as completed only when the stored status equals SEQUENCE_FINISHED (-1). Any other
        // value means unfinished.
        return getSequenceStatus() == SEQUENCE_FINISHED;
    }

    /**
     * set showcase as completed
     */
    void setFired() {
        setSequenceStatus(SEQUENCE_FINISHED);
    }

    /**
     * get status of showcase
     *
     * @return returns the status of showcase
     */
    int getSequenceStatus() {
        // An id that was never written reads as SEQUENCE_NEVER_STARTED, which is 0 unless reassigned, so it counts as
        // unfinished.
        return context.getSharedPreferences("material_showcaseview_prefs", Context.MODE_PRIVATE).getInt("status_" + showcaseID, SEQUENCE_NEVER_STARTED);
    }

    /**
     * set the status of the showcase
     */
    void setSequenceStatus(int status) {
        context.getSharedPreferences("material_showcaseview_prefs", Context.MODE_PRIVATE)
                .edit()
                .putInt("status_" + showcaseID, status)
                .apply();
    }

    /**
     * clear the status of the showcase from prefs, i.e. reset it to unfinished
     */
    public void resetShowcase() {

        // This writes SEQUENCE_NEVER_STARTED instead of removing the key, so the showcase reads as unfinished
        // afterwards.
        resetShowcase(context, showcaseID);

    }

    /**
     * reset the status of the showcase in a static manner
     */
    static void resetShowcase(Context context, String showcaseId) {
        context.getSharedPreferences("material_showcaseview_prefs", Context.MODE_PRIVATE)
                .edit()
                .putInt("status_" + showcaseId, SEQUENCE_NEVER_STARTED)
                .apply();
    }

    public void close() {
        // After close, every instance method throws NullPointerException. Only the static reset
        // still works.
        context = null;
    }
}
