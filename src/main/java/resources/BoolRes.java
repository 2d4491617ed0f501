/*
 * Holds two named int values as mutable public static fields, not compile-time constants.
 */
package resources;

public final class BoolRes {
 
    public static int is_dialog_preference_immersive = 2131034126;
 
    public static int list_status_white_enabled = 2131034134;
}
