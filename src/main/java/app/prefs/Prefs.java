package app.prefs;

/**
 * The app's stored values under the name these callers import: the same "My Preferences" file,
 * through app.util.Prefs.
 */
public class Prefs extends app.util.Prefs {
}
