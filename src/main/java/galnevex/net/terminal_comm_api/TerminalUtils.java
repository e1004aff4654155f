package galnevex.net.terminal_comm_api;

/** @hide */
public final class TerminalUtils {
    /**
     * Walks the current stack and returns the line number of the frame two
     * levels below a marker method.
     *
     * @return Line number of that frame, or -1 if the marker is not on the stack.
     */
    public static int getLineNumber(){

        // f marks that the marker frame was seen, and fd stays true for one frame after it. Frames
        // run innermost first, so the line returned belongs to the caller of the marker's caller.
        boolean f=false;
        boolean fd=true;


        for (StackTraceElement ste : Thread.currentThread().getStackTrace()) {

           String methodName= ste.getMethodName();
           int ln=ste.getLineNumber();
           if (f&& !fd){


               return ln;

           }
           else{

               if (f){

                   fd=false;

               }

           }

            // This check runs after the branch above, so the marker frame's own line is never
            // returned.
            if (methodName.equals("___8drrd3148796d_Xaf")){

                f=true;


            }



        }
        // Also -1 when fewer than two frames follow the marker.
        return -1;
    }
    /**
     * Builds a human-readable card scheme label in Arabic from a two-letter
     * card scheme code.
     *
     * @param name Two-letter card scheme code (e.g. "MC", "VC", "AX").
     * @param isGcc GCC flag from the terminal response. When it contains
     *              {@code "SPAN"} and the scheme is {@code "P1"}, replaces
     *              "مدى" with "الشبكة السعودية".
     * @return Arabic label for the given scheme code, or "مدى" for unknown codes.
     */
    public static String getCardSchemeLabelArabic(String name, String isGcc) {
        // A null name throws. Unknown codes fall back to the same label as P1.
        switch (name) {
            case "AX":
                return "أميركان أكسبرس";
            case "UP":
                return "يونيو پاي";
            case "VC":
            {
                return "فيزا";
            }

            case "MC":
                return "ماستر كارد";
            case "VD":
                return "الكترون كارد";
            case "DM":
                return "مايسترو";
            case "P1":
                {

                    // The match is case-sensitive, and a null isGcc keeps the default label.
                    if (isGcc!= null && isGcc.contains("SPAN")) {
                        return "الشبكة السعودية";

                    }
                    return "مدى";

                }
            case "GN":
                return "الشبكة الخليجية";

        }
        return "مدى";
    }

    /**
     * Returns the card scheme label in English.
     *
     * @param name Two-letter card scheme code.
     * @param isGcc GCC flag from the terminal response.
     * @return English label for the given scheme code, or "mada" for unknown codes.
     */
    public static String getCardSchemeLabelEnglish(String name, String isGcc) {
        // Same codes and fallback as the Arabic variant. A null name throws.
        switch (name) {
            case "AX":
                return "American Express";
            case "UP":
                return "UNIONPAY";
            case "VC":
            {
                return "VISA";
            }

            case "MC":
                return "Master Card";
            case "VD":
                return "Electron";
            case "DM":
                return "Maestro";
            case "P1":
            {

                if (isGcc!= null && isGcc.contains("SPAN")) {
                    return "SPAN";

                }
                return "mada";

            }
            case "GN":
                return "GCCNET";

        }
        return "mada";
    }

    /**
     * Lookup a type of channel from its numerical index
     *
     * @param connectionChannel {@link Integer} representing channel type
     * @return {@link String} representation of the connection channel type
     */
    public static String getConnectionChannel(int connectionChannel){

        // Only 100 and 101 are named. Every other value maps to "Others".
        switch (connectionChannel) {
            case 100:
                return "TCP/IP Channel";

            case 101:
                return "USB Serial Channel";

            default: return "Others";

        }
    }
}
