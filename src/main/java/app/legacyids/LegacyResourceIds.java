package app.legacyids;

/**
 * The field is not final, so its value is read at runtime.
 */
public abstract class LegacyResourceIds 
{
    // Generated resource identifier
    public static int getResourceId = 2131165305;    
}
