package uk.co.deanwild.materialshowcaseview;

import android.content.Context;

public class c_2 {

    /** status value of a completed showcase */
    public static int b = -1;
    /** status value of a showcase that has not been completed */
    public static int a;

    private String c = null;

    private Context d;

    /**
     * The id becomes part of the preference key "status_" + id, so a null id uses the key
     * "status_null".
     */
    public c_2(Context context, String id) {
        d = context;
        c = id;
    }

    /**
     * check if showcase has been marked as completed
     *
     * @return returns true if showcase has been completed
     */
    boolean a() {
        // A showcase counts as completed only when the stored status equals b (-1). Any other
        // value means unfinished.
        return c() == b;
    }

    /**
     * set showcase as completed
     */
    void b() {
        a(b);
    }

    /**
     * get status of showcase
     *
     * @return returns the status of showcase
     */
    int c() {
        // An id that was never written reads as a, which is 0 unless reassigned, so it counts as
        // unfinished.
        return d.getSharedPreferences("material_showcaseview_prefs", 0).getInt("status_" + c, a);
    }

    /**
     * set the status of the showcase
     */
    void a(int status) {
        d.getSharedPreferences("material_showcaseview_prefs", 0)
                .edit()
                .putInt("status_" + c, status)
                .apply();
    }

    /**
     * clear the status of the showcase from prefs, i.e. reset it to unfinished
     */
    public void resetShowcase() {

        // This writes a instead of removing the key, so the showcase reads as unfinished
        // afterwards.
        a(d, c);

    }

    /**
     * reset the status of the showcase in a static manner
     */
    static void a(Context context, String showcaseId) {
        context.getSharedPreferences("material_showcaseview_prefs", 0)
                .edit()
                .putInt("status_" + showcaseId, a)
                .apply();
    }

    public void close() {
        // After close, every instance method throws NullPointerException. Only the static reset
        // still works.
        d = null;
    }
}
