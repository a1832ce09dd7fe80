package app.ui.style;

/**
 * An immutable object that defines the display duration and animations of a Notice.
 */
public class NoticeConfig
{

    public static final int DURATION_UNSET = -1;

    /**
     * The number of milliseconds to display the Notice. Example: 3000 (displays Notice for 3 seconds).
     */
    public final int durationInMilliseconds;

    /**
     * The resource ID of the animation to display the Notice.
     */
    public final int inAnimationResId;

    /**
     * The resource ID of the animation to dismiss the Notice.
     */
    public final int outAnimationResId;


    /**
     * Builds {@link NoticeConfig} instances.
     */
    public static class ConfigBuilder
    {


        /**
         * The number of milliseconds to display the Notice. Example: 3000 (displays Notice for 3 seconds).
         */
        public int durationInMilliseconds= NoticeConfig.DEFAULT_DURATION_MS;

        /**
         * The resource ID of the animation to display the Notice.
         */
        public int inAnimationResId = 0;

        /**
         * The resource ID of the animation to dismiss the Notice.
         */
        public int outAnimationResId = 0;


        /**
         * The number of milliseconds to display the Notice. Example: 3000 (displays Notice for 3 seconds).
         */
        public ConfigBuilder setDurationInMilliseconds(int durationInMilliseconds)
        {
            // There is no range check. Zero or negative values are stored exactly as given.
            this.durationInMilliseconds = durationInMilliseconds;
            return this;
        }

        /**
         * The resource ID of the animation to display the Notice.
         */
        public ConfigBuilder setInAnimationResId(int inAnimationResId)
        {
            // 0 is the builder default, and it is never a valid Android resource ID.
            this.inAnimationResId = inAnimationResId;
            return this;
        }

        /**
         * The resource ID of the animation to dismiss the Notice.
         */
        public ConfigBuilder setOutAnimationResId(int outAnimationResId)
        {
            this.outAnimationResId = outAnimationResId;
            return this;
        }


        public NoticeConfig build()
        {
            // Copies the builder's current values, so later setter calls on the same builder leave
            // this config unchanged.
            return new NoticeConfig(this);
        }

        public static int durationOf(ConfigBuilder builder)
        {
            return builder.durationInMilliseconds;
        }

        public static int inAnimationResIdOf(ConfigBuilder builder)
        {
            return builder.inAnimationResId;
        }

        public static int outAnimationResIdOf(ConfigBuilder builder)
        {
            return builder.outAnimationResId;
        }

    }

    /**
     * All three fields are final and copied once from the builder, so a built NoticeConfig never
     * changes. This is what makes sharing DEFAULT across callers possible.
     */
    public NoticeConfig (ConfigBuilder builder)
    {
        durationInMilliseconds = ConfigBuilder.durationOf(builder);
        inAnimationResId =ConfigBuilder.inAnimationResIdOf(builder);
        outAnimationResId =ConfigBuilder.outAnimationResIdOf(builder);
    }

    @Override
    public String toString()
    {
        // Reports all three fields, for example durationInMilliseconds=3000 with both animation
        // IDs 0 for DEFAULT.
        return "Configuration{" +
                "durationInMilliseconds=" + durationInMilliseconds +
                ", inAnimationResId=" + inAnimationResId +
                ", outAnimationResId=" + outAnimationResId +
                '}';
    }

    /**
     * A long Notice duration.
     */
    public static final int LONG_DURATION_MS = 5000;

    /**
     * The default Notice duration.
     */
    public static final int DEFAULT_DURATION_MS = 3000;


    /**
     * The default configuration.
     */
    public static final NoticeConfig DEFAULT = new ConfigBuilder().setDurationInMilliseconds(DEFAULT_DURATION_MS).build();
}
