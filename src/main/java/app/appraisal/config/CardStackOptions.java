/*
 * Lazily created single ConfigBuilder for UserProfile entries whose defaults set mode 1.
 * resetToDefaults only delegates to the parent, keeping the covariant return type.
 */
package app.appraisal.config;

import app.cache.ConfigBuilder;
import app.login.model.UserProfile;
import app.cache.defaults.CacheDefaults;

public class CardStackOptions extends ConfigBuilder<UserProfile, CardStackOptions> {

    public static CardStackOptions instance;

    public static CardStackOptions getInstance() {
        // Not synchronized; the first caller creates the shared instance.
        if (instance == null)
            instance = new CardStackOptions();
        return instance;
    }

    @Override
    public CacheDefaults createDefaults() {
        CacheDefaults defaults = new CacheDefaults();
        // Every fresh defaults object starts with mode 1 instead of the CacheDefaults value.
        defaults.setMode(1);
        return defaults;
    }

    @Override
    public CardStackOptions resetToDefaults() {
        return super.resetToDefaults();
    }
}
